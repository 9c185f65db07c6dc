package com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota;

/**
 * Gson model of one Item object in the EmployeeQuota response.
 */
public class Item {
}
