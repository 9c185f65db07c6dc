package app;

import app.nav.FragmentHolder;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.UserSession;

/**
 * A fresh install for a test: the process-wide state an earlier test in this JVM left (the
 * preference and session singletons, which keep the earlier application's stores, the service
 * URLs, whose notice-service ones hold the earlier test's server, the file
 * provider's folders, the snackbar queue, the event bus and the screen stacks) is dropped, as a
 * new process would start without it. Call it first in each job test's {@code @Before}.
 */
public final class FreshInstall {

    private static final java.util.Locale START_LOCALE = java.util.Locale.getDefault();

    private FreshInstall() {
    }

    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppPreferences.class, UserSession.class, app.config.ServiceUrls.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The picture picker's file provider keeps the folders of the earlier application.
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // The language an earlier test chose (the app's setting and the JVM's locale).
        java.lang.reflect.Field language = com.akexorcist.localizationactivity.LanguageSetting.class.getDeclaredField("currentLanguage");
        language.setAccessible(true);
        language.set(null, null);
        java.util.Locale.setDefault(START_LOCALE);
        // The snackbar queue: a note that the earlier application left on screen never goes, and
        // would hold back every later one.
        java.lang.reflect.Field notes = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
        notes.setAccessible(true);
        notes.set(null, null);
        // The event bus: the screens of the earlier application, never stopped, would still take
        // the answers of this one's jobs (and show their notes in the snackbar queue).
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        FragmentHolder.homeFragments = null;
        FragmentHolder.loanFragments = null;
        FragmentHolder.searchFragments = null;
        FragmentHolder.settingsFragments = null;
        FragmentHolder.historyFragments = null;
        FragmentHolder.accountFragments = null;
    }
}
