package com.obnomex.slide.userapp.model.groupbuydetail;

/**
 * Gson model of one TermsAndConditionUrl object in the groupbuydetail response.
 */
public class TermsAndConditionUrl {
}
