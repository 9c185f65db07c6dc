/*
 * Shows payment options as a grid. mode picks the source: a remittance config's cash-out modes or
 * a bill check's payment modes. onViewCreated builds the list once from whatever data the fields
 * hold at that moment. Tapping any option goes back through the host activity, and so does
 * pressing Done once the bank and account number fields are non-empty; Cancel only hides the form.
 */
package app.billing.billdetails;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.base.CollectionAdapter;
import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.BillerData;
import com.obnomex.slide.userapp.model.Collection;
import com.obnomex.slide.userapp.model.checkbill.PaymentMode;
import com.obnomex.slide.userapp.model.remittanceconfig.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittanceconfig.RemittanceConfig;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;

import pasca.common.lib.helper.LoadingCompound;

public class PaymentModeFragment extends PasswordVerifyFragment {

    /**
     * The two values of mode; any other value builds an empty grid.
     */
    public static int MODE_CASH_OUT = 101;
    public static int MODE_BILL = 102;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private View rootView;
    private LoadingCompound loadingView;
    private LinearLayout formLayout;
    private GridView gridView;
    private AppCompatButton nextButton, cancelButton, doneButton;
    private AutoCompleteTextView bankAccountView;
    private EditText bankAccountNumberField,holderNameField,messageField;
    private ArrayList<Collection> collections;

    private RemittanceConfig remittanceConfig;
    private BillerData billerData;

    /**
     * Cash-out is used unless mode is changed before the view is created.
     */
    private int mode=MODE_CASH_OUT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paymentmodefragment_layout, container, false);
        return rootView;
    }

    public void initViews()
    {
        appBarLayout=rootView.findViewById(R.id.apl);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        loadingView = rootView.findViewById(R.id.ld);
        gridView = rootView.findViewById(R.id.gv);
        nextButton = rootView.findViewById(R.id.btnNext);
        formLayout = rootView.findViewById(R.id.LLDialog);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        doneButton = rootView.findViewById(R.id.btnDone);
        bankAccountView = rootView.findViewById(R.id.actBankAccount);
        bankAccountNumberField = rootView.findViewById(R.id.etBankAccountNo);
        holderNameField = rootView.findViewById(R.id.etHolderName);
        messageField = rootView.findViewById(R.id.etMessageToRecipient);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        AppUtils.trackScreen(getActivity(), "Screen: Payment Mode");

        // Built fresh for each created view, so items do not pile up across recreations.
        collections = new ArrayList<>();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// VALIDATION
                Validate validateBank = new Validate(bankAccountView);
                // Done goes back only when both the bank and account number fields are non-empty;
                // holder name and message are not checked.
                validateBank.addValidator(new NotEmptyValidator(getActivity()));
                Validate validateBankAccountNumber = new Validate(bankAccountNumberField);
                validateBankAccountNumber.addValidator(new NotEmptyValidator(getActivity()));
                Form compositeValidator = new Form();
                compositeValidator.addValidates(validateBank);
                compositeValidator.addValidates(validateBankAccountNumber);
                if(compositeValidator.validate())
                    getHostActivity().onBackPressed();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the form without clearing what was typed.
                formLayout.setVisibility(View.GONE);
            }
        });

        // In cash-out mode, a null remittanceConfig leaves the grid empty.
        if (mode ==MODE_CASH_OUT)
        {
            if(remittanceConfig!=null) {
                for (CashOutPaymentMode cash : remittanceConfig.getResult().getCashOutPaymentMode()) {
                    Collection collection = new Collection();
                    collection.setName(cash.getPaymentCode());
                    // The payment code itself is the label; BT1 gets the bank icon and every other
                    // code the card icon.
                    if (cash.getPaymentCode().compareToIgnoreCase("BT1") == 0) {
                        collection.setImgResourceId(R.drawable.slide_icn_bank_p);
                    } else {
                        collection.setImgResourceId(R.drawable.slide_icn_creditcard_p);
                    }
                    collection.setCashOutMode(cash);
                    collections.add(collection);
                }
            }
        }else if(mode==MODE_BILL)
        {
            for (PaymentMode paymentMode:  billerData.getCheckbill().getResult().getProductFee().getPaymentMode()) {
                Collection collection = new Collection();
                // EWA is labelled with a string resource instead of its code. BT1 gets the bank
                // icon and every other code the wallet icon.
                if(paymentMode.getPaymentCode().compareToIgnoreCase("EWA") == 0){
                    collection.setName(getString(R.string.slideaccountfree));
                }else {
                    collection.setName(paymentMode.getPaymentCode());
                }
                if(paymentMode.getPaymentCode().compareToIgnoreCase("BT1") == 0) {
                    collection.setImgResourceId(R.drawable.slide_icn_bank_p);
                } else {
                    collection.setImgResourceId(R.drawable.slide_icn_wallet_p);
                }
                collection.setPaymentMode(paymentMode);
                collections.add(collection);
            }
        }

        CollectionAdapter adapter = new CollectionAdapter(getActivity(), collections);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Every tap goes back the same way, whatever position is picked.
                getHostActivity().onBackPressed();
            }
        });
    }
}
