package com.obnomex.slide.userapp.model.salary.employer.Profile;

/**
 * Gson model of one PhotoImageUrl object in the Profile response.
 */
public class PhotoImageUrl {
}
