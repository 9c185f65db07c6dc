package com.obnomex.slide.userapp.model.remittancepurchase;

/**
 * Gson model of one Item object in the remittancepurchase response.
 */
public class Item {
}
