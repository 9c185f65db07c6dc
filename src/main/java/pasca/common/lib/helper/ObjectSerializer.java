package pasca.common.lib.helper;

import com.google.gson.Gson;

/**
 * Turns an object into a string to keep in the shared preferences and back. The string holds
 * the object's class name and its JSON (Gson), so any model can be stored, Serializable or not.
 */
public class ObjectSerializer {

    private static final Gson GSON = new Gson();

    /** "class.Name:{json}"; null for null. */
    public static String serialize(Object object) {
        if (object == null) return null;
        return object.getClass().getName() + ":" + GSON.toJson(object);
    }

    /** The object a {@link #serialize} string stands for; null for null, "" or a broken string. */
    public static Object deserialize(String value) {
        if (value == null || value.isEmpty()) return null;
        int colon = value.indexOf(':');
        if (colon <= 0) return null;
        try {
            Class<?> type = Class.forName(value.substring(0, colon));
            return GSON.fromJson(value.substring(colon + 1), type);
        } catch (Exception e) {
            return null;
        }
    }
}
