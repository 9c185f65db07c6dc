/*
 * Shows a form for linking a bank account to the e-wallet or, when an existing account is
 * supplied, shows that account read-only with an unlink option. The host configures it through
 * setters before its view is created: the bank choices, the existing account, the wallet result
 * and one of two navigation hosts. initViews picks the mode from whether bankList is null. The
 * button handler validates the three fields and calls submitRequest, which posts through the inner
 * AddBankAccountRequest. Its onResponse parses the reply and then opens the pending verification
 * screen, goes back, or shows a message or an error.
 */
package app.topup.atm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.BankAttributeAdapter;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.cimb.AddBankAccountModel;
import com.obnomex.slide.userapp.model.cimb.BankList;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AddBankAccountFragment extends PasswordVerifyFragment implements View.OnClickListener {
    ClearableAutoCompleteTextViewAsDropDown bankInput;
    private Toolbar toolbar;
    private TextView titleText;
    private TextView headerText;
    private Button linkButton;
    private ArrayList<Value> bankValues;
    private MeTabFragment parentCallback;
    private HomeTabFragment alternateCallback;
    private String bankName;
    private String bankCode;
    private EditText accountNumberInput;
    private EditText accountNameInput;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    private BankList bankList;
    private LoadingCompound loadingView;
    private LinearLayout rootLayout;
    private ImageView verifiedIcon;
    private View rootView;
    private LinearLayout updateLayout;
    /**
     * Request codes passed to submitRequest to choose between the add endpoint with account fields
     * and the delete endpoint with the account id.
     */
    private static int LINK_REQUEST = 101;
    private static int UNLINK_REQUEST = 102;
    /**
     * Holds the most recently parsed server reply and is written only by
     * AddBankAccountRequest.onResponse.
     */
    private AddBankAccountModel accountModel;

    /**
     * Locks a field by turning off focus, enabled state and clicks. Details mode applies this to
     * all three inputs so the shown account cannot be edited.
     */
    private void disableInput(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    /**
     * Reads the stored account from the collection info's option string, parsed as JSON with keys
     * bank_account_name, bank_name and bank_account_no. It then shows the check icon when
     * verified_at is non-null and the error icon otherwise. Any exception is caught and dropped,
     * so fields set before the failure keep their text. For example, if bank_name is absent, the
     * name field is filled but the bank and number fields stay empty and the icon is left
     * unchanged.
     */
    private void fillAccountDetails() {
        try {
            JSONObject json = new JSONObject(bankList.getCollection_info().getOption());
            accountNameInput.setText(json.getString("bank_account_name"));
            bankInput.setText(json.getString("bank_name"));
            accountNumberInput.setText(json.getString("bank_account_no"));

            if (bankList.getCollection_info().getVerified_at() != null) {
                verifiedIcon.setImageResource(R.drawable.icon_check);
            } else {
                verifiedIcon.setImageResource(R.drawable.icon_error);
            }

        } catch (Exception ac) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_add_account, container, false);
        initViews();

        return rootView;
    }

    /**
     * Builds one POST request whose URL and parameters depend on the code. Link sends the typed
     * name and number plus bankName, and unlink sends the id of the current bankList. Both append
     * ewallet_id, so ewalletResult must already be set. AddBankAccountRequest's callbacks handle
     * the loading view and the reply.
     */
    public void submitRequest(int requestCode) {
        ApiRequest request = new AddBankAccountRequest();
        if (requestCode == LINK_REQUEST) {
            request.setUrl(getApiConfig().getEwalletBankAddUrl(), getHostActivity());
            request.addParam("bank_account_name", accountNameInput.getText().toString());
            request.addParam("bank_account_no", accountNumberInput.getText().toString());
            // bankName is filled only by the dropdown's item listener, so it holds the selected
            // entry's value, not whatever text the field shows.
            request.addParam("bank_name", bankName);
        } else if (requestCode == UNLINK_REQUEST) {
            request.setUrl(getApiConfig().getEwalletBankDeleteUrl(), getHostActivity());
            request.addParam("collection_info_id", bankList.getId());
        }

        request.setContext(getActivity());
        request.setMethod("POST");
        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.addParam("ewallet_id", ewalletResult.getId());
        request.execute();
    }

    /**
     * Finds the views, sets up the bank dropdown, then switches between the new-account form and
     * the read-only details based on bankList.
     */
    public void initViews() {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.tbTitle);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        bankInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.etBank);
        accountNumberInput = (EditText) rootView.findViewById(R.id.etaccNo);
        headerText = (TextView) rootView.findViewById(R.id.header);
        accountNameInput = (EditText) rootView.findViewById(R.id.etaccName);
        linkButton = (Button) rootView.findViewById(R.id.link_account);
        Button unlinkButton = (Button) rootView.findViewById(R.id.unlink_account);

        linkButton.setOnClickListener(this);
        unlinkButton.setOnClickListener(this);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        verifiedIcon = (ImageView) rootView.findViewById(R.id.top_image);
        updateLayout = (LinearLayout) rootView.findViewById(R.id.update_linear);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);


        // The adapter is built over the list passed to setBankValues; it is declared final so the
        // item listener below can read the picked entry from it.
        final BankAttributeAdapter bankAdapter = new BankAttributeAdapter(getActivity(), bankValues);
        bankInput.setAdapter(bankAdapter);
        // Consumes every touch by returning true, so the field never takes typing focus. Focus
        // moves to the root layout, the keyboard is hidden and the dropdown is opened instead.
        bankInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rootLayout.requestFocus();
                ImageUtils.hideKeyboard(getActivity());
                bankInput.showDropDown();
                return true;
            }
        });

        // If the field gains focus some other way, focus is handed straight back to the root
        // layout and the keyboard is hidden, which keeps selection to the dropdown.
        bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ImageUtils.hideKeyboard(getActivity());
                    rootLayout.requestFocus();
                }
            }
        });

        // Records the picked entry's code and value. Only bankName is sent by submitRequest;
        // bankCode is stored but not read elsewhere in this class.
        bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                bankCode = bankAdapter.getItem(i).getCode();
                bankName = bankAdapter.getItem(i).getValue();
            }
        });

        // A non-null bankList means an existing account: the inputs are locked, the link button is
        // hidden and the update layout is shown.
        if (bankList != null) {
            disableInput(accountNameInput);
            disableInput(accountNumberInput);
            disableInput(bankInput);
            linkButton.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            titleText.setText("Bank Account Details");

            // For an unverified account, both the header text and the status icon open
            // PendingVerificationFragment, seeded with the random amount stored in the collection
            // info.
            if (bankList.getCollection_info().getVerified_at() == null) {
                headerText.setText("Click here for instructions to verify your bank account");
                headerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PendingVerificationFragment pendingVerificationFragment = new PendingVerificationFragment();
                        pendingVerificationFragment.setAmount(bankList.getCollection_info().getRandom_amount());
                        pendingVerificationFragment.onVisibilityChanged(true);
                        {
                            // At most one host is non-null because each setter clears the other;
                            // if neither was set, the click does nothing.
                            if (parentCallback != null) {
                                pendingVerificationFragment.setSelectedSource(parentCallback);
                                parentCallback.pushFragment(pendingVerificationFragment);
                            } else {
                                if (alternateCallback != null) {
                                    pendingVerificationFragment.setSelectedTarget(alternateCallback);
                                    alternateCallback.navigateToChild(pendingVerificationFragment);
                                }
                            }
                        }
                    }
                });

                verifiedIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PendingVerificationFragment pendingVerificationFragment = new PendingVerificationFragment();
                        pendingVerificationFragment.setAmount(bankList.getCollection_info().getRandom_amount());
                        pendingVerificationFragment.onVisibilityChanged(true);
                        {
                            if (parentCallback != null) {
                                pendingVerificationFragment.setSelectedSource(parentCallback);
                                parentCallback.pushFragment(pendingVerificationFragment);
                            } else {
                                if (alternateCallback != null) {
                                    pendingVerificationFragment.setSelectedTarget(alternateCallback);
                                    alternateCallback.navigateToChild(pendingVerificationFragment);
                                }
                            }
                        }
                    }
                });

            } else {
                headerText.setText("Your Bank Account is Verified");
            }

            // Fills the fields and sets the status icon after the mode and listeners are
            // configured.
            fillAccountDetails();

        } else {
            // New-account mode: the second setText replaces the first, so the toolbar ends up
            // reading "New Bank Account". The fields stay editable, the link button is visible and
            // the update layout is hidden.
            titleText.setText("Bank Account Details");
            headerText.setText("Fill in your bank account details");
            titleText.setText("New Bank Account");

            linkButton.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
        }

    }

    public void setBankValues(ArrayList<Value> values) {
        this.bankValues = values;
    }

    /**
     * The two callback setters clear each other, so navigation always goes through the host set
     * last.
     */
    public void setParentCallback(MeTabFragment callback) {
        this.parentCallback = callback;
        this.alternateCallback = null;
    }

    public void setAlternateCallback(HomeTabFragment callback) {
        this.alternateCallback = callback;
        this.parentCallback = null;
    }

    public void setBankList(BankList bankList) {
        this.bankList = bankList;
    }

    public void setEwalletResult(com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult) {
        this.ewalletResult = ewalletResult;
    }

    /**
     * Link builds a Form with a non-empty check on the number, name and bank fields and submits
     * only if all three pass. Unlink first asks for confirmation.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.link_account) {
            com.throrinstudio.android.common.libs.validator.Validate bankNameField = new Validate(bankInput);
            bankNameField.addValidator(new NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Validate accountNoField = new Validate(accountNumberInput);
            com.throrinstudio.android.common.libs.validator.Validate accountNameField = new Validate(accountNameInput);

            accountNameField.addValidator(new NotEmptyValidator(getActivity()));
            accountNoField.addValidator(new NotEmptyValidator(getActivity()));
            Form validator = new Form();
            validator.addValidates(accountNoField);
            validator.addValidates(accountNameField);
            validator.addValidates(bankNameField);

            if (validator.validate()) {
                submitRequest(LINK_REQUEST);

            }

        }
        else if (id == R.id.unlink_account) {
            // The same non-empty checks run after confirmation. In details mode they pass only if
            // fillAccountDetails managed to fill every field. Cancelling does nothing.
            AppHelper.showMessageConfirmWithCancel(getActivity(), "Are you sure you want to Unlink this Bank Account", new AppHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {

                    com.throrinstudio.android.common.libs.validator.Validate bankNameField = new Validate(bankInput);
                    bankNameField.addValidator(new NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate accountNoField = new Validate(accountNumberInput);
                    com.throrinstudio.android.common.libs.validator.Validate accountNameField = new Validate(accountNameInput);

                    accountNameField.addValidator(new NotEmptyValidator(getActivity()));
                    accountNoField.addValidator(new NotEmptyValidator(getActivity()));
                    Form validator = new Form();
                    validator.addValidates(accountNoField);
                    validator.addValidates(accountNameField);
                    validator.addValidates(bankNameField);

                    if (validator.validate()) {
                        submitRequest(UNLINK_REQUEST);
                    }
                }
            }, new AppHelper.CancelCallback() {
                @Override
                public void onCancel() {

                }
            });
        }

    }

    /**
     * API request bound to this fragment's views: it shows the loading view when the request
     * starts and hides it when the reply arrives.
     */
    private class AddBankAccountRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // The error message is taken before parsing so the catch block can still show it when
            // the body is not valid JSON or a nested field is null.
            String errorMessage = AppUtils.getErrorMessage(getActivity(), response);
            try {
                Gson gson = new GsonBuilder().create();
                accountModel = gson.fromJson(response.body, AddBankAccountModel.class);
                // Status code 5548 opens PendingVerificationFragment with the random amount from
                // the reply's collection info, routed through whichever host is set.
                if (accountModel.getStatusCode() == 5548) {
                    PendingVerificationFragment pendingVerificationFragment = new PendingVerificationFragment();
                    pendingVerificationFragment.setAmount(accountModel.getResult().getCollection_info().getRandom_amount());
                    if (parentCallback != null) {
                        pendingVerificationFragment.setSelectedSource(parentCallback);
                        parentCallback.pushFragment(pendingVerificationFragment);
                    } else {
                        if (alternateCallback != null) {
                            pendingVerificationFragment.setSelectedTarget(alternateCallback);
                            alternateCallback.navigateToChild(pendingVerificationFragment);
                        }
                    }
                } else if (accountModel.getStatusCode() == 5545) {
                    // Status code 5545 leaves this screen through the host activity's back
                    // handling.
                    getHostActivity().onBackPressed();
                } else if (accountModel.getMessage() != null) {
                    // Any other reply shows its message in a dialog, or the generic error view
                    // when it has no message.
                    AppHelper.showMessageDialog(getActivity(), accountModel.getMessage());
                } else {
                    loadingView.showError();
                }

            } catch (Exception ex) {
                // Parsing or navigation failed: the server error text is shown when non-empty,
                // otherwise the generic error.
                if (!AppHelper.isEmptyString(errorMessage)) {
                    loadingView.showError("", errorMessage);

                } else {
                    loadingView.showError();

                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
