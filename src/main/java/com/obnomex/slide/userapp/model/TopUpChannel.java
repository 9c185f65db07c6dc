package com.obnomex.slide.userapp.model;

/**
 * Gson model of one TopUpChannel object in the model response.
 */
public class TopUpChannel {
}
