package com.obnomex.slide.userapp.printer;

/**
 * Thrown by {@link PrinterConnection} when the Bluetooth link to the receipt printer cannot be
 * opened or data cannot be written to it.
 */
public class P25ConnectionException extends Exception {

    public P25ConnectionException(String message) {
        super(message);
    }

    public P25ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
