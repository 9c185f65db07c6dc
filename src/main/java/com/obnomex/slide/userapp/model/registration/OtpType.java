package com.obnomex.slide.userapp.model.registration;

/**
 * Gson model of one OtpType object in the registration response.
 */
public class OtpType {
}
