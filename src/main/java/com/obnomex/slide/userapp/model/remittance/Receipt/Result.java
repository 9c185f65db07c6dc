package com.obnomex.slide.userapp.model.remittance.Receipt;

/**
 * Gson model of one Result object in the Receipt response.
 */
public class Result {
}
