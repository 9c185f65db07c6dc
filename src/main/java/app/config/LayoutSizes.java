package app.config;

public class LayoutSizes {
    /**
     * Mutable statics shared app-wide; lastIndex starts at 0 until reassigned.
     */
    public static int defaultPageSize = 20;
    public static int maxRecords = 200;
    public static float iconSize = 16.0f;
    public static int lastIndex = 0;

    /** The "my location" marker of the agent map: its radius and halo (metres), ring width (px) and zoom. */
    public static double myLocationRadius = 20;
    public static double myLocationHaloRadius = 120;
    public static float myLocationStrokeWidth = 2.0f;
    public static float myLocationZoom = 15.0f;
}
