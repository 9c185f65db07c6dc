/*
 * Fetches the e-wallet balance as a background job and reports the result on the default EventBus.
 * The job runs only with a network connection and is persisted. TAG is both its group and its
 * single-instance id, so at most one balance fetch is queued at a time. onRun configures and
 * executes the inner listener request: the listener posts TAG when the request starts and posts
 * the tagged ApiResponse when it ends, while a null response sets isFailed. onRun then throws if
 * isFailed is set, and shouldReRunOnThrowable cancels the job instead of retrying it.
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

public class GetEWalletBalanceJob extends Job {

    public static final String TAG = "get_ewallet_task";
    /**
     * Written by the listener and read by onRun after execute returns; the listener clears it each
     * time a request starts.
     */
    private boolean isFailed = false;

    public GetEWalletBalanceJob() {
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
        ApiRequest request = new EWalletBalanceListener();
        {
            request.setUrl(ServiceUrls.getInstance(getApplicationContext()).getEwalletsGetUrl(), new HttpClientProvider() {
                @Override
                public OkHttpClient getHttpClient() {
                    return AppUtils.getHttpClient(GetEWalletBalanceJob.this.getApplicationContext());
                }
            });
            request.setContext(getApplicationContext());
            request.setMethod("get");
            request.init();
            request.setHeaders(AppUtils.getHeaders(getApplicationContext()));
            // The failure check below reads isFailed only after execute returns, so it only sees a
            // null response that was delivered by then.
            request.execute();
        }
        if (isFailed) throw new Exception(getApplicationContext().getString(R.string.show_error));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    public class EWalletBalanceListener extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // A null response is the only failure signal. A non-null one is tagged with TAG so
            // subscribers can tell it apart from other jobs' responses before it is posted.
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
