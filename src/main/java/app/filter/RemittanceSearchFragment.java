/*
 * Runs a currency transfer quote screen: the user picks a sending and a receiving currency, types
 * an amount on one side, and gets a list of payout options from the configured providers, each
 * with the other side's amount worked out from that option's display rate. On first show it
 * restores the last search from saved preferences. If no remittance configuration is held yet, it
 * chains requests: user profiles, then collection options and companies, then the service list,
 * which feeds the currency pickers. A search posts the currency pair and the filters, and
 * showResults flattens, filters and deduplicates the reply before it reaches the list adapter.
 * Background AsyncTasks and request callbacks share state through the fragment's public fields,
 * and savePreferences writes that state back after most changes.
 */
package app.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.ExpandedRecyclerView;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.model.FilterMultiRemit;
import com.obnomex.slide.userapp.model.MultiRemcoPreferences;
import com.obnomex.slide.userapp.model.collection_option.Attribute;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.collection_option.DeliveryTime;
import com.obnomex.slide.userapp.model.collection_option.PaymentModeGroup;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.deliverymode.DeliveryModeList;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.multi_remittance.FilterOption;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittance_service_v2.RemittanceServiceV2;
import com.obnomex.slide.userapp.model.remittance_service_v2.Result_;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.userprofilelist.UserProfileList;

import app.res.BaseFragment;
import app.R;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.address.ChooseRegMethodFragment;
import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.remit.status.RemitStatusFragment2;
import app.dialog.ForceUpdateListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import me.grantland.widget.AutofitHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Keeps all screen state in public fields that the nested request callbacks, AsyncTasks and
 * listeners read and write directly. Most members assume bindViews has already run. Several also
 * assume the lists are filled in this order: fromCurrencies, then toCurrencies, then cashOutModes.
 * Calling one of them before its data arrives usually ends in an exception that a surrounding try
 * block logs.
 */
public class RemittanceSearchFragment extends BaseFragment {
    /**
     * Layout and string resource ids used by the dialogs, the result header and the status
     * messages further down.
     */
    public final int landingLayoutRes = R.layout.fragment_multi_remit_landing;
    public final int sortDialogLayoutRes = R.layout.multiremco_sorting_dialog;
    public final int infoDialogLayoutRes = R.layout.homecollection_info_dialog;
    public final int verificationLayoutRes = R.layout.verification_membership_remittance;
    public final int payAtStoreLayoutRes = R.layout.payatstore_dialog;
    public final int loadingRatesRes = R.string.loading_the_best_rates;
    public final int enterAmountRes = R.string.please_enter_the_amount;
    public final int showErrorRes = R.string.show_error;
    public final int noServicesRes = R.string.no_remittance_services_found;
    public final int sortByRes = R.string.sort_by;
    public final int deliveryTimeRes = R.string.delivery_time;
    public final int bestValueRes = R.string.best_value;
    public final int searchFoundRes = R.string.search_remittance_services_found;
    public final int selectBankRes = R.string.select_bank_optional;
    public final int sortByNoSpaceRes = R.string.sort_by_no_space;
    public final int lowestHighestRes = R.string.lowest_highest_value;
    public final int recommendedRes = R.string.recommended;
    public final int shortestLongestRes = R.string.shortest_to_longest_delivery_time;
    public final int scheduleDateRes = R.string.schedule_date_new_line;
    public final int closeRes = R.string.close;
    public final int cancelRes = R.string.cancel;
    public final int viewStoresRes = R.string.view_stores;
    public final int proceedOrderRes = R.string.proceed_to_order;
    public final int sirStoresRes = R.string.kindly_proceed_to_SIR_stores_to_send_money_overseas;
    public ScrollView scrollView;
    public WaveSwipeRefreshLayout swipeRefresh;
    public ExpandedRecyclerView recyclerView;
    public HomeTabFragment host;
    public CountryList countryList;
    public CountryCurrency countryCurrencies;
    public EwalletBalance ewalletBalance;
    public com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    public PaymentModeList paymentModeList;
    public CollectionOptions collectionOptions;
    public CashOutPaymentModeAdapter paymentModeAdapter;
    public RemittanceConfigV2 remittanceConfig;
    public NewUserLogin userLogin;
    public ProfileItem profileItem;
    public UserProfileList userProfiles;
    public com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode;
    public RemittanceCompany remittanceCompanies;
    public String deliveryTimeLabel;
    /**
     * When true, the next calculateAmounts call does not read the amount field. It clears the flag
     * and sends the quote request (102) using the amount text it already holds. The completion of
     * loadCurrencies also clears it, and skips its first-load focus handling while it is set.
     */
    public boolean amountRefreshPending = false;
    /**
     * While false, the currency callbacks schedule a delayed focus on the from field or open the
     * receiving currency picker. It becomes true after a restored search in onViewCreated, or once
     * the variant 3 defaults are scheduled in loadCurrencies.
     */
    public boolean initialLoadDone = false;
    public ClearableAutoCompleteTextViewAsDropDown paymentModeView;
    public ClearableAutoCompleteTextViewAsDropDown deliveryTimeView;
    public String fromAmountText;
    public String toAmountText;
    /**
     * Set whenever this screen pushes another screen. The delayed runnables in loadCurrencies do
     * nothing while it is set. Once results are reloaded after an earlier load, showResults uses
     * it to expand the row that was chosen before.
     */
    public boolean dialogShown = false;
    /**
     * Set by openFilterPage. When loadCurrencies completes next with a configuration present, it
     * runs a new search instead of redrawing the old results. The next showResults pass clears it
     * and returns before restoring the expanded row.
     */
    public boolean pendingRefresh = false;
    /**
     * Read from the saved filter options in onViewCreated, and forced back to true together if
     * both come back false. In showResults they only decide whether hasHomeCollection is set;
     * every mode is listed either way.
     */
    public boolean payAtStoreEnabled = true;
    public boolean homePickupEnabled = true;
    public int fromCurrencyIndex = 0;
    public int toCurrencyIndex = 0;
    /**
     * expandedModeIndex is the last expanded row; calculateAmounts takes the display rate and
     * limits from it. selectedModeIndex is the row that was expanded when a detail or home
     * collection action fired. Both index paymentModeAdapter's list after it is sorted.
     */
    public int expandedModeIndex = 0;
    public int selectedModeIndex = 0;
    /**
     * Index into paymentModeLabels, where 0 is "All" and k is payment mode group k − 1. It is
     * saved and restored through MultiRemcoPreferences.
     */
    public int colModeIndex = 0;
    public int deliveryTimeIndex = 0;
    /**
     * Copied into each DeliveryModeCallback when request 106 is built, and it picks what the reply
     * does: 101 shows the info dialog, 102 opens the recipient screen, and 103 records that the
     * home collection popup was shown.
     */
    public int requestType = 101;
    /**
     * 0, 1 or 2, matching the recommended, lowest-to-highest and shortest-to-longest choices of
     * showSortDialog. They reach the adapter as sort codes 103, 101 and 102.
     */
    public int sortMode = 0;
    /**
     * Amounts for each side. Only the side named by directionCalc comes from what the user typed;
     * calculateAmounts derives the other side by multiplying or dividing by displayRate.
     */
    double fromAmount = 0;
    double toAmount = 0;
    double displayRate = 0;
    public LinearLayout rootLayout;
    public Spinner fromCurrencySpinner;
    public Spinner fromCurrencyLongSpinner;
    public Spinner toCurrencySpinner;
    public Spinner toCurrencyLongSpinner;
    /**
     * Id of the provider configuration whose delivery modes request 106 fetches. It also becomes
     * part of that request's cache key, so each configuration is cached on its own.
     */
    public String itemId = null;
    /**
     * Either "from" or "to", naming the amount field the user typed in. Focusing a field switches
     * it, and it is saved and restored with the other preferences; a null restored value falls
     * back to "from".
     */
    public String directionCalc = "from";
    public TextView sortedButtonText;
    public LinearLayout searchLayout;
    public ClearableEditText bankEdit;
    public LinearLayout bankLayout;
    public ArrayList<String> paymentModeLabels;
    public ArrayList<String> deliveryTimeLabels;
    public ArrayList<PaymentModeGroup> paymentModeGroups;
    public ArrayList<DeliveryTime> deliveryTimes;
    public boolean hasFocusedPayment = false;
    public LinearLayout optionLayout;
    /**
     * fromCurrencyCodes collects the sending currency codes found in the service list, and
     * toCurrencyCodes the receiving codes paired with the chosen sending currency. The two Result
     * lists hold the matching currency entries, sorted by country name, that back the spinners.
     */
    public ArrayList<String> fromCurrencyCodes = new ArrayList<>();
    public ArrayList<String> toCurrencyCodes = new ArrayList<>();
    public ArrayList<com.obnomex.slide.userapp.model.countrycurrency.Result> fromCurrencies = new ArrayList<>();
    public ArrayList<com.obnomex.slide.userapp.model.countrycurrency.Result> toCurrencies = new ArrayList<>();
    /**
     * Null until showResults first runs; after that it holds the filtered rows handed to the
     * adapter. The currency listeners check it for null to decide whether to put the panels back
     * to their entry state.
     */
    public ArrayList<CashOutPaymentMode> cashOutModes;
    public TextView sortingText;
    /**
     * Search filters loaded from preferences. Its code fields are JSON array strings such as
     * ["X"], or null; requestData(102) sends them and savePreferences stores them. Its option list
     * mixes payment mode items, cash pickup markers and bank items, told apart by their type.
     */
    public FilterMultiRemit filterMultiRemit;
    public MultiRemcoPreferences preferences;
    public com.obnomex.slide.userapp.model.countrycurrency.Result fromCurrency;
    public com.obnomex.slide.userapp.model.countrycurrency.Result toCurrency;
    public CountryCurrencyAdapter fromCurrencyAdapter;
    public CountryCurrencyAdapter fromCurrencyLongAdapter;
    public CountryCurrencyAdapter toCurrencyAdapter;
    public CountryCurrencyAdapter toCurrencyLongAdapter;
    public Set<String> uniqueFromCodes;
    public RemittanceServiceV2 remittanceService;
    public Toolbar toolbar;
    public LinearLayout section1;
    public LinearLayout section2;
    public LinearLayout listContainer;
    public TextView statusView;
    public View rootView;
    public TextView resultText;
    public TextView resultSubText;
    public LinearLayout filterLayout;
    public TextView fromHeaderAmount;
    public TextView toHeaderAmount;
    public EditText fromAmountEdit;
    public EditText toAmountEdit;
    public LoadingCompound loadingView;
    public LinearLayout fromAmountLayout;
    public LinearLayout toAmountLayout;
    /**
     * Parent configuration of the expanded row, set by calculateAmounts. validateAmounts reads its
     * minimum and maximum limits.
     */
    public com.obnomex.slide.userapp.model.remittance_config_v2.Result selectedConfig;
    public String fromCurrencyCode;
    public String toCurrencyCode;
    /**
     * Currency codes taken from the selected sending and receiving entries. showResults matches
     * fromCurrencyIsoCode against the service list to store a config id.
     */
    public String fromCurrencyIsoCode;
    public String toCurrencyIsoCode;
    public String sortByMode;
    public boolean openedFromChat = false;
    public AppCompatButton searchButton;
    /**
     * Handed to setupToolbar in bindViews as the toolbar's back action, which leaves the screen
     * through onRefresh.
     */
    public View.OnClickListener backClickListener12 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };
    /**
     * The keyboard's Done action on either amount field starts a search and consumes the event.
     * Other actions return false so the default handling still runs.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                search();
                return true;
            }
            return false;
        }
    };
    /**
     * Enter starts a search only on key down, so one press sends a single search; the key up event
     * returns false and passes on.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        }
    };
    /**
     * Dispatches on the tag that onViewCreated sets: 10011 is the from field, 10022 the to field
     * and 330011 the bank field. The amount cases act only when their field gains focus; the bank
     * case also acts when focus is lost.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {

            switch ((int) v.getTag()) {
                case 10011:
                    if (hasFocus) {

                        try {
                            // When focus arrives from the to side, the typed to amount is dropped
                            // so that the from side becomes the input.
                            if (!directionCalc.equalsIgnoreCase("from")) {
                                toAmountEdit.setText("");
                                toAmount = 0;
                            }
                            // A whole amount is shown without decimals, so 250.0 becomes "250".
                            // 250.5 goes through formatCurrency with two places, and if that
                            // throws NumberFormatException the plain String.valueOf text is used
                            // instead.
                            if (fromAmount % 1 == 0)
                                fromAmountEdit.setText(String.valueOf((int) fromAmount));
                            else {
                                try {
                                    fromAmountEdit.setText(AppUtils.formatCurrency(fromCurrency, fromAmount, 2, true));
                                } catch (NumberFormatException e) {
                                    fromAmountEdit.setText(String.valueOf(fromAmount));
                                }
                            }
                            fromAmountEdit.setSelection(fromAmountEdit.getText().length());
                            if (fromAmount == 0)
                                fromAmountEdit.setText("");
                            directionCalc = "from";
                            // Hides the result list and its header and shows the entry section
                            // again, because the amounts are about to change.
                            clearSearchPanelsFor(v);
                            fromAmountEdit.setCursorVisible(true);
                            // Both fields and the list are cleared at the end whatever was written
                            // above, so the user starts typing into an empty field with no old
                            // results showing.
                            fromAmountEdit.setText("");
                            toAmountEdit.setText("");
                            recyclerView.setAdapter(null);
                            // Highlights the active side: a primary-color background with white
                            // header, text and cursor. The other side gets a transparent
                            // background, a gray header and black text.
                            fromAmountLayout.setBackgroundColor(getHostActivity().getResources().getColor(R.color.slide_primary_color));
                            fromHeaderAmount.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.white));
                            fromAmountEdit.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.white));
                            tintCursor(fromAmountEdit, ContextCompat.getColor(getHostActivity(), R.color.white));
                            toAmountLayout.setBackgroundColor(getHostActivity().getResources().getColor(R.color.transparent));
                            toHeaderAmount.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.Gray));
                            toAmountEdit.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.Black));
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                    break;

                case 10022:
                    if (hasFocus) {

                        try {
                            // Mirror of the from case: focus coming from the from side drops the
                            // typed from amount so the to side becomes the input.
                            if (!directionCalc.equalsIgnoreCase("to")) {
                                fromAmountEdit.setText("");
                                fromAmount = 0;
                            }
                            // Same whole-number check as the from case; any exception from
                            // formatCurrency falls back to the plain String.valueOf text.
                            if (toAmount % 1 == 0)
                                toAmountEdit.setText(String.valueOf((int) toAmount));
                            else {
                                try {
                                    toAmountEdit.setText(AppUtils.formatCurrency(toCurrency, toAmount, 2, true));
                                } catch (Exception e) {
                                    toAmountEdit.setText(String.valueOf(toAmount));
                                }

                            }

                            toAmountEdit.setSelection(toAmountEdit.getText().length());
                            if (toAmount == 0)
                                toAmountEdit.setText("");
                            directionCalc = "to";
                            clearSearchPanelsFor(v);
                            toAmountEdit.setCursorVisible(true);
                            fromAmountEdit.setText("");
                            toAmountEdit.setText("");
                            recyclerView.setAdapter(null);
                            fromAmountLayout.setBackgroundColor(getHostActivity().getResources().getColor(R.color.transparent));
                            fromHeaderAmount.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.Gray));
                            fromAmountEdit.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.Black));
                            toAmountLayout.setBackgroundColor(getHostActivity().getResources().getColor(R.color.slide_primary_color));
                            toHeaderAmount.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.white));
                            toAmountEdit.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.white));
                            tintCursor(toAmountEdit, ContextCompat.getColor(getHostActivity(), R.color.white));
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                    break;

                case 330011:

                    if (hasFocus) {
                        // The "select bank" label is kept as the field's text when nothing is
                        // entered. It is removed when the field gains focus and put back when
                        // focus leaves an empty field.
                        if (!AppHelper.isEmpty(bankEdit.getText().toString())) {
                            if (bankEdit.getText().toString().equalsIgnoreCase(getString(selectBankRes)))
                                bankEdit.setText("");
                        }
                    } else {
                        if (AppHelper.isEmpty(bankEdit.getText().toString())) {
                            bankEdit.setText(getString(selectBankRes));

                        }

                    }

                    break;
            }
        }
    };
    /**
     * Tag 220011 belongs to the status view and opens the status screen in its default mode; tag
     * 998800 belongs to the filter row and opens the filter page.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((int) v.getTag()) {
                case 220011:
                    openSearchScreen(false);
                    break;
                case 998800:
                    openFilterPage();
                    break;
            }
        }
    };
    /**
     * Tags 20001 and 20002 are set on the two dropdowns in setupFilterSpinners. A touch resets any
     * typed filter so the full list shows, then opens it. Returning true consumes the touch, so
     * the field never shows a keyboard from it.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch ((int) v.getTag()) {
                case 20001:
                    paymentModeView.resetFilter();
                    paymentModeView.showDropDown();
                    return true;
                case 20002:
                    deliveryTimeView.resetFilter();
                    deliveryTimeView.showDropDown();
                    return true;


            }


            return false;
        }
    };

    /**
     * Recolors the text cursor of editText through reflection on TextView's private fields. It
     * reads the cursor drawable resource id, loads and tints that drawable, and stores it in the
     * editor's cursor drawable array. Any reflection failure is swallowed, and the cursor then
     * keeps its previous look.
     */
    public static void tintCursor(EditText editText, int color) {
        try {
            // get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            // SRC_IN keeps the drawable's shape and paints it fully in the given color. The same
            // tinted drawable fills both slots of the array.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only inflates the layout and keeps the root, which bindViews needs; all wiring happens in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(landingLayoutRes, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the home collection info dialog, built from deliveryMode, which DeliveryModeCallback
     * fills before it calls this method. The schedule and fee lines fall back to "-" when
     * deliveryMode or a value in it is missing.
     */
    public void showInfoDialog() {
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popView = inflater.inflate(infoDialogLayoutRes, null, false);

        Button upgradeButton = popView.findViewById(R.id.btn);
        TextView tvFees = popView.findViewById(R.id.tvFee);
        TextView tvDate = popView.findViewById(R.id.tvScheduleDate);
        try {
            // formatDeliveryTime puts each comma-separated part on its own line, so "a,b,c" is
            // shown as "a", then " b", then " c".
            tvDate.setText(getString(scheduleDateRes) + formatDeliveryTime(deliveryMode.getAvgDeliveryTime()));
        } catch (Exception e) {
            tvDate.setText(getString(scheduleDateRes) + "-");
        }
        try {
            // feePerItem arrives as text and is parsed, then formatted in the sending currency. A
            // null deliveryMode, a missing value or an unparsable string all lead to "-".
            tvFees.setText(AppUtils.formatCurrency(fromCurrency.getLanguageCode(), fromCurrency.getCountryCode(), fromCurrency.getCurrencyCode(), Double.parseDouble(deliveryMode.getFeePerItem())));
        } catch (Exception e) {
            tvFees.setText("-");
        }
        upgradeButton.setText(closeRes);
        upgradeButton.setTextColor(getResources().getColor(R.color.White));
        upgradeButton.setBackgroundResource(R.color.PinkHot);

        // The same window setup is used by every dialog here: 10 pixel padding, centered, with a
        // window animation, and sized to wrap its content.
        final Dialog dialog = new Dialog(getHostActivity(), R.style.RemcoDialog);
        dialog.setContentView(popView);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Shows a dialog with a web page for the given company code, with a loading indicator until
     * the page finishes. After that it asks the page's script to report its height through the
     * MyApp bridge.
     */
    public void showStoreDialog(String uri) {
        final Dialog dialog = new Dialog(getHostActivity(), R.style.RemcoDialog);
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popView = inflater.inflate(payAtStoreLayoutRes, null, false);

        final LoadingCompound loading = popView.findViewById(R.id.ld);
        loading.showLoading();
        Button upgradeButton = popView.findViewById(R.id.btn);
        final WebView webView = (WebView) popView.findViewById(R.id.wvStore);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript and DOM storage are switched on and caching is off, so the page is fetched
        // fresh each time the dialog opens.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        WebSettings setting = webView.getSettings();
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        try {
            // The page path is the uri argument appended to a fixed base; showCompanyDialog passes
            // the company code. A failure to load is ignored, and the loading view then stays up.
            webView.loadUrl("https://remit-app.example/" + uri);
        } catch (Exception x) {
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.hideLoading();
                // Once the page is loaded, calls resizeTheProduct on the MyApp object and passes
                // the body's rendered height as measured in the page.
                webView.loadUrl("javascript:MyApp.resizeTheProduct(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
        });
        try {
            // Exposes this fragment to page scripts under the name MyApp, the object the call in
            // onPageFinished goes through.
            webView.addJavascriptInterface(this, "MyApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        upgradeButton.setText(getString(R.string.request_detail_close_request_close));
        upgradeButton.setTextColor(getResources().getColor(R.color.White));
        upgradeButton.setBackgroundResource(R.color.PinkHot);


        dialog.setContentView(popView);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Lets the user pick how results are ordered. The view ids differ from the variable names: btn
     * is "recommended", btn3 (upgradeButton2) is "lowest to highest" and btn2 (upgradeButton3) is
     * "shortest to longest". The current sortMode decides which radio starts checked, and any
     * value other than 0 or 1 checks the shortest-to-longest one.
     */
    public void showSortDialog() {
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popView = inflater.inflate(sortDialogLayoutRes, null, false);

        final RadioButton upgradeButton = popView.findViewById(R.id.btn);
        final RadioButton upgradeButton2 = popView.findViewById(R.id.btn3);
        final RadioButton upgradeButton3 = popView.findViewById(R.id.btn2);
        TextView tvContent = popView.findViewById(R.id.tvContent);
        upgradeButton.setText(recommendedRes);
        tvContent.setText(sortByNoSpaceRes);
        upgradeButton2.setText(lowestHighestRes);
        upgradeButton3.setText(shortestLongestRes);

        if (sortMode == 1) {
            upgradeButton2.setChecked(true);
            upgradeButton3.setChecked(false);
            upgradeButton.setChecked(false);
        } else if (sortMode == 0) {
            upgradeButton2.setChecked(false);
            upgradeButton3.setChecked(false);
            upgradeButton.setChecked(true);
        } else {
            upgradeButton2.setChecked(false);
            upgradeButton3.setChecked(true);
            upgradeButton.setChecked(false);
        }


        final Dialog dialog = new Dialog(getHostActivity(), R.style.RemcoDialog);

        dialog.setContentView(popView);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.setTitle("");
        // Each choice closes the dialog, stores sortMode, relabels the header and re-sorts the
        // adapter's list in place. No new request is made. The adapter must exist, which holds
        // once results have been shown.
        upgradeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sortMode = 1;
                showResultHeader();
                paymentModeAdapter.sortPaymentModes(101);
                upgradeButton3.setChecked(false);
                upgradeButton2.setChecked(true);
                upgradeButton.setChecked(false);
            }
        });
        upgradeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sortMode = 2;
                showResultHeader();
                paymentModeAdapter.sortPaymentModes(102);
                upgradeButton3.setChecked(true);
                upgradeButton2.setChecked(false);
                upgradeButton.setChecked(false);
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sortMode = 0;
                showResultHeader();
                paymentModeAdapter.sortPaymentModes(103);
                upgradeButton3.setChecked(false);
                upgradeButton2.setChecked(false);
                upgradeButton.setChecked(true);

            }
        });

        dialog.show();
    }

    /**
     * Shown from the detail action when the chosen row's company name contains "SIR". It displays
     * the company's logo, UEN and licence number, and offers cancel, view stores or continue.
     */
    public void showCompanyDialog(final com.obnomex.slide.userapp.model.remittancecompany.Result result) {
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popView = inflater.inflate(verificationLayoutRes, null, false);

        final Button btnCancel, btnViewStores, btnContinue;
        btnCancel = popView.findViewById(R.id.btn2);
        btnContinue = popView.findViewById(R.id.btn3);
        btnViewStores = popView.findViewById(R.id.btn);
        TextView tvContent = popView.findViewById(R.id.tvContent);
        ImageView ivCompany = popView.findViewById(R.id.ivCompany);
        TextView tvName = popView.findViewById(R.id.tv1);
        TextView tvOwner = popView.findViewById(R.id.tv2);
        TextView tvMas = popView.findViewById(R.id.tv3);
        try {
            // A missing logo, URL or result only logs the exception; the dialog still opens
            // without the image.
            ImageUtils.loadImage(getHostActivity(), result.getLogo().getUrl().getO(), ivCompany);
        } catch (Exception x) {
            x.printStackTrace();
        }
        try {
            tvName.setText(result.getName());
            tvOwner.setText("UEN : " + result.getUen());
            tvMas.setText("MAS Remittance Licence RA " + result.getMasLicenseNo());
        } catch (Exception x) {
            x.printStackTrace();
        }
        tvContent.setText(getString(sirStoresRes));
        btnCancel.setText(cancelRes);
        btnCancel.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.Black));
        btnCancel.setBackgroundResource(R.color.LightGray);

        btnViewStores.setText(viewStoresRes);
        btnViewStores.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.White));
        btnViewStores.setBackgroundResource(R.color.slide_primary_color);
        btnContinue.setText(proceedOrderRes);
        btnContinue.setTextColor(getResources().getColor(R.color.White));
        btnContinue.setBackgroundResource(R.color.PinkHot);


        final Dialog dialog = new Dialog(getHostActivity(), R.style.RemcoDialog);

        dialog.setContentView(popView);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.setTitle("");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Closes this dialog and opens the store page dialog for the company code; a null result
        // closes without opening anything.
        btnViewStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result != null)
                    showStoreDialog(result.getCompanyCode());
            }
        });
        // Continues with the row at selectedModeIndex, which the detail action set before it
        // opened this dialog.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                proceedWithCashOut();
            }
        });
        dialog.show();
    }

    /**
     * Wires the views, restores the last search from preferences in the background, and then
     * either starts the network chain or redraws from a configuration it already holds.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        bindViews();

        // These tags are the keys the shared focus and click listeners switch on.
        fromAmountEdit.setTag(10011);
        fromAmountEdit.setOnFocusChangeListener(focusListener);

        toAmountEdit.setTag(10022);
        toAmountEdit.setOnFocusChangeListener(focusListener);

        bankEdit.setTag(330011);
        bankEdit.setOnFocusChangeListener(focusListener);
        statusView.setTag(220011);
        statusView.setOnClickListener(clickListener);
        filterLayout.setTag(998800);
        filterLayout.setOnClickListener(clickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        toAmountEdit.setOnEditorActionListener(editorActionListener);
        fromAmountEdit.setOnEditorActionListener(editorActionListener);
        fromAmountEdit.setOnKeyListener(keyListener);
        toAmountEdit.setOnKeyListener(keyListener);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // For an unverified user the profile is fetched again (107); ProfileCallback writes the
        // returned status into userLogin, which the detail action checks later. userLogin is
        // assumed to have been set through setUserLogin.
        if (userLogin != null) {
            if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified"))
                requestData(107);

        }

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }


            @Override
            protected Void doInBackground(Void... v) {
                try {

                    // Preference reads run off the main thread. Each failure is caught and logged,
                    // so the fields keep their defaults: direction "from" and amounts of 0.
                    preferences = AppPreferences.getInstance(getHostActivity()).getMultiRemcoPreferences();

                    try {

                        filterMultiRemit = preferences.getFilterMultiRemit();

                        // Only payment mode options named "Pay at Store" and "Pay by Home Pickup"
                        // change the flags, each to its checked state. An exception on one option
                        // skips only that option.
                        for (FilterOption filterOption : filterMultiRemit.getFilterOptionList()) {
                            try {
                                if (filterOption.getTypeFilter() == FilterOption.FILTER_PAYMENTMODE) {
                                    if (filterOption.getName().equalsIgnoreCase("Pay at Store")) {
                                        if (filterOption.isChecked())
                                            payAtStoreEnabled = true;
                                        else
                                            payAtStoreEnabled = false;

                                    }
                                    if (filterOption.getName().equalsIgnoreCase("Pay by Home Pickup")) {
                                        if (filterOption.isChecked())
                                            homePickupEnabled = true;
                                        else
                                            homePickupEnabled = false;
                                    }
                                }
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                        // Both flags off would turn off both methods at once, so that case is
                        // treated the same as both on.
                        if (!homePickupEnabled && !payAtStoreEnabled) {
                            payAtStoreEnabled = true;
                            homePickupEnabled = true;
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    deliveryTimeIndex = preferences.getSelectedDelTimeInt();
                    colModeIndex = preferences.getSelectedColModeInt();

                    toCurrencyIndex = preferences.getToCurrencySelection();
                    fromCurrencyIndex = preferences.getFromCurrencySelection();

                    // Only the side named by the restored direction gets its saved amount; the
                    // other side starts at 0 and is worked out again later.
                    directionCalc = preferences.getDirectionCalc();
                    if (directionCalc == null)
                        directionCalc = "from";
                    if (directionCalc.equalsIgnoreCase("from")) {
                        fromAmount = preferences.getFromAmountWithDisplayRate();
                        toAmount = 0;
                    } else {
                        toAmount = preferences.getToAmountWithDisplayRate();
                        fromAmount = 0;
                    }


                } catch (Exception x) {
                    x.printStackTrace();
                }
                // The cached lists are read even when preference parsing failed above;
                // loadCurrencies and showResults depend on them.
                countryList = AppPreferences.getInstance(getHostActivity()).getCountryList(); //used to display the country flag along with the currency code
                countryCurrencies = AppPreferences.getInstance(getHostActivity()).getCurrencyList();
                ewalletBalance = AppPreferences.getInstance(getHostActivity()).getEwalletBalance();
                ewalletResult = AppUtils.getDefaultWallet(getHostActivity());
                paymentModeList = AppPreferences.getInstance(getHostActivity()).getPaymentModeList();
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                loadingView.hideLoading();
                try {
                    // A restored from amount is shown as raw double text, so 100 appears as
                    // "100.0" until calculateAmounts formats it.
                    if (fromAmount > 0)
                        fromAmountEdit.setText(String.valueOf(fromAmount));
                    // Without a configuration the chain starts with the profile list (105), which
                    // in turn requests collection options, companies and then the service list. A
                    // configuration from an earlier search on this same fragment instance skips
                    // straight to the spinners and currencies.
                    if (remittanceConfig == null) {
                        requestData(105);
                    } else {
                        try {
                            setupFilterSpinners();
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                        try {
                            // amountRefreshPending makes the completion of loadCurrencies skip its
                            // first-load focus handling and just clear the flag. initialLoadDone
                            // keeps the to-currency listener from scheduling its delayed focus.
                            amountRefreshPending = true;
                            initialLoadDone = true;
                            loadCurrencies();
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds and sends one request per type: 101 service list, 102 quote search, 103 companies,
     * 104 collection options, 105 profile list, 106 delivery modes, 107 own profile. Each reply
     * goes to the matching inner callback class. An unknown type sends nothing.
     */
    public void requestData(int reqType) {
        if (reqType == 101) {
            ServiceListCallback request = new ServiceListCallback();
            request.setUrl(ServiceUrls.getInstance(getHostActivity()).getRemittancePathListUrl(), getHostActivity());
            request.setMethod("get");
            request.setContext(getHostActivity());
            // The service list is marked for caching under a fixed key and sent without the
            // library's progress display; ServiceListCallback shows this fragment's loading view
            // instead.
            request.setCache(getHostActivity(), true, "getServiceV2List", 86400);
            request.setShowProgress(false);
            request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
            request.execute();
        } else if (reqType == 103) {
            RemittanceCompanyCallback request = new RemittanceCompanyCallback();
            request.setUrl(ServiceUrls.getInstance(getHostActivity()).getRemittanceCompanyListUrl(), getHostActivity());
            request.setMethod("get");
            request.setContext(getHostActivity());
            request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
            request.execute();
        } else if (reqType == 102) {

            // search sets both codes before it asks for the quote. Any earlier call, for example
            // from calculateAmounts, returns here without a request.
            if (fromCurrencyCode == null || toCurrencyCode == null)
                return;
            try {
                RemittanceConfigCallback request = new RemittanceConfigCallback();
                request.setUrl(ServiceUrls.getInstance(getHostActivity()).getRemittanceServiceListV2Url(), getHostActivity());
                request.setMethod("POST");
                request.setContext(getHostActivity());
                request.addParam("from_country_currency_code", filterMultiRemit.getFrom_country_currency_code());
                request.addParam("to_country_currency_code", filterMultiRemit.getTo_country_currency_code());
                // Each filter is sent only when it is non-empty and is not the empty JSON array
                // "[]", so clearing a filter leaves the parameter out entirely.
                if (!AppHelper.isEmpty(filterMultiRemit.getService_provider_id()))
                    if (!filterMultiRemit.getService_provider_id().equalsIgnoreCase("[]"))
                        request.addParam("service_provider_id", filterMultiRemit.getService_provider_id());

                if (!AppHelper.isEmpty(filterMultiRemit.getPayment_group_code()))
                    if (!filterMultiRemit.getPayment_group_code().equalsIgnoreCase("[]"))
                        request.addParam("payment_group_code", filterMultiRemit.getPayment_group_code());

                if (!AppHelper.isEmpty(filterMultiRemit.getDelivery_time()))
                    if (!filterMultiRemit.getDelivery_time().equalsIgnoreCase("[]"))
                        request.addParam("delivery_time", filterMultiRemit.getDelivery_time());

                // Keeps only attribute objects whose "value" array is non-empty. For example
                // [{"value":[]},{"value":["A"]}] becomes [{"value":["A"]}]. An object without a
                // "value" array is logged and dropped.
                if (!AppHelper.isEmpty(filterMultiRemit.getPayment_attribute())) {
                    try {
                        if (!filterMultiRemit.getPayment_attribute().equalsIgnoreCase("[]")) {
                            JSONArray array = new JSONArray();
                            JSONArray array2 = new JSONArray(filterMultiRemit.getPayment_attribute());
                            for (int i = 0; i < array2.length(); i++) {
                                try {
                                    JSONObject object = array2.getJSONObject(i);
                                    if (!object.getJSONArray("value").toString().equalsIgnoreCase("[]"))
                                        array.put(object);
                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                            }
                            // The pruned list is written back to filterMultiRemit so that later
                            // saves keep it. If nothing remains, the parameter is left out.
                            filterMultiRemit.setPayment_attribute(array.toString());
                            if (!filterMultiRemit.getPayment_attribute().equalsIgnoreCase("[]"))
                                request.addParam("payment_attribute", filterMultiRemit.getPayment_attribute());
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                }

                request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
                request.execute();
            } catch (Exception x) {
                x.printStackTrace();
            }
        } else if (reqType == 104) {
            // Collection options are cached under a fixed key and sent without a progress display;
            // CollectionOptionsCallback shows no loading view either.
            CollectionOptionsCallback request = new CollectionOptionsCallback();
            request.setUrl(ServiceUrls.getInstance(getHostActivity()).getCollectionOptionListUrl(), getHostActivity());
            request.setMethod("get");
            request.setContext(getHostActivity());
            request.setCache(getHostActivity(), true, "getCollectionOptions", 86400);
            request.setShowProgress(false);
            request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
            request.execute();
        } else if (reqType == 105) {
            UserProfileListCallback request = new UserProfileListCallback();
            request.setUrl(ServiceUrls.getInstance(getHostActivity()).getRemittanceProfileListUrl(), getHostActivity());
            request.setMethod("get");
            request.setContext(getHostActivity());
            request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
            request.execute();
        } else if (reqType == 106) {
            // Fetches the delivery modes for itemId with a fixed module code. The current
            // requestType is copied into the callback so that the reply's action is fixed when the
            // request is sent.
            DeliveryModeCallback request = new DeliveryModeCallback();
            request.setUrl(ServiceUrls.getInstance(getHostActivity()).getDeliveryModeAvailableListUrl(), getHostActivity());
            request.setContext(getHostActivity());
            request.setRequestType(requestType);
            request.setMethod("get");
            request.addQueryParam("module_code", "RMT");
            request.addQueryParam("item_id", itemId);
            request.setCache(getHostActivity(), true, "getDeliveryRequestRMT" + itemId, 86400);
            request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
            request.execute();
        } else if (reqType == 107) {
            ProfileCallback request = new ProfileCallback();
            request.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
            request.setMethod("get");
            request.setContext(getHostActivity());
            request.setAuthToken(AppUtils.getAuthToken(getHostActivity()));
            request.execute();
        }
    }

    /**
     * Rows whose parent configuration has home collection first fetch that configuration's
     * delivery modes with requestType 102; that callback opens the recipient screen. Other rows
     * open it at once. Assumes the adapter holds a row at selectedModeIndex.
     */
    public void proceedWithCashOut() {
        if (paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().isHomeCollectionEnabled()) {
            requestType = 102;
            itemId = paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().getId();
            requestData(106);
        } else {
            openCompareScreen();
        }
    }

    /**
     * Removes every bank account item from the filter options. Removing while indexing forward
     * skips the item that slides into the removed slot, so the outer loop repeats the pass once
     * per original item to catch adjacent ones.
     */
    public void removeBankFilterOptions() {
        if (filterMultiRemit.getFilterOptionList() != null) {
            int tSize = filterMultiRemit.getFilterOptionList().size();
            for (int i = 0; i < tSize; i++) {
                for (int j = 0; j < filterMultiRemit.getFilterOptionList().size(); j++) {
                    try {
                        if (filterMultiRemit.getFilterOptionList().get(j).getType() == FilterOption.TYPE_BANKACCOUNT_ITEM) {
                            filterMultiRemit.getFilterOptionList().remove(j);

                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Removes only the first cash pickup marker and then stops.
     */
    public void removeCashPickupOption() {
        if (filterMultiRemit.getFilterOptionList() != null) {
            for (int i = 0; i < filterMultiRemit.getFilterOptionList().size(); i++) {
                try {
                    if (filterMultiRemit.getFilterOptionList().get(i).getType() == FilterOption.TYPE_CASHPICKUP_ITEM) {
                        filterMultiRemit.getFilterOptionList().remove(i);
                        break;
                    }

                } catch (Exception x) {
                    x.printStackTrace();
                }

            }
        }
    }

    public FilterMultiRemit getFilterMultiRemit() {
        return filterMultiRemit;
    }

    /**
     * Reads the saved filter preferences in the background, then opens the filter screen with
     * everything it needs. pendingRefresh makes the next loadCurrencies completion run a new
     * search.
     */
    public void openFilterPage() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            MultiRemcoPreferences prefs;

            @Override
            protected Void doInBackground(Void... voids) {

                prefs = AppPreferences.getInstance(getHostActivity()).getMultiRemcoPreferences();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                MultiRemitFilterFragment fragment = new MultiRemitFilterFragment();
                fragment.setHomeTabFragment(host);
                fragment.setNewUserLogin(userLogin);
                fragment.setCollectionOptions(collectionOptions);
                fragment.setRemittanceCompany(remittanceCompanies);
                fragment.setRemittanceConfig(remittanceConfig);
                fragment.setCurrency(toCurrency);
                fragment.setHost(RemittanceSearchFragment.this);
                fragment.setPreferences(prefs);
                host.navigateToChild(fragment);
                pendingRefresh = true;
            }
        });
    }

    /**
     * Opens the recipient screen for the row at selectedModeIndex, handing over the configuration,
     * company list, currencies, direction and both amounts.
     */
    public void openCompareScreen() {
        RecipientSelectFragment fragment = new RecipientSelectFragment();
        fragment.setRemittanceConfig(remittanceConfig);
        fragment.setRemittanceCompany(remittanceCompanies);
        fragment.setRouter(host);
        fragment.setUserLogin(userLogin);
        fragment.setSendCountry(toCurrency);
        fragment.setReceiveCountry(fromCurrency);
        fragment.setCollectionOptions(collectionOptions);
        fragment.setRemittanceCode(directionCalc);
        fragment.setServiceProviderId(paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getCompanyInfo().getServiceProviderId());
        // For a from search, the converted amount is the adapter's from amount times the row's
        // display rate, for example 100 × 1.35 = 135, passed through roundAmount in the receiving
        // currency. For a to search, the sent amount is the to amount divided by the rate, for
        // example 135 / 1.35 = 100.
        if (directionCalc.equalsIgnoreCase("from")) {
            fragment.setAmount(paymentModeAdapter.getFromAmount());
            fragment.setConvertedAmount(AppUtils.roundAmount(toCurrency, paymentModeAdapter.getFromAmount() * paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().getDisplayRate(), 2, true));
        } else {
            fragment.setAmount(paymentModeAdapter.getToAmount() / paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().getDisplayRate());
            fragment.setConvertedAmount(paymentModeAdapter.getToAmount());
        }
        fragment.setCashOutPaymentMode(paymentModeAdapter.getPaymentModes().get(selectedModeIndex));
        fragment.setPreviousFragment(this);
        // For a home collection row with no delivery mode yet, a fetch with requestType 102 is
        // started. The screen is still pushed now, and the reply calls openCompareScreen again
        // once the mode arrives.
        if (paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().isHomeCollectionEnabled()) {
            com.obnomex.slide.userapp.model.deliverymode.Result result = deliveryMode;
            if (result != null) {
                fragment.setDeliveryMode(result);
            } else if (paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().isHomeCollectionEnabled()) {
                requestType = 102;
                itemId = paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().getId();
                requestData(106);
            }
        }
        host.pushFragment(fragment);
        // Marks that another screen was pushed; see the dialogShown field.
        dialogShown = true;
    }

    /**
     * Pushes the status screen with start mode 102 when alternateMode is true and 103 otherwise,
     * and passes itself back so that screen can reach this one.
     */
    public void openSearchScreen(boolean alternateMode) {
        RemitStatusFragment2 fragment = new RemitStatusFragment2();
        fragment.setHost(host);
        fragment.setUserLogin(userLogin);
        if (alternateMode)
            fragment.setStartMode(102);
        else
            fragment.setStartMode(103);
        fragment.setChatFragment(this);
        host.pushFragment(fragment);
        dialogShown = true;
    }

    /**
     * Looks up every view from rootView and sets the initial state: list and second section
     * hidden, first section shown. It also attaches the swipe refresh, the sort taps and the
     * toolbar's back action.
     */
    public void bindViews() {
        swipeRefresh = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        swipeRefresh.setWaveARGBColor(255, 255, 255, 255);
        // A pull to refresh clears the derived side so it is worked out again from the typed side,
        // then runs a normal search.
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (directionCalc.equalsIgnoreCase("from")) {
                    toAmountEdit.setText("");
                    toAmount = 0;
                } else {
                    fromAmountEdit.setText("");
                    fromAmount = 0;
                }
                search();
                AppUtils.hideKeyboard(getHostActivity());
            }
        });
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        statusView = (TextView) rootView.findViewById(R.id.tvStatus);
        resultText = (TextView) rootView.findViewById(R.id.tvResult);
        // AutofitHelper shrinks the text size so long amounts and result counts fit in one line.
        AutofitHelper.create(resultText);
        resultSubText = (TextView) rootView.findViewById(R.id.tvResult2);
        sortedButtonText = (TextView) rootView.findViewById(R.id.tvSorted);
        sortedButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
        sortingText = (TextView) rootView.findViewById(R.id.tvSorting);
        sortingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
        fromAmountEdit = (EditText) rootView.findViewById(R.id.edtFromAmount);
        AutofitHelper.create(fromAmountEdit);
        fromAmountEdit.setCursorVisible(true);
        toAmountEdit = (EditText) rootView.findViewById(R.id.edtToAmount);
        AutofitHelper.create(toAmountEdit);
        fromCurrencySpinner = (Spinner) rootView.findViewById(R.id.spFromCurrency);
        fromCurrencyLongSpinner = (Spinner) rootView.findViewById(R.id.spFromCurrencyLong);
        // Tints only the short spinners' backgrounds with the primary color; the long spinners
        // keep their default look.
        fromCurrencySpinner.getBackground().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_ATOP);
        toCurrencySpinner = (Spinner) rootView.findViewById(R.id.spToCurrency);
        toCurrencyLongSpinner = (Spinner) rootView.findViewById(R.id.spToCurrencyLong);
        toCurrencySpinner.getBackground().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_ATOP);
        paymentModeView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actColMode);
        paymentModeView.setEnoughToFilter(true);
        paymentModeView.setColor(ContextCompat.getColor(getHostActivity(), R.color.slide_primary_color));
        paymentModeView.refreshDrawableState();
        deliveryTimeView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actDelTime);
        deliveryTimeView.setEnoughToFilter(true);
        deliveryTimeView.setColor(ContextCompat.getColor(getHostActivity(), R.color.slide_primary_color));
        deliveryTimeView.refreshDrawableState();
        bankEdit = (ClearableEditText) rootView.findViewById(R.id.etBank);
        recyclerView = (ExpandedRecyclerView) rootView.findViewById(R.id.recyclerView);
        listContainer = (LinearLayout) rootView.findViewById(R.id.llListContainer);
        listContainer.setVisibility(View.GONE);
        section2 = (LinearLayout) rootView.findViewById(R.id.llSection2);
        section2.setVisibility(View.GONE);
        section1 = (LinearLayout) rootView.findViewById(R.id.llSection1);
        section1.setVisibility(View.VISIBLE);
        bankLayout = (LinearLayout) rootView.findViewById(R.id.llBank);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.llSearch);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.llFilter);
        optionLayout = (LinearLayout) rootView.findViewById(R.id.LLOption);
        bankLayout = (LinearLayout) rootView.findViewById(R.id.llBank);
        fromAmountLayout = (LinearLayout) rootView.findViewById(R.id.LLFromAmount);
        toAmountLayout = (LinearLayout) rootView.findViewById(R.id.LLToAmount);
        fromHeaderAmount = (TextView) rootView.findViewById(R.id.tvFromHeaderAmount);
        toHeaderAmount = (TextView) rootView.findViewById(R.id.tvToHeaderAmount);
        searchButton = (AppCompatButton) rootView.findViewById(R.id.btnSearch);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getHostActivity(), rootLayout);
        AppUtils.setupToolbar(getHostActivity(), toolbar, backClickListener12, this);
    }

    /**
     * Returns true when it has shown a limit message and the caller must stop, false otherwise.
     * The amount is checked against the configuration chosen by calculateAmounts. If parsing fails
     * or selectedConfig is null, the exception is swallowed and the method returns false.
     */
    public boolean validateAmounts() {
        int position = 0;
        boolean expanded = false;
        // Finds the first expanded row, whose payment code names the mode in the over-limit
        // message.
        for (CashOutPaymentMode mode : paymentModeAdapter.getPaymentModes()) {
            if (mode.isExpand()) {
                expanded = true;
                break;
            }
            position++;
        }
        // no expanded item falls back to the first one
        if (!expanded)
            position = 0;
        // Formatted text contains commas that Double.parseDouble rejects, so the stored fromAmount
        // is used then. An empty field leaves the previous fromAmountText in place.
        if (!AppHelper.isEmptyField(fromAmountEdit)) {
            if (fromAmountEdit.getText().toString().contains(","))
                fromAmountText = String.valueOf(fromAmount);
            else
                fromAmountText = fromAmountEdit.getText().toString();

        }
        try {
            // With a minimum of "10" and a maximum of "5000", an amount of 5 shows the range
            // message and 6000 shows the per-transaction message; both return true. Amounts in
            // range are redrawn as formatted currency on both sides.
            if (Double.parseDouble(fromAmountText) < Double.parseDouble(selectedConfig.getMinLimit())) {
                AppHelper.showMessage(getHostActivity(), String.format(getString(R.string.oops_please_send_from) + " %s %s to %s %s", selectedConfig.getMinLimit(), fromCurrency.getCurrencyCode().toUpperCase(), selectedConfig.getMaxLimit(), fromCurrency.getCurrencyCode().toUpperCase()));
                return true;
            } else if (Double.parseDouble(fromAmountText) > Double.parseDouble(selectedConfig.getMaxLimit())) {
                //per transaction limit
                AppHelper.showMessage(getHostActivity(), "The amount you are sending exceeds our per transaction limits. Please make the changes and try again\n\n" + AppUtils.getPaymentModeName(paymentModeAdapter.getPaymentModes().get(position).getPaymentCode(), paymentModeList) + " - " + fromCurrency.getCurrencyCode().toUpperCase() + " " + AppHelper.formatNumber(Double.parseDouble(selectedConfig.getMaxLimit())) + " per transaction");
                return true;
            } else {
                fromAmountEdit.setText(AppUtils.formatCurrency(fromCurrency, fromAmount, 2, true));
                toAmountEdit.setText(AppUtils.formatCurrency(toCurrency, toAmount, 2, true));
            }

        } catch (Exception x) {

        }

        return false;
    }

    /**
     * Turns comma-separated text into lines: each comma becomes a line break followed by a space.
     * Tracing "a,b,c": "a\n" is appended, the leading comma becomes " ", then "b\n", then " ", and
     * the last part "c" is added when no comma is left. The loop ends through the exception raised
     * on that last step. A null input makes indexOf throw and returns "".
     */
    public String formatDeliveryTime(String delTime) {
        String formatTime = "";
        boolean loop = true;
        while (loop) {
            try {
                if (delTime.indexOf(",") == 0) {
                    delTime = delTime.substring(1);
                    formatTime += " ";
                } else if (delTime.indexOf(",") == -1) {
                    formatTime += delTime;
                    throw new Exception(getString(showErrorRes));
                } else {
                    formatTime += delTime.substring(0, delTime.indexOf(","));
                    formatTime += "\n";
                    delTime = delTime.substring(delTime.indexOf(","), delTime.length());
                }

            } catch (Exception x) {
                loop = false;
            }
        }
        return formatTime;
    }

    /**
     * Fills both filter dropdowns from collectionOptions and restores their saved choices. It
     * needs collectionOptions and filterMultiRemit; both CollectionOptionsCallback and
     * onViewCreated call it. Label lists start with "All", so label k maps to group or delivery
     * time k − 1.
     */
    public void setupFilterSpinners() {

        paymentModeLabels = new ArrayList<>();
        deliveryTimeLabels = new ArrayList<>();
        paymentModeGroups = new ArrayList<>();
        deliveryTimes = new ArrayList<>();
        paymentModeLabels.add("All");
        deliveryTimeLabels.add("All");
        for (PaymentModeGroup group : collectionOptions.getResult().getPaymentModeGroup()) {
            try {
                paymentModeLabels.add(group.getName());
                paymentModeGroups.add(group);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        for (DeliveryTime time : collectionOptions.getResult().getDeliveryTime()) {

            deliveryTimeLabels.add(time.getDisplayName());
            deliveryTimes.add(time);
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getHostActivity(), android.R.layout.simple_list_item_1, paymentModeLabels);
        paymentModeView.setAdapter(arrayAdapter); // using array adapter and array
        // The tag lets touchListener open this dropdown's full list on touch.
        paymentModeView.setTag(20001);
        paymentModeView.setOnTouchListener(touchListener);
        paymentModeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                sortByMode = paymentModeLabels.get(position);

                colModeIndex = position;
                // Choosing the cash pickup label hides the bank field and, when no bank items are
                // listed yet, adds one item per bank of the payment mode group that serves the
                // receiving currency's country. It then drops the first cash pickup marker.
                if (sortByMode.equalsIgnoreCase("Cash Pickup")) {
                    bankLayout.setVisibility(View.GONE);
                    try {
                        boolean hasBankFilter = false;
                        for (int i = 0; i < filterMultiRemit.getFilterOptionList().size(); i++) {
                            try {
                                if (filterMultiRemit.getFilterOptionList().get(i).getType() == FilterOption.TYPE_BANKACCOUNT_ITEM) {
                                    hasBankFilter = true;
                                    break;
                                }
                            } catch (Exception x) {
                                x.printStackTrace();
                            }

                        }
                        if (!hasBankFilter) {
                            // Reads the group attribute of the filter option at position − 1.
                            // Matching banks are inserted after it in server order, with
                            // insertIndex advancing after each insert. For example, position 2
                            // reads option 1 and puts the first match at index 2 and the next at
                            // 3.
                            int insertIndex = position - 1;
                            Attribute attribute = filterMultiRemit.getFilterOptionList().get(insertIndex).getPaymentModeGroup().getAttribute();
                            for (int i = 0; i < attribute.getBankCode().getValue().size(); i++) {
                                try {
                                    if (attribute.getBankCode().getValue().get(i).getCountryCode().equalsIgnoreCase(toCurrency.getCountryCode())) {

                                        FilterOption filterOption = new FilterOption();
                                        filterOption.setType(FilterOption.TYPE_BANKACCOUNT_ITEM);
                                        filterOption.setName(attribute.getBankCode().getValue().get(i).getValue());
                                        filterOption.setChecked(false);
                                        filterOption.setUrl(attribute.getBankCode().getValue().get(i).getImageUrl().getUrl().getM());
                                        filterMultiRemit.getFilterOptionList().add(insertIndex + 1, filterOption);
                                        insertIndex++;
                                    }
                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                            }
                        }


                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    removeCashPickupOption();
                } else if (sortByMode.equalsIgnoreCase("Bank Transfer")) {
                    bankLayout.setVisibility(View.VISIBLE);
                } else {
                    bankLayout.setVisibility(View.GONE);
                }
                // "All" clears the group filter and saves; the code below only runs for a real
                // group.
                if (position == 0) {
                    filterMultiRemit.setPayment_group_code(null);
                    colModeIndex = 0;
                    savePreferences();
                    return;
                }
                try {
                    JSONArray array = new JSONArray();
                    // Stores the group's code as a one-element JSON array, for example ["X"],
                    // which is the format requestData(102) sends and the restore loop below
                    // compares against.
                    array.put(collectionOptions.getResult().getPaymentModeGroup().get(position - 1).getCode());
                    filterMultiRemit.setPayment_group_code(array.toString());
                } catch (Exception x) {
                    x.printStackTrace();
                }
                try {
                    // Adds a cash pickup marker at position + 1 when none exists, then drops every
                    // bank item from the list. The result is saved whether or not these steps
                    // succeed.
                    boolean checkExist = false;
                    for (int i = 0; i < filterMultiRemit.getFilterOptionList().size(); i++) {
                        try {
                            if (filterMultiRemit.getFilterOptionList().get(i).getType() == FilterOption.TYPE_CASHPICKUP_ITEM) {
                                checkExist = true;
                                break;

                            }

                        } catch (Exception x) {
                            x.printStackTrace();
                        }

                    }
                    if (!checkExist) {
                        FilterOption option = new FilterOption();
                        option.setType(FilterOption.TYPE_CASHPICKUP_ITEM);
                        filterMultiRemit.getFilterOptionList().add(position + 1, option);
                    }
                    removeBankFilterOptions();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                savePreferences();
            }
        });
        // Shows the label for the restored colModeIndex before the saved group code below is
        // matched.
        paymentModeView.setText(paymentModeLabels.get(colModeIndex));

        final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getHostActivity(), android.R.layout.simple_list_item_1, deliveryTimeLabels);
        deliveryTimeView.setAdapter(arrayAdapter2); // using array adapter and array
        deliveryTimeView.setTag(20002);
        deliveryTimeView.setOnTouchListener(touchListener);

        deliveryTimeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                deliveryTimeLabel = deliveryTimeLabels.get(position);

                // On a click, deliveryTimeIndex becomes position − 1, the index into the delivery
                // time list used to read the code. "All" resets it to 0 and clears the filter.
                deliveryTimeIndex = (position - 1);
                if (position == 0) {
                    filterMultiRemit.setDelivery_time(null);
                    deliveryTimeIndex = 0;
                    savePreferences();
                    return;
                }
                try {
                    JSONArray array = new JSONArray();
                    array.put(collectionOptions.getResult().getDeliveryTime().get(deliveryTimeIndex).getCode());
                    filterMultiRemit.setDelivery_time(array.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                savePreferences();
            }
        });
        // Shows the restored deliveryTimeIndex, read here as a label index.
        deliveryTimeView.setText(deliveryTimeLabels.get(deliveryTimeIndex));

        int position = 0;

        // Compares the saved group code string with a one-element JSON array for each group. On a
        // match, colModeIndex becomes that group's label index and the field shows the group's
        // name. A null saved code throws on each group, which is logged, so nothing matches.
        for (PaymentModeGroup paymentModeGroup : collectionOptions.getResult().getPaymentModeGroup()) {
            try {
                JSONArray array = new JSONArray();
                array.put(paymentModeGroups.get(position).getCode());
                if (filterMultiRemit.getPayment_group_code().equalsIgnoreCase(array.toString())) {
                    colModeIndex = (position + 1);
                    paymentModeView.setText(paymentModeGroups.get(position).getName());
                    break;
                }
            } catch (Exception x) {
                x.printStackTrace();
            }

            position++;
        }
        position = 0;
        // Same restore for delivery time: a match sets deliveryTimeIndex to the label index,
        // position + 1.
        for (DeliveryTime time : collectionOptions.getResult().getDeliveryTime()) {
            try {
                JSONArray array = new JSONArray();
                array.put(deliveryTimes.get(position).getCode());
                if (filterMultiRemit.getDelivery_time().equalsIgnoreCase(array.toString())) {
                    deliveryTimeIndex = (position + 1);
                    deliveryTimeView.setText(deliveryTimes.get(position).getDisplayName());
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            position++;
        }
        // Any selection left at 0 shows "All", so the field text agrees with the unfiltered state.
        if (deliveryTimeIndex == 0)
            deliveryTimeView.setText("All");
        if (colModeIndex == 0)
            paymentModeView.setText("All");
    }

    /**
     * Builds the result list from remittanceConfig. A first background task stores the config id
     * for the chosen sending currency. A second one flattens, filters and deduplicates the
     * cash-out modes, then a new adapter with all row actions replaces the old one.
     */
    public void showResults() {
        scrollView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.gray_transparent));
        listContainer.setVisibility(View.VISIBLE);
        section2.setVisibility(View.VISIBLE);

        AppUtils.hideKeyboard(getHostActivity());
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... v) {
                try {

                    // Stores the id of the first service list entry whose from-country code equals
                    // fromCurrencyIsoCode; the check inside repeats the outer one. A missing list
                    // is logged and nothing is stored.
                    for (Result_ res : remittanceService.getResult().getResult()) {
                        if (res.getFromCountryCode().equalsIgnoreCase(fromCurrencyIsoCode))
                            if (res.getFromCountryCode().equalsIgnoreCase(fromCurrencyIsoCode)) {
                                AppPreferences.getInstance(getHostActivity()).setRemitConfigId(res.getId());
                                break;
                            }
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                // Runs with execute() directly, not through AppUtils.executeTask. It starts only
                // after the config id step above has finished.
                new AsyncTask<Void, Void, Void>() {

                    public boolean hasHomeCollection = false;
                    public boolean wasLoaded = false;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // wasLoaded records whether a list was shown before this reload; the end
                        // of onPostExecute uses it to re-expand the chosen row.
                        if (cashOutModes != null) {
                            wasLoaded = true;
                        }
                        loadingView.showLoading();
                        cashOutModes = new ArrayList<>();
                    }

                    @Override
                    protected Void doInBackground(Void... v) {
                        try {
                            // Every cash-out mode of every configuration is linked to its parent
                            // configuration and both currency entries, which the adapter and the
                            // amount maths read later.
                            for (com.obnomex.slide.userapp.model.remittance_config_v2.Result result : remittanceConfig.getResult()) {

                                for (CashOutPaymentMode mode : result.getCashOutPaymentMode()) {
                                    mode.setParentInfo(result);
                                    mode.setFromCountryCurency(fromCurrency);
                                    mode.setToCountryCurrency(toCurrency);
                                    com.obnomex.slide.userapp.model.remittancecompany.Result resultComp = null;
                                    try {
                                        resultComp = AppUtils.findRemittanceCompany(mode.getParentInfo().getServiceProviderId(), remittanceCompanies);
                                    } catch (Exception x) {
                                        x.printStackTrace();
                                    }
                                    // Both branches add every mode. The only difference the
                                    // conditions make is hasHomeCollection, which is set when home
                                    // pickup is on, pay at store is off and the parent has home
                                    // collection. The company lookup and app variant checks do not
                                    // change which modes are kept.
                                    if (resultComp != null && (AppConfig.appVariant != 8 && AppConfig.appVariant != 10 && AppConfig.appVariant != 11 && AppConfig.appVariant != 12 && AppConfig.appVariant != 13 && AppConfig.appVariant != 14 && AppConfig.appVariant != 15 && AppConfig.appVariant != 9
                                            || resultComp.getCompanyCode().equalsIgnoreCase("sir") || resultComp.getCompanyCode().equalsIgnoreCase("gpl"))) {
                                        if (homePickupEnabled && !payAtStoreEnabled) {
                                            if (mode.getParentInfo().isHomeCollectionEnabled()) {
                                                cashOutModes.add(mode);
                                                hasHomeCollection = true;
                                            } else
                                                cashOutModes.add(mode);
                                        } else
                                            cashOutModes.add(mode);

                                    } else {
                                        if (homePickupEnabled && !payAtStoreEnabled) {
                                            if (mode.getParentInfo().isHomeCollectionEnabled()) {
                                                cashOutModes.add(mode);
                                                hasHomeCollection = true;
                                            } else
                                                cashOutModes.add(mode);
                                        } else
                                            cashOutModes.add(mode);
                                    }


                                }
                            }//parentloop

                            // Drops modes whose service provider is not in remittanceCompanies.
                            // The pass repeats once per original entry because removing while
                            // indexing forward skips the next entry.
                            int size = cashOutModes.size();
                            for (int i = 0; i < size; i++) {
                                for (int r = 0; r < cashOutModes.size(); r++) {
                                    boolean found = false;
                                    for (com.obnomex.slide.userapp.model.remittancecompany.Result result : remittanceCompanies.getResult()) {

                                        if (cashOutModes.get(r).getParentInfo().getServiceProviderId().equalsIgnoreCase(result.getServiceProviderId())) {
                                            found = true;
                                        }
                                    }
                                    if (!found)
                                        cashOutModes.remove(r);
                                }
                            }

                            // Keeps the first mode for each combination of corporate service id,
                            // payment code and direction, compared case-insensitively. The first
                            // pass adds every kept mode, so the repeated outer passes add nothing
                            // new.
                            ArrayList<CashOutPaymentMode> finalList = new ArrayList<>();
                            int tSize = cashOutModes.size();
                            for (int i = 0; i < tSize; i++) {
                                for (int j = 0; j < cashOutModes.size(); j++) {
                                    boolean add = true;
                                    for (int k = 0; k < finalList.size(); k++) {
                                        try {
                                            if (cashOutModes.get(j).getCorporateServiceId().equalsIgnoreCase(finalList.get(k).getCorporateServiceId()))
                                                if (cashOutModes.get(j).getPaymentCode().equalsIgnoreCase(finalList.get(k).getPaymentCode()))
                                                    if (cashOutModes.get(j).getDirection().equalsIgnoreCase(finalList.get(k).getDirection()))
                                                        add = false;

                                        } catch (Exception x) {
                                            x.printStackTrace();
                                        }
                                    }
                                    if (add)
                                        finalList.add(cashOutModes.get(j));
                                }
                            }
                            cashOutModes = finalList;
                            // The provider id comes from the last company whose name contains
                            // "BNI". Variant 3 keeps only that provider's modes; every other
                            // variant drops them. If no company matches the id stays null and
                            // equalsIgnoreCase returns false, so variant 3 ends with an empty list
                            // and the others keep everything.
                            if (AppConfig.appVariant == 3) {

                                int size2 = cashOutModes.size();

                                String bniId = null;
                                for (com.obnomex.slide.userapp.model.remittancecompany.Result result : remittanceCompanies.getResult()) {
                                    if (result.getName().contains("BNI"))
                                        bniId = result.getServiceProviderId();
                                }
                                for (int x = 0; x < size2; x++) {
                                    for (int i = 0; i < cashOutModes.size(); i++) {
                                        if (!cashOutModes.get(i).getParentInfo().getServiceProviderId().equalsIgnoreCase(bniId)) {
                                            cashOutModes.remove(i);
                                        }
                                    }
                                }
                            } else {
                                int size2 = cashOutModes.size();

                                String bniId = null;
                                for (com.obnomex.slide.userapp.model.remittancecompany.Result result : remittanceCompanies.getResult()) {
                                    if (result.getName().contains("BNI"))
                                        bniId = result.getServiceProviderId();
                                }
                                for (int x = 0; x < size2; x++) {
                                    for (int i = 0; i < cashOutModes.size(); i++) {
                                        if (cashOutModes.get(i).getParentInfo().getServiceProviderId().equalsIgnoreCase(bniId))
                                            cashOutModes.remove(i);
                                    }
                                }
                            }

                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        super.onPostExecute(v);
                        loadingView.hideLoading();
                        // Shows the home collection info once: when the saved flag is not yet set,
                        // delivery modes for the first row are fetched with requestType 103, and
                        // that reply sets the flag. This task finishes after the new adapter below
                        // is in place, so it reads the fresh list.
                        if (hasHomeCollection)
                            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                public boolean popupShown = false;

                                @Override
                                protected Void doInBackground(Void... aVoid) {
                                    popupShown = AppPreferences.getInstance(getHostActivity()).isPopupHomeCollectionInfo();
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    if (!popupShown)
                                        try {
                                            itemId = paymentModeAdapter.getPaymentModes().get(0).getParentInfo().getId();
                                            requestType = 103;
                                            requestData(106);
                                        } catch (Exception x) {
                                            x.printStackTrace();
                                        }
                                }
                            });
                        try {

                            // An empty list goes through the catch to the no-results header. The
                            // adapter below is still built and attached, with no rows.
                            if (cashOutModes.size() == 0) {
                                throw new Exception(getString(showErrorRes));
                            }
                            // The header reads the row count followed by the found-services text,
                            // for example "5" and then that string.
                            resultText.setText(cashOutModes.size() + getString(searchFoundRes));
                            resultSubText.setVisibility(View.VISIBLE);
                            sortingText.setVisibility(View.VISIBLE);
                            showResultHeader();
                        } catch (Exception x) {
                            showNoResults();
                        }
                        try {
                            paymentModeAdapter = new CashOutPaymentModeAdapter(getHostActivity(), remittanceConfig, remittanceCompanies, cashOutModes, paymentModeList, collectionOptions);
                            // Expanding a row records its position as expandedModeIndex and
                            // recalculates the amounts with that row's display rate.
                            paymentModeAdapter.setExpandListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.hideKeyboard(getHostActivity());

                                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            loadingView.showLoading();
                                        }

                                        @Override
                                        protected Void doInBackground(Void... aVoid) {
                                            int position = 0;
                                            for (CashOutPaymentMode mode : paymentModeAdapter.getPaymentModes()) {
                                                if (mode.isExpand()) {
                                                    expandedModeIndex = position;
                                                    break;
                                                }
                                                position++;
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            loadingView.hideLoading();
                                            calculateAmounts(false);
                                        }
                                    });


                                }
                            });
                            // The home collection action on a row records the expanded row as
                            // selectedModeIndex and fetches its delivery modes with requestType
                            // 101, which opens the info dialog.
                            paymentModeAdapter.setHomeCollectionClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.hideKeyboard(getHostActivity());
                                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            loadingView.showLoading();

                                        }

                                        @Override
                                        protected Void doInBackground(Void... aVoid) {
                                            int position = 0;
                                            for (CashOutPaymentMode mode : paymentModeAdapter.getPaymentModes()) {
                                                if (mode.isExpand()) {
                                                    selectedModeIndex = position;
                                                    break;
                                                }
                                                position++;
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            loadingView.hideLoading();
                                            itemId = paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getParentInfo().getId();
                                            requestType = 101;
                                            requestData(106);

                                        }
                                    });
                                }
                            });
                            // The detail action first checks the amount limits, then records the
                            // expanded row as selectedModeIndex. It then shows the company dialog,
                            // starts verification for unverified users, or continues with
                            // proceedWithCashOut.
                            paymentModeAdapter.setDetailClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.hideKeyboard(getHostActivity());
                                    if (validateAmounts())
                                        return;
                                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            loadingView.showLoading();
                                        }

                                        @Override
                                        protected Void doInBackground(Void... aVoid) {
                                            int position = 0;
                                            for (CashOutPaymentMode mode : paymentModeAdapter.getPaymentModes()) {
                                                if (mode.isExpand()) {
                                                    selectedModeIndex = position;
                                                    break;
                                                }
                                                position++;
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            loadingView.hideLoading();
                                            if (paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getCompanyInfo().getName().contains("SIR")) {
                                                showCompanyDialog(paymentModeAdapter.getPaymentModes().get(selectedModeIndex).getCompanyInfo());
                                                return;
                                            }

                                            // An unverified user is sent to verification before
                                            // any order. Variant 3 opens the KYC form without a
                                            // skip option; other variants open the method chooser.
                                            // dialogShown is set in both cases.
                                            if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified")) {
                                                if (AppConfig.appVariant == 3) {
                                                    KycVerificationFragment fragment = new KycVerificationFragment();
                                                    fragment.setUserLogin(userLogin);
                                                    fragment.setSkipAllowed(false);
                                                    try {
                                                        if (AppConfig.appVariant != 1)
                                                            fragment.setRegistrationMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + String.format(getString(R.string.services_kyc), getString(R.string.remittance_small)));
                                                        else
                                                            fragment.setRegistrationMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + getString(R.string.slidesg_services_));
                                                    } catch (Exception x) {
                                                        x.printStackTrace();
                                                    }
                                                    fragment.setFormFragment(RemittanceSearchFragment.this);
                                                    fragment.setSingpassMode(false);
                                                    fragment.setOriginScreen(109);
                                                    fragment.setNavigator(host);
                                                    fragment.setRegistrationMode(1);
                                                    host.pushFragment(fragment);
                                                } else {
                                                    ChooseRegMethodFragment fragment = new ChooseRegMethodFragment();
                                                    fragment.setParentFragment(host);
                                                    fragment.setUserLogin(userLogin);
                                                    try {
                                                        if (AppConfig.appVariant != 1)
                                                            fragment.onSignupMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + String.format(getString(R.string.services_kyc), getString(R.string.remittance_small)));
                                                        else
                                                            fragment.onSignupMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + getString(R.string.slidesg_services_));
                                                    } catch (Exception x) {
                                                        x.printStackTrace();
                                                    }
                                                    fragment.setKycInfo(RemittanceSearchFragment.this);
                                                    fragment.setServiceType(109);
                                                    fragment.setRegType(1);
                                                    host.pushFragment(fragment);
                                                }
                                                dialogShown = true;
                                            } else {
                                                proceedWithCashOut();
                                            }
                                        }
                                    });
                                }
                            });
                            // The first calculateAmounts call fills fromAmountText or
                            // toAmountText, which the adapter amounts below are parsed from. A
                            // null or unparsable text throws, and the rest of this block,
                            // including attaching the adapter, is skipped.
                            calculateAmounts(true);
                            paymentModeAdapter.setAmountMode(directionCalc);
                            if (directionCalc.equalsIgnoreCase("from")) {
                                paymentModeAdapter.setFromAmount(Double.parseDouble(fromAmountText));
                                paymentModeAdapter.setToAmount(0);
                            } else {
                                paymentModeAdapter.setFromAmount(0);
                                paymentModeAdapter.setToAmount(Double.parseDouble(toAmountText));
                            }


                            // Applies the stored sortMode before the adapter is attached, using
                            // the same mapping as showSortDialog.
                            if (sortMode == 0)
                                paymentModeAdapter.sortPaymentModes(103);
                            else if (sortMode == 1)
                                paymentModeAdapter.sortPaymentModes(101);
                            else if (sortMode == 2)
                                paymentModeAdapter.sortPaymentModes(102);

                            recyclerView.setAdapter(paymentModeAdapter);
                            // Variant 3 waits a second for the list to lay out, focuses an empty
                            // from field, and, unless hasFocusedPayment is set, clicks the first
                            // row's root view so it expands. It then hides the keyboard.
                            if (AppConfig.appVariant == 3) {
                                try {

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (fromAmountEdit != null) {
                                                if (AppHelper.isEmptyField(fromAmountEdit)) {
                                                    if (fromAmountEdit != null) {
                                                        fromAmountEdit.requestFocus();
                                                    }
                                                    fromAmountEdit.setCursorVisible(true);
                                                }
                                            }
                                            if (!hasFocusedPayment) {
                                                if (recyclerView.findViewHolderForAdapterPosition(0) != null)
                                                    recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llRoot).performClick();
                                                AppUtils.hideKeyboard(getHostActivity());
                                                if (fromAmountEdit != null) {
                                                    fromAmountEdit.setCursorVisible(false);
                                                }
                                            }
                                        }
                                    }, 1000);
                                } catch (Exception x) {
                                    x.printStackTrace();
                                }

                            }
                            // Takes the display rate of the expanded row in the new list and
                            // recalculates, so both fields show amounts for that row.
                            displayRate = paymentModeAdapter.getPaymentModes().get(expandedModeIndex).getParentInfo().getDisplayRate();
                            calculateAmounts(true);
                            section1.setVisibility(View.GONE);
                            // A refresh after the filter page ends here and clears the flag, so
                            // the re-expansion below does not run for it.
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                return;
                            }
                            // When a list was shown before and another screen was opened from it,
                            // only the row at selectedModeIndex is expanded again, so the user
                            // comes back to the same choice.
                            if (wasLoaded)
                                if (dialogShown) {

                                    for (int i = 0; i < paymentModeAdapter.getPaymentModes().size(); i++)
                                        paymentModeAdapter.getPaymentModes().get(i).setExpand(false);
                                    paymentModeAdapter.getPaymentModes().get(selectedModeIndex).setExpand(true);
                                    paymentModeAdapter.notifyDataSetChanged();
                                }


                        } catch (Exception x) {

                            // The failure path clears pendingRefresh too, so a failed redraw does
                            // not leave the refresh armed.
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                return;
                            }
                        }
                    }
                }.execute();


            }
        });
    }

    /**
     * Builds the sending currency list from the service list in the background. On the main thread
     * it then fills the sending spinners, attaches their listeners, and either searches again or
     * redraws the results.
     */
    public void loadCurrencies() {

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    // Saves the current service list to preferences before deriving the currency
                    // lists from it.
                    AppPreferences.getInstance(getHostActivity()).setRemittanceServiceV2(remittanceService);//save preferences

                    for (Result_ result : remittanceService.getResult().getResult()) {

                        String fromCode = result.getFromCountryCurrencyCode().toString();
                        // New codes are added to whatever the list already holds. The HashSet
                        // below removes the duplicates, and the hash order it leaves is replaced
                        // by the country name sort later.
                        fromCurrencyCodes.add(fromCode);

                    }
                    uniqueFromCodes = new HashSet<String>(fromCurrencyCodes);
                    uniqueFromCodes = new HashSet<String>(fromCurrencyCodes);
                    fromCurrencyCodes = new ArrayList<String>();
                    for (String code : uniqueFromCodes) {
                        fromCurrencyCodes.add(code);
                    }
                    fromCurrencies = new ArrayList<>();
                    for (String code : fromCurrencyCodes) {

                        // Maps each code to its currency entry and that entry's country, copying
                        // the flag image (when present) and the country name onto the entry. An
                        // entry already in the list is not added again.
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                            try {

                                if (code.equalsIgnoreCase(result.getCode())) {
                                    for (com.obnomex.slide.userapp.model.countrylist.Result result_fl : countryList.getResult()) {
                                        try {
                                            if (result.getCountryCode().equalsIgnoreCase(result_fl.getCode())) {
                                                if (result_fl.getFlagImageUrl() != null)
                                                    result.setFlagImageUrl(result_fl.getFlagImageUrl());
                                                if (!fromCurrencies.contains(result)) {
                                                    result.setCountryName(result_fl.getName());
                                                    fromCurrencies.add(result);
                                                }
                                            }
                                        } catch (Exception x) {
                                            x.printStackTrace();
                                        }
                                    }

                                }
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                    }
                    //sort list by country name

                    Collections.sort(fromCurrencies, new Comparator<com.obnomex.slide.userapp.model.countrycurrency.Result>() {
                        @Override
                        public int compare(final com.obnomex.slide.userapp.model.countrycurrency.Result object1, final com.obnomex.slide.userapp.model.countrycurrency.Result object2) {
                            try {
                                return object1.getCountryName().toLowerCase().compareTo(object2.getCountryName().toLowerCase());
                            } catch (Exception x) {
                                return 0;
                            }
                        }
                    });

                    // The sending side starts at the default wallet's currency. If several entries
                    // match, the last one wins; if none match, the restored index stays.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : fromCurrencies) {
                        if (AppUtils.getDefaultWallet(getHostActivity()).getCountryCurrencyCode().equalsIgnoreCase(result.getCode()))
                            fromCurrencyIndex = fromCurrencies.indexOf(result);
                    }
                    fromCurrencyIsoCode = fromCurrencies.get(fromCurrencyIndex).getCurrencyCode();
                    // Runs on this background thread; setupCurrencyAdapters posts its spinner work
                    // to the main thread itself.
                    setupCurrencyAdapters();
                } catch (Exception x) {
                    x.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {

                    // Short and long spinners share one list. The long adapter is given
                    // setShowCodeOnly(false); the short one keeps the adapter's default. A touch
                    // on the short spinner opens the long one's picker.
                    fromCurrencyAdapter = new CountryCurrencyAdapter(getHostActivity(), fromCurrencies);
                    fromCurrencyLongAdapter = new CountryCurrencyAdapter(getHostActivity(), fromCurrencies);
                    fromCurrencyLongAdapter.setShowCodeOnly(false);
                    fromCurrencySpinner.setAdapter(fromCurrencyAdapter);
                    fromCurrencyLongSpinner.setAdapter(fromCurrencyLongAdapter);
                    loadingView.hideLoading();
                    // First-load handling runs only when no amount refresh is pending; otherwise
                    // the flag is simply cleared.
                    if (!amountRefreshPending) {

                        // Variant 3 picks default entries by code, SG-SGD for sending and ID-IDR
                        // for receiving, after a one second delay, unless another screen was
                        // opened in the meantime. It then focuses the from field for a from
                        // search.
                        if (AppConfig.appVariant == 3) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!dialogShown) {
                                            for (int i = 0; i < fromCurrencySpinner.getAdapter().getCount(); i++) {
                                                if (((CountryCurrencyAdapter) fromCurrencySpinner.getAdapter()).getItem(i).getCode().equalsIgnoreCase("SG-SGD")) {
                                                    fromCurrencyIndex = i;
                                                }
                                            }
                                            for (int i = 0; i < toCurrencySpinner.getAdapter().getCount(); i++) {
                                                if (((CountryCurrencyAdapter) toCurrencySpinner.getAdapter()).getItem(i).getCode().equalsIgnoreCase("ID-IDR")) {
                                                    toCurrencyIndex = i;
                                                }
                                            }
                                            fromCurrencySpinner.setSelection(fromCurrencyIndex);
                                            fromCurrencyLongSpinner.setSelection(fromCurrencyIndex);
                                            toCurrencySpinner.setVisibility(View.VISIBLE);
                                            toCurrencySpinner.setSelection(toCurrencyIndex);
                                            toCurrencyLongSpinner.setSelection(toCurrencyIndex);
                                            if (directionCalc.equalsIgnoreCase("from")) {
                                                if (fromAmountEdit != null)
                                                    fromAmountEdit.requestFocus();
                                                fromAmountEdit.setCursorVisible(true);

                                            }
                                        }
                                    } catch (
                                            Exception x) {
                                        x.printStackTrace();
                                    }
                                }

                            }, 1000);
                            initialLoadDone = true;
                        }

                        // On other first loads, a second later, a saved from amount focuses the
                        // from field; with no saved amount, variants other than 3 open the
                        // receiving currency picker.
                        if (!initialLoadDone) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!dialogShown) {
                                            if (preferences.getFromAmountWithDisplayRate() != 0) {
                                                if (directionCalc.equalsIgnoreCase("from")) {
                                                    if (fromAmountEdit != null)
                                                        fromAmountEdit.requestFocus();

                                                }
                                            } else if (AppConfig.appVariant != 3) {
                                                toCurrencyLongSpinner.performClick();
                                            }
                                        }
                                    } catch (Exception x) {
                                        x.printStackTrace();
                                    }
                                }

                            }, 1000);

                        }

                    } else {
                        amountRefreshPending = false;
                    }
                    // Sets the restored or default index on both sending spinners.
                    fromCurrencySpinner.setSelection(fromCurrencyIndex);
                    fromCurrencyLongSpinner.setSelection(fromCurrencyIndex);


                    //for dropdown
                    fromCurrencySpinner.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                fromCurrencyLongSpinner.performClick();
                                return true;
                            }
                            return false;
                        }
                    });
                    // A new sending currency rebuilds the receiving list through
                    // setupCurrencyAdapters and saves the choice. It then clears the derived side
                    // and recalculates without a request. The Spinner also calls this when
                    // setSelection changes the position, not only when the user picks.
                    fromCurrencyLongSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                fromCurrencySpinner.setSelection(position);
                                fromCurrencyIndex = position;

                                setupCurrencyAdapters();

                                if (cashOutModes == null) {
                                    section1.setVisibility(View.VISIBLE);
                                    section2.setVisibility(View.GONE);
                                    recyclerView.setAdapter(null);
                                }
                                savePreferences();
                                if (directionCalc.equalsIgnoreCase("from")) {
                                    toAmountEdit.setText("");
                                    toAmount = 0;
                                } else {
                                    fromAmountEdit.setText("");
                                    fromAmount = 0;
                                }
                                calculateAmounts(false);
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                            AppUtils.hideKeyboard(getHostActivity());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception x) {
                    x.printStackTrace();
                }
                // With a configuration present, a pending refresh from the filter page runs a new
                // search. Otherwise the existing configuration is drawn again with the current
                // currencies.
                if (remittanceConfig != null) {
                    if (pendingRefresh) {
                        search();

                        AppUtils.hideKeyboard(getHostActivity());
                        return;
                    }
                    try {
                        showResults();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.hideKeyboard(getHostActivity());
                }
            }
        });


    }

    /**
     * Works out the derived amount from the typed one and the expanded row's display rate, then
     * formats both fields and saves. A from text of "1,000.50" becomes 1000.50, and with a rate of
     * 0.75 the to side is 1000.50 × 0.75 = 750.375 before roundAmount with two places. The to
     * direction divides by the rate instead.
     */
    public void calculateAmounts(boolean isLoading) {

        selectedConfig = null;
        try {
            // If there is no adapter or expandedModeIndex is past the end, the exception is
            // logged, selectedConfig stays null and displayRate keeps its previous value.
            selectedConfig = paymentModeAdapter.getPaymentModes().get(expandedModeIndex).getParentInfo();
            displayRate = selectedConfig.getDisplayRate();

        } catch (Exception x) {
            x.printStackTrace();
        }
        if (directionCalc.equalsIgnoreCase("from")) {

            try {
                // With amountRefreshPending set, the field is not read; the quote request is sent,
                // and the amount text already held is parsed below.
                if (!amountRefreshPending) {
                    fromAmountText = fromAmountEdit.getText().toString();
                    fromAmountText = fromAmountText.replaceAll(",", "");
                } else {
                    amountRefreshPending = false;
                    requestData(102);
                }
                fromAmount = AppUtils.roundAmount(fromCurrency, Double.parseDouble(fromAmountText), 2, true);
                // Zero, negative or unparsable input (which reaches the catch with fromAmount
                // unchanged) never shows a result; a non-positive amount clears the results and
                // returns before anything is saved.
                if (fromAmount <= 0) {
                    clearResults();
                    return;
                }
                // A rate of 0 leaves the derived side unchanged rather than dividing or
                // multiplying by zero.
                if (displayRate != 0)
                    toAmount = AppUtils.roundAmount(toCurrency, Double.parseDouble(fromAmountText) * displayRate, 2, true);

            } catch (Exception x) {
                x.printStackTrace();
            }
            try {
                // Moves focus to the root layout so the amount field no longer holds focus while
                // its text is rewritten.
                rootLayout.requestFocus();
                // Zero amounts show as empty fields, not "0.00".
                if (fromAmount == 0) {
                    fromAmountEdit.setText("");
                    fromAmount = 0;
                } else
                    fromAmountEdit.setText(AppUtils.formatCurrency(fromCurrency, fromAmount, 2, true));
                if (toAmount == 0) {
                    toAmountEdit.setText("");
                    toAmount = 0;
                } else
                    toAmountEdit.setText(AppUtils.formatCurrency(toCurrency, toAmount, 2, true));
                savePreferences();
            } catch (Exception x) {
                x.printStackTrace();
            }
        } else if (directionCalc.equalsIgnoreCase("to")) {

            try {
                if (!amountRefreshPending) {
                    toAmountText = toAmountEdit.getText().toString();
                    toAmountText = toAmountText.replaceAll(",", "");
                } else {
                    amountRefreshPending = false;
                    requestData(102);
                }
                // Mirror of the from branch: the typed to amount is rounded in the receiving
                // currency, and the from side is the to text divided by the display rate.
                toAmount = AppUtils.roundAmount(toCurrency, Double.parseDouble(toAmountText), 2, true);
                if (toAmount <= 0) {
                    clearResults();
                    return;
                }
                if (displayRate != 0)
                    fromAmount = AppUtils.roundAmount(fromCurrency, Double.parseDouble(toAmountText) / displayRate, 2, true);
            } catch (Exception x) {
                x.printStackTrace();
            }
            try {
                if (fromAmount == 0) {
                    fromAmountEdit.setText("");
                    fromAmount = 0;
                } else
                    fromAmountEdit.setText(AppUtils.formatCurrency(fromCurrency, fromAmount, 2, true));
                if (toAmount == 0) {
                    toAmountEdit.setText("");
                    toAmount = 0;
                } else
                    toAmountEdit.setText(AppUtils.formatCurrency(toCurrency, toAmount, 2, true));
                savePreferences();
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    /**
     * Labels the sort control with the choice matching sortMode: 1 is best value, 0 is
     * recommended, and anything else is delivery time.
     */
    public void showResultHeader() {
        resultText.setVisibility(View.VISIBLE);
        if (sortMode == 1) {
            resultSubText.setText(sortByRes);
            sortedButtonText.setText(bestValueRes);
        } else if (sortMode == 0) {
            resultSubText.setText(sortByRes);
            sortedButtonText.setText(recommendedRes);
        } else {
            resultSubText.setText(sortByRes);
            sortedButtonText.setText(deliveryTimeRes);
        }
    }

    /**
     * Sets fromCurrency from fromCurrencyIndex, rebuilds the receiving list and sets toCurrency,
     * then fills the receiving spinners on the main thread. If toCurrencyIndex is past the end of
     * the new list, the exception is caught and the receiving spinners keep their old adapters.
     */
    public void setupCurrencyAdapters() {
        try {

            fromCurrency = fromCurrencies.get(fromCurrencyIndex);
            setupToCurrencies();

            toCurrency = toCurrencies.get(toCurrencyIndex);
            // Callers include loadCurrencies on a background thread, so the spinner and listener
            // work is posted to the main thread.
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toCurrencyAdapter = new CountryCurrencyAdapter(getHostActivity(), toCurrencies);
                    toCurrencyLongAdapter = new CountryCurrencyAdapter(getHostActivity(), toCurrencies);
                    toCurrencyLongAdapter.setShowCodeOnly(false);
                    toCurrencySpinner.setAdapter(toCurrencyAdapter);
                    toCurrencyLongSpinner.setAdapter(toCurrencyLongAdapter);
                    toCurrencySpinner.setSelection(toCurrencyIndex);
                    toCurrencyLongSpinner.setSelection(toCurrencyIndex);
                    toCurrencyIsoCode = toCurrencies.get(toCurrencyIndex).getCurrencyCode();

                    // Opens the long receiving picker on touch down. In variant 3 the touch is
                    // still consumed without opening anything, so the receiving currency cannot be
                    // changed by touch there.
                    toCurrencySpinner.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (AppConfig.appVariant != 3)
                                    toCurrencyLongSpinner.performClick();
                                return true;
                            }
                            return false;
                        }
                    });
                    // A new receiving currency updates toCurrency and the index, saves, and clears
                    // the derived side. It searches if either field still holds text, and on a
                    // first load with both fields empty it focuses the from field a second later.
                    toCurrencyLongSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {

                                toCurrencySpinner.setSelection(position);

                                // Rebuilds toCurrencies from the current sending currency before
                                // the entry at position is read from it.
                                setupToCurrencies();
                                toCurrency = toCurrencies.get(position);
                                toCurrencyIndex = position;
                                if (cashOutModes == null) {
                                    section1.setVisibility(View.VISIBLE);
                                    section2.setVisibility(View.GONE);
                                    recyclerView.setAdapter(null);
                                }
                                savePreferences();
                                if (directionCalc.equalsIgnoreCase("from")) {
                                    toAmountEdit.setText("");
                                    toAmount = 0;
                                } else {
                                    fromAmountEdit.setText("");
                                    fromAmount = 0;
                                }
                                if (!AppHelper.isEmptyField(fromAmountEdit)) {
                                    search();
                                } else if (!AppHelper.isEmptyField(toAmountEdit)) {
                                    search();
                                } else if (!initialLoadDone) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                if (directionCalc.equalsIgnoreCase("from")) {
                                                    if (fromAmountEdit != null)
                                                        fromAmountEdit.requestFocus();
                                                    fromAmountEdit.setCursorVisible(true);
                                                }
                                            } catch (Exception x) {
                                                x.printStackTrace();
                                            }
                                        }

                                    }, 1000);
                                }


                            } catch (Exception x) {
                                x.printStackTrace();
                            }

                            // Runs after any search is started, recalculating with the current
                            // row's rate. Focus returns to the from field when both fields are
                            // empty.
                            calculateAmounts(true);

                            AppUtils.hideKeyboard(getHostActivity());
                            if (AppHelper.isEmptyField(fromAmountEdit) && AppHelper.isEmptyField(toAmountEdit)) {
                                if (fromAmountEdit != null)
                                    fromAmountEdit.requestFocus();
                                fromAmountEdit.setCursorVisible(true);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                }
            });


        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Collects the receiving codes paired with the current sending currency in the service list
     * and maps them to currency entries with flag and country name, like the sending list. The
     * result is sorted by country name. The same code listed twice gives one entry.
     */
    public void setupToCurrencies() {
        try {
            toCurrencyCodes = new ArrayList<>();
            for (int i = 0; i < remittanceService.getResult().getResult().size(); i++) {
                if (fromCurrency.getCode().equalsIgnoreCase(remittanceService.getResult().getResult().get(i).getFromCountryCurrencyCode()))
                    toCurrencyCodes.add(remittanceService.getResult().getResult().get(i).getToCountryCurrencyCode());
            }
            toCurrencies = new ArrayList<>();
            for (String code : toCurrencyCodes) {

                for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                    try {

                        if (code.equalsIgnoreCase(result.getCode())) {
                            for (com.obnomex.slide.userapp.model.countrylist.Result result_fl : countryList.getResult()) {
                                try {
                                    if (result.getCountryCode().equalsIgnoreCase(result_fl.getCode())) {
                                        if (result_fl.getFlagImageUrl() != null)
                                            result.setFlagImageUrl(result_fl.getFlagImageUrl());
                                        if (!toCurrencies.contains(result)) {
                                            result.setCountryName(result_fl.getName());
                                            // Variant 3 leaves out entries whose country code is
                                            // BD.
                                            if (AppConfig.appVariant == 3) {
                                                if (!result.getCountryCode().equalsIgnoreCase("BD"))
                                                    toCurrencies.add(result);
                                            } else
                                                toCurrencies.add(result);
                                        }
                                    }
                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                            }

                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                }
            }
            //sort list by country name

            Collections.sort(toCurrencies, new Comparator<com.obnomex.slide.userapp.model.countrycurrency.Result>() {
                @Override
                public int compare(final com.obnomex.slide.userapp.model.countrycurrency.Result object1, final com.obnomex.slide.userapp.model.countrycurrency.Result object2) {
                    try {
                        return object1.getCountryName().toLowerCase().compareTo(object2.getCountryName().toLowerCase());
                    } catch (Exception x) {
                        return 0;
                    }
                }
            });
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Shows the no-services message and hides the count line and the sort control, since there is
     * nothing to sort.
     */
    public void showNoResults() {
        resultText.setText(noServicesRes);
        resultText.setVisibility(View.VISIBLE);
        resultSubText.setText("");
        sortedButtonText.setText("");
        resultSubText.setVisibility(View.GONE);
        sortingText.setVisibility((View.GONE));
    }

    /**
     * Puts the panels back to their entry state while the amount field v is being typed into: the
     * result list and its header are hidden and the first section is shown, as when the screen
     * opens.
     */
    private void clearSearchPanelsFor(View v) {
        listContainer.setVisibility(View.GONE);
        section2.setVisibility(View.GONE);
        section1.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty state after a zero amount or a reply with no services: both amounts are
     * cleared, the second section shows the no-results header, and the list is hidden.
     */
    public void clearResults() {
        AppUtils.hideKeyboard(getHostActivity());

        listContainer.setVisibility(View.GONE);
        section1.setVisibility(View.GONE);
        section2.setVisibility(View.VISIBLE);

        toAmountEdit.setText("");
        fromAmount = 0;
        fromAmountEdit.setText("");
        toAmount = 0;
        showNoResults();
        scrollView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.White));
    }

    /**
     * Back action from the toolbar. When opened from chat, it broadcasts
     * GO_TO_CHAT_LIST_TRIGGERED, resets the navigation stack and refreshes the host activity's UI
     * a second later. Otherwise it nulls both amount fields, so pending delayed runnables that
     * check them for null skip their work, and then resets the stack.
     */
    @Override
    public void onRefresh() {
        if (openedFromChat) {
            Intent intent = new Intent("GO_TO_CHAT_LIST_TRIGGERED");
            host.getHostActivity().sendBroadcast(intent);
            host.resetNavigationStack();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHostActivity().refreshFragmentUi();
                }
            }, 1000);
        } else {
            fromAmountEdit = null;
            toAmountEdit = null;
            host.resetNavigationStack();
        }


    }

    /**
     * Reads the stored preferences in the background, copies the current filters, indexes, amounts
     * and direction into them, and writes them back. The fields are read when the task runs, not
     * when it is queued, so a later change made before it runs is the one saved.
     */
    public void savePreferences() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    MultiRemcoPreferences preferences = AppPreferences.getInstance(getHostActivity()).getMultiRemcoPreferences();
                    preferences.setFilterMultiRemit(filterMultiRemit);
                    preferences.setSelectedDelTimeInt(deliveryTimeIndex);
                    preferences.setSelectedColModeInt(colModeIndex);
                    preferences.setFromCurrencySelection(fromCurrencyIndex);
                    preferences.setToCurrencySelection(toCurrencyIndex);
                    preferences.setFromAmountWithDisplayRate(fromAmount);
                    preferences.setToAmountWithDisplayRate(toAmount);
                    preferences.setDirectionCalc(directionCalc);
                    AppPreferences.getInstance(getHostActivity()).setMultiRemcoPreferences(preferences);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Starts a quote search: it needs text in at least one amount field, shows the loading text,
     * copies the chosen currency codes into filterMultiRemit and sends request 102. Empty currency
     * lists throw on the index, and the exception is only logged.
     */
    public void search() {
        AppUtils.hideKeyboard(getHostActivity());
        if (AppHelper.isEmptyField(fromAmountEdit) && AppHelper.isEmptyField(toAmountEdit))
            AppHelper.showMessage(getHostActivity(), getString(enterAmountRes));
        else {
            try {
                resultText.setText(loadingRatesRes);
                resultText.setVisibility(View.VISIBLE);
                resultSubText.setVisibility(View.GONE);
                sortedButtonText.setText("");
                sortingText.setVisibility(View.GONE);
                fromCurrencyCode = fromCurrencies.get(fromCurrencyIndex).getCode();
                toCurrencyCode = toCurrencies.get(toCurrencyIndex).getCode();

                filterMultiRemit.setFrom_country_currency_code(fromCurrencyCode);
                filterMultiRemit.setTo_country_currency_code(toCurrencyCode);
                requestData(102);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    public void setOpenedFromChat(boolean openedFromChat) {
        this.openedFromChat = openedFromChat;
    }

    /**
     * host receives every push and navigation call from this screen, so it has to be set before
     * any of them happen.
     */
    public void setNavigator(HomeTabFragment host) {
        this.host = host;
    }

    /**
     * A service list set here lets loadCurrencies run without request 101; ServiceListCallback
     * also replaces it.
     */
    public void setRemittanceService(RemittanceServiceV2 remittanceService) {
        this.remittanceService = remittanceService;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * Handles the service list reply. A failed check or any status code other than 4002 clears
     * remittanceService, shows the error, returns to the home screen and shows the message. On
     * success it goes on to loadCurrencies.
     */
    public class ServiceListCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            try {


                // checkResponse gets this fragment as its listener; a false result takes the same
                // error path as a bad status code.
                if (!AppUtils.checkResponse(response, getHostActivity(), RemittanceSearchFragment.this)) {
                    try {
                        remittanceService = null;
                        loadingView.showError("", AppUtils.getErrorMessage(getHostActivity(), response));
                        getHostActivity().openHomeFragment();
                        AppHelper.showMessage(getHostActivity(), AppUtils.getErrorMessage(getHostActivity(), response));
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    return;
                }

                Gson gson = new GsonBuilder().create();
                remittanceService = gson.fromJson(response.body, RemittanceServiceV2.class);
                if (remittanceService.getStatusCode() != 4002) {

                    throw new Exception(getResources().getString(showErrorRes));

                }

                loadCurrencies();


            } catch (Exception ex) {

                try {
                    remittanceService = null;
                    loadingView.showError("", AppUtils.getErrorMessage(getHostActivity(), response));
                    getHostActivity().openHomeFragment();
                    AppHelper.showMessage(getHostActivity(), AppUtils.getErrorMessage(getHostActivity(), response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the delivery mode reply and acts on the request type copied in when it was sent.
     */
    public class DeliveryModeCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

        }

        /**
         * This field shadows the fragment's requestType, so a later change to the outer field does
         * not affect a request already sent.
         */
        public int requestType = 101;

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        @Override
        protected void onResponse(ApiResponse response) {

            try {
                loadingView.hideLoading();

                // checkResponse gets a listener whose update-now action opens the app store; a
                // false result returns with the loading view already hidden.
                if (!AppUtils.checkResponse(response, getHostActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore((SlideMainActivity) getHostActivity());
                    }

                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate info) {

                    }
                }))

                    return;
                Gson gson = new GsonBuilder().create();
                DeliveryModeList deliveryModeList = gson.fromJson(response.body, DeliveryModeList.class);
                if (deliveryModeList.getStatusCode() != 10100) {
                    throw new Exception(getHostActivity().getString(showErrorRes));


                }

                // Only the first delivery mode is kept, and it replaces any earlier one in
                // deliveryMode.
                deliveryMode = deliveryModeList.getResult().get(0);
                if (requestType == 101)
                    showInfoDialog();
                else if (requestType == 102)
                    openCompareScreen();
                else if (requestType == 103)
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            AppPreferences.getInstance(getHostActivity()).setPopupHomeCollectionInfo(true);
                            return null;
                        }
                    });
            } catch (Exception ex) {
                try {
                    // Type 103 is the automatic first-time popup check, so its failures show no
                    // message; the other types show the error.
                    if (requestType != 103)//silently pass error.
                        AppHelper.showMessage(getHostActivity(), AppUtils.getErrorMessage(getHostActivity(), response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the user's own profile and writes its status into the login loaded from preferences,
     * which then replaces this fragment's userLogin. Parse failures are swallowed.
     */
    public class ProfileCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, getHostActivity(), RemittanceSearchFragment.this)) {
                return;
            }
            try {


                Gson gson = new GsonBuilder().create();
                profileItem = gson.fromJson(response.body, ProfileItem.class);

                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... aVoid) {
                        try {
                            userLogin = AppPreferences.getInstance(getHostActivity()).getUserLogin();
                            userLogin.getResult().getUser().setUserStatus(profileItem.getResult().getUserStatus());
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                    }
                });


            } catch (Exception ex) {


            }
        }
    }

    /**
     * Loads the user's profiles with each remittance company. Both on success and on failure it
     * requests collection options (104) and companies (103), so the chain continues either way.
     */
    public class UserProfileListCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            try {
                loadingView.hideLoading();
                if (!AppUtils.checkResponse(response, getHostActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore((SlideMainActivity) getHostActivity());
                    }

                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate info) {

                    }
                }))
                    return;
                Gson gson = new GsonBuilder().create();
                userProfiles = gson.fromJson(response.body, UserProfileList.class);
                if (userProfiles.getStatusCode() != 4154) {

                    throw new Exception(getHostActivity().getString(showErrorRes));

                }

                requestData(104);
                requestData(103);
            } catch (Exception ex) {

                // With userProfiles null, RemittanceCompanyCallback marks every company as
                // unverified.
                userProfiles = null;
                requestData(103);
                requestData(104);
            }
        }
    }

    /**
     * Handles collection options without a loading indicator. It fills the filter dropdowns and
     * then loads the company list last saved to preferences into remittanceCompanies. Any status
     * code other than 2107 shows the error.
     */
    public class CollectionOptionsCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onResponse(ApiResponse response) {

            try {


                if (!AppUtils.checkResponse(response, getHostActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore((SlideMainActivity) getHostActivity());
                    }

                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate info) {

                    }
                }))
                    return;
                Gson gson = new GsonBuilder().create();
                collectionOptions = gson.fromJson(response.body, CollectionOptions.class);
                if (collectionOptions.getStatusCode() != 2107) {

                    throw new Exception(getHostActivity().getString(showErrorRes));

                }
                setupFilterSpinners();

                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... v) {

                        remittanceCompanies = AppPreferences.getInstance(getHostActivity()).getRemittanceCompanyList();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        super.onPostExecute(v);

                    }
                });

            } catch (Exception ex) {

                try {
                    loadingView.showError("", AppUtils.getErrorMessage(getHostActivity(), response));
                    AppHelper.showMessage(getHostActivity(), AppUtils.getErrorMessage(getHostActivity(), response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the company list: it marks each company verified or not from the profile list, saves
     * the list, and then requests the service list (101). Any status code other than 4313 shows
     * the error.
     */
    public class RemittanceCompanyCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            try {


                if (!AppUtils.checkResponse(response, getHostActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore((SlideMainActivity) getHostActivity());
                    }

                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate info) {

                    }
                }))
                    return;
                Gson gson = new GsonBuilder().create();
                remittanceCompanies = gson.fromJson(response.body, RemittanceCompany.class);
                if (remittanceCompanies.getStatusCode() != 4313) {

                    throw new Exception(getHostActivity().getString(showErrorRes));

                }

                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... v) {


                        // A company is verified when a profile for its service provider has status
                        // "verified"; a later matching profile overrides an earlier one. A null
                        // userProfiles or a missing field throws for that company, which is then
                        // marked unverified.
                        for (int j = 0; j < remittanceCompanies.getResult().size(); j++) {
                            try {
                                for (com.obnomex.slide.userapp.model.userprofilelist.Result result : userProfiles.getResult()) {
                                    if (remittanceCompanies.getResult().get(j).getServiceProviderId().equalsIgnoreCase(result.getRemittanceCompany().getServiceProviderId())) {
                                        if (result.getUserStatus().equalsIgnoreCase("verified"))
                                            remittanceCompanies.getResult().get(j).setVerified(true);
                                        else {
                                            remittanceCompanies.getResult().get(j).setVerified(false);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                remittanceCompanies.getResult().get(j).setVerified(false);
                            }

                        }
                        AppPreferences.getInstance(getHostActivity()).setRemittanceCompanyList(remittanceCompanies);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        super.onPostExecute(v);
                        loadingView.hideLoading();
                        requestData(101);

                    }
                });

            } catch (Exception ex) {

                try {
                    loadingView.hideLoading();
                    loadingView.showError("", AppUtils.getErrorMessage(getHostActivity(), response));
                    AppHelper.showMessage(getHostActivity(), AppUtils.getErrorMessage(getHostActivity(), response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the quote reply: it stops the loading and pull-to-refresh indicators first so they
     * stop on every outcome. Status 4003 shows the empty state, 4201 draws the results, and
     * anything else shows the error message.
     */
    public class RemittanceConfigCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

        }

        @Override
        protected void onResponse(ApiResponse response) {


            loadingView.hideLoading();
            swipeRefresh.setRefreshing(false);
            if (!AppUtils.checkResponse(response, getHostActivity(), RemittanceSearchFragment.this))
                return;
            try {


                Gson gson = new GsonBuilder().create();
                remittanceConfig = gson.fromJson(response.body, RemittanceConfigV2.class);
                // This status leads to clearResults, which shows the no-results header in place of
                // an error message.
                if (remittanceConfig.getStatusCode() == 4003) {
                    clearResults();
                    return;
                }

                if (remittanceConfig.getStatusCode() != 4201) {

                    throw new Exception(getResources().getString(showErrorRes));

                }

                showResults();

            } catch (Exception ex) {
                loadingView.hideLoading();


                try {
                    AppHelper.showMessage(getHostActivity(), AppUtils.getErrorMessage(getHostActivity(), response));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
