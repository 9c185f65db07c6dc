package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2;

/**
 * Gson model of one BankInfo object in the EmployeeDetail_NoComplete2 response.
 */
public class BankInfo {
}
