package com.obnomex.slide.userapp.model.remittanceattributes;

import java.io.Serializable;

/**
 * Gson model of one BankAccount object in the remittanceattributes response.
 */
public class BankAccount implements Serializable {
    private static final long serialVersionUID = 1L;
}
