package com.obnomex.slide.userapp.model.banktransferstatus;

/**
 * Gson model of one Result object in the banktransferstatus response.
 */
public class Result {
}
