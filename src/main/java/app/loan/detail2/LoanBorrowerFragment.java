/*
 * Shows one borrower of a loan, with name, loan amount in the borrower's currency, rating and
 * photo, plus three tappable sections for personal, household and business details. onViewCreated
 * binds the views, reads the stored currency list and requests the borrower chosen by
 * borrowerIndex from loanDetail. A successful response fills loanBorrower and calls showBorrower,
 * which picks the matching currency, fills the views and builds the section list. The setters for
 * loanDetail, navigator, index and incomplete marking must run before the view is created, because
 * the request and the section screens read them.
 */
package app.loan.detail2;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanBorrower;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;

import java.util.ArrayList;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.loan.adapter.LoanCompletionAdapter;
import app.loan.personalinfo.BorrowerInfoFragment;
import app.loan.personalinfo.BusinessProfileFragment;
import app.loan.personalinfo.LoanPersonalInfoFragment;
import app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoanBorrowerFragment extends BaseFragment {

    private HomeTabFragment navigator;
    private LoadingCompound loadingView;
    private View rootView;
    /**
     * Null until a successful response arrives. showBorrower and the section clicks read it.
     */
    private ItemLoanBorrower loanBorrower;
    private TextView loanNameView;
    private TextView amountView;
    private TextView loanAmountLabelView;
    private TextView userNameView;
    private int loanBorrowerLayoutRes = R.layout.loan_fragment_borrowers;
    private LoanDetail loanDetail;
    /**
     * When true, each section shows a hint and a completion state. It also decides whether the
     * section screens mark incomplete fields.
     */
    private boolean showIncomplete;

    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyResult;
    private CountryCurrency countryCurrencies;

    private ExpandedListView servicesListView;
    private ImageView photoView;
    /**
     * The request code that both the first load and the retry pass in. loadBorrower sends a
     * request only when the code matches.
     */
    private int loadBorrowerRequestCode = 100;
    /**
     * Position in loanDetail's borrower list, 0 by default, so the first borrower is shown unless
     * setBorrowerIndex changes it.
     */
    private int borrowerIndex = 0;
    private RatingBar ratingBar;

    public LoanBorrowerFragment() {

    }

    /**
     * Sends a GET for the borrower at borrowerIndex, with headers that carry the stored language
     * code. An index past the end of the list throws from List.get before any request is made.
     */
    private void loadBorrower(int requestCode) {
        if (requestCode == loadBorrowerRequestCode) {
            LoanBorrowerRequest request = new LoanBorrowerRequest();
            request.setContext(getHostActivity());
            request.setUrl(getApiConfig().getLoanBorrowerDetailUrl(), getHostActivity());
            request.setMethod("get");
            request.addParam("loan_borrower_id", loanDetail.getResult().getLoan_borrower().get(borrowerIndex).getId());
            request.setHeaders(AppUtils.getHeaders(getHostActivity(), AppPreferences.getInstance(getHostActivity()).getLanguageCode()));
            request.execute();
        }
    }

    private void showBorrower() {

        try {
            // The currency code is split on "-", and the second part labels the amount, so a code
            // "X-Y" gives "Y". A code without "-" makes the label step throw into the outer catch,
            // and the fields after that step stay unset.
            String currencyUnits[] = loanBorrower.getResult().getCountry_currency_code().split("-");
            // Takes the first stored currency whose code matches, ignoring case. If none matches,
            // countryCurrencyResult keeps its earlier value, which is null on a first load, and
            // that value is what formatCurrency receives.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result item : countryCurrencies.getResult()) {
                if (item.getCode().equalsIgnoreCase(loanBorrower.getResult().getCountry_currency_code())) {
                    countryCurrencyResult = item;
                    break;
                }
            }

            loanNameView.setText(loanBorrower.getResult().getLoan_alias());

            userNameView.setText(loanBorrower.getResult().getBorrower().getUser().getName());

            // The loan_amount_ string resource is a format pattern filled with the currency unit
            // taken from the code.
            String amtText = String.format(getString(R.string.loan_amount_), currencyUnits[1]);
            loanAmountLabelView.setText(amtText);

            String itemAmountText = AppUtils.formatCurrency(countryCurrencyResult, loanBorrower.getResult().getLoan_amount());

            amountView.setText(itemAmountText);

            ratingBar.setStar(loanBorrower.getResult().getBorrower().getRating());


            // The photo has its own try, so a missing image URL leaves the photo as it was without
            // stopping the section list below.
            try {
                ImageUtils.loadCircularImage(getHostActivity(), loanBorrower.getResult().getBorrower().getUser().getProfile_image_url().getUrl().getO(), photoView);
            } catch (Exception e) {

            }

            // Runs last, and only if every step above succeeded. A failure earlier leaves the
            // section list empty.
            setupServices();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getHostActivity(), toolbar, backClickListener, this, false);

        loanNameView = (TextView) rootView.findViewById(R.id.tv_loan_name);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        loanAmountLabelView = (TextView) rootView.findViewById(R.id.tv_loan_amount_lable);
        amountView = (TextView) rootView.findViewById(R.id.tv_amount);
        photoView = (ImageView) rootView.findViewById(R.id.img_photo);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
        servicesListView = (ExpandedListView) rootView.findViewById(R.id.lv);

    }

    /**
     * Builds three rows in a fixed order: personal, household, business. The click handler's
     * positions 0, 1 and 2 depend on that order. Only when showIncomplete is set does each row get
     * the hint text and a completion flag, taken from that section's fully_filled value.
     */
    private void setupServices() {

        ArrayList<LoanService> list = new ArrayList<>();

        //Personal
        LoanService loanService = new LoanService();
        loanService.setName(getString(R.string.personal_information));
        if (showIncomplete) {
            loanService.setInfo((getString(R.string.please_complete_this_field)));
            loanService.setCompleted(loanBorrower.getResult().getBorrower_personal_information().isFully_filled());
        }
        loanService.setNameColor(R.color.Black);
        list.add(loanService);

        //Household
        loanService = new LoanService();
        loanService.setName(getString(R.string.household_finance));
        loanService.setNameColor(R.color.Black);
        if (showIncomplete) {
            loanService.setInfo((getString(R.string.please_complete_this_field)));
            loanService.setCompleted(loanBorrower.getResult().getBorrower_household_finance().isFully_filled());
        }
        list.add(loanService);

        //BusinessProfile
        loanService = new LoanService();
        loanService.setName(getString(R.string.business_profile));
        loanService.setNameColor(R.color.Black);
        if (showIncomplete) {
            loanService.setCompleted(loanBorrower.getResult().getBorrower_business_profile().isFully_filled());
            loanService.setInfo((getString(R.string.please_complete_this_field)));
        }
        list.add(loanService);

        LoanCompletionAdapter adapter = new LoanCompletionAdapter(getHostActivity(), list);
        servicesListView.setAdapter(adapter);

        // Each tap pushes the matching screen onto the navigator and passes the loaded borrower's
        // id and showIncomplete. Taps before a successful load would find loanBorrower null.
        servicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    LoanPersonalInfoFragment fragment = new LoanPersonalInfoFragment();
                    fragment.setLoan(navigator);
                    // The personal screen opens with validation turned off, and the business
                    // screen below opens read-only.
                    fragment.setValidationRequired(false);
                    fragment.setReferenceId(loanBorrower.getResult().getId());
                    fragment.setShowIncomplete(showIncomplete);
                    navigator.navigateToChild(fragment);

                } else if (position == 1) {

                    BorrowerInfoFragment fragment = new BorrowerInfoFragment();
                    fragment.setNavigator(navigator);
                    fragment.setBorrowerId(loanBorrower.getResult().getId());
                    fragment.setShowIncomplete(showIncomplete);
                    fragment.setBorrower(loanBorrower);
                    navigator.navigateToChild(fragment);

                } else if (position == 2) {

                    BusinessProfileFragment fragment = new BusinessProfileFragment();
                    fragment.setCallback(navigator);
                    fragment.setEditable(false);
                    fragment.setShowIncomplete(showIncomplete);
                    fragment.setLoanBorrowerId(loanBorrower.getResult().getId());
                    navigator.navigateToChild(fragment);

                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(loanBorrowerLayoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The currency list is read before the request is sent, so it is ready when showBorrower
        // searches it for the borrower's code.
        countryCurrencies = AppPreferences.getInstance(getHostActivity()).getCurrencyList();
        loadBorrower(loadBorrowerRequestCode);
    }

    public void setShowIncomplete(boolean showIncomplete) {
        this.showIncomplete = showIncomplete;
    }

    /**
     * A loan that is being repaid shows its borrower as it is: nothing is marked incomplete.
     */
    public void setServicing(boolean servicing) {
        // Writes the same field as setShowIncomplete, so whichever of the two is called last
        // decides.
        this.showIncomplete = !servicing;
    }

    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setBorrowerIndex(int index) {
        this.borrowerIndex = index;
    }

    private class LoanBorrowerRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String errorMessage = null;
            try {
                errorMessage = AppUtils.getErrorMessage(getHostActivity(), response);

                if (!AppUtils.checkResponse(response, getHostActivity(), LoanBorrowerFragment.this)) {
                    return;
                }
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                // Only the one expected status code leads to showBorrower and hides the loading
                // view. Any other code throws with the error message.
                loanBorrower = gson.fromJson(response.body, com.obnomex.slide.userapp.model.loan.myloan.ItemLoanBorrower.class);
                //Check Status Code
                if (loanBorrower.getStatus_code() == 16016) {

                    //Complete
                    showBorrower();

                    //Hide Loading
                    loadingView.hideLoading();

                    return;
                }
                throw new Exception(errorMessage);
            } catch (Exception e) {
                // With no host activity, only the loading view is hidden and nothing else happens.
                if (getHostActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                // With an error message, the loading view shows the error and sets a callback that
                // sends the request again with the same code. With an empty message, the loading
                // view is only hidden.
                if (!AppHelper.isEmptyString(errorMessage)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            loadBorrower(loadBorrowerRequestCode);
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
            // Shows the loading view as each request starts, including retries.
            loadingView.showLoading();
        }
    }

}
