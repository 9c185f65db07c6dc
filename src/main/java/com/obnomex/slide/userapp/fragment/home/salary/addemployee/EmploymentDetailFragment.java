/*
 * Loads, edits and saves one employee's employment details. onViewCreated binds the views and
 * builds the fixed citizenship and job-type lists. It then starts two requests: an attribute
 * request that fills the occupation and leave-period dropdowns, and a detail request that fills
 * the form by trying three response models in turn. Dropdown choices live as index fields into
 * parallel code and id lists, and each date lives twice: as display text in its field and as a
 * server-format string in a date value field. The save button checks dates, required fields and
 * the work-day flags before posting everything in one request, and a successful save or the back
 * button hands employeeId to the SalaryDetailFragment callback.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.R;
import app.res.BaseFragment;
import app.base.SectionedStringAdapter;
import app.base.SimpleDataAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.salary.attributes.Attributes;
import com.obnomex.slide.userapp.model.salary.attributes.None;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Call setEmployeeId before the view is created, because the detail request and the save body both
 * send employeeId. Call setCallback before the back button can be pressed or a save can succeed,
 * because both hand the id to callback. All view fields stay null until bindViews runs from
 * onViewCreated.
 */
public class EmploymentDetailFragment extends BaseFragment {

    /**
     * Holds the inflated layout from onCreateView; bindViews looks up every child view through it,
     * so it must be set before bindViews runs.
     */
    private View rootView;
    private final int layoutId = R.layout.salary_employment_layout;
    /**
     * Overlay shown by each request's onRequestStart and hidden first thing in each onResponse,
     * whatever the result.
     */
    private LoadingCompound loadingView;
    /**
     * Focus sink: the dropdown and date fields hand focus here whenever they gain it, so none of
     * them keeps focus or takes typing. onViewCreated also focuses it first so that no field
     * starts focused.
     */
    private LinearLayout dummyFocusView;
    /**
     * A LinearLayout that acts as the save button; its click listener runs the date,
     * required-field and work-day checks before request 102.
     */
    private LinearLayout saveButton;
    /**
     * Day flags, each 0 or 1, mirror the seven checkboxes. They are set by workDayClickListener
     * and by the detail response, sent as the option object on save, and summed into work_day.
     */
    private int mondayWorking = 0;
    private int tuesdayWorking = 0;
    private int wednesdayWorking = 0;
    private int thursdayWorking = 0;
    private int fridayWorking = 0;
    private int saturdayWorking = 0;
    private int sundayWorking = 0;
    /**
     * These date fields show dd MMM yyyy text, the pattern the save handler parses back; the value
     * sent to the server is kept separately in the date value fields below.
     */
    private ClearableEditText startDateField;
    private ClearableEditText endDateField;
    private ClearableEditText probationStartField;
    private ClearableEditText probationEndField;
    private ClearableEditText jobTitleField;
    /**
     * Plain text fields whose text is sent exactly as typed on save, and which the detail response
     * fills when its matching values are not empty.
     */
    private EditText paidLeaveField;
    private EditText paidSickLeaveField;
    private EditText paidHospitalizationField;
    private EditText probationLengthField;
    private EditText noticePeriodField;
    /**
     * Each box drives the flag of the same day; the detail response checks boxes but never
     * unchecks them.
     */
    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox wednesdayCheck;
    private CheckBox thursdayCheck;
    private CheckBox fridayCheck;
    private CheckBox saturdayCheck;
    private CheckBox sundayCheck;
    /**
     * Read only for the initial year, month and day of the four date pickers, so each picker opens
     * on the date the fragment was created unless a touch moves it to the field's date.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * The pickers are created in onViewCreated; the touch listeners that show them are attached
     * before them but can only fire after onViewCreated has finished.
     */
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private DatePickerDialog probationStartPicker;
    private DatePickerDialog probationEndPicker;
    /**
     * Server-format date strings sent on save, kept apart from the display text. Loaded values are
     * the trimmed strings from the detail response; picked values are year-month-day text with a
     * trailing space. They stay null until set, and dispatchRequest(102) sends a single space
     * instead when the matching field is empty.
     */
    private String startDateValue;
    private String endDateValue;
    private String probationStartValue;
    private String probationEndValue;
    /**
     * Set by setEmployeeId. Sent as employee_id in both the detail query and the save body, and
     * handed back to callback before leaving.
     */
    private String employeeId;
    /**
     * Receives employeeId on back and on a successful save; it is used without a null check.
     */
    private SalaryDetailFragment callback;
    /**
     * Dropdown-style fields. Citizenship and job type get their adapters in onViewCreated;
     * occupation and leave period get theirs only when the attribute response arrives.
     */
    private ClearableAutoCompleteTextViewAsDropDown citizenshipField;
    private ClearableAutoCompleteTextViewAsDropDown jobTypeField;
    private ClearableAutoCompleteTextViewAsDropDown occupationField;
    private ClearableAutoCompleteTextViewAsDropDown leavePeriodField;
    /**
     * Parallel lists: for each value and id pair, entry i in both comes from the same item because
     * both are appended together. jobTypeValues and citizenshipValues hold the server codes for
     * the fixed dropdown rows. The occupation and leave-period lists are rebuilt by each accepted
     * attribute response.
     */
    private ArrayList<String> jobTypeValues;
    private ArrayList<String> citizenshipValues;
    private ArrayList<String> occupationValues;
    private ArrayList<String> occupationIds;
    private ArrayList<String> leavePeriodValues;
    private ArrayList<String> leavePeriodIds;
    /**
     * Positions into the lists above, chosen by dropdown clicks or matched from the detail
     * response. They start at 0, so saving without any choice sends entry 0 of each list.
     */
    private int citizenshipIndex;
    private int jobTypeIndex;
    private int occupationIndex;
    private int leavePeriodIndex;
    /**
     * Shared by all seven checkboxes. Every click rereads all seven states rather than only the
     * clicked box, so after a click the flags always match the boxes. workDaysChanged becomes true
     * whenever any box is checked at that moment, and nothing in this class sets it back to false.
     * Example: checking Monday and then unchecking it leaves mondayWorking at 0 and
     * workDaysChanged true.
     */
    View.OnClickListener workDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mondayCheck.isChecked()) {
                mondayWorking = 1;
                workDaysChanged = true;
            } else {
                mondayWorking = 0;
            }

            if (tuesdayCheck.isChecked()) {
                tuesdayWorking = 1;
                workDaysChanged = true;
            } else {
                tuesdayWorking = 0;
            }

            if (wednesdayCheck.isChecked()) {
                wednesdayWorking = 1;
                workDaysChanged = true;
            } else {
                wednesdayWorking = 0;
            }

            if (thursdayCheck.isChecked()) {
                thursdayWorking = 1;
                workDaysChanged = true;
            } else {
                thursdayWorking = 0;
            }

            if (fridayCheck.isChecked()) {
                fridayWorking = 1;
                workDaysChanged = true;
            } else {
                fridayWorking = 0;
            }

            if (saturdayCheck.isChecked()) {
                saturdayWorking = 1;
                workDaysChanged = true;
            } else {
                saturdayWorking = 0;
            }

            if (sundayCheck.isChecked()) {
                sundayWorking = 1;
                workDaysChanged = true;
            } else {
                sundayWorking = 0;
            }
        }
    };
    /**
     * Toolbar back action. It passes employeeId to callback before leaving, the same hand-off a
     * successful save makes, so the previous screen gets the id either way.
     */
    View.OnClickListener backClickListener32 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.setEmployeeId(employeeId);
            getHostActivity().onBackPressed();
        }
    };
    /**
     * The save handler requires this to be true in addition to a nonzero day flag. It is set by
     * the checkbox listener and whenever the detail response marks a day as working.
     */
    private boolean workDaysChanged = false;
    /**
     * Set only when the user picks a leave period, so that a later attribute response does not
     * overwrite that choice with entry 0.
     */
    private boolean leavePeriodChosen = false;

    // 101 loads the attribute lists, 100 loads the employee detail, 102 saves the form.
    private void dispatchRequest(int apiRequestId) {
        if (apiRequestId == 101) {
            // Both GET requests carry headers from AppUtils.getHeaders with the stored language
            // code. Their responses are handled in the task classes below, and each task's
            // onRequestStart shows loadingView.
            ApiRequest request = new LoadAttributesTask();
            request.setContext(getContext());
            request.setUrl(getApiConfig().getSalaryAttributeValueAllUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences
                    .getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (apiRequestId == 100) {
            // The response is handled by LoadDetailTask, which reads occupationValues and
            // leavePeriodValues; only the attribute response fills those lists.
            ApiRequest request = new LoadDetailTask();
            request.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());
            request.setContext(getContext());
            request.setMethod("get");
            request.addParam("employee_id", employeeId);

            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences
                    .getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (apiRequestId == 102) {
            // Builds the working-hours option object, with each day key carrying its 0 or 1 flag.
            // A JSONException is only caught and printed, so a failed put leaves that key out.
            JSONObject opt = new JSONObject();
            try {
                opt.put("mon", mondayWorking);
                opt.put("tue", tuesdayWorking);
                opt.put("wed", wednesdayWorking);
                opt.put("thu", thursdayWorking);
                opt.put("fri", fridayWorking);
                opt.put("sat", saturdayWorking);
                opt.put("sun", sundayWorking);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Example: with Monday to Friday checked the sum is 1+1+1+1+1+0+0 = 5.
            // working_hours_info then carries work_day 5 and an option object with mon through fri
            // at 1 and sat and sun at 0, sent as one JSON string.
            int totalDaysWork = mondayWorking + tuesdayWorking + wednesdayWorking + thursdayWorking
                    + fridayWorking + saturdayWorking + sundayWorking;

            JSONObject objMain = new JSONObject();
            try {
                objMain.put("work_day", totalDaysWork);
                objMain.put("option", opt);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // An empty field sends a single space instead of the stored value, so a date whose
            // text was cleared is not resent. A filled field sends whatever the detail response or
            // the picker last stored.
            if (startDateField.getText().length() == 0) {
                startDateValue = " ";
            }
            if (endDateField.getText().length() == 0) {
                endDateValue = " ";
            }
            if (probationStartField.getText().length() == 0) {
                probationStartValue = " ";
            }
            if (probationEndField.getText().length() == 0) {
                probationEndValue = " ";
            }
            ApiRequest request = new SubmitTask();
            request.setContext(getContext());
            request.setUrl(getApiConfig().getEmployeeEditUrl(), getHostActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences
                    .getInstance(getContext()).getLanguageCode()));
            request.addBodyParam("employee_id", employeeId);
            // Occupation and leave period are sent as the id, a comma, then the value, taken from
            // the parallel lists at the chosen index; for id 7 and value X the body gets 7,X.
            // These lists exist only after the attribute response, and each index must fall within
            // its list.
            request.addBodyParam("occupation", occupationIds.get(occupationIndex)
                    + "," + occupationValues.get(occupationIndex));
            request.addBodyParam("job_position", jobTitleField.getText()
                    .toString());
            // Job type and citizenship send the server code at the chosen index, not the text
            // shown in the field.
            request.addBodyParam("job_type", jobTypeValues.get(jobTypeIndex));
            request.addBodyParam("citizenship", citizenshipValues
                    .get(citizenshipIndex));
            request.addBodyParam("start_date", startDateValue);
            request.addBodyParam("end_date", endDateValue);
            request.addBodyParam("leave_period",
                    leavePeriodIds.get(leavePeriodIndex) + "," + leavePeriodValues
                            .get(leavePeriodIndex));
            // The leave and probation number fields are sent as typed, with no conversion or range
            // check here.
            request.addBodyParam("paid_leave", paidLeaveField.getText()
                    .toString());
            request.addBodyParam("paid_sick_leave", paidSickLeaveField.getText()
                    .toString());
            request.addBodyParam("paid_hospitalization_leave",
                    paidHospitalizationField.getText().toString());
            request.addBodyParam("probation_length", probationLengthField
                    .getText().toString());
            request.addBodyParam("probation_start_date", probationStartValue);
            request.addBodyParam("probation_end_date", probationEndValue);
            request.addBodyParam("probation_notice_period", noticePeriodField
                    .getText().toString());
            request.addBodyParam("working_hours_info", objMain.toString());

            request.execute();
        }
    }

    /**
     * Builds three rows whose display names come from string resources, while citizenshipValues
     * keeps the matching server codes in the same order, so a clicked position indexes both lists.
     * It must run before the detail response, which searches citizenshipValues.
     */
    private void setupCitizenshipDropdown() {
        ArrayList<SimpleData> citizenshipObjects = new ArrayList<>();
        citizenshipValues = new ArrayList<>();
        SimpleData citizenship = new SimpleData();
        citizenship.setName(getString(R.string.citizen));
        citizenshipValues.add("citizen");
        citizenshipObjects.add(citizenship);
        SimpleData citizenship2 = new SimpleData();
        citizenship2.setName(getString(R.string.pr));
        citizenshipValues.add("pr");
        citizenshipObjects.add(citizenship2);
        SimpleData citizenship3 = new SimpleData();
        citizenship3.setName(getString(R.string.foreigner));
        citizenshipValues.add("foreigner");
        citizenshipObjects.add(citizenship3);

        SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), citizenshipObjects);
        citizenshipField.setAdapter(adapter);
        // Every touch moves focus to dummyFocusView, hides the keyboard and opens the list.
        // Returning true consumes the event, so the field's own text editing never starts, while
        // handleTouch still gets the event.
        citizenshipField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getContext());
                citizenshipField.showDropDown();
                citizenshipField.handleTouch(v, event);
                return true;
            }
        });
        // Covers focus that arrives without a touch: focus goes straight back to dummyFocusView
        // and the list opens.
        citizenshipField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getContext());
                    citizenshipField.showDropDown();
                }
            }
        });
        // Only the position is recorded here; the save reads citizenshipValues at this index.
        citizenshipField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                citizenshipField.setSelection(position);
                citizenshipIndex = position;
            }
        });
    }

    /**
     * Follows the same pattern as the citizenship list, with three fixed job types. The
     * jobTypeValues codes are the strings the first detail model compares against when it sets the
     * field text.
     */
    private void setupJobTypeDropdown() {

        ArrayList<SimpleData> jobTypeObjects = new ArrayList<>();
        jobTypeValues = new ArrayList<>();

        SimpleData jobType = new SimpleData();
        jobType.setName(getString(R.string.full_time));
        jobTypeValues.add("full_time");
        jobTypeObjects.add(jobType);

        SimpleData jobType2 = new SimpleData();
        jobType2.setName(getString(R.string.part_time));
        jobTypeValues.add("part_time");
        jobTypeObjects.add(jobType2);

        SimpleData jobType3 = new SimpleData();
        jobType3.setName(getString(R.string.intern));
        jobTypeValues.add("intern");
        jobTypeObjects.add(jobType3);

        SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), jobTypeObjects);
        jobTypeField.setAdapter(adapter);

        // Same focus-stealing touch handling as citizenship, so the job type can change only by
        // picking a row.
        jobTypeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getContext());
                jobTypeField.showDropDown();
                jobTypeField.handleTouch(v, event);
                return true;
            }
        });

        jobTypeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getContext());
                    jobTypeField.showDropDown();
                }
            }
        });

        // The stored position picks the code sent as job_type.
        jobTypeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jobTypeField.setSelection(position);
                jobTypeIndex = position;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because every listener and setup call below uses the fields it
        // assigns. The two fixed dropdowns are built before request 100 because the detail
        // response searches their code lists.
        bindViews();
        dummyFocusView.requestFocus();
        setupCitizenshipDropdown();
        setupJobTypeDropdown();
        // Both requests start at once and neither waits for the other. The detail response reads
        // occupationValues and leavePeriodValues, which only the attribute response creates.
        dispatchRequest(101);
        dispatchRequest(100);

        // Save runs three stages in order: date rules, then required-field validation, then the
        // work-day rule. A failing stage shows a message or moves focus, and no request is sent.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dates are compared with the current moment after parsing the displayed dd
                    // MMM yyyy text, the format the pickers and the detail loader write. A start
                    // date later than now is rejected. Only when the start date passes is a
                    // non-empty end date checked, first against now and then against the start
                    // date. Example: an end date before today hits the first end-date message even
                    // when it falls after the start date.
                    Date currDate = Calendar.getInstance().getTime();
                    Date startDate = AppHelper
                            .parseDate(startDateField.getText().toString(), "dd MMM yyyy");
                    String endDateString = endDateField.getText().toString();
                    Date endDate;

                    if (startDate.after(currDate)) {
                        AppHelper.showMessageDialog(getContext(),
                                "Employment Start Date is invalid. Please try again.");
                        return;
                    } else if (!AppHelper.isEmptyString(endDateString)) {
                        endDate = AppHelper.parseDate(endDateString, "dd MMM yyyy");
                        if (endDate.before(currDate)) {
                            AppHelper.showMessageDialog(getContext(),
                                    "Employment End Date is invalid. Please try again.");
                            return;
                        } else if (endDate.before(startDate)) {
                            AppHelper.showMessageDialog(getContext(),
                                    "Employment End Date cannot be earlier than Employment Start Date. Please try again.");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Citizenship, occupation and start date are the only required fields; the Form
                // groups the three Validate entries so that one validate() call covers them.
                Validate citizenshipValidator = new Validate(citizenshipField);
                citizenshipValidator.addValidator(new NotEmptyValidator(getContext()));

                Validate occupationValidator = new Validate(occupationField);
                occupationValidator.addValidator(new NotEmptyValidator(getContext()));

                Validate startDateValidator = new Validate(startDateField);
                startDateValidator.addValidator(new NotEmptyValidator(getContext()));

                Form validator = new Form();
                validator.addValidates(citizenshipValidator);
                validator.addValidates(occupationValidator);
                validator.addValidates(startDateValidator);

                // The save request is sent only when validator.validate() is true and at least one day
                // flag is 1 with workDaysChanged set. Both day checks show the same
                // select_work_day message.
                if (validator.validate()) {
                    if (mondayWorking == 0 && tuesdayWorking == 0 && wednesdayWorking == 0
                            && thursdayWorking == 0 && fridayWorking == 0 && saturdayWorking == 0
                            && sundayWorking == 0) {
                        AppHelper.showMessageDialog(getContext(),
                                getString(R.string.select_work_day));
                    } else {
                        if (!workDaysChanged) {
                            AppHelper.showMessageDialog(getContext(),
                                    getString(R.string.select_work_day));
                        } else {
                            dispatchRequest(102);
                        }
                    }
                } else if (!citizenshipValidator.isValid()) {
                    citizenshipField.requestFocus();
                } else if (!occupationValidator.isValid()) {
                    occupationField.requestFocus();
                } else if (!startDateValidator.isValid()) {
                    startDateField.requestFocus();
                }
            }
        });

        // On finger up, the picker is first moved to the date already shown. Joda's 1-based month
        // is turned into the picker's 0-based month by subtracting one, so a field showing a March
        // date gives the picker month index 2. If parsing fails, the exception is printed and the
        // picker opens on its last date. Every event, not only finger up, then goes to
        // onIconTouch, and returning true stops the field from handling it itself.
        startDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime startDate = AppHelper.parseJodaDateTime(startDateField.getText().toString(), "dd MMM yyyy");
                        startDatePicker.getDatePicker().updateDate(startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startDatePicker.show();
                }

                startDateField.onIconTouch(v, event);
                return true;
            }
        });
        // Any focus on the date field is passed to dummyFocusView, so its text is not edited by
        // typing.
        startDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });
        // The picker reports a 0-based month, so ++monthOfYear makes it 1-based before both uses.
        // The field first gets year-month-day text built with AppUtils.padZero and a trailing
        // space, which is copied into startDateValue as the value to send; the field is then
        // overwritten with the dd MMM yyyy display text. Example: month index 2 becomes 3 before
        // padding. getDate takes its time of day from DateTime.now(), and the display pattern
        // drops it.
        startDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AbstractDateTime getDate = DateTime.now().withYear(year).withMonthOfYear(++monthOfYear)
                        .withDayOfMonth(dayOfMonth);
                startDateField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(monthOfYear))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));

                startDateValue = startDateField.getText().toString();
                startDateField.setText(getDate.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // Same flow as the start date field, using endDatePicker. An empty end date passes the
        // save checks, which skip the end-date rules when its text is empty.
        endDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime endDate = AppHelper.parseJodaDateTime(endDateField.getText().toString(), "dd MMM yyyy");
                        endDatePicker.getDatePicker().updateDate(endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    endDatePicker.show();
                }

                endDateField.onIconTouch(v, event);
                return true;
            }
        });
        endDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });
        // endDateValue is captured from the year-month-day text before the display text replaces
        // it; the save handler's date rules read the display text, not this value.
        endDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AbstractDateTime getDate = DateTime.now().withYear(year).withMonthOfYear(++monthOfYear)
                        .withDayOfMonth(dayOfMonth);
                endDateField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(monthOfYear))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));

                endDateValue = endDateField.getText().toString();
                endDateField.setText(getDate.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // Probation dates use the same picker flow, but the save handler has no rules for them;
        // only their stored values are sent.
        probationStartField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime startDate = AppHelper.parseJodaDateTime(probationStartField.getText().toString(), "dd MMM yyyy");
                        probationStartPicker.getDatePicker().updateDate(startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    probationStartPicker.show();
                }

                probationStartField.onIconTouch(v, event);
                return true;
            }
        });
        probationStartField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });
        // Stores the picked day for probation_start_date in the same year-month-day-plus-space
        // form; the detail loader stores the server's yyyy-MM-dd string here instead.
        probationStartPicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AbstractDateTime getDate = DateTime.now().withYear(year).withMonthOfYear(++monthOfYear)
                        .withDayOfMonth(dayOfMonth);
                probationStartField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(monthOfYear))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));

                probationStartValue = probationStartField.getText().toString();
                probationStartField.setText(getDate.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // Touch handling for the probation end field, matching the other three date fields.
        probationEndField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime endDate = AppHelper.parseJodaDateTime(probationEndField.getText().toString(), "dd MMM yyyy");
                        probationEndPicker.getDatePicker().updateDate(endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    probationEndPicker.show();
                }

                probationEndField.onIconTouch(v, event);
                return true;
            }
        });
        probationEndField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });
        // Stores the picked day in probationEndValue before the field switches to display text.
        probationEndPicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AbstractDateTime getDate = DateTime.now().withYear(year).withMonthOfYear(++monthOfYear)
                        .withDayOfMonth(dayOfMonth);
                probationEndField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(monthOfYear))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));

                probationEndValue = probationEndField.getText().toString();
                probationEndField.setText(getDate.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // One listener serves all seven boxes, since it rereads every box on each click.
        mondayCheck.setOnClickListener(workDayClickListener);
        tuesdayCheck.setOnClickListener(workDayClickListener);
        wednesdayCheck.setOnClickListener(workDayClickListener);
        thursdayCheck.setOnClickListener(workDayClickListener);
        fridayCheck.setOnClickListener(workDayClickListener);
        saturdayCheck.setOnClickListener(workDayClickListener);
        sundayCheck.setOnClickListener(workDayClickListener);
    }

    /**
     * Looks up every view by id and must run before anything uses the fields. The toolbar gets
     * backClickListener32 as its back action, and AppUtils also sets up the root layout.
     */
    public void bindViews() {
        Toolbar toolbarContainer = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbarContainer, backClickListener32, this, false);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getContext(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        citizenshipField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actCitizenship);
        jobTypeField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actJobType);
        occupationField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actOccupationCategory);
        leavePeriodField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actLeavePeriod);
        startDateField = (ClearableEditText) rootView.findViewById(R.id.etEmploymentStartDate);
        endDateField = (ClearableEditText) rootView.findViewById(R.id.etEmploymentEndDate);
        probationStartField = (ClearableEditText) rootView.findViewById(R.id.etProbationStart);
        probationEndField = (ClearableEditText) rootView.findViewById(R.id.etProbationEnd);
        jobTitleField = (ClearableEditText) rootView.findViewById(R.id.etJobTitle);
        paidLeaveField = (EditText) rootView.findViewById(R.id.etPaidLeavePeriod);
        paidSickLeaveField = (EditText) rootView.findViewById(R.id.etPaidSick);
        paidHospitalizationField = (EditText) rootView.findViewById(R.id.etPaidHospitalization);
        probationLengthField = (EditText) rootView.findViewById(R.id.etLengthProbation);
        noticePeriodField = (EditText) rootView.findViewById(R.id.etNoticePeriod);
        mondayCheck = (CheckBox) rootView.findViewById(R.id.cbSelectmon);
        tuesdayCheck = (CheckBox) rootView.findViewById(R.id.cbSelecttue);
        wednesdayCheck = (CheckBox) rootView.findViewById(R.id.cbSelectwed);
        thursdayCheck = (CheckBox) rootView.findViewById(R.id.cbSelectthu);
        fridayCheck = (CheckBox) rootView.findViewById(R.id.cbSelectfri);
        saturdayCheck = (CheckBox) rootView.findViewById(R.id.cbSelectsat);
        sundayCheck = (CheckBox) rootView.findViewById(R.id.cbSelectsun);
        saveButton = (LinearLayout) rootView.findViewById(R.id.btnSave);
    }

    /**
     * callback is used without a null check by the back listener and by a successful save, so it
     * must be set before either can happen.
     */
    public void setCallback(SalaryDetailFragment callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the view is created, because onViewCreated sends request 100 with this
     * id at once.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Handles the save response by trying three response models in turn: EmployeeDetail, then
     * EmployeeDetail_NoComplete2, then EmployeeDetail_NoComplete. Each attempt treats status 14038
     * as success, showing the updated message, passing employeeId to callback and going back. Any
     * other status shows the failed message.
     */
    private class SubmitTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            Gson gson = new GsonBuilder().create();
            try {
                // A false check throws, so it lands in the same catch as a parse failure and the
                // body is still tried against the fallback models. The show_error text is only
                // printed with the stack trace.
                boolean ok = AppUtils.checkResponse(response, getContext(), EmploymentDetailFragment.this);
                if (!ok) {
                    throw new Exception(getResources()
                            .getString(R.string.show_error));
                } else {
                    int code = gson.fromJson(response.body, EmployeeDetail.class).getStatusCode();

                    if (code == 14038) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_updated));
                        callback.setEmployeeId(employeeId);
                        getHostActivity().onBackPressed();
                    } else {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_failed));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The response may match one of the incomplete detail models instead.
                try {
                    // The second attempt runs only after the first one threw. A status other than
                    // 14038 here shows the failed message and stops without trying the third
                    // model.
                    int code = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class).getStatusCode();

                    if (code == 14038) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_updated));
                        callback.setEmployeeId(employeeId);
                        getHostActivity().onBackPressed();
                    } else {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_failed));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();

                    // Last attempt: if this model also throws, the error is only printed and the
                    // user sees no message.
                    try {
                        int code = gson.fromJson(response.body, EmployeeDetail_NoComplete.class).getStatusCode();

                        if (code == 14038) {
                            AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_updated));
                            callback.setEmployeeId(employeeId);
                            getHostActivity().onBackPressed();
                        } else {
                            AppHelper.showMessageDialog(getContext(), getString(R.string.employee_data_failed));
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }

        /**
         * Shows the loading overlay that onResponse hides first, whatever the outcome.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Fills the form from the employee detail response. Parsing is tried with EmployeeDetail, then
     * on any exception with EmployeeDetail_NoComplete2, then with EmployeeDetail_NoComplete. Each
     * pass repeats the same field mapping, so fields set before an exception stay and are set
     * again by the next pass. Day flags and boxes are only ever turned on here, never off.
     */
    private class LoadDetailTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            Gson gson = new GsonBuilder().create();
            try {
                // The error text is read before the check so that it is ready for the branch below
                // that handles any other status.
                String msg = AppUtils.getErrorMessage(getContext(), response);
                boolean ok = AppUtils.checkResponse(response, getContext(), EmploymentDetailFragment.this);
                // A failed check returns from inside the try, so no fallback model is tried.
                if (!ok) {
                    return;
                } else {
                    EmployeeDetail data = gson.fromJson(response.body, EmployeeDetail.class);

                    // Each field is copied only when AppHelper.isEmptyString finds its
                    // String.valueOf text not empty; otherwise the field keeps what it had.
                    if (data.getStatusCode() == 14038) {
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getCitizenship()))) {
                            // Finds the position of the returned code in citizenshipValues. The
                            // last match wins, and a code with no match leaves citizenshipIndex
                            // unchanged, so the save would send the earlier code.
                            for (int i = 0; i < citizenshipValues.size(); i++) {
                                if (citizenshipValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getCitizenship()))) {
                                    citizenshipIndex = i;
                                }
                            }
                            // The display text comes from the pr resource when the code is pr;
                            // otherwise it comes from AppUtils.toDisplayText applied to the raw
                            // code, not from the resources used by the dropdown rows.
                            if (String.valueOf(data.getResult().getCitizenship())
                                    .equalsIgnoreCase("pr")) {
                                citizenshipField.setText(getString(R.string.pr));
                            } else {
                                citizenshipField.setText(AppUtils.toDisplayText(String.valueOf(data
                                        .getResult()
                                        .getCitizenship())));
                            }
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getJobType()))) {
                            for (int i = 0; i < jobTypeValues.size(); i++) {
                                if (jobTypeValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getJobType()))) {
                                    jobTypeIndex = i;
                                }
                            }
                            // Only the three known codes set the field text. Any other job type
                            // leaves the field as it was, although the index search above still
                            // runs.
                            if (String.valueOf(data.getResult().getJobType())
                                    .equalsIgnoreCase("full_time")) {
                                jobTypeField.setText(getString(R.string.full_time));
                            } else if (String.valueOf(data.getResult().getJobType())
                                    .equalsIgnoreCase("part_time")) {
                                jobTypeField.setText(getString(R.string.part_time));
                            } else if (String.valueOf(data.getResult().getJobType())
                                    .equalsIgnoreCase("intern")) {
                                jobTypeField.setText(getString(R.string.intern));
                            }
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getOccupation()))) {
                            // Occupation is matched by its value text, not its id, and the field
                            // then shows occupationValues at the resulting index; with no match
                            // that is the entry at the previous index, which is 0 at first.
                            for (int i = 0; i < occupationValues.size(); i++) {
                                if (occupationValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getOccupation()))) {
                                    occupationIndex = i;
                                }
                            }
                            occupationField.setText(occupationValues.get(occupationIndex));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getLeavePeriod()))) {
                            // Leave period uses the same match-by-value rule; leavePeriodChosen is
                            // not set here.
                            for (int i = 0; i < leavePeriodValues.size(); i++) {
                                if (leavePeriodValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getLeavePeriod()))) {
                                    leavePeriodIndex = i;
                                }
                            }
                            leavePeriodField.setText(leavePeriodValues.get(leavePeriodIndex));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getJobPosition()))) {
                            jobTitleField.setText(String.valueOf(data.getResult().getJobPosition()));
                        }
                        // Employment dates arrive as yyyy-MM-dd HH:mm:ss. The field shows them as
                        // dd MMM yyyy, while the trimmed raw string is kept for the save.
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getStartDate())) &&
                                !AppHelper.isEmptyString(String.valueOf(data.getResult().getStartDate()))) {
                            startDateField.setText(AppHelper.parseJodaDate(String.valueOf(data.getResult().getStartDate()).trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            startDateValue = String.valueOf(data.getResult().getStartDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getEndDate())) &&
                                !AppHelper.isEmptyString(String.valueOf(data.getResult().getEndDate()))) {
                            endDateField.setText(AppHelper.parseJodaDate(String.valueOf(data.getResult().getEndDate()).trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            endDateValue = String.valueOf(data.getResult().getEndDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getPaidLeave()))) {
                            paidLeaveField.setText(String.valueOf(data.getResult().getPaidLeave()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getPaidSickLeave()))) {
                            paidSickLeaveField.setText(String.valueOf(data.getResult()
                                    .getPaidSickLeave()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getPaidHospitalizationLeave()))) {
                            paidHospitalizationField.setText(String.valueOf(data.getResult()
                                    .getPaidHospitalizationLeave()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationLength()))) {
                            probationLengthField.setText(String.valueOf(data.getResult()
                                    .getProbationLength()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationStartDate())) && !AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationStartDate()))) {
                            // Probation dates are parsed with the date-only pattern yyyy-MM-dd,
                            // unlike the employment dates above.
                            probationStartField.setText(AppHelper.parseJodaDate(String.
                                    valueOf(data.getResult().getProbationStartDate()).
                                    trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            probationStartValue = String.valueOf(data.getResult()
                                    .getProbationStartDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationEndDate())) && !AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationEndDate()))) {
                            probationEndField.setText(AppHelper.parseJodaDate(String.
                                    valueOf(data.getResult().getProbationEndDate()).
                                    trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            probationEndValue = String.valueOf(data.getResult()
                                    .getProbationEndDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationNoticePeriod()))) {
                            noticePeriodField.setText(String.valueOf(data.getResult()
                                    .getProbationNoticePeriod()));
                        }
                        // A day counts as working only when its option value equals 1. Each such
                        // day sets its flag, checks its box and sets workDaysChanged, so a loaded
                        // schedule can be saved without touching the boxes. setChecked does not
                        // fire the click listener, which is why the flags are set here by hand.
                        // Days with other values keep their existing flag and box state.
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getWorkingHoursInfo()))) {
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getMon() == 1) {
                                mondayWorking = 1;
                                workDaysChanged = true;
                                mondayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getTue() == 1) {
                                tuesdayWorking = 1;
                                workDaysChanged = true;
                                tuesdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getWed() == 1) {
                                wednesdayWorking = 1;
                                workDaysChanged = true;
                                wednesdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getThu() == 1) {
                                thursdayWorking = 1;
                                workDaysChanged = true;
                                thursdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getFri() == 1) {
                                fridayWorking = 1;
                                workDaysChanged = true;
                                fridayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getSat() == 1) {
                                saturdayWorking = 1;
                                workDaysChanged = true;
                                saturdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getSun() == 1) {
                                sundayWorking = 1;
                                workDaysChanged = true;
                                sundayCheck.setChecked(true);
                            }
                        }
                    } else {
                        // A parsed response with any other status shows msg and then throws, which
                        // sends the body through the fallback models as well; those act only on
                        // status 14038, so the user sees this message once.
                        AppHelper.showMessageDialog(getContext(), msg);
                        throw new Exception(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The response may match one of the incomplete detail models instead.
                try {
                    // Second pass with EmployeeDetail_NoComplete2. The mapping matches the first
                    // pass except for how the job type text is built.
                    EmployeeDetail_NoComplete2 data = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class);

                    if (data.getStatusCode() == 14038) {
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getCitizenship()))) {
                            for (int i = 0; i < citizenshipValues.size(); i++) {
                                if (citizenshipValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getCitizenship()))) {
                                    citizenshipIndex = i;
                                }
                            }
                            if (String.valueOf(data.getResult().getCitizenship())
                                    .equalsIgnoreCase("pr")) {
                                citizenshipField.setText(getString(R.string.pr));
                            } else {
                                citizenshipField.setText(AppUtils.toDisplayText(String.valueOf(data
                                        .getResult()
                                        .getCitizenship())));
                            }
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getJobType()))) {
                            for (int i = 0; i < jobTypeValues.size(); i++) {
                                if (jobTypeValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getJobType()))) {
                                    jobTypeIndex = i;
                                }
                            }
                            // Here the job type text is built from the code: underscores become
                            // spaces before AppUtils.toDisplayText, so part_time is passed in as
                            // part time.
                            if (String.valueOf(data.getResult().getJobType())
                                    .contains("_")) {
                                jobTypeField.setText(AppUtils.toDisplayText(String.valueOf(data
                                        .getResult()
                                        .getJobType()).replaceAll("_", " ")));
                            } else {
                                jobTypeField.setText(AppUtils.toDisplayText(String.valueOf(data
                                        .getResult()
                                        .getJobType())));
                            }
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getOccupation()))) {
                            for (int i = 0; i < occupationValues.size(); i++) {
                                if (occupationValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getOccupation()))) {
                                    occupationIndex = i;
                                }
                            }
                            // As in the first pass, the shown occupation is the list entry at
                            // occupationIndex rather than the raw returned value.
                            occupationField.setText(occupationValues.get(occupationIndex));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getLeavePeriod()))) {
                            for (int i = 0; i < leavePeriodValues.size(); i++) {
                                if (leavePeriodValues.get(i)
                                        .equals(String.valueOf(data.getResult()
                                                .getLeavePeriod()))) {
                                    leavePeriodIndex = i;
                                }
                            }
                            leavePeriodField.setText(leavePeriodValues.get(leavePeriodIndex));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getJobPosition()))) {
                            jobTitleField.setText(String.valueOf(data.getResult().getJobPosition()));
                        }
                        // Employment dates again use the date-and-time pattern, and the trimmed
                        // raw string becomes the value sent on save.
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getStartDate()))
                                && !AppHelper.isEmptyString(String.valueOf(
                                data.getResult().getStartDate()))) {
                            startDateField.setText(AppHelper.parseJodaDate(String.valueOf(data.getResult().getStartDate()).
                                    trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            startDateValue = String.valueOf(data.getResult().getStartDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getEndDate()))
                                && !AppHelper.isEmptyString(String.valueOf(
                                data.getResult().getEndDate()))) {
                            endDateField.setText(AppHelper.parseJodaDate(String.valueOf(data.getResult().getEndDate()).
                                    trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                            endDateValue = String.valueOf(data.getResult().getEndDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getPaidLeave()))) {
                            paidLeaveField.setText(String.valueOf(data.getResult().getPaidLeave()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getPaidSickLeave()))) {
                            paidSickLeaveField.setText(String.valueOf(data.getResult()
                                    .getPaidSickLeave()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getPaidHospitalizationLeave()))) {
                            paidHospitalizationField.setText(String.valueOf(data.getResult()
                                    .getPaidHospitalizationLeave()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationLength()))) {
                            probationLengthField.setText(String.valueOf(data.getResult()
                                    .getProbationLength()));
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationStartDate())) && !AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationStartDate()))) {
                            probationStartField.setText(AppHelper.parseJodaDate(String.
                                    valueOf(data.getResult().getProbationStartDate()).
                                    trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            probationStartValue = String.valueOf(data.getResult()
                                    .getProbationStartDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationEndDate())) && !AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationEndDate()))) {
                            probationEndField.setText(AppHelper.parseJodaDate(String.
                                    valueOf(data.getResult().getProbationEndDate()).
                                    trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            probationEndValue = String.valueOf(data.getResult()
                                    .getProbationEndDate()).trim();
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getProbationNoticePeriod()))) {
                            noticePeriodField.setText(String.valueOf(data.getResult()
                                    .getProbationNoticePeriod()));
                        }
                        // Same one-way day loading as the first pass: a value of 1 turns a day on,
                        // and nothing turns one off.
                        if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                .getWorkingHoursInfo()))) {
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getMon() == 1) {
                                mondayWorking = 1;
                                workDaysChanged = true;
                                mondayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getTue() == 1) {
                                tuesdayWorking = 1;
                                workDaysChanged = true;
                                tuesdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getWed() == 1) {
                                wednesdayWorking = 1;
                                workDaysChanged = true;
                                wednesdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getThu() == 1) {
                                thursdayWorking = 1;
                                workDaysChanged = true;
                                thursdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getFri() == 1) {
                                fridayWorking = 1;
                                workDaysChanged = true;
                                fridayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getSat() == 1) {
                                saturdayWorking = 1;
                                workDaysChanged = true;
                                saturdayCheck.setChecked(true);
                            }
                            if (data.getResult()
                                    .getWorkingHoursInfo()
                                    .getOption()
                                    .getSun() == 1) {
                                sundayWorking = 1;
                                workDaysChanged = true;
                                sundayCheck.setChecked(true);
                            }
                        }
                    }
                } catch (Exception e2) {
                    // Reached when the second model also failed; the last model gets the same
                    // body.
                    e2.printStackTrace();

                    try {
                        // Third pass with EmployeeDetail_NoComplete, with the same mapping as the
                        // second pass. If this also throws, the error is only printed and whatever
                        // the earlier passes set stays on screen.
                        EmployeeDetail_NoComplete data = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);

                        if (data.getStatusCode() == 14038) {
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getCitizenship()))) {
                                for (int i = 0; i < citizenshipValues.size(); i++) {
                                    if (citizenshipValues.get(i)
                                            .equals(String.valueOf(data.getResult()
                                                    .getCitizenship()))) {
                                        citizenshipIndex = i;
                                    }
                                }
                                if (String.valueOf(data.getResult().getCitizenship())
                                        .equalsIgnoreCase("pr")) {
                                    citizenshipField.setText(getString(R.string.pr));
                                } else {
                                    citizenshipField.setText(AppUtils.toDisplayText(String.valueOf(data
                                            .getResult()
                                            .getCitizenship())));
                                }
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getJobType()))) {
                                for (int i = 0; i < jobTypeValues.size(); i++) {
                                    if (jobTypeValues.get(i)
                                            .equals(String.valueOf(data.getResult()
                                                    .getJobType()))) {
                                        jobTypeIndex = i;
                                    }
                                }
                                // Same underscore-to-space conversion as the second pass before
                                // AppUtils.toDisplayText.
                                if (String.valueOf(data.getResult().getJobType())
                                        .contains("_")) {
                                    jobTypeField.setText(AppUtils.toDisplayText(String.valueOf(data
                                            .getResult()
                                            .getJobType()).replaceAll("_", " ")));
                                } else {
                                    jobTypeField.setText(AppUtils.toDisplayText(String.valueOf(data
                                            .getResult()
                                            .getJobType())));
                                }
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getOccupation()))) {
                                for (int i = 0; i < occupationValues.size(); i++) {
                                    if (occupationValues.get(i)
                                            .equals(String.valueOf(data.getResult()
                                                    .getOccupation()))) {
                                        occupationIndex = i;
                                    }
                                }
                                // The shown occupation is again the list entry at the matched or
                                // previous index.
                                occupationField.setText(occupationValues.get(occupationIndex));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getLeavePeriod()))) {
                                for (int i = 0; i < leavePeriodValues.size(); i++) {
                                    if (leavePeriodValues.get(i)
                                            .equals(String.valueOf(data.getResult()
                                                    .getLeavePeriod()))) {
                                        leavePeriodIndex = i;
                                    }
                                }
                                leavePeriodField.setText(leavePeriodValues.get(leavePeriodIndex));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getJobPosition()))) {
                                jobTitleField.setText(String.valueOf(data.getResult().getJobPosition()));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getStartDate()))
                                    && !AppHelper.isEmptyString(String.valueOf(
                                    data.getResult().getStartDate()))) {
                                // Employment start and end dates keep the display-versus-raw split
                                // used in the other passes.
                                startDateField.setText(AppHelper.parseJodaDate(String.valueOf(data.getResult().getStartDate()).
                                        trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                startDateValue = String.valueOf(data.getResult().getStartDate()).trim();
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult().getEndDate()))
                                    && !AppHelper.isEmptyString(String.valueOf(
                                    data.getResult().getEndDate()))) {
                                endDateField.setText(AppHelper.parseJodaDate(String.valueOf(data.getResult().getEndDate()).
                                        trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                endDateValue = String.valueOf(data.getResult().getEndDate()).trim();
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getPaidLeave()))) {
                                paidLeaveField.setText(String.valueOf(data.getResult().getPaidLeave()));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getPaidSickLeave()))) {
                                paidSickLeaveField.setText(String.valueOf(data.getResult()
                                        .getPaidSickLeave()));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getPaidHospitalizationLeave()))) {
                                paidHospitalizationField.setText(String.valueOf(data.getResult()
                                        .getPaidHospitalizationLeave()));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getProbationLength()))) {
                                probationLengthField.setText(String.valueOf(data.getResult()
                                        .getProbationLength()));
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getProbationStartDate())) && !AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getProbationStartDate()))) {
                                probationStartField.setText(AppHelper.parseJodaDate(String.
                                        valueOf(data.getResult().getProbationStartDate()).
                                        trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                probationStartValue = String.valueOf(data.getResult()
                                        .getProbationStartDate()).trim();
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getProbationEndDate())) && !AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getProbationEndDate()))) {
                                probationEndField.setText(AppHelper.parseJodaDate(String.
                                        valueOf(data.getResult().getProbationEndDate()).
                                        trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                                probationEndValue = String.valueOf(data.getResult()
                                        .getProbationEndDate()).trim();
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getProbationNoticePeriod()))) {
                                noticePeriodField.setText(String.valueOf(data.getResult()
                                        .getProbationNoticePeriod()));
                            }
                            // Loads the working days in the same one-way manner as the earlier
                            // passes.
                            if (!AppHelper.isEmptyString(String.valueOf(data.getResult()
                                    .getWorkingHoursInfo()))) {
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getMon() == 1) {
                                    mondayWorking = 1;
                                    workDaysChanged = true;
                                    mondayCheck.setChecked(true);
                                }
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getTue() == 1) {
                                    tuesdayWorking = 1;
                                    workDaysChanged = true;
                                    tuesdayCheck.setChecked(true);
                                }
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getWed() == 1) {
                                    wednesdayWorking = 1;
                                    workDaysChanged = true;
                                    wednesdayCheck.setChecked(true);
                                }
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getThu() == 1) {
                                    thursdayWorking = 1;
                                    workDaysChanged = true;
                                    thursdayCheck.setChecked(true);
                                }
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getFri() == 1) {
                                    fridayWorking = 1;
                                    workDaysChanged = true;
                                    fridayCheck.setChecked(true);
                                }
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getSat() == 1) {
                                    saturdayWorking = 1;
                                    workDaysChanged = true;
                                    saturdayCheck.setChecked(true);
                                }
                                if (data.getResult()
                                        .getWorkingHoursInfo()
                                        .getOption()
                                        .getSun() == 1) {
                                    sundayWorking = 1;
                                    workDaysChanged = true;
                                    sundayCheck.setChecked(true);
                                }
                            }
                        }
                    } catch (Exception e3) {
                        // Failures of the last model are only printed; no dialog is shown for
                        // them.
                        e3.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Builds the occupation and leave-period dropdowns from the attribute list response. It acts
     * only on status 14000; any other status or a failed check leaves both lists as they were,
     * null before the first accepted response.
     */
    private class LoadAttributesTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            try {
                boolean ok = AppUtils.checkResponse(response, getContext(), EmploymentDetailFragment.this);
                if (!ok) {
                    return;
                } else {
                    Attributes data = new GsonBuilder().create().fromJson(response.body, Attributes.class);

                    if (data.getStatusCode() == 14000) {
                        // Both lists are created fresh on every accepted response, so values and
                        // ids stay aligned. Every result whose attribute code equals
                        // employee_occupation, ignoring case, appends its items, so two such
                        // results are joined into one list.
                        occupationValues = new ArrayList<>();
                        occupationIds = new ArrayList<>();
                        if (data.getResult().size()>0){
                            for (com.obnomex.slide.userapp.model.salary.attributes.Result result : data.getResult()) {
                                if (result.getAttribute().getCode().equalsIgnoreCase("employee_occupation")) {
                                    for (None none : result.getList().getNone()) {
                                        occupationValues.add(none.getValue());
                                        occupationIds.add(none.getId());
                                    }
                                }
                            }
                        }
                        // The adapter is given occupationValues itself. The touch, focus and click
                        // listeners are attached only here, so the occupation field has none of
                        // them before this response.
                        SectionedStringAdapter adapter = new SectionedStringAdapter(getActivity(),
                                occupationValues);
                        occupationField.setAdapter(adapter);
                        occupationField.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getContext());
                                occupationField.showDropDown();
                                occupationField.handleTouch(v, event);
                                return true;
                            }
                        });
                        occupationField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    dummyFocusView.requestFocus();
                                    AppUtils.hideKeyboard(getContext());
                                    occupationField.showDropDown();
                                }
                            }
                        });
                        // Unlike the fixed dropdowns, the click writes the chosen value into the
                        // field text itself; occupationIndex then picks both the id and the value
                        // sent on save.
                        occupationField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                occupationField.setText(occupationValues.get(position));
                                occupationIndex = position;

                            }
                        });
                        // Built the same way from results whose attribute code is leave_period,
                        // again keeping values and ids in step.
                        leavePeriodValues = new ArrayList<>();
                        leavePeriodIds = new ArrayList<>();
                        if (data.getResult().size()>0){
                            for (com.obnomex.slide.userapp.model.salary.attributes.Result result : data.getResult()) {
                                if (result.getAttribute().getCode().equalsIgnoreCase("leave_period")) {
                                    for (None none : result.getList().getNone()) {
                                        leavePeriodValues.add(none.getValue());
                                        leavePeriodIds.add(none.getId());
                                    }
                                }
                            }
                        }
                        SectionedStringAdapter adapter2 = new SectionedStringAdapter(getActivity(),
                                leavePeriodValues);
                        leavePeriodField.setAdapter(adapter2);
                        // Preselect the first leave period until the user picks one.
                        if (!leavePeriodChosen) {
                            leavePeriodIndex = 0;
                            // With no leave_period entries, get(0) throws; the catch below prints
                            // it, and the listeners after this point are never attached.
                            leavePeriodField.setText(leavePeriodValues.get(leavePeriodIndex));
                        }
                        // Same focus-stealing touch handling as the other dropdowns, so a leave
                        // period can only be picked from the list.
                        leavePeriodField.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getContext());
                                leavePeriodField.showDropDown();
                                leavePeriodField.handleTouch(v, event);
                                return true;
                            }
                        });
                        leavePeriodField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    dummyFocusView.requestFocus();
                                    AppUtils.hideKeyboard(getContext());
                                    leavePeriodField.showDropDown();
                                }
                            }
                        });
                        // A user pick sets leavePeriodChosen, so later attribute responses keep
                        // this choice instead of resetting to entry 0.
                        leavePeriodField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                leavePeriodField.setText(leavePeriodValues.get(position));
                                leavePeriodIndex = position;
                                leavePeriodChosen = true;
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Exceptions anywhere in building the lists are only printed; anything done before
                // the failure, such as an occupation adapter already set, remains.
                e.printStackTrace();
            }
        }

        /**
         * Shows the loading overlay for the attribute request, which its onResponse hides again.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
