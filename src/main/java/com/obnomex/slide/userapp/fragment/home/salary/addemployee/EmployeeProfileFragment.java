/*
 * Shows one employee's profile as read-only fields filled from a server response. onViewCreated
 * binds the views and reads the stored country list on a background task. When that task finishes,
 * loadEmployeeDetail sends a GET request, and EmployeeDetailLoader.onResponse writes each field.
 * The body is parsed against up to three model classes in turn, and each later model is tried only
 * after the earlier attempt throws. The caller sets employeeId and the listener through the
 * setters; the back button hands employeeId to the listener before leaving.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.UserAttribute;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class EmployeeProfileFragment extends PasswordVerifyFragment {

    /**
     * Layout resource inflated in onCreateView; every view id looked up in initViews must exist in
     * it.
     */
    private final int layoutId = R.layout.salary_profil_employee_layout;

    /**
     * Kept so initViews can find child views after onCreateView has returned.
     */
    private View rootView;
    /**
     * Given focus in onViewCreated so that focus lands on it rather than on one of the profile
     * fields.
     */
    private LinearLayout dummyFocusView;
    /**
     * Shown when the request starts and hidden as soon as a response arrives, before any parsing.
     */
    private LoadingCompound loadingView;
    /**
     * Profile fields filled by onResponse. Most get "-" when their source value is empty. The id
     * type and nationality fields are written only when a matching user attribute exists, so
     * otherwise they keep their current text.
     */
    private EditText
            fullNameView,
            nationalityView,
            dobView,
            genderView,
            addressView,
            identityNumberView,
            idTypeView,
            issueDateView,
            validUntilView;

    /**
     * Written in doInBackground and read in onResponse to turn the host address country code into
     * a name. The request is only sent from onPostExecute, so this is assigned before any response
     * is handled.
     */
    private CountryList countries;

    /**
     * Package-visible id set through setEmployeeId. It is sent as the employee_id request
     * parameter and handed back to the listener when the user presses back.
     */
    String employeeId;

    /**
     * Receives employeeId on back navigation; it must be set through setListener before the back
     * button is used.
     */
    private SalaryDetailFragment listener;

    /**
     * Android recreates fragments through a public no-argument constructor, so state comes in
     * through the setters instead.
     */
    public EmployeeProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument inflates without attaching to the container, since the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first because it assigns every view field that is used below.
        initViews();
        dummyFocusView.requestFocus();

        // The country list is read off the main thread in doInBackground. onPostExecute runs back
        // on the main thread, where it is safe to start the request that later touches views.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The list comes from the app's stored preferences, not from the network.
                countries = AppPreferences.getInstance(getContext()).getCountryList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The request starts only once the country list has been read.
                loadEmployeeDetail();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        });

        // The request is started after the country list is read. Disabling only blocks editing;
        // setText from the response still fills the fields.

        fullNameView.setEnabled(false);
        nationalityView.setEnabled(false);
        dobView.setEnabled(false);
        genderView.setEnabled(false);
        addressView.setEnabled(false);
        identityNumberView.setEnabled(false);
        idTypeView.setEnabled(false);
        issueDateView.setEnabled(false);
        validUntilView.setEnabled(false);

    }

    /**
     * Binds the toolbar, root layout, loading view and the nine profile fields. It also hides the
     * LLData layout and the btnSave layout, and this class never changes their visibility again.
     */
    public void initViews()
    {

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar's back action is wired to backClickListener33, so going back always reports
        // employeeId to the listener first.
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener33,this, false);

        dummyFocusView = rootView.findViewById(R.id.LLDummyFocusView);
        LinearLayout llRoot = rootView.findViewById(R.id.LLRoot);

        AppUtils.setupRootLayout(getContext(), llRoot);

        loadingView = rootView.findViewById(R.id.ld);
        fullNameView = rootView.findViewById(R.id.etFullName);
        nationalityView = rootView.findViewById(R.id.etNationality);
        dobView = rootView.findViewById(R.id.etDOB);
        genderView = rootView.findViewById(R.id.etGender);
        addressView = rootView.findViewById(R.id.etResidingAddress);
        identityNumberView = rootView.findViewById(R.id.etIdentityNumber);
        idTypeView = rootView.findViewById(R.id.etIdType);
        issueDateView = rootView.findViewById(R.id.etIssueDate);
        validUntilView = rootView.findViewById(R.id.etValidUntil);
        LinearLayout dataLayout = rootView.findViewById(R.id.LLData);
        // The btnSave id refers to a LinearLayout here, not a Button, so it is typed to match.
        LinearLayout buttonLayout = rootView.findViewById(R.id.btnSave);
        dataLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * Calls listener.setEmployeeId before onBackPressed so the previous screen receives the id
     * before this fragment is popped. Swapping the two calls would report the id after navigation
     * has already begun.
     */
    View.OnClickListener backClickListener33 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.setEmployeeId(employeeId);
            getHostActivity().onBackPressed();

        }
    };

    /**
     * Builds and sends the detail request. It is only called from onPostExecute, which guarantees
     * the country list has been read first.
     */
    private void loadEmployeeDetail()
    {
        ApiRequest loader = new EmployeeDetailLoader();
        loader.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());
        loader.setContext(getContext());
        loader.setMethod("get");


        // The single query parameter; its value is whatever setEmployeeId stored.
        loader.addParam("employee_id", employeeId);

        // Headers are built from the stored language code, so the server can localise its reply.
        loader.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
        // The reply is delivered to EmployeeDetailLoader.onResponse, which fills the fields.
        loader.execute();
    }

    /**
     * Inner, non-static subclass so its callbacks can reach the fragment's views and the countries
     * field. onRequestStart shows the loader, and onResponse hides it and fills the profile.
     */
    private class EmployeeDetailLoader extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden before parsing begins, so the loader disappears whatever the outcome of the
            // three parse attempts.
            loadingView.hideLoading();

            // One Gson instance is reused by all three parse attempts on the same response.body.
            Gson gson = new GsonBuilder().create();
            // Computed once below and reused as the exception message whenever a parse attempt
            // sees a status other than 14038.
            String errorMessage = null;

            try {

                errorMessage = AppUtils.getErrorMessage(getContext(), response);
                // If checkResponse rejects the response, the thrown exception lands in the first
                // catch. The fallback models then still parse the same body, checking only its
                // status code.
                boolean isValid = AppUtils.checkResponse(response, getContext(), EmployeeProfileFragment.this);

                if (!isValid)
                {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                // Gson throws if the body does not fit this model's types; that exception also
                // drops into the fallback chain below.
                EmployeeDetail employeeDetail = gson.fromJson(response.body, EmployeeDetail.class);

                // Fields are filled only when the status code is 14038. Any other code throws
                // errorMessage, which moves on to the next model.
                if ((employeeDetail.getStatusCode()) == 14038)
                {

                    // The alias is shown as is when the check passes, otherwise "-" is shown, the
                    // placeholder used for every empty field.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias())))
                    {
                        fullNameView.setText(String.valueOf(employeeDetail.getResult().getEmployeeAlias()));
                    }
                    else
                    {
                        fullNameView.setText("-");
                    }

                    // Attribute codes are matched by substring, and both checks run for every
                    // attribute. If several attributes match, the last one wins; if none match,
                    // the field is left untouched.
                    for (UserAttribute attribute : employeeDetail.getResult().getUserProfile().getUserAttributes())
                    {
                        if (attribute.getAttributeCode().contains("id_type"))
                        {
                            idTypeView.setText(attribute.getValue());
                        }
                        if (attribute.getAttributeCode().contains("nationality"))
                        {
                            nationalityView.setText(attribute.getValue());
                        }
                    }

                    // The date of birth is trimmed before it is read with the pattern "yyyy-MM-dd
                    // HH:mm:ss". With the output pattern "dd MMM yyyy", a value such as
                    // "1990-04-05 00:00:00" would be shown as "05 Apr 1990", with the month name
                    // depending on the locale.
                    if(AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob()))) {
                        dobView.setText("-");
                    }
                    else
                    {
                        dobView.setText(AppHelper.parseJodaDate(employeeDetail.getResult().getUserProfile().getDob().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    }

                    if(AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender()))) {
                        genderView.setText("-");
                    }
                    else
                    {
                        // Only "M" or "m" selects the male label. Any other non-empty value,
                        // including an unrecognised code, selects the female label.
                        if (employeeDetail.getResult().getUserProfile().getGender().equalsIgnoreCase("M"))
                        {
                            genderView.setText(getString(R.string.malee));
                        }
                        else
                        {
                            genderView.setText(getString(R.string.femalee));
                        }
                    }

                    // The emptiness check runs on the address object's string form, not on its
                    // individual parts.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))) {
                        String hostAddress = employeeDetail.getResult().getUserProfile().getHostAddress().getAddress();
                        String postcode = employeeDetail.getResult().getUserProfile().getHostAddress().getPostalCode();
                        String country = "";

                        // The first entry whose code equals the address country code supplies the
                        // name, and the loop stops there. If nothing matches, country stays empty.
                        for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countries.getResult()) {
                            if (employeeDetail.getResult().getUserProfile().getHostAddress().getCountry().equals(countryResult.getCode())) {
                                country = countryResult.getName();
                                break;
                            }
                        }
                        // For example, address "12 Main St" with postcode "1000" and an unmatched
                        // country gives "12 Main St, 1000, ", so the trailing separator is still
                        // present.
                        String fullAddress = hostAddress + ", " + postcode + ", " + country;

                        addressView.setText(fullAddress);
                    } else {
                        addressView.setText("-");
                    }

                    // The check and the text shown both use the host identity number.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getNumber())))
                    {
                        identityNumberView.setText(employeeDetail.getResult().getUserProfile().getHostIdentity().getNumber());
                    }
                    else
                    {
                        identityNumberView.setText("-");
                    }

                    // Unlike the date of birth, the issue date is passed on without trim, so it
                    // must match "yyyy-MM-dd HH:mm:ss" exactly.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getIssueDate())))
                    {
                        issueDateView.setText(AppHelper.parseJodaDate(employeeDetail.getResult().getUserProfile().getHostIdentity().getIssueDate(),
                                "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    }
                    else
                    {
                        issueDateView.setText("-");
                    }

                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getExpiryDate())))
                    {
                        // The expiry date goes through String.valueOf before formatting, whatever
                        // type the model declares for it.
                        validUntilView.setText(AppHelper.parseJodaDate(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getExpiryDate()),
                                "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    }
                    else
                    {
                        validUntilView.setText("-");
                    }

                }
                else
                {
                    // This sends a non-matching status into the first fallback, carrying the
                    // server's error message.
                    throw new Exception(errorMessage);
                }
            }
            catch (Exception e)
            {
                // Fields set before the exception keep their text. The next model then tries again
                // and may overwrite those fields.
                e.printStackTrace();

                // Fall back to the model for a profile that is not fully completed
                try {
                    // Maps the same body onto EmployeeDetail_NoComplete2 and applies the same
                    // field rules as the first attempt.
                    EmployeeDetail_NoComplete2 employeeDetail = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class);

                    // The same status code gate applies to this model as to the first.
                    if ((employeeDetail.getStatusCode()) == 14038)
                    {

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias())))
                        {
                            fullNameView.setText(String.valueOf(employeeDetail.getResult().getEmployeeAlias()));
                        }
                        else
                        {
                            fullNameView.setText("-");
                        }

                        // All three models share the UserAttribute class, so the attribute
                        // matching behaves the same in every attempt.
                        for (UserAttribute attribute : employeeDetail.getResult().getUserProfile().getUserAttributes())
                        {
                            if (attribute.getAttributeCode().contains("id_type"))
                            {
                                idTypeView.setText(attribute.getValue());
                            }
                            if (attribute.getAttributeCode().contains("nationality"))
                            {
                                nationalityView.setText(attribute.getValue());
                            }
                        }

                        if(AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob()))) {
                            dobView.setText("-");
                        }
                        else
                        {
                            // The same trim and pattern rules as in the first attempt apply here.
                            dobView.setText(AppHelper.parseJodaDate(employeeDetail.getResult().getUserProfile().getDob().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        }

                        if(AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender()))) {
                            genderView.setText("-");
                        }
                        else
                        {
                            if (employeeDetail.getResult().getUserProfile().getGender().equalsIgnoreCase("M"))
                            {
                                genderView.setText(getString(R.string.malee));
                            }
                            else
                            {
                                genderView.setText(getString(R.string.femalee));
                            }
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))) {
                            String hostAddress = employeeDetail.getResult().getUserProfile().getHostAddress().getAddress();
                            String postcode = employeeDetail.getResult().getUserProfile().getHostAddress().getPostalCode();
                            String country = "";

                            // The same first-match country lookup, reading the countries list
                            // loaded before the request.
                            for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countries.getResult()) {
                                if (employeeDetail.getResult().getUserProfile().getHostAddress().getCountry().equals(countryResult.getCode())) {
                                    country = countryResult.getName();
                                    break;
                                }
                            }
                            // The same "address, postcode, country" joining, with an empty country
                            // name when no code matches.
                            String fullAddress = hostAddress + ", " + postcode + ", " + country;

                            addressView.setText(fullAddress);
                        } else {
                            addressView.setText("-");
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getNumber())))
                        {
                            identityNumberView.setText(employeeDetail.getResult().getUserProfile().getHostIdentity().getNumber());
                        }
                        else
                        {
                            identityNumberView.setText("-");
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getIssueDate())))
                        {
                            issueDateView.setText(AppHelper.parseJodaDate(employeeDetail.getResult().getUserProfile().getHostIdentity().getIssueDate(),
                                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        }
                        else
                        {
                            issueDateView.setText("-");
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getExpiryDate())))
                        {
                            validUntilView.setText(AppHelper.parseJodaDate(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getExpiryDate()),
                                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        }
                        else
                        {
                            validUntilView.setText("-");
                        }
                    }
                    else
                    {
                        // This throw moves on to the third and last model.
                        throw new Exception(errorMessage);
                    }
                }
                catch (Exception e2)
                {
                    // The second attempt failed too; the third tries EmployeeDetail_NoComplete on
                    // the unchanged body.
                    e2.printStackTrace();

                    try {
                        // Last model in the chain; its field rules match the two attempts above.
                        EmployeeDetail_NoComplete employeeDetail = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);

                        // A status other than 14038 here ends the chain at the catch below.
                        if ((employeeDetail.getStatusCode()) == 14038)
                        {

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias())))
                            {
                                fullNameView.setText(String.valueOf(employeeDetail.getResult().getEmployeeAlias()));
                            }
                            else
                            {
                                fullNameView.setText("-");
                            }

                            for (UserAttribute attribute : employeeDetail.getResult().getUserProfile().getUserAttributes())
                            {
                                if (attribute.getAttributeCode().contains("id_type"))
                                {
                                    idTypeView.setText(attribute.getValue());
                                }
                                if (attribute.getAttributeCode().contains("nationality"))
                                {
                                    nationalityView.setText(attribute.getValue());
                                }
                            }

                            if(AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob()))) {
                                dobView.setText("-");
                            }
                            else
                            {
                                dobView.setText(AppHelper.parseJodaDate(employeeDetail.getResult().getUserProfile().getDob().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            }

                            if(AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender()))) {
                                genderView.setText("-");
                            }
                            else
                            {
                                if (employeeDetail.getResult().getUserProfile().getGender().equalsIgnoreCase("M"))
                                {
                                    genderView.setText(getString(R.string.malee));
                                }
                                else
                                {
                                    genderView.setText(getString(R.string.femalee));
                                }
                            }

                            // The emptiness check again uses the address object's string form, as
                            // in the earlier attempts.
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))) {
                                String hostAddress = employeeDetail.getResult().getUserProfile().getHostAddress().getAddress();
                                String postcode = employeeDetail.getResult().getUserProfile().getHostAddress().getPostalCode();
                                String country = "";

                                // The same country code lookup; when nothing matches, the text
                                // ends with ", ".
                                for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countries.getResult()) {
                                    if (employeeDetail.getResult().getUserProfile().getHostAddress().getCountry().equals(countryResult.getCode())) {
                                        country = countryResult.getName();
                                        break;
                                    }
                                }
                                String fullAddress = hostAddress + ", " + postcode + ", " + country;

                                addressView.setText(fullAddress);
                            } else {
                                addressView.setText("-");
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getNumber())))
                            {
                                identityNumberView.setText(employeeDetail.getResult().getUserProfile().getHostIdentity().getNumber());
                            }
                            else
                            {
                                identityNumberView.setText("-");
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getIssueDate())))
                            {
                                issueDateView.setText(AppHelper.parseJodaDate(employeeDetail.getResult().getUserProfile().getHostIdentity().getIssueDate(),
                                        "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            }
                            else
                            {
                                issueDateView.setText("-");
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getExpiryDate())))
                            {
                                // As before, the expiry date is converted with String.valueOf
                                // before being reformatted.
                                validUntilView.setText(AppHelper.parseJodaDate(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentity().getExpiryDate()),
                                        "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            }
                            else
                            {
                                validUntilView.setText("-");
                            }
                        }
                        else
                        {
                            // Caught immediately by the handler below, which ends all parsing.
                            throw new Exception(errorMessage);
                        }
                    }
                    catch (Exception e3)
                    {
                        // After three failures the error is only logged. The loader is already
                        // hidden, and any fields set by earlier attempts keep their text.
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    public void onEventReceived(HomeTabFragment response) {

    }

    public void onUserLogin(NewUserLogin event) {

    }

    /**
     * Stores the fragment whose setEmployeeId is called when the user leaves this screen through
     * the toolbar back action.
     */
    public void setListener(SalaryDetailFragment listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the country-list task finishes, because loadEmployeeDetail reads this
     * field when it builds the request.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
