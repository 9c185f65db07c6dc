/*
 * Builds a remittance form that loads the user's cash-out payment modes from the server into one
 * spinner, then loads the attribute values of the chosen mode into a second spinner. onViewCreated
 * binds the views, starts payment-mode request type 3 and wires two ArrayAdapters to the
 * paymentNames and bankNames lists. PaymentModeCallback fills paymentNames and paymentCodes side
 * by side. A spinner selection copies the matching code into paymentCode and issues request type
 * 4, whose PaymentAttributeCallback refills bankNames. The adapters keep references to those list
 * objects, so the callbacks must change the lists in place and call notifyDataSetChanged rather
 * than assign new lists.
 */
package com.obnomex.slide.userapp.fragment.home.remittance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.banktransfer.status.InfoListAdapter;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AutoCompleteAmountCurrencyTextView;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashInPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.PaymentMode;
import com.obnomex.slide.userapp.model.remittance.PaymentAttribute.PaymentAttribute;
import com.obnomex.slide.userapp.model.remittance.PaymentAttribute.Value;
import com.obnomex.slide.userapp.model.remittance.RemittanceTab2;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Each ApiRequest subclass below is an inner class, so its response handler reads and writes this
 * fragment's fields and views directly.
 */
public class RemitRowThreeFragment extends PasswordVerifyFragment {

    /**
     * Set in onCreateView and read by bindViews, so bindViews works only after the layout has been
     * inflated.
     */
    private View rootView;
    private LoadingCompound loadingView;
    private TextView deliveryTimeText;

    private AutoCompleteAmountCurrencyTextView accountNoInput, accountHolderInput;
    private Spinner bankAccountSpinner, bankSpinner;
    private LinearLayout additionalInfoLayout;

    private PaymentMode paymentMode;
    private ArrayList<CashOutPaymentMode> cashOutPaymentModes;
    private ArrayList<CashInPaymentMode>  cashInPaymentModes;
    private PaymentModeList paymentModeList;
    /**
     * Backing lists for bankAccountAdapter and bankNames for bankAdapter; bankNames exists from
     * construction, paymentNames is created in onViewCreated.
     */
    ArrayList<String> paymentNames, bankNames = new ArrayList<>();
    /**
     * Parallel to paymentNames: the entry at index i is the server code for the label at index i.
     */
    private ArrayList<String> paymentCodes;
    private ArrayAdapter<String> bankAccountAdapter, bankAdapter;

    private PaymentAttribute paymentAttribute;
    private ArrayList<Value> attributeValues;
    /**
     * Starts empty and is overwritten on each spinner selection; request type 4 sends whatever
     * value it holds at that moment.
     */
    String paymentCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.remitrowthreefragment_layout,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every later step in this method dereferences the view fields it assigns.
        bindViews();
        // Request type 3 is started from doInBackground; its result arrives in
        // PaymentModeCallback, which fills the bank-account spinner.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                requestData(3);
                return null;
            }
        });

        deliveryTimeText.setText("Est. Delivery Time: 4 hours");

        // A long press opens a dialog listing four additional-info strings; returning false leaves
        // the long click unconsumed.
        additionalInfoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> infoDetails = new ArrayList<>();
                infoDetails.add(getString(R.string.AdditionalInfo1));
                infoDetails.add(getString(R.string.AdditionalInfo2));
                infoDetails.add(getString(R.string.AdditionalInfo3));
                infoDetails.add(getString(R.string.AdditionalInfo4));
                InfoListAdapter adapter = new InfoListAdapter(infoDetails,getActivity());
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.title(getActivity().getString(R.string.slide_topup_popup_title));
                builder.titleColor(getActivity().getResources().getColor(R.color.pink));
                builder.titleGravity(GravityEnum.CENTER);
                // The dialog builder takes list adapters only as a custom view.
                android.widget.ListView infoList = new android.widget.ListView(getActivity());
                infoList.setAdapter(adapter);
                builder.customView(infoList, false);
                builder.backgroundColorRes(R.color.PinkHot);
                builder.positiveText(getString(R.string.OK));
                builder.positiveColorRes(R.color.White);
                builder.buttonsGravity(GravityEnum.CENTER);
                builder.cancelable(true);
                builder.show();
                return false;
            }
        });

        // Both lists are created empty here; the adapter below wraps this same paymentNames
        // object, so items PaymentModeCallback adds later appear after notifyDataSetChanged.
        paymentNames = new ArrayList<>();
        paymentCodes = new ArrayList<>();

        bankAccountAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,paymentNames);
        bankAccountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankAccountSpinner.setAdapter(bankAccountAdapter);

        List<String> bankList = new ArrayList<>();
        bankList.add("BDO");
        bankList.add("BDO 2");
        bankList.add("BDO 3");

        // bankNames was created at declaration, so this adapter starts empty until an attribute
        // response arrives.
        bankAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,bankNames);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(bankAdapter);

        // A Spinner also reports its first item as selected once its adapter has items, so
        // attributes for the first payment mode load without a user tap.
        bankAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // paymentCodes holds the code of each name at the same position, so "CA1" and
                // "CA5" stay apart even though both show as "Cash via Store".
                paymentCode = paymentCodes.get(i);
                // Must follow the assignment above, because request type 4 reads paymentCode when
                // it builds its parameters.
                requestData(4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // Maps a payment mode label shown in the spinner back to its payment code.
    private String toPaymentCode(String s) {
        // Two steps: the label picks an index from 0 to 5, and the index picks the code. For
        // example, "Main Agent" gives 4 and then "CA4". An unknown label leaves code at -1 and
        // falls through to the empty string.
        int code = -1;
        switch (s) {
            case "Bank Transfer":
                code = 0;
                break;
            case "Cash via Store":
                code = 1;
                break;
            case "Cash via Mobile Agent":
                code = 2;
                break;
            case "Cash (Admin)":
                code = 3;
                break;
            case "Main Agent":
                code = 4;
                break;
            case "Ewallet User":
                code = 5;
                break;
        }

        switch (code) {
            case 0:
                return "BT1";
            case 1:
                return "CA1";
            case 2:
                return "CA2";
            case 3:
                return "CA3";
            case 4:
                return "CA4";
            case 5:
                return "EWA";
        }
        // Reached for any label not in the first switch.
        return "";
    }

    // 1: display name, 2: country currency, 3: payment modes, 4: payment attributes.
    public void requestData(int type) {
        // Each case builds one request with the shared auth headers and a single parameter; any
        // type outside 1 to 4 sends nothing.
        switch (type) {
            case 1:
                ApiRequest dn = new DisplayNameCallback();
                dn.setUrl(getApiConfig().getDisplayNameUrl(), getHostActivity());
                dn.setContext(getActivity());
                dn.setMethod("POST");
                dn.setHeaders(AppUtils.getHeaders(getActivity()));
                // The display_name parameter is sent empty.
                dn.addParam("display_name", "");
                dn.execute();
                break;
            case 2:
                ApiRequest apiRequest = new CountryCurrencyCallback();
                apiRequest.setUrl(getApiConfig().getPaymentCountryCurrencyListUrl(), getHostActivity());
                apiRequest.setContext(getActivity());
                apiRequest.setMethod("get");
                apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
                apiRequest.addParam("country_currency_code", "");
                apiRequest.execute();
                break;
            case 3:
                // Uses the display name stored in preferences, or a fixed id when that name is
                // null or empty, as the id parameter.
                final String displayName = AppPreferences.getInstance(getActivity()).getDisplayName();
                String displayNamePost = "";
                if (displayName == null || displayName.isEmpty())
                    displayNamePost = "7417d05e-39d9-11e6-a497-06c98ccb64a5";
                else
                    displayNamePost = displayName;
                ApiRequest pm = new PaymentModeCallback();
                pm.setUrl(getApiConfig().getPaymentModeUrl(), null);
                pm.setContext(getActivity());
                pm.setMethod("get");
                pm.setHeaders(AppUtils.getHeaders(getActivity()));
                pm.addParam("id", displayNamePost);
                pm.execute();
                break;
            case 4:
                ApiRequest paymentAttribut = new PaymentAttributeCallback();
                // The payment_code parameter comes from the field set by the spinner listener, so
                // it is empty if no mode has been selected yet.
                paymentAttribut.setUrl(getApiConfig().getPaymentModeAttributeUrl(),  null);
                paymentAttribut.setContext(getActivity());
                paymentAttribut.setMethod("get");
                paymentAttribut.setHeaders(AppUtils.getHeaders(getActivity()));
                paymentAttribut.addParam("payment_code", paymentCode);
                paymentAttribut.execute();
                break;
            default:
                break;
        }
    }

    public void bindViews() {
        // Only lookups: it assumes rootView is the inflated layout and that each id exists in it.
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        deliveryTimeText = (TextView) rootView.findViewById(R.id.tvCollection);

        accountNoInput = (AutoCompleteAmountCurrencyTextView) rootView.findViewById(R.id.actAccountNo);
        accountHolderInput = (AutoCompleteAmountCurrencyTextView) rootView.findViewById(R.id.actAccountHolder);

        bankAccountSpinner = (Spinner) rootView.findViewById(R.id.spinnerbankacc);
        bankSpinner = (Spinner) rootView.findViewById(R.id.spinnerbank);

        additionalInfoLayout = (LinearLayout) rootView.findViewById(R.id.LLtv);
    }

    /**
     * Hides the loader and lets AppUtils.checkResponse veto the response before any parsing.
     */
    private class CountryCurrencyCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);
            if (!AppUtils.checkResponse(response,getActivity(),RemitRowThreeFragment.this))
                return;
            // The error text is extracted before parsing so the catch block can still show it if
            // parsing fails.
            String jsonResponse = AppUtils.getErrorMessage(getActivity(),response);
            try {
                Gson gson = new GsonBuilder().create();
                RemittanceTab2 paymentModeList = gson.fromJson(response.body, RemittanceTab2.class);
                // Status 3025 and any other status both end in an alert with the server message.
                if (paymentModeList.getStatusCode() == 3025) {
                    AppHelper.showAlert(getActivity(), paymentModeList.getMessage());
                }
                else {
                    AppHelper.showAlert(getActivity(), paymentModeList.getMessage());
                }
            }
            catch (Exception ex) {
                // Any exception in the block, including a parse failure or a null result, ends
                // here, and the loader view shows the extracted error text or an empty one.
                if (!AppHelper.isEmptyString(jsonResponse)) {
                    loadingView.showError("",jsonResponse);
                }
                else {
                    loadingView.showError("","");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Same handling as CountryCurrencyCallback: hide the loader, gate on checkResponse, parse into
     * RemittanceTab2 and show its message.
     */
    private class DisplayNameCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);
            if (!AppUtils.checkResponse(response,getActivity(),RemitRowThreeFragment.this))
                return;

            String jsonResponse = AppUtils.getErrorMessage(getActivity(),response);
            try {
                Gson gson = new GsonBuilder().create();
                RemittanceTab2 paymentModeList = gson.fromJson(response.body, RemittanceTab2.class);
                if (paymentModeList.getStatusCode() == 3025) {
                    AppHelper.showAlert(getActivity(), paymentModeList.getMessage());
                }
                else {
                    AppHelper.showAlert(getActivity(), paymentModeList.getMessage());
                }
            }
            catch (Exception ex) {
                if (!AppHelper.isEmptyString(jsonResponse)) {
                    loadingView.showError("",jsonResponse);
                }
                else {
                    loadingView.showError("","");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    public class PaymentModeCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            // In this callback the response check runs before the loader is hidden, so a rejected
            // response returns with the loader still in whatever state checkResponse left it.
            if (!AppUtils.checkResponse(response, getActivity(), RemitRowThreeFragment.this)) {
                return;
            }

            loadingView.hideLoading();
            try {
                Gson gson = new GsonBuilder().create();
                paymentMode = gson.fromJson(response.body, PaymentMode.class);
                // Both the cash-in and cash-out lists are kept, but only the cash-out list is
                // turned into spinner entries below.
                cashInPaymentModes = paymentMode.getResult().getCashInPaymentMode();
                cashOutPaymentModes = paymentMode.getResult().getCashOutPaymentMode();
                // Reads the payment mode list cached in preferences into the field; nothing in the
                // loop below uses it.
                paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();

                // Each call appends to the existing lists without clearing them first.
                for (CashOutPaymentMode e : cashOutPaymentModes) {
                    switch (e.getPaymentCode()) {
                        case "EWA":
                            paymentNames.add("Ewallet User");
                            break;
                        case "BT1":
                            paymentNames.add("Bank Transfer");
                            break;
                        case "CA1":
                            paymentNames.add("Cash via Store");
                            break;
                        case "CA2":
                            paymentNames.add("Cash via Mobile Agent");
                            break;
                        case "CA3":
                            paymentNames.add("Cash (Admin)");
                            break;
                        case "CA4":
                            paymentNames.add("Main Agent");
                            break;
                        case "CA5":
                            paymentNames.add("Cash via Store");
                            break;
                    }
                    // A code is recorded only when its label was added, which keeps the two lists
                    // the same length. For example, codes EWA, XX9 and CA1 give the names Ewallet
                    // User and Cash via Store and the codes EWA and CA1.
                    if (paymentCodes.size() < paymentNames.size())
                        paymentCodes.add(e.getPaymentCode());
                }
                // Refreshes the spinner from the list it already holds, which can fire the
                // selection listener for position 0.
                bankAccountAdapter.notifyDataSetChanged();

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                String error = AppUtils.getErrorMessage(getActivity(), response);
                loadingView.showError("", AppHelper.isEmptyString(error) ? "" : error);
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Fills the bank spinner from the attributes of the selected payment mode, but only when the
     * status code is 2107.
     */
    public class PaymentAttributeCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {

            if (!AppUtils.checkResponse(response, getActivity(), RemitRowThreeFragment.this)) {
                return;
            }

            loadingView.hideLoading();
            try {
                Gson gson = new GsonBuilder().create();
                paymentAttribute = gson.fromJson(response.body, PaymentAttribute.class);
                // Any other status leaves bankNames and the spinner unchanged from the previous
                // response.
                if (paymentAttribute.getStatusCode() == 2107) {
                    // Cleared first, so choosing another payment mode replaces the bank list
                    // instead of adding to it.
                    bankNames.clear();
                    attributeValues = paymentAttribute.getResult().getValue();
                    for (Value e : attributeValues) {
                        // Each attribute contributes its getValue() text as one spinner entry, in
                        // response order.
                        bankNames.add(e.getValue());
                    }
                    bankAdapter.notifyDataSetChanged();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // On malformed JSON the bank list is emptied, so banks from the previous payment
                // mode are not left on screen beside the error.
                bankNames.clear();
                bankAdapter.notifyDataSetChanged();
                String error = AppUtils.getErrorMessage(getActivity(), response);
                loadingView.showError("", AppHelper.isEmptyString(error) ? "" : error);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

}
