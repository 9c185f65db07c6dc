package com.obnomex.slide.userapp.model.bankattribute;

/**
 * Gson model of one Validation object in the bankattribute response.
 */
public class Validation {
}
