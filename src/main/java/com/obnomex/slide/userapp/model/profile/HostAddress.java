package com.obnomex.slide.userapp.model.profile;

/**
 * Gson model of one HostAddress object in the profile response.
 */
public class HostAddress {
}
