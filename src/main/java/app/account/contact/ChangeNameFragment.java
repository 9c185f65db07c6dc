/*
 * Lets the user edit their display name. The submit button validates the field, then
 * startNameUpdate posts the trimmed name to the profile edit URL through NameUpdateRequest. That
 * request's callbacks drive the shared loadingView. On status code 3025 the new name is written
 * into the NewUserLogin given to setUser, into UserSession and into AppPreferences, and then the
 * screen closes. bindViews must run after onCreateView has set rootView, and setUser must be
 * called before a successful reply arrives, since the save step writes through user.
 */
package app.account.contact;

import app.base.PasswordVerifyFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ChangeNameFragment extends PasswordVerifyFragment {

    /**
     * Set by onCreateView and read by bindViews to look up every child view.
     */
    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private AppCompatButton submitButton;
    private EditText nameField;
    private TextView termsText, termText;
    /**
     * Login model given by setUser; after a successful update its user name is replaced and the
     * whole object is saved again.
     */
    private NewUserLogin user;

    //LOADER STATUS
    private LoadingCompound loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.changenamefragment_layout, container, false);
        return rootView;

    }

    /**
     * Only the value 102 builds and sends a request; any other value does nothing. The name is
     * read and trimmed when this is called, so "  Ann " is sent as "Ann".
     */
    public void startNameUpdate(int methodType) {
        if (methodType == 102) {
            NameUpdateRequest request = new NameUpdateRequest();
            String url = getApiConfig().getProfileEditUrl();
            request.setUrl(url, getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.addParam("display_name", nameField.getText().toString().trim());
            request.execute();
        }
    }

    /**
     * Callbacks run in order: onRequestStart shows the loader, then onResponse hides it before
     * acting on the reply.
     */
    public class NameUpdateRequest extends ApiRequest {

        @Override
        protected void onResponse(final ApiResponse response) {
            loadingView.hideLoading(true);
            // When checkResponse returns false, that helper has dealt with the reply and nothing
            // more happens here.
            if (!AppUtils.checkResponse(response, ChangeNameFragment.this.getActivity(), ChangeNameFragment.this)) {
                return;
            }

            // Computed before parsing so that both the parse catch block and the delayed success
            // path can show it if they fail.
            final String fallback = AppUtils.getErrorMessage(ChangeNameFragment.this.getActivity(), response);
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                final ProfileItem profileItem = gson.fromJson(response.body, ProfileItem.class);
                // 3025 is the code this screen treats as a successful update; any other code only
                // shows the server message and keeps the screen open.
                if (profileItem.getStatusCode() == 3025) {
                    // Store the new name locally, then show the message and leave the screen
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        String newName;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Read on the main thread in onPreExecute, so doInBackground never
                            // touches the EditText.
                            newName = nameField.getText().toString().trim();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Updates the in-memory login, then the session, then the stored
                            // login; saveUserLogin persists the object just changed.
                            user.getResult().getUser().setName(newName);
                            UserSession.getInstance(ChangeNameFragment.this.getActivity()).setName(newName);
                            AppPreferences.getInstance(ChangeNameFragment.this.getActivity()).saveUserLogin(user);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            try {
                                AppHelper.showMessage(ChangeNameFragment.this.getActivity(), profileItem.getMessage());
                                // The screen closes only after the message is shown; if either
                                // call throws, the loader shows the fallback error instead.
                                getHostActivity().onBackPressed();
                            } catch (Exception e) {
                                if (!AppHelper.isEmpty(fallback)) {
                                    loadingView.showError("", fallback);
                                } else {
                                    loadingView.showError("", "");
                                }
                            }
                        }
                    });


                } else {

                    // For a code other than 3025, the field keeps its text so the user can change
                    // it and submit again.
                    AppHelper.showMessage(ChangeNameFragment.this.getActivity(), profileItem.getMessage());

                }
            } catch (Exception e) {
                // Reached when the body cannot be parsed or a needed field is missing; an empty
                // fallback still shows the error state, just with no text.
                if (!AppHelper.isEmpty(fallback)) {
                    loadingView.showError("", fallback);
                } else {
                    loadingView.showError("", "");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before setOnClickListener, because submitButton is only assigned inside
        // bindViews.
        bindViews();
        AppUtils.trackScreen(getActivity(), "Screen: Change Name");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //region Validation

                Validate name=new Validate(nameField);
                // The validator is rebuilt on each click, so each press checks the current text.
                name.addValidator(new NotEmptyValidator(getActivity()));


                Form validator=new Form();
                validator.addValidates(name);

                boolean isValid=validator.validate();

                //endregion

                if(isValid)
                {
                    // The length is taken from the raw text; a two-letter name such as "Al" stops
                    // here with the displayname error.
                    if(nameField.getText().length() < 3)
                    {

                        nameField.setError(getResources().getString(R.string.displayname));

                        return;
                    }
                    else
                    {
                        // Clears any error left from an earlier press before the next check runs.
                        nameField.setError(null);
                    }
                    // Second check, on the untrimmed text, using the name rule from AppUtils.
                    boolean isvalidname = AppUtils.isValidName(nameField.getText().toString());

                    if(!isvalidname)
                    {
                       nameField.setError(AppUtils.getInvalidNameMessage(getActivity()));
                        return;
                    }
                    else
                    {
                        nameField.setError(null);
                    }
                    // The event is tracked as soon as the request is started, whatever its
                    // outcome.
                    startNameUpdate(102);
                    AppUtils.trackEvent(getActivity(), "Users", "Update Name", "");
                }
            }
        });
    }

    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Passes backClickListener to the toolbar as its back handler.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, ChangeNameFragment.this, false);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        nameField = (EditText) rootView.findViewById(R.id.etName);
        termText = (TextView) rootView.findViewById(R.id.tvTerm);
        // Uses the layout's term label as the input prompt and hides the second terms label.
        termText.setText(getResources().getString(R.string.pleaseinputname));
        termsText = (TextView) rootView.findViewById(R.id.tvTerms);
        termsText.setVisibility(View.GONE);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        //LOADER
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
    }

    public void setUser(NewUserLogin user) {
        // Stores the reference itself, so the caller's object also holds the new name after a
        // successful update.
        this.user = user;
    }

    public void setHost(MeTabFragment fragmentHost) {
    }
}
