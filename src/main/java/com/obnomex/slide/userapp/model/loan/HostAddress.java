package com.obnomex.slide.userapp.model.loan;

/**
 * Gson model of one HostAddress object in the loan response.
 */
public class HostAddress {
}
