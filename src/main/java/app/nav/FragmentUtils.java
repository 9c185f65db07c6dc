package app.nav;

/**
 * Fragment management class
 */
public class FragmentUtils {
    public FragmentUtils() {
    }

    public static void clearAll() {
    }
}
