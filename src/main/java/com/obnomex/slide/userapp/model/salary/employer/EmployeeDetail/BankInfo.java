package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

/**
 * Gson model of one BankInfo object in the EmployeeDetail response.
 */
public class BankInfo {
}
