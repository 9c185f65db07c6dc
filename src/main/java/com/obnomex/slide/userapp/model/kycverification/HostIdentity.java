package com.obnomex.slide.userapp.model.kycverification;

/**
 * Gson model of one HostIdentity object in the kycverification response.
 */
public class HostIdentity {
}
