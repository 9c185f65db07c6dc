/*
 * Global switch for Helper.logError's Logcat output; starts false.
 */
package com.fenroren.util.log.helper;

public class LogFlags {

    public static boolean enabled = false;
}
