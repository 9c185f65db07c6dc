package com.obnomex.slide.userapp.model.campaigncheckout;

/**
 * Gson model of one Transaction object in the campaigncheckout response.
 */
public class Transaction {
}
