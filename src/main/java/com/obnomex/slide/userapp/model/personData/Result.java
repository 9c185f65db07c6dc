package com.obnomex.slide.userapp.model.personData;

/**
 * Gson model of one Result object in the personData response.
 */
public class Result {
}
