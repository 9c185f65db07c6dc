package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Exposes qr_code read-only. Nothing in this class assigns the private field, which has no setter.
 */
public class NResponse {
    @a_2
    @c_2("qr_code")
    private String qr_code;

    public String getQr_code() {
        return qr_code;
    }
}
