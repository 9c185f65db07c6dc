package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Gson model of one IDCountryCodeValue object in the myapplication response.
 */
public class IDCountryCodeValue {
}
