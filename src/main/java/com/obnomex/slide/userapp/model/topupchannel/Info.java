package com.obnomex.slide.userapp.model.topupchannel;

/**
 * Gson model of one Info object in the topupchannel response.
 */
public class Info {
}
