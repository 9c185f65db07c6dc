package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Gson model of one CorporateInfo object in the myapplication response.
 */
public class CorporateInfo {
}
