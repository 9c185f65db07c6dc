package com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent;

/**
 * Gson model of one Employee object in the Payslip_NoPayComponent response.
 */
public class Employee {
}
