package com.obnomex.slide.userapp.model;

/**
 * Gson model of one WithdrawalRequest object in the model response.
 */
public class WithdrawalRequest {
}
