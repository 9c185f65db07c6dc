// Stand-in for the listener of the SmallBang tap effect (xyz.hanks.library.SmallBangListener,
// xyz.hanks:smallbang), because the registry does not serve it. The app's code names it
// ui.effect.burst.BurstListener. Only what the app's code calls.
package ui.effect.burst;

/** Told when a {@link BurstEffect} starts and when it has ended. */
public interface BurstListener {
    void onAnimationStart();

    void onAnimationEnd();
}
