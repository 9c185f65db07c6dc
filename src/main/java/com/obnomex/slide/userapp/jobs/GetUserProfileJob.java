/*
 * Loads the user profile in the background and posts it on the default EventBus, following the
 * same steps as the balance job. The job requires a network connection and is persisted, and TAG
 * serves as both its group and its single-instance id. The inner listener announces the start by
 * posting TAG, then posts the tagged response, and marks a null response as failed. onRun throws
 * when that flag is set, and the job is then cancelled, never retried. Unlike the balance fetch,
 * this request also turns on a cache under the key "getProfile".
 */
package com.obnomex.slide.userapp.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.squareup.okhttp.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import app.R;
import app.config.ServiceUrls;
import com.obnomex.slide.userapp.helper.AppUtils;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.HttpClientProvider;
import pasca.common.lib.objects.ApiResponse;

public class GetUserProfileJob extends Job {

    public static final String TAG="get_user_profile";
    private boolean isFailed=false;

    public GetUserProfileJob() {
        super(createParams());
    }

    private static Params createParams() {
        Params p = new Params(JobConfig.priority);
        p.requireNetwork();
        p.persist();
        p.groupBy(TAG);
        p.singleInstanceBy(TAG);
        return p;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        ApiRequest request = new UserProfileListener();
        {
            request.setUrl(ServiceUrls.getInstance(getApplicationContext()).getProfileUrl(), new HttpClientProvider() {
                @Override
                public OkHttpClient getHttpClient() {
                    return AppUtils.getHttpClient(GetUserProfileJob.this.getApplicationContext());
                }
            });
            request.setMethod("get");
            request.setContext(getApplicationContext());
            request.init();
            // Caching is enabled under the key "getProfile", with 15 passed through to ApiRequest
            // as-is. Like the headers, it is set after init.
            request.setCache(getApplicationContext(), true, "getProfile", 15);
            request.setHeaders(AppUtils.getHeaders(getApplicationContext()));
            request.execute();
        }
        // The flag is read after execute returns, so only a null response delivered by then causes
        // this throw. The message is the app's generic error string.
        if (isFailed) throw new Exception(getApplicationContext().getString(R.string.show_error));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    public class UserProfileListener extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            if (response == null) isFailed = true;
            else response.setTag(TAG);
            if (response != null)
                EventBus.getDefault().post(response);
        }

        @Override
        protected void onRequestStart() {
            isFailed = false;
            EventBus.getDefault().post(TAG);
        }
    }
}
