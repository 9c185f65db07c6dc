/*
 * Lets an employer pick outstanding payslips from one company's payroll period and pay them from a
 * chosen payment mode, using a slide gesture followed by a PIN or fingerprint step. When mode is
 * not 0, it instead shows a read-only summary of a payroll, with actions to cancel a payslip or
 * open its detail. The setters configure the instance before its view exists. onViewCreated then
 * loads currencies, the wallet balance and payment modes in the background, and after that fetches
 * the outstanding payroll, rebuilds totals for rows kept from an earlier view, or renders the
 * summary. In payment mode the chain runs: payroll detail, row building in loadSalaryServices, the
 * fee request, totals and spinner setup, and on slide the confirm request followed by the complete
 * request. The running totals and the shared currencyResult are fields that toggles, select all,
 * clear all and responses change, and every network call goes through startRequest, keyed by each
 * inner request class's requestIndex.
 */
package com.obnomex.slide.userapp.fragment.home.salary.payment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.dialog.TextActionListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.PaySlipDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.FeePaySlip;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.PaymentMode_;
import com.obnomex.slide.userapp.model.salary.employer.PaySalary.PaySalary;
import com.obnomex.slide.userapp.model.salary.employer.PaySlip.PaySlip;
import com.obnomex.slide.userapp.model.salary.employer.PayrollView.PayrollView;
import com.obnomex.slide.userapp.model.salary.employer.PayrollView.Payslip;
import com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent.Payslip_NoPayComponent;
import com.obnomex.slide.userapp.model.salary.employer.ServiceBoolean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Rows, totals and fetched responses are fields of the fragment instance, not of its view. They
 * therefore outlive a view that is destroyed and recreated on the same instance, and onViewCreated
 * uses a non-null salaryServices to tell a return from a first showing.
 */
public class SalaryPaymentFragment extends PasswordVerifyFragment {

    private View rootView;
    private RelativeLayout slideLayout;
    private LoadingCompound loadingView;
    private ListView serviceList, summaryList;
    private TextView noPaySlipCountView, amountView, serviceFeeView, totalView,balanceView, selectAllView, clearAllView, hintView;
    private Spinner paymentModeSpinner;
    private Button topUpButton;
    /**
     * Running sums over the checked rows. checkedAmount adds each row's credit pay string parsed
     * as a double, and checkedServiceFee adds the same flat total service fee from feePaySlip once
     * per checked row. Several passes add onto these without clearing them, so their callers zero
     * them first.
     */
    private double checkedAmount = 0, checkedServiceFee = 0;
    /**
     * Boxed values that stay null until the first payroll detail response or total update.
     * Comparing a null totalAmount unboxes it and throws, which the surrounding catch blocks
     * absorb.
     */
    private Double sendAmount, totalAmount;
    /**
     * Number of rows counted into the sums above, shown in noPaySlipCountView. Unchecking a row
     * decrements it only while it is above 0.
     */
    private int checkedCount = 0;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;


    private HomeTabFragment navigator;

    private NewUserLogin userLogin;

    /**
     * selectedPayslipId is set by the cancel flows just before the cancel request. countryCode is
     * set from the wallet's currency entry just before the fee request.
     */
    private String companyId, selectedPayslipId,countryCode;
    /**
     * Row position whose figures are replaced by those of paySlip or noPayPayslip. Rows are built
     * in the same order as payrollView's payslips, so this indexes both lists.
     */
    private int payslipIndex;
    /**
     * 0 selects the payment list. Any other value selects the summary view in both initViews and
     * onViewCreated's post step.
     */
    public int mode;
    /**
     * When set, paySlip takes precedence over noPayPayslip when the row at payslipIndex is filled
     * or refreshed.
     */
    private PaySlip paySlip;
    private PaymentMode_ selectedPaymentMode;
    private PaymentModeList paymentModes;
    private Payslip_NoPayComponent noPayPayslip;
    /**
     * setPayrollView fills summaryPayrollView, which the summary view reads. payrollView is filled
     * only by PayrollDetailCallback and drives the payment list and the edit action.
     */
    private PayrollView summaryPayrollView, payrollView;

    private CountryCurrency countryCurrencies;
    /**
     * Currency entry used to format every amount text. Each lookup loop below reassigns it to its
     * last match, and a loop that finds no match leaves the previous value in place.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    /**
     * Read in the background task. Its currency code decides which rows may be checked, and its
     * balance decides between the top-up button and the slide control.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    /**
     * Fee response. It supplies the payment modes listed in the spinner and the flat per-payslip
     * service fee used in every total.
     */
    private FeePaySlip feePaySlip;

    /**
     * One row per payslip in the payment list. Null means the rows are not built yet, and
     * PayrollDetailCallback sets it back to null to force a rebuild.
     */
    private ArrayList<SalaryService> salaryServices;
    /**
     * Recreated on each loadSalaryServices run. The select-all, clear-all and toggle handlers call
     * notifyDataSetChanged on whichever instance is current.
     */
    private SalaryListAdapter serviceAdapter;
    private String payrollPeriod;

    private int backStackCount = 0;

    /**
     * PIN or fingerprint result from checkFingerprintExpiry. The cancel, confirm and complete
     * requests send it through AppUtils.getHeadersWithPin.
     */
    String pin;

    /**
     * Layout inflated in onCreateView. initViews looks up every view by id in this layout.
     */
    private final int layoutId = R.layout.salary_pay_layout;

    /**
     * Only inflates the layout. The view lookups and listeners come later in onViewCreated, once
     * rootView is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Shared with the toolbar through initViews, so the toolbar's back control acts like the
     * host's back press.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };

    /**
     * Recomputes the balance line and chooses between the top-up button and the slide control, but
     * only for payment code "EWA". For other modes it hides the balance and leaves the button and
     * slide visibility as they were. Any exception, such as a null selectedPaymentMode or
     * totalAmount, is printed and leaves the views unchanged from that point on.
     */
    private void updateBalanceView() {
        try {
            if (selectedPaymentMode.getPaymentCode().equals("EWA")) {
                // Finds the currency entry that matches the wallet so the balance is formatted in
                // the wallet's currency. With no match, the earlier currencyResult is used.
                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                    if (cur.getCode().compareToIgnoreCase(walletBalance.getCountryCurrencyCode()) == 0) {
                        currencyResult = cur;
                        break;
                    }
                }
                if (walletBalance != null) {
                    balanceView.setVisibility(View.VISIBLE);
                    balanceView.setText(getString(R.string.bal) + " " + AppUtils.formatCurrency(currencyResult,
                            walletBalance.getBalance(), 2) + " " + currencyResult.getCurrencyCode());
                }
                // Example: a total of 150 against a balance of 100 shows the top-up button and
                // hides the slide. A total of 100 against a balance of 100 goes to the second
                // branch and shows the slide.
                if (totalAmount > walletBalance.getBalance()) {
                    topUpButton.setVisibility(View.VISIBLE);
                    slideLayout.setVisibility(View.GONE);
                } else if (totalAmount <= walletBalance.getBalance()) {
                    topUpButton.setVisibility(View.GONE);
                    slideLayout.setVisibility(View.VISIBLE);
                }
            } else
                balanceView.setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after feePaySlip is set, since it reads the payment modes from the fee response.
     * Callers run it last, after the totals, because it ends in updateBalanceView, which compares
     * totalAmount with the balance.
     */
    private void setupPaymentModeSpinner() {
        ArrayAdapter<String> paymentModeSpinnerAdapter;
        paymentModeSpinnerAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_item);
        paymentModeSpinnerAdapter.clear();
        // Kept in step with the adapter. Each mode is added to inModes in the same loop iteration
        // that adds its name, so spinner position n is inModes index n.
        final ArrayList<PaymentMode_> inModes = new ArrayList<PaymentMode_>();
        for (PaymentMode_ paymentMode : feePaySlip.getResult().getSalarySend().getPaymentMode()) {
            // This is a substring test, so any direction text containing "IN" is listed.
            if (paymentMode.getDirection().contains("IN")) {
                inModes.add(paymentMode);
                paymentModeSpinnerAdapter.add(AppUtils.getPaymentModeName(paymentMode.getPaymentCode(), paymentModes));
            }
        }
        // The first selection is the first listed entry. An empty list throws here, and the
        // exception goes to the caller's catch.
        selectedPaymentMode = inModes.isEmpty()
                ? feePaySlip.getResult().getSalarySend().getPaymentMode().get(0)
                : inModes.get(0);
        // Attaching the adapter and selecting position 0 shows the first listed mode, which
        // matches the selectedPaymentMode chosen above.
        paymentModeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentModeSpinner.setAdapter(paymentModeSpinnerAdapter);
        paymentModeSpinner.setSelection(0, true);
        // Each new choice updates selectedPaymentMode, which the confirm and complete requests
        // send as payment_mode. It also re-runs the balance check, because only "EWA" shows the
        // balance.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos is looked up in the listed modes, in the order of the names added above.
                selectedPaymentMode = inModes.get(pos);
                updateBalanceView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called directly so the balance and the slide or top-up state are correct even if no
        // selection callback fires.
        updateBalanceView();
    }

    /**
     * Runs in two passes. When salaryServices is null, it builds one row per payslip in
     * payrollView, preselects rows whose currency matches the wallet, and requests the fee list,
     * whose response computes the totals. When rows already exist, it recounts the checked rows
     * into the running sums, refreshes the row at payslipIndex from the edited payslip, and
     * rewrites the summary texts and spinner. Both passes then build a fresh adapter with the
     * toggle, edit and cancel handlers and attach it.
     */
    private void loadSalaryServices() {
        // Undoes setClickable(false) from ServiceCheckCallback, which disables the list while a
        // cancelled payroll reloads.
        serviceList.setClickable(true);
        try {
            // With no payroll yet, both passes are skipped, but an adapter is still built below
            // over whatever salaryServices holds.
            if (payrollView != null) {
                if (salaryServices == null) {
                    salaryServices = new ArrayList<>();
                    int position = 0;
                    for (Payslip payslip : payrollView.getResult().getPayslips()) {
                        // Row fields: name is the formatted net pay plus the currency code, desc
                        // is the employee alias, desc1 is the expiry text, desc2 is the payslip
                        // id, datedesc is the credit pay string that is summed, and date is the
                        // currency code compared with the wallet.
                        SalaryService salaryService = new SalaryService();
                        if (paySlip != null) {
                            // Only the row at payslipIndex takes its figures from the edited
                            // payslip, and only when the employee alias of that payslip matches.
                            if (position == payslipIndex) {
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                    if (cur.getCode().compareToIgnoreCase(paySlip.getResult().getCountryCurrencyCode()) == 0) {
                                        currencyResult = cur;
                                        break;
                                    }
                                }
                                // When the alias differs, this row gets no name, id or amounts.
                                // The currency test below can still check it.
                                if (payslip.getEmployeeAlias().equalsIgnoreCase(paySlip.getResult().getEmployee().getEmployeeAlias())) {
                                    salaryService.setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(paySlip.getResult().getNetPay()),
                                            2) + " " + currencyResult.getCurrencyCode());
                                    salaryService.setDesc(paySlip.getResult().getEmployee().getEmployeeAlias());
                                    // The expiry is reformatted from "yyyy-MM-dd HH:mm:ss" to a
                                    // "dd MMM yyyy" display form by AppHelper.parseJodaDate.
                                    salaryService.setDesc1(getString(R.string.expires_on) + " " + AppHelper.parseJodaDate(paySlip.getResult().getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                    salaryService.setDesc2(paySlip.getResult().getId());
                                    salaryService.setDatedesc(paySlip.getResult().getCreditPay());
                                    salaryService.setDate(currencyResult.getCode());
                                }
                                // Preselection rule: a row is checked at build time exactly when
                                // its currency code equals the wallet's, ignoring case.
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode())) {
                                    salaryService.setCheck(true);
                                }
                            } else {
                                // Rows other than payslipIndex are filled from the payroll's own
                                // payslip entry.
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                    if (cur.getCode().compareToIgnoreCase(payslip.getCountryCurrencyCode()) == 0) {
                                        currencyResult = cur;
                                        break;
                                    }
                                }
                                salaryService.setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(payslip.getNetPay()),
                                        2) + " " + currencyResult.getCurrencyCode());
                                salaryService.setDesc(payslip.getEmployeeAlias());
                                salaryService.setDesc1(getString(R.string.expires_on) + " " + AppHelper.parseJodaDate(payslip.getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                salaryService.setDesc2(payslip.getId());
                                salaryService.setDatedesc(payslip.getCreditPay());
                                salaryService.setDate(currencyResult.getCode());
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode())) {
                                    salaryService.setCheck(true);
                                }
                            }
                        }
                        else if (noPayPayslip != null) {
                            // Same as the paySlip branch above, but the edited figures come from
                            // noPayPayslip.
                            if (position == payslipIndex) {
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                    if (cur.getCode().compareToIgnoreCase(noPayPayslip.getResult().getCountryCurrencyCode()) == 0) {
                                        currencyResult = cur;
                                        break;
                                    }
                                }
                                if (payslip.getEmployeeAlias().equalsIgnoreCase(noPayPayslip.getResult().getEmployee().getEmployeeAlias())) {
                                    salaryService.setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(noPayPayslip.getResult().getNetPay()),
                                            2) + " " + currencyResult.getCurrencyCode());
                                    salaryService.setDesc(noPayPayslip.getResult().getEmployee().getEmployeeAlias());
                                    salaryService.setDesc1(getString(R.string.expires_on) + " " + AppHelper.parseJodaDate(noPayPayslip.getResult().getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                    salaryService.setDesc2(noPayPayslip.getResult().getId());
                                    salaryService.setDatedesc(noPayPayslip.getResult().getCreditPay());
                                    salaryService.setDate(currencyResult.getCode());
                                }
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode())) {
                                    salaryService.setCheck(true);
                                }
                            } else {
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                    if (cur.getCode().compareToIgnoreCase(payslip.getCountryCurrencyCode()) == 0) {
                                        currencyResult = cur;
                                        break;
                                    }
                                }
                                salaryService.setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(payslip.getNetPay()),
                                        2) + " " + currencyResult.getCurrencyCode());
                                salaryService.setDesc(payslip.getEmployeeAlias());
                                salaryService.setDesc1(getString(R.string.expires_on) + " " + AppHelper.parseJodaDate(payslip.getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                salaryService.setDesc2(payslip.getId());
                                salaryService.setDatedesc(payslip.getCreditPay());
                                salaryService.setDate(currencyResult.getCode());
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode())) {
                                    salaryService.setCheck(true);
                                }
                            }
                        }
                        else {
                            // With no edited payslip, every row is filled from the payroll entry
                            // and preselected by the wallet currency rule.
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                if (cur.getCode().compareToIgnoreCase(payslip.getCountryCurrencyCode()) == 0) {
                                    currencyResult = cur;
                                    break;
                                }
                            }
                            salaryService.setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(payslip.getNetPay()),
                                    2) + " " + currencyResult.getCurrencyCode());
                            salaryService.setDesc(payslip.getEmployeeAlias());
                            salaryService.setDesc1(getString(R.string.expires_on) + " " + AppHelper.parseJodaDate(payslip.getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            salaryService.setDesc2(payslip.getId());
                            salaryService.setDatedesc(payslip.getCreditPay());
                            salaryService.setDate(currencyResult.getCode());
                            if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode())) {
                                salaryService.setCheck(true);
                            }
                        }
                        // The image URL is set only when the payslip has a profile image, so rows
                        // without one keep whatever default SalaryService holds.
                        if (payslip.getProfileImageUrl() != null)
                            salaryService.setImgUrl(payslip.getProfileImageUrl().getUrl().getO());
                        salaryServices.add(salaryService);
                        position++;
                    }
                    // The totals are not computed in this pass. FeePaySlipCallback sums the
                    // preselected rows once the per-payslip fee is known.
                    startRequest(FeePaySlipCallback.requestIndex);
                } else {
                    // Second pass. It adds onto checkedAmount, checkedServiceFee and checkedCount,
                    // so the caller must zero them first, as onViewCreated's post step does.
                    if (paySlip != null) {
                        for (int a = 0; a < salaryServices.size(); a++) {
                            // The edited row is counted only if it was already checked and the
                            // edited payslip's currency matches the wallet. Its name, credit pay
                            // and currency are refreshed either way.
                            if (a == payslipIndex) {
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                    if (cur.getCode().compareToIgnoreCase(paySlip.getResult().getCountryCurrencyCode()) == 0) {
                                        currencyResult = cur;
                                        break;
                                    }
                                }
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode()) && salaryServices.get(a).getCheck()) {
                                    salaryServices.get(a).setCheck(true);
                                    // Adds the edited payslip's credit pay, not the row's older
                                    // datedesc, which is overwritten just below.
                                    checkedAmount += Double.parseDouble(paySlip.getResult().getCreditPay());
                                    // Example: two checked rows with credit pay 100 and 250 and a
                                    // service fee of 5 give checkedAmount 350, checkedServiceFee
                                    // 10 and, below, a totalAmount of 360.
                                    checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                    checkedCount++;
                                }
                                salaryServices.get(a).setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(paySlip.getResult().getNetPay()),
                                        2) + " " + currencyResult.getCurrencyCode());
                                salaryServices.get(a).setDatedesc(paySlip.getResult().getCreditPay());
                                salaryServices.get(a).setDate(currencyResult.getCode());
                            } else {
                                // Other rows count only if they are checked and their stored
                                // currency matches the wallet. The setter calls write back the
                                // values each row already holds.
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(salaryServices.get(a).getDate()) && salaryServices.get(a).getCheck()) {
                                    salaryServices.get(a).setCheck(true);
                                    salaryServices.get(a).setName(salaryServices.get(a).getName());
                                    salaryServices.get(a).setDatedesc(salaryServices.get(a).getDatedesc());
                                    salaryServices.get(a).setDate(salaryServices.get(a).getDate());
                                    checkedAmount += Double.parseDouble(salaryServices.get(a).getDatedesc());
                                    checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                    checkedCount++;
                                }
                            }
                            serviceAdapter.notifyDataSetChanged();
                        }
                    } else if (noPayPayslip != null) {
                        // Same recount as the paySlip branch, with the edited figures taken from
                        // noPayPayslip.
                        for (int a = 0; a < salaryServices.size(); a++) {
                            if (a == payslipIndex) {
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                                    if (cur.getCode().compareToIgnoreCase(noPayPayslip.getResult().getCountryCurrencyCode()) == 0) {
                                        currencyResult = cur;
                                        break;
                                    }
                                }
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode()) && salaryServices.get(a).getCheck()) {
                                    salaryServices.get(a).setCheck(true);
                                    checkedAmount += Double.parseDouble(noPayPayslip.getResult().getCreditPay());
                                    checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                    checkedCount++;
                                }
                                salaryServices.get(a).setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(noPayPayslip.getResult().getNetPay()),
                                        2) + " " + currencyResult.getCurrencyCode());
                                salaryServices.get(a).setDatedesc(noPayPayslip.getResult().getCreditPay());
                                salaryServices.get(a).setDate(currencyResult.getCode());
                            } else {
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(salaryServices.get(a).getDate()) && salaryServices.get(a).getCheck()) {
                                    salaryServices.get(a).setCheck(true);
                                    salaryServices.get(a).setName(salaryServices.get(a).getName());
                                    salaryServices.get(a).setDatedesc(salaryServices.get(a).getDatedesc());
                                    salaryServices.get(a).setDate(salaryServices.get(a).getDate());
                                    checkedAmount += Double.parseDouble(salaryServices.get(a).getDatedesc());
                                    checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                    checkedCount++;
                                }
                            }
                            serviceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        for (int a = 0; a < salaryServices.size(); a++) {
                            // Without an edited payslip, each checked row whose currency matches
                            // the wallet is counted as it stands.
                            if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(salaryServices.get(a).getDate()) && salaryServices.get(a).getCheck()) {
                                salaryServices.get(a).setCheck(true);
                                salaryServices.get(a).setName(salaryServices.get(a).getName());
                                salaryServices.get(a).setDatedesc(salaryServices.get(a).getDatedesc());
                                salaryServices.get(a).setDate(salaryServices.get(a).getDate());
                                checkedAmount += Double.parseDouble(salaryServices.get(a).getDatedesc());
                                checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                checkedCount++;
                            }
                            serviceAdapter.notifyDataSetChanged();
                        }
                    }
                    // sendAmount is the credit pay sum alone, and totalAmount adds the per-payslip
                    // fees. The confirm request sends both, and the balance check uses
                    // totalAmount.
                    sendAmount = checkedAmount;
                    totalAmount = sendAmount + checkedServiceFee;
                    noPaySlipCountView.setText(String.valueOf(checkedCount));
                    amountView.setText(AppUtils.formatCurrency(currencyResult, sendAmount, 2) + " " + currencyResult.getCurrencyCode());
                    serviceFeeView.setText(AppUtils.formatCurrency(currencyResult, checkedServiceFee, 2) + " " + currencyResult.getCurrencyCode());
                    totalView.setText(AppUtils.formatCurrency(currencyResult, totalAmount, 2) + " " + currencyResult.getCurrencyCode());
                    // Needs feePaySlip from an earlier fee response. If feePaySlip is null, this
                    // throws, and the outer catch skips building and attaching the adapter below.
                    setupPaymentModeSpinner();
                }
            }
            // The adapter is rebuilt on each run, so it picks up the current salaryServices list
            // and handlers.
            serviceList.setDivider(null);
            serviceAdapter = new SalaryListAdapter(getActivity(), salaryServices, null, 4, new SalaryAdapter.OnItemActionListener() {
                @Override
                public void onItemAction(int position, int actionTag) {
                    // Action tag 0 toggles a row's check and updates all totals. Tag 1 opens the
                    // payslip editor for that row.
                    switch (actionTag) {
                        case 0:
                            // Checking is allowed only for rows in the wallet's currency.
                            // Otherwise a dialog asks the user to change the wallet to the row's
                            // currency code.
                            if (!salaryServices.get(position).getCheck()) {
                                if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(salaryServices.get(position).getDate())) {
                                    salaryServices.get(position).setCheck(true);
                                    salaryServices.get(position).setName(salaryServices.get(position).getName());
                                    salaryServices.get(position).setDatedesc(salaryServices.get(position).getDatedesc());
                                    salaryServices.get(position).setDate(salaryServices.get(position).getDate());
                                    checkedAmount += Double.parseDouble(salaryServices.get(position).getDatedesc());
                                    checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                    checkedCount++;
                                } else {
                                    AppHelper.showMessageDialog(getActivity(), getString(R.string.change_wallet_to) + " " + salaryServices.get(position).getDate());
                                }
                            } else {
                                salaryServices.get(position).setCheck(false);
                                // Each subtraction is skipped once its sum is already 0. Example:
                                // unchecking a 100 row when checkedAmount is 100 brings it to 0,
                                // and a second uncheck leaves it at 0.
                                if (checkedAmount != 0)
                                    checkedAmount -= Double.parseDouble(salaryServices.get(position).getDatedesc());
                                if (checkedServiceFee != 0)
                                    checkedServiceFee -= feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                if (checkedCount != 0)
                                    checkedCount--;
                            }
                            // After either change the adapter redraws the row, the sums are copied
                            // into sendAmount and totalAmount, and the summary texts and balance
                            // state are rewritten.
                            serviceAdapter.notifyDataSetChanged();
                            sendAmount = checkedAmount;
                            totalAmount = sendAmount + checkedServiceFee;
                            noPaySlipCountView.setText(String.valueOf(checkedCount));
                            amountView.setText(AppUtils.formatCurrency(currencyResult, sendAmount, 2) + " " + currencyResult.getCurrencyCode());
                            serviceFeeView.setText(AppUtils.formatCurrency(currencyResult, checkedServiceFee, 2) + " " + currencyResult.getCurrencyCode());
                            totalView.setText(AppUtils.formatCurrency(currencyResult, totalAmount, 2) + " " + currencyResult.getCurrencyCode());
                            // Re-runs the top-up or slide choice, because the new total may now
                            // exceed or fit the balance.
                            updateBalanceView();
                            break;

                        case 1:
                            // The editor gets the payslip's currency, id and row position, plus a
                            // reference back to this fragment. The position indexes payrollView's
                            // payslips, which are in the same order as the rows.
                            PayslipEditFragment payslipEdit = new PayslipEditFragment();
                            payslipEdit.setCountryCurrencyCode(payrollView.getResult().getPayslips().get(position).getCountryCurrencyCode());
                            payslipEdit.setPayslipId(payrollView.getResult().getPayslips().get(position).getId());
                            payslipEdit.setPayslipPosition(position);
                            payslipEdit.setPayslipListFragment(SalaryPaymentFragment.this);
                            navigator.navigateToChild(payslipEdit);
                            break;
                    }
                }
            });
            // The layout click starts a payslip cancel. The view tag holds the row position as
            // text.
            serviceAdapter.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // cancelInProgress blocks a second confirmation dialog while one is open.
                        // It is cleared on confirm and on cancel.
                        if (!cancelInProgress) {
                            cancelInProgress = true;
                            final int a = Integer.parseInt(v.getTag().toString());
                            AppHelper.showMessageConfirmWithCancel(getActivity(), getResources().getString(R.string.are_you_sure_you_want_to_cancel_this_payslip),
                                    new AppHelper.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            try {
                                                cancelInProgress = false;
                                                // checkFingerprintExpiry supplies the PIN or
                                                // fingerprint result through onQuerySubmitted.
                                                // Cancelling that step leaves the state as it is.
                                                checkFingerprintExpiry(new TextActionListener() {
                                                    @Override
                                                    public void onQuerySubmitted(String s) {
                                                        pin = s;
                                                        // desc2 holds the payslip id set when the row was
                                                        // built.
                                                        selectedPayslipId = serviceAdapter.getItem(a).getDesc2();
                                                        // ServiceCheckCallback reloads either the payment
                                                        // list or the summary, depending on the status it
                                                        // receives.
                                                        startRequest(ServiceCheckCallback.requestIndex);
                                                    }

                                                    @Override
                                                    public void onQueryChanged(String s) {
                                                    }

                                                    @Override
                                                    public void onCancelled() {

                                                    }

                                                    @Override
                                                    public void onClear() {

                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new AppHelper.CancelCallback() {
                                        @Override
                                        public void onCancel() {
                                            cancelInProgress = false;
                                        }
                                    }
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Attached last, so the list shows the rows with every handler already set.
            serviceList.setAdapter(serviceAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the payment list and the summary list, so only one cancel dialog can be open at a
     * time across both.
     */
    boolean cancelInProgress = false;

    /**
     * Builds, configures and executes one ApiRequest chosen by the requestIndex constants 100 to
     * 106. Response handlers call back into this method to chain requests: payroll detail leads
     * through loadSalaryServices to the fee list, confirm leads to complete, and cancel leads to
     * payroll detail or payroll view.
     */
    final void startRequest(int requestCode) {
        if (requestCode == PayrollDetailCallback.requestIndex) {
            PayrollDetailCallback payrollDetailCallback = new PayrollDetailCallback();
            payrollDetailCallback.setContext(getActivity());
            // Outstanding payroll for the company and period set through the setters. Its response
            // drives the payment list.
            payrollDetailCallback.setUrl(getApiConfig().getPayrollOutstandingViewUrl(), getHostActivity());
            payrollDetailCallback.setMethod("POST");
            payrollDetailCallback.addParam("company_id", companyId);
            payrollDetailCallback.addParam("payroll_period", payrollPeriod);
            payrollDetailCallback.setHeaders(AppUtils.getHeaders(
                    getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()
            ));
            payrollDetailCallback.execute();
        } else if (requestCode == FeePaySlipCallback.requestIndex) {
            // Finds the wallet's currency entry, both for formatting the totals and for the
            // country code the fee list is queried by. With no match, countryCode keeps its
            // earlier value.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                if (cur.getCode().compareToIgnoreCase(walletBalance.getCountryCurrencyCode()) == 0) {
                    currencyResult = cur;
                    countryCode = cur.getCountryCode();
                    break;
                }
            }
            // The fee list is fetched with a query parameter rather than a body, using the method
            // string "get".
            FeePaySlipCallback feePayslipCallback = new FeePaySlipCallback();
            feePayslipCallback.setContext(getActivity());
            feePayslipCallback.setUrl(getApiConfig().getSalaryCorporateServiceFeeListUrl(), getHostActivity());
            feePayslipCallback.setMethod("get");
            feePayslipCallback.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            feePayslipCallback.addQueryParam("country_code", countryCode);
            feePayslipCallback.execute();
        } else if (requestCode == ServiceCheckCallback.requestIndex) {
            // Cancel request for selectedPayslipId. It carries the PIN in its headers.
            ServiceCheckCallback serviceCheckCallback = new ServiceCheckCallback();
            serviceCheckCallback.setContext(getActivity());
            serviceCheckCallback.setUrl(getApiConfig().getPayslipCancelUrl(), getHostActivity());
            serviceCheckCallback.setMethod("POST");
            serviceCheckCallback.setHeaders(AppUtils.getHeadersWithPin(getActivity(), pin, AppPreferences.getInstance(getActivity()).getLanguageCode()));
            serviceCheckCallback.addParam("payslip_id", selectedPayslipId);
            serviceCheckCallback.execute();
        } else if (requestCode == PaySalaryConfirmCallback.requestIndex) {
            // payment_info is a JSON string with the total rounded to 2 decimals (only once
            // payrollView exists), the wallet currency and the selected payment mode code. A
            // JSONException is printed, and the request is still sent with whatever fields were
            // added.
            JSONObject object = new JSONObject();
            try {
                if (payrollView != null)
                    object.put("amount", AppUtils.formatDecimal(totalAmount,2));
                object.put("country_currency_code", walletBalance.getCountryCurrencyCode());
                object.put("payment_mode", selectedPaymentMode.getPaymentCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // First step of paying. A success status from its response starts the complete
            // request.
            PaySalaryConfirmCallback paySalaryConfirmCallback = new PaySalaryConfirmCallback();
            paySalaryConfirmCallback.setContext(getActivity());
            paySalaryConfirmCallback.setUrl(getApiConfig().getPayslipRequestUrl(), getHostActivity());
            paySalaryConfirmCallback.setMethod("POST");
            paySalaryConfirmCallback.setHeaders(AppUtils.getHeadersWithPin(getActivity(), pin, AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // payslip_ids and send_amount are added only when rows exist. send_amount is the
            // credit pay sum without fees, rounded to 2 decimals.
            if (salaryServices != null) {
                // checked payslips keep their list position as the array index
                for (int a = 0; a < salaryServices.size(); a++) {
                    if (salaryServices.get(a).getCheck())
                        paySalaryConfirmCallback.addParam("payslip_ids[" + a + "]", salaryServices.get(a).getDesc2());
                }
                paySalaryConfirmCallback.addParam("send_amount", AppUtils.formatDecimal(sendAmount,2));
            }
            // payment_info is sent as text, not as a nested object.
            paySalaryConfirmCallback.addParam("payment_info", object.toString());
            paySalaryConfirmCallback.addParam("company_id", companyId);
            paySalaryConfirmCallback.execute();
        } else if (requestCode == PaySalaryCallback.requestIndex) {
            // Same payment_info content as the confirm request, built again from the current
            // fields.
            JSONObject object = new JSONObject();
            try {
                if (payrollView != null)
                    object.put("amount", AppUtils.formatDecimal(totalAmount,2));
                object.put("country_currency_code", walletBalance.getCountryCurrencyCode());
                object.put("payment_mode", selectedPaymentMode.getPaymentCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Second step of paying. It is reached only from PaySalaryConfirmCallback after a
            // success status.
            PaySalaryCallback paySalaryCallback = new PaySalaryCallback();
            paySalaryCallback.setContext(getActivity());
            paySalaryCallback.setUrl(getApiConfig().getPayslipCompleteUrl(), getHostActivity());
            paySalaryCallback.setMethod("POST");
            paySalaryCallback.setHeaders(AppUtils.getHeadersWithPin(getActivity(), pin, AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Here the ids are numbered 0, 1, 2 in order of checked rows. Example: with rows 0 and
            // 2 checked, confirm sends payslip_ids[0] and payslip_ids[2], while this request sends
            // payslip_ids[0] and payslip_ids[1].
            int selected = 0;
            for (int a = 0; a < salaryServices.size(); a++) {
                if (salaryServices.get(a).getCheck()) {
                    paySalaryCallback.addParam("payslip_ids[" + selected + "]", salaryServices.get(a).getDesc2());
                    selected++;
                }
            }
            paySalaryCallback.addParam("company_id", companyId);
            paySalaryCallback.addParam("payment_info", object.toString());
            paySalaryCallback.execute();
        } else if (requestCode == PayrollViewCallback.requestIndex) {
            // Payroll view for the summary mode. Its response replaces summaryPayrollView and
            // re-renders the summary.
            PayrollViewCallback payrollViewCallback = new PayrollViewCallback();
            payrollViewCallback.setUrl(getApiConfig().getPayrollViewUrl(), getHostActivity());
            payrollViewCallback.setContext(getActivity());
            payrollViewCallback.setMethod("POST");
            payrollViewCallback.addParam("company_id", companyId);
            payrollViewCallback.addParam("payroll_period", payrollPeriod);
            payrollViewCallback.setHeaders(AppUtils.getHeaders(
                    getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()
            ));
            payrollViewCallback.execute();
        }
    }

    /**
     * Builds the summary mode's two lists from summaryPayrollView. The payslip list uses adapter
     * type 5, with cancel and detail handlers. The totals list uses SalaryAdapter type 17, with
     * four rows taken from the first payroll entry. It does nothing when summaryPayrollView is
     * null.
     */
    private void showSummaryList() {
        serviceList.setClickable(true);
        // Local list captured by the detail handler below, so detail lookups use the list this
        // call built.
        final ArrayList<SalaryService> salaryServiceList = new ArrayList<>();
        try {
            if (summaryPayrollView != null) {
                // This local shadows the field, so the summary never changes the currency used by
                // the payment list. It keeps the last matched payslip currency for the totals
                // rows.
                com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult = null;
                for (Payslip payslip : summaryPayrollView.getResult().getPayslips()) {
                    SalaryService salaryService = new SalaryService();
                    // Underscores become spaces before AppUtils.capitalizeWords runs. Example: a
                    // status of "a_b" is passed on as "a b". Statuses without underscores are
                    // passed on unchanged.
                    String statuses = payslip.getStatus();
                    String status;
                    if (statuses.contains("_")) {
                        statuses = statuses.replaceAll("\\_", " ");
                        status = AppUtils.capitalizeWords(statuses);
                    } else status = AppUtils.capitalizeWords(statuses);
                    // A failed lookup is only printed. If currencyResult is still null, the
                    // formatting below throws, and the outer catch leaves the lists unset.
                    try {
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                            if (cur.getCode().compareToIgnoreCase(payslip.getCountryCurrencyCode()) == 0) {
                                currencyResult = cur;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    salaryService.setName(AppUtils.formatCurrency(currencyResult, Double.parseDouble(payslip.getNetPay()),
                            2) + " " + currencyResult.getCurrencyCode());
                    salaryService.setDesc(payslip.getEmployeeAlias());
                    salaryService.setDesc1(getString(R.string.status) + ": " + status);
                    // descright holds the payslip id here, in place of desc2. Both the cancel and
                    // detail handlers read it from there.
                    salaryService.setDescright(payslip.getId());
                    salaryService.setDatedesc(payslip.getCreditPay());
                    if (payslip.getProfileImageUrl() != null)
                        salaryService.setImgUrl(payslip.getProfileImageUrl().getUrl().getO());
                    // Summary rows start unchecked. This list has no toggle handler.
                    salaryService.setCheck(false);
                    salaryServiceList.add(salaryService);
                }
                serviceList.setDivider(null);
                final SalaryListAdapter listAdapter = new SalaryListAdapter(getActivity(), salaryServiceList, null, 5);
                // Same cancel flow as the payment list, keyed by the payslip id in descright.
                listAdapter.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!cancelInProgress) {
                                cancelInProgress = true;
                                final int a = Integer.parseInt(v.getTag().toString());
                                AppHelper.showMessageConfirmWithCancel(getActivity(), getResources().getString(R.string.are_you_sure_you_want_to_cancel_this_payslip),
                                        new AppHelper.ConfirmCallback() {
                                            @Override
                                            public void onConfirm() {
                                                try {
                                                    cancelInProgress = false;
                                                    checkFingerprintExpiry(new TextActionListener() {
                                                        @Override
                                                        public void onQuerySubmitted(String s) {
                                                            pin = s;
                                                            selectedPayslipId = listAdapter.getItem(a).getDescright();
                                                            startRequest(ServiceCheckCallback.requestIndex);
                                                        }

                                                        @Override
                                                        public void onQueryChanged(String s) {
                                                        }

                                                        @Override
                                                        public void onCancelled() {

                                                        }

                                                        @Override
                                                        public void onClear() {

                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        new AppHelper.CancelCallback() {
                                            @Override
                                            public void onCancel() {
                                                cancelInProgress = false;
                                            }
                                        }
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The surface click opens the payslip detail for the row at the tag position,
                // passing role 2.
                listAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int a = Integer.parseInt(v.getTag().toString());
                            PaySlipDetailFragment detailFragment = new PaySlipDetailFragment();
                            detailFragment.setPayslipId(salaryServiceList.get(a).getDescright());
                            detailFragment.setRole(2);
                            navigator.navigateToChild(detailFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The payslip list is attached before the totals are built, so a failure in the
                // totals still leaves the payslips shown.
                serviceList.setAdapter(listAdapter);

                // Local list that shadows the field, so the totals rows never mix with the payment
                // rows.
                ArrayList<SalaryService> salaryServices = new ArrayList<>();
                try {
                    SalaryService acknowledge = new SalaryService();
                    acknowledge.setName(getString(R.string.payslip_acknowledge));
                    // Shows collected over total payslips. Example: 3 collected of 5 gives "3 /
                    // 5", and a null collected count gives "0 / 5".
                    if (summaryPayrollView.getResult().getPayroll().get(0).getStatuses().getCollected() != null)
                        acknowledge.setDescright(summaryPayrollView.getResult().getPayroll().get(0).getStatuses().getCollected() + " / " + summaryPayrollView.getResult().getPayroll().get(0).getTotalPayslip());
                    else acknowledge.setDescright("0 / " + summaryPayrollView.getResult().getPayroll().get(0).getTotalPayslip());
                    salaryServices.add(acknowledge);

                    SalaryService total = new SalaryService();
                    total.setName(getString(R.string.total_salary_payout));
                    total.setAlias("Total");
                    // Formatted in the last matched payslip currency. If no payslip matched a
                    // currency, this throws, the catch prints it, and the list shows only the rows
                    // added so far.
                    total.setDescright(AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(),
                            currencyResult.getCurrencyCode(), summaryPayrollView.getResult().getPayroll().get(0).getTotalNetSalary()));
                    salaryServices.add(total);

                    SalaryService slideWallet = new SalaryService();
                    slideWallet.setName(getString(R.string.slide_wallet_payout));
                    slideWallet.setDescright(AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(),
                            currencyResult.getCurrencyCode(), summaryPayrollView.getResult().getPayroll().get(0).getTotalCreditSalary()));
                    salaryServices.add(slideWallet);

                    SalaryService cash_bank = new SalaryService();
                    cash_bank.setName(getString(R.string.cash_bank_payout));
                    cash_bank.setDescright(AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(),
                            currencyResult.getCurrencyCode(), summaryPayrollView.getResult().getPayroll().get(0).getTotalNoncreditSalary()));
                    salaryServices.add(cash_bank);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In summary mode the loading view is hidden only here, after a summary is
                // present.
                loadingView.hideLoading();
                SalaryAdapter salaryAdapter = new SalaryAdapter(getActivity(), salaryServices, 17);
                summaryList.setAdapter(salaryAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initViews must run first, since the listeners below and the background task's results use
     * the views it finds. The background task then reads stored data off the main thread and picks
     * the screen's starting path in onPostExecute.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        if (backStackCount > 0) {
            getHostActivity().onBackPressed();
        }
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Currencies, wallet balance and payment modes are read from preferences in the
                // background. Every later lookup and currency check depends on them.
                countryCurrencies = AppPreferences.getInstance(getActivity())
                        .getCurrencyList();
                walletBalance = AppUtils.getEwalletBalance(getActivity());
                paymentModes = AppPreferences.getInstance(getActivity())
                        .getPaymentModeList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Mode 0 with no rows fetches the outstanding payroll. Mode 0 with rows kept on
                // the instance zeroes the sums and runs loadSalaryServices' second pass. Any other
                // mode renders the summary from the data given through setPayrollView.
                if (mode == 0) {
                    if (salaryServices == null)
                        startRequest(PayrollDetailCallback.requestIndex);
                    else {
                        // Cleared here because the second pass adds onto these sums rather than
                        // resetting them.
                        checkedAmount = 0;
                        checkedServiceFee = 0;
                        checkedCount = 0;
                        loadSalaryServices();
                    }
                } else {
                    showSummaryList();
                }
            }
        });
        // Uses rootView, slidingPane and hintView, so it runs after initViews.
        setupSlidingPane();
        // Select all checks every row in the wallet's currency and recomputes the sums from zero.
        // Rows in other currencies are left as they are and are not counted. Example: with a
        // wallet in currency A and rows A 100 and B 200, only the first row counts, giving a total
        // of 100 plus one fee.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                try {
                    // Points currencyResult at the wallet's currency, because every counted row is
                    // in that currency.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result cur : countryCurrencies.getResult()) {
                        if (cur.getCode().compareToIgnoreCase(walletBalance.getCountryCurrencyCode()) == 0) {
                            currencyResult = cur;
                            break;
                        }
                    }
                    checkedAmount = 0;
                    checkedServiceFee = 0;
                    checkedCount = 0;
                    if (salaryServices != null) {
                        for (int a = 0; a < salaryServices.size(); a++) {
                            if (walletBalance
                                    .getCountryCurrencyCode()
                                    .equalsIgnoreCase(salaryServices.get(a).getDate())) {
                                salaryServices.get(a).setCheck(true);
                                checkedAmount += Double.parseDouble(salaryServices.get(a).getDatedesc());
                                // Needs feePaySlip. Before the fee response arrives this throws,
                                // and the catch stops the update part way.
                                checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                checkedCount++;
                            }
                        }
                        serviceAdapter.notifyDataSetChanged();
                        sendAmount = checkedAmount;
                        totalAmount = sendAmount + checkedServiceFee;
                        noPaySlipCountView.setText(String.valueOf(checkedCount));
                        amountView.setText(AppUtils.formatCurrency(currencyResult, sendAmount, 2) + " " + currencyResult.getCurrencyCode());
                        serviceFeeView.setText(AppUtils.formatCurrency(currencyResult, checkedServiceFee, 2) + " " + currencyResult.getCurrencyCode());
                        totalView.setText(AppUtils.formatCurrency(currencyResult, totalAmount, 2) + " " + currencyResult.getCurrencyCode());
                        updateBalanceView();
                        // If no row could be counted and some row is in another currency, the user
                        // is asked once to change the wallet.
                        if (checkedCount == 0) {
                            for (int a = 0; a < salaryServices.size(); a++) {
                                if (!walletBalance.getCountryCurrencyCode().equalsIgnoreCase(salaryServices.get(a).getDate())) {
                                    AppHelper.showMessageDialog(getActivity(), getString(R.string.change_your_wallet));
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Clear all unchecks every row and zeroes the sums, count, send amount and total, then
        // rewrites the texts and balance state. It does nothing before the rows exist.
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (salaryServices != null) {
                    for (int a = 0; a < salaryServices.size(); a++)
                        salaryServices.get(a).setCheck(false);
                    serviceAdapter.notifyDataSetChanged();
                    checkedAmount = 0;
                    checkedServiceFee = 0;
                    checkedCount = 0;
                    sendAmount = checkedAmount;
                    totalAmount = sendAmount + checkedServiceFee;
                    noPaySlipCountView.setText(String.valueOf(checkedCount));
                    amountView.setText(AppUtils.formatCurrency(currencyResult, sendAmount, 2) + " " + currencyResult.getCurrencyCode());
                    serviceFeeView.setText(AppUtils.formatCurrency(currencyResult, checkedServiceFee, 2) + " " + currencyResult.getCurrencyCode());
                    totalView.setText(AppUtils.formatCurrency(currencyResult, totalAmount, 2) + " " + currencyResult.getCurrencyCode());
                    updateBalanceView();
                }
            }
        });
        // Top-up opens TopUpRequestFragment as a child of the same navigator. The user login and
        // navigator are passed to it, along with fixed arguments.
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
                topUpRequestFragment.setUserLogin(userLogin);
                topUpRequestFragment.onTimeUpdate(9, 4);
                topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                topUpRequestFragment.setHostNavigator(navigator);
                navigator.navigateToChild(topUpRequestFragment);
            }
        });
    }

    /**
     * The PIN prompt is reached only when the total is within the balance and, with payment rows
     * present, at least one row is checked. If these checks throw, the general error is shown,
     * the pane is closed and the PIN prompt is not shown.
     */
    private void setupSlidingPane() {
        // This listener is handed to AppUtils.setupSlideToPay. Its only work happens when the pane
        // opens.
        final android.support.v4.widget.SlidingPaneLayout.PanelSlideListener listener = new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                try {
                    // Example: a total of 120 against a balance of 100 shows the
                    // insufficient-funds dialog, swaps the slide for the top-up button and closes
                    // the pane.
                    if (totalAmount > walletBalance.getBalance()) {
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.oops_insuficient_funds_pls_topup));
                        topUpButton.setVisibility(View.VISIBLE);
                        slideLayout.setVisibility(View.GONE);
                        slidingPane.closePane();
                        return;
                    } else {
                        // salaryServices is null before the rows are built and in summary mode,
                        // and then the selection count check is skipped.
                        if (salaryServices != null) {
                            int select = 0;
                            for (int a = 0; a < salaryServices.size(); a++) {
                                if (salaryServices.get(a).getCheck())
                                    select++;
                            }
                            if (select == 0) {
                                AppHelper.showMessageDialog(getActivity(), getString(R.string.select_employee));
                                slidingPane.closePane();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
                    slidingPane.closePane();
                    return;
                }

                // The confirm request starts only after a PIN or fingerprint result. Cancelling
                // that step closes the pane so the user can slide again.
                checkFingerprintExpiry(new TextActionListener() {
                    @Override
                    public void onQuerySubmitted(String s) {
                        pin = s;
                        startRequest(PaySalaryConfirmCallback.requestIndex);
                    }

                    @Override
                    public void onQueryChanged(String s) {
                    }

                    @Override
                    public void onCancelled() {
                        slidingPane.closePane();

                    }

                    @Override
                    public void onClear() {

                    }
                });
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        };
        // Wires the pane, hint view and this listener through AppUtils.setupSlideToPay.
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, hintView, listener);
    }

    /**
     * Finds every view in rootView and sets up the toolbar, so it needs onCreateView to have run.
     * The mode value at this moment decides which section is shown, so setMode must be called
     * before the view is created.
     */
    public void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.LLlist);
        slideLayout = (RelativeLayout) rootView.findViewById(R.id.RLSlide);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        serviceList = (ListView) rootView.findViewById(R.id.lv);
        summaryList = (ListView) rootView.findViewById(R.id.lv2);
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.spPaymentMode);
        slidingPane = (android.support.v4.widget.SlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        ScrollView sv = (ScrollView) rootView.findViewById(R.id.scrollView);
        noPaySlipCountView = (TextView) rootView.findViewById(R.id.tvNoPaySlip);
        amountView = (TextView) rootView.findViewById(R.id.tvAmount);
        serviceFeeView = (TextView) rootView.findViewById(R.id.tvServiceFee);
        totalView = (TextView) rootView.findViewById(R.id.tvTotal);
        balanceView = (TextView) rootView.findViewById(R.id.tvBalance);
        TextView section = (TextView) rootView.findViewById(R.id.tvSection);
        selectAllView = (TextView) rootView.findViewById(R.id.tvAdd1);
        clearAllView = (TextView) rootView.findViewById(R.id.tvAdd2);
        topUpButton = (Button) rootView.findViewById(R.id.btnTopUp);

        // Mode 0 shows the payment section with select-all and clear-all. Any other mode hides the
        // payment controls, top-up and slide, and shows the summary list layout.
        if (mode == 0) {
            section.setText(R.string.payby);
            sv.setVisibility(View.VISIBLE);
            selectAllView.setText(R.string.select_all);
            selectAllView.setVisibility(View.VISIBLE);
            clearAllView.setText(R.string.clear_all);
            clearAllView.setVisibility(View.VISIBLE);
        } else {
            section.setText(R.string.total_summary);
            sv.setVisibility(View.GONE);
            topUpButton.setVisibility(View.GONE);
            slideLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sent with the payroll, cancel-reload and payment requests. Set it before the fragment is
     * shown.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Fills summaryPayrollView, which only summary mode reads. The payment list gets its payroll
     * from the payroll detail request instead.
     */
    public void setPayrollView(PayrollView payrollView) {
        this.summaryPayrollView = payrollView;
    }

    /**
     * Edited payslip whose figures replace the row at payslipIndex. Pair it with setPayslipIndex.
     */
    public void setPaySlip(PaySlip paySlip) {
        this.paySlip = paySlip;
    }

    /**
     * Used only when no paySlip is set, in the same way as setPaySlip.
     */
    public void setNoPayPayslip(Payslip_NoPayComponent noPayPayslip) {
        this.noPayPayslip = noPayPayslip;
    }

    public void setPayrollPeriod(String payrollPeriod) {
        this.payrollPeriod = payrollPeriod;
    }

    public void setPayslipIndex(int payslipIndex) {
        this.payslipIndex = payslipIndex;
    }

    /**
     * Read by initViews and onViewCreated's post step, so it must be set before the view is
     * created.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * Handles the fee list response, which completes the first pass of the payment list. On status
     * 9100 it sums the checked rows, rewrites the totals and sets up the spinner. Any other
     * status, or any failure, shows the server's error message.
     */
    private class FeePaySlipCallback extends ApiRequest {
        /**
         * Request code that startRequest matches to build this request. All six request classes
         * use distinct values from 100 to 106.
         */
        public static final int requestIndex = 100;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading();
            // Filled before the response checks, so the catch below can show the server's message
            // for any failure that comes later.
            String msg = null;
            try {
                msg = AppUtils.getErrorMessage(getActivity(), result);
                // A failed check is turned into an exception so the catch shows the message
                // dialog.
                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson gson = new GsonBuilder().create();
                feePaySlip = gson.fromJson(result.body, FeePaySlip.class);
                if (feePaySlip.getStatusCode() == 9100) {
                    if (salaryServices != null) {
                        for (int a = 0; a < salaryServices.size(); a++) {
                            // The currency test compares the wallet with currencyResult, which
                            // startRequest set to the wallet's own entry when its lookup matched.
                            // So each checked row is counted, and rows were checked at build time
                            // only when their currency matched the wallet.
                            if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase(currencyResult.getCode()) && salaryServices.get(a).getCheck()) {
                                salaryServices.get(a).setCheck(true);
                                checkedAmount += Double.parseDouble(salaryServices.get(a).getDatedesc());
                                checkedServiceFee += feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                                checkedCount++;
                            }
                        }
                        serviceAdapter.notifyDataSetChanged();
                    }
                    // Overwrites the payroll total that PayrollDetailCallback put in totalAmount
                    // with the checked sum plus fees.
                    sendAmount = checkedAmount;
                    totalAmount = sendAmount + checkedServiceFee;
                    noPaySlipCountView.setText(String.valueOf(checkedCount));
                    amountView.setText(AppUtils.formatCurrency(currencyResult, sendAmount, 2) + " " + currencyResult.getCurrencyCode());
                    serviceFeeView.setText(AppUtils.formatCurrency(currencyResult, checkedServiceFee, 2) + " " + currencyResult.getCurrencyCode());
                    totalView.setText(AppUtils.formatCurrency(currencyResult, totalAmount, 2) + " " + currencyResult.getCurrencyCode());
                    // Runs last because its balance check needs the totalAmount set above.
                    setupPaymentModeSpinner();
                } else {
                    AppHelper.showMessageDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), msg);
            }
        }
    }

    /**
     * Handles the outstanding payroll response. On status 14050 in mode 0, it resets the sums and
     * rows and rebuilds the payment list. Any other status, or any failure, goes back and shows
     * the message.
     */
    private class PayrollDetailCallback extends ApiRequest {
        public static final int requestIndex = 104;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading();
            // A failed response check returns with only the loading view hidden. No back
            // navigation happens here.
            if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this)) return;
            String msg = null;
            try {
                msg = AppUtils.getErrorMessage(getActivity(), result);
                Gson gson = new GsonBuilder().create();
                payrollView = gson.fromJson(result.body, PayrollView.class);
                if (payrollView.getStatusCode() == 14050) {
                    if (payrollView != null && mode == 0) {
                        checkedAmount = 0;
                        checkedServiceFee = 0;
                        checkedCount = 0;
                        sendAmount = checkedAmount;
                        // Starts from the payroll's total credit salary until the fee response
                        // replaces it with the checked sum plus fees.
                        totalAmount = payrollView.getResult().getPayroll().get(0).getTotalCreditSalary();
                        // Clearing the rows forces loadSalaryServices into its first pass, which
                        // rebuilds every row and requests the fee list.
                        salaryServices = null;
                        loadSalaryServices();
                    }
                } else {
                    // Back navigation happens before the dialog, so the message is shown over the
                    // previous screen.
                    getHostActivity().onBackPressed();
                    AppHelper.showMessageDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                getHostActivity().onBackPressed();
                AppHelper.showMessageDialog(getActivity(), msg);
            }
        }
    }

    /**
     * Handles the payroll view response for summary mode. Status 14050 replaces summaryPayrollView
     * and re-renders the summary. Other statuses only hide the loading view.
     */
    private class PayrollViewCallback extends ApiRequest {
        public static final int requestIndex = 106;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading();

            if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this)) return;
            try {
                Gson gson = new GsonBuilder().create();
                summaryPayrollView = gson.fromJson(result.body, PayrollView.class);
                if (summaryPayrollView.getStatusCode() == 14050) {
                    showSummaryList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the payslip cancel response. It reloads the payment list on status 14194 or the
     * summary on status 14058, and shows the server message for any other status or failure.
     */
    private class ServiceCheckCallback extends ApiRequest {
        public static final int requestIndex = 105;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading();
            String msg = null;
            try {
                // Filled first so the dialog in the catch has the server's message.
                msg = AppUtils.getErrorMessage(getActivity(), result);
                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                ServiceBoolean serviceCheck = gson.fromJson(result.body, ServiceBoolean.class);
                // The list is disabled while the reload runs. loadSalaryServices and
                // showSummaryList enable it again when the reload arrives.
                if (serviceCheck.getStatusCode() == 14194) {
                    serviceList.setClickable(false);
                    startRequest(PayrollDetailCallback.requestIndex);
                } else if (serviceCheck.getStatusCode() == 14058) {
                    serviceList.setClickable(false);
                    startRequest(PayrollViewCallback.requestIndex);
                } else {
                    AppHelper.showMessageDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), msg);
            }
        }
    }

    /**
     * Handles the confirm step. Statuses 14060 and 14084 start the complete request. On success
     * the loading view is not hidden here, so it stays visible until the complete response.
     */
    private class PaySalaryConfirmCallback extends ApiRequest {
        public static final int requestIndex = 102;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            String msg = null;
            try {
                // Read first so the catch can show it. A failed check or an unexpected status is
                // thrown into that catch.
                msg = AppUtils.getErrorMessage(getActivity(), result);
                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson gson = new GsonBuilder().create();
                PaySalary paySalary = gson.fromJson(result.body, PaySalary.class);
                if (paySalary.getStatusCode() == 14060 || paySalary.getStatusCode() == 14084) {
                    startRequest(PaySalaryCallback.requestIndex);
                } else {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                // Any failure calls closePane() on the pane, hides the loading view, goes back and
                // then shows the message.
                slidingPane.closePane();
                loadingView.hideLoading();
                e.printStackTrace();
                getHostActivity().onBackPressed();
                AppHelper.showMessageDialog(getActivity(), msg);
            }
        }
    }

    /**
     * Handles the complete step of paying. It hides the loading view and closes the pane on each
     * path, and goes back only on status 14052.
     */
    private class PaySalaryCallback extends ApiRequest {
        public static final int requestIndex = 103;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            String msg = null;
            try {
                // Read first so every failure path shows the server's message. A failed response
                // check is thrown into the catch below.
                msg = AppUtils.getErrorMessage(getActivity(), result);
                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson gson = new GsonBuilder().create();
                PaySalary paySalary = gson.fromJson(result.body, PaySalary.class);
                // Status 14052 shows the issued message and goes back. Any other status shows
                // the server message. Both hide the loading view and close the pane.
                if (paySalary.getStatusCode() == 14052) {
                    loadingView.hideLoading();
                    slidingPane.closePane();
                    AppHelper.showMessageDialog(getActivity(), getString(R.string.payslips_issued));
                    getHostActivity().onBackPressed();
                } else {
                    loadingView.hideLoading();
                    slidingPane.closePane();
                    AppHelper.showMessageDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingView.hideLoading();
                slidingPane.closePane();
                AppHelper.showMessageDialog(getActivity(), msg);
            }
        }
    }

}
