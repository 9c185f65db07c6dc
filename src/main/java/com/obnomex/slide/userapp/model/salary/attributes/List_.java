package com.obnomex.slide.userapp.model.salary.attributes;

/**
 * Gson model of one List_ object in the attributes response.
 */
public class List_ {
}
