package app.component;

import android.content.Context;

/**
 * The part of the app set up for one component source (see ComponentFactory); built anew on each
 * MainApplication.getComponent call.
 */
public class Component {

    private final Context context;
    private final String source;

    Component(Context context, String source) {
        this.context = context;
        this.source = source;
    }
}
