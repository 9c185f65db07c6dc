/*
 * Builds and submits one employee's payslip: a period, basic pay, earning and deduction rows, and
 * a split of net pay between a cash part and a wallet part. onViewCreated sends five requests
 * whose responses fill the top-up limit, the service fee, the rate attributes, the component
 * catalogue and any saved payslip, and the saved payslip seeds the three row lists. The add dialog
 * turns one component into JSON for rebuildServices, which keeps the Gross and NET PAY rows,
 * netPayAmount and the wallet figure in step. Text watchers and recalculateCash split net pay
 * between wallet and cash within the limits, and save serialises the rows for PaySlipSubmitTask.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.content.DialogInterface;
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
import app.address.HomeTabFragment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.Attributes;
import com.obnomex.slide.userapp.model.salary.attributes.None;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Deductible;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Earning;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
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

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The host sets currency, user login, callback, employee id, payslip type and one employee detail
 * through the public setters before the view is created. currency is dereferenced in onViewCreated
 * and in every request, and callback is used to open the payment screen after a successful save.
 */
public class PayslipFormFragment extends BaseFragment {

    /**
     * Focus sink: pickers and dropdown fields push focus here so no soft keyboard opens.
     * showAddDialog rebinds this field to the dialog's own sink, so after the first dialog the
     * date fields' focus handlers move focus into that dialog's view.
     */
    private LinearLayout dummyFocusView;

    private View mView;
    /**
     * Counts successful saves. onViewCreated asks the activity to go back when it is above zero,
     * so recreating the view after the payment screen was opened closes this form; the rest of
     * onViewCreated still runs.
     */
    private int submitCount = 0;
    private final int layoutId = R.layout.salary_newpayslip_layout;
    /**
     * Upper limit for the wallet part, read by TopUpChannelTask. It stays 0 until that response
     * arrives, and it is set to 0 when the request returns another status or fails to parse.
     */
    private double maxTopUp;
    /**
     * Service fee from FeePaySlipTask. recalculateCash caps the wallet at maxTopUp minus ten times
     * this value. It stays 0 if the fee response is not accepted.
     */
    private double serviceFee;
    /**
     * Both watchers are kept in fields so that each one, and recalculateCash, can detach the other
     * while rewriting its text. Without that, each setText would fire the opposite watcher and the
     * two fields would keep rewriting each other.
     */
    private TextWatcher walletWatcher;
    private TextWatcher cashWatcher;
    /**
     * Dates in API format, sent on save. A picker sets them as yyyy-MM-dd plus a trailing space,
     * while PaySlipLoadTask stores the server's raw strings, which may carry a time part.
     */
    private String startDate, endDate;
    /**
     * selectedIndex is the row position in whichever list an edit or delete targets;
     * fillEarningForm, fillDeductibleForm and rebuildServices read it. The other indices record
     * dropdown picks.
     */
    private int selectedIndex, directionIndex, wageTypeIndex, amountTypeIndex, periodIndex;
    /**
     * earningMode picks the section that the dialog and rebuildServices work on. rateMode says
     * whether the period, duration and per-period fields apply instead of the flat amount. The
     * three selected flags are reset when a component name is picked.
     */
    private boolean earningMode, wageTypeSelected, amountTypeSelected, directionSelected, rateMode;
    /**
     * employerEntry and the two editing flags choose which list rebuildServices removes from and
     * moves aside. Every run of rebuildServices that reaches its end sets all three back to false.
     */
    private boolean employerEntry = false;
    private boolean editingEarning = false;
    private boolean editingDeductible = false;
    private TopUpChannel topUpChannel;
    /**
     * Passed to AppUtils.formatCurrency for every displayed amount.
     */
    private Boolean showDecimals = false;
    /**
     * Dropdown sources rebuilt by loadComponentOptions. directionOptions holds the employee label
     * at index 0 and the employer label at 1. amountTypeLabels and amountTypeValues hold flat
     * amount at index 0 and rate at 1. rateTypeOptions and rateTypeIds are parallel lists taken
     * from the rate_payout attribute.
     */
    private ArrayList<String> directionOptions;
    private ArrayList<String> wageTypeOptions;
    private ArrayList<String> amountTypeOptions;
    private ArrayList<String> amountTypeLabels;
    private ArrayList<String> amountTypeValues;
    private ArrayList<String> rateTypeOptions;
    private ArrayList<String> rateTypeIds;
    /**
     * editMode is null for a new component, or one of edit_earning, edit_deductible and
     * edit_other; it decides what the dialog prefills and what rebuildServices removes first.
     * payslipType goes to the payment screen as its company id. salaryDueDate and employeeId go
     * into the load request.
     */
    private String editMode, payslipType, salaryDueDate, employeeId;

    private LinearLayout advancedOptionsView;
    private LinearLayout periodContainer;
    private LinearLayout amountContainer;
    private LinearLayout payPeriodContainer;
    private LinearLayout durationContainer;
    private TextInputLayout walletInputLayout;
    private ClearableAutoCompleteTextViewAsDropDown directionInput;
    private ClearableAutoCompleteTextViewAsDropDown amountTypeInput;
    private ClearableAutoCompleteTextViewAsDropDown wageTypeInput;
    private ClearableAutoCompleteTextViewAsDropDown periodInput;
    private ClearableEditText flatAmountInput;
    private ClearableEditText durationInput;
    private ClearableEditText ratePayPeriodInput;

    /**
     * Running net pay. It starts as cash plus wallet from the loaded payslip and moves by each
     * added or removed employee row. When rebuildServices gets no JSON, it is recomputed as basic
     * pay plus gross earnings minus gross deductions. The watchers split it between wallet and
     * cash.
     */
    private double netPayAmount;
    /**
     * Totals of the employee earning and deduction rows, copied from the latest Gross Earnings and
     * Gross Deductions rows. The basic pay watcher and rebuildServices use them to recompute net
     * pay.
     */
    private double grossEarnings = 0.00;
    private double grossDeductions = 0.00;
    /**
     * Net pay after formatting to two decimals and parsing back, set wherever a NET PAY row is
     * added. Save refuses a value of 0 or below, and recalculateCash caps the wallet at this
     * value.
     */
    private double maxNetPay = 0.00;
    /**
     * Must be set before the view is created. Its currency code is appended to every formatted
     * amount, and it is stripped again through currencyCode before amounts are parsed back from
     * row text.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private String currencyCode;

    /**
     * The three row lists behind the earnings, deductibles and others list views. Component rows
     * keep their amount as text in descright: employee earnings as '+', the formatted amount, a
     * space and the currency code; employee deductions with '-'; employer rows with no sign. Code
     * reads amounts back by splitting on the sign, removing the code and parsing, so these formats
     * must stay in step. Summary rows have the alias Gross Earnings, Gross Deductions or NET PAY
     * and no section.
     */
    private ArrayList<SalaryService> employerServices = new ArrayList<SalaryService>();
    private ArrayList<SalaryService> earningServices = new ArrayList<SalaryService>();
    private ArrayList<SalaryService> deductibleServices = new ArrayList<SalaryService>();
    /**
     * Adapters are rebuilt over the current lists after every rebuild and load, and the click
     * listeners are attached to each new adapter.
     */
    private SalaryListAdapter earningsAdapter;
    private SalaryListAdapter deductiblesAdapter;
    private SalaryListAdapter othersAdapter;
    /**
     * Parallel lists built from the pay components of one section; componentNames feeds the name
     * suggestions.
     */
    private ArrayList<String> componentNames;
    private ArrayList<String> componentDirections;
    private ArrayList<String> componentWageTypes;
    private ArrayList<String> isRateValues;

    private LinearLayout earningsContainer;
    private LinearLayout deductiblesContainer;
    private LinearLayout othersContainer;

    private LinearLayout addNewButton;
    private LinearLayout saveButtonContainer;
    private LinearLayout messageContainer;
    private LinearLayout remarksContainer;
    private ClearableEditText fromDateInput;
    private ClearableEditText toDateInput;
    private ClearableEditText basicPayInput;
    private ClearableEditText walletInput;
    private ClearableEditText cashInput;
    private EditText messageInput;
    private EditText remarksInput;

    private EmployeeDetail employeeDetail;
    private EmployeeDetail_NoComplete employeeDetailNoComplete;
    private EmployeeDetail_NoComplete2 employeeDetailNoComplete2;

    /**
     * Holds the list that rebuildServices has moved aside until the list is assigned back to a
     * section. It keeps that reference between calls.
     */
    private ArrayList<SalaryService> pendingServices;
    /**
     * Navigation host. PaySlipSubmitTask uses it to open the payment screen and also passes it to
     * that screen.
     */
    private HomeTabFragment callback;
    private NewUserLogin userLogin;
    /**
     * Filled by PayComponentTask and AttributesTask. loadComponentOptions builds no component
     * options while payComponent is null or empty, and it cannot fill the rate periods before
     * attributes has arrived.
     */
    private PayComponent payComponent;
    private Attributes attributes;

    /**
     * The pickers are created in onViewCreated with the date in calendar, which is read once when
     * the fragment is constructed.
     */
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;
    private final Calendar calendar = Calendar.getInstance();

    private ExpandedListView earningsList;
    private ExpandedListView deductiblesList;
    private ExpandedListView othersList;
    private MaterialDialog dialog;
    private AutoCompleteTextView componentNameInput;
    private LoadingCompound loadingView;

    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    /**
     * Needed before onViewCreated, which reads the currency code straight away.
     */
    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.currency = currency;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * Inflates the payslip layout; bindViews looks up its views later from onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(layoutId, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the listeners below are set and before any response handler
        // touches them.
        bindViews();
        // Starts with focus on the sink so that no field opens the keyboard when the form appears.
        dummyFocusView.requestFocus();
        // On a return after a successful save, the form goes back instead of showing itself again;
        // the requests below are still sent.
        if(submitCount > 0){
            getActivity().onBackPressed();
        }
        // Kept separately because every amount parsed back from row text has this code removed
        // first.
        currencyCode = currency.getCurrencyCode();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's date as year-month-day for the load request. Calendar months are zero-based,
        // hence the +1 and the padding; the day is appended unpadded, so a day below ten is a
        // single digit.
        salaryDueDate = year + "-" + AppUtils.padZero(String.valueOf(month + 1)) + "-" + day;
        // Sends, in this order, the top-up limit, service fee, attribute, pay component and saved
        // payslip requests, and each response handler fills its own field. Only the saved payslip
        // response fills the form and attaches the text watchers.
        requestApi(104);
        requestApi(105);
        requestApi(100);
        requestApi(101);
        requestApi(103);

        // On finger-up, presets the picker from the shown dd MMM yyyy text and opens it. When the
        // text is empty or does not parse, the exception is caught and the picker opens at its
        // last date. Returning true stops the field from taking the touch as text input, and
        // onIconTouch still hands the touch to the field's icon.
        fromDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        DateTime parsed = AppHelper.parseJodaDateTime(fromDateInput.getText().toString(), "dd MMM yyyy");
                        fromDatePicker.getDatePicker().updateDate(parsed.getYear(), (parsed.getMonthOfYear() - 1), parsed.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The picker opens on each finger-up, whether or not the preset worked.
                    fromDatePicker.show();
                }
                fromDateInput.onIconTouch(view, event);
                return true;
            }
        });

        // Focus gained in any other way, such as the keyboard's next action, is pushed to the
        // sink, so this field changes only through the picker.
        fromDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    dummyFocusView.requestFocus();
                }
            }
        });

        fromDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // pickedDate keeps the current time and replaces only year, month and day; the
                // picker's month is zero-based, hence +1.
                DateTime pickedDate = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                // The field text is set twice. First it is set as yyyy-MM-dd with a trailing
                // space, which is copied into startDate for the request; then it is set as dd MMM
                // yyyy for display. For month index 2 and day 7, the request value is the year
                // followed by -03-07 and a space.
                fromDateInput.setText(year + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                startDate = fromDateInput.getText().toString();
                fromDateInput.setText(pickedDate.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Same handling as the from-date field, applied to the end date.
        toDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        DateTime parsed = AppHelper.parseJodaDateTime(toDateInput.getText().toString(), "dd MMM yyyy");
                        toDatePicker.getDatePicker().updateDate(parsed.getYear(), (parsed.getMonthOfYear() - 1), parsed.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toDatePicker.show();
                }
                toDateInput.onIconTouch(view, event);
                return true;
            }
        });

        toDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    dummyFocusView.requestFocus();
                }
            }
        });

        // Sets endDate the same way the from-date picker sets startDate: request format first,
        // display format second.
        toDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DateTime pickedDate = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                toDateInput.setText(year + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                endDate = toDateInput.getText().toString();
                toDateInput.setText(pickedDate.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // A null editMode opens the dialog as a new component with no row prefilled.
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                editMode = null;
                showAddDialog();
            }
        });

        saveButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                // Dates and basic pay must be non-empty before anything else is checked.
                com.throrinstudio.android.common.libs.validator.Validate fromDateValidator = new com.throrinstudio.android.common.libs.validator.Validate(fromDateInput);
                fromDateValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Validate toDateValidator = new com.throrinstudio.android.common.libs.validator.Validate(toDateInput);
                toDateValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Validate basicPayValidator = new com.throrinstudio.android.common.libs.validator.Validate(basicPayInput);
                basicPayValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
                validator.addValidates(fromDateValidator);
                validator.addValidates(toDateValidator);
                validator.addValidates(basicPayValidator);
                if (validator.validate()) {
                    // Net pay must be above zero. With a wallet amount typed, a wallet equal to
                    // maxNetPay and at least maxTopUp is accepted only when the two limits are
                    // equal; otherwise the user is told, and recalculateCash lowers the wallet.
                    // Example: maxNetPay 5000, maxTopUp 3000 and wallet 5000 give the message,
                    // while wallet 2000 is submitted.
                    if (maxNetPay != 0 && !(maxNetPay < 0)) {
                        if (walletInput.getText().length() > 0){
                            if(parseAmount(walletInput.getText().toString()) == maxNetPay){
                                if (parseAmount(walletInput.getText().toString()) >= maxTopUp){
                                    if(maxNetPay == maxTopUp){
                                        requestApi(102);
                                    }else{
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.wallet_greaterthan_topup));
                                        recalculateCash();
                                    }
                                }else{
                                    requestApi(102);
                                }
                            }else{
                                requestApi(102);
                            }
                        } else {
                            // Here the wallet is empty. If cash is empty too, only cash is set to
                            // 0.00; otherwise the wallet is set to 0.00. The form is then
                            // submitted.
                            if(cashInput.getText().length() == 0){
                                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            } else if(walletInput.getText().length() == 0){
                                walletInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            }
                            requestApi(102);
                        }
                    }else{
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.nett_pay_cannot_be_negative));
                    }
                } else {
                    // Focus goes to the first invalid field in screen order: from date, to date,
                    // basic pay.
                    if(!fromDateValidator.isValid()){
                        fromDateInput.requestFocus();
                    } else if(!toDateValidator.isValid()){
                        toDateInput.requestFocus();
                    } else if(!basicPayValidator.isValid()){
                        basicPayInput.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Looks up the form's views from mView, which onCreateView must have inflated, and sets up the
     * toolbar, text counters and wallet hints. onViewCreated calls it once.
     */
    public void bindViews() {
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView = (LoadingCompound) mView.findViewById(R.id.ld);
        dummyFocusView = (LinearLayout) mView.findViewById(R.id.LLDummyFocusView);
        earningsContainer = (LinearLayout) mView.findViewById(R.id.LLEarnings);
        deductiblesContainer = (LinearLayout) mView.findViewById(R.id.LLDeductibles);
        advancedOptionsView = (LinearLayout) mView.findViewById(R.id.LLTextAddAdvanced);
        addNewButton = (LinearLayout) mView.findViewById(R.id.LLAddNew);
        othersContainer = (LinearLayout) mView.findViewById(R.id.LLOthers);
        messageContainer = (LinearLayout) mView.findViewById(R.id.LLMessageContainer);
        remarksContainer = (LinearLayout) mView.findViewById(R.id.LLRemarksContainer);
        saveButtonContainer = (LinearLayout) mView.findViewById(R.id.btnSave);

        fromDateInput = (ClearableEditText) mView.findViewById(R.id.etFromDate);
        toDateInput = (ClearableEditText) mView.findViewById(R.id.etToDate);
        basicPayInput = (ClearableEditText) mView.findViewById(R.id.etBasicPay);
        walletInput = (ClearableEditText) mView.findViewById(R.id.etWallet);
        cashInput = (ClearableEditText) mView.findViewById(R.id.etCash);
        messageInput = (EditText) mView.findViewById(R.id.etMessage);
        remarksInput = (EditText) mView.findViewById(R.id.etRemarks);

        earningsList = (ExpandedListView) mView.findViewById(R.id.lv);
        deductiblesList = (ExpandedListView) mView.findViewById(R.id.lv2);
        othersList = (ExpandedListView) mView.findViewById(R.id.lv3);
        walletInputLayout = (TextInputLayout) mView.findViewById(R.id.tiWallet);

        // The message and remarks fields show a 1000-character counter. The Done action hides the
        // keyboard and moves focus to the surrounding container, and returning false lets the
        // default action handling run too.
        final TextInputLayout messageInputLayout = (TextInputLayout) mView.findViewById(R.id.tiMessage);
        messageInputLayout.setCounterEnabled(true);
        messageInputLayout.setCounterMaxLength(1000);
        messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        messageInput.setImeActionLabel(getResources().getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                AppUtils.hideKeyboard(getActivity(), messageInput);
                messageContainer.requestFocus();
                return false;
            }
        });

        final TextInputLayout remarksInputLayout = (TextInputLayout) mView.findViewById(R.id.tiRemarks);
        remarksInputLayout.setCounterEnabled(true);
        remarksInputLayout.setCounterMaxLength(1000);
        remarksInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        remarksInput.setImeActionLabel(getResources().getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        remarksInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                AppUtils.hideKeyboard(getActivity(), remarksInput);
                remarksContainer.requestFocus();
                return false;
            }
        });

        // The list views stay visible; rebuildServices and the load response show or hide their
        // containers.
        deductiblesList.setVisibility(View.VISIBLE);
        othersList.setVisibility(View.VISIBLE);
        advancedOptionsView.setVisibility(View.VISIBLE);
        basicPayInput.setClearFocus(true);
        walletInput.setClearFocus(true);
        cashInput.setClearFocus(true);
        walletInput.setHint(getActivity().getResources().getString(R.string.slide) + " Wallet");
        walletInputLayout.setHint(getActivity().getResources().getString(R.string.slide) + " Wallet");
    }

    /**
     * Builds a fresh component dialog on each call and rebinds every dialog field member to its
     * views. Add validates the inputs, packs them into JSON under earning or deductible and hands
     * the JSON to rebuildServices. When editMode is set, rebuildServices removes the selected row
     * first, so an edit is a removal followed by an addition. After showing, the dialog loads
     * earning options and prefills according to the edit mode.
     */
    private void showAddDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.advanced_option));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.salary_advance_popup, true);

        dialog = builder.build();
        View v = dialog.getCustomView();

        final RadioButton earningRadio = (RadioButton) v.findViewById(R.id.RbEarning);
        final RadioButton deductibleRadio = (RadioButton) v.findViewById(R.id.RbDeductible);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.CL);
        LinearLayout llRoot = (LinearLayout) v.findViewById(R.id.LLRoot);
        // Replaces the fragment-level sink with the dialog's sink, so later focus redirects land
        // inside this dialog.
        dummyFocusView = (LinearLayout) v.findViewById(R.id.LLDummyFocusView);
        periodContainer = (LinearLayout) v.findViewById(R.id.llPeriod);
        amountContainer = (LinearLayout) v.findViewById(R.id.llAmount);
        payPeriodContainer = (LinearLayout) v.findViewById(R.id.llPayPeriod);
        durationContainer = (LinearLayout) v.findViewById(R.id.llDuration);
        Button btnAdd = (Button) v.findViewById(R.id.btnAdd);
        Button btnCancel = (Button) v.findViewById(R.id.btnClose);
        componentNameInput = (AutoCompleteTextView) v.findViewById(R.id.actComponentName);
        directionInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actCreditDebitTo);
        wageTypeInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actWageType);
        amountTypeInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actAmountComputationType);
        periodInput = (ClearableAutoCompleteTextViewAsDropDown) v.findViewById(R.id.actPeriod);

        flatAmountInput = (ClearableEditText) v.findViewById(R.id.etAmount);
        ratePayPeriodInput = (ClearableEditText) v.findViewById(R.id.etPayPeriod);
        durationInput = (ClearableEditText) v.findViewById(R.id.etDuration);

        // Button label: save for edit modes and add for any other non-null mode; a null mode
        // leaves the layout's own label.
        if(editMode != null){
            if (editMode.contains("edit")){
                btnAdd.setText(R.string.save);
            }else {
                btnAdd.setText(R.string.add);
            }
        }

        // The two radios are kept exclusive here: checking one unchecks the other and refills the
        // form for that section, which also sets earningMode and reloads the options.
        earningRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    deductibleRadio.setChecked(false);
                    fillEarningForm();
                }
            }
        });

        deductibleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    earningRadio.setChecked(false);
                    fillDeductibleForm();
                }
            }
        });

        // Touching outside an input moves focus to the sink and hides the keyboard. Returning
        // false lets the touch continue to the touched view.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                return false;
            }
        });

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                return false;
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag;

                // Name, direction, wage type and amount type are required. A flat component also
                // needs an amount. A rate component needs a period, a per-period amount and a
                // duration whose text is not exactly 0, so 0.0 still passes.
                if (componentNameInput.length() > 0 && directionInput.length() > 0 && wageTypeInput.length() > 0 && amountTypeInput.length() > 0) {
                    // Reached only when the first four fields are filled. A missing amount field
                    // then makes flag false without moving focus.
                    if (!rateMode) {
                        flag = flatAmountInput.length() > 0;
                    } else {
                        flag = periodInput.length() > 0 && durationInput.length() > 0 && !durationInput.getText().toString().equals("0") && ratePayPeriodInput.length() > 0;
                    }
                } else {
                    // Each empty field requests focus in turn, so the last empty one in this order
                    // ends up focused. Example: with name and amount type empty, focus ends on
                    // amount type. The dialog stays open.
                    if(componentNameInput.length() == 0) {
                        componentNameInput.requestFocus();
                    }

                    if(directionInput.length() == 0){
                        directionInput.requestFocus();
                    }

                    if(wageTypeInput.length() == 0 ){
                        wageTypeInput.requestFocus();
                    }

                    if(amountTypeInput.length() == 0 ){
                        amountTypeInput.requestFocus();
                    }

                    if(!rateMode){
                        if(flatAmountInput.length() == 0){
                            flatAmountInput.requestFocus();
                        }
                    }else if(rateMode){
                        if(periodInput.length() == 0){
                            periodInput.requestFocus();
                        }

                        if(durationInput.length() == 0){
                            durationInput.requestFocus();
                        }

                        if(ratePayPeriodInput.length() == 0){
                            ratePayPeriodInput.requestFocus();
                        }
                    }
                    flag = false;
                }

                if (flag) {
                    try {
                        JSONObject root = new JSONObject();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("description", componentNameInput.getText());
                        // Picking the employer direction marks the entry for the others list. The
                        // flag stays set until rebuildServices clears it.
                        if (directionInput.getText().toString().contains(getString(R.string.employer))) {
                            employerEntry = true;
                        }
                        // Edit modes decide which list rebuildServices removes the selected row
                        // from; edit_other targets the employer list.
                        if(editMode != null){
                            if (editMode.equalsIgnoreCase("edit_earning")){
                                editingEarning = true;
                                editingDeductible = false;
                            }else if (editMode.equalsIgnoreCase("edit_deductible")){
                                editingDeductible = true;
                                editingEarning = false;
                            }else{
                                employerEntry = true;
                                editingEarning = false;
                                editingDeductible = false;
                            }
                        }
                        jsonObject.put("direction", directionInput.getText());
                        jsonObject.put("wage_type", wageTypeInput.getText());
                        // Flat entries store the amount and the marker flatamount. Rate entries
                        // store the per-period amount, the period label and the duration, which
                        // rebuildServices multiplies. Example: 25 per hour for 8 gives a row of
                        // 200.
                        if(!rateMode){
                            jsonObject.put("is_rate", "0");
                            jsonObject.put("amount", flatAmountInput.getText().toString());
                            jsonObject.put("rate_payout", "flatamount");
                        }else{
                            jsonObject.put("is_rate", "1");
                            jsonObject.put("amount", ratePayPeriodInput.getText().toString());
                            jsonObject.put("rate_payout", periodInput.getText());
                            jsonObject.put("duration", durationInput.getText());
                        }
                        // The root holds one key, earning or deductible. rebuildServices reads the
                        // earning key first and falls back to deductible when it is missing.
                        if (earningMode) {
                            root.put("earning", jsonObject);
                        } else {
                            root.put("deductible", jsonObject);
                        }
                        rebuildServices(root);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog closes only when validation passed, even if building the JSON
                    // threw.
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // Each opening starts in earning mode with earning options. For edits, the radio and the
        // fields match the selected row. For edit_other, the row's own section decides, and
        // employerEntry is set so that the employer list is the one rebuilt.
        if(dialog.isShowing()){
            earningMode = true;
            loadComponentOptions("Earning");
            try {
                if (editMode != null) {
                    if (editMode.equalsIgnoreCase("edit_earning")){
                        earningRadio.setChecked(true);
                        fillEarningForm();
                    }else if (editMode.equalsIgnoreCase("edit_deductible")){
                        deductibleRadio.setChecked(true);
                        fillDeductibleForm();
                    }else if (editMode.equalsIgnoreCase("edit_other")){
                        if(employerServices.get(selectedIndex).getSection().equalsIgnoreCase("deductible")){
                            deductibleRadio.setChecked(true);
                            fillDeductibleForm();
                        }else {
                            earningRadio.setChecked(true);
                            fillEarningForm();
                        }
                        employerEntry = true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties every dialog input and hides the four amount containers. They reappear when an
     * amount type is picked or a component with a known amount type is chosen.
     */
    private void clearFormFields() {
        componentNameInput.setText("");
        directionInput.setText("");
        wageTypeInput.setText("");
        amountTypeInput.setText("");
        periodInput.setText("");
        durationInput.setText("");
        flatAmountInput.setText("");
        ratePayPeriodInput.setText("");

        periodContainer.setVisibility(View.GONE);
        durationContainer.setVisibility(View.GONE);
        payPeriodContainer.setVisibility(View.GONE);
        amountContainer.setVisibility(View.GONE);
    }

    /**
     * Used by fillEarningForm. It empties the same eight inputs, duration included, and hides the
     * same four containers as clearFormFields.
     */
    private void clearFormFieldsKeepDuration() {
        componentNameInput.setText("");
        directionInput.setText("");
        wageTypeInput.setText("");
        amountTypeInput.setText("");
        durationInput.setText("");
        periodInput.setText("");
        flatAmountInput.setText("");
        ratePayPeriodInput.setText("");

        periodContainer.setVisibility(View.GONE);
        durationContainer.setVisibility(View.GONE);
        payPeriodContainer.setVisibility(View.GONE);
        amountContainer.setVisibility(View.GONE);
    }

    /**
     * Rebuilds every option list for one section and re-registers adapters and listeners on the
     * dialog fields, so it must run after showAddDialog has bound them. Component-based options
     * come from payComponent and are skipped when it is null or empty; the rate periods come from
     * attributes. Any exception stops the rest of the setup and is only printed.
     */
    private void loadComponentOptions(final String section) {
        componentNames = new ArrayList<>();
        componentDirections = new ArrayList<>();
        directionOptions = new ArrayList<>();
        componentWageTypes = new ArrayList<>();
        wageTypeOptions = new ArrayList<>();
        amountTypeOptions = new ArrayList<>();
        amountTypeLabels = new ArrayList<>();
        isRateValues = new ArrayList<>();
        amountTypeValues = new ArrayList<>();

        try {
            if ((payComponent != null) && (payComponent.getResult().size() > 0)) {
                for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result payComponentResult : payComponent.getResult()) {
                    try {
                        // Only components of the requested type are collected. A component whose
                        // getters throw is skipped on its own.
                        if (section.equalsIgnoreCase("Earning")) {
                            if (payComponentResult.getComponentType().equalsIgnoreCase("earning")) {
                                componentNames.add(payComponentResult.getComponentName());
                                componentDirections.add(toDirectionLabel(payComponentResult.getDirection()));
                                componentWageTypes.add(toWageTypeLabel(payComponentResult.getWageType()));
                                // amountTypeOptions and isRateValues stay parallel to
                                // componentNames: flat amount for an is_rate of 0, rate for
                                // anything else.
                                if(payComponentResult.getIsRate().equalsIgnoreCase("0")){
                                    amountTypeOptions.add(getString(R.string.flat_amount));
                                    isRateValues.add(payComponentResult.getIsRate());
                                }else{
                                    amountTypeOptions.add(getString(R.string.rate));
                                    isRateValues.add(payComponentResult.getIsRate());
                                }
                            }
                        } else {
                            if (payComponentResult.getComponentType().equalsIgnoreCase("deductible")) {
                                componentNames.add(payComponentResult.getComponentName());
                                componentDirections.add(toDirectionLabel(payComponentResult.getDirection()));
                                componentWageTypes.add(toWageTypeLabel(payComponentResult.getWageType()));
                                if(payComponentResult.getIsRate().equalsIgnoreCase("0")){
                                    amountTypeOptions.add(getString(R.string.flat_amount));
                                    isRateValues.add(payComponentResult.getIsRate());
                                }else{
                                    amountTypeOptions.add(getString(R.string.rate));
                                    isRateValues.add(payComponentResult.getIsRate());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Duplicates are dropped through a HashSet, so the wage type dropdown follows the
                // set's iteration order rather than the catalogue order.
                HashSet<String> uniqueWageTypes = new HashSet<String>(componentWageTypes);
                wageTypeOptions = new ArrayList<String>(uniqueWageTypes);

                // Fixed two-entry lists: position 0 is flat amount with value 0, and position 1 is
                // rate with value 1. The amount type click handler relies on position 0 meaning
                // flat.
                amountTypeLabels.add(getString(R.string.flat_amount));
                amountTypeValues.add("0");
                amountTypeLabels.add(getString(R.string.rate));
                amountTypeValues.add("1");

                directionOptions.add(getString(R.string.employee));
                directionOptions.add(getString(R.string.employer));

                // Suggestions appear after one typed character.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, componentNames);
                componentNameInput.setAdapter(adapter);
                componentNameInput.setThreshold(1);
                // Fills the rest of the form from the first catalogue entry with the same name,
                // ignoring case and section, and resets the selected flags because those values
                // now come from the catalogue. A name with no match leaves the other fields
                // unchanged.
                componentNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        componentNameInput.setText(parent.getItemAtPosition(position).toString());
                        amountTypeSelected = false;
                        wageTypeSelected = false;
                        directionSelected = false;
                        for (com.obnomex.slide.userapp.model.salary.employer.PayComponent.Result payComponentResult : payComponent.getResult()) {
                            // The position refers to the filtered suggestions, so match against the clicked item
                            if (payComponentResult.getComponentName().compareToIgnoreCase(parent.getItemAtPosition(position).toString()) == 0) {
                                directionInput.setText(toDirectionLabel(payComponentResult.getDirection()));
                                wageTypeInput.setText(toWageTypeLabel(payComponentResult.getWageType()));
                                if(payComponentResult.getIsRate().equalsIgnoreCase("0")){
                                    if(payComponentResult.getIsAuto().equalsIgnoreCase("1")){
                                        // Automatic components only allow a flat amount
                                        amountTypeOptions.clear();
                                        isRateValues.clear();
                                        amountTypeLabels.clear();
                                        amountTypeValues.clear();
                                        amountTypeLabels.add(getString(R.string.flat_amount));
                                        amountTypeValues.add("0");
                                    }
                                    // Visibility and rateMode are set here because choosing a
                                    // component bypasses the amount type dropdown's own click
                                    // handler.
                                    amountTypeInput.setText(getString(R.string.flat_amount));
                                    payPeriodContainer.setVisibility(View.GONE);
                                    durationContainer.setVisibility(View.GONE);
                                    periodContainer.setVisibility(View.GONE);
                                    amountContainer.setVisibility(View.VISIBLE);
                                    rateMode = false;
                                }else{
                                    amountTypeInput.setText(getString(R.string.rate));
                                    payPeriodContainer.setVisibility(View.VISIBLE);
                                    durationContainer.setVisibility(View.VISIBLE);
                                    periodContainer.setVisibility(View.VISIBLE);
                                    amountContainer.setVisibility(View.GONE);
                                    rateMode = true;
                                }
                                break;
                            }
                        }
                    }
                });

                // Direction dropdown: the text, index and flag follow the clicked position in
                // directionOptions. Touch and focus both open the list instead of the keyboard;
                // the touch handler returns true and passes the event on to handleTouch.
                SectionedStringAdapter sectionedAdapter = new SectionedStringAdapter(getActivity(), directionOptions);
                directionInput.setAdapter(sectionedAdapter);
                directionInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        directionInput.setText(directionOptions.get(position));
                        directionIndex = position;
                        directionSelected = true;
                    }
                });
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
                directionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            directionInput.showDropDown();
                        }
                    }
                });

                // Wage type dropdown, built the same way, reading from the de-duplicated
                // wageTypeOptions.
                SectionedStringAdapter wageAdapter = new SectionedStringAdapter(getActivity(), wageTypeOptions);
                wageTypeInput.setAdapter(wageAdapter);
                wageTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        wageTypeInput.setText(wageTypeOptions.get(position));
                        wageTypeIndex = position;
                        wageTypeSelected = true;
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
                        if(hasFocus){
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            wageTypeInput.showDropDown();
                        }
                    }
                });

                SectionedStringAdapter amountAdapter = new SectionedStringAdapter(getActivity(), amountTypeLabels);
                amountTypeInput.setAdapter(amountAdapter);
                amountTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is flat amount and shows the single amount field. Any other
                        // position shows period, duration and per-period amount and turns rateMode
                        // on.
                        if(position == 0){
                            payPeriodContainer.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.GONE);
                            periodContainer.setVisibility(View.GONE);
                            amountContainer.setVisibility(View.VISIBLE);
                            rateMode = false;
                        }else{
                            payPeriodContainer.setVisibility(View.VISIBLE);
                            durationContainer.setVisibility(View.VISIBLE);
                            periodContainer.setVisibility(View.VISIBLE);
                            amountContainer.setVisibility(View.GONE);
                            rateMode = true;
                        }
                        amountTypeInput.setText(amountTypeLabels.get(position));
                        amountTypeIndex = position;
                        amountTypeSelected = true;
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
                        if(hasFocus){
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            amountTypeInput.showDropDown();
                        }
                    }
                });
            }

            // Rate period options come from the attribute whose code is rate_payout, as parallel
            // value and id lists. If attributes has not arrived yet, the resulting exception skips
            // this setup and the period field gets no adapter.
            rateTypeOptions = new ArrayList<>();
            rateTypeIds = new ArrayList<>();

            if(attributes.getResult().size() > 0){
                for (com.obnomex.slide.userapp.model.salary.attributes.Result attributesResult : attributes.getResult()) {
                    if(attributesResult.getAttribute().getCode().equalsIgnoreCase("rate_payout")){
                        for (None noneResult : attributesResult.getList().getNone()) {
                            rateTypeOptions.add(noneResult.getValue());
                            rateTypeIds.add(noneResult.getId());
                        }
                    }
                }
            }

            SectionedStringAdapter rateTypeAdapter = new SectionedStringAdapter(getActivity(), rateTypeOptions);
            periodInput.setAdapter(rateTypeAdapter);
            periodInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Period text and periodIndex follow the click; the dropdown opens on touch or
                    // focus like the others.
                    periodInput.setText(rateTypeOptions.get(position));
                    periodIndex = position;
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
                    if(hasFocus){
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        periodInput.showDropDown();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prefills the dialog from the selected earning row, or from an employer earning row for
     * edit_other, then sets earningMode and reloads the earning options. Every other case,
     * including a deductible being edited, clears the form. An exception, such as an index past
     * the end, is printed and skips the rest, including the option reload.
     */
    private void fillEarningForm() {
        try {
            if (editMode != null) {
                if (editMode.equalsIgnoreCase("edit_deductible")) {
                    clearFormFieldsKeepDuration();
                } else if (editMode.equalsIgnoreCase("edit_earning")) {
                    if (earningServices.get(selectedIndex).getSection().equalsIgnoreCase("earning")) {
                        componentNameInput.setText(earningServices.get(selectedIndex).getName());
                        directionInput.setText(earningServices.get(selectedIndex).getDesc2());
                        wageTypeInput.setText(earningServices.get(selectedIndex).getDesc());
                        // desc1 holds the is_rate text; 0, 0.0 and 0.00 mean a flat amount, and
                        // anything else means a rate.
                        if(earningServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0") || earningServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.00") || earningServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.0")){
                            amountTypeInput.setText(getString(R.string.flat_amount));
                            // The amount is read back from descright. For a text such as +1,200.00
                            // followed by the code, the part after '+' with the code removed and
                            // trimmed is 1,200.00.
                            flatAmountInput.setText(earningServices.get(selectedIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            periodContainer.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.GONE);
                            payPeriodContainer.setVisibility(View.GONE);
                            amountContainer.setVisibility(View.VISIBLE);
                            rateMode = false;
                        }else{
                            componentNameInput.setText(earningServices.get(selectedIndex).getName().split("\\\n")[0]);
                            amountTypeInput.setText(getString(R.string.rate));
                            periodInput.setText(earningServices.get(selectedIndex).getDatedesc());
                            durationInput.setText(earningServices.get(selectedIndex).getDetail());
                            // The per-period amount is the row total divided by the duration: a
                            // total of 200 with duration 8 gives 25.00. A duration text of exactly
                            // 0 shows 0.00 instead of dividing.
                            if(!earningServices.get(selectedIndex).getDetail().equalsIgnoreCase("0")){
                                Double amount = parseAmount(earningServices.get(selectedIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim()) / parseAmount(earningServices.get(selectedIndex).getDetail());
                                ratePayPeriodInput.setText(AppUtils.formatDecimal(amount, 2));
                            }else{
                                ratePayPeriodInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            }
                            periodContainer.setVisibility(View.VISIBLE);
                            durationContainer.setVisibility(View.VISIBLE);
                            payPeriodContainer.setVisibility(View.VISIBLE);
                            amountContainer.setVisibility(View.GONE);
                            rateMode = true;
                        }
                    }
                } else if (editMode.equalsIgnoreCase("edit_other")) {
                    // Employer rows have no sign in descright, so the whole text minus the
                    // currency code is the amount.
                    if (employerServices.get(selectedIndex).getSection().equalsIgnoreCase("earning")) {
                        componentNameInput.setText(employerServices.get(selectedIndex).getName());
                        directionInput.setText(employerServices.get(selectedIndex).getDesc2());
                        wageTypeInput.setText(employerServices.get(selectedIndex).getDesc());
                        if(employerServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0") || employerServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.00") || employerServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.0")){
                            amountTypeInput.setText(getString(R.string.flat_amount));
                            flatAmountInput.setText(employerServices.get(selectedIndex).getDescright().replace(currencyCode, "").trim());
                            periodContainer.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.GONE);
                            payPeriodContainer.setVisibility(View.GONE);
                            amountContainer.setVisibility(View.VISIBLE);
                            rateMode = false;
                        }else{
                            componentNameInput.setText(employerServices.get(selectedIndex).getName().split("\\\n")[0]);
                            amountTypeInput.setText(getString(R.string.rate));
                            periodInput.setText(employerServices.get(selectedIndex).getDatedesc());
                            durationInput.setText(employerServices.get(selectedIndex).getDetail());
                            if(!employerServices.get(selectedIndex).getDetail().equalsIgnoreCase("0")){
                                Double amount = parseAmount(employerServices.get(selectedIndex).getDescright().replace(currencyCode, "").trim()) / parseAmount(employerServices.get(selectedIndex).getDetail());
                                ratePayPeriodInput.setText(AppUtils.formatDecimal(amount, 2));
                            }else{
                                // A duration text of exactly 0 shows a plain 0 here, unformatted.
                                ratePayPeriodInput.setText("0");
                            }
                            periodContainer.setVisibility(View.VISIBLE);
                            durationContainer.setVisibility(View.VISIBLE);
                            payPeriodContainer.setVisibility(View.VISIBLE);
                            amountContainer.setVisibility(View.GONE);
                            rateMode = true;
                        }
                    } else {
                        clearFormFieldsKeepDuration();
                    }
                } else {
                    clearFormFieldsKeepDuration();
                }
            } else {
                clearFormFieldsKeepDuration();
            }

            earningMode = true;
            loadComponentOptions("Earning");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deductible counterpart of fillEarningForm. It prefills from the selected deductible row, or
     * from an employer deductible row for edit_other, and otherwise clears the form. It then sets
     * earningMode to false and loads the deductible options.
     */
    private void fillDeductibleForm() {
        try {
            if (editMode != null) {
                if (editMode.equalsIgnoreCase("edit_earning")) {
                    clearFormFields();
                } else if (editMode.equalsIgnoreCase("edit_deductible")) {
                    if(deductibleServices.get(selectedIndex).getSection().equalsIgnoreCase("deductible")){
                        componentNameInput.setText(deductibleServices.get(selectedIndex).getName());
                        directionInput.setText(deductibleServices.get(selectedIndex).getDesc2());
                        wageTypeInput.setText(deductibleServices.get(selectedIndex).getDesc());
                        if(deductibleServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0") || deductibleServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.00") || deductibleServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.0")){
                            amountTypeInput.setText(getString(R.string.flat_amount));
                            // Deductible rows start with '-'. Splitting a text such as -1,200.00
                            // plus the code on the sign gives an empty first part and the amount
                            // text second, hence index 1.
                            flatAmountInput.setText(deductibleServices.get(selectedIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            periodContainer.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.GONE);
                            payPeriodContainer.setVisibility(View.GONE);
                            amountContainer.setVisibility(View.VISIBLE);
                            rateMode = false;
                        }else{
                            componentNameInput.setText(deductibleServices.get(selectedIndex).getName().split("\\\n")[0]);
                            amountTypeInput.setText(getString(R.string.rate));
                            periodInput.setText(deductibleServices.get(selectedIndex).getDatedesc());
                            durationInput.setText(deductibleServices.get(selectedIndex).getDetail());
                            // Same division as for earnings: the total over the duration, or 0.00
                            // when the duration text is exactly 0.
                            if(!deductibleServices.get(selectedIndex).getDetail().equalsIgnoreCase("0")){
                                Double amount = parseAmount(deductibleServices.get(selectedIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim()) / parseAmount(deductibleServices.get(selectedIndex).getDetail());
                                ratePayPeriodInput.setText(AppUtils.formatDecimal(amount, 2));
                            }else{
                                ratePayPeriodInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            }
                            periodContainer.setVisibility(View.VISIBLE);
                            durationContainer.setVisibility(View.VISIBLE);
                            payPeriodContainer.setVisibility(View.VISIBLE);
                            amountContainer.setVisibility(View.GONE);
                            rateMode = true;
                        }
                    }

                } else if (editMode.equalsIgnoreCase("edit_other")) {
                    if (employerServices.get(selectedIndex).getSection().equalsIgnoreCase("deductible")) {
                        componentNameInput.setText(employerServices.get(selectedIndex).getName());
                        directionInput.setText(employerServices.get(selectedIndex).getDesc2());
                        wageTypeInput.setText(employerServices.get(selectedIndex).getDesc());
                        if(employerServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0") || employerServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.00") || employerServices.get(selectedIndex).getDesc1().equalsIgnoreCase("0.0")){
                            amountTypeInput.setText(getString(R.string.flat_amount));
                            flatAmountInput.setText(employerServices.get(selectedIndex).getDescright().replace(currencyCode, "").trim());
                            periodContainer.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.GONE);
                            payPeriodContainer.setVisibility(View.GONE);
                            amountContainer.setVisibility(View.VISIBLE);
                            rateMode = false;
                        }else{
                            componentNameInput.setText(employerServices.get(selectedIndex).getName().split("\\\n")[0]);
                            amountTypeInput.setText(getString(R.string.rate));
                            periodInput.setText(employerServices.get(selectedIndex).getDatedesc());
                            durationInput.setText(employerServices.get(selectedIndex).getDetail());
                            if(!employerServices.get(selectedIndex).getDetail().equalsIgnoreCase("0")){
                                Double amount = parseAmount(employerServices.get(selectedIndex).getDescright().replace(currencyCode, "").trim()) / parseAmount(employerServices.get(selectedIndex).getDetail());
                                ratePayPeriodInput.setText(AppUtils.formatDecimal(amount, 2));
                            }else{
                                ratePayPeriodInput.setText("0");
                            }
                            periodContainer.setVisibility(View.VISIBLE);
                            durationContainer.setVisibility(View.VISIBLE);
                            payPeriodContainer.setVisibility(View.VISIBLE);
                            amountContainer.setVisibility(View.GONE);
                            rateMode = true;
                        }
                    } else {
                        clearFormFields();
                    }
                } else {
                    clearFormFields();
                }
            } else {
                clearFormFields();
            }

            earningMode = false;
            loadComponentOptions("Deductible");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The row view's tag holds its position as text. A row whose alias contains Gross or NET
     * cannot be deleted; because a component's alias is its description, this also covers
     * component names containing those words. On confirmation, the flags are set so that
     * rebuildServices, given no JSON, removes the row, recomputes gross earnings and net pay and
     * rebuilds the lists.
     */
    private void deleteEarning(View selected){
        try {
            selectedIndex = Integer.parseInt(selected.getTag().toString());
            if (earningServices.get(selectedIndex).getAlias().contains("Gross") || earningServices.get(selectedIndex).getAlias().contains("NET")) {
                AppHelper.buildNeutralDialog(getActivity(), "", getString(R.string.unable_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            } else {
                AppHelper.showMessageConfirmWithCancel(getActivity(), getString(R.string.areyou_sure_delete), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Deleting reuses the edit path. editMode and editingEarning make
                        // rebuildServices remove selectedIndex, and with no JSON no replacement
                        // row is added.
                        editMode = "edit_earning";
                        editingEarning = true;
                        editingDeductible = false;
                        earningMode = true;
                        rebuildServices(null);
                    }
                }, new AppHelper.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deductible counterpart of deleteEarning. On confirmation, rebuildServices removes the row
     * from deductibleServices, adds its amount back to net pay and recomputes gross deductions.
     */
    private void deleteDeductible(View selected){
        try {
            selectedIndex = Integer.parseInt(selected.getTag().toString());
            if (deductibleServices.get(selectedIndex).getAlias().contains("Gross") || deductibleServices.get(selectedIndex).getAlias().contains("NET")) {
                AppHelper.buildNeutralDialog(getActivity(), "", getString(R.string.unable_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            } else {
                AppHelper.showMessageConfirmWithCancel(getActivity(), getString(R.string.areyou_sure_delete), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        editMode = "edit_deductible";
                        editingDeductible = true;
                        editingEarning = false;
                        earningMode = false;
                        rebuildServices(null);
                    }
                }, new AppHelper.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Employer rows are removed without touching net pay or the gross totals. earningMode is set
     * from the row's section, which picks the branch rebuildServices takes.
     */
    private void deleteOther(View selected){
        try {
            selectedIndex = Integer.parseInt(selected.getTag().toString());
            if (employerServices.get(selectedIndex).getAlias().contains("Gross") || employerServices.get(selectedIndex).getAlias().contains("NET")) {
                AppHelper.buildNeutralDialog(getActivity(), "", getString(R.string.unable_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            } else {
                AppHelper.showMessageConfirmWithCancel(getActivity(), getString(R.string.areyou_sure_delete), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        editMode = "edit_other";
                        employerEntry = true;
                        editingEarning = false;
                        editingDeductible = false;
                        if(employerServices.get(selectedIndex).getSection().equalsIgnoreCase("deductible")){
                            earningMode = false;
                        }else{
                            earningMode = true;
                        }
                        rebuildServices(null);
                    }
                }, new AppHelper.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Attaches delete to the row's layout click and edit to its surface click. Must run after
     * every new earningsAdapter, since the listeners belong to that adapter instance.
     */
    private void setupEarningListeners() {
        earningsAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEarning(v);
            }
        });
        earningsAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position comes from the row view's tag, and rows whose alias contains
                    // Gross or NET open no dialog.
                    int position = Integer.parseInt(v.getTag().toString());
                    if (!earningServices.get(position).getAlias().contains("Gross") && !earningServices.get(position).getAlias().contains("NET")) {
                        selectedIndex = position;
                        editMode = "edit_earning";
                        showAddDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same wiring for the deductions list: layout click deletes, and surface click edits anything
     * but Gross and NET rows.
     */
    private void setupDeductibleListeners() {
        deductiblesAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDeductible(v);
            }
        });
        deductiblesAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(v.getTag().toString());
                    if (!deductibleServices.get(position).getAlias().contains("Gross") && !deductibleServices.get(position).getAlias().contains("NET")) {
                        selectedIndex = position;
                        editMode = "edit_deductible";
                        showAddDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same wiring for the employer list; here only rows whose alias contains Gross are excluded
     * from editing.
     */
    private void setupOtherListeners() {
        try {
            othersAdapter.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOther(v);
                }
            });
            othersAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = Integer.parseInt(v.getTag().toString());
                        if (!employerServices.get(position).getAlias().contains("Gross")) {
                            selectedIndex = position;
                            editMode = "edit_other";
                            showAddDialog();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the three lists after an add, edit or delete, in three steps. When editMode is
     * set, it first removes the selected row and restates that section's gross row. It then moves
     * the affected list aside and assigns it back by its rows' section and direction. Finally, it
     * either appends a NET PAY row recomputed from basic pay, when the JSON is null, or adds the
     * new row with its gross and net updates. It ends by splitting cash and wallet, setting
     * container visibility and recreating all three adapters.
     */
    private void rebuildServices(JSONObject jsonObject) {
        try {
            // When editing or deleting, drop the selected entry and recompute the gross totals first
            if (editMode != null) {
                if (earningMode) {
                    // With employerEntry, the editing flags pick the earnings or deductions list,
                    // and when neither is set the employer list is picked. Without employerEntry,
                    // editingDeductible picks deductions and anything else picks earnings. The
                    // not-earningMode side below mirrors this.
                    if(employerEntry) {
                        if (editingEarning) {
                            // Removing an earning lowers net pay by its amount before any new row
                            // adds its own. Example: net 5200 while editing an earning of 200 to
                            // 300 gives 5000 here, then 5300.
                            netPayAmount -= parseAmount(earningServices.get(selectedIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            earningServices.remove(selectedIndex);
                            double grossEarningTotal = 0.00;
                            // Strips the old gross and NET rows and sums the rest; i-- re-reads
                            // the slot that a removal shifted into. Example: Allowance +50, Gross
                            // +250 and NET 5250 leave Allowance and a total of 50.
                            for (int i = 0; i < earningServices.size(); i++) {
                                if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningServices.remove(i);
                                    i--;
                                }else if (earningServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningServices.remove(i);
                                    i--;
                                }else {
                                    grossEarningTotal += parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                }
                            }
                            // A fresh gross row is appended even when no component rows remain, so
                            // the list then holds only a zero gross row. The reassignment step
                            // below leaves the target list empty in that case.
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_earnings));
                            service.setDescright("+" + AppUtils.formatCurrency(currency, grossEarningTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            service.setAlias("Gross Earnings");
                            earningServices.add(service);
                            grossEarnings = grossEarningTotal;
                            if (earningServices.size() == 0){
                                earningServices = new ArrayList<SalaryService>();
                            }
                        }else if (editingDeductible) {
                            // Removing a deduction raises net pay by its amount.
                            netPayAmount += parseAmount(deductibleServices.get(selectedIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            deductibleServices.remove(selectedIndex);
                            double grossDeductionTotal = 0.00;
                            for (int i = 0; i < deductibleServices.size(); i++) {
                                if (deductibleServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductibleServices.remove(i);
                                    i--;
                                }else if (deductibleServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleServices.remove(i);
                                    i--;
                                } else {
                                    grossDeductionTotal += parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                }
                            }
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_deductions));
                            service.setDescright("-" + AppUtils.formatCurrency(currency, grossDeductionTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            service.setAlias("Gross Deductions");
                            deductibleServices.add(service);
                            grossDeductions = grossDeductionTotal;
                            if (deductibleServices.size() == 0){
                                deductibleServices = new ArrayList<SalaryService>();
                            }
                        } else {
                            // Employer rows are removed without touching net pay or the gross
                            // totals, and old Gross Other rows are stripped.
                            employerServices.remove(selectedIndex);
                            for (int i = 0; i < employerServices.size(); i++) {
                                if (employerServices.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                    employerServices.remove(i);
                                    i--;
                                } else {
                                    parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim());
                                }
                            }
                            if (employerServices.size() == 0){
                                employerServices = new ArrayList<SalaryService>();
                            }
                        }
                    }else if(editingDeductible){
                        // Earning mode with a deduction being edited: the same removal as above,
                        // applied to the deductions list.
                        netPayAmount += parseAmount(deductibleServices.get(selectedIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                        deductibleServices.remove(selectedIndex);
                        double grossDeductionTotal = 0.00;
                        for (int i = 0; i < deductibleServices.size(); i++) {
                            if (deductibleServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                deductibleServices.remove(i);
                                i--;
                            }else if (deductibleServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                deductibleServices.remove(i);
                                i--;
                            } else {
                                grossDeductionTotal += parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            }
                        }
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.gross_deductions));
                        service.setDescright("-" + AppUtils.formatCurrency(currency, grossDeductionTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                        service.setAlias("Gross Deductions");
                        deductibleServices.add(service);
                        grossDeductions = grossDeductionTotal;
                        if (deductibleServices.size() == 0){
                            deductibleServices = new ArrayList<SalaryService>();
                        }
                    }else{
                        // Plain earning edit or delete, with no employer flag: the same removal
                        // and gross recompute as the first branch.
                        netPayAmount -= parseAmount(earningServices.get(selectedIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                        earningServices.remove(selectedIndex);
                        double grossEarningTotal = 0.00;
                        for (int i = 0; i < earningServices.size(); i++) {
                            if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                earningServices.remove(i);
                                i--;
                            }else if (earningServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                earningServices.remove(i);
                                i--;
                            }else {
                                grossEarningTotal += parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            }
                        }
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.gross_earnings));
                        service.setDescright("+" + AppUtils.formatCurrency(currency, grossEarningTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                        service.setAlias("Gross Earnings");
                        earningServices.add(service);
                        grossEarnings = grossEarningTotal;
                        if (earningServices.size() == 0){
                            earningServices = new ArrayList<SalaryService>();
                        }
                    }
                } else if(!earningMode){
                    // Deductible mode mirrors the earning side over the same three lists, with the
                    // editing flags choosing the list.
                    if(employerEntry){
                        if(editingDeductible){
                            netPayAmount += parseAmount(deductibleServices.get(selectedIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            deductibleServices.remove(selectedIndex);
                            double grossDeductionTotal = 0.00;
                            for (int i = 0; i < deductibleServices.size(); i++) {
                                if (deductibleServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductibleServices.remove(i);
                                    i--;
                                }else if (deductibleServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleServices.remove(i);
                                    i--;
                                }else {
                                    grossDeductionTotal += parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                }
                            }
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_deductions));
                            service.setDescright("-" + AppUtils.formatCurrency(currency, grossDeductionTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            service.setAlias("Gross Deductions");
                            deductibleServices.add(service);
                            grossDeductions = grossDeductionTotal;
                            if (deductibleServices.size() == 0){
                                deductibleServices = new ArrayList<SalaryService>();
                            }
                        }else if(editingEarning){
                            netPayAmount -= parseAmount(earningServices.get(selectedIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            earningServices.remove(selectedIndex);
                            double grossEarningTotal = 0.00;
                            for (int i = 0; i < earningServices.size(); i++) {
                                if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningServices.remove(i);
                                    i--;
                                }else if (earningServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningServices.remove(i);
                                    i--;
                                }else {
                                    grossEarningTotal += parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                }
                            }
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_earnings));
                            service.setDescright("+" + AppUtils.formatCurrency(currency, grossEarningTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            service.setAlias("Gross Earnings");
                            earningServices.add(service);
                            grossEarnings = grossEarningTotal;
                            if (earningServices.size() == 0){
                                earningServices = new ArrayList<SalaryService>();
                            }
                        }else{
                            employerServices.remove(selectedIndex);
                            for (int i = 0; i < employerServices.size(); i++) {
                                if (employerServices.get(i).getAlias().equalsIgnoreCase("Gross Other")) {
                                    employerServices.remove(i);
                                    i--;
                                } else {
                                    parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim());
                                }
                            }
                            if (employerServices.size() == 0){
                                employerServices = new ArrayList<SalaryService>();
                            }
                        }
                    } else if(editingEarning){
                        netPayAmount -= parseAmount(earningServices.get(selectedIndex).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                        earningServices.remove(selectedIndex);
                        double grossEarningTotal = 0.00;
                        for (int i = 0; i < earningServices.size(); i++) {
                            if (earningServices.get(i).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                earningServices.remove(i);
                                i--;
                            } else if (earningServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                earningServices.remove(i);
                                i--;
                            } else {
                                grossEarningTotal += parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            }
                        }
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.gross_earnings));
                        service.setDescright("+" + AppUtils.formatCurrency(currency, grossEarningTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                        service.setAlias("Gross Earnings");
                        earningServices.add(service);
                        grossEarnings = grossEarningTotal;
                        if (earningServices.size() == 0){
                            earningServices = new ArrayList<SalaryService>();
                        }
                    }else{
                        netPayAmount += parseAmount(deductibleServices.get(selectedIndex).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                        deductibleServices.remove(selectedIndex);
                        double grossDeductionTotal = 0.00;
                        for (int i = 0; i < deductibleServices.size(); i++) {
                            if (deductibleServices.get(i).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                deductibleServices.remove(i);
                                i--;
                            } else if (deductibleServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                                deductibleServices.remove(i);
                                i--;
                            } else {
                                grossDeductionTotal += parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            }
                        }
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.gross_deductions));
                        service.setDescright("-" + AppUtils.formatCurrency(currency, grossDeductionTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                        service.setAlias("Gross Deductions");
                        deductibleServices.add(service);
                        grossDeductions = grossDeductionTotal;
                        if (deductibleServices.size() == 0){
                            deductibleServices = new ArrayList<SalaryService>();
                        }
                    }
                }
            }

            // Move the affected list aside, then hand it back to the section its entries belong to
            if (earningMode) {
                // The list chosen here is the one the flags point at. It is swapped for an empty
                // list so the loop below can hand it to the right member.
                if (employerEntry) {
                    if (editingEarning) {
                        pendingServices = earningServices;
                        earningServices = new ArrayList<SalaryService>();
                    } else if (editingDeductible) {
                        pendingServices = deductibleServices;
                        deductibleServices = new ArrayList<SalaryService>();
                    } else {
                        pendingServices = employerServices;
                        employerServices = new ArrayList<SalaryService>();
                    }
                } else if (editingDeductible) {
                    pendingServices = deductibleServices;
                    deductibleServices = new ArrayList<SalaryService>();
                } else {
                    pendingServices = earningServices;
                    earningServices = new ArrayList<SalaryService>();
                }
            } else if (!earningMode) {
                if (employerEntry) {
                    if (editingEarning) {
                        pendingServices = earningServices;
                        earningServices = new ArrayList<SalaryService>();
                    } else if (editingDeductible) {
                        pendingServices = deductibleServices;
                        deductibleServices = new ArrayList<SalaryService>();
                    } else {
                        pendingServices = employerServices;
                        employerServices = new ArrayList<SalaryService>();
                    }
                } else if (editingEarning) {
                    pendingServices = earningServices;
                    earningServices = new ArrayList<SalaryService>();
                } else {
                    pendingServices = deductibleServices;
                    deductibleServices = new ArrayList<SalaryService>();
                }
            }

            // The whole pending list goes to one member, chosen by the last component row in it:
            // by its section, and by whether its direction contains the employer label. A list
            // with no component rows is not reassigned. Example: after deleting the only earning,
            // pending holds just a zero Gross Earnings row, and earningServices ends up empty.
            if(pendingServices != null){
                for (int i = 0; i < pendingServices.size(); i++) {
                    if (!pendingServices.get(i).getAlias().contains("Gross") && !pendingServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                        if (pendingServices.get(i).getSection().equalsIgnoreCase("earning")) {
                            if (pendingServices.get(i).getDesc2().contains(getString(R.string.employer))) {
                                employerServices = pendingServices;
                            } else {
                                earningServices = pendingServices;
                            }
                        } else {
                            if (pendingServices.get(i).getDesc2().contains(getString(R.string.employer))) {
                                employerServices = pendingServices;
                            } else {
                                deductibleServices = pendingServices;
                            }
                        }
                    }
                }
            }

            // No new row, as for a delete or a basic pay change. NET rows are removed from both
            // lists, and net pay is recomputed from basic pay and the stored gross totals.
            // Example: basic 5000, gross earnings 300 and gross deductions 100 give 5200.
            if(jsonObject == null){

                for (int i = 0; i < earningServices.size(); i++) {
                    if (earningServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                        earningServices.remove(i);
                        i--;
                    }
                }

                for (int i = 0; i < deductibleServices.size(); i++) {
                    if (deductibleServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                        deductibleServices.remove(i);
                        i--;
                    }
                }

                netPayAmount = parseAmount(basicPayInput.getText().toString()) + grossEarnings - grossDeductions;
                // NET PAY goes to the earnings list when it has rows and deductions has none, to
                // the deductions list when that has rows, and to the earnings list when both are
                // empty. maxNetPay follows it.
                if (earningServices.size() > 0 && deductibleServices.size() == 0) {
                    SalaryService service = new SalaryService();
                    service.setName(getString(R.string.nett_pay));
                    service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                    service.setAlias("NET PAY");
                    earningServices.add(service);
                    maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                } else if(deductibleServices.size() > 0) {
                    SalaryService service = new SalaryService();
                    service.setName(getString(R.string.nett_pay));
                    service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                    service.setAlias("NET PAY");
                    deductibleServices.add(service);
                    maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                }else{
                    SalaryService service = new SalaryService();
                    service.setName(getString(R.string.nett_pay));
                    service.setAlias("NET PAY");
                    service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                    earningServices.add(service);
                    maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                }
                // The wallet gets the whole net pay. When the wallet watcher is attached, it then
                // sets cash to net minus wallet, which is 0.00.
                walletInput.setText(AppUtils.formatDecimal(netPayAmount, 2));
            } else {
                // The root has one key, so this loop runs once.
                for (int i = 0; i < jsonObject.length(); i++) {
                    SalaryService serviceNew = new SalaryService();
                    double amount;
                    try {
                        // The description also becomes the alias, so the alias checks for Gross or
                        // NET elsewhere see the component name.
                        serviceNew.setName(jsonObject.getJSONObject("earning").getString("description"));
                        serviceNew.setDesc2(jsonObject.getJSONObject("earning").getString("direction"));
                        serviceNew.setDesc(jsonObject.getJSONObject("earning").getString("wage_type"));
                        serviceNew.setDesc1(jsonObject.getJSONObject("earning").getString("is_rate"));
                        serviceNew.setAlias(jsonObject.getJSONObject("earning").getString("description"));
                        if (!jsonObject.getJSONObject("earning").getString("rate_payout").contains("flatamount")) {
                            amount = parseAmount(jsonObject.getJSONObject("earning").getString("amount")) * parseAmount(jsonObject.getJSONObject("earning").getString("duration"));
                            serviceNew.setDatedesc(jsonObject.getJSONObject("earning").getString("rate_payout"));
                            serviceNew.setDetail(jsonObject.getJSONObject("earning").getString("duration"));
                            serviceNew.setName(jsonObject.getJSONObject("earning").getString("description") + "\n" + AppUtils.formatDecimal(parseAmount(jsonObject.getJSONObject("earning").getString("amount")), 2) + " x " + jsonObject.getJSONObject("earning").getString("duration") + " " + jsonObject.getJSONObject("earning").getString("rate_payout"));
                        } else {
                            amount = parseAmount(jsonObject.getJSONObject("earning").getString("amount"));
                            serviceNew.setDatedesc("flatamount");
                            serviceNew.setDetail("none");
                        }
                        // Employer entries get no sign in descright; employee earnings get '+'.
                        if (jsonObject.getJSONObject("earning").getString("direction").contains(getString(R.string.employer))) {
                            serviceNew.setDescright(AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        } else {
                            serviceNew.setDescright("+" + AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        }
                        serviceNew.setSection("earning");
                    } catch (Exception e) {
                        // No earning entry: read it as a deductible
                        serviceNew.setName(jsonObject.getJSONObject("deductible").getString("description"));
                        serviceNew.setDesc2(jsonObject.getJSONObject("deductible").getString("direction"));
                        serviceNew.setDesc(jsonObject.getJSONObject("deductible").getString("wage_type"));
                        serviceNew.setDesc1(jsonObject.getJSONObject("deductible").getString("is_rate"));
                        serviceNew.setAlias(jsonObject.getJSONObject("deductible").getString("description"));
                        if (jsonObject.getJSONObject("deductible").getString("rate_payout").contains("flatamount")) {
                            amount = parseAmount(jsonObject.getJSONObject("deductible").getString("amount"));
                            serviceNew.setDatedesc("flatamount");
                            serviceNew.setDetail("none");
                        } else {
                            amount = parseAmount(jsonObject.getJSONObject("deductible").getString("amount")) * parseAmount(jsonObject.getJSONObject("deductible").getString("duration"));
                            serviceNew.setDatedesc(jsonObject.getJSONObject("deductible").getString("rate_payout"));
                            serviceNew.setDetail(jsonObject.getJSONObject("deductible").getString("duration"));
                            serviceNew.setName(jsonObject.getJSONObject("deductible").getString("description") + "\n" + AppUtils.formatDecimal(parseAmount(jsonObject.getJSONObject("deductible").getString("amount")), 2) + " x " + jsonObject.getJSONObject("deductible").getString("duration") + " " + jsonObject.getJSONObject("deductible").getString("rate_payout"));
                        }
                        if (jsonObject.getJSONObject("deductible").getString("direction").contains(getString(R.string.employer))) {
                            serviceNew.setDescright(AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        } else {
                            serviceNew.setDescright("-" + AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        }
                        serviceNew.setSection("deductible");
                    }

                    // Employer entries go to the others list and leave net pay and the gross
                    // totals alone. NET rows are stripped from both lists so that a single NET row
                    // is added again below.
                    if (serviceNew.getSection().equalsIgnoreCase("earning")) {
                        if (jsonObject.getJSONObject("earning").getString("direction").contains(getString(R.string.employer))) {
                            for (int e = 0; e < employerServices.size(); e++) {
                                if (employerServices.get(e).getAlias().equalsIgnoreCase("Gross Other")) {
                                    employerServices.remove(e);
                                    e--;
                                } else {
                                    parseAmount(employerServices.get(e).getDescright().replace(currencyCode, "").trim());
                                }
                            }
                            for (int x = 0; x < earningServices.size(); x++) {
                                if (earningServices.get(x).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningServices.remove(x);
                                    x--;
                                }
                            }

                            for (int y = 0; y < deductibleServices.size(); y++) {
                                if (deductibleServices.get(y).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleServices.remove(y);
                                    y--;
                                }
                            }
                            employerServices.add(serviceNew);
                            employerEntry = true;
                        } else {
                            // Employee earning: gross is recomputed from the remaining rows plus
                            // the new amount, net pay rises by the amount, and the new row is
                            // followed by a new Gross Earnings row. Example: an existing 50, a new
                            // 200 and net 5050 give gross 250 and net 5250.
                            double grossEarningTotal = 0.00;
                            for (int z = 0; z < earningServices.size(); z++) {
                                if (earningServices.get(z).getAlias().equalsIgnoreCase("Gross Earnings")) {
                                    earningServices.remove(z);
                                    z--;
                                }else if (earningServices.get(z).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningServices.remove(z);
                                    z--;
                                }else {
                                    grossEarningTotal += parseAmount(earningServices.get(z).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                                }
                            }

                            for (int y = 0; y < deductibleServices.size(); y++) {
                                if (deductibleServices.get(y).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleServices.remove(y);
                                    y--;
                                }
                            }

                            netPayAmount += amount;
                            earningServices.add(serviceNew);
                            employerEntry = false;
                            grossEarningTotal = grossEarningTotal + amount;
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_earnings));
                            service.setDescright("+" + AppUtils.formatCurrency(currency, grossEarningTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            service.setAlias("Gross Earnings");
                            earningServices.add(service);
                            grossEarnings = grossEarningTotal;
                        }
                    } else {
                        if (jsonObject.getJSONObject("deductible").getString("direction").contains(getString(R.string.employer))) {
                            for (int f = 0; f < employerServices.size(); f++) {
                                if (employerServices.get(f).getAlias().equalsIgnoreCase("Gross Other")) {
                                    employerServices.remove(f);
                                    f--;
                                } else {
                                    parseAmount(employerServices.get(f).getDescright().replace(currencyCode, "").trim());
                                }
                            }

                            for (int x = 0; x < earningServices.size(); x++) {
                                if (earningServices.get(x).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningServices.remove(x);
                                    x--;
                                }
                            }

                            for (int y = 0; y < deductibleServices.size(); y++) {
                                if (deductibleServices.get(y).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleServices.remove(y);
                                    y--;
                                }
                            }
                            employerServices.add(serviceNew);
                            employerEntry = true;
                        } else {
                            // Employee deduction: the same steps with gross deductions, and net
                            // pay falls by the amount.
                            double grossDeductionTotal = 0.00;
                            for (int z = 0; z < deductibleServices.size(); z++) {
                                if (deductibleServices.get(z).getAlias().equalsIgnoreCase("Gross Deductions")) {
                                    deductibleServices.remove(z);
                                    z--;
                                } else if (deductibleServices.get(z).getAlias().equalsIgnoreCase("NET PAY")) {
                                    deductibleServices.remove(z);
                                    z--;
                                } else {
                                    grossDeductionTotal += parseAmount(deductibleServices.get(z).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                                }
                            }

                            for (int x = 0; x < earningServices.size(); x++) {
                                if (earningServices.get(x).getAlias().equalsIgnoreCase("NET PAY")) {
                                    earningServices.remove(x);
                                    x--;
                                }
                            }

                            netPayAmount -= amount;
                            deductibleServices.add(serviceNew);
                            employerEntry = false;
                            grossDeductionTotal = grossDeductionTotal + amount;
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_deductions));
                            service.setDescright("-" + AppUtils.formatCurrency(currency, grossDeductionTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            service.setAlias("Gross Deductions");
                            deductibleServices.add(service);
                            grossDeductions = grossDeductionTotal;
                        }
                    }
                    // Same NET PAY placement as the no-JSON branch; the wallet is then reset to
                    // the whole net pay.
                    if (earningServices.size() > 0 && deductibleServices.size() == 0) {
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.nett_pay));
                        service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        service.setAlias("NET PAY");
                        earningServices.add(service);
                        maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                    } else if (deductibleServices.size() > 0) {
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.nett_pay));
                        service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        service.setAlias("NET PAY");
                        deductibleServices.add(service);
                        maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                    } else {
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.nett_pay));
                        service.setAlias("NET PAY");
                        service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                        earningServices.add(service);
                        maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                    }
                    walletInput.setText(AppUtils.formatDecimal(netPayAmount, 2));
                }
            }

            // Runs on every path so that wallet and cash respect maxNetPay and maxTopUp after the
            // totals change; it also re-attaches both watchers.
            recalculateCash();

            // The others container is shown when the employer list has rows. The earnings
            // container is hidden when the list is empty or holds only the NET row, shown with two
            // or more rows, and left as it was with a single other row. The deductions container
            // is shown when its list is non-empty.
            if (earningMode) {
                if (employerEntry) {
                    if (employerServices.size() > 0) {
                        othersContainer.setVisibility(View.VISIBLE);
                    } else {
                        othersContainer.setVisibility(View.GONE);
                    }

                    if (earningServices.size() == 0) {
                        earningsContainer.setVisibility(View.GONE);
                    } else if (earningServices.size() == 1) {
                        if (earningServices.get(0).getAlias().contains("NET PAY")) {
                            earningsContainer.setVisibility(View.GONE);
                        }
                    } else {
                        earningsContainer.setVisibility(View.VISIBLE);
                    }

                    if (deductibleServices.size() == 0) {
                        deductiblesContainer.setVisibility(View.GONE);
                    } else {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (earningServices.size() > 0) {
                        if(earningServices.size() == 1) {
                            if(earningServices.get(0).getAlias().contains("NET PAY")){
                                earningsContainer.setVisibility(View.GONE);
                            }
                        }else{
                            earningsContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        earningsContainer.setVisibility(View.GONE);
                    }

                    if (employerServices.size() == 0) {
                        othersContainer.setVisibility(View.GONE);
                    } else {
                        othersContainer.setVisibility(View.VISIBLE);
                    }

                    if (deductibleServices.size() == 0) {
                        deductiblesContainer.setVisibility(View.GONE);
                    } else {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Flags are cleared so the next add or delete sets them afresh. Each new adapter
                // needs its click listeners attached again.
                employerEntry = false;
                editingEarning = false;
                editingDeductible = false;
                earningsAdapter = new SalaryListAdapter(getActivity(), earningServices, null, 2);
                earningsList.setAdapter(earningsAdapter);
                setupEarningListeners();

                deductiblesAdapter = new SalaryListAdapter(getActivity(), deductibleServices, null, 2);
                deductiblesList.setAdapter(deductiblesAdapter);
                setupDeductibleListeners();

                othersAdapter = new SalaryListAdapter(getActivity(), employerServices, null, 2);
                othersList.setAdapter(othersAdapter);
                setupOtherListeners();
            } else {
                // The deduction side applies the same visibility rules and rebuilds the same three
                // adapters, in a different order.
                if (employerEntry) {
                    if (employerServices.size() > 0) {
                        othersContainer.setVisibility(View.VISIBLE);
                    } else {
                        othersContainer.setVisibility(View.GONE);
                    }

                    if (deductibleServices.size() == 0) {
                        deductiblesContainer.setVisibility(View.GONE);
                    } else {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    }

                    if (earningServices.size() == 0) {
                        earningsContainer.setVisibility(View.GONE);
                    } else if (earningServices.size() == 1) {
                        if (earningServices.get(0).getAlias().contains("NET PAY")) {
                            earningsContainer.setVisibility(View.GONE);
                        }
                    } else {
                        earningsContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (deductibleServices.size() > 0) {
                        deductiblesContainer.setVisibility(View.VISIBLE);
                    } else {
                        deductiblesContainer.setVisibility(View.GONE);
                    }

                    if (employerServices.size() == 0) {
                        othersContainer.setVisibility(View.GONE);
                    } else {
                        othersContainer.setVisibility(View.VISIBLE);
                    }

                    if (earningServices.size() == 0) {
                        earningsContainer.setVisibility(View.GONE);
                    } else if (earningServices.size() == 1) {
                        if (earningServices.get(0).getAlias().contains("NET PAY")) {
                            earningsContainer.setVisibility(View.GONE);
                        }
                    } else {
                        earningsContainer.setVisibility(View.VISIBLE);
                    }
                }
                employerEntry = false;
                editingEarning = false;
                editingDeductible = false;
                othersAdapter = new SalaryListAdapter(getActivity(), employerServices, null, 2);
                othersList.setAdapter(othersAdapter);
                setupOtherListeners();

                earningsAdapter = new SalaryListAdapter(getActivity(), earningServices, null, 2);
                earningsList.setAdapter(earningsAdapter);
                setupEarningListeners();

                deductiblesAdapter = new SalaryListAdapter(getActivity(), deductibleServices, null, 2);
                deductiblesList.setAdapter(deductiblesAdapter);
                setupDeductibleListeners();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the server's employer or employee code, ignoring case, to the localized label. Any
     * other value gives null, which is then stored as the row's direction.
     */
    private String toDirectionLabel(String payComponentDirection) {
        if (payComponentDirection.equalsIgnoreCase("employer")) {
            return getString(R.string.employer);
        } else if (payComponentDirection.equalsIgnoreCase("employee")) {
            return getString(R.string.employee);
        }
        return null;
    }

    /**
     * Inverse of toDirectionLabel, used when building the save request; a label that matches
     * neither gives null.
     */
    private String toDirectionCode(String payComponentDirection) {
        if (payComponentDirection.equalsIgnoreCase(getString(R.string.employer))) {
            return "employer";
        } else if (payComponentDirection.equalsIgnoreCase(getString(R.string.employee))) {
            return "employee";
        }
        return null;
    }

    /**
     * Maps the ordinary, none and additional wage type codes, ignoring case, to localized labels;
     * other values give null.
     */
    private String toWageTypeLabel(String payComponentWageType) {
        if (payComponentWageType.equalsIgnoreCase("ordinary")) {
            return getString(R.string.ordinary);
        } else if (payComponentWageType.equalsIgnoreCase("none")) {
            return getString(R.string.none);
        } else if (payComponentWageType.equalsIgnoreCase("additional")) {
            return getString(R.string.additional);
        }
        return null;
    }

    /**
     * Inverse of toWageTypeLabel, used for the save request.
     */
    private String toWageTypeCode(String payComponentWageType) {
        if (payComponentWageType.equalsIgnoreCase(getString(R.string.ordinary))) {
            return "ordinary";
        } else if (payComponentWageType.equalsIgnoreCase(getString(R.string.none))) {
            return "none";
        } else if (payComponentWageType.equalsIgnoreCase(getString(R.string.additional))) {
            return "additional";
        }
        return null;
    }

    /**
     * Links basic pay, wallet and cash. The load handlers call it after filling these fields, so
     * that initial fill triggers none of the watchers. Wallet and cash each recompute the other as
     * netPayAmount minus their own value, and basic pay recomputes the whole net pay through
     * rebuildServices.
     */
    private void attachTextWatchers() {
        final TextWatcher basicPayWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both other watchers are detached first and come back through recalculateCash at
                // the end of rebuildServices. If basic pay is now empty, nothing is recomputed,
                // and they stay detached until recalculateCash next runs.
                try {
                    cashInput.removeTextChangedListener(cashWatcher);
                    walletInput.removeTextChangedListener(walletWatcher);
                    try {
                        if (basicPayInput.getText().length() > 0) {
                            // The wallet is set to the full new net pay and cash to 0.00. Example:
                            // basic 5000, gross earnings 300 and gross deductions 100 give a
                            // wallet of 5200.00. editMode is cleared so rebuildServices removes no
                            // row.
                            double newWalletAmount = parseAmount(basicPayInput.getText().toString()) + grossEarnings - grossDeductions;
                            walletInput.setText(AppUtils.formatDecimal(newWalletAmount, 2));
                            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            editMode = null;
                            rebuildServices(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        walletWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cash is rewritten with its watcher detached. An emptied wallet puts all of net
                // pay in cash; otherwise cash is net minus wallet. Example: net 5200 and wallet
                // 3000 give cash 2200.00. A wallet above maxTopUp then goes through
                // recalculateCash.
                try {
                    cashInput.removeTextChangedListener(cashWatcher);
                    try {
                        if(editable.length() == 0){
                            cashInput.setText(AppUtils.formatDecimal(netPayAmount, 2));
                        }
                        if (walletInput.getText().length() > 0) {
                            double newCashAmount = netPayAmount - parseAmount(walletInput.getText().toString());
                            // A result whose text contains -0.00 is shown as 0.00.
                            if(String.valueOf(newCashAmount).contains("-0.00")){
                                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                            }else{
                                cashInput.setText(AppUtils.formatDecimal(newCashAmount, 2));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cashInput.addTextChangedListener(cashWatcher);

                    if (parseAmount(walletInput.getText().toString()) > maxTopUp){
                        recalculateCash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        cashWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the wallet watcher. An emptied cash field puts all of net pay in the
                // wallet; otherwise the wallet is net minus cash, and a wallet above maxTopUp is
                // corrected by recalculateCash. Example: net 5200 and cash 1000 give wallet
                // 4200.00.
                try {
                    walletInput.removeTextChangedListener(walletWatcher);
                    try {
                        if(editable.length() == 0){
                            walletInput.setText(AppUtils.formatDecimal(netPayAmount, 2));
                        }
                        if (cashInput.getText().length() > 0) {
                            double newWalletAmount = netPayAmount - parseAmount(cashInput.getText().toString());
                            walletInput.setText(AppUtils.formatDecimal(newWalletAmount, 2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    walletInput.addTextChangedListener(walletWatcher);

                    if (parseAmount(walletInput.getText().toString()) > maxTopUp){
                        recalculateCash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        basicPayInput.addTextChangedListener(basicPayWatcher);
        walletInput.addTextChangedListener(walletWatcher);
        cashInput.addTextChangedListener(cashWatcher);
    }

    /**
     * Clamps the wallet part and derives cash from it with both watchers detached, so the rewrites
     * do not feed back. Both watchers are re-attached at the end, which callers that detached them
     * rely on.
     */
    private void recalculateCash() {
        cashInput.removeTextChangedListener(cashWatcher);
        walletInput.removeTextChangedListener(walletWatcher);
        // First cap: a wallet above maxNetPay is cut to it. Cash becomes 0.00 when the cut wallet
        // is at least basic pay and within maxTopUp, and otherwise the excess that was cut off.
        // Example: maxNetPay 5200, wallet 6000, basic 5000 and maxTopUp 10000 give wallet 5200.00
        // and cash 0.00; with maxTopUp 3000, cash is 800.00 before the next step.
        if (parseAmount(walletInput.getText().toString()) > maxNetPay) {
            double residual = parseAmount(walletInput.getText().toString()) - maxNetPay;
            walletInput.setText(AppUtils.formatDecimal(maxNetPay, 2));
            if (parseAmount(walletInput.getText().toString()) >= parseAmount(basicPayInput.getText().toString()) && parseAmount(walletInput.getText().toString()) <= maxTopUp)
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            else {
                if(String.valueOf(residual).contains("-0.00")){
                    cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                }else{
                    cashInput.setText(AppUtils.formatDecimal(residual, 2));
                }
            }
        } else if(cashInput.getText().toString().contains("-0.00")){
            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
        }

        // Keep the wallet part below the top-up limit, leaving room for the service fee
        if (parseAmount(walletInput.getText().toString()) >= maxTopUp){
            // Second cap: a wallet at or above maxTopUp becomes maxTopUp minus ten service fees,
            // and cash takes the rest of maxNetPay. Example: maxTopUp 3000, fee 2.5 and maxNetPay
            // 5200 give wallet 2975.00 and cash 2225.00. With maxTopUp 0, as after a failed top-up
            // request, any wallet of 0 or more meets this test.
            Double newWalletAmount = maxTopUp-(10*serviceFee);
            double newNetPay = maxNetPay - newWalletAmount;
            walletInput.setText(AppUtils.formatDecimal(newWalletAmount, 2));
            if(String.valueOf(newNetPay).contains("-0.00")){
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            }else{
                cashInput.setText(AppUtils.formatDecimal(newNetPay, 2));
            }
        } else if(cashInput.getText().toString().contains("-0.00")){
            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
        }

        // The same cap again, applied when the wallet equals maxNetPay and still reaches maxTopUp.
        if(parseAmount(walletInput.getText().toString()) == maxNetPay){
            if (parseAmount(walletInput.getText().toString()) >= maxTopUp){
                Double newWalletAmount = maxTopUp-(10*serviceFee);
                double newNetPay = maxNetPay - newWalletAmount;
                walletInput.setText(AppUtils.formatDecimal(newWalletAmount, 2));
                if(String.valueOf(newNetPay).contains("-0.00")){
                    cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                }else{
                    cashInput.setText(AppUtils.formatDecimal(newNetPay, 2));
                }
            } else if(cashInput.getText().toString().contains("-0.00")){
                cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
            }
        } else if(cashInput.getText().toString().contains("-0.00")){
            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
        }

        walletInput.addTextChangedListener(walletWatcher);
        cashInput.addTextChangedListener(cashWatcher);
    }

    /**
     * Removes thousands commas and parses: 1,234.50 gives 1234.5. Empty or non-numeric text throws
     * NumberFormatException, and null throws NullPointerException.
     */
    private static double parseAmount(String amount) {
        return Double.parseDouble(amount.replaceAll(",", ""));
    }

    /**
     * Builds and executes one request per task code: 105 service fee, 104 top-up channel, 103
     * saved payslip for employeeId and salaryDueDate, 100 attributes, 101 pay components, and 102
     * save. Other codes do nothing. Each task's response handler stores its own result.
     */
    private void requestApi(int taskCode) {
        if (taskCode == 105) {
            ApiRequest feeTask = new FeePaySlipTask();
            feeTask.setContext(getActivity());
            feeTask.setUrl(getApiConfig().getSalaryCorporateServiceFeeListUrl(), getHostActivity());
            feeTask.setMethod("get");
            feeTask.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // The fee list is filtered by the currency's country code.
            feeTask.addQueryParam("country_code", currency.getCountryCode());
            feeTask.execute();
        } else if (taskCode == 104) {
            ApiRequest topUpTask = new TopUpChannelTask();
            topUpTask.setUrl(getApiConfig().getTopupChannelUrl(), getHostActivity());
            topUpTask.setContext(getActivity());
            topUpTask.setMethod("get");
            // This request sends AppUtils.getHeaders rather than the auth headers the others use,
            // and it filters by the currency's code.
            topUpTask.setHeaders(AppUtils.getHeaders(getActivity()));
            topUpTask.addQueryParam("country_currency_code", currency.getCode());
            topUpTask.execute();
        } else if (taskCode == 103) {
            ApiRequest paySlipLoadTask = new PaySlipLoadTask();
            paySlipLoadTask.setContext(getActivity());
            paySlipLoadTask.setUrl(getApiConfig().getBasePayslipUrl(), getHostActivity());
            paySlipLoadTask.setMethod("POST");
            paySlipLoadTask.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            paySlipLoadTask.addBodyParam("employee_id", employeeId);
            paySlipLoadTask.addBodyParam("salary_due", salaryDueDate);
            paySlipLoadTask.execute();
        } else if (taskCode == 100) {
            ApiRequest attributesTask = new AttributesTask();
            attributesTask.setContext(getActivity());
            attributesTask.setUrl(getApiConfig().getSalaryAttributeValueAllUrl(), getHostActivity());
            attributesTask.setMethod("get");
            attributesTask.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            attributesTask.execute();
        } else if (taskCode == 101) {
            ApiRequest payComponentTask = new PayComponentTask();
            payComponentTask.setContext(getActivity());
            payComponentTask.setUrl(getApiConfig().getPayComponentListUrl(), getHostActivity());
            payComponentTask.setMethod("get");
            payComponentTask.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            payComponentTask.execute();
        } else if (taskCode == 102) {
            // collection_info lists the cash part under payment mode CA6 first and the wallet part
            // under EWA second, with the amounts parsed from the two fields.
            JSONObject cashObject = new JSONObject();
            JSONObject walletObject = new JSONObject();
            JSONArray collectionInfoArray = new JSONArray();

            try {
                cashObject.put("payment_mode", "CA6");
                cashObject.put("amount", parseAmount(cashInput.getText().toString()));
                walletObject.put("payment_mode", "EWA");
                walletObject.put("amount", parseAmount(walletInput.getText().toString()));
                collectionInfoArray.put(cashObject);
                collectionInfoArray.put(walletObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // pay_component gets two arrays. earning holds employer earning rows, then employee
            // earning rows; deductible holds employer deductible rows, then employee deductible
            // rows. Summary rows are skipped, labels are mapped back to codes, and rate rows send
            // their period, their duration and the first line of their name.
            JSONObject internalObject;
            JSONArray earningArray = new JSONArray();
            JSONArray deductibleArray = new JSONArray();
            double earningAmount = 0;
            double deductibleAmount = 0;
            double otherAmount = 0;

            try {
                if (employerServices != null) {
                    for (int i = 0; i < employerServices.size(); i++) {
                        if (!employerServices.get(i).getAlias().contains("Gross") && !employerServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                            if (employerServices.get(i).getSection().equalsIgnoreCase("earning")) {
                                internalObject = new JSONObject();
                                internalObject.put("description", employerServices.get(i).getName());
                                internalObject.put("direction", toDirectionCode(employerServices.get(i).getDesc2()));
                                internalObject.put("wage_type", toWageTypeCode(employerServices.get(i).getDesc()));
                                internalObject.put("is_rate", employerServices.get(i).getDesc1());
                                // Employer rows carry no sign, so the amount is the descright text
                                // without the currency code. Rate rows replace it with the
                                // per-unit value below.
                                internalObject.put("amount", parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim()));
                                if(!employerServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")){
                                    internalObject.put("rate_payout", employerServices.get(i).getDatedesc());
                                    internalObject.put("duration", employerServices.get(i).getDetail());
                                    internalObject.put("description",  employerServices.get(i).getName().split("\\\n")[0]);
                                    if(parseAmount(employerServices.get(i).getDetail()) == 0){
                                        internalObject.put("amount", "0");
                                    }else{
                                        // The server gets the per-unit amount: total 200 with
                                        // detail "8" sends 25.0. A detail that parses to zero sends
                                        // "0" instead of dividing.
                                        internalObject.put("amount", parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim()) / parseAmount(employerServices.get(i).getDetail()));
                                    }
                                }
                                earningArray.put(internalObject);
                            }
                        } else {
                            // otherAmount comes from a summary row in the employer list, such as
                            // Gross Other; without one it stays 0.
                            otherAmount = parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim());
                        }
                    }
                }

                if (earningServices != null) {
                    for (int i = 0; i < earningServices.size(); i++) {
                        if (!earningServices.get(i).getAlias().contains("Gross") && !earningServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                            internalObject = new JSONObject();
                            internalObject.put("description", earningServices.get(i).getName());
                            internalObject.put("direction", toDirectionCode(earningServices.get(i).getDesc2()));
                            internalObject.put("wage_type", toWageTypeCode(earningServices.get(i).getDesc()));
                            internalObject.put("is_rate", earningServices.get(i).getDesc1());
                            internalObject.put("amount", parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim()));
                            if(!earningServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")){
                                internalObject.put("rate_payout", earningServices.get(i).getDatedesc());
                                internalObject.put("duration", earningServices.get(i).getDetail());
                                internalObject.put("description",  earningServices.get(i).getName().split("\\\n")[0]);
                                if(parseAmount(earningServices.get(i).getDetail()) == 0){
                                    internalObject.put("amount", "0");
                                }else{
                                    internalObject.put("amount", parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim()) / parseAmount(earningServices.get(i).getDetail()));
                                }
                            }
                            earningArray.put(internalObject);
                        } else {
                            // Among the earnings summary rows only Gross Earnings is written with
                            // '+', so earningAmount is the gross earnings total and the NET PAY
                            // row is passed over.
                            if (earningServices.get(i).getDescright().contains("+")) {
                                earningAmount = parseAmount(earningServices.get(i).getDescright().split("\\+")[1].replace(currencyCode, "").trim());
                            }
                        }
                    }
                }

                if (employerServices != null) {
                    for (int i = 0; i < employerServices.size(); i++) {
                        if (!employerServices.get(i).getAlias().contains("Gross") && !employerServices.get(i).getAlias().equalsIgnoreCase("NET PAY") && employerServices.get(i).getSection().equalsIgnoreCase("deductible")) {
                            internalObject = new JSONObject();
                            internalObject.put("description", employerServices.get(i).getName());
                            internalObject.put("direction", toDirectionCode(employerServices.get(i).getDesc2()));
                            internalObject.put("wage_type", toWageTypeCode(employerServices.get(i).getDesc()));
                            internalObject.put("is_rate", employerServices.get(i).getDesc1());
                            internalObject.put("amount", parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim()));
                            if(!employerServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")){
                                internalObject.put("rate_payout", employerServices.get(i).getDatedesc());
                                internalObject.put("duration", employerServices.get(i).getDetail());
                                internalObject.put("description",  employerServices.get(i).getName().split("\\\n")[0]);
                                if(parseAmount(employerServices.get(i).getDetail()) == 0){
                                    internalObject.put("amount", "0");
                                }else{
                                    internalObject.put("amount", parseAmount(employerServices.get(i).getDescright().replace(currencyCode, "").trim()) / parseAmount(employerServices.get(i).getDetail()));
                                }
                            }
                            deductibleArray.put(internalObject);
                        }
                    }
                }

                if (deductibleServices != null) {
                    for (int i = 0; i < deductibleServices.size(); i++) {
                        if (!deductibleServices.get(i).getAlias().contains("Gross") && !deductibleServices.get(i).getAlias().equalsIgnoreCase("NET PAY")) {
                            internalObject = new JSONObject();
                            internalObject.put("description", deductibleServices.get(i).getName());
                            internalObject.put("direction", toDirectionCode(deductibleServices.get(i).getDesc2()));
                            internalObject.put("wage_type", toWageTypeCode(deductibleServices.get(i).getDesc()));
                            internalObject.put("is_rate", deductibleServices.get(i).getDesc1());
                            internalObject.put("amount", parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim()));
                            if(!deductibleServices.get(i).getDatedesc().equalsIgnoreCase("flatamount")){
                                internalObject.put("rate_payout", deductibleServices.get(i).getDatedesc());
                                internalObject.put("duration", deductibleServices.get(i).getDetail());
                                internalObject.put("description",  deductibleServices.get(i).getName().split("\\\n")[0]);
                                if(parseAmount(deductibleServices.get(i).getDetail()) == 0){
                                    internalObject.put("amount", "0");
                                }else{
                                    internalObject.put("amount", parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim()) / parseAmount(deductibleServices.get(i).getDetail()));
                                }
                            }
                            deductibleArray.put(internalObject);
                        } else {
                            // Likewise, deductibleAmount comes from the Gross Deductions row,
                            // which starts with '-'.
                            if (deductibleServices.get(i).getDescright().contains("-")) {
                                deductibleAmount = parseAmount(deductibleServices.get(i).getDescright().split("\\-")[1].replace(currencyCode, "").trim());
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("earning", earningArray);
                jsonObject.put("deductible", deductibleArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // net_pay is basic pay formatted to two decimals, plus gross earnings, minus gross
            // deductions; otherAmount and the employer rows are not part of it. Example: 5000 +
            // 300 − 100 gives 5200.
            double nettPay = Double.valueOf(parseAmount(AppUtils.formatDecimal(parseAmount(basicPayInput.getText().toString()), 2))) + earningAmount - deductibleAmount;
            ApiRequest paySlipSubmitTask = new PaySlipSubmitTask();
            paySlipSubmitTask.setUrl(getApiConfig().getPayslipSaveUrl(), getHostActivity());
            paySlipSubmitTask.setContext(getActivity());
            paySlipSubmitTask.setMethod("POST");
            paySlipSubmitTask.addBodyParam("start_date", startDate);
            paySlipSubmitTask.addBodyParam("end_date", endDate);
            paySlipSubmitTask.addBodyParam("employee_id", employeeId);
            paySlipSubmitTask.addBodyParam("country_currency_code", currency.getCode());
            // basic_pay, the three totals, net_pay and credit_pay (the wallet amount) are sent as
            // numbers parsed from field or row text; memo and note come from the message and
            // remarks fields.
            paySlipSubmitTask.addBodyParam("basic_pay", parseAmount(basicPayInput.getText().toString()));
            paySlipSubmitTask.addBodyParam("earning", earningAmount);
            paySlipSubmitTask.addBodyParam("deductible", deductibleAmount);
            paySlipSubmitTask.addBodyParam("other", otherAmount);
            paySlipSubmitTask.addBodyParam("net_pay", nettPay);
            paySlipSubmitTask.addBodyParam("credit_pay", parseAmount(walletInput.getText().toString()));
            paySlipSubmitTask.addBodyParam("memo", messageInput.getText().toString());
            paySlipSubmitTask.addBodyParam("note", remarksInput.getText().toString());
            // org.json writes "/" as "\/"; in pay_component only those are turned back into "/", so
            // other escapes stay. collection_info has every backslash removed.
            paySlipSubmitTask.addBodyParam("pay_component", jsonObject.toString().replace("\\/", "/"));
            paySlipSubmitTask.addBodyParam("collection_info", collectionInfoArray.toString().replaceAll("\\\\", ""));
            paySlipSubmitTask.setHeaders(AppUtils.getAuthHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            paySlipSubmitTask.execute();
        }
    }

    /**
     * Passed on to the payment screen as its company id.
     */
    public void setPayslipType(String payslipType) {
        this.payslipType = payslipType;
    }

    public void setEmployeeDetail(EmployeeDetail employeeDetail) {
        this.employeeDetail = employeeDetail;
    }

    public void setEmployeeDetailNoComplete(EmployeeDetail_NoComplete employeeDetailNoComplete) {
        this.employeeDetailNoComplete = employeeDetailNoComplete;
    }

    public void setEmployeeDetailNoComplete2(EmployeeDetail_NoComplete2 employeeDetailNoComplete2) {
        this.employeeDetailNoComplete2 = employeeDetailNoComplete2;
    }

    /**
     * Sent in both the load request and the save request.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Stores the attribute list that loadComponentOptions reads for rate periods. A rejected
     * response leaves attributes as it was, which is null before the first success.
     */
    private class AttributesTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse mAPIResponse) {
            loadingView.hideLoading();
            try {
                if (!AppUtils.checkResponse(mAPIResponse, getActivity(), PayslipFormFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                attributes = gson.fromJson(mAPIResponse.body, Attributes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Stores the component catalogue used for the dialog's options and name lookup. A rejected
     * response is thrown into the catch, which only prints it, and payComponent stays unchanged.
     */
    private class PayComponentTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse mAPIResponse) {
            loadingView.hideLoading();
            try {
                if (!AppUtils.checkResponse(mAPIResponse, getActivity(), PayslipFormFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson gson = new GsonBuilder().create();
                payComponent = gson.fromJson(mAPIResponse.body, PayComponent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the save response. The body is first read as a PaySlip and, on any failure, read
     * again as a Payslip_NoPayComponent. Either form with the accepted status opens the payment
     * screen; otherwise the server's message is shown.
     */
    private class PaySlipSubmitTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse mAPIResponse) {
            loadingView.hideLoading();
            Gson gson = new GsonBuilder().create();
            String rawResp = null;
            try {
                // The error text is taken before the check, so both failure paths can show it.
                rawResp = AppUtils.getErrorMessage(getActivity(), mAPIResponse);
                if (!AppUtils.checkResponse(mAPIResponse, getActivity(), PayslipFormFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                PaySlip paySlip = gson.fromJson(mAPIResponse.body, PaySlip.class);
                // Only status 14054 opens the payment screen. Any other status is rethrown with the
                // server message, so the fallback below gets a chance.
                if (paySlip.getStatusCode() == 14054){
                    AppHelper.showMessageDialog(getActivity(), paySlip.getMessage());
                    // This count makes onViewCreated close the form if its view is created again.
                    submitCount += 1;
                    // The payment screen gets whichever employee detail object was set, checked in
                    // this order. It also gets payslipType as its company id and source type 2.
                    SalaryPaymentFragment newSlipFragment = new SalaryPaymentFragment();
                    newSlipFragment.setUserLogin(userLogin);
                    newSlipFragment.setNavigator(callback);
                    if(employeeDetail != null){
                        newSlipFragment.setEmployeeDetail(employeeDetail);
                    }else if(employeeDetailNoComplete != null){
                        newSlipFragment.setEmployeeDetailNoComplete(employeeDetailNoComplete);
                    }else if(employeeDetailNoComplete2 != null){
                        newSlipFragment.setEmployeeDetailNoComplete2(employeeDetailNoComplete2);
                    }

                    newSlipFragment.setCompanyId(payslipType);
                    newSlipFragment.setPaySlip(paySlip);
                    newSlipFragment.setSourceType(2);
                    callback.navigateToChild(newSlipFragment);
                }else {
                    throw new Exception(rawResp);
                }
            } catch (Exception e) {
                // Reached for a rejected response, a parse failure, another status or anything
                // else thrown above; the second reading then runs.
                e.printStackTrace();

                try {
                    Payslip_NoPayComponent paySlip = gson.fromJson(mAPIResponse.body, Payslip_NoPayComponent.class);
                    if (paySlip.getStatusCode() == 14054) {
                        AppHelper.showMessageDialog(getActivity(), paySlip.getMessage());
                        submitCount += 1;
                        SalaryPaymentFragment newSlipFragment = new SalaryPaymentFragment();
                        newSlipFragment.setUserLogin(userLogin);
                        newSlipFragment.setNavigator(callback);
                        if (employeeDetail != null) {
                            newSlipFragment.setEmployeeDetail(employeeDetail);
                        } else if (employeeDetailNoComplete != null) {
                            newSlipFragment.setEmployeeDetailNoComplete(employeeDetailNoComplete);
                        } else if (employeeDetailNoComplete2 != null){
                            newSlipFragment.setEmployeeDetailNoComplete2(employeeDetailNoComplete2);
                        }

                        newSlipFragment.setCompanyId(payslipType);
                        // This form is passed with setNoPayComponentSlip instead of setPaySlip.
                        newSlipFragment.setNoPayComponentSlip(paySlip);
                        newSlipFragment.setSourceType(2);
                        callback.navigateToChild(newSlipFragment);
                    } else {
                        throw new Exception(rawResp);
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                    AppHelper.showMessageDialog(getActivity(), rawResp);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Loads the saved payslip for the employee and due date and seeds the form: dates, basic pay,
     * the cash and wallet split, then employee earning and deduction rows with their gross rows, a
     * NET PAY row and the employer rows. The text watchers are attached here, after the fields are
     * filled. If this full reading fails, the body is read again as a payslip without components.
     */
    private class PaySlipLoadTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse mAPIResponse) {
            loadingView.hideLoading();
            Gson gson = new GsonBuilder().create();
            String rawResp = null;

            try {
                rawResp = AppUtils.getErrorMessage(getActivity(), mAPIResponse);
                if (!AppUtils.checkResponse(mAPIResponse, getActivity(), PayslipFormFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                PaySlip paySlip = gson.fromJson(mAPIResponse.body, PaySlip.class);
                // 14052 fills the form, 14037 shows the message and goes back, and any other
                // status falls to the catch below.
                if (paySlip.getStatusCode() == 14052){
                    // A null result returns before the watchers are attached, so wallet and cash
                    // stay unlinked.
                    if (paySlip.getResult() == null){
                        return;
                    }
                    // The server sends dates with or without a time part
                    try {
                        // The four tries cover start and end each with and without a time part, in
                        // this order: both with, end without, start without, both without. The
                        // last try is not caught here.
                        fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        try{
                            fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                        } catch (Exception e2){
                            e2.printStackTrace();
                            try {
                                fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            } catch (Exception e3){
                                e3.printStackTrace();
                                fromDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getStartDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                toDateInput.setText(AppHelper.parseJodaDate(paySlip.getResult().getEndDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            }
                        }
                    }

                    // The raw server strings are kept for the save request, so any time part is
                    // sent back unless a picker replaces the date.
                    startDate = paySlip.getResult().getStartDate();
                    endDate = paySlip.getResult().getEndDate();
                    // Set before the watchers exist, so this triggers no rebuild.
                    basicPayInput.setText(AppUtils.formatDecimal(parseAmount(paySlip.getResult().getBasicPay()), 2));

                    // CA6 entries fill cash, every other mode fills the wallet, and both add to
                    // netPayAmount, so net pay starts as cash plus wallet. Example: cash 1000 and
                    // wallet 4200 give 5200. The sum builds on the current netPayAmount.
                    for (int i = 0; i < paySlip.getResult().getCollectionInfo().size(); i++){
                        if(paySlip.getResult().getCollectionInfo().get(i).getPaymentMode().contains("CA6")){
                            cashInput.setText(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                            netPayAmount += parseAmount(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                        } else{
                            walletInput.setText(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                            netPayAmount += parseAmount(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                        }
                    }

                    // A payslip without one of the two modes shows 0.00 for the missing one.
                    if (cashInput.getText().length() == 0){
                        cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                    }

                    if (walletInput.getText().length() == 0){
                        walletInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                    }

                    // From here on, edits to wallet, cash and basic pay are linked; the wallet cap
                    // below already fires the wallet watcher.
                    attachTextWatchers();

                    if (paySlip == null){
                        return;
                    }
                    // Fresh lists, so a reload does not keep earlier rows.
                    earningServices = new ArrayList<SalaryService>();
                    deductibleServices = new ArrayList<SalaryService>();
                    employerServices = new ArrayList<SalaryService>();
                    double earningTotal = 0.00;
                    if ((paySlip.getResult().getPayComponent().getEarning() != null) && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getEarning()))){
                        for (Earning element : paySlip.getResult().getPayComponent().getEarning()) {
                            SalaryService service = new SalaryService();
                            // The first pass takes employee rows only; employer rows are collected
                            // after the first two adapters are set.
                            if (String.valueOf(element.getDirection()).contains("employee")){
                                String name = String.valueOf(element.getDescription());
                                String rate = String.valueOf(element.getIsRate());
                                String direction = toDirectionLabel(String.valueOf(element.getDirection()));
                                String wageType = toWageTypeLabel(String.valueOf(element.getWageType()));
                                service.setName(name);
                                service.setAlias(name);
                                service.setDesc2(direction);
                                service.setDesc(wageType);
                                service.setDesc1(rate);
                                service.setSection("earning");
                                double amount = 0;
                                // A missing amount, or one whose text is false or true, counts as
                                // 0.
                                if((element.getAmount() == null) || (element.getAmount().toString().equals("false")) || (element.getAmount().toString().equals("true"))){
                                    amount = 0.00;
                                } else {
                                    amount = parseAmount(String.valueOf(element.getAmount()));
                                }
                                String formatAmount = AppUtils.formatDecimal(amount, 2);
                                service.setDescright("+" + AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                                // A non-empty rate payout makes a rate row. With no duration, the
                                // name shows x 1 and detail is 1. With a duration above 0, the
                                // amount is multiplied and shown, so 25 over 8.0 gives 200. With
                                // duration 0, the name shows x 1 and the amount is not multiplied.
                                // Detail stores the duration as a double's text, such as 8.0.
                                if(element.getRatePayout() != null){
                                    if(String.valueOf(element.getRatePayout()).length() > 0){
                                        String paid = String.valueOf(element.getRatePayout());
                                        if(element.getDuration() == null){
                                            service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            service.setDetail("1");
                                        }else{
                                            double duration = parseAmount(String.valueOf(element.getDuration()));
                                            if(duration > 0){
                                                service.setName(name + "\n" + formatAmount + " x " + String.valueOf(duration) + " " + paid);
                                                amount = amount * duration;
                                                service.setDescright("+" + AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                                            }else if(duration == 0){
                                                service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            }
                                            service.setDetail(String.valueOf(duration));
                                        }
                                        service.setDatedesc(paid);
                                        // rateMode ends with the value for the last row read.
                                        rateMode = true;
                                    }else{
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }
                                }else{
                                    service.setDatedesc("flatamount");
                                    service.setDetail("none");
                                    rateMode = false;
                                }
                                // For rate rows, the total adds the multiplied amount.
                                earningTotal += amount;
                                earningServices.add(service);
                            }
                        }
                    }

                    // The gross row and grossEarnings are set only when employee earning rows
                    // exist; otherwise grossEarnings keeps its earlier value.
                    SalaryService grossEarningService = new SalaryService();
                    try {
                        if (earningServices.size() > 0) {
                            grossEarningService.setName(getString(R.string.gross_earnings));
                            grossEarningService.setAlias("Gross Earnings");
                            grossEarningService.setDescright("+" + AppUtils.formatCurrency(currency, earningTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            earningServices.add(grossEarningService);
                            earningsContainer.setVisibility(View.VISIBLE);
                            grossEarnings = earningTotal;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double deductionTotal = 0.00;
                    if ((paySlip.getResult().getPayComponent().getDeductible() != null) && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getDeductible()))){
                        for (Deductible element : paySlip.getResult().getPayComponent().getDeductible()) {
                            SalaryService service = new SalaryService();
                            if (String.valueOf(element.getDirection()).contains("employee")){
                                String name = String.valueOf(element.getDescription());
                                String rate = String.valueOf(element.getIsRate());
                                String direction = toDirectionLabel(String.valueOf(element.getDirection()));
                                String wageType = toWageTypeLabel(String.valueOf(element.getWageType()));
                                service.setName(name);
                                service.setAlias(name);
                                service.setDesc2(direction);
                                service.setDesc(wageType);
                                service.setDesc1(rate);
                                service.setSection("deductible");
                                double amount = 0;
                                if((element.getAmount() == null) || (element.getAmount().toString().equals("false")) || (element.getAmount().toString().equals("true"))){
                                    amount = 0.00;
                                } else {
                                    amount = parseAmount(String.valueOf(element.getAmount()));
                                }
                                String formatAmount = AppUtils.formatDecimal(amount, 2);
                                service.setDescright("-" + AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                                if(element.getRatePayout() != null){
                                    if(String.valueOf(element.getRatePayout()).length() > 0){
                                        String paid = String.valueOf(element.getRatePayout());
                                        if(element.getDuration() == null){
                                            service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            service.setDetail("1");
                                        }else{
                                            double duration = parseAmount(String.valueOf(element.getDuration()));
                                            if(duration > 0){
                                                service.setName(name + "\n" + formatAmount + " x " + String.valueOf(duration) + " " + paid);
                                                amount = amount * duration;
                                                service.setDescright("-" + AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                                            }else if(duration == 0){
                                                service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            }
                                            service.setDetail(String.valueOf(duration));
                                        }
                                        service.setDatedesc(paid);
                                        rateMode = true;
                                    }else{
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }
                                }else{
                                    service.setDatedesc("flatamount");
                                    service.setDetail("none");
                                    rateMode = false;
                                }
                                deductionTotal += amount;
                                deductibleServices.add(service);
                            }
                        }
                    }

                    try{
                        if (deductibleServices.size() > 0) {
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.gross_deductions));
                            service.setAlias("Gross Deductions");
                            service.setDescright("-" + AppUtils.formatCurrency(currency, deductionTotal, 2, showDecimals) + " " + currency.getCurrencyCode());
                            deductibleServices.add(service);
                            deductiblesContainer.setVisibility(View.VISIBLE);
                            grossDeductions = deductionTotal;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // NET PAY uses netPayAmount from the collection info, not basic pay plus the
                    // totals. It is placed by the same rule as in rebuildServices and sets
                    // maxNetPay.
                    try {
                        if (earningServices.size() > 0 && deductibleServices.size() == 0) {
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.nett_pay));
                            service.setAlias("NET PAY");
                            service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                            earningServices.add(service);
                            maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                        } else if (deductibleServices.size() > 0) {
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.nett_pay));
                            service.setAlias("NET PAY");
                            service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                            deductibleServices.add(service);
                            maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                        } else {
                            SalaryService service = new SalaryService();
                            service.setName(getString(R.string.nett_pay));
                            service.setAlias("NET PAY");
                            service.setDescright(AppUtils.formatCurrency(currency, netPayAmount, 2, showDecimals) + " " + currency.getCurrencyCode());
                            earningServices.add(service);
                            maxNetPay = parseAmount(AppUtils.formatDecimal(netPayAmount, 2));
                        }

                        // A stored wallet above maxNetPay is cut to it, and cash is zeroed.
                        if (parseAmount(walletInput.getText().toString()) > maxNetPay){
                            walletInput.setText(AppUtils.formatDecimal(maxNetPay, 2));
                            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The earnings and deductions adapters are set before the employer pass fills
                    // employerServices.
                    earningsAdapter = new SalaryListAdapter(getActivity(), earningServices, null, 2);
                    earningsList.setAdapter(earningsAdapter);
                    setupEarningListeners();

                    deductiblesAdapter = new SalaryListAdapter(getActivity(), deductibleServices, null, 2);
                    deductiblesList.setAdapter(deductiblesAdapter);
                    setupDeductibleListeners();

                    // Second pass for employer-direction rows of both types, which are added to
                    // the others list. They get no sign and add to no total, and for a positive
                    // duration only the shown amount is multiplied.
                    if ((paySlip.getResult().getPayComponent().getEarning() != null) && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getEarning()))){
                        for (Earning element : paySlip.getResult().getPayComponent().getEarning()) {
                            SalaryService service = new SalaryService();
                            if (String.valueOf(element.getDirection()).contains("employer")) {
                                String name = String.valueOf(element.getDescription());
                                String rate = String.valueOf(element.getIsRate());
                                String direction = toDirectionLabel(String.valueOf(element.getDirection()));
                                String wageType = toWageTypeLabel(String.valueOf(element.getWageType()));
                                service.setName(name);
                                service.setAlias(name);
                                service.setDesc2(direction);
                                service.setDesc(wageType);
                                service.setDesc1(rate);
                                service.setSection("earning");
                                double amount = 0;
                                if((element.getAmount() == null) || (element.getAmount().toString().equals("false")) || (element.getAmount().toString().equals("true"))){
                                    amount = 0.00;
                                } else {
                                    amount = parseAmount(String.valueOf(element.getAmount()));
                                }
                                String formatAmount = AppUtils.formatDecimal(amount, 2);
                                service.setDescright(AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                                if(element.getRatePayout() != null){
                                    if(String.valueOf(element.getRatePayout()).length() > 0){
                                        String paid = String.valueOf(element.getRatePayout());
                                        if(element.getDuration() == null){
                                            service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            service.setDetail("1");
                                        }else{
                                            double duration = parseAmount(String.valueOf(element.getDuration()));
                                            if(duration > 0){
                                                service.setName(name + "\n" + formatAmount + " x " + String.valueOf(duration) + " " + paid);
                                                service.setDescright(AppUtils.formatCurrency(currency, (amount * duration), 2, showDecimals) + " " + currency.getCurrencyCode());
                                            }else if(duration == 0){
                                                service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            }
                                            service.setDetail(String.valueOf(duration));
                                        }
                                        service.setDatedesc(paid);
                                        rateMode = true;
                                    }else{
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }
                                }else{
                                    service.setDatedesc("flatamount");
                                    service.setDetail("none");
                                    rateMode = false;
                                }
                                employerServices.add(service);
                            }
                        }
                    }

                    if ((paySlip.getResult().getPayComponent().getDeductible() != null) && !AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayComponent().getDeductible()))){
                        for (Deductible element : paySlip.getResult().getPayComponent().getDeductible()) {
                            SalaryService service = new SalaryService();
                            if (String.valueOf(element.getDirection()).contains("employer")) {
                                String name = String.valueOf(element.getDescription());
                                String rate = String.valueOf(element.getIsRate());
                                String direction = toDirectionLabel(String.valueOf(element.getDirection()));
                                String wageType = toWageTypeLabel(String.valueOf(element.getWageType()));
                                service.setName(name);
                                service.setAlias(name);
                                service.setDesc2(direction);
                                service.setDesc(wageType);
                                service.setDesc1(rate);
                                service.setSection("deductible");
                                double amount = 0;
                                if((element.getAmount() == null) || (element.getAmount().toString().equals("false")) || (element.getAmount().toString().equals("true"))){
                                    amount = 0.00;
                                } else {
                                    amount = parseAmount(String.valueOf(element.getAmount()));
                                }
                                String formatAmount = AppUtils.formatDecimal(amount, 2);
                                service.setDescright(AppUtils.formatCurrency(currency, amount, 2, showDecimals) + " " + currency.getCurrencyCode());
                                if(element.getRatePayout() != null){
                                    if(String.valueOf(element.getRatePayout()).length() > 0){
                                        String paid = String.valueOf(element.getRatePayout());
                                        if(element.getDuration() == null){
                                            service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            service.setDetail("1");
                                        }else{
                                            double duration = parseAmount(String.valueOf(element.getDuration()));
                                            if(duration > 0){
                                                service.setName(name + "\n" + formatAmount + " x " + String.valueOf(duration) + " " + paid);
                                                service.setDescright(AppUtils.formatCurrency(currency, (amount * duration), 2, showDecimals) + " " + currency.getCurrencyCode());
                                            }else if(duration == 0){
                                                service.setName(name + "\n" + formatAmount + " x 1 " + paid);
                                            }
                                            service.setDetail(String.valueOf(duration));
                                        }
                                        service.setDatedesc(paid);
                                        rateMode = true;
                                    }else{
                                        service.setDatedesc("flatamount");
                                        service.setDetail("none");
                                        rateMode = false;
                                    }
                                }else{
                                    service.setDatedesc("flatamount");
                                    service.setDetail("none");
                                    rateMode = false;
                                }
                                employerServices.add(service);
                            }
                        }
                    }

                    // The others container is shown when there are employer rows and otherwise
                    // left as the layout set it.
                    if (employerServices.size() > 0) {
                        othersContainer.setVisibility(View.VISIBLE);
                    }

                    othersAdapter = new SalaryListAdapter(getActivity(), employerServices, null, 2);
                    othersList.setAdapter(othersAdapter);
                    setupOtherListeners();
                } else if (paySlip.getStatusCode() == 14037){
                    AppHelper.showMessageDialog(getActivity(), rawResp);
                    getActivity().onBackPressed();
                } else {
                    throw new Exception(rawResp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to a payslip without pay components
                Payslip_NoPayComponent paySlipNo = null;
                try{
                    // Read as a payslip without components. Status 14052 fills the dates and basic
                    // pay and a single NET PAY row equal to basic pay; 14037 shows the message and
                    // goes back; anything else shows the message.
                    paySlipNo = gson.fromJson(mAPIResponse.body, Payslip_NoPayComponent.class);
                    if (paySlipNo.getStatusCode() == 14052){
                        if (paySlipNo.getResult() == null){
                            return;
                        }
                        try {
                            fromDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getStartDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            toDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getEndDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            try{
                                fromDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getStartDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                toDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getEndDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            } catch (Exception e3){
                                e3.printStackTrace();
                                try {
                                    fromDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getStartDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                    toDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getEndDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                } catch (Exception e4){
                                    e4.printStackTrace();
                                    fromDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getStartDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                    toDateInput.setText(AppHelper.parseJodaDate(paySlipNo.getResult().getEndDate().trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                }
                            }
                        }

                        startDate = paySlipNo.getResult().getStartDate();
                        endDate = paySlipNo.getResult().getEndDate();
                        basicPayInput.setText(AppUtils.formatDecimal(parseAmount(paySlipNo.getResult().getBasicPay()), 2));

                        // The NET row is appended to whatever earningServices holds, and maxNetPay
                        // becomes the basic pay.
                        SalaryService service = new SalaryService();
                        service.setName(getString(R.string.nett_pay));
                        service.setAlias("NET PAY");
                        service.setDescright(AppUtils.formatCurrency(currency, parseAmount(basicPayInput.getText().toString()), 2, showDecimals) + " " + currency.getCurrencyCode());
                        earningServices.add(service);
                        maxNetPay = parseAmount(AppUtils.formatDecimal(parseAmount(basicPayInput.getText().toString()), 2));

                        // This adapter gets no click listeners, so the row is not clickable until
                        // rebuildServices recreates the adapters.
                        SalaryListAdapter adapter = new SalaryListAdapter(getActivity(), earningServices, null, 2);
                        earningsList.setAdapter(adapter);

                        // Same collection handling as the full reading: CA6 goes to cash, any
                        // other mode to the wallet, and both add to netPayAmount.
                        for (int i = 0; i < paySlipNo.getResult().getCollectionInfo().size(); i++){
                            if(paySlipNo.getResult().getCollectionInfo().get(i).getPaymentMode().contains("CA6")){
                                cashInput.setText(paySlipNo.getResult().getCollectionInfo().get(i).getAmount());
                                netPayAmount += parseAmount(paySlipNo.getResult().getCollectionInfo().get(i).getAmount());
                            } else{
                                walletInput.setText(paySlipNo.getResult().getCollectionInfo().get(i).getAmount());
                                netPayAmount += parseAmount(paySlipNo.getResult().getCollectionInfo().get(i).getAmount());
                            }
                        }

                        if (cashInput.getText().length() == 0){
                            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                        }

                        if (walletInput.getText().length() == 0){
                            walletInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                        }

                        if (parseAmount(walletInput.getText().toString()) > maxNetPay){
                            walletInput.setText(AppUtils.formatDecimal(maxNetPay, 2));
                            cashInput.setText(AppUtils.formatDecimal(parseAmount("0"), 2));
                        }

                        // The watchers are attached only after the split has been filled and
                        // capped.
                        attachTextWatchers();
                    } else if (paySlipNo.getStatusCode() == 14037){
                        AppHelper.showMessageDialog(getActivity(), rawResp);
                        getActivity().onBackPressed();
                    } else {
                        throw new Exception(rawResp);
                    }
                } catch (Exception e2){
                    e2.printStackTrace();
                    AppHelper.showMessageDialog(getActivity(), rawResp);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Reads the wallet limit. With status 9150, the info's max value becomes maxTopUp. Any other
     * status or a parse failure sets 0, and a rejected response returns with maxTopUp unchanged.
     */
    private class TopUpChannelTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse mAPIResponse) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(mAPIResponse, getActivity(), PayslipFormFragment.this))
                return;
            try {
                Gson gson = new GsonBuilder().create();
                topUpChannel = gson.fromJson(mAPIResponse.body, TopUpChannel.class);
                // The status code arrives as text and is parsed to an int; a non-numeric value
                // lands in the catch.
                int code = Integer.parseInt(topUpChannel.getStatusCode());
                if (code == 9150) {
                    maxTopUp = parseAmount(topUpChannel.getResult().getInfo().getMaxValue());
                } else {
                    maxTopUp = parseAmount("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                maxTopUp = parseAmount("0");
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Reads the total service fee used by recalculateCash. With status 9100 it is stored;
     * otherwise the server's message is shown and serviceFee keeps its value. Unlike the other
     * tasks, the loading view is hidden only after any dialog has been raised.
     */
    private class FeePaySlipTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse mAPIResponse) {
            String rawResp = null;
            try {
                rawResp = AppUtils.getErrorMessage(getActivity(), mAPIResponse);
                if (!AppUtils.checkResponse(mAPIResponse, getActivity(), PayslipFormFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                FeePaySlip feeSlip = new GsonBuilder().create().fromJson(mAPIResponse.body, FeePaySlip.class);
                if (feeSlip.getStatusCode() == 9100){
                    serviceFee = feeSlip.getResult().getSalarySend().getTotalServiceFee();
                } else {
                    throw new Exception(rawResp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), rawResp);
            }
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
