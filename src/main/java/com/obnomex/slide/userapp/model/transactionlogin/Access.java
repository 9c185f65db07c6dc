package com.obnomex.slide.userapp.model.transactionlogin;

/**
 * Gson model of one Access object in the transactionlogin response.
 */
public class Access {
}
