package com.obnomex.slide.userapp.model.remittance.Receipt;

/**
 * Gson model of one RemittanceCompany object in the Receipt response.
 */
public class RemittanceCompany {
}
