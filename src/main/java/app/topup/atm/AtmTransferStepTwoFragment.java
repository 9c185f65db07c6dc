/*
 * Drives the second step of an ATM bank-transfer top up: the user enters an amount, a transfer
 * reference and a date, picks a sender bank and a receiving bank, uploads a receipt photo, and
 * then submits. The host sets the channel, payment mode, country-currency info, bank lists,
 * maximum amount and one parent screen through the setters before the view is created, because
 * onViewCreated and loadData read those fields straight away. A picked image goes through
 * ReceiptUploadTask, and the server's reference name for it gates the submit. Submit runs the
 * validators, then the password or fingerprint check from the base class, and only then
 * TopUpSubmitTask, whose status code picks the next screen. Each network task reports progress and
 * errors through the shared loadingView and returns its parsed result in a field.
 */
package app.topup.atm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.BankAttributeAdapter;
import app.address.CurrencyAmountAdapter;
import app.address.HomeTabFragment;
import app.banktransfer.status.BankTransferStatusFragment;
import app.banktransfer.status.InfoListAdapter;
import app.base.PasswordVerifyFragment;
import app.dialog.PrimaryActionListener;
import app.dialog.TextActionListener;
import app.R;
import app.res.MenuIds;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AutoCompleteAmountCurrencyTextView;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.banktransfer_topup_request.TopUpRequest;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.paymentattributes.Attributes;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import net.simonvt.datepicker.DatePicker;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

/**
 * Navigation always goes through whichever of walletScreen or bankTransferScreen was set last.
 * Each setter clears the other field, so at most one parent is non-null, and when neither is set
 * the navigation calls do nothing.
 */
public class AtmTransferStepTwoFragment extends PasswordVerifyFragment {

    /**
     * Set by onCreateView. bindViews looks up every child view from this root, so bindViews only
     * works after onCreateView has returned.
     */
    private View fragmentView;

    private Toolbar toolbar;
    private TextView titleView;
    private TextView infoView;
    private ActionMenuView menuView;
    private AutoCompleteAmountCurrencyTextView amountInput;
    private ClearableEditText trxIdInput;
    private ClearableEditText dateInput;
    private ClearableAutoCompleteTextViewAsDropDown bankInput;
    private ClearableAutoCompleteTextViewAsDropDown transferToInput;
    private AppCompatButton submitButton;
    private AppCompatButton viewPhotoButton;
    private LoadingCompound loadingView;
    private LinearLayout rootLayout;
    private LinearLayout focusLayout;
    private TextInputLayout amountInputLayout;
    private LinearLayout receiptLayout;

    /**
     * Both lists start as whatever the setters passed in. AttributesLoadTask replaces them with
     * new, sorted lists. The code and value of the item a user picks end up in bankCode/bankName
     * or toBankCode/toBankName.
     */
    private ArrayList<Value> bankList;
    private ArrayList<Value> transferToList;
    /**
     * Set by setMaxAmount. loadData's onPostExecute unboxes it, so a null here makes the amount
     * set-up throw inside its try block, and the amount field is left only partly configured.
     */
    private Double maxAmount;

    /**
     * Loaded in loadData's background step. Its country-currency code ("ID-IDR", "SG-SGD" or
     * other) decides which bank group AttributesLoadTask reads and which holder text
     * showBankTransferInfo appends.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    /**
     * The min value of this channel is the lower bound for both the amount field and
     * MinAmountValidator. If no setter supplied it, loadData falls back to the value stored in
     * preferences.
     */
    private TopUpChannel topUpChannel;
    private PaymentMode paymentMode;
    /**
     * Supplies the language, country and currency codes used to format amounts, the denomination
     * used as the amount step, and the country code that the "sg" checks compare against.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyInfo;
    private com.obnomex.slide.userapp.model.banktransfer_topup_request.TopUpRequest topUpResponse;
    private SimpleJSON statusResponse;

    private MeTabFragment walletScreen;
    private HomeTabFragment bankTransferScreen;

    /**
     * receiptFilePath is the picked image file. ReceiptUploadTask compresses it in place and then
     * uploads it. receiptPreviewPath is the path the viewer opens. receiptReferenceName is the
     * name the server returns, and it must be non-empty before a top up is submitted.
     */
    private String receiptFilePath;
    private String receiptPreviewPath;
    private String receiptReferenceName;

    /**
     * These stay null until the user picks from a drop-down. With a null value, Android's
     * JSONObject.put drops the key, so the option JSON then has no bank_code, bank_name,
     * to_bank_code or to_bank_name entries.
     */
    private String bankCode;
    private String bankName;
    private String toBankCode;
    private String toBankName;

    /**
     * Built in bindViews. Its initial date comes from calendar, which was captured when the
     * fragment was constructed.
     */
    private net.simonvt.datepicker.DatePickerDialog datePickerDialog;
    private final Calendar calendar = Calendar.getInstance();

    /**
     * loadData creates these lists empty and never fills them in the code shown. stepAmount copies
     * denomination, which is parsed from the currency info.
     */
    private ArrayList<String> amountList;
    private ArrayList<String> amountLabels;
    private double denomination;
    private double stepAmount;

    private CurrencyAmountAdapter amountAdapter;

    private Dialog photoViewerDialog;

    private String authToken;
    private CountryCurrency countryCurrency;

    private com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin userLogin;
    private com.obnomex.slide.userapp.model.paymentattributes.Attributes attributesResponse;
    private com.obnomex.slide.userapp.model.paymentattributes.List bankAttributes;
    private com.obnomex.slide.userapp.model.paymentattributes.List slideBankAttributes;

    /**
     * Holds the index of the next orientation the rotate button applies. The viewer opens at 0
     * degrees with this at 1, so the first tap turns the image to 90. Because the value is a
     * field, it carries over when the viewer is opened again.
     */
    private int rotation = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        this.fragmentView = inflater.inflate(R.layout.fragment_atmtransfer_steptwo, container, false);
        return this.fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the fragment comes back, for example after the camera or gallery activity, the
        // view-photo button is shown again if an uploaded receipt name is held. Tag 9903 routes
        // its clicks to the photo viewer in actionClickListener.
        if (!AppHelper.isEmptyString(receiptReferenceName)) {
            viewPhotoButton.setVisibility(View.VISIBLE);
            viewPhotoButton.setTag(9903);
            viewPhotoButton.setOnClickListener(actionClickListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view field used below is assigned in bindViews, so it has to run first.
        this.bindViews();
        titleView.setText(this.getString(R.string.slide_title_atm_bank_transfer));

        // Configures the image picker so captured or chosen images go to a folder with this
        // resource name in the app's external files directory and are also copied to the public
        // location.
        EasyImage.Configuration builder = EasyImage.configuration(getActivity());
        builder.setImagesFolderName(getString(R.string.sample_app_images));
        builder.saveInAppExternalFilesDir();
        builder.setCopyExistingPicturesToPublicLocation(true);

        // loadData only starts an AsyncTask and returns. The adapter set-up below therefore runs
        // before the background step finishes, and uses the lists given through the setters.
        try {
            loadData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any later rebuild in AttributesLoadTask installs new adapters and listeners in the same
        // way as here.
        BankAttributeAdapter bankAdapter = new BankAttributeAdapter(getActivity(), bankList);
        bankInput.setAdapter(bankAdapter);
        // The listener returns true for every touch event, so the field never takes keyboard focus
        // or typed text. Focus moves to focusLayout, the keyboard closes, and the list opens. It
        // fires for each event of a tap, so showDropDown can be called several times per tap.
        bankInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focusLayout.requestFocus();
                ImageUtils.hideKeyboard(getActivity());
                bankInput.showDropDown();

                return true;
            }

        });

        bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ImageUtils.hideKeyboard(getActivity());
                    focusLayout.requestFocus();
                }
            }
        });
        // Code and name are read from the adapter, so position refers to the adapter's current
        // items rather than to bankList directly.
        bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankCode = bankAdapter.getItem(position).getCode();
                bankName = bankAdapter.getItem(position).getValue();
            }
        });

        // Mirrors the sender-bank wiring above, but fills toBankCode and toBankName, which go into
        // the option JSON as the receiving bank.
        BankAttributeAdapter transferToAdapter = new BankAttributeAdapter(getActivity(), transferToList);
        transferToInput.setAdapter(transferToAdapter);
        transferToInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focusLayout.requestFocus();
                ImageUtils.hideKeyboard(getActivity());
                transferToInput.showDropDown();

                return true;
            }

        });

        transferToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusLayout.requestFocus();
                ImageUtils.hideKeyboard(getActivity());
            }
        });
        transferToInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toBankCode = transferToAdapter.getItem(position).getCode();
                toBankName = transferToAdapter.getItem(position).getValue();
            }
        });

        try {
            final Double minAmount = Double.parseDouble(this.topUpChannel.getResult().getInfo().getMinValue());
            final Double maxAmount = Double.parseDouble(this.topUpChannel.getResult().getInfo().getMaxValue());

            if (this.maxAmount < minAmount) {
                final double amountEntered = this.maxAmount;
                final double minAmnt = minAmount;
            } else if (this.maxAmount > maxAmount) {
                final double amountEntered = this.maxAmount;
                final double maxAmnt = maxAmount;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The date is formatted as dd-MM-yyyy, the same pattern onDateSet writes. performRequest
        // sends the field's text as it is in date_of_transfer.
        final String todayDate = AppUtils.formatDate(Calendar.getInstance().getTime(), "dd-MM-yyyy");

        dateInput.setText(todayDate);

        final SimpleDateFormat reqSdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat headerSdf = new SimpleDateFormat("dd-MM-yyyy");

        // A View holds a single focus listener, so these calls replace the ones set on bankInput
        // and transferToInput above. From here on, gaining focus only hides the keyboard.
        bankInput.setOnFocusChangeListener(focusListener);
        dateInput.setOnFocusChangeListener(focusListener);
        transferToInput.setOnFocusChangeListener(focusListener);

        // The picker opens only on ACTION_UP, so one tap opens one dialog. The event is still
        // passed to onIconTouch so the clear icon keeps working. Returning true keeps the soft
        // keyboard from opening on this field.
        dateInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDatePicker();
                }
                dateInput.onIconTouch(v, event);
                return true;
            }

        });

        // actionClickListener switches on these integer tags: 8801 submits the form and 9902 opens
        // the receipt picker.
        submitButton.setTag(8801);
        submitButton.setOnClickListener(actionClickListener);

        receiptLayout.setTag(9902);
        receiptLayout.setOnClickListener(actionClickListener);
    }

    /**
     * Besides looking up views, this wires the edit link, the hidden info menu, the toolbar back
     * action, keyboard hiding on touch and the date picker dialog. It assumes fragmentView and the
     * host activity are present.
     */
    public void bindViews() {
        toolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar);
        titleView = (TextView) fragmentView.findViewById(R.id.tbTitle);
        infoView = (TextView) fragmentView.findViewById(R.id.tvInfo);
        menuView = (ActionMenuView) fragmentView.findViewById(R.id.amvMore);
        amountInput = (AutoCompleteAmountCurrencyTextView) fragmentView.findViewById(R.id.etAmount);
        trxIdInput = (ClearableEditText) fragmentView.findViewById(R.id.etTrxID);
        dateInput = (ClearableEditText) fragmentView.findViewById(R.id.etDOTransfer);
        bankInput = (ClearableAutoCompleteTextViewAsDropDown) fragmentView.findViewById(R.id.etBank);
        transferToInput = (ClearableAutoCompleteTextViewAsDropDown) fragmentView.findViewById(R.id.etTransferTo);
        // The receiving-bank hint is built by inserting the app-name string into a format
        // resource.
        transferToInput.setHint(String.format(this.getString(R.string.to_slide_bank_account), this.getContext().getString(R.string.slide)));
        submitButton = (AppCompatButton) fragmentView.findViewById(R.id.btnSubmit);
        loadingView = (LoadingCompound) fragmentView.findViewById(R.id.ld);
        rootLayout = (LinearLayout) fragmentView.findViewById(R.id.LLRoot);
        focusLayout = (LinearLayout) fragmentView.findViewById(R.id.LLRoot);
        amountInputLayout = (TextInputLayout) fragmentView.findViewById(R.id.tiTopUpAmount);
        receiptLayout = (LinearLayout) fragmentView.findViewById(R.id.LLReceipt);
        viewPhotoButton = (AppCompatButton) fragmentView.findViewById(R.id.btnViewPhoto);

        // The edit link opens the transfer status screen through the parent that is currently set,
        // passing the wallet balance when it is known. If neither parent is set, the tap does
        // nothing.
        TextView editButton = (TextView) fragmentView.findViewById(R.id.tvEdit);
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BankTransferStatusFragment statusScreen = new BankTransferStatusFragment();
                if (walletBalance != null) {
                    statusScreen.setEwalletResult(walletBalance);
                }

                if (walletScreen != null) {
                    statusScreen.setParentNavigator(walletScreen);
                    walletScreen.pushFragment(statusScreen);
                } else if (bankTransferScreen != null) {
                    statusScreen.setParentFragment(bankTransferScreen);
                    bankTransferScreen.navigateToChild(statusScreen);
                }
            }
        });

        // The menu is inflated and given a callback but left hidden, so showBankTransferInfo runs
        // from it only if the menu view becomes visible.
        menuView.setVisibility(View.GONE);
        android.support.v7.view.menu.MenuBuilder menuBuilder = (android.support.v7.view.menu.MenuBuilder) menuView.getMenu();
        menuBuilder.setCallback(new android.support.v7.view.menu.MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(android.support.v7.view.menu.MenuBuilder menu, MenuItem item) {
                // Any selected menu item first shows the info popup and then falls through to the
                // fragment's normal option handling, which decides the return value.
                showBankTransferInfo();
                return AtmTransferStepTwoFragment.this.onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(android.support.v7.view.menu.MenuBuilder menu) {

            }
        });
        this.getActivity().getMenuInflater().inflate(MenuIds.menu_chat_info, menuBuilder);

        AppUtils.tintMenuIcons(menuBuilder, getActivity());
        // The toolbar's back action goes to backClickListener14, which hands off to the host
        // activity.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener14, this, false);

        AppUtils.trackScreen(getActivity(), "Screen: Bank Transfer Top Up");

        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, focusLayout);
        // The picker reports a zero-based month, so one is added before padding. For example, day
        // 5 with month index 2 becomes "05-03-" followed by the year, matching the dd-MM-yyyy text
        // set on open.
        this.datePickerDialog = new net.simonvt.datepicker.DatePickerDialog(getActivity(), new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String day = "";

                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }

                dateInput.setText(day + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Delegates to the host activity's back handling, so leaving this step follows the activity's
     * own back stack.
     */
    View.OnClickListener backClickListener14 = new View.OnClickListener() {
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };


    /**
     * onPreExecute shows the loading view, doInBackground reads preferences and derives the amount
     * settings, and onPostExecute hides the loading view and configures amountInput. Each phase
     * has its own catch-all, so one failure only ends the phase it happens in.
     */
    private void loadData() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    authToken = AppPreferences.getInstance(getActivity()).getTransactionToken();
                    countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();

                    walletBalance = AppUtils.getDefaultWallet(getActivity());
                    // If countryCurrencyInfo is null or its denomination isn't numeric, the
                    // exception jumps to the catch. The lists, stepAmount and the topUpChannel
                    // fallback below are then left unset.
                    denomination = Double.parseDouble(countryCurrencyInfo.getCurrencyInfo().getDenomination());
                    amountList = new ArrayList<>();
                    amountLabels = new ArrayList<>();

                    stepAmount = denomination;

                    // The stored channel is used only when the host did not call setTopUpChannel.
                    if (topUpChannel == null) {
                        topUpChannel = AppPreferences.getInstance(getActivity()).getTopUpChannel();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                try {
                    // This is a local copy of the field, so the comparisons below unbox it once. A
                    // null field throws here and skips the whole amount set-up.
                    final Double maxAmount = AtmTransferStepTwoFragment.this.maxAmount;
                    // The field takes free entry without rounding and without a suggestion
                    // drop-down. The amount list it gets is empty at this point anyway.
                    amountInput.setNeedToRound(false);
                    amountInput.setNeedShowDropDown(false);

                    amountInput.setIsEditable(true);
                    amountInput.setLangugeCode(countryCurrencyInfo.getLanguageCode());
                    amountInput.setCountryCode(countryCurrencyInfo.getCountryCode());
                    amountInput.setCurrencyCode(countryCurrencyInfo.getCurrencyCode());
                    amountInput.setAmountList(amountList);
                    // The lower bound is parsed from the channel's min value. A missing or
                    // non-numeric value aborts the rest of this set-up.
                    amountInput.setMinAmount(Double.parseDouble(topUpChannel.getResult().getInfo().getMinValue()));

                    // At or below 1000 the given maximum becomes the field's cap. For example, 250
                    // caps at 250, while 5000 leaves the field with no maximum.
                    if (maxAmount <= 1000) {
                        amountInput.setMaxAmount(maxAmount);
                        amountInputLayout.setHint(getActivity().getString(R.string.slide_top_up_amount) + " (" + AtmTransferStepTwoFragment.this.getString(R.string.max) + " $999.00)");
                    } else {
                        amountInputLayout.setHint(getActivity().getString(R.string.slide_top_up_amount));
                        amountInput.setHasMaxValue(false);
                    }

                    // This runs after the branch above, so for country "sg" the cap is always
                    // 1000, whatever maxAmount was.
                    if (countryCurrencyInfo.getCountryCode().equalsIgnoreCase("sg")) {
                        amountInput.setMaxAmount((double) 1000);
                        amountInputLayout.setHint(getActivity().getString(R.string.slide_top_up_amount) + " (" + AtmTransferStepTwoFragment.this.getString(R.string.max) + " $999.00)");
                    }

                    amountInput.setStepAmount(stepAmount);
                    amountInput.setSkipable(true);
                    // The field calls these as the typed value moves relative to its min and max.
                    // infoView shows the matching limit text or is hidden when the value is within
                    // range.
                    amountInput.setListener(new com.blackcat.currencyedittext.CurrencyAmountListener() {
                        public void onEditDone() {
                            try {
                                AppUtils.showView(focusLayout);
                                focusLayout.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        public void onBelowMinimum() {
                            // The message is the resource prefix followed by the minimum,
                            // formatted with the same language, country and currency codes as the
                            // amount field.
                            infoView.setText(getActivity().getString(R.string.minamount) + AppUtils.formatCurrency(countryCurrencyInfo.getLanguageCode(), countryCurrencyInfo.getCountryCode(), countryCurrencyInfo.getCurrencyCode(), amountInput.getMinAmount()));
                            infoView.setVisibility(View.VISIBLE);
                        }

                        public void onWithinRange() {
                            infoView.setVisibility(View.GONE);
                        }

                        public void onAboveMaximum() {
                            infoView.setText(getActivity().getString(R.string.maxamount) + AppUtils.formatCurrency(countryCurrencyInfo.getLanguageCode(), countryCurrencyInfo.getCountryCode(), countryCurrencyInfo.getCurrencyCode(), amountInput.getMaxAmount()));
                            infoView.setVisibility(View.VISIBLE);
                        }

                        public void onValueChanged() {

                        }
                    });

                    // Listeners are attached only after every limit and code has been set, so
                    // their first checks already use the final configuration.
                    amountInput.setupListeners(true);
                    amountAdapter = new CurrencyAmountAdapter(getActivity(), amountList, amountLabels, countryCurrencyInfo);
                    amountInput.setAdapter(amountAdapter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }


    /**
     * Pushes the step-three summary with this screen's title and the wallet balance when it is
     * known. The callback it receives matches whichever parent navigator is set.
     */
    private void openSummary() {
        BankTransferStepThreeFragment stepThreeFragment = new BankTransferStepThreeFragment();
        stepThreeFragment.setScreenTitle(titleView.getText().toString());

        if (walletBalance != null) {
            stepThreeFragment.setEwalletBalance(walletBalance);
        }

        if (walletScreen != null) {
            stepThreeFragment.setEwalletCallback(walletScreen);
            walletScreen.pushFragment(stepThreeFragment);
        } else if (bankTransferScreen != null) {
            stepThreeFragment.setBankCallback(bankTransferScreen);
            bankTransferScreen.navigateToChild(stepThreeFragment);
        }
    }

    /**
     * checkFingerprintExpiry from the base screen asks the user to verify. The submitted query
     * then becomes authToken, which performRequest(44001) puts into the auth headers. Cancelling
     * only hides the loading view.
     */
    private void submitTopUp() {
        this.checkFingerprintExpiry(new TextActionListener() {

            @Override
            public void onQueryChanged(String query) {

            }

            @Override
            public void onQuerySubmitted(String query) {
                // Do submit here

                authToken = query;
                performRequest(44001);

            }

            @Override
            public void onClear() {

            }

            @Override
            public void onCancelled() {
                loadingView.hideLoading(true);
            }
        });
    }

    /**
     * Routes a request code to the matching call: 44001 submits the top up, 44002 loads payment
     * attributes, and 44003 uploads the receipt. Any other code does nothing.
     */
    private void performRequest(int requestCode) {
        switch (requestCode) {

            case 44001:
                // The raw amount is rounded by AppUtils.roundAmount and turned into a string. It
                // is sent twice: as a body parameter and inside payment_info.
                String amount = String.valueOf(AppUtils.roundAmount(amountInput.getRawValue()));
                final String trxID = trxIdInput.getText().toString();
                // Joined as country code, hyphen, currency code. For example, "SG" and "SGD" give
                // "SG-SGD".
                final String countryCurrencyCode = countryCurrencyInfo.getCountryCode() + "-" + countryCurrencyInfo.getCurrencyCode();
                final String dateOfTransfer = dateInput.getText().toString();

                // All keys are string literals and all values are strings. A null value just
                // removes that key, for instance receipt_reference_image_name when no receipt name
                // is held.
                JSONObject option = null;
                try {
                    option = new JSONObject();
                    option.put("bank_code", bankCode);
                    option.put("bank_name", bankName);
                    option.put("transfer_reference_number", trxID);
                    option.put("date_of_transfer", dateOfTransfer);
                    option.put("to_bank_code", toBankCode);
                    option.put("to_bank_name", toBankName);
                    option.put("payment_mode_request_type", "atm");
                    option.put("receipt_reference_image_name", receiptReferenceName);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                JSONObject paymentInfo = null;
                try {
                    paymentInfo = new JSONObject();
                    paymentInfo.put("payment_code", "BT2");
                    paymentInfo.put("country_currency_code", countryCurrencyCode);
                    paymentInfo.put("amount", amount);
                    paymentInfo.put("option", option);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // The request posts form fields. payment_info is the nested JSON serialized to a
                // single string, and the headers carry the token obtained from verification.
                TopUpSubmitTask request2 = new TopUpSubmitTask();
                request2.setUrl(getApiConfig().getSelfEwalletTopupRequestUrl(), getHostActivity());
                request2.setContext(getActivity());
                request2.setMethod("POST");
                request2.setHeaders(AppUtils.getAuthHeaders(getActivity(), authToken));
                request2.addBodyParam("country_currency_code", countryCurrencyCode);
                request2.addBodyParam("amount", amount);
                request2.addBodyParam("payment_info", paymentInfo.toString());
                request2.execute();

                break;

            case 44002:
                // payment_code comes from paymentMode, so setPaymentMode must have been called
                // before this request runs.
                AttributesLoadTask request3 = new AttributesLoadTask();
                request3.setUrl(getApiConfig().getPaymentModeAttributeUrl(), getHostActivity());
                request3.setContext(getActivity());
                request3.setMethod("get");
                request3.setHeaders(AppUtils.getHeaders(getActivity()));
                request3.addQueryParam("payment_code", paymentMode.getPaymentCode());
                request3.execute();
                break;

            case 44003:
                // Sends the receipt as a multipart file from receiptFilePath. ReceiptUploadTask
                // compresses that file before the request is built.
                ReceiptUploadTask request4 = new ReceiptUploadTask();
                request4.setUrl(getApiConfig().getSelfPaymentReceiptUploadUrl(), getHostActivity());
                request4.setContext(getActivity());
                request4.setMethod("POST");
                request4.setHeaders(AppUtils.getHeaders(getActivity()));
                request4.setMultipart(true);
                request4.setShowProgress(true);
                request4.setFile(new TypedFile("multipart/form-data", new File(receiptFilePath)));
                request4.execute();
                break;
        }
    }

    /**
     * onRequestStart shows the loading view and onResponse hides it again before handling the
     * result. The result is parsed into topUpResponse.
     */
    private class TopUpSubmitTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String message = AppUtils.getErrorMessage(getActivity(), response);

            try {
                // Throwing here sends a failed check into the catch below. There, a non-empty
                // server error message is shown, or else a generic network error dialog.
                if (!AppUtils.checkResponse(response, getActivity(), AtmTransferStepTwoFragment.this)) {
                    throw new Exception(AtmTransferStepTwoFragment.this.getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();

                topUpResponse = gson.fromJson(response.body, TopUpRequest.class);

                // Status 5500 shows the server message and opens the summary when the dialog is
                // dismissed. Status 5517 shows the message and then opens the status screen. Any
                // other status only shows the message.
                if (topUpResponse.getStatusCode() == 5500) {
                    // Open summary screen
                    AppHelper.buildNeutralDialog(getActivity(), "", topUpResponse.getMessage(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openSummary();
                        }
                    });
                } else if (topUpResponse.getStatusCode() == 5517) {
                    AppHelper.buildNeutralDialog(getActivity(), "", topUpResponse.getMessage(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BankTransferStatusFragment statusScreen = new BankTransferStatusFragment();
                            if (walletScreen != null) {
                                statusScreen.setParentNavigator(walletScreen);
                                walletScreen.pushFragment(statusScreen);
                            } else if (bankTransferScreen != null) {
                                statusScreen.setParentFragment(bankTransferScreen);
                                bankTransferScreen.navigateToChild(statusScreen);
                            }
                        }
                    });
                } else {
                    AppHelper.showTitledDialog(getActivity(), "", topUpResponse.getMessage());
                }
            } catch (Exception ex) {
                if (!AppHelper.isEmptyString(message)) {
                    AppHelper.showTitledDialog(getActivity(), "", message);
                } else {
                    AppHelper.showNetworkErrorDialog(AtmTransferStepTwoFragment.this.getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Parses the payment attributes into attributesResponse. Status 2107 rebuilds both bank lists
     * in a background task and reinstalls the drop-down adapters. Any other status, or a failed
     * check, shows the error in the loading view.
     */
    private class AttributesLoadTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String message = AppUtils.getErrorMessage(getActivity(), response);
            try {
                if (!AppUtils.checkResponse(response, getActivity(), AtmTransferStepTwoFragment.this)) {
                    throw new Exception(AtmTransferStepTwoFragment.this.getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();
                attributesResponse = gson.fromJson(response.body, Attributes.class);

                if (attributesResponse.getStatusCode() == 2107) {
                    // These fresh lists replace any passed through the setters. The adapters from
                    // onViewCreated keep the old lists until onPostExecute installs new ones.
                    bankList = new ArrayList<>();
                    transferToList = new ArrayList<>();

                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Fills the sender bank list and the receiving bank list for the wallet's country
                            for (com.obnomex.slide.userapp.model.paymentattributes.Result attributeResults : attributesResponse.getResult()) {
                                // Only attribute codes "bank_code" (sender list) and
                                // "slide_bank_code" (receiving list) are used. Within each, only
                                // the ID or SG group matching the wallet's country-currency code
                                // is copied, so any other wallet currency leaves both lists empty.
                                if (attributeResults.getAttribute().getCode().equalsIgnoreCase("bank_code")) {
                                    bankAttributes = attributeResults.getList();

                                    if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("ID-IDR")) {
                                        if (bankAttributes.getID() != null) {
                                            for (com.obnomex.slide.userapp.model.paymentattributes.ID bankAttribute : bankAttributes.getID()) {
                                                Value value = new Value();
                                                value.setCode(bankAttribute.getCode());
                                                value.setValue(bankAttribute.getValue());
                                                bankList.add(value);
                                            }
                                        }
                                    } else if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
                                        if (bankAttributes.getSG() != null) {
                                            for (com.obnomex.slide.userapp.model.paymentattributes.SG bankAttribute : bankAttributes.getSG()) {
                                                Value value = new Value();
                                                value.setCode(bankAttribute.getCode());
                                                value.setValue(bankAttribute.getValue());
                                                bankList.add(value);
                                            }
                                        }
                                    }
                                } else if (attributeResults.getAttribute().getCode().equalsIgnoreCase("slide_bank_code")) {
                                    slideBankAttributes = attributeResults.getList();

                                    if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("ID-IDR")) {
                                        if (slideBankAttributes.getID() != null) {
                                            for (com.obnomex.slide.userapp.model.paymentattributes.ID bankAttribute : slideBankAttributes.getID()) {
                                                Value value = new Value();
                                                value.setCode(bankAttribute.getCode());
                                                value.setValue(bankAttribute.getValue());
                                                transferToList.add(value);
                                            }
                                        }
                                    } else if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
                                        if (slideBankAttributes.getSG() != null) {
                                            for (com.obnomex.slide.userapp.model.paymentattributes.SG bankAttribute : slideBankAttributes.getSG()) {
                                                Value value = new Value();
                                                value.setCode(bankAttribute.getCode());
                                                value.setValue(bankAttribute.getValue());
                                                transferToList.add(value);
                                            }
                                        }
                                    }
                                }
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            try {
                                // Both lists are sorted by display value, ignoring case, so
                                // "alpha" comes before "Beta".
                                Collections.sort(bankList, new Comparator<Value>() {
                                    @Override
                                    public int compare(Value o1, Value o2) {
                                        return o1.getValue().compareToIgnoreCase(o2.getValue());
                                    }
                                });

                                // New adapters are built over the sorted lists, and the touch,
                                // focus and pick listeners are attached again, now reading picks
                                // from these adapters.
                                final BankAttributeAdapter bankAdapter = new BankAttributeAdapter(getActivity(), bankList);
                                bankInput.setAdapter(bankAdapter);
                                bankInput.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        focusLayout.requestFocus();
                                        ImageUtils.hideKeyboard(getActivity());
                                        bankInput.showDropDown();

                                        return true;
                                    }

                                });

                                bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (hasFocus) {
                                            ImageUtils.hideKeyboard(getActivity());
                                            focusLayout.requestFocus();
                                        }
                                    }
                                });
                                bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        bankCode = bankAdapter.getItem(position).getCode();
                                        bankName = bankAdapter.getItem(position).getValue();
                                    }
                                });

                                Collections.sort(transferToList, new Comparator<Value>() {
                                    @Override
                                    public int compare(Value o1, Value o2) {
                                        return o1.getValue().compareToIgnoreCase(o2.getValue());
                                    }
                                });

                                final BankAttributeAdapter transferToAdapter = new BankAttributeAdapter(getActivity(), transferToList);
                                transferToInput.setAdapter(transferToAdapter);
                                transferToInput.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        focusLayout.requestFocus();
                                        ImageUtils.hideKeyboard(getActivity());
                                        transferToInput.showDropDown();

                                        return true;
                                    }

                                });

                                transferToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        focusLayout.requestFocus();
                                        ImageUtils.hideKeyboard(getActivity());
                                    }
                                });
                                transferToInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        toBankCode = transferToAdapter.getItem(position).getCode();
                                        toBankName = transferToAdapter.getItem(position).getValue();
                                    }
                                });
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }
                    });
                } else {
                    // A response that passed the check but has a status other than 2107 is shown
                    // in the loading view with the server's error message.
                    loadingView.showError("", message);
                }
            } catch (Exception ex) {
                if (!AppHelper.isEmptyString(message)) {
                    loadingView.showError("", message);
                } else {
                    loadingView.showError();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Overrides performRequest so the image is compressed in place before the parent class builds
     * and sends the upload. onResponse keeps the returned reference name.
     */
    private class ReceiptUploadTask extends ApiRequest {
        @Override
        protected void performRequest() {
            try {
                // Runs before super.performRequest so the request is built from the file after
                // shrinking. If shrinking throws, the file is uploaded as it is.
                ImageUtils.compressImage(receiptFilePath, 720, 720, 1000 * 1000, 100, android.graphics.Bitmap.CompressFormat.PNG);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Failures while sending are printed here rather than passed on.
                super.performRequest();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String message = AppUtils.getErrorMessage(getActivity(), response);

            try {
                if (!AppUtils.checkResponse(response, getActivity(), AtmTransferStepTwoFragment.this)) {
                    throw new Exception(AtmTransferStepTwoFragment.this.getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();

                statusResponse = gson.fromJson(response.body, SimpleJSON.class);

                // Status 2150 carries the receipt's reference name in its result. Storing it is
                // what later lets submit go ahead, and the view-photo button is shown only for a
                // non-empty name.
                if (statusResponse.getStatusCode() == 2150) {
                    receiptReferenceName = statusResponse.getResult();

                    if (!AppHelper.isEmptyString(receiptReferenceName)) {
                        viewPhotoButton.setTag(9903);
                        viewPhotoButton.setOnClickListener(actionClickListener);

                        // The tag and listener are set directly, while the visibility change is
                        // posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewPhotoButton.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    // Any other upload status shows the error message in a dialog, and
                    // receiptReferenceName keeps its previous value.
                    AppHelper.showMessageDialog(getActivity(), message);
                }
            } catch (Exception ex) {
                if (!AppHelper.isEmptyString(message)) {
                    AppHelper.showMessageDialog(getActivity(), message);
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Builds a four-paragraph info popup. The first paragraph lists the receiving banks and the
     * second adds an account-holder name picked by the wallet's country-currency code. Any
     * exception, such as a null walletBalance or transferToList, is swallowed and no dialog
     * appears.
     */
    private void showBankTransferInfo() {
        try {
            ArrayList<String> infoArray = new ArrayList<>();
            String bankTransferText1 = getActivity().getString(R.string.slide_bank_transfer_info_1);
            String bankTransferText2 = getActivity().getString(R.string.slide_bank_transfer_info_2);

            if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("ID-IDR")) {
                for (Value bankTransfer : transferToList) {
                    // Each receiving bank's display value is added on its own line. For example,
                    // values "A" and "B" give the resource text followed by "A\nB\n".
                    bankTransferText1 += bankTransfer.getValue() + "\n";
                }

                // The holder text for ID-IDR differs from the one shared by SG-SGD and every other
                // code.
                bankTransferText2 += "Acme Remittance Co";
            } else if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
                for (Value bankTransfer : transferToList) {
                    bankTransferText1 += bankTransfer.getValue() + "\n";
                }

                bankTransferText2 += "Example Holdings Co";
            } else {
                for (Value bankTransfer : transferToList) {
                    bankTransferText1 += bankTransfer.getValue() + "\n";
                }

                bankTransferText2 += "Example Holdings Co";
            }

            infoArray.add(bankTransferText1);
            infoArray.add(bankTransferText2);
            infoArray.add(getActivity().getString(R.string.slide_bank_transfer_info_3));
            infoArray.add(getActivity().getString(R.string.slide_bank_transfer_info_4));

            InfoListAdapter infoListAdapter = new InfoListAdapter(infoArray, getActivity());

            final MaterialDialog.Builder popupDialogBuilder = new MaterialDialog.Builder(getActivity());
            popupDialogBuilder.title(getActivity().getString(R.string.slide_topup_popup_title));
            popupDialogBuilder.titleColor(getActivity().getResources().getColor(R.color.slide_primary_color));
            popupDialogBuilder.titleGravity(GravityEnum.CENTER);
            popupDialogBuilder.customView(R.layout.slide_info_listview, false);
            // The dialog can't be cancelled, so btnNext is the only way to close it.
            popupDialogBuilder.cancelable(false);

            final MaterialDialog dialog = popupDialogBuilder.build();

            View infoView = dialog.getView();
            ExpandedListView lv = (ExpandedListView) infoView.findViewById(R.id.lv);
            AppCompatButton btnNext = (AppCompatButton) infoView.findViewById(R.id.btnNext);

            lv.setAdapter(infoListAdapter);

            btnNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Before closing, btnNext stores the info-popup preference as false.
                    AppPreferences.getInstance(getActivity()).setInfoPopup(false);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * sourceType 101 loads a local path directly, and 102 loads a remote source through Picasso.
     * The click handler passes 101 with receiptPreviewPath.
     */
    private void showPhotoViewer(int sourceType, String source) {
        View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.photoviewerfragment_layout, null);

        Toolbar dialogToolbar = (Toolbar) dialogView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(), dialogToolbar, dismissClickListener, AtmTransferStepTwoFragment.this, false);

        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) dialogView.findViewById(R.id.ivPhotoViewer);
        FloatingActionButton rotationFab = (FloatingActionButton) dialogView.findViewById(R.id.fabRotation);
        final LoadingCompound loading = (LoadingCompound) dialogView.findViewById(R.id.ld);

        if (sourceType == 101) {
            // ImageSource.uri also accepts a plain absolute file path and turns it into a file
            // URI.
            imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(source));
        } else if (sourceType == 102) {
            ImageUtils.loadImageIntoTarget(getActivity(), source, new com.squareup.picasso.Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    loadingView.hideLoading(true);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    loadingView.showLoading();
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loadingView.hideLoading(true);
                    imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
                }
            });
        }

        imageView.setPanEnabled(true);
        imageView.setZoomEnabled(true);
        imageView.setQuickScaleEnabled(true);
        imageView.setTileBackgroundColor(Color.BLACK);
        imageView.setMaxScale(10.0f);
        // Each viewer opens at 0 degrees, but the rotation field keeps its value from earlier
        // viewers, so the first tap continues that cycle.
        imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);

        // Each tap applies the orientation for the current index and moves to the next. Starting
        // from 1, taps give 90, 180, 270 and then 0, after which the index is back at 1.
        rotationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotation == 0) {
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);
                    rotation = 1;
                } else if (rotation == 1) {
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
                    rotation = 2;
                } else if (rotation == 2) {
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_180);
                    rotation = 3;
                } else if (rotation == 3) {
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_270);
                    rotation = 0;
                }
            }
        });

        // The dialog uses a custom style and animation, sits at the top of the window at full
        // width and content height, and has its decor padding removed.
        photoViewerDialog = new Dialog(getActivity(), R.style.DonateDialog);

        photoViewerDialog.setContentView(dialogView);

        Window w = photoViewerDialog.getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        w.setGravity(Gravity.TOP);
        w.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        w.setAttributes(lp);

        photoViewerDialog.show();
    }

    /**
     * The viewer toolbar's navigation uses this. It dismisses the dialog held in
     * photoViewerDialog, which showPhotoViewer sets.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            photoViewerDialog.dismiss();
        }
    };

    /**
     * Shared by the bank, date and receiving-bank fields. It only hides the keyboard when one of
     * them gains focus.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                AppUtils.hideKeyboard(getActivity());
            }
        }
    };

    /**
     * The tag is cast straight to int, so only views given an integer tag (8801, 9902 or 9903
     * above) may use this listener.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((int) v.getTag()) {
                case 8801:
                    // Typing does not update the raw value (setSkipable above): the typed amount
                    // is read here, as the keyboard's Done would, unless it is already formatted.
                    amountInput.parseInputText(amountInput.getText().toString());
                    com.throrinstudio.android.common.libs.validator.Validate amountValidator = new com.throrinstudio.android.common.libs.validator.Validate(amountInput);
                    amountValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                    // The validator takes the raw value now, after parseInputText has run, so it
                    // checks what was typed even if the field had not processed it yet.
                    amountValidator.addValidator(new MinAmountValidator(getActivity(), AtmTransferStepTwoFragment.this.getString(R.string.slide_err_msg_min_amount), amountInput.getRawValue()));

                    // The fixed 1000 upper check is added only for country "sg". Other countries
                    // rely on the amount field's own cap.
                    if (countryCurrencyInfo.getCountryCode().equalsIgnoreCase("sg")) {
                        amountValidator.addValidator(new MaxAmountValidator(getActivity(), AtmTransferStepTwoFragment.this.getString(R.string.slide_err_msg_max_amount), amountInput.getRawValue()));
                    }

                    com.throrinstudio.android.common.libs.validator.Validate bankValidator = new com.throrinstudio.android.common.libs.validator.Validate(bankInput);
                    bankValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate trxIDValidator = new com.throrinstudio.android.common.libs.validator.Validate(trxIdInput);
                    trxIDValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate dateValidator = new com.throrinstudio.android.common.libs.validator.Validate(dateInput);
                    dateValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate transferToValidator = new com.throrinstudio.android.common.libs.validator.Validate(transferToInput);
                    transferToValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
                    validator.addValidates(amountValidator);
                    validator.addValidates(bankValidator);
                    validator.addValidates(dateValidator);
                    validator.addValidates(transferToValidator);
                    validator.addValidates(trxIDValidator);

                    // Only when every field passes is the receipt checked. Without a receipt name,
                    // focus moves to the receipt area and no request is made.
                    if (validator.validate()) {
                        // A receipt must have been uploaded before the top up is requested
                        if (!AppHelper.isEmptyString(receiptReferenceName)) {
                            submitTopUp();

                            // The event is tracked as soon as verification starts, before the user
                            // confirms and before the server replies.
                            AppUtils.trackEvent(getActivity(), "Top Up", "Request ATM Top Up", "");
                        } else {
                            receiptLayout.requestFocus();
                        }
                    }
                    break;
                case 9902:
                    receiptLayout.requestFocus();
                    // The permission helper gives two outcomes. The primary action opens the
                    // gallery chooser and onCancel opens the camera chooser. Both register the
                    // same callback first, so the host activity can hand the picked file back.
                    AppUtils.requestCameraPermission(getActivity(), new PrimaryActionListener() {
                        public void onPrimaryAction() {

                            getHostActivity().setImagePickerCallback(new pl.aprilapps.easyphotopicker.DefaultCallback() {
                                @Override
                                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                                    // The picked file's path is used both as the upload source and
                                    // as the preview path. The upload then starts at once through
                                    // request code 44003.
                                    receiptFilePath = imageFile.getAbsolutePath();
                                    receiptPreviewPath = receiptFilePath;

                                    performRequest(44003);
                                }
                            });
                            openGalleryChooser();
                        }

                        public void onCancel() {

                            getHostActivity().setImagePickerCallback(new pl.aprilapps.easyphotopicker.DefaultCallback() {
                                @Override
                                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                                    receiptFilePath = imageFile.getAbsolutePath();
                                    receiptPreviewPath = receiptFilePath;

                                    performRequest(44003);
                                }
                            });

                            openCameraChooser();
                        }
                    });
                    break;
                case 9903:
                    try {
                        receiptLayout.requestFocus();
                        // Opens the local preview, with exceptions printed instead of thrown.
                        showPhotoViewer(101, receiptPreviewPath);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * minAmount is parsed from topUpChannel when the validator is built on submit. A missing or
     * non-numeric min value makes construction throw inside the click handler.
     */
    public class MinAmountValidator extends com.throrinstudio.android.common.libs.validator.AbstractValidator {
        double amount;
        double minAmount = Double.parseDouble(topUpChannel.getResult().getInfo().getMinValue());
        private String message;

        public MinAmountValidator(Context context, String errorMessage, double amnt) {
            super(context, errorMessage);
            message = errorMessage;
            // The amount is captured here, at click time, and isValid() ignores its string
            // argument. The check uses the raw value amountInput held when submit was tapped.
            amount = amnt;
        }

        @Override
        public String getMessage() {
            // The error text is the message followed by the minimum as a double. For example, a
            // min of 10 gives "... 10.0".
            return message + " " + minAmount;
        }

        @Override
        public boolean isValid(String amountVal) {
            try {
                // An amount equal to the minimum passes: 10 with a min of 10 is valid, while 9.99
                // is not.
                return !(amount < minAmount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

    }

    /**
     * Same pattern as MinAmountValidator, but the bound is fixed at 1000 and the amount is
     * compared against it from above.
     */
    public class MaxAmountValidator extends com.throrinstudio.android.common.libs.validator.AbstractValidator {
        double amount;
        double maxAmount = 1000;
        private String message;

        public MaxAmountValidator(Context context, String errorMessage, double amnt) {
            super(context, errorMessage);
            message = errorMessage;
            amount = amnt;
        }

        @Override
        public String getMessage() {
            return message + " " + maxAmount;
        }

        @Override
        public boolean isValid(String amountVal) {
            try {
                // Exactly 1000 passes and 1000.01 fails. getMessage then shows the bound as
                // "1000.0".
                return !(amount > maxAmount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Like the other setters, this must be called before the view is created, because
     * onViewCreated and loadData read the field right away.
     */
    public void setTopUpChannel(TopUpChannel topUpChannel) {
        this.topUpChannel = topUpChannel;
    }

    public void setBankList(ArrayList<Value> bankList) {
        this.bankList = bankList;
    }

    /**
     * Makes the wallet tab the parent navigator and clears the bank-transfer parent, so the two
     * parents never both apply.
     */
    public void setWalletScreen(MeTabFragment walletTab) {
        this.walletScreen = walletTab;
        this.bankTransferScreen = null;
    }

    /**
     * The reverse of setWalletScreen: the home tab becomes the parent that child screens are
     * pushed onto.
     */
    public void setBankTransferScreen(HomeTabFragment homeTab) {
        this.bankTransferScreen = homeTab;
        this.walletScreen = null;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setCountryCurrencyInfo(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyInfo) {
        this.countryCurrencyInfo = countryCurrencyInfo;
    }

    public void setTransferToList(ArrayList<Value> transferToList) {
        this.transferToList = transferToList;
    }

    /**
     * Stored boxed. The amount set-up in loadData unboxes it and chooses between a capped and an
     * open field at the 1000 threshold.
     */
    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * The maximum date is set to the current moment each time the picker opens, so future dates
     * can't be picked and the limit follows the current day.
     */
    public void showDatePicker() {
        DateTime today = DateTime.now();
        datePickerDialog.getDatePicker().setMaxDate(today.getMillis());
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
