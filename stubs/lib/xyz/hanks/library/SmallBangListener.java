// Stand-in for the listener of the SmallBang tap effect (xyz.hanks.library.SmallBangListener,
// xyz.hanks:smallbang), because the registry does not serve it. Only what the app's code calls.
package xyz.hanks.library;

/** Told when a {@link SmallBang} starts and when it has ended. */
public interface SmallBangListener {
    void onAnimationStart();

    void onAnimationEnd();
}
