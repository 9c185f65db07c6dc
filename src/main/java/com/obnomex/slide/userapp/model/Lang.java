package com.obnomex.slide.userapp.model;

/**
 * Gson model of one Lang object in the model response.
 */
public class Lang {
}
