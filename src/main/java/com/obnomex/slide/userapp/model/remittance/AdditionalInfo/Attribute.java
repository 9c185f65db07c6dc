package com.obnomex.slide.userapp.model.remittance.AdditionalInfo;

/**
 * Gson model of one Attribute object in the AdditionalInfo response.
 */
public class Attribute {
}
