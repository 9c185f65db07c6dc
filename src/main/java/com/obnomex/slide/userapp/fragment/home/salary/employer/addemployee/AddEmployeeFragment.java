/*
 * Lets an employer pick a person from a merged, letter-indexed list of phone contacts and friends,
 * then either registers that person as an employee on the server or passes them on to an employee
 * quota or confirm screen. onViewCreated finds the views, binds listeners and calls runStep(1),
 * which reaches loadContacts. loadContacts asks for the contacts permission if needed and starts
 * LoadContactsTask, which merges two cached recipient lists, sorts them into letter sections and
 * shows them. A tap in showRecipientList, or a recipient preset through setSelectedRecipient, is
 * handled according to mode: 100 posts an AddEmployeeRequest, 101 appends to the shared employees
 * list and opens an EmployeeQuotaFragment once, and 102 updates confirmFragment and goes back. The
 * setters must supply companyId, mainProfile, employees, salaryServices, navigator and, for mode
 * 102, confirmFragment before a pick is handled.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.remit.local.RecipientAdapter2;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.ContactsSideBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ewalletbalance.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.FeePaySlip;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.AddRecipientFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployeeQuotaFragment;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * All collaborators arrive through public setters rather than arguments, so the host must call
 * them before the view is created and a pick is handled.
 */
public class AddEmployeeFragment extends PasswordVerifyFragment {
    private View contentView;
    private LoadingCompound loadingView;
    private LinearLayout findRecipientLayout;
    private ListView contactsListView;
    private ClearableEditText filterEditText;
    private SmoothProgressBar progressBar;
    private ContactsSideBar contactsSideBar;
    private TextView sectionDialog;
    private FloatingActionButton addButton;
    private RecipientAdapter2 recipientAdapter;
    /**
     * Stays null until LoadContactsTask first builds it; loadContacts uses that null to decide
     * whether to start loading or to handle a selection.
     */
    private ArrayList<Recipient> recipients;
    /**
     * Set either by setSelectedRecipient or by a tap on a row; while it is non-null, loadContacts
     * handles the pick instead of only redrawing the list.
     */
    private Recipient selectedRecipient;
    private HomeTabFragment navigator;
    private NewUserLogin userLogin;
    private String companyId;
    /**
     * Read for the employee limit in mode 100, and in the plus-prefixed branch of any mode other
     * than 101 and 102, so it must be non-null whenever those paths run.
     */
    MainProfileEmployer mainProfile;
    /**
     * Handed to the quota and confirm screens through their setEmployees, as a separate list from
     * employees, which goes to setSelectedEmployees.
     */
    ArrayList<SalaryService> salaryServices;
    /**
     * Used only in mode 102, where the new pick is written into this existing screen instead of
     * opening a new one.
     */
    EmployeeQuotaFragment confirmFragment;

    /**
     * Already chosen employees, each matched by its desc string in the form "+<dialing code>
     * <mobile number>"; modes 101 and 102 append new picks to this same list object.
     */
    private ArrayList<SalaryService> employees;
    private Result ewalletResult;
    private PaymentModeList paymentModeList;
    private FeePaySlip feePaySlip;
    /**
     * Counts how many times mode 101 has opened the quota screen; once it is non-zero, any further
     * pick in that mode only goes back.
     */
    private int addedCount;

    public AddEmployeeFragment() {
        // Starts at zero, so the first pick in mode 101 opens the quota screen.
        addedCount = 0;
    }

    // 100: register the employee on the server, 101: add a new employee, 102: update the confirm screen
    int mode = 100;

    /**
     * Inflated in onCreateView; every view that bindViews looks up must exist in this layout.
     */
    private final int layoutResId =  R.layout.salary_add_newemployee_layout;

    /**
     * Step 1 loads the list and step 2 posts the selected recipient to the employee-add endpoint;
     * any other value does nothing. Step 2 needs selectedRecipient to be non-null and companyId to
     * be set.
     */
    private void runStep(int step) {

        if (step == 1) {
            loadContacts();
        } else if (step == 2) {
            // The server's answer is handled in AddEmployeeRequest.onResponse, which also shows
            // and hides the loading view around the call.
            ApiRequest req = new AddEmployeeRequest();
            req.setUrl(getApiConfig().getEmployeeAddUrl(), getHostActivity());
            req.setContext(getActivity());
            req.setMethod("POST");
            req.addParam("company_id", companyId);
            req.addParam("alias", selectedRecipient.getAlias());
            req.addParam("mobile_number", selectedRecipient.getMobile_number());
            req.addParam("dialing_code", selectedRecipient.getDialing_code());
            req.addParam("user_profile_id", selectedRecipient.getUserID());
            // The headers carry the stored language code, so the server can localise the message
            // that onResponse later shows.
            req.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            req.execute();
        }
    }

    /**
     * Builds recipients twice: first from the caches, shown at once on the UI thread, and again
     * after the contacts cache may have been refreshed from the host activity's contactsData,
     * which onPostExecute then shows.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A missing friend cache becomes an empty list, so the size checks below never
                // meet a null.
                ArrayList<Recipient> arraySlide = AppUtils.getCachedRecipients(getActivity(), "FragmentFriends_getfriend");
                if (arraySlide == null) arraySlide = new ArrayList<>();

                ArrayList<Recipient> array = null;
                try {
                    // Read in its own try so that a failing contacts cache still leaves the
                    // friends to show.
                    array = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Contacts come first and friends second, but sortRecipients reorders them anyway;
                // if both are empty, recipients ends up as an empty list, not null, so
                // loadContacts will not load it again.
                recipients = new ArrayList<Recipient>();
                if (array != null) {
                    if (arraySlide.size() > 0) {
                        recipients.addAll(array);
                        recipients.addAll(arraySlide);
                        sortRecipients();
                    } else {
                        recipients.addAll(array);
                        sortRecipients();
                    }
                } else if (arraySlide.size() > 0) {
                    recipients.addAll(arraySlide);
                    sortRecipients();
                }
                // The first list is drawn on the UI thread while this thread refreshes the cache.
                // The latch lets the reassignment of recipients below wait until that drawing is
                // done, and the finally block releases it even when showRecipientList throws, so
                // await cannot block forever.
                final CountDownLatch firstShown = new CountDownLatch(1);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            showRecipientList();
                        } finally {
                            firstShown.countDown();
                        }
                    }
                });

                // With contacts data held by the host activity, it is saved into the cache first
                // and then read back; otherwise the existing cache is read again.
                if (!AppHelper.isEmptyString(getHostActivity().contactsData)) {
                    AppUtils.saveContacts(getActivity(), getHostActivity().contactsData, true);
                    try {
                        array = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        array = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }

                // Blocks only here, so saving and rereading the cache run at the same time as the
                // first draw.
                firstShown.await();
                recipients = new ArrayList<Recipient>();
                if (array != null) {
                    if (arraySlide.size() > 0) {
                        recipients.addAll(array);
                        recipients.addAll(arraySlide);
                        sortRecipients();
                    } else {
                        recipients.addAll(array);
                        sortRecipients();
                    }
                } else if (arraySlide.size() > 0) {
                    recipients.addAll(arraySlide);
                    sortRecipients();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hides the bar shown in onPreExecute and redraws the list with the rebuilt
            // recipients, since the adapter made in the first draw points at the replaced list.
            progressBar.setVisibility(View.GONE);
            showRecipientList();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts by alias, gives each recipient a sort letter, sorts again by that letter and flags the
     * first recipient of each letter as a section header. Example: aliases "bob", "Anna" and "9x"
     * sort as "9x", "Anna", "bob" (case-sensitive), get the letters "#", "A" and "B", and each
     * becomes the header of its own section. Collections.sort is stable, so alias order is kept
     * within a letter.
     */
    private void sortRecipients() {
        Collections.sort(recipients, new Comparator<Recipient>() {
            @Override
            public int compare(Recipient lhs, Recipient rhs) {
                int val = 0;
                try {
                    String s1 = lhs.getAlias();
                    String s2 = rhs.getAlias();
                    // A null alias makes compareTo throw; the catch then returns 0, so that pair
                    // counts as equal.
                    val = s1.compareTo(s2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return val;
            }
        });

        for (int i = 0; i < recipients.size(); i++) {
            try {
                // Falls back to the full name only when getAlias itself throws; a null or empty
                // alias instead fails at substring below and ends with "#".
                String name = "";
                try {
                    name = recipients.get(i).getAlias();
                } catch (Exception ex) {
                    ex.printStackTrace();

                    try {
                        name = recipients.get(i).getFull_name();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        throw new Exception(getString(R.string.show_error));
                    }
                }

                // Takes the first character only; an empty name makes substring throw, and the
                // outer catch gives "#".
                String pinyin = name.substring(0, 1).toUpperCase();

                // Only plain letters A to Z after upper-casing get their own section; digits,
                // symbols and accented letters all go under "#".
                if (pinyin.matches("[A-Z]")) {
                    recipients.get(i).setSortLetters(pinyin.toUpperCase());
                } else {
                    recipients.get(i).setSortLetters("#");
                }
            } catch (Exception ex4) {
                ex4.printStackTrace();
                recipients.get(i).setSortLetters("#");
            }
        }
        try {
            // Groups recipients by letter; "#" sorts before "A" because its character code is
            // lower.
            Collections.sort(recipients, new Comparator<Recipient>() {
                @Override
                public int compare(Recipient lhs, Recipient rhs) {
                    String s1 = lhs.getSortLetters();
                    String s2 = rhs.getSortLetters();
                    return s1.compareTo(s2);
                }
            });
            ArrayList<String> sections = new ArrayList<String>();
            for (Recipient u : recipients) {
                try {
                    sections.add(u.getSortLetters());
                } catch (Exception ex5) {
                    ex5.printStackTrace();
                }
            }
            // remove duplicates in sections arraylist
            Set<String> set = new HashSet<>(sections);
            // The order of the HashSet is arbitrary, but this does not matter: each section
            // independently flags the first recipient, in sorted order, that carries its letter.
            ArrayList<String> sections2 = new ArrayList<>(set);
            for (int i = 0; i < sections2.size(); i++) {

                String currentSection = sections2.get(i);
                int j = 0;
                // Stops at the first match, so exactly one recipient per letter gets the section
                // flag.
                while (j < recipients.size()) {
                    try {
                        String firstName = recipients.get(j).getSortLetters().toUpperCase();
                        char firstChar = firstName.charAt(0);
                        String firstCharString = String.valueOf(firstChar);

                        if (currentSection.compareToIgnoreCase(firstCharString) == 0) {
                            recipients.get(j).setSection(true);
                            break;
                        }
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                    j++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The filter narrows the adapter's rows as the user types, and the add button opens
     * AddRecipientFragment with a blank Recipient and this fragment as its callback.
     */
    private void bindListeners() {
        filterEditText.setOnTextListener(new ClearableEditText.OnTextListener() {
            @Override
            public void onTextChanged(String text) {
                // The adapter is null until the first draw, so text typed before then filters
                // nothing.
                if (recipientAdapter != null)
                    recipientAdapter.getFilter().filter(text);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                Recipient recipient = new Recipient();
                AddRecipientFragment frag = new AddRecipientFragment();
                frag.setRecipient(recipient);
                frag.setCallback(AddEmployeeFragment.this);
                navigator.navigateToChild(frag);
            }
        });
    }

    public void setPaymentModeList(PaymentModeList paymentModeList) {
        this.paymentModeList = paymentModeList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the views are looked up afterwards, in
        // bindViews.
        contentView = inflater.inflate(layoutResId, container, false);
        return contentView;
    }

    /**
     * If this is set while recipients already exist, the next loadContacts call handles the pick
     * directly instead of redrawing the list.
     */
    public void setSelectedRecipient(Recipient selectedRecipient) {
        this.selectedRecipient = selectedRecipient;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * bindViews must come before bindListeners, because the listeners are attached to the views it
     * finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        bindListeners();
        runStep(1);
    }

    /**
     * Has three outcomes: ask for the permission and stop, start loading when recipients is still
     * null, or, once recipients exist, handle a pending selectedRecipient by mode or else redraw
     * the list. Any exception is printed and swallowed.
     */
    public void loadContacts() {
        try {

            // On Android 6.0+ without the contacts permission, this returns before anything loads;
            // onRequestPermissionsResult loads the list once the user allows it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                // This request code is the one matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        1990);
                return;
            }

            if (recipients == null) {
                AppUtils.executeTask(new LoadContactsTask());
            } else {
                if (selectedRecipient != null) {

                    if (mode == 100) {
                        // With a limit of zero it shows that limit and goes back; any other value
                        // goes on to registration.
                        if(mainProfile.getResult().getEmployer().getEmployeeLimit()==0){
                            AppHelper.showMessageDialog(getActivity(),getString(R.string.available_credit)+": "+mainProfile.getResult().getEmployer().getEmployeeLimit());
                            getHostActivity().onBackPressed();
                        }else{
                            runStep(2);
                        }
                    }  else if (mode == 101) {

                       // Only the first pick in mode 101 is handled; later ones fall to the back
                       // call below.
                       if (addedCount==0) {
                            // Builds the matching key; dialing code "60" and mobile "123" give
                            // "+60 123", compared with each desc ignoring case.
                            String mobileNo="+"+selectedRecipient.getDialing_code()+" "+selectedRecipient.getMobile_number();
                            boolean isThere=false;
                            for (int i = 0; i < employees.size(); i++) {
                                if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                    AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                    selectedRecipient = null;
                                    // A duplicate clears the selection and reloads, so the list is
                                    // shown again for another pick.
                                    AppUtils.executeTask(new LoadContactsTask());
                                    isThere=true;
                                }
                            }
                            if(isThere==false) {
                                // Appended to the shared list before navigating, so the quota
                                // screen receives it among the selected employees.
                                SalaryService salaryService = new SalaryService();
                                salaryService.setDesc("+" + selectedRecipient.getDialing_code() + " " + selectedRecipient.getMobile_number());
                                employees.add(salaryService);

                                EmployeeQuotaFragment employeeQuotaFragment = new EmployeeQuotaFragment();
                                employeeQuotaFragment.setUserLogin(userLogin);
                                employeeQuotaFragment.setNavigator(navigator);
                                employeeQuotaFragment.setCompanyId(companyId);
                                employeeQuotaFragment.setEmployer(mainProfile);
                                employeeQuotaFragment.setWallet(ewalletResult);
                                employeeQuotaFragment.setPaymentModeList(paymentModeList);
                                employeeQuotaFragment.setRecipient(selectedRecipient);
                                // setEmployees takes salaryServices while setSelectedEmployees
                                // takes the employees list that was just appended to.
                                employeeQuotaFragment.setEmployees(salaryServices);
                                employeeQuotaFragment.setSelectedEmployees(employees);
                                employeeQuotaFragment.setPaySlip(feePaySlip);
                                navigator.navigateToChild(employeeQuotaFragment);
                                // Marks that the quota screen has been opened, so the next pick in
                                // this mode only goes back.
                                addedCount++;
                            }
                        }else {
                            getHostActivity().onBackPressed();
                       }

                    }else if(mode == 102){
                        // Mode 102 has no count limit: each new number is appended and written
                        // into confirmFragment, then the host's back handling leaves this screen.
                        String mobileNo="+"+selectedRecipient.getDialing_code()+" "+selectedRecipient.getMobile_number();
                        boolean isThere=false;
                        for (int i = 0; i < employees.size(); i++) {
                            if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                selectedRecipient = null;
                                AppUtils.executeTask(new LoadContactsTask());
                                isThere=true;
                            }
                        }
                        if(isThere==false) {
                            SalaryService salaryService = new SalaryService();
                            salaryService.setDesc(mobileNo);
                            employees.add(salaryService);

                            confirmFragment.setRecipient(selectedRecipient);
                            confirmFragment.setSelectedEmployees(employees);
                            confirmFragment.setEmployees(salaryServices);
                            getHostActivity().onBackPressed();
                        }
                    }
                } else {
                    // With no pending selection, the already built list is only drawn again.
                    showRecipientList();
                }
            }
        } catch (

                Exception ex)

        {
            ex.printStackTrace();
        }


    }


    /** The contacts permission asked by loadContacts: once allowed, the contacts and friends load. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because only one permission is asked for; if it is
        // denied, nothing loads.
        if (requestCode == 1990 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /**
     * Must run after onCreateView, since it searches contentView, and before any code that uses
     * these fields.
     */
    public void bindViews() {
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        loadingView = (LoadingCompound) contentView.findViewById(R.id.ld);
        contactsSideBar = (ContactsSideBar) contentView.findViewById(R.id.sbContacts);
        progressBar = (SmoothProgressBar) contentView.findViewById(R.id.spbContact);
        contactsListView = (ListView) contentView.
                findViewById(R.id.lvContacts);
        sectionDialog = (TextView) contentView.findViewById(R.id.tvDialog);
        filterEditText = (ClearableEditText) contentView.
                findViewById(R.id.actFilter);
        findRecipientLayout = (LinearLayout) contentView.findViewById(R.id.LLFindRecipient);
        addButton = (FloatingActionButton) contentView.findViewById(R.id.fabAdd);
    }

    /**
     * Makes a new adapter over the current recipients on every call, then attaches the row click
     * handler and the side bar letter handler.
     */
    public void showRecipientList() {
        try {
            recipientAdapter = new RecipientAdapter2(getActivity(), recipients);
            contactsListView.setAdapter(recipientAdapter);
            contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The tapped row is read before the filter is cleared (the filter may apply at
                    // once). Clearing the filter and hiding the search layout come before the mode
                    // handling, which may show the layout again when the pick is a duplicate.
                    Recipient rep = recipientAdapter.getItem(position);
                    filterEditText.setText("");
                    findRecipientLayout.setVisibility(View.GONE);


                    AppUtils.hideKeyboard(getActivity(), filterEditText);
                    ImageUtils.hideKeyboard(getActivity());
                    // Rows of the friend type are taken as the selection at once and handled by
                    // mode, as in loadContacts, except that a duplicate shows the search layout
                    // again instead of reloading.
                    if (rep.getTypeUser().compareToIgnoreCase("SLIDE Friend") == 0) {
                        selectedRecipient = rep;

                        if (mode == 100) {
                            // Example: with a limit of zero the dialog shows ": 0" after the
                            // credit label, then the host goes back; a limit of 3 goes on to
                            // runStep(2).
                            if(mainProfile.getResult().getEmployer().getEmployeeLimit()==0){
                                AppHelper.showMessageDialog(getActivity(),getString(R.string.available_credit)+": "+mainProfile.getResult().getEmployer().getEmployeeLimit());
                                getHostActivity().onBackPressed();
                            }else{
                                runStep(2);
                            }
                        }else if (mode == 101) {

                            // Same rule as in loadContacts: only the first pick in mode 101 opens
                            // the quota screen.
                            if (addedCount==0) {
                                String mobileNo="+"+selectedRecipient.getDialing_code()+" "+selectedRecipient.getMobile_number();
                                boolean isThere=false;
                                for (int i = 0; i < employees.size(); i++) {
                                    if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                        selectedRecipient = null;
                                        findRecipientLayout.setVisibility(View.VISIBLE);
                                        isThere=true;
                                    }
                                }
                                if(isThere==false) {
                                    SalaryService salaryService = new SalaryService();
                                    salaryService.setDesc("+" + selectedRecipient.getDialing_code() + " " + selectedRecipient.getMobile_number());
                                    employees.add(salaryService);

                                    EmployeeQuotaFragment employeeQuotaFragment = new EmployeeQuotaFragment();
                                    employeeQuotaFragment.setUserLogin(userLogin);
                                    employeeQuotaFragment.setNavigator(navigator);
                                    employeeQuotaFragment.setCompanyId(companyId);
                                    employeeQuotaFragment.setEmployer(mainProfile);
                                    employeeQuotaFragment.setWallet(ewalletResult);
                                    employeeQuotaFragment.setPaymentModeList(paymentModeList);
                                    employeeQuotaFragment.setRecipient(selectedRecipient);
                                    employeeQuotaFragment.setEmployees(salaryServices);
                                    employeeQuotaFragment.setSelectedEmployees(employees);
                                    employeeQuotaFragment.setPaySlip(feePaySlip);
                                    navigator.navigateToChild(employeeQuotaFragment);
                                    addedCount++;
                                }
                            }else {
                                getHostActivity().onBackPressed();
                            }

                        }else if (mode == 102) {

                            // Mode 102 appends the number and updates the existing confirm screen,
                            // with no once-only guard.
                            String mobileNo="+"+selectedRecipient.getDialing_code()+" "+selectedRecipient.getMobile_number();
                            boolean isThere=false;
                            for (int i = 0; i < employees.size(); i++) {
                                if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                    AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                    selectedRecipient = null;
                                    findRecipientLayout.setVisibility(View.VISIBLE);
                                    isThere=true;
                                }
                            }
                            if(isThere==false) {
                                SalaryService salaryService = new SalaryService();
                                salaryService.setDesc(mobileNo);
                                employees.add(salaryService);

                                confirmFragment.setRecipient(selectedRecipient);
                                confirmFragment.setSelectedEmployees(employees);
                                confirmFragment.setEmployees(salaryServices);
                                getHostActivity().onBackPressed();
                            }
                        }
                    } else {
                        // set when the number is already in the employee list
                        boolean isThere=false;
                        // For other row types, a selection that is still pending from earlier is
                        // handled by mode first; only after that is the tapped row itself looked
                        // at.
                        if (selectedRecipient != null) {

                            if (mode == 100) {
                                if(mainProfile.getResult().getEmployer().getEmployeeLimit()==0){
                                    AppHelper.showMessageDialog(getActivity(),getString(R.string.available_credit)+": "+mainProfile.getResult().getEmployer().getEmployeeLimit());
                                    getHostActivity().onBackPressed();
                                }else{
                                    runStep(2);
                                }
                            }else if (mode == 101) {

                                if (addedCount==0) {
                                    String mobileNo="+"+selectedRecipient.getDialing_code()+" "+selectedRecipient.getMobile_number();
                                    isThere=false;
                                    for (int i = 0; i < employees.size(); i++) {
                                        if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                            AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                            selectedRecipient = null;
                                            findRecipientLayout.setVisibility(View.VISIBLE);
                                            isThere=true;
                                        }
                                    }
                                    if(isThere==false) {
                                        SalaryService salaryService = new SalaryService();
                                        salaryService.setDesc("+" + selectedRecipient.getDialing_code() + " " + selectedRecipient.getMobile_number());
                                        employees.add(salaryService);

                                        EmployeeQuotaFragment employeeQuotaFragment = new EmployeeQuotaFragment();
                                        employeeQuotaFragment.setUserLogin(userLogin);
                                        employeeQuotaFragment.setNavigator(navigator);
                                        employeeQuotaFragment.setCompanyId(companyId);
                                        employeeQuotaFragment.setEmployer(mainProfile);
                                        employeeQuotaFragment.setWallet(ewalletResult);
                                        employeeQuotaFragment.setPaymentModeList(paymentModeList);
                                        employeeQuotaFragment.setRecipient(selectedRecipient);
                                        employeeQuotaFragment.setEmployees(salaryServices);
                                        employeeQuotaFragment.setSelectedEmployees(employees);
                                        employeeQuotaFragment.setPaySlip(feePaySlip);
                                        navigator.navigateToChild(employeeQuotaFragment);
                                        addedCount++;
                                    }
                                }else {
                                    getHostActivity().onBackPressed();
                                }

                            }else if (mode == 102) {

                                String mobileNo="+"+selectedRecipient.getDialing_code()+" "+selectedRecipient.getMobile_number();
                                isThere=false;
                                for (int i = 0; i < employees.size(); i++) {
                                    if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                        selectedRecipient = null;
                                        findRecipientLayout.setVisibility(View.VISIBLE);
                                        isThere=true;
                                    }
                                }
                                if(isThere==false) {
                                    SalaryService salaryService = new SalaryService();
                                    salaryService.setDesc(mobileNo);
                                    employees.add(salaryService);

                                    confirmFragment.setRecipient(selectedRecipient);
                                    confirmFragment.setSelectedEmployees(employees);
                                    confirmFragment.setEmployees(salaryServices);
                                    getHostActivity().onBackPressed();
                                }
                            }
                        }

                        // A row flagged as already carrying a plus in front of its number is
                        // handled directly by that number; any other row opens
                        // AddRecipientFragment so its details can be completed first.
                        if (rep.isiAlreadyHavePlusInFrontMobileNo()) {
                            String mobileNo="+"+rep.getDialing_code()+" "+rep.getMobile_number();

                            // employees is checked for null only here; the mode branches below
                            // still add to it.
                            if(employees !=null){
                                for(int i=0; i<employees.size(); i++){
                                    if (mobileNo.equalsIgnoreCase(employees.get(i).getDesc())) {
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.employee_already_added));
                                        selectedRecipient = null;
                                        findRecipientLayout.setVisibility(View.VISIBLE);
                                        isThere=true;
                                    }
                                }
                            }
                            if(isThere==false) {

                                // Mode 101 opens the quota screen once, mode 102 updates
                                // confirmFragment, and any other mode checks the employee limit
                                // and then registers the row.
                                if(mode==101) {
                                    // After the first quota screen, a further pick in mode 101
                                    // only goes back.
                                    if (addedCount != 0) {
                                        getHostActivity().onBackPressed();
                                        return;
                                    }

                                    SalaryService salaryService = new SalaryService();
                                    salaryService.setDesc("+" + rep.getDialing_code() + " " + rep.getMobile_number());
                                    employees.add(salaryService);


                                    EmployeeQuotaFragment employeeQuotaFragment = new EmployeeQuotaFragment();
                                    employeeQuotaFragment.setUserLogin(userLogin);
                                    employeeQuotaFragment.setNavigator(navigator);
                                    employeeQuotaFragment.setCompanyId(companyId);
                                    employeeQuotaFragment.setEmployer(mainProfile);
                                    employeeQuotaFragment.setWallet(ewalletResult);
                                    employeeQuotaFragment.setPaymentModeList(paymentModeList);
                                    employeeQuotaFragment.setRecipient(rep);
                                    employeeQuotaFragment.setEmployees(salaryServices);
                                    employeeQuotaFragment.setSelectedEmployees(employees);
                                    employeeQuotaFragment.setPaySlip(feePaySlip);
                                    navigator.navigateToChild(employeeQuotaFragment);
                                    addedCount++;
                                }else if(mode==102){

                                    SalaryService salaryService = new SalaryService();
                                    salaryService.setDesc(mobileNo);
                                    employees.add(salaryService);

                                    confirmFragment.setRecipient(rep);
                                    confirmFragment.setSelectedEmployees(employees);
                                    confirmFragment.setEmployees(salaryServices);
                                    getHostActivity().onBackPressed();
                                }else if(mainProfile.getResult().getEmployer().getEmployeeLimit()==0){
                                    AppHelper.showMessageDialog(getActivity(),getString(R.string.available_credit)+": "+mainProfile.getResult().getEmployer().getEmployeeLimit());
                                    getHostActivity().onBackPressed();
                                }else{
                                    // Marks the row as a non-member and makes it the selection,
                                    // because runStep(2) reads selectedRecipient for its
                                    // parameters.
                                    rep.setType("non_member");
                                    selectedRecipient = rep;
                                    runStep(2);
                                }
                            }
                        } else {
                            // isThere can be true here only if the pending selection handled above
                            // was a duplicate, which then stops AddRecipientFragment from opening.
                            if (isThere==false) {
                                AddRecipientFragment frag = new AddRecipientFragment();
                                frag.setRecipient(rep);
                                frag.setCallback(AddEmployeeFragment.this);
                                navigator.navigateToChild(frag);
                            }
                        }
                    }
                }
            });

            // Gives the side bar the text view that shows the touched letter.
            contactsSideBar
                    .setTextView(sectionDialog);

            //设置右侧[A-Z]快速导航栏触摸监听
            contactsSideBar
                    .setOnTouchingLetterChangedListener(new ContactsSideBar.OnLetterChangedListener() {

                        // Each touch starts a background scan for the header of that letter and
                        // scrolls to it when the scan finishes.
                        @Override
                        public void onLetterChanged(String s) {
                            final String letter = s;
                            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                                // Left at -1 when no header matches, in which case onPostExecute
                                // does not scroll.
                                int selectedPosition = -1;

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);

                                    if (selectedPosition != -1) {
                                        contactsListView.smoothScrollToPositionFromTop(selectedPosition, 0);
                                    }
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {

                                        // Scans the adapter's current items, so once a filter is
                                        // applied only the visible rows are searched; if a
                                        // letter's header is filtered out, no scroll happens.
                                        for (int i = 0; i < recipientAdapter.getCount(); i++) {
                                            // Compares the row's sort letter with the first
                                            // character of the touched letter, ignoring case, and
                                            // keeps the index only when that row is a section
                                            // header.
                                            if (recipientAdapter.getItem(i).getSortLetters().compareToIgnoreCase(String.valueOf(letter.charAt(0))) == 0) {
                                                if (recipientAdapter.getItem(i).isSection()) {

                                                    selectedPosition = i;
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    return null;
                                }
                            });
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void setEwalletResult(Result ewalletResult) {
        this.ewalletResult = ewalletResult;
    }

    /**
     * Shows the loading view while the request runs. Status 14040 goes back without a message,
     * 14191 shows the server message and goes back, and any other status shows the message and the
     * search layout again so the user can pick someone else.
     */
    private class AddEmployeeRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String msg = null;
            int code=0;
            try {
                // The error message is taken before anything can throw, so the catch branch below
                // always has text to show.
                msg=AppUtils.getErrorMessage(getActivity(),response);
                JSONObject jsonRoot = response.getJson();

                // The status code is parsed before checkResponse, so the catch can still branch on
                // it; a missing status_code makes getString throw, code stays 0 and the default
                // branch runs.
                if (!AppHelper.isEmptyString(jsonRoot.getString("status_code"))) {
                    code = Integer.parseInt(jsonRoot.getString("status_code"));
                }

                // A failed check throws on purpose, so that the catch handles it with the code and
                // message gathered above.
                if (!AppUtils.checkResponse(response, getActivity(),AddEmployeeFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                // The parsed status code decides which branch runs here, so the same three cases
                // apply as in the catch.
                EmployeeDetail employeeDetail = new GsonBuilder().create().fromJson(response.body, EmployeeDetail.class);

                if(employeeDetail.getStatusCode()==14040){
                    getHostActivity().onBackPressed();
                }else if(employeeDetail.getStatusCode()==14191){
                    AppHelper.showMessageDialog(getActivity(), employeeDetail.getMessage());
                    getHostActivity().onBackPressed();
                }else{
                    findRecipientLayout.setVisibility(View.VISIBLE);
                    AppHelper.showMessageDialog(getActivity(), employeeDetail.getMessage());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Handles the same three codes as the try block, using the code parsed before the
                // failure and the message from getErrorMessage.
                if(code==14040){
                    getHostActivity().onBackPressed();
                }else  if(code==14191){
                    AppHelper.showMessageDialog(getActivity(), msg);
                    getHostActivity().onBackPressed();
                }else {
                    findRecipientLayout.setVisibility(View.VISIBLE);
                    AppHelper.showMessageDialog(getActivity(), msg);
                }
            }
        }


        @Override
        protected void onRequestStart() {
            // Matched by hideLoading at the top of onResponse.
            loadingView.showLoading();
        }
    }

    /**
     * Must be set before a pick is handled in mode 102, since that mode writes the recipient and
     * both lists into this screen.
     */
    public void setConfirmFragment(EmployeeQuotaFragment confirmFragment) {
        this.confirmFragment = confirmFragment;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMainProfile(MainProfileEmployer mainProfile) {
        this.mainProfile = mainProfile;
    }

    public void setFeePaySlip(FeePaySlip feePaySlip) {
        this.feePaySlip = feePaySlip;
    }

    public void setSalaryServices(ArrayList<SalaryService> salaryServices) {
        this.salaryServices = salaryServices;
    }
    /**
     * Stores the caller's list itself; modes 101 and 102 append new entries to it, so the caller
     * sees those additions.
     */
    public void setEmployees(ArrayList<SalaryService> employees) {
        this.employees = employees;
    }
    /**
     * Used to push AddRecipientFragment and EmployeeQuotaFragment as child screens; it is also
     * handed to the quota screen.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }
}
