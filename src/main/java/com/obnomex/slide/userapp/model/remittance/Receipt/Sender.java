package com.obnomex.slide.userapp.model.remittance.Receipt;

/**
 * Gson model of one Sender object in the Receipt response.
 */
public class Sender {
}
