package com.obnomex.slide.userapp.model.registration;

/**
 * Gson model of one Guest object in the registration response.
 */
public class Guest {
}
