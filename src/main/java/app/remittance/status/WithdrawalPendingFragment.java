/*
 * Shows a pending cash withdrawal with its amount, a payment-mode message and the transaction
 * reference, plus a button that opens a help dialog and a link that cancels the request. Callers
 * set the tokens, the models and one navigation handler before the view is created, because
 * bindData reads them right after initViews in onViewCreated. Meanwhile a background task picks
 * the user's home country and the stored language from saved preferences; the help dialog needs
 * both to open its contact page. Cancelling asks for confirmation, posts the request token to the
 * withdrawal cancel endpoint, and resets the navigation of the tab chosen by requestMode without
 * waiting for the reply.
 */
package app.remittance.status;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.base.WebFragment2;
import app.R;

import com.akexorcist.localizationactivity.LanguageSetting;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.PaymentSetUp;
import com.obnomex.slide.userapp.model.Setting;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Language;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class WithdrawalPendingFragment extends BaseFragment {

    public static int MODE_CONFIRM = 1;
    /**
     * Never assigned, so it equals 0, which is also the value of requestMode when setRequestMode
     * is not called.
     */
    public static int MODE_RETRY;

    private View rootView;

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView statusImage;
    private TextView amountView,messageView,transactionIdView;
    private TextView cancelView;
    private AppCompatButton findButton;
    private LoadingCompound loadingView;

    private String accountToken;
    private String requestToken;

    private NewUserLogin newUserLogin;
    private MeTabFragment requestHandler;
    private HomeTabFragment paymentHandler;
    private PaymentSetUp paymentSetUp;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
    /**
     * Set together with language by the background task, and only when the stored language code
     * matches one of the home country's languages; it stays null otherwise.
     */
    private com.obnomex.slide.userapp.model.countrylist.Result country;
    private int requestMode;

    /**
     * Stays 0.0 unless bindData finds a non-zero amount on paymentSetUp.
     */
    private Double amount = 0.0;
    /**
     * Empty until set; bindData fills an empty or null code or reference from paymentSetUp, so
     * values passed through the setters take precedence.
     */
    private String paymentCode = "";
    private String transactionRef = "";
    ArrayList<Setting> settings;
    private CountryList countryList;
    private Language language;

    private String contactUrl = "https://support.example/#contact";

    View.OnClickListener payInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Any view using this listener needs an Integer tag, because the comparison below
            // unboxes it.
            Integer id = (Integer)view.getTag();

            // 9901 is the tag set on the find button
            if(id == 9901){

                showPaymentInfoDialog(paymentCode);
            }
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRefresh();
        }
    };

    private void showPaymentInfoDialog(String paymentCode) {

        String title;
        String content;

        // Unknown codes fall to the default and give an empty title and empty content; CA1 and CA5
        // show the same store text, and BT1 has a title but no content.
        switch (paymentCode){
            case "SAM":
                title = "SAM";
                content = getString(R.string.sam);
                break;
            case "CA4":
                title = "Main Agent";
                content = getString(R.string.mainagent);
                break;
            case "CA3":
                title = "Cash (Admin)";
                content = getString(R.string.slideagent);
                break;
            case "CA2":
                title = "Cash via Mobile Agent";
                content = getString(R.string.slidemobileagent);
                break;
            case "CA1":
                title = "Cash via Store";
                content = getString(R.string.slideparticipatingstores);
                break;
            case "CA5":
                title = "Cash via Store";
                content = getString(R.string.slideparticipatingstores);
                break;
            case "BT1":
                title = "Bank Transfer";
                content = "";
                break;
            default:
                title = "";
                content = "";
                break;
        }

        // Only the content is translated, and only for the "my" language setting when the
        // preference is not Unicode; the title keeps its hard-coded English text.
        if(LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0){

            if (!AppPreferences.getInstance(getContext()).isUnicode()) {

                TextTranslator translator1 = TextTranslator.getInstance(getContext());
                content = translator1.translate(content);
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(title);
        builder.titleColor(getResources().getColor(R.color.pink));
        builder.titleGravity(GravityEnum.CENTER);
        // The chosen content is inserted into the popup template, so an unknown code still shows
        // the template, with an empty insert.
        builder.content(String.format(getString(R.string.slide_cash_out_popup_content),content));
        builder.contentGravity(GravityEnum.CENTER);
        builder.contentColor(getResources().getColor(R.color.black_semi_transparent));
        builder.positiveText(getString(R.string.OK));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                // Without a network the tap only shows a message, and the dialog's action ends
                // here.
                if(!AppHelper.isNetworkAvailable(getContext())){
                    AppHelper.showMessage(getContext(),R.string.no_connection);
                    return;
                }

                // country is filled by the background task started in onViewCreated. A tap before
                // that task finishes, or for a user whose stored language matched none of the home
                // country's languages, therefore opens nothing.
                if(country != null) {

                    WebFragment2 fragment2 = new WebFragment2();

                    fragment2.setTitle(getString(R.string.contactus));
                    fragment2.setMode(2);

                    // language is non-null whenever country is, because the background task sets
                    // both in the same step.
                    fragment2.setUrl(String.format(contactUrl, country.getCode(), language.getCode()));
                    // requestHandler takes precedence, and paymentHandler is used only when no
                    // requestHandler was set; with neither, the web screen is built but not shown,
                    // while the event below is still tracked.
                    if (requestHandler != null) {

                        fragment2.setNavigator(requestHandler);
                        requestHandler.pushFragment(fragment2);
                    } else if (paymentHandler != null) {
                        fragment2.setFragmentNavigator(paymentHandler);
                        paymentHandler.navigateToChild(fragment2);
                    }
                    AppUtils.trackEvent(getContext(),"Users","Contactu SLIDE Help Desk","");
                }
            }
        });
        builder.buttonsGravity(GravityEnum.CENTER);
        builder.positiveColor(getResources().getColor(R.color.pink));
        builder.cancelable(true);
        builder.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_withdrawal_pending, container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getContext(),"Screen: Withdrawal Pending");

        // bindData below is called at once without waiting for this task; of the code here, only
        // the help dialog depends on what it finds.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                // A new list is built on each run; the loop below compares the saved login's host
                // address country with each country code, ignoring case.
                settings = new ArrayList<Setting>();
                countryList = AppPreferences.getInstance(getContext()).getCountryList();
                newUserLogin = AppPreferences.getInstance(getContext()).getUserLogin();

                // Collect the languages of the user's home country
                for (com.obnomex.slide.userapp.model.countrylist.Result cc : countryList.getResult()) {
                    if (newUserLogin.getResult().getUser().getHostAddress().getCountry().toString().compareToIgnoreCase(cc.getCode()) == 0) {
                        for (Language l : cc.getLanguages()
                                ) {
                            Setting c = new Setting();
                            c.setName(l.getName());
                            c.setLangcode(l.getCode());
                            c.setLang(l);
                            c.setCountry(cc);
                            c.setImgRes(R.drawable.md_transparent);
                            settings.add(c);
                        }
                        // Stops at the first matching country, so only that country's languages
                        // are collected.
                        break;
                    }
                }

                String selectedLang = AppPreferences.getInstance(getContext()).getLanguageCode();

                if (settings.size() > 0) {

                    // There is no break here, so when several entries share the selected code the
                    // last one wins; for example, codes [en, my, my] with "my" selected pick the
                    // third.
                    for (Setting setting : settings
                            ) {
                        if (setting.getLangcode().compareToIgnoreCase(selectedLang) == 0) {
                            language = setting.getLang();
                            country = setting.getCountry();
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        });

        bindData();
        // payInfoClickListener checks for tag 9901 before opening the dialog.
        findButton.setTag(9901);
        findButton.setOnClickListener(payInfoClickListener);
        // The cancel link goes through onRefresh, so it always asks for confirmation first.
        cancelView.setOnClickListener(cancelClickListener);
    }

    /**
     * Any type other than 102 is ignored.
     */
    public void sendRequest(int type){

        // Type 102 posts the current request token
        if(type == 102){

            LogoutTask task = new LogoutTask();
            // The body is the access-token body built from accountToken plus request_token, sent
            // by POST to the withdrawal cancel URL.
            task.setUrl(getApiConfig().getWithdrawalCancelUrl(), getHostActivity());
            task.setContext(getContext());
            task.setMethod("POST");
            task.setParams(AppUtils.buildAccessTokenBody(getContext(), accountToken));
            task.addParam("request_token", requestToken);
            task.execute();
        }
    }

    /**
     * Used only by sendRequest for the withdrawal cancel call.
     */
    private class LogoutTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // The stored payment code is cleared on every response, before handleError receives
            // it.
            AppPreferences.getInstance(WithdrawalPendingFragment.this.getContext()).setPaymentCode(null);
            // Navigation has already reset, so the server's answer (or the network error when
            // none came) is what tells the user whether the cancel went through.
            ApiRequest.handleError(this, response);
        }

        /**
         * Left empty, so a failure reported here neither clears the stored payment code nor shows
         * anything from this class.
         */
        @Override
        protected void onRequestFailure() {
        }
    }


    public void initViews(){

        toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar is transparent, and its back arrow forwards to the host activity's back
        // handling.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });

        titleView = rootView.findViewById(R.id.tbTitle);

        statusImage = rootView.findViewById(R.id.ivStatus);

        amountView = rootView.findViewById(R.id.tvAmount);

        messageView = rootView.findViewById(R.id.tvMessage);

        transactionIdView = rootView.findViewById(R.id.tvTransxID);

        cancelView = rootView.findViewById(R.id.tvCancelTranx);
        findButton = rootView.findViewById(R.id.btnFindX);
        loadingView = rootView.findViewById(R.id.ld);
    }

    public void setRequestHandler(MeTabFragment requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setPaymentHandler(HomeTabFragment paymentHandler) {
        this.paymentHandler = paymentHandler;
    }

    /**
     * bindData keeps a non-empty code set here; a null or empty code is replaced from paymentSetUp
     * when one is present.
     */
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setPaymentSetUp(PaymentSetUp paymentSetUp) {
        this.paymentSetUp = paymentSetUp;
    }

    public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public void setNewUserLogin(NewUserLogin newUserLogin) {
        this.newUserLogin = newUserLogin;
    }

    /**
     * onRefresh compares this value only with MODE_RETRY, to choose which tab to reset.
     */
    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    @Override
    public void onRefresh() {

        // Nothing happens until the user confirms. The request is then sent, and navigation resets
        // without waiting for its reply; the reply is shown in a dialog when it comes.
        AppHelper.confirm(getContext(), R.string.exit_process, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {

                sendRequest(102);

                // MODE_RETRY (0, also the default) resets the HomeTabFragment stack, so
                // paymentHandler must be set; any other mode, such as MODE_CONFIRM (1), rebuilds
                // the MeTabFragment root, so requestHandler must be set.
                if(requestMode == MODE_RETRY) {

                    paymentHandler.resetNavigationStack();
                }else{

                    requestHandler.setupRootFragment();
                }
            }
        });
    }


    public void bindData(){

        // Without paymentSetUp the screen uses the setter values and the 0.0 default amount
        // unchanged.
        if(paymentSetUp != null) {

            if (paymentSetUp.getAmount() != 0.0)
                amount = paymentSetUp.getAmount();

            if(paymentCode == null || paymentCode.isEmpty())
                paymentCode = paymentSetUp.getPaymentMode().getPaymentCode();

            // This chain expects the setup to hold a withdrawal result with transaction info
            // whenever no reference was set.
            if(transactionRef == null || transactionRef.isEmpty())
                transactionRef = paymentSetUp.getWithdrawalRequest().getResult().getTransactionInfo().getTransactionID();
        }


        titleView.setText(getString(R.string.slide_pending_collection));

        statusImage.setImageResource(R.drawable.slide_pending_img);

        // countryCurrency must be set before the view is created, because its language, country
        // and currency codes drive the amount formatting.
        String amountStr = AppUtils.formatCurrency(countryCurrency.getLanguageCode(),countryCurrency.getCountryCode(),countryCurrency.getCurrencyCode(),amount);
        amountView.setText(amountStr);

        messageView.setText(String.format(getString(R.string.slide_cashout_pending_message),AppUtils.getPaymentModeName(getContext(),paymentCode)));

        transactionIdView.setText(String.format(getString(R.string.slide_tranxID),transactionRef));

        // The message and the button both use the display name of the same payment code; the
        // button reads the "find" string, a space, then that name.
        findButton.setText(getString(R.string.find) + " " + AppUtils.getPaymentModeName(getContext(),paymentCode));

        SpannableString content = new SpannableString(getString(R.string.slide_cancel_tranx));
        // The underline covers the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        cancelView.setText(content);
    }
}
