package com.obnomex.slide.userapp.model.salary.employer.PaySlipReceipt;

/**
 * Gson model of one User object in the PaySlipReceipt response.
 */
public class User {
}
