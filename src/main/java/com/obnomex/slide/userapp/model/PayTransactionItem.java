package com.obnomex.slide.userapp.model;

/**
 * Gson model of one PayTransactionItem object in the model response.
 */
public class PayTransactionItem {
}
