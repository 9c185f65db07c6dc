// Stand-in for the Banner library (com.youth.banner), because the registry does not serve it.
// Only what the app's code calls.
package com.youth.banner.listener;

/** Told which banner page was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
