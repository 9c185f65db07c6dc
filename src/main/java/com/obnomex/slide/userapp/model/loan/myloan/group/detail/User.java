package com.obnomex.slide.userapp.model.loan.myloan.group.detail;

/**
 * Gson model of one User object in the detail response.
 */
public class User {
}
