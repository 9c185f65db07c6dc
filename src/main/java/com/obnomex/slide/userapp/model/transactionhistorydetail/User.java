package com.obnomex.slide.userapp.model.transactionhistorydetail;

/**
 * Gson model of one User object in the transactionhistorydetail response.
 */
public class User {
}
