package com.obnomex.slide.userapp.model.salary.employer.PaySlip;

/**
 * Gson model of one PhotoImageUrl object in the PaySlip response.
 */
public class PhotoImageUrl {
}
