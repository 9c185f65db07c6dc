package com.obnomex.slide.userapp.model.loan.myloan;

/**
 * Gson model of one LoanBean2 object in the myloan response.
 */
public class LoanBean2 {
}
