/*
 * Shows the terms of one loan and its repayment statements in a scrolling form. The caller sets
 * the loan detail, currency and reference first. On view creation, initViews binds the widgets and
 * requestData(101) fetches the terms, which LoanTermDetailCallback parses into loanTermDetail and
 * bindLoanTerms writes into the fields. A loan with one borrower then lists statements taken from
 * the terms response. A loan with several borrowers fetches the borrower list (105), fills a
 * dropdown headed by a group entry, and loads the group overview (103) or, once a borrower is
 * picked, that borrower's detail (104); both results share one expandable list and the loading
 * widget ld.
 */
package app.loan.detail;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.loan.detail2.DisbursementInfoDialog;
import app.loan.adapter.LoanStatementAdapter;
import app.loan.servicing.adapter.DropdownAdapter;
import app.loan.servicing.adapter.RepaymentOverviewAdapter;
import app.R;

import com.anthonyfdev.dropdownview.DropDownView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.ExpandedRecyclerView;
import com.obnomex.slide.userapp.helper.MyExpandableListView;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanTermInfo;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.LoanTermDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.LoanBorrower;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.GroupLoanRepayDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.LoanStatement;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.GroupLoanRepayOverview;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.Statement;

import java.util.ArrayList;

import android.animation.ObjectAnimator;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Passes itself to AppUtils.checkResponse in every callback. setLoanDetail must be called before
 * the view is created, because requestData reads the loan id from loanDetail for requests 101, 103
 * and 105, and bindLoanTerms reads the borrower count from it.
 */
public class LoanTermsFragment extends PasswordVerifyFragment {

    private View rootView;
    private ScrollView scrollView;
    private TextInputLayout tiInterestRate, tiLoanAdminFee;

    private TextView tvLoanName, tvLoanAmount, tvRepaymentAmount, tvRepaymentAmountLable, tvLoanAmountLable;
    private TextView tvNoData, tvWithDrawlLable;
    /**
     * Request code for the loan terms call; the terms retry listener reuses it, while the other
     * request codes (103, 104, 105) are written as literals.
     */
    private int TERM_REQUEST = 101;
    private RelativeLayout rlContainerTwo;
    private DropDownView ddvBorrowers;
    private ImageView arrowIcon;
    private TextView tvBorrowerName, tvCurrentBorrower;
    private MyExpandableListView expandedListView;
    /**
     * Stays true until the user picks a dropdown entry. It is passed to
     * LoanBorrowerTask.setShowLoader, so only the first group overview response calls
     * AppUtils.showContent.
     */
    private boolean firstLoad = true;
    private EditText etLoanPeriod, etRepayType, etInterestRate, etSecuredFee, etLoanAdminFee, etPaymentFee;
    private EditText etFundraisingPeriod, etSuccessFundraising, etRepayFrequency, etFrozenDeposit, etDisbursementMode;
    private ImageView cbewallet, cbSupplierInvoice, cbSalaryPayment, cbBillPayment;
    private LoadingCompound ld;
    /**
     * Filled by LoanTermDetailCallback from the terms response; bindLoanTerms returns at once
     * while it is null.
     */
    private LoanTermDetail loanTermDetail;
    /**
     * Supplied by the caller; gives the header values, the loan id sent with requests 101, 103 and
     * 105, and the borrower list whose size picks the group or single layout.
     */
    private LoanDetail loanDetail;
    private ImageView ivType;
    private LineChart chart;
    /**
     * Null while the group overview is selected, otherwise the id of the borrower chosen in the
     * dropdown. Request 104 sends it as loan_borrower_id, and populateGroupStatements matches it
     * against the borrower list.
     */
    private String loanBorrowerId = null;
    private ExpandedRecyclerView recyclerView;
    private ExpandedListView lv;
    private int layoutResId = R.layout.fragment_loan_terms;
    /**
     * Passed to LoanStatementAdapter when a loan has at most one borrower.
     */
    private String loanRef;
    /**
     * Parsed by BorrowerDetailCallback; its borrower list order defines the dropdown positions
     * after the group entry.
     */
    private GroupLoanBorrowerDetail borrowerDetail;
    /**
     * Parsed by LoanBorrowerTask and read by populateOverviewStatements.
     */
    private GroupLoanRepayOverview repayOverview;
    /**
     * Parsed by RepayDetailCallback and read by populateGroupStatements.
     */
    private GroupLoanRepayDetail repayDetail;
    private RepaymentOverviewAdapter overviewAdapter;
    /**
     * Fully qualified because a different class with the same simple name is imported from
     * app.loan.adapter for the single-borrower list.
     */
    private app.loan.servicing.adapter.LoanStatementAdapter statementAdapter;
    /**
     * A second dropdown that initViews gives its own header and content views; no listener or
     * adapter is attached to it here.
     */
    private DropDownView ddvBorrowers1;
    private LoanBorrowerTask overViewTask;
    private RepayDetailCallback repayDetailTask;
    private BorrowerDetailCallback borrowerDetailTask;
    /**
     * Currency used by AppUtils.formatCurrency for non-percent fees and handed to every statement
     * adapter.
     */
    private Result currentCurrency;


    public void setLoanRef(String loanRef) {
        this.loanRef = loanRef;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(layoutResId, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before requestData, since the request callbacks call ld and write
        // into the views it looks up.
        initViews();
        requestData(TERM_REQUEST);
    }

    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    public void setCurrentCurrency(Result currentCurrency) {
        this.currentCurrency = currentCurrency;
    }

    public void setLoanListener(HomeTabFragment loanListFragment) {


    }

    /**
     * Writes the parsed terms into the form and then chooses how statements are shown. Header
     * values come from loanDetail and are skipped when it is null; every other field comes from
     * loanTermDetail, whose result, loan item and loan category are dereferenced without null
     * checks.
     */
    private void bindLoanTerms() {

        if (loanTermDetail == null) {
            return;
        }

        ItemLoanTermInfo itemLoanTermInfo = loanTermDetail.getResult().getLoan();
        if (loanDetail != null) {
            tvLoanName.setText(loanDetail.getResult().getLoan().getLoan_alias());
            // The amount arrives as a string and is parsed with Double.valueOf, so a non-numeric
            // value throws NumberFormatException out of this method; formatDecimal is asked for
            // two decimal places.
            tvLoanAmount.setText(AppUtils.formatDecimal(Double.valueOf(loanDetail.getResult().getLoan().getLoan_amount()), 2));
            tvRepaymentAmount.setText(AppUtils.formatDecimal(Double.valueOf(loanDetail.getResult().getLoan().getRepayment_amount()), 2));
            // The currency code is split on "-" and the part at index 1 fills the label, e.g.
            // "AA-BBB" gives "BBB"; a code without a hyphen makes index 1 throw
            // ArrayIndexOutOfBoundsException.
            tvLoanAmountLable.setText(String.format(getResources().getString(R.string.loan_amount_), loanDetail.getResult().getLoan().getCountry_currency_code().split("-")[1]));
            tvRepaymentAmountLable.setText(String.format(getResources().getString(R.string.repayment_amount_), loanDetail.getResult().getLoan().getCountry_currency_code().split("-")[1]));
        }

        // An exception while setting the disbursement mode or its info click handler is passed to
        // AppUtils.handleException, and binding carries on with the remaining fields.
        try {
            etDisbursementMode.setText(loanTermDetail.getResult().getLoan().getDisbursement_mode());
            ivDisburmentInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button does nothing but dismiss the dialog; it is shown through
                    // the child fragment manager under a fixed tag.
                    final DisbursementInfoDialog dialogFragment = DisbursementInfoDialog.newInstance(4, 5.0f, true, false);
                    dialogFragment.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFragment.dismiss();
                        }
                    });
                    dialogFragment.show(getChildFragmentManager(), "DisbursementModeInfoDialogFragment");

                }
            });
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

        etLoanPeriod.setText(itemLoanTermInfo.getLoan_period());
        etRepayType.setText(itemLoanTermInfo.getLoan_repayment_type());
        // The monthly rate is hidden when it is empty or exactly "0". A value of "1.5" shows as
        // "1.5%", while "0.0" fails the string test and is still shown.
        if (!TextUtils.isEmpty(loanTermDetail.getResult().getLoan_category().getInterest_rate_monthly()) && !loanTermDetail.getResult().getLoan_category().getInterest_rate_monthly().equalsIgnoreCase("0")) {
            etInterestRate.setText(loanTermDetail.getResult().getLoan_category().getInterest_rate_monthly() + "%");
        } else {
            tiInterestRate.setVisibility(View.GONE);
        }


        // Each fee has a flag: "1" appends "%" to the raw value, e.g. "2" with flag "1" shows
        // "2%"; any other flag, including null, formats the value as an amount in currentCurrency.
        if ("1".equalsIgnoreCase(itemLoanTermInfo.getIs_secured_fee_percent())) {
            etSecuredFee.setText(itemLoanTermInfo.getSecured_fee() + "%");
        } else {
            etSecuredFee.setText(AppUtils.formatCurrency(currentCurrency, itemLoanTermInfo.getSecured_fee()));
        }
        // Like the interest rate, the admin fee row is hidden when the value is empty or exactly
        // "0", and otherwise follows the same percent-or-currency flag rule.
        if (!TextUtils.isEmpty(itemLoanTermInfo.getAdmin_fee()) && !itemLoanTermInfo.getAdmin_fee().equalsIgnoreCase("0")) {
            if ("1".equalsIgnoreCase(itemLoanTermInfo.getIs_admin_fee_percent())) {
                etLoanAdminFee.setText(itemLoanTermInfo.getAdmin_fee() + "%");
            } else {
                etLoanAdminFee.setText(AppUtils.formatCurrency(currentCurrency, itemLoanTermInfo.getAdmin_fee()));
            }
        } else {
            tiLoanAdminFee.setVisibility(View.GONE);
        }
        if ("1".equalsIgnoreCase(itemLoanTermInfo.getIs_late_payment_fee_percent())) {
            etPaymentFee.setText(itemLoanTermInfo.getLate_payment_fee() + "%");
        } else {
            etPaymentFee.setText(AppUtils.formatCurrency(currentCurrency, itemLoanTermInfo.getLate_payment_fee()));
        }
        etFundraisingPeriod.setText(itemLoanTermInfo.getFundraising_period());
        // The minimum raised percentage always gets "%" appended, with no flag check.
        etSuccessFundraising.setText(itemLoanTermInfo.getMin_raised_percentage() + "%");
        etRepayFrequency.setText(loanTermDetail.getResult().getLoan_category().getLoan_frequency().getValue());

        if ("1".equalsIgnoreCase(itemLoanTermInfo.getIs_deposit_fee_percent())) {
            etFrozenDeposit.setText(itemLoanTermInfo.getLoan_frozen_deposit_value() + "%");
        } else {
            etFrozenDeposit.setText(AppUtils.formatCurrency(currentCurrency, itemLoanTermInfo.getLoan_frozen_deposit_value()));
        }
        // Picks the repayment type image by case-sensitive substring: "Fixed" is tested before
        // "Only", so a type containing both shows the fixed image, and any other type keeps the
        // default. A null type throws on contains.
        int typeResId = R.drawable.interest_upfront_principal_last;
        String type = itemLoanTermInfo.getLoan_repayment_type();
        if (type.contains("Fixed")) {
            typeResId = R.drawable.fixed_repayment;
        } else if (type.contains("Only")) {
            typeResId = R.drawable.interest_only;
        }
        // The decoded image is scaled to the screen width less 80 dp, e.g. a 360 dp wide screen
        // gives a 280 dp target in pixels.
        ivType.setImageBitmap(AppUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), typeResId), AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 80)));


        // Module codes are matched case-insensitively. Each known code sets the selected state of
        // its indicator from is_supported being "1", unknown codes are ignored, and a code listed
        // twice keeps the state of its later entry.
        for (LoanTermDetail.ResultBean.HoldingAccountOptionBean holdingAccountOptionBean : loanTermDetail.getResult().getHolding_account_option()) {
            if (holdingAccountOptionBean.getModule_code().compareToIgnoreCase("SAL") == 0) {
                if ("1".equalsIgnoreCase(holdingAccountOptionBean.getIs_supported())) {
                    cbSalaryPayment.setSelected(true);
                } else {
                    cbSalaryPayment.setSelected(false);
                }
            } else if (holdingAccountOptionBean.getModule_code().compareToIgnoreCase("EWL") == 0) {
                if ("1".equalsIgnoreCase(holdingAccountOptionBean.getIs_supported())) {
                    // The e-wallet option also swaps the explanatory label between its supported
                    // and unsupported texts.
                    tvWithDrawlLable.setText(R.string.you_are_allowed_to_use_50);
                    cbewallet.setSelected(true);
                } else {
                    tvWithDrawlLable.setText(R.string.you_are_allowed_to_use);
                    cbewallet.setSelected(false);
                }
            } else if (holdingAccountOptionBean.getModule_code().compareToIgnoreCase("BIL") == 0) {
                if ("1".equalsIgnoreCase(holdingAccountOptionBean.getIs_supported())) {
                    cbBillPayment.setSelected(true);
                } else {
                    cbBillPayment.setSelected(false);
                }
            } else if (holdingAccountOptionBean.getModule_code().compareToIgnoreCase("SIP") == 0) {
                if ("1".equalsIgnoreCase(holdingAccountOptionBean.getIs_supported())) {
                    cbSupplierInvoice.setSelected(true);
                } else {
                    cbSupplierInvoice.setSelected(false);
                }
            }
        }

        // The catch branch repeats the single-loan setup, so a null loanDetail or borrower list
        // falls back to the statement list instead of leaving the screen loading.
        try {
            // group loans show the borrower dropdown, single loans the statement list
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                rlContainerTwo.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The group path does not reveal the content here; LoanBorrowerTask calls
                // showContent once the first overview arrives after the borrower request succeeds.
                requestData(105);
            } else {
                // The single-loan path has no further requests, so the content is revealed now.
                AppUtils.showContent(scrollView, ld);
                rlContainerTwo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Lists the statements embedded in the terms response, with the loan reference and
                // currency passed to the adapter.
                LoanStatementAdapter adapter = new LoanStatementAdapter(getActivity(), loanTermDetail.getResult().getOverview_loan_statement(), loanRef);
                adapter.setCurrencyResult(currentCurrency);
                recyclerView.setAdapter(adapter);
            }
        }
        catch (Exception e)
        {
            AppUtils.showContent(scrollView, ld);
            rlContainerTwo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LoanStatementAdapter adapter = new LoanStatementAdapter(getActivity(), loanTermDetail.getResult().getOverview_loan_statement(), loanRef);
            adapter.setCurrencyResult(currentCurrency);
            recyclerView.setAdapter(adapter);
        }
    }

    private ImageView ivDisburmentInfo;

    /**
     * Looks up every widget from rootView, sets the interest hint, and builds both dropdowns. It
     * must run before any request, since the callbacks use ld, the lists and the dropdown header
     * views found here.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // backClickListener is inherited from the parent fragment class.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        tiInterestRate = (TextInputLayout) rootView.findViewById(R.id.tiInterestRate);
        tiLoanAdminFee = (TextInputLayout) rootView.findViewById(R.id.tiLoanAdminFee);
        tvLoanName = (TextView) rootView.findViewById(R.id.tv_loan_name);
        tvLoanAmount = (TextView) rootView.findViewById(R.id.tv_loan_Amount_num);
        tvRepaymentAmount = (TextView) rootView.findViewById(R.id.tv_repayment_Amount_num);
        tvRepaymentAmountLable = (TextView) rootView.findViewById(R.id.tvLoanREPaymentLable);
        tvLoanAmountLable = (TextView) rootView.findViewById(R.id.tvLoanAmountLable);
        tvWithDrawlLable = (TextView) rootView.findViewById(R.id.tvWithDrawlLable);
        tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        etLoanPeriod = (EditText) rootView.findViewById(R.id.etLoanPeriod);
        etRepayType = (EditText) rootView.findViewById(R.id.etRepaymentType);
        etInterestRate = (EditText) rootView.findViewById(R.id.etInterestRate);
        ivDisburmentInfo = (ImageView) rootView.findViewById(R.id.ivInfoDisbursmentMode);
        // The same field is labelled either revenue sharing or interest rate per month, depending
        // on the app-wide flag; only the hint text changes.
        if (AppConfig.revenueSharingEnabled) {
            tiInterestRate.setHint(getString(R.string.revenue_sharing_per_month));
            etInterestRate.setHint(R.string.revenue_sharing_per_month);
        } else {
            tiInterestRate.setHint(getString(R.string.interest_rate_per_month));
            etInterestRate.setHint(R.string.interest_rate_per_month);
        }
        etSecuredFee = (EditText) rootView.findViewById(R.id.etSecuredLoanFee);
        etLoanAdminFee = (EditText) rootView.findViewById(R.id.etLoanAdminFee);
        etPaymentFee = (EditText) rootView.findViewById(R.id.etLoanPaymentFee);
        etFundraisingPeriod = (EditText) rootView.findViewById(R.id.etFundraisingPeriod);
        etSuccessFundraising = (EditText) rootView.findViewById(R.id.etSuccessFundraising);
        etRepayFrequency = (EditText) rootView.findViewById(R.id.etRepayFrequency);
        etFrozenDeposit = (EditText) rootView.findViewById(R.id.etFrozenSaveDe);
        etDisbursementMode = (EditText) rootView.findViewById(R.id.etDisbursementMode);
        cbewallet = (ImageView) rootView.findViewById(R.id.cb_ewallet_withdrawal);
        cbSupplierInvoice = (ImageView) rootView.findViewById(R.id.cb_supplier_invoice);
        cbSalaryPayment = (ImageView) rootView.findViewById(R.id.cb_salary_payment);
        cbBillPayment = (ImageView) rootView.findViewById(R.id.cb_billPayment);
        ld = (LoadingCompound) rootView.findViewById(R.id.ld);
        ivType = (ImageView) rootView.findViewById(R.id.ivType);
        chart = (LineChart) rootView.findViewById(R.id.chart);
        recyclerView = (ExpandedRecyclerView) rootView.findViewById(R.id.recyclerView);
        // A vertical, non-reversed list for the single-borrower statement adapter.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        lv = (ExpandedListView) rootView.findViewById(R.id.lv);
        expandedListView = (MyExpandableListView) rootView.findViewById(R.id.expendlv);
        // Zero divider height removes the separators between statement groups.
        expandedListView.setDividerHeight(0);

        rlContainerTwo = (RelativeLayout) rootView.findViewById(R.id.rlContainerTwo);
        ddvBorrowers = (DropDownView) rootView.findViewById(R.id.ddvBorrowers);
        ddvBorrowers1 = (DropDownView) rootView.findViewById(R.id.ddvBorrowersDummy);

        // Each dropdown gets its own header and content pair inflated from the same two layouts,
        // because one view instance cannot be attached to two parents. They are inflated without a
        // parent.
        View refView = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_header_glrs2, null, false);
        View refView1 = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_content_glrs2, null, false);
        View refViewT = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_header_glrs2, null, false);
        View refView1T = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_content_glrs2, null, false);
        // Looked up in the inflated content view, not rootView, whose own R.id.lv is bound to lv.
        lssLv = (ExpandedListView) refView1.findViewById(R.id.lv);
        // These header children belong to ddvBorrowers only; tvCurrentBorrower shows the selected
        // entry while tvBorrowerName is hidden below.
        arrowIcon = (ImageView) refView.findViewById(R.id.ivArrow);
        tvBorrowerName = (TextView) refView.findViewById(R.id.tvName);
        tvCurrentBorrower = (TextView) refView.findViewById(R.id.tvCurrentBorrower);
        ddvBorrowers.setHeaderView(refView);
        ddvBorrowers.setExpandedView(refView1);
        tvBorrowerName.setVisibility(View.GONE);


        ddvBorrowers1.setHeaderView(refViewT);
        ddvBorrowers1.setExpandedView(refView1T);

        // Rotates the header arrow: expanding turns it to 180 degrees, and collapsing animates
        // from -180 back to 0, which starts from the same visual position.
        ddvBorrowers.setDropDownListener(new DropDownView.DropDownListener() {
            @Override
            public void onExpandDropDown() {
                ObjectAnimator.ofFloat(arrowIcon, View.ROTATION.getName(), 180.0F).start();
            }

            @Override
            public void onCollapseDropDown() {
                ObjectAnimator.ofFloat(arrowIcon, View.ROTATION.getName(), -180.0F, 0.0F).start();
            }
        });
    }

    /**
     * The list inside the dropdown's content view; BorrowerDetailCallback fills it with the group
     * entry and borrower names.
     */
    private ExpandedListView lssLv;

    /**
     * Handles the terms response. onRequestStart shows the loader, and success hands control to
     * bindLoanTerms.
     */
    class LoanTermDetailCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            String errMsg = null;
            try {
                // The error message is read before the response check so it is already set when
                // the catch block decides between showing an error and just hiding the loader.
                errMsg = AppUtils.getErrorMessage(getActivity(), apiResponse);
                if (!AppUtils.checkResponse(apiResponse, getActivity(), LoanTermsFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                loanTermDetail = gson.fromJson(apiResponse.body, LoanTermDetail.class);
                // Only this one status code counts as success; any other value throws the server
                // error message into the catch block.
                if (loanTermDetail.getStatus_code() == 16026) {
                    bindLoanTerms();
                } else {
                    throw new Exception(errMsg);
                }
            } catch (Exception e) {
                // When the fragment is no longer attached to an activity, the loader is hidden and
                // nothing else runs.
                if (getActivity() == null) {
                    ld.hideLoading();
                    return;
                }
                // With a message, the loader shows it and its retry reissues the terms request;
                // with an empty message, the loader is hidden and the form stays as it was.
                if (!AppHelper.isEmptyString(errMsg)) {
                    ld.showLoading();
                    ld.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            requestData(TERM_REQUEST);
                        }
                    });
                    ld.showError("", errMsg);
                } else {
                    ld.hideLoading();
                }
            }
        }
    }

    /**
     * Fills the shared expandable list with one borrower's statements. It flags each statement
     * relative to the current one, finds the selected borrower to get the total paid, and installs
     * expand and collapse listeners; any exception switches to the no-data text.
     */
    private void populateGroupStatements() {
        try {
            tvNoData.setVisibility(View.GONE);
            expandedListView.setVisibility(View.VISIBLE);
            // statements after the current one are flagged as past the current one
            boolean foundCurrent = false;
            for (int i = 0; i < repayDetail.getResult().getLoanStatements().size(); i++) {
                if (foundCurrent) {
                    repayDetail.getResult().getLoanStatements().get(i).setWayPastCurrent(true);
                } else {
                    repayDetail.getResult().getLoanStatements().get(i).setWayPastCurrent(false);
                }
                // A null isCurrent throws here, which lands in the outer catch and shows the
                // no-data text.
                if (repayDetail.getResult().getLoanStatements().get(i).getIsCurrent().equalsIgnoreCase("1")) {
                    foundCurrent = true;
                }

            }
            // Compares ids case-insensitively. A null loanBorrowerId throws into the catch; when
            // no borrower matches, no adapter is set here and the list keeps its previous adapter.
            for (LoanBorrower loanBorrower : borrowerDetail.getResult().getLoanBorrowers()) {
                if (loanBorrowerId.equalsIgnoreCase(loanBorrower.getId())) {
                    statementAdapter = new app.loan.servicing.adapter.LoanStatementAdapter(getActivity(),
                            repayDetail.getResult().getLoanStatements(), String.valueOf(loanBorrower.getTotalPaid()));
                    statementAdapter.setHideAmounts(true);
                    statementAdapter.setCurrency(currentCurrency);
                    expandedListView.setAdapter(statementAdapter);
                    break;
                }
            }
            // These listeners replace the ones set by populateOverviewStatements, since both views
            // share the list. They store the chosen state and arrow icon on the adapter's
            // statement model so each row redraws correctly.
            expandedListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    try {
                        ld.showLoading();
                        statementAdapter.getStatements().get(groupPosition).setChoose(true);
                        statementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.arrowup);
                        ld.hideLoading();
                    } catch (Exception e) {
                        AppUtils.handleException(getActivity(), e);
                    }
                }
            });
            expandedListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    try {
                        ld.showLoading();
                        statementAdapter.getStatements().get(groupPosition).setChoose(false);
                        statementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.slide_dropdown_arrow);
                        ld.hideLoading();
                    } catch (Exception e) {
                        AppUtils.handleException(getActivity(), e);
                    }

                }
            });
        } catch (Exception e) {
            // Any exception during setup hides the list and shows the no-data text in its place.
            tvNoData.setVisibility(View.VISIBLE);
            expandedListView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shared expandable list with the group's statements, passing the loan repayment
     * amount as a string to the adapter. It replaces the current adapter and listeners, and shows
     * the no-data text on any exception.
     */
    private void populateOverviewStatements() {
        try {

            tvNoData.setVisibility(View.GONE);
            expandedListView.setVisibility(View.VISIBLE);
            overviewAdapter = new RepaymentOverviewAdapter(getActivity(), repayOverview.getResult().getStatements(), String.valueOf(repayOverview.getResult().getLoan().getRepaymentAmount()));
            overviewAdapter.setCurrency(currentCurrency);
            overviewAdapter.setHideAmounts(true);
            expandedListView.setAdapter(overviewAdapter);
            // Unlike the group detail listeners, these have no try block, so an exception here is
            // thrown to the list view's caller.
            expandedListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    ld.showLoading();
                    overviewAdapter.getStatements().get(groupPosition).setChoose(true);
                    overviewAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.arrowup);
                    ld.hideLoading();
                }
            });
            expandedListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    ld.showLoading();
                    overviewAdapter.getStatements().get(groupPosition).setChoose(false);
                    overviewAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.slide_dropdown_arrow);
                    ld.hideLoading();
                }
            });
        } catch (Exception e) {
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
            expandedListView.setVisibility(View.GONE);
        }
    }

    // 101: loan terms, 103: group repayment overview, 104: borrower repayment detail, 105: group borrowers
    private void requestData(int request) {
        // Each branch sends a GET with headers built from the stored language code; a code
        // matching no branch sends nothing. Requests 101, 103 and 105 need loanDetail and its loan
        // id.
        if (request == TERM_REQUEST) {
            ApiRequest apiRequest = new LoanTermDetailCallback();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(getApiConfig().getLoanTermDetailUrl(), getHostActivity());
            apiRequest.setMethod("get");
            apiRequest.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            apiRequest.execute();
        } else if (request == 103) {
            // Each call builds a new task and stores it in the field, overwriting any previous
            // reference.
            overViewTask = new LoanBorrowerTask();
            overViewTask.setContext(getActivity());
            overViewTask.setUrl(getApiConfig().getRepaymentScheduleOverviewUrl(), getHostActivity());
            overViewTask.setMethod("get");
            overViewTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            overViewTask.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            // True only for the overview started after the borrower list loads; later dropdown
            // picks pass false.
            overViewTask.setShowLoader(firstLoad);
            overViewTask.execute();
        } else if (request == 104) {
            repayDetailTask = new RepayDetailCallback();
            repayDetailTask.setContext(getActivity());
            repayDetailTask.setUrl(getApiConfig().getRepaymentScheduleDetailUrl(), getHostActivity());
            repayDetailTask.setMethod("get");
            repayDetailTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Sends the borrower chosen in the dropdown, so loanBorrowerId must be set before this
            // code is requested.
            repayDetailTask.addParam("loan_borrower_id", loanBorrowerId);
            repayDetailTask.execute();
        } else if (request == 105) {
            borrowerDetailTask = new BorrowerDetailCallback();
            borrowerDetailTask.setContext(getActivity());
            borrowerDetailTask.setUrl(getApiConfig().getLoanGroupDetailUrl(), getHostActivity());
            borrowerDetailTask.setMethod("get");
            borrowerDetailTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            borrowerDetailTask.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            borrowerDetailTask.execute();
        }
    }

    /**
     * Handles the group overview response and hands success to populateOverviewStatements. The
     * stored showLoader flag decides whether the content is revealed afterwards.
     */
    private class LoanBorrowerTask extends ApiRequest {
        /**
         * Defaults to true until requestData sets it from firstLoad.
         */
        boolean showLoader=true;

        public void setShowLoader(boolean showLoader) {
            this.showLoader = showLoader;
        }

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse1) {
            // The loader shown in onRequestStart is hidden before parsing, so the error paths
            // below must show it again to display a message.
            ld.hideLoading();
            String errMsg1 = "";
            try {
                // Here the response is checked before the error message is read, so a rejected
                // response returns with errMsg1 still empty.
                if (!AppUtils.checkResponse(apiResponse1, getActivity(), LoanTermsFragment.this))
                    return;
                errMsg1 = AppUtils.getErrorMessage(getActivity(), apiResponse1);
                Gson gson = new GsonBuilder().create();
                repayOverview = gson.fromJson(apiResponse1.body, GroupLoanRepayOverview.class);
                // Any status other than this success code throws the server message into the catch
                // block.
                if (repayOverview.getStatusCode() == 16163) {
                    // A loan detail without a result shows the no-data text instead of the list.
                    if (loanDetail.getResult() != null) {
                        populateOverviewStatements();
                        // Only the first overview load reveals the content; later loads happen
                        // after the screen is already showing.
                        if(showLoader)
                        AppUtils.showContent(scrollView, ld);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        expandedListView.setVisibility(View.GONE);
                    }
                } else {
                    throw new Exception(errMsg1);
                }
            } catch (Exception e) {
                // A detached fragment skips all error display.
                if (getActivity() == null) {
                    return;
                }
                // The exception message is shown through AppUtils.showError before the loader
                // state is changed.
                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));
                if (ld != null) {
                    ld.hideLoading();
                    ld.showLoading();
                    ld.hideLoading();
                    ld.showLoading();
                    // With no server message, handling ends after the error display and leaves the
                    // loader showing its loading state.
                    if (AppHelper.isEmptyString(errMsg1)) return;

                    // Retry reissues the group overview request with the same loan id.
                    ld.setRetryEnabled(true);
                    ld.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                        @Override
                        public void onStartLoading() {

                            requestData(103);

                        }
                    });
                    ld.showError("", errMsg1);
                }
            }
        }
    }

    /**
     * Handles one borrower's repayment detail response and passes success to
     * populateGroupStatements. Its error handling follows the same pattern as LoanBorrowerTask.
     */
    private class RepayDetailCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse1) {
            ld.hideLoading();
            String errMsg1 = "";
            try {
                if (!AppUtils.checkResponse(apiResponse1, getActivity(), LoanTermsFragment.this))
                    return;
                errMsg1 = AppUtils.getErrorMessage(getActivity(), apiResponse1);
                Gson gson = new GsonBuilder().create();
                repayDetail = gson.fromJson(apiResponse1.body, GroupLoanRepayDetail.class);
                // Uses the same success code as the overview response.
                if (repayDetail.getStatusCode() == 16163) {
                    if (loanDetail.getResult() != null) {
                        populateGroupStatements();
                    } else {
                        // A loan detail without a result resets the borrower header name to a dash
                        // and shows the no-data text.
                        tvBorrowerName.setText("-");
                        tvNoData.setVisibility(View.VISIBLE);
                        expandedListView.setVisibility(View.GONE);
                    }

                } else {
                    throw new Exception(errMsg1);
                }
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }
                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));
                if (ld != null) {
                    ld.hideLoading();
                    ld.showLoading();
                    ld.hideLoading();
                    ld.showLoading();
                    if (AppHelper.isEmptyString(errMsg1)) return;
                    ld.setRetryEnabled(true);
                    ld.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            // Retry reuses loanBorrowerId as it stands, i.e. the borrower most
                            // recently picked in the dropdown.
                            requestData(104);
                        }
                    });
                    ld.showError("", errMsg1);
                }
            }
        }
    }

    /**
     * Handles the group borrower list. On success it builds the dropdown entries, wires the
     * selection handler and starts the group overview load.
     */
    private class BorrowerDetailCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse1) {
            String errMsg1 = "";
            try {
                errMsg1 = AppUtils.getErrorMessage(getActivity(), apiResponse1);
                // A null response becomes an exception carrying the message already read, so it
                // takes the normal error path.
                if (apiResponse1 == null) {
                    throw new Exception(errMsg1);
                }
                if (!AppUtils.checkResponse(apiResponse1, getActivity(), LoanTermsFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                borrowerDetail = gson.fromJson(apiResponse1.body, GroupLoanBorrowerDetail.class);
                // This response has its own success code, distinct from the repayment responses.
                if (borrowerDetail.getStatusCode() == 16664) {
                    ArrayList<String> listArray = new ArrayList<>();
                    // The fixed first entry shifts every borrower by one, so dropdown position p
                    // maps to borrower index p - 1.
                    listArray.add("Group Overview");
                    // prefer the full name, then the user name, else a dash
                    for (LoanBorrower loanBorrower : borrowerDetail.getResult().getLoanBorrowers()) {
                        try {
                            // Each name falls back through exceptions: a null full name tries the
                            // user name, and a null user name or any null along the borrower chain
                            // adds "-". This keeps exactly one entry per borrower so positions
                            // stay aligned.
                            if (loanBorrower.getBorrower().getUser().getFullName() ==
                                    null) {
                                throw new Exception("");
                            }
                            listArray.add(loanBorrower.getBorrower().getUser().getFullName());
                        } catch (Exception e) {
                            try {
                                if (loanBorrower.getBorrower().getUser().getName() == null) {
                                    throw new Exception("");
                                }
                                listArray.add(loanBorrower.getBorrower().getUser().getName());
                            } catch (Exception e1) {
                                listArray.add("-");
                            }
                        }
                    }
                    final DropdownAdapter adapter = new DropdownAdapter(getActivity(), listArray);
                    // The adapter is set on the list inside the dropdown content, which lssLv was
                    // looked up from.
                    lssLv.setAdapter(adapter);
                    lssLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                ddvBorrowers.collapseDropDown();
                                tvCurrentBorrower.setText(adapter.getItem(position));
                                // Clearing firstLoad stops later overview responses from calling
                                // showContent again.
                                firstLoad = false;

                                // Position 0 clears the borrower id and loads the group overview.
                                // E.g. position 2 selects borrower index 1 and loads its detail
                                // with request 104.
                                if (position == 0) {
                                    loanBorrowerId = null;
                                    requestData(103);
                                } else {
                                    loanBorrowerId = borrowerDetail.getResult().getLoanBorrowers().get(position - 1).getId();
                                    requestData(104);
                                }
                            } catch (Exception e) {
                                // A failed selection is reported through AppUtils.handleException
                                // and does not reach the error handler of this response.
                                AppUtils.handleException(getActivity(), e);
                            }

                        }
                    });
                    // The header starts on the group entry, matching the overview request sent
                    // next.
                    tvCurrentBorrower.setText("Group Overview");
                    requestData(103);

                } else {
                    throw new Exception(errMsg1);
                }
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }
                // Error handling mirrors the other group callbacks, with retry reissuing the
                // borrower list request.
                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));
                if (ld != null) {
                    ld.hideLoading();
                    ld.showLoading();
                    ld.hideLoading();
                    ld.showLoading();
                    if (AppHelper.isEmptyString(errMsg1)) return;
                    ld.setRetryEnabled(true);
                    ld.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            requestData(105);
                        }
                    });
                    ld.showError("", errMsg1);
                }
            }
        }
    }
}
