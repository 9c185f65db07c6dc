/*
 * Shows a read-only detail screen for one submitted loan application, identified by the loan id
 * set before the view is created. After the views are found, a background task reads the cached
 * currency list and user login, and then the loan detail request is sent; its response fills the
 * header, avatars, amounts, currency and flags, and then builds a four-entry list whose rows open
 * child screens through the navigator. A loan with a rejected status is redirected to another
 * screen instead of being bound. Two country spinners are linked: a touch on the short one opens
 * the long one, and a choice in the long one is copied back to the short one.
 */
package app.loan.detail;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.RequestCodes;
import app.loan.adapter.CountryCurrencyAdapter;
import app.loan.adapter.LoanCompletionAdapter;
import app.loan.detail2.LoanBorrowerFragment;
import app.loan.detail2.LoanInformationFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.loan.LoanCountryCurrenyList;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanStatus;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The response handler stores loanDetail, and bindLoanDetail sets timezone, selectedCurrency and
 * flagUrl; the list click handler later reads these fields when it builds the child screens.
 */
public class LoanApplicationDetailFragment extends BaseFragment {


    private ScrollView scrollView;
    private LoadingCompound loadingView;
    private Spinner countrySpinner;
    private Spinner countrySpinnerLong;
    private EditText loanAmountEdit;
    private TextView repaymentText;
    private LinearLayout groupRepaymentContainer;
    private EditText groupLoanAmountEdit;
    private ExpandedListView serviceList;
    /**
     * loanId is sent as the loan_id parameter. flagUrl stays null if no country entry matches the
     * loan's country or reading its image URL throws. currencyCode is the part of the loan's
     * country currency code after the dash.
     */
    private String loanId, flagUrl, currencyCode;
    private ImageView logoImage, flagImage, groupFlagImage;
    private HomeTabFragment navigator;
    private TextView loanNameText, statusText, purposeText, logoNameText, timeText, currencyText, membersText, groupCurrencyText;
    private LoanDetail loanDetail;
    /**
     * Taken from the loan organizer. It converts the submission time, and it is passed to the
     * terms screen through setLoanRef.
     */
    private String timezone;
    /**
     * Written both by the long spinner's selection listener and by the country currency response,
     * whichever runs last.
     */
    private int selectedCountryIndex = 0;
    /**
     * Read in the background task. bindLoanDetail scans its result to pick selectedCurrency, so
     * binding must not run before that read.
     */
    private CountryCurrency countryCurrencyList;
    /**
     * Stays null when no currency entry's code matches the organizer's code case-insensitively. It
     * is still passed to every formatting call and to the terms screen.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency;
    private NewUserLogin userLogin;
    private GroupCircleImageSmallView groupAvatarView;
    private TextInputLayout loanAmountLayout;
    private View rootView;
    private int layoutId = R.layout.loan_fragment_applicationdetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the background task and setupSpinners, because both use the view fields
        // that initViews assigns.
        initViews();

        // The preference reads run off the main thread. onPostExecute runs on the main thread, so
        // the view updates that follow the request are made there.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                //Read list in background
                countryCurrencyList = AppPreferences.getInstance(getActivity()).getCurrencyList();
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The loan detail request is sent only once the currency list and user login are
                // read, since bindLoanDetail reads both fields.
                loadData(100);
            }
        });
        // Runs at once and does not wait for the background read, since the spinner listeners do
        // not depend on the preferences.
        setupSpinners();
    }

    /**
     * Fills every view from loanDetail when it is set, then builds the service list. Any exception
     * thrown outside the inner try blocks is caught by LoanDetailTask.onResponse, which shows the
     * error state in place of the content.
     */
    private void bindLoanDetail() {
        if (loanDetail != null) {
            // The per-borrower amounts are only looked up in the group branch further down. They
            // fall back to "0" when the current user is not among the borrowers.
            String myLoanAmount = null,myRepaymentAmount = null;
            String firstProfileUrl = null, secondProfileUrl = null, thirdProfileUrl = null;


            try {
                // The three border colors are cleared before any image is chosen.
                groupAvatarView.setBorderColors(getActivity(), android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
                membersText.setText("");
                // Each of the three loops looks for the borrower whose
                // AppUtils.getBorrowerPosition is 0, 1 or 2. A borrower whose lookup throws is
                // logged and skipped, so a URL stays null when no borrower matches or when each
                // match fails.
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 0) {
                            firstProfileUrl = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 1) {
                            secondProfileUrl = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 2) {
                            thirdProfileUrl = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }

                // The number of avatars follows the borrower count. For example, two borrowers
                // call showTwoImages with the second URL and then the first, and five borrowers
                // show three images with the text "5 members". With no borrowers the placeholder
                // is shown and membersText stays empty.
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {
                    membersText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    groupAvatarView.showImage(getActivity(), firstProfileUrl);

                } else if (loanDetail.getResult().getLoan_borrower().size() == 2) {
                    membersText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    groupAvatarView.showTwoImages(getActivity(), secondProfileUrl, firstProfileUrl);
                } else if (loanDetail.getResult().getLoan_borrower().size() >= 3) {
                    membersText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    groupAvatarView.showThreeImages(getActivity(), secondProfileUrl, thirdProfileUrl, firstProfileUrl);
                } else {
                    groupAvatarView.showPlaceholder(getActivity(), R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }


            timezone = loanDetail.getResult().getLoan_organizer().getTimezone();
            // The comparison ignores case, and the first match wins.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencyList.getResult()) {
                if (result.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan_organizer().getCountry_currency_code())) {
                    selectedCurrency = result;
                    break;
                }
            }


            LoanBean loan = loanDetail.getResult().getLoan();
            // The code holds two parts split by a dash. For a code such as "ab-cd", index 1 gives
            // "cd" here, and index 0, "ab", is matched against the country list further down. A
            // code without a dash throws here.
            currencyCode = loan.getCountry_currency_code().split("-")[1];


            loanNameText.setText(loan.getLoan_alias());
            String status = loan.getStatus();

            // The first status entry's creation time is used. An empty status list throws, which
            // ends binding through the task's error path.
            String createdAt = loanDetail.getResult().getLoan_status().get(0).getCreated_at();
            // The time is converted to the organizer's timezone and then parsed again and shown as
            // "dd MMM yyyy", using the same input pattern.
            String time = AppUtils.convertTimezone(createdAt, "yyyy-MM-dd HH:mm:ss", timezone);

            String submittedDate = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(time, "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");


            if ("pending_publish".equalsIgnoreCase(status)) {
                status = getString(R.string.reviewing);
                timeText.setText(getString(R.string.submitted_on) + " " + submittedDate);
            }
            timeText.setText(getString(R.string.submitted_on) + " " + submittedDate);
            // A rejected loan is shown on the rejected application screen for the same loan id,
            // after the current one is popped. The return skips the rest of binding and
            // setupServiceList. When the status was "pending_publish", it was already replaced
            // above, so it cannot match here.
            if ("rejected_application".equalsIgnoreCase(status) || "rejected".equalsIgnoreCase(status)) {
                LoanApplicationFragment fragment = new LoanApplicationFragment();
                fragment.setNavigator(navigator);
                fragment.setLoanId(loan.getId());
                requireActivity().onBackPressed();
                navigator.navigateToChild(fragment);
                return;
            }

            // Shows the reviewing string with only its first character upper-cased.
            statusText.setText(getString(R.string.reviewing).substring(0, 1).toUpperCase() + getString(R.string.reviewing).substring(1));
            purposeText.setText(loan.getLoan_sector());
            logoNameText.setText(loanDetail.getResult().getLoan_organizer().getAlias());
            // Double.valueOf throws NumberFormatException on a non-numeric amount, which reaches
            // the task's catch block.
            loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loan.getLoan_amount())));
            loanAmountEdit.setEnabled(false);

            repaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loan.getRepayment_amount())));

            // A missing organizer image path leaves the logo view as it is. The exception is
            // ignored.
            try {
                ImageUtils.loadImage(getActivity(), loanDetail.getResult().getLoan_organizer().getCorporate_info().getProfile_image_url().getUrl().getM(), logoImage);
            } catch (Exception e) {
            }

            // More than one borrower means a group loan: the group container is shown and the main
            // field switches from the loan total to the current user's share.
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                groupRepaymentContainer.setVisibility(View.VISIBLE);


                // The current user's share is found by comparing the logged-in user id with each
                // borrower's profile id, ignoring case. The first match ends the loop.
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    if (userLogin.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                        myLoanAmount = borrower.getLoan_amount();
                        myRepaymentAmount = borrower.getTotal_repayment_amount();
                        break;
                    }
                }
                if (myLoanAmount == null)
                    myLoanAmount = "0";
                if (myRepaymentAmount == null)
                    myRepaymentAmount = "0";
                loanAmountLayout.setHint("My Loan Amount");
                loanAmountEdit.setText(AppUtils.formatDecimal(selectedCurrency, myLoanAmount));
                loanAmountEdit.setEnabled(false);
                repaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(selectedCurrency, myRepaymentAmount));

                groupLoanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanDetail.getResult().getLoan().getGroup_loan_amount())));
                groupLoanAmountEdit.setEnabled(false);

                // Replaces the text set just above, so the group case shows the user's repayment
                // first and then the group total, separated by a blank line.
                repaymentText.setText(getString(R.string.my_repayment) + " " + AppUtils.formatCurrency(selectedCurrency, myRepaymentAmount) + "\n\nTotal Group Repayment " + AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanDetail.getResult().getLoan().getGroup_repayment_amount())));
            } else {
                // In the single-borrower case the amount fields keep the totals set above and are
                // greyed out. The group container's visibility is left as the layout defines it.
                loanAmountLayout.setHint(getString(R.string.total_loan_amount));
                loanAmountEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
                groupLoanAmountEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
            }

            currencyText.setText(currencyCode.toUpperCase());
            groupCurrencyText.setText(currencyCode.toUpperCase());
            // The country list comes from preferences and is matched on the part before the dash.
            // The first match sets flagUrl and loads the same small image into both flag views,
            // and image errors are ignored.
            List<com.obnomex.slide.userapp.model.countrylist.Result> countryList = AppPreferences.getInstance(getActivity()).getCountryList().getResult();
            for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList) {
                if (result.getCode().equalsIgnoreCase(loan.getCountry_currency_code().split("-")[0])) {
                    try {
                        flagUrl = result.getFlagImageUrl().getUrl().getS();
                        ImageUtils.loadImage(getActivity(), result.getFlagImageUrl().getUrl().getS(), flagImage);
                        ImageUtils.loadImage(getActivity(), result.getFlagImageUrl().getUrl().getS(), groupFlagImage);
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
        // Reached only when the rejected branch did not return. setupServiceList reads loanDetail
        // directly.
        setupServiceList();
    }

    /**
     * Finds every view from the inflated root. It hides the submit and delete buttons and shows
     * the review info block, because this screen only displays a submitted application.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        groupRepaymentContainer = (LinearLayout) rootView.findViewById(R.id.llTotalGroupLoanContainer);
        groupLoanAmountEdit = (EditText) rootView.findViewById(R.id.edtLoanAmountGroup);
        groupFlagImage = (ImageView) rootView.findViewById(R.id.ivCountryFlagGroup);
        groupCurrencyText = (TextView) rootView.findViewById(R.id.tvCurrencyGroup);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spCountry);
        countrySpinnerLong = (Spinner) rootView.findViewById(R.id.spCountryLong);
        // Only the short spinner's background is tinted with the primary color.
        countrySpinner.getBackground().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_ATOP);
        loanAmountEdit = (EditText) rootView.findViewById(R.id.edtLoanAmount);
        repaymentText = (TextView) rootView.findViewById(R.id.tvTotalRepayment);
        serviceList = (ExpandedListView) rootView.findViewById(R.id.lv);


        loanNameText = (TextView) rootView.findViewById(R.id.tvloan_name);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        purposeText = (TextView) rootView.findViewById(R.id.tv_purpose);
        logoNameText = (TextView) rootView.findViewById(R.id.tv_logo_name);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        logoImage = (ImageView) rootView.findViewById(R.id.image_logo);
        flagImage = (ImageView) rootView.findViewById(R.id.ivCountryFlag);
        currencyText = (TextView) rootView.findViewById(R.id.tvCurrency);

        AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        AppCompatButton btnDelete = (AppCompatButton) rootView.findViewById(R.id.btnDelete);
        btnSubmit.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        ((LinearLayout) rootView.findViewById(R.id.LLInfoReview)).setVisibility(View.VISIBLE);
        loanAmountLayout = (TextInputLayout) rootView.findViewById(R.id.tiLoanAmount);
    }


    /**
     * Builds four rows in a fixed order: information, term, borrowers, terms and conditions. The
     * click handler maps each position to a screen by that same order, so adding or reordering
     * rows changes which screen each row opens.
     */
    private void setupServiceList() {
        final List<LoanService> items = new ArrayList<>();


        LoanService service = new LoanService();
        service.setName(getString(R.string.loan_information));
        service.setNameColor(R.color.Gray);
        // Group loans mark the information, term and terms rows as not completed. The terms row
        // also gets a lighter grey.
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            service.setCompleted(false);
            service.setNameColor(R.color.Gray);
        }
        items.add(service);
        service = new LoanService();
        service.setName(getString(R.string.loan_term));
        service.setNameColor(R.color.Gray);
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            service.setCompleted(false);
            service.setNameColor(R.color.Gray);
        }
        items.add(service);
        service = new LoanService();
        // The label is plural only when there is more than one borrower.
        if (loanDetail.getResult().getLoan_borrower().size() > 1)
            service.setName(getString(R.string.borrowers));
        else
            service.setName(getString(R.string.borrower));

        service.setNameColor(R.color.Gray);
        items.add(service);
        service = new LoanService();
        service.setName(getString(R.string.terms_and_conditions));
        service.setNameColor(R.color.Gray);
        // The organizer's terms URL is kept on the row and read back by position when the row is
        // clicked.
        service.setWebViewUrl(loanDetail.getResult().getLoan_organizer().getTerms_and_condition_url());
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            service.setCompleted(false);
            service.setNameColor(R.color.transparent_grey);
        }
        items.add(service);


        final LoanCompletionAdapter mListAdapter = new LoanCompletionAdapter(getActivity(), items);
        serviceList.setAdapter(mListAdapter);
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Every child screen gets the same loanDetail and navigator. The term screen also
                // gets the chosen currency and the organizer timezone, and the information screen
                // gets the flag URL found during binding and is opened read-only.
                if (position == 1) {
                    LoanTermsFragment fragment = new LoanTermsFragment();
                    fragment.setLoanListener(navigator);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setCurrentCurrency(selectedCurrency);
                    fragment.setLoanRef(timezone);
                    navigator.navigateToChild(fragment);
                } else if (position == 0) {
                    LoanInformationFragment fragment = new LoanInformationFragment();
                    fragment.setListener(navigator);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setCountryFlagUrl(flagUrl);
                    fragment.setReadOnly(true);
                    navigator.navigateToChild(fragment);
                } else if (position == 2) {
                    LoanBorrowerFragment fragment = new LoanBorrowerFragment();
                    fragment.setNavigator(navigator);
                    fragment.setLoanDetail(loanDetail);
                    navigator.navigateToChild(fragment);
                } else if (position == 3) {
                    LoanTermsFragment2 fragment = new LoanTermsFragment2();
                    fragment.setListener(navigator);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setLoanId(loanDetail.getResult().getLoan().getId());
                    // items is final so the listener can read the terms URL from the row at
                    // position 3.
                    fragment.setTermsUrl(items.get(position).getWebViewUrl());
                    navigator.navigateToChild(fragment);
                }
            }

        });
    }

    /**
     * The short spinner forwards a touch-down to the long spinner, and returning true consumes it,
     * so the short spinner never opens its own dropdown. Other touch actions are not consumed.
     */
    private void setupSpinners() {
        countrySpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    countrySpinnerLong.performClick();
                    return true;
                }
                return false;
            }
        });

        countrySpinnerLong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Copies the long spinner's position to the short one, which works because
                    // both adapters are built over the same sorted list. Any failure is only
                    // printed.
                    countrySpinner.setSelection(position);
                    selectedCountryIndex = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The keyboard is hidden after each selection.
                AppUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Request id 100 sends a GET for the loan detail with loan_id and language headers. Id 101
     * sends a GET for the country currency list with caching enabled under the key
     * "getCountryList". Any other id does nothing.
     */
    private void loadData(int requestId) {
        if (requestId == 100) {
            LoanDetailTask task = new LoanDetailTask();
            task.setUrl(getApiConfig().getLoanDetailUrl(), requireActivity());
            task.setContext(getActivity());
            task.setMethod("get");
            task.addParam("loan_id", loanId);
            task.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            task.execute();
        } else if (requestId == 101) {
            CountryCurrencyTask task = new CountryCurrencyTask();
            task.setUrl(getApiConfig().getCountryCurrencyListUrl(), requireActivity());
            task.setContext(getActivity());
            task.setCache(getActivity(), true, "getCountryList", 604800);
            task.setMethod("get");
            task.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            task.execute();
        }
    }

    /**
     * Parses the country currency list, sorts it by currency code ignoring case, and selects the
     * entry whose code equals the saved login's country currency code. Both spinners get adapters
     * over the same sorted list, one showing currency codes and one not.
     */
    private class CountryCurrencyTask extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // On a failed check the loading view is already hidden, and no spinner data is set.
            if (!AppUtils.checkResponse(response, getActivity(), LoanApplicationDetailFragment.this)) {
                return;
            }
            Gson gson = new GsonBuilder().create();
            LoanCountryCurrenyList countryList = gson.fromJson(response.body, LoanCountryCurrenyList.class);
            // Nothing is set unless the body's status code equals RequestCodes.requestCode.
            if (countryList.getStatus_code() == RequestCodes.requestCode.intValue()) {
                // set spinner data & logic get current country and put into default value


                List<LoanCountryCurrenyList.ResultBean> result = countryList.getResult();
                Collections.sort(result, new Comparator<LoanCountryCurrenyList.ResultBean>() {

                    @Override
                    public int compare(LoanCountryCurrenyList.ResultBean lhs, LoanCountryCurrenyList.ResultBean rhs) {
                        try {
                            // An entry whose code is null or otherwise throws compares as equal,
                            // so the sort keeps going instead of failing.
                            return lhs.getCurrency_code().toLowerCase().compareTo(rhs.getCurrency_code().toLowerCase());
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
                try {
                    // The loop does not stop at the first match, so the last matching entry sets
                    // the index. If the saved login lookup throws, the index keeps its earlier
                    // value.
                    for (LoanCountryCurrenyList.ResultBean resultBean : result) {
                        if (AppUtils.getSaveLogin(getActivity()).getCountryCurrencyCode().equalsIgnoreCase(resultBean.getCode())) {
                            selectedCountryIndex = result.indexOf(resultBean);
                        }
                    }
                } catch (Exception e) {
                    // Do nothing
                }
                CountryCurrencyAdapter adapter = new CountryCurrencyAdapter(getActivity(), result);
                adapter.setShowCurrencyCode(true);
                countrySpinner.setAdapter(adapter);
                CountryCurrencyAdapter adapterLong = new CountryCurrencyAdapter(getActivity(), result);
                adapterLong.setShowCurrencyCode(false);
                countrySpinnerLong.setAdapter(adapterLong);
                // Both spinners are set to the same index so the short and long views agree from
                // the start.
                countrySpinner.setSelection(selectedCountryIndex);
                countrySpinnerLong.setSelection(selectedCountryIndex);
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }


    }
    
    /**
     * Handles the loan detail response. Binding runs only when the parsed status code is 16002.
     * Any other code, a parse error or an error during binding goes to the catch block, which
     * shows either a plain hidden loader or an error with retry.
     */
    private class LoanDetailTask extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse response) {
            String msg = null;
            try {
                // The error message is read before the check so that the catch block can still
                // show it when parsing or binding fails later.
                msg = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), LoanApplicationDetailFragment.this)) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                loanDetail = gson.fromJson(response.body, LoanDetail.class);

                if (loanDetail.getStatus_code() == 16002) {
                    bindLoanDetail();
                    AppUtils.showContent(scrollView, loadingView);
                } else {
                    // Other status codes are thrown so they share the catch block's error handling
                    // with real exceptions.
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                // If the fragment is no longer attached, getActivity() is null and no error UI is built.
                if (getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                // With no message, the loader is only hidden. With a message, an error view is
                // shown whose retry listener sends request 100 again, so the retry goes through
                // this same handler.
                if (AppHelper.isEmpty(msg)) {
                    loadingView.hideLoading();
                } else {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                        @Override
                        public void onStartLoading() {
                            loadData(100);
                        }
                    });
                    loadingView.showError("", msg);
                }
            }

        }

        @Override
        protected void onRequestStart() {
            // Shows the loader at the start of each detail request, including retries.
            loadingView.showLoading();
        }

    }

    /**
     * This must be set before the view is created, since the detail request that onViewCreated
     * starts sends loanId.
     */
    public void setLoanId(String id) {
        this.loanId = id;
    }

    /**
     * The navigator is used for every child screen opened here and for the rejected loan screen,
     * so it must be set before the detail response arrives.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }
}
