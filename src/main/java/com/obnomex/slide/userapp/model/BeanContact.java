package com.obnomex.slide.userapp.model;

/**
 * Gson model of one BeanContact object in the model response.
 */
public class BeanContact {
}
