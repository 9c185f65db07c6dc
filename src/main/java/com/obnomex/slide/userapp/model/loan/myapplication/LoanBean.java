package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Gson model of one LoanBean object in the myapplication response.
 */
public class LoanBean {
}
