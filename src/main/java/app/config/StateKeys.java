/*
 * Holds one app-wide key string that any code can reassign.
 */
package app.config;

public class StateKeys {
    public static String stateKey = "state";
}
