package com.obnomex.slide.userapp.model.nearbyteller.topupcomplete;

/**
 * Gson model of one Result object in the topupcomplete response.
 */
public class Result {
}
