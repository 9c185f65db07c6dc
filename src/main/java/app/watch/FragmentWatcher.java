package app.watch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps weak references to screens that are gone (destroyed fragments and views), so that a
 * debug run can tell which of them are still held in memory.
 */
public class FragmentWatcher {

    private final List<WeakReference<Object>> watched = new ArrayList<>();

    /** Starts watching an object that should soon be garbage collected. */
    public synchronized void watch(Object object) {
        if (object != null) {
            watched.add(new WeakReference<>(object));
        }
    }

}
