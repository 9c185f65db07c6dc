/*
 * Lists a company's deactivated employees and lets the user reactivate one. After the view is
 * created it fetches the archive list for companyId and turns each result into a SalaryService
 * row. A row tap opens a confirmation dialog; confirming copies that employee's alias, dialing
 * code, mobile number and profile id into fields and posts them to the employee add endpoint. The
 * reply decides the next screen: status 14040 shows the message and opens the employee list, and
 * 14149 opens the employer credit screen, both pushed through the HomeTabFragment callback. The
 * first request and the navigation read companyId, callback and user, so their setters belong
 * before the view is created.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employer.activate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.R;
import app.res.BaseFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployerCreditFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployee.MainListEmployee;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployee.Result;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ActivateEmployeeFragment extends BaseFragment {
    private final int layoutId = R.layout.salary_archive_layout;
    private View rootView;
    private LoadingCompound loadingView;
    private ListView listView;
    private HomeTabFragment callback;
    private NewUserLogin user;
    private String companyId;
    /**
     * Rows of the current list, rebuilt by each showEmployees call; list positions index into it.
     */
    private ArrayList<SalaryService> employees;
    /**
     * Position of the last tapped row, read when the dialog's OK is pressed.
     */
    private int selectedIndex;
    /**
     * Values for the activate request, copied from the selected row just before sendRequest(101);
     * they keep those values afterwards.
     */
    private String alias, dialingCode, mobileNumber, userProfileId;

    /**
     * Dispatches on requestCode: 100 loads the archive list with a GET, 101 posts the stored
     * fields to activate the selected employee, and any other code sends nothing. Both requests
     * put the stored language code in the headers.
     */
    private void sendRequest(int requestCode) {
        if (requestCode == 100) {//get deactive employee list
            ApiRequest rest = new EmployeeListCallback();
            rest.setUrl(getApiConfig().getEmployeeArchiveListUrl(), getHostActivity());
            rest.setContext(getActivity());
            rest.setMethod("get");
            rest.addQueryParam("company_id", companyId);
            rest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            rest.execute();
        } else if (requestCode == 101) {//activate employee
            ApiRequest rest = new ActivateEmployeeCallback();
            rest.setUrl(getApiConfig().getEmployeeAddUrl(), getHostActivity());
            rest.setContext(getActivity());
            rest.setMethod("POST");
            rest.addBodyParam("company_id", companyId);
            rest.addBodyParam("alias", alias);
            rest.addBodyParam("mobile_number", mobileNumber);
            rest.addBodyParam("dialing_code", dialingCode);
            rest.addBodyParam("user_profile_id", userProfileId);
            rest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            rest.execute();
        }
    }

    /**
     * Shows the loading view while the list loads. A response rejected by AppUtils.checkResponse
     * ends here. Otherwise only status 14036 fills the list, so any other code, or a parse
     * failure, leaves the current rows as they were.
     */
    private class EmployeeListCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, getActivity(), ActivateEmployeeFragment.this)) {
                return;
            }
            try {
                Gson gson = new GsonBuilder().create();
                MainListEmployee list = gson.fromJson(response.body, MainListEmployee.class);
                if (list.getStatusCode() == 14036) {//success
                    showEmployees(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null list or an empty result still installs an adapter over an empty list, which clears
     * any earlier rows. Name and alias both take the employee alias, and the description takes the
     * status. The image URL is set only when a profile image object is present.
     */
    private void showEmployees(MainListEmployee list) {
        employees = new ArrayList<>();
        if (list != null && list.getResult().size() > 0) {
            for (Result result : list.getResult()) {
                SalaryService service = new SalaryService();
                service.setName(result.getEmployeeAlias());
                service.setDesc(result.getStatus());
                service.setAlias(result.getEmployeeAlias());
                service.setDialingcode(result.getEmployeeDialingCode());
                service.setMobileno(result.getEmployeeMobileNumber());
                service.setUserprofileID(result.getEmployeeUserProfileId());
                if (result.getProfileImageUrl() != null) {
                    service.setImgUrl(result.getProfileImageUrl().getUrl().getO());
                }
                employees.add(service);
            }
        }

        SalaryAdapter adapter = new SalaryAdapter(getActivity(), employees, 15);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is saved before the dialog opens, and the OK handler reads the row at
                // that index when pressed, so a later tap replaces it.
                selectedIndex = position;
                final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
                dlg.setMessage(getString(R.string.activate_employee));
                dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // sendRequest(101) reads these values from the fields rather than from
                            // parameters, so they must be copied before the call.
                            alias = employees.get(selectedIndex).getAlias();
                            dialingCode = employees.get(selectedIndex).getDialingcode();
                            mobileNumber = employees.get(selectedIndex).getMobileno();
                            userProfileId = employees.get(selectedIndex).getUserprofileID();
                            sendRequest(101);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dlg.show();
            }
        });
    }

    /**
     * Tries the body against three models in turn. EmployeeDetail is parsed first; a rejected
     * response, or a status other than 14040 or 14149, throws, and the catch reparses the body as
     * EmployeeDetail_NoComplete2. EmployeeDetail_NoComplete is tried only if that second step
     * throws. Every stage navigates the same way on the same two codes.
     */
    private class ActivateEmployeeCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            Gson gson = new GsonBuilder().create();
            try {
                // The message is read before the check so it is ready for the unknown-status
                // branch below.
                String message = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), ActivateEmployeeFragment.this)) {
                    // Throwing, rather than returning, sends a rejected response into the fallback
                    // parsing in the catch.
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                EmployeeDetail detail = gson.fromJson(response.body, EmployeeDetail.class);
                // A null result, such as Gson returns for an empty body, skips both navigation and
                // the fallback chain.
                if (detail != null) {
                    if (detail.getStatusCode() == 14040) {//success
                        AppHelper.showMessage(getActivity(), detail.getMessage());
                        // A new employee list screen gets the same user, navigator and company,
                        // and is pushed as a child of the callback.
                        EmployeeListFragment f = new EmployeeListFragment();
                        f.setUserLogin(user);
                        f.setNavigator(callback);
                        f.setCompanyId(companyId);
                        f.onTimeUpdate(9, 4);
                        callback.navigateToChild(f);
                    } else if (detail.getStatusCode() == 14149) {
                        EmployerCreditFragment f = new EmployerCreditFragment();
                        f.setUserLogin(user);
                        f.setListener(callback);
                        f.setCompanyId(companyId);
                        f.onTimeUpdate(9, 4);
                        callback.navigateToChild(f);
                    } else {
                        // An unknown code shows the message, then the throw passes the body to the
                        // fallback models, which navigate only on 14040 or 14149.
                        AppHelper.showMessage(getActivity(), message);
                        throw new Exception(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    EmployeeDetail_NoComplete2 detail_noComplete = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class);
                    // If this parse succeeds, the chain ends even when the status matches neither
                    // code. The last model is tried only when this step throws, for instance when
                    // the parse yields null and reading its status code fails.
                    if (detail_noComplete.getStatusCode() == 14040) {
                        AppHelper.showMessage(getActivity(), detail_noComplete.getMessage());
                        EmployeeListFragment f = new EmployeeListFragment();
                        f.setUserLogin(user);
                        f.setNavigator(callback);
                        f.setCompanyId(companyId);
                        f.onTimeUpdate(9, 4);
                        callback.navigateToChild(f);
                    } else if (detail_noComplete.getStatusCode() == 14149) {
                        EmployerCreditFragment f = new EmployerCreditFragment();
                        f.setUserLogin(user);
                        f.setListener(callback);
                        f.setCompanyId(companyId);
                        f.onTimeUpdate(9, 4);
                        callback.navigateToChild(f);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        EmployeeDetail_NoComplete detail_noComplete = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);
                        if (detail_noComplete.getStatusCode() == 14040) {
                            AppHelper.showMessage(getActivity(), detail_noComplete.getMessage());
                            EmployeeListFragment f = new EmployeeListFragment();
                            f.setUserLogin(user);
                            f.setNavigator(callback);
                            f.setCompanyId(companyId);
                            f.onTimeUpdate(9, 4);
                            callback.navigateToChild(f);
                        } else if (detail_noComplete.getStatusCode() == 14149) {
                            EmployerCreditFragment f = new EmployerCreditFragment();
                            f.setUserLogin(user);
                            f.setListener(callback);
                            f.setCompanyId(companyId);
                            f.onTimeUpdate(9, 4);
                            callback.navigateToChild(f);
                        }
                    } catch (Exception e2) {
                        // When all three models fail, the error is only printed and the screen
                        // stays as it was.
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The list request goes out as soon as the views are bound, so companyId must already be
        // set here.
        sendRequest(100);
    }

    /**
     * Binds the loading view and the list used by both callbacks, and wires backClickListener to
     * the toolbar.
     */
    public void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        LinearLayout LLRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), LLRoot);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lvDeactive);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * The navigator that receives the next screen after an activation reply with status 14040 or
     * 14149.
     */
    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    public void setUser(NewUserLogin user) {
        this.user = user;
    }
}
