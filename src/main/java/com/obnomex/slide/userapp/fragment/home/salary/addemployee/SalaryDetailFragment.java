/*
 * Shows one employee's details and payslips, and lets the user open a chat, start a new payslip,
 * pay or view a payslip, or cancel a pending one. Each resume reads the currency list on a
 * background thread, then requests the employee detail. That response fills the header, the pay
 * and chat gates and three status rows, then requests the payslip list, which can page further and
 * appends rows to payslipItems. Cancelling runs through PayslipRowClickListener and its dialog
 * listeners. They share the busy flag, set verificationCode and payslipId here and call
 * requestData(3), whose response restarts the whole load.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.home.salary.ChatSalaryFragment;
import com.obnomex.slide.userapp.fragment.home.salary.PaySlipDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
import com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.ListPaySlip;
import com.obnomex.slide.userapp.model.salary.employer.ServiceBoolean;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SalaryDetailFragment extends PasswordVerifyFragment {
    private View rootView;
    private RelativeLayout chatLayout, payLayout;
    private LinearLayout listLayout;
    private LoadingCompound loadingView;
    private ExpandedListView payslipListView, employmentListView;
    private TextView nameText, salaryText;
    private ImageView profileImage;
    /**
     * Both are set by PayslipAcknowledgeCallback just before requestData(3). payslipId is the
     * tapped row's descright value and goes into the POST body. verificationCode is passed to
     * getHeadersWithPin.
     */
    String payslipId, verificationCode;

    /**
     * Page number sent with the payslip list request. It is reset to 1 before each full reload and
     * advanced by PayslipListRequest while more pages may remain.
     */
    private int page = 1;
    /**
     * The three status rows built by buildEmploymentList. Indices 0, 1 and 2 are used by position
     * in the detail response and in the row click switch, so the order of the rows must not
     * change.
     */
    private ArrayList<SalaryService> employmentItems;
    /**
     * Collects payslip rows across every page of one load. It is replaced with a new list before
     * each reload, so rows from the previous load are dropped rather than duplicated.
     */
    private ArrayList<SalaryService> payslipItems = new ArrayList<>();
    private SalaryAdapter employmentAdapter;
    private final int layoutId = R.layout.salary_employee_detail_pay_layout;
    /**
     * Filled by EmployeeDetailRequest, which tries employeeDetail, then employeeDetailNoComplete2,
     * then employeeDetailNoComplete. Readers check employeeDetail first, then
     * employeeDetailNoComplete, then employeeDetailNoComplete2. None is cleared on reload, so a
     * model set by an earlier response stays set.
     */
    private EmployeeDetail employeeDetail;
    private EmployeeDetail_NoComplete employeeDetailNoComplete;
    private EmployeeDetail_NoComplete2 employeeDetailNoComplete2;
    /**
     * The most recent page of the payslip list response. buildPayslipList reads only this page,
     * not earlier ones.
     */
    private ListPaySlip payslipList;
    /**
     * Loaded from preferences in the background step of loadEmployeeDetail. Every currency lookup
     * iterates its result list, so requests are started only after this is assigned.
     */
    private CountryCurrency countryCurrencies;
    /**
     * Last matched currency, shared by the header, the payslip rows and the pay form. When a
     * lookup finds no matching code, it keeps its previous value.
     */
    private Result currency;
    private String companyId, employeeId;
    private HomeTabFragment navigator;
    private NewUserLogin userLogin;

    // Set while a payslip row action is in progress to ignore repeated taps
    boolean busy = false;
    /**
     * Set by each detail response from whether all eight pay-related fields are non-empty. The pay
     * click checks it because a detail response never sets payLayout back to unclickable, so a
     * clickable layout alone does not prove the fields are complete.
     */
    private boolean payEnabled = true;
    /**
     * Set true when the profile field check passes, and nothing in this class sets it back to
     * false. It decides whether the profile row opens its screen or shows the unverified message.
     */
    private boolean profileComplete = false;

    /**
     * Starts one request by type: 1 loads the employee detail, 2 loads the current page of
     * payslips, and 3 posts a payslip cancel with the PIN header. Any other value does nothing.
     * Responses chain: 1 ends by starting 2, 2 may start 2 again for the next page, and 3 restarts
     * with 1.
     */
    final void requestData(int type) {
        if (type == 1) {
            ApiRequest api = new EmployeeDetailRequest();
            api.setUrl(getApiConfig().getEmployeeDetailUrl(), getHostActivity());
            api.setContext(getActivity());
            api.setMethod("get");
            api.addParam("employee_id", employeeId);
            api.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            api.execute();

        } else if (type == 2) {
            ApiRequest api = new PayslipListRequest();
            api.setUrl(getApiConfig().getPayslipEmployeeListUrl(), getHostActivity());
            api.setContext(getActivity());
            api.setMethod("get");
            api.addParam("company_id", companyId);
            api.addParam("employee_id",employeeId);
            // Uses the current page field, so the value must be advanced before a repeat call to
            // fetch the next page.
            api.addParam("page", page);
            api.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            api.execute();

        } else if (type == 3) {
            ApiRequest api = new PayslipAcknowledgeRequest();
            api.setContext(getActivity());
            api.setUrl(getApiConfig().getPayslipCancelUrl(), getHostActivity());
            api.setMethod("POST");
            // This call needs verificationCode and payslipId to be set already. Otherwise the
            // header and body carry whatever values a previous cancel left.
            api.setHeaders(AppUtils.getHeadersWithPin(getActivity(), verificationCode, AppPreferences.getInstance(getActivity()).getLanguageCode()));
            api.addBodyParam("payslip_id", payslipId);
            api.execute();
        }
    }

    /**
     * Turns the latest page in payslipList into rows appended to payslipItems, grouped by each
     * payslip's local deleted or updated time, newest first. It then rebuilds the list adapter
     * over all rows collected so far. When the page has no result list, no rows are added but the
     * adapter is still rebuilt and the click listeners attached.
     */
    private void buildPayslipList() {
        try {
            // A response without a result list is treated the same as having no response.
            if (payslipList != null) {
                if (payslipList.getResult() == null) {
                    payslipList = null;
                }
            }
            if (payslipList != null) {
                if (payslipList.getResult() != null) {
                    List<Date> dateArray = new ArrayList<>();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    for (com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.Result list : payslipList.getResult()) {
                        try {
                            Date date = null;

                            // A payslip's sort time is its deleted time when present, otherwise
                            // its updated time. A payslip with neither adds no date. A parse
                            // failure drops only that payslip's date, because the catch is inside
                            // the loop.
                            if (list.getDeletedAt() != null) {
                                date = sdf.parse(AppUtils.toLocalDateString(String.valueOf(list.getDeletedAt()).trim(), "yyyy-MM-dd HH:mm:ss"));
                                dateArray.add(date);
                            } else {
                                if (list.getUpdatedAt() != null) {
                                    date = sdf.parse(AppUtils.toLocalDateString(String.valueOf(list.getUpdatedAt()).trim(), "yyyy-MM-dd HH:mm:ss"));
                                    dateArray.add(date);
                                }
                            }


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Distinct dates, newest first; payslips are listed in that order
                    Set<Date> newdateArray = new HashSet<Date>(dateArray);
                    // The set removes equal dates, so two payslips stamped at the same second
                    // produce one group and are not added twice. For example, times 10:00, 09:00
                    // and 10:00 become the groups 10:00 then 09:00.
                    dateArray = new ArrayList<Date>(newdateArray);

                    Collections.sort(dateArray, Collections.reverseOrder());

                    for (Date payDueDate : dateArray) {
                        // For each date, every payslip on this page is scanned, and each one whose
                        // own date formats to the same second is added. The loop variable here
                        // shadows the payslipList field.
                        for (com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.Result payslipList : payslipList.getResult()) {


                            if (payslipList.getUpdatedAt() != null) {

                                Date dateItem = null;

                                try {
                                    if (payslipList.getDeletedAt() != null) {
                                        dateItem = sdf.parse(AppUtils.toLocalDateString(String.valueOf(payslipList.getDeletedAt()).trim(), "yyyy-MM-dd HH:mm:ss"));
                                    } else {
                                        if (payslipList.getUpdatedAt() != null) {
                                            dateItem = sdf.parse(AppUtils.toLocalDateString(String.valueOf(payslipList.getUpdatedAt()).trim(), "yyyy-MM-dd HH:mm:ss"));
                                        }
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Comparing the formatted strings matches at the pattern's
                                // precision of one second. An exception here is caught by the
                                // outer catch, which stops row building for the rest of this page,
                                // while the adapter below is still rebuilt.
                                if (sdf.format(payDueDate).equalsIgnoreCase(sdf.format(dateItem))) {

                                    String startDate = AppUtils.toLocalDateString(AppHelper.parseJodaDate(payslipList.getStartDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"), "dd MMM yyyy");
                                    String endDate = AppUtils.toLocalDateString(AppHelper.parseJodaDate(payslipList.getEndDate().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"), "dd MMM yyyy");

                                    SalaryService serviceRequest = new SalaryService();

                                    String mStatus = payslipList.getStatus();
                                    // Underscores become spaces before capitalizeWords runs. The
                                    // row click listeners later test this display text, not the
                                    // raw status.
                                    String parsedStatus = mStatus.contains("_") ? AppUtils.capitalizeWords(mStatus.replaceAll("_", " ")) : AppUtils.capitalizeWords(mStatus);

                                    // Picks the currency whose code equals the payslip's currency
                                    // code, ignoring case. If none matches, currency keeps the
                                    // value from an earlier lookup.
                                    for (Result currencyItem : countryCurrencies.getResult()) {
                                        if (currencyItem.getCode().compareToIgnoreCase(payslipList.getCountryCurrencyCode()) == 0) {
                                            currency = currencyItem;
                                            break;
                                        }
                                    }
                                    // Net pay is parsed as a double and formatted to two decimals,
                                    // followed by the currency code. A non-numeric value throws
                                    // and ends row building through the outer catch.
                                    serviceRequest.setName(AppUtils.formatCurrency(currency, Double.parseDouble(payslipList.getNetPay()), 2) + " " + currency.getCurrencyCode());
                                    serviceRequest.setDesc(getString(R.string.period) + " " + startDate + " - " + endDate);
                                    serviceRequest.setDesc1(getString(R.string.status) + ": " + parsedStatus);
                                    serviceRequest.setDatedesc(payslipList.getCreditPay());
                                    serviceRequest.setDate(currency.getCode());
                                    // descright holds the payslip id. Both the cancel callback and
                                    // the detail screen read it back from the row.
                                    serviceRequest.setDescright(payslipList.getId());

                                    // Only these two raw statuses get a second date line: the
                                    // expiry date for pending acknowledgement and the paid date
                                    // for collected.
                                    if (payslipList.getStatus().equalsIgnoreCase("pending_acknowledgement")) {
                                        serviceRequest.setDesc2(getString(R.string.expires_on) + " " + AppUtils.toLocalDateString(AppHelper.parseJodaDate(payslipList.getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"), "dd MMM yyyy"));
                                    } else if (payslipList.getStatus().equalsIgnoreCase("collected")) {
                                        serviceRequest.setDesc2(getString(R.string.paid_on) + " " + AppUtils.toLocalDateString(AppHelper.parseJodaDate(String.valueOf(payslipList.getPaidAt()).trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"), "dd MMM yyyy"));
                                    }

                                    payslipItems.add(serviceRequest);
                                }
                            } else {
                                // The scan for this date stops at the first payslip with no
                                // updated time, so payslips after it on the page are not matched
                                // against this date.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new adapter over the shared payslipItems is built on every call. After page 2 arrives,
        // the list shows page 1 rows followed by page 2 rows, with each page sorted on its own.
        final SalaryListAdapter adapter = new SalaryListAdapter(getActivity(), payslipItems, null, 0);

        // Tapping a row's layout starts the cancel flow, while tapping its surface opens either
        // payment or detail.
        adapter.setOnLayoutClickListener(new PayslipRowClickListener(this, adapter));
        adapter.setOnSurfaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The row is found from the position stored in the view's tag. Lowercasing
                    // makes this pending payment test ignore case.
                    if(adapter.getItem(Integer.parseInt(view.getTag().toString())).getDesc1().toLowerCase().contains("pending payment")){
                        SalaryPaymentFragment tmp = new SalaryPaymentFragment();
                        tmp.setUserLogin(userLogin);
                        tmp.setNavigator(navigator);
                        // Passes the first detail model that is set, checked in the same order
                        // used by the chat and pay clicks.
                        if(employeeDetail != null) {
                            tmp.setEmployeeDetail(employeeDetail);
                        }else if (employeeDetailNoComplete != null){
                            tmp.setEmployeeDetailNoComplete(employeeDetailNoComplete);
                        }else if  (employeeDetailNoComplete2 != null){
                            tmp.setEmployeeDetailNoComplete2(employeeDetailNoComplete2);
                        }
                        tmp.setCompanyId(companyId);
                        tmp.setSalaryService(adapter.getItem(Integer.parseInt(view.getTag().toString())));
                        tmp.setSourceType(1);
                        tmp.onTimeUpdate(9, 4);
                        navigator.navigateToChild(tmp);
                    }else {
                        // Any row that is not pending payment opens the payslip detail screen by
                        // payslip id.
                        PaySlipDetailFragment tmp = new PaySlipDetailFragment();
                        tmp.setPayslipId(adapter.getItem(Integer.parseInt(view.getTag().toString())).getDescright());
                        tmp.setRole(2);
                        navigator.navigateToChild(tmp);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });


        payslipListView.setAdapter(adapter);
    }

    /**
     * Recreates the three status rows, each with the warning icon, on every load. The detail
     * response later swaps individual icons to the green tick by index. A row click opens the
     * matching screen with this fragment as its callback, and the profile row opens only when
     * profileComplete is set.
     */
    private void buildEmploymentList() {

        employmentItems = new ArrayList<>();
        try {
            SalaryService employmentItem1 = new SalaryService();
            employmentItem1.setName(getString(R.string.employment));
            employmentItem1.setImgRes(R.drawable.slide_icn_warning_pink);
            employmentItems.add(employmentItem1);

            SalaryService employmentItem2 = new SalaryService();
            employmentItem2.setName(getString(R.string.salary));
            employmentItem2.setImgRes(R.drawable.slide_icn_warning_pink);
            employmentItems.add(employmentItem2);

            SalaryService employmentItem3 = new SalaryService();
            employmentItem3.setName(getString(R.string.profile));
            employmentItem3.setImgRes(R.drawable.slide_icn_warning_pink);
            employmentItems.add(employmentItem3);

            employmentAdapter = new SalaryAdapter(getActivity(), employmentItems, 6);
            employmentListView.setAdapter(employmentAdapter);

            employmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            EmploymentDetailFragment mEmploymentDetailFragment = new EmploymentDetailFragment();
                            mEmploymentDetailFragment.setEmployeeId(employeeId);
                            mEmploymentDetailFragment.setCallback(SalaryDetailFragment.this);
                            mEmploymentDetailFragment.onTimeUpdate(9, 4);
                            navigator.navigateToChild(mEmploymentDetailFragment);
                            break;
                        case 1:
                            EmployeeSalaryFragment mEmployeeSalaryFragment = new EmployeeSalaryFragment();
                            mEmployeeSalaryFragment.setEmployeeId(employeeId);
                            mEmployeeSalaryFragment.setListener(SalaryDetailFragment.this);
                            mEmployeeSalaryFragment.onTimeUpdate(9, 4);
                            navigator.navigateToChild(mEmployeeSalaryFragment);
                            break;
                        case 2:
                            // Without a completed profile check, the row shows a message instead
                            // of navigating.
                            if (profileComplete) {
                                EmployeeProfileFragment tmp = new EmployeeProfileFragment();
                                tmp.onUserLogin(userLogin);
                                tmp.onEventReceived(navigator);
                                tmp.setEmployeeId(employeeId);
                                tmp.setListener(SalaryDetailFragment.this);
                                tmp.onTimeUpdate(9, 4);
                                navigator.navigateToChild(tmp);
                            } else {
                                AppHelper.showMessageDialog(getActivity(), getString(R.string.this_employee_is_unverified_user));
                            }
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView because initViews looks up every child from it.
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    /**
     * Must run after onCreateView, because it reads rootView. onViewCreated calls it before any
     * click listener is attached, since those listeners use the fields assigned here.
     */
    public void initViews() {

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        chatLayout = (RelativeLayout) rootView.findViewById(R.id.RLChat);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.RLPay);
        listLayout = (LinearLayout) rootView.findViewById(R.id.LLlist);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        payslipListView = (ExpandedListView) rootView.findViewById(R.id.lv);
        employmentListView = (ExpandedListView) rootView.findViewById(R.id.lv_employment);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        nameText = (TextView) rootView.findViewById(R.id.tvName);
        salaryText = (TextView) rootView.findViewById(R.id.tvInfoSalary);
        new FontCache(getActivity()).applyDefaultFont(salaryText);
        TextView pay = (TextView) rootView.findViewById(R.id.tvBottoms);
        pay.setText(R.string.pay);
    }

    /**
     * Callers must set companyId, employeeId, navigator and userLogin before the fragment is
     * shown. The ids go into the requests, and navigator handles every move to a child screen.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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
     * Reads the currency list on a background thread, then on the main thread resets paging and
     * rows, rebuilds the status rows and starts the detail request. Starting the request only in
     * onPostExecute ensures countryCurrencies is assigned before any response looks up a currency.
     */
    protected void loadEmployeeDetail() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // The reset must happen before requestData(1), because the payslip requests it
                    // triggers append to payslipItems starting from this page.
                    page = 1;
                    payslipItems = new ArrayList<>();
                    buildEmploymentList();
                    requestData(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every resume runs the full load chain again from the start.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadEmployeeDetail();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // The pay area starts unclickable, and only a detail response with complete pay fields
        // makes it clickable.
        payLayout.setClickable(false);

        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {

                // Chat details come from the first detail model that is set. When no model has
                // loaded, toID and toName stay null.
                String toID = null, toName = null, avatar = null;
                if (employeeDetail != null) {
                    toID = String.valueOf(employeeDetail.getResult().getEmployeeUserProfileId());
                    toName = String.valueOf(employeeDetail.getResult().getEmployeeAlias());
                    if (employeeDetail.getResult().getProfileImageUrl() != null) {
                        avatar = String.valueOf(employeeDetail.getResult().getProfileImageUrl().getUrl().getO());
                    } else {
                        avatar = String.valueOf(getResources().getDrawable(R.drawable.avatar));
                    }
                } else if (employeeDetailNoComplete != null) {
                    toID = String.valueOf(employeeDetailNoComplete.getResult().getEmployeeUserProfileId());
                    toName = String.valueOf(employeeDetailNoComplete.getResult().getEmployeeAlias());
                    if (employeeDetailNoComplete.getResult().getProfileImageUrl() != null) {
                        avatar = String.valueOf(employeeDetailNoComplete.getResult().getProfileImageUrl().getUrl().getO());
                    } else {
                        avatar = String.valueOf(getResources().getDrawable(R.drawable.avatar));
                    }
                } else if (employeeDetailNoComplete2 != null) {
                    toID = String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeUserProfileId());
                    toName = String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeAlias());
                    if (employeeDetailNoComplete2.getResult().getProfileImageUrl() != null) {
                        avatar = String.valueOf(employeeDetailNoComplete2.getResult().getProfileImageUrl().getUrl().getO());
                    } else {
                        avatar = String.valueOf(getResources().getDrawable(R.drawable.avatar));
                    }
                }

                // A chat opens only when isEmptyString reports both the id and the name as
                // non-empty.
                if (!AppHelper.isEmptyString(toID) && !AppHelper.isEmptyString(toName)) {
                    List<DBChat> dbChatList = getHostActivity().getChatDatabase().getChatsByFriendId(toID);

                    long channelID;

                    // Reuse the existing chat channel with this employee or create one
                    if (dbChatList.size() == 0) {
                        // The new row uses this user's id and the employee's id and name, and the
                        // id returned by insertChat becomes the channel id.
                        DBChat dbChat = new DBChat(null, "", "1", UserSession.getInstance(getActivity()).getUserId(), toID, toName, "", "", avatar, "0", true);
                        channelID = getHostActivity().getChatDatabase().insertChat(dbChat);
                    } else {
                        channelID = dbChatList.get(0).getId();
                    }

                    ChatSalaryFragment tmp = new ChatSalaryFragment(channelID, "1", UserSession.getInstance(getActivity()).getUserId(), toID, toName);
                    tmp.setMessageListener(navigator);
                    navigator.navigateToChild(tmp);
                }
            }
        });

        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                // Opens the payslip form only when the last detail response found all pay fields
                // filled. Otherwise it asks the user to complete the employee's information.
                if (payEnabled) {
                    PayslipFormFragment tmp = new PayslipFormFragment();
                    tmp.setUserLogin(userLogin);
                    tmp.setCallback(navigator);
                    tmp.setEmployeeId(employeeId);
                    // The company id is passed through setPayslipType.
                    tmp.setPayslipType(companyId);
                    if(employeeDetail != null) {
                        tmp.setEmployeeDetail(employeeDetail);
                    }else if (employeeDetailNoComplete != null){
                        tmp.setEmployeeDetailNoComplete(employeeDetailNoComplete);
                    }else if  (employeeDetailNoComplete2 != null){
                        tmp.setEmployeeDetailNoComplete2(employeeDetailNoComplete2);
                    }

                        // Matches the currency against the first detail model that is set. With no
                        // model, no item matches and currency keeps its earlier value.
                        for (Result currencyItem : countryCurrencies.getResult()) {
                        if(employeeDetail != null) {
                            if (currencyItem.getCode().compareToIgnoreCase(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) == 0) {
                                currency = currencyItem;
                                break;
                            }
                        }else if (employeeDetailNoComplete != null){
                            if (currencyItem.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) == 0) {
                                currency = currencyItem;
                                break;
                            }
                        }else  if  (employeeDetailNoComplete2 != null){
                            if (currencyItem.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) == 0) {
                                currency = currencyItem;
                                break;
                            }
                        }
                    }

                    tmp.setCurrency(currency);

                    tmp.onTimeUpdate(9, 4);
                    navigator.navigateToChild(tmp);
                } else {
                    AppHelper.showMessageDialog(getActivity(), getString(R.string.please_fill_user_info));
                }
            }
        });
        // Setting the listener makes the view clickable, so it is made inert again here.
        payLayout.setClickable(false);

    }

    /**
     * Handles the employee detail response. It fills the header, sets the pay and chat gates,
     * marks the status rows complete, then requests the payslip list. The response body is tried
     * against three models in turn, and each later model is tried only when handling the previous
     * one throws.
     */
    private class EmployeeDetailRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            // Placeholders are shown until the response sets the name and salary text.
            loadingView.showLoading();
            nameText.setText(getResources().getString(R.string.loading));
            salaryText.setText(getResources().getString(R.string.loading));
        }

        @Override
        protected void onResponse(ApiResponse response) {
            Gson mGson = new GsonBuilder().create();
            try {

                // A response rejected by checkResponse returns here, which skips the payslip
                // request and the hideLoading call at the end of this method.
                if (!AppUtils.checkResponse(response, getActivity(), SalaryDetailFragment.this))
                    return;

                employeeDetail = mGson.fromJson(response.body, EmployeeDetail.class);

                // Only status code 14038 is handled. Any other code leaves views and flags
                // unchanged, but the payslip list is still requested.
                if (employeeDetail.getStatusCode() == 14038) {
                    // All eight fields must be non-empty to enable paying. The clickable state set
                    // here is not reversed in the else branch, so payEnabled is what blocks the
                    // click.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCitizenship())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getStartDate())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getWorkingHoursInfo())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias()))) {
                        payLayout.setClickable(true);
                        payEnabled = true;
                    } else {
                        payEnabled = false;
                    }

                    // Chat becomes clickable only when the employee has a user profile.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile()))) {
                        chatLayout.setClickable(true);
                    }

                    // Same lookup as for payslip rows. If no code matches, currency keeps its
                    // previous value and the header falls back as described below.
                    for (Result currencyItem : countryCurrencies.getResult()) {
                        if (currencyItem.getCode().compareToIgnoreCase(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) == 0) {
                            currency = currencyItem;
                            break;
                        }
                    }

                    // The salary text shows basic pay formatted in the matched currency, the raw
                    // value when no currency matched, zero in that currency when basic pay is
                    // null, or a dash when neither is known. Errors here, such as a missing image
                    // URL, are caught locally so the checks below still run.
                    try {
                        if (employeeDetail != null) {
                            nameText.setText(String.valueOf(employeeDetail.getResult().getEmployeeAlias()));
                            if (employeeDetail.getResult().getBasicPay() != null) {
                                if (currency != null) {
                                    salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble(String.valueOf(employeeDetail.getResult().getBasicPay())), 2) + " " + currency.getCurrencyCode());
                                } else {
                                    salaryText.setText(String.valueOf(employeeDetail.getResult().getBasicPay()));
                                }

                            } else {
                                if (currency != null) {
                                    salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble("0"), 2) + " " + currency.getCurrencyCode());
                                } else {
                                    salaryText.setText("-");
                                }
                            }

                            ImageUtils.loadImage(getActivity(), employeeDetail.getResult().getProfileImageUrl().getUrl().getO(), profileImage, R.drawable.slide_image_avatar);
                        } else {
                            nameText.setText(String.valueOf(employeeDetail.getResult().getEmployeeAlias()));
                            if (currency != null) {
                                salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble("0"), 2) + " " + currency.getCurrencyCode());
                            } else {
                                salaryText.setText("-");
                            }

                            ImageUtils.loadImage(getActivity(), String.valueOf(employeeDetail.getResult().getProfileImageUrl().getUrl().getO()), profileImage, R.drawable.slide_image_avatar);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These four fields mark row 0 complete. The ticks are only ever added, never
                    // removed, within one load.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCitizenship())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getOccupation())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getStartDate())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getWorkingHoursInfo()))) {
                        employmentItems.get(0).setImgRes(R.drawable.slide_icn_tick_green_2);
                        employmentAdapter.notifyDataSetChanged();
                    }

                    // These four salary fields mark row 1 complete.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPayPeriod())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getCountryCurrencyCode())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getBasicPay())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getSalaryDue()))) {
                        employmentItems.get(1).setImgRes(R.drawable.slide_icn_tick_green_2);
                        employmentAdapter.notifyDataSetChanged();
                    }

                    // These fields mark row 2 complete and set profileComplete. If
                    // getUserProfile() returns null, this check throws, which sends control to the
                    // fallback parse below.
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getEmployeeAlias())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getUserAttributes())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getDob())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getGender())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getHostAddress())) &&
                            !AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getUserProfile().getAccountID()))) {
                        profileComplete = true;
                        employmentItems.get(2).setImgRes(R.drawable.slide_icn_tick_green_2);
                        employmentAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                // The full model did not fit the response; try the incomplete-detail models
                try {
                    // Any exception in the block above, not only a parse failure, leads here, and
                    // employeeDetail keeps whatever was assigned to it. This model goes through
                    // the same gate, header and status row checks as the full one.
                    employeeDetailNoComplete2 = mGson.fromJson(response.body, EmployeeDetail_NoComplete2.class);

                    if (employeeDetailNoComplete2.getStatusCode() == 14038) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCitizenship())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getStartDate())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getWorkingHoursInfo())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeAlias()))) {
                            payLayout.setClickable(true);
                            payEnabled = true;
                        } else {
                            payEnabled = false;
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile()))) {
                            chatLayout.setClickable(true);
                        }

                        for (Result currencyItem : countryCurrencies.getResult()) {
                            if (currencyItem.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) == 0) {
                                currency = currencyItem;
                                break;
                            }
                        }

                        try {
                            if (employeeDetailNoComplete2 != null) {
                                nameText.setText(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeAlias()));
                                if (employeeDetailNoComplete2.getResult().getBasicPay() != null) {
                                    if (currency != null) {
                                        salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay())), 2) + " " + currency.getCurrencyCode());
                                    } else {
                                        salaryText.setText(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay()));
                                    }

                                } else {
                                    if (currency != null) {
                                        salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble("0"), 2) + " " + currency.getCurrencyCode());
                                    } else {
                                        salaryText.setText("-");
                                    }
                                }

                                ImageUtils.loadImage(getActivity(), employeeDetailNoComplete2.getResult().getProfileImageUrl().getUrl().getO(), profileImage, R.drawable.slide_image_avatar);
                            } else {
                                nameText.setText(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeAlias()));
                                if (currency != null) {
                                    salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble("0"), 2) + " " + currency.getCurrencyCode());
                                } else {
                                    salaryText.setText("-");
                                }

                                ImageUtils.loadImage(getActivity(), String.valueOf(employeeDetailNoComplete2.getResult().getProfileImageUrl().getUrl().getO()), profileImage, R.drawable.slide_image_avatar);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCitizenship())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getOccupation())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getStartDate())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getWorkingHoursInfo()))) {
                            employmentItems.get(0).setImgRes(R.drawable.slide_icn_tick_green_2);
                            employmentAdapter.notifyDataSetChanged();
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPayPeriod())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getCountryCurrencyCode())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getBasicPay())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getSalaryDue()))) {
                            employmentItems.get(1).setImgRes(R.drawable.slide_icn_tick_green_2);
                            employmentAdapter.notifyDataSetChanged();
                        }

                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeAlias())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getUserAttributes())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getDob())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getGender())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getHostAddress())) &&
                                !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getUserProfile().getAccountID()))) {
                            profileComplete = true;
                            employmentItems.get(2).setImgRes(R.drawable.slide_icn_tick_green_2);
                            employmentAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e3) {
                    e3.printStackTrace();

                    try {
                        // Last model tried, with the same checks again. It is reached only when
                        // handling the second model also throws.
                        employeeDetailNoComplete = mGson.fromJson(response.body, EmployeeDetail_NoComplete.class);

                        if (employeeDetailNoComplete.getStatusCode() == 14038) {
                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCitizenship())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getStartDate())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getWorkingHoursInfo())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeAlias()))) {
                                payLayout.setClickable(true);
                                payEnabled = true;
                            } else {
                                payEnabled = false;
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile()))) {
                                chatLayout.setClickable(true);
                            }

                            for (Result currencyItem : countryCurrencies.getResult()) {
                                if (currencyItem.getCode().compareToIgnoreCase(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) == 0) {
                                    currency = currencyItem;
                                    break;
                                }
                            }

                            try {
                                if (employeeDetailNoComplete != null) {
                                    nameText.setText(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeAlias()));
                                    if (employeeDetailNoComplete.getResult().getBasicPay() != null) {
                                        if (currency != null) {
                                            salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay())), 2) + " " + currency.getCurrencyCode());
                                        } else {
                                            salaryText.setText(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay()));
                                        }

                                    } else {
                                        if (currency != null) {
                                            salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble("0"), 2) + " " + currency.getCurrencyCode());
                                        } else {
                                            salaryText.setText("-");
                                        }
                                    }

                                    ImageUtils.loadImage(getActivity(), employeeDetailNoComplete.getResult().getProfileImageUrl().getUrl().getO(), profileImage, R.drawable.slide_image_avatar);
                                } else {
                                    nameText.setText(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeAlias()));
                                    if (currency != null) {
                                        salaryText.setText(AppUtils.formatCurrency(currency, Double.parseDouble("0"), 2) + " " + currency.getCurrencyCode());
                                    } else {
                                        salaryText.setText("-");
                                    }

                                    ImageUtils.loadImage(getActivity(), String.valueOf(employeeDetailNoComplete.getResult().getProfileImageUrl().getUrl().getO()), profileImage, R.drawable.slide_image_avatar);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCitizenship())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getOccupation())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getStartDate())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getWorkingHoursInfo()))) {
                                employmentItems.get(0).setImgRes(R.drawable.slide_icn_tick_green_2);
                                employmentAdapter.notifyDataSetChanged();
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPayPeriod())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getCountryCurrencyCode())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getBasicPay())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getSalaryDue()))) {
                                employmentItems.get(1).setImgRes(R.drawable.slide_icn_tick_green_2);
                                employmentAdapter.notifyDataSetChanged();
                            }

                            if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeAlias())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getUserAttributes())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getDob())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getGender())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getHostAddress())) &&
                                    !AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getUserProfile().getAccountID()))) {
                                profileComplete = true;
                                employmentItems.get(2).setImgRes(R.drawable.slide_icn_tick_green_2);
                                employmentAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e4) {
                        e4.printStackTrace();
                        // When all three models fail, only payEnabled changes. The header keeps
                        // its loading text, and the payslip list is still requested below.
                        payEnabled = false;
                    }
                }
            }
            // Reached after every outcome above except the early return for a rejected response.
            requestData(2);
            loadingView.hideLoading();
        }
    }

    /**
     * Handles one page of the payslip list. On success it may request the next page and appends
     * this page's rows. On failure it shows an error on the loading view and reveals listLayout.
     */
    private class PayslipListRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // The error message is read before the response is checked, so the catch block can
            // show it for both a rejected response and an unexpected status.
            String msg = null;
            try {
                msg = AppUtils.getErrorMessage(getActivity(), response);

                // Throwing here routes a rejected response into the same error display as the
                // other failures.
                if (!AppUtils.checkResponse(response, getActivity(), SalaryDetailFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));

                Gson mGson = new GsonBuilder().create();
                payslipList = mGson.fromJson(response.body, ListPaySlip.class);

                // Status 14050 marks success. Another page is requested while this page is
                // non-empty and smaller than the total. For example, with a total of 25 and pages
                // of 10, pages 1, 2 and 3 each trigger the next, and the empty page 4 stops. A
                // single page holding all 25 triggers nothing.
                if (payslipList.getStatusCode() == 14050) {
                    if(!payslipList.getResult().isEmpty() && payslipList.getResult().size() < payslipList.getTotal()){
                        page = page + 1;
                        requestData(2);
                    }
                } else throw new Exception(msg);

                // listLayout is hidden on success and shown again by the catch below.
                listLayout.setVisibility(View.GONE);
                // This page's rows are appended even when the next page's request has already been
                // started above.
                buildPayslipList();

            } catch (Exception e) {
                e.printStackTrace();

                // A message is shown when one was found, otherwise the error view gets empty text.
                if (!AppHelper.isEmptyString(msg))
                    loadingView.showError("", msg);
                else
                    loadingView.showError("", "");

                listLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the cancel response. Whether it succeeds or throws, it shows a message and restarts
     * the full load from the employee detail request, so the list reflects the change.
     */
    private class PayslipAcknowledgeRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String msg = null;

            try {
                msg = AppUtils.getErrorMessage(getActivity(), response);
                // When checkResponse rejects the response, nothing here shows a message or
                // reloads.
                if (AppUtils.checkResponse(response, getActivity(), SalaryDetailFragment.this)) {
                    Gson mGson = new GsonBuilder().create();
                    ServiceBoolean serviceBoolean = mGson.fromJson(response.body, ServiceBoolean.class);
                    AppHelper.showMessageDialog(getActivity(), serviceBoolean.getMessage());

                    // The state is reset before reloading, so old rows are dropped and the pay
                    // area stays unclickable until the new detail response enables it.
                    page = 1;
                    payslipItems = new ArrayList<>();
                    payLayout.setClickable(false);
                    requestData(1);
                }
            } catch (Exception e) {
                // On any failure, the server's error message, read before the failing step, is
                // shown and the same reset and reload run.
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), msg);
                page = 1;
                payslipItems = new ArrayList<>();
                payLayout.setClickable(false);
                requestData(1);
            }
        }
    }
}
