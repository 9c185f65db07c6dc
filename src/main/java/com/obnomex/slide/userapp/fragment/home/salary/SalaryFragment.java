/*
 * Shows a salary screen in one of two flows: a payroll flow for companies the user runs (pageType
 * 1101) and an employee flow for companies the user works for (any other pageType). onViewCreated
 * binds the views, starts a currency lookup, and sends one request through loadSalaryData. Each
 * ApiRequest subclass parses its JSON reply with Gson into a shared field and then rebuilds the
 * single ListView. Tapping the header toggles isEmployerMode, which swaps the list between a menu
 * of destinations and a picker of the user's other companies. Picking a company stores its id in
 * AppPreferences and reloads, and btnSwitch flips between the two flows.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.employee.EmployeeDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employee.ProfileFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employee.NotificationsFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employee.PayslipsFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment;
import com.obnomex.slide.userapp.fragment.home.salary.employer.activate.ActivateEmployeeFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeListFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployerCreditFragment;
import com.obnomex.slide.userapp.fragment.home.salary.payment.PayrollListFragment;
import com.obnomex.slide.userapp.fragment.home.salary.reminder.ReminderFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployee.MainListEmployee;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;
import com.obnomex.slide.userapp.model.salary.employer.Notification.Notification;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Menu rows and picker rows both end in navigator.navigateToChild. The navigator and user login
 * are passed to every child screen, so setNavigator and setUserLogin must be called before any tap
 * or response arrives.
 */
public class SalaryFragment extends PasswordVerifyFragment {

    /**
     * Rows of the company picker, rebuilt from scratch by loadEmployerList and loadEmployeeList
     * and then ordered by sortItemsByLetter. The two menu builders use their own local list of the
     * same name, so showing a menu leaves this field holding the last picker rows.
     */
    private ArrayList<SalaryService> items;
    private HomeTabFragment navigator;
    /**
     * 1101 selects the payroll flow, and every other value selects the employee flow. btnSwitch
     * toggles it between 1101 and 1102, and the setup and notification paths also overwrite it.
     */
    private int pageType;
    private View rootView;
    private LinearLayout LLRoot;
    private int layoutId = R.layout.salary_listemployer_listemployee_layout;
    private ListView lv;
    private NewUserLogin userLogin;
    /**
     * True while the list shows the company picker (up arrow, bottom bar visible) and false while
     * it shows a menu. Responses check it so that a reply arriving while the picker is open does
     * not replace the picker with a menu.
     */
    private boolean isEmployerMode;
    /**
     * selectedId is the picker's current choice; null means fall back to the saved preference,
     * then to the first company in the reply. companyId is the id handed to child screens.
     * companyType is only compared against "corporate". employeeId comes from the employee-flow
     * list.
     */
    private String companyId, selectedId, companyType, employeeId;
    private RelativeLayout rlBottom;
    /**
     * employerList holds the companies from the request sent with is_employee 0 (payroll flow).
     * employeeEmployerList holds the reply to the same URL sent with is_employee 1 (employee
     * flow).
     */
    private MainListEmployer employerList, employeeEmployerList;
    private MainListEmployee employeeList;
    /**
     * Injected by setProfile. When it carries a result, loadEmployerList makes its company the
     * selection and ignores the saved or chosen id.
     */
    private MainProfileEmployer profile;
    private ImageView ivArrow, ivProfile, ivImgRight;
    private LinearLayout LLNoData;
    private TextView tvTitle, tvName, tvBadge;
    private Button btnSwitch;
    private LoadingCompound ld;
    private Notification notifications;
    /**
     * Country currency entry whose code matches the wallet's currency code. It is filled
     * asynchronously by loadCurrency and handed to EmployerSetupFragment.
     */
    private Result currency;
    /**
     * Starts false and is only ever assigned true, when a listed company other than the selected
     * one has type "individual". Once set, it stays set for the life of this fragment instance.
     */
    private boolean isIndividual = false;
    private CoordinatorLayout coordinatorLayout;


    /**
     * Dispatches on an action code. 100 fetches the payroll companies, 101 the employees of
     * companyId, 102 the employee-flow companies, and 103 the notification list. Any other code
     * sends nothing. Every request carries headers built with the saved language code, and the
     * reply is handled in the matching task's onResponse.
     */
    private void loadSalaryData(final int action) {
        ApiRequest home = null;
        if (action == 101) {
            // The list stays hidden until EmployeeListTask answers and showEmployeeMenu makes it
            // visible again.
            lv.setVisibility(View.GONE);
            home = new EmployeeListTask();
            home.setUrl(getApiConfig().getEmployeeListUrl(), getHostActivity());
            home.setContext(getContext());
            home.setMethod("get");
            // Reads companyId as it stands now, so a company must already be resolved, which
            // loadEmployerList does before it calls this with 101.
            home.addParam("company_id", companyId);
            // Asks for only the first page of at most 100 employees.
            home.addParam("limit", 100);
            home.addParam("page", 1);
            home.setHeaders(AppUtils.getHeaders(getContext(),
                    AppPreferences.getInstance(getContext()).getLanguageCode()));
            home.execute();
        } else if (action == 100) {
            home = new CompanyListTask();
            home.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            home.setContext(getContext());
            home.setMethod("get");
            home.setHeaders(AppUtils.getHeaders(getContext(),
                    AppPreferences.getInstance(getContext()).getLanguageCode()));
            // The same company-list URL serves both flows, and this flag is the only difference
            // between the 100 and 102 requests.
            home.addParam("is_employee", 0);
            home.execute();
        } else if (action == 102) {
            lv.setVisibility(View.GONE);
            home = new EmployerListTask();
            home.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            home.setContext(getContext());
            home.setMethod("get");
            home.setHeaders(AppUtils.getHeaders(getContext(),
                    AppPreferences.getInstance(getContext()).getLanguageCode()));
            home.addParam("is_employee", 1);
            home.execute();
        } else if (action == 103) {
            // The notification icon and badge are shown before the reply arrives; NotificationTask
            // later sets the badge number.
            ivImgRight.setVisibility(View.VISIBLE);
            tvBadge.setVisibility(View.VISIBLE);
            home = new NotificationTask();
            home.setUrl(getApiConfig().getNotificationRequestListUrl(), getHostActivity());
            home.setContext(getContext());
            home.setMethod("get");
            home.setHeaders(AppUtils.getHeaders(getContext(),
                    AppPreferences.getInstance(getContext()).getLanguageCode()));
            home.execute();
        }
    }

    /**
     * Orders the picker rows in two stable sorts, first by name and then by an uppercase initial,
     * and marks the first row of each initial as a section start. Example: names "beta", "3M",
     * "alpha" get initials "B", "#", "A". Because '#' sorts before 'A', the final order is 3M,
     * alpha, beta, and each of the three rows starts its own section.
     */
    private void sortItemsByLetter() {
        Collections.sort(items, new Comparator<SalaryService>() {
            @Override
            public int compare(SalaryService lhs, SalaryService rhs) {
                // A name lookup that throws (such as a null name) is treated as equal, and because
                // the sort is stable such rows keep their relative order.
                try {
                    return lhs.getName().compareTo(rhs.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        for (int i = 0; i < items.size(); i++) {
            try {
                String name;
                // The name is read a second time if the first read throws. A second failure throws
                // an exception that the outer catch turns into the "#" initial.
                try {
                    name = items.get(i).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        name = items.get(i).getName();
                    } catch (Exception retryError) {
                        retryError.printStackTrace();
                        throw new Exception(getString(R.string.show_error));
                    }
                }
                // An empty name makes substring throw, which also lands in the outer catch and
                // yields "#".
                String firstLetter = name.substring(0, 1).toUpperCase();
                // 正则表达式匹配：只能是字母
                if (firstLetter.matches("[A-Z]")) {
                    // 设置首字母，全部设为大写(A-Z)
                    items.get(i).setSortLetters(
                            firstLetter.toUpperCase());
                } else {
                    // Digits, punctuation and letters outside plain A–Z (including accented ones)
                    // all share the "#" bucket.
                    items.get(i).setSortLetters("#");
                }
            } catch (Exception e) {
                e.printStackTrace();
                items.get(i).setSortLetters("#");
            }
        }
        try {
            // 根据SortLetters进行排序
            Collections.sort(items, new Comparator<SalaryService>() {

                @Override
                public int compare(SalaryService o1, SalaryService o2) {
                    // Every row was given sortLetters by the loop above, so this comparison does
                    // not meet a null value from that loop.
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            });
            // 记录索引列中的字母
            ArrayList<String> indexString = new ArrayList<String>();
            for (SalaryService sortModel : items) {
                try {

                    indexString.add(sortModel.getSortLetters());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HashSet<String> sectionHeads = new HashSet<String>(indexString);//把所有字母放进hashset里，这样重复的字母就会被剔除
            indexString = new ArrayList<String>(sectionHeads);// 把hashset转回list
            for (int i = 0; i < indexString.size(); i++) {
                try {
                    // Rows are already grouped by initial, so the first row with a matching
                    // initial is the top of its group. The break keeps every later row of that
                    // group from being marked.
                    for (int j = 0; j < items.size(); j++) {
                        try {// 遍历当前字母和列表
                            String currentStr = indexString.get(i);
                            // Only the first character of sortLetters is compared, and case is
                            // ignored.
                            String previewStr = String.valueOf(items.get(j).getSortLetters().toUpperCase().charAt(0));
                            if (currentStr.compareToIgnoreCase(previewStr) == 0) {
                                items.get(j).setisSection(true);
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
     * Builds the payroll-flow picker from employerList and resolves the current company. The
     * resolved company sets the header name, avatar, companyType and companyId, is saved as the
     * employer choice, and clears the saved employee choice; every other company becomes a row. If
     * the picker is closed, it then requests that company's employees, whose reply shows the menu.
     * If the picker is open, it installs the rows with a click handler.
     */
    private void loadEmployerList(String selectedId) {
        lv.setVisibility(View.VISIBLE);
        items = new ArrayList<>();

        try {
            // Without an explicit choice, the id saved by the last selection in this flow is
            // reused.
            if (selectedId == null) {
                try {
                    String savedId = AppPreferences.getInstance(getContext()).getSavedListEmployer();
                    if (savedId != null)
                        selectedId = savedId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A profile with no result is dropped. Otherwise the choice is cleared so the
            // profile's company wins below.
            if (profile != null) {
                if (profile.getResult() == null) {
                    profile = null;
                } else {
                    selectedId = null;
                }
            }
            if (employerList != null) {
                if (employerList.getResult() != null) {
                    if (employerList.getResult().size() > 0) {
                        for (com.obnomex.slide.userapp.model.salary.employer.ListEmployer.Result res : employerList.getResult()) {
                            SalaryService item = new SalaryService();
                            if (profile == null) {
                                // With no choice and no profile, the first company becomes the
                                // selection and gets no row. Because selectedId is set here, later
                                // iterations take the comparison branch. Example: results A, B, C
                                // select A and list B and C.
                                if (selectedId == null) {
                                    tvName.setText(employerList.getResult().get(0).getCompanyName());
                                    companyType = employerList.getResult().get(0).getCompanyType();
                                    selectedId = employerList.getResult().get(0).getId();
                                    this.companyId = selectedId;
                                    AppPreferences.getInstance(getContext()).setSavedListEmployer(selectedId);
                                    // Choosing a payroll company clears the saved employee-flow
                                    // choice; loadEmployeeList does the reverse, so each selection
                                    // leaves only its own side saved.
                                    AppPreferences.getInstance(getContext()).setSavedListEmployee(null);
                                    try {
                                        if (employerList.getResult().get(0).getPhotoImageUrl() != null) {
                                            ImageUtils.loadCircularImageWithPlaceholder(getContext(), employerList.getResult().get(0).getPhotoImageUrl().getUrl().getO(), ivProfile, R.drawable.avatar);
                                        } else {
                                            ImageUtils.loadResourceCircle(getContext(), R.drawable.avatar, ivProfile);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Ids are matched ignoring case. If the choice matches no
                                    // result, every company is listed, the header is not updated,
                                    // and companyId keeps its previous value.
                                    if (!res.getId().equalsIgnoreCase(selectedId)) {
                                        item.setName(res.getCompanyName());
                                        // desc carries the company id that the picker's click
                                        // handler reads back, and desc1 carries the company type.
                                        item.setDesc(res.getId());
                                        item.setDesc1(res.getCompanyType());
                                        try {
                                            if (res.getPhotoImageUrl() != null)
                                                item.setImgUrl(res.getPhotoImageUrl().getUrl().getO());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (res.getCompanyType().equalsIgnoreCase("individual")) {
                                            isIndividual = true;
                                        }
                                        items.add(item);
                                    } else {
                                        tvName.setText(res.getCompanyName());
                                        companyType = res.getCompanyType();
                                        selectedId = res.getId();
                                        this.companyId = selectedId;
                                        AppPreferences.getInstance(getContext()).setSavedListEmployer(selectedId);
                                        AppPreferences.getInstance(getContext()).setSavedListEmployee(null);
                                        try {
                                            if (res.getPhotoImageUrl() != null) {
                                                ImageUtils.loadCircularImageWithPlaceholder(getContext(), res.getPhotoImageUrl().getUrl().getO(), ivProfile, R.drawable.avatar);
                                            } else {
                                                ImageUtils.loadResourceCircle(getContext(), R.drawable.avatar, ivProfile);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // The profile's company becomes the selection on the first
                                // iteration. Because selectedId is then set, later iterations take
                                // the comparison branch at the next else.
                                if (selectedId == null) {
                                    tvName.setText(profile.getResult().getCompanyName());
                                    companyType = profile.getResult().getCompanyType();
                                    selectedId = profile.getResult().getId();
                                    this.companyId = selectedId;
                                    AppPreferences.getInstance(getContext()).setSavedListEmployer(selectedId);
                                    AppPreferences.getInstance(getContext()).setSavedListEmployee(null);
                                    try {
                                        if (profile.getResult().getPhotoImageUrl() != null) {
                                            ImageUtils.loadCircularImageWithPlaceholder(getContext(), profile.getResult().getPhotoImageUrl().getUrl().getO(), ivProfile, R.drawable.avatar);
                                        } else {
                                            ImageUtils.loadResourceCircle(getContext(), R.drawable.avatar, ivProfile);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The first result is listed only when it is not the profile's
                                    // own company.
                                    if (!res.getId().equalsIgnoreCase(profile.getResult().getId())) {
                                        item.setName(res.getCompanyName());
                                        item.setDesc(res.getId());
                                        item.setDesc1(res.getCompanyType());
                                        if (res.getPhotoImageUrl() != null)
                                            item.setImgUrl(res.getPhotoImageUrl().getUrl().getO());
                                        if (res.getCompanyType().equalsIgnoreCase("individual")) {
                                            isIndividual = true;
                                        }
                                        items.add(item);
                                    }
                                } else {
                                    if (!res.getId().equalsIgnoreCase(selectedId)) {
                                        item.setName(res.getCompanyName());
                                        item.setDesc(res.getId());
                                        item.setDesc1(res.getCompanyType());
                                        try {
                                            if (res.getPhotoImageUrl() != null)
                                                item.setImgUrl(res.getPhotoImageUrl().getUrl().getO());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (res.getCompanyType().equalsIgnoreCase("individual")) {
                                            isIndividual = true;
                                        }
                                        items.add(item);
                                        // Clearing profile after the first listed company sends
                                        // the remaining iterations to the no-profile branch, and
                                        // later calls no longer override the saved choice. If no
                                        // other company is ever listed, profile stays set.
                                        profile = null;
                                    }
                                }
                            }
                        }
                        // Sorting runs only for a non-empty reply and before the add entry is
                        // inserted, so that entry stays at index 0.
                        sortItemsByLetter();
                    }
                } else {
                    // Only a missing result list (not an empty one) opens the setup screen. An
                    // empty list leaves the picker with just the add entry, and companyId is not
                    // changed.
                    pageType = 1102;
                    if(!isIndividual){
                        EmployerSetupFragment frag = new EmployerSetupFragment();
                        frag.setUserLogin(userLogin);
                        frag.setNavigator(navigator);
                        frag.setEmployerList(employerList);
                        frag.setCountryResult(currency);
                        frag.setState(1101);
                        frag.onTimeUpdate(9, 4);
                        navigator.navigateToChild(frag);
                    }else{
                        EmployerSetupFragment frag = new EmployerSetupFragment();
                        frag.setUserLogin(userLogin);
                        frag.setNavigator(navigator);
                        frag.setEmployerList(employerList);
                        frag.setCountryResult(currency);
                        frag.setState(1101);
                        frag.onTimeUpdate(9, 4);
                        navigator.navigateToChild(frag);
                    }
                }
            }
            // First entry opens the "add business account" screen
            SalaryService item = new SalaryService();
            // Inserted at index 0 after sorting; the click handler below relies on that position
            // with its i == 0 check.
            item.setName(getString(R.string.add_businessacc));
            item.setDatedesc("Add Business Account");
            item.setImgRes(R.drawable.slide_icn_add_purple);
            items.add(0, item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A closed picker leads to the employee request for the company just resolved, and that
        // reply builds the menu. The header is made clickable again here.
        if (!isEmployerMode) {
            ivArrow.setClickable(true);
            LLRoot.setClickable(true);
            loadSalaryData(101);
        } else {
            // Adapter type 5 renders picker rows, while the menus use type 1.
            SalaryAdapter adapter = new SalaryAdapter(getContext(), items, 5);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is always the add entry inserted above and opens the setup
                    // screen.
                    if (i == 0) {
                        if(!isIndividual){
                            EmployerSetupFragment frag = new EmployerSetupFragment();
                            frag.setUserLogin(userLogin);
                            frag.setNavigator(navigator);
                            frag.setEmployerList(employerList);
                            frag.setCountryResult(currency);
                            frag.setState(1101);
                            frag.onTimeUpdate(9, 4);
                            navigator.navigateToChild(frag);
                        }else{
                            EmployerSetupFragment frag = new EmployerSetupFragment();
                            frag.setUserLogin(userLogin);
                            frag.setNavigator(navigator);
                            frag.setEmployerList(employerList);
                            frag.setCountryResult(currency);
                            frag.setState(1101);
                            frag.onTimeUpdate(9, 4);
                            navigator.navigateToChild(frag);
                        }
                    } else {
                        // desc holds the company id. The picker flag is cleared before the
                        // rebuild, so loadEmployerList takes the closed branch and fetches that
                        // company's employees.
                        String val = items.get(i).getDesc();
                        SalaryFragment.this.selectedId = val;
                        isEmployerMode = false;
                        loadEmployerList(val);
                        ivArrow.setImageResource(R.drawable.slide_pink_dropdown);
                        rlBottom.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Payroll-flow menu, shown when the employee request for companyId completes and the picker is
     * closed. A row's position selects the child screen in the switch below, and each child
     * receives companyId.
     */
    private void showEmployeeMenu() {
        lv.setVisibility(View.VISIBLE);
        ArrayList<SalaryService> items = new ArrayList<>();
        try {
            SalaryService item = new SalaryService();
            item.setName(getString(R.string.employees));
            item.setDatedesc("Employees");
            item.setImgRes(R.drawable.slide_icn_employee_pink);
            items.add(item);
            item = new SalaryService();
            item.setName(getString(R.string.payslips));
            item.setImgRes(R.drawable.slide_payslips);
            items.add(item);
            item = new SalaryService();
            item.setName(getString(R.string.profile));
            item.setImgRes(R.drawable.slide_icn_company);
            items.add(item);
            item = new SalaryService();
            item.setName(getString(R.string.history));
            item.setImgRes(R.drawable.slide_history);
            item = new SalaryService();
            item.setName(getString(R.string.reminders));
            item.setImgRes(R.drawable.slide_icn_notification_pink);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replacing the adapter and listener drops the picker's click handling, so positions now
        // map to the menu cases.
        SalaryAdapter adapter = new SalaryAdapter(getContext(), items, 1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // Opens the employee list of the current company.
                        EmployeeListFragment empList = new EmployeeListFragment();
                        empList.setUserLogin(userLogin);
                        empList.setNavigator(navigator);
                        empList.setCompanyId(companyId);
                        empList.onTimeUpdate(9, 4);
                        navigator.navigateToChild(empList);
                        break;
                    case 1:
                        // Opens the payroll list for the current company, passing mode 200.
                        PayrollListFragment payrolls = new PayrollListFragment();
                        payrolls.setUserLogin(userLogin);
                        payrolls.setNavigator(navigator);
                        payrolls.setCompanyId(companyId);
                        payrolls.setMode(200);
                        payrolls.onTimeUpdate(9, 4);
                        navigator.navigateToChild(payrolls);
                        break;
                    case 2:
                        // The comparison is written on the literal, so a null companyType falls to
                        // the non-corporate mode instead of throwing.
                        if ("corporate".equalsIgnoreCase(companyType)) {
                            EmployerProfileFragment frag = new EmployerProfileFragment();
                            frag.setNewUserLogin(userLogin);
                            frag.setNavigator(navigator);
                            frag.setCompanyId(companyId);
                            frag.setListEmployee(employeeList);
                            frag.setMode(33303);
                            frag.onTimeUpdate(9, 4);
                            navigator.navigateToChild(frag);
                        } else {
                            EmployerProfileFragment frag = new EmployerProfileFragment();
                            frag.setNewUserLogin(userLogin);
                            frag.setNavigator(navigator);
                            frag.setCompanyId(companyId);
                            frag.setListEmployee(employeeList);
                            frag.setMode(33304);
                            frag.onTimeUpdate(9, 4);
                            navigator.navigateToChild(frag);
                        }
                        break;
                    case 3:
                        ActivateEmployeeFragment activate = new ActivateEmployeeFragment();
                        activate.setUser(userLogin);
                        activate.setCallback(navigator);
                        activate.setCompanyId(companyId);
                        activate.onTimeUpdate(9, 4);
                        navigator.navigateToChild(activate);
                        break;
                    case 4:
                        EmployerCreditFragment frag = new EmployerCreditFragment();
                        frag.setUserLogin(userLogin);
                        frag.setListener(navigator);
                        frag.setCompanyId(companyId);
                        frag.onTimeUpdate(9, 4);
                        navigator.navigateToChild(frag);
                        break;
                    case 5:
                        PayrollListFragment payrollsE = new PayrollListFragment();
                        payrollsE.setUserLogin(userLogin);
                        payrollsE.setNavigator(navigator);
                        payrollsE.setCompanyId(companyId);
                        payrollsE.onTimeUpdate(9, 4);
                        navigator.navigateToChild(payrollsE);
                        break;
                    case 6:
                        ReminderFragment reminder = new ReminderFragment();
                        reminder.setUserLogin(userLogin);
                        reminder.setSalaryModel(navigator);
                        reminder.setReminderKey(companyId);
                        reminder.onTimeUpdate(9, 4);
                        navigator.navigateToChild(reminder);
                        break;
                }
            }
        });
    }

    /**
     * Employee-flow counterpart of loadEmployerList, built from employeeEmployerList. It also
     * records employeeId, adds no add entry and has no profile override. The header name is
     * blanked first, so it stays empty if no company matches the choice.
     */
    private void loadEmployeeList(String selectedId) {
        lv.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        try {
            tvName.setText("");
            if (selectedId == null) {
                try {
                    // Falls back to the id saved by the last selection in this flow.
                    String savedId = AppPreferences.getInstance(getContext()).getSavedListEmployee();
                    if (savedId != null)
                        selectedId = savedId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (employeeEmployerList != null) {
                if (employeeEmployerList.getResult() != null) {
                    if (employeeEmployerList.getResult().size() > 0) {
                        for (com.obnomex.slide.userapp.model.salary.employer.ListEmployer.Result res : employeeEmployerList.getResult()) {
                            SalaryService item = new SalaryService();
                            // With no choice, the first company becomes the selection and gets no
                            // row. Later iterations compare against its id.
                            if (selectedId == null) {
                                tvName.setText(employeeEmployerList.getResult().get(0).getCompanyName());
                                selectedId = employeeEmployerList.getResult().get(0).getId();
                                companyId = employeeEmployerList.getResult().get(0).getId();
                                employeeId = employeeEmployerList.getResult().get(0).getEmployeeId();
                                AppPreferences.getInstance(getContext()).setSavedListEmployee(selectedId);
                                AppPreferences.getInstance(getContext()).setSavedListEmployer(null);
                                try {
                                    if (employeeEmployerList.getResult().get(0).getPhotoImageUrl() != null) {
                                        ImageUtils.loadCircularImageWithPlaceholder(getContext(), employeeEmployerList.getResult().get(0).getPhotoImageUrl().getUrl().getO(), ivProfile, R.drawable.avatar);
                                    } else {
                                        ImageUtils.loadResourceCircle(getContext(), R.drawable.avatar, ivProfile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (!res.getId().equalsIgnoreCase(selectedId)) {
                                    item.setName(res.getCompanyName());
                                    item.setDesc(res.getId());
                                    // Here desc1 carries the employee id instead of the company
                                    // type.
                                    item.setDesc1(res.getEmployeeId());
                                    try {
                                        if (res.getPhotoImageUrl() != null)
                                            item.setImgUrl(res.getPhotoImageUrl().getUrl().getO());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    items.add(item);
                                } else {
                                    tvName.setText(res.getCompanyName());
                                    selectedId = res.getId();
                                    companyId = res.getId();
                                    employeeId = res.getEmployeeId();
                                    AppPreferences.getInstance(getContext()).setSavedListEmployee(selectedId);
                                    AppPreferences.getInstance(getContext()).setSavedListEmployer(null);
                                    try {
                                        if (res.getPhotoImageUrl() != null)
                                            ImageUtils.loadCircularImageWithPlaceholder(getContext(), res.getPhotoImageUrl().getUrl().getO(), ivProfile, R.drawable.avatar);
                                        else
                                            ImageUtils.loadResourceCircle(getContext(), R.drawable.avatar, ivProfile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Remove entries with a duplicate company id
                    for (int i = 0; i < items.size() - 1; i++) {
                        // j steps back after a removal so the element that shifted into slot j is
                        // checked too. Example: ids x, y, x, x become x, y.
                        for (int j = i + 1; j < items.size(); j++) {
                            if (items.get(i).getDesc().equals(items.get(j).getDesc())) {
                                items.remove(j);
                                j--;
                            }
                        }
                    }
                    // Runs whenever a result list exists, including an empty one.
                    sortItemsByLetter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A closed picker shows the employee-flow menu straight away, with no request, using
        // companyId and employeeId as just resolved.
        if (!isEmployerMode) {
            ivArrow.setClickable(true);
            LLRoot.setClickable(true);
            showEmployerMenu();
        } else {
            SalaryAdapter adapter = new SalaryAdapter(getContext(), items, 5);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // With no add entry in this list, position i maps directly to a company row.
                    String val = items.get(i).getDesc();
                    SalaryFragment.this.selectedId = val;
                    isEmployerMode = false;
                    loadEmployeeList(val);
                    ivArrow.setImageResource(R.drawable.slide_pink_dropdown);
                    rlBottom.setVisibility(View.GONE);
                    // The icon and badge are hidden, and the 103 request below shows them again
                    // and refreshes the count for the newly chosen company.
                    ivImgRight.setVisibility(View.GONE);
                    tvBadge.setVisibility(View.GONE);
                    loadSalaryData(103);
                }
            });
        }
    }

    /**
     * Employee-flow menu: employment profile, payslips and employer details, plus a help row only
     * when AppConfig.showHelp is 1. Positions are fixed, so case 3 can only be tapped when the
     * help row exists.
     */
    private void showEmployerMenu() {
        lv.setVisibility(View.VISIBLE);
        ArrayList<SalaryService> items = new ArrayList<>();
        try {
            SalaryService item = new SalaryService();
            item.setName(getString(R.string.employment_profile));
            item.setImgRes(R.drawable.slide_icn_employee_pink);
            items.add(item);
            item = new SalaryService();
            item.setName(getString(R.string.payslips));
            item.setImgRes(R.drawable.slide_payslips);
            items.add(item);
            item = new SalaryService();
            item.setName(getString(R.string.about_employer));
            item.setImgRes(R.drawable.slide_icn_company);
            items.add(item);
            if (AppConfig.showHelp == 1) {
                item = new SalaryService();
                item.setName(getString(R.string.help));
                item.setImgRes(R.drawable.icn_info);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SalaryAdapter adapter = new SalaryAdapter(getContext(), items, 1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // Opens the employee detail screen using employeeId resolved by
                        // loadEmployeeList.
                        EmployeeDetailFragment frag = new EmployeeDetailFragment();
                        frag.setUserLogin(userLogin);
                        frag.setNavigator(navigator);
                        frag.setEmployeeId(employeeId);
                        frag.onTimeUpdate(9, 4);
                        navigator.navigateToChild(frag);
                        break;
                    case 1:
                        // Opens payslips, which needs both the company id and the employee id.
                        PayslipsFragment payslips = new PayslipsFragment();
                        payslips.setUserLogin(userLogin);
                        payslips.setNavigator(navigator);
                        payslips.setCompanyId(companyId);
                        payslips.setEmployeeId(employeeId);
                        payslips.onTimeUpdate(9, 4);
                        navigator.navigateToChild(payslips);
                        break;
                    case 2:
                        ProfileFragment companyInfo = new ProfileFragment();
                        companyInfo.setUserLogin(userLogin);
                        companyInfo.setNavigator(navigator);
                        companyInfo.setCompanyId(companyId);
                        companyInfo.onTimeUpdate(9, 4);
                        navigator.navigateToChild(companyInfo);
                        break;
                    case 3:
                        // The help screen receives companyId as its return tag.
                        SalaryIntroFragment salaryIntro = new SalaryIntroFragment();
                        salaryIntro.setUserLogin(userLogin);
                        salaryIntro.setNavigator(navigator);
                        salaryIntro.setReturnTag(companyId);
                        salaryIntro.onTimeUpdate(9, 4);
                        navigator.navigateToChild(salaryIntro);
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up in onViewCreated through bindViews, which
        // needs rootView to be set here first.
        rootView = inflater.inflate(this.layoutId, container, false);
        return rootView;
    }

    /**
     * Reads the cached currency list and the wallet balance on a background thread, then on the
     * main thread keeps the first currency whose code equals the wallet's currency code, ignoring
     * case. If either value is null, the exception is caught and currency keeps its previous
     * value.
     */
    protected void loadCurrency() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            private CountryCurrency model;
            private com.obnomex.slide.userapp.model.ewalletbalance.Result wallet;

            @Override
            protected Void doInBackground(Void... params) {
                model = AppPreferences.getInstance(getContext()).getCurrencyList();
                wallet = AppUtils.getEwalletBalance(getContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    for (Result ctry : model.getResult()) {
                        // The break keeps the first matching entry when codes repeat.
                        if (ctry.getCode().compareToIgnoreCase(wallet.getCountryCurrencyCode()) == 0) {
                            currency = ctry;
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        });
    }

    /**
     * Toolbar navigation taps call onRefresh, which resets the navigator's stack.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Caches every view used by the loaders and listeners. It must run before any of them, which
     * onViewCreated ensures by calling it first.
     */
    public void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);
        ld = (LoadingCompound) rootView.findViewById(R.id.ld);
        rlBottom = (RelativeLayout) rootView.findViewById(R.id.RLBottom);
        LLNoData = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        LLRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        lv = rootView.findViewById(R.id.lv);
        ivArrow = rootView.findViewById(R.id.ivArrow);
        ivProfile = rootView.findViewById(R.id.ivProfile);
        ivImgRight = rootView.findViewById(R.id.ivImgRight);
        btnSwitch = rootView.findViewById(R.id.btnSwitch);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvName = rootView.findViewById(R.id.tvName);
        tvBadge = rootView.findViewById(R.id.tvBadge);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
    }

    /**
     * setProfile, setPageType, setNavigator and setUserLogin only store values. pageType must be
     * set before onViewCreated, which reads it to choose the first request.
     */
    public void setProfile(MainProfileEmployer profile) {
        this.profile = profile;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // A recreated view always starts with the menu, not the picker.
        isEmployerMode = false;
        loadCurrency();
        if (AppHelper.isNetworkAvailable(getContext())) {
            // 1101 starts the payroll flow with the company list; any other value starts the
            // employee flow.
            if (pageType == 1101) {
                tvTitle.setText(getString(R.string.payroll));
                loadSalaryData(100);
            } else {
                tvTitle.setText(getString(R.string.my_salary));
                loadSalaryData(102);
            }
        } else {
            // Without a connection, no request is sent and the list stays as inflated, showing
            // only the loading compound's error.
            ld.showError("", getString(R.string.no_connection));
        }

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow forwards its taps to the header row, so both toggle the picker the
                // same way.
                LLRoot.performClick();
            }
        });
        LLRoot.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Opening the picker sets the flag before loading so the loaders take their picker
                // branch. Closing it in the payroll flow refetches employees to rebuild the menu.
                if (pageType == 1101) {
                    if (!isEmployerMode) {
                        isEmployerMode = true;
                        loadEmployerList(selectedId);
                        ivArrow.setImageResource(R.drawable.slide_pink_arrowup);
                        rlBottom.setVisibility(View.VISIBLE);
                        btnSwitch.setText(getString(R.string.switchtoemployee));
                        // The bottom button offers a switch to the other flow, with a colour per
                        // direction.
                        btnSwitch.setBackgroundColor(getResources().getColor(R.color.slide_primary_color));
                    } else {
                        isEmployerMode = false;
                        loadSalaryData(101);
                        ivArrow.setImageResource(R.drawable.slide_pink_dropdown);
                        rlBottom.setVisibility(View.GONE);
                    }
                } else {
                    if (!isEmployerMode) {
                        isEmployerMode = true;
                        loadEmployeeList(selectedId);
                        ivArrow.setImageResource(R.drawable.slide_pink_arrowup);
                        rlBottom.setVisibility(View.VISIBLE);
                        btnSwitch.setText(getString(R.string.switchtoemployer));
                        btnSwitch.setBackgroundColor(getResources().getColor(R.color.DarkTurquoise));
                    } else {
                        isEmployerMode = false;
                        // Closing the picker in the employee flow rebuilds the menu locally with
                        // no request.
                        showEmployerMenu();
                        ivArrow.setImageResource(R.drawable.slide_pink_dropdown);
                        rlBottom.setVisibility(View.GONE);
                    }
                }
            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Forgetting selectedId makes the next load fall back to that flow's saved choice
                // or its first company.
                isEmployerMode = false;
                selectedId = null;
                ivArrow.setImageResource(R.drawable.slide_pink_dropdown);
                rlBottom.setVisibility(View.GONE);
                if (pageType == 1101) {
                    pageType = 1102;
                    tvTitle.setText(getString(R.string.my_salary));
                    LLNoData.setVisibility(View.GONE);
                    loadSalaryData(102);
                } else {
                    pageType = 1101;
                    tvTitle.setText(getString(R.string.payroll));
                    // The notification icon and badge belong to the employee flow, so they are
                    // hidden when switching to payroll.
                    ivImgRight.setVisibility(View.GONE);
                    tvBadge.setVisibility(View.GONE);
                    LLNoData.setVisibility(View.GONE);
                    loadSalaryData(100);
                }
            }
        });

        ivImgRight.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Opens the notification screen with the current employee-flow company list and
                // the last notification reply, which may still be null if no reply has arrived.
                isEmployerMode = false;
                pageType = 1102;
                NotificationsFragment frag = new NotificationsFragment();
                frag.setUserLogin(userLogin);
                frag.setNavigator(navigator);
                frag.setEmployerList(employeeEmployerList);
                frag.setNotification(notifications);
                frag.onTimeUpdate(9, 4);
                navigator.navigateToChild(frag);
            }
        });
    }

    @Override
    public void onRefresh() {
        navigator.resetNavigationStack();
    }

    /**
     * Handles the employee-list reply for companyId. Every path, including a failed check or a
     * parse error, ends by showing the payroll-flow menu unless the picker is open.
     */
    private class EmployeeListTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            ld.hideLoading();
            try {
                // A rejected response throws, and the outer catch still shows the menu while
                // keeping the previous employeeList.
                if (!AppUtils.checkResponse(apiResponse, getContext(), SalaryFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                // An error status only shows a snackbar. Parsing below still runs and overwrites
                // employeeList with whatever the body holds.
                if (isErrorResponse(apiResponse.getStatusCode(), apiResponse)) {
                    if (apiResponse != null) employeeList = null;
                    AppUtils.showSnackbar(coordinatorLayout, "",
                            null, ContextCompat.getColor(getContext(), R.color.slide_primary_color),
                            Color.BLACK, Color.WHITE,
                            null, -1);
                }
                try {
                    Gson gson = new GsonBuilder().create();
                    employeeList = gson.fromJson(apiResponse.body, MainListEmployee.class);
                    if (!isEmployerMode) {
                        showEmployeeMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isEmployerMode) {
                        showEmployeeMenu();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (!isEmployerMode) {
                    showEmployeeMenu();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }


    }

    /**
     * Handles the payroll company-list reply. Unlike the employee task, a rejected response
     * returns without rebuilding the list.
     */
    private class CompanyListTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            ld.hideLoading();
            try {
                if (!AppUtils.checkResponse(apiResponse, getContext(), SalaryFragment.this))
                    return;
                if (isErrorResponse(apiResponse.getStatusCode(), apiResponse)) {
                    if (apiResponse != null) employerList = null;
                    AppUtils.showSnackbar(coordinatorLayout, "",
                            null, ContextCompat.getColor(getContext(), R.color.slide_primary_color),
                            Color.BLACK, Color.WHITE,
                            null, -1);
                }
                try {
                    Gson gson = new GsonBuilder().create();
                    employerList = gson.fromJson(apiResponse.body, MainListEmployer.class);
                    // Parse errors still lead to loadEmployerList, which then works with whatever
                    // employerList holds.
                    loadEmployerList(selectedId);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadEmployerList(selectedId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadEmployerList(selectedId);
            }
        }

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }


    }

    /**
     * Handles the employee-flow company-list reply. A missing result list switches pageType to
     * 1101 and opens the setup screen in state 1103 with this fragment as its parent. Otherwise it
     * fetches notifications and builds the picker.
     */
    private class EmployerListTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            ld.hideLoading();
            try {
                if (!AppUtils.checkResponse(apiResponse, getContext(), SalaryFragment.this))
                    return;
                if (isErrorResponse(apiResponse.getStatusCode(), apiResponse)) {
                    if (apiResponse != null) employeeEmployerList = null;
                    AppUtils.showSnackbar(coordinatorLayout, "",
                            null, ContextCompat.getColor(getContext(), R.color.slide_primary_color),
                            Color.BLACK, Color.WHITE,
                            null, -1);
                }
                try {
                    Gson gson = new GsonBuilder().create();
                    employeeEmployerList = gson.fromJson(apiResponse.body, MainListEmployer.class);
                    // A body that parses to null throws here, and the catch still calls
                    // loadEmployeeList, which then shows an empty header and the menu.
                    if (employeeEmployerList.getResult() == null) {
                        pageType = 1101;
                        EmployerSetupFragment frag = new EmployerSetupFragment();
                        frag.setUserLogin(userLogin);
                        frag.setNavigator(navigator);
                        frag.setEmployerList(employeeEmployerList);
                        frag.setParentFragment(SalaryFragment.this);
                        frag.setState(1103);
                        frag.onTimeUpdate(9, 4);
                        navigator.navigateToChild(frag);
                    } else {
                        // The notification request is only started here. The list is built
                        // synchronously right after, and the badge is filled when that later reply
                        // arrives.
                        loadSalaryData(103);
                        loadEmployeeList(selectedId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadEmployeeList(selectedId);
                }

            } catch (Exception e) {
                e.printStackTrace();
                loadEmployeeList(selectedId);
            }
        }

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }


    }

    /**
     * Handles the notification reply and sets the badge to the number of pending notifications.
     * Every failure path shows "0" instead.
     */
    private class NotificationTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            try {
                // The loading indicator is hidden here because this early return skips the
                // hideLoading call at the end.
                if (!AppUtils.checkResponse(apiResponse, getContext(), SalaryFragment.this)) {
                    ld.hideLoading();
                    return;
                }
                if (isErrorResponse(apiResponse.getStatusCode(), apiResponse)) {
                    if (apiResponse != null) notifications = null;
                    AppUtils.showSnackbar(coordinatorLayout, "",
                            null, ContextCompat.getColor(getContext(), R.color.slide_primary_color),
                            Color.BLACK, Color.WHITE,
                            null, -1);
                }
                try {
                    Gson gson = new GsonBuilder().create();
                    notifications = gson.fromJson(apiResponse.body, Notification.class);
                    // Only a body whose own status code equals 14087 is read for notifications;
                    // any other value shows "0".
                    if (notifications.getStatusCode() == 14087) {
                        if (notifications.getResult() == null) {
                            tvBadge.setText("0");
                        } else {
                            // With no employee-flow company list, the notification screen is
                            // opened directly instead of counting. If employeeEmployerList itself
                            // is null, the exception is caught and the badge shows "0".
                            if (employeeEmployerList.getResult() == null) {
                                NotificationsFragment frag = new NotificationsFragment();
                                frag.setUserLogin(userLogin);
                                frag.setNavigator(navigator);
                                frag.setEmployerList(employeeEmployerList);
                                frag.setNotification(notifications);
                                frag.onTimeUpdate(9, 4);
                                navigator.navigateToChild(frag);
                            } else {
                                int count = 0;
                                for (int i = 0; i < notifications.getResult().size(); i++) {
                                    // String.valueOf turns a null status into "null", which is not
                                    // counted. Example: statuses pending, accepted, PENDING give a
                                    // badge of 2.
                                    if (String.valueOf(notifications.getResult().get(i).getStatus()).equalsIgnoreCase("pending")) {
                                        count++;
                                    }
                                }
                                tvBadge.setText(String.valueOf(count));
                            }
                        }
                    } else {
                        tvBadge.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvBadge.setText("0");
                }

            } catch (Exception e) {
                e.printStackTrace();
                tvBadge.setText("0");
            }
            // Reached after every path except the early return, so the indicator started in
            // onRequestStart is hidden once the reply has been handled.
            ld.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            ld.showLoading();
        }


    }
}
