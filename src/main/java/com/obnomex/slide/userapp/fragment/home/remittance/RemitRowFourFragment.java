/*
 * Shows the fourth row of a remittance form: a source-of-income dropdown and a
 * purpose-of-remittance dropdown, both filled from server data. After the view is inflated,
 * onViewCreated binds the views and sends the additional-info request. Its reply is parsed with
 * Gson, and the income_source and remittance_purpose lists are stored in fields. populateDropdowns
 * then turns those lists into SimpleData adapters. Each dropdown takes the touch itself, moves
 * focus to a dummy layout, hides the keyboard and opens its list, so the fields work as pickers
 * rather than typed inputs. The chosen name or id is kept in fields, and the LoadingCompound
 * reports failures.
 */
package com.obnomex.slide.userapp.fragment.home.remittance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.R;
import app.res.BaseFragment;
import app.base.SimpleDataAdapter;

import com.google.gson.JsonSyntaxException;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.attribute_remit.Attribute_remit;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.AdditionalInfo;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.Attribute;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.InfoList;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.None;
import com.obnomex.slide.userapp.model.remittanceattributes.Attributes;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RemitRowFourFragment extends BaseFragment {

    /**
     * Set in onCreateView. bindViews looks up every view inside it, so binding must come after
     * inflation, and onViewCreated keeps that order.
     */
    private View rootView;
    private LoadingCompound loadingView;
    private ClearableAutoCompleteTextViewAsDropDown purposeOfRemitView, sourceOfIncomeView;
    /**
     * Focus targets: the dropdown listeners move focus to one of these before hiding the keyboard
     * and showing the list, so the text field does not keep focus.
     */
    private LinearLayout dummyFocusView,dummyFocusViews;
    /**
     * Both dropdowns built in populateDropdowns write selectedValueName, so it holds whichever
     * item was picked last. Only the purpose list built by PurposeAttributeRequest writes
     * selectedValueId.
     */
    private String selectedValueId, selectedValueName;
    private Attributes attributes;
    /**
     * Written on a worker thread in populateDropdowns from the remittance attributes kept in
     * AppPreferences.
     */
    private com.obnomex.slide.userapp.model.remittanceattributes.Result incomeSourceResult;
    private AdditionalInfo additionalInfo;
    /**
     * AdditionalInfoRequest sets both lists from the matching result entries. A list stays null
     * when the reply has no entry with that code, and populateDropdowns reads both.
     */
    private InfoList incomeSourceList;
    private InfoList purposeList;
    private Attribute incomeSourceAttribute;
    private Attribute purposeAttribute;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public RemitRowFourFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Builds and wires both dropdowns from incomeSourceList and purposeList, so it must run only
     * after AdditionalInfoRequest has stored them. The background step only reads saved attributes
     * into fields. List building and all view calls happen in onPostExecute, which AsyncTask runs
     * on the main thread.
     */
    private void populateDropdowns() {
        com.obnomex.slide.userapp.helper.AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread. The results are only stored in fields and touch no
                // views.
                attributes = com.obnomex.slide.userapp.helper.AppPreferences.getInstance(getActivity()).getRemittanceAttributesList();
                incomeSourceResult = com.obnomex.slide.userapp.helper.AppUtils.findAttribute(attributes, "income_source");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Final so the item-click listeners below can index into them. Each adapter is
                    // built from the same list, so a click position is a direct index; for
                    // example, picking the third row gives position 2 and reads
                    // incomeSourceItems.get(2).
                    final ArrayList<SimpleData> incomeSourceItems = new ArrayList<>();
                    final ArrayList<SimpleData> purposeItems = new ArrayList<>();

                    // If the response had no income_source entry, incomeSourceList is still null
                    // here, and the exception lands in the catch below, which shows the error
                    // state, so neither dropdown gets an adapter or listeners.
                    for(None none :incomeSourceList.getNone()){
                        // Each None entry becomes one row, with its value as the shown name and
                        // its id kept alongside.
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(none.getValue());
                        simpleData.setId(none.getId());
                        incomeSourceItems.add(simpleData);
                    }
                    // A missing remittance_purpose entry fails the same way, but only after the
                    // income items are built. No adapter is set at that point, because both
                    // adapters are attached after these loops.
                    for(None none :purposeList.getNone()){
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(none.getValue());
                        simpleData.setId(none.getId());
                        purposeItems.add(simpleData);
                    }
                    SimpleDataAdapter incomeSourceAdapter = new SimpleDataAdapter(getActivity(), incomeSourceItems);
                    sourceOfIncomeView.setAdapter(incomeSourceAdapter);
                    // Returning true consumes the touch, so the view's own handling, such as
                    // placing a cursor, is skipped. handleTouch still receives the event so the
                    // custom view can react to it.
                    sourceOfIncomeView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            dummyFocusViews.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            sourceOfIncomeView.showDropDown();
                            sourceOfIncomeView.handleTouch(v, event);

                            return true;
                        }
                    });
                    sourceOfIncomeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusViews.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                sourceOfIncomeView.showDropDown();
                            }
                        }
                    });
                    // Sets the shown text directly to the chosen name and records it in the shared
                    // selectedValueName field.
                    sourceOfIncomeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            sourceOfIncomeView.setText(incomeSourceItems.get(position).getName());
                            selectedValueName = incomeSourceItems.get(position).getName();
                        }
                    });
                    // Replaces the focus listener set above
                    sourceOfIncomeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                sourceOfIncomeView.showDropDown();
                            }
                        }
                    });

                    // Same wiring as the income dropdown. The touch handler moves focus to
                    // dummyFocusViews, while the focus listener that stays in effect moves it to
                    // dummyFocusView.
                    SimpleDataAdapter purposeAdapter = new SimpleDataAdapter(getActivity(), purposeItems);
                    purposeOfRemitView.setAdapter(purposeAdapter);
                    purposeOfRemitView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            dummyFocusViews.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            purposeOfRemitView.showDropDown();
                            purposeOfRemitView.handleTouch(v, event);
                            return true;
                        }
                    });
                    purposeOfRemitView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusViews.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                purposeOfRemitView.showDropDown();
                            }
                        }
                    });
                    purposeOfRemitView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            purposeOfRemitView.setText(purposeItems.get(position).getName());
                            selectedValueName = purposeItems.get(position).getName();
                        }
                    });
                    // Replaces the focus listener set above
                    purposeOfRemitView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                purposeOfRemitView.showDropDown();
                            }
                        }
                    });

                } catch (Exception e) {
                    // Any exception in building or wiring ends up here, and the error is shown
                    // with an empty title and message.
                    loadingView.showError("", "");
                }


            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.remitrowfourfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Position 4 loads both lists with one request. Nothing in this class calls
        // fetchAttributes with 1.
        fetchAttributes(4);
    }

    // 1 loads the remittance purposes, 4 loads the additional info lists
    public void fetchAttributes(int position) {
        // Any position other than 1 or 4 sends no request.
        switch (position) {

            case 1:
                // Declared inside the switch block, so the variable is also in scope under case 4.
                // Its initializer runs only for case 1.
                ApiRequest request = new PurposeAttributeRequest();
                request.setUrl(getApiConfig().getRemittanceAttributeValueUrl(), getHostActivity());
                request.setContext(getActivity());
                request.setMethod("POST");
                request.setHeaders(AppUtils.getHeaders(getActivity()));
                request.addParam("attribute", "remittance_purpose");
                request.execute();
                break;


            case 4:
                // Assignment is required here because case 4 skips the initializer from case 1.
                request = new AdditionalInfoRequest();
                request.setUrl(getApiConfig().getAdditionalInfoUrl(), null);
                request.setContext(getActivity());
                request.setMethod("get");
                request.setHeaders(AppUtils.getHeaders(getActivity()));
                request.execute();
                break;

        }

    }

    public void bindViews() {
        // Must run after onCreateView has set rootView, or every lookup fails on a null root.
        loadingView = rootView.findViewById(R.id.ld);
        purposeOfRemitView = rootView.findViewById(R.id.actPurposeofRemit);
        sourceOfIncomeView = rootView.findViewById(R.id.actSourceOfIncome);
        dummyFocusView = rootView.findViewById(R.id.LLDummyFocusView);
        dummyFocusViews = rootView.findViewById(R.id.LLDummyFocusViews);
    }

    /**
     * Handles the purpose-only reply sent by fetchAttributes(1) and fills just the purpose
     * dropdown. Its click handler stores the item's id rather than its name.
     */
    private class PurposeAttributeRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            // Hides the loading view before the response check, so a rejected reply does not leave
            // it spinning.
            loadingView.hideLoading(true);
            if (!AppUtils.checkResponse(apiResponse, getActivity(), RemitRowFourFragment.this))
                return;

            // Read before parsing so the catch block below can show the server's error text.
            String message = com.obnomex.slide.userapp.helper.AppUtils.getErrorMessage(getActivity(), apiResponse);

            try {
                Attribute_remit attribute_remit = new com.google.gson.GsonBuilder().create().fromJson(apiResponse.body, com.obnomex.slide.userapp.model.attribute_remit.Attribute_remit.class);
                // Only status code 3056 fills the list. Any other code shows the message from the
                // reply instead.
                if (attribute_remit.getStatusCode() == 3056) {

                    final ArrayList<SimpleData> items = new ArrayList<>();
                    // A null anywhere in this getter chain throws, and the broad catch below turns
                    // it into the error view.
                    for(com.obnomex.slide.userapp.model.attribute_remit.None none:attribute_remit.getResult().getList().getNone()){
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(none.getValue());
                        simpleData.setId(none.getId());
                        items.add(simpleData);
                    }
                    SimpleDataAdapter purposeAdapter = new SimpleDataAdapter(getActivity(), items);
                    purposeOfRemitView.setAdapter(purposeAdapter);
                    purposeOfRemitView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            purposeOfRemitView.showDropDown();
                            purposeOfRemitView.handleTouch(v, event);


                            return true;
                        }
                    });
                    purposeOfRemitView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                purposeOfRemitView.showDropDown();
                            }
                        }
                    });
                    purposeOfRemitView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            purposeOfRemitView.setText(items.get(position).getName());
                            // Records the item's id, unlike the lists in populateDropdowns, which
                            // record names.
                            selectedValueId = items.get(position).getId();
                        }
                    });
                    // Replaces the focus listener set just above.
                    purposeOfRemitView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                purposeOfRemitView.showDropDown();
                            }
                        }
                    });

                } else {
                    // Shows the reply's own message. toString is called on it, so a null message
                    // throws and is handled by the catch.
                    AppHelper.showMessage(getActivity(), attribute_remit.getMessage().toString());
                }
            } catch (Exception e) {
                // Falls back to an empty message when the error helper returned nothing.
                if (!AppHelper.isEmptyString(message)) {
                    loadingView.showError("", message);
                } else {
                    loadingView.showError("", "");
                }
            }
        }

        @Override
        protected void onRequestFinished() {
            // Runs regardless of outcome, so the loading view is hidden even on the early return
            // above.
            loadingView.hideLoading();
        }
    }

    /**
     * Handles the additional-info reply, which carries several attribute lists in one response. It
     * keeps the two this row needs and then calls populateDropdowns.
     */
    public class AdditionalInfoRequest extends ApiRequest {
        /**
         * Set only when the body is not valid JSON. onRequestFinished reads it to keep the error
         * view showing.
         */
        private boolean failed;

        @Override
        protected void onResponse(ApiResponse response) {
            // On a rejected reply this returns before hiding the loading view, with failed still
            // false.
            if (!com.obnomex.slide.userapp.helper.AppUtils.checkResponse(response, getActivity(), RemitRowFourFragment.this))
                return;

            loadingView.hideLoading();

            com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
            try {
                // Gson returns null for a null or empty body, hence the null check before reading
                // the status.
                additionalInfo = gson.fromJson(response.body, AdditionalInfo.class);
                    if(additionalInfo != null && additionalInfo.getStatusCode() == 3056){
                    // Codes are compared ignoring case, and other codes are skipped. If two
                    // entries share a code, the later one overwrites the earlier.
                    for (com.obnomex.slide.userapp.model.remittance.AdditionalInfo.Result result : additionalInfo.getResult()) {
                        if (result.getAttribute().getCode().equalsIgnoreCase("income_source")) {
                            incomeSourceAttribute = result.getAttribute();
                            incomeSourceList = result.getList();}
                            else if(result.getAttribute().getCode().equalsIgnoreCase("remittance_purpose")){
                            purposeAttribute = result.getAttribute();
                            purposeList = result.getList();
                        }
                    }
                    // Called only for status 3056. Any other status, or a null parse, leaves both
                    // dropdowns empty without showing an error.
                    populateDropdowns();
                }

            } catch (JsonSyntaxException e) {
                // Only malformed JSON is caught here. Other runtime exceptions from the loop are
                // not handled in this method.
                e.printStackTrace();
                failed = true;
                loadingView.showError("", "");
            }
        }

        @Override
        protected void onRequestFinished() {
            // A malformed reply keeps its error shown.
            if (!failed)
                loadingView.hideLoading();
        }
    }


}
