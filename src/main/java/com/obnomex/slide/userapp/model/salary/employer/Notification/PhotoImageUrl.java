package com.obnomex.slide.userapp.model.salary.employer.Notification;

/**
 * Gson model of one PhotoImageUrl object in the Notification response.
 */
public class PhotoImageUrl {
}
