/*
 * Shows a group loan's project details: member avatars and count, total loan amount, alias,
 * meeting day, time, meeting-point address and a list of borrowers. The host calls setLoanDetail,
 * setHost and setReadOnly before the view is created. onViewCreated then builds the views and
 * starts the attribute request when no attributes are held yet. It also runs a background loader
 * that reads currency, country, province, city and login data from preferences. The
 * borrower-detail request is sent only after that loader finishes, because its response handler
 * relies on those values to format the amount, name the address parts and find the current user.
 * Taps on the meeting point or on the current user's row push child fragments through the host.
 */
package app.loan.detail2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.GroupCircleImageView;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.loan.attributes.CommonAttributeAll;
import com.obnomex.slide.userapp.model.loan.attributes.CommonResult;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.LoanBorrower;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import java.util.ArrayList;
import java.util.TimeZone;

import app.R;
import app.res.BaseFragment;
import app.base.SimpleDataAdapter;
import app.address.HomeTabFragment;
import app.loan.servicing.adapter.BorrowerListAdapter;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Fields live on the fragment instance, so they survive onDestroyView and a later onCreateView;
 * data already loaded, such as attributeAll, can be reused when the view is rebuilt.
 */
public class LoanGroupProjectDetailFragment extends BaseFragment {

    private View rootView;
    /**
     * Navigation host for every child fragment push and pop, so it must be set before any tap or
     * borrower response is handled.
     */
    private HomeTabFragment host;
    private LoadingCompound loadingView;
    private GroupCircleImageView memberAvatars;
    private TextView memberCount;
    private TextView totalAmountTitle;
    private TextView totalAmountValue;
    private TextView rightTitle;
    private EditText nameField, timeField, meetingPointField;
    private ClearableAutoCompleteTextViewAsDropDown dayField;
    /**
     * Target of the delayed focus move in the borrower response, so none of the form fields keeps
     * focus after being filled.
     */
    private EditText dummyFocusField;
    private ExpandedListView borrowerList;
    private ScrollView scrollView;
    private View footerView;
    /**
     * Kept so onDestroyView can cancel it; each loadTask(101) call, including a retry, replaces it
     * with a new task.
     */
    private BorrowerDetailTask borrowerTask;
    private ArrayList<SimpleData> days;
    /**
     * Parsed attribute response; when it is non-null at onViewCreated the attribute request is
     * skipped and the loader reuses it to find dayList.
     */
    private CommonAttributeAll attributeAll;
    private AttributeAllTask attributeTask;
    /**
     * List of the attribute whose code matches "day" ignoring case; it stays unchanged when no
     * attribute has that code.
     */
    private CommonResult.ListBean dayList;
    /**
     * These four are filled by the loader's background step from preferences and read by the
     * borrower response, which is why that request starts only after the loader completes.
     */
    private NewUserLogin currentUser;
    private CountryList countryList;
    private Province provinceList;
    private City cityList;
    /**
     * Meeting-point codes, street, postal code and the joined display text; rebuilt from the
     * response unless addressEdited is set.
     */
    private ConsolidateAddress consolidatedAddress;
    /**
     * Currency entry whose code matches the organizer's country currency code; while it is null
     * the total amount labels are left untouched.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private AppUtils.DataLoader loader;
    private RelativeLayout rootLayout;
    private LoanDetail loanDetail;
    private GroupLoanBorrowerDetail borrowerDetail;
    private LinearLayout dummyFocusLayout;
    /**
     * When true, the next borrower response keeps consolidatedAddress instead of rebuilding it
     * from the server, then resets this flag to false.
     */
    private boolean addressEdited = false;
    /**
     * Read only in initViews, so setReadOnly has an effect only when called before the view is
     * created.
     */
    private boolean readOnly = false;
    private MaterialRippleLayout meetingPointRipple;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept because initViews looks up every child view from it later,
        // in onViewCreated.
        return rootView = inflater.inflate(R.layout.loangroupprojectdetailfragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops the loader and both requests, each only if it was created; a view destroyed before
        // onViewCreated ran leaves them null.
        super.onDestroyView();
        if (loader != null) {
            this.loader.cancel();
        }
        if (borrowerTask != null) {
            borrowerTask.cancelRequest();
        }
        if (attributeTask != null) {
            attributeTask.cancelRequest();
        }
    }

    /**
     * Starts one of two requests chosen by id: 101 loads the borrower detail and 106 loads all
     * common attributes; any other id does nothing. loanDetail must already be set, since both
     * branches read ids from it.
     */
    public void loadTask(int taskId) {
        if (taskId == 101) {
            // A fresh task is created on every call and the field points at the latest one, so
            // onDestroyView cancels that one.
            borrowerTask = new BorrowerDetailTask();
            borrowerTask.setContext(getActivity());
            borrowerTask.setUrl(getApiConfig().getLoanBorrowerDetailUrl(), getHostActivity());
            borrowerTask.setMethod("get");
            borrowerTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Needs loanDetail with a loan; unlike branch 106, this branch has no catch, so a
            // missing loan throws to the caller.
            borrowerTask.addParam("loan_id", this.loanDetail.getResult().getLoan().getId());
            // Sends the device's default time zone id, falling back to an empty value if reading
            // it throws.
            try {
                borrowerTask.addParam("timezone", TimeZone.getDefault().getID());
            } catch (Exception ex) {
                borrowerTask.addParam("timezone", "");
            }
            borrowerTask.execute();
        } else if (taskId == 106) {
            try {
                attributeTask = new AttributeAllTask();
                attributeTask.setContext(getActivity());
                attributeTask.setUrl(getApiConfig().getCommonAttributeValueAllUrl(), getHostActivity());
                attributeTask.setMethod("get");
                // Turns on caching for this request under the key getAttributeAll, passing 604800
                // as its lifetime argument.
                attributeTask.setCache(getHostActivity(), true, "getAttributeAll", 604800);
                attributeTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));

                // A missing organizer throws here and is reported by the catch below, so the
                // request is never sent.
                attributeTask.addParam("loan_organizer_id", this.loanDetail.getResult().getLoan_organizer().getId());
                attributeTask.execute();
            } catch (Exception ex) {
                AppUtils.showError(getActivity(), ex);
            }
        }
    }

    /**
     * Parses the attribute response and picks out the day attribute's list; it shows no loading
     * state, since its onRequestStart is empty.
     */
    private class AttributeAllTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                // When checkResponse returns false, the handler stops here without parsing.
                if (!AppUtils.checkResponse(response, getActivity(), LoanGroupProjectDetailFragment.this)) {
                    return;
                }

                Gson collect_gson = new GsonBuilder().create();
                attributeAll = collect_gson.fromJson(response.body, CommonAttributeAll.class);
                // Takes the first attribute whose code equals "day" ignoring case. If none does,
                // dayList keeps its earlier value. A null attribute or code throws into the catch
                // below.
                for (CommonResult commonResult : attributeAll.getResult()) {
                    if (commonResult.getAttribute().getCode().equalsIgnoreCase("day")) {
                        dayList = commonResult.getList();
                        break;
                    }
                }
            } catch (Exception ex) {
                AppUtils.showError(getActivity(), ex);
            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    /**
     * Looks up all views from rootView, wires keyboard hiding on touches of the root layout, fills
     * the day dropdown and applies the read-only state; it must run before any code that touches
     * these fields.
     */
    public void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        dummyFocusLayout = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.llRoot);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        memberAvatars = (GroupCircleImageView) rootView.findViewById(R.id.gci);
        memberCount = (TextView) rootView.findViewById(R.id.tvMember);

        totalAmountTitle = (TextView) rootView.findViewById(R.id.tvTotalLoanAmountTxt);
        totalAmountValue = (TextView) rootView.findViewById(R.id.tvTotalLoanAmountValue);
        rightTitle = (TextView) rootView.findViewById(R.id.tvRightTitle);
        nameField = (EditText) rootView.findViewById(R.id.etName);
        timeField = (EditText) rootView.findViewById(R.id.etTime);
        meetingPointField = (EditText) rootView.findViewById(R.id.etMeetingPoint);
        dummyFocusField = (EditText) rootView.findViewById(R.id.etDummyFocus);

        dayField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actDay);
        dayField.setImgSpinner(R.drawable.md_transparent);

        meetingPointRipple = (MaterialRippleLayout) rootView.findViewById(R.id.mrMeetingPoint);

        borrowerList = (ExpandedListView) rootView.findViewById(R.id.elv);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);

        // Seven fixed day names, Monday first through Sunday, in display order; each SimpleData
        // gets only a name.
        days = new ArrayList<SimpleData>();
        SimpleData sd = new SimpleData();
        sd.setName("Monday");
        days.add(sd);

        sd = new SimpleData();
        sd.setName("Tuesday");
        days.add(sd);

        sd = new SimpleData();
        sd.setName("Wednesday");
        days.add(sd);

        sd = new SimpleData();
        sd.setName("Thursday");
        days.add(sd);

        sd = new SimpleData();
        sd.setName("Friday");
        days.add(sd);

        sd = new SimpleData();
        sd.setName("Saturday");
        days.add(sd);

        sd = new SimpleData();
        sd.setName("Sunday");
        days.add(sd);

        SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), days);
        adapter.setFilterEnabled(false);
        dayField.setAdapter(adapter);

        // In read-only mode the four inputs are disabled and the right title is hidden. The
        // meeting-point ripple stays enabled, so its click still opens the rules screen.
        if (readOnly) {
            nameField.setEnabled(false);
            meetingPointField.setEnabled(false);
            timeField.setEnabled(false);
            dayField.setEnabled(false);
            rightTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the view is created: loadTask, the loader and the borrower response
     * all read ids and borrower lists from it.
     */
    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because the listeners and loader callbacks below use the
        // views it finds.
        initViews();

        // Skipped when this fragment instance already holds parsed attributes from an earlier
        // load.
        if (attributeAll == null) {
            loadTask(106);
        }

        // The rules screen receives whatever borrowerDetail holds at tap time, which is null until
        // the borrower response has been parsed; host is set as its listener.
        meetingPointRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupLoanRulesFragment fragment = new GroupLoanRulesFragment();
                fragment.setGroupLoanBorrowerDetail(borrowerDetail);
                fragment.setListener(host);
                host.navigateToChild(fragment);
            }
        });

        // Loader flow: onPreExecute shows loading and doInBackground reads preference data.
        // onPostExecute hides loading and only then starts the borrower request, so currency, the
        // address lists and currentUser are in place when the response is handled.
        loader = new AppUtils.DataLoader(getActivity());
        loader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onPostExecute() {
                loadingView.hideLoading();
                loadTask(101);
            }

            @Override
            public void doInBackground() {
                try {
                    // Picks the first stored currency whose code equals the organizer's currency
                    // code ignoring case. Each entry has its own try, so one bad entry is reported
                    // and the scan goes on. With no match, currency keeps its earlier value.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : AppPreferences.getInstance(getActivity()).getCurrencyList().getResult()) {
                        try {
                            if (result.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan_organizer().getCountry_currency_code())) {
                                currency = result;
                                break;
                            }
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }

                    // Lists used later to turn the meeting point's country, province and city
                    // codes into names.
                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                    provinceList = AppPreferences.getInstance(getActivity()).getProvinceList();
                    cityList = AppPreferences.getInstance(getActivity()).getCityList();

                    // Runs only when attributes were already loaded earlier; otherwise
                    // AttributeAllTask sets dayList when its own response arrives, independently
                    // of this loader.
                    if (attributeAll != null) {
                        for (CommonResult commonResult : attributeAll.getResult()) {
                            if (commonResult.getAttribute().getCode().equalsIgnoreCase("day")) {
                                dayList = commonResult.getList();
                                break;
                            }
                        }
                    }

                    // Needed to match the current user's profile id in the borrower list. An
                    // exception anywhere above in this try skips the remaining reads, leaving this
                    // null.
                    currentUser = AppPreferences.getInstance(getActivity()).getUserLogin();
                } catch (Exception ex) {
                    AppUtils.showError(getActivity(), ex);
                }
            }
        });
        AppUtils.executeTask(loader);
    }

    /**
     * Handles the borrower-detail response: it routes by status code, fills the form and header,
     * builds the borrower list, then schedules scrolling, hiding the loader and clearing focus.
     * Any exception escaping the main try lands in the final catch, which shows an error and
     * offers retry when there is a message.
     */
    private class BorrowerDetailTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            // Loading is shown as soon as the request starts; it is hidden by the delayed runnable
            // on success or handled in the final catch on error.
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The error message is read before the null check, so the retry path at the end has
            // text to show even when the response is missing.
            String message = "";
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                // A null response throws with the message read above, so it takes the same error
                // and retry path as an unexpected status code.
                if (response == null) {
                    throw new Exception(message);
                }
                if (!AppUtils.checkResponse(response, getActivity(), LoanGroupProjectDetailFragment.this)) {
                    return;
                }
                Gson collect_gson = new GsonBuilder().create();
                borrowerDetail = collect_gson.fromJson(response.body, GroupLoanBorrowerDetail.class);
                // Only 16664 goes on to fill the screen; 16665 redirects to the borrower screen
                // with showIncomplete set, and any other code throws with the server message.
                if (borrowerDetail.getStatusCode() == 16665) {
                    LoanBorrowerFragment fragment = new LoanBorrowerFragment();
                    fragment.setNavigator(host);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setShowIncomplete(true);

                    // The host pushes the fragment, pops an entry, then pushes the same instance
                    // again before this handler returns without filling the form.
                    host.navigateToChild(fragment);

                    host.popFragment();

                    host.navigateToChild(fragment);
                    return;
                } else if (borrowerDetail.getStatusCode() == 16664) {
                    //do nothing
                } else {
                    throw new Exception(message);
                }

                // Each field is filled in its own try, so one missing part only sets that field's
                // hint. A null alias or time simply empties the field; the hint is set only when
                // the getter chain throws, for example when getResult() is null.
                try {
                    nameField.setText(borrowerDetail.getResult().getAlias());
                } catch (Exception ex) {
                    nameField.setHint("fill in this field");
                }
                try {
                    dayField.setText(borrowerDetail.getResult().getDay().getValue());
                } catch (Exception ex) {
                    dayField.setHint("fill in this field");
                }
                try {
                    timeField.setText(borrowerDetail.getResult().getTime());
                } catch (Exception ex) {
                    timeField.setHint("fill in this field");
                }
                try {
                    // Without a local edit, the meeting point is rebuilt from the response. Each
                    // code and text part is copied in its own try, so a null part is reported and
                    // left unset while the rest are still copied.
                    if (!addressEdited) {
                        consolidatedAddress = new ConsolidateAddress();
                        try {
                            consolidatedAddress.setCityCode(borrowerDetail.getResult().getMeetingPoint().getCity().toString());
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                        try {
                            consolidatedAddress.setAddress(borrowerDetail.getResult().getMeetingPoint().getAddress().toString());
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                        try {
                            consolidatedAddress.setCountryCode(borrowerDetail.getResult().getMeetingPoint().getCountry().toString());
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                        try {
                            consolidatedAddress.setProvinceCode(borrowerDetail.getResult().getMeetingPoint().getProvince().toString());
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                        try {
                            consolidatedAddress.setPostalCode(borrowerDetail.getResult().getMeetingPoint().getPostalCode().toString());
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                        // Display parts fall back to "-" when they are missing or empty, so the
                        // joined text keeps its shape.
                        String address = "", postalCode = "";
                        try {
                           address = borrowerDetail.getResult().getMeetingPoint().getAddress().toString();
                           if(AppHelper.isEmptyString(address)) {
                               address = "-";
                           }
                        } catch (Exception ex) {
                            address = "-";
                        }
                        try {
                            postalCode = borrowerDetail.getResult().getMeetingPoint().getPostalCode().toString();
                            if(AppHelper.isEmptyString(postalCode)) {
                                postalCode = "-";
                            }
                        } catch (Exception ex) {
                            postalCode = "-";
                        }
                        // Codes are turned into names by case-insensitive match against the
                        // preference lists, and a part with no match stays "-". A null list makes
                        // the for loop throw into the outer catch, leaving the meeting-point field
                        // as it was.
                        String countryString = "-", provinceString = "-", cityString = "-";
                        for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                            try {
                                if (result.getCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                    countryString = result.getName();
                                    break;
                                }
                            } catch (Exception ex) {
                                AppUtils.showError(getActivity(), ex);
                            }
                        }
                        // Provinces are searched only under entries whose country code matches.
                        // The inner break ends just the inner scan, so later matching entries are
                        // still checked and a later match replaces an earlier one.
                        for (com.obnomex.slide.userapp.model.province.Result result : provinceList.getResult()) {
                            try {
                                if (result.getCountryCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                    for (ProvinceList province : result.getProvinceList()) {
                                        if (province.getCode().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {
                                            provinceString = province.getName();
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                AppUtils.showError(getActivity(), ex);
                            }
                        }
                        // Cities are found the same way: entries are matched by province code
                        // first, then by city code.
                        for (com.obnomex.slide.userapp.model.city.Result result : cityList.getResult()) {
                            try {
                                if (result.getProvinceCode().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {
                                    for (CityList city : result.getCityList()) {
                                        if (city.getCode().compareToIgnoreCase(consolidatedAddress.getCityCode()) == 0) {
                                            cityString = city.getName();
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                AppUtils.showError(getActivity(), ex);
                            }
                        }
                        // When every part is "-", the field is emptied instead of showing a row of
                        // dashes.
                        if (address.equalsIgnoreCase("-") && provinceString.equalsIgnoreCase("-") && cityString.equalsIgnoreCase("-") && countryString.equalsIgnoreCase("-") && postalCode.equalsIgnoreCase("-")) {
                            meetingPointField.setText("");
                        } else {
                            // Example: address "12 Oak Rd", province "North", city "Lakeside",
                            // country "Westland" and postal code "40111" give "12 Oak Rd, North,
                            // Lakeside, Westland 40111"; with only the postal code known the
                            // result is "-, -, -, - 40111".
                            final String joinTemplate = "%s, %s, %s, %s %s";
                            String tempAddress = String.format(joinTemplate, address, provinceString, cityString, countryString, postalCode);

                            consolidatedAddress.setConsolidateAddress(tempAddress);
                            try {
                                meetingPointField.setText(consolidatedAddress.getConsolidateAddress());
                            } catch (Exception ex) {
                                meetingPointField.setHint("fill in this field");
                            }
                        }
                    } else {
                        // A locally edited address is used once: the flag is cleared first, then
                        // the display text is rebuilt from consolidatedAddress as held, without
                        // reading the server's meeting point.
                        addressEdited = false;
                        String address = "", postalCode = "";
                        try {
                            // A null consolidatedAddress gives "-" here, and the lookups below
                            // then throw per entry, leaving every name as "-" and the field empty.
                            if (consolidatedAddress != null) {
                                address = consolidatedAddress.getAddress();
                            } else {
                                address = "-";
                            }
                        } catch (Exception ex) {
                            address = "-";
                        }
                        try {
                            if (consolidatedAddress != null) {
                                postalCode = consolidatedAddress.getPostalCode();
                            } else {
                                postalCode = "-";
                            }
                        } catch (Exception ex) {
                            postalCode = "-";
                        }
                        try {
                            //check with all available list
                            String countryString = "-", provinceString = "-", cityString = "-";
                            for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                                try {
                                    if (result.getCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                        countryString = result.getName();
                                        break;
                                    }
                                } catch (Exception ex) {
                                    AppUtils.showError(getActivity(), ex);
                                }
                            }
                            for (com.obnomex.slide.userapp.model.province.Result result : provinceList.getResult()) {
                                try {
                                    if (result.getCountryCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                        for (ProvinceList province : result.getProvinceList()) {
                                            if (province.getCode().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {
                                                provinceString = province.getName();
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    AppUtils.showError(getActivity(), ex);
                                }
                            }
                            for (com.obnomex.slide.userapp.model.city.Result result : cityList.getResult()) {
                                try {
                                    if (result.getProvinceCode().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {
                                        for (CityList city : result.getCityList()) {
                                            if (city.getCode().compareToIgnoreCase(consolidatedAddress.getCityCode()) == 0) {
                                                cityString = city.getName();
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    AppUtils.showError(getActivity(), ex);
                                }
                            }

                            if (address.equalsIgnoreCase("-") && provinceString.equalsIgnoreCase("-") && cityString.equalsIgnoreCase("-") && countryString.equalsIgnoreCase("-") && postalCode.equalsIgnoreCase("-")) {
                                meetingPointField.setText("");
                            } else {
                                final String joinTemplate = "%s, %s, %s, %s %s";
                                String tempAddress = String.format(joinTemplate, address, provinceString, cityString, countryString, postalCode);

                                consolidatedAddress.setConsolidateAddress(tempAddress);
                                try {
                                    meetingPointField.setText(consolidatedAddress.getConsolidateAddress());
                                } catch (Exception ex) {
                                    meetingPointField.setHint("fill in this field");
                                }
                            }
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }
                } catch (Exception ex) {
                    AppUtils.showError(getActivity(), ex);
                }
                // Avatar URLs: the first borrower whose position AppUtils reports as 0 fills bo, 1
                // fills mo and 2 fills treasurer; a position nobody holds leaves its variable
                // null.
                try {
                    String bo = null;
                    for (LoanBorrower b : borrowerDetail.getResult().getLoanBorrowers()) {
                        try {
                            if (AppUtils.getBorrowerPosition(b) == 0) {
                                bo = b.getBorrower().getProfileImageUrl().getUrl().getO();
                                break;
                            }
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }
                    String mo = null;
                    for (LoanBorrower b : borrowerDetail.getResult().getLoanBorrowers()) {
                        try {
                            if (AppUtils.getBorrowerPosition(b) == 1) {
                                mo = b.getBorrower().getProfileImageUrl().getUrl().getO();
                                break;
                            }
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }
                    String treasurer = null;
                    for (LoanBorrower b : borrowerDetail.getResult().getLoanBorrowers()) {
                        try {
                            if (AppUtils.getBorrowerPosition(b) == 2) {
                                treasurer = b.getBorrower().getProfileImageUrl().getUrl().getO();
                                break;
                            }
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }

                    // Layout follows the member count: 1 shows bo in the centre, 2 shows mo on the
                    // left and bo in the centre, 3 or more show mo, treasurer and bo, and an empty
                    // list shows the placeholder icon. With 5 members, for example, only those
                    // three images appear.
                    if (borrowerDetail.getResult().getLoanBorrowers().size() == 1) {
                        memberAvatars.setCenterImageUrl(getActivity(), bo);
                    } else if (borrowerDetail.getResult().getLoanBorrowers().size() == 2) {
                        memberAvatars.setLeftAndCenterUrls(getActivity(), mo, bo);
                    } else if (borrowerDetail.getResult().getLoanBorrowers().size() >= 3) {
                        memberAvatars.setImageUrls(getActivity(), mo, treasurer, bo);
                    } else {
                        memberAvatars.setCenterImageRes(getActivity(), R.drawable.slide_icn_user_placeholder);
                    }
                } catch (Exception ex) {
                    AppUtils.showError(getActivity(), ex);
                }
                // Outside any inner try, so a null borrower list throws here into the final catch.
                // With 3 borrowers the text reads "3 members".
                memberCount.setText(borrowerDetail.getResult().getLoanBorrowers().size() + " members");
                if (currency != null) {
                    // The title shows the upper-cased currency code, and the amount is formatted
                    // with the matched currency; without a match both labels keep their layout
                    // text.
                    totalAmountTitle.setText(String.format("Total Loan Amount (%s)", currency.getCurrencyCode().toUpperCase()));
                    totalAmountValue.setText(AppUtils.formatCurrency(currency, borrowerDetail.getResult().getTotalLoanAmount()));
                }

                // The cast needs the parsed borrower list to be an ArrayList; otherwise a
                // ClassCastException goes to the final catch.
                BorrowerListAdapter adapter = new BorrowerListAdapter(getActivity(), (ArrayList<LoanBorrower>) borrowerDetail.getResult().getLoanBorrowers());
                adapter.setCurrencyInfo(currency);
                // The adapter gets the first loan borrower whose profile id equals the logged-in
                // user's id, ignoring case; a null currentUser throws into the final catch.
                for (LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower: loanDetail.getResult().getLoan_borrower()) {
                    if(currentUser.getResult().getUser().getId().equalsIgnoreCase(loanBorrower.getBorrower().getBorrower_user_profile_id())) {
                        adapter.setBorrower(loanBorrower);
                        break;
                    }
                }

                borrowerList.setAdapter(adapter);
                // Only the row whose position equals the current user's index in loanDetail's
                // borrower list opens the borrower screen; taps on other rows do nothing.
                borrowerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Example: if the user is the third entry, currentUserIndex becomes 2,
                            // and only a tap on position 2 opens LoanBorrowerFragment at index 2.
                            // The index counts loanDetail's borrower list, while position counts
                            // the adapter rows built from borrowerDetail.
                            int currentUserIndex = 0;
                            boolean found = false;
                            for (LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower : loanDetail.getResult().getLoan_borrower()) {
                                if (currentUser.getResult().getUser().getId().equalsIgnoreCase(loanBorrower.getBorrower().getBorrower_user_profile_id())) {
                                    found = true;
                                    break;
                                }
                                currentUserIndex++;
                            }
                            // without a matching borrower the first position is used
                            if (!found) {
                                currentUserIndex = 0;
                            }

                            if(currentUserIndex == position) {
                                LoanBorrowerFragment borrowerFragment = new LoanBorrowerFragment();
                                borrowerFragment.setNavigator(host);
                                borrowerFragment.setLoanDetail(loanDetail);
                                borrowerFragment.setShowIncomplete(false);
                                borrowerFragment.setBorrowerIndex(currentUserIndex);

                                host.navigateToChild(borrowerFragment);
                            }
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }
                });

                try {
                    // The previous footer is removed before a new spacer is inflated and added, so
                    // repeated responses such as retries do not stack footers.
                    borrowerList.removeFooterView(footerView);
                    footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.space200dip, null, false);
                    borrowerList.addFooterView(footerView);
                } catch (Exception ex) {
                    AppUtils.showError(getActivity(), ex);
                }


                // After 300 ms the scroll view returns to the top, and 300 ms after that the
                // loading view is hidden, so loading ends about 600 ms after the response. Each
                // runnable skips a null view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView != null) {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingView != null) {
                                    loadingView.hideLoading();
                                }
                            }
                        }, 300);
                    }
                }, 300);

                // After 1250 ms, well after the fields were filled, focus is cleared from every
                // input, a click is performed on the root layout, and focus moves to the dummy
                // layout and then the dummy field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nameField.clearFocus();
                            timeField.clearFocus();
                            meetingPointField.clearFocus();
                            dayField.clearFocus();

                            rootLayout.performClick();
                            dummyFocusLayout.requestFocus();
                            dummyFocusField.requestFocus();
                        } catch (Exception ex) {
                            AppUtils.showError(getActivity(), ex);
                        }
                    }
                }, 1250);
            } catch (Exception ex) {
                // A detached fragment has no activity, so nothing is shown.
                if (getActivity() == null) {
                    return;
                }

                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(ex));

                // The loading view switches to its error state. Retry is offered only when a
                // message was read, and each retry calls loadTask(101), which creates a new
                // BorrowerDetailTask.
                if (loadingView != null) {
                    loadingView.showError();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();

                    if (!AppHelper.isEmptyString(message)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                            @Override
                            public void onStartLoading() {
                                loadTask(101);
                            }
                        });
                        loadingView.showError("", message);
                    }
                }
            }
        }
    }
}
