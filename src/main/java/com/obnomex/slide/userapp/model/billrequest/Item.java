package com.obnomex.slide.userapp.model.billrequest;

/**
 * Gson model of one Item object in the billrequest response.
 */
public class Item {
}
