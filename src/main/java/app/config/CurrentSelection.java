/*
 * Holds one app-wide selected value, null until some code assigns it.
 */
package app.config;

public class CurrentSelection {
    public static String selectedValue = null;
}
