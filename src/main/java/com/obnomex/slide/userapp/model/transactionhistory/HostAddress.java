package com.obnomex.slide.userapp.model.transactionhistory;

/**
 * Gson model of one HostAddress object in the transactionhistory response.
 */
public class HostAddress {
}
