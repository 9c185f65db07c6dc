/*
 * Loads one page of the user's transaction history for a date range and posts the results on the
 * default EventBus; the results can be filtered by module code. Callers must set page, datefr and
 * dateto through the setters before the job runs, while moduleCode is optional. Like the other
 * jobs, it needs a network connection, is persisted, and uses TAG for both its group and its
 * single instance. It throws on a null response and is cancelled rather than retried. The request
 * is marked as load-more, and the listener attaches itself to each response it posts.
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

public class GetUserTransactionsListJob extends Job {

    public static final String TAG = "get_user_transactions_list";
    private boolean isFailed = false;
    /**
     * page is sent exactly as given. moduleCode stays null unless it is set, and in that case no
     * module_code parameter is sent.
     */
    private String page,moduleCode;
    /**
     * Both are required, because onRun calls toString on each; an unset one throws
     * NullPointerException.
     */
    private String datefr,dateto;

    public GetUserTransactionsListJob() {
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
        ApiRequest request = new TransactionsListListener();
        {
            request.setUrl(ServiceUrls.getInstance(getApplicationContext()).getAllTransactionHistoryListUrl(), new HttpClientProvider() {
                @Override
                public OkHttpClient getHttpClient() {
                    return AppUtils.getHttpClient(GetUserTransactionsListJob.this.getApplicationContext());
                }
            });
            request.setContext(getApplicationContext());
            request.init();
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getApplicationContext()));
            // Page size is fixed at 10 rows per request.
            request.addParam("limit", 10);
            request.addParam("page", page);
            request.addParam("date_from", datefr.toString());
            request.addParam("date_to", dateto.toString());
            if (moduleCode!=null)request.addParam("module_code", moduleCode);
            String apiName = "getAllTransactionHistoryList" + String.valueOf(page) + String.valueOf(10)
                    + datefr.toString() + dateto.toString() + (moduleCode==null?"":moduleCode);
            // Marks this as a load-more request. The listener's onLoadMoreStart posts its own
            // loading event for it.
            request.setLoadMore(true);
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

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Lets callers preset the flag, but onRequestStart clears it again when the request begins.
     */
    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public void setDatefr(String datefr) {
        this.datefr = datefr;
    }

    public void setDateto(String dateto) {
        this.dateto = dateto;
    }

    public void setModuleCode(String moduletype) {
        this.moduleCode = moduletype;
    }

    public class TransactionsListListener extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            if (response == null) isFailed = true;
            else {
                response.setTag(TAG);
                // Puts the listener request on the response so a subscriber can reach it from the
                // posted event.
                response.setRequest(this);
                if (response != null)
                    EventBus.getDefault().post(response);
            }
        }

        @Override
        protected void onRequestStart() {
            isFailed = false;
            EventBus.getDefault().post(TAG);
        }

        @Override
        protected void onLoadMoreStart() {
            // Uses a separate event string, TAG plus "bottom_bar_loading", so subscribers can tell
            // a load-more start from the plain TAG start event.
            EventBus.getDefault().post(TAG + "bottom_bar_loading");
        }
    }
}
