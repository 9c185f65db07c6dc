package com.obnomex.slide.userapp.model.campaignrequest;

/**
 * Gson model of one Transaction object in the campaignrequest response.
 */
public class Transaction {
}
