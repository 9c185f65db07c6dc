package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

/**
 * Gson model of one BorrowerHouseholdFinance object in the borrower response.
 */
public class BorrowerHouseholdFinance {
}
