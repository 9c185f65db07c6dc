/*
 * Holds a single fixed request code, shared as a boxed Integer constant.
 */
package app.config;

public class RequestCodes {

    public static final Integer requestCode = 16216;
}
