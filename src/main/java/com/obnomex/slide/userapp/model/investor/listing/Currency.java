package com.obnomex.slide.userapp.model.investor.listing;

/**
 * Gson model of one Currency object in the listing response.
 */
public class Currency {
}
