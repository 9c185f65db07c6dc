package com.obnomex.slide.userapp.model.paymentattributes.newattributes;

/**
 * Gson model of one Result object in the newattributes response.
 */
public class Result {
}
