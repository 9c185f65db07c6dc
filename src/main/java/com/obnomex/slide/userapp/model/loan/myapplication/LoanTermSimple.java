package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Gson model of one LoanTermSimple object in the myapplication response.
 */
public class LoanTermSimple {
}
