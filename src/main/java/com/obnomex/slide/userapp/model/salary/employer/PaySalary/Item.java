package com.obnomex.slide.userapp.model.salary.employer.PaySalary;

/**
 * Gson model of one Item object in the PaySalary response.
 */
public class Item {
}
