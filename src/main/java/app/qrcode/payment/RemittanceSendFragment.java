/*
 * Runs the confirm-and-send screen for a payment started from a scanned QR code, in two possible
 * network requests after the payment modes load. On view creation it reads the saved login,
 * payment-mode names, currency list and default wallet on a background thread. It picks the
 * wallet's currency entry, fills the amount and receiver from the QR data, then posts request 100
 * to load the cash-in payment modes into the spinner. Confirming by slide, by the status text or
 * by fingerprint checks currency, wallet balance and a non-empty amount. It then posts request 101
 * to create the remittance; for non-cash modes a 102 request completes it before the success view
 * shows. The host must call the setters before the view is created, because the background task's
 * post-execute step reads their values.
 */
package app.qrcode.payment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.remit.status.ReceiptFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.config.ServiceUrls;
import app.dialog.TextActionListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.FingerprintHelper;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.qrcode.GetUser;
import com.obnomex.slide.userapp.model.qrcode.QRCodeMess;
import com.obnomex.slide.userapp.model.qrcode.QRCodePaymentMode;
import com.obnomex.slide.userapp.model.qrcode.ScanNetsQRMessage;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashInPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittancepurchase.RemittancePurchase;
import com.throrinstudio.android.common.libs.validator.Form;

import java.util.ArrayList;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Uses the base class's createFingerprintAuth, checkPasswordSession, showKeyboard, getApiConfig,
 * getHostActivity and backClickListener, so it only works hosted where that base class is set up.
 */
public class RemittanceSendFragment extends PasswordVerifyFragment {

	private final int layoutId = R.layout.qrcode_fragment_confirm_pay;
	private Toolbar toolbar;
	private LoadingCompound loadingView;
	private LinearLayout fingerprintContainer;
	private LinearLayout slideContainer;
	private ImageView fingerprintIcon;
	private TextView statusText;
	private TextView viewReceiptText;
	private ImageView avatarImage;
	private ImageView successIcon;
	private ImageView closeIcon;
	private AppCompatButton receiptButton;
	private TextView aliasText;
	private TextView bankDetailsText;
	private ClearableEditText amountEdit;
	private ClearableEditText messageEdit;
	private LinearLayout payByContainer;
	private Spinner paymentModeSpinner;
	private TextView balanceText;
	private EditText currencyEdit;
	private LinearLayout topUpContainer;
	private LinearLayout successContainer;
	private android.support.v4.widget.SlidingPaneLayout slidingPane;
	private TextView payByInfoText;
	private TextView slideLabelText;
	private TextView successMessageText;
	private TextView titleText;
	private View rootView;
	private FingerprintHelper fingerprintHelper;
	/**
	 * PIN taken from the fingerprint callback or the password prompt; both the 101 and 102
	 * requests send it through AppUtils.getHeadersWithPin, so it must be set before either is
	 * built.
	 */
	private String passcode;
	/**
	 * Stays false in this class and is passed unchanged to every formatCurrency call.
	 */
	private boolean amountFormatFlag = false;
	private RemittancePurchase remittancePurchase;
	private HomeTabFragment navigator;
	/**
	 * The numeric amount that is sent; it is set from a fixed QR amount or by the text watcher,
	 * and keeps its last parsed value when the text does not parse.
	 */
	private double amount = 0;
	/**
	 * The default wallet; every "EWA" balance check compares the entered amount against its
	 * balance.
	 */
	private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
	/**
	 * Entry of the saved currency list whose code matches the wallet's; its getCode is sent as
	 * country_currency_code and its getCurrencyCode is compared with currencyEdit.
	 */
	private com.obnomex.slide.userapp.model.countrycurrency.Result currencyInfo;
	private NewUserLogin userLogin;
	private CountryCurrency countryCurrencies;
	/**
	 * One of two QR sources set by the host; where both are checked, qrCodeMessage is tried first.
	 */
	private QRCodeMess qrCodeMessage;
	private GetUser receiverDetail;
	private PaymentModeList paymentModeList;
	/**
	 * Cash-in modes from the first result of the payment-mode response; spinner positions index
	 * into this list because the adapter is filled in the same order.
	 */
	private ArrayList<CashInPaymentMode> cashInPaymentMode;
	private ArrayList<CashOutPaymentMode> cashOutPaymentMode;
	private ArrayAdapter<String> paymentModeAdapter;
	/**
	 * Kept after request 100 so request 101 can send the first result's id as
	 * remittance_config_id.
	 */
	private QRCodePaymentMode paymentModeResponse;
	/**
	 * The mode picked in the spinner; null until a selection is made, and request 101 stops with a
	 * toast while it is null.
	 */
	private CashInPaymentMode cashInPayMode;
	private ScanNetsQRMessage scanNetsQRMessage;
	/**
	 * Sent as the recipient only when there is no qrCodeMessage.
	 */
	private String receiverAccountID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutId, container, false);
		return rootView;
	}

	/**
	 * Stops the fingerprint listener while the fragment is not in the foreground; onResume
	 * restarts it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (fingerprintHelper != null) {
			fingerprintHelper.stopListening();
		}
	}

	/**
	 * Restarts listening only when the fingerprint container is shown, which happens once an
	 * amount is entered and fingerprint is enabled.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (fingerprintHelper != null && fingerprintContainer != null && fingerprintContainer.getVisibility() == View.VISIBLE) {
			fingerprintHelper.startListening();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
		setupListeners();
		// Fingerprint needs both the user setting and API 23 (M) or higher, the same test
		// updateFingerprintVisibility uses; a submitted fingerprint result becomes the passcode
		// and goes straight to validateWithFingerprint.
		if (UserSession.getInstance(getActivity()).isFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			fingerprintHelper = createFingerprintAuth(new TextActionListener() {
				@Override
				public void onCancelled() {

				}

				@Override
				public void onQuerySubmitted(String query) {
					passcode = query;
					validateWithFingerprint();
				}

				@Override
				public void onClear() {

				}

				@Override
				public void onQueryChanged(String query) {

				}
			});
		}
		// Preferences are read in doInBackground and the views are touched only in onPostExecute
		// on the main thread; currencyInfo must be found before onPostExecute because both steps
		// there read it.
		AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
				paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();
				countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
				ewalletBalance = AppUtils.getDefaultWallet(getActivity());

				try {
					// Case-insensitive match on the wallet's country-currency code; if several
					// entries match, the last one wins. A null list or wallet throws into the
					// catch, which shows the wallet-not-found error and leaves currencyInfo unset.
					for (com.obnomex.slide.userapp.model.countrycurrency.Result cc : countryCurrencies.getResult()) {
						if (cc.getCode().equalsIgnoreCase(ewalletBalance.getCountryCurrencyCode())) {
							currencyInfo = cc;
						}
					}
				} catch (Exception e) {
					AppUtils.showError(getActivity(), getString(R.string.ewallet_not_found));
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// Any exception from either step is ignored; submitRequest(100) reads
				// currencyInfo.getCode(), so it only sends when a currency was found above.
				try {
					fillPaymentDetails();
					submitRequest(100);
				} catch (Exception ignored) {

				}
			}
		});
	}

	private void bindViews() {
		toolbar = rootView.findViewById(R.id.toolbar);
		AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
		loadingView = rootView.findViewById(R.id.ld);
		slideContainer = rootView.findViewById(R.id.llSlideContainer);
		fingerprintContainer = rootView.findViewById(R.id.LLfingerContaint);
		fingerprintIcon = rootView.findViewById(R.id.ivFinger);
		statusText = rootView.findViewById(R.id.tvStatus);
		viewReceiptText = rootView.findViewById(R.id.tvView);
		avatarImage = rootView.findViewById(R.id.imgAvatar);
		successIcon = rootView.findViewById(R.id.ivSuccess);
		closeIcon = rootView.findViewById(R.id.ivClose);
		receiptButton = rootView.findViewById(R.id.btnReceipt);
		aliasText = rootView.findViewById(R.id.tvAlias);
		bankDetailsText = rootView.findViewById(R.id.tvBankDetails);
		amountEdit = rootView.findViewById(R.id.etFromAmount);
		messageEdit = rootView.findViewById(R.id.etMessage);
		payByContainer = rootView.findViewById(R.id.llPaybyContainer);
		paymentModeSpinner = rootView.findViewById(R.id.spPaymentMode);
		balanceText = rootView.findViewById(R.id.tvBalance);
		currencyEdit = rootView.findViewById(R.id.etFromCurrencyCode);
		slidingPane = rootView.findViewById(R.id.splSlide);
		topUpContainer = rootView.findViewById(R.id.LLTopUp);
		successContainer = rootView.findViewById(R.id.LLSuccess);
		payByInfoText = rootView.findViewById(R.id.tvPayByInfo);
		successMessageText = rootView.findViewById(R.id.tvSuccMess);
		titleText = rootView.findViewById(R.id.tbTitle);
		// Gives the close icon the selectable background from AppUtils as its touch feedback.
		closeIcon.setBackgroundDrawable(AppUtils.getSelectableBackground(getActivity()));
	}

	/**
	 * Fills the fixed parts of the form from the QR data; any exception ends the method quietly
	 * through the outer catch, leaving later fields unfilled.
	 */
	private void fillPaymentDetails() {
		try {

			// A non-zero QR amount is fixed: for example 12.5 is shown formatted to two decimals,
			// the field is disabled and amount becomes 12.5. With no amount, the field gets focus
			// and the keyboard so the user can type one.
			if ((qrCodeMessage != null) && (qrCodeMessage.getAMOUNT() != 0)) {
				amountEdit.setText(AppUtils.formatCurrency(currencyInfo, qrCodeMessage.getAMOUNT(), 2, amountFormatFlag));
				amountEdit.setEnabled(false);
				amountEdit.hideClearIcon();
				amount = qrCodeMessage.getAMOUNT();
			} else if ((scanNetsQRMessage != null) && (scanNetsQRMessage.getAMOUNT() != null) && (Double.parseDouble(scanNetsQRMessage.getAMOUNT()) != 0)) {
				amountEdit.setText(AppUtils.formatCurrency(currencyInfo, Double.parseDouble(scanNetsQRMessage.getAMOUNT()), 2, amountFormatFlag));
				amountEdit.setEnabled(false);
				amountEdit.hideClearIcon();
				amount = Double.parseDouble(scanNetsQRMessage.getAMOUNT());
			} else {
				amountEdit.requestFocus();
				showKeyboard(amountEdit);
			}


			// Receiver details take precedence over the Nets merchant name; if the profile image
			// chain throws, a text avatar built from the name is shown instead.
			if (receiverDetail != null) {
				aliasText.setText(receiverDetail.getResult().getName());
				bankDetailsText.setText(receiverDetail.getResult().getAccountID());
				try {
					ImageUtils.loadImage(getActivity(), receiverDetail.getResult().getProfileImageUrl().getUrl().getO(), avatarImage);
				} catch (Exception e) {
					AppUtils.setTextAvatar(getActivity(), receiverDetail.getResult().getName(), receiverDetail.getResult().getName(), avatarImage);
				}
			} else if (scanNetsQRMessage != null) {
				aliasText.setText(scanNetsQRMessage.getMERCHANT_NAME());
			}
			// Defaults the currency field to the wallet's currency, which validateAndConfirm later
			// compares against.
			currencyEdit.setText(currencyInfo.getCurrencyCode());

			// a currency given by the QR code ("COUNTRY-CURRENCY") overrides the wallet's
			if ((qrCodeMessage != null) && (!TextUtils.isEmpty(qrCodeMessage.getCOUNTRY_CURRENCY_CODE()))) {
				// Takes the text after the first hyphen, so "XX-ABC" gives "ABC"; a code without a
				// hyphen throws and the outer catch leaves the wallet currency in place.
				currencyEdit.setText(qrCodeMessage.getCOUNTRY_CURRENCY_CODE().split("-")[1]);
			} else if ((scanNetsQRMessage != null) && (!TextUtils.isEmpty(scanNetsQRMessage.getCOUNTRY_CURRENCY_CODE()))) {
				currencyEdit.setText(scanNetsQRMessage.getCOUNTRY_CURRENCY_CODE().split("-")[1]);
			}
		} catch (Exception ex) {
		}
	}

	private void setupListeners() {
		// Clears the navigation stack and opens the receipt for the transaction in
		// remittancePurchase, which only holds a result after one of the request callbacks has
		// parsed a response.
		receiptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigator.resetNavigationStack();
				ReceiptFragment receiptFragment = new ReceiptFragment();
				receiptFragment.setReceiptListener(navigator);
				receiptFragment.setLoadingEnabled(false);
				receiptFragment.setTransactionId(remittancePurchase.getResult().getTransaction().getTransactionID());
				navigator.navigateToChild(receiptFragment);
			}
		});
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigator.resetNavigationStack();
			}
		});
		viewReceiptText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same text view either opens the receipt, when its text equals the
				// view_receipt string ignoring case, or acts as a confirm button through
				// validateAndConfirm.
				if (viewReceiptText.getText().toString().equalsIgnoreCase(getString(R.string.view_receipt))) {
					navigator.resetNavigationStack();
					ReceiptFragment receiptFragment = new ReceiptFragment();
					receiptFragment.setReceiptListener(navigator);
					receiptFragment.setLoadingEnabled(false);
					receiptFragment.setTransactionId(remittancePurchase.getResult().getTransaction().getTransactionID());
					navigator.navigateToChild(receiptFragment);
				} else {
					validateAndConfirm();
				}
			}
		});
		paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position maps directly into cashInPaymentMode. For "EWA" with a wallet loaded,
				// the balance line is the bal string, the formatted balance, a space and the
				// currency code; any other mode hides it.
				cashInPayMode = cashInPaymentMode.get(position);
				if (cashInPayMode.getPaymentCode().equals("EWA")) {
					if (ewalletBalance != null) {
						balanceText.setVisibility(View.VISIBLE);
						String bal = getString(R.string.bal) + AppUtils.formatCurrency(currencyInfo, ewalletBalance.getBalance(), 2, amountFormatFlag) + " " + currencyInfo.getCurrencyCode();
						balanceText.setText(bal);
					}
				} else {
					balanceText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// An empty amount hides both confirm controls and stops fingerprint listening. Any
				// text shows one of them through updateFingerprintVisibility and starts listening
				// again, once per text change.
				if (TextUtils.isEmpty(charSequence)) {
					fingerprintContainer.setVisibility(View.GONE);
					slideContainer.setVisibility(View.GONE);
					if (fingerprintHelper != null) {
						fingerprintHelper.stopListening();
					}
				} else {
					updateFingerprintVisibility();
					if (fingerprintHelper != null) {
						fingerprintHelper.startListening();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Commas are removed before parsing, so a formatted value gives the same amount.
				// If the text fails to parse, amount keeps its previous value.
				try {
					// Hides any earlier shortfall prompt on every edit, so a changed amount must
					// pass the balance check again.
					payByInfoText.setVisibility(View.GONE);
					topUpContainer.setVisibility(View.GONE);
					double am = Double.parseDouble(amountEdit.getText().toString().replace(",", ""));
					amount = am;
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
		});
		amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus rewrites the text from amount in currency format. Gaining focus
				// reparses the text without commas and reformats it, so "1,234.5" becomes 1234.5
				// shown with two decimals.
				if (!hasFocus) {
					if (!AppHelper.isEmpty(amountEdit.getText().toString())) {
						amountEdit.setText(AppUtils.formatCurrency(currencyInfo, amount, 2, amountFormatFlag));
					}
					amountEdit.hideClearIcon();
				} else {
					if (!AppHelper.isEmpty(amountEdit.getText().toString())) {
						amountEdit.setText(AppUtils.formatCurrency(currencyInfo, Double.parseDouble(amountEdit.getText().toString().replace(",", "")), 2, amountFormatFlag));
					}
					amountEdit.updateIcon();
				}
			}
		});
		amountEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes the back key-down while editing and only clears focus, which runs the
				// reformat above instead of leaving the screen.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					amountEdit.clearFocus();
					return true;
				}
				return false;
			}
		});
		// Opening the slide pane is the confirm gesture for users without fingerprint.
		AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, slideLabelText, new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {


			@Override
			public void onPanelOpened(View panel) {
				try {
					// For the wallet mode, an amount over the balance (for example 150.00 against
					// 100) replaces the slider with the top-up prompt and closes the pane instead
					// of confirming. An exception here is ignored and confirmation goes ahead.
					if ("EWA".equals(cashInPayMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString().replace(",", "")) > ewalletBalance.getBalance()) {
						slideContainer.setVisibility(View.GONE);
						payByInfoText.setVisibility(View.VISIBLE);

						topUpContainer.setVisibility(View.VISIBLE);
						topUpContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The top-up screen gets the saved login, the last request code
								// and the navigator before it is pushed.
								navigator.resetNavigationStack();
								TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
								topUpRequestFragment.setUserLogin(userLogin);
								topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
								topUpRequestFragment.setHostNavigator(navigator);
								navigator.navigateToChild(topUpRequestFragment);
							}
						});
						slidingPane.closePane();
						return;
					}
				} catch (Exception ignored) {
				}
				validateAndConfirm();
			}

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}

			@Override
			public void onPanelClosed(View panel) {

			}

		});
	}

	/**
	 * Exactly one confirm control is shown: the fingerprint container when fingerprint is usable,
	 * otherwise the slider.
	 */
	private void updateFingerprintVisibility() {
		boolean showFingerprint = UserSession.getInstance(getActivity()).isFingerprintEnabled() &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

		if (showFingerprint) {
			fingerprintContainer.setVisibility(View.VISIBLE);
			slideContainer.setVisibility(View.GONE);
		} else {
			slideContainer.setVisibility(View.VISIBLE);
			fingerprintContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks run in order: currency match, wallet balance, non-empty amount, then the password
	 * prompt; each failure returns early, and most of them close the slide pane so the slider
	 * resets.
	 */
	private void validateAndConfirm() {
		try {

			// currencyEdit may hold the QR's currency, so a QR asking for a currency other than
			// the wallet's stops here with a toast.
			if (!(currencyEdit.getText().toString().equalsIgnoreCase(currencyInfo.getCurrencyCode()))) {
				AppHelper.showToast(getActivity(), getString(R.string.you_dont_have_same_currency));
				return;
			} else if ("EWA".equals(cashInPayMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString()) > ewalletBalance.getBalance()) {
				AppHelper.showToast(getActivity(), getActivity().getString(R.string.slide_insufficient_balance));
				payByInfoText.setVisibility(View.VISIBLE);

				topUpContainer.setVisibility(View.VISIBLE);
				topUpContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
						topUpRequestFragment.setUserLogin(userLogin);
						topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
						topUpRequestFragment.setHostNavigator(navigator);
						navigator.navigateToChild(topUpRequestFragment);
					}
				});
				slidingPane.closePane();
				return;
			}
		} catch (Exception e) {
			// An exception in the checks above is only printed, and flow continues to the
			// empty-amount validation.
			e.printStackTrace();
		}

		// NotEmptyValidator only checks that the amount text is not empty; a failure closes the
		// pane.
		com.throrinstudio.android.common.libs.validator.Validate amountValidator = new com.throrinstudio.android.common.libs.validator.Validate(amountEdit);
		amountValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		Form formValidator = new Form();
		formValidator.addValidates(amountValidator);
		if (!formValidator.validate()) {
			slidingPane.closePane();
			return;
		}

		// The base class's password flow calls onQuerySubmitted with the entered PIN; the balance
		// is checked again before the PIN is stored and the transfer is sent, and cancelling only
		// closes the pane.
		checkPasswordSession(new TextActionListener() {
			@Override
			public void onQuerySubmitted(String query) {
				try {
					if ("EWA".equals(cashInPayMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString().replace(",", "")) > ewalletBalance.getBalance()) {
						slideContainer.setVisibility(View.GONE);
						payByInfoText.setVisibility(View.VISIBLE);

						topUpContainer.setVisibility(View.VISIBLE);
						topUpContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								navigator.resetNavigationStack();
								navigator.navigateToChild(new TopUpRequestFragment());
							}
						});
						slidingPane.closePane();
						return;
					} else {
						payByInfoText.setVisibility(View.GONE);

						topUpContainer.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				slidingPane.closePane();
				// Stored before validateAmountAndSubmit because request 101 puts it in its
				// headers.
				passcode = query;
				try {
					validateAmountAndSubmit();
					// The analytics event is sent after validateAmountAndSubmit returns without
					// throwing.
					AppUtils.trackEvent(getActivity(), "Remittance-Local", "Send Money", "");
				} catch (Exception ex) {
				}
			}

			@Override
			public void onQueryChanged(String query) {
			}

			@Override
			public void onClear() {
			}

			@Override
			public void onCancelled() {
				slidingPane.closePane();
			}
		});
	}

	/**
	 * Same checks as validateAndConfirm for the fingerprint path, but a currency mismatch shows a
	 * dialog whose button clears the navigation stack. There is no password prompt, since the
	 * fingerprint result already set passcode.
	 */
	private void validateWithFingerprint() {
		try {

			if (!(currencyEdit.getText().toString().equalsIgnoreCase(currencyInfo.getCurrencyCode()))) {
				AppHelper.showDialog(getActivity(), "", getString(R.string.you_dont_have_same_currency), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigator.resetNavigationStack();
					}
				});
				return;
			} else if ("EWA".equals(cashInPayMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString().replace(",", "")) > ewalletBalance.getBalance()) {
				AppHelper.showToast(getActivity(), getActivity().getString(R.string.slide_insufficient_balance));
				payByInfoText.setVisibility(View.VISIBLE);

				topUpContainer.setVisibility(View.VISIBLE);
				topUpContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
						topUpRequestFragment.setUserLogin(userLogin);
						topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
						topUpRequestFragment.setHostNavigator(navigator);
						navigator.navigateToChild(topUpRequestFragment);
					}
				});
				slidingPane.closePane();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		com.throrinstudio.android.common.libs.validator.Validate amountValidator = new com.throrinstudio.android.common.libs.validator.Validate(amountEdit);
		amountValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		Form formValidator = new Form();
		formValidator.addValidates(amountValidator);
		if (!formValidator.validate()) {
			slidingPane.closePane();
			return;
		}

		// validateAmountAndSubmit runs the empty-amount check again before sending.
		validateAmountAndSubmit();
	}

	/**
	 * Sends the transfer only when the amount text is non-empty.
	 */
	private void validateAmountAndSubmit() {
		com.throrinstudio.android.common.libs.validator.Validate amountValidator = new com.throrinstudio.android.common.libs.validator.Validate(amountEdit);
		amountValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		Form formValidator = new Form();
		formValidator.addValidates(amountValidator);
		if (formValidator.validate()) {
			submitRequest(101);
		}
	}

	/**
	 * Code 100 loads payment modes and code 101 creates the remittance; any other code does
	 * nothing.
	 */
	private void submitRequest(int requestCode) {
		if (requestCode == 100) {//paymentmodes
			ApiRequest paymentModeCallback = new PaymentModeCallback();
			paymentModeCallback.setMethod("POST");
			paymentModeCallback.setContext(getActivity());
			paymentModeCallback.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceServiceListV2Url(), getHostActivity());
			// Both the source and target currency are the wallet's own, so only same-currency
			// modes are requested.
			paymentModeCallback.addParam("from_country_currency_code", currencyInfo.getCode());
			paymentModeCallback.addParam("to_country_currency_code", currencyInfo.getCode());
			paymentModeCallback.setHeaders(AppUtils.getHeaders(getActivity()));
			paymentModeCallback.execute();
		} else if (requestCode == 101) {//transfer
			ApiRequest paymentCallback = new PaymentCallback();
			paymentCallback.setUrl(getApiConfig().getRemittanceRequestUrl(), getHostActivity());
			paymentCallback.setContext(getActivity());
			paymentCallback.setMethod("POST");
			try {
				JSONObject paymentInfo = new JSONObject();
				// Stops before anything is sent when no payment mode is selected yet.
				if (cashInPayMode == null) {
					AppHelper.showToast(getActivity(), getString(R.string.pleaseselectpaymentmode));
					return;
				}
				// payment_info is a JSON string such as
				// {"payment_code":"EWA","country_currency_code":<wallet code>,"amount":25.0},
				// using the parsed amount field rather than the text.
				paymentInfo.put("payment_code", cashInPayMode.getPaymentCode());
				paymentInfo.put("country_currency_code", currencyInfo.getCode());
				paymentInfo.put("amount", amount);
				paymentCallback.addParam("payment_info", paymentInfo.toString());

				JSONObject collectionInfo = new JSONObject();
				JSONObject optionInfo = new JSONObject();

				// A QR message supplies both the collection mode and the recipient account.
				// Otherwise the Nets message gives the mode and the host-set receiverAccountID is
				// the recipient.
				if (qrCodeMessage != null) {
					collectionInfo.put("payment_code", qrCodeMessage.getCOLLECTION_MODE());
					paymentCallback.addParam("recipient_accountID", qrCodeMessage.getAccountId());

				} else {
					collectionInfo.put("payment_code", scanNetsQRMessage.getCOLLECTION_MODE());
					paymentCallback.addParam("recipient_accountID", receiverAccountID);

				}

				// Nets payments also carry the merchant name, raw QR code and host TID as a nested
				// option object inside collection_info.
				if (scanNetsQRMessage != null) {
					optionInfo.put("merchant_name", scanNetsQRMessage.getMERCHANT_NAME());
					optionInfo.put("qr_code", scanNetsQRMessage.getQR_CODE());
					optionInfo.put("host_tid", scanNetsQRMessage.getHOST_TID());
					collectionInfo.put("option", optionInfo);
				}
				collectionInfo.put("country_currency_code", currencyInfo.getCode());
				collectionInfo.put("amount", amount);
				paymentCallback.addParam("collection_info", collectionInfo.toString());
				if (!AppHelper.isEmpty(messageEdit.getText().toString())) {
					paymentCallback.addParam("remarks", messageEdit.getText().toString());
				}
				// Uses the id of the first payment-mode result, so request 100 must have succeeded
				// before a transfer can build this parameter.
				paymentCallback.addParam("remittance_config_id",
						paymentModeResponse.getResult()
								.get(0).getId());

				paymentCallback.addParam("send_amount", amount);

			} catch (Exception e) {
				// An exception while building parameters is printed, and the request below is
				// still sent with the parameters added so far.
				e.printStackTrace();
			}
			paymentCallback.setHeaders(AppUtils.getHeadersWithPin(getActivity(), passcode));
			paymentCallback.execute();
		}
	}

	/**
	 * Second step for non-cash modes: posts the remittance id from the 101 response with the same
	 * PIN header; only code 102 sends anything.
	 */
	private void submitRemittanceRequest(int requestCode, String remittanceId) {
		if (requestCode == 102) {//transfer
			ApiRequest remittanceCallback = new RemittanceCallback();
			remittanceCallback.setUrl(getApiConfig().getRemittanceCompleteUrl(), getHostActivity());
			remittanceCallback.setContext(getActivity());
			remittanceCallback.setMethod("POST");
			remittanceCallback.addParam("remittance_id", remittanceId);
			remittanceCallback.setHeaders(AppUtils.getHeadersWithPin(getActivity(), passcode));
			remittanceCallback.execute();
		}
	}

	/**
	 * Locks the amount, shows the success panel and close icon, and removes the toolbar back icon
	 * so the close icon is the way out.
	 */
	private void showPaymentSuccess() {
		amountEdit.setEnabled(false);
		amountEdit.hideClearIcon();
		successContainer.setVisibility(View.VISIBLE);
		closeIcon.setVisibility(View.VISIBLE);
		toolbar.setNavigationIcon(null);
		titleText.setText(getString(R.string.payment));

		try {
			// The message uses the formatted amount and the receiver's name; without
			// receiverDetail, as in a Nets payment, this throws and the message text is left
			// unchanged.
			successMessageText.setText(getString(R.string.you_have_successfully_sent, AppUtils.formatCurrency(currencyInfo, amount), receiverDetail.getResult().getName()));
		} catch (Exception e) {

		}
	}

	/**
	 * Handles the payment-mode response; it parses the body even after a failed checkResponse,
	 * unless that failure has no message.
	 */
	private class PaymentModeCallback extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {
			loadingView.hideLoading();
			try {
				String msg = AppUtils.getErrorMessage(RemittanceSendFragment.this.getActivity(), response);
				// an invalid response shows its message, if there is one, and is still parsed
				if (!AppUtils.checkResponse(response, RemittanceSendFragment.this.getActivity(), RemittanceSendFragment.this)) {
					if (AppHelper.isEmpty(msg)) {
						return;
					}
					loadingView.showError("", msg);
				}
				Gson gson = new GsonBuilder().create();
				paymentModeResponse = gson.fromJson(response.body, QRCodePaymentMode.class);
				// Only status code 4201 fills the spinner, and only from the first result.
				if (paymentModeResponse.getStatusCode().equalsIgnoreCase("4201")) {
					cashInPaymentMode = paymentModeResponse.getResult()
							.get(0).getCashInPaymentMode();
					cashOutPaymentMode = paymentModeResponse.getResult()
							.get(0).getCashOutPaymentMode();
					paymentModeAdapter = new ArrayAdapter<String>(RemittanceSendFragment.this.getActivity(), android.R.layout.simple_spinner_item);
					paymentModeAdapter.clear();
					for (CashInPaymentMode pc : cashInPaymentMode) {
						String paymentName = (AppUtils.getPaymentModeName(pc.getPaymentCode(), paymentModeList));
						// The wallet code, matched ignoring case, is shown as the slide string
						// followed by " Wallet"; other codes use their name from the saved
						// payment-mode list.
						if (pc.getPaymentCode().equalsIgnoreCase("ewa")) {
							paymentName = RemittanceSendFragment.this.getActivity().getResources().getString(R.string.slide) + " Wallet";
						}
						paymentModeAdapter.add(paymentName);
					}

					paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					paymentModeSpinner.setAdapter(paymentModeAdapter);
					// Selects the first mode so there is a default choice.
					paymentModeSpinner.setSelection(0, true);
				}
			} catch (Exception e) {
				// A parse or list failure shows the server's error message when there is one,
				// otherwise a generic error.
				try {
					if (!AppHelper.isEmpty(AppUtils.getErrorMessage(RemittanceSendFragment.this.getActivity(), response))) {
						loadingView.showError("", AppUtils.getErrorMessage(RemittanceSendFragment.this.getActivity(), response));
					} else {
						loadingView.showError();
					}
				} catch (Exception ex) {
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
	 * Handles the remittance-creation response from request 101.
	 */
	private class PaymentCallback extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {
			loadingView.hideLoading();
			if (response == null) {
				AppHelper.showDefaultError(RemittanceSendFragment.this.getActivity());
				return;
			}
			try {
				Gson gson = new GsonBuilder().create();
				remittancePurchase = gson.fromJson(response.body, RemittancePurchase.class);

				// Status code 4152 means the next step runs; any other code shows the server
				// message as a toast.
				if (remittancePurchase.getStatusCode() == 4152) {

					// cash payments are complete here, others still need the remittance confirmed
					if (cashInPayMode.getPaymentCode().contains("CA")) {
						showPaymentSuccess();
					} else {
						submitRemittanceRequest(102, remittancePurchase.getResult().getRemittance().getId());
					}

				} else {
					AppHelper.showToast(RemittanceSendFragment.this.getActivity(), (String) remittancePurchase.getMessage());
				}
			} catch (Exception e) {
				AppHelper.showDefaultError(RemittanceSendFragment.this.getActivity());
			}
		}

		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}
	}

	/**
	 * Handles the completion response from request 102; a null response hides the loader and does
	 * nothing more.
	 */
	private class RemittanceCallback extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {
			loadingView.hideLoading();
			if (response == null) {
				return;
			}
			try {
				Gson gson = new GsonBuilder().create();
				remittancePurchase = gson.fromJson(response.body, RemittancePurchase.class);
				// Only status code 4305 shows success; otherwise the error message, if any, is
				// shown as a toast.
				if (remittancePurchase.getStatusCode() == 4305) {
					showPaymentSuccess();
				} else {
					String msg = AppUtils.getErrorMessage(RemittanceSendFragment.this.getActivity(), response);
					if (!AppHelper.isEmpty(msg)) {
						AppHelper.showToast(RemittanceSendFragment.this.getActivity(), msg);
					}
				}

			} catch (Exception e) {
				try {
					String msg = AppUtils.getErrorMessage(RemittanceSendFragment.this.getActivity(), response);
					if (!AppHelper.isEmpty(msg)) {
						AppHelper.showToast(RemittanceSendFragment.this.getActivity(), msg);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}
	}

	/**
	 * Host-supplied QR data; fillPaymentDetails and submitRequest prefer this over
	 * scanNetsQRMessage when both are set.
	 */
	public void setQrCodeMessage(QRCodeMess qrCodeMessage) {
		this.qrCodeMessage = qrCodeMessage;
	}

	public void setScanNetsQRMessage(ScanNetsQRMessage scanNetsQRMessage) {
		this.scanNetsQRMessage = scanNetsQRMessage;
	}

	/**
	 * Required before any button is used, since every navigation step, including the receipt and
	 * top-up screens, goes through it.
	 */
	public void setNavigator(HomeTabFragment navigator) {
		this.navigator = navigator;
	}

	/**
	 * When set, it supplies the name, account and avatar shown here and the name in the success
	 * message.
	 */
	public void setReceiverDetail(GetUser receiverDetail) {
		this.receiverDetail = receiverDetail;
	}

	public void setReceiverAccountID(String receiverAccountID) {
		this.receiverAccountID = receiverAccountID;
	}
}
