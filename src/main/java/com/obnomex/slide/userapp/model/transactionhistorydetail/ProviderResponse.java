package com.obnomex.slide.userapp.model.transactionhistorydetail;

/**
 * Gson model of one ProviderResponse object in the transactionhistorydetail response.
 */
public class ProviderResponse {
}
