package com.obnomex.slide.userapp.model.registration;

/**
 * Gson model of one OtpType_ object in the registration response.
 */
public class OtpType_ {
}
