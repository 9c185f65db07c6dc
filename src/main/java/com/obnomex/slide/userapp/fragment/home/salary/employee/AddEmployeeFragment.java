/*
 * Shows an employee's employment terms read-only. It inflates the employment layout, disables
 * every input and hides the save button, then fetches the employee detail for the id the caller
 * set and copies its values into the fields. setEmployeeId must be called before the view is
 * created, because loadEmployment sends that id as soon as the views are bound. EmploymentTask
 * runs the request, toggles the loading view and hands an accepted answer to bindEmployment. Going
 * back passes the same id to the EmployeeDetailFragment listener before the host activity pops the
 * screen.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employee;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The employee's own employment terms, read only: citizenship, job type, occupation, job title,
 * employment and probation dates, leave, notice period and working days, as the employer set them
 * in EmploymentDetailFragment. Opened from the "Employment" row of EmployeeDetailFragment. It shows
 * the same layout with every input disabled and the save button hidden, the way
 * EmployeeSalaryFragment shows the salary side. Back hands the employee id to the detail screen
 * before leaving.
 */
public class AddEmployeeFragment extends PasswordVerifyFragment {

    private final int layoutId = R.layout.salary_employment_layout;

    private View rootView;
    private LoadingCompound loadingView;

    private TextView citizenshipField;
    private TextView jobTypeField;
    private TextView occupationField;
    private TextView leavePeriodField;
    private TextView startDateField;
    private TextView endDateField;
    private TextView probationStartField;
    private TextView probationEndField;
    private TextView jobTitleField;
    private EditText paidLeaveField;
    private EditText paidSickLeaveField;
    private EditText paidHospitalizationField;
    private EditText probationLengthField;
    private EditText noticePeriodField;
    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox wednesdayCheck;
    private CheckBox thursdayCheck;
    private CheckBox fridayCheck;
    private CheckBox saturdayCheck;
    private CheckBox sundayCheck;

    private NewUserLogin userLogin;
    private HomeTabFragment navigator;
    private EmployeeDetailFragment listener;
    private String employeeId;

    /**
     * Registered as the toolbar's navigation click by bindViews. With no listener set, the screen
     * still closes and only the id hand-off is skipped.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.setEmployeeId(employeeId);
            }
            getHostActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before loading, because EmploymentTask's callbacks write into
        // loadingView and the fields, which stay null until bindViews runs.
        bindViews();
        loadEmployment();
    }

    private void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // isRoot false makes setupToolbar show the white back arrow and route its tap to
        // backClickListener. The fragment argument is not read there.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        citizenshipField = (TextView) rootView.findViewById(R.id.actCitizenship);
        jobTypeField = (TextView) rootView.findViewById(R.id.actJobType);
        occupationField = (TextView) rootView.findViewById(R.id.actOccupationCategory);
        leavePeriodField = (TextView) rootView.findViewById(R.id.actLeavePeriod);
        startDateField = (TextView) rootView.findViewById(R.id.etEmploymentStartDate);
        endDateField = (TextView) rootView.findViewById(R.id.etEmploymentEndDate);
        probationStartField = (TextView) rootView.findViewById(R.id.etProbationStart);
        probationEndField = (TextView) rootView.findViewById(R.id.etProbationEnd);
        jobTitleField = (TextView) rootView.findViewById(R.id.etJobTitle);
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

        // The employee only reads these terms: nothing can be edited or saved here.
        View[] inputs = {citizenshipField, jobTypeField, occupationField, leavePeriodField,
                startDateField, endDateField, probationStartField, probationEndField, jobTitleField,
                paidLeaveField, paidSickLeaveField, paidHospitalizationField, probationLengthField,
                noticePeriodField, mondayCheck, tuesdayCheck, wednesdayCheck, thursdayCheck,
                fridayCheck, saturdayCheck, sundayCheck};
        for (View input : inputs) {
            // findViewById yields null for an id the layout lacks, so the check skips that entry
            // instead of failing the whole binding.
            if (input != null) {
                input.setEnabled(false);
            }
        }
        View saveButton = rootView.findViewById(R.id.btnSave);
        if (saveButton != null) {
            saveButton.setVisibility(View.GONE);
        }
    }

    /** GETs the employee detail for employeeId; EmploymentTask fills the fields. */
    private void loadEmployment() {
        ApiRequest request = new EmploymentTask();
        request.setContext(getActivity());
        request.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());
        request.setMethod("get");
        // getHeaders adds Accept, the language (EN-US when the stored code is null or empty),
        // platform, app_version and device_id. When a session token exists, it also adds a Bearer
        // Authorization header.
        request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
        // employeeId is null when setEmployeeId was not called first, and it is passed as is.
        request.addParam("employee_id", employeeId);
        request.execute();
    }

    private class EmploymentTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden first, so every exit below, including the early returns and the catch, leaves
            // the spinner off.
            loadingView.hideLoading();
            try {
                // checkResponse is false for a missing answer or body, and for status 3001. It
                // hands 3001 to this fragment when it is a ForceUpdateListener, or else shows the
                // update dialog, and in both cases nothing is bound.
                if (!AppUtils.checkResponse(response, getContext(), AddEmployeeFragment.this)) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                EmployeeDetail data = gson.fromJson(response.body, EmployeeDetail.class);
                // Only status code 14038 counts as success here. Any other shows the server's
                // "message" (its first text, or the general error text) and leaves the fields as
                // inflated.
                if (data.getStatusCode() != 14038) {
                    AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getContext(), response));
                    return;
                }
                bindEmployment(data);
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
            }
        }
    }

    private void bindEmployment(EmployeeDetail data) {
        // String.valueOf turns a null value into the text "null" before the emptiness check.
        // toDisplayText then maps "null" to an empty string and decodes HTML entities otherwise.
        String citizenship = String.valueOf(data.getResult().getCitizenship());
        if (!AppHelper.isEmptyString(citizenship)) {
            // The code "pr" in any letter case shows the localised R.string.pr text instead of the
            // raw value.
            citizenshipField.setText(citizenship.equalsIgnoreCase("pr")
                    ? getString(R.string.pr) : AppUtils.toDisplayText(citizenship));
        }
        String jobType = String.valueOf(data.getResult().getJobType());
        // Only the three known codes are matched, ignoring case. Any other value leaves the job
        // type field untouched.
        if (jobType.equalsIgnoreCase("full_time")) {
            jobTypeField.setText(getString(R.string.full_time));
        } else if (jobType.equalsIgnoreCase("part_time")) {
            jobTypeField.setText(getString(R.string.part_time));
        } else if (jobType.equalsIgnoreCase("intern")) {
            jobTypeField.setText(getString(R.string.intern));
        }
        setText(occupationField, data.getResult().getOccupation());
        setText(leavePeriodField, data.getResult().getLeavePeriod());
        setText(jobTitleField, data.getResult().getJobPosition());
        // Employment dates arrive with a time part and probation dates without one, so each call
        // passes the pattern its server value is in.
        setDate(startDateField, data.getResult().getStartDate(), "yyyy-MM-dd HH:mm:ss");
        setDate(endDateField, data.getResult().getEndDate(), "yyyy-MM-dd HH:mm:ss");
        setDate(probationStartField, data.getResult().getProbationStartDate(), "yyyy-MM-dd");
        setDate(probationEndField, data.getResult().getProbationEndDate(), "yyyy-MM-dd");
        setText(paidLeaveField, data.getResult().getPaidLeave());
        setText(paidSickLeaveField, data.getResult().getPaidSickLeave());
        setText(paidHospitalizationField, data.getResult().getPaidHospitalizationLeave());
        setText(probationLengthField, data.getResult().getProbationLength());
        setText(noticePeriodField, data.getResult().getProbationNoticePeriod());
        // Both checks guard the getMon to getSun calls. Without working-hours data, the seven
        // boxes keep their inflated state.
        if (data.getResult().getWorkingHoursInfo() != null
                && data.getResult().getWorkingHoursInfo().getOption() != null) {
            // A day counts as worked only when its value is exactly 1, so 0 or any other number
            // leaves the box unchecked.
            mondayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getMon() == 1);
            tuesdayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getTue() == 1);
            wednesdayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getWed() == 1);
            thursdayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getThu() == 1);
            fridayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getFri() == 1);
            saturdayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getSat() == 1);
            sundayCheck.setChecked(data.getResult().getWorkingHoursInfo().getOption().getSun() == 1);
        }
    }

    private void setText(TextView field, Object value) {
        // Takes Object so numbers and text alike go through String.valueOf, with null becoming
        // "null". Nothing is written when isEmptyString rejects the text, so the field keeps what
        // it showed before.
        String text = String.valueOf(value);
        if (!AppHelper.isEmptyString(text)) {
            field.setText(text);
        }
    }

    /** Shows a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") as "dd MMM yyyy". */
    private void setDate(TextView field, Object value, String serverFormat) {
        String text = String.valueOf(value);
        if (!AppHelper.isEmptyString(text)) {
            // The value is trimmed before parsing so surrounding spaces do not spoil the match
            // against serverFormat.
            field.setText(AppHelper.parseJodaDate(text.trim(), serverFormat, "dd MMM yyyy"));
        }
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /** Told the employee id on back, like EmployeeSalaryFragment's listener. */
    public void setListener(EmployeeDetailFragment listener) {
        this.listener = listener;
    }

    /**
     * Must run before the view is created, since loadEmployment reads this value and the back
     * click hands it on.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
