package com.obnomex.slide.userapp.model.whatson;

/**
 * Gson model of one Url object in the whatson response.
 */
public class Url {
}
