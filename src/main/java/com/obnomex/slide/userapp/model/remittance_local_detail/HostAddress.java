package com.obnomex.slide.userapp.model.remittance_local_detail;

/**
 * Gson model of one HostAddress object in the remittance_local_detail response.
 */
public class HostAddress {
}
