package com.obnomex.slide.userapp.model.kycverification;

/**
 * Gson model of one HostAddress object in the kycverification response.
 */
public class HostAddress {
}
