/*
 * Shows the checkout summary for a group-buy purchase, lets the user pick a payment mode, delivery
 * address and promotion, and submits the order when the slide-to-pay panel is opened. Before the
 * view is created, the host must pass the campaign detail, country currency, subtotal, quantity,
 * delivery mode, address listing and navigator through the setters, because bindViews and
 * refreshOrderSummary read them at once. onViewCreated loads cached country, user, payment-mode,
 * wallet, province and city data off the main thread, then requests the address book, fills the
 * payment-mode spinner and fetches promotions. Every change of payment mode, promotion or address
 * runs refreshOrderSummary again, which recomputes the fields that hold the fees and the total.
 * Payment goes through submitRequest in order: request 101 creates the transaction, an optional
 * card web page returns a token, request 102 checks out, and CheckoutCallback opens the receipt.
 */
package app.address.edit;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.base.PasswordVerifyFragment;
import app.base.WebDialogFragment;
import app.dialog.StringResultListener;
import app.dialog.TextActionListener;
import app.promotion.list.PromotionAdapter;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.addresslisting.AddressListing;
import com.obnomex.slide.userapp.model.campaigncheckout.CampaignCheckout;
import com.obnomex.slide.userapp.model.campaignrequest.CampaignRequest;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.credits_card.OCBCResponse;
import com.obnomex.slide.userapp.model.credits_card.PaymentResponse;
import com.obnomex.slide.userapp.model.groupbuydetail.CriteriaSetting;
import com.obnomex.slide.userapp.model.groupbuydetail.Fee;
import com.obnomex.slide.userapp.model.groupbuydetail.GroupBuyDetail;
import com.obnomex.slide.userapp.model.groupbuydetail.PaymentMode;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.promotion.PromotionList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * A password-verified fragment: the slide panel runs checkFingerprintExpiry from the parent class,
 * and the string it returns becomes the auth token for both payment requests.
 */
public class GroupBuyPaymentFragment extends PasswordVerifyFragment {

	private Toolbar toolbar;
	private LoadingCompound loading, dialogLoading;
	private TextView toolbarTitle, originalPriceText, discountedPriceText,
			productNameText, productDescText;
	private View rootView, deliveryFeeDivider, discountDivider, gstBorder;
	private LinearLayout rootLayout, discountBorder, discountContainer,
			deliveryFeeContainer, paymentModeFeeContainer,
			shippingAddressContainer, slideContainer, payByContainer,
			gstContainer;
	private TextView shippingDetailsText, merchantText, balanceText,
			paymentModeText, slideText, gstText, deliveryFeeText, gstNameText,
			subTotalText, totalText, serviceFeeText, promoText, discountText;
	private CountryList countryList;
	private LinearLayout promoContainer;
	private LinearLayout promoCodeContainer;
	private android.support.v4.widget.SlidingPaneLayout slidingPane;
	private ProfileItem profileItem; //optional
	private TextView noteSectionText;
	private EditText noteEdit;

	private TextView dialogHeader;
	/**
	 * This stays infinite unless the campaign has a "free_delivery_min_amount" criterion, so
	 * without one the delivery fee is always shown and charged.
	 */
	private Double freeDeliveryMinAmount = Double.POSITIVE_INFINITY;
	private TextView dialogMessage, shippingAddressLabel;

	private ListView couponList;
	private ImageView promoImage;
	private ClearableEditText promoCodeEdit;
	private AppCompatButton addButton;
	/**
	 * Holds the promotions the user may apply; PromotionListCallback replaces it and
	 * showPromoDialog builds its adapter from it.
	 */
	private List<com.obnomex.slide.userapp.model.promotion.Result> promotionList = new ArrayList<com.obnomex.slide.userapp.model.promotion.Result>();

	private PromotionAdapter promotionAdapter;
	/**
	 * HTML shown as the shipping details; it is set by the address callback or by whichever page
	 * calls setShippingAddressHtml, and it is cleared whenever no usable address remains.
	 */
	private String shippingAddressHtml;
	private City cities;
	private Province provinces;
	private PaymentModeList paymentModeList;
	private EditText messageEdit;
	private TextView payBySectionText, messageSectionText;
	/**
	 * promoCleared is set once the user removes a promotion and stops fetchPromotionList from
	 * choosing one again; returningFromSubPage is set when the user goes to the address book or
	 * top-up page.
	 */
	private boolean promoCleared = false,  returningFromSubPage = false;
	private AddressListing addressListing;
	private Spinner paymentModeSpinner;
	private ArrayAdapter<String> paymentModeAdapter;
	private int quantity;
	/**
	 * Chosen delivery address; it must be non-null before paying unless the delivery mode code
	 * contains "SC".
	 */
	private com.obnomex.slide.userapp.model.addresslisting.Result selectedAddress;
	private com.obnomex.slide.userapp.model.deliverymode.Result deliveryModeResult;
	private com.obnomex.slide.userapp.model.promotion.Result selectedPromotion;
	/**
	 * Parts of the total, rewritten by each refreshOrderSummary call; subTotal comes from
	 * setSubTotal and is the base for the GST percentage and the free-delivery check.
	 */
	private double itemsTotal, gstAmount, paymentModeFee, subTotal, deliveryFee;
	/**
	 * Grand total sent as the payment amount and compared with the wallet balance; it keeps its
	 * last value if the summing step throws.
	 */
	double total = 0;
	private TextView topUpText;
	private ImageView merchantImage, productImage, paymentLogo;
	private com.obnomex.slide.userapp.model.ewalletbalance.Result eWalletBalance;
	private CampaignRequest campaignRequest;
	private WebDialogFragment paymentDialog;
	/**
	 * paymentToken is the string returned by the verification step; ocbcResponseToken is the
	 * decoded token read from the card page's return URL and passed on to checkout.
	 */
	private String paymentToken, ocbcResponseToken;
	private OCBCResponse ocbcResponse;
	private NewUserLogin userLogin;
	private HomeTabFragment navigator;
	private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
	/**
	 * Set only by the spinner listener; while it is null, refreshOrderSummary uses the fee of the
	 * first payment mode.
	 */
	private PaymentMode selectedPaymentMode;
	private GroupBuyDetail groupBuyDetail;
	private LinearLayout topUpContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.groupbuypaymentfragment_layout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		AppUtils.trackScreen(getActivity(), "Screen: Group Buy");
		bindViews();
		// Runs before the address book is fetched, so the row shows either HTML passed in by the
		// host or the add-address prompt.
		updateShippingAddressView();

		// The reads below go through shared preferences, so they run in doInBackground; the UI
		// setup that depends on them waits for onPostExecute.
		AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

			// cleared once the cached data has been loaded
			boolean success = true;

			@Override
			protected Void doInBackground(Void... voids) {
				// If any read throws, success stays true and onPostExecute skips every step that
				// depends on this data.
				try {
					countryList = AppPreferences.getInstance(getActivity()).getCountryList();
					userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
					paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();
					eWalletBalance = AppUtils.getEwalletBalance(getActivity());
					provinces = AppPreferences.getInstance(getActivity()).getProvinceList();
					cities = AppPreferences.getInstance(getActivity()).getCityList();
					success = false;
				} catch (Exception e) {
					e.printStackTrace();

				}
				return null;
			}


			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				loading.hideLoading();

				try {
					// Runs only when every read in doInBackground finished without throwing.
					if (!success) {
						// The stored provinces and cities name the delivery addresses: those of
						// the order's country are loaded when none are kept yet.
						if (provinces == null || cities == null) loadProvinces(countryCurrency.getCountryCode());
						// The address callback uses countryList, provinces and cities from above
						// to turn each entry's codes into readable names.
						submitRequest(103);

						// The spinner rows are built in the same order as the campaign's payment
						// modes, so a spinner position maps straight onto an index in that list.
						paymentModeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
						paymentModeAdapter.clear();
						for (PaymentMode paymentMode : groupBuyDetail.getResult().getFeeDetail().getPaymentMode()) {
							String name = AppUtils.getPaymentModeName(paymentMode.getPaymentCode(), paymentModeList);
							paymentModeAdapter.add(name);
						}
						paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						paymentModeSpinner.setAdapter(paymentModeAdapter);


						// The listener is attached before setSelection is called below, so the
						// selection made there reaches onItemSelected, which stores the mode and
						// recomputes the summary.
						paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								selectedPaymentMode = groupBuyDetail.getResult().getFeeDetail().getPaymentMode().get(position);
								refreshOrderSummary();

								updatePaymentModeView();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

						// On a first entry the first mode whose code is "EWA" is preselected; for
						// example, with modes [CC1, EWA] position 1 is chosen, and with no EWA
						// mode position 0 is chosen.
						if (!returningFromSubPage) {//NOT coming back from another page
							try {
								int position = 0;
								boolean cardNotFound = true;
								for (PaymentMode mode : groupBuyDetail.getResult().getFeeDetail().getPaymentMode()) {
									if (mode.getPaymentCode().equalsIgnoreCase("EWA")) {
										paymentModeSpinner.setSelection(position, true);
										cardNotFound = false;
										break;
									}
									position++;
								}

								if (cardNotFound) {
									paymentModeSpinner.setSelection(0, true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// When coming back from another page, the mode chosen before is
							// selected again by matching its payment code, with position 0 as the
							// fallback.
							returningFromSubPage = true;
							try {
								int position = 0;
								boolean cardNotFound = true;
								for (PaymentMode mode : groupBuyDetail.getResult().getFeeDetail().getPaymentMode()) {
									if (mode.getPaymentCode().equalsIgnoreCase(selectedPaymentMode.getPaymentCode())) {
										paymentModeSpinner.setSelection(position, true);
										cardNotFound = false;
										break;
									}
									position++;
								}

								if (cardNotFound) {
									paymentModeSpinner.setSelection(0, true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Sets up the logo and balance row for the current mode, and
						// fetchPromotionList may then preselect the first promotion.
						updatePaymentModeView();
						fetchPromotionList();
					}
				} catch (Exception e){
					AppUtils.handleException(getActivity(), e);
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.showLoading();
			}
		});

		// Opening the slide panel is the pay action; each check below closes the panel again so
		// the user can retry.
		AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, slideText, new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {

			@Override
			public void onPanelOpened(View panel) {

				// Delivery codes containing "SC" need no shipping address; every other code needs
				// one before paying.
				if (!deliveryModeResult.getCode().contains("SC")) {

					if (selectedAddress == null) {
						AppHelper.showMessageDialog(getActivity(), getString(R.string.please_add_select_the_shipping_address));
						slidingPane.closePane();
						return;
					}
				}

				try {
					// Wallet payment needs total not to exceed the balance: with a balance of 50,
					// a total of 50 may go on and 50.01 shows the top-up row instead.
					if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("EWA")) {
						if (total > eWalletBalance.getBalance()) {
							//insufficient balance
							AppHelper.showMessageDialog(getActivity(), getString(R.string.oops_insuficient_funds_pls_topup));
							topUpContainer.setVisibility(View.VISIBLE);
							// The top-up row opens a top-up request page through the navigator and
							// marks the return, so the spinner restores the same mode afterwards.
							topUpContainer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									TopUpRequestFragment f = new TopUpRequestFragment();
									f.setUserLogin(userLogin);

									f.onAmountChanged(TopUpRequestFragment.lastRequestCode);
									f.setHostNavigator(navigator);
									navigator.pushFragment(f);

									returningFromSubPage = true;
								}
							});
							slidingPane.closePane();
							return;
						} else {
							topUpContainer.setVisibility(View.GONE);
							slideContainer.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {

				}

				// Payment starts only after the inherited verification succeeds; cancelling just
				// closes the panel.
				checkFingerprintExpiry(new TextActionListener() {
					@Override
					public void onCancelled() {
						slidingPane.closePane();
						return;
					}

					@Override
					public void onQuerySubmitted(String s) {
						// The verified string is kept in a field because both request 101 and the
						// later request 102 put it into their auth headers.
						paymentToken = s;
						submitRequest(101);
						slidingPane.closePane();
					}

					@Override
					public void onClear() {

					}

					@Override
					public void onQueryChanged(String s) {

					}
				});
			}

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelClosed(View panel) {
			}
		});


		// Opens the address book with this fragment as the pickup step, so the page can send back
		// the chosen address through setSelectedAddress and setShippingAddressHtml.
		shippingAddressContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressBookFragment f = new AddressBookFragment();
				f.setRouter(navigator);
				f.setPickupStep(GroupBuyPaymentFragment.this);
				f.setDeliveryMode(deliveryModeResult);

				if (profileItem != null)
					f.setProfile(profileItem);


				navigator.pushFragment(f);

				returningFromSubPage = true;
			}
		});

		promoCodeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromoDialog();
			}
		});

		// The promo image acts as a cancel button only while a promotion is applied; clearing it
		// also sets promoCleared so no promotion is chosen again automatically.
		promoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectedPromotion != null) {
					selectedPromotion = null;
					promoCleared = true;
					refreshOrderSummary();
					promoImage.setImageResource(R.drawable.slide_rightarrow);
				}
			}
		});

	}

	/**
	 * Sends one of three requests, picked by requestType: 101 creates the payment transaction, 102
	 * checks it out, 103 loads the user's address book; each ApiRequest subclass handles its own
	 * response.
	 */
	public void submitRequest(int requestType) {
		if (requestType == 101) {//payment request
			ApiRequest request;
			request = new PaymentRequestCallback();
			request.setUrl(getApiConfig().getCampaignRequestUrl(), getHostActivity());
			request.setContext(getActivity());
			request.setMethod("POST");

			try {
				// payment_info carries the mode code, a country and currency code pair joined by a
				// hyphen, the current total as the amount and, when one is applied, the
				// promotion's reward id.
				JSONObject paymentInfo = new JSONObject();
				paymentInfo.put("payment_code", selectedPaymentMode.getPaymentCode());
				paymentInfo.put("country_currency_code", countryCurrency.getCountryCode() + "-" + countryCurrency.getCurrencyCode());
				subTotal = AppUtils.roundAmount(countryCurrency, subTotal, 2, true);
				// The amount is total as last computed by refreshOrderSummary, so the summary must
				// be current before this runs.
				paymentInfo.put("amount", total);
				if (selectedPromotion != null)
					paymentInfo.put("user_promo_reward_id", selectedPromotion.getId());
				request.addParam("payment_info", paymentInfo.toString());

				// delivery_info carries the delivery mode code, the rounded delivery fee, the
				// chosen address id when there is one, and the optional message to the recipient.
				JSONObject deliveryInfo = new JSONObject();
				deliveryInfo.put("delivery_mode_code", deliveryModeResult.getCode());
				deliveryInfo.put("country_currency_code", countryCurrency.getCountryCode() + "-" + countryCurrency.getCurrencyCode());
				deliveryFee = AppUtils.roundAmount(countryCurrency, deliveryFee, 2, true);
				deliveryInfo.put("total_fee", deliveryFee);

				if (selectedAddress != null)
					deliveryInfo.put("recipient_shipping_address_id", selectedAddress.getId());

				if (!AppHelper.isEmptyString(messageEdit.getText().toString()))
					deliveryInfo.put("message_to_recipient", messageEdit.getText().toString());

				request.addParam("delivery_info", deliveryInfo.toString());

				if (!AppHelper.isEmptyString(noteEdit.getText().toString()))
					request.addParam("remark", noteEdit.getText().toString());

				// qty and campaign_id come from setQuantity and the campaign detail given by the
				// host.
				request.addParam("qty", quantity);
				request.addParam("campaign_id", groupBuyDetail.getResult().getCampaign().getId());

			} catch (Exception e) {
				AppHelper.showMessageDialog(getActivity(), getString(R.string.unknown_error));
			}

			// Uses the token captured in onQuerySubmitted, so this request can only follow a
			// successful verification.
			request.setHeaders(AppUtils.getAuthHeaders(getActivity(), paymentToken));
			request.execute();
		} else if (requestType == 102) {//checkout request
			ApiRequest request;
			request = new CheckoutCallback();
			request.setUrl(getApiConfig().getCampaignCheckoutUrl(), getHostActivity());
			request.setContext(getActivity());
			request.setMethod("POST");
			// The transaction id comes from the request 101 response, so request 102 is valid only
			// after PaymentRequestCallback has stored campaignRequest.
			request.addParam("transaction_id", campaignRequest.getResult().getTransaction().getId());
			request.setHeaders(AppUtils.getAuthHeaders(getActivity(), paymentToken));

			// Only card payments with code CC1 add the decoded token returned from the card page;
			// wallet checkouts send the transaction id alone.
			if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("CC1")
					&& !AppHelper.isEmptyString(ocbcResponseToken)) {
				request.addParam("response", ocbcResponseToken);
			}

			request.execute();
		} else if (requestType == 103) {//get addressbook
			// Loads the address book with the user id from the cached login and plain headers,
			// since no payment token is needed here.
			ApiRequest request;
			request = new AddressListCallback();
			request.setUrl(getApiConfig().getDeliveryRecipientAddressListUrl(), getHostActivity());
			request.setContext(getActivity());
			request.setMethod("get");
			request.addQueryParam("user_id", userLogin.getResult().getUser().getId());
			request.setHeaders(AppUtils.getHeaders(getActivity()));
			request.execute();
		}
	}


	/**
	 * Resets the top-up and slide rows, then shows the wallet logo and balance for EWA or the card
	 * logo with no balance for CC1; other codes leave the logo and balance as they were.
	 */
	public void updatePaymentModeView() {
		try {
			topUpContainer.setVisibility(View.GONE);
			slideContainer.setVisibility(View.VISIBLE);

			if (selectedPaymentMode.getPaymentCode().equals("EWA")) {
				ImageUtils.loadDrawableResource(getActivity(), R.drawable.slidelogo_wallet, paymentLogo);
				if (eWalletBalance != null) {
					balanceText.setVisibility(View.VISIBLE);
					balanceText.setText(getString(R.string.bal) + " " + AppUtils.formatCurrency(countryCurrency, eWalletBalance.getBalance(), 2)
							+ " " + (countryCurrency.getCurrencyCode()));
				}
			} else if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("CC1")) {
				ImageUtils.loadDrawableResource(getActivity(), R.drawable.slide_creditscard_payment_mode, paymentLogo);
				balanceText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the chosen address HTML only when the listing has entries and the HTML is set; every
	 * other case, including a null listing, which reaches the catch, clears the selection and
	 * shows the add-address prompt.
	 */
	public void updateShippingAddressView() {

		try {
			if (addressListing.getResult().size() > 0) {
				if (!AppHelper.isEmptyString(shippingAddressHtml)) {
					shippingDetailsText.setText(Html.fromHtml(shippingAddressHtml));
				} else {
					shippingAddressHtml = null;
					shippingDetailsText.setText(getString(R.string.add_new_address));
					selectedAddress = null;
				}
			} else {
				shippingAddressHtml = null;
				shippingDetailsText.setText(getString(R.string.add_new_address));
				selectedAddress = null;
			}
		} catch (Exception e) {
			shippingAddressHtml = null;
			shippingDetailsText.setText(getString(R.string.add_new_address));
			selectedAddress = null;
		}
	}

	/**
	 * Used when the card page returned but its token could not be read: the web dialog is
	 * dismissed, the pay panel is closed and a generic error is shown, so checkout is never sent.
	 */
	private void onCardTokenFailed() {
		paymentDialog.dismiss();
		slidingPane.closePane();
		AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
	}

	/**
	 * Handles the request 101 response: status 8021 means the transaction was created and leads to
	 * wallet checkout or to the card web page; any other status or a parse failure shows the
	 * server's error message.
	 */
	public class PaymentRequestCallback extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {

			loading.hideLoading();


			// checkResponse decides whether the body can be used; when it returns false, this
			// callback does nothing more.
			if (!AppUtils.checkResponse(response, getActivity(), GroupBuyPaymentFragment.this))
				return;

			try {

				Gson gson = new GsonBuilder().create();
				// Stored in a field because request 102 reads the transaction id from it.
				campaignRequest = gson.fromJson(response.body, CampaignRequest.class);

				if (campaignRequest.getStatusCode() == 8021) {

					// Wallet payments go straight to checkout; every other mode is treated as a
					// card payment and opens a web page built from the payment_response string in
					// the result.
					if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("EWA")) {
						//ewallet
						submitRequest(102);
					} else {
						//creditcard
						JSONObject jsonObject = new JSONObject(campaignRequest.getResult().getPaymentResponse());
						PaymentResponse paymentResponse = new GsonBuilder().create().fromJson(jsonObject.toString(), PaymentResponse.class);
						// The dialog loads the submit URL with the given query string, titled with
						// the toolbar text.
						paymentDialog = WebDialogFragment.newInstance(toolbarTitle.getText().toString(),
								paymentResponse.getOcbcSubmitUrl(),
								paymentResponse.getParamQueryString());

						paymentDialog.setUrlListener(new StringResultListener() {

							@Override
							public void onResult(String result) {
								// Each URL the web page loads is passed here; only one containing
								// the configured payment return URL ends the card step.
								if (result.contains(getApiConfig().getPaymentReturnUrl())) {

									try {
										Uri success = Uri.parse(result);
										// The "token" parameter is URL-decoded, Base64-decoded
										// with NO_PADDING and read as UTF-8 JSON. Any failure here
										// shows an error and checkout is not sent.
										ocbcResponseToken = success.getQueryParameter("token");

										// Plus signs are escaped first because URLDecoder turns a
										// bare "+" into a space, which would change Base64 text
										// that uses "+".
										ocbcResponseToken = URLDecoder.decode(ocbcResponseToken.replace("+", "%2B"), "UTF-8");
										ocbcResponseToken = new String(Base64.decode(ocbcResponseToken,
												Base64.NO_PADDING), "UTF-8");

										Gson gson = new GsonBuilder().create();
										ocbcResponse = gson.fromJson(ocbcResponseToken, OCBCResponse.class);

										paymentDialog.dismiss();

										// Checkout runs after the dialog closes, and the decoded
										// token held in ocbcResponseToken is sent with it for CC1.
										submitRequest(102);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										onCardTokenFailed();
									} catch (Exception e) {
										e.printStackTrace();
										onCardTokenFailed();
									}
								}
							}
						});
						paymentDialog.show(getFragmentManager(), "dialog");
					}
				}
				else {
					throw new Exception(getString(R.string.show_error));
				}
			} catch (Exception e) {
				try {
					// The error text comes from the raw response through AppUtils.getErrorMessage,
					// not from the exception.
					AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getActivity(), response));
					e.printStackTrace();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onRequestStart() {
			loading.showLoading();
		}
	}

	/**
	 * Finds the views and shows the product details, reads the free-delivery criterion, runs
	 * refreshOrderSummary once, then finds the promo, discount, GST and top-up views;
	 * refreshOrderSummary itself finds the spinner, slide panel and fee views.
	 */
	public void bindViews() {
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		toolbarTitle = (TextView) rootView.findViewById(R.id.tbTitle);
		// backClickListener is inherited from the parent class.
		AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
		slideContainer = (LinearLayout) rootView.findViewById(R.id.llSlideContainer);
		deliveryFeeContainer = (LinearLayout) rootView.findViewById(R.id.LLDeliveryFee);
		paymentModeFeeContainer = rootView.findViewById(R.id.LLPaymentModeFeeContainer);
		deliveryFeeDivider = rootView.findViewById(R.id.viewDeliveryFee);
		shippingAddressContainer = rootView.findViewById(R.id.LLShippingAddressContainer);
		AppUtils.setupRootLayout(getActivity(), rootLayout);
		loading = (LoadingCompound) rootView.findViewById(R.id.ld);
		originalPriceText = (TextView) rootView.findViewById(R.id.tvOriginalPrice);
		discountedPriceText = (TextView) rootView.findViewById(R.id.tvDiscountedPrice);
		productNameText = (TextView) rootView.findViewById(R.id.tvProduct);
		productDescText = (TextView) rootView.findViewById(R.id.tvProductDesc);
		shippingDetailsText = (TextView) rootView.findViewById(R.id.tvShippingDetails);
		merchantText = (TextView) rootView.findViewById(R.id.tvMerchant);
		balanceText = rootView.findViewById(R.id.tvBalance);
		merchantImage = rootView.findViewById(R.id.ivMerchant);
		productImage  = rootView.findViewById(R.id.ivProduct);
		noteEdit = rootView.findViewById(R.id.etNote);
		messageEdit = rootView.findViewById(R.id.etMessage);
		paymentModeText = rootView.findViewById(R.id.tvPaymentMode);
		slideText = rootView.findViewById(R.id.tvSLide);
		topUpText = rootView.findViewById(R.id.tvTopUp);
		shippingAddressLabel = rootView.findViewById(R.id.tvShippingAddressLbl);
		messageSectionText = rootView.findViewById(R.id.tvMsgSection);
		noteSectionText = rootView.findViewById(R.id.tvNoteSection);
		payBySectionText = rootView.findViewById(R.id.tvPaybySection);

		// The description row puts the short description, the quantity and the delivery mode name
		// on three lines, for example "Fresh pack\nQty: 2\nCourier".
		productNameText.setText(groupBuyDetail.getResult().getProduct().getName());
		productDescText.setText(groupBuyDetail.getResult().getProduct().getShortDescription()
				+ "\n" + "Qty: " + quantity + "\n" + deliveryModeResult.getName());

		// Only the "free_delivery_min_amount" criterion is read; if it appears more than once, the
		// last value wins, and a value that cannot be parsed throws out of bindViews.
		if (groupBuyDetail.getResult().getCriteria_setting() != null) {
			for (CriteriaSetting critera : groupBuyDetail.getResult().getCriteria_setting()) {
				if (critera.getCriteria().equals("free_delivery_min_amount")) {
					freeDeliveryMinAmount = Double.parseDouble(critera.getValue());
				}
			}
		}

		// Runs before promoContainer and the following views are found, so on this first run the
		// promotion part of the summary is reached before those fields are set.
		refreshOrderSummary();

		promoContainer = rootView.findViewById(R.id.llPromoContainer);
		promoCodeContainer =  rootView.findViewById(R.id.llPromoCode);
		discountContainer = rootView.findViewById(R.id.LLDiscount);
		discountContainer.setVisibility(View.GONE);
		discountBorder = rootView.findViewById(R.id.LLDiscountBorder);
		discountBorder.setVisibility(View.GONE);
		discountDivider = rootView.findViewById(R.id.vDiscount);

		promoText = rootView.findViewById(R.id.tvPromo);
		discountText = rootView.findViewById(R.id.tvDiscount);
		promoImage = rootView.findViewById(R.id.imgPromo);

		gstBorder = rootView.findViewById(R.id.viewGSTBorder);
		gstContainer = rootView.findViewById(R.id.llGST);

		topUpContainer = rootView.findViewById(R.id.LLTopUp);
		paymentLogo = rootView.findViewById(R.id.ivPaymentLogo);

		// When the stored language is "my" and isUnicode is false, every listed view is passed to
		// TextTranslator; views that showPromoDialog sets, such as dialogHeader and addButton,
		// hold their value from an earlier dialog, or none yet.
		if (AppPreferences.getInstance(getActivity()).getLanguage().compareToIgnoreCase("my") == 0) {
			if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
				TextTranslator.getInstance(getActivity()).translate(toolbarTitle,
						balanceText,
						productNameText,
						paymentModeText,
						deliveryFeeText,
						discountText,
						discountedPriceText,
						gstText,
						gstNameText,
						dialogHeader,
						merchantText,
						dialogMessage,
						originalPriceText,
						productDescText,
						promoText,
						serviceFeeText,
						shippingDetailsText,
						slideText,
						subTotalText,
						totalText,
						addButton,
						shippingAddressLabel,
						topUpText,
						messageSectionText,
						noteSectionText,
						payBySectionText);
			}
		}
	}

	/**
	 * Optional profile passed on to the address book page when the user opens it.
	 */
	public void setProfileItem(ProfileItem profileItem) {
		this.profileItem = profileItem;
	}

	/**
	 * Recomputes and redraws the summary: prices times quantity, GST, delivery fee, service fee,
	 * promotion discount and total; it is run after every change of mode, promotion or address,
	 * and each group of rows has its own try so one failure leaves the others drawn.
	 */
	public void refreshOrderSummary() {
		updateShippingAddressView();
		// Both prices are unit prices multiplied by quantity; with an original price of 20, a
		// discounted price of 15 and a quantity of 2, the rows show 40 crossed out and 30.
		double originalPrice = Double.parseDouble(groupBuyDetail.getResult().getProduct().getOriginalPrice()) * quantity;
		double discountedPrice = Double.parseDouble(groupBuyDetail.getResult().getCampaign().getDiscountedPrice()) * quantity;
		discountedPriceText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
				countryCurrency.getCurrencyCode(),  discountedPrice));
		originalPriceText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
				countryCurrency.getCurrencyCode(), originalPrice));
		// The original price is drawn struck through to show the saving.
		originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		merchantText.setText(groupBuyDetail.getResult().getMerchant().getName());

		ImageUtils.loadImage(getActivity(), groupBuyDetail.getResult().getProduct().getImageUrl().getUrl().getO(), productImage);
		ImageUtils.loadImage(getActivity(), groupBuyDetail.getResult().getMerchant().getProfileImageUrl().getUrl().getO(), merchantImage);

		// The views found here and below are found again on every call; the first call, from
		// bindViews, is what sets paymentModeSpinner and slidingPane for onViewCreated.
		slideContainer.setVisibility(View.VISIBLE);
		gstBorder = rootView.findViewById(R.id.viewGSTBorder);
		gstContainer = rootView.findViewById(R.id.llGST);

//		lookup payment mode

		try {
			// Throws while no mode is selected yet, which only leaves the label unchanged.
			paymentModeText.setText(AppUtils.getPaymentModeName(getActivity(), selectedPaymentMode.getPaymentCode()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		payByContainer = rootView.findViewById(R.id.llPaybyContainer);
		paymentModeSpinner = rootView.findViewById(R.id.spPaymentMode);

		slidingPane = rootView.findViewById(R.id.splSlide);
		gstText = rootView.findViewById(R.id.tvGST);
		gstNameText = rootView.findViewById(R.id.tvGSTName);
		deliveryFeeText = rootView.findViewById(R.id.tvDeliveryFee);
		subTotalText = rootView.findViewById(R.id.tvSubTotal);
		serviceFeeText = rootView.findViewById(R.id.tvServiceFee);

		try {

			// GST is the first fee whose name contains "gst" or "GST"; if none matches, gstFee
			// stays null, and the exception that follows hides the GST row.
			Fee gstFee = null;
			for (Fee fee : groupBuyDetail.getResult().getFeeDetail().getFee()) {
				try {

					if (fee.getName().contains("gst") || fee.getName().contains("GST")) {
						gstFee = fee;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A percentage fee is taken from subTotal: 7 percent of 100 gives 7; otherwise the fee
			// value is used as a fixed amount.
			if (gstFee.isIsPercentage()) {
				gstAmount = (Double.parseDouble(gstFee.getTransactionFee().toString()) / 100) * subTotal;
				gstText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
						countryCurrency.getCurrencyCode(), gstAmount));
			} else {
				gstAmount = Double.parseDouble(gstFee.getTransactionFee().toString());
				gstText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
						countryCurrency.getCurrencyCode(), gstAmount));
			}

			gstNameText.setText(gstFee.getName());
			gstContainer.setVisibility(View.VISIBLE);
			gstBorder.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			try {
				gstContainer.setVisibility(View.GONE);
				gstBorder.setVisibility(View.GONE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		try {
			// The delivery row shows the per-item fee as it is, without multiplying by quantity,
			// and only while the fee is positive and subTotal has not passed the free-delivery
			// minimum.
			if (Double.parseDouble(deliveryModeResult.getFeePerItem()) > 0 && subTotal <= freeDeliveryMinAmount) {
				deliveryFeeText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
						countryCurrency.getCurrencyCode(), Double.parseDouble(deliveryModeResult.getFeePerItem())));
				deliveryFeeContainer.setVisibility(View.VISIBLE);
				deliveryFeeDivider.setVisibility(View.VISIBLE);

			} else {
				// This hides the address row, but the "SC" check just below sets it again either
				// way, so delivery mode alone decides whether the address row shows.
				shippingAddressContainer.setVisibility(View.GONE);
				deliveryFeeContainer.setVisibility(View.GONE);
				deliveryFeeDivider.setVisibility(View.GONE);
				deliveryFeeText.setText(getString(R.string.free));
			}

			if (deliveryModeResult.getCode().contains("SC")) {
				shippingAddressContainer.setVisibility(View.GONE);
			} else {
				shippingAddressContainer.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			deliveryFeeText.setText(getString(R.string.error_));
		}



		totalText = rootView.findViewById(R.id.tvTotal);

		try {
			// itemsTotal starts as the subtotal passed in by the host, not the discounted price
			// times quantity.
			itemsTotal = subTotal;

			subTotalText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
					countryCurrency.getCurrencyCode(), itemsTotal));
		} catch (Exception e) {
			e.printStackTrace();
		}

//		DISCOUNT
		double promoDiscount = 0;

		try {

			// Without a chosen mode, the first campaign mode's fee is used, which matches the
			// spinner's fallback position 0.
			if (selectedPaymentMode == null) {
				paymentModeFee = groupBuyDetail.getResult().getFeeDetail().getPaymentMode().get(0).getTotalPaymentModeFee();
			} else {
				paymentModeFee = selectedPaymentMode.getTotalPaymentModeFee();
			}

			// A zero fee is shown as the free label rather than as a zero amount.
			if (paymentModeFee == 0) {
				serviceFeeText.setText(getString(R.string.free));
			} else {
				serviceFeeText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
						countryCurrency.getCurrencyCode(), paymentModeFee));
			}

			// The delivery fee starts as the per-item fee and may be set to zero by the
			// free-delivery check below.
			deliveryFee = Double.parseDouble(deliveryModeResult.getFeePerItem());

			try {
				// The discount is the promotion's fixed reward amount; a zero reward hides the
				// discount row again even though a promotion is chosen.
				if (selectedPromotion != null) {
					promoDiscount = Double.parseDouble(selectedPromotion.getPromoRewardInfo().getAmount());

					promoText.setText(selectedPromotion.getPromoCodeInfo().getCode() + " ("
							+ selectedPromotion.getCurrencyInfo().getSymbol()
							+ AppUtils.formatCurrency(countryCurrency, Double.parseDouble(selectedPromotion.getPromoRewardInfo().getAmount()), 2) + " OFF)");

					discountText.setText("-" + selectedPromotion.getCurrencyInfo().getSymbol() + " "
							+ AppUtils.formatCurrency(countryCurrency, promoDiscount, 2));
					discountContainer.setVisibility(View.VISIBLE);
					discountBorder.setVisibility(View.VISIBLE);

					if (promoDiscount == 0) {
						discountContainer.setVisibility(View.GONE);
						discountBorder.setVisibility(View.GONE);
					}
				} else {
					discountText.setText("-");
					discountContainer.setVisibility(View.GONE);
					promoText.setText(getString(R.string.enter_promo_code));
					discountBorder.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Every part is passed through AppUtils.roundAmount before summing, and the GST
				// and service fee rows are redrawn, so the total is built from the same values the
				// rows show.
				itemsTotal = AppUtils.roundAmount(countryCurrency, itemsTotal, 2, true);
				deliveryFee = AppUtils.roundAmount(countryCurrency, deliveryFee, 2, true);
				gstAmount = AppUtils.roundAmount(countryCurrency, gstAmount, 2, true);
				gstText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
						countryCurrency.getCurrencyCode(), gstAmount));
				paymentModeFee = AppUtils.roundAmount(countryCurrency, paymentModeFee, 2, true);
				if (paymentModeFee > 0) {
					serviceFeeText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
							countryCurrency.getCurrencyCode(), paymentModeFee));
				} else {
					serviceFeeText.setText(getString(R.string.free));
				}

				// The check is strict: when itemsTotal equals the minimum, the delivery fee stays
				// in the total, as the row shown at the delivery fee step (subTotal <= minimum)
				// and the delivery mode list show it.
				if (itemsTotal > freeDeliveryMinAmount) {
					deliveryFee = 0;
				}
				// For example, items 100, delivery 5, GST 7, service fee 1 and a promotion of 10
				// give 103; with a free-delivery minimum of 50, items of 60 drop the delivery fee
				// and give 98.
				total = itemsTotal + deliveryFee + gstAmount + paymentModeFee - promoDiscount;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the summing step threw, this shows the total from the last call that worked.
			totalText.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
					countryCurrency.getCurrencyCode(), total));

		} catch (Exception e) {
		}
	}

	/** The provinces of the order's country are kept; the cities of each are loaded (and kept) too. */
	@Override
	public void onProvinceLoaded(Province province) {
		provinces = province;
		for (com.obnomex.slide.userapp.model.province.Result result : province.getResult()) {
			// Each province code of the loaded countries starts its own city load through the
			// inherited loadCities.
			for (ProvinceList provinceList : result.getProvinceList()) loadCities(provinceList.getCode());
		}
	}

	/**
	 * The listing given by the host decides, in updateShippingAddressView, whether any address
	 * exists; the address callback later replaces it.
	 */
	public void setAddressListing(AddressListing addressListing) {
		this.addressListing = addressListing;
	}

	public void setNavigator(HomeTabFragment navigator) {
		this.navigator = navigator;
	}

	/**
	 * The delivery mode gives the code that decides whether an address is needed, the per-item fee
	 * and the name shown in the description.
	 */
	public void setDeliveryMode(com.obnomex.slide.userapp.model.deliverymode.Result deliveryModeResult) {
		this.deliveryModeResult = deliveryModeResult;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Handles the request 103 response: status 10146 means the listing is usable; each entry then
	 * gets a readable address, and the stored address-book id picks the selected one.
	 */
	public class AddressListCallback extends ApiRequest {

		@Override
		protected void onRequestStart() {
		}

		@Override
		protected void onResponse(ApiResponse response) {


			if (!AppUtils.checkResponse(response, getActivity(), GroupBuyPaymentFragment.this))
				return;

			try {

				Gson gson = new GsonBuilder().create();
				// Replaces the listing passed in by the host, so updateShippingAddressView then
				// works on the fresh list.
				addressListing = gson.fromJson(response.body, AddressListing.class);

				if (addressListing.getStatusCode() == 10146) {
					if (addressListing.getResult().size() < 0) {
						throw new Exception(getString(R.string.show_error));
					}

					// The id of the address chosen before is kept in preferences and is used below
					// to select the same entry again.
					String addressBookId = AppPreferences.getInstance(getActivity()).getSelectedAddressBook();
					int x = 0;
					for (com.obnomex.slide.userapp.model.addresslisting.Result addressbook : addressListing.getResult()) {
						try {
							String consolidatedCountry = null, consolidatedProvince = null,
									consolidatedCity = null, consolidatedAddress, consolidatedCountryCode = null;

							// Country, province and city codes are matched to names without regard
							// to case, using the cached lists; a province is looked for only under
							// the matched country, and a city only under the entry's province.
							for (com.obnomex.slide.userapp.model.countrylist.Result country : countryList.getResult()) {
								if (country.getCode().equalsIgnoreCase(addressbook.getCountryCode())) {
									consolidatedCountry = country.getName();
									consolidatedCountryCode = country.getCode();
									break;
								}
							}

							for (com.obnomex.slide.userapp.model.province.Result p : provinces.getResult()) {
								if (p.getCountryCode().compareToIgnoreCase(consolidatedCountryCode) == 0) {
									for (ProvinceList provinceList : p.getProvinceList()) {
										if (provinceList.getCode().compareToIgnoreCase(addressbook.getProvince()) == 0) {
											consolidatedProvince = provinceList.getName();
											provinceList.getCode();
											break;
										}
									}
								}
							}

							for (com.obnomex.slide.userapp.model.city.Result city : cities.getResult()) {
								if (city.getProvinceCode().compareToIgnoreCase(addressbook.getProvince()) == 0) {
									for (CityList cityList : city.getCityList()) {
										if (cityList.getCode().compareToIgnoreCase(addressbook.getCity()) == 0) {
											consolidatedCity = cityList.getName();
											break;
										}
									}
								}
							}

							// The readable address is built in the order street, province, city,
							// then country followed by the postal code, for example "1 Main St,
							// Central, Riverside, Country 12345".
							consolidatedAddress = addressbook.getAddress() + ", " + consolidatedProvince + ", " +
									consolidatedCity + ", " + consolidatedCountry + " " + addressbook.getPostalCode();

							ConsolidateAddress consolidatedAddress1 = new ConsolidateAddress();
							consolidatedAddress1.setConsolidateAddress(consolidatedAddress);
							consolidatedAddress1.setAddress(addressbook.getAddress());
							consolidatedAddress1.setCityCode(addressbook.getCity());
							consolidatedAddress1.setCountryCode(addressbook.getCountryCode());
							consolidatedAddress1.setProvinceCode(addressbook.getProvince());
							consolidatedAddress1.setPostalCode(addressbook.getPostalCode());
							// The index x advances even when an entry's lookup throws, so each
							// ConsolidateAddress is attached to the entry it was built from.
							addressListing.getResult().get(x).setConsolidateAddress(consolidatedAddress1);

						} catch (Exception e) {
							e.printStackTrace();
						}
						x++;
					}

					// Only the first entry whose id matches the stored one is selected; if none
					// matches, the selection and shown HTML stay as they were.
					for (com.obnomex.slide.userapp.model.addresslisting.Result addressList : addressListing.getResult()) {
						if (addressList.getId().equalsIgnoreCase(addressBookId)) {
							selectedAddress = addressList;
							setShippingAddressHtml("<b>" + selectedAddress.getName()
									+ "</b><br>" + "+" + selectedAddress.getDialingCode() + " "
									+ selectedAddress.getMobileNumber() + "<br>"
									+ selectedAddress.getConsolidateAddress().getConsolidateAddress());

							shippingDetailsText.setText(Html.fromHtml(shippingAddressHtml));
							break;
						}
					}
				} else {
					throw new Exception(getString(R.string.show_error));
				}
			} catch (Exception e) {
				// Any failure clears the listing, so the next updateShippingAddressView shows the
				// add-address prompt and clears the selection.
				addressListing = null;
			}
		}
	}

	/**
	 * Called by the address book page when the user picks an address.
	 */
	public void setSelectedAddress(com.obnomex.slide.userapp.model.addresslisting.Result result) {
		this.selectedAddress = result;
	}

	/**
	 * Stores the HTML only; the row is redrawn on the next updateShippingAddressView, which
	 * refreshOrderSummary runs.
	 */
	public void setShippingAddressHtml(String consolidatedAddress) {
		this.shippingAddressHtml = consolidatedAddress;
	}

	/**
	 * Sends the code typed in the dialog, trimmed, and caches the reply under a key that includes
	 * that code, so a repeated code can be answered from the cache.
	 */
	private void applyPromoCode() {

		ApiRequest request = new PromoCodeCallback();
		request.setUrl(getApiConfig().getPromoRewardByCodeUrl(), getHostActivity());
		request.setMethod("POST");
		request.setContext(getActivity());

		request.addParam("promo_code", promoCodeEdit.getText().toString().trim());
		request.setHeaders(AppUtils.getHeaders(getActivity()));
		request.setCache(getActivity(), true, "getPromotionByCode"+promoCodeEdit.getText().toString().trim(), 3600 * 24 * 365);
		request.execute();
	}


	/**
	 * Loads the user's promotions for the "merchant" transaction type; once the user has removed a
	 * promotion, nothing is fetched, so none is applied again automatically.
	 */
	private void fetchPromotionList() {
		if (promoCleared) return;
		ApiRequest request = new PromotionListCallback();
		request.setUrl(getApiConfig().getUserPromoRewardUrl(), getHostActivity());
		request.setMethod("POST");
		request.setContext(getActivity());
		request.addParam("transaction_type", "merchant");

		request.setHeaders(AppUtils.getHeaders(getActivity()));
		request.execute();
	}

	/**
	 * Handles the reply to a typed promo code: status 3684 hides the dialog message and reloads
	 * the promotion list so the new reward appears; any other status shows the server's message in
	 * the dialog.
	 */
	private class PromoCodeCallback extends ApiRequest {

		@Override
		protected void onRequestStart() {
			dialogLoading.showLoading();
		}

		@Override
		protected void onResponse(ApiResponse response) {

			dialogLoading.hideLoading();
			if (response != null) {
				try {
					PromotionList promotionList = new GsonBuilder().create().fromJson(response.body, PromotionList.class);

					if (promotionList.getStatusCode() == 3684) {
						dialogMessage.setVisibility(View.GONE);
						// Cleared so that fetchPromotionList does not skip the reload after a code
						// was just accepted.
						promoCleared = false;
						fetchPromotionList();
					} else {
						dialogMessage.setText((String) promotionList.getMessage());
						dialogMessage.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Loads the promotion list and applies the first one; it runs with or without the promo dialog
	 * open, so each dialog view is checked for null.
	 */
	private class PromotionListCallback extends ApiRequest {

		@Override
		protected void onRequestStart() {
			loading.showLoading();
			if (dialogLoading != null)
				dialogLoading.showLoading();
		}

		@Override
		protected void onResponse(ApiResponse response) {
			if (dialogLoading != null)
				dialogLoading.hideLoading();
			loading.hideLoading();

			if (response != null) {
				try {
					Gson gson = new GsonBuilder().create();
					// The list is cleared before parsing, so a reply without status 3684 leaves no
					// promotions.
					promotionList.clear();
					PromotionList promotion1List = gson.fromJson(response.body, PromotionList.class);

					if (promotion1List.getStatusCode() == 3684) {
						promotionList = promotion1List.getResults();
					}

					// An empty reply shows the enter-code prompt and hides the dialog header.
					if (promotionList == null || promotionList.size() == 0) {
						promoText.setText(getString(R.string.enter_promo_code));
						if (dialogHeader != null)
							dialogHeader.setVisibility(View.GONE);

					} else {
						if (dialogHeader != null)
							dialogHeader.setVisibility(View.VISIBLE);

						promoImage.setImageResource(R.drawable.slide_icn_cancel);

						// The first promotion is applied automatically and the promo image turns
						// into a cancel icon.
						selectedPromotion = promotionList.get(0);
						refreshOrderSummary();
					}

					// When the dialog is open, its list is rebuilt from the new promotions.
					if (couponList != null) {
						promotionAdapter = new PromotionAdapter(getActivity(), promotionList, R.layout.promotion_dialog_item);
						couponList.setAdapter(promotionAdapter);
					}

				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Builds a new promo dialog each time it opens and stores its views in fields, so the promo
	 * callbacks can update the open dialog.
	 */
	private void showPromoDialog() {

		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.promo_dialog, null);

		promoCodeEdit = (ClearableEditText) dialogView.findViewById(R.id.etPromoCode);
		// Typed codes are forced to upper case.
		promoCodeEdit.setFilters((new InputFilter[] {new InputFilter.AllCaps()}));
		promoCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

		promoCodeEdit.setTypeface(
				Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue.otf"));

		addButton = (AppCompatButton) dialogView.findViewById(R.id.btnAdd);

		addButton.setBackgroundResource(R.color.pink_transparent20);
		dialogMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
		dialogHeader = (TextView) dialogView.findViewById(R.id.tvHeader);
		couponList = (ListView) dialogView.findViewById(R.id.lvCoupon);
		TextView close = (TextView) dialogView.findViewById(R.id.tvClose);
		dialogLoading = (LoadingCompound) dialogView.findViewById(R.id.ldDialog);

		// The list is filled at once from promotions already fetched.
		if (promotionList != null && promotionList.size() > 0) {
			promotionAdapter = new PromotionAdapter(getActivity(), promotionList, R.layout.promotion_dialog_item);
			couponList.setAdapter(promotionAdapter);
		}

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The first press only reveals the code field when it is hidden; later presses
				// send a non-empty code.
				if (!promoCodeEdit.isShown()) {
					promoCodeEdit.setVisibility(View.VISIBLE);
					addButton.setEnabled(false);
					addButton.setBackgroundResource(R.color.pink_transparent20);
				} else {
					if (!AppHelper.isEmptyString(promoCodeEdit.getText().toString())) {
						AppUtils.hideKeyboard(getActivity(), promoCodeEdit);
						applyPromoCode();
					}
				}
			}
		});


		// The add button is enabled only while the trimmed text is non-empty, so a code of spaces
		// only cannot be sent.
		promoCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().trim().length() > 0) {
					addButton.setEnabled(true);
					addButton.setBackgroundResource(R.color.slide_primary_color);
				} else {
					addButton.setEnabled(false);
					addButton.setBackgroundResource(R.color.pink_transparent20);
				}
			}
		});

		// The keyboard's done action sends the code just as the add button does, and consumes the
		// event.
		promoCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				if (i == EditorInfo.IME_ACTION_DONE) {
					AppUtils.hideKeyboard(getActivity(), promoCodeEdit);
					if (!AppHelper.isEmptyString(promoCodeEdit.getText().toString())) {
						applyPromoCode();
					}
					return true;
				}
				return false;
			}
		});


		Dialog dialog = new Dialog(getActivity(),
				R.style.DonateDialog);

		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		AppUtils.hideKeyboard(getActivity(), promoCodeEdit);

		// Picking a promotion applies it, swaps in the cancel icon, redraws the summary and closes
		// the dialog.
		couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				promoImage.setImageResource(R.drawable.slide_icn_cancel);
				selectedPromotion = promotionAdapter.getItem(i);
				refreshOrderSummary();
				dialog.dismiss();
			}
		});

		// Closing the dialog keeps the current promotion.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Gives the product, merchant, campaign, fee detail, payment modes and criteria used across
	 * this page; it must be set before the view is created.
	 */
	public void setGroupBuyDetail(GroupBuyDetail groupBuyDetail) {
		this.groupBuyDetail = groupBuyDetail;
	}

	/**
	 * Used to format every amount and to build the country and currency code pair sent with both
	 * payment requests.
	 */
	public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency) {
		this.countryCurrency = countryCurrency;
	}

	/**
	 * The base for GST, the free-delivery check and the items total.
	 */
	public void setSubTotal(double sub) {
		this.subTotal = sub;
	}

	/**
	 * Handles the request 102 response: status 8014 opens the receipt page through the navigator;
	 * any other status or a parse failure shows the server's error and goes back.
	 */
	public class CheckoutCallback extends ApiRequest {

		@Override
		protected void onRequestStart() {
			loading.showLoading();
		}

		@Override
		protected void onResponse(ApiResponse response) {

			loading.hideLoading();


			if (!AppUtils.checkResponse(response, getActivity(), GroupBuyPaymentFragment.this))
				return;

			try {
				Gson gson = new GsonBuilder().create();
				CampaignCheckout campaignCheckout = gson.fromJson(response.body, CampaignCheckout.class);
				if (campaignCheckout.getStatusCode() == 8014) {

					// The receipt page gets the navigator, the full checkout reply and its
					// transaction id before it is pushed.
					GroupBuyReceiptFragment fragment = new GroupBuyReceiptFragment();
					fragment.onTransactionSelected(navigator);
					fragment.onCampaignCheckout(campaignCheckout);
					fragment.setTransactionId(campaignCheckout.getResult().getTransaction().getTransactionID());
					navigator.pushFragment(fragment);
				} else {
					throw new Exception(getString(R.string.show_error));
				}
			} catch (Exception e) {
				try {
					AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getActivity(), response));
					// After a failed checkout, the host activity goes back so the user leaves the
					// payment page.
					getHostActivity().onBackPressed();
				} catch (Exception e2) {
				}
			}
		}
	}
}
