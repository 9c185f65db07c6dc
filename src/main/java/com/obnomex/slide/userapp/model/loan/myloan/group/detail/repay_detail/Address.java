package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

/**
 * Gson model of one Address object in the repay_detail response.
 */
public class Address {
}
