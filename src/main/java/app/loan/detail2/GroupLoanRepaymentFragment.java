/*
 * Shows a group loan's outstanding amount and a list of the borrowers' payments, then passes the
 * entered amounts to a PaymentFragment. Callers fill the state through the setters before the view
 * is created. onViewCreated then either rebuilds the list from the current statement or fetches
 * the group's borrower detail. A successful response copies profile images into the statement's
 * borrower rows and builds the list adapter. The pendingSubmit flag is set when confirm opens the
 * payment screen, and it makes the next view creation rebuild the list without resetting the paid
 * amounts. The running request is cancelled when the view is destroyed.
 */
package app.loan.detail2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myloan.HoldAccount;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.LoanBorrower;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.loan.servicing.adapter.PaymentStatementAdapter;
import app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class GroupLoanRepaymentFragment extends BaseFragment {

    /**
     * Holds the borrower-detail request that is in flight, so onDestroyView can cancel it and no
     * response arrives for a view that is gone.
     */
    private GroupLoanRequest borrowerFragment;
    private View rootView;
    private LoadingCompound loadingView;
    private LinearLayout dummyFocusView;
    private RelativeLayout rootLayout;
    private TextView outstandingView, dueByView, personView;
    private ExpandedListView listView;

    private PaymentStatementAdapter adapter;
    private GroupLoanBorrowerDetail borrowerDetail;
    private HomeTabFragment navigator;
    private String dueDate = null, dueDateNote = null;
    /**
     * True once confirm has opened the payment screen. When the user comes back, this fragment
     * keeps the amounts typed into the rows instead of fetching again and overwriting them.
     */
    private boolean pendingSubmit = false;
    private String remark;

    /**
     * When true, confirm pops two screens off the navigator before it pushes the payment screen,
     * so the payment screen replaces them instead of stacking on top.
     */
    private boolean allowEdit = false;
    private MyApplication.ResultBean.StatementBean statement;
    private View footerView;
    private LoanDetail loanDetail;
    private double outstandingAmount = 0;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    /**
     * Passed to the payment screen as its outstanding amount. outstandingAmount is only the figure
     * shown at the top of this screen.
     */
    private double totalDue;
    private HoldAccount holdAccount;
    private AppCompatButton confirmButton;

    public GroupLoanRepaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.grouploanrepaymentcollectionfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (borrowerFragment != null) {
            borrowerFragment.cancelRequest();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // loanDetail, currency and outstandingAmount must be set before the view is created,
        // because these lines read them directly.
        outstandingView.setText(AppUtils.formatCurrency(currency, outstandingAmount));
        personView.setText(loanDetail.getResult().getLoan().getLoan_alias());

        // If rebuilding the list throws, for example because the data it needs is not there, the
        // borrower detail is fetched again as on a first visit.
        try {
            if (pendingSubmit) {
                // The flag is cleared first, so the next view creation fetches again unless
                // confirm sets the flag again.
                pendingSubmit = false;
                populateBorrowers(true);
            } else {
                loadBorrowerDetail(101);
            }
        } catch (Exception e) {
            loadBorrowerDetail(101);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PaymentFragment fragment = new PaymentFragment();
                fragment.setBorrowerDetail(borrowerDetail);
                fragment.setLoanDetail(loanDetail);
                fragment.setNavigator(navigator);
                // Adds up each row's unformatted paid amount in BigDecimal so binary rounding does
                // not build up. For example, rows of 0.1 and 0.2 give exactly 0.3 before the
                // result is turned back into a double for setEwalletBalance.
                BigDecimal amount = BigDecimal.valueOf(0);
                for (int i = 0; i < adapter.getCount(); i++) {
                    amount = amount.add(BigDecimal.valueOf(adapter.getItem(i).getNonFormatPaidAmount()));
                }
                fragment.setEwalletBalance(amount.doubleValue());
                fragment.setHoldAccount(holdAccount);
                fragment.setOutstandingAmount(totalDue);
                // The remark string is what the payment screen receives as its due date.
                fragment.setDueDate(remark);
                // The cast works only if the adapter hands back an ArrayList at runtime.
                fragment.setStatements((ArrayList<MyApplication.ResultBean.StatementBean>) adapter.getStatements());
                // Pops happen before the push, so the payment screen ends up directly above the
                // screens that remain.
                if (allowEdit) {
                    navigator.popFragment();
                    navigator.popFragment();
                }
                navigator.navigateToChild(fragment);
                // Set after navigating, so the flag is in place before this view is destroyed and
                // later recreated.
                pendingSubmit = true;
            }
        });

    }

    /**
     * Only code 101 sends a request, and any other code is ignored. The request is a GET for the
     * group detail, keyed by the loan id, with headers that carry the stored language code. The
     * retry callback also uses 101.
     */
    public void loadBorrowerDetail(int requestCode) {
        if (requestCode == 101) {
            borrowerFragment = new GroupLoanRequest();
            borrowerFragment.setContext(getHostActivity());
            borrowerFragment.setUrl(getApiConfig().getLoanGroupDetailUrl(), getHostActivity());
            borrowerFragment.setMethod("get");
            borrowerFragment.setHeaders(AppUtils.getHeaders(getHostActivity(), AppPreferences.getInstance(getHostActivity()).getLanguageCode()));
            borrowerFragment.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            borrowerFragment.execute();
        }
    }

    public void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // backClickListener comes from the base fragment and handles the toolbar's back action.
        AppUtils.setupToolbar(getHostActivity(), toolbar, backClickListener, GroupLoanRepaymentFragment.this, false);

        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.llRoot);
        AppUtils.setupHideKeyboardOnTouch(getHostActivity(), rootLayout, dummyFocusView);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        outstandingView = (TextView) rootView.findViewById(R.id.tvGroupOutStandingPayment);
        dueByView = (TextView) rootView.findViewById(R.id.tvDueBy);
        personView = (TextView) rootView.findViewById(R.id.tvPerson);

        confirmButton = (AppCompatButton) rootView.findViewById(R.id.btnConfirm);

        listView = (ExpandedListView) rootView.findViewById(R.id.elv);

    }

    /**
     * For each statement row, looks for the borrower whose id matches the row's loan_borrower_id,
     * ignoring case, and copies that borrower's profile image URL. The inner loop stops at the
     * first match, and a row with no match keeps its current image. When pending is false, each
     * row's paid amount is set to its total to pay. When pending is true, the amounts entered
     * earlier are kept. The number of comparisons is at most rows times borrowers, so 4 rows and 5
     * borrowers need at most 20.
     */
    public void populateBorrowers(boolean pending) {
        for (int i = 0; i < statement.getLoan_borrowers().size(); i++) {
            for (LoanBorrower loanBorrower : borrowerDetail.getResult().getLoanBorrowers()) {
                // The try covers a single comparison. A borrower with a null id or null data is
                // logged and skipped, and the scan goes on to the next borrower.
                try {
                    if (loanBorrower.getId().equalsIgnoreCase(statement.getLoan_borrowers().get(i).getLoan_borrower_id())) {
                        statement.getLoan_borrowers().get(i).setProfileImageUrl(loanBorrower.getBorrower().getProfileImageUrl());
                        break;
                    }
                } catch (Exception e) {
                    AppUtils.logError(getHostActivity(), e);
                }
            }
            if (!pending) {
                try {
                    statement.getLoan_borrowers().get(i).setNonFormatPaidAmount(statement.getLoan_borrowers().get(i).getTotal_amount_to_pay());
                } catch (Exception e) {
                    AppUtils.logError(getHostActivity(), e);
                }
            }
        }
        // A new adapter is built on every call, so it always shows the current rows. The cast
        // requires the statement's list to be an ArrayList.
        adapter = new PaymentStatementAdapter(getHostActivity(), (ArrayList<MyApplication.ResultBean.StatementBean>) statement.getLoan_borrowers());
        adapter.setFocusView(dummyFocusView);
        adapter.setCurrencyInfo(currency);
        // The fragment itself acts as the adapter's statement listener.
        adapter.setStatementListener(this);
        listView.setAdapter(adapter);
        // With dueDate "A" and dueDateNote "B", the text reads "Due On A (B)", and a value that
        // was never set prints as null. Html.fromHtml then renders any markup in the two strings.
        dueByView.setText(Html.fromHtml(String.format("Due On %s", dueDate + " (" + dueDateNote + ")")));

        try {
            // Removes the spacer added by an earlier call before adding a new one, so only one
            // spacer sits below the list however many times this runs. Any failure here is only
            // logged.
            listView.removeFooterView(footerView);
            LayoutInflater inflater = (LayoutInflater) getHostActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(R.layout.space50dip, null, false);
            listView.addFooterView(footerView);
        } catch (Exception e) {
            AppUtils.logError(getHostActivity(), e);
        }
    }

    private class GroupLoanRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // The error message is worked out before anything else, so every exception thrown
            // below carries it into the retry display.
            String errorMessage = "";
            try {
                errorMessage = AppUtils.getErrorMessage(getHostActivity(), response);

                if (response == null) {
                    throw new Exception(errorMessage);
                }

                // When checkResponse returns false, this handler stops and leaves the screen as it
                // is.
                if (!AppUtils.checkResponse(response, getHostActivity(), GroupLoanRepaymentFragment.this)) {
                    return;
                }
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                // Only the one expected status code fills the list and hides the loading view. Any
                // other code falls through to the throw, which carries the error message.
                borrowerDetail = gson.fromJson(response.body, GroupLoanBorrowerDetail.class);
                //Check Status Code
                if (borrowerDetail.getStatusCode() == 16664) {

                    //Complete

                    populateBorrowers(false);

                    //Hide Loading
                    loadingView.hideLoading();

                    return;
                }
                throw new Exception(errorMessage);
            } catch (Exception e) {
                // With no host activity the fragment is detached, so no toast or view is touched.
                if (getHostActivity() == null)
                    return;

                AppUtils.showToast(getHostActivity(), AppUtils.getExceptionMessage(e));
                if (loadingView != null) {

                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    // When there is an error message, retry is turned on and its callback sends
                    // the request again with code 101. When the message is empty, the loading view
                    // is only hidden and no retry is offered.
                    if (!AppHelper.isEmptyString(errorMessage)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                            @Override
                            public void onStartLoading() {
                                loadBorrowerDetail(101);
                            }
                        });
                        loadingView.showError("", errorMessage);
                    } else {
                        loadingView.hideLoading();
                    }
                }
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the loading view as each request starts, including retries.
            loadingView.showLoading();
        }
    }

    /**
     * Passed on to the payment screen as its due date, not shown on this screen.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setHoldAccount(HoldAccount holdAccount) {
        this.holdAccount = holdAccount;
    }

    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    public void setTotalDue(double totalDue) {
        this.totalDue = totalDue;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setOutstandingAmount(double amount) {
        this.outstandingAmount = amount;
    }

    public void setStatement(MyApplication.ResultBean.StatementBean statement) {
        this.statement = statement;
    }

    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result result) {
        this.currency = result;
    }

    public void setDueDateNote(String note) {
        this.dueDateNote = note;
    }

    /**
     * Combined with the note in the "Due On" line. Set it before the list is built, or the line
     * prints null.
     */
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
