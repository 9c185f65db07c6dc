package com.obnomex.slide.userapp.model;

/**
 * One phone contact picked for a bill payment.
 */
public class BeanContact {
}
