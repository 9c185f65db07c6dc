package com.obnomex.slide.userapp.model.groupbuydetail;

/**
 * Gson model of one DescriptionDetailUrl object in the groupbuydetail response.
 */
public class DescriptionDetailUrl {
}
