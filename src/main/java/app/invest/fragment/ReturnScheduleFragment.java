/*
 * Loads the return schedule of one loan and shows it as an expandable list of due dates, each with
 * its breakdown items. The caller sets the loan id and the amount before the view is created.
 * onViewCreated reads the saved currency list on a background thread and only then starts the
 * schedule request, so bindSchedule finds countryCurrency filled. ReturnScheduleRequest parses the
 * reply. On success, bindSchedule turns each loan statement into a group with formatted amounts;
 * on failure, the loading view shows an error with a retry that repeats the request.
 */
package app.invest.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.res.BaseFragment;
import app.invest.listing.LoanServicingAdapter;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MyExpandableListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.investor.ReturnsGroup;
import com.obnomex.slide.userapp.model.investor.ReturnsItem;
import com.obnomex.slide.userapp.model.investor.return_schedule.LoanStatement;
import com.obnomex.slide.userapp.model.investor.return_schedule.ReturnSchedule;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ReturnScheduleFragment extends BaseFragment {

    private View rootView;
    /**
     * Loading overlay that covers the list while the currency list and the schedule load, and that
     * shows errors with a retry action.
     */
    private LoadingCompound ld;
    private MyExpandableListView expendlv;
    private List<ReturnsGroup> returnsGroups;
    private LoanServicingAdapter loanServicingAdapter;
    private int layoutId = R.layout.invest_servicing_close_returns_schedule;
    private CountryCurrency countryCurrency;
    private String loanId;
    /**
     * Set through setAmount and passed to the adapter as a string; it stays 0 if never set.
     */
    private double amount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        expendlv = (MyExpandableListView) rootView.findViewById(R.id.expendlv);
        expendlv.setGroupIndicator(null);
        ld = (LoadingCompound) rootView.findViewById(R.id.ld);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The currency list is read from preferences off the main thread. onPostExecute then runs
        // on the main thread and starts the request, so the currencies are ready before any
        // binding.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ld.showLoading();
            }

            @Override
            protected Void doInBackground(Void... params) {
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ld.hideLoading();
                // 101 is the only request code that loadReturnSchedule acts on.
                loadReturnSchedule(101);
            }
        });
    }

    /**
     * Builds a GET request for the schedule of loanId, with language headers, and runs it. Any
     * requestCode other than 101 does nothing. The error view's retry also calls this method.
     */
    public void loadReturnSchedule(final int requestCode) {
        if (requestCode == 101) {
            ApiRequest apiRequest = new ReturnScheduleRequest();
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("get");
            apiRequest.setUrl(ServiceUrls.getInstance(getActivity()).getInvestmentReturnSchedulesUrl(), getHostActivity());
            // loanId comes from setLoanId and is null if that was never called.
            apiRequest.addParam("loan_id", loanId);
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            apiRequest.execute();
        }
    }

    private class ReturnScheduleRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String error = null;
            try {
                // Returns at once for a response that isResponseValid rejects, without binding
                // anything. A request that failed with no answer goes to the error path below.
                if (response == null || response.body == null) throw new Exception(getString(R.string.show_error));
                if (!AppUtils.checkResponse(response, getActivity(), ReturnScheduleFragment.this)) return;
                // The server's error message is read before parsing. If parsing or the status
                // check below throws, the catch block can then show that message instead of the
                // generic one.
                error = AppUtils.getErrorMessage(getActivity(), response);
                com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
                ReturnSchedule returnSchedule = gson.create().fromJson(response.body, ReturnSchedule.class);
                // Only status code 16163 leads to binding; any other code is handled as a failure
                // in the catch block.
                if (returnSchedule.getStatusCode() == 16163) {
                    bindSchedule(returnSchedule);
                    ld.hideLoading();
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                // The fragment may be detached by the time the reply arrives; in that case nothing
                // is shown.
                if (getActivity() == null) return;
                AppUtils.showError(getActivity(), AppUtils.getErrorMessage(e));
                if (ld == null) return;
                ld.hideLoading();
                ld.showLoading();
                ld.hideLoading();
                ld.showLoading();
                // error stays null when the exception came before getResponseError, or when the
                // response carried none. In that case a generic message is shown with retry.
                if (AppHelper.isEmptyString(error)) {
                    error = getString(R.string.show_error);
                }
                if (!AppHelper.isEmptyString(error)) {
                    // With retry enabled, starting the loading view again calls
                    // loadReturnSchedule(101), which repeats the whole request.
                    ld.setRetryEnabled(true);
                    ld.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            loadReturnSchedule(101);
                        }
                    });
                    ld.showError("", error);
                }
            }
        }
    }

    /**
     * Turns each loan statement into one group. The left column is its due date, the middle is its
     * total amount and the right is its total paid, both formatted in the statement's currency.
     * The child rows are its items with rounded amounts. The group list is rebuilt from scratch on
     * each call.
     */
    private void bindSchedule(ReturnSchedule returnSchedule) {
        returnsGroups = new ArrayList<>();
        List<LoanStatement> list = returnSchedule.getResult().getLoanStatements();
        com.obnomex.slide.userapp.model.countrycurrency.Result result = null;
        for (int i = 0; i < list.size(); i++) {
            ReturnsGroup returnsGroup = new ReturnsGroup();
            // The due date is converted to the organizer timezone and shown as day, short month
            // and two-digit year; substring(2) keeps the last two digits of a four-digit year. If
            // any step throws, the left column stays unset and the statement is still listed.
            try {
                String dueRepayment = list.get(i).getDueRepayment();
                String result1 = AppUtils.convertTimezone(dueRepayment, "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone);
                DateTime dateTime = AppHelper.parseJodaDateTime(result1, "yyyy-MM-dd HH:mm:ss");
                String m = AppHelper.formatJodaDate(dateTime, "dd MMM");
                String yyyy = AppHelper.formatJodaDate(dateTime, "yyyy");
                yyyy = yyyy.substring(2);
                // The flag is set when the due date is now or already past, and stays unset for
                // future dates.
                if (dateTime.isEqualNow() || !dateTime.isAfterNow()) {
                    returnsGroup.setDateIsAfterOrEqualNow(true);
                }
                result1 = m + " " + yyyy;
                returnsGroup.setTvLeft(result1);
            } catch (Exception e) {
            }
            // Finds the currency whose code matches the statement's code, ignoring case. result is
            // declared outside the loop, so a statement with no match keeps the previous
            // statement's currency, or null if none has matched yet.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result result1 : countryCurrency.getResult()) {
                if (result1.getCode().equalsIgnoreCase(list.get(i).getCountryCurrencyCode())) {
                    result = result1;
                    break;
                }
            }
            // index of the statement flagged as current, the first one if none is
            int currentIndex = 0;
            // The scan covers the whole list, so it yields the same index for every statement. If
            // several statements are flagged, the first one wins.
            for (int j = 0; j < list.size(); j++) {
                int current = list.get(j).getIsCurrent();
                if (current == 1) {
                    currentIndex = j;
                    break;
                }
            }
            returnsGroup.setTvMiddle(AppUtils.formatCurrency(result, list.get(i).getTotalAmount()));
            returnsGroup.setTvRight(AppUtils.formatCurrency(result, list.get(i).getTotalPaid()));

            List<ReturnsItem> returnsItems = new ArrayList<>();
            for (int j = 0; j < list.get(i).getLoanStatementItems().size(); j++) {
                ReturnsItem returnsItem = new ReturnsItem();
                returnsItem.setTvLeft(list.get(i).getLoanStatementItems().get(j).getDescription());
                returnsItem.setTvMiddle(AppUtils.formatCurrency(result, AppUtils.roundAmount(list.get(i).getLoanStatementItems().get(j).getAmount())));
                returnsItems.add(returnsItem);
            }
            if (i == currentIndex) {
                returnsGroup.setCurrent(true);
            }
            returnsGroup.setItems(returnsItems);
            returnsGroups.add(returnsGroup);
        }
        // The adapter gets the amount set through setAmount and the currency of the last statement
        // that matched, or null if none did. An empty statement list gives an empty adapter.
        loanServicingAdapter = new LoanServicingAdapter(getActivity(), returnsGroups, amount + "", result);
        expendlv.setAdapter(loanServicingAdapter);
    }

    /**
     * Must be called before the schedule binds, because the value is read only when the adapter is
     * built.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Must be called before loadReturnSchedule builds the request, because the id is read there.
     */
    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
}
