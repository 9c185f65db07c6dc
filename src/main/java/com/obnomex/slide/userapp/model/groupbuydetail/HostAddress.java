package com.obnomex.slide.userapp.model.groupbuydetail;

/**
 * Gson model of one HostAddress object in the groupbuydetail response.
 */
public class HostAddress {
}
