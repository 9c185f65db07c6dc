/*
 * Shows the user's remittances as a list grouped by year, newest year first, loaded ten entries
 * per page. Which side it shows depends on statusType: received or sent. A raw list response
 * arrives either through setRemitResponse before the view exists or through request 21.
 * loadRemitStatus then splits the entries by whether the user is the recipient, groupByYear groups
 * one side, setRemitList stores the groups, and updateEmptyState either hands them to setupAdapter
 * or shows an empty message. dispatchRequest maps integer codes to API calls, whose inner callback
 * classes write results back into the shared fields. pageNumber is the shared state that decides
 * whether groups and adapter are rebuilt (page 1) or extended (later pages).
 */
package app.remit.status;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.IntPairListener;
import app.dialog.PopupListener;
import app.dialog.SimpleListener;
import app.dialog.TextActionListener;
import app.dialog.ViewEventListener;
import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.address.HomeTabFragment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applidium.headerlistview.HeaderListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.remittance.OTP.RemitOTP;
import com.obnomex.slide.userapp.model.remittance.OTPLogin.OtpLogin;
import com.obnomex.slide.userapp.model.remittance.Status.RemitStatusList;
import com.obnomex.slide.userapp.model.remittance.Status.Result;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Relies on its superclass for checkFingerprintExpiry, requestOtp, startOtpCountdown,
 * cancelOtpTimer, isSuccessful and getApiConfig. setStatusType and setHost have to be called
 * before data is shown or an entry is tapped, because both fields are read without null checks.
 */
public class RemitStatusFragment extends PasswordVerifyFragment {

    /**
     * Resource ids read by the OTP dialog and its callbacks; layoutId is the view inflated in
     * onCreateView.
     */
    private final int errorMessageId = R.string.show_error;
    private final int minLengthMessageId = R.string.min_length;
    private final int oneTimePwdTitleId = R.string.slide_one_time_pwd;
    private final int otpPopupLayoutId = R.layout.remit_otp_popup;
    private final int layoutId = R.layout.fragment_remit_status;
    //views
    private View rootView;
    private LinearLayout dummyFocusView;
    private LoadingCompound loadingView;
    private HeaderListView listView;
    private SmoothProgressBar progressBar;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private HomeTabFragment host;
    private CoordinatorLayout coordinator;
    //adapter
    private RemitStatusAdapter adapter;
    //variables
    private String statusType;
    private ArrayList<RemitStatusList> remitList;
    private NonSwipeableViewPager pager;
    /**
     * Parsed list response. Page 1 replaces it and each later page appends its results to it, so
     * after page n it holds the entries of pages 1 to n, and that whole set is regrouped each
     * time.
     */
    private RemitStatusList remitResponse;
    /**
     * Inputs of request 22, written in the cancel confirmation just before that request is
     * dispatched.
     */
    private String confirmPassword = null;
    private String remittanceId = null;
    /**
     * One-based page for request 21, which asks for 10 entries per page. The load-more click
     * raises it, and an online response-check failure lowers it again. A value of 1 makes
     * groupByYear and setupAdapter start from scratch.
     */
    private int pageNumber = 1;
    /**
     * Support phone numbers filled by the company list response (request 23). setupAdapter passes
     * one of them to the adapter, chosen by AppConfig.appVariant.
     */
    private String sspPhone;
    private String bniPhone;

    private ArrayList<Result> incomingResults;
    private ArrayList<Result> outgoingResults;
    /**
     * Year groups built by groupByYear. After page 1 the same list object is extended and returned
     * on every call, and it becomes remitList.
     */
    private ArrayList<RemitStatusList> groupedResults;
    /**
     * Scratch reference, used only inside groupByYear, for the group currently being filled.
     */
    private RemitStatusList currentGroup;

    private RemittanceCompany companyResponse;
    /**
     * Transaction id of the entry whose receipt was opened last.
     */
    private String transactionId = "";
    /**
     * Currency matched to the entry being paid in showTransactionDetail; it is null when no code
     * matched.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency = null;

    //OTP Stuff
    private String otpCode;
    /**
     * OTP input and dialog state. otpDialog3 is built anew by each showOtpDialog call, and the
     * callbacks check isShowing on it so they don't open a second dialog.
     */
    private EditText otpInput;
    private OtpLogin otpLogin;
    private String accessToken;
    private RemitOTP remitOtp;
    private MaterialDialog otpDialog3;
    private AppCompatButton submitButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }


    /**
     * Looks up the views that later steps use. It must run before loadRemitStatus or any callback
     * touches loadingView, listView or the no-data views, and onViewCreated runs it first for that
     * reason. The list view is found by its tag, not by an id.
     */
    private void bindViews() {

        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (HeaderListView) rootView.findViewWithTag("hlv");
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spb);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        coordinator = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        // Screen tracking fires on every onViewCreated, because that is where bindViews is called.
        AppUtils.trackScreen(getActivity(), "Screen: Remit Status");
    }

    private void updateEmptyState() {
        // A detached fragment has nothing to draw into, and getString would throw, so nothing is
        // done.
        if (!isAdded()) {
            return;
        }
        // A non-empty list is shown and handed to the adapter. An empty or null list hides it and
        // shows no-connection text when offline, otherwise a message chosen by statusType.
        if (remitList != null) {
            if (!remitList.isEmpty()) {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // setupAdapter either builds the adapter (page 1) or refreshes it for a later
                // page, then hides the loader.
                setupAdapter();
            } else {
                loadingView.hideLoading();
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    noDataText.setText(getString(R.string.no_connection));
                } else {
                    // statusType must already be set through setStatusType; a null value would
                    // throw at this call.
                    if (statusType.equalsIgnoreCase("status_remit")) {
                        noDataText.setText(getString(R.string.you_have_not_received_remittance));
                    } else if (statusType.equalsIgnoreCase("status_send")) {
                        noDataText.setText(getString(R.string.you_have_not_sent_remittance));
                    } else {
                        noDataText.setText(getString(R.string.you_have_no_remittance));
                    }
                }
            }
        } else {
            loadingView.hideLoading();
            loadingView.hideLoading();
            listView.setVisibility(View.GONE);
            if (!AppHelper.isNetworkAvailable(getActivity())) {
                noDataText.setText(getString(R.string.no_connection));
            } else {
                if (statusType.equalsIgnoreCase("status_remit")) {
                    noDataText.setText(getString(R.string.you_have_not_received_remittance));
                } else if (statusType.equalsIgnoreCase("status_send")) {
                    noDataText.setText(getString(R.string.you_have_not_sent_remittance));
                } else {
                    noDataText.setText(getString(R.string.you_have_no_remittance));
                }
            }
        }
    }

    /**
     * Shows the loader, then splits and groups the given response on the main thread through an
     * AsyncTask whose background step does nothing. A null response only hides the loader, and
     * onPostExecute then regroups whatever incomingResults and outgoingResults held from an
     * earlier call.
     */
    public void loadRemitStatus(RemitStatusList remitResponse) {
        loadingView.showLoading();

        // Splitting runs in onPreExecute, which comes before onPostExecute, so the incoming and
        // outgoing lists exist before they are grouped. The parameter shadows the remitResponse
        // field.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Grouping runs in onPostExecute on the main thread, as it extends the list the
                // adapter shows.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Only the side matching statusType is grouped and stored. Any other statusType
                // leaves remitList and the view unchanged, including the loader shown above.
                if (statusType.equalsIgnoreCase("status_remit")) {

                    remitGroups = groupByYear(incomingResults);
                    // The groups go into remitList before updateEmptyState reads it to pick list
                    // or empty view.
                    setRemitList(remitGroups);
                    updateEmptyState();
                } else if (statusType.equalsIgnoreCase("status_send")) {

                    sendGroups = groupByYear(outgoingResults);
                    setRemitList(sendGroups);
                    updateEmptyState();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (remitResponse != null) {

                    splitByRecipient(remitResponse.getResult());
                } else {

                    loadingView.hideLoading();
                }

            }
        });


    }

    /**
     * Year groups built for received and sent remittances; one of them becomes remitList after
     * grouping.
     */
    private ArrayList<RemitStatusList> remitGroups;
    private ArrayList<RemitStatusList> sendGroups;

    /**
     * Builds both lists anew on every call. Entries where the user is the recipient go to
     * incomingResults and the rest go to outgoingResults. When AppConfig.appVariant is 3, only
     * entries whose remittance id contains the code tested below are kept, on either side; other
     * variants keep all entries.
     */
    private void splitByRecipient(ArrayList<Result> allResults) {
        incomingResults = new ArrayList<>();
        outgoingResults = new ArrayList<>();
        for (Result remitResult : allResults) {


            if (remitResult.getUserAsRecipient()) {

                //filter based on app mode
                if (AppConfig.appVariant == 3) {
                    if (remitResult.getRemittanceID().contains("BNI")) {
                        incomingResults.add(remitResult);
                    }
                } else {
                    incomingResults.add(remitResult);
                }

            } else {

                //filter based on app mode
                if (AppConfig.appVariant == 3) {
                    if (remitResult.getRemittanceID().contains("BNI")) {
                        outgoingResults.add(remitResult);
                    }
                } else {
                    outgoingResults.add(remitResult);
                }
            }
        }
    }

    /**
     * Turns a flat list into year groups ordered newest year first. Page 1 starts a new
     * groupedResults. Later pages add onto the groups already there: an entry whose year has a
     * group joins it, and a new year is appended at the end. The caller passes the whole
     * accumulated response each time, so entries from earlier pages are added to their groups
     * again; the paging branch of setupAdapter removes those repeats. On any exception the loader
     * is hidden and groupedResults is returned as far as it got.
     */
    private ArrayList<RemitStatusList> groupByYear(ArrayList<Result> results) {

        try {
            if (pageNumber == 1) {
                groupedResults = new ArrayList<>();
            }

            String groupYear = "";
            ArrayList<String> yearList = new ArrayList<>();

            for (Result result : results) {
                // createdAt is read with the pattern yyyy-MM-dd HH:mm:ss and reduced to its year,
                // so 2023-05-14 09:30:00 gives "2023".
                String formattedDate = AppHelper.formatJodaDate(
                        AppHelper.parseJodaDateTime(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "yyyy");
                yearList.add(formattedDate);
            }

            // The set removes repeated years but has no order, which the sort and reverse below
            // supply. For years 2021, 2023 and 2021, the set holds two values, the sort gives
            // [2021, 2023] and the reverse gives [2023, 2021].
            Set<String> uniqueSet = new HashSet<>(yearList);
            ArrayList<String> yearFilteredList = new ArrayList<>(uniqueSet);

            Collections.sort(yearFilteredList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Years are compared as parsed dates, falling back to plain string order when
                    // a value does not parse. For four-digit years both comparisons give the same
                    // order.
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

                    int yearResult;

                    try {
                        Date dateLhs = yearFormat.parse(lhs);
                        Date dateRhs = yearFormat.parse(rhs);
                        yearResult = dateLhs.compareTo(dateRhs);
                    } catch (Exception e) {
                        yearResult = lhs.compareTo(rhs);
                    }

                    return yearResult;
                }
            });

            // Reversing the ascending order puts the newest year first.
            Collections.reverse(yearFilteredList);

            for (String filteredYear : yearFilteredList) {

                boolean groupExists = false;

                // Every group is checked for a matching year. A match adds the entries to that
                // group; any other year gets a new group appended.
                if (groupedResults.size() > 0) {
                    if (groupedResults.size() > 0) {
                        currentGroup = null;
                        // Takes the first group whose year equals filteredYear, ignoring case;
                        // later matches are passed over by the null check.
                        for (RemitStatusList group : groupedResults)
                            if (currentGroup == null && group.getYear().compareToIgnoreCase(filteredYear) == 0) currentGroup = group;
                        if (currentGroup != null) {
                            groupExists = true;
                        } else {

                            currentGroup = new RemitStatusList();
                            currentGroup.setYear(filteredYear);

                            groupExists = false;
                        }
                    } else {
                        groupExists = false;
                    }
                } else {
                    currentGroup = new RemitStatusList();
                    currentGroup.setYear(filteredYear);
                    groupExists = false;
                }

                //list of local group result
                ArrayList<Result> newResult = new ArrayList<>();

                // All entries are scanned again for each year, collecting those whose year equals
                // filteredYear, ignoring case.
                for (Result result : results) {

                    groupYear = AppHelper.formatJodaDate(
                            AppHelper.parseJodaDateTime(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "yyyy");
                    //if group year is equal to filtered year, add to children
                    if (groupYear.compareToIgnoreCase(filteredYear) == 0) {
                        newResult.add(result);
                    }
                }
                // A new group receives the list built here and is appended; an existing group gets
                // these entries added to its own list.
                if (!groupExists) {
                    //add next group
                    currentGroup.setResult(newResult);
                    groupedResults.add(currentGroup);
                } else {
                    //add result to the group of that year
                    currentGroup.getResult().addAll(newResult);
                }
            }


        } catch (Exception e) {
            // A failure part-way through leaves groups built so far in place and stops the loader.
            loadingView.hideLoading();
            e.printStackTrace();
        }
        return groupedResults;
    }


    /**
     * Setup adapter.
     */
    private void setupAdapter() {
        //set adapter
        if (pageNumber == 1) {
            // Page 1 builds a new adapter over remitList and wires its click, cancel and pay
            // listeners. Later pages reuse this adapter and only refresh it.
            adapter = new RemitStatusAdapter(getActivity(), remitList, new ViewEventListener() {
                @Override
                public void onClick() {
                    try {
                        // A visible progress bar marks a page request in flight, so further clicks
                        // are ignored until RemitStatusListCallback hides it. With 10 entries per
                        // page and a total of 25, clicks on pages 1 and 2 load pages 2 and 3 (10 <
                        // 25, 20 < 25). On page 3 the check 30 < 25 fails and nothing loads.
                        if (progressBar.getVisibility() == View.GONE) {
                            if (pageNumber * 10 < remitResponse.getTotal()) {
                                // The bar is shown before pageNumber is raised and the request is
                                // sent, so a second click during that request is already blocked.
                                progressBar.setVisibility(View.VISIBLE);
                                pageNumber++;
                                dispatchRequest(21);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                    // groupPosition indexes the year group and childPosition the entry inside it.
                    transactionId = remitList.get(groupPosition).getResult().get(childPosition).getTransactionID();

                    // A missing status makes toString throw. The receipt then opens with an empty
                    // status, which openReceiptDialog leaves unset.
                    try {
                        openReceiptDialog(transactionId, remitList.get(groupPosition).getResult().get(childPosition).getStatus().toString());
                    } catch (Exception e) {
                        openReceiptDialog(transactionId, "");
                    }

                    AppUtils.trackEvent(getActivity(), "Remittance-Oversea", "View Receipt", remitList.get(groupPosition).getResult().get(childPosition).getTransactionID());
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, int row, int column, boolean isChecked) {

                }
            });

            adapter.setCancelListener(new IntPairListener() {
                @Override
                public void onPairChanged(final int id, int pos) {
                    // Cancelling goes through checkFingerprintExpiry. The text it delivers to
                    // onQueryChanged is kept as confirmPassword and, once the user confirms, is
                    // sent as the pin header of request 22.
                    checkFingerprintExpiry(new TextActionListener() {
                        @Override
                        public void onQuerySubmitted(String query) {

                        }

                        @Override
                        public void onQueryChanged(final String query) {
                            AppHelper.showMessageConfirmWithCancel(getActivity(), getString(R.string.cancel_remittance_order), new AppHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    try {
                                        confirmPassword = query;
                                        // id is the group index and pos the entry index, the same
                                        // order onItemClick uses.
                                        remittanceId = remitList.get(id).getResult().get(pos).getId();
                                        dispatchRequest(22);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new AppHelper.CancelCallback() {
                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        @Override
                        public void onClear() {

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                }
            });


            adapter.setPayListener(new IntPairListener() {
                @Override
                public void onPairChanged(int id, int pos) {
                    // Pay opens the payment dialog for that group and entry.
                    showTransactionDetail(id, pos);
                }
            });

            adapter.setFragmentManager(getChildFragmentManager());
            adapter.setActionListener(this);
            // Variant 3 uses bniPhone, variant 1 uses sspPhone, and other variants set no support
            // number. An empty number is skipped, so the adapter keeps whatever number it had
            // before.
            if (AppConfig.appVariant == 3) {
                if (!AppHelper.isEmptyString(bniPhone)) {
                    adapter.setSupportNumber(bniPhone);
                }
            } else {
                if (AppConfig.appVariant == 1) {
                    if (!AppHelper.isEmptyString(sspPhone)) {
                        adapter.setSupportNumber(sspPhone);
                    }
                }
            }
            listView.setAdapter(adapter);
        } else {

            // drop duplicate entries (same id) within each year group after paging
            try {
                // For each entry, the group is scanned to the first entry with the same id,
                // ignoring case. The entry is copied to filteredList only if that id is not there
                // yet, and a second match ends the scan. The first occurrence of each id is kept
                // in its place: ids [a, b, a] give [a, b].
                for (int i1 = 0; i1 < remitList.size(); i1++) {
                    ArrayList<Result> filteredList = new ArrayList<>();
                    for (int j = 0; j < remitList.get(i1).getResult().size(); j++) {
                        Result thisResult = remitList.get(i1).getResult().get(j);
                        boolean pastOnce = false;
                        boolean existInFiltered = false;

                        for (Result thatResult : remitList.get(i1).getResult()) {


                            if (thisResult.getId().compareToIgnoreCase(thatResult.getId()) == 0) {
                                //found it

                                if (pastOnce == false) {


                                    for (Result result : filteredList) {

                                        if (result.getId().compareToIgnoreCase(thisResult.getId()) == 0) {
                                            existInFiltered = true;
                                            break;
                                        } else {
                                            existInFiltered = false;
                                        }
                                    }

                                    if (existInFiltered == false) {
                                        filteredList.add(remitList.get(i1).getResult().get(j));
                                    }
                                    pastOnce = true;

                                } else {
                                    break;
                                }

                            }
                        }
                    }

                    // Each group's list is replaced by its filtered copy.
                    remitList.get(i1).setResult(filteredList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The support number is set again on every later page. A number that arrived from
            // request 23 after page 1 was built is picked up here.
            if (AppConfig.appVariant == 3) {
                if (!AppHelper.isEmptyString(bniPhone)) {
                    adapter.setSupportNumber(bniPhone);
                }
            } else {
                if (AppConfig.appVariant == 1) {
                    if (!AppHelper.isEmptyString(sspPhone)) {
                        adapter.setSupportNumber(sspPhone);
                    }
                }
            }
            // A list view made again (back from the receipt screen) gets the adapter it lacks.
            if (listView.getListView().getAdapter() == null) listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Reached on both branches, so the loader is hidden once the list has been handed over.
        loadingView.hideLoading();
    }

    //show OTP
    private void showOtpDialog() {

        // Instantiate Dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Builds the OTP dialog, stores it in otpDialog3 and shows it; a new dialog is built on
        // each call.
        builder.title(getString(oneTimePwdTitleId));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(otpPopupLayoutId, true);

        // OTP views.
        otpDialog3 = builder.build();
        final View customView = otpDialog3.getCustomView();
        submitButton = (AppCompatButton) customView.findViewById(R.id.btnSubmit);
        TextView resendOtp = (TextView) customView.findViewById(R.id.tvResend);
        otpInput = (EditText) customView.findViewById(R.id.etOTP);


        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At six characters the keyboard is hidden, matching the minimum length that the
                // submit check enforces.
                if (s.length() == 6) {
                    ImageUtils.hideKeyboard(getActivity());

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // LISTENERS
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend asks requestOtp for an SMS code, and its listener then dispatches request
                // 100, whose callback restarts the countdown.
                requestOtp("SMS", new SimpleListener() {
                    @Override
                    public void onAction() {
                        dispatchRequest(100);
                    }
                });
            }
        });

        //on submit, check OTP code validity via API
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must be non-empty and at least six characters long. Only then is the
                // dialog closed, the code stored in otpCode and request 98 sent.
                Validate validator = new Validate(otpInput);
                validator.addValidator(new NotEmptyValidator(getActivity()));
                validator.addValidator(new MinLengthValidator(getActivity(), getString(minLengthMessageId), 6));

                Form vg = new Form();
                vg.addValidates(validator);
                if (vg.validate()) {
                    otpDialog3.dismiss();
                    otpCode = otpInput.getText().toString();
                    dispatchRequest(98);
                }
            }
        });
        otpDialog3.show();
    }

    private void showTransactionDetail(final int id, final int pos) {

        // Opens the payment dialog for one entry, given as group index id and entry index pos; the
        // transaction id sent is the entry's in-transaction id.
        final String transID = remitList.get(id).getResult().get(pos).getInTransactionId();
        // If no currency code matches, selectedCurrency stays null rather than keeping the
        // currency of a transaction shown before.
        selectedCurrency = null;
        // The entry's currency code is matched, ignoring case, against the currency list held in
        // AppPreferences, and the first match wins.
        for (com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult : AppPreferences.getInstance(getActivity()).getCurrencyList().getResult()) {

            if (currencyResult.getCode().compareToIgnoreCase(remitList.get(id).getResult().get(pos).getInCountryCurrencyCode()) == 0) {
                selectedCurrency = currencyResult;
                break;
            }
        }

        final PayNowQrDialog paymentDialog = new PayNowQrDialog();

        // host receives the payment result. The dialog's own dismiss callback closes it, and
        // confirm or cancel does nothing here.
        paymentDialog.setResultCallback(host);
        paymentDialog.setCurrency(selectedCurrency);
        paymentDialog.setPresenter(this);
        paymentDialog.setTransactionId(transID);
        paymentDialog.setPresenter(this);
        paymentDialog.setPaymentMode("for_f2f");
        paymentDialog.setListener(new PopupListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onDismiss() {
                paymentDialog.dismiss();
            }

            @Override
            public void onDismissCancel() {

            }
        });
        paymentDialog.show(getChildFragmentManager(), "dialog");
    }

    private void openReceiptDialog(String id, String status) {
        // host must already be set, because it both receives the receipt's results and navigates
        // to the receipt screen.
        ReceiptFragment receiptFragment = new ReceiptFragment();
        receiptFragment.setReceiptListener(host);
        receiptFragment.setTransactionId(id);
        if (!AppHelper.isEmptyString(status)) {
            receiptFragment.setPaymentStatus(status);
        }
        host.navigateToChild(receiptFragment);
    }


    /**
     * Maps a request code to an API call. Code 21 loads list page pageNumber, 22 cancels
     * remittanceId, 23 loads the company list, 98 logs in with otpCode, 99 requests an OTP and 100
     * resends one. Any other code sends nothing. Each response returns to the matching inner
     * callback class.
     */
    private void dispatchRequest(int reqType) {
        ApiRequest req;
        switch (reqType) {
            case 21:

                req = new RemitStatusListCallback();
                req.setUrl(getApiConfig().getRemittanceListUrl(), getHostActivity());
                req.setContext(getActivity());
                req.setMethod("get");
                // Ten entries per page, matching the pageNumber * 10 check in the load-more click.
                req.addParam("limit", 10);
                req.addParam("page", pageNumber);
                req.setCache(getActivity(), true, "getRemittanceStatusList", 7200);
                // The cached page shows at once, "updating" until the server's page replaces it.
                req.setRefreshAfterCache(true);
                req.setShowProgress(true);
                req.setHeaders(AppUtils.getAuthHeaders(getActivity()));
                req.execute();
                break;

            case 22:

                req = new CancelRemittanceCallback();
                req.setUrl(getApiConfig().getRemittanceCancelUrl(), getHostActivity());
                req.setContext(getActivity());
                req.setMethod("POST");
                req.addParam("remittance_id", remittanceId);
                // The pin header carries confirmPassword, the text captured in the cancel flow.
                req.setHeaders(AppUtils.getHeadersWithPin(getActivity(), confirmPassword));
                req.execute();
                break;

            case 23:
                RemittanceCompanyCallback companyCallback = new RemittanceCompanyCallback();
                // The company list uses ServiceUrls and the host activity rather than getApiConfig
                // and getActivity. Its callback keeps that activity for strings and the app store
                // call.
                companyCallback.setUrl(ServiceUrls.getInstance(getHostActivity()).getRemittanceCompanyListUrl(), getHostActivity());
                companyCallback.setMethod("get");
                companyCallback.setActivity(getHostActivity());
                companyCallback.setHeaders(AppUtils.getAuthHeaders(getHostActivity()));
                companyCallback.execute();
                break;

            case 98:
                ApiRequest otpLogin = new OtpLoginCallback();
                otpLogin.setContext(getActivity());
                otpLogin.setUrl(getApiConfig().getTransactionOtpLoginUrl(), getHostActivity());
                otpLogin.addParam("otp_type", "sms");
                otpLogin.addParam("otp_code", otpCode);

                otpLogin.setHeaders(AppUtils.getAuthHeaders(getActivity()));
                otpLogin.execute();
                break;

            case 99:
                ApiRequest otpRequest = new RequestOtpCallback();
                otpRequest.setContext(getActivity());
                otpRequest.setUrl(getApiConfig().getOtpSendUrl(), getHostActivity());
                otpRequest.setHeaders(AppUtils.getAuthHeaders(getActivity()));
                otpRequest.execute();
                break;

            case 100:
                ApiRequest otpResend = new ResendOtpCallback();
                otpResend.setContext(getActivity());
                otpResend.setUrl(getApiConfig().getOtpSendUrl(), getHostActivity());
                otpResend.setHeaders(AppUtils.getAuthHeaders(getActivity()));
                otpResend.execute();
                break;
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because loadRemitStatus uses them. A response set through
        // setRemitResponse before the view existed is shown now, and the support numbers are
        // requested every time the view is created.
        bindViews();
        if (remitResponse != null) {
            loadRemitStatus(remitResponse);
        }
        dispatchRequest(23);
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    public void setRemitList(ArrayList<RemitStatusList> remitList) {
        // Called from onPostExecute with the grouped list; updateEmptyState and the adapter
        // listeners read remitList by group and entry index.
        this.remitList = remitList;

    }

    public void setStatusType(String status) {
        this.statusType = status;
    }

    public void setPager(NonSwipeableViewPager pager) {
        this.pager = pager;
    }

    public void setRemitResponse(RemitStatusList remitResponse) {
        // A response set before onViewCreated is displayed there. Set later, it is only read by
        // the next call that uses the field.
        this.remitResponse = remitResponse;
    }


    /**
     * Handles one list page. It checks the response and parses it into remitResponse, replacing it
     * on page 1 or appending on later pages. It then regroups the whole set when the status code
     * is 4130.
     */
    public class RemitStatusListCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                // When the check fails while offline, the no-connection text is shown and handling
                // still goes on to the parsing below.
                if (!AppUtils.checkResponse(response, getActivity(), RemitStatusFragment.this)) {
                    // When the response check fails and the device is online, this returns early
                    // with the progress bar hidden and the page given back, so that a further
                    // page can load again.
                    if (!AppHelper.isNetworkAvailable(getActivity())) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.no_connection));
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (pageNumber > 1) pageNumber--;
                        return;
                    }
                }
            } catch (Exception e) {
                loadingView.hideLoading();
                loadingView.hideLoading();
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);
            try {
                if (isSuccessful(this, response)) {
                    // A successful first page drops the held response before parsing and shows a
                    // snackbar with the updating text.
                    if (pageNumber == 1) {
                        if (response != null) {
                            remitResponse = null;
                        }
                        AppUtils.showSnackbar(coordinator, getString(R.string.updating), null,
                                ContextCompat.getColor(getActivity(), R.color.White), -1,
                                ContextCompat.getColor(getActivity(), R.color.slide_primary_color), null, -1);
                    }
                }
                loadingView.hideLoading();
                loadingView.hideLoading();
                Gson gson = new GsonBuilder().create();
                // Page 1 replaces remitResponse; a later page adds its results to the held
                // response, so the regrouping below sees every page loaded so far.
                if (pageNumber == 1) {
                    remitResponse = gson.fromJson(response.body, RemitStatusList.class);
                } else {
                    RemitStatusList newRemitList = gson.fromJson(response.body, RemitStatusList.class);
                    if (newRemitList != null) {
                        remitResponse.getResult().addAll(newRemitList.getResult());
                    }
                }

                // Only status code 4130 triggers regrouping and redrawing; any other code leaves
                // the shown list as it was.
                if (remitResponse.getStatusCode() == 4130) {
                    loadRemitStatus(remitResponse);
                }
            } catch (Exception e) {
                try {
                    // When parsing or regrouping throws: offline shows the no-connection view, and
                    // an unsuccessful response returns quietly. If even that check throws while
                    // online, the message or an empty state is shown. A successful response that
                    // still failed reaches the error snackbar below.
                    if (!AppHelper.isNetworkAvailable(getActivity())) {
                        loadingView.hideLoading();
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.no_connection));
                        return;
                    } else if (!isSuccessful(this, response)) {
                        return;
                    }
                } catch (Exception e2) {
                    if (!AppHelper.isNetworkAvailable(getActivity())) {
                        loadingView.hideLoading();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.no_connection));
                        return;
                    } else {
                        if (!AppHelper.isEmptyString(message)) {
                            loadingView.showError("", message);
                        } else {
                            loadingView.showEmpty();
                        }

                        return;
                    }
                }

                try {
                    AppUtils.showSnackbar(coordinator, AppUtils.getErrorMessage(getActivity(), response), null, Color.BLACK,
                            ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.WHITE, null, 0);
                } catch (Exception ignored) {

                }
            }
        }


        @Override
        protected void onRequestFinished() {
            // Only page 1 clears the held response and offers retry, and only when no successful
            // answer came; later pages keep the results loaded so far.
            if (pageNumber == 1 && !isSuccessful(this, getResponse())) {
                loadingView.showError();
                remitResponse = null;
            }
        }

        @Override
        protected void onRequestFailure() {
            // A failed first page shows the error view and drops the held response; a failed later
            // page puts the loader back instead.
            super.onRequestFailure();
            if (pageNumber == 1) {
                loadingView.showError();
                remitResponse = null;
            } else {
                loadingView.showLoading();
            }
        }
    }

    /**
     * After any cancel answer, the list is requested again through request 21 at the current
     * pageNumber. A failed request shows the error view.
     */
    public class CancelRemittanceCallback extends ApiRequest {

        @Override
        protected void onRequestFailure() {
            loadingView.showError();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            AppUtils.getErrorMessage(getActivity(), response);
            dispatchRequest(21);
        }


    }

    /**
     * Reads the company list and records a support phone for each of the two company codes
     * compared below. A null body or a status code other than 4313 throws into its own catch,
     * which leaves both phone fields as they were.
     */
    private class RemittanceCompanyCallback extends ApiRequest {

        private Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onResponse(ApiResponse response) {

            try {
                // On update now, the force-update listener opens the app store, casting the stored
                // activity to the main activity class.
                AppUtils.checkResponse(response, activity, new ForceUpdateListener() {
                    @Override
                    public void onUpdateAvailable(ForceUpdate forceUpdate) {

                    }

                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore((SlideMainActivity) activity);
                    }
                });

                Gson gson = new GsonBuilder().create();
                companyResponse = gson.fromJson(response.body, RemittanceCompany.class);
                if (companyResponse == null) {
                    throw new Exception(activity.getString(R.string.show_error));
                }

                if (companyResponse.getStatusCode() != 4313) {
                    throw new Exception(activity.getString(R.string.show_error));
                }

                for (com.obnomex.slide.userapp.model.remittancecompany.Result result : companyResponse.getResult()) {

                    // Codes are compared ignoring case; a repeated code overwrites the phone taken
                    // from an earlier entry.
                    if (result.getCompanyCode().equalsIgnoreCase("SSG")) {
                        sspPhone = result.getPhone();
                    } else {
                        if (result.getCompanyCode().equalsIgnoreCase("BNI")) {
                            bniPhone = result.getPhone();
                        }
                    }
                }


            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        @Override
        protected void onRequestFailure() {
            loadingView.showError();
        }
    }


    /**
     * Handles the first OTP request. A 3048 answer restarts the resend countdown and opens the OTP
     * dialog, 3003 shows the message before opening it, and other codes only show the message.
     */
    public class RequestOtpCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), RemitStatusFragment.this)) {
                    throw new Exception(getString(errorMessageId));
                }

                Gson gson = new GsonBuilder().create();
                remitOtp = gson.fromJson(response.body, RemitOTP.class);

                if (remitOtp.getStatusCode() == 3048) {

                    // The old countdown is cancelled before the new period is stored and a new
                    // countdown is started.
                    cancelOtpTimer();

                    // The resend period arrives as a string of minutes: "2" gives 2 * 60 * 1000 =
                    // 120000 ms and an expiry two minutes from now. A non-numeric value throws and
                    // ends in the error dialog.
                    long resendTime = Integer.parseInt(remitOtp.getResult().getResendPeriod()) * 60 * 1000;
                    AppPreferences.getInstance(getActivity()).setOtpResendPeriod(resendTime);

                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MINUTE, Integer.parseInt(remitOtp.getResult().getResendPeriod()));
                    long expiryTime = cal.getTimeInMillis();
                    AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(expiryTime);

                    startOtpCountdown("SMS");
                    showOtpDialog();
                } else {
                    // For 3003 the message is shown, and once it is dismissed the OTP dialog opens
                    // unless one is already showing. If otpDialog3 was never built, isShowing
                    // throws and the catch opens the dialog.
                    if (remitOtp.getStatusCode() == 3003) {
                        AppHelper.buildNeutralDialog(getActivity(), "", message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    if (!otpDialog3.isShowing()) {
                                        showOtpDialog();
                                    }
                                } catch (Exception e) {
                                    showOtpDialog();
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        AppHelper.showTitledDialog(getActivity(), "", message);
                    }
                }
            } catch (Exception e) {
                //show error dialog
                e.printStackTrace();
                AppHelper.showTitledDialog(getActivity(), "", message);

            }

        }

        /**
         * A failed OTP request shows the loader's error view rather than a dialog.
         */
        @Override
        protected void onRequestFailure() {
            loadingView.showError();
        }
    }

    /**
     * Like RequestOtpCallback, a 3048 answer restarts the countdown, but it leaves the OTP dialog
     * already open alone and shows the server's message instead.
     */
    public class ResendOtpCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), RemitStatusFragment.this)) {
                    throw new Exception(getString(errorMessageId));
                }

                Gson gson = new GsonBuilder().create();
                remitOtp = gson.fromJson(response.body, RemitOTP.class);

                if (remitOtp.getStatusCode() == 3048) {

                    cancelOtpTimer();

                    long resendTime = Integer.parseInt(remitOtp.getResult().getResendPeriod()) * 60 * 1000;
                    AppPreferences.getInstance(getActivity()).setOtpResendPeriod(resendTime);

                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MINUTE, Integer.parseInt(remitOtp.getResult().getResendPeriod()));
                    long expiryTime = cal.getTimeInMillis();
                    AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(expiryTime);

                    startOtpCountdown("SMS");
                    // If the server's message is empty, the text from getErrorMessage is shown
                    // instead; a null message throws and reaches the same catch.
                    if (!AppHelper.isEmptyString(remitOtp.getMessage().toString())) {
                        message = remitOtp.getMessage().toString();
                    }
                    // The throw moves control to the catch below, which shows message in a dialog;
                    // the exception's own text is not shown.
                    throw new Exception(getResources().getString(errorMessageId));
                } else {
                    AppHelper.showTitledDialog(getActivity(), "", message);
                }
            } catch (Exception e) {
                //show error dialog
                e.printStackTrace();
                AppHelper.showTitledDialog(getActivity(), "", message);

            }

        }

        @Override
        protected void onRequestFailure() {
            loadingView.showError();
        }
    }

    /**
     * Checks the entered OTP. A 3019 answer stores the access token from the result and requests
     * the list page again. Any other status shows the message and, after dismissal, reopens the
     * OTP dialog if it is not showing.
     */
    public class OtpLoginCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                // A failed response check throws, so the catch shows the error message in a
                // dialog.
                if (!AppUtils.checkResponse(response, getActivity(), RemitStatusFragment.this)) {
                    throw new Exception(getString(errorMessageId));
                }

                Gson gson = new GsonBuilder().create();
                otpLogin = gson.fromJson(response.body, OtpLogin.class);

                if (otpLogin.getStatusCode() == 3019) {
                    accessToken = otpLogin.getResult().getAccess().getToken();
                    dispatchRequest(21);
                } else {
                    AppHelper.buildNeutralDialog(getActivity(), "", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!otpDialog3.isShowing()) {

                                showOtpDialog();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                //show error dialog
                e.printStackTrace();
                AppHelper.showTitledDialog(getActivity(), "", message);

            }

        }

        @Override
        protected void onRequestFailure() {
            loadingView.showError();
        }
    }
}
