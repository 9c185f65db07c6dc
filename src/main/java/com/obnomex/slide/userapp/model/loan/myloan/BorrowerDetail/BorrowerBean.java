package com.obnomex.slide.userapp.model.loan.myloan.BorrowerDetail;

/**
 * Gson model of one BorrowerBean object in the BorrowerDetail response.
 */
public class BorrowerBean {
}
