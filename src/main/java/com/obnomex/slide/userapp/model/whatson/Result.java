package com.obnomex.slide.userapp.model.whatson;

/**
 * Gson model of one Result object in the whatson response.
 */
public class Result {
}
