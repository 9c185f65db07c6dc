package com.obnomex.slide.userapp.model;

/**
 * Gson model of one Product object in the model response.
 */
public class Product {
}
