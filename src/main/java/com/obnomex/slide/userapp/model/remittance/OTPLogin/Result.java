package com.obnomex.slide.userapp.model.remittance.OTPLogin;

/**
 * Gson model of one Result object in the OTPLogin response.
 */
public class Result {
}
