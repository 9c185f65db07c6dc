/*
 * Nine raw resource ids from 2131755008 (0x7F100000, type byte 0x10) to 2131755016, consecutive
 * and in alphabetical name order.
 */
package app.res;

public final class RawIds {
    public static final int old_staging_cert = 2131755008;
    public static final int prod_cert = 2131755009;
    public static final int qrcode_dev = 2131755010;
    public static final int qrcode_pub = 2131755011;
    public static final int qrcode_staging = 2131755012;
    public static final int slide_dev = 2131755013;
    public static final int slide_prod = 2131755014;
    public static final int slide_staging = 2131755015;
    public static final int staging_cert = 2131755016;
}
