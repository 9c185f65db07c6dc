/*
 * Shows a filter screen where the user picks payment modes, one collection mode, one delivery time
 * and, when AppConfig.remitMode is 1, remittance providers, and writes the choice both to a host
 * RemittanceSearchFragment and to stored preferences. The caller injects the data and the host
 * through setters before the view exists. onViewCreated loads the stored filter on a background
 * task and then builds one flat list of FilterOption rows, which FilterOptionAdapter shows in a
 * ListView. Earlier choices are checked again by comparing one-element JSON-array strings. Apply
 * turns the checked rows into JSON-array strings on the host's FilterMultiRemit, saves them, flags
 * the host and navigates back. Clear rebuilds the default rows and saves them at once.
 */
package app.filter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.FilterMultiRemit;
import com.obnomex.slide.userapp.model.MultiRemcoPreferences;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.collection_option.DeliveryTime;
import com.obnomex.slide.userapp.model.collection_option.PaymentModeGroup;
import com.obnomex.slide.userapp.model.multi_remittance.FilterOption;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.LoadingCompound;

/**
 * The list builders use collectionOptions, host, currency and (when remitMode is 1)
 * remittanceCompany without null checks, and applySavedSelections reads the preferences field the
 * same way, so setCollectionOptions, setHost, setCurrency, setPreferences and setRemittanceCompany
 * must be called before onViewCreated runs.
 */
public class MultiRemitFilterFragment extends BaseFragment {
    private final int layoutResId           = R.layout.fragment_filter;
    private final int remittanceProviderLabelResId = R.string.remittance_provider;
    private final int estimatedDeliveryTimeLabelResId = R.string.estimated_delivery_time;
    private final int allCapitalFirstLabelResId = R.string.all_capital_first;
    private final int collectionModeLabelResId = R.string.collection_mode_capital;
    private final int payByHomePickupLabelResId = R.string.pay_by_home_pickup;
    private final int payAtStoreLabelResId      = R.string.pay_at_store;
    private final int paymentModeLabelResId     = R.string.payment_mode_capital;
    /**
     * Holds every row in display order: section headers and selectable rows mixed together. A
     * ListView position therefore indexes this list directly, and the click listeners rely on
     * that.
     */
    private List<FilterOption> filterOptions;

    private FilterOptionAdapter adapter;
    private View rootView;
    private RelativeLayout rootLayout;
    private ListView listView;
    private AppCompatButton applyButton;
    private TextView clearButton;
    private LoadingCompound loadingView;
    private Toolbar toolbar;
    private CollectionOptions collectionOptions;
    /**
     * Injected through setPreferences and used only by applySavedSelections; the background task
     * in onViewCreated loads a separate local copy and does not touch this field.
     */
    private MultiRemcoPreferences preferences;
    /**
     * Receives the option list and the serialized JSON strings through getFilterMultiRemit(), and
     * its dialogShown and pendingRefresh flags are set just before navigating back.
     */
    private RemittanceSearchFragment host;
    private RemittanceCompany remittanceCompany;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    /**
     * Assigned on a background thread in onViewCreated, then made the same object as the host's
     * FilterMultiRemit by saveSelectionToPreferences, so later changes to one are seen through the
     * other.
     */
    private FilterMultiRemit selectedFilter;
    /**
     * Set while serializing the collection row: it becomes true when the checked collection row
     * has no payment group (the "All" row). savePreferences reads it to zero the stored
     * collection-mode index.
     */
    private boolean resetSelectedColMode = false;

    public void setRemittanceCompany(RemittanceCompany remittanceCompany) {
        this.remittanceCompany = remittanceCompany;
    }

    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.currency = currency;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view; bindViews later
        // looks up every child through rootView, so this must run first.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    public void setHomeTabFragment(HomeTabFragment homeTabFragment) { }

    public void setRemittanceConfig(RemittanceConfigV2 remittanceConfig) { }

    public void setNewUserLogin(NewUserLogin newUserLogin) { }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listeners below are attached, since it fills the button, list and
        // loading fields that they use.
        bindViews();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the defaults and saves them right away; there is no separate confirm
                // step for clearing.
                buildResetFilterOptions();

            }
        });

        // applyClickListener switches on this tag and does nothing for any other value, so the tag
        // must be set before the listener can have an effect.
        applyButton.setTag(9007);
        applyButton.setOnClickListener(applyClickListener);

        //get preferences
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // This local variable hides the preferences field; the loaded object is used only
                // to read the stored filter.
                MultiRemcoPreferences preferences =
                        AppPreferences.getInstance(getActivity())
                                .getMultiRemcoPreferences();
                // Stored in the field so the later save paths can write it back; when nothing has
                // been stored, this can be whatever getFilterMultiRemit returns.
                selectedFilter = preferences.getFilterMultiRemit();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                // Runs on the UI thread after loading, because building the rows creates the
                // adapter and touches the ListView.
                buildFilterOptions();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }

    /**
     * Builds the same row layout as buildFilterOptions but ignores earlier choices: "All" is
     * checked and every other row is unchecked. It then saves that default state through a
     * background task, so clearing also clears the stored filter.
     */
    private void buildResetFilterOptions(){

        filterOptions = new ArrayList<FilterOption>();

        //payment mode
        FilterOption optionPaymentMode = new FilterOption();
        optionPaymentMode.setType(FilterOption.TYPE_SECTION);
        optionPaymentMode.setName(getString(paymentModeLabelResId));
        optionPaymentMode.setColor(R.color.slide_whitegrey);
        filterOptions.add(optionPaymentMode);
        FilterOption option_store = new FilterOption();
        option_store.setType(FilterOption.TYPE_CHECK_BOX_WITH_IMG);
        option_store.setName(getString(payAtStoreLabelResId));
        option_store.setChecked(false);
        option_store.setTypeFilter(FilterOption.FILTER_PAYMENTMODE);
        option_store.setDrawable(R.drawable.multiremco_store_icon);
        filterOptions.add(option_store);
        FilterOption option_home = new FilterOption();
        option_home.setType(FilterOption.TYPE_CHECK_BOX_WITH_IMG);
        option_home.setName(getString(payByHomePickupLabelResId));
        option_home.setChecked(false);
        option_home.setTypeFilter(FilterOption.FILTER_PAYMENTMODE);
        option_home.setDrawable(R.drawable.multiremco_delivery_icon);
        filterOptions.add(option_home);

        //collection mode
        FilterOption option2 = new FilterOption();
        option2.setType(FilterOption.TYPE_SECTION);
        option2.setName(getString(collectionModeLabelResId));
        option2.setColor(R.color.slide_whitegrey);
        filterOptions.add(option2);


        //all
        FilterOption option_all = new FilterOption();
        option_all.setType(FilterOption.TYPE_RADIO);
        option_all.setName(getString(allCapitalFirstLabelResId));
        // The only row checked in a fresh list. Because it has no payment group, saving it yields
        // an empty payment_group_code "[]" and sets resetSelectedColMode.
        option_all.setChecked(true);
        option_all.setTypeFilter(FilterOption.FILTER_COLLECTION);
        option_all.setDrawable(R.drawable.multiremco_all_icon);
        filterOptions.add(option_all);



        // Each group is wrapped in its own try, so a group that throws (for example, a null code
        // inside paymentModeIcon) is left out while the rest are still added.
        for (PaymentModeGroup paymentModeGroup : collectionOptions.getResult().getPaymentModeGroup()) {
            try {
                FilterOption option = new FilterOption();
                option.setType(FilterOption.TYPE_RADIO);
                option.setName(paymentModeGroup.getName());
                option.setCode(paymentModeGroup.getCode());
                option.setChecked(false);
                option.setTypeFilter(FilterOption.FILTER_COLLECTION);

                int iconDrawable = paymentModeIcon(paymentModeGroup.getCode());
                option.setDrawable(iconDrawable);

                option.setPaymentModeGroup(paymentModeGroup);

                filterOptions.add(option);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }


        FilterOption optionEstimatedDeliveryTime = new FilterOption();
        optionEstimatedDeliveryTime.setType(FilterOption.TYPE_SECTION);
        optionEstimatedDeliveryTime.setName(getString(estimatedDeliveryTimeLabelResId));
        optionEstimatedDeliveryTime.setColor(R.color.slide_whitegrey);
        filterOptions.add(optionEstimatedDeliveryTime);

        // delivery times in a fixed display order
        ArrayList<DeliveryTime> deliveryTimeList = new ArrayList<>();
        // Each of the five passes takes only the first delivery time whose code matches,
        // case-insensitively, so the list comes out in this fixed order. Codes outside these five
        // and repeated codes are dropped. For example, [next_day, instant, custom] becomes
        // [instant, next_day]. Every delivery time needs a non-null code, because these loops have
        // no try.
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("instant")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("one_hour")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("same_day")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("next_day")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("more_than_one_day")){
                deliveryTimeList.add(time);
                break;
            }
        }

        // Writes the sorted list back into the shared CollectionOptions, so a later rebuild sorts
        // a list that is already sorted and gets the same result.
        collectionOptions.getResult().setDeliveryTime(deliveryTimeList);

        for (DeliveryTime deliveryTime : collectionOptions.getResult().getDeliveryTime()) {
            FilterOption option = new FilterOption();
            option.setType(FilterOption.TYPE_RADIO_NO_IMAGE);
            option.setTypeFilter(FilterOption.FILTER_DELIVERYTIME);
            option.setName(deliveryTime.getDisplayName());
            option.setCode(deliveryTime.getCode());
            option.setDeliveryTime(deliveryTime);
            option.setChecked(false);
            filterOptions.add(option);
        }

        // The provider section and its rows are added only in this mode; otherwise the list ends
        // with the delivery-time rows.
        if(AppConfig.remitMode == 1) {

            FilterOption option3 = new FilterOption();
            option3.setType(FilterOption.TYPE_SECTION);
            option3.setName(getString(remittanceProviderLabelResId));
            option3.setColor(R.color.slide_whitegrey);
            filterOptions.add(option3);

            for (com.obnomex.slide.userapp.model.remittancecompany.Result company : remittanceCompany.getResult()) {
                FilterOption option = new FilterOption();
                option.setType(FilterOption.TYPE_CHECK_BOX_WITH_IMG);
                option.setTypeFilter(FilterOption.FILTER_REMITPROVIDER);
                option.setRemitprovider(company);
                option.setName(company.getName());
                option.setCode(company.getCompanyCode());
                option.setChecked(false);
                // Each company needs a logo with a URL object, since this chain has no null checks
                // and any null here stops building the list.
                option.setUrl(company.getLogo().getUrl().getM());
                option.setDrawable(R.drawable.multiremco_all_icon);

                // Companies whose code is BNI or GPL (any letter case) are still built but never
                // added, so they get no row.
                if (company.getCompanyCode().equalsIgnoreCase("BNI") || company.getCompanyCode().equalsIgnoreCase("GPL")) {

                } else {
                    filterOptions.add(option);
                }
            }
        }

        // A new adapter is created on every rebuild, so the adapter field always points to the
        // list currently shown.
        adapter = new FilterOptionAdapter(getActivity(), filterOptions, currency);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {

                    // Flips the checked flag of whatever row was tapped, with no link between
                    // rows; the exclusive behaviour for payment rows exists only in the listener
                    // set by buildFilterOptions.
                    filterOptions.get(position).setChecked(!filterOptions.get(position).isChecked());
                    adapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //save preferences

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                MultiRemcoPreferences preferences =
                        AppPreferences.getInstance(getActivity())
                                .getMultiRemcoPreferences();
                // Writes back the filter loaded earlier, then zeroes both stored indexes; the
                // saveSelectionToPreferences call below replaces the stored filter with one
                // serialized from the default rows.
                preferences.setFilterMultiRemit(selectedFilter);



                preferences.setSelectedColModeInt(0);
                preferences.setSelectedDelTimeInt(0);


                AppPreferences.getInstance(getActivity()).setMultiRemcoPreferences(preferences);

                // Runs after onPreExecute has pushed the new list to the host, so it serializes
                // the default rows rather than the user's earlier choices.
                saveSelectionToPreferences();


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                loadingView.hideLoading();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();

                // onPreExecute runs on the UI thread before doInBackground, so the list that gets
                // saved is the adapter's current list and the host already holds it.
                filterOptions = adapter.getOptions();
                host.getFilterMultiRemit().setFilterOptionList(filterOptions);
            }
        });

    }

    /**
     * Chooses an icon by checking substrings in a fixed order: bank, then cash, then ewallet. The
     * checks are case-sensitive, so "bank_cash" gets the bank icon and "Bank" falls through. Codes
     * that match none of the three are compared whole against the switch; anything else keeps the
     * default icon. A null code throws, which the caller catches.
     */
    private int paymentModeIcon(String code){
        int returnVal = R.drawable.multiremco_all_icon;

        if(code.contains("bank")){
            returnVal = R.drawable.multiremco_bank_icon_outline;
        }

        else if(code.contains("cash")){
            returnVal = R.drawable.multiremco_cash_icon;
        }

        else if(code.contains("ewallet")){
            returnVal = R.drawable.multiremco_mobilepayment_icon;
        }

        else {

            // Exact, case-sensitive matches; any other code keeps the default icon set above.
            switch (code) {

                case "SAM":
                    returnVal = R.drawable.slide_paymentmode_bank;
                    break;

                case "SGP":
                    returnVal = R.drawable.slide_paymentmode_singpost;
                    break;
            }
        }
        return returnVal;
    }

    private void bindViews(){
        // Every lookup goes through rootView, which onCreateView must already have set; the casts
        // assume these view types in the layout.
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        listView = (ListView) rootView.findViewById(R.id.lv);
        applyButton = (AppCompatButton) rootView.findViewById(R.id.btnApply);
        clearButton = (TextView) rootView.findViewById(R.id.tvClear);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // Wires the toolbar's back action to backClickListener, which is assigned when the
        // fragment is constructed and is therefore already non-null here.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, MultiRemitFilterFragment.this, false);
    }

    /**
     * Reads the stored preferences again before writing, so only the filter, and the
     * collection-mode index when needed, change; the other stored values stay as they were. It is
     * called from saveSelectionToPreferences on a background thread.
     */
    private void savePreferences() {
        //save preferences

        MultiRemcoPreferences preferences = AppPreferences.getInstance(getActivity()).getMultiRemcoPreferences();
        preferences.setFilterMultiRemit(selectedFilter);

        // Zeroes the stored collection-mode index only after "All" (a row with no payment group)
        // was serialized as the checked collection row.
        if(resetSelectedColMode){
            preferences.setSelectedColModeInt(0);
        }

        AppPreferences.getInstance(getActivity()).setMultiRemcoPreferences(preferences);
    }

    /**
     * Builds the rows the same way as the reset path, then restores earlier choices. If the host
     * already holds an option list, that list replaces the new one, keeping the host's row objects
     * and their checked flags. applySavedSelections then re-checks rows from the stored filter,
     * and the adapter is switched to whichever list won.
     */
    private void buildFilterOptions(){

        filterOptions = new ArrayList<FilterOption>();

        //payment mode
        FilterOption optionPaymentMode = new FilterOption();
        optionPaymentMode.setType(FilterOption.TYPE_SECTION);
        optionPaymentMode.setName(getString(paymentModeLabelResId));
        optionPaymentMode.setColor(R.color.slide_whitegrey);
        filterOptions.add(optionPaymentMode);
        FilterOption option_store = new FilterOption();
        option_store.setType(FilterOption.TYPE_CHECK_BOX_WITH_IMG);
        option_store.setName(getString(payAtStoreLabelResId));
        option_store.setChecked(false);
        option_store.setTypeFilter(FilterOption.FILTER_PAYMENTMODE);
        option_store.setDrawable(R.drawable.multiremco_store_icon);
        filterOptions.add(option_store);
        FilterOption option_home = new FilterOption();
        option_home.setType(FilterOption.TYPE_CHECK_BOX_WITH_IMG);
        option_home.setName(getString(payByHomePickupLabelResId));
        option_home.setChecked(false);
        option_home.setTypeFilter(FilterOption.FILTER_PAYMENTMODE);
        option_home.setDrawable(R.drawable.multiremco_delivery_icon);
        filterOptions.add(option_home);

        //collection mode
        FilterOption option2 = new FilterOption();
        option2.setType(FilterOption.TYPE_SECTION);
        option2.setName(getString(collectionModeLabelResId));
        option2.setColor(R.color.slide_whitegrey);
        filterOptions.add(option2);


        //all
        FilterOption option_all = new FilterOption();
        option_all.setType(FilterOption.TYPE_RADIO);
        option_all.setName(getString(allCapitalFirstLabelResId));
        option_all.setChecked(true);
        option_all.setTypeFilter(FilterOption.FILTER_COLLECTION);
        option_all.setDrawable(R.drawable.multiremco_all_icon);
        filterOptions.add(option_all);



        for (PaymentModeGroup paymentModeGroup : collectionOptions.getResult().getPaymentModeGroup()) {
            try {
                FilterOption option = new FilterOption();
                option.setType(FilterOption.TYPE_RADIO);
                option.setName(paymentModeGroup.getName());
                option.setCode(paymentModeGroup.getCode());
                option.setChecked(false);
                option.setTypeFilter(FilterOption.FILTER_COLLECTION);

                int iconDrawable = paymentModeIcon(paymentModeGroup.getCode());
                option.setDrawable(iconDrawable);

                option.setPaymentModeGroup(paymentModeGroup);

                filterOptions.add(option);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }


        FilterOption optionEstimatedDeliveryTime = new FilterOption();
        optionEstimatedDeliveryTime.setType(FilterOption.TYPE_SECTION);
        optionEstimatedDeliveryTime.setName(getString(estimatedDeliveryTimeLabelResId));
        optionEstimatedDeliveryTime.setColor(R.color.slide_whitegrey);
        filterOptions.add(optionEstimatedDeliveryTime);

        // delivery times in a fixed display order
        ArrayList<DeliveryTime> deliveryTimeList = new ArrayList<>();
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("instant")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("one_hour")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("same_day")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("next_day")){
                deliveryTimeList.add(time);
                break;
            }
        }
        for(DeliveryTime time: collectionOptions.getResult().getDeliveryTime()){
            if(time.getCode().equalsIgnoreCase("more_than_one_day")){
                deliveryTimeList.add(time);
                break;
            }
        }

        collectionOptions.getResult().setDeliveryTime(deliveryTimeList);

        for (DeliveryTime deliveryTime : collectionOptions.getResult().getDeliveryTime()) {
            FilterOption option = new FilterOption();
            option.setType(FilterOption.TYPE_RADIO_NO_IMAGE);
            option.setTypeFilter(FilterOption.FILTER_DELIVERYTIME);
            option.setName(deliveryTime.getDisplayName());
            option.setCode(deliveryTime.getCode());
            option.setDeliveryTime(deliveryTime);
            option.setChecked(false);
            filterOptions.add(option);
        }

        if(AppConfig.remitMode == 1) {

            FilterOption option3 = new FilterOption();
            option3.setType(FilterOption.TYPE_SECTION);
            option3.setName(getString(remittanceProviderLabelResId));
            option3.setColor(R.color.slide_whitegrey);
            filterOptions.add(option3);

            for (com.obnomex.slide.userapp.model.remittancecompany.Result company : remittanceCompany.getResult()) {
                FilterOption option = new FilterOption();
                option.setType(FilterOption.TYPE_CHECK_BOX_WITH_IMG);
                option.setTypeFilter(FilterOption.FILTER_REMITPROVIDER);
                option.setRemitprovider(company);
                option.setName(company.getName());
                option.setCode(company.getCompanyCode());
                option.setChecked(false);
                option.setUrl(company.getLogo().getUrl().getM());
                option.setDrawable(R.drawable.slide_paymentmode_cash);

                if (company.getCompanyCode().equalsIgnoreCase("BNI") || company.getCompanyCode().equalsIgnoreCase("GPL")) {

                } else {
                    filterOptions.add(option);
                }
            }
        }

        // The adapter first shows the freshly built list; setOptions below may switch it to the
        // host's list.
        adapter = new FilterOptionAdapter(getActivity(), filterOptions, currency);
        listView.setAdapter(adapter);



        // Both branches call applySavedSelections; they differ only in which list it runs on,
        // because the field is replaced here first.
        if(host.getFilterMultiRemit().getFilterOptionList()!=null){
            filterOptions = host.getFilterMultiRemit().getFilterOptionList();

            applySavedSelections();
        }
        else {
            applySavedSelections();
        }

        // Required because the adapter was created with the fresh list before the field may have
        // been replaced by the host's list.
        adapter.setOptions(filterOptions);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {

                    // Checking a payment row ("All" or a group) unchecks the other payment rows.
                    FilterOption tapped = filterOptions.get(position);
                    // Integer.valueOf(1).equals(...) matches only when the type filter is 1 and is
                    // false for null. When the user checks a row of that type, all rows of that
                    // type are cleared first, so at most one stays checked. Tapping the checked
                    // one unchecks it and leaves none checked.
                    if (!tapped.isChecked() && Integer.valueOf(1).equals(tapped.getTypeFilter())) {
                        for (FilterOption other : filterOptions) {
                            if (Integer.valueOf(1).equals(other.getTypeFilter())) {
                                other.setChecked(false);
                            }
                        }
                    }
                    // After the clearing above, this flip always checks the newly tapped row; for
                    // other row types it simply toggles.
                    filterOptions.get(position).setChecked(!filterOptions.get(position).isChecked());
                    adapter.notifyDataSetChanged();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //region apply click listener
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast assumes the tag is an Integer; onViewCreated sets 9007, the only value
            // handled.
            switch ((Integer) view.getTag()) {
                case 9007:
                    //save preference
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {



                            // Runs off the UI thread; it reads the filterOptions list that
                            // onPreExecute has just taken from the adapter.
                            saveSelectionToPreferences();


                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            loadingView.hideLoading();
                            // pendingRefresh is set only on apply, not on back, so the host can
                            // tell a confirmed filter from a plain exit.
                            host.dialogShown = true;
                            host.pendingRefresh = true;
                            getHostActivity().onBackPressed();
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loadingView.showLoading();

                            // Copies the adapter's list into the field and into the host before
                            // the background save, so both hold the same list object.
                            filterOptions = adapter.getOptions();
                            host.getFilterMultiRemit().setFilterOptionList(filterOptions);
                        }
                    });


                    break;

            }
        }
    };
    //endregion

    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back only marks the dialog as shown; the host's filter is not changed and no refresh
            // is requested.
            host.dialogShown = true;
            getHostActivity().onBackPressed();
        }
    };

    public void setCollectionOptions(CollectionOptions collectionOptions) {
        this.collectionOptions = collectionOptions;
    }

    public void setPreferences(MultiRemcoPreferences preferences) {
        this.preferences = preferences;
    }

    public void setHost(RemittanceSearchFragment remittanceSearchFragment) {
        this.host = remittanceSearchFragment;
    }

    /**
     * For each row, wraps its payment-group code in a one-element JSON array and compares it,
     * ignoring case, with the stored payment_group_code; delivery-time codes are handled the same
     * way against the stored delivery_time. Rows without a payment group or delivery time throw
     * and are skipped by the surrounding try. A match unchecks every row of that filter type and
     * then checks the matching row, so at most one row per type stays checked. If nothing is
     * stored, all rows keep their current state.
     */
    public void applySavedSelections(){
        if(preferences.getFilterMultiRemit()!=null){

            for(int x=0;x<filterOptions.size();x++){
                try {
                    JSONArray array = new JSONArray();
                    // For example, a code bank_transfer becomes the string ["bank_transfer"],
                    // which is the same form saveSelectionToPreferences writes.
                    array.put(filterOptions.get(x).getPaymentModeGroup().getCode());

                    if(preferences.getFilterMultiRemit().getPayment_group_code().equalsIgnoreCase(array.toString())){



                        // Clears the whole group before the match is checked, so a row that was
                        // checked before (such as "All") loses its check.
                        for(int y=0;y<filterOptions.size();y++){
                            try {
                                if(filterOptions.get(y).getTypeFilter() == FilterOption.FILTER_COLLECTION){
                                    filterOptions.get(y).setChecked(false);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        filterOptions.get(x).setChecked(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    JSONArray array = new JSONArray();
                    // Only delivery-time rows have a DeliveryTime, so other rows throw here and
                    // are skipped.
                    array.put(filterOptions.get(x).getDeliveryTime().getCode());

                    if(preferences.getFilterMultiRemit().getDelivery_time().equalsIgnoreCase(array.toString())){



                        for(int y=0;y<filterOptions.size();y++){
                            try {
                                if(filterOptions.get(y).getTypeFilter() == FilterOption.FILTER_DELIVERYTIME){
                                    filterOptions.get(y).setChecked(false);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        filterOptions.get(x).setChecked(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Turns the checked rows into the JSON-array strings the host's FilterMultiRemit holds, then
     * persists that filter. The provider, delivery-time and payment parts each have their own try,
     * so a failure in one part still lets the others be set. selectedFilter ends up being the
     * host's own filter object, and savePreferences is reached only if the payment part completes.
     */
    public void saveSelectionToPreferences(){

        try {
            JSONArray postProviderArr = new JSONArray();
            for (FilterOption option : filterOptions) {

                try {
                    if(option.getTypeFilter() == FilterOption.FILTER_REMITPROVIDER) {

                        if (option.isChecked()) {

                            // Every checked provider row adds its service provider id, so the
                            // result can hold several ids or be "[]" when none is checked.
                            postProviderArr.put(option.getRemitprovider().getServiceProviderId());

                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Stored as the JSON text of the array, such as "[12,34]" for two checked providers.
            host.getFilterMultiRemit().setService_provider_id(postProviderArr.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            JSONArray postDeliveryArr = new JSONArray();
            for (FilterOption option : filterOptions) {

                try {
                    if(option.getTypeFilter() == FilterOption.FILTER_DELIVERYTIME) {

                        if (option.isChecked()) {

                            try {
                                postDeliveryArr.put(option.getCode());
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            // Stops at the first checked delivery-time row, so at most one code is
                            // sent, for example "[\"same_day\"]"; with none checked, the value is
                            // "[]".
                            break;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            host.getFilterMultiRemit().setDelivery_time(postDeliveryArr.toString());
        }catch (Exception e){

        }

        try{
            JSONArray arrayPaym = new JSONArray();
            for (FilterOption option : filterOptions) {

                try {
                    // Only the first checked collection row is used, because of the break after
                    // it.
                    if(option.getTypeFilter() == FilterOption.FILTER_COLLECTION) {

                        if (option.isChecked()) {

                            try {
                                JSONArray paymentModeGrp = new JSONArray();

                                // "All" carries no payment group, so it produces "[]" and sets
                                // resetSelectedColMode; a group row produces its code in a
                                // one-element array and clears the flag.
                                if(option.getPaymentModeGroup() != null) {


                                    paymentModeGrp.put(option.getPaymentModeGroup().getCode());
                                    resetSelectedColMode = false;
                                }
                                else {
                                    resetSelectedColMode = true;
                                }
                                // When no collection row is checked, this is never reached, and
                                // the payment group code keeps whatever value the host already
                                // had.
                                host.getFilterMultiRemit().setPayment_group_code(paymentModeGrp.toString());
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                            for(FilterOption typeOption: filterOptions){
                                typeOption.getType();
                            }

                            //payment attribute
                            JSONObject objectPaym = new JSONObject();
                            // Adds one object of the form {"attribute":"bank_code","value":[...]}
                            // whose value lists the codes of every bank-account item row in the
                            // list, whether or not it is checked.
                            objectPaym.put("attribute", "bank_code");
                            JSONArray banks = new JSONArray();

                            //loop through all bank code in the list
                            for(FilterOption bankOption: filterOptions){
                                if (bankOption.getType() == FilterOption.TYPE_BANKACCOUNT_ITEM) {

                                    banks.put(bankOption.getCode());

                                }
                            }

                            objectPaym.put("value", banks);

                            arrayPaym.put(objectPaym);

                            // Ends the outer loop after the first checked collection row, so the
                            // attribute array holds at most one object.
                            break;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Holds "[]" when no collection row is checked, and otherwise a one-object array.
            host.getFilterMultiRemit().setPayment_attribute(arrayPaym.toString());

            // From here on, selectedFilter is the host's object, so savePreferences persists
            // exactly what the host will use, including the option list set on the next line.
            selectedFilter = host.getFilterMultiRemit();
            selectedFilter.setFilterOptionList(filterOptions);
            savePreferences();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
