/*
 * Lets the user start registration either by filling in the KYC form by hand or by fetching their
 * details through Singpass first. The Singpass path is a chain of steps. The card click posts the
 * user id to the auth URL. A 2000 reply opens a WebFragment at the returned address, with this
 * fragment as callback handler, and marks a result as pending. Once setCallbackUrl has supplied a
 * URL, the next onResume reads its code and state and posts them to the person URL. A 2002 reply
 * stores the PersonData and opens the form in Singpass mode. Each navigation tries parentHost,
 * then parentFragment, then the host activity.
 */
package app.address;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.contact.MeTabFragment;
import app.res.BaseFragment;
import app.base.WebFragment;
import app.config.AppConfig;
import app.config.StateKeys;
import app.filter.RemittanceSearchFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.personData.PersonData;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.HttpTask;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ChooseRegMethodFragment extends BaseFragment
{
    private View rootView;
    private CardView singpassCard;
    private CardView manualRegCard;
    private LoadingCompound loadingView;


    /**
     * Redirect URL handed in through setCallbackUrl; an empty value means no redirect has arrived
     * yet.
     */
    private String callbackUrl = "";
    /**
     * authState and authCode are query values copied from the redirect in onResume and sent by the
     * callback request.
     */
    private String authState;
    private String authCode;

    /**
     * Action selectors compared in startTask. This one posts the auth request, and
     * singpassCallbackCode posts the returned code.
     */
    private int singpassStartCode = 1111;
    private int singpassCallbackCode = 1112;
    private Toolbar toolbar;
    private NewUserLogin userLogin;
    private RemittanceSearchFragment kycInfo;
    private PersonData personData;
    /**
     * Tells the form whether Singpass supplied the data. The manual card sets it false, and only a
     * 2002 callback reply sets it true.
     */
    private boolean registrationDone = false;
    /**
     * Passed to the form as whether skipping is allowed.
     */
    private boolean optionFlag;
    /**
     * Passed to the form as its origin screen.
     */
    private int serviceType;
    /**
     * Passed to the form as its registration mode.
     */
    private int regType;

    /**
     * Set once the Singpass web page has been shown, so the next onResume call completes the login
     * from callbackUrl.
     */
    private boolean pendingSingpassResult = false;
    /**
     * Navigation targets: parentHost wins when set; otherwise parentFragment is used.
     */
    private HomeTabFragment parentFragment;
    private MeTabFragment parentHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_choose_reg_method, container, false);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Returning from the Singpass web page: finish the login with the received code
        if (pendingSingpassResult && !AppHelper.isEmptyString(callbackUrl))
        {
            // For example, a URL ending ?code=abc&state=xyz gives authCode abc and authState xyz;
            // a missing parameter gives null.
            Uri callbackUri = Uri.parse(callbackUrl);
            // Emptied before the request so the same redirect is not parsed twice.
            callbackUrl = "";
            authCode = callbackUri.getQueryParameter("code");
            authState = callbackUri.getQueryParameter("state");
            startTask(singpassCallbackCode);
            // Cleared so a later onResume does not send the same code again.
            pendingSingpassResult = false;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        manualRegCard = (CardView) rootView.findViewById(R.id.manual_reg);
        singpassCard = (CardView) rootView.findViewById(R.id.cv_singpass);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        // Reloads the stored login, replacing any value given to setUserLogin before the view was
        // created. startTask needs this login to hold a result with a user.
        userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();

        AppUtils.trackScreen(getActivity(), "Screen: Choose Registration Method");
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, ChooseRegMethodFragment.this, false);

        manualRegCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The manual path opens the form without Singpass data.
                registrationDone = false;
                showSignupForm();

            }
        });
        singpassCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startTask(singpassStartCode);
            }
        });
    }

    public ChooseRegMethodFragment()
    {
    }

    public void initViews()
    {
    }

    public void setCallbackUrl(String url)
    {
        callbackUrl = url;
    }

    public void setKycInfo(RemittanceSearchFragment callback)
    {
        this.kycInfo = callback;
    }

    public void setParentHost(MeTabFragment parentHost)
    {
        this.parentHost = parentHost;
    }

    public void setParentFragment(HomeTabFragment parentFragment)
    {
        this.parentFragment = parentFragment;
    }

    public void setRegType(int regType)
    {
        this.regType = regType;
    }

    public void setUserLogin(NewUserLogin userLogin)
    {
        this.userLogin = userLogin;
    }

    public void setServiceType(int screenType)
    {
        this.serviceType = screenType;
    }

    public void setOptionFlag(boolean optionFlag)
    {
        this.optionFlag = optionFlag;
    }

    public void onSignupMessage(String message)
    {
    }

    /**
     * Any other action code does nothing. Both requests are POSTs carrying the headers from
     * AppUtils.getHeaders.
     */
    public void startTask(int action)
    {
        if (action == singpassStartCode)
        {
            SingpassStartTask start = new SingpassStartTask();
            start.setUrl(getApiConfig().getSingpassAuthUrl());
            start.setMethod("POST");
            // Throws if userLogin has no result or user, so the Singpass card needs a loaded
            // login.
            start.addParam("user_id", userLogin.getResult().getUser().getId());
            start.setHeaders(AppUtils.getHeaders(getActivity()));
            start.executeRequest();
        }
        else if (action == singpassCallbackCode)
        {
            SingpassCallbackTask callback = new SingpassCallbackTask();
            callback.setUrl(getApiConfig().getSingpassPersonUrl());
            callback.setMethod("POST");
            callback.addParam("code", authCode);
            // The state from the redirect is sent back under the StateKeys key, alongside the
            // code.
            callback.addParam(StateKeys.stateKey, authState);
            callback.setHeaders(AppUtils.getHeaders(getActivity()));
            callback.executeRequest();
        }
    }

    public class SingpassStartTask extends HttpTask
    {
        @Override
        protected void onPreExecute()
        {
            loadingView.showLoading();
        }

        @Override
        protected void onPostExecute(ApiResponse resp)
        {
            loadingView.hideLoading();
            // When checkResponse rejects the response, nothing more happens here, including the
            // fallback dialog.
            if (!AppUtils.checkResponse(resp, getActivity(), ChooseRegMethodFragment.this))
                return;

            String strMsg = null;
            try
            {
                // Default text for the error dialogs below, taken before the body is parsed.
                strMsg = AppUtils.getErrorMessage(getActivity(), resp);

                Gson gson = new GsonBuilder().create();
                SimpleJSON common = gson.fromJson(resp.body, SimpleJSON.class);
                // Only status 2000 opens the web page. Any other status, or a body that fails to
                // parse, ends in the catch block.
                if (common.getStatusCode() == 2000)
                {
                    WebFragment webFragment = new WebFragment();
                    webFragment.setTitle(getString(R.string.singpass));
                    webFragment.setMode(5);
                    // The results field carries the address the web page loads.
                    webFragment.setUrl(common.getResults());
                    webFragment.setHasListener(false);
                    webFragment.setCallbackHandler(ChooseRegMethodFragment.this);

                    try
                    {
                        if (parentHost != null)
                        {
                            webFragment.setAltNavigationFragment(parentHost);
                            parentHost.pushFragment(webFragment);
                        }
                        else
                        {
                            webFragment.setSecondaryFragment(parentFragment);
                            // A null parentFragment makes this call throw, which falls back to the
                            // host activity's stack.
                            parentFragment.navigateToChild(webFragment);
                        }
                    }
                    catch (Exception e)
                    {
                        getHostActivity().pushFragment(webFragment);
                    }

                    // Set only after the page has been opened, so onResume does nothing unless the
                    // web step started.
                    pendingSingpassResult = true;
                }
                else
                {
                    // A non-empty server message replaces the default text.
                    if (!AppHelper.isEmptyString(common.getMessage().toString()))
                        strMsg = common.getMessage().toString();
                    AppHelper.showMessageDialog(getActivity(), strMsg);

                    // Thrown so that the catch block's error handling also runs.
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            }
            catch (Exception e)
            {
                try
                {
                    // Recomputed from the raw response and shown inline in the loading view when
                    // non-empty. If that fails, the exception message is shown instead; the dialog
                    // follows in both cases.
                    strMsg = AppUtils.getErrorMessage(getActivity(), resp);
                    if (!AppHelper.isEmptyString(strMsg))
                    {
                        loadingView.showError("", strMsg);
                    }
                }
                catch (Exception ex)
                {
                    AppUtils.showError(getActivity(), ex.getMessage().toString());
                }
                AppHelper.showMessageDialog(getActivity(), strMsg);
            }
        }
    }

    public class SingpassCallbackTask extends HttpTask
    {
        @Override
        protected void onPreExecute()
        {
            loadingView.showLoading();
        }

        @Override
        protected void onPostExecute(ApiResponse resp)
        {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(resp, getActivity(), ChooseRegMethodFragment.this))
                return;

            try
            {
                AppUtils.getErrorMessage(getActivity(), resp);

                Gson gson = new GsonBuilder().create();
                // Kept in the field after this request, where showSignupForm reads it.
                personData = gson.fromJson(resp.body, PersonData.class);

                // Only 2002 counts as success. Other codes throw into the catch block, which shows
                // the response's error text inline without a dialog.
                if (personData.getStatusCode() == 2002)
                {
                    registrationDone = true;
                    showSignupForm();
                }
                else
                {
                    String strMsg = null;
                    if (!AppHelper.isEmptyString(personData.getMessage().toString()))
                        strMsg = personData.getMessage().toString();
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            }
            catch (Exception e)
            {
                try
                {
                    String strErrorMessage = null;
                    strErrorMessage = AppUtils.getErrorMessage(getActivity(), resp);
                    if (!AppHelper.isEmptyString(strErrorMessage))
                    {
                        loadingView.showError("", strErrorMessage);
                    }
                }
                catch (Exception ex)
                {
                    AppUtils.showError(getActivity(), ex.getMessage().toString());
                }
            }
        }
    }

    private void showSignupForm()
    {
        // Builds a new form from this fragment's fields, then pushes it in the same navigation
        // order used for the web page.
        KycVerificationFragment kycVerification = new KycVerificationFragment();
        kycVerification.setUserLogin(userLogin);

        kycVerification.setSingpassMode(registrationDone);
        try
        {
            // Mode 1 appends slidesg_services_ to the form text. Any other mode appends
            // services_kyc formatted with remittance_small.
            if (AppConfig.serviceMode != 1)
                kycVerification.setRegistrationMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + String.format(getString(R.string.services_kyc), getString(R.string.remittance_small)));
            else
                kycVerification.setRegistrationMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + getString(R.string.slidesg_services_));
            // Inside the same try as the message, so a failure while building the message also
            // skips passing kycInfo.
            kycVerification.setFormFragment(kycInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        kycVerification.setSkipAllowed(optionFlag);
        kycVerification.setOriginScreen(serviceType);
        kycVerification.setRegistrationMode(regType);
        // The last stored callback reply is passed whenever its status is 2002, whichever card
        // opened the form.
        if (personData != null && personData.getStatusCode() == 2002)
            kycVerification.setPersonData(personData);
        try
        {
            if (parentHost != null)
            {
                kycVerification.setFlowNavigator(parentHost);
                parentHost.pushFragment(kycVerification);
            }
            else
            {
                kycVerification.setNavigator(parentFragment);
                parentFragment.navigateToChild(kycVerification);
            }
        }
        catch (Exception e)
        {
            // Reached when navigation throws, for example when both parents are null.
            getHostActivity().pushFragment(kycVerification);
        }
    }
}
