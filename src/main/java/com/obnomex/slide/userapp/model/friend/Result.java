package com.obnomex.slide.userapp.model.friend;

/**
 * Gson model of one Result object in the friend response.
 */
public class Result {
}
