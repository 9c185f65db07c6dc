/*
 * Collects a first and last name and asks the backend to create an account from them. initViews
 * wires the form once the view exists, and the create button calls attemptCreate. attemptCreate
 * requires both fields to be non-empty, then POSTs them with a fixed code to the reference-account
 * URL from the API config. CreateAccountTask shows the loader while the request runs and parses
 * the reply with Gson. One status code opens the returned URL in a WebFragment2 pushed through the
 * HomeTabFragment navigator; any other reply shows the server message in a dialog.
 */
package app.address;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.res.BaseFragment;
import app.base.WebFragment2;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.abyUrl.AbyUrlResult;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AccountCreateFragment extends BaseFragment {

    /**
     * Filled in onCreateView and used by initViews to find every child view, so initViews must not
     * run before the view is inflated.
     */
    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private EditText firstNameField;
    private EditText lastNameField;
    private Button createButton;
    /**
     * Used only when the success status arrives, to push the web screen; setNavigator must be
     * called before then.
     */
    private HomeTabFragment navigator;

    /**
     * The toolbar's navigation icon removes this fragment from the host activity's stack.
     */
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHostActivity().popFragment();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is only inflated here; lookups and listeners wait for onViewCreated, when
        // rootView is guaranteed to be set.
        rootView = inflater.inflate(R.layout.abyaccount_create_layout, container, false);
        return rootView;
    }

    public void initViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        firstNameField = (EditText) rootView.findViewById(R.id.etFirstName);
        lastNameField = (EditText) rootView.findViewById(R.id.etlastName);
        createButton = (Button) rootView.findViewById(R.id.create_account);

        // The toolbar is given the listener above, so its back icon pops this screen.
        AppUtils.setupToolbar(getActivity(), toolbar, navigationClickListener, this, false);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCreate();
            }
        });
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Both name fields get the same rule object. The request is sent only when validator.validate()
     * returns true; otherwise nothing happens.
     */
    public void attemptCreate() {
        // Each field gets its own Validate with a NotEmptyValidator, and the Form checks both
        // together, so neither name can be blank when the request is built.
        com.throrinstudio.android.common.libs.validator.Validate firstNameFieldInputLayout = new com.throrinstudio.android.common.libs.validator.Validate(firstNameField);
        firstNameFieldInputLayout.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        com.throrinstudio.android.common.libs.validator.Validate lastNameFieldInputLayout = new com.throrinstudio.android.common.libs.validator.Validate(lastNameField);
        lastNameFieldInputLayout.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
        validator.addValidates(firstNameFieldInputLayout);
        validator.addValidates(lastNameFieldInputLayout);
        if (validator.validate()) {
            // A new task object is built on every valid tap; the loader is shown through
            // onRequestStart, not here.
            ApiRequest API = new CreateAccountTask();
            API.init(getApiConfig().getReferenceAccountUrl(), getHostActivity());
            API.setContext(getActivity());
            // Besides the two names, the body always carries the constant code "ABY".
            API.addParam("code", "ABY");
            API.addParam("first_name", firstNameField.getText().toString());
            API.addParam("last_name", lastNameField.getText().toString());
            API.setMethod("POST");
            // Headers come from the shared helper and carry the language code saved in
            // AppPreferences.
            API.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            API.execute();
        }
    }

    /**
     * Inner class so the callbacks can reach this fragment's views, navigator and activity.
     */
    private class CreateAccountTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // The loader is hidden before anything else, so it clears even when checkResponse
            // makes the method return early.
            loadingView.hideLoading();
            try {
                // If the shared check rejects the response, nothing more is done here.
                if (!AppUtils.checkResponse(response, getActivity(), AccountCreateFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                // The body is mapped onto AbyUrlResult, which supplies the status code, the
                // message and the nested result URL.
                AbyUrlResult result = gson.fromJson(response.body, AbyUrlResult.class);

                // Only status_code 4514 leads onward. The URL is opened in mode 2, which is plain
                // URL loading, and closeOnBack means leaving the page resets the home tab's
                // navigation stack.
                if (result.getStatus_code() == 4514) {
                    WebFragment2 fragment = new WebFragment2();
                    fragment.setTitle(getString(R.string.shop));
                    fragment.setMode(2);
                    fragment.setUrl(result.getResult().getUrl());
                    fragment.setLoginRequired(false);
                    fragment.setCloseOnBack(true);
                    fragment.setFragmentNavigator(navigator);
                    navigator.navigateToChild(fragment);
                }else {
                    // Every other status code shows the server's message and keeps the user on the
                    // form.
                    AppHelper.showMessageDialog(getActivity(), result.getMessage());
                }
            } catch (Exception e) {
                // Parsing or navigation failures end up here and are only logged.
                loadingView.hideLoading();
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
