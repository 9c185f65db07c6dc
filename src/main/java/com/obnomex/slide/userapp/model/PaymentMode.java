package com.obnomex.slide.userapp.model;

/**
 * Gson model of one PaymentMode object in the model response.
 */
public class PaymentMode {
}
