package com.obnomex.slide.userapp.model.salary.employer.Profile;

/**
 * Gson model of one Result object in the Profile response.
 */
public class Result {
}
