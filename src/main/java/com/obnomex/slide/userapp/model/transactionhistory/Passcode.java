package com.obnomex.slide.userapp.model.transactionhistory;

/**
 * Gson model of one Passcode object in the transactionhistory response.
 */
public class Passcode {
}
