package app.config;

public class LayoutSizes {
    /**
     * Mutable statics shared app-wide; lastIndex starts at 0 until reassigned.
     */
    public static int defaultPageSize = 20;
    public static int maxRecords = 200;
    public static float iconSize = 16.0f;
    public static int lastIndex = 0;
}
