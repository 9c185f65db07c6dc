package com.obnomex.slide.userapp.model.loan.myloan;

/**
 * Gson model of one LoanTermSimple object in the myloan response.
 */
public class LoanTermSimple {
}
