/*
 * Loan search screen where the user enters an amount to borrow, picks sector, period, repayment
 * type and interest range, and the fragment posts these to an exchange-rate endpoint and lists the
 * matching loans page by page. On first display it loads lookup data in a fixed chain: repayment
 * types (104), then periods (100), sectors (101) and country currencies (102), and each response
 * callback starts the next request. Loan pages (103) become rows in showExchangeRates, while the
 * raw results go into exchangeRateResults, and the two lists must stay index-aligned because a tap
 * reads both at the same position. The page counter, lastPageReached and returningFromDetail
 * decide whether scrolling, resuming or recreating the view fetches again or keeps the current
 * rows.
 */
package app.loan.detail;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.config.RequestCodes;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.loan.adapter.CountryCurrencyAdapter;
import app.loan.adapter.LoanServiceAdapter;
import app.ui.popup.OptionPopup;
import app.ui.popup.PriceFilterPopup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.loan.LoanCountryCurrenyList;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.attributes.Attributes;
import com.obnomex.slide.userapp.model.loan.myloan.ExchangeRateListing;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * All search state lives in instance fields, so filters, the entered amount and loaded rows
 * survive when the view is destroyed and created again while the fragment instance is kept.
 */
public class LoanListFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initViews looks up every child view from it, so it must be set
     * before onViewCreated runs.
     */
    private View rootView;

    private LinearLayout allDataLayout;
    private LinearLayout filterLayout;
    private LinearLayout dummyFocusView;

    private EditText amountInput;
    private TextView resultText;
    private TextView currencyText;
    private Spinner borrowCurrencySpinner;
    private Spinner countrySpinner;

    private ListView listView;
    private ImageView countryFlag;
    private WaveSwipeRefreshLayout refreshLayout;
    /**
     * Shown and hidden through the pendingRequests counter, and also directly by
     * RepaymentTypeCallback and by loan pages after the first.
     */
    private LoadingCompound loadingView; // this is loading view

    /**
     * Used as dropdown triggers: the touch listeners set in setupSectorDropDown and
     * setupPeriodDropDown consume the touch and open a popup instead of editing.
     */
    private ClearableAutoCompleteTextViewAsDropDown sectorInput;

    private ClearableAutoCompleteTextViewAsDropDown periodInput;

    // loan related
    private OptionPopup sectorDropDown;
    private OptionPopup periodDropDown;

    /**
     * Built only once RepaymentTypeCallback gets status 16238; until then it stays null and the
     * filter button does nothing.
     */
    private PriceFilterPopup filterDialog;

    /**
     * Each list starts with an entry whose id is ALL, which requestData treats as no filter.
     */
    private ArrayList<LoanService> periodItems;
    private ArrayList<LoanService> sectorItems;
    private ArrayList<LoanService> repaymentItems;
    /**
     * Backing list given to loanAdapter; a row's position here is also its position in
     * exchangeRateResults.
     */
    private ArrayList<LoanService> loans = new ArrayList<>();

    private LoanServiceAdapter loanAdapter;

    private CountryList countryList; // list of supported country
    /**
     * Last parsed page; showExchangeRates reads it, and onViewCreated restores the total count
     * from it when the view comes back.
     */
    private ExchangeRateListing exchangeRateResponse;

    /**
     * Kept after the first load so the popups can be rebuilt for a recreated view without another
     * request.
     */
    private Attributes sectorAttributes;
    private Attributes periodAttributes;

    /**
     * Attributes
     */
    private LoanService selectedSector;
    /**
     * Null until the user picks a row; null and the ALL entry both leave this filter out of the
     * request.
     */
    private LoanService selectedPeriod;

    /**
     * Set in initViews from the user's country and sent as from_country_currency_code; while it is
     * null or empty, SG-SGD is sent instead.
     */
    private String currencyCode;

    private CountryCurrency countryCurrencies;

    /**
     * for result page
     **/
    private LoanService selectedLoan;
    /**
     * Raw results in the same order as loans; resetList and the refresh listener clear both
     * together so positions keep matching.
     */
    private List<ExchangeRateListing.ResultBean> exchangeRateResults;

    {
        exchangeRateResults = new ArrayList<>();
    }

    private NewUserLogin userLogin;

    /**
     * Position shared by both currency spinners; set from the saved login's currency in
     * CountryCurrencyCallback and updated when the country spinner changes.
     */
    private int selectedCurrencyIndex = 0;

    private HomeTabFragment listener;

    /**
     * Count of requests started through startRequest and not yet finished; the loading view is
     * hidden only when it drops to zero or below.
     */
    private Integer pendingRequests = new Integer(0);

    /**
     * -1 means no bound; the interest range is sent only when both bounds differ from -1.
     */
    private float minInterestRate = -1;
    private float maxInterestRate = -1;
    private String repaymentTypeId;

    /**
     * Runs when a sector or period popup is confirmed. Without an amount it flags the amount field
     * and sends nothing; otherwise it drops the current rows and asks for page 1 with the new
     * selection.
     */
    private OptionPopup.OnConfirmListener dropDownCallback = new OptionPopup.OnConfirmListener() {
        @Override
        public void confirm() {
            if (AppHelper.isEmptyText(amountInput)) {
                // Marks the field without any message text, unlike the editor-action path, which
                // uses validator_empty.
                amountInput.setError("");
                return;
            }
            resetList();
            requestData(103);
        }
    };

    /**
     * Shows the all-data block and labels both dropdown fields with the All string, matching the
     * ALL entries that the popup builders check by default.
     */
    private void resetFilterLabels() {
        allDataLayout.setVisibility(View.VISIBLE);
        periodInput.setText(getString(R.string.all));
        sectorInput.setText(getString(R.string.all));
    }

    /**
     * Dispatches on a request code: 100 period values, 101 sector values, 102 country currencies,
     * 103 a page of loans, 104 repayment types; any other code does nothing. Codes 100 to 102 are
     * reached here through the callback chain that 104 starts.
     */
    private void requestData(int requestCode) {
        if (requestCode == 100) {
            ApiRequest req = new PeriodAttributesCallback();
            req.setContext(getActivity());
            req.setUrl(getApiConfig().getLoanAttributeValueUrl(), getHostActivity());
            req.setMethod("get");
            req.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            req.addQueryParam("attribute", "loan_period");
            req.execute();
        } else if (requestCode == 101) {
            ApiRequest req = new SectorAttributesCallback();
            req.setContext(getActivity());
            req.setUrl(getApiConfig().getLoanAttributeValueUrl(), getHostActivity());
            req.setMethod("get");
            req.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            req.addQueryParam("attribute", "loan_sector");
            req.execute();
        } else if (requestCode == 102) {
            ApiRequest req = new CountryCurrencyCallback();
            req.setUrl(getApiConfig().getCountryCurrencyListUrl(), getHostActivity());
            req.setContext(getActivity());
            req.setMethod("get");
            req.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            req.execute();
        } else if (requestCode == 103) {
            // Closes the keyboard before every loan search, whichever control started it.
            AppUtils.hideKeyboard(getActivity());
            ApiRequest req = new ExchangeRateCallback();
            req.setUrl(getApiConfig().getExchangeRateUrl(), getHostActivity());
            req.setContext(getActivity());
            req.setMethod("POST");
            // The amount sent is the raw text stored in amount, not the formatted currency string
            // shown in the field.
            req.addBodyParam("from_country_currency_code", TextUtils.isEmpty(currencyCode) ? "SG-SGD" : currencyCode);
            req.addBodyParam("amount", amount);
            // page is the next page to fetch; showExchangeRates advances it after each page that
            // does not reach the total.
            req.addBodyParam("page", page);

            // A null selection or the ALL entry leaves the sector out, so no sector filter is
            // applied.
            if (selectedSector != null && !"ALL".equalsIgnoreCase(selectedSector.getId())) {
                req.addBodyParam("loan_sector_id", selectedSector.getId());
            }

            if (selectedPeriod != null && !"ALL".equalsIgnoreCase(selectedPeriod.getId())) {
                req.addBodyParam("loan_term_id", selectedPeriod.getId());
            }

            // tambahan buat filter rayment type
            if (!TextUtils.isEmpty(repaymentTypeId) && !repaymentTypeId.equalsIgnoreCase("ALL")) {
                // Skipped when repaymentTypeId is null, empty or ALL.
                req.addBodyParam("loan_repayment_type_id", repaymentTypeId);
            }

            // -1 on either bound skips both; for example, min 2.0 with max -1 sends no interest
            // range.
            if (minInterestRate != -1 && maxInterestRate != -1) {
                req.addBodyParam("interest_rate_from", minInterestRate);
                req.addBodyParam("interest_rate_to", maxInterestRate);
            }

            // When AppConfig.syariahEnabled is set, every loan search carries loan_type Syariah.
            if (AppConfig.syariahEnabled) {
                req.addBodyParam("loan_type", "Syariah");
            }

            req.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            req.execute();
        } else if (requestCode == 104) {
            // req for repayment type
            ApiRequest req = new RepaymentTypeCallback();
            req.setContext(getActivity());
            req.setUrl(getApiConfig().getLoanAttributeValueUrl(), null);
            req.setMethod("get");
            req.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));
            req.addQueryParam("attribute", "loan_repayment_type");
            req.execute();
        }
    }

    /**
     * Counterpart to startRequest, called first in each counted callback so the loading view
     * closes even when the response is then rejected or fails to parse. For example, with two
     * requests in flight the count goes 2, then 1 (still loading), then 0 (hidden).
     */
    private void finishRequest() {
        synchronized (pendingRequests) {
            pendingRequests -= 1;
            AppUtils.logDebug(getActivity(), pendingRequests + "-");
            if (pendingRequests <= 0) {
                loadingView.hideLoading();
            }
        }
    }

    /**
     * First link of the lookup chain: builds the repayment list for the filter popup, then starts
     * the period request even when parsing throws, since the exception is swallowed before
     * requestData(100). It shows and hides the loading view directly and leaves pendingRequests
     * untouched.
     */
    class RepaymentTypeCallback extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                Attributes res = gson.fromJson(response.body, Attributes.class);
                // Only status 16238 builds the list and the filter popup; any other status leaves
                // filterDialog as it was.
                if (res.getStatusCode() == 16238) {
                    repaymentItems = new ArrayList<>();
                    LoanService loanService = new LoanService();
                    loanService.setName(getString(R.string.all));
                    loanService.setChecked(false);
                    loanService.setId("ALL");
                    // ALL goes first and is left unchecked here, unlike in the period and sector
                    // lists.
                    repaymentItems.add(loanService);
                    if (res.getResult().size() > 0) {
                        for (com.obnomex.slide.userapp.model.loan.attributes.Result attribute : res.getResult()) {
                            LoanService _loanService = new LoanService();
                            _loanService.setName(attribute.getAttributeValue());
                            _loanService.setChecked(false);
                            _loanService.setId(attribute.getAttributeValueId());
                            repaymentItems.add(_loanService);
                        }
                    }

                    filterDialog = new PriceFilterPopup(getActivity(), getString(R.string.filter),
                            getString(R.string.done), periodInput.getText().toString(), filterLayout, repaymentItems);
                    filterDialog.setListener(LoanListFragment.this);
                }

            } catch (Exception e) {
            }
            // Continues the chain whatever the outcome above.
            requestData(100);
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Rebuilds the period list from periodAttributes, which must already be non-null. ALL is
     * checked by default. Picking a row only updates selectedPeriod, the check marks and the
     * label; the search runs when the popup confirms through dropDownCallback.
     */
    private void setupPeriodDropDown() {
        periodItems = new ArrayList<>();
        LoanService service = new LoanService();
        service.setName(getString(R.string.all));
        service.setChecked(true);
        service.setId("ALL");
        periodItems.add(service);

        if (periodAttributes.getResult().size() > 0) {
            for (com.obnomex.slide.userapp.model.loan.attributes.Result attribute : periodAttributes.getResult()) {
                LoanService _service = new LoanService();
                _service.setName(attribute.getAttributeValue());
                _service.setChecked(false);
                _service.setId(attribute.getAttributeValueId());
                periodItems.add(_service);
            }
        }

        final LoanServiceAdapter adapter = new LoanServiceAdapter(getActivity(), periodItems,
                1);
        periodDropDown = new OptionPopup(getActivity(), getString(R.string.loan_period),
                getString(R.string.done), periodInput.getText().toString(), 1106, periodInput, adapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clears every check so only the picked row stays checked.
                        for (LoanService item : periodItems) {
                            item.setChecked(false);
                        }
                        selectedPeriod = periodItems.get(position);
                        selectedPeriod.setChecked(true);
                        periodInput.setText(selectedPeriod.getName());
                        adapter.notifyDataSetChanged();
                    }
                }, dropDownCallback);

        // Returning true consumes the touch, so the field's own touch handling does not run and
        // the popup is shown instead.
        periodInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppUtils.hideKeyboard(getActivity());
                try {
                    periodDropDown.showCentered();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Builds the sector popup the same way setupPeriodDropDown builds the period popup, with
     * sectorAttributes, sectorItems and selectedSector in place of the period fields.
     */
    private void setupSectorDropDown() {
        sectorItems = new ArrayList<>();
        LoanService service = new LoanService();
        service.setName(getString(R.string.all));
        service.setChecked(true);
        service.setId("ALL");
        sectorItems.add(service);

        if (sectorAttributes.getResult().size() > 0) {
            for (com.obnomex.slide.userapp.model.loan.attributes.Result attribute : sectorAttributes.getResult()) {
                LoanService _service = new LoanService();
                _service.setName(attribute.getAttributeValue());
                _service.setChecked(false);
                _service.setId(attribute.getAttributeValueId());
                sectorItems.add(_service);
            }
        }

        final LoanServiceAdapter adapter = new LoanServiceAdapter(getActivity(), sectorItems,
                1);
        sectorDropDown = new OptionPopup(getActivity(), getString(R.string.purpose_of_borrowing),
                 getString(R.string.done), sectorInput.getText().toString(), 1106, sectorInput, adapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (LoanService item : sectorItems) {
                            item.setChecked(false);
                        }
                        selectedSector = sectorItems.get(position);
                        selectedSector.setChecked(true);
                        sectorInput.setText(selectedSector.getName());
                        adapter.notifyDataSetChanged();
                    }
                }, dropDownCallback);

        sectorInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppUtils.hideKeyboard(getActivity());
                try {
                    sectorDropDown.showCentered();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    // init views
    private void initViews() {
        // toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Looks up and styles the views, then picks the starting currency from the user's saved
        // country. This must run before setupListeners and before loanAdapter is built, since both
        // use views found here.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        // VIEWS
        // Pull to refresh library
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        // Opaque white wave: alpha, red, green and blue are all 255.
        refreshLayout.setWaveARGBColor(255, 255, 255, 255);
        // Repeats the reset done by resetList inline and fetches page 1; the refresh indicator
        // stops at once, and the loading view shows progress instead.
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loans.clear();
                exchangeRateResults.clear();
                refreshLayout.setRefreshing(false);
                LoanListFragment.this.page = 1;
                lastPageReached = false;
                requestData(103);
                AppUtils.hideKeyboard(getActivity());
            }
        });

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        allDataLayout = (LinearLayout) rootView.findViewById(R.id.llAllData);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.llFilter);


        // INPUT VIEWS
        ////////////////////////////////////////////////////////////////////////////////////////////
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusView);
        amountInput = (EditText) rootView.findViewById(R.id.edtBorrowAmount);
        resultText = (TextView) rootView.findViewById(R.id.tvResult);
        borrowCurrencySpinner = (Spinner) rootView.findViewById(R.id.spBorrowCurrency);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spCountryLong);
        sectorInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actSector);
        periodInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actLoanPeriod);

        listView = (ListView) rootView.findViewById(R.id.lv);

        countryFlag = (ImageView) rootView.findViewById(R.id.ivCountryFlag);
        currencyText = (TextView) rootView.findViewById(R.id.tvCurrency);

        // SETUP INPUT VIEW
        ////////////////////////////////////////////////////////////////////////////////////////////
        borrowCurrencySpinner.getBackground().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_ATOP);

        periodInput.setColor(ContextCompat.getColor(getActivity(), R.color.slide_primary_color));
        sectorInput.setColor(ContextCompat.getColor(getActivity(), R.color.slide_primary_color));

        // Read from preferences, not the network; the country-currency request later fills only
        // the spinners.
        countryList = AppPreferences.getInstance(getActivity()).getCountryList();
        countryCurrencies = AppPreferences.getInstance(getActivity()).getCountryCurrency();

        userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
        // Matches the user's host country code against countryList, then takes the first currency
        // whose country code matches for the label, the request code and the formatting record,
        // and loads the flag afterwards. When userLogin is null nothing here runs and currencyCode
        // stays null, so requestData sends SG-SGD.
        try {
            if (userLogin != null) {
                String userLoginCountry = "";
                userLoginCountry = userLogin.getResult().getUser().getHostAddress().getCountry().toString();
                for (com.obnomex.slide.userapp.model.countrylist.Result country : countryList.getResult()) {
                    if (country.getCode().equalsIgnoreCase(userLoginCountry)) {
                        try {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency : countryCurrencies.getResult()) {
                                if (countryCurrency.getCountryCode().equalsIgnoreCase(country.getCode())) {
                                    currencyText.setText(countryCurrency.getCurrencyCode());
                                    currencyCode = countryCurrency.getCode();
                                    countryCurrencyResult = countryCurrency;
                                    break;
                                }
                            }
                            ImageUtils.loadImage(getActivity(), country.getFlagImageUrl().getUrl().getS(), countryFlag);
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // fall back to Singapore when the user's country can't be read
            for (com.obnomex.slide.userapp.model.countrylist.Result country : countryList.getResult()) {
                if (country.getCode().equalsIgnoreCase("SG")) {
                    try {
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency : countryCurrencies.getResult()) {
                            if (countryCurrency.getCountryCode().equalsIgnoreCase(country.getCode())) {
                                currencyText.setText(countryCurrency.getCurrencyCode());
                                currencyCode = countryCurrency.getCode();
                                countryCurrencyResult = countryCurrency;
                                break;
                            }
                        }
                        ImageUtils.loadImage(getActivity(), country.getFlagImageUrl().getUrl().getS(), countryFlag);
                        break;
                    } catch (Exception ee) {
                        break;
                    }
                }
            }
        }
        // The result count reads zero until a page arrives.
        resultText.setText("0");
    }

    /**
     * Raw amount as typed; the field shows a formatted value when not focused, so this is the
     * value used for requests and for restoring the field on focus.
     */
    private String amount = "";

    /**
     * Turns the last parsed page into list rows and moves the paging state. The list resets only
     * for page 1, so later pages append.
     */
    private void showExchangeRates() {
        if (exchangeRateResponse == null) return;
        // A zero total shows a count of 0. On page 1 the earlier rows are dropped as well.
        if (exchangeRateResponse.getTotal() == 0) {
            if (page == 1)
                resetList();
            loanAdapter.notifyDataSetChanged();
            resultText.setText("0");
            return;
        }

        if (page == 1)
            resetList();
        for (ExchangeRateListing.ResultBean result : exchangeRateResponse.getResult()) {
            ExchangeRateListing.ResultBean.InfoBean infoBean = result.getInfo();
            LoanService item = new LoanService();
            item.setName(infoBean.getAlias());
            // Monthly rate with two decimals; for example, 1.5 becomes 1.50%.
            item.setPercen(new DecimalFormat("#0.00").format(infoBean.getInterest_rate_monthly()) + "%");
            item.setSymbol(result.getTo_symbol());

            for (com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency : countryCurrencies.getResult()) {
                // The target code is split on '-' and its first part compared with country codes,
                // so SG-SGD matches country SG. A row with no match gets no amount or currency
                // record.
                if (countryCurrency.getCountryCode().equalsIgnoreCase(result.getTo_country_currency_code().split("-")[0])) {
                    item.setThisCountryCurrency(countryCurrency);
                    item.setAmount(AppUtils.formatCurrency(countryCurrency, Double.valueOf(result.getTo_total_repayment())));
                    break;
                }
            }

            String loanDetail = getString(R.string.sector) + " : " + infoBean.getLoan_sector().getValue() + "\n" +
                    getString(R.string.loan_preriod) + " : " + infoBean.getLoan_term().getValue() + "\n" +
                    getString(R.string.repayment_type) +" : " + infoBean.getLoan_repayment_type().getValue();
            item.setDetail(loanDetail);

            // A missing corporate image leaves imgUrl unset instead of failing the whole page.
            try {
                item.setImgUrl(result.getCorporate_info().getProfile_image_url().getUrl().getO());
            } catch (Exception e) {
            }
            // Rows go into the adapter's list; exchangeRateResults is appended after the loop in
            // the same order, keeping positions paired.
            loanAdapter.getServices().add(item);
        }
        loanAdapter.notifyDataSetChanged();
        exchangeRateResults.addAll(exchangeRateResponse.getResult());
        resultText.setText(exchangeRateResponse.getTotal()+"");
        // For example, a total of 25 with 10 rows held moves page to 2. Once the held rows reach
        // the total, lastPageReached stops onLastItemReached from loading more.
        if (loans.size() < exchangeRateResponse.getTotal()){
            page ++;
        }else {
            lastPageReached = true;
        }
    }

    /**
     * Acts only when rows exist. Coming back from a loan detail keeps the rows; any other resume
     * clears them and fetches page 1 again with the current filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loans.size() > 0) {
            if (returningFromDetail) {
                returningFromDetail = false;
            } else {
                returningFromDetail = false;
                resetList();
                requestData(103);
            }
        }
    }

    // setup listener
    private void setupListeners() {
        // On Done with text, stores the raw amount, swaps the field to formatted text and loads
        // page 1; the old rows are dropped when that page arrives, in showExchangeRates. Other
        // actions return false so the default handling runs.
        amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (AppHelper.isEmptyText(amountInput)) {
                        amountInput.setError(getString(R.string.validator_empty));
                        return true;
                    }
                    amount = amountInput.getText().toString();
                    amountInput.setText(AppUtils.formatCurrency(countryCurrencyResult, Double.valueOf(amount)));
                    page = 1;
                    requestData(103);
                    amountInput.clearFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Switches the field between raw text while focused and formatted text after focus leaves;
        // for example, 1500 while editing and its formatCurrency output otherwise. Nothing changes
        // while amount is empty.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(amount)) return;
                    amountInput.setText(amount);
                } else {
                    if (amount == null || TextUtils.isEmpty(amount)) return;
                    amountInput.setText(AppUtils.formatCurrency(countryCurrencyResult, Double.valueOf(amount)));
                }
            }
        });

        // filter dropdown button
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterDialog stays null until the repayment types have loaded.
                if (filterDialog == null) return;

                // Prefills the popup with bounds already applied; -1 means no bound was set.
                if (minInterestRate != -1) filterDialog.setMinValue(minInterestRate);
                if (maxInterestRate != -1) filterDialog.setMaxValue(maxInterestRate);

                filterDialog.show();
            }
        });

        // change currency request
        borrowCurrencySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press on the currency spinner opens the country spinner instead and consumes
                // the event; other motion events pass through.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    countrySpinner.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // selected
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Keeps the currency spinner on the same index; both adapters wrap the same
                    // sorted list, so an index means the same row in each.
                    borrowCurrencySpinner.setSelection(i);
                    selectedCurrencyIndex = i;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // position indexes both loans and exchangeRateResults, so the two must hold the same rows
        // in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedLoan = loans.get(position);
                LoanDetailFragment2 fragment = new LoanDetailFragment2();
                fragment.setFlowHost(listener);
                fragment.onTimeUpdate(9, 4);
                fragment.setLoanAmount(exchangeRateResults.get(position).getTo_amount());
                fragment.setExchangeRateInfo(exchangeRateResults.get(position));
                fragment.setLoanService(selectedLoan);
                fragment.setCountryCurrencyInfo(selectedLoan.getThisCountryCurrency());
                listener.navigateToChild(fragment);
                // Marks the return so that onResume keeps the list instead of reloading it.
                returningFromDetail = true;
            }
        });

    }

    /**
     * Set when a loan detail is opened. onResume reads and clears it.
     */
    private boolean returningFromDetail = false;

    /**
     * Adds one to the pending count and shows the loading view; called from onRequestStart of each
     * counted request.
     */
    private void startRequest() {
        synchronized (pendingRequests) {
            pendingRequests += 1;
            AppUtils.logDebug(getActivity(), pendingRequests + "+");
            loadingView.showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Currency record passed to formatCurrency for the amount field; set in initViews and left
     * null when no matching currency is found.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyResult;

    /**
     * Runs initViews, then setupListeners, wires paging, and chooses between a fresh load and a
     * restore. An empty loans list starts the lookup chain at 104 and, when an amount is already
     * known, also fetches page 1. A non-empty list means the fields outlived the old view, so it
     * restores the count and rebuilds both popups from cached attributes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupListeners();

        loanAdapter = new LoanServiceAdapter(getActivity(), loans, 2);
        listView.setAdapter(loanAdapter);

        // Fires when the list shows its last row and fetches the next page unless the last page
        // has been reached.
        loanAdapter.setOnLastItemListener(new LoanServiceAdapter.OnLastItemListener() {
            @Override
            public void onLastItemReached() {
                if (!lastPageReached) {
                    requestData(103);
                }
            }
        });

        if (loans.size() == 0) {
            requestData(104);

            // reset filter label
            resetFilterLabels();

            if (!TextUtils.isEmpty(amount)) {
                resetList();
                requestData(103);
            }
        } else {
            try {
                // A null exchangeRateResponse is swallowed, leaving the count at the 0 set in
                // initViews.
                resultText.setText(exchangeRateResponse.getTotal() + "");
            } catch (Exception e) {
            }

            setupPeriodDropDown();
            setupSectorDropDown();
        }

    }

    /**
     * Second link: parses period values, builds the popup on status 16238 and starts the sector
     * request. If checkResponse rejects the response, the return skips requestData(101) and the
     * chain stops; a parse exception is only logged and the chain goes on.
     */
    private class PeriodAttributesCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            finishRequest();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), LoanListFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                periodAttributes = gson.fromJson(response.body, Attributes.class);
                if (periodAttributes.getStatusCode() == 16238) {
                    setupPeriodDropDown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestData(101);
        }

        @Override
        protected void onRequestStart() {
            startRequest();
        }
    }

    /**
     * Third link, built like PeriodAttributesCallback: sector values, then the country-currency
     * request.
     */
    private class SectorAttributesCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            finishRequest();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), LoanListFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                sectorAttributes = gson.fromJson(response.body, Attributes.class);
                if (sectorAttributes.getStatusCode() == 16238) {
                    setupSectorDropDown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestData(102);
        }

        @Override
        protected void onRequestStart() {
            startRequest();
        }
    }

    /**
     * Last link: fills both currency spinners from the server list.
     */
    private class CountryCurrencyCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            finishRequest();
            if (!AppUtils.checkResponse(response, getActivity(), LoanListFragment.this)) return;

            Gson gson =  new GsonBuilder().create();
            LoanCountryCurrenyList res = gson.fromJson(response.body, LoanCountryCurrenyList.class);
            if (res.getStatus_code() == RequestCodes.requestCode){
                List<LoanCountryCurrenyList.ResultBean> results = res.getResult();
                // Sorts by currency code ignoring case, so EUR comes before IDR and IDR before
                // SGD; a row whose code cannot be read compares as equal.
                Collections.sort(results, new Comparator<LoanCountryCurrenyList.ResultBean>() {
                    @Override
                    public int compare(LoanCountryCurrenyList.ResultBean r1, LoanCountryCurrenyList.ResultBean r2) {
                        try {
                            return r1.getCurrency_code().toLowerCase().compareTo(r2.getCurrency_code().toLowerCase());
                        } catch (Exception e) {

                        }
                        return 0;
                    }
                });

                try {
                    for (LoanCountryCurrenyList.ResultBean result : results) {
                        // The last row whose code matches the saved login's currency wins; if the
                        // saved login cannot be read, the index stays where it was.
                        if (AppUtils.getSaveLogin(getActivity()).getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) {
                            selectedCurrencyIndex = results.indexOf(result);
                        }
                    }
                } catch (Exception e) {
                }

                // Two adapters over the same sorted list: the currency spinner shows codes, the
                // country spinner does not, and both start at the same index.
                CountryCurrencyAdapter adapter = new CountryCurrencyAdapter(getActivity(), results);
                adapter.setShowCurrencyCode(true);
                borrowCurrencySpinner.setAdapter(adapter);
                CountryCurrencyAdapter countryAdapter = new CountryCurrencyAdapter(getActivity(), results);
                countryAdapter.setShowCurrencyCode(false);
                countrySpinner.setAdapter(countryAdapter);
                borrowCurrencySpinner.setSelection(selectedCurrencyIndex);
                countrySpinner.setSelection(selectedCurrencyIndex);
            }
        }

        @Override
        protected void onRequestStart() {
            startRequest();
        }
    }

    /**
     * Next page to request, starting at 1; resetList and the refresh listener set it back to 1.
     */
    private int page = 1;
    private boolean lastPageReached = false;

    /**
     * Counted request for one page of loans; pages after the first also show and hide the loading
     * view directly, on top of the counter.
     */
    private class ExchangeRateCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            finishRequest();
            if (page > 1)
                loadingView.hideLoading();
            // The pull-to-refresh indicator stops before the response check, so it clears even
            // when the response is rejected.
            refreshLayout.setRefreshing(false);
            if (!AppUtils.checkResponse(response, getActivity(), LoanListFragment.this))
                return;
            try {
                Gson gson =  new GsonBuilder().create();
                exchangeRateResponse = gson.fromJson(response.body, ExchangeRateListing.class);
                // Only status 16420 is rendered as rows.
                if (exchangeRateResponse.getStatus_code() == 16420){
                    showExchangeRates();
                }
                else {
                    // Any other status empties the list and shows 0.
                    loans.clear();
                    loanAdapter.notifyDataSetChanged();
                    resultText.setText("0");
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected void onRequestStart() {
            startRequest();
            if (page > 1)
                loadingView.showLoading();
        }
    }

    /**
     * Read in onCreateView; final so every inflation uses the same layout.
     */
    private final int layoutId = R.layout.loan_fragment;

    /**
     * Empties both paired lists and restarts paging from page 1 without notifying loanAdapter; the
     * rows on screen change at the next notifyDataSetChanged.
     */
    public void resetList() {
        loans.clear();
        exchangeRateResults.clear();
        refreshLayout.setRefreshing(false);
        page = 1;
        lastPageReached = false;
    }

    /**
     * Stores the filter and reloads from page 1. Passing -1 for either bound sends no interest
     * range, and null, empty or ALL for the repayment type omits it.
     */
    public void applyFilter(float minInterestRate, float maxInterestRate, String repaymentTypeId){
        this.minInterestRate = minInterestRate;
        this.maxInterestRate = maxInterestRate;
        this.repaymentTypeId = repaymentTypeId;
        resetList();
        requestData(103);
    }

    /**
     * Must be set before an item is tapped, because the click handler passes it to the detail
     * fragment and calls navigateToChild on it.
     */
    public void setListener(HomeTabFragment listener) {
        this.listener = listener;
    }
}
