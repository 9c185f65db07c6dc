package com.obnomex.slide.userapp.model.multi_remittance;

import java.io.Serializable;

/**
 * Gson model of one DeliveryTime object in the multi_remittance response.
 */
public class DeliveryTime implements Serializable {
    private static final long serialVersionUID = 1L;
}
