package com.obnomex.slide.userapp.model.loan.business_profile;

/**
 * Gson model of one Result object in the business_profile response.
 */
public class Result {
}
