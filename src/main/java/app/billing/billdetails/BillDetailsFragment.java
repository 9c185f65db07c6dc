/*
 * Runs a three-step bill picker (biller, then postpaid or prepaid bill type, then package plan)
 * built from the biller data of the injected BillPayment. It shows the chosen product's HTML
 * description in a WebView and collects a customer id, which may be prefixed with a dialing code.
 * It posts a bill check with the customer and product ids, and on status 6035 it hands the results
 * to BillPaymentFragment through HomeTabFragment. The setters must run before the view is created,
 * because onViewCreated and bindViews read billPayment, title and, when no wallet exists,
 * userLogin. The three item listeners run in sequence and share biller, packagePlans,
 * selectedPackageIndex and the hasPostpaid and hasPrepaid flags; billDetails holds the last
 * submission so a recreated view can restore the picks.
 */
package app.billing.billdetails;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.BillDetails;
import com.obnomex.slide.userapp.model.BillPayment;
import com.obnomex.slide.userapp.model.BillerData;
import com.obnomex.slide.userapp.model.PackagePlan;
import com.obnomex.slide.userapp.model.ServiceProvider;
import com.obnomex.slide.userapp.model.billerconfig.Biller;
import com.obnomex.slide.userapp.model.billerconfig.Product;
import com.obnomex.slide.userapp.model.checkbill.CheckBill;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Implements the country callbacks so the dialing-code spinner set up in onViewCreated can report
 * the chosen country back into countryCode.
 */
public class BillDetailsFragment extends PasswordVerifyFragment implements CountryItemListener, CountryDialogListener {

    private View rootView;
    private Toolbar toolbar;
    /**
     * Focus sink: the dropdown inputs hand focus to this layout on touch or focus, so the soft
     * keyboard stays hidden while a list is open.
     */
    private LinearLayout llDummyFocus;
    private LinearLayout llRoot;

    /**
     * Shown by BillPaymentRequest when the request starts, and hidden when the response arrives or
     * when the description WebView finishes a page.
     */
    private LoadingCompound loadingView;

    private RelativeLayout rlButton;
    private TextView titleView;
    private TextView descView;

    /**
     * These three dropdowns form a cascade: typing into one enables the next input, and picking an
     * item rebuilds the adapter of the next one.
     */
    private ClearableAutoCompleteTextViewAsDropDown serviceProviderInput;
    private ClearableAutoCompleteTextViewAsDropDown billTypeInput;
    private ClearableAutoCompleteTextViewAsDropDown packagePlanInput;
    private ClearableEditText customerIdInput;
    private TextInputLayout idInputLayout;
    private WebView descWebView;

    private Spinner countrySpinner;
    private LinearLayout phoneCodeLayout;
    private RelativeLayout phoneCodeContainer;
    private Spinner countryCodeSpinner;

    private String title;
    /**
     * Dialing code reported by the country callbacks; while it is empty, submitForm falls back to
     * the dialing code of the country passed to setCountryResult.
     */
    private String countryCode;

    private HomeTabFragment homeTabFragment;
    private BillPayment billPayment;
    /**
     * Rebuilt by billTypeListener for the current biller and bill type, then sorted; its order
     * matches the package dropdown, so selectedPackageIndex indexes it directly.
     */
    private ArrayList<PackagePlan> packagePlans;
    /**
     * Billers sorted by name; serviceProviderListener reads the clicked position from this list,
     * so it must keep the same order as the adapter built from it.
     */
    private ArrayList<ServiceProvider> serviceProviders;

    /**
     * Position of the chosen plan in packagePlans; it is read by submitForm and by
     * serviceProviderListener when it reloads the description after a check.
     */
    private int selectedPackageIndex = 0;
    /**
     * Set to true once a bill check succeeds; the next biller pick then reloads the last plan
     * description instead of hiding it, and clears the flag.
     */
    private boolean billChecked = false;
    /**
     * The current watchers are kept so each rebuild can remove the previous one before adding a
     * new one; without that, every reselection would stack one more watcher.
     */
    private TextWatcher billTypeWatcher;
    private TextWatcher packagePlanWatcher;

    private String customerId;
    private String fullCustomerId;
    /**
     * customerId and productId are filled in by submitForm just before requestPayment sends them
     * as the two request parameters.
     */
    private String productId;
    private String phoneCodeHint;
    private NewUserLogin userLogin;
    private com.obnomex.slide.userapp.model.countrylist.Result country;
    private CountryList countryList;
    /**
     * The last submitted selection; onViewCreated replays it to restore the dropdowns and the id.
     * Before the first submit it is null, so the restore blocks throw and the catch clauses absorb
     * it.
     */
    private BillDetails billDetails;
    private Biller biller;
    /**
     * A snapshot taken at submit time, so the response handler passes on the biller and product
     * that were actually checked, even if the picks change while the request runs.
     */
    private Biller submittedBiller;
    private Product submittedProduct;
    /**
     * Default wallet loaded in bindViews; onViewCreated uses its country-currency code, when
     * present, instead of the user's host country.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout here; the views are bound and wired in onViewCreated once the
        // view exists.
        rootView = inflater.inflate(R.layout.billdetailsfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the biller list each time the fragment resumes, so the first step is shown ready
        // to pick.
        serviceProviderInput.showDropDown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first: the code below uses the bound views and the ewalletBalance that
        // bindViews loads.
        bindViews();

        AppUtils.trackScreen(getActivity(),"Screen: Bill Detail");

        // The dialing-code spinner is shown, locked and paired with a numeric-only id field only
        // for a "Mobile" bill in Singapore. That country is read from the user's host address "SG"
        // when there is no wallet, or from the wallet code "SG-SGD" otherwise. Only then is the
        // spinner visible, and submitForm prefixes the code only when it is visible.
        if(ewalletBalance==null){
            if(userLogin.getResult().getUser().getHostAddress().getCountry().equalsIgnoreCase("SG")&&billPayment.getName().equalsIgnoreCase("Mobile")){
                countryCodeSpinner.setVisibility(View.VISIBLE);
                countryCodeSpinner.setEnabled(false);
                customerIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                populateCountryFlags(countryList, rootView, this, this, 5);
            }
        }else{
            if(ewalletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")&&billPayment.getName().equalsIgnoreCase("Mobile")){
                countryCodeSpinner.setVisibility(View.VISIBLE);
                countryCodeSpinner.setEnabled(false);
                customerIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                populateCountryFlags(countryList, rootView, this, this, 5);
            }
        }

        // A hint supplied through setPhoneCodeHint replaces the layout's hint for the id field; an
        // empty hint leaves it unchanged.
        if(!AppHelper.isEmptyString(phoneCodeHint)) {
            idInputLayout.setHint(phoneCodeHint);
        }

        // Builds one dropdown entry per biller, each with the same fallback icon drawable and a
        // logo URL.
        serviceProviders = new ArrayList<>();
        for(Biller biller : billPayment.getBillData().getBiller()){
            ServiceProvider serviceProvider = new ServiceProvider();
            serviceProvider.setName(biller.getName());
            serviceProvider.setImgResourceId(R.drawable.slide_icn_mobile_p);
            // A logo URL signed with "x-amz-security-token=" has everything from the first "?"
            // onward dropped. For example "logo.png?x-amz-security-token=t" becomes "logo.png",
            // while an unsigned URL is kept whole.
            if(biller.getLogoImageName().getUrl().getO().contains("x-amz-security-token=")) {
                serviceProvider.setImgurl(biller.getLogoImageName().getUrl().getO().split("\\?")[0]);
            }else{
                serviceProvider.setImgurl(biller.getLogoImageName().getUrl().getO());
            }
            serviceProvider.setType(0);
            serviceProviders.add(serviceProvider);
        }

        // Sorts by name, ignoring case, so the dropdown order and the positions used by
        // serviceProviderListener refer to the same entries.
        Collections.sort(serviceProviders, new Comparator<ServiceProvider>(){
            public int compare(ServiceProvider obj1, ServiceProvider obj2) {
                // ## Ascending order
                return obj1.getName().compareToIgnoreCase(obj2.getName()); // To compare string values
            }
        });

        ServiceProviderAdapter2 serviceProviderAdapter = new ServiceProviderAdapter2(getActivity(), serviceProviders);
        serviceProviderInput.setAdapter(serviceProviderAdapter);
        // Consumes every touch (returns true): focus moves to the dummy layout, the keyboard hides
        // and the list opens. The event is then passed to handleTouch, because returning true
        // stops the default handling.
        serviceProviderInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llDummyFocus.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                serviceProviderInput.showDropDown();
                serviceProviderInput.handleTouch(v,event);
                return true;
            }
        });
        // Covers focus that arrives without a touch, such as keyboard navigation, with the same
        // hide-keyboard-and-open-list steps.
        serviceProviderInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llDummyFocus.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    serviceProviderInput.showDropDown();
                }
            }
        });
        serviceProviderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change. Picking or typing a
                // name inserts characters and enables the bill-type field, while a change that
                // only deletes, such as clearing the field, gives 0 and disables it.
                if(count>0){
                    billTypeInput.setEnabled(true);
                }else{
                    billTypeInput.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        serviceProviderInput.setOnItemClickListener(serviceProviderListener);

        // A single biller is picked automatically. The listener runs before setText; it uses only
        // the position, so null parent and view are acceptable.
        if(serviceProviders.size()==1){
            serviceProviderListener.onItemClick(null,null,0,0);
            serviceProviderInput.setText(serviceProviders.get(0).getName());
        }

        // Every edit of the id re-evaluates the submit button through updateButtonVisibility.
        customerIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter on key-down submits and consumes the key; other keys return false so normal text
        // entry goes on.
        customerIdInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN){
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            submitForm();
                            return true;
                    }
                }
                return false;
            }
        });

        rlButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Restores a previous submission by matching the saved biller name, ignoring case, and
        // replaying the biller listener, which also rebuilds the bill-type list. A null
        // billDetails throws here and is caught.
        try{
            for(int i=0; i<serviceProviderInput.getAdapter().getCount(); i++) {
                if(((ServiceProvider)serviceProviderInput.getAdapter().getItem(i)).getName().compareToIgnoreCase(billDetails.getServiceProvider())==0) {
                    serviceProviderListener.onItemClick(null,null,i,0);
                    serviceProviderInput.setText(billDetails.getServiceProvider());
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // Replays the saved bill type against the list just rebuilt; there is no break, so
            // every matching entry is replayed in turn.
            for(int i=0; i<billTypeInput.getAdapter().getCount(); i++) {
                if(((ServiceProvider)billTypeInput.getAdapter().getItem(i)).getName().compareToIgnoreCase(billDetails.getBillType())==0) {
                    billTypeListener.onItemClick(null,null,i,0);
                    billTypeInput.setText(billDetails.getBillType());
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            for(int i=0; i<packagePlanInput.getAdapter().getCount(); i++) {
                if(((ServiceProvider)packagePlanInput.getAdapter().getItem(i)).getName().compareToIgnoreCase(billDetails.getPackagePlan())==0) {
                    packagePlanListener.onItemClick(null,null,i,0);
                    packagePlanInput.setText(billDetails.getPackagePlan());
                }
            }
        }catch(Exception e){

        }

        try {
            // The field is enabled before the saved id is written back, because the package-plan
            // watcher may have left it disabled.
            if (!AppHelper.isEmptyString(billDetails.getId())) {
                customerIdInput.setEnabled(true);
                customerIdInput.setText(billDetails.getId());
            }
        }catch(Exception e){

        }

    }

    /**
     * Both callbacks keep item.getDialingCode() as countryCode, which submitForm prefers over the
     * country's dialing code.
     */
    @Override
    public void onCountrySelected(CountryItem item) {
        countryCode = item.getDialingCode();
    }

    @Override
    public void onCountryChanged(CountryItem item) {
        countryCode = item.getDialingCode();
    }

    /**
     * Handles a biller pick: resets the type flags, shows or hides the description, resolves the
     * Biller by name, then builds the bill-type list from that biller's products.
     */
    private AdapterView.OnItemClickListener serviceProviderListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            hasPostpaid = false;
            hasPrepaid = false;
            // With no check done yet, the description and button are hidden until a plan is
            // picked. After a successful check, the last plan's description is reloaded and
            // billChecked is cleared; a missing plan or description hides the view instead.
            if(!billChecked){
                descWebView.setVisibility(View.GONE);
                rlButton.setVisibility(View.GONE);
            }else{
                billChecked = false;
                try {
                    descWebView.getSettings().setLoadWithOverviewMode(false);
                    String description = packagePlans.get(selectedPackageIndex).getProduct().getDescription();
                    descWebView.loadDataWithBaseURL("", description, "text/html", "UTF-8", "");
                    descWebView.setVisibility(View.VISIBLE);

                }catch(Exception e){
                    descWebView.setVisibility(View.GONE);
                }
            }
            // Matches by name, ignoring case, against the original biller list; if nothing
            // matches, biller keeps its previous value.
            for(Biller biller : billPayment.getBillData().getBiller()){
                if(serviceProviders.get(position).getName().compareToIgnoreCase(biller.getName())==0){
                    BillDetailsFragment.this.biller = biller;
                    break;
                }
            }

            // This local list shadows the serviceProviders field and holds the bill-type entries
            // (postpaid and/or prepaid), not billers.
            ArrayList<ServiceProvider> serviceProviders = new ArrayList<>();
            try{
                // Sets a flag for each transaction type found among the products; a null biller,
                // product list or code ends the scan inside the catch.
                for(Product product : BillDetailsFragment.this.biller.getProduct()){
                    if(product.getTransactionTypeCode().compareToIgnoreCase("postpaid")==0) {
                        hasPostpaid = true;
                    }
                    if(product.getTransactionTypeCode().compareToIgnoreCase("prepaid")==0){
                        hasPrepaid = true;
                    }
                }
            }catch(Exception e){

            }
            if(hasPostpaid) {
                ServiceProvider serviceProvider = new ServiceProvider();
                serviceProvider.setName(getString(R.string.postpaid));
                serviceProvider.setImgResourceId(R.drawable.slide_icn_mobile_p);
                serviceProviders.add(serviceProvider);
            }
            if(hasPrepaid) {
                ServiceProvider serviceProvider1 = new ServiceProvider();
                serviceProvider1.setName(getString(R.string.prepaid));
                serviceProvider1.setImgResourceId(R.drawable.slide_icn_mobile_p);
                serviceProviders.add(serviceProvider1);
            }

            // After sorting, which index holds postpaid and which holds prepaid depends on the two
            // label strings.
            Collections.sort(serviceProviders, new Comparator<ServiceProvider>(){
                public int compare(ServiceProvider obj1, ServiceProvider obj2) {
                    // ## Ascending order
                    return obj1.getName().compareToIgnoreCase(obj2.getName()); // To compare string values
                }
            });

            ServiceProviderAdapter serviceProviderAdapter = new ServiceProviderAdapter(getActivity(), serviceProviders);
            billTypeInput.setAdapter(serviceProviderAdapter);
            billTypeInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    llDummyFocus.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    billTypeInput.showDropDown();
                    billTypeInput.handleTouch(v,event);
                    return true;
                }
            });
            billTypeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        llDummyFocus.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        billTypeInput.showDropDown();
                    }
                }
            });
            // Swaps in a fresh watcher so only one is attached however many times a biller is
            // picked.
            billTypeInput.removeTextChangedListener(billTypeWatcher);
            billTypeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Enables the package field when characters are inserted into the bill type,
                    // and disables it on a change that only deletes.
                    if(count>0){
                        packagePlanInput.setEnabled(true);
                    }else{
                        packagePlanInput.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            billTypeInput.addTextChangedListener(billTypeWatcher);
            billTypeInput.setOnItemClickListener(billTypeListener);

            // A biller with only one transaction type has its single entry (index 0) picked
            // automatically.
            if(hasPostpaid && !hasPrepaid){
                billTypeInput.setText(serviceProviders.get(0).getName());
                billTypeListener.onItemClick(null,null,0,0);
            }else if(!hasPostpaid && hasPrepaid){
                billTypeInput.setText(serviceProviders.get(0).getName());
                billTypeListener.onItemClick(null,null,0,0);
            }else if(hasPostpaid && hasPrepaid){
                // With both types, the pick is restored from billDetails: a saved "prepaid"
                // selects index 1 and anything else selects index 0. Without billDetails, nothing
                // is picked and the user must choose.
                if(billDetails!=null) {
                    if (billDetails.getBillType().compareToIgnoreCase("prepaid") == 0) {
                        hasPrepaid = true;
                        hasPostpaid = false;
                        billTypeInput.setText(serviceProviders.get(1).getName());
                        billTypeListener.onItemClick(null, null, 1, 0);
                    } else {
                        hasPrepaid = false;
                        hasPostpaid = true;
                        billTypeInput.setText(serviceProviders.get(0).getName());
                        billTypeListener.onItemClick(null, null, 0, 0);
                    }
                }
            }
        }

    };

    /**
     * Handles a bill-type pick: clears the plan text, narrows to one transaction type, then
     * collects and sorts the matching products as package plans.
     */
    private AdapterView.OnItemClickListener billTypeListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            packagePlanInput.setText("");

            try{
                // The flags are set again from the biller's products because a caller may have
                // cleared one just before.
                for(Product product : BillDetailsFragment.this.biller.getProduct()){
                    if(product.getTransactionTypeCode().compareToIgnoreCase("postpaid")==0) {
                        hasPostpaid = true;
                    }
                    if(product.getTransactionTypeCode().compareToIgnoreCase("prepaid")==0){
                        hasPrepaid = true;
                    }
                }
            }catch(Exception e){

            }

            try{
                // When the biller offers both types, position 0 means postpaid and any other
                // position means prepaid; with a single type the flags already name it.
                if(hasPostpaid && hasPrepaid){
                    if(position==0){
                        hasPrepaid = false;
                        hasPostpaid = true;
                    }else{
                        hasPrepaid = true;
                        hasPostpaid = false;
                    }
                }
            }catch(Exception e){

            }

            packagePlans = new ArrayList<>();

            try {
                for (Product product : BillDetailsFragment.this.biller.getProduct()) {
                    // Prepaid takes precedence. For example, products A (postpaid), B (prepaid)
                    // and C (prepaid) with position 1 give plans B and C; position 0 gives A
                    // alone.
                    if (hasPrepaid) {
                        if (product.getTransactionTypeCode().compareToIgnoreCase("prepaid") == 0) {
                            PackagePlan packagePlan = new PackagePlan();
                            packagePlan.setColumnFieldLeft(product.getName());
                            packagePlan.setProduct(product);
                            packagePlans.add(packagePlan);
                        }
                    } else {
                        if (hasPostpaid) {
                            if (product.getTransactionTypeCode().compareToIgnoreCase("postpaid") == 0) {
                                PackagePlan packagePlan = new PackagePlan();
                                packagePlan.setColumnFieldLeft(product.getName());
                                packagePlan.setProduct(product);
                                packagePlans.add(packagePlan);
                            }
                        }
                    }
                }
            }catch (Exception e){

            }
            packagePlanInput.setText("");

            // Natural order on lowercased plan names: runs of digits compare as numbers and other
            // runs compare as text. For example "plan 10gb" and "plan 2gb" both start with the
            // text run "plan ", which ties; then 2 is less than 10, so "plan 2gb" sorts first.
            Collections.sort(packagePlans, new Comparator<PackagePlan>(){
                public int compare(PackagePlan obj1, PackagePlan obj2) {
                    String s1 = obj1.getColumnFieldLeft().toLowerCase();
                    String s2 = obj2.getColumnFieldLeft().toLowerCase();

                    if (s2 == null || s1 == null) {
                        return 0;
                    }

                    int thisMarker = 0;
                    int thatMarker = 0;
                    int s1Length = s1.length();
                    int s2Length = s2.length();

                    // Each pass pulls the next run from both strings and stops at the first run
                    // that differs; the loop ends when either string is used up.
                    while (thisMarker < s1Length && thatMarker < s2Length) {
                        char thisCh = s1.charAt(thisMarker);
                        char thatCh = s2.charAt(thatMarker);

                        // Each buffer is sized to the whole string, so even a run that spans the
                        // full name fits.
                        char[] thisChunk = new char[s1Length];
                        char[] thatChunk = new char[s2Length];
                        int thisChunkLength = 0;
                        int thatChunkLength = 0;

                        // get chunk for s1
                        do {
                            // Appends characters while their digit-or-not status matches the run's
                            // first character; the run ends at the first change or at the end of
                            // the string.
                            thisChunk[thisChunkLength++] = thisCh;
                            thisMarker++;

                            if (thisMarker < s1Length) {
                                thisCh = s1.charAt(thisMarker);
                            } else {
                                break;
                            }
                        } while (Character.isDigit(thisCh) == Character.isDigit(thisChunk[0]));

                        // get chunk for s2
                        do {
                            thatChunk[thatChunkLength++] = thatCh;
                            thatMarker++;

                            if (thatMarker < s2Length) {
                                thatCh = s2.charAt(thatMarker);
                            } else {
                                break;
                            }
                        } while (Character.isDigit(thatCh) == Character.isDigit(thatChunk[0]));

                        String thisChunkString = new String(thisChunk, 0, thisChunkLength);
                        String thatChunkString = new String(thatChunk, 0, thatChunkLength);

                        int result = 0;
                        // If both chunks contain numeric characters, sort them numerically
                        if (Character.isDigit(thisChunk[0]) && Character.isDigit(thatChunk[0])) {
                            // Digit runs are compared by value, so "05" ties with "5". A run that
                            // does not fit in an int makes parseInt throw NumberFormatException
                            // out of the sort.
                            result = new Integer(Integer.parseInt(thisChunkString.trim())).compareTo(new Integer(Integer.parseInt(thatChunkString.trim())));
                        } else {
                            // Non-digit runs use String.compareTo, which, since both names were
                            // lowercased, ignores case.
                            result = thisChunkString.compareTo(thatChunkString);
                        }

                        if (result != 0) {
                            return result;
                        }
                    }

                    // If every compared run ties, the shorter name sorts first. For example "5"
                    // against "5a" ties on 5, then gives 1 - 2 = -1; "05" against "5" gives 2 - 1,
                    // so "5" comes first.
                    return s1Length - s2Length;
                }
            });

            PackagePlanAdapter packagePlanAdapter = new PackagePlanAdapter(getActivity(), packagePlans);
            packagePlanInput.setAdapter(packagePlanAdapter);
            packagePlanInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    llDummyFocus.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    packagePlanInput.showDropDown();
                    packagePlanInput.handleTouch(v,event);
                    return true;
                }
            });
            packagePlanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        llDummyFocus.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        packagePlanInput.showDropDown();
                    }
                }
            });
            // Replaced for the same reason as the bill-type watcher: one watcher per rebuild.
            packagePlanInput.removeTextChangedListener(packagePlanWatcher);
            packagePlanWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The customer-id field is enabled only once the plan field gains characters.
                    if(count>0){
                        customerIdInput.setEnabled(true);
                    }else{
                        customerIdInput.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            packagePlanInput.addTextChangedListener(packagePlanWatcher);
            packagePlanInput.setOnItemClickListener(packagePlanListener);
            // A single plan is picked automatically. The listener runs before setText, so its
            // description loads at the same time.
            if(packagePlans.size()==1) {
                packagePlanListener.onItemClick(null, null, 0, 0);
                packagePlanInput.setText(packagePlans.get(0).getColumnFieldLeft());
            }
        }
    };

    private AdapterView.OnItemClickListener packagePlanListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the pick for submitForm, then loads that product's HTML description into the
            // WebView. An out-of-range index or a missing product or description hides the view
            // instead.
            selectedPackageIndex = position;
            try {
                // Overview mode, which bindViews turns on, is switched off before each description
                // load.
                descWebView.getSettings().setLoadWithOverviewMode(false);
                String description = packagePlans.get(selectedPackageIndex).getProduct().getDescription();
                descWebView.loadDataWithBaseURL("", description, "text/html", "UTF-8", "");
                descWebView.setVisibility(View.VISIBLE);

            }catch(Exception e){
                descWebView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Transaction-type flags shared by both the biller and bill-type listeners; billTypeListener's
     * plan filter reads them after the narrowing step.
     */
    boolean hasPostpaid = false;
    boolean hasPrepaid = false;

    /**
     * Posts customer_id and product_id with the app headers to the bill-check URL;
     * BillPaymentRequest handles the loading view and the result.
     */
    public void requestPayment(){
        ApiRequest billPaymentRequest = new BillPaymentRequest();
        billPaymentRequest.setUrl(getApiConfig().getBillCheckUrl(), getHostActivity());
        billPaymentRequest.setContext(getActivity());
        billPaymentRequest.setMethod("POST");
        billPaymentRequest.setHeaders(AppUtils.getHeaders(getActivity()));

        billPaymentRequest.addParam("customer_id", customerId);
        billPaymentRequest.addParam("product_id", productId);

        billPaymentRequest.execute();
    }

    /**
     * The button's final state follows the customer-id field: it is shown when the id has at least
     * one character and hidden when the id is empty.
     */
    public void updateButtonVisibility(){
        if(!AppHelper.isEmptyText(serviceProviderInput) && !AppHelper.isEmptyText(billTypeInput) && !AppHelper.isEmptyText(packagePlanInput)) {
            rlButton.setVisibility(View.VISIBLE);
        }else{
            rlButton.setVisibility(View.GONE);
        }
        if(customerIdInput.length()>0) {
            rlButton.setVisibility(View.VISIBLE);
        }else{
            rlButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view and configures the description WebView, and loads the default wallet;
     * onViewCreated needs all of these before it can wire anything.
     */
    public void bindViews(){
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),toolbar,backClickListener,BillDetailsFragment.this, false);

        llDummyFocus = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
         llRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
         AppUtils.setupHideKeyboardOnTouch(getActivity(),llRoot,llDummyFocus);

        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);

        rlButton = (RelativeLayout) rootView.findViewById(R.id.RLButton);

        serviceProviderInput  = (ClearableAutoCompleteTextViewAsDropDown) rootView. findViewById(R.id.etServiceProvider);
        billTypeInput  = (ClearableAutoCompleteTextViewAsDropDown) rootView. findViewById(R.id.etBillType);
        packagePlanInput  = (ClearableAutoCompleteTextViewAsDropDown) rootView. findViewById(R.id.etPackagePlan);
        customerIdInput  = (ClearableEditText) rootView. findViewById(R.id.etID);
        idInputLayout  = (TextInputLayout) rootView. findViewById(R.id.tiID);

        titleView = (TextView) rootView.findViewById(R.id.tbTitle);
        descView = (TextView) rootView.findViewById(R.id.tvDesc);

        countryCodeSpinner = (Spinner)rootView.findViewById(R.id.spinner);

        // The title comes from setTitle, so it must be set before the view is created.
        titleView.setText(title);

        descWebView = (WebView)rootView.findViewById(R.id.wv);
        descWebView.setFocusable(true);
        descWebView.setFocusableInTouchMode(true);
        // JavaScript and DOM storage are enabled for the HTML descriptions, and LOAD_NO_CACHE
        // makes each load skip the cache.
        descWebView.getSettings().setJavaScriptEnabled(true);
        descWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        descWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // enables local storage
        descWebView.getSettings().setDomStorageEnabled(true);
        descWebView.getSettings().setDatabaseEnabled(true);
        // enables pinch zoom
        WebSettings webSettings = descWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        descWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        descWebView.setScrollbarFadingEnabled(false);
        descWebView.getSettings().setUseWideViewPort(false);
        // On only for the first load; the plan listeners turn it off before they load each
        // description.
        descWebView.getSettings().setLoadWithOverviewMode(true);
        descWebView.setBackgroundColor(Color.TRANSPARENT);
        // Finishing a page hides the loading view. Links clicked in a description open inside this
        // same WebView, because the override loads the URL itself and returns true.
        descWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.hideLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                descWebView.loadUrl(url);
                return true;
            }
        });

        countrySpinner = (Spinner)rootView.findViewById(R.id.spinner2);
        phoneCodeLayout = (LinearLayout)rootView.findViewById(R.id.LLPhoneCode);
        phoneCodeContainer = (RelativeLayout)rootView.findViewById(R.id.RLPhoneCode);

        // Loaded here rather than in onViewCreated so that the country check there, which runs
        // after bindViews, can use it.
        ewalletBalance = AppUtils.getDefaultWallet(getActivity());
    }

    public void setPhoneCodeHint(String phoneCodeHint){
        this.phoneCodeHint = phoneCodeHint;
    }

    public void setHomeTabFragment(HomeTabFragment homeTabFragment){
        this.homeTabFragment = homeTabFragment;
    }

    public void setBillPayment(BillPayment billPayment){
        this.billPayment = billPayment;
    }

    /**
     * Wraps the single country in a one-entry CountryList for the flag spinner, and keeps the
     * country itself for the dialing-code fallback in submitForm.
     */
    public void setCountryResult(com.obnomex.slide.userapp.model.countrylist.Result country){
        this.country = country;
        countryList = new CountryList();
        List<com.obnomex.slide.userapp.model.countrylist.Result> countries = new ArrayList<>();
        countryList.setResult(countries);
        countryList.getResult().add(country);
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setUserLogin(NewUserLogin userLogin){
        this.userLogin = userLogin;
    }

    /**
     * Requires all four fields to be non-empty; on success it snapshots the chosen biller and
     * product, records billDetails, builds the customer id and sends the bill check.
     */
    public void submitForm() {
        com.throrinstudio.android.common.libs.validator.Validate serviceProviderIdentifier = new com.throrinstudio.android.common.libs.validator.Validate(serviceProviderInput);
        serviceProviderIdentifier.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        com.throrinstudio.android.common.libs.validator.Validate billTypeIdentifier = new com.throrinstudio.android.common.libs.validator.Validate(billTypeInput);
        billTypeIdentifier.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        com.throrinstudio.android.common.libs.validator.Validate packagePlanIdentifier = new com.throrinstudio.android.common.libs.validator.Validate(packagePlanInput);
        packagePlanIdentifier.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        com.throrinstudio.android.common.libs.validator.Validate idIdentifier = new com.throrinstudio.android.common.libs.validator.Validate(customerIdInput);
        idIdentifier.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Form formValidator = new com.throrinstudio.android.common.libs.validator.Form();
        formValidator.addValidates(serviceProviderIdentifier);
        formValidator.addValidates(billTypeIdentifier);
        formValidator.addValidates(packagePlanIdentifier);
        formValidator.addValidates(idIdentifier);

        if (formValidator.validate()){
            // Reads from packagePlans in its sorted order, which is the same order the dropdown
            // showed.
            productId = packagePlans.get(selectedPackageIndex).getProduct().getId();
            submittedBiller = biller;
            submittedProduct = packagePlans.get(selectedPackageIndex).getProduct();

            // Replaces the saved selection; onViewCreated uses it to restore the picks when the
            // view is rebuilt.
            billDetails = new BillDetails();
            billDetails.setServiceProvider(serviceProviderInput.getText().toString());
            billDetails.setBillType(billTypeInput.getText().toString());
            billDetails.setPackagePlan(packagePlanInput.getText().toString());
            try {
                // A dialing code is prefixed only while the spinner is visible. The code picked in
                // the spinner wins over the stored country's code; for example, code "44" and
                // input "7000" give "447000". With the spinner gone, or on any exception, the raw
                // input is used.
                if (!AppHelper.isEmptyString(countryCode)) {
                    if (countryCodeSpinner.getVisibility() == View.GONE) {
                        fullCustomerId = customerIdInput.getText().toString();
                    } else {
                        fullCustomerId = countryCode + customerIdInput.getText().toString();
                    }
                } else {
                    if (country != null) {
                        if (countryCodeSpinner.getVisibility() == View.GONE) {
                            fullCustomerId = customerIdInput.getText().toString();
                        } else {
                            fullCustomerId = country.getDialingCode() + customerIdInput.getText().toString();
                        }
                    } else {
                        fullCustomerId = customerIdInput.getText().toString();
                    }
                }
            }catch(Exception e){
                fullCustomerId = customerIdInput.getText().toString();
            }
            // customerId (sent in the request) and fullCustomerId (passed on to
            // BillPaymentFragment) hold the same string.
            customerId = fullCustomerId;

            billDetails.setId(customerId);

            requestPayment();
        }
    }

    public void setCountryName(String countryName) {

    }

    /**
     * Handles the bill-check reply. It prepares the generic error text first, then parses the body
     * as CheckBill with Gson. Status 6035 leads to the payment step; anything else, or a parse
     * failure, ends in the catch, which shows the message if it is not empty.
     */
    private class BillPaymentRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading(true);

            String message = AppUtils.getErrorMessage(BillDetailsFragment.this.getActivity(), response);

            try {
                Gson gson = new GsonBuilder().create();
                CheckBill result = gson.fromJson(response.body, CheckBill.class);

                // 6035 is the only status that continues: the snapshot biller and product plus the
                // check result go to BillPaymentFragment, and billChecked makes the next biller
                // pick reload the plan description.
                if(result.getStatusCode()==6035){
                    BillerData billerData = new BillerData();

                    billerData.setCheckbill(result);
                    billerData.setBiller(submittedBiller);
                    billerData.setProduct(submittedProduct);

                    BillPaymentFragment billPaymentFragment = new BillPaymentFragment();
                    billPaymentFragment.setPaymentNavigator(homeTabFragment);
                    billPaymentFragment.setCustomerId(fullCustomerId);
                    billPaymentFragment.setBillerData(billerData);
                    homeTabFragment.navigateToChild(billPaymentFragment);
                    billChecked = true;

                }else{
                    // A non-empty server message replaces the generic one. The exception thrown
                    // next only carries control to the catch; its own text is not shown, and a
                    // null message also ends in the catch.
                    if(!AppHelper.isEmptyString(result.getMessage().toString())) {
                        message = result.getMessage().toString();
                    }
                    throw new Exception(BillDetailsFragment.this.getResources().getString(R.string.show_error));
                }

            } catch (Exception e){
                if(!AppHelper.isEmptyString(message)) {
                    AppHelper.showMessageDialog(BillDetailsFragment.this.getActivity(), message);
                }
            }

        }

        /**
         * Runs before the request is sent, so the loading view covers the form while the check is
         * in progress.
         */
        @Override
        protected void onRequestStart() {

            loadingView.showLoading();

        }
    }

}
