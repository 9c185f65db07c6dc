package com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode;

/**
 * Gson model of one Result object in the CashInCashOutPaymentMode response.
 */
public class Result {
}
