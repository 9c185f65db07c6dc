/*
 * Shows the details screen for one employee and works out three completeness flags from the
 * server's reply. When the view is created, setupViews sets up the toolbar, title and loading
 * indicator, and then loadEmployeeDetail sends a GET with the stored employee id.
 * EmployeeDetailRequest parses the reply with Gson into up to three model shapes in turn. For the
 * first shape that parses without throwing, it sets the personal, salary and profile flags if
 * every field in that group is non-empty, then calls updateCompleteness. setEmployeeId has to be
 * called before the view is created, because the request reads the id at that point.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The base class supplies getApiConfig, getHostActivity and backClickListener, which are used
 * below without qualification.
 */
public class EmployeeDetailFragment extends PasswordVerifyFragment {

    private final int layoutRes = R.layout.salary_listemployer_listemployee_layout;
    private View rootView;
    private LoadingCompound loading;

    /**
     * Sent as the employee_id query parameter; stays null if setEmployeeId was not called before
     * onViewCreated.
     */
    private String employeeId;
    /**
     * All three start false and are only ever set to true by the response handler. They are
     * cleared together only when every parse attempt fails. A flag set by an attempt that later
     * throws stays set while the next attempt runs.
     */
    private boolean personalInfoComplete, salaryInfoComplete, profileInfoComplete;
    private ListView listView;

    /**
     * Sends the request and returns at once. Results arrive through the EmployeeDetailRequest
     * callbacks, which write the flags and the loading indicator. The Accept-Language-style
     * headers are built from the language code held in AppPreferences.
     */
    private void loadEmployeeDetail() {
        ApiRequest apiRequest = new EmployeeDetailRequest();
        apiRequest.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());
        apiRequest.setContext(EmployeeDetailFragment.this.getActivity());
        apiRequest.setMethod("get");
        apiRequest.addParam("employee_id", employeeId);
        apiRequest.setHeaders(AppUtils.getHeaders(EmployeeDetailFragment.this.getActivity(), AppPreferences.getInstance(EmployeeDetailFragment.this.getActivity()).getLanguageCode()));
        apiRequest.execute();
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so the data is passed
     * in through setters rather than constructor arguments.
     */
    public EmployeeDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupViews must run first, because the request callbacks call loading.showLoading and
        // loading is only assigned inside setupViews.
        setupViews();
        loadEmployeeDetail();
    }

    public void setupViews() {
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        LinearLayout main = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        // The main LLRoot content starts hidden while the details load.
        main.setVisibility(View.GONE);
        loading = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lv);

        TextView title = (TextView) rootView.findViewById(R.id.tvTitle);
        title.setText(R.string.employee_details);
    }

    /**
     * A non-static inner class, so its callbacks can read and write the fragment's fields and
     * views directly.
     */
    private class EmployeeDetailRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loading.hideLoading();
            // If the response check fails, the handler returns early: nothing is parsed, the flags
            // keep their values and updateCompleteness is not called.
            if (!AppUtils.checkResponse(response, EmployeeDetailFragment.this.getActivity(), EmployeeDetailFragment.this))
                return;

            Gson g = new GsonBuilder().create();

            // The response is tried against the complete model first, then the two incomplete variants
            try {
                // Gson throws when the body does not fit this model's shape. A null result or user
                // profile also throws, on the getter chain below. Either way control drops to the
                // next model in the catch.
                EmployeeDetail employeeDetail = g.fromJson(response.body, EmployeeDetail.class);
                // The flags are evaluated only for status 14038. Any other code skips straight to
                // updateCompleteness with the flags unchanged.
                if (employeeDetail.getStatusCode() == 14038) {
                    // Personal group: each value is turned into a string with String.valueOf
                    // before the emptiness check. If any of the four is empty, the empty branch
                    // leaves the flag as it was. For example, if occupation is empty,
                    // personalInfoComplete is not set.
                    if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCitizenship()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getOccupation()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getStartDate()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getWorkingHoursInfo()))) {
                    }
                    else {
                        personalInfoComplete = true;
                    }

                    // Salary group: all four of pay period, currency code, basic pay and salary
                    // due must be non-empty for salaryInfoComplete to become true.
                    if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {
                    }
                    else {
                        salaryInfoComplete = true;
                    }

                    // Profile group: six fields, five of them reached through getUserProfile(). A
                    // null user profile throws here and sends control to the next model.
                    if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getUserAttributes()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))
                            || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getAccountID()))) {
                    }
                    else {
                        profileInfoComplete = true;
                    }
                }
                // Reached only if the whole attempt above parsed and checked without throwing.
                // That makes this one of the places where updateCompleteness runs exactly once per
                // response that passes the check.
                updateCompleteness();
            } catch (Exception ex) {
                ex.printStackTrace();

                try {
                    // Second shape, with the same status code and the same three field groups as
                    // the first attempt.
                    EmployeeDetail_NoComplete2 employeeDetail = g.fromJson(response.body, EmployeeDetail_NoComplete2.class);
                    if (employeeDetail.getStatusCode() == 14038) {
                        if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCitizenship()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getOccupation()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getStartDate()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getWorkingHoursInfo()))) {
                        }
                        else {
                            personalInfoComplete = true;
                        }

                        if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {
                        }
                        else {
                            salaryInfoComplete = true;
                        }

                        if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getUserAttributes()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))
                                || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getAccountID()))) {
                        }
                        else {
                            profileInfoComplete = true;
                        }
                    }
                    // Skipped if anything in this second attempt threw; the third model is tried
                    // instead.
                    updateCompleteness();
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        // Last attempt. If it also throws, the flags are cleared and an error is
                        // shown.
                        EmployeeDetail_NoComplete employeeDetail = g.fromJson(response.body, EmployeeDetail_NoComplete.class);
                        // Third shape, with the same status gate and the same field groups as the
                        // two earlier attempts.
                        if (employeeDetail.getStatusCode() == 14038) {
                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCitizenship()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getOccupation()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getStartDate()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getWorkingHoursInfo()))) {
                            }
                            else {
                                personalInfoComplete = true;
                            }

                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {
                            }
                            else {
                                salaryInfoComplete = true;
                            }

                            if (AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getUserAttributes()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress()))
                                    || AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getAccountID()))) {
                            }
                            else {
                                profileInfoComplete = true;
                            }
                        }
                        updateCompleteness();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // All three flags are reset because an earlier attempt may have set some
                        // of them before it threw. This way, a reply that fits no model reports
                        // nothing complete.
                        personalInfoComplete = false;
                        salaryInfoComplete = false;
                        profileInfoComplete = false;
                        updateCompleteness();
                        // The user only sees an error when all three shapes have failed. Earlier
                        // failures are only printed.
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
                    }
                }

            }

        }
    }

    /**
     * Called once per response that passes the response check: either after the first parse
     * attempt that does not throw, or after the flags are reset when all attempts fail.
     */
    private void updateCompleteness() {
    }

    /**
     * Must be called before the fragment's view is created, because onViewCreated starts the
     * request that reads this id.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
