/*
 * Three callbacks: two take no arguments, and one delivers a ForceUpdate object.
 */
package app.dialog;

import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;

public interface ForceUpdateListener {
    void onUpdateNow();
    void onUpdateLater();
    void onUpdateAvailable(ForceUpdate forceUpdate);
}
