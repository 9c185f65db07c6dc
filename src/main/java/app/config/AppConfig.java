package app.config;

/**
 * The app's build and run settings, one static field per setting. The brand/white-label variant
 * decides which screens, texts and images a build shows; the base URL decides which backend the
 * app talks to (all of ServiceUrls' base URLs are set from it when the app starts), and the
 * analytics URL where screen and event tracking goes. Both URLs can be given to a run as the
 * Java system properties {@code app.baseUrl} and {@code app.analyticsUrl}; by default they point
 * at a server on this machine.
 */
public class AppConfig {

    /** Base URL of the backend, without a trailing "/" (see ServiceUrls). */
    public static String baseUrl = System.getProperty("app.baseUrl", "http://127.0.0.1:8080");

    /** Where analytics hits are sent (a Piwik/Matomo-style tracker endpoint). */
    public static String analyticsUrl = System.getProperty("app.analyticsUrl",
            "http://127.0.0.1:8080/piwik/piwik.php");

    /**
     * The chat socket's address (a WebSocket URL), which UserMessageService connects to; also the
     * system property {@code app.chatUrl}.
     */
    public static String chatUrl = System.getProperty("app.chatUrl", "ws://127.0.0.1:8081/chat");

    /** Analytics site id of the app. */
    public static int analyticsSiteId = 1;

    /** The white-label variant (brand) of the build, 1 to 15. */
    public static int appVariant = 1;

    /** The deployment environment: 1 live, 2 staging, 3 test (test builds show neutral dialogs). */
    public static int environment = 1;

    /**
     * The name of the deployment environment ("Live", "Production", "Staging" or "Development"):
     * the login screen shows it beside the version unless it is "Live", and the QR payment check
     * takes the environment's public key by it. Also the system property {@code app.environment}.
     */
    public static String environmentName = System.getProperty("app.environment", "Live");

    /** The remittance service mode; 1 is the full service. */
    public static int serviceMode = 1;

    /** The remittance mode; 1 sends through the regular channels. */
    public static int remitMode = 1;

    /** 1 when the help row shows in the salary menus. */
    public static int showHelp = 1;

    /** True in Syariah (Islamic finance) builds: loans and investments are of the Syariah type. */
    public static boolean syariahEnabled = false;

    /** True when loans show the revenue-sharing returns instead of interest. */
    public static boolean revenueSharingEnabled = false;

    /** True while the user is in the investor side of the loan screens. */
    public static boolean investMode = false;

    /**
     * The time zone the loan dates are shown in; set from the loan organizer when a loan is
     * opened.
     */
    public static String organizerTimezone = "Asia/Singapore";

    /** The style of the country flags in the country pickers. */
    public static int DEFAULT_FLAG_STYLE = 0;

    /** The sender id for push registration. */
    public static String GCM_SENDER_ID = "000000000000";

    /** The installed app's version name, stored when the main activity starts. */
    public static String versionName = "";
}
