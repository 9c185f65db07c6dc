package com.obnomex.slide.userapp.model.addresslisting;

/**
 * Gson model of one ConsolidateAddress_ object in the addresslisting response.
 */
public class ConsolidateAddress_ {
}
