package com.obnomex.slide.userapp.model.investor.listing;

/**
 * Gson model of one TermsAndConditionUrl object in the listing response.
 */
public class TermsAndConditionUrl {
}
