package com.obnomex.slide.userapp.model.otp;

/**
 * Gson model of one User object in the otp response.
 */
public class User {
}
