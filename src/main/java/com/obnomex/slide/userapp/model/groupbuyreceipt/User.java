package com.obnomex.slide.userapp.model.groupbuyreceipt;

/**
 * Gson model of one User object in the groupbuyreceipt response.
 */
public class User {
}
