package com.obnomex.slide.userapp.model.banktransfer_topup_request;

/**
 * Gson model of one TransactionInfo object in the banktransfer_topup_request response.
 */
public class TransactionInfo {
}
