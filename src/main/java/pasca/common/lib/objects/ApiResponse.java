package pasca.common.lib.objects;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pasca.common.lib.helper.ApiRequest;

/**
 * One answer of the backend to an {@link ApiRequest}: the HTTP status, the body text and the
 * response headers. A response read from the request's cache instead of the network has
 * {@link #isFromCache()} set. A request that gets no answer at all (no connection, time-out)
 * hands its callbacks a null response instead of one of these.
 */
public class ApiResponse {

    /** The body of the answer as text (usually JSON); never null for a received response. */
    public String body;

    private int statusCode;
    private Map<String, String> headers = new HashMap<>();
    private boolean fromCache;
    private ApiRequest request;
    private String tag;

    public ApiResponse() {
    }

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /** The HTTP status code, 0 when the body came from the cache without a status. */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** True for a 2xx status (or a cached copy of one). */
    public boolean isSuccessful() {
        return fromCache || (statusCode >= 200 && statusCode < 300);
    }

    public String getBody() {
        return body;
    }

    /** The body parsed as a JSON object, or null when it is no JSON object. */
    public JSONObject getJson() {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public String getHeader(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /** The request this response answers. */
    public ApiRequest getRequest() {
        return request;
    }

    public void setRequest(ApiRequest request) {
        this.request = request;
    }

    /** A name the receiver of the response set to tell it apart (e.g. the job that asked). */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "ApiResponse{" + statusCode + (fromCache ? ", cached" : "") + ", " + body + "}";
    }
}
