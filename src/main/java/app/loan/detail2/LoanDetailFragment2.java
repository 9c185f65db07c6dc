/*
 * Shows the servicing details of one loan to the signed-in borrower and opens the repayment,
 * statement, payment and information screens from it. After the view is created, a background task
 * reads the stored country currencies and user login. Then a chain of requests runs: loan detail,
 * holding account, repayment overview and repayment detail, and each response callback binds its
 * part of the screen before it starts the next request. The parsed responses and derived values
 * such as currency, dueDate, amountToPay and groupOutstanding live in fields that the binders and
 * the click handlers share, so a handler uses whatever the latest finished step left there. The
 * completed and defaulted flags are read once in bindViews, so they take effect only if they are
 * set before the view is created.
 */
package app.loan.detail2;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.helper.ListViewInScrollView;
import com.obnomex.slide.userapp.helper.ListViewParentScrollview;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.loan.LoanProjectAdapterModel;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication.ResultBean.StatementBean;
import com.obnomex.slide.userapp.model.loan.myloan.HoldAccount;
import com.obnomex.slide.userapp.model.loan.myloan.HoldAccountConfig;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.GroupLoanRepayDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.GroupLoanRepayOverview;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import app.R;
import app.config.AppConfig;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.loan.detail.LoanTermsFragment;
import app.loan.detail.LoanTermsFragment2;
import app.loan.servicing.adapter.LoanStatementAdapter2;

/**
 * Extends PasswordVerifyFragment, and uses its backClickListener and getApiConfig, getHostActivity
 * and getActivity for toolbar setup and request building.
 */
public class LoanDetailFragment2 extends PasswordVerifyFragment {
    /**
     * Id of the loan to show. It is sent as the loan_id query parameter of the first request and
     * must be set through setLoanId before the view is created.
     */
    private String loanId;

    /**
     * The outer scroll view that holds the scrolling lists. Both lists are given it as their
     * parent, and setGetListViewPos marks the list that is currently in use. bindStatements
     * switches that mark whenever it changes mode.
     */
    private ListViewParentScrollview parentScrollView;

    /**
     * The three repayment and borrower callbacks are kept in fields and replaced with a new
     * instance each time dispatchRequest sends their request.
     */
    private RepayOverviewCallback repayOverviewCallback;
    private RepayDetailCallback repayDetailCallback;
    private BorrowerDetailCallback borrowerDetailCallback;
    private CardView balanceCard;
    private LinearLayout dayLateLayout;
    private LinearLayout defaultDateLayout;
    private TextView dayLateLabel;
    private TextView dayLateLabel2;

    private RelativeLayout myLoanLayout;
    private RelativeLayout notMyLoanLayout;
    private TextView tabMyLoan;
    private TextView tabGroup;
    /**
     * Each list comes in two forms. The expanded list is used when there are fewer than 7 rows,
     * and the scrolling list inside the scroll view is used for 7 or more.
     */
    private ExpandedListView statementListExpanded;
    private ListViewInScrollView statementList;
    private ExpandedListView borrowerListExpanded;
    private ListViewInScrollView borrowerList;
    private LoanStatementAdapter2 statementAdapter;
    /**
     * The layout listener that scrolls the statement list to its current row. It is kept so that
     * bindStatements can remove it before adding a new one, so listeners do not pile up when tabs
     * are switched many times.
     */
    private View.OnLayoutChangeListener statementScrollListener;
    private LinearLayout myLoanContainer;
    private LinearLayout nextPaymentLayout;
    private CardView groupLateContainer;
    private TextView nextRepaymentLabel;
    private TextView nextRepaymentDetail;
    private TextView repayLabel;
    private AppCompatButton btnStatement, btnCashOut, btnPay, viewStatementGroupButton;
    private LinearLayout lateLayout;
    private TextView delayTimeText;
    private TextView paymentDateText;
    private TextView holdAccountBalance;
    private TextView loanNameText;
    private TextView statusText;
    private TextView purposeText;
    private ImageView organizerLogoView;
    private ImageView riskIcon;
    private TextView organizerName;
    private TextView balanceLabel;
    private TextView repaidText;
    private TextView outstandingText;
    private TextView amountRepaidText;
    /**
     * Due date formatted as "dd MMM yyyy" by bindLoanDetail. It is passed to the payment screens
     * and stays null until a due date has been parsed.
     */
    private String dueDate;
    /**
     * The organizer's timezone, read in bindLoanDetail. The click handlers use it to convert the
     * statement due date, and it is passed to LoanTermsFragment through setLoanRef.
     */
    private String timezone;
    private GroupCircleImageSmallView borrowerAvatars;
    private TextView memberCount;
    private TextView groupOutstandingText;
    private TextView groupHeaderText;
    private TextView defaultDateText;
    private View defaultDateDivider;
    private View rootView;
    private MaterialRippleLayout btnLoanInvestors;
    private MaterialRippleLayout btnLoanInformation;
    private MaterialRippleLayout btnBorrowers;
    private MaterialRippleLayout btnLoanTerm;
    private MaterialRippleLayout btnLoanTermsConditions;
    private RelativeLayout repaymentSchedule;
    /**
     * Set by the tab click handlers: true for the my-loan tab, false for the group tab.
     */
    boolean isMyLoanTab;
    private SeekBar repaidSeekBar;
    private SeekBar myLoanProgress;
    private TextView repaidMyLoanText;
    private TextView totalLabel;
    private TextView totalAmountText;
    /**
     * Request codes for dispatchRequest. The codes are compared with ==, so each must be different
     * from the others.
     */
    private int REQUEST_HOLD_ACCOUNT = 100;
    private int REQUEST_LOAN_DETAIL = 101;
    private int REQUEST_REPAY_OVERVIEW = 102;
    private int REQUEST_REPAY_DETAIL = 103;
    private int REQUEST_BORROWER_DETAIL = 104;

    private LoadingCompound loadingView;
    private LoanDetail loanDetail;
    private HoldAccount holdAccount;
    /**
     * Currency used for every amount shown. bindLoanDetail picks it from countryCurrencies by
     * code. It stays null, or keeps an earlier pick, when no entry matches.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private CountryCurrency countryCurrencies;
    /**
     * Loan repayment amount, parsed in bindLoanDetail. The amount minus paidAmount is the
     * outstanding value shown and passed to cash-out. For example, 1200 minus 450 gives 750.
     */
    private double repaymentAmount;
    private boolean showMyLoan;
    /**
     * Amount already paid on the loan, parsed in bindLoanDetail from the loan's paid_amount.
     */
    private double paidAmount;
    private LoanProjectAdapterModel projectModel;
    private List<LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean> statements;
    /**
     * Amount passed as the outstanding value to the payment screens. Several paths overwrite it:
     * bindLoanDetail sets it to the statement's total outstanding or to the current statement's
     * total_amount_to_pay, and the cash-out, statement and pay handlers set it to the user's
     * statement total.
     */
    private double amountToPay;
    /**
     * Set to true by bindHoldAccount when any holding account config has the module code "EWL"
     * (case ignored). Nothing in this class sets it back to false.
     */
    private boolean hasEwallet;
    private String flagUrl;

    /**
     * State flags. isCompleted and isDefaulted are set by setters before the view exists.
     * isFullyPaid is derived in bindViews from projectModel. isReadOnly and isEmbedded choose the
     * statement mode in bindStatements.
     */
    private boolean isCompleted;
    private boolean isDefaulted;
    private boolean isFullyPaid;
    private boolean isReadOnly;
    private boolean isEmbedded;

    private AppCompatButton payGroupButton;
    private GroupLoanBorrowerDetail borrowerDetail;
    private NewUserLogin currentUser;
    /**
     * Group amount still to repay. bindLoanDetail sets it to group repayment minus paid, and the
     * pay handler replaces it with statement total minus total paid. It is passed to
     * GroupLoanRepaymentFragment.
     */
    private double groupOutstanding = 0;
    /**
     * HTML snippets built with wrapFontColor for the due date and the repayment cycle. They are
     * rebuilt in white by bindLoanDetail and in black and grey by the click handlers before being
     * passed to the group repayment screens.
     */
    private String dueDateHtml = null;
    private String cycleHtml = null;
    private GroupLoanRepayOverview repayOverview;
    private GroupLoanRepayDetail repayDetail;
    private TextView borrowerLabel;

    /**
     * The layout inflated in onCreateView. Every view id looked up in bindViews must exist in it.
     */
    private int layoutId = R.layout.loan_fragment_project_details_servicing;
    private CountdownView countdownView;
    /**
     * Host that pushes every child screen. It must be set through setNavigator before any handler
     * runs, because each handler calls pushFragment on it.
     */
    private HomeTabFragment navigator;

    /**
     * Builds and starts one request for the given code; a code that matches none of the five does
     * nothing. Each request sends auth headers built from the stored access token. Every request
     * except the loan-detail one reads loanDetail, so they are dispatched only from callbacks or
     * clicks that run after the loan-detail response has been parsed.
     */
    private void dispatchRequest(int request) {
        if (request == REQUEST_HOLD_ACCOUNT) {
            ApiRequest rh = new HoldAccountCallback();
            rh.setUrl(getApiConfig().getHoldingAccountsGetUrl(), getHostActivity());
            rh.setContext(getActivity());
            rh.setMethod("POST");
            rh.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            // The hold account is looked up for the first loan borrower entry, with the holding
            // account type "borrower".
            rh.addBodyParam("reference_id", loanDetail.getResult().getLoan_borrower().get(0).getId());
            rh.addBodyParam("holding_account_type", "borrower");
            rh.execute();
        } else if (request == REQUEST_LOAN_DETAIL) {
            ApiRequest rh = new LoanDetailCallback();
            rh.setUrl(getApiConfig().getLoanDetailUrl(), getHostActivity());
            rh.setContext(getActivity());
            rh.setMethod("get");
            rh.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            // The loan-detail request is the first in the chain; its callback binds the screen and
            // then requests the hold account.
            rh.addQueryParam("loan_id", loanId);
            rh.execute();
        } else if (request == REQUEST_REPAY_OVERVIEW) {
            repayOverviewCallback = new RepayOverviewCallback();
            repayOverviewCallback.setContext(getActivity());
            repayOverviewCallback.setUrl(getApiConfig().getRepaymentScheduleOverviewUrl(), getHostActivity());
            repayOverviewCallback.setMethod("get");
            repayOverviewCallback.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            repayOverviewCallback.addQueryParam("loan_id", loanDetail.getResult().getLoan().getId());
            repayOverviewCallback.execute();
        } else if (request == REQUEST_REPAY_DETAIL) {
            // Finds the first borrower entry whose borrower profile id matches the signed-in
            // user's id, ignoring case; the repayment detail request is made for that entry.
            LoanDetail.LoanDetailResultBean.LoanBorrower myBorrower = null;
            for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                if (currentUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                    myBorrower = borrower;
                    break;
                }
            }

            // A new callback instance is made for each request, so a retry never reuses one that
            // has already run.
            repayDetailCallback = new RepayDetailCallback();
            repayDetailCallback.setContext(getActivity());
            repayDetailCallback.setUrl(getApiConfig().getRepaymentScheduleDetailUrl(), getHostActivity());
            repayDetailCallback.setMethod("get");
            repayDetailCallback.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            repayDetailCallback.addQueryParam("loan_borrower_id", myBorrower.getId());
            repayDetailCallback.execute();
        } else if (request == REQUEST_BORROWER_DETAIL) {
            borrowerDetailCallback = new BorrowerDetailCallback();
            borrowerDetailCallback.setContext(getActivity());
            borrowerDetailCallback.setUrl(getApiConfig().getLoanGroupDetailUrl(), getHostActivity());
            borrowerDetailCallback.setMethod("get");
            borrowerDetailCallback.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            borrowerDetailCallback.addQueryParam("loan_id", loanDetail.getResult().getLoan().getId());
            borrowerDetailCallback.execute();
        }
    }

    /**
     * Wraps text in an HTML font tag with the given color. For example, wrapFontColor("Monthly",
     * "#FFFFFF") gives <font color=#FFFFFF>Monthly</font>. The result is rendered with
     * Html.fromHtml or passed on as an HTML string.
     */
    private String wrapFontColor(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to container and is kept in rootView, which
        // bindViews reads from.
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // Order matters: views must be bound before the listeners that use them, and the listeners
        // are in place before any data arrives, so early clicks read null fields.
        super.onViewCreated(root, savedInstanceState);
        bindViews();
        bindListeners();

        // Pay-group button: a loan with exactly one borrower goes straight to cash-out repayment.
        // A group loan first fetches the group borrower details, and their callback opens
        // PaymentFragment.
        payGroupButton.setOnClickListener(clickBt -> {
            try {
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {
                    CashOutRepaymentFragment cashOutFragment = new CashOutRepaymentFragment();
                    cashOutFragment.setListener(navigator);

                    try {
                        // Copies the borrower user's name into the borrower's full_name on the
                        // shared loanDetail before it is handed on. A missing user or name is
                        // logged and skipped.
                        loanDetail.getResult().getLoan_borrower().get(0).getBorrower().setFull_name(loanDetail.getResult().getLoan_borrower().get(0).getBorrower().getUser().getName());

                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }

                    cashOutFragment.setLoanDetail(loanDetail);
                    cashOutFragment.setHoldAccount(holdAccount);
                    // Passes amountToPay as it currently stands, whether that was set by
                    // bindLoanDetail or by an earlier handler.
                    cashOutFragment.setOutstandingAmount(amountToPay);
                    cashOutFragment.setDueDate(dueDate);
                    navigator.pushFragment(cashOutFragment);

                } else {
                    dispatchRequest(REQUEST_BORROWER_DETAIL);

                }
            } catch (Exception e) {
                // Any failure, including a click before loanDetail has loaded, is logged and the
                // click does nothing.
                AppUtils.logError(getActivity(), e);
            }
        });


        // onPreExecute shows the loading view on the UI thread. doInBackground reads the
        // preferences off the main thread. onPostExecute, back on the UI thread, hides the loading
        // view and starts the loan-detail request. countryCurrencies and currentUser are therefore
        // set before any request runs, and bindLoanDetail and the handlers rely on that.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                loadingView.hideLoading();
                dispatchRequest(REQUEST_LOAN_DETAIL);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                currentUser = AppPreferences.getInstance(getActivity()).getUserLogin();
                return null;
            }
        });


    }

    /**
     * Looks up every view from rootView and applies the visibility that the completed and
     * defaulted flags call for; it must run after onCreateView has inflated rootView.
     */
    private void bindViews() {
        parentScrollView = rootView.findViewById(R.id.scrollview);
        repaidSeekBar = rootView.findViewById(R.id.seekbar);
        statementList = rootView.findViewById(R.id.elvScroll);
        borrowerList = rootView.findViewById(R.id.elvScroll2);
        statementListExpanded = rootView.findViewById(R.id.elv);
        borrowerListExpanded = rootView.findViewById(R.id.elv2);
        // Both scrolling lists report to the same parent scroll view. The borrower list is
        // registered first and the statement list last, and bindStatements later registers
        // whichever list its mode shows.
        statementList.setParentView(parentScrollView);
        borrowerList.setParentView(parentScrollView);
        parentScrollView.setGetListViewPos(borrowerList);
        parentScrollView.setGetListViewPos(statementList);

        myLoanLayout = rootView.findViewById(R.id.rlMyLoan);
        notMyLoanLayout = rootView.findViewById(R.id.rlNotMyLoan);
        myLoanProgress = rootView.findViewById(R.id.seekbarMyLoan);
        repaidMyLoanText = rootView.findViewById(R.id.tvRepaidMyLoan);
        tabMyLoan = rootView.findViewById(R.id.tvTabMyLoan);
        tabGroup = rootView.findViewById(R.id.tvTabGroup);
        myLoanContainer = rootView.findViewById(R.id.llMyLoan);
        nextPaymentLayout = rootView.findViewById(R.id.llNextPaymentDate);
        nextRepaymentLabel = rootView.findViewById(R.id.tvNextRepaymentDate);
        nextRepaymentDetail = rootView.findViewById(R.id.tvNextRepaymentDateStatement);
        repayLabel = rootView.findViewById(R.id.tvRepayLabel1);
        btnStatement = rootView.findViewById(R.id.btnStatuement);
        btnCashOut = rootView.findViewById(R.id.btnCashOut);
        btnPay = rootView.findViewById(R.id.btnPay);
        viewStatementGroupButton = rootView.findViewById(R.id.btnViewStatementGroupLoan);
        repaymentSchedule = rootView.findViewById(R.id.repayment_schedule);
        balanceCard = rootView.findViewById(R.id.containt_balance);
        lateLayout = rootView.findViewById(R.id.lay_late);
        delayTimeText = rootView.findViewById(R.id.delay_time);
        paymentDateText = rootView.findViewById(R.id.tv_time);
        holdAccountBalance = rootView.findViewById(R.id.tvHoldAcclount);
        loanNameText = rootView.findViewById(R.id.tvloan_name);
        statusText = rootView.findViewById(R.id.tv_status);
        purposeText = rootView.findViewById(R.id.tv_purpose);
        organizerName = rootView.findViewById(R.id.tv_logo_name);
        repaidText = rootView.findViewById(R.id.tv_repaid);
        outstandingText = rootView.findViewById(R.id.tv_outstanding);
        amountRepaidText = rootView.findViewById(R.id.tvAmountRepaid);
        balanceLabel = rootView.findViewById(R.id.tvBalanceLable);
        loadingView = rootView.findViewById(R.id.ld);
        organizerLogoView = rootView.findViewById(R.id.image_logo);
        riskIcon = rootView.findViewById(R.id.ivimg);
        totalLabel = rootView.findViewById(R.id.tvDueDate);
        totalAmountText = rootView.findViewById(R.id.tvAmountDue);

        memberCount = rootView.findViewById(R.id.tvMember);
        borrowerAvatars = rootView.findViewById(R.id.gci);
        // Draws the statement button's text underlined and anti-aliased.
        btnStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnStatement.getPaint().setAntiAlias(true);
        // A completed loan keeps the balance card but hides the balance and pay button, and opens
        // on the my-loan layout. showMyLoan is set to true so that the first bindStatements call
        // uses my-loan mode.
        if (isCompleted) {
            balanceCard.setVisibility(View.VISIBLE);
            balanceLabel.setVisibility(View.GONE);
            holdAccountBalance.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            myLoanContainer.setVisibility(View.VISIBLE);
            myLoanLayout.setVisibility(View.VISIBLE);
            notMyLoanLayout.setVisibility(View.GONE);
            showMyLoan = true;
        }

        // A defaulted loan hides the pay button and opens on the my-loan layout, but leaves the
        // balance card as it is.
        if (isDefaulted) {
            btnPay.setVisibility(View.GONE);
            myLoanContainer.setVisibility(View.VISIBLE);
            myLoanLayout.setVisibility(View.VISIBLE);
            notMyLoanLayout.setVisibility(View.GONE);
            showMyLoan = true;
        }

        btnLoanInvestors = rootView.findViewById(R.id.btn_loan_investors);
        btnLoanInformation = rootView.findViewById(R.id.btn_loan_information);
        btnBorrowers = rootView.findViewById(R.id.btn_borrowers);
        btnLoanTerm = rootView.findViewById(R.id.btn_loan_term);
        btnLoanTermsConditions = rootView.findViewById(R.id.btn_loan_term_conditions);
        try {
            // isFullyPaid becomes true only when projectModel's statement total outstanding is
            // exactly 0.0. A missing projectModel or statement is ignored and leaves it false. It
            // is passed to RepaymentScheduleFragment as setLoanPending.
            if (projectModel.getStatement().getTotal_outstanding() == 0.0) {
                isFullyPaid = true;
            }
        } catch (Exception ignored) {

        }
        groupLateContainer = rootView.findViewById(R.id.cvGroupLoanLateContainer);
        countdownView = rootView.findViewById(R.id.cdv);
        groupOutstandingText = rootView.findViewById(R.id.tvGroupOutstandingPayment);
        groupHeaderText = rootView.findViewById(R.id.tvGroupLoanHeaderTypeTwo1);
        defaultDateText = rootView.findViewById(R.id.tvDefaultDate);
        // daysLateText is declared further down in the class, just above bindLoanDetail.
        daysLateText = rootView.findViewById(R.id.tvDaysLate);
        dayLateLayout = rootView.findViewById(R.id.llGroupLoanHeaderTypeOne);
        defaultDateLayout = rootView.findViewById(R.id.llGroupLoanHeaderTypeTwo);
        payGroupButton = rootView.findViewById(R.id.btnPayGroup);
        defaultDateDivider = rootView.findViewById(R.id.vDefaultDate);
        dayLateLabel = rootView.findViewById(R.id.tvDaysLateTxt);
        dayLateLabel2 = rootView.findViewById(R.id.tvDaysLateTxt2);
        borrowerLabel = rootView.findViewById(R.id.tvBorrower);
        // The toolbar's back action is backClickListener, inherited from the parent fragment.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(),
                toolbar, backClickListener, this,
                false);
    }

    /**
     * Registers the click handlers. Each one reads the shared fields at click time rather than at
     * registration, so it sees whatever the latest finished request has stored.
     */
    private void bindListeners() {
        // Returning true consumes every touch, so the user cannot drag the repaid bar; only
        // bindLoanDetail moves it.
        repaidSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        btnStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatementFragment statementFragment = new StatementFragment();
                // The statement screen is opened for the first loan borrower entry, the same entry
                // the hold-account request uses.
                statementFragment.setReferenceId(loanDetail.getResult().getLoan_borrower().get(0).getId());
                statementFragment.setNavigator(navigator);
                navigator.pushFragment(statementFragment);
            }
        });


        // Repayment schedule: a loan with more than one borrower opens GroupLoanRepaymentFragment2
        // with a black due date and a grey cycle. A single-borrower loan opens
        // RepaymentScheduleFragment with the closed, pending and overdue flags.
        repaymentSchedule.setOnClickListener(click -> {
            // Does nothing until the loan detail has loaded.
            if (loanDetail == null) {
                return;
            }


            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                try {

                    // Converts the statement due date, read as "yyyy-MM-dd HH:mm:ss", into the
                    // organizer timezone, reformats it as "dd MMM yy" and colors it black.
                    dueDateHtml = wrapFontColor(AppHelper.convertDateFormat(String.valueOf(AppUtils.convertTimezone(projectModel.getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss", timezone)), "yyyy-MM-dd HH:mm:ss", "dd MMM yy"), "#000000");
                    cycleHtml = wrapFontColor(projectModel.getStatement().getStatement_repayment_cycle(), "#B5B4B5");
                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }

                GroupLoanRepaymentFragment2 groupReapaymentFragment = new GroupLoanRepaymentFragment2();
                groupReapaymentFragment.setCallback(navigator);
                groupReapaymentFragment.setLoanDetail(loanDetail);
                groupReapaymentFragment.setCurrency(currency);
                groupReapaymentFragment.setDueTime(cycleHtml);
                groupReapaymentFragment.setDueDate(dueDateHtml);
                navigator.pushFragment(groupReapaymentFragment);

            } else {
                RepaymentScheduleFragment fragment = new RepaymentScheduleFragment();
                fragment.setNavigator(navigator);
                fragment.setLoanDetail(loanDetail);
                fragment.setLoanClosed(isCompleted);
                // isFullyPaid is passed as the pending flag and isDefaulted as the overdue flag.
                fragment.setLoanPending(isFullyPaid);
                fragment.setLoanOverdue(isDefaulted);
                navigator.pushFragment(fragment);
            }
        });
        // Cash-out button: with no e-wallet, or on a defaulted or completed loan, it works as a
        // statement button for the first borrower entry and returns. Otherwise it opens cash-out
        // with the user's own borrower entry and statement.
        btnCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasEwallet || isDefaulted || isCompleted) {


                    StatementFragment statementFragment = new StatementFragment();
                    statementFragment.setNavigator(navigator);
                    statementFragment.setReferenceId(loanDetail.getResult().getLoan_borrower().get(0).getId());
                    navigator.pushFragment(statementFragment);
                    return;
                }

                CashOutRepaymentFragment fragment = new CashOutRepaymentFragment();
                fragment.setListener(navigator);

                StatementBean statementBean = null;
                LoanDetail.LoanDetailResultBean.LoanBorrower myBorrower = null;

                // Finds the user's borrower entry by profile id, then its statement entry by
                // matching loan_borrower_id, ignoring case, and records that statement's
                // total_amount_to_pay in amountToPay. A failure is logged, and the fragment then
                // gets null borrower and statement.
                try {
                    for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                        if (currentUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                            myBorrower = borrower;
                            for (StatementBean statementBorrower : loanDetail.getResult().getStatement().getLoan_borrowers()) {
                                if (statementBorrower.getLoan_borrower_id().equalsIgnoreCase(myBorrower.getId())) {

                                    amountToPay = statementBorrower.getTotal_amount_to_pay();
                                    statementBean = statementBorrower;
                                    break;
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }

                fragment.setLoanDetail(loanDetail);
                fragment.setHoldAccount(holdAccount);
                fragment.setCashOut(true);
                // The amount passed here is repaymentAmount minus paidAmount from bindLoanDetail,
                // not the amountToPay found just above. For example, 1200 minus 450 passes 750.
                fragment.setOutstandingAmount(repaymentAmount - paidAmount);
                fragment.setDueDate(dueDate);
                fragment.setLoanBorrower(myBorrower);
                fragment.setStatement(statementBean);
                navigator.pushFragment(fragment);

            }
        });

        // The group view-statement button behaves the same way as the cash-out button: it shows
        // the statement when there is no e-wallet or the loan is defaulted or completed, and opens
        // cash-out otherwise.
        viewStatementGroupButton.setOnClickListener(view -> {
            if (!hasEwallet || isDefaulted || isCompleted) {

                StatementFragment statementFragment = new StatementFragment();
                statementFragment.setNavigator(navigator);
                statementFragment.setReferenceId(loanDetail.getResult().getLoan_borrower().get(0).getId());
                navigator.pushFragment(statementFragment);
                return;
            }

            CashOutRepaymentFragment fragment = new CashOutRepaymentFragment();
            fragment.setListener(navigator);

            StatementBean statementBean = null;
            LoanDetail.LoanDetailResultBean.LoanBorrower myBorrower = null;

            try {
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    if (currentUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                        myBorrower = borrower;
                        for (StatementBean statementBorrower : loanDetail.getResult().getStatement().getLoan_borrowers()) {
                            if (statementBorrower.getLoan_borrower_id().equalsIgnoreCase(myBorrower.getId())) {

                                amountToPay = statementBorrower.getTotal_amount_to_pay();
                                statementBean = statementBorrower;
                                break;
                            }
                        }
                    }
                }


            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }

            fragment.setLoanDetail(loanDetail);
            fragment.setHoldAccount(holdAccount);
            fragment.setCashOut(true);
            fragment.setOutstandingAmount(repaymentAmount - paidAmount);
            fragment.setDueDate(dueDate);
            fragment.setLoanBorrower(myBorrower);
            fragment.setStatement(statementBean);
            navigator.pushFragment(fragment);
        });
        // Pay button: walks the borrower entries, skips those that are not the signed-in user,
        // acts on the first match and then breaks, so at most one screen is pushed. If the user
        // has no entry, the click does nothing.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    if (!currentUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                        continue;
                    }

                    // A borrower of type 4, or the only borrower of the loan, pays through
                    // cash-out repayment with their own statement entry. Any other borrower goes
                    // to the group repayment screen.
                    if (AppUtils.getBorrowerType(borrower) == 4 || loanDetail.getResult().getLoan_borrower().size() == 1) {

                        CashOutRepaymentFragment fragment = new CashOutRepaymentFragment();
                        fragment.setListener(navigator);


                        StatementBean statementBean = null;

                        try {


                            for (StatementBean statementBorrower : loanDetail.getResult().getStatement().getLoan_borrowers()) {
                                if (statementBorrower.getLoan_borrower_id().equalsIgnoreCase(borrower.getId())) {

                                    amountToPay = statementBorrower.getTotal_amount_to_pay();
                                    statementBean = statementBorrower;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logError(getActivity(), e);
                        }

                        fragment.setLoanDetail(loanDetail);
                        fragment.setHoldAccount(holdAccount);
                        fragment.setOutstandingAmount(amountToPay);
                        fragment.setLoanBorrower(borrower);
                        fragment.setStatement(statementBean);

                        fragment.setDueDate(dueDate);
                        navigator.pushFragment(fragment);

                    } else {
                        try {

                            // Builds a black due date and a grey cycle for the group screen. If
                            // this fails, the previous snippets are kept.
                            dueDateHtml = wrapFontColor(AppHelper.convertDateFormat(String.valueOf(AppUtils.convertTimezone(projectModel.getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss", timezone)), "yyyy-MM-dd HH:mm:ss", "dd MMM yy"), "#000000");
                            cycleHtml = wrapFontColor(projectModel.getStatement().getStatement_repayment_cycle(), "#B5B4B5");
                        } catch (Exception e) {
                            AppUtils.logError(getActivity(), e);
                        }

                        // Amount due on the group screen. It starts at 0.0 and stays 0.0 if the
                        // statement fields cannot be read.
                        double amount2pay = 0.0D;

                        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                            try {
                                // For a group loan, the amount due is the statement total minus
                                // the total paid, and it also replaces groupOutstanding. For
                                // example, 3000 minus 1800 gives 1200.
                                amount2pay = loanDetail.getResult().getStatement().getTotal_amount() - loanDetail.getResult().getStatement().getTotal_paid();
                                groupOutstanding = amount2pay;
                            } catch (Exception e) {
                                AppUtils.logError(getActivity(), e);
                            }
                        } else {
                            // Otherwise the amount due is the total_amount_to_pay of the first
                            // statement whose is_current is "1".
                            for (LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean statement : loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements()) {
                                if (statement.getIs_current().equalsIgnoreCase("1")) {
                                    amount2pay = Double.valueOf(statement.getTotal_amount_to_pay());
                                    break;
                                }
                            }
                        }

                        try {


                            GroupLoanRepaymentFragment fragment = new GroupLoanRepaymentFragment();
                            fragment.setCurrency(currency);
                            fragment.setLoanDetail(loanDetail);
                            fragment.setNavigator(navigator);
                            fragment.setDueDateNote(cycleHtml);
                            fragment.setDueDate(dueDateHtml);
                            // The group screen receives groupOutstanding as outstanding and
                            // amount2pay as total due. After the group branch above, both hold the
                            // same value.
                            fragment.setOutstandingAmount(groupOutstanding);
                            fragment.setHoldAccount(holdAccount);
                            fragment.setTotalDue(amount2pay);
                            // The formatted dueDate field is passed as the remark.
                            fragment.setRemark(dueDate);
                            fragment.setStatement(loanDetail.getResult().getStatement());


                            navigator.pushFragment(fragment);


                        } catch (Exception e) {
                            AppUtils.logError(getActivity(), e);
                        }


                    }
                    // Stops after the signed-in user's entry has been handled.
                    break;

                }
            }
        });

        // The investors, information, borrowers, terms and terms-and-conditions screens each
        // receive the shared loanDetail as it stands at click time.
        btnLoanInvestors.setOnClickListener(click -> {
            LoanInvestorsFragment fragment = new LoanInvestorsFragment();
            fragment.setListener(navigator);
            fragment.setLoanDetail(loanDetail);
            navigator.pushFragment(fragment);
        });

        btnLoanInformation.setOnClickListener(click -> {
            LoanInformationFragment fragment = new LoanInformationFragment();
            fragment.setListener(navigator);
            fragment.setLoanDetail(loanDetail);
            // flagUrl is set by bindLoanDetail from the country part of the loan's currency code.
            // It stays null when no country matches.
            fragment.setCountryFlagUrl(flagUrl);
            fragment.setReadOnly(true);
            navigator.pushFragment(fragment);
        });

        // A loan with more than one borrower opens the group project detail. Otherwise the
        // single-borrower screen opens in servicing mode.
        btnBorrowers.setOnClickListener(click -> {
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                LoanGroupProjectDetailFragment fragment = new LoanGroupProjectDetailFragment();
                fragment.setHost(navigator);
                fragment.setLoanDetail(loanDetail);
                navigator.pushFragment(fragment);
            } else {
                LoanBorrowerFragment fragment = new LoanBorrowerFragment();
                fragment.setNavigator(navigator);
                fragment.setLoanDetail(loanDetail);
                fragment.setServicing(true);
                navigator.pushFragment(fragment);
            }

        });

        btnLoanTerm.setOnClickListener(click -> {
            LoanTermsFragment fragment = new LoanTermsFragment();
            fragment.setLoanListener(navigator);
            fragment.setLoanDetail(loanDetail);
            fragment.setCurrentCurrency(currency);
            // The organizer timezone string from bindLoanDetail is what is passed through
            // setLoanRef.
            fragment.setLoanRef(timezone);
            navigator.pushFragment(fragment);
        });

        btnLoanTermsConditions.setOnClickListener(click -> {
            LoanTermsFragment2 fragment = new LoanTermsFragment2();
            fragment.setListener(navigator);
            fragment.setLoanDetail(loanDetail);
            // Passes the loan id and the organizer's terms-and-conditions URL from the loaded loan
            // detail.
            fragment.setLoanId(loanDetail.getResult().getLoan().getId());
            fragment.setTermsUrl(loanDetail.getResult().getLoan_organizer().getTerms_and_condition_url());
            navigator.pushFragment(fragment);
        });

    }



    /**
     * These setters only store values. The completed and defaulted flags are read in bindViews, so
     * they must be set before the view is created to change the initial layout.
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setDefaulted(boolean defaulted) {
        isDefaulted = defaulted;
    }

    /**
     * Read-only or embedded mode makes bindStatements list every borrower's statement instead of
     * the tabbed my-loan and group views.
     */
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }


    /**
     * Supplies the status text, type, late status name and statement due date and cycle.
     * bindLoanDetail reads getDetailRightSide outside any try block, so a missing projectModel
     * ends the binding there and falls into the loan-detail callback's catch.
     */
    public void setProjectModel(LoanProjectAdapterModel projectModel) {
        this.projectModel = projectModel;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }


    public void setEmbedded(boolean embedded) {
        isEmbedded = embedded;
    }

    /**
     * Days-late text in the group late header, bound in bindViews and filled in by bindLoanDetail.
     */
    private TextView daysLateText;

    /**
     * Fills the screen from loanDetail. It sets the borrower label and group outstanding, picks
     * the header state from the first loan status code, then sets avatars, timezone and next
     * repayment text, currency, name, status, purpose, logo, flag, the repaid bar, tab handlers,
     * due information and single-borrower statements, and finally the risk marker. Most steps have
     * their own try block, so a failure hides only its own part.
     */
    private void bindLoanDetail() {
        // When isAdded() is false nothing here is bound, but LoanDetailCallback still goes on to
        // request the hold account.
        if (!isAdded()) {
            return;
        }

        // Everything except the final risk check needs loanDetail. The risk check runs even when
        // loanDetail is null, and its failure is then logged.
        if (loanDetail != null) {
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                borrowerLabel.setText(getString(R.string.borrowers));
            } else {
                borrowerLabel.setText(getString(R.string.borrower));
            }
            try {
                // groupOutstanding is group_repayment_amount minus paid_amount; for example, 5000
                // minus 3200 gives 1800. A missing or unparsable value is logged and leaves the
                // previous value, which starts at 0.
                Double group_repayment_amount = Double.parseDouble(loanDetail.getResult().getLoan().getGroup_repayment_amount());
                Double paid_amount = Double.parseDouble(loanDetail.getResult().getLoan().getPaid_amount());

                groupOutstanding = group_repayment_amount.doubleValue() - paid_amount.doubleValue();
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }
            try {

                // The group late header applies only to a loan with more than one borrower whose
                // first status code contains "late" or "successful". The other status codes are
                // handled in the else-if chain below.
                if (loanDetail.getResult().getLoan_borrower().size() > 1 && (loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("late") || loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("successful"))) {
                    groupLateContainer.setVisibility(View.VISIBLE);

                    // A late group loan also hides the pay button.
                    if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("late")) {
                        btnPay.setVisibility(View.GONE);
                    }

                    try {

                        // This runs before timezone is read from the organizer further down, and
                        // it uses AppConfig.organizerTimezone instead. Both strings are white. The
                        // block after the avatars overwrites them from projectModel with the
                        // organizer's timezone.
                        dueDateHtml = wrapFontColor(AppHelper.convertDateFormat(String.valueOf(AppUtils.convertTimezone(loanDetail.getResult().getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone)), "yyyy-MM-dd HH:mm:ss", "dd MMM yy"), "#FFFFFF");
                        cycleHtml = wrapFontColor(loanDetail.getResult().getStatement().getStatement_repayment_cycle(), "#FFFFFF");
                    } catch (Exception e) {
                        // If the due date or cycle cannot be built, all three next-repayment views
                        // are hidden.
                        nextRepaymentLabel.setVisibility(View.GONE);
                        nextRepaymentDetail.setVisibility(View.GONE);
                        nextPaymentLayout.setVisibility(View.GONE);
                    }

                    // Computes the days-late and default countdown header from the status's
                    // created_at and expired_date. A parse failure shows "Default Date: N/A" and
                    // the days-late layout.
                    try {
                        defaultDateText.setText("Default Date: " + AppHelper.convertDateFormat(String.valueOf(AppUtils.convertTimezone(loanDetail.getResult().getLoan_status().get(0).getExpired_date().toString(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone)), "yyyy-MM-dd HH:mm:ss", "dd MMM yy"));

                        // created_at and expired_date are parsed by this SimpleDateFormat in the
                        // device's default time zone, with no conversion. The default-date text
                        // above goes through AppUtils.convertTimezone with
                        // AppConfig.organizerTimezone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d = dateFormat.parse(loanDetail.getResult().getLoan_status().get(0).getCreated_at().toString());
                        Calendar created_at = Calendar.getInstance();
                        created_at.setTime(d);

                        d = dateFormat.parse(loanDetail.getResult().getLoan_status().get(0).getExpired_date().toString());

                        Calendar defaulting_date = Calendar.getInstance();
                        defaulting_date.setTime(d);


                        Calendar now = Calendar.getInstance();

                        // Nothing is shown when created_at is still in the future; the layouts
                        // keep their previous state.
                        if (now.after(created_at)) {
                            long diff = now.getTimeInMillis() - created_at.getTimeInMillis();
                            long diffDefaultingDays = defaulting_date.getTimeInMillis() - created_at.getTimeInMillis();
                            // Whole days come from dividing milliseconds by 86,400,000, which
                            // truncates. For example, 3.5 days since created_at gives 3 days late,
                            // and an expired_date 10 days after created_at gives daysDefaulting
                            // 10.
                            long diffDays = diff / (24 * 60 * 60 * 1000);
                            int daysLate = (int) diffDays;
                            long diffDefaultingDaysFinal = diffDefaultingDays / (24 * 60 * 60 * 1000);
                            int daysDefaulting = (int) diffDefaultingDaysFinal;

                            if (daysLate >= 0) {
                                // A lateness of less than a full day is shown as 1 day late.
                                if (daysLate == 0) daysLate = 1;

                                daysLateText.setText(daysLate + " Days Late");
                                dayLateLayout.setVisibility(View.VISIBLE);
                                defaultDateLayout.setVisibility(View.GONE);

                                // When the default window, from creation to expiry, is 14 days or
                                // fewer, the countdown header replaces the days-late layout.
                                if (daysDefaulting <= 14) {
                                    // Whole days left from now until the defaulting date.
                                    // Continuing the example, 10 minus 3.5 leaves 6.5, which
                                    // truncates to 6, and that number is what goes into the
                                    // header. %S upper-cases the argument, which leaves a digit
                                    // string as it is.
                                    int daysDefaulting1 = (int) ((defaulting_date.getTimeInMillis() - now.getTimeInMillis()) / (24 * 60 * 60 * 1000));
                                    groupHeaderText.setText(String.format("Repayment is %S days late\nLoan defaulting in", String.valueOf(daysDefaulting1)));
                                    countdownView.start(defaulting_date.getTimeInMillis());
                                    dayLateLayout.setVisibility(View.GONE);
                                    defaultDateLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                defaultDateText.setVisibility(View.GONE);
                                defaultDateDivider.setVisibility(View.GONE);
                                dayLateLayout.setVisibility(View.GONE);
                                defaultDateLayout.setVisibility(View.GONE);
                            }


                        }

                    } catch (Exception e) {
                        defaultDateText.setText("Default Date: N/A");
                        dayLateLayout.setVisibility(View.VISIBLE);
                        defaultDateLayout.setVisibility(View.GONE);
                    }

                    // Picks the currency for the group outstanding amount. A loan code that
                    // contains a hyphen is matched whole against each entry's code; a code without
                    // one is matched against the entry's currency code. The first match wins.
                    try {
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result bean : countryCurrencies.getResult()) {
                            if (loanDetail.getResult().getLoan().getCountry_currency_code().contains("-")) {
                                if (bean.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan().getCountry_currency_code())) {
                                    currency = bean;
                                    break;
                                }
                            } else if (bean.getCurrencyCode().equalsIgnoreCase(loanDetail.getResult().getLoan().getCountry_currency_code())) {
                                currency = bean;
                                break;
                            }
                        }
                        // Any failure here, including no matching currency being found, shows
                        // "N/A" as the group outstanding amount.
                        groupOutstandingText.setText(AppUtils.formatCurrency(currency, loanDetail.getResult().getStatement().getTotal_outstanding()));
                    } catch (Exception e) {
                        groupOutstandingText.setText("N/A");
                    }
                    // A successful loan ends up with the whole late container and all its day and
                    // date parts hidden, even though it was made visible above.
                    if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("successful")) {
                        dayLateLabel.setVisibility(View.GONE);
                        daysLateText.setVisibility(View.GONE);
                        dayLateLabel2.setVisibility(View.GONE);
                        defaultDateLayout.setVisibility(View.GONE);
                        defaultDateText.setVisibility(View.GONE);
                        defaultDateDivider.setVisibility(View.GONE);
                        groupLateContainer.setVisibility(View.GONE);
                    }


                } else if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("complete")) {
                    viewStatementGroupButton.setVisibility(View.VISIBLE);
                    balanceCard.setVisibility(View.GONE);
                    defaultDateText.setText("Default Date: N/A");
                    dayLateLayout.setVisibility(View.GONE);
                    defaultDateLayout.setVisibility(View.GONE);

                    groupLateContainer.setVisibility(View.GONE);
                } else if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("defaulted")) {
                    viewStatementGroupButton.setVisibility(View.VISIBLE);
                    holdAccountBalance.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                    btnCashOut.setVisibility(View.GONE);
                    defaultDateText.setText("Default Date: N/A");
                    dayLateLayout.setVisibility(View.GONE);
                    defaultDateLayout.setVisibility(View.GONE);

                    groupLateContainer.setVisibility(View.GONE);
                } else {
                    defaultDateText.setText("Default Date: N/A");
                    dayLateLayout.setVisibility(View.GONE);
                    defaultDateLayout.setVisibility(View.GONE);

                    groupLateContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure in the status block hides the next-repayment rows and the late
                // container and shows "Default Date: N/A".
                nextRepaymentLabel.setVisibility(View.GONE);
                nextRepaymentDetail.setVisibility(View.GONE);
                nextPaymentLayout.setVisibility(View.GONE);

                defaultDateText.setText("Default Date: N/A");
                dayLateLayout.setVisibility(View.GONE);
                defaultDateLayout.setVisibility(View.GONE);

                groupLateContainer.setVisibility(View.GONE);
            }
            // Formatted next due date for the payment date line. It stays null if the group or
            // current statement cannot be read.
            String nextDueDate = null;
            try {
                // Clears the avatar borders and the member count before filling them.
                this.borrowerAvatars.setBorderColors(getActivity(), android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
                memberCount.setText("");
                // Each avatar URL is the original-size image of the first borrower of type 0, 1 or
                // 2. A borrower without an image is logged and skipped, and the URL stays null if
                // no borrower of that type has one.
                String avatar1 = null;

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerType(borrower) == 0) {
                            avatar1 = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }

                String avatar2 = null;

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerType(borrower) == 1) {
                            avatar2 = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }

                String avatar3 = null;

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerType(borrower) == 2) {
                            avatar3 = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }

                // The number of images follows the borrower count. For example, two borrowers show
                // the type-1 and type-0 avatars with "2 members", and three or more show types 1,
                // 2 and 0. An empty list shows the placeholder and no count.
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {
                    memberCount.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    this.borrowerAvatars.showOneImage(getActivity(), avatar1);
                } else if (loanDetail.getResult().getLoan_borrower().size() == 2) {
                    memberCount.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    this.borrowerAvatars.showTwoImages(getActivity(), avatar2, avatar1);
                } else if (loanDetail.getResult().getLoan_borrower().size() >= 3) {
                    memberCount.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    this.borrowerAvatars.showThreeImages(getActivity(), avatar2, avatar3, avatar1);
                } else {
                    this.borrowerAvatars.showPlaceholder(getActivity(), R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);

            }


            // Read outside any try block, so a missing organizer ends the binding here and falls
            // into the loan-detail callback's catch.
            timezone = loanDetail.getResult().getLoan_organizer().getTimezone();

            try {

                dueDateHtml = wrapFontColor(AppHelper.convertDateFormat(String.valueOf(AppUtils.convertTimezone(projectModel.getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss", timezone)), "yyyy-MM-dd HH:mm:ss", "dd MMM yy"), "#FFFFFF");
                cycleHtml = wrapFontColor(projectModel.getStatement().getStatement_repayment_cycle(), "#FFFFFF");
                // The next repayment line reads the white date followed by the cycle in brackets.
                // If either fails, all three next-repayment views are hidden.
                nextRepaymentDetail.setText(Html.fromHtml(dueDateHtml + " (" + cycleHtml + ")"));
            } catch (Exception e) {
                nextRepaymentLabel.setVisibility(View.GONE);
                nextRepaymentDetail.setVisibility(View.GONE);
                nextPaymentLayout.setVisibility(View.GONE);
            }
            // Second currency lookup. The organizer's code is matched against each entry's code,
            // and a match replaces the pick made in the group block. With no match, the earlier
            // pick stays.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result bean : countryCurrencies.getResult()) {
                if (bean.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan_organizer().getCountry_currency_code())) {
                    currency = bean;
                    break;
                }
            }
            LoanBean loanBean = loanDetail.getResult().getLoan();
            // The loan's currency code must contain a hyphen; without one, indexing [1] throws and
            // the rest of the binding is abandoned.
            String cc = loanBean.getCountry_currency_code().split("-")[1];
            loanNameText.setText(loanBean.getLoan_alias());

            // Capitalizes only the first letter of the status text, so "late" becomes "Late". An
            // empty string throws here.
            statusText.setText(projectModel.getDetailRightSide().substring(0, 1).toUpperCase() + projectModel.getDetailRightSide().substring(1));
            purposeText.setText(loanBean.getLoan_sector());

            // The organizer name is prefixed with the localized "by" string. A missing logo URL is
            // ignored below.
            organizerName.setText(getResources().getString(R.string.by) + " " + loanDetail.getResult().getLoan_organizer().getAlias());
            try {

                ImageUtils.loadImage(getActivity(),
                        loanDetail.getResult().getLoan_organizer().getCorporate_info().getProfile_image_url().getUrl().getM(), organizerLogoView);
            } catch (Exception ignored) {

            }
            // The flag is the small image of the first stored country whose code equals the part
            // before the hyphen, ignoring case. flagUrl stays null if there is no match or no
            // image.
            List<com.obnomex.slide.userapp.model.countrylist.Result> countries = AppPreferences.getInstance(getActivity()).getCountryList().getResult();
            String country = loanBean.getCountry_currency_code().split("-")[0];
            for (com.obnomex.slide.userapp.model.countrylist.Result bean : countries) {

                if (bean.getCode().equalsIgnoreCase(country)) {
                    try {
                        flagUrl = bean.getFlagImageUrl().getUrl().getS();
                    } catch (Exception ignored) {

                    }

                    break;
                }
            }

            repaymentAmount = Double.valueOf(loanDetail.getResult().getLoan().getRepayment_amount());
            paidAmount = Double.valueOf(loanDetail.getResult().getLoan().getPaid_amount());


            // The bar takes int values, so fractions are dropped; for example, 1200.75 becomes a
            // maximum of 1200.
            repaidSeekBar.setMax((int) repaymentAmount);
            repaidSeekBar.setProgress((int) paidAmount);

            repaidText.setText(AppUtils.formatCurrency(currency, paidAmount));
            outstandingText.setText(AppUtils.formatCurrency(currency, repaymentAmount - paidAmount));

            try {
                // The my-loan bar is set to full, 100 of 100, whatever has been paid.
                myLoanProgress.setMax(100);
                myLoanProgress.setProgress(100);
                repaidMyLoanText.setText(AppUtils.formatCurrency(currency, paidAmount));


                // The tab handlers are attached only after data has loaded. The my-loan tab shows
                // the loan's paid amount, the group tab shows the statement's total paid, and each
                // re-binds the statements in its mode.
                if (tabMyLoan != null) {
                    tabMyLoan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                isMyLoanTab = true;
                                tabMyLoan.setBackgroundResource(R.drawable.tab_rounded_left_focused);
                                tabGroup.setBackgroundResource(R.drawable.tab_rounded_right_not_focused);
                                repaidText.setText(AppUtils.formatCurrency(currency, Double.valueOf(loanDetail.getResult().getLoan().getPaid_amount())));
                                showMyLoan = true;
                                bindStatements(true);
                            } catch (Exception e) {
                                AppUtils.logError(getActivity(), e);

                            }

                        }
                    });
                }
                if (tabGroup != null) {
                    tabGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                isMyLoanTab = false;
                                tabMyLoan.setBackgroundResource(R.drawable.tab_rounded_left_not_focused);
                                tabGroup.setBackgroundResource(R.drawable.tab_rounded_right_focused);
                                repaidText.setText(AppUtils.formatCurrency(currency, Double.valueOf(loanDetail.getResult().getStatement().getTotal_paid())));
                                showMyLoan = false;
                                bindStatements(false);
                            } catch (Exception e) {
                                AppUtils.logError(getActivity(), e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }

            // Sets the late or next-due line and amountToPay. A failure anywhere in this block is
            // logged and leaves the rest of it unbound.
            try {
                // A project type of 3 shows the late layout with the project's late status name
                // instead of a payment date. amountToPay is then the group total outstanding, or
                // the current statement's amount to pay for a single borrower.
                if (projectModel.getType() == 3) {
                    lateLayout.setVisibility(View.VISIBLE);
                    paymentDateText.setVisibility(View.GONE);
                    delayTimeText.setText(projectModel.getLateStatusName());

                    if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                        amountToPay = loanDetail.getResult().getStatement().getTotal_outstanding();
                    } else {
                        for (LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean statement : loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements()) {
                            if (statement.getIs_current().equalsIgnoreCase("1")) {
                                amountToPay = Double.valueOf(statement.getTotal_amount_to_pay());
                                break;
                            }
                        }


                    }

                } else if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                    try {
                        nextDueDate = loanDetail.getResult().getStatement().getDue_date();

                        nextDueDate = AppHelper.reformatDate(AppHelper.dateToString(AppUtils.parseDate(nextDueDate, "yyyy-MM-dd HH:mm:ss"),
                                "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
                        dueDate = nextDueDate;
                        amountToPay = loanDetail.getResult().getStatement().getTotal_outstanding();
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }

                    try {
                        paymentDateText.setVisibility(View.VISIBLE);
                        // A status description that contains the localized "successful" word shows
                        // "next repayment" and the date. Other known English descriptions are
                        // swapped for localized labels, and unknown ones are shown as they are. If
                        // reformatting failed, nextDueDate still holds the raw value.
                        if (loanDetail.getResult().getLoan_status().get(0).getDescription().contains(getString(R.string.successful))) {
                            paymentDateText.setText(getString(R.string.next_repayment) + " " + nextDueDate);
                        } else { //past date from event such as disbursing on, defaulted on, completed on, fundraising ended etc
                            String type = loanDetail.getResult().getLoan_status().get(0).getDescription();
                            if ("disbursing on".equalsIgnoreCase(type))
                                type = getString(R.string.disbursing_on);
                            else if ("Completed on".equalsIgnoreCase(type))
                                type = getString(R.string.completed_on);
                            else if ("Defaulted on".equalsIgnoreCase(type))
                                type = getString(R.string.default_on);
                            else if ("Fundraise started on".equalsIgnoreCase(type))
                                type = getString(R.string.fundraising_start_on);
                            else if ("Late Since on".equalsIgnoreCase(type))
                                type = getString(R.string.late_since_on);
                            else if ("Fundraise closed on".equalsIgnoreCase(type))
                                type = getString(R.string.fundraising_close_on);
                            else if ("Current on".equalsIgnoreCase(type))
                                type = getString(R.string.current_on);
                            else if ("Successful on".equalsIgnoreCase(type))
                                type = getString(R.string.successful_on);

                            paymentDateText.setText(type + " " + nextDueDate);
                        }

                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                } else {
                    // For a single borrower, the due line comes from the first statement marked
                    // current with is_current "1". With no current statement, no date text is set.
                    LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean currentStatement = null;
                    for (LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean statement : loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements()) {
                        if (statement.getIs_current().equalsIgnoreCase("1")) {
                            currentStatement = statement;
                            break;
                        }
                    }

                    if (currentStatement != null) {
                        try {
                            nextDueDate = currentStatement.getDue_date();

                            nextDueDate = AppHelper.reformatDate(AppHelper.dateToString(AppUtils.parseDate(nextDueDate, "yyyy-MM-dd HH:mm:ss"),
                                    "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
                            dueDate = nextDueDate;
                            amountToPay = Double.valueOf(currentStatement.getTotal_amount_to_pay());
                        } catch (Exception e) {
                            AppUtils.logError(getActivity(), e);
                        }

                        paymentDateText.setVisibility(View.VISIBLE);

                        if (loanDetail.getResult().getLoan_status().get(0).getDescription().contains(getString(R.string.successful))) {
                            paymentDateText.setText(getString(R.string.next_repayment) + " " + nextDueDate);
                        } else { //past date from event such as disbursing on, defaulted on, completed on, fundraising ended etc
                            String type = loanDetail.getResult().getLoan_status().get(0).getDescription();
                            if ("disbursing on".equalsIgnoreCase(type))
                                type = getString(R.string.disbursing_on);
                            else if ("Completed on".equalsIgnoreCase(type))
                                type = getString(R.string.completed_on);
                            else if ("Defaulted on".equalsIgnoreCase(type))
                                type = getString(R.string.default_on);
                            else if ("Fundraise started on".equalsIgnoreCase(type))
                                type = getString(R.string.fundraising_start_on);
                            else if ("Late Since on".equalsIgnoreCase(type))
                                type = getString(R.string.late_since_on);
                            else if ("Fundraise closed on".equalsIgnoreCase(type))
                                type = getString(R.string.fundraising_close_on);
                            else if ("Current on".equalsIgnoreCase(type))
                                type = getString(R.string.current_on);
                            else if ("Successful on".equalsIgnoreCase(type))
                                type = getString(R.string.successful_on);
                            paymentDateText.setText(type + " " + nextDueDate);
                        }
                    }
                }
                // A single borrower's statements are listed directly here. Group loans are listed
                // later by bindStatements after the repayment responses arrive.
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {

                    statements = loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements();
                    amountRepaidText.setText(AppUtils.formatCurrency(currency, loanDetail.getResult().getLoan_borrower().get(0).getTotal_paid()));
                    LoanStatementAdapter2 loadAdapter = new LoanStatementAdapter2(getActivity(), statements,
                            loanDetail.getResult().getLoan_borrower().get(0).getTotal_paid(), currency);
                    loadAdapter.setStatusFilter(loanDetail.getResult().getLoan_status().get(0).getStatus_code());
                    // Fewer than 7 statements go in the expanded list. Otherwise the scrolling
                    // list is shown, and its layout listener scrolls to the first current
                    // statement after every layout pass.
                    if (statements.size() < 7)
                        statementListExpanded.setAdapter(loadAdapter);
                    else {
                        statementListExpanded.setVisibility(View.GONE);
                        statementList.setVisibility(View.VISIBLE);
                        statementList.setAdapter(loadAdapter);

                        statementList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                for (int i = 0; i < statements.size(); i++) {
                                    if ("1".equalsIgnoreCase(statements.get(i).getIs_current())) {
                                        statementList.smoothScrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }
        }


        // Runs even when loanDetail is null, in which case the exception is logged. A status that
        // contains "Risk" (case matters) shows the warning icon and red text and makes the payment
        // date invisible while keeping its space.
        try {
            if (loanDetail.getResult().getLoan_status().get(0).getStatus().contains("Risk")) {
                riskIcon.setVisibility(View.VISIBLE);
                riskIcon.setImageResource(R.drawable.icn_warning_small);
                delayTimeText.setText(getString(R.string.risk_of_defaulting));
                delayTimeText.setTextColor(Color.parseColor("#E36776"));
                delayTimeText.setVisibility(View.VISIBLE);
                paymentDateText.setVisibility(View.INVISIBLE);
                lateLayout.setVisibility(View.VISIBLE);
            } else {
                riskIcon.setVisibility(View.GONE);
                delayTimeText.setVisibility(View.GONE);
                paymentDateText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

    }

    /**
     * Binds the holding account, which is requested only after bindLoanDetail has chosen the
     * currency. Only the first account in the result is used.
     */
    private void bindHoldAccount() {
        if (holdAccount != null) {
            HoldAccount.ResultBean holdAccountResultBean = holdAccount.getResult().get(0);
            holdAccountBalance.setText(AppUtils.formatCurrency(currency, holdAccountResultBean.getBalance()));

            // hasEwallet is set when any config's module code equals "EWL", ignoring case;
            // compareToIgnoreCase returning 0 means the two are equal.
            for (HoldAccountConfig holdAccountConfig : holdAccountResultBean.getHolding_account_config()) {
                if (holdAccountConfig.getModule_code().compareToIgnoreCase("EWL") == 0) {
                    hasEwallet = true;
                    break;
                }
            }
            // With an e-wallet on an active loan, the button reads "cash out" and the statement
            // button is shown. Otherwise, the defaulted and completed flags restyle the status.
            if (hasEwallet && !isDefaulted && !isCompleted) {
                btnCashOut.setText(getString(R.string.cash_out));
                btnStatement.setVisibility(View.VISIBLE);
            } else {
                if (isDefaulted) {

                    statusText.setBackgroundColor(Color.RED);
                    balanceLabel.setText(getString(R.string.defaulted));
                    LoanBean loan = loanDetail.getResult().getLoan();
                    // On a defaulted loan the balance shown is repayment minus paid minus deposit
                    // offset; for example, 1200 minus 450 minus 100 shows 650.
                    holdAccountBalance.setText(AppUtils.formatCurrency(currency, Double.valueOf(loan.getRepayment_amount()) - Double.valueOf(loan.getPaid_amount()) - Double.valueOf(loan.getDeposit_offset())));


                } else if (isCompleted) {
                    statusText.setBackgroundColor(Color.LTGRAY);
                }


            }

            // Uses the status code, whatever the defaulted flag says: a "defaulted" code greys the
            // balance, hides cash-out and shows the view-statement button.
            if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("defaulted")) {
                viewStatementGroupButton.setVisibility(View.VISIBLE);
                holdAccountBalance.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                btnCashOut.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Parses the holding account response. When checkResponse rejects it, the loading view is
     * hidden and nothing else happens. Any status code other than 15008 counts as a failure. On
     * success it binds the account and starts the repayment overview request.
     */
    private class HoldAccountCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // The error message is read before parsing so the catch block can show it. It stays
            // null if reading it throws.
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);

                if (!AppUtils.checkResponse(response, getActivity(), LoanDetailFragment2.this)) {
                    loadingView.hideLoading();
                    return;
                }

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                        .create();

                holdAccount = gson.fromJson(response.body, HoldAccount.class);

                if (holdAccount
                        .getStatus_code() != 15008) {
                    throw new Exception(message);
                }
                bindHoldAccount();
                dispatchRequest(REQUEST_REPAY_OVERVIEW);

            } catch (Exception e) {
                // Returns when the fragment is no longer attached to an activity, before any view
                // is touched.
                if (getActivity() == null) return;
                if (!AppHelper.isEmpty(message)) {
                    loadingView.showLoading();
                    // With a message, an error is shown on the loading view, and its start-loading
                    // listener sends the hold-account request again. Without a message, the
                    // loading view is just hidden and the chain stops.
                    loadingView.setOnStartLoadingListener(
                            new LoadingCompound.OnStartLoadingListener() {
                                @Override
                                public void onStartLoading() {
                                    dispatchRequest(REQUEST_HOLD_ACCOUNT);
                                }
                            });
                    loadingView.showError("", message);

                } else {
                    loadingView.hideLoading();
                }

            }
        }

        /**
         * Shows the loading view when the request starts.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

    }


    /**
     * Parses the loan detail response. Any status code other than 16002 counts as a failure. On
     * success it binds the screen and then requests the hold account; a failure with a message
     * offers the same retry that sends the loan-detail request again.
     */
    private class LoanDetailCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String message = null;
            try {
                // The loading view is hidden first; the error path shows it again when a retry is
                // offered.
                loadingView.hideLoading();
                message = AppUtils.getErrorMessage(getActivity(), response);

                if (!AppUtils.checkResponse(response, getActivity(), LoanDetailFragment2.this)) {
                    return;
                }

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                        .create();

                // loanDetail is replaced before the status check, so even a failed response is
                // left in the field for handlers to read.
                loanDetail = gson.fromJson(response.body, LoanDetail.class);

                if (loanDetail
                        .getStatus_code() != 16002) {
                    throw new Exception(message);
                }
                bindLoanDetail();

                dispatchRequest(REQUEST_HOLD_ACCOUNT);

            } catch (Exception e) {
                if (getActivity() == null) return;
                if (!AppHelper.isEmpty(message)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(
                            new LoadingCompound.OnStartLoadingListener() {
                                @Override
                                public void onStartLoading() {
                                    dispatchRequest(REQUEST_LOAN_DETAIL);
                                }
                            });
                    loadingView.showError("", message);

                } else {
                    loadingView.hideLoading();
                }

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

    }

    /**
     * Fills the statement lists in one of three modes. The my-loan tab uses repayDetail, the group
     * tab uses repayOverview, and read-only or embedded mode uses the loan statement's borrower
     * entries. It is called by both repayment callbacks and both tab handlers, and any failure is
     * logged with the lists left as they were.
     */
    public void bindStatements(boolean isMyLoan) {

        try {
            if (!isReadOnly && !isEmbedded) {
                if (isMyLoan) {
                    // My-loan mode needs repayDetail, which only the repay-detail response sets,
                    // and that response arrives after the overview one. Until then the call ends
                    // in the catch.
                    parentScrollView.setGetListViewPos(statementList);

                    repayLabel.setText(getString(R.string.payment_due_date));
                    int pos = 0;

                    // pos is the index of the signed-in user's borrower entry. It is used to index
                    // the statement's borrower list, which therefore must be in the same order. If
                    // the user is not found, pos equals the list size and get throws into the
                    // catch.
                    for (LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower : loanDetail.getResult().getLoan_borrower()) {
                        if (currentUser.getResult().getUser().getId().equalsIgnoreCase(loanBorrower.getBorrower().getBorrower_user_profile_id())) {
                            break;
                        }

                        pos++;
                    }

                    StatementBean myBorrowerStatement = loanDetail.getResult().getStatement().getLoan_borrowers().get(pos);

                    // The repaid amount comes from the repayment detail response, while the
                    // adapter's paid total comes from the user's loan statement entry.
                    amountRepaidText.setText(AppUtils.formatCurrency(currency, repayDetail.getResult().getTotalPaid()));
                    statementAdapter = new LoanStatementAdapter2(getActivity(), repayDetail.getResult().getLoanStatements(),
                            String.valueOf(myBorrowerStatement.getTotal_paid()), currency, true);

                    statementAdapter.setStatusFilter(loanDetail.getResult().getLoan_status().get(0).getStatus_code());
                    borrowerListExpanded.setVisibility(View.GONE);
                    borrowerList.setVisibility(View.GONE);
                    // Fewer than 7 rows use the expanded list; 7 or more use the scrolling list,
                    // whose listener scrolls to the first current statement.
                    if (repayDetail.getResult().getLoanStatements().size() < 7) {
                        statementListExpanded.setAdapter(statementAdapter);
                        borrowerListExpanded.setVisibility(View.GONE);
                        statementListExpanded.setVisibility(View.VISIBLE);
                        statementList.setVisibility(View.GONE);
                    } else {
                        statementListExpanded.setVisibility(View.GONE);
                        statementList.setVisibility(View.VISIBLE);
                        borrowerList.setVisibility(View.GONE);

                        statementList.setAdapter(statementAdapter);
                        // The previous scroll listener is removed first so that repeated tab
                        // switches do not pile up listeners.
                        if (statementScrollListener != null) {
                            statementList.removeOnLayoutChangeListener(statementScrollListener);
                        }
                        statementScrollListener = new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                for (int i = 0; i < repayDetail.getResult().getLoanStatements().size(); i++) {
                                    if ("1".equalsIgnoreCase(repayDetail.getResult().getLoanStatements().get(i).getIsCurrent())) {
                                        statementList.smoothScrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        };
                        statementList.addOnLayoutChangeListener(statementScrollListener);
                    }


                    statementAdapter.notifyDataSetChanged();
                } else {
                    // Group tab: registers the borrower list with the scroll view and labels the
                    // column with the literal "Borrower".
                    parentScrollView.setGetListViewPos(borrowerList);
                    repayLabel.setText("Borrower");

                    ArrayList<StatementBean> borrowerDetails = (ArrayList<StatementBean>) loanDetail.getResult().getStatement().getLoan_borrowers();
                    ArrayList<StatementBean> newBorrowerDetails = new ArrayList<>();
                    ArrayList<StatementBean> borrowerDetailsTemp = new ArrayList<>(borrowerDetails);
                    int index = 0;

                    try {
                        LoanDetail.LoanDetailResultBean.LoanBorrower myBorrower = null;
                        for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                            if (currentUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {

                                myBorrower = borrower;
                                break;
                            }
                        }

                        for (StatementBean bean : borrowerDetailsTemp) {
                            if (myBorrower.getId().equalsIgnoreCase(bean.getLoan_borrower_id())) {
                                break;
                            }

                            index++;
                        }
                        newBorrowerDetails.add(borrowerDetailsTemp.get(index));
                        borrowerDetailsTemp.remove(index);

                        for (StatementBean bean : borrowerDetailsTemp) {
                            newBorrowerDetails.add(bean);
                        }
                    } catch (Exception e) {
                        borrowerDetails = (ArrayList<StatementBean>) loanDetail.getResult().getStatement().getLoan_borrowers();
                    }


                    totalLabel.setText(getString(R.string.total_));
                    totalAmountText.setText(AppUtils.formatCurrency(currency, loanDetail.getResult().getStatement().getTotal_amount()));

                    loanDetail.getResult().getStatement().getTotal_amount();
                    loanDetail.getResult().getStatement().getTotal_paid();

                    amountRepaidText.setText(AppUtils.formatCurrency(currency, repayOverview.getResult().getLoan().getPaidAmount()));

                    // The group adapter is built from the loan borrowers and the repayment
                    // overview, with the overview's paid amount as the total. The current row is
                    // not highlighted.
                    statementAdapter = new LoanStatementAdapter2(getActivity(), loanDetail.getResult().getLoan_borrower(), repayOverview,
                            String.valueOf(repayOverview.getResult().getLoan().getPaidAmount()), currency, true, false);

                    statementAdapter.setStatusFilter(loanDetail.getResult().getLoan_status().get(0).getStatus_code());
                    statementAdapter.setHighlightCurrent(false);
                    statementListExpanded.setVisibility(View.GONE);
                    statementList.setVisibility(View.GONE);
                    // The row threshold counts the overview's statements; 7 or more move the list
                    // into the scrolling borrower list, which scrolls to the first current one on
                    // layout.
                    if (repayOverview.getResult().getStatements().size() < 7) {
                        borrowerListExpanded.setAdapter(statementAdapter);
                        borrowerListExpanded.setVisibility(View.VISIBLE);
                    } else {
                        borrowerListExpanded.setVisibility(View.GONE);
                        statementList.setVisibility(View.GONE);

                        borrowerList.setVisibility(View.VISIBLE);

                        borrowerList.setAdapter(statementAdapter);
                        borrowerList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                for (int i = 0; i < repayOverview.getResult().getStatements().size(); i++) {
                                    if ("1".equalsIgnoreCase(repayOverview.getResult().getStatements().get(i).getIsCurrent())) {
                                        borrowerList.smoothScrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        });
                    }


                    statementAdapter.notifyDataSetChanged();
                }
            } else {
                // Read-only or embedded mode: lists each borrower's statement entry from the loan
                // detail, with the signed-in user's entry first.
                parentScrollView.setGetListViewPos(borrowerList);
                ArrayList<StatementBean> borrowerDetails = (ArrayList<StatementBean>) loanDetail.getResult().getStatement().getLoan_borrowers();
                ArrayList<StatementBean> newBorrowerDetails = new ArrayList<>();
                // Copies the list so that removing the user's entry does not change the list
                // inside loanDetail.
                ArrayList<StatementBean> borrowerDetailsTemp = new ArrayList<>(borrowerDetails);
                int index = 0;

                try {
                    LoanDetail.LoanDetailResultBean.LoanBorrower myBorrower = null;
                    for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                        if (currentUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {

                            myBorrower = borrower;
                            break;
                        }
                    }

                    // Counts entries up to the one whose loan_borrower_id matches the user's
                    // entry, then moves that entry to the front and keeps the others in their
                    // order. For example, A, B, C with the user B becomes B, A, C.
                    for (StatementBean bean : borrowerDetailsTemp) {
                        if (myBorrower.getId().equalsIgnoreCase(bean.getLoan_borrower_id())) {
                            break;
                        }

                        index++;
                    }
                    newBorrowerDetails.add(borrowerDetailsTemp.get(index));
                    borrowerDetailsTemp.remove(index);

                    for (StatementBean bean : borrowerDetailsTemp) {
                        newBorrowerDetails.add(bean);
                    }
                } catch (Exception e) {
                    // If the user has no borrower entry, or anything else fails, the unreordered
                    // list from the loan detail is used instead.
                    newBorrowerDetails = (ArrayList<StatementBean>) loanDetail.getResult().getStatement().getLoan_borrowers();
                }

                totalLabel.setText(getString(R.string.total_));
                totalAmountText.setText(AppUtils.formatCurrency(currency, loanDetail.getResult().getStatement().getTotal_amount()));

                loanDetail.getResult().getStatement().getTotal_amount();
                loanDetail.getResult().getStatement().getTotal_paid();

                amountRepaidText.setText(AppUtils.formatCurrency(currency, loanDetail.getResult().getStatement().getTotal_paid()));

                statementAdapter = new LoanStatementAdapter2(getActivity(), newBorrowerDetails, String.valueOf(loanDetail.getResult().getStatement().getTotal_paid()), currency, true);
                // Tells the adapter its rows are statement borrower entries, shown without
                // highlighting a current row.
                statementAdapter.setUseResultBeans(true);
                statementAdapter.setStatusFilter(loanDetail.getResult().getLoan_status().get(0).getStatus_code());
                statementAdapter.setHighlightCurrent(false);
                statementListExpanded.setVisibility(View.GONE);
                statementList.setVisibility(View.GONE);
                // The same 7-row threshold as the other modes decides between the expanded
                // borrower list and the scrolling one; no scroll listener is attached in this
                // mode.
                if (newBorrowerDetails.size() < 7) {
                    borrowerListExpanded.setAdapter(statementAdapter);
                    borrowerListExpanded.setVisibility(View.VISIBLE);
                } else {
                    borrowerListExpanded.setVisibility(View.GONE);
                    statementList.setVisibility(View.GONE);

                    borrowerList.setVisibility(View.VISIBLE);

                    borrowerList.setAdapter(statementAdapter);

                }

                statementAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }

    /**
     * Parses the repayment schedule overview. Any status code other than 16163 counts as a
     * failure, and failure only hides the loading view, with no retry. On success it binds the
     * statements in the current tab's mode and then requests the user's repayment detail.
     */
    private class RepayOverviewCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // The loading view is hidden before the response is checked; the next request shows it
            // again when it starts.
            loadingView.hideLoading();
            try {

                if (!AppUtils.checkResponse(response, getActivity(), LoanDetailFragment2.this)) {
                    return;
                }

                String message = AppUtils.getErrorMessage(getActivity(), response);

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                        .create();

                repayOverview = gson.fromJson(response.body, GroupLoanRepayOverview.class);

                if (repayOverview.getStatusCode() != 16163) {
                    throw new Exception(message);
                }
                bindStatements(showMyLoan);
                // The detail request is keyed by the user's own borrower entry, which
                // dispatchRequest looks up again from loanDetail.
                dispatchRequest(REQUEST_REPAY_DETAIL);
            } catch (Exception e) {
                loadingView.hideLoading();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Parses the user's repayment detail, with the same success code, 16163, as the overview. It
     * binds the statements again now that both responses are present, then shows the scroll view
     * in place of the loading view.
     */
    private class RepayDetailCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {

                if (!AppUtils.checkResponse(response, getActivity(), LoanDetailFragment2.this)) {
                    return;
                }

                String message = AppUtils.getErrorMessage(getActivity(), response);

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                        .create();

                repayDetail = gson.fromJson(response.body, GroupLoanRepayDetail.class);

                if (repayDetail.getStatusCode() != 16163) {
                    throw new Exception(message);
                }
                bindStatements(showMyLoan);
                // This is the last step of the loading chain; the scroll view is revealed only
                // once the repayment detail response has been bound.
                AppUtils.showContent(parentScrollView, loadingView);
            } catch (Exception e) {
                loadingView.hideLoading();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the group borrower detail that the pay-group button requests for loans with more
     * than one borrower. Any status code other than 16664 counts as a failure. On success it opens
     * PaymentFragment in repay-all mode with every borrower's statement entry.
     */
    private class BorrowerDetailCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String message = "";
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);

                // A null response becomes an exception carrying the already-read message, which
                // the catch below shows as an alert.
                if (response == null) {
                    throw new Exception(message);
                }

                if (!AppUtils.checkResponse(response, getActivity(), LoanDetailFragment2.this)) {
                    return;
                }

                com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                        .create();

                borrowerDetail = gson.fromJson(response.body, GroupLoanBorrowerDetail.class);

                if (borrowerDetail.getStatusCode() != 16664) {
                    throw new Exception(message);
                }

                // A local dueDate, separate from the field, reformatted from the loan statement's
                // due date to "dd MMM yyyy". It stays null if parsing fails.
                String dueDate = null;
                try {
                    dueDate = AppHelper.reformatDate(AppHelper.dateToString(AppUtils.parseDate(loanDetail.getResult().getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }
                try {
                    PaymentFragment fragment = new PaymentFragment();

                    fragment.setBorrowerDetail(borrowerDetail);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setNavigator(navigator);
                    double amount = 0;

                    // The e-wallet balance passed on is the sum of each borrower entry's
                    // total_amount_to_pay; for example, 400, 350 and 250 give 1000. An entry that
                    // fails is logged and left out.
                    for (StatementBean statement : loanDetail.getResult().getStatement().getLoan_borrowers()) {
                        try {
                            amount += statement.getTotal_amount_to_pay();
                        } catch (Exception e) {
                            AppUtils.logError(getActivity(), e);
                        }
                    }
                    fragment.setEwalletBalance(amount);
                    fragment.setHoldAccount(holdAccount);
                    // The outstanding amount is amountToPay as last set by bindLoanDetail or a
                    // handler, not the sum computed above.
                    fragment.setOutstandingAmount(amountToPay);
                    fragment.setDueDate(dueDate);
                    fragment.setRepayAll(true);
                    fragment.setStatements((ArrayList<StatementBean>) loanDetail.getResult().getStatement().getLoan_borrowers());
                    navigator.pushFragment(fragment);

                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }


                // The loading view is hidden after the payment screen is pushed, or after a
                // failure to build it has been logged.
                loadingView.hideLoading();

            } catch (Exception e) {
                // If getActivity() returns null, the handler returns before touching any view.
                if (getActivity() == null) return;
                // Logs the stack trace, then hides the loading view and shows the message as an
                // alert, provided the loading view has been bound.
                AppUtils.logDebug(getActivity(), AppUtils.getStackTraceString(e));

                if (loadingView != null) {
                    loadingView.hideLoading();
                    AppHelper.showAlert(getActivity(), message);
                }


            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
