/*
 * Collects a withdrawal passcode and hands it to the next withdrawal step, together with the
 * payment setup, currency and login passed in through the setters. The setters must run before the
 * Next tap, because the click handler reads those fields and the handler for the chosen mode.
 * onViewCreated first wires the views through initViews. It then attaches the Next handler, which
 * validates the input and builds a WithdrawalRequestTwoFragment. The request mode picks which tab
 * receives that screen: MODE_SETUP sends it through the HomeTabFragment, and any other value sends
 * it through the MeTabFragment.
 */
package app.remittance.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.R;

import com.akexorcist.localizationactivity.LanguageSetting;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.helper.PasscodeValidator;
import com.obnomex.slide.userapp.model.PaymentSetUp;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

public class WithdrawPasscodeFragment extends BaseFragment {

    /**
     * Never assigned, so it holds 0, the same value requestMode has when setRequestMode is never
     * called; such a screen therefore takes the HomeTabFragment path.
     */
    public static int MODE_SETUP;

    private View rootView;

    private LinearLayout rootLayout,nextLayout,dummyFocusLayout;
    private Toolbar toolbar;

    private TextInputLayout passcodeLayout;
    private EditText passcodeInput;

    /**
     * Used only when requestMode equals MODE_SETUP, where navigateToChild is called on it, so it
     * must be set in that mode.
     */
    private HomeTabFragment paymentHandler;
    /**
     * Used in every other mode, where pushFragment is called on it, so it must be set whenever
     * requestMode differs from MODE_SETUP.
     */
    private MeTabFragment requestHandler;

    private int requestMode;
    private PaymentSetUp paymentSetUp;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
    private NewUserLogin newUserLogin;

    private TextView titleView,infoView1,infoView2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.withdrawpasscodefragment_layout, container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getContext(),"Screen: Withdraw");
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The passcode must pass both the not-empty check and PasscodeValidator; the Form
                // succeeds only when every added check passes, so an empty or rejected entry
                // leaves the user on this screen.
                Validate validation = new Validate(passcodeInput);
                validation.addValidator(new NotEmptyValidator(getContext()));
                validation.addValidator(new PasscodeValidator(getContext()));
                Form passcodeValidator = new Form();
                passcodeValidator.addValidates(validation);
                if(passcodeValidator.validate()) {

                    WithdrawalRequestTwoFragment fragment = new WithdrawalRequestTwoFragment();

                    // The three shared models are handed on in both modes, before the
                    // mode-specific wiring below.
                    fragment.setCountryCurrency(countryCurrency);
                    fragment.setPaymentSetUp(paymentSetUp);
                    fragment.setNewUserLogin(newUserLogin);

                    // The next step is pushed onto whichever tab opened this screen
                    if(requestMode == MODE_SETUP){

                        // Each branch gives the next screen only the handler for its own tab; the
                        // other handler stays unset on it.
                        fragment.setRequestMode(WithdrawalRequestTwoFragment.MODE_MAIN);
                        fragment.setPaymentHandler(paymentHandler);

                        // The passcode is read at the moment of the tap, after validation, so the
                        // value passed on is the one that was just checked.
                        fragment.setPasscode(passcodeInput.getText().toString());
                        paymentHandler.navigateToChild(fragment);
                    }else {

                        fragment.setRequestMode(WithdrawalRequestTwoFragment.MODE_ALTERNATE);
                        fragment.setPasscode(passcodeInput.getText().toString());
                        fragment.setRequestHandler(requestHandler);
                        requestHandler.pushFragment(fragment);
                    }
                }

            }
        });
    }

    public void initViews(){

        toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(),toolbar,backClickListener,this,false);

        rootLayout = rootView.findViewById(R.id.LLRoot);
        nextLayout = rootView.findViewById(R.id.LLNext);
        dummyFocusLayout = rootView.findViewById(R.id.LLDummyFocusView);

        passcodeLayout = rootView.findViewById(R.id.tiPasscode);
        // Shows a character counter against a limit of 6; the counter itself does not cut off
        // longer input.
        passcodeLayout.setCounterMaxLength(6);
        passcodeLayout.setCounterEnabled(true);

        passcodeInput = rootView.findViewById(R.id.etPasscode);

        AppUtils.setupHideKeyboardOnTouch(getContext(),dummyFocusLayout,rootLayout);

        titleView = rootView.findViewById(R.id.tbTitle);

        infoView1 = rootView.findViewById(R.id.tvInfo1);

        infoView2 = rootView.findViewById(R.id.tvInfo2);

        // Translation runs only when LanguageSetting.getLanguage() equals "my", ignoring case. In that case the title
        // and both info lines are always translated.
        if(LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0){

            TextTranslator translator = TextTranslator.getInstance(getContext());
            translator.translateViews(titleView,infoView1,infoView2);

            // The hint is translated only when the stored preference is not Unicode; otherwise the
            // hint from the layout stays as it is.
            if(!AppPreferences.getInstance(getContext()).isUnicode()){

                TextTranslator translator1 = TextTranslator.getInstance(getContext());
                String hint = passcodeLayout.getHint().toString();
                hint = translator1.translate(hint);

                passcodeLayout.setHint(hint);
            }
        }
    }

    public void setRequestHandler(MeTabFragment requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setPaymentHandler(HomeTabFragment paymentHandler) {
        this.paymentHandler = paymentHandler;
    }

    public void setPaymentSetUp(PaymentSetUp paymentSetUp) {
        this.paymentSetUp = paymentSetUp;
    }

    public void setCountryCurrency(Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    public void setNewUserLogin(NewUserLogin newUserLogin) {
        this.newUserLogin = newUserLogin;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }
}
