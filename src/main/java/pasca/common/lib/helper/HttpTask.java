package pasca.common.lib.helper;

import pasca.common.lib.objects.ApiResponse;

/**
 * A plain HTTP call with AsyncTask-style callbacks: {@link #onPreExecute()} before it, and
 * {@link #onPostExecute(ApiResponse)} with the answer (null when none came). It is sent like an
 * {@link ApiRequest} (a default OkHttp client).
 */
public class HttpTask extends ApiRequest {

    /** The URL to call. */
    public void setUrl(String url) {
        setUrl(url, null);
    }

    /** Sends the call (see {@link ApiRequest#execute()}). */
    public void executeRequest() {
        execute();
    }

    /** Called before the call goes out. */
    protected void onPreExecute() {
    }

    /** Called with the answer, or null when none came. */
    protected void onPostExecute(ApiResponse response) {
    }

    @Override
    protected final void onRequestStart() {
        onPreExecute();
    }

    @Override
    protected final void onResponse(ApiResponse response) {
        onPostExecute(response);
    }
}
