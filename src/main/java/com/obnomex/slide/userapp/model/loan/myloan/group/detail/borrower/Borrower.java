package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

/**
 * Gson model of one Borrower object in the borrower response.
 */
public class Borrower {
}
