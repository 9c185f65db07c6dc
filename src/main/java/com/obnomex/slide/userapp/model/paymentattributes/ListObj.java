package com.obnomex.slide.userapp.model.paymentattributes;

/**
 * Gson model of one ListObj object in the paymentattributes response.
 */
public class ListObj {
}
