package com.obnomex.slide.userapp.model.attribute_remit;

/**
 * Gson model of one None object in the attribute_remit response.
 */
public class None {
}
