package com.obnomex.slide.userapp.model.loan.myloan;

/**
 * Gson model of one IDCountryCodeValue object in the myloan response.
 */
public class IDCountryCodeValue {
}
