/*
 * Loads one stored payslip into an editable form and saves it back. Startup reads the stored
 * currency list on a background thread, picks the entry matching countryCurrencyCode, then
 * requests the top-up limit, service fee, salary attributes, pay-component catalogue and payslip,
 * each response setting shared fields. Pay components become three SalaryService row lists,
 * employee earnings, employee deductions and employer items, with gross and net summary rows told
 * apart by alias. Adds, edits and deletes run through applyPayslipEntry, which rebuilds summaries,
 * netPay and maxWalletAmount and rebalances wallet and cash. Saving validates, posts every
 * non-summary row with totals, then hands the result to the caller fragment.
 */
package com.obnomex.slide.userapp.fragment.home.salary.payment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.base.SectionedStringAdapter;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.salary.attributes.Attributes;
import com.obnomex.slide.userapp.model.salary.attributes.None;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Deductible;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Earning;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.FeePaySlip;
import com.obnomex.slide.userapp.model.salary.employer.PayComponent.PayComponent;
import com.obnomex.slide.userapp.model.salary.employer.PaySlip.PaySlip;
import com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent.Payslip_NoPayComponent;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class PayslipEditFragment extends BaseFragment {
    private final int layoutId = R.layout.salary_newpayslip_layout;
    /**
     * Holds the layout inflated in onCreateView; bindViews looks the fragment's widgets up in it,
     * so bindViews can only run after onCreateView has returned.
     */
    private View rootView;
    /**
     * Two possible receivers of the saved payslip. SavePayslipCallback prefers
     * payslipListFragment, also giving it payslipPosition, and uses payslipCallback only when the
     * first is null; when both are null the result is shown but passed nowhere before the screen
     * goes back.
     */
    private SalaryPaymentFragment payslipListFragment;
    private com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment payslipCallback;
    /**
     * The entry-dialog widgets, this field and the dropdowns, amount fields and containers
     * declared below, are rebound by showEntryDialog each time it builds a dialog, so they point
     * at the widgets of the most recently built one; populateEntryOptions and the fill and reset
     * methods work on whatever dialog that is.
     */
    private AutoCompleteTextView componentNameInput;
    /**
     * editMode is null for a new entry and otherwise "edit_earning", "edit_deductible" or
     * "edit_other"; it tells the dialog and applyPayslipEntry which list selectedItemIndex points
     * into. startDate and endDate are the raw strings sent on save: the server's strings after
     * loading, or the picker's yyyy-MM-dd text with a trailing space after a date is picked.
     * employeeId comes from the loaded payslip.
     */
    private String editMode, countryCurrencyCode, employeeId, startDate, endDate;
    private DatePickerDialog fromDatePicker, toDatePicker;
    private ClearableAutoCompleteTextViewAsDropDown directionInput, wageTypeInput, periodInput, amountTypeInput;
    /**
     * selectedItemIndex is the position of the tapped row inside the list named by editMode, read
     * from the row view's tag; the dialog, the fill methods, applyPayslipEntry and the delete
     * confirmations all index with it. payslipPosition is handed to the list fragment after a
     * successful save. The remaining indices record dropdown positions as they are picked.
     */
    private int selectedComponentIndex, selectedWageTypeIndex, selectedAmountTypeIndex, selectedPeriodIndex, selectedItemIndex,
            payslipPosition;
    /**
     * isEarningMode selects the earning or deduction side for the dialog and applyPayslipEntry;
     * isRateMode chooses, in the dialog's validation and JSON, between the flat amount field and
     * the period, duration and rate fields. Loading also writes isRateMode once per row, so after
     * loading it holds the last row's value until the dialog sets it.
     */
    private boolean amountTypeChosen, wageTypeChosen, directionChosen, isEarningMode, isRateMode;
    /**
     * Dropdown contents rebuilt by populateEntryOptions on each call: component names and their
     * labels filtered to the chosen side, the two direction options, wage types with duplicates
     * removed, the two amount types with their is_rate values, and the rate_payout names and ids
     * from the attributes response.
     */
    private ArrayList<String> payoutNames, payoutIds, componentNames, directionLabels, directionOptions, wageTypeLabels,
            distinctWageTypes, isRateValues, amountTypeNames, amountTypeValues, rateTypeLabels;
    /**
     * Catalogue of pay components from request 101; while it is null, populateEntryOptions leaves
     * the component, direction, wage-type and amount-type inputs without adapters.
     */
    private PayComponent payComponent;
    /**
     * Salary attributes from request 100; populateEntryOptions reads its rate_payout entries to
     * fill the period dropdown.
     */
    private Attributes attributes;
    /**
     * Set when a response does not fit PaySlip, as the second parse of the same body in the load
     * and save callbacks.
     */
    private Payslip_NoPayComponent noComponentPaySlip;
    /**
     * The dialog most recently built by showEntryDialog; its add and close buttons dismiss it.
     */
    private MaterialDialog entryDialog;
    /**
     * Taken once when the fragment object is created; both date pickers open on that day unless
     * the field's text parses to another date.
     */
    private final Calendar calendar = Calendar.getInstance();
    private String payslipId, currencyCode;
    private CountryCurrency countryCurrencies;
    /**
     * The currency-list entry whose code equals countryCurrencyCode, ignoring case; its codes go
     * into the requests and formatCurrency, and currencyCode holds its currency code, which the
     * row readers strip from descright strings before parsing.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    private TopUpChannel topUpChannel;
    /**
     * Reused for both the loaded payslip and the save response; the save callback overwrites
     * whatever the load left here.
     */
    private PaySlip paySlip;
    /**
     * netPay is the running net pay: after loading it is the sum of the collection-info amounts,
     * each added employee earning raises it, each employee deduction lowers it, and deletions
     * recompute it from basic pay plus grossEarnings minus grossDeductions. topUpMaxValue is the
     * wallet limit from the top-up response, 0 when it cannot be read; serviceFee is the total fee
     * from the fee response.
     */
    private double netPay, topUpMaxValue, serviceFee;
    /**
     * grossEarnings and grossDeductions mirror the totals in the current Gross Earnings and Gross
     * Deductions rows; the basic-pay watcher and deletions use them to rebuild netPay.
     */
    private double grossEarnings = 0.0;
    private double grossDeductions = 0.0;
    /**
     * Net pay rounded to two decimals through formatDecimal and parsed back; it caps the wallet
     * amount in updateWalletAndCash, and a value of 0 or below stops the save.
     */
    private double maxWalletAmount = 0.0;
    /**
     * Kept in fields so updateWalletAndCash and the watchers can detach and reattach them around
     * their own setText calls; without that, each programmatic change to one field would fire the
     * other field's watcher.
     */
    private TextWatcher walletWatcher, cashWatcher;
    private TextInputLayout walletInputLayout;
    /**
     * Which list an add, edit or delete targets: isEmployerItem for employer rows in otherItems,
     * isEditingEarning or isEditingDeductible for the employee lists. They are set by the dialog
     * or the delete confirmations just before applyPayslipEntry and reset to false at the end of
     * its refresh.
     */
    private boolean isEmployerItem = false;
    private boolean isEditingEarning = false;
    private boolean isEditingDeductible = false;
    /**
     * Passed to every formatCurrency call; nothing in this class sets it to true.
     */
    private boolean useCurrencySymbol = false;
    /**
     * pendingItems holds a list detached by applyPayslipEntry while it decides, from the direction
     * and section of the list's rows, which field the list goes back to.
     */
    private ArrayList<SalaryService> pendingItems = new ArrayList<>();
    /**
     * Employer rows of both sections, shown in lv3. Their descright strings carry no sign, and the
     * loader builds no gross or net summary row for this list.
     */
    private ArrayList<SalaryService> otherItems = new ArrayList<>();
    /**
     * Employee earning rows shown in lv, followed by a Gross Earnings row and possibly the NET PAY
     * row. Their descright is "+", the formatted total, a space and the currency code; readers
     * split on "+", take the second part, strip the code and parse it.
     */
    private ArrayList<SalaryService> earningItems = new ArrayList<>();
    /**
     * Employee deduction rows shown in lv2, with a Gross Deductions row and, whenever the list has
     * deductions, the NET PAY row. Their descright starts with "-" and is read back by splitting
     * on that sign.
     */
    private ArrayList<SalaryService> deductibleItems = new ArrayList<>();
    /**
     * Replaced with new instances whenever a list is rebuilt; the click listeners live on the
     * adapter, so bindEarningListeners and its siblings must run after each replacement or the new
     * rows ignore taps.
     */
    private SalaryListAdapter earningsAdapter, deductiblesAdapter, othersAdapter;

    //views
    private LoadingCompound ld;
    /**
     * lv shows earningItems, lv2 deductibleItems and lv3 otherItems.
     */
    private ExpandedListView lv, lv2, lv3;
    /**
     * The earnings, deductibles and others containers are shown or hidden by the loader and
     * applyPayslipEntry as their lists fill or empty; periodContainer, amountContainer,
     * payPeriodContainer and durationContainer belong to the entry dialog. dummyFocusView is a
     * plain layout used to pull focus away from inputs.
     */
    private LinearLayout addAdvancedContainer, earningsContainer, deductiblesContainer, othersContainer, periodContainer, amountContainer,
            addNewButton, dummyFocusView, saveButtonContainer, messageContainer, remarksContainer, payPeriodContainer, durationContainer;
    /**
     * Fragment inputs for the dates, basic pay and the wallet/cash split; amountInput,
     * payPeriodAmountInput and durationInput belong to the dialog and hold the flat amount, the
     * amount per period and the number of periods.
     */
    private ClearableEditText fromDateInput, toDateInput, basicPayInput, walletInput, cashInput, amountInput, payPeriodAmountInput,
            durationInput;
    private EditText memoInput, remarksInput;

    /**
     * The inflated view is kept in rootView so bindViews, called from onViewCreated, can find the
     * widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Only one receiver is needed; if both setters are called, the list fragment is the one that
     * gets the saved payslip.
     */
    public void setPayslipListFragment(SalaryPaymentFragment fragment) {
        payslipListFragment = fragment;
    }

    public void setPayslipCallbackFragment(com.obnomex.slide.userapp.fragment.home.salary.addemployee.SalaryPaymentFragment fragment) {
        payslipCallback = fragment;
    }

    /**
     * Must be called before the view is created: the startup task compares each currency code with
     * this value, and compareToIgnoreCase throws when given null.
     */
    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    /**
     * The id is sent with the detail request on startup and again with the save.
     */
    public void setPayslipId(String payslipId) {
        this.payslipId = payslipId;
    }

    /**
     * Handed back to the list fragment with the saved payslip so it knows which entry changed.
     */
    public void setPayslipPosition(int payslipPosition) {
        this.payslipPosition = payslipPosition;
    }

    /**
     * Binds widgets, starts the currency lookup that fires the five loading requests, and wires
     * the date fields, the add button and the save button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //bind views
        bindViews();

        // Parks focus on the dummy layout so the screen opens with no input field focused.
        dummyFocusView.requestFocus();

        //retrieve currency labels from preferences
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // countryCurrencies is written here and read in onPostExecute, which AsyncTask
                // runs after doInBackground returns.
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Takes the first entry whose code matches countryCurrencyCode, ignoring case. If
                // none matches, currencyResult stays null, and requests 104 and 105 read it while
                // being built.
                for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                    if (result.getCode().compareToIgnoreCase(countryCurrencyCode) == 0) {
                        currencyResult = result;
                        currencyCode = currencyResult.getCurrencyCode();
                        break;
                    }
                }
                // Requests go out in the order top-up (104), fee (105), attributes (100), pay
                // components (101) and payslip (103); all of them start here, after currencyResult
                // has been chosen, because several read it.
                submitRequest(104);
                submitRequest(105);
                submitRequest(100);
                submitRequest(101);
                submitRequest(103);
            }
        });

        // On finger release, presets the picker from the field's text parsed as dd MMM yyyy; Joda
        // months are 1-based and the picker's 0-based, hence the minus one. An empty or unparsable
        // field throws, the catch prints it, and the picker opens on its previous date.
        fromDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        DateTime dt = AppHelper.parseJodaDateTime(fromDateInput.getText().toString(), "dd MMM yyyy");
                        fromDatePicker.getDatePicker().updateDate(dt.getYear(), dt.getMonthOfYear() - 1, dt.getDayOfMonth());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    fromDatePicker.show();
                }
                // Every touch event, not only the release, is also passed to the field's
                // onIconTouch; returning true consumes the event, so the field's own touch
                // handling never runs and no cursor or keyboard comes up from the tap.
                fromDateInput.onIconTouch(v, event);
                return true;
            }
        });

        // Focus that lands on the date field is moved straight to the dummy layout, so the date is
        // changed through the picker rather than by typing.
        fromDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });

        // The picker reports a 0-based month, so one is added. The field first receives yyyy-MM-dd
        // with zero padding and a trailing space, that text is copied into startDate for the save
        // request, and only then is it replaced by the dd MMM yyyy form for display. For month
        // index 2 and day 5, startDate ends in -03-05 followed by a space.
        fromDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Built from today's DateTime with year, month and day replaced; the time of day
                // is carried along but never shown, since only a date pattern is printed.
                DateTime dt = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                fromDateInput.setText(year + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                startDate = fromDateInput.getText().toString();
                fromDateInput.setText(dt.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Same as the start-date field: preset the end-date picker from the shown text, then open
        // it.
        toDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        DateTime dt = AppHelper.parseJodaDateTime(toDateInput.getText().toString(), "dd MMM yyyy");
                        toDatePicker.getDatePicker().updateDate(dt.getYear(), dt.getMonthOfYear() - 1, dt.getDayOfMonth());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    toDatePicker.show();
                }
                toDateInput.onIconTouch(v, event);
                return true;
            }
        });

        toDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });

        // Same flow as the start picker; endDate receives the padded yyyy-MM-dd text with its
        // trailing space, and the field then shows dd MMM yyyy.
        toDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                DateTime dt = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                toDateInput.setText(year + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                endDate = toDateInput.getText().toString();
                toDateInput.setText(dt.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // A null editMode makes the dialog open as a new entry: the code checks no radio button,
        // the earning options are loaded and the add button keeps its layout text.
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                editMode = null;
                showEntryDialog();
            }
        });

        // Saving needs non-empty dates and basic pay, then a maxWalletAmount above zero. When the
        // wallet holds exactly maxWalletAmount and that reaches topUpMaxValue, the save goes ahead
        // only if the two are equal; otherwise a message is shown and updateWalletAndCash
        // rebalances the fields. Net pay 1500 and limit 1000 with wallet 1500 is refused, while
        // wallet 1000 with cash 500 is sent.
        saveButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                //validate the forms
                com.throrinstudio.android.common.libs.validator.Validate fromDateRequired = new com.throrinstudio.android.common.libs.validator.Validate(fromDateInput);
                fromDateRequired.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Validate toDateRequired = new com.throrinstudio.android.common.libs.validator.Validate(toDateInput);
                toDateRequired.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Validate basicPayRequired = new com.throrinstudio.android.common.libs.validator.Validate(basicPayInput);
                basicPayRequired.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
                validator.addValidates(fromDateRequired);
                validator.addValidates(toDateRequired);
                validator.addValidates(basicPayRequired);

                if (validator.validate()) {
                    // maxWalletAmount is 0 both before any payslip data has arrived and when the
                    // items bring net pay down to zero, and the save is refused in either case.
                    if (maxWalletAmount == 0 || maxWalletAmount < 0.0) {
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.nett_pay_cannot_be_negative));
                    } else {
                        if (walletInput.getText().length() > 0) {
                            // Exact double comparison: both sides come from two-decimal text, so a
                            // wallet showing the same two decimals as the rounded net pay compares
                            // equal.
                            if (parseAmount(walletInput.getText().toString()) == maxWalletAmount) {
                                if (parseAmount(walletInput.getText().toString()) >= topUpMaxValue) {
                                    if (maxWalletAmount == topUpMaxValue) {
                                        //allow request with cash=0
                                        submitRequest(102);
                                    } else {
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.wallet_greaterthan_topup));
                                        updateWalletAndCash();
                                    }
                                } else {
                                    //allow request with cash=0
                                    submitRequest(102);
                                }
                            } else {
                                submitRequest(102);
                            }
                        } else {
                            // The wallet field is empty in this branch, so when cash is also empty
                            // only cash is filled with 0.00, and the else-if runs only when cash
                            // already has text.
                            if (cashInput.getText().length() == 0) {
                                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            } else if (walletInput.getText().length() == 0) {
                                walletInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            }
                            submitRequest(102);
                        }
                    }
                } else {
                    // Focus goes to the first of the three fields, in this order, whose check's
                    // isValid() is false. Only one field is focused per click.
                    if (!fromDateRequired.isValid()) {
                        fromDateInput.requestFocus();
                        return;
                    }
                    if (!toDateRequired.isValid()) {
                        toDateInput.requestFocus();
                        return;
                    }
                    if (!basicPayRequired.isValid()) {
                        basicPayInput.requestFocus();
                    }
                }
            }
        });

    }

    /**
     * Looks up the fragment's widgets in rootView and sets up the toolbar, the memo and remarks
     * fields and the wallet hints. It runs before showEntryDialog ever rebinds dummyFocusView, so
     * that field first refers to the fragment's own dummy layout.
     */
    public void bindViews() {
        ld = (LoadingCompound) rootView.findViewById(R.id.ld);

        //forms
        fromDateInput = (ClearableEditText) rootView.findViewById(R.id.etFromDate);
        toDateInput = (ClearableEditText) rootView.findViewById(R.id.etToDate);
        basicPayInput = (ClearableEditText) rootView.findViewById(R.id.etBasicPay);
        walletInput = (ClearableEditText) rootView.findViewById(R.id.etWallet);
        cashInput = (ClearableEditText) rootView.findViewById(R.id.etCash);
        memoInput = (EditText) rootView.findViewById(R.id.etMessage);
        remarksInput = (EditText) rootView.findViewById(R.id.etRemarks);

        TextView tbTitle = (TextView) rootView.findViewById(R.id.tbTitle);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        lv = (ExpandedListView) rootView.findViewById(R.id.lv);
        lv2 = (ExpandedListView) rootView.findViewById(R.id.lv2);
        lv3 = (ExpandedListView) rootView.findViewById(R.id.lv3);

        addAdvancedContainer = (LinearLayout) rootView.findViewById(R.id.LLTextAddAdvanced);
        walletInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiWallet);
        earningsContainer = (LinearLayout) rootView.findViewById(R.id.LLEarnings);
        deductiblesContainer = (LinearLayout) rootView.findViewById(R.id.LLDeductibles);
        othersContainer = (LinearLayout) rootView.findViewById(R.id.LLOthers);

        addNewButton = (LinearLayout) rootView.findViewById(R.id.LLAddNew);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        saveButtonContainer = (LinearLayout) rootView.findViewById(R.id.btnSave);

        messageContainer = (LinearLayout) rootView.findViewById(R.id.LLMessageContainer);
        TextInputLayout msgLay = (TextInputLayout) rootView.findViewById(R.id.tiMessage);
        // Memo and remarks each show a character counter with a limit of 1000.
        msgLay.setCounterEnabled(true);
        msgLay.setCounterMaxLength(1000);
        // The keyboard's action key is labelled done; pressing it hides the keyboard and hands
        // focus to the surrounding container, and returning false lets the field's default action
        // handling follow.
        memoInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        memoInput.setImeActionLabel(getResources().getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        memoInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                AppUtils.hideKeyboard(getActivity(), memoInput);
                messageContainer.requestFocus();
                return false;
            }
        });

        remarksContainer = (LinearLayout) rootView.findViewById(R.id.LLRemarksContainer);
        TextInputLayout remarksLay = (TextInputLayout) rootView.findViewById(R.id.tiRemarks);
        remarksLay.setCounterEnabled(true);
        remarksLay.setCounterMaxLength(1000);
        remarksInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        remarksInput.setImeActionLabel(getResources().getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        remarksInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                AppUtils.hideKeyboard(getActivity(), remarksInput);
                remarksContainer.requestFocus();
                return false;
            }
        });

        //----- set title ---------------
        tbTitle.setText(R.string.edit_payslip);

        // The advanced section and the deductibles and others lists are made visible here; their
        // containers are shown or hidden later by the loader and applyPayslipEntry.
        addAdvancedContainer.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.VISIBLE);

        basicPayInput.setClearFocus(true);
        walletInput.setClearFocus(true);
        cashInput.setClearFocus(true);

        // Both the field and its wrapping layout get a hint built from a string resource followed
        // by the word Wallet.
        walletInput.setHint(getActivity().getResources().getString(R.string.slide) + " Wallet");
        walletInputLayout.setHint(getActivity().getResources().getString(R.string.slide) + " Wallet");
    }

    /**
     * Builds and starts one request by id: 100 attributes, 101 pay components, 103 payslip detail,
     * 104 top-up channel, 105 service fees and 102 the save. Each uses its own ApiRequest
     * subclass, whose onResponse updates the shared fields; an id outside these values does
     * nothing.
     */
    private void submitRequest(int requestId) {
        ApiRequest request;

        if (requestId == 105) {
            // fee from payslip
            request = new FeePayslipCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getSalaryCorporateServiceFeeListUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // currencyResult must already be set here; its country code filters the fee list.
            request.addQueryParam("country_code", currencyResult.getCountryCode());
            request.execute();
        } else if (requestId == 104) {
            //topup channel
            request = new TopUpChannelCallback();
            request.setUrl(getApiConfig().getTopupChannelUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            // Unlike the other requests, the headers for this one are built without the language
            // code, and the currency entry's code is the filter.
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.addQueryParam("country_currency_code", currencyResult.getCode());
            request.execute();
        } else if (requestId == 100) {
            //salary attributes
            request = new AttributesCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getSalaryAttributeValueAllUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == 101) {
            //pay components
            request = new PayComponentCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getPayComponentListUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == 103) {
            //payslip to edit
            request = new LoadPayslipCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getPayslipDetailUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // payslipId comes from setPayslipId; the same id is sent again with the save.
            request.addQueryParam("payslip_id", payslipId);
            request.execute();
        } else if (requestId == 102) {
            // collection_info is an array of two objects, cash under payment mode "CA6" first and
            // wallet under "EWA" second, each with the amount parsed from its field. The three
            // gross totals and nettPayAmt are filled by the loops below.
            JSONArray arr = new JSONArray();
            JSONObject cash = new JSONObject();
            JSONObject wallet = new JSONObject();
            double grossEarningsAmt = 0.0;
            double grossDeductionsAmt = 0.0;
            double grossOthersAmt = 0.0;
            double nettPayAmt = 0.0;

            try {
                cash.put("payment_mode", "CA6");
                cash.put("amount", parseAmount(cashInput.getText().toString()));
                wallet.put("payment_mode", "EWA");
                wallet.put("amount", parseAmount(walletInput.getText().toString()));
                arr.put(cash);
                arr.put(wallet);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // The earnings array receives employer earnings first, then employee earnings; the
            // deductibles array receives employer deductions first, then employee deductions.
            // Summary rows, recognised by an alias containing Gross or equal to NET PAY, are
            // skipped as components in all four loops.
            JSONArray earnings = new JSONArray();
            JSONArray deductibles = new JSONArray();
            JSONObject othersObj;

            try {
                if (otherItems != null) {
                    //employer earnings go with the earnings
                    for (int i = 0; i < otherItems.size(); i++) {
                        // Labels are turned back into API values: desc2 holds the direction label,
                        // desc the wage-type label and desc1 the is_rate text. A label that maps
                        // to nothing gives null, and Android's JSONObject.put removes the key when
                        // given a null value, so that row goes out without it.
                        if (!otherItems.get(i).getAlias().contains("Gross") && !otherItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                            // Only earning-section employer rows are sent in this pass; employer
                            // deductions wait for the third pass.
                            if (otherItems.get(i).getSection().equalsIgnoreCase("earning")) {
                                othersObj = new JSONObject();
                                othersObj.put("description", otherItems.get(i).getName());
                                othersObj.put("direction", labelToDirection(otherItems.get(i).getDesc2()));
                                othersObj.put("wage_type", labelToWageType(otherItems.get(i).getDesc()));
                                othersObj.put("is_rate", otherItems.get(i).getDesc1());
                                othersObj.put("amount", parseAmount(String.valueOf(otherItems.get(i).getAmt())));
                                // Rate rows, whose datedesc holds the payout period instead of
                                // flatamount, also send rate_payout and duration, and their
                                // description is cut at the first newline, dropping the
                                // amount-times-duration line appended to the name when the row was
                                // built.
                                if (!otherItems.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                    othersObj.put("rate_payout", otherItems.get(i).getDatedesc());
                                    othersObj.put("duration", otherItems.get(i).getDetail());
                                    othersObj.put("description", otherItems.get(i).getName().split("\\\n")[0]);
                                    // A duration that parses to zero sends amount "0" instead of
                                    // dividing. Dividing by zero would give Infinity, which
                                    // JSONObject.put rejects with a JSONException. Otherwise
                                    // amount = shown total / duration, for example 300 / 3 gives
                                    // 100 (a new row stores the total, a loaded row the rate).
                                    if (parseAmount(otherItems.get(i).getDetail()) == 0) {
                                        othersObj.put("amount", "0");
                                    } else {
                                        // Employer rows carry no sign, so the whole descright
                                        // minus the currency code is parsed as the total.
                                        othersObj.put("amount", parseAmount(otherItems.get(i).getDescright().replace(currencyCode, "").trim()) / parseAmount(otherItems.get(i).getDetail()));
                                    }
                                }
                                earnings.put(othersObj);
                            }
                        } else {
                            // grossOthersAmt takes the amount of the last otherItems row with a
                            // summary alias; when there is no such row it stays 0 and other is
                            // sent as 0.
                            grossOthersAmt = parseAmount(String.valueOf(otherItems.get(i).getAmt()));
                        }
                    }
                }
                if (earningItems != null) {
                    for (int i = 0; i < earningItems.size(); i++) {
                        // Employee earnings get the same mapping. Their summary rows are skipped
                        // as components but feed the earning total in the else branch.
                        if (!earningItems.get(i).getAlias().contains("Gross") && !earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                            othersObj = new JSONObject();
                            othersObj.put("description", earningItems.get(i).getName());
                            othersObj.put("direction", labelToDirection(earningItems.get(i).getDesc2()));
                            othersObj.put("wage_type", labelToWageType(earningItems.get(i).getDesc()));
                            othersObj.put("is_rate", earningItems.get(i).getDesc1());
                            othersObj.put("amount", parseAmount(String.valueOf(earningItems.get(i).getAmt())));
                            // Employee earning rows divide the shown total by duration too.
                            if (!earningItems.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                othersObj.put("rate_payout", earningItems.get(i).getDatedesc());
                                othersObj.put("duration", earningItems.get(i).getDetail());
                                othersObj.put("description", earningItems.get(i).getName().split("\\\n")[0]);
                                if (parseAmount(earningItems.get(i).getDetail()) == 0) {
                                    othersObj.put("amount", "0");
                                } else {
                                    // The total is the text after the first "+", with the currency
                                    // code removed; for a row showing plus 200.00 with duration
                                    // 4.0, amount becomes 50.0.
                                    othersObj.put("amount", parseAmount(earningItems.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim()) / parseAmount(earningItems.get(i).getDetail()));
                                }
                            }
                            earnings.put(othersObj);
                        } else {
                            // Only a summary row whose descright contains "+" sets
                            // grossEarningsAmt; Gross Earnings rows are built with that prefix,
                            // while NET PAY rows get no sign prefix.
                            if (earningItems.get(i).getDescright().contains("+")) {
                                grossEarningsAmt = parseAmount(String.valueOf(earningItems.get(i).getAmt()));
                            }
                        }
                    }
                }
                if (otherItems != null) {
                    //employer deductibles go with the deductibles
                    for (int i = 0; i < otherItems.size(); i++) {
                        // Third pass: employer rows of the deductible section go into the
                        // deductibles array, mapped the same way as in the first pass.
                        if (!otherItems.get(i).getAlias().contains("Gross") && !otherItems.get(i).getAlias().equalsIgnoreCase("NET PAY")
                                && otherItems.get(i).getSection().equalsIgnoreCase("deductible")) {
                            othersObj = new JSONObject();
                            othersObj.put("description", otherItems.get(i).getName());
                            othersObj.put("direction", labelToDirection(otherItems.get(i).getDesc2()));
                            othersObj.put("wage_type", labelToWageType(otherItems.get(i).getDesc()));
                            othersObj.put("is_rate", otherItems.get(i).getDesc1());
                            othersObj.put("amount", parseAmount(String.valueOf(otherItems.get(i).getAmt())));
                            if (!otherItems.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                othersObj.put("rate_payout", otherItems.get(i).getDatedesc());
                                othersObj.put("duration", otherItems.get(i).getDetail());
                                othersObj.put("description", otherItems.get(i).getName().split("\\\n")[0]);
                                if (parseAmount(otherItems.get(i).getDetail()) == 0) {
                                    othersObj.put("amount", "0");
                                } else {
                                    othersObj.put("amount", parseAmount(otherItems.get(i).getDescright().replace(currencyCode, "").trim()) / parseAmount(otherItems.get(i).getDetail()));
                                }
                            }
                            deductibles.put(othersObj);
                        }
                    }
                }
                if (deductibleItems != null) {
                    for (int i = 0; i < deductibleItems.size(); i++) {
                        // Fourth pass: employee deductions, whose totals are read back by
                        // splitting descright on "-".
                        if (!deductibleItems.get(i).getAlias().contains("Gross") && !deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                            othersObj = new JSONObject();
                            othersObj.put("description", deductibleItems.get(i).getName());
                            othersObj.put("direction", labelToDirection(deductibleItems.get(i).getDesc2()));
                            othersObj.put("wage_type", labelToWageType(deductibleItems.get(i).getDesc()));
                            othersObj.put("is_rate", deductibleItems.get(i).getDesc1());
                            othersObj.put("amount", parseAmount(String.valueOf(deductibleItems.get(i).getAmt())));
                            if (!deductibleItems.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                othersObj.put("rate_payout", deductibleItems.get(i).getDatedesc());
                                othersObj.put("duration", deductibleItems.get(i).getDetail());
                                othersObj.put("description", deductibleItems.get(i).getName().split("\\\n")[0]);
                                if (parseAmount(deductibleItems.get(i).getDetail()) == 0) {
                                    othersObj.put("amount", "0");
                                } else {
                                    othersObj.put("amount", parseAmount(deductibleItems.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim()) / parseAmount(deductibleItems.get(i).getDetail()));
                                }
                            }
                            deductibles.put(othersObj);
                        } else {
                            // The Gross Deductions row is built with a leading "-", which is what
                            // selects it here; NET PAY rows get no sign prefix.
                            if (deductibleItems.get(i).getDescright().contains("-")) {
                                grossDeductionsAmt = parseAmount(String.valueOf(deductibleItems.get(i).getAmt()));
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // This local JSONObject shadows the payComponent field for the rest of this branch; it
            // wraps the two arrays under the keys earning and deductible.
            JSONObject payComponent = new JSONObject();

            try {
                payComponent.put("earning", earnings);
                payComponent.put("deductible", deductibles);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Net pay sent to the server is basic pay rounded to two decimals, plus gross employee
            // earnings, minus gross employee deductions; employer rows do not enter it. Basic pay
            // 1000, earnings 200 and deductions 50 give 1150.
            nettPayAmt = Double.valueOf(parseAmount(AppUtils.formatDecimal(parseAmount(basicPayInput.getText().toString()), 2)));
            nettPayAmt += grossEarningsAmt;
            nettPayAmt -= grossDeductionsAmt;

            request = new SavePayslipCallback();
            request.setUrl(getApiConfig().getPayslipSaveUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            // The dates go out as stored: the server's strings after loading, or the picker's
            // yyyy-MM-dd text with its trailing space once a date has been picked.
            request.addParam("start_date", startDate);
            request.addParam("end_date", endDate);
            request.addParam("employee_id", employeeId);
            request.addParam("country_currency_code", currencyResult.getCode());
            // basic_pay is the parsed field value, without the two-decimal rounding applied when
            // computing the net pay above.
            request.addParam("basic_pay", parseAmount(basicPayInput.getText().toString()));
            request.addParam("earning", grossEarningsAmt);
            request.addParam("deductible", grossDeductionsAmt);
            request.addParam("other", grossOthersAmt);
            request.addParam("net_pay", nettPayAmt);
            // credit_pay repeats the wallet amount that is also inside collection_info.
            request.addParam("credit_pay", parseAmount(walletInput.getText().toString()));
            request.addParam("memo", memoInput.getText().toString());
            request.addParam("note", remarksInput.getText().toString());
            // Android's JSONObject escapes "/" as "\/". In pay_component only those are turned
            // back into "/", so other escapes stay. collection_info has every backslash removed.
            request.addParam("pay_component", payComponent.toString().replace("\\/", "/"));
            request.addParam("collection_info", arr.toString().replaceAll("\\\\", ""));
            request.addParam("payslip_id", payslipId);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }

    /**
     * Reads the wallet top-up limit. A status code of 9150 takes the max value from the nested
     * info; another code, or any exception while parsing, including a non-numeric status code,
     * sets the limit to 0. A failed checkResponse leaves the previous value, which starts at 0.
     * With a limit of 0, the split watchers call updateWalletAndCash for any positive wallet
     * amount.
     */
    private class TopUpChannelCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse res) {
            if (!AppUtils.checkResponse(res, getActivity(), PayslipEditFragment.this)) {
                ld.hideLoading();
                return;
            }
            try {
                Gson gson = new GsonBuilder().create();
                topUpChannel = gson.fromJson(res.body, TopUpChannel.class);
                if (Integer.parseInt(topUpChannel.getStatusCode()) == 9150) {
                    topUpMaxValue = parseAmount(topUpChannel.getResult().getInfo().getMaxValue());
                } else {
                    topUpMaxValue = parseAmount("0");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                topUpMaxValue = parseAmount("0");
            }
            ld.hideLoading();
        }
    }

    /**
     * Reads the total service fee that updateWalletAndCash subtracts, times ten, from the top-up
     * limit. A status code of 9100 sets serviceFee; otherwise, or when the response check fails, a
     * dialog shows the error text and serviceFee keeps its previous value, 0 at first.
     */
    private class FeePayslipCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse res) {
            String errorMsg = null;

            try {
                // The error text is taken from the raw response before any check, so the catch can
                // show it whichever step failed; it can still be null.
                errorMsg = AppUtils.getErrorMessage(getActivity(), res);
                if (!AppUtils.checkResponse(res, getActivity(), PayslipEditFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                FeePaySlip fee = gson.fromJson(res.body, FeePaySlip.class);
                if (fee.getStatusCode() == 9100) {
                    serviceFee = fee.getResult().getSalarySend().getTotalServiceFee();
                } else {
                    throw new Exception(errorMsg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), errorMsg);
            }
            ld.hideLoading();
        }
    }

    /**
     * Fills the form from the payslip detail. The body is first read as a PaySlip with pay
     * components; any exception on that path, including a status code other than 14052, sends the
     * same body through a second parse as Payslip_NoPayComponent, and the error is shown only when
     * that also fails. Fields already set by the first attempt are not cleared before the second.
     */
    private class LoadPayslipCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse res) {
            // The loading indicator is hidden before parsing, so it is gone on every return path
            // of this callback.
            ld.hideLoading();
            String errorMsg = null;
            Gson gson = new GsonBuilder().create();
            try {
                errorMsg = AppUtils.getErrorMessage(getActivity(), res);
                if (!AppUtils.checkResponse(res, getActivity(), PayslipEditFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                // Status 14052 is the value this code accepts as a loaded payslip; a null result
                // returns without touching the form.
                paySlip = gson.fromJson(res.body, PaySlip.class);
                if (paySlip.getStatusCode() == 14052) {
                    if (paySlip.getResult() == null) {
                        return;
                    } else {
                        // employeeId is set here or in the fallback and nowhere else; the save
                        // sends it back.
                        employeeId = paySlip.getResult().getEmployeeId();
                    }
                    // Dates are parsed with four pattern pairs in turn: full timestamp for both,
                    // timestamp start with plain-date end, plain-date start with timestamp end,
                    // and plain dates for both. The last pair is not guarded, so if it throws, the
                    // exception reaches the outer catch and the fallback parse runs.
                    try {
                        fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(),
                                "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(),
                                "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        try {
                            fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(),
                                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(),
                                    "yyyy-MM-dd", "dd MMM yyyy"));
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                            try {
                                fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(),
                                        "yyyy-MM-dd", "dd MMM yyyy"));
                                toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(),
                                        "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(),
                                        "yyyy-MM-dd", "dd MMM yyyy"));
                                toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(),
                                        "yyyy-MM-dd", "dd MMM yyyy"));
                            }
                        }
                    }
                    // The raw server strings are kept for the save, untrimmed and unconverted;
                    // only the displayed text is reformatted.
                    startDate = paySlip.getResult().getStartDate();
                    endDate = paySlip.getResult().getEndDate();
                    // Basic pay is filled before the watchers are attached, so this setText does
                    // not trigger the basic-pay rebuild.
                    basicPayInput.setText(AppUtils.formatDecimal(parseAmount(paySlip.getResult().getBasicPay()), 2));
                    // Entries whose payment mode contains CA6 go to cash and the rest to the
                    // wallet, and each amount is added to netPay. Cash 200 and wallet 800 start
                    // netPay at 1000 on a fresh fragment.
                    for (int i = 0; i < paySlip.getResult().getCollectionInfo().size(); i++) {
                        if (paySlip.getResult().getCollectionInfo().get(i).getPaymentMode().contains("CA6")) {
                            cashInput.setText(AppUtils.formatDecimal(parseAmount(paySlip.getResult().getCollectionInfo().get(i).getAmount()), 2));
                            netPay = netPay + parseAmount(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                        } else {
                            walletInput.setText(AppUtils.formatDecimal(parseAmount(paySlip.getResult().getCollectionInfo().get(i).getAmount()), 2));
                            netPay = netPay + parseAmount(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                        }
                    }
                    // A field with no matching entry is set to 0.00 so the watchers and the save
                    // meet a number rather than empty text.
                    if (cashInput.getText().length() == 0) {
                        cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                    }
                    if (walletInput.getText().length() == 0) {
                        walletInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                    }

                    // Attached only now, after the watched fields are filled, so loading fires
                    // none of the three watchers.
                    attachWalletWatchers();

                    if (paySlip != null) {
                        // Fresh lists replace what the fields held, so rows are built from this
                        // response alone.
                        earningItems = new ArrayList<>();
                        deductibleItems = new ArrayList<>();
                        otherItems = new ArrayList<>();

                        //1. employee earnings
                        double grossEarningAmount = 0.0;
                        if (paySlip.getResult().getPayComponent().getEarning() != null && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getEarning()))) {
                            for (Earning earning : paySlip.getResult().getPayComponent().getEarning()) {
                                SalaryService service = new SalaryService();
                                Object direction = earning.getDirection();
                                // This pass keeps rows whose direction text contains employee;
                                // employer rows are built in a later pass into otherItems.
                                if (String.valueOf(direction).contains("employee")) {
                                    String descRight;
                                    double amt;
                                    String desc = String.valueOf(earning.getDescription());
                                    String isRate = String.valueOf(earning.getIsRate());
                                    String direct = directionToLabel(String.valueOf(earning.getDirection()));
                                    String wageType = wageTypeToLabel(String.valueOf(earning.getWageType()));
                                    String amount;

                                    service.setName(desc);
                                    service.setAlias(desc);
                                    service.setDesc2(direct);
                                    service.setDesc(wageType);
                                    service.setDesc1(isRate);
                                    service.setSection("earning");

                                    // An amount that is null or a JSON boolean counts as 0; any
                                    // other value is parsed from its text.
                                    if (earning.getAmount() == null || (earning.getAmount().toString().equals("false") || earning.getAmount().toString().equals("true"))) {
                                        amt = 0.0;
                                    } else {
                                        amt = parseAmount(String.valueOf(earning.getAmount()));
                                    }
                                    amount = AppUtils.formatDecimal(amt, 2);
                                    // The shown total is "+", the formatted amount, a space and
                                    // the currency code. amt is stored on the row before any
                                    // duration multiplies it, so a loaded rate row keeps its rate
                                    // in amt while descright shows the total.
                                    descRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                    descRight = "+" + descRight;
                                    service.setDescright(descRight);
                                    service.setAmt(amt);

                                    // A non-empty rate payout makes a rate row. With no duration
                                    // the name gets a second line showing times 1 and detail is 1.
                                    // With a duration above zero the shown total becomes rate
                                    // times duration: rate 50 and duration 4 show 200 and add 200
                                    // to the gross. A zero duration shows times 1 with detail 0.0,
                                    // and a negative one leaves the name unchanged.
                                    if (earning.getRatePayout() != null) { //rate earnings
                                        if (String.valueOf(earning.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(earning.getRatePayout());
                                            if (earning.getDuration() == null) {
                                                service.setName(desc + "\n" + amount + " x 1 " + ratePayout);
                                                service.setDetail("1");
                                            } else {
                                                double dur = parseAmount(String.valueOf(earning.getDuration()));
                                                if (dur > 0) {
                                                    service.setName(desc + "\n" + amount + " x " + String.valueOf(dur) + " " + ratePayout);
                                                    amt = amt * dur;
                                                    descRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                                    descRight = "+" + descRight;
                                                    service.setDescright(descRight);
                                                } else if (dur == 0) {
                                                    service.setName(desc + "\n" + amount + " x 1 " + ratePayout);
                                                }
                                                service.setDetail(String.valueOf(dur));
                                            }
                                            // datedesc carries the payout period for rate rows and
                                            // the literal flatamount for flat ones; the save and
                                            // the edit dialog use it to tell the two apart.
                                            service.setDatedesc(ratePayout);
                                            isRateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            isRateMode = false;
                                        }
                                    } else { //flat amount earnings
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        isRateMode = false;
                                    }
                                    // The gross sum uses amt after the duration multiplication, so
                                    // it matches the totals shown on the rows.
                                    grossEarningAmount += amt;
                                    earningItems.add(service);
                                }
                            }
                        }
                        //earning amount summary
                        SalaryService earningsSummary = new SalaryService();
                        try {
                            if (earningItems.size() > 0) {
                                earningsSummary.setName(getString(R.string.gross_earnings));
                                earningsSummary.setAlias("Gross Earnings");
                                String descRight = AppUtils.formatCurrency(currencyResult, grossEarningAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                descRight = "+" + descRight;
                                earningsSummary.setDescright(descRight);
                                earningsSummary.setAmt(grossEarningAmount);
                                earningItems.add(earningsSummary);
                                earningsContainer.setVisibility(View.VISIBLE);
                                grossEarnings = grossEarningAmount;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        //2. employee deductibles
                        double grossDeductionAmount = 0.0;
                        // Employee deductions are built the same way as earnings, with a "-"
                        // prefix and their own gross total in grossDeductions.
                        if (paySlip.getResult().getPayComponent().getDeductible() != null && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getDeductible()))) {
                            for (Deductible deductible : paySlip.getResult().getPayComponent().getDeductible()) {
                                SalaryService service = new SalaryService();
                                Object direction = deductible.getDirection();
                                if (String.valueOf(direction).contains("employee")) {
                                    String descRight;
                                    double amt;
                                    String desc = String.valueOf(deductible.getDescription());
                                    String isRate = String.valueOf(deductible.getIsRate());
                                    String direct = directionToLabel(String.valueOf(deductible.getDirection()));
                                    String wageType = wageTypeToLabel(String.valueOf(deductible.getWageType()));
                                    String amount;

                                    service.setName(desc);
                                    service.setAlias(desc);
                                    service.setDesc2(direct);
                                    service.setDesc(wageType);
                                    service.setDesc1(isRate);
                                    service.setSection("deductible");

                                    if (deductible.getAmount() == null || (deductible.getAmount().toString().equals("false") || deductible.getAmount().toString().equals("true"))) {
                                        amt = 0.0;
                                    } else {
                                        amt = parseAmount(String.valueOf(deductible.getAmount()));
                                    }
                                    amount = AppUtils.formatDecimal(amt, 2);
                                    descRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                    descRight = "-" + descRight;
                                    service.setDescright(descRight);
                                    service.setAmt(amt);

                                    if (deductible.getRatePayout() != null) {
                                        if (String.valueOf(deductible.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(deductible.getRatePayout());
                                            if (deductible.getDuration() == null) {
                                                service.setName(desc + "\n" + amount + " x 1 " + ratePayout);
                                                service.setDetail("1");
                                            } else {
                                                double dur = parseAmount(String.valueOf(deductible.getDuration()));
                                                if (dur > 0) {
                                                    service.setName(desc + "\n" + amount + " x " + String.valueOf(dur) + " " + ratePayout);
                                                    amt = amt * dur;
                                                    descRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                                    descRight = "-" + descRight;
                                                    service.setDescright(descRight);
                                                } else if (dur == 0) {
                                                    service.setName(desc + "\n" + amount + " x 1 " + ratePayout);
                                                }
                                                service.setDetail(String.valueOf(dur));
                                            }
                                            service.setDatedesc(ratePayout);
                                            isRateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            isRateMode = false;
                                        }
                                    } else { //flat amount deductibles
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        isRateMode = false;
                                    }

                                    grossDeductionAmount += amt;
                                    deductibleItems.add(service);
                                }
                            }
                        }

                        //deductible amount summary
                        try {
                            if (deductibleItems.size() > 0) {
                                SalaryService deductiblesSummary = new SalaryService();
                                deductiblesSummary.setName(getString(R.string.gross_deductions));
                                deductiblesSummary.setAlias("Gross Deductions");
                                String descRight = AppUtils.formatCurrency(currencyResult, grossDeductionAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                descRight = "-" + descRight;
                                deductiblesSummary.setDescright(descRight);
                                deductiblesSummary.setAmt(grossDeductionAmount);
                                deductibleItems.add(deductiblesSummary);
                                deductiblesContainer.setVisibility(View.VISIBLE);
                                grossDeductions = grossDeductionAmount;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        //overall summary
                        try {
                            // The NET PAY row goes to the earnings list when there are earnings
                            // but no deductions, to the deductions list whenever deductions exist,
                            // and to the earnings list when both are empty. Its amount is netPay
                            // from the collection info, not recomputed from the rows;
                            // maxWalletAmount is that value rounded to two decimals.
                            if (earningItems.size() > 0 && deductibleItems.size() == 0) {
                                SalaryService nettPaySummary = new SalaryService();
                                nettPaySummary.setName(getString(R.string.nett_pay));
                                nettPaySummary.setAlias("NET PAY");
                                String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                nettPaySummary.setDescright(descRight);
                                nettPaySummary.setAmt(netPay);
                                earningItems.add(nettPaySummary);
                                maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                            } else if (deductibleItems.size() > 0) {
                                SalaryService nettPaySummary = new SalaryService();
                                nettPaySummary.setName(getString(R.string.nett_pay));
                                nettPaySummary.setAlias("NET PAY");
                                String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                nettPaySummary.setDescright(descRight);
                                nettPaySummary.setAmt(netPay);
                                deductibleItems.add(nettPaySummary);
                                maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                            } else {
                                SalaryService nettPaySummary = new SalaryService();
                                nettPaySummary.setName(getString(R.string.nett_pay));
                                nettPaySummary.setAlias("NET PAY");
                                String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                nettPaySummary.setDescright(descRight);
                                nettPaySummary.setAmt(netPay);
                                earningItems.add(nettPaySummary);
                                maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Adapters are built after the summaries so the lists include them, and
                        // click listeners are bound on each new adapter.
                        earningsAdapter = new SalaryListAdapter(getActivity(), earningItems, null, 2);
                        lv.setAdapter(earningsAdapter);
                        bindEarningListeners();
                        deductiblesAdapter = new SalaryListAdapter(getActivity(), deductibleItems, null, 2);
                        lv2.setAdapter(deductiblesAdapter);
                        bindDeductibleListeners();

                        //3. employer earnings and deductibles go to others
                        if (paySlip.getResult().getPayComponent().getEarning() != null && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getEarning()))) {
                            // Third pass: rows whose direction contains employer go to otherItems
                            // for both sections. Their descright has no sign and shows rate times
                            // duration for rate rows, but amt keeps the unmultiplied amount, and
                            // nothing is added to netPay or to a gross total.
                            for (Earning earning : paySlip.getResult().getPayComponent().getEarning()) {
                                SalaryService service = new SalaryService();
                                Object direction = earning.getDirection();
                                if (String.valueOf(direction).contains("employer")) {
                                    String desc1 = String.valueOf(earning.getDescription());
                                    String isRate1 = String.valueOf(earning.getIsRate());
                                    String direct = directionToLabel(String.valueOf(earning.getDirection()));
                                    String wageType1 = wageTypeToLabel(String.valueOf(earning.getWageType()));
                                    double amt1;
                                    String amount1;
                                    String descRight1;
                                    service.setName(desc1);
                                    service.setAlias(desc1);
                                    service.setDesc2(direct);
                                    service.setDesc(wageType1);
                                    service.setDesc1(isRate1);
                                    service.setSection("earning");

                                    if (earning.getAmount() == null || (earning.getAmount().toString().equals("false") || earning.getAmount().toString().equals("true"))) {
                                        amt1 = 0.0;
                                    } else {
                                        amt1 = parseAmount(String.valueOf(earning.getAmount()));
                                    }
                                    amount1 = AppUtils.formatDecimal(amt1, 2);
                                    descRight1 = AppUtils.formatCurrency(currencyResult, amt1, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                    service.setDescright(descRight1);
                                    service.setAmt(amt1);

                                    if (earning.getRatePayout() != null) { //rate earnings
                                        if (String.valueOf(earning.getRatePayout()).length() > 0) {
                                            String ratePayout1 = String.valueOf(earning.getRatePayout());
                                            if (earning.getDuration() == null) {
                                                service.setName(desc1 + "\n" + amount1 + " x 1 " + ratePayout1);
                                                service.setDetail("1");
                                            } else {
                                                double dur = parseAmount(String.valueOf(earning.getDuration()));
                                                if (dur > 0) {
                                                    service.setName(desc1 + "\n" + amount1 + " x " + String.valueOf(dur) + " " + ratePayout1);
                                                    descRight1 = AppUtils.formatCurrency(currencyResult, amt1 * dur, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                                    service.setDescright(descRight1);
                                                } else if (dur == 0) {
                                                    service.setName(desc1 + "\n" + amount1 + " x 1 " + ratePayout1);
                                                }
                                                service.setDetail(String.valueOf(dur));
                                            }
                                            service.setDatedesc(ratePayout1);
                                            isRateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            isRateMode = false;
                                        }
                                    } else { //flat amount earnings
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        isRateMode = false;
                                    }
                                    otherItems.add(service);
                                }
                            }
                        }
                        if (paySlip.getResult().getPayComponent().getDeductible() != null && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getDeductible()))) {
                            for (Deductible deductible : paySlip.getResult().getPayComponent().getDeductible()) {
                                SalaryService service = new SalaryService();
                                Object direction1 = deductible.getDirection();
                                if (String.valueOf(direction1).contains("employer")) {
                                    String desc1 = String.valueOf(deductible.getDescription());
                                    String isRate1 = String.valueOf(deductible.getIsRate());
                                    String direct = directionToLabel(String.valueOf(deductible.getDirection()));
                                    String wageType1 = wageTypeToLabel(String.valueOf(deductible.getWageType()));
                                    double amt1;
                                    String amount1;
                                    String descRight1;

                                    service.setName(desc1);
                                    service.setAlias(desc1);
                                    service.setDesc2(direct);
                                    service.setDesc(wageType1);
                                    service.setDesc1(isRate1);
                                    service.setSection("deductible");

                                    if (deductible.getAmount() == null || (deductible.getAmount().toString().equals("false") || deductible.getAmount().toString().equals("true"))) {
                                        amt1 = 0.0;
                                    } else {
                                        amt1 = parseAmount(String.valueOf(deductible.getAmount()));
                                    }
                                    amount1 = AppUtils.formatDecimal(amt1, 2);
                                    descRight1 = AppUtils.formatCurrency(currencyResult, amt1, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                    service.setDescright(descRight1);
                                    service.setAmt(amt1);

                                    if (deductible.getRatePayout() != null) { //rate deductibles
                                        if (String.valueOf(deductible.getRatePayout()).length() > 0) {
                                            String ratePayout1 = String.valueOf(deductible.getRatePayout());
                                            if (deductible.getDuration() == null) {
                                                service.setName(desc1 + "\n" + amount1 + " x 1 " + ratePayout1);
                                                service.setDetail("1");
                                            } else {
                                                double dur = parseAmount(String.valueOf(deductible.getDuration()));
                                                if (dur > 0) {
                                                    service.setName(desc1 + "\n" + amount1 + " x " + String.valueOf(dur) + " " + ratePayout1);
                                                    descRight1 = AppUtils.formatCurrency(currencyResult, amt1 * dur, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                                    service.setDescright(descRight1);
                                                } else if (dur == 0) {
                                                    service.setName(desc1 + "\n" + amount1 + " x 1 " + ratePayout1);
                                                }
                                                service.setDetail(String.valueOf(dur));
                                            }
                                            service.setDatedesc(ratePayout1);
                                            isRateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            isRateMode = false;
                                        }
                                    } else { //flat amount deductibles
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        isRateMode = false;
                                    }
                                    otherItems.add(service);
                                }
                            }
                        }
                        // The others container is shown when employer rows exist; this callback
                        // does not hide it otherwise.
                        if (otherItems.size() > 0) {
                            othersContainer.setVisibility(View.VISIBLE);
                        }
                        othersAdapter = new SalaryListAdapter(getActivity(), otherItems, null, 2);
                        lv3.setAdapter(othersAdapter);
                        bindOtherListeners();

                        //fill memo/remarks
                        if (!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getMemo()))) {
                            memoInput.setText(String.valueOf(paySlip.getResult().getMemo()));
                        } else {
                            memoInput.setText("");
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getNote()))) {
                            remarksInput.setText(String.valueOf(paySlip.getResult().getNote()));
                        } else {
                            remarksInput.setText("");
                        }
                    }

                } else {
                    throw new Exception(errorMsg);
                }
            } catch (Exception ex) {
                // Fallback for a body that fits Payslip_NoPayComponent: the form gets dates, basic
                // pay, the cash/wallet split and the free text, and the only row added is a NET
                // PAY row equal to the basic pay.
                ex.printStackTrace();
                //retry as a payslip without pay components
                try {
                    noComponentPaySlip = gson.fromJson(res.body, Payslip_NoPayComponent.class);
                    if (noComponentPaySlip.getStatusCode() == 14052) {
                        if (noComponentPaySlip.getResult() == null) {
                            return;
                        } else {
                            employeeId = noComponentPaySlip.getResult().getEmployeeId();
                        }
                        // The same four date-pattern attempts as in the main path; the last is
                        // unguarded, so its exception ends in the error dialog.
                        try {
                            fromDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getStartDate().trim(),
                                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            toDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getEndDate().trim(),
                                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        } catch (Exception ex0) {
                            ex0.printStackTrace();
                            try {
                                fromDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getStartDate().trim(),
                                        "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                toDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getEndDate().trim(),
                                        "yyyy-MM-dd", "dd MMM yyyy"));
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                                try {
                                    fromDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getStartDate().trim(),
                                            "yyyy-MM-dd", "dd MMM yyyy"));
                                    toDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getEndDate().trim(),
                                            "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                    fromDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getStartDate().trim(),
                                            "yyyy-MM-dd", "dd MMM yyyy"));
                                    toDateInput.setText(AppHelper.parseJodaDate(noComponentPaySlip.getResult().getEndDate().trim(),
                                            "yyyy-MM-dd", "dd MMM yyyy"));
                                }
                            }
                        }
                        startDate = noComponentPaySlip.getResult().getStartDate();
                        endDate = noComponentPaySlip.getResult().getEndDate();
                        basicPayInput.setText(AppUtils.formatDecimal(parseAmount(noComponentPaySlip.getResult().getBasicPay()), 2));
                        //the net pay row starts from the basic pay
                        SalaryService nettPayService = new SalaryService();
                        nettPayService.setName(getString(R.string.nett_pay));
                        nettPayService.setAlias("NET PAY");
                        String descRight = AppUtils.formatCurrency(currencyResult, parseAmount(basicPayInput.getText().toString()), 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                        nettPayService.setDescright(descRight);
                        nettPayService.setAmt(parseAmount(basicPayInput.getText().toString()));
                        earningItems.add(nettPayService);
                        // maxWalletAmount follows basic pay here, while netPay below is summed
                        // from the collection info, so the two differ when the stored split does
                        // not add up to the basic pay.
                        maxWalletAmount = parseAmount(AppUtils.formatDecimal(parseAmount(basicPayInput.getText().toString()), 2));
                        // This adapter is not stored in earningsAdapter and gets no click
                        // listeners, so the row cannot be tapped until applyPayslipEntry rebuilds
                        // the lists, for example after a basic-pay change.
                        SalaryListAdapter adap = new SalaryListAdapter(getActivity(), earningItems, null, 2);
                        lv.setAdapter(adap);
                        for (int i = 0; i < noComponentPaySlip.getResult().getCollectionInfo().size(); i++) {
                            if (noComponentPaySlip.getResult().getCollectionInfo().get(i).getPaymentMode().contains("CA6")) {
                                cashInput.setText(AppUtils.formatDecimal(parseAmount(noComponentPaySlip.getResult().getCollectionInfo().get(i).getAmount()), 2));
                                netPay = netPay + parseAmount(noComponentPaySlip.getResult().getCollectionInfo().get(i).getAmount());
                            } else {
                                walletInput.setText(AppUtils.formatDecimal(parseAmount(noComponentPaySlip.getResult().getCollectionInfo().get(i).getAmount()), 2));
                                netPay = netPay + parseAmount(noComponentPaySlip.getResult().getCollectionInfo().get(i).getAmount());
                            }
                        }
                        if (cashInput.getText().length() == 0) {
                            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                        }
                        if (walletInput.getText().length() == 0) {
                            walletInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                        }
                        //fill memo/remarks
                        if (!AppHelper.isEmptyString(String.valueOf(noComponentPaySlip.getResult().getMemo()))) {
                            memoInput.setText(String.valueOf(noComponentPaySlip.getResult().getMemo()));
                        } else {
                            memoInput.setText("");
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(noComponentPaySlip.getResult().getNote()))) {
                            remarksInput.setText(String.valueOf(noComponentPaySlip.getResult().getNote()));
                        } else {
                            remarksInput.setText("");
                        }
                        // As in the main path, the watchers are attached after the watched fields
                        // are filled.
                        attachWalletWatchers();
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    AppHelper.showMessageDialog(getActivity(), errorMsg);
                }
            }
        }
    }

    /**
     * Stores the salary attributes. When the check fails or parsing throws, attributes stays as it
     * was, and while it is null populateEntryOptions throws at the period step into its own catch,
     * leaving the period dropdown without an adapter.
     */
    private class AttributesCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse res) {
            ld.hideLoading();
            try {
                if (!AppUtils.checkResponse(res, getActivity(), PayslipEditFragment.this)) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                attributes = gson.fromJson(res.body, Attributes.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores the pay-component catalogue read by populateEntryOptions; a failed check is thrown
     * into the catch and only printed, leaving payComponent unchanged.
     */
    private class PayComponentCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse res) {
            ld.hideLoading();
            try {
                if (!AppUtils.checkResponse(res, getActivity(), PayslipEditFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                payComponent = gson.fromJson(res.body, PayComponent.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Status 14054 or 14056 counts as saved: the server message is shown, the result goes to the
     * list fragment with payslipPosition or, failing that, to the other caller with source type 2,
     * and the activity's back action leaves this screen. Any other outcome retries the same body
     * as Payslip_NoPayComponent under the same rules and shows the error text if that fails too.
     */
    private class SavePayslipCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse res) {
            ld.hideLoading();
            Gson gson = new GsonBuilder().create();
            String errorMsg = null;
            try {
                errorMsg = AppUtils.getErrorMessage(getActivity(), res);
                if (!AppUtils.checkResponse(res, getActivity(), PayslipEditFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                paySlip = gson.fromJson(res.body, PaySlip.class);
                if (paySlip.getStatusCode() == 14054 ||
                        paySlip.getStatusCode() == 14056) {
                    AppHelper.showMessageDialog(getActivity(), paySlip.getMessage());
                    if (payslipListFragment != null) {
                        payslipListFragment.setPayslipIndex(payslipPosition);
                        payslipListFragment.setPaySlip(paySlip);
                    } else if (payslipCallback != null) {
                        payslipCallback.setPaySlip(paySlip);
                        payslipCallback.setSourceType(2);
                    }
                    getActivity().onBackPressed();
                } else {
                    throw new Exception(errorMsg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                //retry as a payslip without pay components
                try {
                    noComponentPaySlip = gson.fromJson(res.body, Payslip_NoPayComponent.class);
                    if (noComponentPaySlip.getStatusCode() == 14054 ||
                            noComponentPaySlip.getStatusCode() == 14056) {
                        AppHelper.showMessageDialog(getActivity(), noComponentPaySlip.getMessage());
                        if (payslipListFragment != null) {
                            payslipListFragment.setPayslipIndex(payslipPosition);
                            payslipListFragment.setNoPayPayslip(noComponentPaySlip);
                        } else if (payslipCallback != null) {
                            payslipCallback.setNoPayComponentSlip(noComponentPaySlip);
                            payslipCallback.setSourceType(2);
                        }
                        getActivity().onBackPressed();
                    } else {
                        throw new Exception(errorMsg);
                    }
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    AppHelper.showMessageDialog(getActivity(), errorMsg);
                }
            }
        }
    }

    /**
     * Builds and shows a new dialog on each call and rebinds the fragment's dialog-widget fields
     * to its views. dummyFocusView is replaced by the dialog's dummy layout too, so from then on
     * the date fields' focus handlers send focus to that view.
     */
    private void showEntryDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.advanced_option));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.salary_advance_popup, true);

        entryDialog = builder.build();
        View v = entryDialog.getCustomView();
        final RadioButton earning = (RadioButton) v.findViewById(R.id.RbEarning);
        final RadioButton deductible = (RadioButton) v.findViewById(R.id.RbDeductible);
        CoordinatorLayout CL = (CoordinatorLayout) v.findViewById(R.id.CL);
        LinearLayout LLRoot = (LinearLayout) v.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) v.findViewById(R.id.LLDummyFocusView);
        Button btnAdd = (Button) v.findViewById(R.id.btnAdd);
        Button btnClose = (Button) v.findViewById(R.id.btnClose);
        componentNameInput = (AutoCompleteTextView) v.findViewById(R.id.actComponentName);
        directionInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actCreditDebitTo);
        wageTypeInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actWageType);
        amountTypeInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actAmountComputationType);
        periodInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actPeriod);
        amountInput = (ClearableEditText) v.findViewById(R.id.etAmount);
        payPeriodAmountInput = (ClearableEditText) v.findViewById(R.id.etPayPeriod);
        durationInput = (ClearableEditText) v.findViewById(R.id.etDuration);
        periodContainer = (LinearLayout) v.findViewById(R.id.llPeriod);
        amountContainer = (LinearLayout) v.findViewById(R.id.llAmount);
        payPeriodContainer = (LinearLayout) v.findViewById(R.id.llPayPeriod);
        durationContainer = (LinearLayout) v.findViewById(R.id.llDuration);

        // The add button's text changes only when editMode is set: save for the edit values, add
        // for any other non-null value; a new entry keeps the layout's text.
        if (editMode != null) {
            if (editMode.contains("edit")) {
                btnAdd.setText(R.string.save);
            } else {
                btnAdd.setText(R.string.add);
            }
        }


        // The two radio buttons are kept exclusive by hand: checking one unchecks the other and
        // refills the form for that side, which also reloads that side's dropdown options.
        earning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    deductible.setChecked(false);
                    fillEarningForm();
                }
            }
        });
        deductible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    earning.setChecked(false);
                    fillDeductibleForm();
                }
            }
        });

        //touching outside the inputs takes the focus away from them
        CL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                return false;
            }
        });
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                return false;
            }
        });

        // Name, direction, wage type and amount type must be non-empty; then a flat entry needs an
        // amount, and a rate entry needs a period, a duration whose text is not exactly 0, and an
        // amount per period. A duration typed as 0.0 or 00 passes this test.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isValid = false;
                //do the validations
                if (componentNameInput.length() > 0 && directionInput.length() > 0 && wageTypeInput.length() > 0 && amountTypeInput.length() > 0) {
                    if (!isRateMode) { //non rate component
                        if (amountInput.length() > 0) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    } else { //rate component
                        if (periodInput.length() > 0
                                && durationInput.length() > 0
                                && !durationInput.getText().toString().equals("0")
                                && payPeriodAmountInput.length() > 0) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    }
                } else {
                    // Each empty field requests focus in turn, so focus ends on the last empty
                    // field in this order rather than the first.
                    if (componentNameInput.length() == 0) {
                        componentNameInput.requestFocus();
                    }
                    if (directionInput.length() == 0) {
                        directionInput.requestFocus();
                    }
                    if (wageTypeInput.length() == 0) {
                        wageTypeInput.requestFocus();
                    }
                    if (amountTypeInput.length() == 0) {
                        amountTypeInput.requestFocus();
                    }
                    if (!isRateMode) {
                        if (amountInput.length() == 0) {
                            amountInput.requestFocus();
                        }
                    } else {
                        if (isRateMode) {
                            if (periodInput.length() == 0) {
                                periodInput.requestFocus();
                            }
                            if (durationInput.length() == 0) {
                                durationInput.requestFocus();
                            }
                            if (payPeriodAmountInput.length() == 0) {
                                payPeriodAmountInput.requestFocus();
                            }
                        }
                    }
                    isValid = false;
                }

                // The entry becomes a JSON object holding one component under earning or
                // deductible, as chosen by isEarningMode. Direction and wage type go in as the
                // dropdown labels, and the text fields are put as their Editable objects;
                // applyPayslipEntry reads them back with getString.
                if (isValid == true) {
                    try {
                        JSONObject jsob = new JSONObject();
                        JSONObject component = new JSONObject();
                        component.put("description", componentNameInput.getText());
                        // A direction label containing the employer label marks the entry as
                        // employer-side; in edit modes the flags below then say which employee
                        // list, if any, loses its old row.
                        if (directionInput.getText().toString().contains(getString(R.string.employer))) {
                            isEmployerItem = true;
                        }
                        if (editMode != null) {
                            if (editMode.equalsIgnoreCase("edit_earning")) {
                                isEditingEarning = true;
                                isEditingDeductible = false;
                            } else if (editMode.equalsIgnoreCase("edit_deductible")) {
                                isEditingDeductible = true;
                                isEditingEarning = false;
                            } else {
                                isEmployerItem = true;
                                isEditingEarning = false;
                                isEditingDeductible = false;
                            }
                        }
                        component.put("direction", directionInput.getText());
                        component.put("wage_type", wageTypeInput.getText());
                        // A flat entry sends is_rate 0, the amount and the marker flatamount as
                        // rate_payout; a rate entry sends is_rate 1, the amount per period, the
                        // period name and the duration.
                        if (!isRateMode) { // flat amount
                            component.put("is_rate", "0");
                            component.put("amount", amountInput.getText().toString());
                            component.put("rate_payout", "flatamount");
                        } else { // rate
                            component.put("is_rate", "1");
                            component.put("amount", payPeriodAmountInput.getText().toString());
                            component.put("rate_payout", periodInput.getText());
                            component.put("duration", durationInput.getText());
                        }

                        if (isEarningMode) {
                            jsob.put("earning", component);
                        } else {
                            jsob.put("deductible", component);
                        }
                        // applyPayslipEntry removes the edited row, if any, and adds this entry;
                        // the dialog is dismissed afterwards even if that method caught an
                        // exception.
                        applyPayslipEntry(jsob);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    entryDialog.dismiss();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryDialog.dismiss();
            }
        });

        // Options are loaded once the dialog is showing, defaulting to the earning side. In edit
        // modes the matching radio button is checked and the form filled; if checking changes the
        // button's state, its listener fills the form as well, with the same result. For
        // edit_other the side follows the selected row's section.
        entryDialog.show();
        if (entryDialog.isShowing()) {
            isEarningMode = true;
            populateEntryOptions("Earning");
            try {
                if (editMode != null) {
                    if (editMode.equalsIgnoreCase("edit_earning")) {
                        earning.setChecked(true);
                        fillEarningForm();
                    } else if (editMode.equalsIgnoreCase("edit_deductible")) {
                        deductible.setChecked(true);
                        fillDeductibleForm();
                    } else if (editMode.equalsIgnoreCase("edit_other")) {
                        if (otherItems.get(selectedItemIndex).getSection().equalsIgnoreCase("deductible")) {
                            deductible.setChecked(true);
                            fillDeductibleForm();
                        } else {
                            earning.setChecked(true);
                            fillEarningForm();
                        }
                        isEmployerItem = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the dropdown lists, adapters and listeners for one side. Components are filtered by
     * componentType, Earning or anything else meaning deductible; wage types lose duplicates
     * through a HashSet, so their order is not the catalogue's. That part runs only when
     * payComponent has results, while the period list is built from attributes either way.
     */
    private void populateEntryOptions(String componentType) {
        //components, wage types, rate/amount computation type
        componentNames = new ArrayList<>();
        directionLabels = new ArrayList<>();
        directionOptions = new ArrayList<>();
        wageTypeLabels = new ArrayList<>();
        distinctWageTypes = new ArrayList<>();
        rateTypeLabels = new ArrayList<>();
        amountTypeNames = new ArrayList<>();
        isRateValues = new ArrayList<>();
        amountTypeValues = new ArrayList<>();

        try {
            if (payComponent != null && payComponent.getResult().size() > 0) {
                for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : payComponent.getResult()) {
                    // A component that throws while being read is printed and skipped without
                    // stopping the loop.
                    try {
                        if (componentType.equalsIgnoreCase("Earning")) {
                            if (result.getComponentType().equalsIgnoreCase("earning")) {
                                componentNames.add(result.getComponentName());
                                directionLabels.add(directionToLabel(result.getDirection()));
                                wageTypeLabels.add(wageTypeToLabel(result.getWageType()));
                                if (result.getIsRate().equalsIgnoreCase("0")) { //non rate
                                    rateTypeLabels.add(getString(R.string.flat_amount));
                                    isRateValues.add(result.getIsRate());
                                } else {
                                    rateTypeLabels.add(getString(R.string.rate));
                                    isRateValues.add(result.getIsRate());
                                }
                            }
                        } else {
                            if (result.getComponentType().equalsIgnoreCase("deductible")) {
                                componentNames.add(result.getComponentName());
                                directionLabels.add(directionToLabel(result.getDirection()));
                                wageTypeLabels.add(wageTypeToLabel(result.getWageType()));
                                if (result.getIsRate().equalsIgnoreCase("0")) {
                                    rateTypeLabels.add(getString(R.string.flat_amount));
                                    isRateValues.add(result.getIsRate());
                                } else {
                                    rateTypeLabels.add(getString(R.string.rate));
                                    isRateValues.add(result.getIsRate());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                HashSet<String> hs = new HashSet<>();
                hs.addAll(wageTypeLabels);
                distinctWageTypes = new ArrayList<>(hs);
                amountTypeNames.add(getString(R.string.flat_amount));
                amountTypeValues.add("0");
                amountTypeNames.add(getString(R.string.rate));
                amountTypeValues.add("1");
                directionOptions.add(getString(R.string.employee));
                directionOptions.add(getString(R.string.employer));

                ArrayAdapter<String> widgetAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, componentNames);
                componentNameInput.setAdapter(widgetAdapter);
                // Suggestions appear after one typed character.
                componentNameInput.setThreshold(1);
                componentNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Picking a component fills direction, wage type and amount type from the
                        // first catalogue entry with the same name, ignoring case, searching the
                        // whole catalogue rather than only the current side. A flat component
                        // marked auto cuts the amount-type list to the flat option; a rate
                        // component shows the period, duration and rate fields instead of the
                        // amount field.
                        componentNameInput.setText(parent.getItemAtPosition(position).toString());
                        amountTypeChosen = false;
                        wageTypeChosen = false;
                        directionChosen = false;

                        // prepopulate value by matching with the filtered list
                        for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : payComponent.getResult()) {
                            if (result.getComponentName().compareToIgnoreCase(parent.getItemAtPosition(position).toString()) == 0) {
                                directionInput.setText(directionToLabel(result.getDirection()));
                                wageTypeInput.setText(wageTypeToLabel(result.getWageType()));
                                if (result.getIsRate().equalsIgnoreCase("0")) { //non rate
                                    if (result.getIsAuto().equalsIgnoreCase("1")) {
                                        //auto components only allow flat amount
                                        rateTypeLabels.clear();
                                        isRateValues.clear();
                                        amountTypeNames.clear();
                                        amountTypeValues.clear();
                                        amountTypeNames.add(getString(R.string.flat_amount));
                                        amountTypeValues.add("0");
                                    }
                                    amountTypeInput.setText(getString(R.string.flat_amount));

                                    payPeriodContainer.setVisibility(View.GONE);
                                    durationContainer.setVisibility(View.GONE);
                                    periodContainer.setVisibility(View.GONE);
                                    amountContainer.setVisibility(View.VISIBLE);
                                    isRateMode = false;
                                } else {
                                    amountTypeInput.setText(getString(R.string.rate));

                                    payPeriodContainer.setVisibility(View.VISIBLE);
                                    durationContainer.setVisibility(View.VISIBLE);
                                    periodContainer.setVisibility(View.VISIBLE);
                                    amountContainer.setVisibility(View.GONE);
                                    isRateMode = true;
                                }
                                break;
                            }
                        }
                    }
                });

                //directionLabels
                SectionedStringAdapter directionAdapter = new SectionedStringAdapter(getActivity(), directionOptions);
                directionInput.setAdapter(directionAdapter);
                directionInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // position indexes directionOptions, which holds the employee label first
                        // and the employer label second.
                        directionInput.setText(directionOptions.get(position));
                        selectedComponentIndex = position;
                        directionChosen = true;
                    }
                });
                // Touching a dropdown moves focus to the dummy layout, hides the keyboard and
                // opens the list; returning true skips the field's own touch handling, and the
                // event is passed to handleTouch instead.
                directionInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        directionInput.showDropDown();
                        directionInput.handleTouch(v, event);
                        return true;
                    }
                });

                // If focus reaches the field another way, such as the dialog's validation
                // requesting it, focus is moved on and the list opens.
                directionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            directionInput.showDropDown();
                        }
                    }
                });

                //wageTypeLabel
                SectionedStringAdapter wageTypeAdapter = new SectionedStringAdapter(getActivity(), distinctWageTypes);
                // Wage types come from distinctWageTypes, so a picked position indexes the
                // de-duplicated list.
                wageTypeInput.setAdapter(wageTypeAdapter);
                wageTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        wageTypeInput.setText(distinctWageTypes.get(position));
                        selectedWageTypeIndex = position;
                        wageTypeChosen = true;
                    }
                });
                wageTypeInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        wageTypeInput.showDropDown();
                        wageTypeInput.handleTouch(v, event);
                        return true;
                    }
                });
                wageTypeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            wageTypeInput.showDropDown();
                        }
                    }
                });

                //amountTypeLabel
                SectionedStringAdapter amountTypeAdapter = new SectionedStringAdapter(getActivity(), amountTypeNames);
                amountTypeInput.setAdapter(amountTypeAdapter);
                amountTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Position 0 is flat amount and any other position is rate, matching
                        // amountTypeNames, which holds flat first; the containers switch between
                        // the amount field and the period, duration and rate fields.
                        if (position == 0) {
                            payPeriodContainer.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.GONE);
                            periodContainer.setVisibility(View.GONE);
                            amountContainer.setVisibility(View.VISIBLE);
                            isRateMode = false;
                        } else {
                            payPeriodContainer.setVisibility(View.VISIBLE);
                            durationContainer.setVisibility(View.VISIBLE);
                            periodContainer.setVisibility(View.VISIBLE);
                            amountContainer.setVisibility(View.GONE);
                            isRateMode = true;
                        }
                        amountTypeInput.setText(amountTypeNames.get(position));
                        selectedAmountTypeIndex = position;
                        amountTypeChosen = true;
                    }
                });
                amountTypeInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        amountTypeInput.showDropDown();
                        amountTypeInput.handleTouch(v, event);
                        return true;
                    }
                });
                amountTypeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            amountTypeInput.showDropDown();
                        }
                    }
                });
            }

            //begin periodInput
            payoutNames = new ArrayList<>();
            payoutIds = new ArrayList<>();

            // The period list is the value list of the attribute with code rate_payout; names feed
            // the dropdown and ids are kept in parallel. This step throws into the catch below
            // when attributes is null.
            if (attributes.getResult().size() > 0) {
                for (com.obnomex.slide.userapp.model.salary.attributes.Result result : attributes.getResult()) {
                    if (result.getAttribute().getCode().equalsIgnoreCase("rate_payout")) {
                        for (None none : result.getList().getNone()) {
                            payoutNames.add(none.getValue());
                            payoutIds.add(none.getId());
                        }
                    }
                }
            }

            SectionedStringAdapter periodAdapter = new SectionedStringAdapter(getActivity(), payoutNames);
            periodInput.setAdapter(periodAdapter);
            periodInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    periodInput.setText(payoutNames.get(position).toString());
                    selectedPeriodIndex = position;
                }
            });
            periodInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    periodInput.showDropDown();
                    periodInput.handleTouch(v, event);
                    return true;
                }
            });
            periodInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        periodInput.showDropDown();
                    }
                }
            });
            //end periodname

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the dialog from the selected row when editing an earning from the earnings list or an
     * earning-section row from the others list; for the other modes and for a new entry the form
     * is cleared. It then marks the earning side and reloads the earning options.
     */
    private void fillEarningForm() {
        try {
            if (editMode != null) {
                if (!editMode.equalsIgnoreCase("edit_deductible")) {
                    if (editMode.equalsIgnoreCase("edit_earning")) {
                        if (earningItems.get(selectedItemIndex).getSection().equalsIgnoreCase("earning")) {
                            //edit earning from main menu
                            componentNameInput.setText(earningItems.get(selectedItemIndex).getName());
                            directionInput.setText(earningItems.get(selectedItemIndex).getDesc2());
                            wageTypeInput.setText(earningItems.get(selectedItemIndex).getDesc());
                            // desc1 holds the is_rate text; anything other than 0, 0.0 or 0.00 is
                            // treated as a rate row, whose name's first line is the component name
                            // and whose second line holds the amount-times-duration text added
                            // when the row was built.
                            if (!earningItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0")
                                    && !earningItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.00")
                                    && !earningItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.0")) {
                                //rate mode
                                componentNameInput.setText(earningItems.get(selectedItemIndex).getName().split("\\\n")[0]);
                                amountTypeInput.setText(getString(R.string.rate));
                                periodInput.setText(earningItems.get(selectedItemIndex).getDatedesc());
                                durationInput.setText(earningItems.get(selectedItemIndex).getDetail());
                                // The amount per period is the shown total divided by the
                                // duration: plus 200.00 over duration 4.0 gives 50.00. Only the
                                // exact text 0 skips the division.
                                if (!earningItems.get(selectedItemIndex).getDetail().equalsIgnoreCase("0")) {
                                    Double rateAmt = parseAmount(earningItems.get(selectedItemIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim())
                                            / parseAmount(earningItems.get(selectedItemIndex).getDetail());
                                    payPeriodAmountInput.setText(AppUtils.formatDecimal(rateAmt, 2));
                                } else {
                                    payPeriodAmountInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                                }
                                periodContainer.setVisibility(View.VISIBLE);
                                durationContainer.setVisibility(View.VISIBLE);
                                payPeriodContainer.setVisibility(View.VISIBLE);
                                amountContainer.setVisibility(View.GONE);
                                isRateMode = true;
                            } else {
                                //amount mode
                                amountTypeInput.setText(getString(R.string.flat_amount));
                                // A flat row's amount field gets the shown total as formatted
                                // text, without its sign and currency code.
                                amountInput.setText(earningItems.get(selectedItemIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                periodContainer.setVisibility(View.GONE);
                                durationContainer.setVisibility(View.GONE);
                                payPeriodContainer.setVisibility(View.GONE);
                                amountContainer.setVisibility(View.VISIBLE);
                                isRateMode = false;
                            }
                        }
                    } else if (editMode.equalsIgnoreCase("edit_other")) {
                        // Others rows carry no sign, so the whole descright minus the currency
                        // code is the total used below.
                        if (otherItems.get(selectedItemIndex).getSection().equalsIgnoreCase("earning")) {
                            //edit earning from other menu
                            componentNameInput.setText(otherItems.get(selectedItemIndex).getName());
                            directionInput.setText(otherItems.get(selectedItemIndex).getDesc2());
                            wageTypeInput.setText(otherItems.get(selectedItemIndex).getDesc());
                            if (!otherItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0")
                                    && !otherItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.00")
                                    && !otherItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.0")) {
                                //rate mode
                                componentNameInput.setText(otherItems.get(selectedItemIndex).getName().split("\\\n")[0]);
                                amountTypeInput.setText(getString(R.string.rate));
                                periodInput.setText(otherItems.get(selectedItemIndex).getDatedesc());
                                durationInput.setText(otherItems.get(selectedItemIndex).getDetail());
                                if (!otherItems.get(selectedItemIndex).getDetail().equalsIgnoreCase("0")) {
                                    Double rateAmt = parseAmount(otherItems.get(selectedItemIndex).getDescright().replace(currencyCode, "").trim())
                                            / parseAmount(otherItems.get(selectedItemIndex).getDetail());
                                    payPeriodAmountInput.setText(AppUtils.formatDecimal(rateAmt, 2));
                                } else {
                                    payPeriodAmountInput.setText("0");
                                }
                                periodContainer.setVisibility(View.VISIBLE);
                                durationContainer.setVisibility(View.VISIBLE);
                                payPeriodContainer.setVisibility(View.VISIBLE);
                                amountContainer.setVisibility(View.GONE);
                                isRateMode = true;
                            } else {
                                //amount mode
                                amountTypeInput.setText(getString(R.string.flat_amount));
                                amountInput.setText(otherItems.get(selectedItemIndex).getDescright().replace(currencyCode, "").trim());
                                periodContainer.setVisibility(View.GONE);
                                durationContainer.setVisibility(View.GONE);
                                payPeriodContainer.setVisibility(View.GONE);
                                amountContainer.setVisibility(View.VISIBLE);
                                isRateMode = false;
                            }
                        } else {
                            resetEntryForm();
                        }
                    } else {
                        resetEntryForm();
                    }
                } else {
                    resetEntryForm();
                }
            } else {
                resetEntryForm();
            }
            // The side and its options are set after filling, so the dropdown adapters match the
            // earning catalogue while the fields keep the copied text.
            isEarningMode = true;
            populateEntryOptions("Earning");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of fillEarningForm for deductions: deduction rows read their total after the "-"
     * sign, others rows read the whole descright, and modes that do not edit a deduction clear the
     * form.
     */
    private void fillDeductibleForm() {
        try {
            if (editMode != null) {
                if (!editMode.equalsIgnoreCase("edit_earning")) {
                    if (editMode.equalsIgnoreCase("edit_deductible")) {
                        if (deductibleItems.get(selectedItemIndex).getSection().equalsIgnoreCase("deductible")) {
                            //edit deductible from main menu
                            componentNameInput.setText(deductibleItems.get(selectedItemIndex).getName());
                            directionInput.setText(deductibleItems.get(selectedItemIndex).getDesc2());
                            wageTypeInput.setText(deductibleItems.get(selectedItemIndex).getDesc());
                            if (!deductibleItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0")
                                    && !deductibleItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.00")
                                    && !deductibleItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.0")) {
                                //rate mode
                                componentNameInput.setText(deductibleItems.get(selectedItemIndex).getName().split("\\\n")[0]);
                                amountTypeInput.setText(getString(R.string.rate));
                                periodInput.setText(deductibleItems.get(selectedItemIndex).getDatedesc());
                                durationInput.setText(deductibleItems.get(selectedItemIndex).getDetail());
                                if (!deductibleItems.get(selectedItemIndex).getDetail().equalsIgnoreCase("0")) {
                                    Double rateAmt = parseAmount(deductibleItems.get(selectedItemIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim())
                                            / parseAmount(deductibleItems.get(selectedItemIndex).getDetail());
                                    payPeriodAmountInput.setText(AppUtils.formatDecimal(rateAmt, 2));
                                } else {
                                    payPeriodAmountInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                                }
                                periodContainer.setVisibility(View.VISIBLE);
                                durationContainer.setVisibility(View.VISIBLE);
                                payPeriodContainer.setVisibility(View.VISIBLE);
                                amountContainer.setVisibility(View.GONE);
                                isRateMode = true;
                            } else {
                                //amount mode
                                amountTypeInput.setText(getString(R.string.flat_amount));
                                amountInput.setText(deductibleItems.get(selectedItemIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                periodContainer.setVisibility(View.GONE);
                                durationContainer.setVisibility(View.GONE);
                                payPeriodContainer.setVisibility(View.GONE);
                                amountContainer.setVisibility(View.VISIBLE);
                                isRateMode = false;
                            }
                        }
                    } else if (editMode.equalsIgnoreCase("edit_other")) {
                        if (otherItems.get(selectedItemIndex).getSection().equalsIgnoreCase("deductible")) {
                            //edit deductible from other menu
                            componentNameInput.setText(otherItems.get(selectedItemIndex).getName());
                            directionInput.setText(otherItems.get(selectedItemIndex).getDesc2());
                            wageTypeInput.setText(otherItems.get(selectedItemIndex).getDesc());
                            if (!otherItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0")
                                    && !otherItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.00")
                                    && !otherItems.get(selectedItemIndex).getDesc1().equalsIgnoreCase("0.0")) {
                                //rate mode
                                componentNameInput.setText(otherItems.get(selectedItemIndex).getName().split("\\\n")[0]);
                                amountTypeInput.setText(getString(R.string.rate));
                                periodInput.setText(otherItems.get(selectedItemIndex).getDatedesc());
                                durationInput.setText(otherItems.get(selectedItemIndex).getDetail());
                                if (!otherItems.get(selectedItemIndex).getDetail().equalsIgnoreCase("0")) {
                                    Double rateAmt = parseAmount(otherItems.get(selectedItemIndex).getDescright().replace(currencyCode, "").trim())
                                            / parseAmount(otherItems.get(selectedItemIndex).getDetail());
                                    payPeriodAmountInput.setText(AppUtils.formatDecimal(rateAmt, 2));
                                } else {
                                    payPeriodAmountInput.setText("0");
                                }
                                periodContainer.setVisibility(View.VISIBLE);
                                durationContainer.setVisibility(View.VISIBLE);
                                payPeriodContainer.setVisibility(View.VISIBLE);
                                amountContainer.setVisibility(View.GONE);
                                isRateMode = true;
                            } else {
                                //amount mode
                                amountTypeInput.setText(getString(R.string.flat_amount));
                                amountInput.setText(otherItems.get(selectedItemIndex).getDescright().replace(currencyCode, "").trim());
                                periodContainer.setVisibility(View.GONE);
                                durationContainer.setVisibility(View.GONE);
                                payPeriodContainer.setVisibility(View.GONE);
                                amountContainer.setVisibility(View.VISIBLE);
                                isRateMode = false;
                            }
                        } else {
                            clearEntryFormHidden();
                        }
                    } else {
                        clearEntryFormHidden();
                    }
                } else {
                    clearEntryFormHidden();
                }
            } else {
                clearEntryFormHidden();
            }
            isEarningMode = false;
            populateEntryOptions("Deductible");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the dialog and hides all four amount sections, so no amount field shows until an
     * amount type or a component is picked.
     */
    private void resetEntryForm() {
        //reset the form
        componentNameInput.setText("");
        directionInput.setText("");
        wageTypeInput.setText("");
        amountTypeInput.setText("");
        durationInput.setText("");
        periodInput.setText("");
        amountInput.setText("");
        payPeriodAmountInput.setText("");

        periodContainer.setVisibility(View.GONE);
        durationContainer.setVisibility(View.GONE);
        payPeriodContainer.setVisibility(View.GONE);
        amountContainer.setVisibility(View.GONE);
    }

    /**
     * Same clearing as resetEntryForm, used on the deduction side.
     */
    private void clearEntryFormHidden() {
        //reset the form
        componentNameInput.setText("");
        directionInput.setText("");
        wageTypeInput.setText("");
        amountTypeInput.setText("");
        periodInput.setText("");
        durationInput.setText("");
        amountInput.setText("");
        payPeriodAmountInput.setText("");

        periodContainer.setVisibility(View.GONE);
        durationContainer.setVisibility(View.GONE);
        payPeriodContainer.setVisibility(View.GONE);
        amountContainer.setVisibility(View.GONE);
    }

    /**
     * Clamps the wallet amount and moves the excess to cash in three steps: cap at
     * maxWalletAmount, then cap at the top-up limit less ten times the service fee, then repeat
     * that second cap when the wallet equals maxWalletAmount. Both watchers are detached first so
     * these setText calls start no further round, and reattached at the end.
     */
    private void updateWalletAndCash() {
        cashInput.removeTextChangedListener(cashWatcher);
        walletInput.removeTextChangedListener(walletWatcher);
        //keep the wallet within the net pay and move the rest to cash

        if (parseAmount(walletInput.getText().toString()) > maxWalletAmount) {
            // Step one: a wallet above net pay is cut to net pay and the excess goes to cash,
            // unless the cut wallet lies between basic pay and the top-up limit, in which case
            // cash is 0. Net pay 1000, wallet 1200, basic pay 900 and limit 5000 give wallet 1000
            // and cash 0.
            double amt = parseAmount(walletInput.getText().toString()) - maxWalletAmount;
            walletInput.setText(AppUtils.formatDecimal(maxWalletAmount, 2));

            if (parseAmount(walletInput.getText().toString()) >= parseAmount(basicPayInput.getText().toString()) &&
                    parseAmount(walletInput.getText().toString()) <= topUpMaxValue) {
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            } else {
                // The check looks at Java's text for the double: a difference of -0.004 prints as
                // -0.004, which contains -0.00, so cash shows 0.00 rather than a negative amount
                // that rounds to zero.
                if (String.valueOf(amt).contains("-0.00")) {
                    cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                } else {
                    cashInput.setText(AppUtils.formatDecimal(amt, 2));
                }
            }
        } else {
            if (cashInput.getText().toString().contains("-0.00")) {
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            }
        }

        // Step two: at or above the top-up limit the wallet becomes the limit minus ten times the
        // fee, and cash takes the rest of net pay. Limit 1000, fee 2.5 and net pay 1500 give
        // wallet 975 and cash 525. With a limit of 0, any wallet amount of 0 or more meets this
        // test.
        if (parseAmount(walletInput.getText().toString()) >= topUpMaxValue) {
            //keep room for the service fee and move the rest to cash
            Double amt = topUpMaxValue - (serviceFee * 10);
            double diff = maxWalletAmount - amt;
            walletInput.setText(AppUtils.formatDecimal(amt, 2));

            if (String.valueOf(diff).contains("-0.00")) {
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            } else {
                cashInput.setText(AppUtils.formatDecimal(diff, 2));
            }

        } else {
            if (cashInput.getText().toString().contains("-0.00")) {
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            }
        }

        // Step three repeats step two when the wallet still equals net pay and is at or above the
        // limit.
        if (parseAmount(walletInput.getText().toString()) == maxWalletAmount) {
            if (parseAmount(walletInput.getText().toString()) >= topUpMaxValue) {
                Double amt = topUpMaxValue - (serviceFee * 10);
                double diff = maxWalletAmount - amt;
                walletInput.setText(AppUtils.formatDecimal(amt, 2));

                if (String.valueOf(diff).contains("-0.00")) {
                    cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                } else {
                    cashInput.setText(AppUtils.formatDecimal(diff, 2));
                }


            } else {
                if (cashInput.getText().toString().contains("-0.00")) {
                    cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                }
            }
        } else {
            if (cashInput.getText().toString().contains("-0.00")) {
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            }
        }

        //add back the text change listeners removed above
        walletInput.addTextChangedListener(walletWatcher);
        cashInput.addTextChangedListener(cashWatcher);
    }

    /**
     * Links basic pay, wallet and cash. The basic-pay watcher rebuilds the summaries; the wallet
     * and cash watchers keep their sum at netPay and call updateWalletAndCash when the wallet goes
     * above the top-up limit.
     */
    private void attachWalletWatchers() {
        TextWatcher basicPayWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Both split watchers are detached here and come back when applyPayslipEntry
                    // ends in updateWalletAndCash, which reattaches them.
                    cashInput.removeTextChangedListener(cashWatcher);
                    walletInput.removeTextChangedListener(walletWatcher);

                    try {
                        if (basicPayInput.getText().length() > 0) {
                            // The wallet is set to basic pay plus gross earnings minus gross
                            // deductions and cash to 0: basic 1000, earnings 200 and deductions 50
                            // give wallet 1150. editMode is cleared so applyPayslipEntry removes
                            // no row and only recomputes the NET PAY row from the new basic pay.
                            double total = parseAmount(basicPayInput.getText().toString());
                            total = total + grossEarnings;
                            total = total - grossDeductions;
                            walletInput.setText(AppUtils.formatDecimal(total, 2));
                            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            editMode = null;
                            applyPayslipEntry(null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };

        // Cash follows the wallet as netPay minus wallet: netPay 1000 and wallet 700 give cash
        // 300, and an emptied wallet puts all of netPay into cash. The cash watcher is off
        // meanwhile so the two fields do not feed each other.
        walletWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    cashInput.removeTextChangedListener(cashWatcher);

                    try {
                        if (s.length() == 0) {
                            cashInput.setText(AppUtils.formatDecimal(netPay, 2));
                        }
                        if (walletInput.getText().length() > 0) {
                            double diff = netPay - parseAmount(walletInput.getText().toString());
                            if (String.valueOf(diff).contains("-0.00")) {
                                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            } else {
                                cashInput.setText(AppUtils.formatDecimal(diff, 2));
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    cashInput.addTextChangedListener(cashWatcher);
                    // Checked after the cash watcher is back on; updateWalletAndCash detaches both
                    // again while it clamps.
                    if (parseAmount(walletInput.getText().toString()) > topUpMaxValue) {
                        updateWalletAndCash();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };

        // Mirror of the wallet watcher: the wallet becomes netPay minus cash, or all of netPay
        // when cash is emptied, with the wallet watcher off meanwhile; no -0.00 check is applied
        // on this side.
        cashWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    walletInput.removeTextChangedListener(walletWatcher);

                    try {
                        if (s.length() == 0) {
                            walletInput.setText(AppUtils.formatDecimal(netPay, 2));
                        }
                        if (cashInput.getText().length() > 0) {
                            double diff = netPay - parseAmount(cashInput.getText().toString());
                            walletInput.setText(AppUtils.formatDecimal(diff, 2));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    walletInput.addTextChangedListener(walletWatcher);
                    if (parseAmount(walletInput.getText().toString()) > topUpMaxValue) {
                        updateWalletAndCash();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };

        // Attached in this order once loading has filled the fields.
        basicPayInput.addTextChangedListener(basicPayWatcher);
        walletInput.addTextChangedListener(walletWatcher);
        cashInput.addTextChangedListener(cashWatcher);
    }

    /**
     * Applies one change to the row lists and rebuilds the views. A null jsob means delete or
     * recompute; otherwise jsob holds one component under earning or deductible. With a non-null
     * editMode the selected row is removed first, then the affected list is detached and put back
     * by its rows, then the new row or the recomputed net pay is added, and finally wallet and
     * cash are rebalanced and the three adapters rebuilt.
     */
    private void applyPayslipEntry(JSONObject jsob) {
        try {
            // The list that loses the selected row depends on side and flags: editing an earning
            // takes it from earningItems, editing a deduction from deductibleItems, and an
            // employer edit with neither flag from otherItems. Without the employer flag the
            // earning side defaults to earningItems and the deduction side to deductibleItems.
            if (editMode != null) { //take out the entry being edited or deleted
                if (isEarningMode) {
                    if (isEmployerItem) {
                        if (isEditingEarning) {
                            //take the removed amount back out of the net pay
                            netPay = netPay - parseAmount(earningItems.get(selectedItemIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            // Removing an earning lowers netPay by its shown total; the remaining
                            // rows are summed while old Gross Earnings and NET PAY rows are
                            // dropped, and a new Gross Earnings row is added even when the sum is
                            // 0. Rows 200 and 100 with netPay 1000, deleting the 200 row: netPay
                            // 800, gross 100.
                            earningItems.remove(selectedItemIndex);

                            //remove gross & net pay while summing the rest
                            double totalAmount = 0.0;
                            for (int i = 0; i < earningItems.size(); i++) {
                                if (earningItems.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningItems.remove(i);
                                    // i steps back after each removal so the row that slid into
                                    // that index is still checked.
                                    i--;
                                } else if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningItems.remove(i);
                                    i--;
                                } else {
                                    totalAmount += parseAmount(earningItems.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                }
                            }

                            //regenerate gross earnings
                            SalaryService grossEarningService = new SalaryService();
                            grossEarningService.setName(getString(R.string.gross_earnings));
                            grossEarningService.setAlias("Gross Earnings");

                            String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            descRight = "+" + descRight;
                            grossEarningService.setDescright(descRight);
                            grossEarningService.setAmt(totalAmount);
                            earningItems.add(grossEarningService);
                            grossEarnings = totalAmount;
                            if (earningItems.size() == 0) {
                                earningItems = new ArrayList<>();
                            }
                        } else if (isEditingDeductible) {
                            //give the removed amount back to the net pay
                            netPay = netPay + parseAmount(deductibleItems.get(selectedItemIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            // Removing a deduction gives its total back to netPay before the Gross
                            // Deductions row is rebuilt from the remaining rows.
                            deductibleItems.remove(selectedItemIndex);

                            //remove gross & net pay while summing the rest
                            double totalAmount = 0.0;
                            for (int i = 0; i < deductibleItems.size(); i++) {
                                if (deductibleItems.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductibleItems.remove(i);
                                    i--;
                                } else if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleItems.remove(i);
                                    i--;
                                } else {
                                    totalAmount += parseAmount(deductibleItems.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                }
                            }

                            //regenerate gross deductions
                            SalaryService grossEarningService = new SalaryService();
                            grossEarningService.setName(getString(R.string.gross_deductions));
                            grossEarningService.setAlias("Gross Deductions");

                            String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            descRight = "-" + descRight;
                            grossEarningService.setDescright(descRight);
                            grossEarningService.setAmt(totalAmount);
                            deductibleItems.add(grossEarningService);
                            grossDeductions = totalAmount;
                            if (deductibleItems.size() == 0) {
                                deductibleItems = new ArrayList<>();
                            }
                        } else {
                            // Employer rows change the others list alone, and any row aliased
                            // Gross Other is dropped as well; netPay and the gross totals stay as
                            // they are.
                            otherItems.remove(selectedItemIndex);

                            for (int i = 0; i < otherItems.size(); i++) {
                                if (otherItems.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                    otherItems.remove(i);
                                    i--;
                                } else {
                                    parseAmount(otherItems.get(i).getDescright().replace(currencyCode, "").trim());
                                }
                            }
                            if (otherItems.size() == 0) {
                                otherItems = new ArrayList<>();
                            }
                        }
                    } else {
                        if (isEditingDeductible) {
                            //give the removed amount back to the net pay
                            netPay = netPay + parseAmount(deductibleItems.get(selectedItemIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            deductibleItems.remove(selectedItemIndex);

                            //remove gross & net pay while summing the rest
                            double totalAmount = 0.0;
                            for (int i = 0; i < deductibleItems.size(); i++) {
                                if (deductibleItems.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductibleItems.remove(i);
                                    i--;
                                } else if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleItems.remove(i);
                                    i--;
                                } else {
                                    totalAmount += parseAmount(deductibleItems.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                }
                            }

                            //regenerate gross deductions
                            SalaryService grossEarningService = new SalaryService();
                            grossEarningService.setName(getString(R.string.gross_deductions));
                            grossEarningService.setAlias("Gross Deductions");

                            String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            descRight = "-" + descRight;
                            grossEarningService.setDescright(descRight);
                            grossEarningService.setAmt(totalAmount);
                            deductibleItems.add(grossEarningService);
                            grossDeductions = totalAmount;
                            if (deductibleItems.size() == 0) {
                                deductibleItems = new ArrayList<>();
                            }
                        } else {
                            //take the removed amount back out of the net pay
                            netPay = netPay - parseAmount(earningItems.get(selectedItemIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            earningItems.remove(selectedItemIndex);

                            //remove gross & net pay while summing the rest
                            double totalAmount = 0.0;
                            for (int i = 0; i < earningItems.size(); i++) {
                                if (earningItems.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningItems.remove(i);
                                    i--;
                                } else if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningItems.remove(i);
                                    i--;
                                } else {
                                    totalAmount += parseAmount(earningItems.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                }
                            }

                            //regenerate gross earnings
                            SalaryService grossEarningService = new SalaryService();
                            grossEarningService.setName(getString(R.string.gross_earnings));
                            grossEarningService.setAlias("Gross Earnings");

                            String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            descRight = "+" + descRight;
                            grossEarningService.setDescright(descRight);
                            grossEarningService.setAmt(totalAmount);
                            earningItems.add(grossEarningService);
                            grossEarnings = totalAmount;
                            if (earningItems.size() == 0) {
                                earningItems = new ArrayList<>();
                            }
                        }
                    }
                } else {
                    if (!isEarningMode) {
                        if (isEmployerItem) {
                            if (isEditingDeductible) {
                                //give the removed amount back to the net pay
                                netPay = netPay + parseAmount(deductibleItems.get(selectedItemIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                deductibleItems.remove(selectedItemIndex);

                                //remove gross & net pay while summing the rest
                                double totalAmount = 0.0;
                                for (int i = 0; i < deductibleItems.size(); i++) {
                                    if (deductibleItems.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                        deductibleItems.remove(i);
                                        i--;
                                    } else if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                        deductibleItems.remove(i);
                                        i--;
                                    } else {
                                        totalAmount += parseAmount(deductibleItems.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                    }
                                }

                                //regenerate gross deductions
                                SalaryService grossEarningService = new SalaryService();
                                grossEarningService.setName(getString(R.string.gross_deductions));
                                grossEarningService.setAlias("Gross Deductions");

                                String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                descRight = "-" + descRight;
                                grossEarningService.setDescright(descRight);
                                grossEarningService.setAmt(totalAmount);
                                deductibleItems.add(grossEarningService);
                                grossDeductions = totalAmount;
                                if (deductibleItems.size() == 0) {
                                    deductibleItems = new ArrayList<>();
                                }
                            } else if (isEditingEarning) {
                                //take the removed amount back out of the net pay
                                netPay = netPay - parseAmount(earningItems.get(selectedItemIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                earningItems.remove(selectedItemIndex);

                                //remove gross & net pay while summing the rest
                                double totalAmount = 0.0;
                                for (int i = 0; i < earningItems.size(); i++) {
                                    if (earningItems.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                        earningItems.remove(i);
                                        i--;
                                    } else if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                        earningItems.remove(i);
                                        i--;
                                    } else {
                                        totalAmount += parseAmount(earningItems.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                    }
                                }

                                //regenerate gross earnings
                                SalaryService grossEarningService = new SalaryService();
                                grossEarningService.setName(getString(R.string.gross_earnings));
                                grossEarningService.setAlias("Gross Earnings");

                                String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                descRight = "+" + descRight;
                                grossEarningService.setDescright(descRight);
                                grossEarningService.setAmt(totalAmount);
                                earningItems.add(grossEarningService);
                                grossEarnings = totalAmount;
                                if (earningItems.size() == 0) {
                                    earningItems = new ArrayList<>();
                                }
                            } else {
                                otherItems.remove(selectedItemIndex);
                                for (int i = 0; i < otherItems.size(); i++) {
                                    if (otherItems.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                        otherItems.remove(i);
                                        i--;
                                    } else {
                                        parseAmount(otherItems.get(i).getDescright().replace(currencyCode, "").trim());
                                    }
                                }
                                if (otherItems.size() == 0) {
                                    otherItems = new ArrayList<>();
                                }
                            }
                        } else {
                            if (isEditingEarning) {
                                //take the removed amount back out of the net pay
                                netPay = netPay - parseAmount(earningItems.get(selectedItemIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                earningItems.remove(selectedItemIndex);

                                //remove gross & net pay while summing the rest
                                double totalAmount = 0.0;
                                for (int i = 0; i < earningItems.size(); i++) {
                                    if (earningItems.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                        earningItems.remove(i);
                                        i--;
                                    } else if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                        earningItems.remove(i);
                                        i--;
                                    } else {
                                        totalAmount += parseAmount(earningItems.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                    }
                                }

                                //regenerate gross earnings
                                SalaryService grossEarningService = new SalaryService();
                                grossEarningService.setName(getString(R.string.gross_earnings));
                                grossEarningService.setAlias("Gross Earnings");

                                String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                descRight = "+" + descRight;
                                grossEarningService.setDescright(descRight);
                                grossEarningService.setAmt(totalAmount);
                                earningItems.add(grossEarningService);
                                grossEarnings = totalAmount;
                                if (earningItems.size() == 0) {
                                    earningItems = new ArrayList<>();
                                }
                            } else {
                                //give the removed amount back to the net pay
                                netPay = netPay + parseAmount(deductibleItems.get(selectedItemIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                deductibleItems.remove(selectedItemIndex);

                                //remove gross & net pay while summing the rest
                                double totalAmount = 0.0;
                                for (int i = 0; i < deductibleItems.size(); i++) {
                                    if (deductibleItems.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                        deductibleItems.remove(i);
                                        i--;
                                    } else if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                        deductibleItems.remove(i);
                                        i--;
                                    } else {
                                        totalAmount += parseAmount(deductibleItems.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                    }
                                }

                                //regenerate gross deductions
                                SalaryService grossEarningService = new SalaryService();
                                grossEarningService.setName(getString(R.string.gross_deductions));
                                grossEarningService.setAlias("Gross Deductions");

                                String descRight = AppUtils.formatCurrency(currencyResult, totalAmount, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                descRight = "-" + descRight;
                                grossEarningService.setDescright(descRight);
                                grossEarningService.setAmt(totalAmount);
                                deductibleItems.add(grossEarningService);
                                grossDeductions = totalAmount;
                                if (deductibleItems.size() == 0) {
                                    deductibleItems = new ArrayList<>();
                                }
                            }
                        }
                    }
                }
            }

            //move the affected list aside and empty it
            if (isEarningMode) {
                // The list chosen by the flags is moved to pendingItems and its field replaced by
                // an empty list; the block below hands it back to the field its rows belong to.
                if (isEmployerItem) {
                    if (isEditingEarning) {
                        pendingItems = earningItems;
                        earningItems = new ArrayList<>();
                    } else {
                        if (isEditingDeductible) {
                            pendingItems = deductibleItems;
                            deductibleItems = new ArrayList<>();
                        } else {
                            pendingItems = otherItems;
                            otherItems = new ArrayList<>();
                        }
                    }
                } else {
                    if (isEditingDeductible) {
                        pendingItems = deductibleItems;
                        deductibleItems = new ArrayList<>();
                    } else {
                        pendingItems = earningItems;
                        earningItems = new ArrayList<>();
                    }
                }
            } else {
                if (!isEarningMode) {
                    if (isEmployerItem) {
                        if (isEditingEarning) {
                            pendingItems = earningItems;
                            earningItems = new ArrayList<>();
                        } else {
                            if (isEditingDeductible) {
                                pendingItems = deductibleItems;
                                deductibleItems = new ArrayList<>();
                            } else {
                                pendingItems = otherItems;
                                otherItems = new ArrayList<>();
                            }
                        }
                    } else {
                        if (isEditingEarning) {
                            pendingItems = earningItems;
                            earningItems = new ArrayList<>();
                        } else {
                            pendingItems = deductibleItems;
                            deductibleItems = new ArrayList<>();
                        }
                    }
                }
            }


            //put the list back where its entries belong
            if (pendingItems != null) {
                // Each non-summary row reassigns the whole pendingItems list by its direction
                // label and section, so the last such row decides. If the list holds only summary
                // rows, none of these assignments happen and the field keeps the empty list, which
                // drops a Gross row left with nothing to sum.
                for (int i = 0; i < pendingItems.size(); i++) {
                    if (!pendingItems.get(i).getAlias().contains("Gross") &&
                            !pendingItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                        if (pendingItems.get(i).getSection().equalsIgnoreCase("earning")) {
                            if (pendingItems.get(i).getDesc2().contains(getString(R.string.employer))) {
                                otherItems = pendingItems;
                            } else {
                                earningItems = pendingItems;
                            }
                        } else {
                            if (pendingItems.get(i).getDesc2().contains(getString(R.string.employer))) {
                                otherItems = pendingItems;
                            } else {
                                deductibleItems = pendingItems;
                            }
                        }
                    }
                }
            }

            // After a deletion or a basic-pay change the NET PAY rows are removed, netPay is
            // rebuilt as basic pay plus grossEarnings minus grossDeductions, and one NET PAY row
            // is placed by the loader's rule. Basic pay 1000, gross earnings 100 and gross
            // deductions 50 give 1050. Basic-pay text that does not parse throws into the outer
            // catch.
            if (jsob == null) { //after a deletion
                //remove the current net pay rows
                for (int i = 0; i < earningItems.size(); i++) {
                    if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                        earningItems.remove(i);
                        i--;
                    }
                }
                for (int i = 0; i < deductibleItems.size(); i++) {
                    if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                        deductibleItems.remove(i);
                        i--;
                    }
                }
                netPay = (parseAmount(basicPayInput.getText().toString()));
                netPay = netPay + grossEarnings;
                netPay = netPay - grossDeductions;
                //regenerate net pay value
                if (earningItems.size() > 0 && deductibleItems.size() == 0) {
                    SalaryService nettPaySummary = new SalaryService();
                    nettPaySummary.setName(getString(R.string.nett_pay));
                    nettPaySummary.setAlias("NET PAY");
                    String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                    nettPaySummary.setDescright(descRight);
                    nettPaySummary.setAmt(netPay);
                    earningItems.add(nettPaySummary);
                    maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                } else if (deductibleItems.size() > 0) {
                    SalaryService nettPaySummary = new SalaryService();
                    nettPaySummary.setName(getString(R.string.nett_pay));
                    nettPaySummary.setAlias("NET PAY");
                    String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                    nettPaySummary.setDescright(descRight);
                    nettPaySummary.setAmt(netPay);
                    deductibleItems.add(nettPaySummary);
                    maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                } else {
                    SalaryService nettPaySummary = new SalaryService();
                    nettPaySummary.setName(getString(R.string.nett_pay));
                    nettPaySummary.setAlias("NET PAY");
                    String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                    nettPaySummary.setDescright(descRight);
                    nettPaySummary.setAmt(netPay);
                    earningItems.add(nettPaySummary);
                    maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                }
                // The wallet field takes the whole net pay; with the wallet watcher attached, cash
                // then becomes netPay minus that, which is 0.
                walletInput.setText(AppUtils.formatDecimal(netPay, 2));
            } else { //a new or edited entry
                // jsob holds a single key, so this loop body runs once. Reading the earning key
                // throws when the entry is a deduction, and the catch builds the row from the
                // deductible key instead; if that fails too, the method returns before any view is
                // refreshed.
                for (int entry = 0; entry < jsob.length(); entry++) {
                    SalaryService service = new SalaryService();
                    double amt;
                    String entryDescRight;
                    try {
                        service.setName(jsob.getJSONObject("earning").getString("description"));
                        service.setDesc2(jsob.getJSONObject("earning").getString("direction"));
                        service.setDesc(jsob.getJSONObject("earning").getString("wage_type"));
                        service.setDesc1(jsob.getJSONObject("earning").getString("is_rate"));
                        service.setAlias(jsob.getJSONObject("earning").getString("description"));

                        if (jsob.getJSONObject("earning").getString("rate_payout").contains("flatamount")) {
                            amt = parseAmount(jsob.getJSONObject("earning").getString("amount"));
                            service.setDatedesc("flatamount");
                            service.setDetail("none");
                        } else {
                            amt = parseAmount(jsob.getJSONObject("earning").getString("amount")) *
                                    parseAmount(jsob.getJSONObject("earning").getString("duration"));
                            service.setDatedesc(jsob.getJSONObject("earning").getString("rate_payout"));
                            service.setDetail(jsob.getJSONObject("earning").getString("duration"));
                            service.setName(jsob.getJSONObject("earning").getString("description") +
                                    "\n" + AppUtils.formatDecimal(parseAmount(jsob.getJSONObject("earning").getString("amount")), 2) +
                                    " x " + jsob.getJSONObject("earning").getString("duration") + " " +
                                    jsob.getJSONObject("earning").getString("rate_payout"));
                        }

                        // Employer entries show no sign; employee earnings get a leading "+" so
                        // the readers can later split on it.
                        if (jsob.getJSONObject("earning").getString("direction").contains(getString(R.string.employer))) {
                            entryDescRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            service.setDescright(entryDescRight);

                        } else {
                            entryDescRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            entryDescRight = "+" + entryDescRight;
                            service.setDescright(entryDescRight);
                        }

                        service.setSection("earning");
                        service.setAmt(amt);
                    } catch (Exception ex) { //deductibles
                        try {
                            service.setName(jsob.getJSONObject("deductible").getString("description"));
                            service.setDesc2(jsob.getJSONObject("deductible").getString("direction"));
                            service.setDesc(jsob.getJSONObject("deductible").getString("wage_type"));
                            service.setDesc1(jsob.getJSONObject("deductible").getString("is_rate"));
                            service.setAlias(jsob.getJSONObject("deductible").getString("description"));
                            if (jsob.getJSONObject("deductible").getString("rate_payout").contains("flatamount")) {
                                amt = parseAmount(jsob.getJSONObject("deductible").getString("amount"));
                                service.setDatedesc("flatamount");
                                service.setDetail("none");
                            } else {
                                amt = parseAmount(jsob.getJSONObject("deductible").getString("amount")) *
                                        parseAmount(jsob.getJSONObject("deductible").getString("duration"));
                                service.setDatedesc(jsob.getJSONObject("deductible").getString("rate_payout"));
                                service.setDetail(jsob.getJSONObject("deductible").getString("duration"));
                                service.setName(jsob.getJSONObject("deductible").getString("description") +
                                        "\n" + AppUtils.formatDecimal(parseAmount(jsob.getJSONObject("deductible").getString("amount")), 2) +
                                        " x " + jsob.getJSONObject("deductible").getString("duration") + " " +
                                        jsob.getJSONObject("deductible").getString("rate_payout"));
                            }

                            if (jsob.getJSONObject("deductible").getString("direction").contains(getString(R.string.employer))) {
                                entryDescRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                service.setDescright(entryDescRight);
                            } else {
                                entryDescRight = AppUtils.formatCurrency(currencyResult, amt, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                                entryDescRight = "-" + entryDescRight;
                                service.setDescright(entryDescRight);
                            }

                            service.setSection("deductible");
                            service.setAmt(amt);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                            return;
                        }
                    }

                    // An employer entry is appended to otherItems and the NET PAY rows are removed
                    // so they can be rebuilt below, leaving netPay unchanged. An employee earning
                    // rebuilds Gross Earnings from the existing rows plus the new total and raises
                    // netPay by it: earnings 300, new 200 and netPay 1000 give gross 500 and
                    // netPay 1200.
                    if (service.getSection().equalsIgnoreCase("earning")) {
                        if (jsob.getJSONObject("earning").getString("direction").contains(getString(R.string.employer))) {
                            isEmployerItem = true;
                            for (int i = 0; i < otherItems.size(); i++) {
                                if (otherItems.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                    otherItems.remove(i);
                                    i--;
                                } else {
                                    parseAmount(otherItems.get(i).getDescright().replace(currencyCode, "").trim());
                                }
                            }
                            //remove current net pay
                            for (int i = 0; i < earningItems.size(); i++) {
                                if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningItems.remove(i);
                                    i--;
                                }
                            }
                            for (int i = 0; i < deductibleItems.size(); i++) {
                                if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleItems.remove(i);
                                    i--;
                                }
                            }
                            otherItems.add(service);
                        } else {
                            isEmployerItem = false;
                            double grossEarn = 0.0;
                            //recompute gross earnings from the current earnings items
                            for (int i = 0; i < earningItems.size(); i++) {
                                if (earningItems.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningItems.remove(i);
                                    i--;
                                } else if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningItems.remove(i);
                                    i--;
                                } else {
                                    grossEarn = grossEarn + parseAmount(earningItems.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                }
                            }
                            for (int i = 0; i < deductibleItems.size(); i++) {
                                if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleItems.remove(i);
                                    i--;
                                }
                            }
                            // For an edit the old row's total was already taken out above, so
                            // changing a 200 row to 250 with netPay 1000 goes to 800 and then
                            // 1050.
                            netPay = netPay + amt;
                            earningItems.add(service);
                            grossEarn = grossEarn + amt;
                            //add overall gross earnings summary
                            SalaryService grossEarnSummary = new SalaryService();
                            grossEarnSummary.setName(getString(R.string.gross_earnings));
                            grossEarnSummary.setAlias("Gross Earnings");
                            String descRight = AppUtils.formatCurrency(currencyResult, grossEarn, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            descRight = "+" + descRight;
                            grossEarnSummary.setDescright(descRight);
                            grossEarnSummary.setAmt(grossEarn);
                            earningItems.add(grossEarnSummary);
                            grossEarnings = grossEarn;
                        }
                    } else {
                        // Deductions mirror earnings: an employer one goes to otherItems, an
                        // employee one lowers netPay by its total and rebuilds Gross Deductions.
                        if (jsob.getJSONObject("deductible").getString("direction").contains(getString(R.string.employer))) {
                            isEmployerItem = true;
                            for (int i = 0; i < otherItems.size(); i++) {
                                if (otherItems.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                    otherItems.remove(i);
                                    i--;
                                } else {
                                    parseAmount(otherItems.get(i).getDescright().replace(currencyCode, "").trim());
                                }
                            }
                            //remove current net pay
                            for (int i = 0; i < earningItems.size(); i++) {
                                if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningItems.remove(i);
                                    i--;
                                }
                            }
                            for (int i = 0; i < deductibleItems.size(); i++) {
                                if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleItems.remove(i);
                                    i--;
                                }
                            }
                            otherItems.add(service);
                        } else {
                            isEmployerItem = false;
                            double grossDed = 0.0;
                            //recompute gross deductions from the current deductibles items
                            for (int i = 0; i < deductibleItems.size(); i++) {
                                if (deductibleItems.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductibleItems.remove(i);
                                    i--;
                                } else if (deductibleItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleItems.remove(i);
                                    i--;
                                } else {
                                    grossDed = grossDed + parseAmount(deductibleItems.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                }
                            }
                            for (int i = 0; i < earningItems.size(); i++) {
                                if (earningItems.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningItems.remove(i);
                                    i--;
                                }
                            }
                            netPay = netPay - amt;
                            deductibleItems.add(service);
                            grossDed = grossDed + amt;
                            //add overall gross deductions summary
                            SalaryService grossDedSummary = new SalaryService();
                            grossDedSummary.setName(getString(R.string.gross_deductions));
                            grossDedSummary.setAlias("Gross Deductions");
                            String descRight = AppUtils.formatCurrency(currencyResult, grossDed, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                            descRight = "-" + descRight;
                            grossDedSummary.setDescright(descRight);
                            grossDedSummary.setAmt(grossDed);
                            deductibleItems.add(grossDedSummary);
                            grossDeductions = grossDed;
                        }
                    }

                    // The NET PAY row is placed by the loader's rule, and maxWalletAmount is
                    // refreshed from the new netPay.
                    if (earningItems.size() > 0 && deductibleItems.size() == 0) {
                        SalaryService nettPaySummary = new SalaryService();
                        nettPaySummary.setName(getString(R.string.nett_pay));
                        nettPaySummary.setAlias("NET PAY");
                        String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                        nettPaySummary.setDescright(descRight);
                        nettPaySummary.setAmt(netPay);
                        earningItems.add(nettPaySummary);
                        maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                    } else if (deductibleItems.size() > 0) {
                        SalaryService nettPaySummary = new SalaryService();
                        nettPaySummary.setName(getString(R.string.nett_pay));
                        nettPaySummary.setAlias("NET PAY");
                        String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                        nettPaySummary.setDescright(descRight);
                        nettPaySummary.setAmt(netPay);
                        deductibleItems.add(nettPaySummary);
                        maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                    } else {
                        SalaryService nettPaySummary = new SalaryService();
                        nettPaySummary.setName(getString(R.string.nett_pay));
                        nettPaySummary.setAlias("NET PAY");
                        String descRight = AppUtils.formatCurrency(currencyResult, netPay, 2, useCurrencySymbol) + " " + currencyResult.getCurrencyCode();
                        nettPaySummary.setDescright(descRight);
                        nettPaySummary.setAmt(netPay);
                        earningItems.add(nettPaySummary);
                        maxWalletAmount = parseAmount(AppUtils.formatDecimal(netPay, 2));
                    }
                    walletInput.setText(AppUtils.formatDecimal(netPay, 2));

                }
            }
            // The split is rebalanced before the views are rebuilt, so the wallet is clamped to
            // the new net pay and to the top-up limit.
            updateWalletAndCash();
            // Container visibility follows the lists: others and deductions show when non-empty;
            // earnings hide when empty or when their only row is NET PAY, show with more than one
            // row, and keep their state when the single row is something else. The flags are then
            // reset and each adapter rebuilt with its listeners; the two branches differ only in
            // the order of these steps.
            if (isEarningMode) {
                if (isEmployerItem) {
                    if (otherItems.size() > 0) {
                        othersContainer.setVisibility(View.VISIBLE);
                    } else {
                        othersContainer.setVisibility(View.GONE);
                    }
                    if (earningItems.size() == 0) {
                        earningsContainer.setVisibility(View.GONE);
                    } else if (earningItems.size() == 1) {
                        if (earningItems.get(0).getAlias().contains("NET PAY")) {
                            earningsContainer.setVisibility(View.GONE);
                        }
                    } else {
                        earningsContainer.setVisibility(View.VISIBLE);
                    }
                    if (deductibleItems.size() == 0) {
                        deductiblesContainer.setVisibility(View.GONE);
                    } else {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (earningItems.size() > 0) {

                        if (earningItems.size() == 1) {
                            if (earningItems.get(0).getAlias().contains("NET PAY")) {
                                earningsContainer.setVisibility(View.GONE);
                            }
                        } else {
                            earningsContainer.setVisibility(View.VISIBLE);
                        }

                    } else {
                        earningsContainer.setVisibility(View.GONE);
                    }
                    if (otherItems.size() == 0) {
                        othersContainer.setVisibility(View.GONE);
                    } else {
                        othersContainer.setVisibility(View.VISIBLE);
                    }
                    if (deductibleItems.size() == 0) {
                        deductiblesContainer.setVisibility(View.GONE);
                    } else {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    }
                }
                isEmployerItem = false;
                isEditingEarning = false;
                isEditingDeductible = false;

                earningsAdapter = new SalaryListAdapter(getActivity(), earningItems, null, 2);
                lv.setAdapter(earningsAdapter);
                bindEarningListeners();

                deductiblesAdapter = new SalaryListAdapter(getActivity(), deductibleItems, null, 2);
                lv2.setAdapter(deductiblesAdapter);
                bindDeductibleListeners();

                othersAdapter = new SalaryListAdapter(getActivity(), otherItems, null, 2);
                lv3.setAdapter(othersAdapter);
                bindOtherListeners();
            } else {
                if (isEmployerItem) {
                    if (otherItems.size() > 0) {
                        othersContainer.setVisibility(View.VISIBLE);
                    } else {
                        othersContainer.setVisibility(View.GONE);
                    }
                    if (deductibleItems.size() == 0) {
                        deductiblesContainer.setVisibility(View.GONE);
                    } else {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    }
                    if (earningItems.size() == 0) {
                        earningsContainer.setVisibility(View.GONE);
                    } else if (earningItems.size() == 1) {
                        if (earningItems.get(0).getAlias().contains("NET PAY")) {
                            earningsContainer.setVisibility(View.GONE);
                        }
                    } else {
                        earningsContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (deductibleItems.size() > 0) {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    } else {
                        deductiblesContainer.setVisibility(View.GONE);
                    }
                    if (otherItems.size() == 0) {
                        othersContainer.setVisibility(View.GONE);
                    } else {
                        othersContainer.setVisibility(View.VISIBLE);
                    }
                    if (earningItems.size() == 0) {
                        earningsContainer.setVisibility(View.GONE);
                    } else if (earningItems.size() == 1) {

                        if (earningItems.get(0).getAlias().contains("NET PAY")) {
                            earningsContainer.setVisibility(View.GONE);
                        }

                    } else {
                        earningsContainer.setVisibility(View.VISIBLE);
                    }
                }

                isEmployerItem = false;
                isEditingEarning = false;
                isEditingDeductible = false;

                othersAdapter = new SalaryListAdapter(getActivity(), otherItems, null, 2);
                lv3.setAdapter(othersAdapter);
                bindOtherListeners();

                earningsAdapter = new SalaryListAdapter(getActivity(), earningItems, null, 2);
                lv.setAdapter(earningsAdapter);
                bindEarningListeners();

                deductiblesAdapter = new SalaryListAdapter(getActivity(), deductibleItems, null, 2);
                lv2.setAdapter(deductiblesAdapter);
                bindDeductibleListeners();

            }
        } catch (Exception ex) {
            // Any exception is printed and the remaining steps are skipped, leaving the lists and
            // views in the state reached so far.
            ex.printStackTrace();
        }
    }

    /**
     * Row views carry their list position as a tag. Summary rows, whose alias contains Gross or
     * NET, cannot be deleted; for other rows a confirmation sets the earning edit flags and calls
     * applyPayslipEntry with null, which removes the row and recomputes net pay.
     */
    private void confirmDeleteEarning(View view) {
        try {
            selectedItemIndex = Integer.parseInt(view.getTag().toString());
            if (earningItems.get(selectedItemIndex).getAlias().contains("Gross") ||
                    earningItems.get(selectedItemIndex).getAlias().contains("NET")) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.unable_delete));
            } else {
                AppHelper.showMessageConfirmWithCancel(
                        getActivity(),
                        getString(R.string.areyou_sure_delete),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                editMode = "edit_earning";
                                isEditingEarning = true;
                                isEditingDeductible = false;
                                isEarningMode = true;
                                applyPayslipEntry(null);
                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {
                                //do nothing
                            }
                        }
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as for earnings, with the deduction flags and the deduction side.
     */
    private void confirmDeleteDeductible(View view) {
        try {
            selectedItemIndex = Integer.parseInt(view.getTag().toString());
            if (deductibleItems.get(selectedItemIndex).getAlias().contains("Gross") ||
                    deductibleItems.get(selectedItemIndex).getAlias().contains("NET")) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.unable_delete));
            } else {
                AppHelper.showMessageConfirmWithCancel(
                        getActivity(),
                        getString(R.string.areyou_sure_delete),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                editMode = "edit_deductible";
                                isEditingDeductible = true;
                                isEditingEarning = false;
                                isEarningMode = false;
                                applyPayslipEntry(null);
                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {
                                //do nothing
                            }
                        }
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Employer rows are deleted with the employer flag set and both employee flags cleared, so
     * applyPayslipEntry removes them from otherItems alone; the side follows the row's section.
     */
    private void confirmDeleteOther(View view) {
        try {
            selectedItemIndex = Integer.parseInt(view.getTag().toString());
            if (otherItems.get(selectedItemIndex).getAlias().contains("Gross") ||
                    otherItems.get(selectedItemIndex).getAlias().contains("NET")) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.unable_delete));
            } else {
                AppHelper.showMessageConfirmWithCancel(
                        getActivity(),
                        getString(R.string.areyou_sure_delete),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                editMode = "edit_other";
                                isEmployerItem = true;
                                isEditingEarning = false;
                                isEditingDeductible = false;
                                if (otherItems.get(selectedItemIndex).getSection().equalsIgnoreCase("deductible")) {
                                    isEarningMode = false;
                                } else {
                                    isEarningMode = true;
                                }
                                applyPayslipEntry(null);
                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {
                                //do nothing
                            }
                        }
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The adapter's layout click starts a delete, and its surface click opens the edit dialog for
     * that row; the edit path ignores summary rows.
     */
    private void bindEarningListeners() {
        earningsAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                confirmDeleteEarning(view);
            }
        });
        earningsAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    int pos = Integer.parseInt(view.getTag().toString());
                    if (!earningItems.get(pos).getAlias().contains("Gross") && !earningItems.get(pos).getAlias().contains("NET")) {
                        selectedItemIndex = pos;
                        editMode = "edit_earning";
                        showEntryDialog();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void bindDeductibleListeners() {
        deductiblesAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                confirmDeleteDeductible(view);
            }
        });
        deductiblesAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int pos = Integer.parseInt(view.getTag().toString());

                    if (!deductibleItems.get(pos).getAlias().contains("Gross") && !deductibleItems.get(pos).getAlias().contains("NET")) {
                        selectedItemIndex = pos;
                        editMode = "edit_deductible";
                        showEntryDialog();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Others rows have no NET PAY row, so the edit path filters only the Gross alias.
     */
    private void bindOtherListeners() {
        othersAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                confirmDeleteOther(view);
            }
        });
        othersAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    int pos = Integer.parseInt(view.getTag().toString());
                    if (!otherItems.get(pos).getAlias().contains("Gross")) {
                        selectedItemIndex = pos;
                        editMode = "edit_other";
                        showEntryDialog();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Strips grouping commas and parses the rest as a double; Double.parseDouble also trims
     * surrounding whitespace, so 1,234.50 gives 1234.5. Empty text throws NumberFormatException
     * and a null argument throws NullPointerException.
     */
    private static double parseAmount(String text) {
        return Double.parseDouble(text.replaceAll(",", ""));
    }

    /**
     * Maps the API direction values employer and employee, in any letter case, to their localized
     * labels; any other value gives null.
     */
    private String directionToLabel(String text) {
        String label = null;
        if (text.equalsIgnoreCase("employer")) {
            label = getString(R.string.employer);
        } else if (text.equalsIgnoreCase("employee")) {
            label = getString(R.string.employee);
        }
        return label;
    }

    /**
     * Reverse of directionToLabel, comparing against the localized labels ignoring case; an
     * unmatched label gives null, and a null argument throws.
     */
    private String labelToDirection(String text) {
        String label = null;
        if (text.equalsIgnoreCase(getString(R.string.employer))) {
            label = "employer";
        } else if (text.equalsIgnoreCase(getString(R.string.employee))) {
            label = "employee";
        }
        return label;
    }

    /**
     * Maps the wage types ordinary, none and additional to localized labels; anything else gives
     * null.
     */
    private String wageTypeToLabel(String text) {
        String label = null;
        if (text.equalsIgnoreCase("ordinary")) {
            label = getString(R.string.ordinary);
        } else if (text.equalsIgnoreCase("none")) {
            label = getString(R.string.none);
        } else if (text.equalsIgnoreCase("additional")) {
            label = getString(R.string.additional);
        }
        return label;
    }

    /**
     * Reverse of wageTypeToLabel; an unmatched label gives null, which drops the wage_type key
     * from the saved row.
     */
    private String labelToWageType(String text) {
        String label = null;
        if (text.equalsIgnoreCase(getString(R.string.ordinary))) {
            label = "ordinary";
        } else if (text.equalsIgnoreCase(getString(R.string.none))) {
            label = "none";
        } else if (text.equalsIgnoreCase(getString(R.string.additional))) {
            label = "additional";
        }
        return label;
    }
}
