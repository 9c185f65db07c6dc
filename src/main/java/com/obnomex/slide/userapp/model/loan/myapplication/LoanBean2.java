package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Gson model of one LoanBean2 object in the myapplication response.
 */
public class LoanBean2 {
}
