/*
 * Shows one employee's salary setup as a read-only screen. Once the view exists, the saved
 * country-currency table is read on a background thread, and then the employee detail request
 * starts. The detail response fills the period, currency, basic pay, due date and bank fields. For
 * the full detail model it also builds the employee earnings, employee deductions and
 * employer-direction lists. If any step throws, the same body is parsed into two partial models in
 * turn, and neither of those builds the lists. A path that stores a model then starts the pay
 * component request, whose response builds the fixed component list from that stored model, so the
 * detail response must come first.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;

import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Deductible;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Earning;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
import com.obnomex.slide.userapp.model.salary.employer.PayComponent.PayComponent;

import java.util.ArrayList;

import org.json.JSONArray;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The caller sets the employee id before the view is created, because the detail request sends it.
 * The caller also sets the listener before the toolbar back action can run, because that action
 * hands the id back to the listener without a null check.
 */
public class EmployeeSalaryFragment extends PasswordVerifyFragment {
    private View rootView;
    /**
     * Receives the employee id again when the back action runs. It must be set through setListener
     * first, because the click handler calls it directly.
     */
    private EmployeeDetailFragment listener;
    /**
     * Sent as the employee_id parameter of the detail request, so setEmployeeId has to run before
     * onViewCreated starts loading.
     */
    private String employeeId;
    /**
     * Filled from preferences in loadCountryCurrency's background step. Every detail response path
     * iterates its result list, and the chained call order there makes it ready first.
     */
    private CountryCurrency countryCurrency;
    private final int layoutId = R.layout.salary_detail_salary_employee_layout;
    /**
     * Country entry matched to the employee's country code. Only the full-model path sets it, and
     * every earning, deduction and gross row formats its amount and currency code with it.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    /**
     * Parsed detail in one of three shapes. populateComponents checks them in the order full,
     * first partial, second partial. Each fallback path therefore clears the models that would
     * otherwise take precedence before it starts the pay component request.
     */
    private EmployeeDetail employeeDetail;
    private EmployeeDetail_NoComplete employeeDetailNoComplete;
    private EmployeeDetail_NoComplete2 employeeDetailNoComplete2;
    /**
     * Bound in initViews to lv, lv2, lv3 and lv4: employee earnings, fixed components, employee
     * deductions and employer-direction items. All four are disabled so they only display.
     */
    private ExpandedListView earningsList;
    private ExpandedListView fixedComponentList;
    private ExpandedListView deductionsList;
    private ExpandedListView employerComponentList;
    private ClearableAutoCompleteTextViewAsDropDown salaryPeriodView;
    private ClearableAutoCompleteTextViewAsDropDown currencyView;
    private ClearableAutoCompleteTextViewAsDropDown bankView;
    private ClearableEditText basicSalaryView;
    private ClearableEditText salaryPaymentDateView;
    private EditText bankAccountNoView;
    private EditText accountHolderNameView;
    /**
     * Text shown in the currency field. It comes from the first country entry whose code matches,
     * and it keeps its previous value when none matches.
     */
    private String currencyCode;
    /**
     * Passed to every formatCurrency call and never changed from false in this class.
     */
    private Boolean hideCents = false;
    private RelativeLayout rootLayout;
    private RelativeLayout noDataLayout;
    private LoadingCompound loadingView;
    private TextView noDataText;
    private LinearLayout fixedComponentLayout;
    private LinearLayout additionalLayout;
    private LinearLayout earningsLayout;
    private LinearLayout deductiblesLayout;
    private LinearLayout othersLayout;
    /**
     * Receives focus in onViewCreated, before any field is filled.
     */
    private LinearLayout dummyFocusView;

    /**
     * Hands the current employee id back to the listener and only then calls the host's back
     * handling. A null listener makes this throw before any navigation happens.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.setEmployeeId(employeeId);
            getHostActivity().onBackPressed();
        }
    };

    /**
     * Builds and starts one GET request. Code 100 fetches the employee detail with the employee
     * id. Code 101 fetches the pay component list with no parameters. Both send headers built from
     * the token stored in preferences, and any other code does nothing. Responses are handled by
     * EmployeeDetailTask and PayComponentTask.
     */
    private void loadRequest(int requestCode) {
        switch (requestCode) {
            case 100: {
                ApiRequest request = new EmployeeSalaryFragment.EmployeeDetailTask();

                request.setContext(getActivity());

                request.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());

                request.setMethod("get");

                // Headers are rebuilt on every call from the token currently in preferences, not
                // one captured when the screen opened.
                request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));

                // employeeId may still be null here if setEmployeeId was never called; it is
                // passed as it stands.
                request.addParam("employee_id", employeeId);

                // The result is handled by EmployeeDetailTask's onResponse, and its onRequestStart
                // shows the loading view.
                request.execute();
                break;
            }
            // Only the detail response paths start this, after they have stored a detail model,
            // because populateComponents reads that model when this response arrives.
            case 101: {
                ApiRequest request = new EmployeeSalaryFragment.PayComponentTask();

                request.setUrl(getApiConfig().getPayComponentListUrl(), getHostActivity());

                request.setContext(getActivity());

                request.setMethod("get");

                request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getToken()));

                request.execute();
            }
            default: {
            }
        }
    }

    /**
     * Builds the fixed component list from the stored detail model and the server's pay component
     * list. Rows are produced only when the host country code is "SG". They appear in this order:
     * a cpf row when the dialing code is "65", then one row per pay component or four fixed SHG
     * names, then an sdl row. Any other country, no stored model, or any exception hides the fixed
     * component section.
     */
    private void populateComponents(PayComponent payComponent) {
        try {

            // Rows are collected here in display order. The adapter is set with this list after
            // the branches, even when a branch has hidden the section, so a hidden section gets an
            // empty list.
            ArrayList<SalaryService> salaryServices = new ArrayList<SalaryService>();

            // The full model is used whenever it is non-null. The partial models are reached only
            // after the detail response paths have nulled the models checked before them.
            if (employeeDetail != null) {

                if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostCountryCode()))) {

                    // The comparison ignores case, so "sg" also gets the rows below.
                    if (employeeDetail.getResult().getUserProfile().getHostCountryCode().equalsIgnoreCase("SG")) {

                        // The cpf row is added only when the string form of the dialing code is
                        // "65".
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeDialingCode())) && String.valueOf(employeeDetail.getResult().getEmployeeDialingCode()).equalsIgnoreCase("65")) {

                            SalaryService salaryService = new SalaryService();
                            salaryService.setName(getString(R.string.cpf));
                            // An identity card of "NRIC" clears the check first, but a non-empty
                            // cpf flag below overrides it: "1" checks the row and any other value
                            // unchecks it. Example: "NRIC" with cpf flag "1" ends up checked.
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentityCard())) && employeeDetail.getResult().getUserProfile().getHostIdentityCard().equalsIgnoreCase("NRIC")) {
                                salaryService.setCheck(false);
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCpfRequired()))) {
                                if (String.valueOf(employeeDetail.getResult().getCpfRequired()).equalsIgnoreCase("1")) {
                                    salaryService.setCheck(true);
                                } else {
                                    salaryService.setCheck(false);
                                }
                            }
                            // The cpf row is added whether or not it ended up checked.
                            salaryServices.add(salaryService);

                        }

                        // A null server list falls back to the four fixed SHG names below. An
                        // empty non-null list adds no component rows at all.
                        if (payComponent.getResult() != null) {

                            for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result schemePay : payComponent.getResult()) {
                                SalaryService salaryService = new SalaryService();
                                // In this branch the component id goes into desc and the date
                                // field is left unset.
                                salaryService.setName(schemePay.getComponentName());
                                salaryService.setDesc(schemePay.getId());
                                // The shg value is skipped when it is empty or equals "0".
                                // Otherwise its string form must parse as a JSON array, or the
                                // whole method falls into the catch and hides the section.
                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired())) && (!employeeDetail.getResult().getShgRequired().equals("0"))) {
                                    JSONArray jsonArray = new JSONArray(String.valueOf(employeeDetail.getResult().getShgRequired()));

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element is split on commas and its second
                                        // part is compared, ignoring case, with the component
                                        // name. Example: the element "a,SHG (CDAC)" splits into
                                        // "a" and "SHG (CDAC)" and checks a component with that
                                        // name. An element with no comma has no second part, so it
                                        // throws and the section is hidden.
                                        if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase(schemePay.getComponentName())) {
                                            salaryService.setCheck(true);
                                        }
                                    }
                                }
                                salaryServices.add(salaryService);
                            }

                        } else {

                            // With no server list, four fixed names are shown, each stored as both
                            // name and date. The same shg array checks them below.
                            SalaryService salaryService = new SalaryService();
                            salaryService.setName("SHG (SINDA)");
                            salaryService.setDate("SHG (SINDA)");
                            salaryServices.add(salaryService);

                            SalaryService salaryService1 = new SalaryService();
                            salaryService1.setName("SHG (CDAC)");
                            salaryService1.setDate("SHG (CDAC)");
                            salaryServices.add(salaryService1);

                            SalaryService salaryService2 = new SalaryService();
                            salaryService2.setName("SHG (MBMF)");
                            salaryService2.setDate("SHG (MBMF)");
                            salaryServices.add(salaryService2);

                            SalaryService salaryService3 = new SalaryService();
                            salaryService3.setName("SHG (EUF)");
                            salaryService3.setDate("SHG (EUF)");
                            salaryServices.add(salaryService3);

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired())) && (!employeeDetail.getResult().getShgRequired().equals("0"))) {

                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired()))) {
                                    JSONArray jsonArray = new JSONArray(String.valueOf(employeeDetail.getResult().getShgRequired()));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element checks at most one of the four rows, and
                                        // names that match none of them are ignored.
                                        if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (SINDA)")) {
                                            salaryService.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (CDAC)")) {
                                            salaryService1.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (MBMF)")) {
                                            salaryService2.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (EUF)")) {
                                            salaryService3.setCheck(true);
                                        }
                                    }
                                }

                            }

                        }

                        // The sdl row is added after the component rows. A non-empty flag of "1"
                        // checks it, and any other non-empty value unchecks it.
                        SalaryService salaryService = new SalaryService();
                        salaryService.setName(getString(R.string.sdl));
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSdlRequired()))) {
                            if (String.valueOf(employeeDetail.getResult().getSdlRequired()).equalsIgnoreCase("1")) {
                                salaryService.setCheck(true);
                            } else {
                                salaryService.setCheck(false);
                            }
                        }
                        salaryServices.add(salaryService);

                    } else {
                        // A host country other than "SG" shows no fixed components.
                        fixedComponentLayout.setVisibility(View.GONE);
                    }

                } else {
                    // An empty host country code is treated the same as a non-"SG" one.
                    fixedComponentLayout.setVisibility(View.GONE);
                }

            } else if (employeeDetailNoComplete != null) {

                // Applies the same rules as the full-model branch to the first partial model.
                // Component rows here also store the component name as their date field.
                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getHostCountryCode()))) {

                    if (employeeDetailNoComplete.getResult().getUserProfile().getHostCountryCode().equalsIgnoreCase("SG")) {

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeDialingCode())) && String.valueOf(employeeDetailNoComplete.getResult().getEmployeeDialingCode()).equalsIgnoreCase("65")) {

                            SalaryService salaryService = new SalaryService();
                            salaryService.setName(getString(R.string.cpf));
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getHostIdentityCard())) && employeeDetailNoComplete.getResult().getUserProfile().getHostIdentityCard().equalsIgnoreCase("NRIC")) {
                                salaryService.setCheck(false);
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCpfRequired()))) {
                                if (String.valueOf(employeeDetailNoComplete.getResult().getCpfRequired()).equalsIgnoreCase("1")) {
                                    salaryService.setCheck(true);
                                } else {
                                    salaryService.setCheck(false);
                                }
                            }
                            salaryServices.add(salaryService);

                        }

                        // The null-versus-empty rule for the server list is the same as in the
                        // full-model branch.
                        if (payComponent.getResult() != null) {

                            for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result schemePay : payComponent.getResult()) {
                                SalaryService salaryService = new SalaryService();
                                salaryService.setName(schemePay.getComponentName());
                                salaryService.setDate(schemePay.getComponentName());
                                salaryService.setDesc(schemePay.getId());
                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired())) && (!employeeDetailNoComplete.getResult().getShgRequired().equals("0"))) {

                                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()))) {
                                        JSONArray jsonArray = new JSONArray(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()));

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase(schemePay.getComponentName())) {
                                                salaryService.setCheck(true);
                                            }
                                        }
                                    }

                                }
                                salaryServices.add(salaryService);
                            }

                        } else {

                            SalaryService salaryService = new SalaryService();
                            salaryService.setName("SHG (SINDA)");
                            salaryService.setDate("SHG (SINDA)");
                            salaryServices.add(salaryService);

                            SalaryService salaryService1 = new SalaryService();
                            salaryService1.setName("SHG (CDAC)");
                            salaryService1.setDate("SHG (CDAC)");
                            salaryServices.add(salaryService1);

                            SalaryService salaryService2 = new SalaryService();
                            salaryService2.setName("SHG (MBMF)");
                            salaryService2.setDate("SHG (MBMF)");
                            salaryServices.add(salaryService2);

                            SalaryService salaryService3 = new SalaryService();
                            salaryService3.setName("SHG (EUF)");
                            salaryService3.setDate("SHG (EUF)");
                            salaryServices.add(salaryService3);

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired())) && (!employeeDetailNoComplete.getResult().getShgRequired().equals("0"))) {

                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()))) {

                                    JSONArray jsonArray = new JSONArray(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (SINDA)")) {
                                            salaryService.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (CDAC)")) {
                                            salaryService1.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (MBMF)")) {
                                            salaryService2.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (EUF)")) {
                                            salaryService3.setCheck(true);
                                        }
                                    }

                                }

                            }

                        }

                        SalaryService salaryService = new SalaryService();
                        salaryService.setName(getString(R.string.sdl));
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSdlRequired()))) {
                            if (String.valueOf(employeeDetailNoComplete.getResult().getSdlRequired()).equalsIgnoreCase("1")) {
                                salaryService.setCheck(true);
                            } else {
                                salaryService.setCheck(false);
                            }
                        }
                        salaryServices.add(salaryService);

                    } else {

                        fixedComponentLayout.setVisibility(View.GONE);

                    }

                } else {
                    fixedComponentLayout.setVisibility(View.GONE);
                }

            } else if (employeeDetailNoComplete2 != null) {

                // Applies the same rules to the second partial model, which the detail response
                // stores when the full model fails.
                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getHostCountryCode()))) {

                    if (employeeDetailNoComplete2.getResult().getUserProfile().getHostCountryCode().equalsIgnoreCase("SG")) {

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeDialingCode())) && String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeDialingCode()).equalsIgnoreCase("65")) {

                            SalaryService salaryService = new SalaryService();
                            salaryService.setName(getString(R.string.cpf));
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getHostIdentityCard())) && employeeDetailNoComplete2.getResult().getUserProfile().getHostIdentityCard().equalsIgnoreCase("NRIC")) {
                                salaryService.setCheck(false);
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCpfRequired()))) {
                                if (String.valueOf(employeeDetailNoComplete2.getResult().getCpfRequired()).equalsIgnoreCase("1")) {
                                    salaryService.setCheck(true);
                                } else {
                                    salaryService.setCheck(false);
                                }
                            }
                            salaryServices.add(salaryService);

                        }

                        if (payComponent.getResult() != null) {

                            for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result schemePay : payComponent.getResult()) {
                                SalaryService salaryService = new SalaryService();
                                salaryService.setName(schemePay.getComponentName());
                                salaryService.setDate(schemePay.getComponentName());
                                salaryService.setDesc(schemePay.getId());
                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired())) && (!employeeDetailNoComplete2.getResult().getShgRequired().equals("0"))) {

                                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()))) {
                                        JSONArray jsonArray = new JSONArray(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()));

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase(schemePay.getComponentName())) {
                                                salaryService.setCheck(true);
                                            }
                                        }
                                    }

                                }
                                salaryServices.add(salaryService);
                            }

                        } else {

                            SalaryService salaryService = new SalaryService();
                            salaryService.setName("SHG (SINDA)");
                            salaryService.setDate("SHG (SINDA)");
                            salaryServices.add(salaryService);

                            SalaryService salaryService1 = new SalaryService();
                            salaryService1.setName("SHG (CDAC)");
                            salaryService1.setDate("SHG (CDAC)");
                            salaryServices.add(salaryService1);

                            SalaryService salaryService2 = new SalaryService();
                            salaryService2.setName("SHG (MBMF)");
                            salaryService2.setDate("SHG (MBMF)");
                            salaryServices.add(salaryService2);

                            SalaryService salaryService3 = new SalaryService();
                            salaryService3.setName("SHG (EUF)");
                            salaryService3.setDate("SHG (EUF)");
                            salaryServices.add(salaryService3);

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired())) && (!employeeDetailNoComplete2.getResult().getShgRequired().equals("0"))) {

                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()))) {

                                    JSONArray jsonArray = new JSONArray(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (SINDA)")) {
                                            salaryService.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (CDAC)")) {
                                            salaryService1.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (MBMF)")) {
                                            salaryService2.setCheck(true);
                                        } else if (jsonArray.get(i).toString().split("\\,")[1].equalsIgnoreCase("SHG (EUF)")) {
                                            salaryService3.setCheck(true);
                                        }
                                    }
                                }

                            }

                        }

                        SalaryService salaryService = new SalaryService();
                        salaryService.setName(getString(R.string.sdl));
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSdlRequired()))) {
                            if (String.valueOf(employeeDetailNoComplete2.getResult().getSdlRequired()).equalsIgnoreCase("1")) {
                                salaryService.setCheck(true);
                            } else {
                                salaryService.setCheck(false);
                            }
                        }
                        salaryServices.add(salaryService);

                    } else {

                        fixedComponentLayout.setVisibility(View.GONE);

                    }

                } else {
                    fixedComponentLayout.setVisibility(View.GONE);
                }

            } else {
                // With no stored model there is nothing to match the components against, so the
                // section is hidden and the list below is set empty.
                fixedComponentLayout.setVisibility(View.GONE);
            }

            // The adapter is set only after every row is built, so an exception above skips
            // binding entirely and only hides the section.
            SalaryAdapter salaryAdapter = new SalaryAdapter(getActivity(), salaryServices, 13);
            fixedComponentList.setAdapter(salaryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            fixedComponentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the saved currency table off the main thread, then starts the detail request from
     * onPostExecute, which AsyncTask runs on the main thread. This ordering guarantees
     * countryCurrency is assigned before any detail response iterates it.
     */
    private void loadCountryCurrency() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                countryCurrency = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Chaining the request here, rather than in onViewCreated, is what puts the
                // preference read before the detail response.
                loadRequest(100);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        });
    }

    /**
     * Replaces the whole form with the pending message. This happens when the status code is not
     * 14038, when any of period, currency, basic pay or due date is empty, or when every parse
     * attempt fails.
     */
    private void showNoData() {
        rootLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(getString(R.string.pending_employer_fillup));
    }

    /**
     * Removes every comma before parsing, so "1,250.75" gives 1250.75. Text that is still not a
     * number throws NumberFormatException, which reaches the catch in the response handler.
     */
    private static double parseAmount(String raw) {
        return Double.parseDouble(raw.replaceAll(",", ""));
    }

    /**
     * Maps a direction to its localized label, ignoring case. Anything other than exactly
     * "employer" or "employee" yields null, which then becomes the row's desc2.
     */
    private String directionLabel(String direction) {
        if (direction.equalsIgnoreCase("employer")) {
            return getString(R.string.employer);
        }
        if (direction.equalsIgnoreCase("employee")) {
            return getString(R.string.employee);
        }
        return null;
    }

    /**
     * Maps "ordinary", "none" and "additional", in any case, to localized labels. Any other wage
     * type yields null for the row's desc.
     */
    private String wageTypeLabel(String wageType) {
        if (wageType.equalsIgnoreCase("ordinary")) {
            return getString(R.string.ordinary);
        }
        if (wageType.equalsIgnoreCase("none")) {
            return getString(R.string.none);
        }
        if (wageType.equalsIgnoreCase("additional")) {
            return getString(R.string.additional);
        }
        return null;
    }

    /**
     * Only inflates the layout. View lookup and loading wait for onViewCreated, which relies on
     * the rootView stored here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Binds every view and puts the form in display-only mode. The add, save and additional blocks
     * start hidden, and every list and field is disabled. The response handlers later reveal the
     * additional block when any list has rows.
     */
    public void initViews() {

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The listener passed here is the one that hands the employee id back before navigating.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.LLNoData);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        earningsList = (ExpandedListView) rootView.findViewById(R.id.lv);
        fixedComponentList = (ExpandedListView) rootView.findViewById(R.id.lv2);
        deductionsList = (ExpandedListView) rootView.findViewById(R.id.lv3);
        employerComponentList = (ExpandedListView) rootView.findViewById(R.id.lv4);
        salaryPeriodView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actSalaryPeriod);
        currencyView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actCurrency);
        bankView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actBank);
        basicSalaryView = (ClearableEditText) rootView.findViewById(R.id.etBasicSalary);
        salaryPaymentDateView = (ClearableEditText) rootView.findViewById(R.id.etSalaryPaymentDate);
        bankAccountNoView = (EditText) rootView.findViewById(R.id.etBankAccountNo);
        accountHolderNameView = (EditText) rootView.findViewById(R.id.etAccountHolderName);
        noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        fixedComponentLayout = (LinearLayout) rootView.findViewById(R.id.LLFixedComponent);
        additionalLayout = (LinearLayout) rootView.findViewById(R.id.LLAdditional);
        earningsLayout = (LinearLayout) rootView.findViewById(R.id.LLEarnings);
        deductiblesLayout = (LinearLayout) rootView.findViewById(R.id.LLDeductibles);
        othersLayout = (LinearLayout) rootView.findViewById(R.id.LLOthers);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);

        LinearLayout addNewLayout = (LinearLayout) rootView.findViewById(R.id.LLAddNew);
        LinearLayout btnSave = (LinearLayout) rootView.findViewById(R.id.btnSave);

        // The additional section stays hidden until a response adds earnings, deductions or
        // employer rows.
        additionalLayout.setVisibility(View.GONE);
        addNewLayout.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        deductionsList.setVisibility(View.VISIBLE);
        employerComponentList.setVisibility(View.VISIBLE);

        // Disabled lists still display their adapters' rows, and they are bound later by the
        // response handlers.
        earningsList.setEnabled(false);
        fixedComponentList.setEnabled(false);
        deductionsList.setEnabled(false);
        employerComponentList.setEnabled(false);

        // Only the basic salary field and the three dropdowns are given black text; the other
        // fields keep their layout colors.
        basicSalaryView.setTextColor(getResources().getColor(R.color.Black));
        salaryPeriodView.setEnabled(false);
        salaryPeriodView.setTextColor(getResources().getColor(R.color.Black));
        currencyView.setEnabled(false);
        currencyView.setTextColor(getResources().getColor(R.color.Black));
        bankView.setEnabled(false);
        bankView.setTextColor(getResources().getColor(R.color.Black));
        basicSalaryView.setEnabled(false);
        salaryPaymentDateView.setEnabled(false);
        bankAccountNoView.setEnabled(false);
        accountHolderNameView.setEnabled(false);

    }

    /**
     * Stores the fragment that the back action notifies. It is required before that action runs.
     */
    public void setListener(EmployeeDetailFragment listener) {

        this.listener = listener;

    }

    /**
     * Must be called before the view is created, because loadRequest(100) reads it.
     */
    public void setEmployeeId(String employeeId) {

        this.employeeId = employeeId;

    }

    /**
     * initViews must run before loading starts, because every response path writes into the views
     * it binds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Focus moves to the dummy view before any data arrives.
        dummyFocusView.requestFocus();
        // Starts the preference read, which in turn starts the detail request.
        loadCountryCurrency();
    }

    /**
     * Handles the employee detail response by trying up to three models on the same body. The full
     * model comes first and also builds the earnings, deductions and employer lists. Then the
     * second partial model is tried, then the first, each only if the attempt before it threw.
     * Each partial path starts the pay component request after filling the header fields, while
     * the full path starts it only when the detail has pay components. If all three attempts fail,
     * the no-data screen is shown.
     */
    private class EmployeeDetailTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            // The loading view is hidden before parsing, so it closes even when every parse fails.
            loadingView.hideLoading();

            // This one Gson instance parses the same body for every model attempt below.
            Gson gson = new GsonBuilder().create();
            try {
                // A failed response check throws into the catch, which then tries the partial
                // models on the same body.
                if (AppUtils.checkResponse(response, getActivity(), EmployeeSalaryFragment.this)) {

                    // The model is stored before any checks run, so an exception further down
                    // leaves it set. The fallback path nulls it for that reason.
                    employeeDetail = gson.fromJson(response.body, EmployeeDetail.class);

                    // Only status code 14038 leads to the form; any other parsed status shows the
                    // no-data screen.
                    if (employeeDetail.getStatusCode() == 14038) {

                        // Period, currency code, basic pay and salary due date must all have a
                        // non-empty string form. Otherwise the form is replaced by the no-data
                        // screen.
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod())) && !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) && !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay())) && !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {

                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))) {
                                salaryPeriodView.setText("-");
                            } else {
                                salaryPeriodView.setText(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()));
                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode()))) {
                                currencyView.setText("-");
                            } else {
                                // The first country entry whose code equals the employee's country
                                // code, ignoring case, supplies both the currency code shown and
                                // currencyResult. When nothing matches, currencyResult keeps its
                                // previous value, which is null on first load, and any amount row
                                // below then throws into the catch.
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                                    if (result.getCode().compareToIgnoreCase(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) == 0) {
                                        currencyResult = result;
                                        currencyCode = result.getCurrencyCode();
                                        break;
                                    }
                                }
                                // When no entry matches, this shows whatever currencyCode held
                                // before.
                                currencyView.setText(currencyCode);
                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay()))) {
                                basicSalaryView.setText("-");
                            } else {
                                basicSalaryView.setText(String.valueOf(employeeDetail.getResult().getBasicPay()));
                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {
                                salaryPaymentDateView.setText("-");
                            } else {
                                // AppHelper reformats the due date from "yyyy-MM-dd HH:mm:ss" to
                                // "dd MMM yyyy".
                                salaryPaymentDateView.setText(AppHelper.formatDate(String.valueOf(employeeDetail.getResult().getSalaryDue()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            }
                            // Each of the three bank fields checks the bank info's string form.
                            // When bank info is present, an empty account number or holder name
                            // shows "-", and the bank name is shown as it stands.
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBankInfo()))) {
                                bankView.setText("-");
                            } else {
                                bankView.setText(employeeDetail.getResult().getBankInfo().getBankName());
                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBankInfo()))) {
                                bankAccountNoView.setText("-");
                            } else {
                                if (employeeDetail.getResult().getBankInfo().getAccountNo().length() == 0) {
                                    bankAccountNoView.setText("-");
                                } else {
                                    bankAccountNoView.setText(employeeDetail.getResult().getBankInfo().getAccountNo());
                                }
                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBankInfo()))) {
                                accountHolderNameView.setText("-");
                            } else {
                                if (employeeDetail.getResult().getBankInfo().getAccountHolderName().length() == 0) {
                                    accountHolderNameView.setText("-");
                                } else {
                                    accountHolderNameView.setText(employeeDetail.getResult().getBankInfo().getAccountHolderName());
                                }
                            }
                            // The lists are built, and the pay component request started, only
                            // when the pay component object's string form is non-empty. Otherwise
                            // this path never loads the fixed component list.
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getPayComponent()))) {

                                // Started before the lists are built. Its response only touches
                                // the fixed component section, which these lists do not use.
                                loadRequest(101);

                                // earningList and deductibleList hold employee-direction rows plus
                                // a gross row. comboList holds employer-direction rows from both
                                // earnings and deductions, with no total.
                                ArrayList<SalaryService> earningList = new ArrayList<SalaryService>();
                                ArrayList<SalaryService> deductibleList = new ArrayList<SalaryService>();
                                ArrayList<SalaryService> comboList = new ArrayList<SalaryService>();

                                // Running total of employee-direction earnings, taken after any
                                // duration multiplication.
                                double grossTotal = 0;
                                for (Earning earning : employeeDetail.getResult().getPayComponent().getEarning()) {
                                    SalaryService salaryService = new SalaryService();
                                    // Selection uses contains, so any direction text containing
                                    // "employee" qualifies, while its label comes from the exact
                                    // match in directionLabel.
                                    if (String.valueOf(earning.getDirection()).contains("employee")) {
                                        String description = String.valueOf(earning.getDescription());
                                        String isRate = String.valueOf(earning.getIsRate());
                                        String direction = directionLabel(String.valueOf(earning.getDirection()));
                                        String wageType = wageTypeLabel(String.valueOf(earning.getWageType()));
                                        salaryService.setName(description);
                                        salaryService.setAlias(description);
                                        salaryService.setDesc2(direction);
                                        salaryService.setDesc(wageType);
                                        salaryService.setDesc1(isRate);
                                        salaryService.setSection("earning");
                                        double currentAmount = 0;
                                        // A null amount, or one whose string form is "true" or
                                        // "false", counts as 0. Anything else goes through
                                        // parseAmount.
                                        if (earning.getAmount() != null && (!earning.getAmount().toString().equals("false") && !earning.getAmount().toString().equals("true"))) {
                                            currentAmount = parseAmount(String.valueOf(earning.getAmount()));
                                        }
                                        // The per-unit amount before multiplication, used only in
                                        // the row label.
                                        String currentAmt = AppUtils.formatDecimal(currentAmount, 2);
                                        // The right-hand text starts as the per-unit amount with a
                                        // plus sign and the currency code. It is replaced below
                                        // when a positive duration multiplies the amount.
                                        salaryService.setDescright("+" + AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                        // A non-empty rate payout makes this a rate row labelled
                                        // with the per-unit amount, the count and the payout.
                                        // Otherwise the row is a flat amount with date description
                                        // "flatamount" and detail "none".
                                        if (earning.getRatePayout() != null && String.valueOf(earning.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(earning.getRatePayout());
                                            // A null duration counts as one unit: the label shows
                                            // "x 1", the amount is unchanged and the detail is
                                            // "1".
                                            if (earning.getDuration() == null) {
                                                salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                salaryService.setDetail("1");
                                            } else {
                                                // The duration is parsed like an amount, with commas
                                                // removed. Example: amount "12.50", duration "8" and
                                                // payout "hour" give a label ending "x 8.0 hour",
                                                // add 100.0 to the total, and store detail "8.0".
                                                double duration = parseAmount(String.valueOf(earning.getDuration()));
                                                if (duration > 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    currentAmount = currentAmount * duration;
                                                    salaryService.setDescright("+" + AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                                } else if (duration == 0) {
                                                    // A zero duration is labelled "x 1" but keeps the
                                                    // per-unit amount. A negative duration keeps the
                                                    // plain description as the label and the per-unit
                                                    // amount.
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                }
                                                // Detail stores the parsed duration as text, such as
                                                // "0.0" or "8.0".
                                                salaryService.setDetail(String.valueOf(duration));
                                            }
                                            // The payout text becomes the row's date description,
                                            // in place of "flatamount".
                                            salaryService.setDatedesc(ratePayout);
                                        } else {
                                            salaryService.setDatedesc("flatamount");
                                            salaryService.setDetail("none");
                                        }
                                        // Added after the duration step, so the total reflects
                                        // multiplied amounts.
                                        grossTotal = grossTotal + currentAmount;
                                        earningList.add(salaryService);
                                    }
                                }
                                try {
                                    // A gross row aliased "Gross" is appended only when there is
                                    // at least one earning, and it reveals the earnings and
                                    // additional sections. Exceptions here, such as a null
                                    // currencyResult, are logged, and the list is still bound
                                    // below.
                                    if (earningList.size() > 0) {
                                        SalaryService grossSalaryService = new SalaryService();
                                        grossSalaryService.setName(getString(R.string.gross_earnings));
                                        grossSalaryService.setDescright("+" + AppUtils.formatCurrency(currencyResult, grossTotal, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                        grossSalaryService.setAlias("Gross");
                                        earningList.add(grossSalaryService);
                                        earningsLayout.setVisibility(View.VISIBLE);
                                        additionalLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Bound even when empty, after the gross row has been appended.
                                SalaryAdapter earningListAdapter = new SalaryAdapter(getActivity(), earningList, 17);
                                earningsList.setAdapter(earningListAdapter);

                                double grossDeductible = 0;
                                // Deductions follow the same row rules as earnings, but every
                                // amount carries a minus sign and they keep their own running
                                // total.
                                for (Deductible deductible : employeeDetail.getResult().getPayComponent().getDeductible()) {
                                    SalaryService salaryService = new SalaryService();
                                    // Rows whose direction lacks "employee" are built but never
                                    // added, so they are dropped.
                                    if (String.valueOf(deductible.getDirection()).contains("employee")) {
                                        String description = String.valueOf(deductible.getDescription());
                                        String isRate = String.valueOf(deductible.getIsRate());
                                        String direction = directionLabel(String.valueOf(deductible.getDirection()));
                                        String wageType = wageTypeLabel(String.valueOf(deductible.getWageType()));
                                        salaryService.setName(description);
                                        salaryService.setAlias(description);
                                        salaryService.setDesc2(direction);
                                        salaryService.setDesc(wageType);
                                        salaryService.setDesc1(isRate);
                                        salaryService.setSection("deductible");
                                        double currentAmount = 0;
                                        if (deductible.getAmount() != null && (!deductible.getAmount().toString().equals("false") && !deductible.getAmount().toString().equals("true"))) {
                                            currentAmount = parseAmount(String.valueOf(deductible.getAmount()));
                                        }
                                        String currentAmt = AppUtils.formatDecimal(currentAmount, 2);
                                        salaryService.setDescright("-" + AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                        if (deductible.getRatePayout() != null && String.valueOf(deductible.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(deductible.getRatePayout());
                                            if (deductible.getDuration() == null) {
                                                salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                salaryService.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(deductible.getDuration()));
                                                if (duration > 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    currentAmount = currentAmount * duration;
                                                    salaryService.setDescright("-" + AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                                } else if (duration == 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                }
                                                salaryService.setDetail(String.valueOf(duration));
                                            }
                                            salaryService.setDatedesc(ratePayout);
                                        } else {
                                            salaryService.setDatedesc("flatamount");
                                            salaryService.setDetail("none");
                                        }
                                        // Like the earnings total, this sums the amounts after
                                        // duration multiplication.
                                        grossDeductible = grossDeductible + currentAmount;
                                        deductibleList.add(salaryService);
                                    }
                                }
                                try {
                                    // The gross deductions row mirrors the earnings one and
                                    // reveals the deductions and additional sections.
                                    if (deductibleList.size() > 0) {
                                        SalaryService grossSalaryService = new SalaryService();
                                        grossSalaryService.setName(getString(R.string.gross_deductions));
                                        grossSalaryService.setDescright("-" + AppUtils.formatCurrency(currencyResult, grossDeductible, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                        grossSalaryService.setAlias("Gross");
                                        deductibleList.add(grossSalaryService);
                                        deductiblesLayout.setVisibility(View.VISIBLE);
                                        additionalLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Bound even when empty, so the deductions list matches this
                                // response.
                                SalaryAdapter deductibleListAdapter = new SalaryAdapter(getActivity(), deductibleList, 17);
                                deductionsList.setAdapter(deductibleListAdapter);

                                // A second pass over earnings, then deductions, collects
                                // employer-direction rows into comboList. These amounts carry no
                                // sign and are not totalled.
                                for (Earning earning : employeeDetail.getResult().getPayComponent().getEarning()) {
                                    SalaryService salaryService = new SalaryService();
                                    // Each pass tests its direction on its own, so a direction
                                    // containing both "employee" and "employer" appears in both
                                    // the employee and employer lists.
                                    if (String.valueOf(earning.getDirection()).contains("employer")) {
                                        String description = String.valueOf(earning.getDescription());
                                        String isRate = String.valueOf(earning.getIsRate());
                                        String direction = directionLabel(String.valueOf(earning.getDirection()));
                                        String wageType = wageTypeLabel(String.valueOf(earning.getWageType()));
                                        salaryService.setName(description);
                                        salaryService.setAlias(description);
                                        salaryService.setDesc2(direction);
                                        salaryService.setDesc(wageType);
                                        salaryService.setDesc1(isRate);
                                        salaryService.setSection("earning");
                                        double currentAmount = 0;
                                        if (earning.getAmount() != null && (!earning.getAmount().toString().equals("false") && !earning.getAmount().toString().equals("true"))) {
                                            currentAmount = parseAmount(String.valueOf(earning.getAmount()));
                                        }
                                        String currentAmt = AppUtils.formatDecimal(currentAmount, 2);
                                        // No plus sign is added to employer-direction amounts.
                                        salaryService.setDescright(AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                        if (earning.getRatePayout() != null && String.valueOf(earning.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(earning.getRatePayout());
                                            if (earning.getDuration() == null) {
                                                salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                salaryService.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(earning.getDuration()));
                                                if (duration > 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    currentAmount = currentAmount * duration;
                                                    salaryService.setDescright(AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                                } else if (duration == 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                }
                                                salaryService.setDetail(String.valueOf(duration));
                                            }
                                            salaryService.setDatedesc(ratePayout);
                                        } else {
                                            salaryService.setDatedesc("flatamount");
                                            salaryService.setDetail("none");
                                        }
                                        comboList.add(salaryService);
                                    }
                                }

                                // Employer-direction deductions are appended after the employer
                                // earnings, under the same row rules and likewise unsigned.
                                for (Deductible deductible : employeeDetail.getResult().getPayComponent().getDeductible()) {
                                    SalaryService salaryService = new SalaryService();
                                    if (String.valueOf(deductible.getDirection()).contains("employer")) {
                                        String description = String.valueOf(deductible.getDescription());
                                        String isRate = String.valueOf(deductible.getIsRate());
                                        String direction = directionLabel(String.valueOf(deductible.getDirection()));
                                        String wageType = wageTypeLabel(String.valueOf(deductible.getWageType()));
                                        salaryService.setName(description);
                                        salaryService.setAlias(description);
                                        salaryService.setDesc2(direction);
                                        salaryService.setDesc(wageType);
                                        salaryService.setDesc1(isRate);
                                        salaryService.setSection("deductible");
                                        double currentAmount = 0;
                                        if (deductible.getAmount() != null && (!deductible.getAmount().toString().equals("false") && !deductible.getAmount().toString().equals("true"))) {
                                            currentAmount = parseAmount(String.valueOf(deductible.getAmount()));
                                        }
                                        String currentAmt = AppUtils.formatDecimal(currentAmount, 2);
                                        salaryService.setDescright(AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                        if (deductible.getRatePayout() != null && String.valueOf(deductible.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(deductible.getRatePayout());
                                            if (deductible.getDuration() == null) {
                                                salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                salaryService.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(deductible.getDuration()));
                                                if (duration > 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    currentAmount = currentAmount * duration;
                                                    salaryService.setDescright(AppUtils.formatCurrency(currencyResult, currentAmount, 2, hideCents) + " " + currencyResult.getCurrencyCode());
                                                } else if (duration == 0) {
                                                    salaryService.setName(description + "\n" + currentAmt + " x " + 1 + " " + ratePayout);
                                                }
                                                salaryService.setDetail(String.valueOf(duration));
                                            }
                                            salaryService.setDatedesc(ratePayout);
                                        } else {
                                            salaryService.setDatedesc("flatamount");
                                            salaryService.setDetail("none");
                                        }
                                        comboList.add(salaryService);
                                    }
                                }
                                // The others and additional sections appear only when there is at
                                // least one employer-direction row. The adapter is bound either
                                // way.
                                if (comboList.size() > 0) {
                                    othersLayout.setVisibility(View.VISIBLE);
                                    additionalLayout.setVisibility(View.VISIBLE);
                                }
                                SalaryAdapter employerComponentListAdapter = new SalaryAdapter(getActivity(), comboList, 17);
                                employerComponentList.setAdapter(employerComponentListAdapter);

                            }

                        } else {

                            // Reached when any of the four required header values is empty.
                            showNoData();

                        }

                    } else {

                        // Reached when the parsed status code is not 14038.
                        showNoData();

                    }

                    // Runs on both the form outcome and the no-data outcome, so the read-only
                    // amount and date fields do not show a clear icon.
                    basicSalaryView.hideClearIcon();
                    salaryPaymentDateView.hideClearIcon();

                } else {
                    // A rejected response is turned into an exception so that the partial-model
                    // attempts below still run on its body.
                    throw new Exception(getResources().getString(R.string.show_error));
                }

            } catch (Exception e) {

                e.printStackTrace();

                // The full model did not parse; retry with the partial detail models.
                try {

                    // The second partial model is tried before the first. This path fills the
                    // header and bank fields but builds none of the three lists.
                    employeeDetailNoComplete2 = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class);

                    // The same status code and four-field rules apply as for the full model.
                    if (employeeDetailNoComplete2.getStatusCode() == 14038) {

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod())) && !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) && !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay())) && !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()))) {

                            if (AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod()))) {
                                salaryPeriodView.setText("-");
                            } else {
                                salaryPeriodView.setText(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod()));
                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode()))) {
                                currencyView.setText("-");
                            } else {

                                // Only the currency code is taken here; currencyResult is left as
                                // it was.
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {

                                    if (result.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) == 0) {
                                        currencyCode = result.getCurrencyCode();
                                        break;
                                    }

                                }

                                currencyView.setText(currencyCode);

                            }
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay()))) {
                                basicSalaryView.setText("-");
                            } else {
                                basicSalaryView.setText(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay()));
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()))) {
                                salaryPaymentDateView.setText(AppHelper.formatDate(String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            } else {
                                salaryPaymentDateView.setText("-");
                            }

                            // Unlike the full path, a null or empty bank name also shows "-".
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBankInfo()))) {
                                if (employeeDetailNoComplete2.getResult().getBankInfo().getBankName() == null || employeeDetailNoComplete2.getResult().getBankInfo().getBankName().length() == 0) {
                                    bankView.setText("-");
                                } else {
                                    bankView.setText(employeeDetailNoComplete2.getResult().getBankInfo().getBankName());
                                }
                            } else {
                                bankView.setText("-");
                            }
                            // An empty account number or holder name shows "-". A null one throws,
                            // which sends control to the first partial model below.
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBankInfo()))) {
                                if (employeeDetailNoComplete2.getResult().getBankInfo().getAccountNo().length() == 0) {
                                    bankAccountNoView.setText("-");
                                } else {
                                    bankAccountNoView.setText(employeeDetailNoComplete2.getResult().getBankInfo().getAccountNo());
                                }
                            } else {
                                bankAccountNoView.setText("-");
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBankInfo()))) {
                                if (employeeDetailNoComplete2.getResult().getBankInfo().getAccountHolderName().length() == 0) {
                                    accountHolderNameView.setText("-");
                                } else {
                                    accountHolderNameView.setText(employeeDetailNoComplete2.getResult().getBankInfo().getAccountHolderName());
                                }
                            } else {
                                accountHolderNameView.setText("-");
                            }

                        } else {

                            showNoData();

                        }

                    } else {

                        showNoData();

                    }

                    // Applied to both the filled form and the no-data outcome of this path.
                    basicSalaryView.hideClearIcon();
                    salaryPaymentDateView.hideClearIcon();

                    // Clears the full model, which Gson may have set before the exception, so that
                    // populateComponents uses this partial model when the pay component response
                    // arrives.
                    employeeDetail = null;

                    // Started even when the no-data screen was shown above, as long as nothing
                    // threw.
                    loadRequest(101);

                } catch (Exception e1) {

                    e1.printStackTrace();

                    try {

                        // The last attempt fills only period, currency, basic pay and due date,
                        // under the same status and required-field rules.
                        employeeDetailNoComplete = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);

                        if (employeeDetailNoComplete.getStatusCode() == 14038) {

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod())) && !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) && !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay())) && !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()))) {

                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod()))) {
                                    salaryPeriodView.setText(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod()));
                                } else {
                                    salaryPeriodView.setText("-");
                                }
                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode()))) {

                                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {

                                        if (result.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) == 0) {
                                            currencyCode = result.getCurrencyCode();
                                            break;
                                        }

                                    }

                                    currencyView.setText(currencyCode);

                                } else {
                                    currencyView.setText("-");
                                }
                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay()))) {
                                    basicSalaryView.setText(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay()));
                                } else {
                                    basicSalaryView.setText("-");
                                }

                                if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()))) {
                                    salaryPaymentDateView.setText(AppHelper.formatDate(String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                } else {
                                    salaryPaymentDateView.setText("-");
                                }

                                // This model's bank fields are never read, so they show "-".
                                bankView.setText("-");
                                bankAccountNoView.setText("-");
                                accountHolderNameView.setText("-");

                            } else {

                                showNoData();

                            }

                        } else {

                            showNoData();

                        }

                        // Clear icons are hidden on both outcomes, as on the other paths.
                        basicSalaryView.hideClearIcon();
                        salaryPaymentDateView.hideClearIcon();

                        // Both other models are cleared so that populateComponents takes the
                        // first-partial branch.
                        employeeDetail = null;
                        employeeDetailNoComplete2 = null;

                        // As on the previous path, the request starts whether or not the no-data
                        // screen was shown.
                        loadRequest(101);

                    } catch (Exception e2) {
                        // Only a failure of all three parses reaches here. It ends on the no-data
                        // screen without starting the pay component request.
                        e2.printStackTrace();
                        showNoData();
                    }

                }

            }

        }

        /**
         * Shows the shared loading view, which onResponse hides again.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the pay component list. A passed response check and status code 14152 lead to
     * populateComponents, which reads the detail model that the detail response stored. Any other
     * status leaves the fixed component section as it was, and errors are only logged.
     */
    private class PayComponentTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            // Hidden first, so the loading view closes even when parsing fails.
            loadingView.hideLoading();
            try {
                if (AppUtils.checkResponse(response, getActivity(), EmployeeSalaryFragment.this)) {

                    Gson gson = new GsonBuilder().create();
                    // Parsed with a fresh Gson instance, independent of the detail response's
                    // parser.
                    PayComponent payComponent = gson.fromJson(response.body, PayComponent.class);

                    // Only status code 14152 fills the fixed component list; other codes leave it
                    // untouched.
                    if (payComponent.getStatusCode() == 14152) {
                        populateComponents(payComponent);
                    }

                } else {
                    // Turned into an exception only to reach the catch below, which just logs it.
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows the shared loading view until this response is handled.
         */
        @Override
        protected void onRequestStart() {

            loadingView.showLoading();

        }
    }

}
