package com.obnomex.slide.userapp.model.addressupdate;

/**
 * Gson model of one Result object in the addressupdate response.
 */
public class Result {
}
