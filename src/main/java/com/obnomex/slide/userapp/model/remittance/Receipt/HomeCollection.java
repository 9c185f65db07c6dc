package com.obnomex.slide.userapp.model.remittance.Receipt;

/**
 * Gson model of one HomeCollection object in the Receipt response.
 */
public class HomeCollection {
}
