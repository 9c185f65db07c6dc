/*
 * Shows an employer's employees as a searchable, letter-sectioned list with a quick-scroll bar,
 * the employee count and the remaining employee credit. When the view is created, two GET requests
 * run in sequence: the employer profile response requests the employee list, and the list response
 * rebuilds the rows and adapter through populateEmployees and sortEmployees. A row can be deleted
 * after a confirm dialog; that posts the stored selectedEmployeeId and then reloads both profile
 * and list. Tapping a row opens a detail screen unless the employee is pending. The add and top-up
 * buttons lead to the credit screen or the add form, chosen by the profile's remaining balance,
 * and request state is kept in fields shared by click handlers and response callbacks.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployee.MainListEmployee;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;
import com.obnomex.slide.userapp.model.salary.employer.ServiceBoolean;
import com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The caller must set the company id before the view is created, because onViewCreated sends
 * companyId with the first request. The navigator and login are read later by the click handlers,
 * which pass them on to child screens.
 */
public class EmployeeListFragment extends PasswordVerifyFragment {
    private final int layoutResId = R.layout.salary_listemployer_listemployee_layout;
    /**
     * Set when a delete confirm dialog opens and cleared on confirm or cancel, so further row taps
     * are ignored while that dialog is showing.
     */
    private boolean isProcessing = false;
    private View rootView;
    private LoadingCompound loadingView;
    private ListView employeeListView;
    private SearchBox searchBox;
    private QuickScroll quickScroll;
    private TextView totalEmployeesText;
    private TextView availableCreditText;
    private Button topUpButton;
    private FloatingActionButton addEmployeeButton;
    private String companyId;
    /**
     * Id of the row last tapped or confirmed for deletion, read from the item's desc2.
     * DeleteEmployeeTask puts it in the request body, so it must be set before
     * loadData(DELETE_EMPLOYEE_PROCESS) runs.
     */
    private String selectedEmployeeId;
    private HomeTabFragment navigator;
    private NewUserLogin userLogin;
    /**
     * Parsed profile response, null until a profile request parses. Both the credit label and the
     * add button treat a null or result-less profile as zero credit.
     */
    private MainProfileEmployer employerProfile;
    /**
     * Last parsed list response. A rejected list request leaves the previous value in place, and
     * populateEmployees sets it to null when it carries no result.
     */
    private MainListEmployee employeeList;
    private SalaryListAdapter employeeAdapter;
    /**
     * Rows built from employeeList and handed to the adapter. The field is null until the first
     * populate, is replaced by a new list each time, and is also passed to the credit screen.
     */
    private ArrayList<SalaryService> employeeItems;

    /**
     * Orders the rows for the sectioned list in three passes. It sorts by name, gives each row a
     * one-character sort letter, then sorts by that letter and flags the first row of each letter
     * as a section header.
     */
    private void sortEmployees() {
        Collections.sort(employeeItems, new Comparator<SalaryService>() {
            @Override
            public int compare(SalaryService salaryService, SalaryService t1) {
                try {
                    // A null name throws here, and the pair then compares as equal instead of
                    // failing the whole sort.
                    return salaryService.getName().compareTo(t1.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        for (int i = 0; i < employeeItems.size(); i++) {
            try {
                String pinyin;
                try {
                    pinyin = employeeItems.get(i).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    // one more attempt before giving up with an error
                    try {
                        pinyin = employeeItems.get(i).getName();
                    } catch (Exception retryError) {
                        retryError.printStackTrace();
                        throw new Exception(getResources().getString(R.string.show_error));
                    }
                }
                // An empty name makes substring throw, and the outer catch files that row under
                // "#", as it does a null name. Example: "maria" gives "M", while "8 Ball Cafe" or
                // "Émile" gives "#", because only plain A to Z match.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    employeeItems.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    employeeItems.get(i).setSortLetters("#");
                }
            } catch (Exception e) {
                e.printStackTrace();
                employeeItems.get(i).setSortLetters("#");
            }
        }

        try {
            // Collections.sort is stable, so rows that share a letter keep the name order from the
            // first sort. "#" sorts before "A" because its character code is lower, so the "#"
            // group comes first.
            Collections.sort(employeeItems, new Comparator<SalaryService>() {
                public int compare(SalaryService o1, SalaryService o2) {
                    return (o1.getSortLetters().compareTo(o2.getSortLetters()));
                }
            });

            ArrayList<String> letters = new ArrayList<String>();
            for (SalaryService service : employeeItems) {
                try {
                    letters.add(service.getSortLetters());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The HashSet removes repeated letters. Its iteration order does not matter, because
            // each letter is searched for on its own.
            HashSet<String> h = new HashSet<String>(letters);
            ArrayList<String> trimmedList = new ArrayList<String>(h);
            // mark the first item of each letter group as a section header
            for (int p = 0; p < trimmedList.size(); p++) {
                try {
                    String letter = trimmedList.get(p);
                    for (int m = 0; m < employeeItems.size(); m++) {
                        try {
                            String first = letter;
                            String second = String.valueOf(employeeItems.get(m).getSortLetters().toUpperCase().charAt(0));
                            int diff = first.compareToIgnoreCase(second);
                            // The list is sorted by letter, so the first match is the top row of
                            // its group, and break stops the later rows of that letter from being
                            // flagged. Example: letters M, M, S flag the first M row and the S
                            // row. Flags are only ever set to true, which is enough because
                            // populateEmployees builds fresh items each time.
                            if (diff == 0) {
                                employeeItems.get(m).setisSection(true);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen from employeeList and employerProfile. It sets the count and credit
     * labels, turns each result into a SalaryService row, sorts the rows, then creates a new
     * adapter with delete and open handlers and binds it to the list and quick-scroll bar. It runs
     * after every list response, including rejected ones, and then uses whatever employeeList
     * already holds.
     */
    private void populateEmployees() {
        // A fresh list on each call, so a null employeeList leaves the screen with no rows.
        employeeItems = new ArrayList<SalaryService>();
        try {
            if (employeeList != null) {
                if (employeeList.getTotal() == null) {
                    // A missing total is shown as 0.
                    totalEmployeesText.setText(getResources().getString(R.string.total_employees) + ": 0");
                } else {
                    totalEmployeesText.setText(getResources().getString(R.string.total_employees) + ": " + employeeList.getTotal());
                }
                // Credit shows 0 and the top-up button appears when the profile or its result is
                // missing, or when the balance is exactly 0. Example: a balance of 5 shows 5 and
                // hides the button.
                if (employerProfile == null || employerProfile.getResult() == null) {
                    availableCreditText.setText(getResources().getString(R.string.available_credit) + ": 0");
                    topUpButton.setVisibility(View.VISIBLE);
                } else {
                    availableCreditText.setText(getResources().getString(R.string.available_credit) + ": " + employerProfile.getResult().getEmployer().getEmployeeLimitBalance());
                    if (employerProfile.getResult().getEmployer().getEmployeeLimitBalance() == 0) {
                        topUpButton.setVisibility(View.VISIBLE);
                    } else {
                        topUpButton.setVisibility(View.GONE);
                    }
                }
                // Clearing the field makes the next check skip row building. A response with no
                // result therefore yields an empty list, while the labels above are still updated.
                if (employeeList.getResult() == null) {
                    employeeList = null; //not allow loop
                }
            }
            if (employeeList != null) {
                if (employeeList.getResult().size() > 0) {
                    for (com.obnomex.slide.userapp.model.salary.employer.ListEmployee.Result one : employeeList.getResult()) {
                        SalaryService service = new SalaryService();
                        service.setName(AppUtils.toDisplayText(one.getEmployeeAlias()));
                        // desc2 carries the employee id that the delete and detail handlers read
                        // back. desc holds "+", the dialing code, a space and the number, and
                        // datedesc keeps the raw status.
                        service.setDesc2(one.getId());
                        if (one.getStatus() != null) {
                            // Any status containing "pending" also gets the
                            // awaiting-acknowledgement line. A null status leaves the phone,
                            // status and that line all unset.
                            if (one.getStatus().contains("pending")) {
                                service.setDesc("+" + one.getEmployeeDialingCode() + " " + one.getEmployeeMobileNumber());
                                service.setDesc1(getResources().getString(R.string.awaiting_acknowledgement));
                                service.setDatedesc(one.getStatus());
                            } else {
                                service.setDesc("+" + one.getEmployeeDialingCode() + " " + one.getEmployeeMobileNumber());
                                service.setDatedesc(one.getStatus());
                            }
                        }
                        // Only rows with an image object get an image URL; the others leave imgUrl
                        // unset.
                        if (one.getProfileImageUrl() != null) {
                            service.setImgUrl(one.getProfileImageUrl().getUrl().getO());
                        }
                        employeeItems.add(service);
                    }
                }
            }
            sortEmployees();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new adapter is created on every populate, so the listeners below are attached to each
        // new one.
        employeeAdapter = new SalaryListAdapter(getContext(), employeeItems, null, 1);
        employeeAdapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isProcessing) {
                        // The tapped view's tag is read as an int position and resolved through
                        // the adapter.
                        final int position = Integer.parseInt(v.getTag().toString());
                        // Set before the dialog opens. onConfirm and onCancel both clear it, so
                        // only one delete dialog can be open at a time.
                        isProcessing = true;
                        AppHelper.showMessageConfirmWithCancel(getContext(),
                                getResources().getString(R.string.areyou_sure_delete) + " " + employeeAdapter.getItem(position).getName() + "?",
                                new AppHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        try {
                                            isProcessing = false;
                                            // The id is stored before the request is sent, because
                                            // loadData reads selectedEmployeeId for the request
                                            // body.
                                            selectedEmployeeId = employeeAdapter.getItem(position).getDesc2();
                                            searchBox.setSearchString("");
                                            loadData(DELETE_EMPLOYEE_PROCESS);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new AppHelper.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        isProcessing = false;

                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        employeeAdapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectedEmployeeId = employeeAdapter.getItem(Integer.parseInt(v.getTag().toString())).getDesc2();
                    // Only a status equal to "pending", ignoring case, shows the not-yet-accepted
                    // message. Every other status opens the detail screen with the stored employee
                    // id and company id.
                    if (employeeAdapter.getItem(Integer.parseInt(v.getTag().toString())).getDatedesc().equalsIgnoreCase("pending")) {
                        AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.employee_has_not_accept_employer_request_yet));
                    } else {
                        SalaryDetailFragment mFragment = new SalaryDetailFragment();
                        mFragment.setUserLogin(userLogin);
                        mFragment.setNavigator(navigator);
                        mFragment.setEmployeeId(selectedEmployeeId);
                        mFragment.setCompanyId(companyId);
                        mFragment.onTimeUpdate(9, 4);
                        navigator.navigateToChild(mFragment);
                    }
                    // The search is cleared once the tapped row is read: the filter may apply at once.
                    searchBox.setSearchString("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        quickScroll.init(3, employeeListView, employeeAdapter, 1);
        quickScroll.setFixedSize(1);
        quickScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);

        employeeListView.setAdapter(employeeAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because the hint, the search setup and the request callbacks
        // all use the views it looks up.
        initViews();
        searchBox.getSearch().setHint(getResources().getString(R.string.search_employees));
        initSearch();
        // Starts the request chain; the list itself is requested only from the profile response.
        loadData(EMPLOYER_PROFILE_PROCESS);

        addEmployeeButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                searchBox.setSearchString("");
                // The same zero-credit test as the label. No profile, no result or a balance of 0
                // sends the user to the credit screen instead of the add form.
                if (employerProfile == null || employerProfile.getResult() == null
                        || employerProfile.getResult().getEmployer().getEmployeeLimitBalance() == 0) {
                    EmployerCreditFragment mFragment = new EmployerCreditFragment();
                    mFragment.setUserLogin(userLogin);
                    mFragment.setListener(navigator);
                    mFragment.setCompanyId(companyId);
                    // The credit screen gets the current row list as it stands, which is null
                    // until the first list response has been handled.
                    mFragment.setSalaryServices(employeeItems);
                    mFragment.onTimeUpdate(9, 4);
                    navigator.navigateToChild(mFragment);
                } else {
                    AddEmployeeFragment mFragment = new AddEmployeeFragment();
                    mFragment.setUserLogin(userLogin);
                    mFragment.setNavigator(navigator);
                    mFragment.setCompanyId(companyId);
                    mFragment.setMainProfile(employerProfile);
                    mFragment.setMode(100);
                    mFragment.onTimeUpdate(9, 4);
                    navigator.navigateToChild(mFragment);
                }
            }
        });
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                searchBox.setSearchString("");
                EmployerCreditFragment mFragment = new EmployerCreditFragment();
                mFragment.setUserLogin(userLogin);
                mFragment.setListener(navigator);
                mFragment.setCompanyId(companyId);
                mFragment.setSalaryServices(employeeItems);
                mFragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(mFragment);
            }
        });
    }


    /**
     * Request codes for loadData; any other value sends no request.
     */
    private static final int EMPLOYER_PROFILE_PROCESS = 100;
    private static final int LIST_EMPLOYEE_PROCESS = 101;
    private static final int DELETE_EMPLOYEE_PROCESS = 102;

    /**
     * Builds and starts one request for the given code. Each task's onResponse drives the next
     * step: profile leads to list, list leads to populate, and delete leads to both reloads.
     */
    public void loadData(final int process) {
        if (process == EMPLOYER_PROFILE_PROCESS) {
            //get employer profile
            ApiRequest request = new EmployerProfileTask();
            request.setContext(getContext());
            request.init(getApiConfig().getSalaryCompanyDetailUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.addQueryParam("company_id", companyId);
            request.execute();
        } else if (process == LIST_EMPLOYEE_PROCESS) {
            //GET LIST EMPLOYEE
            ApiRequest request = new ListEmployeeTask();
            request.init(getApiConfig().getEmployeeListUrl(), getHostActivity());
            request.setContext(getContext());
            request.setMethod("get");
            request.addQueryParam("company_id", companyId);
            // Only page 1 with a limit of 100 is requested; this code fetches no further pages.
            request.addQueryParam("limit", 100);
            request.addQueryParam("page", 1);
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (process == DELETE_EMPLOYEE_PROCESS) {
            //delete employee process
            ApiRequest request = new DeleteEmployeeTask();
            request.init(getApiConfig().getEmployeeDeleteUrl(), getHostActivity());
            request.setContext(getContext());
            request.setMethod("POST");
            request.addBodyParam("employee_id", selectedEmployeeId);
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        }
    }

    /**
     * Switches the shared layout into its employee mode by showing the employee container, the
     * enhanced list and the add button and hiding the other root and the plain list. It then
     * caches the views used by the rest of the class.
     */
    public void initViews() {
        //toolbar
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);

        LinearLayout RLRootEmployee = rootView.findViewById(R.id.RLRootEmployee);
        RLRootEmployee.setVisibility(View.VISIBLE);
        LinearLayout RLRoot = rootView.findViewById(R.id.RLRoot);
        RLRoot.setVisibility(View.GONE);
        RelativeLayout LLEnhancedList = rootView.findViewById(R.id.LLEnhancedList);
        LLEnhancedList.setVisibility(View.VISIBLE);
        RelativeLayout RLfab = rootView.findViewById(R.id.RLfab);
        RLfab.setVisibility(View.VISIBLE);
        addEmployeeButton = rootView.findViewById(R.id.fabAdd);
        addEmployeeButton.setVisibility(View.VISIBLE);
        ListView lv = rootView.findViewById(R.id.lv);
        lv.setVisibility(View.GONE);

        loadingView = rootView.findViewById(R.id.ld);
        // Rows go into lv2; the lv list from the same layout is hidden above.
        employeeListView = rootView.findViewById(R.id.lv2);
        searchBox = rootView.findViewById(R.id.searchbox);
        quickScroll = rootView.findViewById(R.id.quickScroll);
        totalEmployeesText = rootView.findViewById(R.id.tvText);
        availableCreditText = rootView.findViewById(R.id.tvText2);
        topUpButton = rootView.findViewById(R.id.ivButton);
        TextView Title = rootView.findViewById(R.id.tvTitle);
        Title.setText(R.string.employees);
    }

    /**
     * Wires the search box to the adapter filter. Until the first populate the adapter is null, so
     * a term typed before then throws inside the listener, is printed, and filters nothing.
     */
    public void initSearch() {
        try {
            searchBox.setSearchString("");
            searchBox.revealFromMenuItem(R.id.LLSearch, getContext());
            searchBox.setSearchListener(new SearchBox.SearchListener() {
                @Override
                public void onSearchTermChanged(String s) {
                    try {
                        employeeAdapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSearch(String s) {
                    // Submitting only hides the keyboard, because filtering already happens as the
                    // term changes.
                    AppUtils.hideKeyboard(getContext());
                }

                @Override
                public void onSearchClosed() {

                }

                @Override
                public void onSearchOpened() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(NewUserLogin loginResponse) {
        this.userLogin = loginResponse;
    }

    /**
     * Handles the profile response. On a good response it parses the profile and then requests the
     * list. When checkResponse rejects the response it returns without requesting the list, so no
     * list load follows, while a parse exception still moves on to the list.
     */
    private class EmployerProfileTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();
            try {
                if (!AppUtils.checkResponse(apiResponse, getContext(), EmployeeListFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                employerProfile = gson.fromJson(apiResponse.body, MainProfileEmployer.class);
                loadData(LIST_EMPLOYEE_PROCESS);
            } catch (Exception e) {
                e.printStackTrace();
                loadData(LIST_EMPLOYEE_PROCESS);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class ListEmployeeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading(true);
            try {
                // A rejected response is turned into an exception so that the catch still calls
                // populateEmployees. That redraws from the previously parsed list, or from nothing
                // on the first load.
                if (!AppUtils.checkResponse(apiResponse, getContext(), EmployeeListFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));

                Gson gson = new GsonBuilder().create();
                employeeList = gson.fromJson(apiResponse.body, MainListEmployee.class);
                populateEmployees();
            } catch (Exception e) {
                e.printStackTrace();
                populateEmployees();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class DeleteEmployeeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading(true);
            String errorMessage = null;
            try {
                // The error text is read before the check, so the catch can show it when
                // checkResponse rejects the response or parsing fails.
                errorMessage = AppUtils.getErrorMessage(getContext(), apiResponse);
                if (!AppUtils.checkResponse(apiResponse, getContext(), EmployeeListFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson gson = new GsonBuilder().create();
                ServiceBoolean boolResponse = gson.fromJson(apiResponse.body, ServiceBoolean.class);
                AppHelper.showMessageDialog(getContext(), boolResponse.getMessage());
                // The profile reload refreshes the credit shown. Its own response also requests
                // the list again, on top of the direct list request made here.
                loadData(EMPLOYER_PROFILE_PROCESS);
                loadData(LIST_EMPLOYEE_PROCESS);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure path reloads both as well, so the count, credit and rows are fetched
                // again whether or not the delete went through.
                AppHelper.showMessageDialog(getContext(), errorMessage);
                loadData(EMPLOYER_PROFILE_PROCESS);
                loadData(LIST_EMPLOYEE_PROCESS);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
