package com.obnomex.slide.userapp.model.kycverification;

/**
 * Gson model of one HomeAddress object in the kycverification response.
 */
public class HomeAddress {
}
