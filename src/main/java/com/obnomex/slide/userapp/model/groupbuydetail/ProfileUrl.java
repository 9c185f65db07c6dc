package com.obnomex.slide.userapp.model.groupbuydetail;

/**
 * Gson model of one ProfileUrl object in the groupbuydetail response.
 */
public class ProfileUrl {
}
