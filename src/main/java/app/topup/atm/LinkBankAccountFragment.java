/*
 * Lists the bank accounts linked to an e-wallet and opens a screen to add or edit one. When the
 * view is created it sends two requests: a POST for the wallet's accounts, which fills the list,
 * and a cached GET for payment attributes, whose bank_code entries become a sorted bankValues
 * list. The add button and a row tap both open AddBankAccountFragment with bankValues and the
 * wallet; a row tap also passes the tapped account. setEwalletResult must be called before
 * onCreateView, because the first request reads the wallet id.
 */
package app.topup.atm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.account.contact.MeTabFragment;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.cimb.ListBankAccount;
import com.obnomex.slide.userapp.model.paymentattributes.Attributes;
import com.obnomex.slide.userapp.model.paymentattributes.List;
import com.obnomex.slide.userapp.model.paymentattributes.SG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LinkBankAccountFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private View rootView;
    private ListBankAccount listBankAccount;
    private LinearLayout addBankAccountButton;
    private MeTabFragment navigator;
    private HomeTabFragment parentNavigator;

    private ListView bankListView;
    private TextView noDataText;
    private LoadingCompound loadingView;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    private Attributes attributes;
    /**
     * Starts empty and non-null, so a click before the attribute response arrives passes an empty
     * list. parseBankCodes assigns a new list rather than filling this one, so a screen opened
     * earlier keeps the list it was given.
     */
    private ArrayList<Value> bankValues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_link_account, container, false);
        initViews();

        return rootView;
    }

    /**
     * 101 selects the account-list request and 102 the attribute request; any other code sends
     * nothing.
     */
    public void requestData(int requestCode) {
        if (requestCode == 101) {
            ApiRequest request = new BankListCallback();
            request.setUrl(getApiConfig().getEwalletGetUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            // ewalletResult must already be set, or this dereference fails before the request is
            // sent.
            request.addBodyParam( "ewallet_id", ewalletResult.getId());
            request.execute();
        } else if (requestCode == 102) {
            ApiRequest request = new AttributesCallback();
            request.setUrl(getApiConfig().getPaymentModeAttributeUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Asks only for the attributes of the "BT2" payment code; parseBankCodes then keeps
            // only the bank_code attribute from the result.
            request.addQueryParam("payment_code", "BT2");
            request.setCache(getActivity(), true, "getAllBankAttributeList", 604800);
            request.execute();
        }
    }
    public void initViews() {
        addBankAccountButton = (LinearLayout) rootView.findViewById(R.id.add_bank_account);
        bankListView = (ListView) rootView.findViewById(R.id.bank_listview);
        bankListView.setOnItemClickListener(this);
        noDataText = (TextView)rootView.findViewById(R.id.no_data);
        addBankAccountButton.setOnClickListener(this);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        // Both requests share one loadingView and may answer in either order. The first response
        // hides the loader, and an error from either request appears in the same view.
        requestData(101);
        requestData(102);
    }

    public LinkBankAccountFragment() {
    }

    private class BankListCallback extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse response) {
            // Hides the loader before parsing; the branches below may then show an error in the
            // same view instead.
            loadingView.hideLoading();
            try {
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                // A null or non-JSON body makes fromJson return null or throw. Either way, the
                // catch below ends up showing the generic error.
                listBankAccount = gson.fromJson(response.body, ListBankAccount.class);
                // 5543 is the success status of the bank account list
                if (listBankAccount.getStatusCode() == 5543) {
                    // The list stays visible even when empty; the no-data text is shown alongside
                    // it rather than replacing it.
                    if(listBankAccount.getResult().size()!=0){
                        noDataText.setVisibility(View.GONE);
                    }else{
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    bankListView.setVisibility(View.VISIBLE);
                    bankListView.setAdapter(new BankAccountAdapter());
                } else {
                    if (listBankAccount.getMessage() != null) {
                        loadingView.showError("", listBankAccount.getMessage());
                    } else {
                        loadingView.hideLoading();
                    }
                }
            } catch (Exception ex) {
                loadingView.showError();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class AttributesCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            // Computed before the status check so the catch block can show it whichever step
            // fails.
            String error = null;
            try {
                error = AppUtils.getErrorMessage(LinkBankAccountFragment.this.getActivity(), response);
                // When the check fails, the thrown message is never displayed. The catch shows
                // `error` if it is non-empty, otherwise the generic error.
                if (!AppUtils.checkResponse(response, LinkBankAccountFragment.this.getActivity(), LinkBankAccountFragment.this)) {
                    throw new Exception(LinkBankAccountFragment.this.getString(R.string.show_error));
                }
                com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                attributes = gson.fromJson(response.body, Attributes.class);
                // 2107 is the success status of the payment attribute list
                if (attributes.getStatusCode() == 2107) {
                    parseBankCodes();
                } else {
                    // The server message is shown, but the throw that follows sends control to the
                    // catch, which replaces it with `error` or the generic error.
                    loadingView.showError("", attributes.getMessage());
                    throw new Exception(error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!AppHelper.isEmptyString(error)) {
                    loadingView.showError("", error);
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

    /**
     * Copies the code and value of each SG entry under attributes whose code equals "bank_code"
     * ignoring case. If an exception occurs partway through, the entries added so far are kept and
     * the sort still runs.
     */
    private void parseBankCodes() {
        // get bank codes
        try {
            bankValues = new ArrayList<Value>();
            for (com.obnomex.slide.userapp.model.paymentattributes.Result result : attributes.getResult()) {
                List list = result.getList();
                if (result.getAttribute().getCode().equalsIgnoreCase("bank_code")) {
                    if (list.getSG() != null) {
                        for (SG sg : list.getSG()) {
                            Value value = new Value();
                            value.setCode(sg.getCode());
                            value.setValue(sg.getValue());
                            bankValues.add(value);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sort our banks
        try {
            // Sorts by display value ignoring case, so "beta" and "Alpha" end up as "Alpha",
            // "beta".
            Collections.sort(bankValues, new Comparator<Value>() {
                public int compare(Value a, Value b) {
                    return a.getValue().compareToIgnoreCase(b.getValue());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads listBankAccount on every call. It is only set as the adapter after a successful
     * account-list response, so the list is present by then.
     */
    public class BankAccountAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return listBankAccount.getResult().size();
        }

        @Override
        public Object getItem(int i) {
            return listBankAccount.getResult().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // Rows are recycled: a new row is inflated and its holder stored in the tag, and a
            // reused row gets its holder back from that tag.
            ViewHolder holder = null;
            if(convertView==null){
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.slide_cell_banklist, viewGroup, false);
                holder = new ViewHolder();
                holder.holderNameText = (TextView) convertView.findViewById(R.id.bank_holder_name);
                holder.accountNoText = (TextView)convertView.findViewById(R.id.bank_no);
                holder.bankNameText = (TextView)convertView.findViewById(R.id.bank_name);
                holder.statusImage = (ImageView)convertView.findViewById(R.id.status_image);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            try {
                // The account option is itself a JSON string with bank_account_name, bank_name and
                // bank_account_no. If a key is missing, the texts set before the failure stay, and
                // the rest keep whatever the recycled row last showed.
                JSONObject accountInfo = new JSONObject(listBankAccount.getResult()
                        .get(i).getCollection_info().getOption());
                holder.holderNameText.setText(accountInfo.getString("bank_account_name"));
                holder.bankNameText.setText(accountInfo.getString("bank_name"));
                holder.accountNoText.setText(accountInfo.getString("bank_account_no"));
                // A non-null verified_at marks the account as verified and shows the check icon;
                // otherwise the error icon is shown.
                if(listBankAccount.getResult().get(i).getCollection_info().getVerified_at()!=null) {
                    holder.statusImage.setImageResource(R.drawable.icon_check);
                }else{
                    holder.statusImage.setImageResource(R.drawable.icon_error);
                    holder.statusImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
        private class ViewHolder{
            TextView holderNameText;
            TextView accountNoText;
            TextView bankNameText;
            ImageView statusImage;
        }
    }

    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
        this.parentNavigator = null;
    }

    public void setParentNavigator(HomeTabFragment navigator) {
        this.parentNavigator = navigator;
        this.navigator = null;
    }

    public void setEwalletResult(com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletPaymentResult) {
        this.ewalletResult = ewalletPaymentResult;
    }

    /**
     * Only the add button is handled here. It opens the form without an account, and routing
     * follows the navigator set last.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_bank_account) {
            AddBankAccountFragment fragment = new AddBankAccountFragment();
            fragment.setBankValues(bankValues);
            fragment.setEwalletResult(ewalletResult);
            if(navigator!=null) {
                fragment.setParentCallback(navigator);
                navigator.pushFragment(fragment);
            }else if(parentNavigator!=null){
                fragment.setAlternateCallback(parentNavigator);
                parentNavigator.navigateToChild(fragment);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AddBankAccountFragment fragment = new AddBankAccountFragment();
        fragment.setBankValues(bankValues);
        fragment.setEwalletResult(ewalletResult);
        fragment.setBankList(listBankAccount.getResult().get(i));
        if(navigator!=null) {
            fragment.setParentCallback(navigator);
            navigator.pushFragment(fragment);
        }else if(parentNavigator!=null){
            fragment.setAlternateCallback(parentNavigator);
            parentNavigator.navigateToChild(fragment);
        }
    }
}
