package app.component;

import android.content.Context;

/**
 * Builds a Component for the application, from the component source the app is configured with.
 */
public class ComponentFactory {

    private final Context context;

    private ComponentFactory(Context context) {
        this.context = context;
    }

    public static ComponentFactory from(Context context) {
        return new ComponentFactory(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Component create(String source) {
        return new Component(context, source);
    }
}
