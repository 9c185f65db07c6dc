package pasca.common.lib.helper;

import com.squareup.okhttp.OkHttpClient;

/**
 * Gives an {@link ApiRequest} the OkHttp client to send it with (the host activity, a job or a
 * one-off anonymous provider), so that all requests of one screen share time-outs and pools.
 */
public interface HttpClientProvider {

    OkHttpClient getHttpClient();
}
