package com.obnomex.slide.userapp.model.loan.myloan;

/**
 * Gson model of one BorrowerDetail object in the myloan response.
 */
public class BorrowerDetail {
}
