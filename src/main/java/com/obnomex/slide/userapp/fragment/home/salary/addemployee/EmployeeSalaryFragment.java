/*
 * Edits one employee's salary setup: basic pay period, currency, basic pay, salary due date, bank
 * account, fixed components and a list of custom earning and deductible pay components. When the
 * view is ready, a background task reads the stored currency list and wallet balance. It then
 * sends requests 101, 104, 103 and 100, and the employee detail response fills the form and sends
 * 105 for the fixed components. Custom components live in three SalaryService lists, each shown
 * through its own SalaryListAdapter with a computed gross row, and the add or edit dialog feeds
 * them through saveComponentEdit. Save checks four fields and posts everything as request 102.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.SectionedStringAdapter;
import app.address.BankAttributeAdapter;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.paymentattributes.Attributes;
import com.obnomex.slide.userapp.model.paymentattributes.ID;
import com.obnomex.slide.userapp.model.paymentattributes.List;
import com.obnomex.slide.userapp.model.paymentattributes.SG;
import com.obnomex.slide.userapp.model.salary.attributes.None;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Deductible;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Earning;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
import com.obnomex.slide.userapp.model.salary.employer.PayComponent.PayComponent;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.KeyboardUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Nearly all state sits in fields shared by the main form, the component dialog and the network
 * callbacks, so which method ran last decides what a field holds. The inherited getHostActivity
 * and getApiConfig supply the activity and the endpoint URLs used by every request.
 */
public class EmployeeSalaryFragment extends PasswordVerifyFragment {

    /**
     * salaryDueDate is the value sent as salary_due. editMode is null when adding, or one of
     * "edit_earning", "edit_deductible" and "edit_other". currencySymbol holds a currency code and
     * is stripped from row text when amounts are parsed, other than for rows on save.
     */
    private String employeeId,
            endDate,
            currencySymbol,
            bankName,
            bankCode,
            salaryDueDate,
            currencyCode,
            editMode,
            selectedCurrencyLabel;

    /**
     * selectedPosition is the row index, within whichever of the three component lists is being
     * edited or deleted, that the fill and save methods read. selectedPayPeriodIndex indexes
     * basicPayPeriodLabels and basicPayPeriodCodes together and stays 0 until a pick or the
     * employee detail sets it, so save sends the first period when neither has happened. The other
     * indexes record the position last picked in their dialog dropdowns.
     */
    private int selectedPosition,
            selectedPayPeriodIndex,
            ratePayoutIndex,
            amountTypeIndex,
            wageTypeIndex,
            directionIndex;

    /**
     * editingEarningSection is true while the dialog works on the earning side and false on the
     * deductible side; it picks the JSON key of the saved component and the branch
     * saveComponentEdit takes. editingEarning and editingDeduction mark which employee list holds
     * the row being replaced or deleted, and employeeDirectionEdit routes that work to
     * othersServices when both are false. rateMode tells whether the dialog collects a per-period
     * rate instead of a flat amount. The three Chosen flags record whether the matching dropdown
     * was picked since the last component name pick.
     */
    private boolean editingEarningSection,
            editingEarning = false,
            editingDeduction = false,
            employeeDirectionEdit = false,
            amountTypeChosen,
            directionChosen,
            wageTypeChosen,
            rateMode;

    /**
     * Set through setListener. Back and a successful save both call setEmployeeId on it without a
     * null check.
     */
    private SalaryDetailFragment listener;

    private View rootView;

    /**
     * Takes focus, like dummyFocusView, when a field that only opens a picker or a dropdown gains
     * focus, so no soft keyboard stays up for it.
     */
    private RelativeLayout rootLayout;

    /**
     * Shared by every request: each callback's onRequestStart shows it and each onResponse hides
     * it, so while several requests are in flight the first response to arrive hides it.
     */
    private LoadingCompound loadingView;

    /**
     * amountInputView, payPeriodEditView and durationEditView belong to the component dialog and
     * are looked up again each time it is built; payPeriodEditView holds the per-period amount of
     * a rate entry. basicSalaryInput and salaryDateInput are on the main form and checked by the
     * save validator.
     */
    private ClearableEditText
            amountInputView,
            payPeriodEditView,
            durationEditView,
            basicSalaryInput,
            salaryDateInput;

    /**
     * periodLayout, amountLayout, payPeriodLayout, durationLayout and dummyFocusView are rebound
     * to the dialog's views each time showComponentDialog runs. The earnings, deductions and
     * others layouts wrap the three component lists; after a saveComponentEdit run each is visible
     * exactly when its list has rows.
     */
    private LinearLayout
            payPeriodLayout,
            durationLayout,
            periodLayout,
            amountLayout,
            dummyFocusView,
            othersLayout,
            addNewButton,
            fixedComponentsLayout,
            earningsLayout,
            deductionsLayout,
            saveButton;

    /**
     * amountTypeInputView, payPeriodInputView, directionInput and wageTypeInput are dialog
     * dropdowns rebound on each build. payPeriodInput is the main form's basic pay period, fed by
     * BasicPayPeriodCallback, and currencyInput and bankInput are the main form's currency and
     * bank dropdowns.
     */
    private ClearableAutoCompleteTextViewAsDropDown
            amountTypeInputView,
            payPeriodInputView,
            directionInput,
            wageTypeInput,
            payPeriodInput,
            currencyInput,
            bankInput;

    /**
     * The dialog's component name field, with suggestions from the names in payComponents that
     * belong to the active section.
     */
    private AutoCompleteTextView componentNameInput;

    /**
     * earningsList shows earningServices, fixedComponentsList shows fixedComponents,
     * deductionsList shows deductionServices and othersList shows othersServices.
     */
    private ExpandedListView
            earningsList,
            fixedComponentsList,
            deductionsList,
            othersList;

    /**
     * Main form bank fields, read only on save and sent as account_no and account_holder_name
     * inside bank_info.
     */
    private EditText bankAccountNoInput, accountHolderInput;

    /**
     * Built anew by every showComponentDialog call; the add button, after a valid entry, and the
     * close button dismiss it.
     */
    private MaterialDialog componentDialog;

    /**
     * The currency entry whose code matches the wallet's country currency code. Every component
     * row and gross total is formatted with it and ends with its currency code, so the list builds
     * read it on each row.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency;

    /**
     * Currency entries read from AppPreferences in the background task; they fill the currency
     * dropdown and are searched to map an employee's country currency code to its entry.
     */
    private CountryCurrency countryCurrencies;

    /**
     * Response of request 101, read in two places: BasicPayPeriodCallback takes the
     * basic_pay_period entries from it, and populateComponentOptions takes the rate_payout entries
     * each time the dialog opens.
     */
    private com.obnomex.slide.userapp.model.salary.attributes.Attributes salaryAttributes;

    /**
     * payComponents, from request 104, are the components offered by the dialog;
     * fixedPayComponents, from request 105, are the entries loadFixedComponents turns into SHG
     * rows.
     */
    private PayComponent payComponents, fixedPayComponents;
    /**
     * EmployeeDetailCallback parses the detail response into these models in turn and nulls the
     * ones tried earlier once a later path completes. loadFixedComponents reads the first non-null
     * one in the order employeeDetail, employeeDetailNoComplete, employeeDetailNoComplete2.
     */
    private EmployeeDetail employeeDetail;
    private EmployeeDetail_NoComplete employeeDetailNoComplete;
    private EmployeeDetail_NoComplete2 employeeDetailNoComplete2;

    /**
     * Response of request 103, of which loadBankOptions reads the bank_code entries.
     * BankAttributeCallback only stores it, so the bank dropdown reflects it from the next
     * loadBankOptions call on.
     */
    private Attributes bankAttributes;

    /**
     * Only its country currency code is read, to pick selectedCurrency.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;

    /**
     * Bank entries for the current currencyCode, sorted by display text before the adapter is
     * made, so the item click listener can index this list with the dropdown position.
     */
    private ArrayList<Value> bankValues;

    /**
     * These are built as index-aligned sets: currencyLabels with currencyCodes, ratePayoutLabels
     * with ratePayoutCodes, basicPayPeriodLabels with basicPayPeriodCodes, amountTypeOptions with
     * amountTypeCodes, and componentNames with directionValues, wageTypeLabels,
     * componentAmountTypes and rateFlags, one entry per matching pay component.
     */
    private ArrayList<String>
            componentNames,
            directionValues,
            wageTypeLabels,
            currencyLabels,
            currencyCodes,
            ratePayoutLabels,
            basicPayPeriodLabels,
            ratePayoutCodes,
            basicPayPeriodCodes,
            rateFlags,
            amountTypeCodes,
            directionOptions,
            wageTypeOptions,
            componentAmountTypes,
            amountTypeOptions;

    /**
     * Recreated, not updated, after each change to the lists, because the list fields may then
     * point at different ArrayList objects than the adapters hold.
     */
    private SalaryListAdapter earningsAdapter, deductionsAdapter, othersAdapter;

    /**
     * Passed to every formatCurrency call; nothing here assigns it, so it stays false.
     */
    private Boolean showDecimals = false;

    /**
     * tempServices holds one component list while saveComponentEdit takes it out of its field and
     * decides where to put it back. fixedComponents backs fixedComponentsList, and its check flags
     * drive the cpf, shg and sdl body params on save. selectedServices gains a fixed row when a
     * tap unchecks it and loses it when a tap checks it again.
     */
    private ArrayList<SalaryService> tempServices, fixedComponents, selectedServices;
    /**
     * Component rows use SalaryService fields this way: name is the description, plus a second
     * line "amount x duration period" for rate rows; alias is the description, or "Gross Earnings"
     * or "Gross Deductions" for total rows; desc2 is the direction label, desc the wage type
     * label, desc1 the is_rate value; datedesc is the rate payout or "flatamount", detail the
     * duration or "none"; descright is the total with the currency code, signed "+" in earnings,
     * "-" in deductions and unsigned in others; section is "earning" or "deductible".
     */
    private ArrayList<SalaryService> othersServices = new ArrayList<>(), earningServices = new ArrayList<>(), deductionServices = new ArrayList<>();

    /**
     * Used only to give the date picker today's date when it is created.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Created in onViewCreated; the salary date field's touch listener moves it to the date shown
     * in the field before each show.
     */
    private DatePickerDialog datePicker;

    private final int layoutResId = R.layout.salary_detail_salary_employee_layout;

    // region [ Initialization ]
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root so initViews, called from onViewCreated, can find the children.
        return rootView = inflater.inflate(layoutResId, container, false);
    }

    /**
     * Binds the main form's views; onViewCreated calls it first, before any listener or request
     * touches these fields. The dialog's views are bound separately each time showComponentDialog
     * runs.
     */
    public void initViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Toolbar back presses go through backClickListener, so the listener gets employeeId on
        // that path too.
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);

        rootLayout = rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getContext(), rootLayout);

        loadingView = rootView.findViewById(R.id.ld);

        earningsList = rootView.findViewById(R.id.lv);
        fixedComponentsList = rootView.findViewById(R.id.lv2);
        deductionsList = rootView.findViewById(R.id.lv3);
        othersList = rootView.findViewById(R.id.lv4);

        // Main form dropdowns whose adapters are attached once their data is ready: currencyInput
        // in loadInitialData, bankInput in loadBankOptions and payPeriodInput in
        // BasicPayPeriodCallback.
        payPeriodInput = rootView.findViewById(R.id.actSalaryPeriod);
        currencyInput = rootView.findViewById(R.id.actCurrency);
        bankInput = rootView.findViewById(R.id.actBank);

        // The date field is written only by the date picker and by the employee detail response;
        // its text is the "dd MMM yyyy" display form, while salaryDueDate keeps the value sent.
        basicSalaryInput = rootView.findViewById(R.id.etBasicSalary);
        salaryDateInput = rootView.findViewById(R.id.etSalaryPaymentDate);

        bankAccountNoInput = rootView.findViewById(R.id.etBankAccountNo);
        accountHolderInput = rootView.findViewById(R.id.etAccountHolderName);

        // addNewButton opens the dialog in add mode; saveButton runs the four-field check and then
        // the save request.
        addNewButton = rootView.findViewById(R.id.LLAddNew);
        dummyFocusView = rootView.findViewById(R.id.LLDummyFocusView);
        earningsLayout = rootView.findViewById(R.id.LLEarnings);
        deductionsLayout = rootView.findViewById(R.id.LLDeductibles);
        othersLayout = rootView.findViewById(R.id.LLOthers);
        fixedComponentsLayout = rootView.findViewById(R.id.LLFixedComponent);
        saveButton = rootView.findViewById(R.id.btnSave);

        // Only the lists are made visible here; the layouts wrapping them stay as inflated until a
        // response or saveComponentEdit shows or hides them.
        deductionsList.setVisibility(View.VISIBLE);
        othersList.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the SalaryDetailFragment that receives employeeId when this screen closes by back or
     * by a successful save.
     */
    public void setListener(SalaryDetailFragment listener) {
        this.listener = listener;
    }

    /**
     * employeeId is sent as employee_id by the detail request and the save request, so it has to
     * be set before the initial data load sends request 100.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
    // endregion

    // region [ Actions ]
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener receives the same id before the host activity's back handling leaves
            // this screen.
            listener.setEmployeeId(employeeId);
            getHostActivity().onBackPressed();
        }
    };
    // endregion

    // region [ Events ]
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: initViews binds the fields before the lists are made, the listeners
        // are attached, and loadInitialData starts requests whose callbacks use all of them.
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // Made before any dialog or save can use them; tempServices is later replaced by one of
        // the three component lists.
        tempServices = new ArrayList<>();
        selectedServices = new ArrayList<>();

        // Parks focus on an empty layout so no input field opens the keyboard when the screen
        // appears.
        dummyFocusView.requestFocus();

        // Initialize data
        loadInitialData();

        // Set events
        // Set salary date event
        salaryDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only on finger up: the field text is parsed with the "dd MMM yyyy" pattern it is
                // shown in, and the picker moves to that date with the month made zero-based.
                // Empty or unparsable text throws, the exception is printed, and the picker keeps
                // its last date.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime selectedDate = AppHelper.parseJodaDateTime(salaryDateInput.getText().toString(), "dd MMM yyyy");
                        datePicker.getDatePicker().updateDate(
                                selectedDate.getYear(),
                                selectedDate.getMonthOfYear() - 1,
                                selectedDate.getDayOfMonth()
                        );
                    } catch (Exception ex) { ex.printStackTrace(); }
                    datePicker.show();
                }
                // The event still goes to the field's own icon handling, and returning true keeps
                // the field's default touch handling from running, so a touch does not place a
                // cursor.
                salaryDateInput.onIconTouch(v, event);
                return true;
            }
        });
        salaryDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus that arrives without a touch, such as from the Save check, is moved away
                // at once and the keyboard hidden, because the value comes from the picker rather
                // than from typing.
                if(hasFocus) {
                    dummyFocusView.requestFocus();
                    rootLayout.requestFocus();

                    AppUtils.hideKeyboard(getContext());
                }
            }
        });
        // Starts on today's date from calendar; the touch listener above moves it to the shown
        // date before each show.
        datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Joda months run 1 to 12 while the picker's run 0 to 11, hence monthOfYear + 1;
                // the time of day taken from now is dropped by the display pattern.
                AbstractDateTime date = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                // Builds the value salaryDueDate keeps: year, month and day joined by "-", each
                // part padded by padZero, plus a trailing space. Picker month 2 and day 5 give
                // "-03-05 " after the year.
                salaryDateInput.setText(new StringBuilder().append(year).append("-").append(AppUtils.padZero(String.valueOf(monthOfYear + 1))).append("-").append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));

                // Read back before the field is overwritten with the display form below. After a
                // pick, salary_due is sent in this form; when only the employee detail set it,
                // salary_due is the server's trimmed "yyyy-MM-dd HH:mm:ss" value.
                salaryDueDate = salaryDateInput.getText().toString();
                salaryDateInput.setText(date.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Set "Add New" on click event
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // A null editMode puts the dialog in add mode: both fill methods clear the inputs,
                // and saveComponentEdit skips removing an existing row.
                editMode = null;
                showComponentDialog();
            }
        });

        // Set "Save" button on click event
        saveButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Each of the four fields gets its own Validate with a NotEmptyValidator added, and all four go into
                // one Form. The save request is sent only when validate() on it returns true.
                Validate payPeriodValidator = new Validate(payPeriodInput);
                payPeriodValidator.addValidator(new NotEmptyValidator(getContext()));

                Validate currencyValidator = new Validate(currencyInput);
                currencyValidator.addValidator(new NotEmptyValidator(getContext()));

                Validate basicSalaryValidator = new Validate(basicSalaryInput);
                basicSalaryValidator.addValidator(new NotEmptyValidator(getContext()));

                Validate paymentDateValidator = new Validate(salaryDateInput);
                paymentDateValidator.addValidator(new NotEmptyValidator(getContext()));

                Form basicInfoValidator = new Form();
                basicInfoValidator.addValidates(payPeriodValidator);
                basicInfoValidator.addValidates(currencyValidator);
                basicInfoValidator.addValidates(basicSalaryValidator);
                basicInfoValidator.addValidates(paymentDateValidator);

                if (basicInfoValidator.validate()) {
                    // Only emptiness of these four fields is checked; the bank fields and the
                    // component lists are sent as they stand, empty or not.
                    requestByType(102);
                } else {
                    // Otherwise focus goes to the first of the four, in the order added, whose
                    // isValid() returns false.
                    if (!payPeriodValidator.isValid()) {
                        payPeriodInput.requestFocus();
                    } else if (!currencyValidator.isValid()) {
                        currencyInput.requestFocus();
                    } else if (!basicSalaryValidator.isValid()) {
                        basicSalaryInput.requestFocus();
                    } else if (!paymentDateValidator.isValid()) {
                        salaryDateInput.requestFocus();
                    }
                }
            }
        });
    }
    // endregion

    // region [ Helpers ]
    private void clearEditFields() {
        // Empties every dialog input and hides the four amount sections, so an amount field shows
        // again only after an amount type or a component name is picked. fillDeductionEditFields
        // calls it when the dialog is not editing a deductible row.
        componentNameInput.setText("");
        directionInput.setText("");
        wageTypeInput.setText("");
        amountTypeInputView.setText("");
        payPeriodInputView.setText("");
        durationEditView.setText("");
        amountInputView.setText("");
        payPeriodEditView.setText("");

        periodLayout.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        payPeriodLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the same inputs and hides the same sections as clearEditFields; fillEarningEditFields
     * calls this one when the dialog is not editing an earning row.
     */
    private void clearDeductionFields() {
        componentNameInput.setText("");
        directionInput.setText("");
        wageTypeInput.setText("");
        amountTypeInputView.setText("");
        durationEditView.setText("");
        payPeriodInputView.setText("");
        amountInputView.setText("");
        payPeriodEditView.setText("");

        periodLayout.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        payPeriodLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds every dialog dropdown for the section named by type: "Earning", in any case,
     * collects earning components, any other value deductible ones. It sets adapters and listeners
     * on the dialog views, so showComponentDialog must have bound them first. It reads
     * payComponents and salaryAttributes, so requests 104 and 101 must have answered; a null
     * salaryAttributes throws into the outer catch and leaves the rate period dropdown unbound.
     * Each call replaces all option lists with new ones.
     */
    private void populateComponentOptions(String type) {
        componentNames = new ArrayList<>();
        directionValues = new ArrayList<>();

        directionOptions = new ArrayList<>();
        wageTypeLabels = new ArrayList<>();
        wageTypeOptions = new ArrayList<>();
        componentAmountTypes = new ArrayList<>();
        amountTypeOptions = new ArrayList<>();
        rateFlags = new ArrayList<>();
        amountTypeCodes = new ArrayList<>();

        try {
            // Load component options
            if (payComponents != null && payComponents.getResult().size() > 0) {
                for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : payComponents.getResult()) {
                    // The per-entry try skips an entry whose fields throw, such as a null
                    // component type, without dropping the entries after it.
                    try {
                        // Get component names and populate names array
                        if (type.equalsIgnoreCase("Earning")) {
                            if (result.getComponentType().equalsIgnoreCase("earning")) {
                                // Populate component names
                                componentNames.add(result.getComponentName());
                                directionValues.add(directionToLabel(result.getDirection()));
                                wageTypeLabels.add(wageTypeToLabel(result.getWageType()));

                                // is_rate "0" makes the entry a flat amount; any other value makes
                                // it a rate.
                                if(result.getIsRate().equalsIgnoreCase("0")) {
                                    componentAmountTypes.add(getString(R.string.flat_amount));
                                    rateFlags.add(result.getIsRate());
                                } else {
                                    componentAmountTypes.add(getString(R.string.rate));
                                    rateFlags.add(result.getIsRate());
                                }

                            }
                        } else {
                            // Components whose type is neither earning nor deductible are skipped
                            // in both sections.
                            if (result.getComponentType().equalsIgnoreCase("deductible")) {
                                // Populate component names
                                componentNames.add(result.getComponentName());
                                directionValues.add(directionToLabel(result.getDirection()));
                                wageTypeLabels.add(wageTypeToLabel(result.getWageType()));
                                if(result.getIsRate().equalsIgnoreCase("0")) {
                                    componentAmountTypes.add(getString(R.string.flat_amount));
                                    rateFlags.add(result.getIsRate());
                                } else {
                                    componentAmountTypes.add(getString(R.string.rate));
                                    rateFlags.add(result.getIsRate());
                                }
                            }
                        }
                    } catch (Exception ex) { ex.printStackTrace(); }
                }

                // Populate option lists for
                // - Direction
                // - Wage type
                // - Amount type
                HashSet<String> hashSet = new HashSet<>(wageTypeLabels);
                wageTypeOptions = new ArrayList<>(hashSet);

                // Amount types are fixed to flat then rate, so position 0 of the amount type
                // dropdown means flat, and amountTypeCodes holds "0" and "1" at the same indexes.
                amountTypeOptions.add(getString(R.string.flat_amount));
                amountTypeCodes.add("0");
                amountTypeOptions.add(getString(R.string.rate));
                amountTypeCodes.add("1");

                // Direction choices are fixed to the two labels, employee first, whatever the
                // components contain.
                directionOptions.add(getString(R.string.employee));
                directionOptions.add(getString(R.string.employer));

                // Add component names to onscreen list
                ArrayAdapter<String> namesAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, componentNames);
                componentNameInput.setAdapter(namesAdapter);
                componentNameInput.setThreshold(1);
                componentNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Picking a name copies that component's settings into the dialog. The
                        // loop takes the first component in payComponents whose name matches
                        // ignoring case, of either type, and fills direction, wage type and amount
                        // type. It then shows either the flat amount field or the rate fields.
                        componentNameInput.setText(adapterView.getItemAtPosition(position).toString());

                        // The three flags are reset because the values filled below come from the
                        // component, not from a dropdown pick.
                        amountTypeChosen = false;
                        wageTypeChosen = false;
                        directionChosen = false;

                        for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : payComponents.getResult()) {
                            if(result.getComponentName().compareToIgnoreCase(adapterView.getItemAtPosition(position).toString()) == 0) {
                                directionInput.setText(directionToLabel(result.getDirection()));
                                wageTypeInput.setText(wageTypeToLabel(result.getWageType()));
                                if(result.getIsRate().equalsIgnoreCase("0")) {
                                    // A flat component with is_auto "1" narrows the amount type
                                    // options to flat alone. The option and code lists are cleared
                                    // and refilled in place rather than replaced, and
                                    // componentAmountTypes and rateFlags are left empty.
                                    if (result.getIsAuto().equalsIgnoreCase("1")) {
                                        componentAmountTypes.clear();
                                        rateFlags.clear();
                                        amountTypeOptions.clear();
                                        amountTypeCodes.clear();
                                        amountTypeOptions.add(getString(R.string.flat_amount));
                                        amountTypeCodes.add("0");
                                    }

                                    amountTypeInputView.setText(getString(R.string.flat_amount));
                                    payPeriodLayout.setVisibility(View.GONE);
                                    durationLayout.setVisibility(View.GONE);
                                    periodLayout.setVisibility(View.GONE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                    rateMode = false;
                                } else {
                                    // A rate component shows the period, duration and per-period
                                    // amount fields and hides the flat amount field; rateMode then
                                    // makes the add button check and send those fields.
                                    amountTypeInputView.setText(getString(R.string.rate));
                                    payPeriodLayout.setVisibility(View.VISIBLE);
                                    durationLayout.setVisibility(View.VISIBLE);
                                    periodLayout.setVisibility(View.VISIBLE);
                                    amountLayout.setVisibility(View.GONE);
                                    rateMode = true;
                                }
                                break;
                            }
                        }
                    }
                });

                // Populate direction
                SectionedStringAdapter directionAdapter = new SectionedStringAdapter(getActivity(), directionOptions);
                directionInput.setAdapter(directionAdapter);
                directionInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // directionOptions is the list this adapter was built on, so the position
                        // maps straight into it.
                        directionInput.setText(directionOptions.get(position));
                        directionIndex = position;
                        directionChosen = true;
                    }
                });
                directionInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touching a dropdown field moves focus away and hides the keyboard before
                        // opening the list. handleTouch gets the event too, and returning true
                        // keeps the field's default touch handling from running. The wage type,
                        // amount type, rate period and currency fields repeat this handling.
                        dummyFocusView.requestFocus();

                        AppUtils.hideKeyboard(getContext());
                        directionInput.showDropDown();
                        directionInput.handleTouch(v, event);
                        return true;
                    }
                });
                directionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus that arrives without a touch, such as from the add button's
                        // requestFocus calls, opens the list the same way and hands focus back to
                        // dummyFocusView.
                        if(hasFocus) {
                            dummyFocusView.requestFocus();

                            AppUtils.hideKeyboard(getContext());
                            directionInput.showDropDown();
                        }
                    }
                });

                // Populate wage type
                SectionedStringAdapter wageTypeAdapter = new SectionedStringAdapter(getActivity(), wageTypeOptions);
                wageTypeInput.setAdapter(wageTypeAdapter);
                wageTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // wageTypeOptions comes from the HashSet, so its order, not the component
                        // order, decides which label a position maps to.
                        wageTypeInput.setText(wageTypeOptions.get(position));
                        wageTypeIndex = position;
                        wageTypeChosen = true;
                    }
                });
                wageTypeInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dummyFocusView.requestFocus();

                        AppUtils.hideKeyboard(getContext());
                        wageTypeInput.showDropDown();
                        wageTypeInput.handleTouch(v, event);
                        return true;
                    }
                });
                wageTypeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            dummyFocusView.requestFocus();

                            AppUtils.hideKeyboard(getContext());
                            wageTypeInput.showDropDown();
                        }
                    }
                });

                // Populate amount type
                SectionedStringAdapter amountTypeInputAdapter = new SectionedStringAdapter(getActivity(), amountTypeOptions);
                // The adapter is built on amountTypeOptions as it stands now; a later name pick
                // for an auto flat component cuts that same list down to flat alone.
                amountTypeInputView.setAdapter(amountTypeInputAdapter);
                amountTypeInputView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Position 0 is flat amount: only the amount field shows. Any other
                        // position is rate: period, duration and per-period amount show, and the
                        // flat amount hides. rateMode follows the choice so the add button checks
                        // and sends the matching fields.
                        if (position == 0) {
                            payPeriodLayout.setVisibility(View.GONE);
                            durationLayout.setVisibility(View.GONE);
                            periodLayout.setVisibility(View.GONE);
                            amountLayout.setVisibility(View.VISIBLE);
                            rateMode = false;
                        } else {
                            payPeriodLayout.setVisibility(View.VISIBLE);
                            durationLayout.setVisibility(View.VISIBLE);
                            periodLayout.setVisibility(View.VISIBLE);
                            amountLayout.setVisibility(View.GONE);
                            rateMode = true;
                        }

                        amountTypeInputView.setText(amountTypeOptions.get(position));
                        amountTypeIndex = position;
                        amountTypeChosen = true;
                    }
                });
                amountTypeInputView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dummyFocusView.requestFocus();

                        AppUtils.hideKeyboard(getContext());
                        amountTypeInputView.showDropDown();
                        amountTypeInputView.handleTouch(v, event);
                        return true;
                    }
                });
                amountTypeInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            dummyFocusView.requestFocus();

                            AppUtils.hideKeyboard(getContext());
                            amountTypeInputView.showDropDown();
                        }
                    }
                });
            }

            // Rate period options come from the rate_payout attribute of salaryAttributes, each
            // None entry giving a label and its id at the same index; an empty result leaves the
            // dropdown with no options.
            ratePayoutLabels = new ArrayList<>();
            ratePayoutCodes = new ArrayList<>();
            if(salaryAttributes.getResult().size() > 0) {
                for(com.obnomex.slide.userapp.model.salary.attributes.Result result : salaryAttributes.getResult()) {
                    if(result.getAttribute().getCode().equalsIgnoreCase("rate_payout")) {
                        for(None none : result.getList().getNone()) {
                            ratePayoutLabels.add(none.getValue());
                            ratePayoutCodes.add(none.getId());
                        }
                    }
                }
            }

            // Populate rate period
            SectionedStringAdapter ratePeriodInputAdapter = new SectionedStringAdapter(getActivity(), ratePayoutLabels);
            payPeriodInputView.setAdapter(ratePeriodInputAdapter);
            payPeriodInputView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The label, not the id, ends up in the saved component's rate_payout, because
                    // the add button reads the field text and save sends the row's datedesc.
                    payPeriodInputView.setText(ratePayoutLabels.get(position));
                    ratePayoutIndex = position;
                }
            });
            payPeriodInputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dummyFocusView.requestFocus();

                    AppUtils.hideKeyboard(getContext());
                    payPeriodInputView.showDropDown();
                    payPeriodInputView.handleTouch(v, event);
                    return true;
                }
            });
            payPeriodInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        dummyFocusView.requestFocus();

                        AppUtils.hideKeyboard(getContext());
                        payPeriodInputView.showDropDown();
                    }
                }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Rebuilds the bank dropdown for the current currencyCode from the bank_code entries in
     * bankAttributes. It runs at start-up, after each currency pick and when the employee detail
     * sets the currency. A null bankAttributes or currencyCode throws inside the first try, so an
     * empty list is sorted and bound instead.
     */
    private void loadBankOptions() {
        try {
            bankValues = new ArrayList<>();
            // Only attribute entries whose code is bank_code contribute banks.
            for(com.obnomex.slide.userapp.model.paymentattributes.Result result : bankAttributes.getResult()) {
                List list = result.getList();
                if(result.getAttribute().getCode().equalsIgnoreCase("bank_code")) {
                    // The currency entry code, compared ignoring case, picks the list: "ID-IDR"
                    // reads the entry's ID list and "SG-SGD" its SG list, each skipped when null.
                    if(currencyCode.equalsIgnoreCase("ID-IDR")) {
                        if(list.getID() != null) {
                            for (ID id : list.getID()) {
                                Value value = new Value();
                                value.setCode(id.getCode());
                                value.setValue(id.getValue());

                                bankValues.add(value);
                            }
                        }
                    } else if(currencyCode.equalsIgnoreCase("SG-SGD")) {
                        if(list.getSG() != null) {
                            for(SG sg : list.getSG()) {
                                Value value = new Value();
                                value.setCode(sg.getCode());
                                value.setValue(sg.getValue());

                                bankValues.add(value);
                            }
                        }
                    } else {
                        // Any other currency gets a placeholder entry, code "0" and the none
                        // label, once for each bank_code entry.
                        Value value = new Value();
                        value.setCode("0");
                        value.setValue(getString(R.string.none));

                        bankValues.add(value);
                    }
                }
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        try {
            // Sorted by display text ignoring case before the adapter is built, because the item
            // click listener indexes bankValues by dropdown position. A null display text throws,
            // and this try stops before the adapter is bound.
            Collections.sort(bankValues, new Comparator<Value>() {
                @Override
                public int compare(Value element1, Value element2) {
                    return element1.getValue().compareToIgnoreCase(element2.getValue());
                }
            });

            BankAttributeAdapter adapter = new BankAttributeAdapter(getActivity(), bankValues);
            bankInput.setAdapter(adapter);
            // Unlike the other dropdowns, this touch handler does not forward the event to
            // handleTouch; it moves focus to rootLayout, hides the keyboard and opens the list.
            bankInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rootLayout.requestFocus();

                    KeyboardUtils.hideKeyboard(getContext());
                    bankInput.showDropDown();
                    return true;
                }
            });
            bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus only hides the keyboard and moves focus to rootLayout; the
                    // list opens on touch.
                    if(hasFocus) {
                        KeyboardUtils.hideKeyboard(getContext());
                        rootLayout.requestFocus();
                    }
                }
            });
            bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Only a pick sets bankCode and bankName; typed text does not, so bank_info
                    // carries the last picked or loaded bank.
                    bankCode = bankValues.get(position).getCode();
                    bankName = bankValues.get(position).getValue();
                }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Builds the fixed component rows from the first non-null employee model and
     * fixedPayComponents, then binds them to fixedComponentsList. Only an employee whose host
     * country code is "SG" gets rows; otherwise the section is hidden. Rows come in this order:
     * the cpf row when the dialing code is "65", then one SHG row per fixedPayComponents entry, or
     * four built-in SHG rows when it has no result list, then the sdl row. FixedComponentCallback
     * calls this after a successful request 105.
     */
    private void loadFixedComponents() {
        try {
            fixedComponents = new ArrayList<>();
            SalaryService cpfService;
            // The three branches below do the same work, each reading a different employee detail
            // model.
            if(employeeDetail != null) {
                // An empty host country code hides the section, as does any code other than "SG".
                if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostCountryCode()))) {
                    if(employeeDetail.getResult().getUserProfile().getHostCountryCode().equalsIgnoreCase("SG")) {

                        // The cpf row is added only when the employee's dialing code is "65".
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeDialingCode())) &&
                                String.valueOf(employeeDetail.getResult().getEmployeeDialingCode()).equalsIgnoreCase("65")) {

                            cpfService = new SalaryService();
                            cpfService.setName(getString(R.string.cpf));
                            cpfService.setDate(getString(R.string.cpf));

                            // An "NRIC" identity card starts the row unchecked, but a non-empty
                            // cpf_required decides the final state: "1" checks it, anything else
                            // unchecks it.
                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostIdentityCard())) &&
                                    employeeDetail.getResult().getUserProfile().getHostIdentityCard().equalsIgnoreCase("NRIC")) {
                                cpfService.setCheck(false);
                            }

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCpfRequired()))) {
                                if(String.valueOf(employeeDetail.getResult().getCpfRequired()).equalsIgnoreCase("1")) {
                                    cpfService.setCheck(true);
                                } else {
                                    cpfService.setCheck(false);
                                }
                            }
                            fixedComponents.add(cpfService);
                        }

                        // With a result list, each entry becomes a row whose name and date are the
                        // component name and whose desc is its id; save writes desc and name back
                        // as "id,name".
                        if(fixedPayComponents.getResult() != null) {
                            for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : fixedPayComponents.getResult()) {
                                SalaryService shgService = new SalaryService();
                                shgService.setName(result.getComponentName());
                                shgService.setDate(result.getComponentName());
                                shgService.setDesc(result.getId());

                                // shg_required is either "0" or a JSON array of "id,name" strings.
                                // A row is checked when the text after the first comma matches its
                                // name ignoring case, so an item "7,SHG (CDAC)" checks the row
                                // named "SHG (CDAC)". Text that is not a JSON array, or an item
                                // with nothing after a comma, throws and the outer catch hides the
                                // whole section.
                                if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired())) &&
                                        !employeeDetail.getResult().getShgRequired().equals("0")) {
                                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired()))) {
                                        JSONArray array = new JSONArray(String.valueOf(employeeDetail.getResult().getShgRequired()));
                                        for(int i = 0; i < array.length(); i++) {
                                            String name = array.get(i).toString().split("\\,")[1];
                                            if(name.equalsIgnoreCase(result.getComponentName())) {
                                                shgService.setCheck(true);
                                            }
                                        }
                                    }
                                }

                                fixedComponents.add(shgService);
                            }
                        } else {
                            // Without a result list, four built-in SHG rows are used, told apart
                            // only by these exact names.
                            String SINDA = "SHG (SINDA)",
                                    CDAC = "SHG (CDAC)",
                                    MBMF = "SHG (MBMF)",
                                    EUF = "SHG (EUF)";

                            SalaryService singaporeService = new SalaryService();
                            singaporeService.setName(SINDA);
                            singaporeService.setDate(SINDA);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(CDAC);
                            singaporeService.setDate(CDAC);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(MBMF);
                            singaporeService.setDate(MBMF);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(EUF);
                            singaporeService.setDate(EUF);
                            fixedComponents.add(singaporeService);

                            // Each name in shg_required checks one of the four rows. As they are
                            // the last four appended, size() - 4 to size() - 2 reach the first
                            // three, and singaporeService still refers to the fourth.
                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired())) &&
                                    !employeeDetail.getResult().getShgRequired().equals("0")) {
                                if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getShgRequired()))) {
                                    JSONArray array = new JSONArray(String.valueOf(employeeDetail.getResult().getShgRequired()));
                                    for(int i = 0; i < array.length(); i++) {
                                        String name = array.get(i).toString().split("\\,")[1];
                                        if(name.equalsIgnoreCase(SINDA)) {
                                            fixedComponents.get(fixedComponents.size() - 4).setCheck(true);
                                        } else {
                                            if(name.equalsIgnoreCase(CDAC)) {
                                                fixedComponents.get(fixedComponents.size() - 3).setCheck(true);
                                            } else {
                                                if(name.equalsIgnoreCase(MBMF)) {
                                                    fixedComponents.get(fixedComponents.size() - 2).setCheck(true);
                                                } else {
                                                    if(name.equalsIgnoreCase(EUF)) {
                                                        singaporeService.setCheck(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The sdl row is added for every SG employee. Its date text contains
                        // "Skills", which save looks for to send sdl_required "1".
                        cpfService = new SalaryService();
                        cpfService.setName(getString(R.string.sdl));
                        cpfService.setDate("Skills Development Levy");
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSdlRequired()))) {
                            if(String.valueOf(employeeDetail.getResult().getSdlRequired()).equalsIgnoreCase("1")) {
                                cpfService.setCheck(true);
                            } else {
                                cpfService.setCheck(false);
                            }
                        }
                        fixedComponents.add(cpfService);
                    } else {
                        // A host country other than "SG" hides the section, and fixedComponents
                        // stays empty.
                        fixedComponentsLayout.setVisibility(View.GONE);
                    }
                } else {
                    fixedComponentsLayout.setVisibility(View.GONE);
                }
            } else if(employeeDetailNoComplete != null) {
                // Same construction as the employeeDetail branch, read from
                // employeeDetailNoComplete, which loadFixedComponents reaches only when
                // employeeDetail is null.
                if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getHostCountryCode()))) {
                    if(employeeDetailNoComplete.getResult().getUserProfile().getHostCountryCode().equalsIgnoreCase("SG")) {

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeDialingCode())) &&
                                String.valueOf(employeeDetailNoComplete.getResult().getEmployeeDialingCode()).equalsIgnoreCase("65")) {

                            cpfService = new SalaryService();
                            cpfService.setName(getString(R.string.cpf));
                            cpfService.setDate(getString(R.string.cpf));

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getHostIdentityCard())) &&
                                    employeeDetailNoComplete.getResult().getUserProfile().getHostIdentityCard().equalsIgnoreCase("NRIC")) {
                                cpfService.setCheck(false);
                            }

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCpfRequired()))) {
                                if(String.valueOf(employeeDetailNoComplete.getResult().getCpfRequired()).equalsIgnoreCase("1")) {
                                    cpfService.setCheck(true);
                                } else {
                                    cpfService.setCheck(false);
                                }
                            }
                            fixedComponents.add(cpfService);
                        }

                        // As in the first branch, fixedPayComponents having a result list decides
                        // between its own rows and the four built-in ones.
                        if(fixedPayComponents.getResult() != null) {
                            for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : fixedPayComponents.getResult()) {
                                SalaryService shgService = new SalaryService();
                                shgService.setName(result.getComponentName());
                                shgService.setDate(result.getComponentName());
                                shgService.setDesc(result.getId());

                                if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired())) &&
                                        !employeeDetailNoComplete.getResult().getShgRequired().equals("0")) {
                                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()))) {
                                        JSONArray array = new JSONArray(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()));
                                        for(int i = 0; i < array.length(); i++) {
                                            String name = array.get(i).toString().split("\\,")[1];
                                            if(name.equalsIgnoreCase(result.getComponentName())) {
                                                shgService.setCheck(true);
                                            }
                                        }
                                    }
                                }

                                fixedComponents.add(shgService);
                            }
                        } else {
                            String SINDA = "SHG (SINDA)",
                                    CDAC = "SHG (CDAC)",
                                    MBMF = "SHG (MBMF)",
                                    EUF = "SHG (EUF)";

                            SalaryService singaporeService = new SalaryService();
                            singaporeService.setName(SINDA);
                            singaporeService.setDate(SINDA);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(CDAC);
                            singaporeService.setDate(CDAC);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(MBMF);
                            singaporeService.setDate(MBMF);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(EUF);
                            singaporeService.setDate(EUF);
                            fixedComponents.add(singaporeService);

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired())) &&
                                    !employeeDetailNoComplete.getResult().getShgRequired().equals("0")) {
                                if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()))) {
                                    JSONArray array = new JSONArray(String.valueOf(employeeDetailNoComplete.getResult().getShgRequired()));
                                    for(int i = 0; i < array.length(); i++) {
                                        String name = array.get(i).toString().split("\\,")[1];
                                        if(name.equalsIgnoreCase(SINDA)) {
                                            fixedComponents.get(fixedComponents.size() - 4).setCheck(true);
                                        } else {
                                            if(name.equalsIgnoreCase(CDAC)) {
                                                fixedComponents.get(fixedComponents.size() - 3).setCheck(true);
                                            } else {
                                                if(name.equalsIgnoreCase(MBMF)) {
                                                    fixedComponents.get(fixedComponents.size() - 2).setCheck(true);
                                                } else {
                                                    if(name.equalsIgnoreCase(EUF)) {
                                                        singaporeService.setCheck(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        cpfService = new SalaryService();
                        cpfService.setName(getString(R.string.sdl));
                        cpfService.setDate("Skills Development Levy");
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSdlRequired()))) {
                            if(String.valueOf(employeeDetailNoComplete.getResult().getSdlRequired()).equalsIgnoreCase("1")) {
                                cpfService.setCheck(true);
                            } else {
                                cpfService.setCheck(false);
                            }
                        }
                        fixedComponents.add(cpfService);
                    } else {
                        fixedComponentsLayout.setVisibility(View.GONE);
                    }
                } else {
                    fixedComponentsLayout.setVisibility(View.GONE);
                }
            } else if(employeeDetailNoComplete2 != null) {
                // Same construction again, read from employeeDetailNoComplete2, used only when
                // both earlier models are null.
                if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getHostCountryCode()))) {
                    if(employeeDetailNoComplete2.getResult().getUserProfile().getHostCountryCode().equalsIgnoreCase("SG")) {

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeDialingCode())) &&
                                String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeDialingCode()).equalsIgnoreCase("65")) {

                            cpfService = new SalaryService();
                            cpfService.setName(getString(R.string.cpf));
                            cpfService.setDate(getString(R.string.cpf));

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getHostIdentityCard())) &&
                                    employeeDetailNoComplete2.getResult().getUserProfile().getHostIdentityCard().equalsIgnoreCase("NRIC")) {
                                cpfService.setCheck(false);
                            }

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCpfRequired()))) {
                                if(String.valueOf(employeeDetailNoComplete2.getResult().getCpfRequired()).equalsIgnoreCase("1")) {
                                    cpfService.setCheck(true);
                                } else {
                                    cpfService.setCheck(false);
                                }
                            }
                            fixedComponents.add(cpfService);
                        }

                        // The SHG rows here also come from fixedPayComponents, matched against
                        // this model's shg_required.
                        if(fixedPayComponents.getResult() != null) {
                            for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result result : fixedPayComponents.getResult()) {
                                SalaryService shgService = new SalaryService();
                                shgService.setName(result.getComponentName());
                                shgService.setDate(result.getComponentName());
                                shgService.setDesc(result.getId());

                                if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired())) &&
                                        !employeeDetailNoComplete2.getResult().getShgRequired().equals("0")) {
                                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()))) {
                                        JSONArray array = new JSONArray(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()));
                                        for(int i = 0; i < array.length(); i++) {
                                            String name = array.get(i).toString().split("\\,")[1];
                                            if(name.equalsIgnoreCase(result.getComponentName())) {
                                                shgService.setCheck(true);
                                            }
                                        }
                                    }
                                }

                                fixedComponents.add(shgService);
                            }
                        } else {
                            String SINDA = "SHG (SINDA)",
                                    CDAC = "SHG (CDAC)",
                                    MBMF = "SHG (MBMF)",
                                    EUF = "SHG (EUF)";

                            SalaryService singaporeService = new SalaryService();
                            singaporeService.setName(SINDA);
                            singaporeService.setDate(SINDA);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(CDAC);
                            singaporeService.setDate(CDAC);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(MBMF);
                            singaporeService.setDate(MBMF);
                            fixedComponents.add(singaporeService);

                            singaporeService = new SalaryService();
                            singaporeService.setName(EUF);
                            singaporeService.setDate(EUF);
                            fixedComponents.add(singaporeService);

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired())) &&
                                    !employeeDetailNoComplete2.getResult().getShgRequired().equals("0")) {
                                if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()))) {
                                    JSONArray array = new JSONArray(String.valueOf(employeeDetailNoComplete2.getResult().getShgRequired()));
                                    for(int i = 0; i < array.length(); i++) {
                                        String name = array.get(i).toString().split("\\,")[1];
                                        if(name.equalsIgnoreCase(SINDA)) {
                                            fixedComponents.get(fixedComponents.size() - 4).setCheck(true);
                                        } else {
                                            if(name.equalsIgnoreCase(CDAC)) {
                                                fixedComponents.get(fixedComponents.size() - 3).setCheck(true);
                                            } else {
                                                if(name.equalsIgnoreCase(MBMF)) {
                                                    fixedComponents.get(fixedComponents.size() - 2).setCheck(true);
                                                } else {
                                                    if(name.equalsIgnoreCase(EUF)) {
                                                        singaporeService.setCheck(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        cpfService = new SalaryService();
                        cpfService.setName(getString(R.string.sdl));
                        cpfService.setDate("Skills Development Levy");
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSdlRequired()))) {
                            if(String.valueOf(employeeDetailNoComplete2.getResult().getSdlRequired()).equalsIgnoreCase("1")) {
                                cpfService.setCheck(true);
                            } else {
                                cpfService.setCheck(false);
                            }
                        }
                        fixedComponents.add(cpfService);
                    } else {
                        fixedComponentsLayout.setVisibility(View.GONE);
                    }
                } else {
                    fixedComponentsLayout.setVisibility(View.GONE);
                }
            } else {
                // With no employee model at all the section is hidden, but the empty adapter below
                // is still bound.
                fixedComponentsLayout.setVisibility(View.GONE);
            }

            // The adapter is bound whenever no exception occurred above, even for an empty list;
            // 13 is passed to SalaryAdapter as given.
            final SalaryAdapter adapter = new SalaryAdapter(getContext(), fixedComponents, 13);
            fixedComponentsList.setAdapter(adapter);
            fixedComponentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap flips the row's check flag, setting desc1 to "" when the row becomes
                    // checked and to "check" when it becomes unchecked. Save reads only the check
                    // flag, so the tap decides whether this row's cpf, shg or sdl value is sent.
                    if(!fixedComponents.get(position).getCheck()) {
                        fixedComponents.get(position).setDesc1("");
                        fixedComponents.get(position).setCheck(true);
                        adapter.notifyDataSetChanged();
                        selectedServices.remove(fixedComponents.get(position));
                    } else {
                        fixedComponents.get(position).setDesc1("check");
                        fixedComponents.get(position).setCheck(false);
                        adapter.notifyDataSetChanged();
                        selectedServices.add(fixedComponents.get(position));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

            // Any exception while building, such as a null model part or a malformed shg_required,
            // hides the fixed section and leaves fixedComponentsList without a new adapter.
            fixedComponentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows a fresh add or edit dialog for pay components. editMode, set by the caller,
     * picks the mode: null adds, "edit_earning" and "edit_deductible" edit the row of
     * earningServices or deductionServices at selectedPosition, and "edit_other" edits a row of
     * othersServices. The radio buttons switch between the earning and deductible sections, and
     * the add button turns the inputs into a one-key JSON object for saveComponentEdit.
     */
    private void showComponentDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(getString(R.string.fix_salary_component));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);
        // The second argument asks MaterialDialog to wrap the custom layout in a scroll view.
        builder.customView(R.layout.salary_advance_popup, true);

        componentDialog = builder.build();

        // Every dialog input is looked up from this custom view and stored in a field, replacing
        // the views of any earlier dialog.
        View dialogView = componentDialog.getCustomView();
        final RadioButton earningButton = dialogView.findViewById(R.id.RbEarning);
        final RadioButton deductibleButton = dialogView.findViewById(R.id.RbDeductible);
        CoordinatorLayout rootLayout = dialogView.findViewById(R.id.CL);
        LinearLayout parentLayout = dialogView.findViewById(R.id.LLRoot);
        // From here on the shared field refers to the dialog's focus holder, also for the main
        // form's listeners that call dummyFocusView.requestFocus().
        dummyFocusView = dialogView.findViewById(R.id.LLDummyFocusView);
        periodLayout = dialogView.findViewById(R.id.llPeriod);
        amountLayout = dialogView.findViewById(R.id.llAmount);
        payPeriodLayout = dialogView.findViewById(R.id.llPayPeriod);
        durationLayout = dialogView.findViewById(R.id.llDuration);
        Button addButton = dialogView.findViewById(R.id.btnAdd);
        Button closeButton = dialogView.findViewById(R.id.btnClose);
        componentNameInput = dialogView.findViewById(R.id.actComponentName);
        directionInput = dialogView.findViewById(R.id.actCreditDebitTo);
        wageTypeInput = dialogView.findViewById(R.id.actWageType);
        amountTypeInputView = dialogView.findViewById(R.id.actAmountComputationType);
        payPeriodInputView = dialogView.findViewById(R.id.actPeriod);
        amountInputView = dialogView.findViewById(R.id.etAmount);
        payPeriodEditView = dialogView.findViewById(R.id.etPayPeriod);
        durationEditView = dialogView.findViewById(R.id.etDuration);

        // In add mode the button keeps its layout text; an edit mode relabels it save.
        if(editMode != null) {
            if(editMode.contains("edit")) {
                addButton.setText(R.string.save);
            } else {
                addButton.setText(R.string.add);
            }
        }

        // The two buttons are kept exclusive by hand: checking one unchecks the other and refills
        // the dialog for its section. That refill also sets editingEarningSection and rebuilds the
        // dropdown options.
        earningButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // Unchecking the other button fires its listener with false, which does
                    // nothing.
                    deductibleButton.setChecked(false);
                    fillEarningEditFields();
                }
            }
        });

        deductibleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    earningButton.setChecked(false);
                    fillDeductionEditFields();
                }
            }
        });

        // Touches on empty dialog space move focus to the dummy view and hide the keyboard;
        // returning false lets the touch go on to normal handling.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();

                AppUtils.hideKeyboard(getContext());
                return false;
            }
        });

        dialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();

                AppUtils.hideKeyboard(getContext());
                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean submit_status = true;

                // When any of the four main fields is empty, each empty field requests focus in
                // turn, so the last empty one checked ends up focused; the amount fields are only
                // looked at inside this branch. When all four are filled, submitting needs the
                // amount in flat mode, or in rate mode the period, a duration that is neither
                // empty nor exactly "0", and the per-period amount.
                if (componentNameInput.length() <= 0 || directionInput.length() <= 0 || wageTypeInput.length() <= 0 || amountTypeInputView.length() <= 0) {
                    submit_status = false;
                    if (componentNameInput.length() == 0) {
                        componentNameInput.requestFocus();
                    }

                    if (directionInput.length() == 0) {
                        directionInput.requestFocus();
                    }

                    if (wageTypeInput.length() == 0) {
                        wageTypeInput.requestFocus();
                    }

                    if (amountTypeInputView.length() == 0) {
                        amountTypeInputView.requestFocus();
                    }

                    if (!rateMode) {
                        if (amountInputView.length() == 0) {
                            amountInputView.requestFocus();
                        }
                    } else {
                        if (rateMode) {
                            if (payPeriodInputView.length() == 0) {
                                payPeriodInputView.requestFocus();
                            }

                            if (durationEditView.length() == 0) {
                                durationEditView.requestFocus();
                            }

                            if (payPeriodEditView.length() == 0) {
                                payPeriodEditView.requestFocus();
                            }
                        }
                    }
                } else {
                    // Worked case: rate mode with a period picked, duration "0" and amount "50"
                    // gives false, so nothing is saved and the dialog stays open. Only the exact
                    // text "0" is refused, so "00" passes.
                    submit_status = !rateMode ? amountInputView.length() > 0 : payPeriodInputView.length() > 0 && durationEditView.length() > 0 && !durationEditView.getText().toString().equals("0") && payPeriodEditView.length() > 0;
                }

                if (submit_status) {
                    try {
                        JSONObject parentObj = new JSONObject(),
                                component = new JSONObject();

                        // The component holds the dialog's display texts as they are: direction
                        // and wage type are labels, turned back into codes only when request 102
                        // builds the save body.
                        component.put("description", componentNameInput.getText());

                        // A direction text containing the employee label marks an
                        // employee-direction entry; saveComponentEdit uses the flag to choose
                        // which list to take apart and sets it again afterwards.
                        if(directionInput.getText().toString().contains(getString(R.string.employee))) {
                            employeeDirectionEdit = true;
                        }

                        // Edit modes say which list holds the row being replaced: edit_earning and
                        // edit_deductible set their flag, while edit_other clears both and sets
                        // employeeDirectionEdit so the row is looked for in othersServices. In add
                        // mode the flags keep their current values, which saveComponentEdit sets
                        // to false at the end of each run.
                        if(editMode != null) {
                            if(editMode.equalsIgnoreCase("edit_earning")) {
                                editingEarning = true;
                                editingDeduction = false;
                            } else {
                                if(editMode.equalsIgnoreCase("edit_deductible")) {
                                    editingDeduction = true;
                                    editingEarning = false;
                                } else {
                                    employeeDirectionEdit = true;
                                    editingEarning = false;
                                    editingDeduction = false;
                                }
                            }
                        }
                        component.put("direction", directionInput.getText());
                        component.put("wage_type", wageTypeInput.getText());
                        // Flat entries send rate_payout "flatamount", the marker saveComponentEdit
                        // and the save request use to tell flat rows from rate rows. Rate entries
                        // send the per-period amount from payPeriodEditView plus the period label
                        // and the duration.
                        if (!rateMode) {
                            component.put("is_rate", "0");
                            component.put("amount", amountInputView.getText().toString());
                            component.put("rate_payout", "flatamount");
                        } else {
                            component.put("is_rate", "1");
                            component.put("amount", payPeriodEditView.getText().toString());
                            component.put("rate_payout", payPeriodInputView.getText());
                            component.put("duration", durationEditView.getText());
                        }

                        // The key follows editingEarningSection, which both fill methods set;
                        // saveComponentEdit reads "earning" first and falls back to "deductible".
                        if(editingEarningSection) {
                            parentObj.put("earning", component);
                        } else {
                            parentObj.put("deductible", component);
                        }
                        // saveComponentEdit runs before the dismissal, so the lists are redrawn
                        // while the dialog is still up.
                        saveComponentEdit(parentObj);
                    } catch (JSONException ex) { ex.printStackTrace(); }

                    // The dialog is dismissed, and a fresh one is built on the next open.
                    componentDialog.dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                componentDialog.dismiss();
            }
        });

        componentDialog.show();
        if (componentDialog.isShowing()) {
            // The options are built only after show because they need the dialog views bound
            // above; the edit branches below build them again through the fill methods. For
            // edit_other the row's own section picks the button, and employeeDirectionEdit is set
            // so saving replaces the row in othersServices.
            editingEarningSection = true;
            populateComponentOptions("Earning");

            try {
                if(editMode != null) {
                    if (editMode.equalsIgnoreCase("edit_earning")) {
                        earningButton.setChecked(true);
                        fillEarningEditFields();
                    } else {
                        if(editMode.equalsIgnoreCase("edit_deductible")) {
                            deductibleButton.setChecked(true);
                            fillDeductionEditFields();
                        } else {
                            if(editMode.equalsIgnoreCase("edit_other")) {
                                if(othersServices.get(selectedPosition).getSection().equalsIgnoreCase("deductible")) {
                                    deductibleButton.setChecked(true);
                                    fillDeductionEditFields();
                                } else {
                                    earningButton.setChecked(true);
                                    fillEarningEditFields();
                                }

                                employeeDirectionEdit = true;
                            }
                        }
                    }
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    /**
     * Sets the dialog up for the earning section. It copies the selected row into the inputs when
     * editing an earning row, in edit_earning or edit_other mode, and otherwise clears them,
     * except that an edit_earning row whose section is not earning is left as it is. It ends by
     * selecting the earning section and rebuilding the earning options. Flat rows fill the amount;
     * rate rows fill period, duration and a per-period amount derived from the row's total.
     */
    private void fillEarningEditFields() {
        try {
            if(editMode != null) {
                if(editMode.equalsIgnoreCase("edit_deductible")) {
                    clearDeductionFields();
                } else {
                    if(editMode.equalsIgnoreCase("edit_earning")) {
                        if(earningServices.get(selectedPosition).getSection().equalsIgnoreCase("earning")) {
                            componentNameInput.setText(earningServices.get(selectedPosition).getName());
                            directionInput.setText(earningServices.get(selectedPosition).getDesc2());
                            wageTypeInput.setText(earningServices.get(selectedPosition).getDesc());

                            // desc1 holds is_rate, so "0", "0.0" or "0.00" mean a flat row and
                            // anything else a rate row.
                            if(earningServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0") ||
                                    earningServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.00") ||
                                    earningServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.0")) {
                                amountTypeInputView.setText(getString(R.string.flat_amount));
                                // The flat amount is recovered from descright as the text after
                                // "+", with the currency code removed and trimmed: "+1,500.00 SGD"
                                // with currencySymbol "SGD" fills "1,500.00".
                                amountInputView.setText(earningServices.get(selectedPosition).getDescright().split("\\+")[1].replace(currencySymbol, "").trim());
                                periodLayout.setVisibility(View.GONE);
                                durationLayout.setVisibility(View.GONE);
                                payPeriodLayout.setVisibility(View.GONE);
                                amountLayout.setVisibility(View.VISIBLE);
                                rateMode = false;
                            } else {
                                // Rate rows carry a second name line, so only the first line goes
                                // back into the name field.
                                componentNameInput.setText(earningServices.get(selectedPosition).getName().split("\\\n")[0]);
                                amountTypeInputView.setText(getString(R.string.rate));
                                payPeriodInputView.setText(earningServices.get(selectedPosition).getDatedesc());
                                durationEditView.setText(earningServices.get(selectedPosition).getDetail());
                                if(!earningServices.get(selectedPosition).getDetail().equalsIgnoreCase("0")) {
                                    // The per-period amount is the row total divided by the
                                    // duration: a total of "+300.00 SGD" with detail "3" refills
                                    // 100.00. A detail of exactly "0" skips the division and shows
                                    // a formatted zero.
                                    Double montlyAmount = parseAmount(earningServices.get(selectedPosition).getDescright().split("\\+")[1].replace(currencySymbol, "").trim()) / parseAmount(earningServices.get(selectedPosition).getDetail());
                                    payPeriodEditView.setText(AppUtils.formatDecimal(montlyAmount, 2));
                                } else {
                                    payPeriodEditView.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                                }
                                periodLayout.setVisibility(View.VISIBLE);
                                durationLayout.setVisibility(View.VISIBLE);
                                payPeriodLayout.setVisibility(View.VISIBLE);
                                amountLayout.setVisibility(View.GONE);
                                rateMode = true;
                            }
                        }
                    } else {
                        if(editMode.equalsIgnoreCase("edit_other")) {
                            // Others rows are unsigned, so the amount comes from the whole
                            // descright rather than from the part after a sign.
                            if(othersServices.get(selectedPosition).getSection().equalsIgnoreCase("earning")) {
                                componentNameInput.setText(othersServices.get(selectedPosition).getName());
                                directionInput.setText(othersServices.get(selectedPosition).getDesc2());
                                wageTypeInput.setText(othersServices.get(selectedPosition).getDesc());

                                if(othersServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0") ||
                                        othersServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.00") ||
                                        othersServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.0")) {
                                    amountTypeInputView.setText(getString(R.string.flat_amount));
                                    amountInputView.setText(othersServices.get(selectedPosition).getDescright().replace(currencySymbol, "").trim());
                                    periodLayout.setVisibility(View.GONE);
                                    durationLayout.setVisibility(View.GONE);
                                    payPeriodLayout.setVisibility(View.GONE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                    rateMode = false;
                                } else {
                                    componentNameInput.setText(othersServices.get(selectedPosition).getName().split("\\\n")[0]);
                                    amountTypeInputView.setText(getString(R.string.rate));
                                    payPeriodInputView.setText(othersServices.get(selectedPosition).getDatedesc());
                                    durationEditView.setText(othersServices.get(selectedPosition).getDetail());
                                    if(!othersServices.get(selectedPosition).getDetail().equalsIgnoreCase("0")) {
                                        Double montlyAmount = parseAmount(othersServices.get(selectedPosition).getDescright().replace(currencySymbol, "").trim()) / parseAmount(othersServices.get(selectedPosition).getDetail());
                                        payPeriodEditView.setText(AppUtils.formatDecimal(montlyAmount, 2));
                                    } else {
                                        // For others rows a zero duration writes a plain "0"
                                        // instead of the formatted zero used for earnings.
                                        payPeriodEditView.setText("0");
                                    }
                                    periodLayout.setVisibility(View.VISIBLE);
                                    durationLayout.setVisibility(View.VISIBLE);
                                    payPeriodLayout.setVisibility(View.VISIBLE);
                                    amountLayout.setVisibility(View.GONE);
                                    rateMode = true;
                                }
                            } else {
                                clearDeductionFields();
                            }
                        } else {
                            clearDeductionFields();
                        }
                    }
                }
            } else {
                clearDeductionFields();
            }

            // Set after the inputs so the add button saves under the "earning" key, and the
            // options are rebuilt with earning components only.
            editingEarningSection = true;
            populateComponentOptions("Earning");
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Mirror of fillEarningEditFields for the deductible section: deductible rows from
     * deductionServices, in edit_deductible mode, or from othersServices, in edit_other mode, are
     * copied in, with flat and rate rows handled the same way. Other cases clear the inputs,
     * except an edit_deductible row whose section is not deductible, which is left as it is. It
     * ends by selecting the deductible section and rebuilding deductible options.
     */
    private void fillDeductionEditFields() {
        try {
            if(editMode != null) {
                if(editMode.equalsIgnoreCase("edit_earning")) {
                    clearEditFields();
                } else {
                    if(editMode.equalsIgnoreCase("edit_deductible")) {
                        if(deductionServices.get(selectedPosition).getSection().equalsIgnoreCase("deductible")) {
                            componentNameInput.setText(deductionServices.get(selectedPosition).getName());
                            directionInput.setText(deductionServices.get(selectedPosition).getDesc2());
                            wageTypeInput.setText(deductionServices.get(selectedPosition).getDesc());

                            if(deductionServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0") ||
                                    deductionServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.00") ||
                                    deductionServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.0")) {
                                amountTypeInputView.setText(getString(R.string.flat_amount));
                                // Deduction rows are signed "-", so the amount is the part after
                                // the first "-": "-250.00 SGD" splits into "" and "250.00 SGD".
                                amountInputView.setText(deductionServices.get(selectedPosition).getDescright().split("\\-")[1].replace(currencySymbol, "").trim());
                                periodLayout.setVisibility(View.GONE);
                                durationLayout.setVisibility(View.GONE);
                                payPeriodLayout.setVisibility(View.GONE);
                                amountLayout.setVisibility(View.VISIBLE);
                                rateMode = false;
                            } else {
                                componentNameInput.setText(deductionServices.get(selectedPosition).getName().split("\\\n")[0]);
                                amountTypeInputView.setText(getString(R.string.rate));
                                payPeriodInputView.setText(deductionServices.get(selectedPosition).getDatedesc());
                                durationEditView.setText(deductionServices.get(selectedPosition).getDetail());
                                if(!deductionServices.get(selectedPosition).getDetail().equalsIgnoreCase("0")) {
                                    // The same derivation as for earnings: a total of "-600.00
                                    // SGD" over detail "4" refills a per-period amount of 150.00.
                                    Double montlyAmount = parseAmount(deductionServices.get(selectedPosition).getDescright().split("\\-")[1].replace(currencySymbol, "").trim()) / parseAmount(deductionServices.get(selectedPosition).getDetail());
                                    payPeriodEditView.setText(AppUtils.formatDecimal(montlyAmount, 2));
                                } else {
                                    payPeriodEditView.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                                }
                                periodLayout.setVisibility(View.VISIBLE);
                                durationLayout.setVisibility(View.VISIBLE);
                                payPeriodLayout.setVisibility(View.VISIBLE);
                                amountLayout.setVisibility(View.GONE);
                                rateMode = true;
                            }
                        }
                    } else {
                        if(editMode.equalsIgnoreCase("edit_other")) {
                            if(othersServices.get(selectedPosition).getSection().equalsIgnoreCase("deductible")) {
                                componentNameInput.setText(othersServices.get(selectedPosition).getName());
                                directionInput.setText(othersServices.get(selectedPosition).getDesc2());
                                wageTypeInput.setText(othersServices.get(selectedPosition).getDesc());

                                if(othersServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0") ||
                                        othersServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.00") ||
                                        othersServices.get(selectedPosition).getDesc1().equalsIgnoreCase("0.0")) {
                                    amountTypeInputView.setText(getString(R.string.flat_amount));
                                    amountInputView.setText(othersServices.get(selectedPosition).getDescright().replace(currencySymbol, "").trim());
                                    periodLayout.setVisibility(View.GONE);
                                    durationLayout.setVisibility(View.GONE);
                                    payPeriodLayout.setVisibility(View.GONE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                    rateMode = false;
                                } else {
                                    componentNameInput.setText(othersServices.get(selectedPosition).getName().split("\\\n")[0]);
                                    amountTypeInputView.setText(getString(R.string.rate));
                                    payPeriodInputView.setText(othersServices.get(selectedPosition).getDatedesc());
                                    durationEditView.setText(othersServices.get(selectedPosition).getDetail());
                                    if(!othersServices.get(selectedPosition).getDetail().equalsIgnoreCase("0")) {
                                        Double montlyAmount = parseAmount(othersServices.get(selectedPosition).getDescright().replace(currencySymbol, "").trim()) / parseAmount(othersServices.get(selectedPosition).getDetail());
                                        payPeriodEditView.setText(AppUtils.formatDecimal(montlyAmount, 2));
                                    } else {
                                        payPeriodEditView.setText("0");
                                    }
                                    periodLayout.setVisibility(View.VISIBLE);
                                    durationLayout.setVisibility(View.VISIBLE);
                                    payPeriodLayout.setVisibility(View.VISIBLE);
                                    amountLayout.setVisibility(View.GONE);
                                    rateMode = true;
                                }
                            } else {
                                clearEditFields();
                            }
                        } else {
                            clearEditFields();
                        }
                    }
                }
            } else {
                clearEditFields();
            }

            // Marks the deductible section, so the add button saves under the "deductible" key,
            // and loads deductible component names.
            editingEarningSection = false;
            populateComponentOptions("Deductible");
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Applies one add, edit or delete to the three component lists and redraws them in four steps.
     * With a non-null editMode, the old row at selectedPosition is removed and that list's gross
     * row recomputed. The affected list is then moved into tempServices and put back under the
     * field its rows point to. A non-null dataToSave becomes a new row, appended with a fresh
     * gross total. Finally each layout follows its list's emptiness, the edit flags reset and new
     * adapters are bound. Deletes pass null, so only removal and regrouping happen.
     */
    private void saveComponentEdit(JSONObject dataToSave) {
        try {
            // The list acted on follows one rule that all the nested branches below reduce to.
            // editingEarning picks earningServices and editingDeduction picks deductionServices
            // whatever the section. With neither set, employeeDirectionEdit picks othersServices,
            // and otherwise the section picks earnings or deductions.
            if(editMode != null) {
                if (editingEarningSection) {
                    if (employeeDirectionEdit) {
                        if (editingEarning) {
                            // Removal by index relies on selectedPosition still naming the edited
                            // row; the gross row is then dropped and rebuilt from the rows that
                            // remain.
                            earningServices.remove(selectedPosition);

                            // Worked total: rows "+1,000.00 SGD" and "+500.00 SGD" plus a gross
                            // row give 1500, appended as a new gross row after them. A list left
                            // with no component rows gets a gross row of 0.
                            double total = 0;
                            for (int i = 0; i < earningServices.size(); i++) {
                                if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningServices.remove(i);
                                    // The index steps back after a removal so the row shifted into
                                    // this slot is still visited.
                                    i--;
                                } else {

                                    String number = earningServices.get(i).getDescright().split("\\+")[1].replace(currencySymbol, "").trim();

                                    total += parseAmount(number);
                                }
                            }

                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_earnings));
                            service.setAlias("Gross Earnings");
                            service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                            earningServices.add(service);
                            if (earningServices.size() == 0) {
                                earningServices = new ArrayList<>();
                            }
                        } else {
                            if (editingDeduction) {
                                // The deductions case of the rule: the row goes, the "Gross
                                // Deductions" row goes, and the remaining amounts after "-" are
                                // summed into a new one.
                                deductionServices.remove(selectedPosition);

                                double total = 0;
                                for (int i = 0; i < deductionServices.size(); i++) {
                                    if (deductionServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                        deductionServices.remove(i);
                                        i--;
                                    } else {

                                        String number = deductionServices.get(i).getDescright().split("\\-")[1].replace(currencySymbol, "").trim();

                                        total += parseAmount(number);
                                    }
                                }

                                SalaryService grossService = new SalaryService();
                                grossService.setName(getString(R.string.gross_deductions));
                                grossService.setAlias("Gross Deductions");
                                grossService.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                deductionServices.add(grossService);
                                if (deductionServices.size() == 0) {
                                    deductionServices = new ArrayList<>();
                                }
                            } else {
                                // Others carry no total row; this loop only removes rows aliased
                                // "Gross Other" before the list is regrouped.
                                othersServices.remove(selectedPosition);

                                for (int i = 0; i < othersServices.size(); i++) {
                                    if (othersServices.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                        othersServices.remove(i);
                                        i--;
                                    } else {

                                        String number = othersServices.get(i).getDescright().replace(currencySymbol, "").trim();

                                        parseAmount(number);
                                    }
                                }
                                if (othersServices.size() == 0) {
                                    othersServices = new ArrayList<>();
                                }
                            }
                        }
                    } else {
                        // Earning section without employeeDirectionEdit: the same removal and
                        // recount, on deductions when editingDeduction is set and on earnings
                        // otherwise.
                        if (editingDeduction) {
                            deductionServices.remove(selectedPosition);

                            double total = 0;
                            for (int i = 0; i < deductionServices.size(); i++) {
                                if (deductionServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductionServices.remove(i);
                                    i--;
                                } else {

                                    String number = deductionServices.get(i).getDescright().split("\\-")[1].replace(currencySymbol, "").trim();

                                    total += parseAmount(number);
                                }
                            }

                            SalaryService grossService = new SalaryService();
                            grossService.setName(getString(R.string.gross_deductions));
                            grossService.setAlias("Gross Deductions");
                            grossService.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                            deductionServices.add(grossService);
                            if (deductionServices.size() == 0) {
                                deductionServices = new ArrayList<>();
                            }
                        } else {
                            earningServices.remove(selectedPosition);

                            double total = 0;
                            for (int i = 0; i < earningServices.size(); i++) {
                                if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningServices.remove(i);
                                    i--;
                                } else {

                                    String number = earningServices.get(i).getDescright().split("\\+")[1].replace(currencySymbol, "").trim();

                                    total += parseAmount(number);
                                }
                            }

                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_earnings));
                            service.setAlias("Gross Earnings");
                            service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                            earningServices.add(service);
                            if (earningServices.size() == 0) {
                                earningServices = new ArrayList<>();
                            }
                        }
                    }
                } else {
                    // The deductible section applies the same rule as the earning section above;
                    // only the order of the checks differs.
                    if (!editingEarningSection) {
                        if (employeeDirectionEdit) {
                            if (editingDeduction) {
                                deductionServices.remove(selectedPosition);

                                double total = 0;
                                for (int i = 0; i < deductionServices.size(); i++) {
                                    if (deductionServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                        deductionServices.remove(i);
                                        i--;
                                    } else {

                                        String number = deductionServices.get(i).getDescright().split("\\-")[1].replace(currencySymbol, "").trim();

                                        total += parseAmount(number);
                                    }
                                }

                                SalaryService grossService = new SalaryService();
                                grossService.setName(getString(R.string.gross_deductions));
                                grossService.setAlias("Gross Deductions");
                                grossService.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                deductionServices.add(grossService);
                                if (deductionServices.size() == 0) {
                                    deductionServices = new ArrayList<>();
                                }
                            } else {
                                if (editingEarning) {
                                    earningServices.remove(selectedPosition);

                                    double total = 0;
                                    for (int i = 0; i < earningServices.size(); i++) {
                                        if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                            earningServices.remove(i);
                                            i--;
                                        } else {

                                            String number = earningServices.get(i).getDescright().split("\\+")[1].replace(currencySymbol, "").trim();

                                            total += parseAmount(number);
                                        }
                                    }

                                    SalaryService service = new SalaryService();
                                    service.setName(getString(R.string.gross_earnings));
                                    service.setAlias("Gross Earnings");
                                    service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    earningServices.add(service);
                                    if (earningServices.size() == 0) {
                                        earningServices = new ArrayList<>();
                                    }
                                } else {
                                    // With neither list flag set and employeeDirectionEdit on, the
                                    // row is taken from othersServices.
                                    othersServices.remove(selectedPosition);

                                    for (int i = 0; i < othersServices.size(); i++) {
                                        if (othersServices.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                            othersServices.remove(i);
                                            i--;
                                        } else {

                                            String number = othersServices.get(i).getDescright().replace(currencySymbol, "").trim();

                                            parseAmount(number);
                                        }
                                    }
                                    if (othersServices.size() == 0) {
                                        othersServices = new ArrayList<>();
                                    }
                                }
                            }
                        } else {
                            if (editingEarning) {
                                earningServices.remove(selectedPosition);

                                double total = 0;
                                for (int i = 0; i < earningServices.size(); i++) {
                                    if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                        earningServices.remove(i);
                                        i--;
                                    } else {

                                        String number = earningServices.get(i).getDescright().split("\\+")[1].replace(currencySymbol, "").trim();

                                        total += parseAmount(number);
                                    }
                                }

                                SalaryService service = new SalaryService();
                                service.setName(getString(R.string.gross_earnings));
                                service.setAlias("Gross Earnings");
                                service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                earningServices.add(service);
                                if (earningServices.size() == 0) {
                                    earningServices = new ArrayList<>();
                                }
                            } else {
                                deductionServices.remove(selectedPosition);

                                double total = 0;
                                for (int i = 0; i < deductionServices.size(); i++) {
                                    if (deductionServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                        deductionServices.remove(i);
                                        i--;
                                    } else {

                                        String number = deductionServices.get(i).getDescright().split("\\-")[1].replace(currencySymbol, "").trim();

                                        total += parseAmount(number);
                                    }
                                }

                                SalaryService grossService = new SalaryService();
                                grossService.setName(getString(R.string.gross_deductions));
                                grossService.setAlias("Gross Deductions");
                                grossService.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, total, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                deductionServices.add(grossService);
                                if (deductionServices.size() == 0) {
                                    deductionServices = new ArrayList<>();
                                }
                            }
                        }
                    }
                }
            }

            // The same rule picks the list again; it is moved into tempServices and its field gets
            // an empty list, so the loop below can put it back under the right field. This also
            // runs in add mode, where the list picked depends only on the current flags.
            if(editingEarningSection) {
                if(employeeDirectionEdit) {
                    if(editingEarning) {
                        tempServices = earningServices;
                        earningServices = new ArrayList<>();
                    } else {
                        if(editingDeduction) {
                            tempServices = deductionServices;
                            deductionServices = new ArrayList<>();
                        } else {
                            tempServices = othersServices;
                            othersServices = new ArrayList<>();
                        }
                    }
                } else {
                    if(editingDeduction) {
                        tempServices = deductionServices;
                        deductionServices = new ArrayList<>();
                    } else {
                        tempServices = earningServices;
                        earningServices = new ArrayList<>();
                    }
                }
            } else {
                if(!editingEarningSection) {
                    if(employeeDirectionEdit) {
                        if(editingEarning) {
                            tempServices = earningServices;
                            earningServices = new ArrayList<>();
                        } else {
                            if(editingDeduction) {
                                tempServices = deductionServices;
                                deductionServices = new ArrayList<>();
                            } else {
                                tempServices = othersServices;
                                othersServices = new ArrayList<>();
                            }
                        }
                    } else {
                        if(editingEarning) {
                            tempServices = earningServices;
                            earningServices = new ArrayList<>();
                        } else {
                            tempServices = deductionServices;
                            deductionServices = new ArrayList<>();
                        }
                    }
                }
            }

            // Every non-gross row assigns the whole tempServices list to a field: others when its
            // direction label contains the employer label, otherwise earnings or deductions by
            // section. A list holding only a gross row, or nothing, is not put back, so its field
            // stays empty; deleting the last earning thus empties earningServices and hides its
            // layout.
            if(tempServices != null) {
                for(int b = 0; b < tempServices.size(); b++) {
                    if(!tempServices.get(b).getAlias().contains("Gross")) {
                        if(tempServices.get(b).getSection().equalsIgnoreCase("earning")) {
                            if(tempServices.get(b).getDesc2().contains(getString(R.string.employer))) {
                                othersServices = tempServices;
                            } else {
                                earningServices = tempServices;
                            }
                        } else {
                            if(tempServices.get(b).getDesc2().contains(getString(R.string.employer))) {
                                othersServices = tempServices;
                            } else {
                                deductionServices = tempServices;
                            }
                        }
                    }
                }
            }

            // dataToSave holds a single key, so the loop body runs once. The earning key is tried
            // first; if it is absent, getJSONObject throws inside the try and the catch reads the
            // deductible key instead.
            if(dataToSave != null) {
                for (int i = 0; i < dataToSave.length(); i++) {
                    SalaryService service = new SalaryService();
                    double montlyAmount;
                    try {
                        service.setName(dataToSave.getJSONObject("earning").getString("description"));
                        service.setDesc2(dataToSave.getJSONObject("earning").getString("direction"));
                        service.setDesc(dataToSave.getJSONObject("earning").getString("wage_type"));
                        service.setDesc1(dataToSave.getJSONObject("earning").getString("is_rate"));
                        service.setAlias(dataToSave.getJSONObject("earning").getString("description"));
                        // A flat entry's total is its amount, and a rate entry's is amount times
                        // duration, with a second name line for the list. Amount "100" with
                        // duration "3" gives a total of 300 and a line of the formatted 100, " x 3
                        // " and the period label.
                        if(dataToSave.getJSONObject("earning").getString("rate_payout").contains("flatamount")) {
                            montlyAmount = parseAmount(dataToSave.getJSONObject("earning").getString("amount"));
                            service.setDatedesc("flatamount");
                            service.setDetail("none");
                        } else {
                            montlyAmount = parseAmount(dataToSave.getJSONObject("earning").getString("amount"))
                                    * parseAmount(dataToSave.getJSONObject("earning").getString("duration"));
                            service.setDatedesc(dataToSave.getJSONObject("earning").getString("rate_payout"));
                            service.setDetail(dataToSave.getJSONObject("earning").getString("duration"));
                            service.setName(dataToSave.getJSONObject("earning").getString("description") + "\n" +
                                    AppUtils.formatDecimal(parseAmount(dataToSave.getJSONObject("earning").getString("amount")), 2) + " x " +
                                    dataToSave.getJSONObject("earning").getString("duration") + " " +
                                    dataToSave.getJSONObject("earning").getString("rate_payout"));
                        }

                        // Employer entries show no sign and later join othersServices; employee
                        // earnings get "+" and later join earningServices with a new gross total.
                        if(dataToSave.getJSONObject("earning").getString("direction").contains(getString(R.string.employer))) {
                            service.setDescright(AppUtils.formatCurrency(selectedCurrency, montlyAmount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                        } else {
                            service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, montlyAmount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                        }
                        service.setSection("earning");
                    } catch (Exception ex) {
                        // Not an earning entry, read it as a deductible
                        service.setName(dataToSave.getJSONObject("deductible").getString("description"));
                        service.setDesc2(dataToSave.getJSONObject("deductible").getString("direction"));
                        service.setDesc(dataToSave.getJSONObject("deductible").getString("wage_type"));
                        service.setDesc1(dataToSave.getJSONObject("deductible").getString("is_rate"));
                        service.setAlias(dataToSave.getJSONObject("deductible").getString("description"));
                        if(dataToSave.getJSONObject("deductible").getString("rate_payout").contains("flatamount")) {
                            montlyAmount = parseAmount(dataToSave.getJSONObject("deductible").getString("amount"));
                            service.setDatedesc("flatamount");
                            service.setDetail("none");
                        } else {
                            montlyAmount = parseAmount(dataToSave.getJSONObject("deductible").getString("amount"))
                                    * parseAmount(dataToSave.getJSONObject("deductible").getString("duration"));
                            service.setDatedesc(dataToSave.getJSONObject("deductible").getString("rate_payout"));
                            service.setDetail(dataToSave.getJSONObject("deductible").getString("duration"));
                            service.setName(dataToSave.getJSONObject("deductible").getString("description") + "\n" +
                                    AppUtils.formatDecimal(parseAmount(dataToSave.getJSONObject("deductible").getString("amount")), 2) + " x " +
                                    dataToSave.getJSONObject("deductible").getString("duration") + " " +
                                    dataToSave.getJSONObject("deductible").getString("rate_payout"));
                        }

                        if(dataToSave.getJSONObject("deductible").getString("direction").contains(getString(R.string.employer))) {
                            service.setDescright(AppUtils.formatCurrency(selectedCurrency, montlyAmount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                        } else {
                            service.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, montlyAmount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                        }
                        service.setSection("deductible");
                    }

                    // Employer entries are appended to othersServices and set
                    // employeeDirectionEdit; employee entries go before a fresh gross row whose
                    // value is the sum of the other component rows plus this entry's total.
                    // Existing rows of 1000 and 500 with a new 300 give 1800.
                    if (service.getSection().equalsIgnoreCase("earning")) {
                        if(dataToSave.getJSONObject("earning").getString("direction").contains(getString(R.string.employer))) {
                            for (int j = 0; j < othersServices.size(); j++) {
                                if (othersServices.get(j).getAlias().equalsIgnoreCase("Gross Other")) {
                                    othersServices.remove(j);
                                    j--;
                                } else {

                                    String number = othersServices.get(j).getDescright().replace(currencySymbol, "").trim();

                                    parseAmount(number);
                                }
                            }
                            othersServices.add(service);
                            employeeDirectionEdit = true;
                        } else {
                            // The old gross row is removed during the sum, so the total covers
                            // component rows only.
                            double total = 0;
                            for (int j = 0; j < earningServices.size(); j++) {
                                if (earningServices.get(j).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningServices.remove(j);
                                    j--;
                                } else {

                                    String number = earningServices.get(j).getDescright().split("\\+")[1].replace(currencySymbol, "").trim();

                                    total += parseAmount(number);
                                }
                            }
                            // The entry goes after the existing rows and the new gross row after
                            // it, so the gross row stays last.
                            earningServices.add(service);
                            employeeDirectionEdit = false;

                            SalaryService grossService = new SalaryService();
                            grossService.setName(getString(R.string.gross_earnings));
                            grossService.setAlias("Gross Earnings");
                            grossService.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, total + montlyAmount,
                                    2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                            earningServices.add(grossService);
                        }
                    } else {
                        if(dataToSave.getJSONObject("deductible").getString("direction").contains(getString(R.string.employer))) {
                            for (int j = 0; j < othersServices.size(); j++) {
                                if (othersServices.get(j).getAlias().equalsIgnoreCase("Gross Other")) {
                                    othersServices.remove(j);
                                    j--;
                                } else {

                                    String number = othersServices.get(j).getDescright().replace(currencySymbol, "").trim();

                                    parseAmount(number);
                                }
                            }
                            othersServices.add(service);
                            employeeDirectionEdit = true;
                        } else {
                            // Same as for earnings, with "-" and the Gross Deductions row: rows of
                            // 200 and 50 plus a new 100 give a gross of 350.
                            double total = 0;
                            for (int j = 0; j < deductionServices.size(); j++) {
                                if (deductionServices.get(j).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductionServices.remove(j);
                                    j--;
                                } else {

                                    String number = deductionServices.get(j).getDescright().split("\\-")[1].replace(currencySymbol, "").trim();

                                    total += parseAmount(number);
                                }
                            }
                            deductionServices.add(service);
                            employeeDirectionEdit = false;

                            SalaryService grossService = new SalaryService();
                            grossService.setName(getString(R.string.gross_deductions));
                            grossService.setAlias("Gross Deductions");
                            grossService.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, total + montlyAmount,
                                    2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                            deductionServices.add(grossService);
                        }
                    }
                }
            }

            // In all four branches below, a layout ends up visible exactly when its list is
            // non-empty.
            if (editingEarningSection) {
                if (employeeDirectionEdit) {
                    if (othersServices.size() > 0) {
                        othersLayout.setVisibility(View.VISIBLE);
                    } else {
                        othersLayout.setVisibility(View.GONE);
                    }

                    if (earningServices.size() == 0) {
                        earningsLayout.setVisibility(View.GONE);
                    } else {
                        earningsLayout.setVisibility(View.VISIBLE);
                    }

                    if (deductionServices.size() == 0) {
                        deductionsLayout.setVisibility(View.GONE);
                    } else {
                        deductionsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (earningServices.size() > 0) {
                        earningsLayout.setVisibility(View.VISIBLE);
                    } else {
                        earningsLayout.setVisibility(View.GONE);
                    }

                    if (othersServices.size() == 0) {
                        othersLayout.setVisibility(View.GONE);
                    } else {
                        othersLayout.setVisibility(View.VISIBLE);
                    }

                    if (deductionServices.size() == 0) {
                        deductionsLayout.setVisibility(View.GONE);
                    } else {
                        deductionsLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The flags go back to false before the next dialog or delete sets them; editMode
                // is kept as it was.
                employeeDirectionEdit = false;
                editingEarning = false;
                editingDeduction = false;

                // Each bind call attaches the edit and delete handlers to the new adapter, which
                // starts with none.
                earningsAdapter = new SalaryListAdapter(getContext(), earningServices, null, 2);
                earningsList.setAdapter(earningsAdapter);
                bindEarningActions();

                deductionsAdapter = new SalaryListAdapter(getContext(), deductionServices, null, 2);
                deductionsList.setAdapter(deductionsAdapter);
                bindDeductionActions();

                othersAdapter = new SalaryListAdapter(getContext(), othersServices, null, 2);
                othersList.setAdapter(othersAdapter);
                bindOtherActions();
            } else {
                if (employeeDirectionEdit) {
                    if (othersServices.size() > 0) {
                        othersLayout.setVisibility(View.VISIBLE);
                    } else {
                        othersLayout.setVisibility(View.GONE);
                    }

                    if (deductionServices.size() == 0) {
                        deductionsLayout.setVisibility(View.GONE);
                    } else {
                        deductionsLayout.setVisibility(View.VISIBLE);
                    }

                    if (earningServices.size() == 0) {
                        earningsLayout.setVisibility(View.GONE);
                    } else {
                        earningsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (deductionServices.size() > 0) {
                        deductionsLayout.setVisibility(View.VISIBLE);
                    } else {
                        deductionsLayout.setVisibility(View.GONE);
                    }

                    if (othersServices.size() == 0) {
                        othersLayout.setVisibility(View.GONE);
                    } else {
                        othersLayout.setVisibility(View.VISIBLE);
                    }

                    if (earningServices.size() == 0) {
                        earningsLayout.setVisibility(View.GONE);
                    } else {
                        earningsLayout.setVisibility(View.VISIBLE);
                    }
                }

                employeeDirectionEdit = false;
                editingEarning = false;
                editingDeduction = false;

                earningsAdapter = new SalaryListAdapter(getContext(), earningServices, null, 2);
                earningsList.setAdapter(earningsAdapter);
                bindEarningActions();

                deductionsAdapter = new SalaryListAdapter(getContext(), deductionServices, null, 2);
                deductionsList.setAdapter(deductionsAdapter);
                bindDeductionActions();

                othersAdapter = new SalaryListAdapter(getContext(), othersServices, null, 2);
                othersList.setAdapter(othersAdapter);
                bindOtherActions();
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Deletes an earnings row after confirmation. The clicked view's tag is parsed as the row
     * index and stored in selectedPosition, and gross and NET rows are refused with a neutral
     * dialog. Confirming sets edit_earning mode and the earning flags, then calls
     * saveComponentEdit with null, which removes the row, rebuilds the gross total and redraws
     * without adding anything.
     */
    private void confirmDeleteFixedComponent(View v) {
        try {
            // A non-numeric tag or an index past the list end throws here; the exception is
            // printed and no dialog appears.
            selectedPosition = Integer.parseInt(v.getTag().toString());
            if (!earningServices.get(selectedPosition).getAlias().contains("Gross") && !earningServices.get(selectedPosition).getAlias().contains("NET")) {
                AppHelper.showMessageConfirmWithCancel(getContext(),
                        getString(R.string.areyou_sure_delete),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // These values steer saveComponentEdit to earningServices;
                                // editMode has to be non-null for its removal step to run.
                                editMode = "edit_earning";
                                editingEarning = true;
                                editingDeduction = false;
                                editingEarningSection = true;

                                saveComponentEdit(null);
                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {

                            }
                        }
                );
            } else {
                AppHelper.buildNeutralDialog(getContext(), "",
                        getString(R.string.unable_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Same flow for deductionServices, steering saveComponentEdit with edit_deductible and the
     * deductible flags.
     */
    private void confirmDeleteDeduction(View v) {
        try {
            selectedPosition = Integer.parseInt(v.getTag().toString());
            if (!deductionServices.get(selectedPosition).getAlias().contains("Gross") && !deductionServices.get(selectedPosition).getAlias().contains("NET")) {
                AppHelper.showMessageConfirmWithCancel(getContext(),
                        getString(R.string.areyou_sure_delete),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                editMode = "edit_deductible";

                                editingDeduction = true;
                                editingEarning = false;
                                editingEarningSection = false;

                                saveComponentEdit(null);
                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {

                            }
                        }
                );
            } else {
                AppHelper.buildNeutralDialog(getContext(), "",
                        getString(R.string.unable_delete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Same flow for othersServices. With both list flags false and employeeDirectionEdit set,
     * saveComponentEdit works on othersServices, and the row's own section picks
     * editingEarningSection.
     */
    private void confirmDeleteOther(final View v) {
        try {
            selectedPosition = Integer.parseInt(v.getTag().toString());
            if (!othersServices.get(selectedPosition).getAlias().contains("Gross") && !othersServices.get(selectedPosition).getAlias().contains("NET")) {
                AppHelper.showMessageConfirmWithCancel(getContext(),
                        getString(R.string.areyou_sure_delete),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                editMode = "edit_other";

                                employeeDirectionEdit = true;
                                editingEarning = false;
                                editingDeduction = false;
                                // selectedPosition is read when the confirm runs, so it names the
                                // row tapped last.
                                if (othersServices.get(selectedPosition).getSection().equalsIgnoreCase("deductible")) {
                                    editingEarningSection = false;
                                } else {
                                    editingEarningSection = true;
                                }

                                saveComponentEdit(null);
                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {

                            }
                        }
                );
            } else {
                AppHelper.buildNeutralDialog(getContext(), "",
                        getString(R.string.unable_delete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Attaches two handlers to earningsAdapter: a layout click asks to delete the row, and a
     * surface click opens the dialog to edit it. It has to run after each new earnings adapter is
     * made, as saveComponentEdit and EmployeeDetailCallback do.
     */
    private void bindEarningActions() {
        earningsAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteFixedComponent(v);
            }
        });

        earningsAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(v.getTag().toString());

                    // Gross and NET rows cannot be edited, so the tap is ignored for them.
                    if (!earningServices.get(position).getAlias().contains("Gross") && !earningServices.get(position).getAlias().contains("NET")) {
                        selectedPosition = position;
                        editMode = "edit_earning";
                        showComponentDialog();
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
    }

    /**
     * Same pair of handlers for deductionsAdapter, opening the dialog in edit_deductible mode.
     */
    private void bindDeductionActions() {
        deductionsAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteDeduction(v);
            }
        });

        deductionsAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(v.getTag().toString());

                    if (!deductionServices.get(position).getAlias().contains("Gross") && !deductionServices.get(position).getAlias().contains("NET")) {
                        selectedPosition = position;
                        editMode = "edit_deductible";
                        showComponentDialog();
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
    }

    /**
     * Same pair for othersAdapter; here editing skips only rows whose alias contains "Gross",
     * while deleting also refuses NET rows.
     */
    private void bindOtherActions() {
        othersAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteOther(v);
            }
        });

        othersAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(v.getTag().toString());

                    if (!othersServices.get(position).getAlias().contains("Gross")) {
                        selectedPosition = position;
                        editMode = "edit_other";
                        showComponentDialog();
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
    }
    // endregion

    // region [ Initial data ]
    private void loadInitialData() {
        // Reads the stored currency list and wallet balance off the main thread. On the main
        // thread it then picks selectedCurrency, loads bank options, fills the currency dropdown
        // and sends requests 101, 104, 103 and 100 in that order. Their responses arrive
        // independently, and the employee detail callback reads basicPayPeriodLabels, which only
        // the 101 response fills.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                countryCurrencies = AppPreferences.getInstance(getContext()).getCurrencyList();
                walletBalance = AppUtils.getEwalletBalance(getContext());

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // selectedCurrency becomes the entry whose code equals the wallet's country
                    // currency code ignoring case. With no match it stays null, and the next line
                    // throws into the catch, skipping the currency dropdown setup.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                        if (result.getCode().compareToIgnoreCase(walletBalance.getCountryCurrencyCode()) == 0) {
                            selectedCurrency = result;
                            countryCode = selectedCurrency.getCountryCode();

                            break;
                        }
                    }

                    // currencySymbol keeps the currency code that is stripped from row text, and
                    // currencyCode the entry code that picks the bank list and is sent as
                    // country_currency_code.
                    if (selectedCurrency.getCurrencyCode() != null) {
                        currencySymbol = selectedCurrency.getCurrencyCode();
                        currencyCode = selectedCurrency.getCode();

                        loadBankOptions();
                    }

                    // Populate currency drop down list
                    currencyLabels = new ArrayList<>();
                    currencyCodes = new ArrayList<>();
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result element : countryCurrencies.getResult()) {
                        currencyLabels.add(element.getCurrencyCode());
                        currencyCodes.add(element.getCode());
                    }

                    final SectionedStringAdapter currencyAdapter = new SectionedStringAdapter(getActivity(), currencyLabels);
                    currencyInput.setAdapter(currencyAdapter);
                    currencyInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // A pick changes currencyCode, and with it the bank list and the saved
                            // country_currency_code, but not selectedCurrency or currencySymbol,
                            // which keep formatting and parsing amounts.
                            selectedCurrencyLabel = currencyLabels.get(position);
                            currencyCode = currencyCodes.get(position);

                            loadBankOptions();
                        }
                    });
                    currencyInput.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            dummyFocusView.requestFocus();

                            AppUtils.hideKeyboard(getContext());
                            currencyInput.showDropDown();
                            currencyInput.handleTouch(view, event);
                            return true;
                        }
                    });
                    currencyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus) {
                                dummyFocusView.requestFocus();

                                AppUtils.hideKeyboard(getContext());
                                currencyInput.showDropDown();
                            }
                        }
                    });
                } catch (Exception ex) { ex.printStackTrace(); }

                // These run after the catch, so the four requests are sent even when the currency
                // setup failed.
                loadingView.hideLoading();
                requestByType(101);
                requestByType(104);
                requestByType(103);
                requestByType(100);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loadingView.showLoading();
            }
        });
    }
    // endregion

    // region [ Webservice ]
    private void requestByType(int type) {
        // Sends one request chosen by type: 100 employee detail, 101 salary attribute values, 104
        // pay component list, 103 bank attributes, 105 SHG pay components and 102 the save. Each
        // carries headers built with the stored language code; any other type sends nothing.
        if (type == 100) {
            ApiRequest request = new EmployeeDetailCallback();
            request.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());
            request.setContext(getContext());
            request.setMethod("get");
            // Only the detail request and the save carry employee_id.
            request.addParam("employee_id", employeeId);
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else {
            if (type == 101) {
                // Request 101 carries no parameters; its response feeds both the basic pay period
                // and the rate period lists.
                ApiRequest request = new BasicPayPeriodCallback();
                request.setContext(getContext());
                request.setUrl(getApiConfig().getSalaryAttributeValueAllUrl(), getHostActivity());
                request.setMethod("get");
                request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
                request.execute();
            } else {
                if (type == 104) {
                    // Request 104 lists the components the dialog offers.
                    ApiRequest request = new PayComponentCallback();
                    request.setContext(getContext());
                    request.setUrl(getApiConfig().getPayComponentListUrl(), getHostActivity());
                    request.setMethod("get");
                    request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
                    request.execute();
                } else {
                    if (type == 103) {
                        ApiRequest request = new BankAttributeCallback();
                        request.setUrl(getApiConfig().getPaymentModeAttributeUrl(), getHostActivity());
                        request.setContext(getContext());
                        request.setMethod("get");
                        request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
                        // Asks for payment code "BT2" and has ApiRequest cache the response under
                        // the key "getAllBankAttributeList" with the given cache argument.
                        request.addParam("payment_code", "BT2");
                        request.setCache(getContext(), true, "getAllBankAttributeList", 604800);
                        request.execute();
                    } else {
                        if (type == 105) {
                            // Request 105 is sent only from EmployeeDetailCallback, once an
                            // employee model is stored.
                            ApiRequest request = new FixedComponentCallback();
                            request.setUrl(getApiConfig().getPayComponentShgListUrl(), getHostActivity());
                            request.setContext(getContext());
                            request.setMethod("get");
                            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
                            request.execute();
                        } else {
                            if (type == 102) {
                                // Request 102 builds three parts: bank_info from the chosen bank
                                // and the two account fields, pay_component from the component
                                // lists, and the cpf, shg and sdl flags from fixedComponents.
                                // bankName and bankCode are null until a pick or the employee
                                // detail sets them, and org.json's put drops a key whose value is
                                // null.
                                JSONObject bankInfoObj = new JSONObject();
                                try {
                                    bankInfoObj.put("bank_name", bankName);
                                    bankInfoObj.put("bank_code", bankCode);
                                    bankInfoObj.put("account_no", bankAccountNoInput.getText().toString());
                                    bankInfoObj.put("account_holder_name", accountHolderInput.getText().toString());
                                } catch (JSONException ex) { ex.printStackTrace(); }

                                // The earning array lists employer earnings from othersServices
                                // before employee earnings, and the deductible array puts employer
                                // deductibles before employee ones.
                                JSONArray earningServiceArray = new JSONArray(),
                                        deductionServiceArray = new JSONArray();
                                try {
                                    if (othersServices != null) {
                                        for (int i = 0; i < othersServices.size(); i++) {
                                            if (!othersServices.get(i).getAlias().contains("Gross") && othersServices.get(i).getSection().equalsIgnoreCase("earning")) {
                                                JSONObject component = new JSONObject();
                                                component.put("description", othersServices.get(i).getName());
                                                // labelToDirection and labelToWageType turn labels
                                                // back into codes; a label they do not know gives
                                                // null, so that key is left out of the component.
                                                component.put("direction", labelToDirection(othersServices.get(i).getDesc2()));
                                                component.put("wage_type", labelToWageType(othersServices.get(i).getDesc()));
                                                component.put("is_rate", othersServices.get(i).getDesc1());
                                                // Others rows have no sign to split off. A rate row
                                                // replaces the amount with the per-period figure,
                                                // total divided by duration, and sends the first
                                                // line of its name as the description. A duration that
                                                // parses to zero sends amount "0".
                                                component.put("amount", parseAmount(othersServices.get(i).getDescright().replace(selectedCurrency.getCurrencyCode(), "").trim()));
                                                if (!othersServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                                    component.put("rate_payout", othersServices.get(i).getDatedesc());
                                                    component.put("duration", othersServices.get(i).getDetail());
                                                    component.put("description", othersServices.get(i).getName().split("\\\n")[0]);
                                                    if (parseAmount(othersServices.get(i).getDetail()) == 0) {
                                                        component.put("amount", "0");
                                                    } else {
                                                        component.put("amount", parseAmount(othersServices.get(i).getDescright().replace(selectedCurrency.getCurrencyCode(), "").trim()) / parseAmount(othersServices.get(i).getDetail()));
                                                    }
                                                }

                                                earningServiceArray.put(component);
                                            }
                                        }
                                    }

                                    if (earningServices != null) {
                                        for (int i = 0; i < earningServices.size(); i++) {
                                            if (!earningServices.get(i).getAlias().contains("Gross")) {
                                                JSONObject component = new JSONObject();
                                                component.put("description", earningServices.get(i).getName());
                                                component.put("direction", labelToDirection(earningServices.get(i).getDesc2()));
                                                component.put("wage_type", labelToWageType(earningServices.get(i).getDesc()));
                                                component.put("is_rate", earningServices.get(i).getDesc1());
                                                // The amount is the text after "+" with the currency
                                                // code removed: "+1,000.00 SGD" sends 1000.0. For a
                                                // rate row it is replaced below by the per-period
                                                // figure.
                                                component.put("amount", parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(selectedCurrency.getCurrencyCode(), "").trim()));
                                                if (!earningServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                                    component.put("rate_payout", earningServices.get(i).getDatedesc());
                                                    component.put("duration", earningServices.get(i).getDetail());
                                                    component.put("description", earningServices.get(i).getName().split("\\\n")[0]);
                                                    // A rate row's total divided by its duration gives
                                                    // the per-period amount sent: a total of 300 over
                                                    // detail "3" sends 100.0. A duration parsing to zero
                                                    // sends "0" and skips the division, whose non-finite
                                                    // result JSONObject.put would refuse.
                                                    if (parseAmount(earningServices.get(i).getDetail()) == 0) {
                                                        component.put("amount", "0");
                                                    } else {
                                                        component.put("amount", parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(selectedCurrency.getCurrencyCode(), "").trim()) / parseAmount(earningServices.get(i).getDetail()));
                                                    }

                                                }

                                                earningServiceArray.put(component);
                                            }
                                        }
                                    }

                                    if (othersServices != null) {
                                        for (int i = 0; i < othersServices.size(); i++) {
                                            if (!othersServices.get(i).getAlias().contains("Gross") && othersServices.get(i).getSection().equalsIgnoreCase("deductible")) {
                                                JSONObject component = new JSONObject();
                                                component.put("description", othersServices.get(i).getName());
                                                component.put("direction", labelToDirection(othersServices.get(i).getDesc2()));
                                                component.put("wage_type", labelToWageType(othersServices.get(i).getDesc()));
                                                component.put("is_rate", othersServices.get(i).getDesc1());
                                                component.put("amount", parseAmount(othersServices.get(i).getDescright().replace(selectedCurrency.getCurrencyCode(), "").trim()));
                                                if (!othersServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                                    component.put("rate_payout", othersServices.get(i).getDatedesc());
                                                    component.put("duration", othersServices.get(i).getDetail());
                                                    component.put("description", othersServices.get(i).getName().split("\\\n")[0]);
                                                    if (parseAmount(othersServices.get(i).getDetail()) == 0) {
                                                        component.put("amount", "0");
                                                    } else {
                                                        component.put("amount", parseAmount(othersServices.get(i).getDescright().replace(selectedCurrency.getCurrencyCode(), "").trim()) / parseAmount(othersServices.get(i).getDetail()));
                                                    }
                                                }

                                                deductionServiceArray.put(component);
                                            }
                                        }
                                    }

                                    if (deductionServices != null) {
                                        for (int i = 0; i < deductionServices.size(); i++) {
                                            if (!deductionServices.get(i).getAlias().contains("Gross")) {
                                                JSONObject component = new JSONObject();
                                                component.put("description", deductionServices.get(i).getName());
                                                component.put("direction", labelToDirection(deductionServices.get(i).getDesc2()));
                                                component.put("wage_type", labelToWageType(deductionServices.get(i).getDesc()));
                                                component.put("is_rate", deductionServices.get(i).getDesc1());
                                                // Deduction text is split on "-": "-250.00 SGD"
                                                // yields "250.00 SGD" at index 1, and 250.0 once the
                                                // code is removed.
                                                component.put("amount", parseAmount(deductionServices.get(i).getDescright().split("\\-")[1].replace(selectedCurrency.getCurrencyCode(), "").trim()));
                                                if (!deductionServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")) {
                                                    component.put("rate_payout", deductionServices.get(i).getDatedesc());
                                                    component.put("duration", deductionServices.get(i).getDetail());
                                                    component.put("description", deductionServices.get(i).getName().split("\\\n")[0]);
                                                    if (parseAmount(deductionServices.get(i).getDetail()) == 0) {
                                                        component.put("amount", "0");
                                                    } else {
                                                        component.put("amount", parseAmount(deductionServices.get(i).getDescright().split("\\-")[1].replace(selectedCurrency.getCurrencyCode(), "").trim()) / parseAmount(deductionServices.get(i).getDetail()));
                                                    }
                                                }

                                                deductionServiceArray.put(component);
                                            }
                                        }
                                    }
                                } catch (JSONException ex) { ex.printStackTrace(); }

                                // A JSONException while adding components stops further rows, and
                                // the arrays built up to then are still sent.
                                JSONObject paycomponentObj = new JSONObject();
                                try {
                                    paycomponentObj.put("earning", earningServiceArray);
                                    paycomponentObj.put("deductible", deductionServiceArray);
                                } catch (JSONException ex) { ex.printStackTrace(); }

                                // Flags start off: cpf and sdl "0", and shg_required "0" unless
                                // some SHG row is checked.
                                Boolean shgBoolean = false;
                                String cpf = "0", sdl = "0";
                                JSONArray shgRequired = new JSONArray();
                                if(fixedComponents != null) {
                                    for (int i = 0; i < fixedComponents.size(); i++) {
                                        // Only checked rows count, and a row is classed by its
                                        // date text. One containing "SHG" adds "desc,name" to
                                        // shg_required; the built-in SHG rows have no desc, so
                                        // their item starts with "null,". One containing "Skills"
                                        // sets sdl, and one equal to "CPF" ignoring case sets cpf,
                                        // so the cpf row's date, the R.string.cpf text, must read
                                        // CPF for cpf to be sent as "1".
                                        if (fixedComponents.get(i).getCheck()) {
                                            if(fixedComponents.get(i).getDate().contains("SHG")) {
                                                shgRequired.put(fixedComponents.get(i).getDesc() + "," +
                                                        fixedComponents.get(i).getName());
                                                shgBoolean = true;
                                            }

                                            if(fixedComponents.get(i).getDate().contains("Skills")) {
                                                sdl = "1";
                                            }

                                            if(fixedComponents.get(i).getDate().equalsIgnoreCase("CPF")) {
                                                cpf = "1";
                                            }
                                        }
                                    }
                                }

                                // A POST to the employee edit endpoint; place_of_work is sent
                                // empty on every save.
                                ApiRequest request = new SaveEmployeeCallback();
                                request.setContext(getContext());
                                request.setUrl(getApiConfig().getEmployeeEditUrl(), getHostActivity());
                                request.setMethod("POST");
                                request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
                                request.addBodyParam("employee_id", employeeId);
                                request.addBodyParam("place_of_work", "");
                                request.addBodyParam("country_currency_code", currencyCode);
                                // basic_pay is the field text with commas removed, parsed as a
                                // double: "2,500.00" sends 2500.0.
                                request.addBodyParam("basic_pay", parseAmount(basicSalaryInput.getText().toString()));
                                // basic_pay_period is sent as "code,label" from the same index of
                                // the two parallel lists filled by request 101.
                                request.addBodyParam("basic_pay_period", basicPayPeriodCodes.get(selectedPayPeriodIndex) + "," + basicPayPeriodLabels.get(selectedPayPeriodIndex));
                                // org.json writes "/" as "\/"; only those are turned back into "/",
                                // so other escapes stay.
                                request.addBodyParam("pay_component", paycomponentObj.toString().replace("\\/", "/"));
                                request.addBodyParam("bank_info", bankInfoObj.toString());
                                request.addBodyParam("cpf_required", cpf);
                                // shg_required is the JSON array text when any SHG row is checked
                                // and "0" otherwise, the two forms loadFixedComponents reads back.
                                if(shgBoolean) {
                                    request.addBodyParam("shg_required", shgRequired.toString());
                                } else {
                                    request.addBodyParam("shg_required", "0");
                                }
                                request.addBodyParam("sdl_required", sdl);
                                request.addBodyParam("salary_due", salaryDueDate);
                                // end_date is sent only when the employee detail gave one, passed
                                // back as it was received.
                                if(endDate != null) {
                                    request.addBodyParam("end_date", endDate);
                                }
                                request.execute();
                            }
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region [ Callback ]
    private class EmployeeDetailCallback extends ApiRequest {
        /**
         * Fills the form from the employee detail. A failed checkResponse returns before any
         * parsing. The body is parsed as EmployeeDetail first; a non-success status or any
         * exception moves on to EmployeeDetail_NoComplete2, and if that path throws, to
         * EmployeeDetail_NoComplete. Only the first model builds the three component lists; the
         * fallbacks fill the basic fields, and each path that completes sends request 105.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            // Check status code
            if(!AppUtils.checkResponse(response, getContext(), EmployeeSalaryFragment.this)) {
                return;
            }

            Gson gson = new GsonBuilder().create();
            try {
                // The status message is read before parsing so the non-success branch can throw
                // it.
                String statusMessage = AppUtils.getErrorMessage(getContext(), response);
                employeeDetail = gson.fromJson(response.body, EmployeeDetail.class);
                // 14038 is the status this callback treats as success; any other value throws the
                // status message and falls through to the other models.
                if(employeeDetail.getStatusCode() == 14038) {
                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))) {
                        // The loop keeps the last label equal to the employee's basic pay period;
                        // with no match selectedPayPeriodIndex keeps its value and the field shows
                        // that label. If request 101 has not answered yet, basicPayPeriodLabels is
                        // null, and this throws into the fallbacks, which read the same list.
                        for(int i = 0; i < basicPayPeriodLabels.size(); i++) {
                            if(basicPayPeriodLabels.get(i).equals(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))) {
                                selectedPayPeriodIndex = i;
                            }
                        }
                        payPeriodInput.setText(basicPayPeriodLabels.get(selectedPayPeriodIndex));
                    }

                    // The currency is looked up only when the profile's host address is non-empty.
                    // A match sets currencySymbol and currencyCode, shows the code and reloads the
                    // bank list, while selectedCurrency, which formats the rows below, stays the
                    // wallet's.
                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))) {
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                            if (result.getCode().compareToIgnoreCase(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) == 0) {
                                currencySymbol = result.getCurrencyCode();
                                currencyCode = result.getCode();

                                break;
                            }
                        }
                        currencyInput.setText(currencySymbol);

                        loadBankOptions();
                    }

                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay()))) {
                        // The stored basic pay is shown formatted to two decimals.
                        basicSalaryInput.setText(AppUtils.formatDecimal(parseAmount(String.valueOf(employeeDetail.getResult().getBasicPay())), 2));
                    }

                    // Bank name and code are copied into the fields save reads, so an untouched
                    // bank field still sends the stored bank.
                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBankInfo()))) {
                        bankInput.setText(employeeDetail.getResult().getBankInfo().getBankName());
                        bankName = employeeDetail.getResult().getBankInfo().getBankName();
                        bankCode = employeeDetail.getResult().getBankInfo().getBankCode();
                    }

                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {
                        // The server's "yyyy-MM-dd HH:mm:ss" value is shown as "dd MMM yyyy", the
                        // pattern the date field's touch listener parses back, and the raw trimmed
                        // value becomes salaryDueDate.
                        String salaryDue = AppHelper.parseJodaDate(
                                String.valueOf(employeeDetail.getResult().getSalaryDue()).trim(),
                                "yyyy-MM-dd HH:mm:ss",
                                "dd MMM yyyy"
                        );

                        salaryDateInput.setText(salaryDue);
                        salaryDueDate = String.valueOf(employeeDetail.getResult().getSalaryDue()).trim();
                    }

                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBankInfo()))) {
                        bankAccountNoInput.setText(employeeDetail.getResult().getBankInfo().getAccountNo());
                    }

                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBankInfo()))) {
                        accountHolderInput.setText(employeeDetail.getResult().getBankInfo().getAccountHolderName());
                    }

                    // The three lists are replaced, not cleared, so earlier adapters keep their
                    // old lists until new ones are bound below.
                    if(!AppHelper.isEmptyString(String.valueOf(employeeDetail))) {
                        earningServices = new ArrayList<>();
                        deductionServices = new ArrayList<>();
                        othersServices = new ArrayList<>();

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getPayComponent().getEarning()))) {

                            // Combining earnings data
                            double earningTotal = 0;
                            // First pass: employee-direction earnings go to earningServices with a
                            // "+" sign and count toward earningTotal; a gross row is appended
                            // afterwards.
                            for(Earning element : employeeDetail.getResult().getPayComponent().getEarning()) {
                                SalaryService service = new SalaryService();
                                // Directions are matched by substring: text holding "employee"
                                // lands here, text holding "employer" in the later passes, and
                                // text holding neither in no list.
                                if(String.valueOf(element.getDirection()).contains("employee")) {
                                    String name = String.valueOf(element.getDescription()),
                                            isRate = String.valueOf(element.getIsRate());
                                    String direction = (String.valueOf(element.getDirection()).equalsIgnoreCase("employer")) ? getString(R.string.employer) : (String.valueOf(element.getDirection()).equalsIgnoreCase("employee")) ? getString(R.string.employee) : null,
                                            wageType = (String.valueOf(element.getWageType()).equalsIgnoreCase("ordinary")) ? getString(R.string.ordinary) : (String.valueOf(element.getWageType()).equalsIgnoreCase("none")) ? getString(R.string.none) : (String.valueOf(element.getWageType()).equalsIgnoreCase("additional")) ? getString(R.string.additional) : null;
                                    double amount = 0;
                                    service.setName(name);
                                    service.setAlias(name);
                                    service.setDesc2(direction);
                                    service.setDesc(wageType);
                                    service.setDesc1(isRate);
                                    service.setSection("earning");

                                    // An amount whose text is "true" or "false" counts as 0; any
                                    // other non-null value is parsed.
                                    if (element.getAmount() != null) {
                                        if(!element.getAmount().toString().equals("false") &&
                                                !element.getAmount().toString().equals("true")) {
                                            amount = parseAmount(String.valueOf(element.getAmount()));
                                        }
                                    }

                                    // amountPrinted is the single per-period amount, taken before
                                    // any multiplication, and appears in the second name line.
                                    String amountPrinted = AppUtils.formatDecimal(amount, 2);
                                    service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, amount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    // A non-empty rate payout makes a rate row. With no duration
                                    // the line reads "x 1" and detail is "1". A positive duration
                                    // multiplies the amount, so 100 with duration "3" gives 300
                                    // and the line "x 3.0", as String.valueOf prints the double. A
                                    // zero duration prints "x 1" but stores detail "0.0" and keeps
                                    // the single amount.
                                    if(element.getRatePayout() != null) {
                                        if (String.valueOf(element.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(element.getRatePayout());

                                            if(element.getDuration() == null) {
                                                service.setName(name + "\n"  + amountPrinted + " x 1 " + ratePayout);
                                                service.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(element.getDuration()));
                                                if (duration > 0) {
                                                    service.setName(name + "\n" + amountPrinted + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    amount *= duration;
                                                    service.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, amount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                                } else {
                                                    if (duration == 0) {
                                                        service.setName(name + "\n" + amountPrinted + " x 1 " + ratePayout);
                                                    }
                                                }

                                                service.setDetail(String.valueOf(duration));
                                            }

                                            service.setDatedesc(ratePayout);
                                            rateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            rateMode = false;
                                        }
                                    } else {
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }

                                    // earningTotal adds each row's total after any duration
                                    // multiplication, the same figure shown in descright.
                                    earningTotal += amount;
                                    earningServices.add(service);
                                }
                            }

                            try {
                                SalaryService grossService = new SalaryService();

                                // The gross row is added only when there is at least one employee
                                // earning, and only then is the earnings layout shown; an empty
                                // list leaves the layout as it was.
                                if (earningServices.size() > 0) {
                                    grossService.setName(getString(R.string.gross_earnings));
                                    grossService.setAlias("Gross Earnings");
                                    grossService.setDescright("+" + AppUtils.formatCurrency(selectedCurrency, earningTotal, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    earningServices.add(grossService);

                                    earningsLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ex) { ex.printStackTrace(); }

                            // The adapter is bound even for an empty list, replacing the list the
                            // previous adapter showed.
                            earningsAdapter = new SalaryListAdapter(getContext(), earningServices, null, 2);
                            earningsList.setAdapter(earningsAdapter);
                            bindEarningActions();
                        }

                        // Second pass: employee-direction deductibles, built the same way with a
                        // "-" sign and a "Gross Deductions" total.
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getPayComponent().getDeductible()))) {
                            // Combining deductible data
                            double deductionTotal = 0;
                            for(Deductible element : employeeDetail.getResult().getPayComponent().getDeductible()) {
                                SalaryService service = new SalaryService();
                                if(String.valueOf(element.getDirection()).contains("employee")) {
                                    String name = String.valueOf(element.getDescription()),
                                            isRate = String.valueOf(element.getIsRate());
                                    // These helper labels match what the dialog stores in desc2
                                    // and desc, so the edit dialog and the save request read these
                                    // rows the same way as new ones.
                                    String direction = directionToLabel(String.valueOf(element.getDirection())),
                                            wageType = wageTypeToLabel(String.valueOf(element.getWageType()));
                                    double amount = 0;
                                    service.setName(name);
                                    service.setAlias(name);
                                    service.setDesc2(direction);
                                    service.setDesc(wageType);
                                    service.setDesc1(isRate);
                                    service.setSection("deductible");

                                    if (element.getAmount() != null) {
                                        if(!element.getAmount().toString().equals("false") &&
                                                !element.getAmount().toString().equals("true")) {
                                            amount = parseAmount(String.valueOf(element.getAmount()));
                                        }
                                    }

                                    String amountPrinted = AppUtils.formatDecimal(amount, 2);
                                    service.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, amount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    if(element.getRatePayout() != null) {
                                        if (String.valueOf(element.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(element.getRatePayout());

                                            if(element.getDuration() == null) {
                                                service.setName(name + "\n"  + amountPrinted + " x 1 " + ratePayout);
                                                service.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(element.getDuration()));
                                                if (duration > 0) {
                                                    service.setName(name + "\n" + amountPrinted + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    amount *= duration;
                                                    service.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, amount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                                } else {
                                                    if (duration == 0) {
                                                        service.setName(name + "\n" + amountPrinted + " x 1 " + ratePayout);
                                                    }
                                                }

                                                service.setDetail(String.valueOf(duration));
                                            }

                                            service.setDatedesc(ratePayout);
                                            rateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            rateMode = false;
                                        }
                                    } else {
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }

                                    deductionTotal += amount;
                                    deductionServices.add(service);
                                }
                            }

                            try {
                                SalaryService grossService = new SalaryService();
                                if (deductionServices.size() > 0) {
                                    grossService.setName(getString(R.string.gross_deductions));
                                    grossService.setAlias("Gross Deductions");
                                    grossService.setDescright("-" + AppUtils.formatCurrency(selectedCurrency, deductionTotal, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    deductionServices.add(grossService);

                                    deductionsLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ex) { ex.printStackTrace(); }

                            deductionsAdapter = new SalaryListAdapter(getContext(), deductionServices, null, 2);
                            deductionsList.setAdapter(deductionsAdapter);
                            bindDeductionActions();
                        }

                        // Third and fourth passes collect employer-direction earnings and
                        // deductibles into othersServices, unsigned and with no total row; for
                        // rate rows the figure shown is amount times duration.
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getPayComponent().getEarning()))) {
                            for(Earning element : employeeDetail.getResult().getPayComponent().getEarning()) {
                                SalaryService service = new SalaryService();
                                if(String.valueOf(element.getDirection()).contains("employer")) {
                                    String name = String.valueOf(element.getDescription()),
                                            isRate = String.valueOf(element.getIsRate());
                                    String direction = directionToLabel(String.valueOf(element.getDirection())),
                                            wageType = wageTypeToLabel(String.valueOf(element.getWageType()));
                                    double amount = 0;
                                    service.setName(name);
                                    service.setAlias(name);
                                    service.setDesc2(direction);
                                    service.setDesc(wageType);
                                    service.setDesc1(isRate);
                                    service.setSection("earning");

                                    if (element.getAmount() != null) {
                                        if(!element.getAmount().toString().equals("false") &&
                                                !element.getAmount().toString().equals("true")) {
                                            amount = parseAmount(String.valueOf(element.getAmount()));
                                        }
                                    }

                                    String amountPrinted = AppUtils.formatDecimal(amount, 2);
                                    // No sign here, so fillEarningEditFields and the save request
                                    // read the whole descright of others rows.
                                    service.setDescright(AppUtils.formatCurrency(selectedCurrency, amount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    if(element.getRatePayout() != null) {
                                        if (String.valueOf(element.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(element.getRatePayout());

                                            if(element.getDuration() == null) {
                                                service.setName(name + "\n"  + amountPrinted + " x 1 " + ratePayout);
                                                service.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(element.getDuration()));
                                                if (duration > 0) {
                                                    service.setName(name + "\n" + amountPrinted + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    double montlyAmount = amount * duration;
                                                    service.setDescright(AppUtils.formatCurrency(selectedCurrency, montlyAmount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                                } else {
                                                    if (duration == 0) {
                                                        service.setName(name + "\n" + amountPrinted + " x 1 " + ratePayout);
                                                    }
                                                }

                                                service.setDetail(String.valueOf(duration));
                                            }

                                            service.setDatedesc(ratePayout);
                                            rateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            rateMode = false;
                                        }
                                    } else {
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }

                                    othersServices.add(service);
                                }
                            }
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getPayComponent().getDeductible()))) {
                            for(Deductible element : employeeDetail.getResult().getPayComponent().getDeductible()) {
                                SalaryService service = new SalaryService();

                                if(String.valueOf(element.getDirection()).contains("employer")) {
                                    String name = String.valueOf(element.getDescription()),
                                            isRate = String.valueOf(element.getIsRate());
                                    String direction = directionToLabel(String.valueOf(element.getDirection())),
                                            wageType = wageTypeToLabel(String.valueOf(element.getWageType()));
                                    double amount = 0;
                                    service.setName(name);
                                    service.setAlias(name);
                                    service.setDesc2(direction);
                                    service.setDesc(wageType);
                                    service.setDesc1(isRate);
                                    service.setSection("deductible");

                                    if (element.getAmount() != null) {
                                        if(!element.getAmount().toString().equals("false") &&
                                                !element.getAmount().toString().equals("true")) {
                                            amount = parseAmount(String.valueOf(element.getAmount()));
                                        }
                                    }

                                    String amountPrinted = AppUtils.formatDecimal(amount, 2);
                                    service.setDescright(AppUtils.formatCurrency(selectedCurrency, amount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                    if(element.getRatePayout() != null) {
                                        if (String.valueOf(element.getRatePayout()).length() > 0) {
                                            String ratePayout = String.valueOf(element.getRatePayout());

                                            if(element.getDuration() == null) {
                                                service.setName(name + "\n"  + amountPrinted + " x 1 " + ratePayout);
                                                service.setDetail("1");
                                            } else {
                                                double duration = parseAmount(String.valueOf(element.getDuration()));
                                                if (duration > 0) {
                                                    service.setName(name + "\n" + amountPrinted + " x " + String.valueOf(duration) + " " + ratePayout);
                                                    double montlyAmount = amount * duration;
                                                    service.setDescright(AppUtils.formatCurrency(selectedCurrency, montlyAmount, 2, showDecimals) + " " + selectedCurrency.getCurrencyCode());
                                                } else {
                                                    if (duration == 0) {
                                                        service.setName(name + "\n" + amountPrinted + " x 1 " + ratePayout);
                                                    }
                                                }

                                                service.setDetail(String.valueOf(duration));
                                            }

                                            service.setDatedesc(ratePayout);
                                            rateMode = true;
                                        } else {
                                            service.setDatedesc("flatamount");
                                            service.setDetail("none");
                                            rateMode = false;
                                        }
                                    } else {
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }

                                    othersServices.add(service);
                                }
                            }
                        }

                        // The others layout is shown when it has rows but is not hidden here when
                        // empty.
                        if(othersServices.size() > 0) {
                            othersLayout.setVisibility(View.VISIBLE);
                        }

                        othersAdapter = new SalaryListAdapter(getContext(), othersServices, null, 2);
                        othersList.setAdapter(othersAdapter);
                        bindOtherActions();
                    }

                    // endDate is cleared first so an employee without an end date does not keep a
                    // value from an earlier response.
                    endDate = null;
                    if(employeeDetail.getResult().getEndDate() != null) {
                        endDate = String.valueOf(employeeDetail.getResult().getEndDate());
                    }

                    // Fixed components read the employee model just stored, so they are requested
                    // only now.
                    requestByType(105);
                } else {
                    throw new Exception(statusMessage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                try {
                    // Fallback parse as EmployeeDetail_NoComplete2, which fills pay period,
                    // currency, basic pay, salary date, bank fields and end date but builds no
                    // component lists. employeeDetail is then nulled so loadFixedComponents does
                    // not read the rejected model, and request 105 is sent whatever the status.
                    employeeDetailNoComplete2 = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class);
                    // The fields below are filled only for the success status, as in the main
                    // path.
                    if(employeeDetailNoComplete2.getStatusCode() == 14038) {
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod()))) {
                            for(int i = 0; i < basicPayPeriodLabels.size(); i++) {
                                if(basicPayPeriodLabels.get(i).equals(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod()))) {
                                    selectedPayPeriodIndex = i;
                                }
                            }
                            payPeriodInput.setText(basicPayPeriodLabels.get(selectedPayPeriodIndex));
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getHostAddress()))) {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                                if (result.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) == 0) {
                                    currencySymbol = result.getCurrencyCode();
                                    currencyCode = result.getCode();

                                    break;
                                }
                            }
                            currencyInput.setText(currencySymbol);

                            loadBankOptions();
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay()))) {
                            basicSalaryInput.setText(AppUtils.formatDecimal(parseAmount(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay())), 2));
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()))) {
                            String salaryDue = AppHelper.parseJodaDate(
                                    String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()).trim(),
                                    "yyyy-MM-dd HH:mm:ss",
                                    "dd MMM yyyy"
                            );

                            salaryDateInput.setText(salaryDue);
                            salaryDueDate = String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()).trim();
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBankInfo()))) {
                            bankInput.setText(employeeDetailNoComplete2.getResult().getBankInfo().getBankName());
                            bankName = employeeDetailNoComplete2.getResult().getBankInfo().getBankName();
                            bankCode = employeeDetailNoComplete2.getResult().getBankInfo().getBankCode();
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBankInfo()))) {
                            bankAccountNoInput.setText(employeeDetailNoComplete2.getResult().getBankInfo().getAccountNo());
                        }

                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBankInfo()))) {
                            accountHolderInput.setText(employeeDetailNoComplete2.getResult().getBankInfo().getAccountHolderName());
                        }

                        endDate = null;
                        if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getEndDate()))) {
                            endDate = String.valueOf(employeeDetailNoComplete2.getResult().getEndDate());
                        }
                    }

                    employeeDetail = null;
                    requestByType(105);
                } catch (Exception ex2) {
                    ex2.printStackTrace();

                    try {
                        // Last fallback, EmployeeDetail_NoComplete, which carries no bank info: it
                        // fills pay period, currency, basic pay, salary date and end date, nulls
                        // both earlier models and sends request 105. If this parse throws as well,
                        // the exception is only printed.
                        employeeDetailNoComplete = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);
                        if(employeeDetailNoComplete.getStatusCode() == 14038) {
                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod()))) {
                                for(int i = 0; i < basicPayPeriodLabels.size(); i++) {
                                    if(basicPayPeriodLabels.get(i).equals(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod()))) {
                                        selectedPayPeriodIndex = i;
                                    }
                                }
                                payPeriodInput.setText(basicPayPeriodLabels.get(selectedPayPeriodIndex));
                            }

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getHostAddress()))) {
                                for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                                    if (result.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) == 0) {
                                        currencySymbol = result.getCurrencyCode();
                                        currencyCode = result.getCode();

                                        break;
                                    }
                                }
                                currencyInput.setText(currencySymbol);

                                loadBankOptions();
                            }

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay()))) {
                                basicSalaryInput.setText(AppUtils.formatDecimal(parseAmount(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay())), 2));
                            }

                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()))) {
                                String salaryDue = AppHelper.parseJodaDate(
                                        String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()).trim(),
                                        "yyyy-MM-dd HH:mm:ss",
                                        "dd MMM yyyy"
                                );

                                salaryDateInput.setText(salaryDue);
                                salaryDueDate = String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()).trim();
                            }

                            endDate = null;
                            if(!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getEndDate()))) {
                                endDate = String.valueOf(employeeDetailNoComplete.getResult().getEndDate());
                            }
                        }

                        employeeDetail = null;
                        employeeDetailNoComplete2 = null;
                        requestByType(105);
                    } catch (Exception exc) { exc.printStackTrace(); }
                }
            }
        }

        /**
         * Each request's start shows the shared loading view, and each response hides it again.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class FixedComponentCallback extends ApiRequest {
        /**
         * Stores the SHG pay component list and builds the fixed rows when the status is 14152;
         * any other status leaves the fixed section as it was. A failed checkResponse throws
         * straight into the catch, which only prints.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            try {
                if(!AppUtils.checkResponse(response, getContext(), EmployeeSalaryFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                fixedPayComponents = gson.fromJson(response.body, PayComponent.class);
                if (fixedPayComponents.getStatusCode() == 14152) {
                    loadFixedComponents();
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class SaveEmployeeCallback extends ApiRequest {
        /**
         * Reports the save result. Status 14038 shows the updated message, hands employeeId to the
         * listener and goes back; 14043 shows the server's message; any other status shows the
         * generic failure. If the body fails to parse as EmployeeDetail, or checkResponse returns
         * false, the body is parsed again as EmployeeDetail_NoComplete and the same three outcomes
         * apply.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            Gson gson = new GsonBuilder().create();
            try {
                if(AppUtils.checkResponse(response, getContext(), EmployeeSalaryFragment.this)) {
                    EmployeeDetail responseData = gson.fromJson(response.body, EmployeeDetail.class);
                    if (responseData.getStatusCode() == 14038) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_updated));

                        // Raise event handler event
                        listener.setEmployeeId(employeeId);

                        getHostActivity().onBackPressed();
                    } else {
                        if(responseData.getStatusCode() == 14043) {
                            AppHelper.showMessageDialog(getContext(), responseData.getMessage());
                        } else {
                            AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_failed));
                        }
                    }
                } else {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                try {
                    EmployeeDetail_NoComplete responseData = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);
                    if (responseData.getStatusCode() == 14038) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_updated));

                        // Raise event handler event
                        listener.setEmployeeId(employeeId);

                        getHostActivity().onBackPressed();
                    } else {
                        if(responseData.getStatusCode() == 14043) {
                            AppHelper.showMessageDialog(getContext(), responseData.getMessage());
                        } else {
                            AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_failed));
                        }
                    }
                } catch (Exception ex2) { ex2.printStackTrace(); }
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class PayComponentCallback extends ApiRequest {
        /**
         * Only stores the components; the dialog reads them each time it opens, so a dialog opened
         * before this response arrives offers no name suggestions.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            try {
                if(!AppUtils.checkResponse(response, getContext(), EmployeeSalaryFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                payComponents = gson.fromJson(response.body, PayComponent.class);
            } catch (Exception ex) { ex.printStackTrace(); }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class BankAttributeCallback extends ApiRequest {
        /**
         * Stores the bank attributes and shows an error on the loading view unless the status is
         * 2107. For another status the server message is shown first, then replaced by the thrown
         * status message when that is non-empty. The stored value is kept either way, and the bank
         * list is not rebuilt here.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            // Declared outside the try so the catch can show it.
            String statusMessage = null;
            try {
                statusMessage = AppUtils.getErrorMessage(getContext(), response);
                if(!AppUtils.checkResponse(response, getContext(), EmployeeSalaryFragment.this)) {
                    throw new Exception(getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                bankAttributes = gson.fromJson(response.body, Attributes.class);
                if (bankAttributes.getStatusCode() != 2107) {
                    loadingView.showError("", bankAttributes.getMessage());
                    throw new Exception(statusMessage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!AppHelper.isEmptyString(statusMessage)) {
                    loadingView.showError("", statusMessage);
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

    private class BasicPayPeriodCallback extends ApiRequest {
        /**
         * Stores the salary attributes and, for status 14000, builds the basic pay period labels
         * and codes from the basic_pay_period attribute and binds the main pay period dropdown.
         * The same salaryAttributes also feeds the rate period options each time the dialog opens.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            // Check status code
            try {
                if (AppUtils.checkResponse(response,
                        getContext(), EmployeeSalaryFragment.this)) {

                    Gson gson = new GsonBuilder().create();
                    salaryAttributes = gson.fromJson(response.body, com.obnomex.slide.userapp.model.salary.attributes.Attributes.class);
                    if (salaryAttributes.getStatusCode() == 14000) {
                        basicPayPeriodLabels = new ArrayList<>();
                        basicPayPeriodCodes = new ArrayList<>();
                        if(salaryAttributes.getResult().size() > 0) {
                            for(com.obnomex.slide.userapp.model.salary.attributes.Result result : salaryAttributes.getResult()) {
                                if(result.getAttribute().getCode().equalsIgnoreCase("basic_pay_period")) {
                                    for(None none : result.getList().getNone()) {
                                        basicPayPeriodLabels.add(none.getValue());
                                        basicPayPeriodCodes.add(none.getId());
                                    }
                                }
                            }
                        }

                        // Populate basic pay period
                        SectionedStringAdapter basicPayPeriodInputAdapter = new SectionedStringAdapter(getActivity(), basicPayPeriodLabels);
                        payPeriodInput.setAdapter(basicPayPeriodInputAdapter);
                        payPeriodInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                // A pick sets selectedPayPeriodIndex, the index save uses for both
                                // the code and the label.
                                payPeriodInput.setText(basicPayPeriodLabels.get(position));
                                selectedPayPeriodIndex = position;
                            }
                        });
                        payPeriodInput.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                dummyFocusView.requestFocus();

                                AppUtils.hideKeyboard(getContext());
                                payPeriodInput.showDropDown();
                                payPeriodInput.handleTouch(v, event);
                                return true;
                            }
                        });
                        payPeriodInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if(hasFocus) {
                                    dummyFocusView.requestFocus();

                                    AppUtils.hideKeyboard(getContext());
                                    payPeriodInput.showDropDown();
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
    // endregion

    // region [ Utilities ]
    private static double parseAmount(String rawAmount) {
        // Removes every comma and parses the rest as a double, so "1,234.50" gives 1234.5. A comma
        // used as a decimal mark is dropped too, so "12,50" gives 1250.0. Empty or non-numeric
        // text throws NumberFormatException, and null throws NullPointerException.
        return Double.parseDouble(rawAmount.replaceAll(",", ""));
    }

    /**
     * Maps the direction codes "employer" and "employee", in any case, to their display labels;
     * any other text gives null, and a null argument throws.
     */
    private String directionToLabel(String direction) {
        String label = null;
        if(direction.equalsIgnoreCase("employer")) {
            label = getString(R.string.employer);
        } else {
            if(direction.equalsIgnoreCase("employee")) {
                label = getString(R.string.employee);
            }
        }

        return label;
    }

    /**
     * Inverse of directionToLabel, matching the labels ignoring case; an unknown label gives null.
     */
    private String labelToDirection(String label) {
        String direction = null;
        if(label.equalsIgnoreCase(getString(R.string.employer))) {
            direction = "employer";
        } else {
            if(label.equalsIgnoreCase(getString(R.string.employee))) {
                direction = "employee";
            }
        }

        return direction;
    }

    /**
     * Maps the wage type codes "ordinary", "none" and "additional", in any case, to display
     * labels; anything else gives null.
     */
    private String wageTypeToLabel(String wageType) {
        String label = null;
        if(wageType.equalsIgnoreCase("ordinary")) {
            label = getString(R.string.ordinary);
        } else {
            if(wageType.equalsIgnoreCase("none")) {
                label = getString(R.string.none);
            } else {
                if(wageType.equalsIgnoreCase("additional")) {
                    label = getString(R.string.additional);
                }
            }
        }

        return label;
    }

    /**
     * Inverse of wageTypeToLabel: the parameter holds a label and the result is the code, or null
     * when no label matches.
     */
    private String labelToWageType(String wageType) {
        String wageTypeLabel = null;
        if(wageType.equalsIgnoreCase(getString(R.string.ordinary))) {
            wageTypeLabel = "ordinary";
        } else {
            if(wageType.equalsIgnoreCase(getString(R.string.none))) {
                wageTypeLabel = "none";
            } else {
                if(wageType.equalsIgnoreCase(getString(R.string.additional))) {
                    wageTypeLabel = "additional";
                }
            }
        }

        return wageTypeLabel;
    }
    // endregion
}
