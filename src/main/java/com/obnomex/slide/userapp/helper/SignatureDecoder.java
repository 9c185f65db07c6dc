package com.obnomex.slide.userapp.helper;

import android.util.Base64;

/** Decodes the signature part of a QR payment code (URL-safe or plain Base64) into its bytes. */
public class SignatureDecoder {

    public static byte[] decode(String signature) {
        if (signature == null) return new byte[0];
        String s = signature.trim().replace('-', '+').replace('_', '/');
        return Base64.decode(s, Base64.DEFAULT);
    }
}
