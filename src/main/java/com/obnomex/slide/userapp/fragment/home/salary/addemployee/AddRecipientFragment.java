/*
 * Lets the user edit a recipient's alias, mobile number and dialing code, then hands the updated
 * recipient to the AddEmployeeFragment given through setCallback. Once the view exists, it fills
 * the inputs from the recipient given through setRecipient and requests the country list. A list
 * with status 1002 builds the country flag picker with a preselected country. The picker callbacks
 * store the chosen dialing code without its first character. Saving validates the inputs, writes
 * them and the dialing code into the recipient on a worker thread, passes it to the callback and
 * leaves the screen, so setCallback must be called before the add button is used.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.dialog.EmptyMarker;

import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AddRecipientFragment extends BaseFragment implements CountryItemListener, CountryDialogListener {
    private final int layoutId = R.layout.addreceiptemployee_layout;
    /**
     * True from a passed validation until the save task's onPostExecute. While it is set, further
     * add taps return early, so only one save task runs at a time.
     */
    public boolean saving;
    private View rootView;
    /**
     * Receives the edited recipient inside the save task; set through setCallback.
     */
    private AddEmployeeFragment callback;
    private LinearLayout phoneCodeLayout;
    private AppCompatButton addButton;
    private LoadingCompound loadingView;
    /**
     * Holds the last parsed country list, but the picker is built from the argument passed to
     * onCountryListLoaded.
     */
    private CountryList countryList;
    private ClearableEditText aliasInput, mobileInput;
    /**
     * The same object is the source of the initial input values and the one changed on save, so
     * the change is made in place on the reference passed to setRecipient.
     */
    private Recipient recipient;

    /**
     * Requests the first page of up to 100 countries, cached under the key getCountryList. The
     * reply reaches onCountryListLoaded with saveToPrefs false, so this path never writes the list
     * to AppPreferences.
     */
    private void requestCountryList() {
        ApiRequest rest = new CountryListCallback();
        rest.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
        rest.setContext(getActivity());
        rest.setMethod("get");
        rest.setCache(getActivity(), true, "getCountryList", 604800);
        rest.addQueryParam("page", 1);
        rest.addQueryParam("limit", 100);
        rest.setHeaders(AppUtils.getHeaders(getActivity()));
        rest.execute();
    }

    /**
     * Parses the body into a CountryList and forwards it. A parse failure, or an exception thrown
     * while checking the list, is only printed and leaves the picker unbuilt. onRequestStart is
     * empty, so no loading view is shown for this request.
     */
    private class CountryListCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(response.body, CountryList.class);
                onCountryListLoaded(countryList, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    /**
     * Copies only a non-empty alias or mobile number, so an empty value leaves that input as the
     * layout shows it. Does nothing when no recipient was set.
     */
    private void fillRecipient() {
        if (recipient != null) {
            if (!AppHelper.isEmptyString(recipient.getAlias()))
                aliasInput.setText(recipient.getAlias());
            if (!AppHelper.isEmptyString(recipient.getMobile_number()))
                mobileInput.setText(recipient.getMobile_number());
        }
    }

    /**
     * Toolbar back action; it goes through onRefresh, which leaves the screen the same way as the
     * back key.
     */
    View.OnClickListener backClickListener31 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Steps run in this order. The leading-zero check comes first and returns with a message, so
     * "0812" is rejected while "812" goes on. Next, both fields must be non-empty. Only then does
     * the saving flag block a second save. An empty mobile field skips the zero check and is
     * caught by the validator instead.
     */
    private void saveRecipient() {

        if (!AppHelper.isFieldEmpty(mobileInput)) {
            String mobilenum = mobileInput.getText().toString();
            if (mobilenum.startsWith("0")) {
                AppHelper.showMessage(getActivity(), getString(R.string.mobileno_cannot_have_leading_zero));
                return;
            }
        }

        Validate aliasValidator = new Validate(aliasInput);
        aliasValidator.addValidator(new NotEmptyValidator(getActivity()));
        Validate mobileValidator = new Validate(mobileInput);
        mobileValidator.addValidator(new NotEmptyValidator(getActivity()));

        Form validator = new Form();
        validator.addValidates(mobileValidator);
        validator.addValidates(aliasValidator);
        if (!validator.validate())
            return;
        if (saving)
            return;
        saving = true;

        // Input text is read in onPreExecute on the UI thread, before doInBackground writes it
        // into the recipient. Each setter has its own try, so a failure on one field is printed
        // and the other fields are still written.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            String alias, mobile;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
                alias = aliasInput.getText().toString();
                mobile = mobileInput.getText().toString();
            }

            @Override
            protected Void doInBackground(Void... params) {

                // The picker callbacks have usually already dropped the first character, so "+44"
                // arrives here as "44" and is stored unchanged. A value that still contains a plus
                // loses its first character here.
                try {
                    if (dialingCode.contains("+"))
                        recipient.setDialing_code(dialingCode.substring(1));
                    else
                        recipient.setDialing_code(dialingCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    recipient.setMobile_number(mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    recipient.setAlias(alias);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hands the recipient back from the worker thread, before the loading view is
                // hidden.
                callback.setSelectedRecipient(recipient);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Clears the saving flag and leaves the screen; the callback already holds the
                // recipient at this point.
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                saving = false;
                getHostActivity().onBackPressed();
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
        // initViews must bind the inputs before fillRecipient writes into them and before the
        // listeners are attached. Taps on the phone code row reach the country picker only once
        // the picker exists, so tapping before the country list loads does nothing.
        super.onViewCreated(view, savedInstanceState);
        initViews();

        AppUtils.trackScreen(getActivity(), "Screen: Add Recipient");
        fillRecipient();
        requestCountryList();
        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryPicker != null) {
                    countryPicker.performClick();
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecipient();
            }
        });
    }

    /**
     * Binds the views used by the rest of the class and wires backClickListener31 to the toolbar.
     * The title is replaced with the employee detail string and the profile picture row is hidden.
     */
    public void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener31, this, false);

        RelativeLayout RLRoot = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), RLRoot);

        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
        addButton = (AppCompatButton) rootView.findViewById(R.id.btnAdd);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        aliasInput = (ClearableEditText) rootView.findViewById(R.id.etAlias);
        mobileInput = (ClearableEditText) rootView.findViewById(R.id.etMobileNo);
        // Runs on both gaining and losing focus. A number starting with 0 is parsed as a long and
        // written back without its leading zeros, e.g. "0812345" becomes "812345". Non-digits or
        // values outside long range throw, are printed, and leave the text unchanged.
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try{
                    if (!AppHelper.isFieldEmpty(mobileInput)) {
                        String mobilenum = mobileInput.getText().toString();

                        if (mobilenum.startsWith("0")) {
                            // Parsing removes every leading zero at once: "00812" becomes "812",
                            // and a value of only zeros such as "000" becomes "0".
                            long no = Long.parseLong(mobileInput.getText().toString());
                            mobileInput.setText(String.valueOf(no));

                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
        //change toolbar title
        TextView toolbarTitle = (TextView) rootView.findViewById(R.id.tbTitle);
        toolbarTitle.setText(getString(R.string.employee_detail));

        //disable upload image layout
        LinearLayout LLProfilePic = (LinearLayout) rootView.findViewById(R.id.LLProfilePic);
        LLProfilePic.setVisibility(View.GONE);


    }

    public void setCallback(AddEmployeeFragment callback) {
        this.callback = callback;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    /**
     * Only a list with status code 1002 builds the picker; any other code leaves it untouched. The
     * optional write to AppPreferences runs in the background, and the picker is built in
     * onPostExecute on the UI thread.
     */
    public void onCountryListLoaded(final CountryList list, final boolean saveToPrefs) {
        if (list.getStatusCode() == 1002) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        if (saveToPrefs)
                            AppPreferences.getInstance(getActivity()).setCountryList(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        // How the default country is chosen. If the recipient has a dialing code,
                        // the first entry whose dialing code matches it, ignoring case, supplies
                        // the country code. If nothing matches, the recipient's residing country
                        // code is used. With no dialing code, the app default country is used. Any
                        // exception during this choice builds the picker with no preselection.
                        String code = null;
                        if (!AppHelper.isEmptyString(recipient.getDialing_code())) {
                            for (Result result : list.getResult()) {
                                if (result.getDialingCode().compareToIgnoreCase(recipient.getDialing_code()) == 0) {
                                    code = result.getCode();
                                    break;
                                }
                            }

                            if (!AppHelper.isEmptyString(code)) {
                                populateCountryFlagsWithDefault(list, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, code);
                            } else {
                                populateCountryFlagsWithDefault(list, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, recipient.getResiding_country_code());
                            }

                        } else {
                            populateCountryFlagsWithDefault(list, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(),  new EmptyMarker(){}));
                        }
                    } catch (Exception e) {
                        populateCountryFlags(list, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2);
                    }
                }

            });

        }
    }

    /**
     * Stores the chosen country and dialing code, dropping the dialing code's first character, so
     * "+1" becomes "1". An empty or null dialing code throws and is printed; countryCode is
     * already updated and dialingCode keeps the raw value.
     */
    @Override
    public void onCountrySelected(CountryItem selectedItem) {
        try {
            countryCode = selectedItem.getCountryCode();
            dialingCode = selectedItem.getDialingCode();
            dialingCode = dialingCode.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as onCountrySelected, so selecting and changing a country leave identical
     * state.
     */
    @Override
    public void onCountryChanged(CountryItem selectedItem) {
        try {
            countryCode = selectedItem.getCountryCode();
            dialingCode = selectedItem.getDialingCode();
            dialingCode = dialingCode.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh on this screen means leaving it, not reloading.
     */
    @Override
    public void onRefresh() {
        getHostActivity().onBackPressed();
    }
}
