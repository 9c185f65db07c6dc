package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Gson model of one ItemLoanStatus object in the myapplication response.
 */
public class ItemLoanStatus {
}
