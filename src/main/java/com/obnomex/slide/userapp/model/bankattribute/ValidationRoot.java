package com.obnomex.slide.userapp.model.bankattribute;

/**
 * Gson model of one ValidationRoot object in the bankattribute response.
 */
public class ValidationRoot {
}
