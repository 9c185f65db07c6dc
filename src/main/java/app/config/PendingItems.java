/*
 * Holds one shared list of strings that starts empty for every caller.
 */
package app.config;

import java.util.ArrayList;

public class PendingItems {
    public static ArrayList<String> pendingItems = new ArrayList<>();
}
