package com.obnomex.slide.userapp.model.transactionhistorydetail;

/**
 * Gson model of one ShippingAddress object in the transactionhistorydetail response.
 */
public class ShippingAddress {
}
