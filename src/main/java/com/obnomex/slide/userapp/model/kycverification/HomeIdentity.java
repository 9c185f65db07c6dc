package com.obnomex.slide.userapp.model.kycverification;

/**
 * Gson model of one HomeIdentity object in the kycverification response.
 */
public class HomeIdentity {
}
