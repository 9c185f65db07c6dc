package com.obnomex.slide.userapp.model.remittance.AdditionalInfo;

/**
 * Gson model of one Result object in the AdditionalInfo response.
 */
public class Result {
}
