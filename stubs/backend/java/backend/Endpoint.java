// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * One endpoint of the stand-in: computes the JSON answer of a request from the request and the
 * stored state. Answers go out with HTTP 200 and the app's own "status_code" and "message";
 * throw {@link ApiError} for an answer with another HTTP status; return null for 204, no body.
 */
public interface Endpoint {

    JsonObject handle(Request request);

    /** The app's usual answer: {"status_code": .., "message": .., "result": ..}. */
    static JsonObject reply(int statusCode, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", statusCode);
        o.addProperty("message", message);
        if (result != null) o.add("result", result);
        return o;
    }

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add(String.valueOf(keyValues[i]), toJson(keyValues[i + 1]));
        }
        return o;
    }

    /** A JSON array of the given elements. */
    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonElement toJson(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        return new JsonPrimitive(String.valueOf(value));
    }
}
