package com.obnomex.slide.userapp.model.uploadnew;

/**
 * Gson model of one Url object in the uploadnew response.
 */
public class Url {
}
