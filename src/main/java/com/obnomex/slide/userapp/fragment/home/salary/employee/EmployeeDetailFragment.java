/*
 * Fetches one employee's detail record and shows a two-row list, employment then salary, where
 * each row shows a tick or a warning icon depending on whether a fixed set of fields in the
 * response are non-empty. After the view is created, initViews runs first, then a GET request is
 * sent, and its response handler sets the two completion flags and builds the list. Tapping a row
 * opens the matching edit screen for the same employee. setEmployeeId, setNavigator and
 * setUserLogin must be called before the view is created, because the request and the row taps
 * read those fields.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employee;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class EmployeeDetailFragment extends PasswordVerifyFragment {

    private View rootView;
    /**
     * Same layout as the notifications screen; the LLRoot section inside it is hidden in
     * initViews.
     */
    private final int layoutId=R.layout.salary_listemployer_listemployee_layout;
    private LoadingCompound loadingView;
    private ListView listView;

    /**
     * Both flags start false and only the response handler sets them, never back to false.
     * populateList reads them to pick each row's icon. If the status code is not 14038, or every
     * parse attempt fails, both rows keep the warning icon.
     */
    private boolean employmentComplete = false, salaryComplete = false;

    /**
     * Sent as the employee_id query parameter and handed on to both child screens, so a value must
     * be set before onViewCreated runs.
     */
    private String employeeId;

    private NewUserLogin userLogin;
    /**
     * Used only when a row is tapped, to push the child fragment, so it has to be set before the
     * list becomes clickable.
     */
    private HomeTabFragment navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to come first because the request callbacks call loadingView, which is
        // only assigned there.
        initViews();
        requestEmployeeDetail();
    }

    public void initViews(){
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),mToolbar,backClickListener,this,false);
        LinearLayout LLRoot = (LinearLayout)rootView.findViewById(R.id.LLRoot);
        LLRoot.setVisibility(View.GONE);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lv);
        TextView tvTitle = (TextView)rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.employment_detail);
    }

    /**
     * Sends a GET with the employee id and language headers. The result arrives later in
     * EmployeeDetailRequest.onResponse, not in this method.
     */
    private void requestEmployeeDetail(){
        ApiRequest request = new EmployeeDetailRequest();
        request.setUrl(getApiConfig().getEmployeeDetailUrl(),getHostActivity());
        request.setContext(getActivity());
        request.setMethod("get");
        request.addParam("employee_id", employeeId);
        request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
        request.execute();
    }

    /**
     * Always builds exactly two rows in a fixed order, employment at position 0 and salary at
     * position 1. The click handler below depends on that order.
     */
    private void populateList(){
        ArrayList<SalaryService> listItem = new ArrayList<>();
        try{
            // employment items
            SalaryService services = new SalaryService();
            services.setName(getString(R.string.employment));
            if (employmentComplete){
                services.setImgRes(R.drawable.slide_icn_tick_green_2);
            } else {
                services.setImgRes(R.drawable.slide_icn_warning_pink);
            }
            listItem.add(services);

            // salary items
            SalaryService service2 = new SalaryService();
            service2.setName(getString(R.string.salary));
            if (salaryComplete){
                service2.setImgRes(R.drawable.slide_icn_tick_green_2);
            } else {
                service2.setImgRes(R.drawable.slide_icn_warning_pink);
            }
            listItem.add(service2);

            // set list
            SalaryAdapter adapter = new SalaryAdapter(getActivity(), listItem, 6);
            // Each call replaces the adapter and the click listener, so a second response would
            // rebuild the list instead of adding to it.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 opens AddEmployeeFragment, which also gets the login and the
                    // navigator. Position 1 opens EmployeeSalaryFragment, which gets only the id
                    // and the listener. Any other position does nothing.
                    if(position==0){
                        AddEmployeeFragment fragment=new AddEmployeeFragment();
                        fragment.setUserLogin(userLogin);
                        fragment.setNavigator(navigator);
                        fragment.setEmployeeId(employeeId);
                        // The child screen gets this fragment as its listener and the same
                        // employeeId, so it works on the record fetched here.
                        fragment.setListener(EmployeeDetailFragment.this);
                        fragment.onTimeUpdate(9, 4);
                        navigator.navigateToChild(fragment);
                    } else if (position==1){
                        EmployeeSalaryFragment fragment=new EmployeeSalaryFragment();
                        fragment.setEmployeeId(employeeId);
                        fragment.setListener(EmployeeDetailFragment.this);
                        fragment.onTimeUpdate(9, 4);
                        navigator.navigateToChild(fragment);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * Response and start callbacks for the detail request. onRequestStart shows the loader and
     * onResponse hides it before doing anything else.
     */
    private class EmployeeDetailRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response){
            loadingView.hideLoading();
            // When checkResponse rejects the response, the handler stops here: the loader is
            // already hidden and no list is built.
            if(!AppUtils.checkResponse(response,getActivity(), EmployeeDetailFragment.this))
                return;
            Gson gson =new GsonBuilder().create();
            try {
                // The body is parsed with up to three model classes in turn: EmployeeDetail, then
                // EmployeeDetail_NoComplete2, then EmployeeDetail_NoComplete. Any exception,
                // whether from Gson or from a getter chain, moves on to the next class, and the
                // first stage that completes builds the list.
                EmployeeDetail employeeDetail = gson.fromJson(response.body, EmployeeDetail.class);
                if (employeeDetail.getStatusCode()==14038){
                    // Employment counts as complete only when citizenship, occupation, start date
                    // and working-hours info are all non-empty after String.valueOf. For example,
                    // an empty start date leaves the flag false and the row shows the warning
                    // icon.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCitizenship()))&&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getOccupation()))&&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getStartDate()))&&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getWorkingHoursInfo()))){
                        employmentComplete = true;
                    }
                    // Salary counts as complete only when pay period, currency code, basic pay and
                    // salary due are all non-empty after String.valueOf.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod()))&&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode()))&&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay()))&&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))){
                        salaryComplete = true;
                    }
                }
                // The list is built even when the status code is not 14038, and then both rows
                // show warnings. populateList catches its own exceptions, so a failure while
                // building the list does not fall through to the next model.
                populateList();
            } catch (Exception e){
                e.printStackTrace();
                try {
                    // Second attempt, with the same field checks run against
                    // EmployeeDetail_NoComplete2.
                    EmployeeDetail_NoComplete2 dataEmployeeDetail_NoComplete2 = gson.fromJson(response.body, EmployeeDetail_NoComplete2.class);
                    if (dataEmployeeDetail_NoComplete2.getStatusCode()==14038){
                        if (!AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getCitizenship()))&&
                                !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getOccupation()))&&
                                !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getStartDate()))&&
                                !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getWorkingHoursInfo()))){
                            employmentComplete = true;
                        }
                        if (!AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getBasicPayPeriod()))&&
                                !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getCountryCurrencyCode()))&&
                                !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getBasicPay()))&&
                                !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete2.getResult().getSalaryDue()))){
                            salaryComplete = true;
                        }
                    }
                    populateList();
                } catch (Exception e1){
                    e1.printStackTrace();
                    try {
                        // Last attempt. If it also throws, the stack trace is printed and no list
                        // is shown, with the loader already hidden.
                        EmployeeDetail_NoComplete dataEmployeeDetail_NoComplete = gson.fromJson(response.body, EmployeeDetail_NoComplete.class);
                        if (dataEmployeeDetail_NoComplete.getStatusCode()==14038){
                            if (!AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getCitizenship()))&&
                                    !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getOccupation()))&&
                                    !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getStartDate()))&&
                                    !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getWorkingHoursInfo()))){
                                employmentComplete = true;
                            }
                            if (!AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getBasicPayPeriod()))&&
                                    !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getCountryCurrencyCode()))&&
                                    !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getBasicPay()))&&
                                    !AppHelper.isEmptyString(String.valueOf(dataEmployeeDetail_NoComplete.getResult().getSalaryDue()))){
                                salaryComplete = true;
                            }
                        }
                        populateList();
                    } catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
            }
        }
        @Override
        protected void onRequestStart(){
            loadingView.showLoading();}
    }

}
