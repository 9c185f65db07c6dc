package com.obnomex.slide.userapp.model.paymentattributes;

/**
 * Gson model of one Result object in the paymentattributes response.
 */
public class Result {
}
