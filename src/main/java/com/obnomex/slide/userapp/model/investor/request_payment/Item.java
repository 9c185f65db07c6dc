package com.obnomex.slide.userapp.model.investor.request_payment;

/**
 * Gson model of one Item object in the request_payment response.
 */
public class Item {
}
