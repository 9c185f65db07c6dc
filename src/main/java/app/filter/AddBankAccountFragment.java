/*
 * Screen that collects a recipient's bank details and sends them to the server, either as a new
 * entry or as an update to an existing collection info. The host sets the country code, payment
 * code, recipient, edit mode and, for edits, the collection info through the setters before the
 * view is created, because onViewCreated and initViews use them at once. After the views are
 * bound, request 102 loads the bank attributes. BankAttributeLoader then fills the bank popup,
 * pre-fills the form in edit mode and may chain to request 104 for branches. Picking a bank in
 * onBankSelected sets the account-number length rule and reloads the branches. The submit button
 * validates the form and posts through SubmitResultLoader, which leaves the screen through back
 * navigation only on one of three status codes.
 */
package app.filter;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.BankAttributeAdapter;
import app.address.BankAttributeListAdapter;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;
import app.ui.popup.AutoCompletePopup;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.StatusCodeAndMessage;
import com.obnomex.slide.userapp.model.bankattribute.BankAttribute;
import com.obnomex.slide.userapp.model.bankattribute.Result;
import com.obnomex.slide.userapp.model.bankattribute.ValidationRoot;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.branchnumber.BranchNumber;
import com.obnomex.slide.userapp.model.recipientdetails.CollectionInfo;
import com.obnomex.slide.userapp.model.recipientdetails.Options;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AddBankAccountFragment extends PasswordVerifyFragment {

    private Toolbar toolbar;
    private AppCompatButton submitButton;
    private RelativeLayout rootLayout;
    private LoadingCompound loadingView;
    private View rootView;
    private ClearableEditText accountNoField;
    private ClearableEditText accountHolderField;
    private ClearableAutoCompleteTextViewAsDropDown bankNameField;
    private ClearableAutoCompleteTextViewAsDropDown branchNameField;
    private TextInputLayout bankListLayout;
    private TextInputLayout accountNoLayout;
    private TextInputLayout accountHolderLayout;
    private TextView underlineText;
    private AutoCompletePopup bankNameDropDown;
    private AutoCompletePopup branchNameDropDown;
    private String countryCode;
    /**
     * Code and id of the chosen bank. bankCode goes into the submitted JSON, and bankId is the
     * bank_id query parameter of request 104. They are set by onBankSelected, by the edit-mode
     * pre-fill, or from the first sorted bank when the response has a branch_number attribute and
     * no code is known yet.
     */
    private String bankCode;
    private String bankId;
    private String paymentCode;
    /**
     * Only its id is used, as recipient_id when adding (101).
     */
    private Recipient recipient;
    /**
     * Read in initViews for the button label and in the submit handler to choose 103 over 101, so
     * it must be set before the view is created.
     */
    private boolean editMode=false;
    private ClearableEditText branchNumberField;
    private ClearableEditText ifscField;
    /**
     * Entry being edited. Its id is sent on update (103), and its option JSON pre-fills the form
     * once the bank attributes arrive. It stays null when adding.
     */
    private CollectionInfo collectionInfo;
    private LinearLayout branchNumberLayout;
    private LinearLayout branchNameLayout;
    private LinearLayout ifscLayout;

    /**
     * Empty public constructor; every input arrives through the setters below rather than as
     * arguments.
     */
    public AddBankAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The view is kept in rootView because
        // initViews looks up every child from it.
        rootView = inflater.inflate(R.layout.addbankaccountfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Change Password");
        // Views must be bound before the first request, because the loaders' callbacks write to
        // loadingView and the form fields.
        initViews();
        performRequest(102);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when loginValidator.validate() returns true for the account
                // number, holder name and bank name checks added below. editMode then picks
                // between creating a new entry (101) and updating collectionInfo (103).
                Validate accountNoValidator = new Validate(accountNoField);
                // The validators are rebuilt on every click, so each press checks the current
                // field contents. The branch number and IFSC fields are not checked.
                accountNoValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate accountHolderValidator = new Validate(accountHolderField);
                accountHolderValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate bankNameValidator = new Validate(bankNameField);
                bankNameValidator.addValidator(new NotEmptyValidator(getActivity()));
                Form loginValidator = new Form();
                loginValidator.addValidates(accountNoValidator);
                loginValidator.addValidates(accountHolderValidator);
                loginValidator.addValidates(bankNameValidator);
                if (loginValidator.validate()) {
                    if (!editMode) {
                        performRequest(101);
                    } else {
                        performRequest(103);
                    }
                }
            }
        });
    }

    public void setItemCallback(HomeTabFragment homeTabFragment) {

    }

    /**
     * Runs when a bank is picked in the popup. It stores the bank's code and id, shows its name,
     * derives the account-number length rule from the bank's attached validation data, and then
     * loads that bank's branches.
     */
    public void onBankSelected(BankAttributeAdapter bankAttributesAdapter, int position) {

        bankCode = bankAttributesAdapter.getItem(position).getCode();
        bankId = bankAttributesAdapter.getItem(position).getId();
        bankNameField.setText(bankAttributesAdapter.getItem(position).getValue());
        try {
            // Reads the length of the first bank_account rule. If any link in this chain is
            // missing, the call throws and lands in the outer catch. For example, a length of 10
            // gives the account-number hint followed by "(10 <characters text>)" and a counter
            // capped at 10.
            String max = String.valueOf(bankAttributesAdapter.getItem(position).getValidation().getValidation().getBankAccount().get(0).getLength());
            accountNoLayout.setHint(getString(R.string.accno) + " (" + max + " " + getString(R.string.characters) + ")");
            accountNoLayout.setCounterEnabled(true);
            try {
                // A single number such as "10" parses here. A list such as "8, 10" fails parseInt
                // and falls through to the catch below.
                accountNoLayout.setCounterMaxLength(Integer.parseInt(max));
                ArrayList<String> length = new ArrayList<>();
                length.add(max);
                accountNoField.setMandatoryLengthChar(length);
            } catch (Exception ex) {
                // the length may be a comma separated list of allowed lengths
                try {
                    // Splits on commas with any surrounding spaces, so "8, 10" gives ["8","10"].
                    // The counter maximum uses the last item (10), and every item becomes an
                    // allowed length. If the last item is not a number either, the counter stays
                    // enabled without a new maximum and no length list is set.
                    List<String> items = Arrays.asList(max.split("\\s*,\\s*"));
                    ArrayList<String> list = new ArrayList<>();
                    for (String s : items)
                        list.add(s);
                    accountNoLayout.setCounterMaxLength(Integer.parseInt(items.get(items.size() - 1).trim()));
                    accountNoField.setMandatoryLengthChar(list);
                } catch (Exception e) {
                }
            }
            // Reassigning the same text fires the field's text-change handling again under the new
            // length rule and counter.
            accountNoField.setText(accountNoField.getText().toString());
        } catch (Exception ex) {
            // Reached when the bank has no usable validation data: the field goes back to having
            // no length rule, a plain hint and no counter.
            accountNoField.clearMandatoryLengthChar();
            accountNoLayout.setHint(getString(R.string.accno));
            accountNoLayout.setCounterEnabled(false);
            accountNoLayout.setCounterMaxLength(0);
        }

        // Branches are fetched on every selection, using the bankId just stored.
        performRequest(104);
    }

    // 101: add account, 102: load bank attributes, 103: update account, 104: load branch numbers
    public void performRequest(int action) {
        // Both submit branches send the bank details as one JSON-encoded string in the
        // collection_info body field. Adding also sends recipient_id, while updating sends
        // collection_info_id.
        if (action == 101) {
            try {
                SubmitResultLoader t = new SubmitResultLoader();
                t.setUrl(getApiConfig().getRecipientCollectionInfoAddUrl(), getHostActivity());
                t.setContext(getActivity());
                t.setMethod("POST");
                // recipient must be set before adding. If it is null, this line throws and the
                // outer catch only prints the trace, so no request is sent.
                t.addBodyParam("recipient_id", recipient.getId());
                t.addBodyParam("country_code", countryCode);

                JSONObject bankJson = new JSONObject();
                try {
                    bankJson.put("bank_name", bankNameField.getText().toString());
                    bankJson.put("bank_code", bankCode);
                    bankJson.put("account_no", accountNoField.getText().toString());
                    // Optional keys are added only when their fields are non-empty.
                    if (branchNumberField.getText().toString().length() != 0) {
                        bankJson.put("branch_number", branchNumberField.getText().toString());
                    }
                    // A non-empty IFSC value is sent under the branch_number key and replaces any
                    // branch number put just above.
                    if (ifscField.getText().toString().length() != 0) {
                        bankJson.put("branch_number", ifscField.getText().toString());
                    }
                    bankJson.put("account_holder_name", accountHolderField.getText().toString());
                    t.addBodyParam("collection_info", bankJson.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                t.setHeaders(AppUtils.getHeaders(getActivity()));
                t.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (action == 102) {
            // Loads the attributes for the current payment_code and country_code, so both setters
            // must have run. The response is handled by BankAttributeLoader.
            BankAttributeLoader bankTokenLoader = new BankAttributeLoader();
            bankTokenLoader.setUrl(getApiConfig().getGlobalPaymentModeAttributeUrl(), getHostActivity());
            bankTokenLoader.setContext(getActivity());
            bankTokenLoader.setMethod("get");
            bankTokenLoader.setHeaders(AppUtils.getHeaders(getActivity()));
            bankTokenLoader.addQueryParam("payment_code", paymentCode);
            bankTokenLoader.addQueryParam("country_code", countryCode);
            bankTokenLoader.execute();
        } else if (action == 104) {
            // Needs bankId to be set. The response feeds the branch popup in BranchNumberLoader.
            BranchNumberLoader t = new BranchNumberLoader();
            t.setUrl(getApiConfig().getPaymentBranchNumberListUrl(), getHostActivity());
            t.setContext(getActivity());
            t.setMethod("get");
            t.setHeaders(AppUtils.getHeaders(getActivity()));
            t.addQueryParam("bank_id", bankId);
            t.execute();
        }else if (action == 103) {
            try {
                SubmitResultLoader t = new SubmitResultLoader();
                t.setUrl(getApiConfig().getCollectionInfoEditUrl(), getHostActivity());
                t.setContext(getActivity());
                t.setMethod("POST");
                // collectionInfo must be non-null here. If it is null, this line throws before
                // execute and the outer catch only prints the trace.
                t.addBodyParam("collection_info_id", collectionInfo.getId());
                t.addBodyParam("country_code", countryCode);

                JSONObject bankJson = new JSONObject();
                try {
                    bankJson.put("bank_name", bankNameField.getText().toString());
                    bankJson.put("bank_code", bankCode);
                    bankJson.put("account_no", accountNoField.getText().toString());
                    // Unlike adding, the update path does not read the IFSC field.
                    if (branchNumberField.getText().toString().length() != 0) {
                        bankJson.put("branch_number", branchNumberField.getText().toString());
                    }
                    bankJson.put("account_holder_name", accountHolderField.getText().toString());
                    t.addBodyParam("collection_info", bankJson.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                t.setHeaders(AppUtils.getHeaders(getActivity()));
                t.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Binds every view from rootView, so onCreateView must have run first. The toolbar's
     * navigation icon leaves through the host activity's back handling.
     */
    public void initViews() {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        accountNoField = (ClearableEditText) rootView.findViewById(R.id.etAccountNo);
        branchNumberField = (ClearableEditText) rootView.findViewById(R.id.bank_number);
        ifscField = (ClearableEditText) rootView.findViewById(R.id.ifsc_number);
        accountHolderField = (ClearableEditText) rootView.findViewById(R.id.etAccountHolderName);
        bankNameField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actBankName);
        branchNameField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actBankBranchName);
        branchNumberLayout = (LinearLayout) rootView.findViewById(R.id.bank_number_linear);
        branchNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_bannk_branch_name);
        ifscLayout = (LinearLayout) rootView.findViewById(R.id.ifsc_number_linear);
        bankListLayout = (TextInputLayout) rootView.findViewById(R.id.tiBankList);
        accountNoLayout = (TextInputLayout) rootView.findViewById(R.id.tiAcountNo);
        accountHolderLayout = (TextInputLayout) rootView.findViewById(R.id.tiAccountHolderName);
        underlineText = (TextView) rootView.findViewById(R.id.undetline_text);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        // editMode must already be set so the label matches the action the submit button will
        // choose.
        if(editMode){
            submitButton.setText(getString(R.string.edit));
        }else{
            submitButton.setText(getString(R.string.add));
        }

    }

    /**
     * These setters only store values. bankCode set here can later be replaced by a bank selection
     * or by the edit-mode pre-fill.
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public void setEditMode(boolean editMode){
        this.editMode=editMode;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo){
        this.collectionInfo=collectionInfo;
    }
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }


    /**
     * Handles the bank-attribute response. On any failure in the try block, it shows the server
     * message in a dialog if there is one, and a network error dialog otherwise.
     */
    private class BankAttributeLoader extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {

            loadingView.hideLoading();
            // The message is read before parsing so the final catch can show it. A status other
            // than 2107 replaces it with the body's own message.
            String message = AppUtils.getErrorMessage(getActivity(), apiResponse);
            try {
                if (!AppUtils.checkResponse(apiResponse, getActivity(), AddBankAccountFragment.this)) {
                    throw new Exception(getString(R.string.show_error));
                }

                BankAttribute bankAttribute = new GsonBuilder()
                        .create()
                        .fromJson(apiResponse.body, BankAttribute.class);

                // Any status other than 2107 is treated as a failure.
                if (bankAttribute.getStatusCode() != 2107) {
                    message = bankAttribute.getMessage().toString();
                    throw new Exception(getString(R.string.show_error));
                }

                Result finalResult = null;
                // Uses the first result whose attribute equals bank_code, ignoring case. Its
                // values are the bank list.
                for (Result result : bankAttribute.getResult()) {
                    if (result.getAttribute().equalsIgnoreCase("bank_code")) {
                        finalResult = result;
                        break;
                    }
                }
                int temp = 0;
                // For each bank that has an option, the option is parsed as a ValidationRoot and
                // attached; onBankSelected later reads it for the length rule. temp tracks the
                // index. A bank whose option fails to parse keeps no validation.
                for (Value value : finalResult.getValue()) {
                    if (value.getOption() != null) {
                        try {
                            String json = value.getOption().toString();
                            ValidationRoot validationRoot = new GsonBuilder()
                                    .create()
                                    .fromJson(json, ValidationRoot.class);
                            finalResult.getValue().get(temp).setValidation(validationRoot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    temp++;

                }

                // The banks are sorted by display name, ignoring case, before the adapter is
                // built, so adapter positions follow this sorted order.
                Collections.sort(finalResult.getValue(), new Comparator<Value>() {
                    @Override
                    public int compare(Value lhs, Value rhs) {
                        return lhs.getValue().compareToIgnoreCase(rhs.getValue());
                    }
                });
                final BankAttributeAdapter bankAttributesAdapter = new BankAttributeAdapter(getActivity(), (ArrayList<Value>) finalResult.getValue());
                bankAttributesAdapter.setFilterEnabled(true);
                // The popup starts with the field's current text as its search text. Picks are
                // routed to onBankSelected.
                bankNameDropDown = new AutoCompletePopup(getActivity(), getString(R.string.bank), bankNameField.getText().toString(), 11004, bankNameField, bankAttributesAdapter, bankAttributesAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onBankSelected(bankAttributesAdapter, position);
                    }

                });
                // Touching the bank field opens the popup seeded with the current text. Returning
                // true consumes the touch, so the field's own touch handling does not run.
                bankNameField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        bankNameDropDown.setSearchText(bankNameField.getText().toString());
                        bankNameDropDown.show();
                        return true;
                    }
                });
                try {
                    // In edit mode, the stored option JSON pre-fills the form. accountNo is used
                    // unless it is empty, in which case bank_account is the fallback. Branch
                    // fields are filled only when a branch number is stored.
                    if(collectionInfo!=null){
                        Options option = new GsonBuilder()
                                .create()
                                .fromJson(collectionInfo.getOption(), Options.class);
                        bankNameField.setText(option.getBankName());
                        if (AppHelper.isEmptyString(option.getAccountNo())) {
                            accountNoField.setText(option.getBankAccount());
                        } else
                            accountNoField.setText(option.getAccountNo());
                        accountHolderField.setText(option.getAccountHolderName());
                        if (option.getBranch_number() != null && option.getBranch_number().length() != 0) {
                            branchNumberField.setText(option.getBranch_number());
                            branchNameField.setText(option.getBranch_name());
                        }
                        // The stored bank code is matched against the sorted list to recover
                        // bankId for the branch request. If nothing matches, bankId keeps its
                        // previous value.
                        bankCode = option.getBankCode();
                        for (Value v : finalResult.getValue()) {
                            if (bankCode != null && bankCode.equals(v.getCode())) {
                                bankId = v.getId();
                                break;
                            }
                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Branch fields are shown and branches are loaded only when the response also has
                // a branch_number attribute. If no bank code is known yet, as when adding, the
                // first bank in sorted order supplies both the code and the id.
                for (Result result : bankAttribute.getResult()) {
                    if (result.getAttribute().equalsIgnoreCase("branch_number")) {
                            if (bankCode == null) {
                                bankCode = finalResult.getValue().get(0).getCode();
                                bankId = finalResult.getValue().get(0).getId();
                            }
                            branchNumberLayout.setVisibility(View.VISIBLE);
                            branchNameLayout.setVisibility(View.VISIBLE);
                        AddBankAccountFragment.this.performRequest(104);

                        break;
                    }
                }
            } catch (Exception ex) {
                // Thrown status errors and parse failures both end up here.
                if (!AppHelper.isEmptyString(message)) {
                    AppHelper.showMessageDialog(getActivity(), message);
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Turns the branch list for bankId into a popup on the branch name field. Picking a branch
     * writes its value to the branch name field and its code to the branch number field, which is
     * then sent on submit.
     */
    public class BranchNumberLoader extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {

            loadingView.hideLoading(true);
            try {
                String errorString = AppUtils.getErrorMessage(getActivity(), apiResponse);
                // A failing response check shows the error and returns before the body is parsed.
                if (!AppUtils.checkResponse(apiResponse, getActivity(), AddBankAccountFragment.this)) {
                    if (!AppHelper.isEmptyString(errorString)) {
                        AppHelper.showMessageDialog(getActivity(), errorString);
                    } else {
                        AppHelper.showNetworkErrorDialog(getActivity());
                    }
                    return;
                }
                BranchNumber countryToken = new GsonBuilder()
                        .create()
                        .fromJson(apiResponse.body, BranchNumber.class);

                // Only status 2107 builds the popup. Any other status leaves the branch field
                // unchanged and shows no message.
                if (countryToken.getStatus() == 2107) {
                    final BankAttributeListAdapter branchNumberAdapter = new BankAttributeListAdapter(getActivity(), countryToken.getResult());
                    branchNumberAdapter.setFilterEnabled(true);
                    branchNameDropDown = new AutoCompletePopup(getActivity(), getString(R.string.bank_branch_name), branchNameField.getText().toString(), 11009, branchNameField, branchNumberAdapter, branchNumberAdapter, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            branchNumberField.setVisibility(View.VISIBLE);
                            branchNameField.setText(branchNumberAdapter.getItem(position).getValue());
                            branchNumberField.setText(branchNumberAdapter.getItem(position).getCode());
                        }
                    });
                    // As with the bank field, touching the branch field opens its popup and
                    // consumes the touch.
                    branchNameField.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            branchNameDropDown.setSearchText(branchNameField.getText().toString());
                            branchNameDropDown.show();
                            return true;
                        }
                    });

                }
            } catch (Exception ex) {
                // A parse failure shows the response's error message if it has one, and otherwise
                // a network error dialog.
                ex.printStackTrace();

                if (!AppHelper.isEmptyString(AppUtils.getErrorMessage(getActivity(), apiResponse))) {
                    AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getActivity(), apiResponse));
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {

            loadingView.showLoading();
        }
    }

    /**
     * Shared by add (101) and update (103). The screen is left through back navigation when the
     * status is 4311, 4322 or 4323. Any other status is thrown into the catch, which shows an
     * error dialog.
     */
    public class SubmitResultLoader extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse apiResponse) {

            loadingView.hideLoading(true);
            try {
                String errorString = AppUtils.getErrorMessage(getActivity(), apiResponse);
                // A failing response check shows the error and returns before the body is parsed.
                if (!AppUtils.checkResponse(apiResponse, getActivity(), AddBankAccountFragment.this)) {
                    if (!AppHelper.isEmptyString(errorString)) {
                        AppHelper.showMessageDialog(getActivity(), errorString);
                    } else {
                        AppHelper.showNetworkErrorDialog(getActivity());
                    }
                    return;
                }

                StatusCodeAndMessage verifyLogin = new GsonBuilder()
                        .create()
                        .fromJson(apiResponse.body, StatusCodeAndMessage.class);

                if (verifyLogin.getStatusCode() == 4311 || verifyLogin.getStatusCode() == 4322 || verifyLogin.getStatusCode() == 4323) {
                    getHostActivity().onBackPressed();
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception ex) {
                if (!AppHelper.isEmptyString(AppUtils.getErrorMessage(getActivity(), apiResponse))) {
                    AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getActivity(), apiResponse));
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {

            loadingView.showLoading();
        }
    }
}
