/*
 * Shows one draft loan application and lets the user change its amount, submit it for review or
 * delete it. The sequence is fixed: onViewCreated binds the views and starts a DataLoader that
 * reads the stored login and currency list, and its onPostExecute then sends the loan-detail
 * request. LoanDetailCallback parses the reply into loanDetail, then bindLoanDetail fills the
 * header, amounts and avatars, and setupServiceList builds the four-row checklist that gates the
 * submit button. The request callbacks and listeners share loanDetail, loanAmount,
 * selectedCurrency and loginUser. Loans with more than one borrower are shown read-only.
 */
package app.loan.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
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

import app.R;
import app.config.RequestCodes;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.loan.main.LoanMainFragment;
import app.loan.adapter.CountryCurrencyAdapter;
import app.loan.adapter.LoanCompletionAdapter;
import app.loan.detail2.LoanBorrowerFragment;
import app.loan.detail2.LoanGroupProjectDetailFragment;
import app.loan.detail2.LoanInformationFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.LoanCountryCurrenyList;
import com.obnomex.slide.userapp.model.loan.LoanCountryCurrenyList.ResultBean;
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
 * The host must call setLoanId and setNavigator before the view is created, because the detail
 * request sends loanId and every checklist row and success dialog navigates through navigator.
 */
public class LoanDetailFragment extends PasswordVerifyFragment {
    private int layoutId = R.layout.loan_fragment_applicationdetails;
    private String loanId;
    private HomeTabFragment navigator;
    private EditText loanAmountEdit;
    private AppCompatButton submitButton;
    private AppCompatButton deleteButton;
    private ImageView logoImage;
    private TextView statusText;
    private TextView loanNameText;
    private TextView logoNameText;
    private TextView purposeText;
    private TextView createdTimeText;
    private TextView memberText;
    private GroupCircleImageSmallView borrowerAvatars;
    private ExpandedListView listView;
    private View rootView;
    /**
     * Parsed loan-detail response. It stays null until LoanDetailCallback gets a success code;
     * bindLoanDetail checks for that, but the checklist, delete dialog and save request read it
     * directly.
     */
    private LoanDetail loanDetail;
    /**
     * Raw, unformatted amount string. The amount field shows this string while focused and a
     * formatted version otherwise, and the save request sends it.
     */
    private String loanAmount;
    private AppUtils.DataLoader dataLoader;
    /**
     * Filled in the DataLoader's doInBackground; read by bindLoanDetail, the save request and the
     * callbacks that match the current user's borrower row.
     */
    private NewUserLogin loginUser;
    private CountryCurrency countryCurrencies;
    /**
     * The entry of countryCurrencies whose code matches the organizer's country_currency_code.
     * Every formatCurrency call uses it, and it stays null if no entry matches.
     */
    private Result selectedCurrency;
    private LoadingCompound loadingView;
    private ScrollView scrollView;
    /**
     * Starts as the loan-information completeness flag, then is narrowed by the first borrower's
     * flag and the terms acceptance. The submit button is enabled only when it ends true.
     */
    private boolean infoComplete;
    /**
     * Short spinner that shows the currency code. Touching it opens countryLongSpinner instead,
     * and the long spinner copies its selection back here.
     */
    private Spinner countrySpinner;
    private Spinner countryLongSpinner;
    /**
     * Small flag image URL for the loan's country, passed to LoanInformationFragment when the
     * first checklist row is opened.
     */
    private String countryFlagUrl;
    private TextView repaymentText;
    private int selectedCurrencyIndex = 0;
    private ImageView flagImage;
    private TextView currencyText;
    private String currencyCode;

    /**
     * Group-loan views. They are shown only when the loan has more than one borrower.
     */
    private LinearLayout groupContainer;
    private EditText groupLoanAmountEdit;
    private ImageView groupFlagImage;
    private TextView groupCurrencyText;

    /**
     * Organizer's timezone. It is used to convert the creation time and is handed to
     * LoanTermsFragment through setLoanRef.
     */
    private String timezone;
    private TextInputLayout loanAmountLayout;

    /**
     * Builds and sends one API call chosen by requestCode. 100 fetches the loan detail by loan_id,
     * 101 fetches the country list, 102 sets the status to reviewing, 103 deletes the loan and 104
     * saves loanAmount. Each code uses its own ApiRequest subclass, and that subclass's onResponse
     * handles the reply. Any other code sends nothing.
     */
    private void requestData(int requestCode) {
        if (requestCode == 100) {
            ApiRequest request = new LoanDetailCallback();
            request.setUrl(getApiConfig().getLoanDetailUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.addQueryParam("loan_id", loanId);
            request.execute();
        } else if (requestCode == 101) {
            ApiRequest request = new CountryListCallback();
            request.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
            request.setContext(getActivity());
            // The country list is cached under the key getCountryList with a lifetime argument of
            // 7 * 86400 = 604800, so repeated calls within that span can be answered from the
            // cache.
            request.setCache(getActivity(), true, "getCountryList", 7 * 86400);
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestCode == 102) {
            ApiRequest request = new SubmitLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanStatusUpdateUrl(), getHostActivity());
            request.setMethod("POST");
            request.addBodyParam("loan_id", loanId);
            request.addBodyParam("status", "reviewing");
            request.addBodyParam("remarks", "{'remarks':'test remark','options':{'tag':'reviewing'}}");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestCode == 103) {
            ApiRequest request = new DeleteLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanDeleteUrl(), getHostActivity());
            request.setMethod("POST");
            request.addBodyParam("loan_id", loanId);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestCode == 104) {
            ApiRequest request = new SaveLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanSaveUrl(), getHostActivity());
            request.setMethod("POST");
            request.addBodyParam("loan_id", loanId);
            // Code 104 reads loanDetail and loginUser, so it needs both loaded: the category comes
            // from the loan information and the profile id from the login.
            request.addBodyParam("loan_category", loanDetail.getResult().getLoan_information().getLoan_category_id());
            request.addBodyParam("user_profile_id", loginUser.getResult().getUser().getId());
            request.addBodyParam("loan_amount", loanAmount);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }

    /**
     * Copies loanDetail into the views and ends by rebuilding the checklist. It does nothing while
     * loanDetail is null. An exception thrown outside the inner try blocks, such as a malformed
     * amount, propagates to LoanDetailCallback's catch block.
     */
    private void bindLoanDetail() {
        if (loanDetail != null) {
            // With more than one borrower, submit and delete are hidden and the amount and
            // currency inputs are disabled, so only single-borrower drafts can be edited here.
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                submitButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                loanAmountEdit.setEnabled(false);
                groupLoanAmountEdit.setEnabled(false);
                countrySpinner.setEnabled(false);
                countryLongSpinner.setEnabled(false);
            }
            String myLoanAmount = null;
            try {
                // Three separate scans pick the avatar URLs for borrower positions 0, 1 and 2,
                // each stopping at its first match. Each borrower has its own try, so one borrower
                // with a missing image chain is reported and the scan moves on.
                String avatar0 = null, avatar1 = null, avatar2 = null;
                // Clears the avatars and member text first, so a rebind never leaves the previous
                // loan's images or count on screen.
                borrowerAvatars.setImageResources(getActivity(), android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
                memberText.setText("");
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 0) {
                            avatar0 = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.handleException(getActivity(), e);
                    }
                }

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 1) {
                            avatar1 = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.handleException(getActivity(), e);
                    }
                }

                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrower) == 2) {
                            avatar2 = borrower.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.handleException(getActivity(), e);
                    }
                }
                // The layout depends on the borrower count. One borrower puts avatar0 in the
                // centre. Two put avatar1 on the left and avatar0 in the centre. Three or more
                // pass avatar1, avatar2, then avatar0, so with 4 borrowers the text reads "4
                // members" and only positions 0 to 2 appear. With zero borrowers the text stays
                // empty and the default avatar is shown.
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {
                    memberText.setText(loanDetail.getResult().getLoan_borrower().size() + " members");
                    borrowerAvatars.setCenterImageUrl(getActivity(), avatar0);

                } else if (loanDetail.getResult().getLoan_borrower().size() == 2) {
                    memberText.setText(loanDetail.getResult().getLoan_borrower().size() + " members");
                    borrowerAvatars.setLeftAndCenterUrls(getActivity(), avatar1, avatar0);
                } else if (loanDetail.getResult().getLoan_borrower().size() >= 3) {
                    memberText.setText(loanDetail.getResult().getLoan_borrower().size() + " members");
                    borrowerAvatars.setImageUrls(getActivity(), avatar1, avatar2, avatar0);
                } else {
                    borrowerAvatars.setCenterImageRes(getActivity(), R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.handleException(getActivity(), e);
            }
            timezone = loanDetail.getResult().getLoan_organizer().getTimezone();
            // Picks the first currency whose code equals the organizer's code, ignoring case.
            // countryCurrencies is already loaded because this runs only after the DataLoader's
            // onPostExecute.
            for (Result result : countryCurrencies.getResult()) {
                if (result.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan_organizer().getCountry_currency_code())) {
                    selectedCurrency = result;
                    break;
                }
            }
            LoanBean bean = loanDetail.getResult().getLoan();
            // country_currency_code holds a country code and a currency code joined by "-". For
            // "ab-xyz" the currency is "xyz", shown later as "XYZ". A code without "-" makes index
            // 1 throw.
            currencyCode = bean.getCountry_currency_code().split("-")[1];
            loanNameText.setText(bean.getLoan_alias());
            // The status label is always the draft string with its first letter raised, e.g.
            // "draft" becomes "Draft". The loan's own status is not read here.
            statusText.setText(getString(R.string.draft).substring(0, 1).toUpperCase() + getString(R.string.draft).substring(1));
            purposeText.setText(bean.getLoan_sector());
            logoNameText.setText(getString(R.string.by) + " " + loanDetail.getResult().getLoan_organizer().getAlias());

            // The creation time comes from the first loan_status entry. It is converted into the
            // organizer's timezone, then reparsed and printed as day, short month name and year.
            String tsFrom = AppUtils.convertTimezone(loanDetail.getResult().getLoan_status().get(0).getCreated_at(), "yyyy-MM-dd HH:mm:ss", timezone);
            createdTimeText.setText(getString(R.string.create_on) + " " + AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(tsFrom, "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy"));
            // loanAmount keeps the raw server string for later editing and saving, while the field
            // shows the formatted value. Double.valueOf throws if the string is null or not
            // numeric.
            loanAmount = bean.getLoan_amount();
            loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanAmount)));
            repaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(selectedCurrency, Double.valueOf(bean.getRepayment_amount())));
            try {
                ImageUtils.loadImage(getActivity(), loanDetail.getResult().getLoan_organizer().getCorporate_info().getProfile_image_url().getUrl().getM(), logoImage);
            } catch (Exception e) {
                AppUtils.handleException(getActivity(), e);
            }

            // In group mode the main field shows the current user's own share, found by matching
            // their profile id to a borrower row case-insensitively, and the group field shows the
            // group total. A user without a matching row sees "0" for both share values.
            if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                groupContainer.setVisibility(View.VISIBLE);
                String myRepayment = null;
                for (LoanDetail.LoanDetailResultBean.LoanBorrower borrow : loanDetail.getResult().getLoan_borrower()) {
                    if (loginUser.getResult().getUser().getId().equalsIgnoreCase(borrow.getBorrower().getBorrower_user_profile_id())) {
                        myLoanAmount = borrow.getLoan_amount();
                        myRepayment = borrow.getTotal_repayment_amount();
                        break;
                    }
                }

                if (myLoanAmount == null) {
                    myLoanAmount = "0";
                }
                if (myRepayment == null) {
                    myRepayment = "0";
                }
                loanAmountLayout.setHint("My Loan Amount");
                loanAmountEdit.setEnabled(false);
                loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, myLoanAmount));
                repaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(selectedCurrency, myRepayment));
                loanAmountEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
                groupLoanAmountEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
                groupLoanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanDetail.getResult().getLoan().getGroup_loan_amount())));
                groupLoanAmountEdit.setEnabled(false);
                // Replaces the repayment text set a few lines above with two parts separated by a
                // blank line: the user's own repayment, then the group's total repayment.
                repaymentText.setText(getString(R.string.my_repayment) + " " + AppUtils.formatCurrency(selectedCurrency, myRepayment) + "\n\nTotal Group Repayment " + AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanDetail.getResult().getLoan().getGroup_repayment_amount())));
            } else {
                loanAmountLayout.setHint(getString(R.string.total_loan_amount));
            }
            currencyText.setText(currencyCode.toUpperCase());
            groupCurrencyText.setText(currencyCode.toUpperCase());
            // Looks up the flag for the part of country_currency_code before "-" in the stored
            // country list. The small image is loaded into both flag views, and the loop stops at
            // the first match. A missing image chain is ignored, which leaves countryFlagUrl
            // unset.
            for (com.obnomex.slide.userapp.model.countrylist.Result result : AppPreferences.getInstance(getActivity()).getCountryList().getResult()) {
                if (result.getCode().equalsIgnoreCase(bean.getCountry_currency_code().split("-")[0])) {
                    try {
                        countryFlagUrl = result.getFlagImageUrl().getUrl().getS();
                        ImageUtils.loadImage(getActivity(), result.getFlagImageUrl().getUrl().getS(), flagImage);
                        ImageUtils.loadImage(getActivity(), result.getFlagImageUrl().getUrl().getS(), groupFlagImage);
                    } catch (Exception e) {
                    }
                    break;
                }
            }
            // Runs last because the checklist reads loanDetail and the submit button that were set
            // up above.
            setupServiceList();
        }
    }

    /**
     * Looks up every view once. It must run before any other method touches a view field, which is
     * why onViewCreated calls it first.
     */
    private void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        //Group view
        groupContainer = (LinearLayout) rootView.findViewById(R.id.llTotalGroupLoanContainer);
        groupLoanAmountEdit = (EditText) rootView.findViewById(R.id.edtLoanAmountGroup);
        groupFlagImage = (ImageView) rootView.findViewById(R.id.ivCountryFlagGroup);
        groupCurrencyText = (TextView) rootView.findViewById(R.id.tvCurrencyGroup);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spCountry);
        countryLongSpinner = (Spinner) rootView.findViewById(R.id.spCountryLong);
        // Tints only the short spinner's background with the primary colour.
        countrySpinner.getBackground().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_ATOP);
        loanAmountEdit = (EditText) rootView.findViewById(R.id.edtLoanAmount);
        repaymentText = (TextView) rootView.findViewById(R.id.tvTotalRepayment);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        deleteButton = (AppCompatButton) rootView.findViewById(R.id.btnDelete);
        listView = (ExpandedListView) rootView.findViewById(R.id.lv);
        loanNameText = (TextView) rootView.findViewById(R.id.tvloan_name);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        purposeText = (TextView) rootView.findViewById(R.id.tv_purpose);
        logoNameText = (TextView) rootView.findViewById(R.id.tv_logo_name);
        createdTimeText = (TextView) rootView.findViewById(R.id.tv_time);
        logoImage = (ImageView) rootView.findViewById(R.id.image_logo);
        flagImage = (ImageView) rootView.findViewById(R.id.ivCountryFlag);
        currencyText = (TextView) rootView.findViewById(R.id.tvCurrency);
        memberText = (TextView) rootView.findViewById(R.id.tvMember);
        borrowerAvatars = (GroupCircleImageSmallView) rootView.findViewById(R.id.gci);
        loanAmountLayout = (TextInputLayout) rootView.findViewById(R.id.tiLoanAmount);
    }

    /**
     * Builds the checklist rows in fixed positions: 0 loan information, 1 loan term, 2
     * borrower(s), 3 terms and conditions. The click handler below depends on these positions. The
     * submit button is enabled only if the information is fully filled, the first borrower is
     * fully filled and the terms were accepted. For example, information true, borrower false and
     * terms true gives false, so submit is grey and disabled.
     */
    private void setupServiceList() {
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            loanAmountEdit.setEnabled(false);
            groupLoanAmountEdit.setEnabled(false);
        }
        LoanService service;
        final List<LoanService> services = new ArrayList<>();
        new LoanService();
        service = new LoanService();
        service.setName(getString(R.string.loan_information));
        service.setNameColor(R.color.Black);
        if (loanDetail.getResult().getLoan_borrower().size() == 1) {
            service.setInfo(getString(R.string.please_complete_this_field));
        }
        try {
            // If any link in this chain throws, for example when the loan information is null,
            // infoComplete keeps whatever value it held before.
            infoComplete = loanDetail.getResult().getLoan_information().isFully_filled();
        } catch (Exception e) {
        }
        service.setCompleted(infoComplete);
        // Group loans show this row grey and never completed, whatever the server flag says,
        // matching the read-only state set in bindLoanDetail.
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            service.setCompleted(false);
            service.setNameColor(R.color.Gray);
        }
        services.add(service);

        // The loan-term row is always grey with empty info, and its completed flag is never set.
        service = new LoanService();
        service.setName(getString(R.string.loan_term));
        service.setNameColor(R.color.Gray);
        service.setInfo("");
        services.add(service);

        // Only the first borrower's flag is read; get(0) throws if the borrower list is empty.
        boolean borFill = loanDetail.getResult().getLoan_borrower().get(0).isFully_filled();
        if (infoComplete) {
            infoComplete = borFill;
        }
        service = new LoanService();
        if (loanDetail.getResult().getLoan_borrower().size() > 1)
            service.setName(getString(R.string.borrowers));
        else
            service.setName(getString(R.string.borrower));
        service.setNameColor(R.color.Black);
        service.setCompleted(borFill);
        if (loanDetail.getResult().getLoan_borrower().size() == 1) {
            service.setInfo(getString(R.string.please_complete_this_field));
        }
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            service.setCompleted(false);
            service.setNameColor(R.color.Gray);
        }
        services.add(service);

        // The terms count as accepted only when tnc_accepted is exactly the string "1"; null, "0"
        // or "true" count as not accepted.
        boolean tnc = "1".equals(loanDetail.getResult().getLoan().getTnc_accepted());
        if (infoComplete) {
            infoComplete = tnc;
        }
        service = new LoanService();
        service.setName(getString(R.string.terms_and_conditions));
        service.setNameColor(R.color.Black);
        service.setCompleted(tnc);
        // The organizer's terms URL is stored on the row so the click handler can read it back for
        // position 3.
        service.setWebViewUrl(loanDetail.getResult().getLoan_organizer().getTerms_and_condition_url());
        if (loanDetail.getResult().getLoan_borrower().size() == 1) {
            service.setInfo(getString(R.string.please_read_and_acknowledge));
        }
        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
            service.setCompleted(false);
            service.setNameColor(R.color.Gray);
        }
        services.add(service);

        LoanCompletionAdapter adapter = new LoanCompletionAdapter(getActivity(), services);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 1 share a guard. A single-borrower loan whose loan information is
                // null or has an empty reference id gets a dialog instead of navigation. Group
                // loans skip the guard.
                if (position == 1) {
                    if (loanDetail.getResult().getLoan_borrower().size() == 1 && (loanDetail.getResult().getLoan_information() == null || TextUtils.isEmpty(loanDetail.getResult().getLoan_information().getReference_id()))) {
                        AppHelper.buildNeutralDialog(getActivity(), "", getString(R.string.loan_organiser_is_currently_editing_the_loan_please_try_again_later), null);
                    } else {
                        LoanTermsFragment frag = new LoanTermsFragment();
                        frag.setLoanListener(navigator);
                        frag.setLoanDetail(loanDetail);
                        frag.setCurrentCurrency(selectedCurrency);
                        frag.setLoanRef(timezone);
                        navigator.navigateToChild(frag);
                    }
                } else if (position == 0) {
                    if (loanDetail.getResult().getLoan_borrower().size() == 1 && (loanDetail.getResult().getLoan_information() == null || TextUtils.isEmpty(loanDetail.getResult().getLoan_information().getReference_id()))) {
                        AppHelper.buildNeutralDialog(getActivity(), "", getString(R.string.loan_organiser_is_currently_editing_the_loan_please_try_again_later), null);
                    } else {
                        LoanInformationFragment frag = new LoanInformationFragment();
                        frag.setListener(navigator);
                        frag.setLoanDetail(loanDetail);
                        frag.setCountryFlagUrl(countryFlagUrl);
                        // Group loans open the information screen read-only, consistent with the
                        // disabled inputs.
                        if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                            frag.setReadOnly(true);
                        }
                        navigator.navigateToChild(frag);
                    }
                } else if (position == 2) {
                    // Row 2 opens the group project screen for group loans and the borrower screen
                    // otherwise. The borrower screen is told to show incomplete fields.
                    if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                        LoanGroupProjectDetailFragment frag = new LoanGroupProjectDetailFragment();
                        frag.setHost(navigator);
                        frag.setLoanDetail(loanDetail);
                        navigator.navigateToChild(frag);
                    } else {
                        LoanBorrowerFragment frag = new LoanBorrowerFragment();
                        frag.setNavigator(navigator);
                        frag.setLoanDetail(loanDetail);
                        frag.setShowIncomplete(true);
                        navigator.navigateToChild(frag);
                    }
                } else if (position == 3) {
                    LoanTermsFragment2 frag = new LoanTermsFragment2();
                    frag.setListener(navigator);
                    frag.setLoanDetail(loanDetail);
                    frag.setLoanId(loanDetail.getResult().getLoan().getId());
                    // services is final so this anonymous listener can read the URL that
                    // setupServiceList stored on row 3.
                    frag.setTermsUrl(services.get(position).getWebViewUrl());
                    navigator.navigateToChild(frag);
                }
            }
        });
        // The button's background is switched together with its enabled state, grey when disabled
        // and pink when enabled, so its look matches whether it can be pressed.
        if (!infoComplete) {
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_conner_gray));
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_conner_pink));
        }
    }

    /**
     * Wires the amount field, the submit and delete buttons, and the two currency spinners.
     * onViewCreated calls it straight away, before the loan data has arrived.
     */
    private void setupListeners() {
        loanAmountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done with an empty field shows an error and consumes the action. Otherwise the
                // raw text becomes loanAmount, the field is formatted and a save (104) is sent.
                // clearFocus comes last, so the focus listener formats again from the new
                // loanAmount.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (AppHelper.isEmptyText(loanAmountEdit)) {
                        loanAmountEdit.setError(getString(R.string.validator_empty));
                        return true;
                    }
                    AppUtils.hideKeyboard(getActivity(), loanAmountEdit);
                    loanAmount = loanAmountEdit.getText().toString();
                    loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanAmount)));
                    requestData(104);
                    loanAmountEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // Gaining focus shows the raw loanAmount for editing; losing focus shows it formatted with
        // selectedCurrency. For example, "1500" is shown plain while editing and as
        // formatCurrency's output otherwise. A failure, such as loanAmount still being null, is
        // reported instead of thrown.
        loanAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        loanAmountEdit.setText(loanAmount);
                    } else {
                        loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanAmount)));
                    }
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View btn) {
                try {
                    // While the field has focus it holds raw typed text; otherwise it holds
                    // formatted text, so loanAmount is parsed instead. An amount of exactly 0
                    // stops with a message. A parse failure is only reported, and the non-empty
                    // check below still runs.
                    double amount = Double.parseDouble(loanAmountEdit.hasFocus() ? loanAmountEdit.getText().toString() : loanAmount);
                    if (amount == 0) {
                        AppHelper.showMessageDialog(getActivity(), "Your loan amount is " + AppUtils.formatCurrency(selectedCurrency, 0.0) + ". Kindly enter your requested loan amount.");
                        return;
                    }
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
                // The only validator is a non-empty check on the amount field; passing it sends
                // the submit-for-review request (102).
                com.throrinstudio.android.common.libs.validator.Validate emailValidator = new com.throrinstudio.android.common.libs.validator.Validate(
                        loanAmountEdit);
                emailValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
                validator.addValidates(emailValidator);
                if (validator.validate()) {
                    requestData(102);
                }
            }
        });
        // Asks for confirmation and cannot be dismissed by tapping outside. "Yes" sits on the
        // negative button and sends the delete request (103); "no" sits on the neutral button and
        // only closes the dialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View btn) {
                try {
                    TextView messageView = (TextView) new AlertDialog.Builder(getActivity())
                            .setMessage(
                                    getString(R.string.are_you_sure_want_to_delete_this_loan, loanDetail.getResult().getLoan().getLoan_alias()))
                            .setTitle("")
                            .setCancelable(false)
                            .setNegativeButton(R.string.yes_,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestData(103);
                                        }
                                    }
                            )
                            .setNeutralButton(R.string.no_, null)
                            .show().findViewById(android.R.id.message);

                    // The message view exists only after show(), which is why it is fetched from
                    // the shown dialog before being centred.
                    messageView.setGravity(Gravity.CENTER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // ACTION_DOWN on the short spinner opens the long spinner and consumes the event, so the
        // short spinner never opens its own dropdown. Other actions are passed on.
        countrySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    countryLongSpinner.performClick();
                    return true;
                }

                return false;
            }
        });
        // A choice in the long spinner is mirrored into the short one and kept as
        // selectedCurrencyIndex, then the screen is refreshed.
        countryLongSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                try {
                    countrySpinner.setSelection(itemPosition);
                    selectedCurrencyIndex = itemPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.refreshScreen(getActivity());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        dataLoader = new AppUtils.DataLoader(getActivity());
        dataLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {

            @Override
            public void onPreExecute() {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {
                loadingView.hideLoading();
                requestData(100);
            }

            @Override
            public void doInBackground() {
                // These two fields must be filled before bindLoanDetail runs, and they are,
                // because the detail request is sent only from onPostExecute.
                loginUser = AppPreferences.getInstance(getActivity()).getUserLogin();
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
            }
        });
        AppUtils.executeTask(dataLoader);
        setupListeners();

    }

    /**
     * Must be called before the view is created, because the detail request sends this id.
     */
    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Used for all child navigation and handed on to the screens opened from the checklist.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Handles the loan-detail reply. Only status code 16002 binds the data; any other code, a
     * failed parse or an exception from binding ends in the catch block. The error text is read
     * first so the catch block can use it.
     */
    private class LoanDetailCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {

            String errorMessage = null;
            try {
                // handle error stage
                errorMessage = AppUtils.getErrorMessage(LoanDetailFragment.this.getActivity(), response);
                // start checking status code stage
                if (!AppUtils.checkResponse(response, LoanDetailFragment.this.getActivity(), LoanDetailFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                loanDetail = gson.fromJson(response.body, LoanDetail.class);
                // On success the content is bound first and then revealed, so the scroll view
                // never shows half-filled views.
                if (loanDetail.getStatus_code() == 16002) {
                    bindLoanDetail();
                    AppUtils.showContent(scrollView, loadingView);
                } else {
                    loadingView.hideLoading();
                    throw new Exception(errorMessage);
                }
            } catch (Exception e) {
                // abort if fragment has been destroyed already
                if (LoanDetailFragment.this.getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                // handle final exception here
                if (!AppHelper.isEmptyString(errorMessage)) {
                    // With an error text the loading view switches to an error state, and starting
                    // it again re-sends request 100. Without one the spinner is simply hidden.
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            requestData(100);
                        }
                    });
                    loadingView.showError("", errorMessage);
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
     * Handles the submit-for-review reply. Loading is hidden before parsing. Only status 16006
     * shows the success dialog; any other code or a failure shows errorMessage, which is still
     * null if getErrorMessage itself threw.
     */
    private class SubmitLoanCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String errorMessage = null;
            try {
                errorMessage = AppUtils.getErrorMessage(LoanDetailFragment.this.getActivity(), response);

                Gson gson = new GsonBuilder().create();
                SaveNewLoan saveInfo = gson.fromJson(response.body, SaveNewLoan.class);
                if (saveInfo.getStatus_code() != 16006) {
                    throw new Exception(errorMessage);
                } else {
                    AppHelper.buildNeutralDialog(LoanDetailFragment.this.getActivity(), getString(R.string.successful_loan_application), getString(R.string.thank_you_for_your_application), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the dialog pushes a fresh loan main screen built from the
                            // stored login and the same navigator.
                            NewUserLogin userLogin = AppPreferences.getInstance(LoanDetailFragment.this.getActivity()).getUserLogin();
                            LoanMainFragment fragment = new LoanMainFragment();
                            fragment.setUserLogin(userLogin);
                            fragment.setLoanModel(navigator);
                            fragment.onTimeUpdate(9, 4);
                            navigator.pushFragment(fragment);
                        }
                    });
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(LoanDetailFragment.this.getActivity(), errorMessage);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the delete reply. Only status 16012 counts as success, and it leaves this screen
     * through the host's back press; anything else shows errorMessage.
     */
    private class DeleteLoanCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String errorMessage = null;
            try {
                errorMessage = AppUtils.getErrorMessage(LoanDetailFragment.this.getActivity(), response);
                Gson gson = new GsonBuilder().create();
                SaveNewLoan saveInfo = gson.fromJson(response.body, SaveNewLoan.class);
                if (saveInfo.getStatus_code() != 16012) {
                    throw new Exception(errorMessage);
                } else {
                    getHostActivity().onBackPressed();
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(LoanDetailFragment.this.getActivity(), errorMessage);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the amount-save reply. On status 16006 the server's amounts replace loanAmount and
     * the amount and repayment in loanDetail, so later focus changes and rebinds show the saved
     * values. Any other code changes nothing, and loading is hidden in every case after the try
     * block.
     */
    private class SaveLoanCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new Gson();
                SaveNewLoan saveInfo = gson.fromJson(response.body, SaveNewLoan.class);
                if (saveInfo.getStatus_code() == 16006) {
                    loanAmount = saveInfo.getResult().getLoan_amount();
                    loanDetail.getResult().getLoan().setLoan_amount(loanAmount);
                    loanDetail.getResult().getLoan().setRepayment_amount(saveInfo.getResult().getRepayment_amount());
                    if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                        groupContainer.setVisibility(View.VISIBLE);
                        loanAmountLayout.setHint("My Loan Amount");
                    } else {
                        loanAmountLayout.setHint(getString(R.string.total_loan_amount));
                    }
                    String myLoanAmount = null, myRepayment = null;
                    // The user's share and repayment are read from the borrower rows already in
                    // loanDetail, not from this response; missing values fall back to "0".
                    for (LoanDetail.LoanDetailResultBean.LoanBorrower borrow : loanDetail.getResult().getLoan_borrower()) {
                        if (loginUser.getResult().getUser().getId().equalsIgnoreCase(borrow.getBorrower().getBorrower_user_profile_id())) {
                            myLoanAmount = borrow.getLoan_amount();
                            myRepayment = borrow.getTotal_repayment_amount();
                            break;
                        }
                    }

                    if (myLoanAmount == null)
                        myLoanAmount = "0";
                    if (myRepayment == null)
                        myRepayment = "0";

                    // Group loans show the response's group totals alongside the user's share.
                    // Single loans show the saved amount and its repayment.
                    if (loanDetail.getResult().getLoan_borrower().size() > 1) {
                        groupLoanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(saveInfo.getResult().getGroup_loan_amount())));
                        loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, myLoanAmount));
                        repaymentText.setText(getString(R.string.my_repayment) + " " + AppUtils.formatCurrency(selectedCurrency, myRepayment) + "\n\nTotal Group Repayment " + AppUtils.formatCurrency(selectedCurrency, Double.valueOf(saveInfo.getResult().getGroup_repayment_amount())));
                    } else {
                        loanAmountEdit.setText(AppUtils.formatCurrency(selectedCurrency, Double.valueOf(loanAmount)));
                        repaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(selectedCurrency, Double.valueOf(saveInfo.getResult().getRepayment_amount())));
                    }
                }
            } catch (Exception e) {
                AppUtils.handleException(LoanDetailFragment.this.getActivity(), e);
            }
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the country-list reply. Accounts are sorted by currency code, ignoring case, and the
     * same sorted list backs both spinners: the short one shows currency codes and the long one
     * does not. Both start at the same index. Any exception is swallowed, leaving the spinners as
     * they were.
     */
    private class CountryListCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                if (!AppUtils.checkResponse(response, LoanDetailFragment.this.getActivity(), LoanDetailFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                LoanCountryCurrenyList countryInfo = gson.fromJson(response.body, LoanCountryCurrenyList.class);
                if (countryInfo.getStatus_code() == RequestCodes.requestCode) {
                    List<ResultBean> accounts = countryInfo.getResult();
                    Collections.sort(accounts, new Comparator<ResultBean>() {

                        @Override
                        public int compare(ResultBean lhs, ResultBean rhs) {
                            // A null currency code makes this comparison throw, and that pair is
                            // then treated as equal (0) so the sort can continue.
                            try {

                                return lhs.getCurrency_code().toLowerCase().compareTo(rhs.getCurrency_code().toLowerCase());

                            } catch (Exception e) {

                            }
                            return 0;
                        }
                    });
                    try {
                        // The loop has no break, so if several accounts match the saved login's
                        // currency code, the last one wins. With no match the index keeps its
                        // previous value, 0 at first.
                        for (ResultBean account : accounts) {
                            if (AppUtils.getSaveLogin(LoanDetailFragment.this.getActivity()).getCountryCurrencyCode().equalsIgnoreCase(account.getCode())) {
                                selectedCurrencyIndex = accounts.indexOf(account);
                            }
                        }
                    } catch (Exception e) {
                    }
                    CountryCurrencyAdapter adapter = new CountryCurrencyAdapter(LoanDetailFragment.this.getActivity(), accounts);
                    adapter.setShowCurrencyCode(true);
                    countrySpinner.setAdapter(adapter);
                    CountryCurrencyAdapter adapter2 = new CountryCurrencyAdapter(LoanDetailFragment.this.getActivity(), accounts);
                    adapter2.setShowCurrencyCode(false);
                    countryLongSpinner.setAdapter(adapter2);
                    countrySpinner.setSelection(selectedCurrencyIndex);
                    countryLongSpinner.setSelection(selectedCurrencyIndex);
                }

            } catch (Exception e) {
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
