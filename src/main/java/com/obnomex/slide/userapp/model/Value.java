package com.obnomex.slide.userapp.model;

/**
 * Gson model of one Value object in the model response.
 */
public class Value {
}
