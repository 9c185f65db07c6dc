/*
 * Shows one loan application, lets the user edit the loan amount, submit it for review or delete
 * it, and opens a child screen for each step of the application. onViewCreated binds the views and
 * listeners, then reads the saved login and country-currency list off the main thread, and only
 * after that sends the loan detail request. Its callback parses the reply into loanDetail.
 * bindLoanDetail then fills the header, amounts, flag and borrower avatars, and setupStepList
 * builds the step list and sets whether submit is enabled. Every request is chosen by a numeric
 * code in sendRequest, and each callback class drives the shared loading view. Loans with more
 * than one borrower are shown read-only with group totals, and loans already pending publish or
 * under review are handed on to another detail screen.
 */
package app.loan.detail;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.RequestCodes;
import app.loan.adapter.CountryCurrencyAdapter;
import app.loan.adapter.LoanCompletionAdapter;
import app.loan.detail2.LoanBorrowerFragment;
import app.loan.detail2.LoanGroupProjectDetailFragment;
import app.loan.detail2.LoanInformationFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.loan.LoanCountryCurrenyList;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.SaveNewLoan;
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
 * Callers must call setLoanId and setNavigator before the view is created. Every loan request uses
 * loanId, and the status redirect and every step click call navigator.
 */
public class LoanApplicationFragment extends PasswordVerifyFragment {

    /**
     * Layout inflated once in onCreateView; every view field below is looked up from it in
     * initViews.
     */
    private int layoutId = R.layout.loan_fragment_applicationdetails;
    private View rootView;
    private ScrollView scrollView;
    private Spinner countrySpinner;
    private Spinner countryLongSpinner;
    private AppCompatButton submitButton;
    private AppCompatButton deleteButton;
    private EditText loanAmountEdit;
    private LoadingCompound loadingView;
    private NewUserLogin userLogin;
    private ExpandedListView listView;
    private LoanDetail loanDetail;
    /**
     * Sent as the loan_id body parameter in save, submit and delete, and as a query parameter in
     * the detail request.
     */
    private String loanId;
    private TextView loanNameText;
    private TextView statusText;
    private TextView purposeText;
    private TextView logoNameText;
    private TextView timeText;
    private ImageView logoImage;
    private TextView totalRepaymentText;
    /**
     * Raw amount string, not formatted for display. It is set from the loan detail, from the edit
     * text on Done and from a successful save reply, and it is parsed with Double.valueOf or
     * parseDouble wherever it is shown or submitted.
     */
    private String loanAmount;
    private CountryCurrency countryCurrency;
    /**
     * Entry of countryCurrency whose code equals the organizer's country_currency_code, ignoring
     * case. Every currency formatting call on this screen uses it, and it keeps its earlier value,
     * null at first, when nothing matches.
     */
    private Result currentCurrency;
    /**
     * Organizer's timezone. The status date is converted with it, and it is passed on to
     * LoanTermsFragment through setLoanRef.
     */
    private String timezone;
    private TextView currencyText;
    private TextView memberText;
    private GroupCircleImageSmallView borrowerAvatars;
    private ImageView countryFlagImage;
    private ImageView groupCountryFlagImage;
    private TextInputLayout loanAmountLayout;
    private EditText groupLoanAmountEdit;
    /**
     * Ends as the AND of loan information filled, first borrower filled and terms accepted, and
     * decides whether submit is enabled.
     */
    private boolean fullyFilled;
    /**
     * Small flag image URL of the loan's country, passed to LoanInformationFragment when the
     * information step is opened.
     */
    private String flagUrl;
    /**
     * Part after the first dash of the loan's country_currency_code, shown upper-cased beside both
     * amount fields.
     */
    private String currencyCode;
    private HomeTabFragment navigator;
    private TextView groupCurrencyText;
    /**
     * Index into the sorted country list. The long spinner's selection and CountryListCallback
     * both write it, and both spinners are set to it.
     */
    private int selectedCountryIndex = 0;
    private LinearLayout groupLoanContainer;

    // 100: loan detail, 101: country list, 102: submit for review, 103: delete, 104: save loan amount
    private void sendRequest(int requestCode) {
        // Each branch builds its own ApiRequest subclass, whose onResponse handles the reply, and
        // sends the saved token in the headers. A code outside 100 to 104 sends nothing.
        if (requestCode == 101) {
            CountryListCallback request = new CountryListCallback();
            request.setUrl(getApiConfig().getCountryListUrl(), requireActivity());
            request.setContext(getActivity());
            // Only the country list request is cached, under the key getCountryList, with
            // 60*60*24*7, that is 604800, as the cache duration argument.
            request.setCache(getActivity(), true, "getCountryList", 60 * 60 * 24 * 7);
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            request.execute();
        } else if (requestCode == 102) {
            SubmitLoanCallback request = new SubmitLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanStatusUpdateUrl(), requireActivity());
            request.setMethod("POST");
            request.addBodyParam("loan_id", loanId);
            // Setting the status to reviewing matters on the next detail load, because
            // bindLoanDetail sends loans in that status on to LoanApplicationDetailFragment.
            request.addBodyParam("status", "reviewing");
            request.addBodyParam("remarks", "{'remarks':'test remark','options':{'tag':'reviewing'}}");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            request.execute();
        } else if (requestCode == 103) {
            DeleteLoanCallback request = new DeleteLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanDeleteUrl(), requireActivity());
            request.setMethod("POST");
            request.addBodyParam("loan_id", loanId);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            request.execute();
        } else if (requestCode == 100) {
            LoanDetailCallback request = new LoanDetailCallback();
            request.setUrl(getApiConfig().getLoanDetailUrl(), requireActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            // This is the only GET loan request, so the loan id goes in the query string rather
            // than the body.
            request.addQueryParam("loan_id", loanId);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            request.execute();
        } else if (requestCode == 104) {
            SaveLoanCallback request = new SaveLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanSaveUrl(), requireActivity());
            request.setMethod("POST");
            request.addBodyParam("loan_id", loanId);
            // Reads the loan category from loanDetail and the user id from userLogin, so both must
            // be loaded before code 104 is sent.
            request.addBodyParam("loan_category", loanDetail.getResult().getLoan_information().getLoan_category_id());
            request.addBodyParam("user_profile_id", userLogin.getResult().getUser().getId());
            request.addBodyParam("loan_amount", loanAmount);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            request.execute();
        }
    }

    /**
     * Called from LoanDetailCallback once a reply with status code 16002 is parsed, and does
     * nothing while loanDetail is null. Exceptions it throws outside its own try blocks reach that
     * callback's catch.
     */
    private void bindLoanDetail() {
        if (loanDetail != null) {
            // More than one borrower makes the loan a group loan. Submit and delete are hidden,
            // and both amount fields and both country spinners are disabled.
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                submitButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                loanAmountEdit.setEnabled(false);
                groupLoanAmountEdit.setEnabled(false);
                countrySpinner.setEnabled(false);
                countryLongSpinner.setEnabled(false);
            }
            try {
                // Clears the avatar slots and member count first, so a rebind after a retry does
                // not keep images from the earlier reply.
                borrowerAvatars.setImageResources(getActivity(), android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
                memberText.setText("");
                String centerImage = null;
                String rightImage = null;
                String leftImage = null;

                // Three passes each take the first borrower at position 0, 1 or 2 for the center,
                // left and right avatar. An exception from one borrower, such as a missing image,
                // is logged and the search goes on. Example: if borrowers come back at positions 1
                // then 0, center is the second borrower's image, left the first's, and right stays
                // null.
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 0) {
                            centerImage = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception ex) {
                        AppUtils.logError(getActivity(), ex);
                    }
                }
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 1) {
                            leftImage = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception ex) {
                        AppUtils.logError(getActivity(), ex);
                    }
                }

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 2) {
                            rightImage = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception ex) {
                        AppUtils.logError(getActivity(), ex);
                    }
                }

                // The borrower count picks which slots are filled: one fills the center only, two
                // fill left and center, three or more fill left, right and center. An empty list
                // shows the default avatar drawable and leaves the member text empty.
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {
                    memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    borrowerAvatars.setCenterImageUrl(getActivity(), centerImage);
                } else if (loanDetail.getResult().getLoan_borrower().size() == 2) {
                    memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    borrowerAvatars.setLeftAndCenterUrls(getActivity(), leftImage, centerImage);
                } else if (loanDetail.getResult().getLoan_borrower().size() >= 3) {
                    memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " members");
                    borrowerAvatars.setImageUrls(getActivity(), leftImage, rightImage, centerImage);
                } else {
                    borrowerAvatars.setCenterImageRes(getActivity(), R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }


            timezone = loanDetail.getResult().getLoan_organizer()
                    .getTimezone();

            // countryCurrency comes from the preference read in onViewCreated, which finishes
            // before the detail request is sent.
            for (Result res : countryCurrency.getResult()) {
                if (res.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan_organizer().getCountry_currency_code())) {
                    currentCurrency = res;
                    break;
                }
            }


            final LoanBean loan = loanDetail.getResult().getLoan();

            // The code is expected as country, a dash, then currency. For "ab-cde", currencyCode
            // becomes "cde", and "ab" is later matched against the saved country list. A code
            // without a dash throws here, and the detail callback's catch handles it.
            currencyCode = loan.getCountry_currency_code().split("-")[1];

            loanNameText.setText(loan.getLoan_alias());

            String status = loan.getStatus();

            // The replaced status is only used by the redirect check below, which compares against
            // other raw values.
            if ("rejected_application".equalsIgnoreCase(status)) {
                status = getString(R.string.rejected);
            }

            // Loans pending publish or under review leave this screen and open
            // LoanApplicationDetailFragment for the same loan id. The return skips all remaining
            // binding. The back press runs before navigateToChild, so this screen is left before
            // the new one is pushed.
            if ("pending_publish".equalsIgnoreCase(status) || "reviewing".equalsIgnoreCase(status)) {
                LoanApplicationDetailFragment loanApplicationDetailFragment = new LoanApplicationDetailFragment();
                loanApplicationDetailFragment.setNavigator(navigator);
                loanApplicationDetailFragment.setLoanId(loan.getId());
                requireActivity().onBackPressed();
                navigator.navigateToChild(loanApplicationDetailFragment);
                return;
            }

            // The label is the rejected string with its first character upper-cased, so "rejected"
            // becomes "Rejected".
            statusText.setText(getString(R.string.rejected).substring(0, 1).toUpperCase() + getString(R.string.rejected).substring(1));
            purposeText.setText(loan.getLoan_sector());
            logoNameText.setText(getString(R.string.by) + " " + loanDetail.getResult().getLoan_organizer().getAlias());

            // Takes created_at of the first loan_status entry, converts it into the organizer
            // timezone, and reformats it from yyyy-MM-dd HH:mm:ss to dd MMM yyyy. An empty status
            // list throws here.
            String dateStr = AppHelper.convertDate(AppUtils.convertTimezone(loanDetail.getResult().getLoan_status().get(0).getCreated_at(), "yyyy-MM-dd HH:mm:ss", timezone), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
            timeText.setText(getString(R.string.rejected_on) + " " + dateStr);

            // Stores the raw amount in the field and keeps a local copy. A non-numeric amount
            // throws in Double.valueOf and ends in the detail callback's catch.
            String loanAmount = this.loanAmount = loan.getLoan_amount();

            Double loanamount = Double.valueOf(loanAmount);

            loanAmountEdit.setText(AppUtils.formatCurrency(currentCurrency, loanamount));
            totalRepaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(currentCurrency, Double.valueOf(loan.getRepayment_amount())));

            try {
                ImageUtils.loadImage(getActivity(), loanDetail.getResult().getLoan_organizer().getCorporate_info().getProfile_image_url().getUrl().getM(), logoImage);
            } catch (Exception ignore) {
            }

            // Group branch. It finds the current user's own entry by comparing the login user id
            // with borrower_user_profile_id, ignoring case, and falls back to "0" for amount and
            // repayment when no entry matches. The user's share goes in the disabled amount field
            // and the group total in the group field. The repayment text then shows both the
            // user's and the group's repayment.
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                groupLoanContainer.setVisibility(View.VISIBLE);


                String myLoanAmount = null;
                String myrepayment = null;

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {

                    if (userLogin.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                        myLoanAmount = borrower.getLoan_amount();
                        myrepayment = borrower.getTotal_repayment_amount();
                        break;
                    }
                }
                if (myLoanAmount == null) {
                    myLoanAmount = "0";
                }
                if (myrepayment == null) {
                    myrepayment = "0";
                }
                loanAmountLayout.setHint("My Loan Amount");

                loanAmountEdit.setText(AppUtils.formatDecimal(currentCurrency, myLoanAmount));
                totalRepaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(currentCurrency, myrepayment));

                loanAmountEdit.setEnabled(false);
                loanAmountEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));

                groupLoanAmountEdit.setText(AppUtils.formatCurrency(currentCurrency, Double.valueOf(loanDetail.getResult().getLoan().getGroup_loan_amount())));
                groupLoanAmountEdit.setEnabled(false);
                groupLoanAmountEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));

                totalRepaymentText.setText(getString(R.string.my_repayment) + " " + AppUtils.formatCurrency(currentCurrency, myrepayment) + "\n\nTotal Group Repayment " + AppUtils.formatCurrency(currentCurrency, Double.valueOf(loanDetail.getResult().getLoan().getGroup_repayment_amount())));
            } else {
                loanAmountLayout.setHint(getString(R.string.total_loan_amount));
            }

            // The flag comes from the country list saved in preferences, matched on the country
            // part of the loan's code.
            CountryList countryList = AppPreferences.getInstance(getActivity()).getCountryList();

            currencyText.setText(currencyCode.toUpperCase());
            groupCurrencyText.setText(currencyCode.toUpperCase());

            // The first matching country gives the small flag URL, which is loaded into both flag
            // images and kept in flagUrl. Image errors are ignored, and the loop stops at the
            // first match either way.
            for (com.obnomex.slide.userapp.model.countrylist.Result res : countryList.getResult()) {
                if (res.getCode().equalsIgnoreCase(loan.getCountry_currency_code().split("-")[0])) {
                    try {
                        flagUrl = res.getFlagImageUrl().getUrl().getS();
                        ImageUtils.loadImage(getActivity(), res.getFlagImageUrl().getUrl().getS(), countryFlagImage);
                        ImageUtils.loadImage(getActivity(), res.getFlagImageUrl().getUrl().getS(), groupCountryFlagImage);
                    } catch (Exception ignore) {
                    }
                    break;
                }
            }

            // Runs last because it reads loanDetail and sets the final enabled state of submit and
            // delete.
            setupStepList();
        }
    }

    /**
     * Must run after onCreateView, which sets rootView, and before setupListeners and any binding,
     * since those dereference these fields.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, LoanApplicationFragment.this, false);

        groupLoanContainer = (LinearLayout) rootView.findViewById(R.id.llTotalGroupLoanContainer);
        groupLoanAmountEdit = (EditText) rootView.findViewById(R.id.edtLoanAmountGroup);
        groupCountryFlagImage = (ImageView) rootView.findViewById(R.id.ivCountryFlagGroup);
        groupCurrencyText = (TextView) rootView.findViewById(R.id.tvCurrencyGroup);

        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spCountry);
        countryLongSpinner = (Spinner) rootView.findViewById(R.id.spCountryLong);
        // Tints only the short spinner's background with the primary color.
        countrySpinner.getBackground().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_ATOP);
        loanAmountEdit = (EditText) rootView.findViewById(R.id.edtLoanAmount);
        totalRepaymentText = (TextView) rootView.findViewById(R.id.tvTotalRepayment);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        deleteButton = (AppCompatButton) rootView.findViewById(R.id.btnDelete);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ExpandedListView) rootView.findViewById(R.id.lv);
        loanNameText = (TextView) rootView.findViewById(R.id.tvloan_name);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        purposeText = (TextView) rootView.findViewById(R.id.tv_purpose);
        logoNameText = (TextView) rootView.findViewById(R.id.tv_logo_name);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        logoImage = (ImageView) rootView.findViewById(R.id.image_logo);
        countryFlagImage = (ImageView) rootView.findViewById(R.id.ivCountryFlag);
        currencyText = (TextView) rootView.findViewById(R.id.tvCurrency);
        memberText = (TextView) rootView.findViewById(R.id.tvMember);
        borrowerAvatars = (GroupCircleImageSmallView) rootView.findViewById(R.id.gci);
        loanAmountLayout = (TextInputLayout) rootView.findViewById(R.id.tiLoanAmount);
    }

    /**
     * Builds five rows in a fixed order: organizer message, loan information, loan term, borrower
     * or borrowers, and terms and conditions. The click handler maps positions 0 to 4 to these
     * rows, so the order and the click branches must change together.
     */
    private void setupStepList() {
        final ArrayList<LoanService> list = new ArrayList<>();

        LoanService loanService = new LoanService();
        loanService.setName(getString(R.string.message_from_loan_organiser));
        loanService.setNameColor(R.color.Black);
        loanService.setCompleted(true);
        loanService.setChecked(true);
        list.add(loanService);

        loanService = new LoanService();
        loanService.setName(getString(R.string.loan_information));
        loanService.setNameColor(R.color.Black);

        // Single-borrower loans get a prompt under the row. Group loans get none and are greyed
        // out below.
        if (loanDetail.getResult().getLoan_borrower().size() == 1) {
            loanService.setInfo(getString(R.string.please_complete_this_field));
        }

        // fullyFilled starts from the loan information flag here and is narrowed by the borrower
        // and terms checks further down.
        fullyFilled = loanDetail.getResult().getLoan_information()
                .isFully_filled();
        loanService.setCompleted(fullyFilled);

        // For group loans the information, borrower and terms rows are always shown incomplete and
        // grey, whatever the server flags say.
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            loanService.setCompleted(false);
            loanService.setNameColor(R.color.Gray);
        }

        list.add(loanService);

        loanService = new LoanService();
        loanService.setName(getString(R.string.loan_term));
        loanService.setNameColor(R.color.Gray);
        loanService.setInfo("");
        list.add(loanService);

        // Only the first borrower's filled flag is used, and an empty borrower list throws here.
        boolean borrowerCompleted = loanDetail.getResult()
                .getLoan_borrower().get(0).isFully_filled();
        // Same as fullyFilled && borrowerCompleted. Example: information filled but borrower not
        // gives false, and the terms check can no longer raise it.
        fullyFilled = fullyFilled ? borrowerCompleted : fullyFilled;

        loanService = new LoanService();

        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            loanService.setName(getString(R.string.borrowers));
        } else {
            loanService.setName(getString(R.string.borrower));
        }

        loanService.setNameColor(R.color.Black);
        loanService.setCompleted(borrowerCompleted);

        if (loanDetail.getResult().getLoan_borrower().size() == 1) {
            loanService.setInfo(getString(R.string.please_complete_this_field));
        }

        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            loanService.setCompleted(false);
            loanService.setNameColor(R.color.Gray);
        }

        list.add(loanService);

        // Counts as accepted only when tnc_accepted is exactly the string "1". Null or any other
        // value gives false.
        boolean acceptTnc = "1".equals(loanDetail.getResult()
                .getLoan().getTnc_accepted());

        fullyFilled = fullyFilled ? acceptTnc : fullyFilled;

        loanService = new LoanService();
        loanService.setName(getString(R.string.terms_and_conditions));
        loanService.setNameColor(R.color.Black);
        loanService.setCompleted(acceptTnc);
        loanService.setWebViewUrl(loanDetail.getResult().getLoan_organizer().getTerms_and_condition_url());

        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            loanService.setCompleted(false);
            loanService.setNameColor(R.color.Gray);
        }

        if (loanDetail.getResult().getLoan_borrower().size() == 1) {
            loanService.setInfo(getString(R.string.please_read_and_acknowledge));
        }

        list.add(loanService);

        LoanCompletionAdapter adapter = new LoanCompletionAdapter(
                getActivity(), list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Position 0 opens the organizer message screen for this loan id, with navigator
                // as its host.
                if (position == 0) {
                    LoanMessageFragment loanMessageFragment = new LoanMessageFragment();
                    loanMessageFragment.setLoanId(loanId);
                    loanMessageFragment.setHost(navigator);
                    navigator.navigateToChild(loanMessageFragment);
                } else if (position == 2) {
                    LoanTermsFragment loanTermsFragment = new LoanTermsFragment();
                    loanTermsFragment.setLoanListener(navigator);
                    loanTermsFragment.setLoanDetail(loanDetail);
                    loanTermsFragment.setCurrentCurrency(currentCurrency);
                    loanTermsFragment.setLoanRef(timezone);
                    navigator.navigateToChild(loanTermsFragment);
                } else if (position == 1) {
                    // Group loans open the information screen read-only, and single loans open it
                    // editable. Both receive the flag URL.
                    if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                        LoanInformationFragment loanInformationFragment2 = new LoanInformationFragment();
                        loanInformationFragment2.setListener(navigator);
                        loanInformationFragment2.setLoanDetail(loanDetail);
                        loanInformationFragment2.setCountryFlagUrl(flagUrl);
                        loanInformationFragment2.setReadOnly(true);
                        navigator.navigateToChild(loanInformationFragment2);
                    } else {
                        LoanInformationFragment loanInformationFragment2 = new LoanInformationFragment();
                        loanInformationFragment2.setListener(navigator);
                        loanInformationFragment2.setLoanDetail(loanDetail);
                        loanInformationFragment2.setCountryFlagUrl(flagUrl);
                        navigator.navigateToChild(loanInformationFragment2);
                    }
                } else if (position == 3) {

                    // Group loans open the group project detail screen. Single loans open the
                    // borrower screen with incomplete fields marked.
                    if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                        LoanGroupProjectDetailFragment loanProjectDetailFragment = new LoanGroupProjectDetailFragment();
                        loanProjectDetailFragment.setHost(navigator);
                        loanProjectDetailFragment.setLoanDetail(loanDetail);
                        navigator.navigateToChild(loanProjectDetailFragment);
                    } else {
                        LoanBorrowerFragment loanBorrowerFragment = new LoanBorrowerFragment();
                        loanBorrowerFragment.setNavigator(navigator);
                        loanBorrowerFragment.setLoanDetail(loanDetail);
                        loanBorrowerFragment.setShowIncomplete(true);
                        navigator.navigateToChild(loanBorrowerFragment);
                    }

                } else if (position == 4) {
                    LoanTermsFragment2 loanTermsFragment2 = new LoanTermsFragment2();
                    loanTermsFragment2.setListener(navigator);
                    loanTermsFragment2.setLoanDetail(loanDetail);
                    loanTermsFragment2.setLoanId(loanDetail.getResult().getLoan().getId());
                    // The terms URL is the organizer's terms_and_condition_url, stored on the
                    // fifth row.
                    loanTermsFragment2.setTermsUrl(list.get(position).getWebViewUrl());
                    navigator.navigateToChild(loanTermsFragment2);
                }
            }
        });

        // When any step is incomplete, submit turns grey and both buttons are disabled. When all
        // are complete only submit is re-enabled, and delete keeps whatever state it had.
        if (!fullyFilled) {
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_conner_gray));
            submitButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            submitButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_conner_pink));
            submitButton.setEnabled(true);
        }
    }

    private void setupListeners() {


        // A touch on the short spinner opens the long spinner's list on ACTION_DOWN and consumes
        // the event, so the short spinner never opens its own list.
        countrySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    countryLongSpinner.performClick();
                    return true;
                }

                return false;
            }
        });


        // A choice in the long list is copied to the short spinner and to selectedCountryIndex.
        // Both spinners use adapters over the same sorted list, so their indexes match.
        countryLongSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    countrySpinner.setSelection(i);
                    selectedCountryIndex = i;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Submit starts grey; setupStepList switches it to pink once every step is complete.
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_conner_gray));

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A zero amount, such as "0" or "0.00", shows a prompt and stops. An amount that
                // cannot be parsed, such as null before the detail loads, is only logged, and the
                // flow goes on to the form check.
                try {
                    double amount = Double.parseDouble(loanAmount);
                    if (amount == 0.0) {
                        AppHelper.showMessageDialog(getActivity(), "Your loan amount is " + AppUtils.formatCurrency(currentCurrency, Double.valueOf(0)) + ". Kindly enter your requested loan amount.");
                        return;
                    }
                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }

                // The form only checks that the amount field is not empty before submitting with
                // code 102.
                com.throrinstudio.android.common.libs.validator.Validate isAmount = new com.throrinstudio.android.common.libs.validator.Validate(loanAmountEdit);
                isAmount.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                com.throrinstudio.android.common.libs.validator.Form form = new com.throrinstudio.android.common.libs.validator.Form();
                form.addValidates(isAmount);
                if (form.validate()) {
                    sendRequest(102);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the delete request at once; DeleteLoanCallback leaves the screen when the
                // reply has status code 16012.
                sendRequest(103);
            }
        });

        loanAmountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, an empty field shows an error and consumes the action. Otherwise the
                // raw text becomes loanAmount, is shown formatted, and is saved with code 104. Any
                // other action clears focus, and the focus listener then formats the field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (AppHelper.isEmptyText(loanAmountEdit)) {
                        loanAmountEdit.setError(getString(R.string.validator_empty));
                        return true;
                    }
                    AppUtils.hideKeyboard(getActivity(), loanAmountEdit);
                    // The text must be a plain number for Double.valueOf. The focus listener shows
                    // the raw loanAmount while the field has focus, so the user edits unformatted
                    // digits.
                    loanAmount = loanAmountEdit.getText().toString();
                    loanAmountEdit.setText(AppUtils.formatCurrency(currentCurrency, Double.valueOf(loanAmount)));
                    sendRequest(104);
                    return true;
                } else {
                    loanAmountEdit.clearFocus();
                }
                return false;
            }
        });

        // Focus in shows the raw amount, for example "1500", and focus out shows it formatted with
        // currentCurrency. Both depend on loanAmount, which stays null until the detail has
        // loaded.
        loanAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loanAmountEdit.setText(loanAmount);
                } else {
                    loanAmountEdit.setText(AppUtils.formatCurrency(currentCurrency, Double.valueOf(loanAmount)));
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Preferences are read off the main thread. onPostExecute runs after that read, so
        // userLogin and countryCurrency are set before the detail reply can reach bindLoanDetail.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                countryCurrency = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    sendRequest(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Listeners are attached right away, before any loan data arrives.
        setupListeners();
    }

    /**
     * Must be set before the view is created, since the detail request in onViewCreated sends it.
     */
    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Handles the code 104 reply. It shows loading when the request starts and hides it after the
     * reply, whatever the outcome.
     */
    private class SaveLoanCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The server message is read before parsing, so the catch below can show it if parsing
            // or formatting fails.
            String message = null;
            try {
                message = AppUtils.getErrorMessage(LoanApplicationFragment.this.getActivity(), response);
                Gson gson = new Gson();
                SaveNewLoan loginModel = gson
                        .fromJson(response.body,
                                SaveNewLoan.class);
                // Only a matching status code replaces the local amount and repayment with the
                // server's values. Parse failures show the server message, and the loading view is
                // hidden in every case.
                if (loginModel.getStatus_code() == 16006) {
                    loanAmount = loginModel.getResult().getLoan_amount();
                    loanAmountEdit.setText(AppUtils.formatCurrency(currentCurrency, Double.valueOf(loanAmount)));
                    totalRepaymentText.setText(LoanApplicationFragment.this.getString(R.string.total_repayment) + " " + AppUtils.formatCurrency(currentCurrency, Double.valueOf(loginModel.getResult().getRepayment_amount())));
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(LoanApplicationFragment.this.getActivity(), message);
            }
            loadingView.hideLoading();
        }
    }

    /**
     * Handles the delete reply. Loading is hidden first, then status code 16012 leaves the screen
     * and any other code throws, so the catch shows the server message.
     */
    private class DeleteLoanCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(LoanApplicationFragment.this.getActivity(), response);
                Gson gson = new GsonBuilder().create();
                SaveNewLoan loginModel = gson
                        .fromJson(response.body,
                                SaveNewLoan.class);
                if (loginModel.getStatus_code() == 16012) {
                    LoanApplicationFragment.this.requireActivity().onBackPressed();
                } else {
                    throw new Exception(message);
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(LoanApplicationFragment.this.getActivity(), message);
            }
        }
    }

    /**
     * Handles the submit-for-review reply. Status code 16006 leaves the screen, and any other code
     * shows the server message in a dialog.
     */
    private class SubmitLoanCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(LoanApplicationFragment.this.getActivity(), response);
                Gson gson = new GsonBuilder().create();
                SaveNewLoan loginModel = gson
                        .fromJson(response.body,
                                SaveNewLoan.class);
                if (loginModel.getStatus_code() == 16006) {
                    LoanApplicationFragment.this.requireActivity().onBackPressed();
                } else {
                    throw new Exception(message);
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(LoanApplicationFragment.this.getActivity(), message);
            }
        }
    }

    /**
     * Loads the loan detail into the shared loanDetail field. It shows loading when the request
     * starts and swaps loading for the content on success.
     */
    private class LoanDetailCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            String message = null;
            try {
                message = AppUtils.getErrorMessage(LoanApplicationFragment.this.getActivity(), response);

                // When checkResponse rejects the reply, the method returns at once and leaves the
                // loading view as it is.
                if (!AppUtils.checkResponse(response, LoanApplicationFragment.this.getActivity(), LoanApplicationFragment.this)) {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                loanDetail = gson.fromJson(response.body,
                        LoanDetail.class);

                // Only status code 16002 binds the screen. Other codes, and any exception thrown
                // while binding, go to the catch with the server message.
                if (loanDetail.getStatus_code() == 16002) {
                    bindLoanDetail();
                    AppUtils.showContent(scrollView, loadingView);
                } else {
                    throw new Exception(message);
                }

            } catch (Exception e) {
                // With a non-empty message, an error is shown whose retry sends the detail request
                // again. Without a message, or when getActivity() returns null, the loading view is simply
                // hidden.
                if (LoanApplicationFragment.this.getActivity() != null) {
                    if (!AppHelper.isEmptyString(message)) {
                        loadingView.showLoading();
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                            @Override
                            public void onStartLoading() {
                                sendRequest(100);
                            }
                        });
                        loadingView.showError("", message);
                    } else {
                        loadingView.hideLoading();
                    }
                } else {
                    loadingView.hideLoading();
                }
            }
        }
    }

    /**
     * Loads the country-currency list into both country spinners and preselects the saved login's
     * country.
     */
    private class CountryListCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, LoanApplicationFragment.this.getActivity(), LoanApplicationFragment.this)) {
                return;
            }


            Gson gson = new GsonBuilder().create();
            LoanCountryCurrenyList temp = gson.fromJson(response.body,
                    LoanCountryCurrenyList.class);
            // The status code is compared with RequestCodes.requestCode. On any other value the
            // spinners are left untouched.
            if (temp.getStatus_code() == RequestCodes.requestCode.intValue()) {

                List<LoanCountryCurrenyList.ResultBean> countries = temp.getResult();
                // Sorts by currency code, ignoring case. When either code is null the comparator
                // returns 0, and Collections.sort is stable, so such rows keep their relative
                // order.
                Collections.sort(countries, new Comparator<LoanCountryCurrenyList.ResultBean>() {
                    @Override
                    public int compare(LoanCountryCurrenyList.ResultBean result, LoanCountryCurrenyList.ResultBean t1) {
                        try {
                            return result.getCurrency_code().toLowerCase().compareTo(t1.getCurrency_code().toLowerCase());
                        } catch (Exception e) {
                        }
                        return 0;
                    }
                });

                try {
                    for (LoanCountryCurrenyList.ResultBean res : countries) {
                        // The last row whose code equals the saved login's country currency code
                        // wins. With no match, or on an exception, the current index is kept.
                        if (AppUtils.getSaveLogin(LoanApplicationFragment.this.getActivity()).getCountryCurrencyCode().equalsIgnoreCase(res.getCode())) {
                            selectedCountryIndex = countries.indexOf(res);
                        }
                    }
                } catch (Exception ignore) {

                }


                // Both adapters share the same sorted list. The short spinner's adapter shows the
                // currency code and the long spinner's does not.
                CountryCurrencyAdapter countryAdapter = new CountryCurrencyAdapter(LoanApplicationFragment.this.getActivity(), countries);
                countryAdapter.setShowCurrencyCode(true);
                countrySpinner.setAdapter(countryAdapter);

                CountryCurrencyAdapter countryAdapterLong = new CountryCurrencyAdapter(LoanApplicationFragment.this.getActivity(), countries);
                countryAdapterLong.setShowCurrencyCode(false);
                countryLongSpinner.setAdapter(countryAdapterLong);

                // Both spinners get the same index so they show the same country.
                countrySpinner.setSelection(selectedCountryIndex);
                countryLongSpinner.setSelection(selectedCountryIndex);
            }

        }
    }

    /**
     * Host used to push every child screen opened from here. It must be set before the view is
     * created.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }
}
