/*
 * Shows the signed-in user's saved delivery addresses, lets the user pick one for a pickup step or
 * a delivery step, edit or delete entries, and in select mode submit a pickup delivery request.
 * Loading is a chain: the profile request (104) stores the profile, a background task then reads
 * the cached login, country, province and city lists, and only after that does the address listing
 * (101) run. The listing turns each row's country, province and city codes into names and builds
 * one address string per row. A selected row goes to pickupStep when addressType is 1 or to
 * deliveryStep when it is 2. Delete (102), add (103) and listing success all re-run the listing,
 * so the list view is rebuilt from the server each time.
 */
package app.address.edit;

import android.os.AsyncTask;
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

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.PopupListener;
import app.filter.MultiRemitConfirmFragment;
import app.remit.status.RemitStatusDialog;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.addaddress.AddAddress;
import com.obnomex.slide.userapp.model.addresslisting.AddressListing;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.deleteaddress.DeleteAddress;
import com.obnomex.slide.userapp.model.deliveryrequest.DeliveryRequest;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashInPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittancepurchase.RemittancePurchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AddressBookFragment extends PasswordVerifyFragment {

	private LoadingCompound loadingView;
	private ListView listView;
	private AddressListAdapter adapter;
	private FloatingActionButton addButton;
	private TextView emptyText;
	private TextView editButton;
	private TextView titleText;
	/**
	 * Id of the row picked by the delete listener; sent as recipient_address_id by request 102.
	 */
	private String addressId;
	

	/**
	 * Row and index captured when delete is tapped, so DeleteAddressRequest can put the row back
	 * at the same index if the delete fails.
	 */
	private com.obnomex.slide.userapp.model.addresslisting.Result selectedAddress;
	private int selectedPosition;

	/**
	 * Lookup lists read from AppPreferences by ProfileRequest's background task; used to turn
	 * listing codes into names and passed on to AddressEditFragment.
	 */
	private CountryList countries;
	private Province provinces;
	private City cities;
	/**
	 * Replaced by the ProfileRequest response; supplies the phone number and host address for
	 * request 103 and the recipient dialog.
	 */
	private ProfileItem profile;
	private HomeTabFragment router;
	/**
	 * Read from AppPreferences before the listing runs; its user id is sent by requests 101 and
	 * 103.
	 */
	private NewUserLogin userLogin;

	/**
	 * Toggled by the edit button; while true, tapping a row opens AddressEditFragment instead of
	 * selecting it.
	 */
	private boolean isEditMode = false;
	/**
	 * True when the add button opens the recipient dialog, false when the dialog opens because the
	 * listing failed or came back empty.
	 */
	public boolean isNewAddress;

	/**
	 * The two screens that can receive the chosen address; addressType decides which one is used.
	 */
	private GroupBuyPaymentFragment pickupStep;
	private MultiRemitConfirmFragment deliveryStep;
	
	/**
	 * When null, the edit and add flows fall back to deliveryStep.getDeliveryMode(); request 105
	 * reads this field directly.
	 */
	private com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode;
	/**
	 * In select mode, choosing a row posts request 105 instead of going back, and the title shows
	 * the pickup-address label.
	 */
	private boolean isSelectMode = false;
	/**
	 * Formatted with countryCurrency into the message_to_recipient field of request 105.
	 */
	private double amount;
	
	/**
	 * Row chosen in select mode; its id becomes recipient_shipping_address_id in request 105.
	 */
	private com.obnomex.slide.userapp.model.addresslisting.Result selectedShippingAddress;
	private CashOutPaymentMode cashOutMode;
	private CashInPaymentMode cashInMode;
	private RemittancePurchase purchase;
	private String deliveryNote;
	

	private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
	private PaymentModeList paymentModes;
	
	private final int errorMessageId = R.string.show_error;

	private View rootView;
	private Toolbar toolbar;
	private LinearLayout rootLayout;

	private boolean isAddingAddress;

	/**
	 * 1 routes selections and listings to pickupStep, 2 routes them to deliveryStep; any other
	 * value routes them to neither.
	 */
	private int addressType = 1;

	public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency) {
		this.countryCurrency = countryCurrency;
	}

	public void setPickupStep(GroupBuyPaymentFragment pickupStep) {
		this.pickupStep = pickupStep;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		// Kept in rootView because bindViews looks up every child view through it, so bindViews
		// can only run after this method.
		rootView = inflater.inflate(R.layout.addressbookfragment_layout, container, false);
        return rootView;
    }

	public void setDeliveryStep(MultiRemitConfirmFragment deliveryStep) {
		this.deliveryStep = deliveryStep;
	}

	public void setRouter(HomeTabFragment router) {
		this.router = router;
	}

	public void setPaymentModes(PaymentModeList paymentModes){
		this.paymentModes = paymentModes;
	}
	
	public void setProfile(ProfileItem profile) {
		this.profile = profile;
	}

	public void setPurchase(RemittancePurchase purchase) {
		this.purchase = purchase;
	}

	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
	}

	public void setCashOutMode(CashOutPaymentMode cashOutMode) {
		this.cashOutMode = cashOutMode;
	}

	public void setDeliveryMode(com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public void setCashInMode(CashInPaymentMode cashInMode){
		this.cashInMode = cashInMode;
	}

	public void setDeliveryNote(String deliveryNote) {
		this.deliveryNote = deliveryNote;
	}

	public void setAmount(double amount){
		this.amount = amount;
	}
	
	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		AppUtils.trackScreen(getActivity(), "Screen: Group Buy Address Book");
		
		// Views are bound before the first request and before the listeners are attached, since
		// both use loadingView, addButton and listView.
		bindViews();
		// Starts the load chain with the profile request; the address listing follows only after
		// the profile and cached lists are in place.
		startRequest(104);

		//navigate to add recepient
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks this as a manual add, as opposed to the automatic dialog opened when no
				// addresses come back.
				isNewAddress = true;
				showRecipientDialog(false);
			}
		});

		//listview on item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Edit mode builds a Recipient from the tapped row and hands the row, lookup lists
				// and login to AddressEditFragment.
				if ( isEditMode){
					Recipient recipient = new Recipient();
					recipient.setDialing_code(adapter.getItem(position).getDialingCode());
					recipient.setId(adapter.getItem(position).getId());
					recipient.setMobile_number(adapter.getItem(position).getMobileNumber());
					recipient.setAlias(adapter.getItem(position).getName());

					AddressEditFragment frag = new AddressEditFragment();
					frag.setCountryList(countries);
					frag.setProvinces(provinces);
					frag.setCities(cities);
					frag.setCallerType(101);
					frag.setUserLogin(userLogin);
					frag.setEditMode(true);
					frag.setRecipient(recipient);
					frag.setSelectedAddress(adapter.getItem(position));
					frag.setHost(router);
					
					// Uses the delivery mode set on this fragment if there is one, otherwise the
					// one held by deliveryStep.
					if ( deliveryMode != null){
						frag.setDeliveryModeResult(deliveryMode);
					}else{
						frag.setDeliveryModeResult(deliveryStep.getDeliveryMode());	
					}
					

					// This fragment is passed in as the callback the edit screen reports back to.
					frag.setAddressSelectedCallback(AddressBookFragment.this);
					router.navigateToChild(frag);

				}else{

					// Records the tapped row as the adapter's selected position and redraws the
					// list.
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
					
					if ( addressType == 1){
						pickupStep.setSelectedAddress(adapter.getItem(position));
						// Shipping text is name, then "+" dialing code and mobile number, then the
						// consolidated address, on three lines; for name "Me", code "60" and
						// number "123" the first two lines are "Me" and "+60 123".
						pickupStep.setShippingAddressHtml(adapter.getItem(position).getName()+ "\n+" + adapter.getItem(position).getDialingCode()+" " + adapter.getItem(position).getMobileNumber()+ "\n" + adapter.getItem(position).getConsolidateAddress().getConsolidateAddress());
					}else if ( addressType == 2){
						deliveryStep.setSelectedAddress(adapter.getItem(position));
						deliveryStep.setShippingAddressHtml(adapter.getItem(position).getName()+ "\n+" + adapter.getItem(position).getDialingCode()+" " + adapter.getItem(position).getMobileNumber()+ "\n" + adapter.getItem(position).getConsolidateAddress().getConsolidateAddress());
					}
					
					
					// Saving the id lets the next listing mark the same row as selected again.
					AppPreferences.getInstance(getActivity()).setSelectedAddressBook(adapter.getItem(position).getId());

					// Outside select mode the choice is only recorded and the screen closes; in
					// select mode the row is kept and the pickup request is sent at once.
					if ( !isSelectMode ) {
						getHostActivity().onBackPressed();
					}else{
						selectedShippingAddress = adapter.getItem(position);
						startRequest(105);
					}
				}


			}
		});

		//edit button on click toggles edit mode
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEditMode = !isEditMode;
				// Relabels the toolbar and add button and switches the adapter's selection mode to
				// match the new flag.
				updateEditMode();
			}
		});
		
		// Sets the initial labels and visibility before any listing arrives; adapter is still null
		// here, so only the views change.
		updateEditMode();
	}

	/**
	 * Sends one request chosen by callerType: 101 list, 102 delete, 103 add own address, 104
	 * profile, 105 pickup request; any other value sends nothing. Each request shows the loading
	 * view when it starts and hides it in its response handler.
	 */
	public void startRequest(int callerType){

		//address listing call
		if ( callerType == 101){
			AddressListRequest request = new AddressListRequest();
			request.setUrl(getApiConfig().getDeliveryRecipientAddressListUrl(), getHostActivity());
			request.setContext(getActivity());
			request.setMethod("get");
			// Needs userLogin, which is only set by the profile chain, so the listing is expected
			// to run after that chain.
			request.addQueryParam("user_id", userLogin.getResult().getUser().getId());
			request.setHeaders(AppUtils.getHeaders(getActivity()));
			request.execute();
		}
		
		//delete address call
		else if (callerType == 102 ){
			DeleteAddressRequest deleteRequest = new DeleteAddressRequest();
			deleteRequest.setUrl(getApiConfig().getRecipientAddressDeleteUrl(), getHostActivity());
			deleteRequest.setContext(getActivity());
			deleteRequest.setMethod("POST");
			// addressId is filled by the delete listener just before the confirmation dialog calls
			// this.
			deleteRequest.addBodyParam("recipient_address_id",addressId );
			deleteRequest.setHeaders(AppUtils.getHeaders(getActivity()));
			deleteRequest.execute();
		}
		
		//add own address call
		else if ( callerType == 103 ){
			// Adds an entry named "Me" built from the stored profile's phone number and host
			// address; if reading any of these throws, the catch skips the request entirely.
			AddAddressRequest addRequest = new AddAddressRequest();

			try {
				addRequest.setUrl(getApiConfig().getDeliveryRecipientAddressAddUrl(), getHostActivity());
				addRequest.setContext(getActivity());
				addRequest.setMethod("POST");
				addRequest.addBodyParam("recipient_user_profile_id", userLogin.getResult().getUser().getId());
				addRequest.addBodyParam("name", "Me");
				addRequest.addBodyParam("dialing_code", profile.getResult().getMobileNo().getDialingCode());
				addRequest.addBodyParam("mobile_number", profile.getResult().getMobileNo().getMobileNumber());
				addRequest.addBodyParam("country_code", profile.getResult().getHostAddress().getCountry());
				addRequest.addBodyParam("province", profile.getResult().getHostAddress().getProvince());
				addRequest.addBodyParam("city", profile.getResult().getHostAddress().getCity());
				addRequest.addBodyParam("address", profile.getResult().getHostAddress().getAddress());
				addRequest.addBodyParam("postal_code", profile.getResult().getHostAddress().getPostalCode());
				addRequest.setHeaders(AppUtils.getHeaders(getActivity()));
				addRequest.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//profile call
		else if ( callerType == 104){

			ProfileRequest profileRequest = new ProfileRequest();
			profileRequest.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
			profileRequest.setMethod("get");
			profileRequest.setContext(getActivity());
			profileRequest.setCache(getActivity(), true, "getProfile", 15);
			profileRequest.setHeaders(AppUtils.getHeaders(getActivity()));
			profileRequest.execute();

		//pickup delivery request call
		}else if ( callerType == 105){

			PickupRequest request = new PickupRequest();
			// The URL comes from ServiceUrls here, while the other requests take theirs from
			// getApiConfig().
			request.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceDeliveryRequestUrl(), getHostActivity());
			request.setContext(getActivity());
			request.setMethod("POST");
			request.addBodyParam("module_code", "RMT");
			request.addBodyParam("recipient_shipping_address_id", selectedShippingAddress.getId());
			request.addBodyParam("delivery_mode_code", deliveryMode.getCode());

			// item_detail is a JSON array with a single item whose item_id and ref_item_id are
			// both the cash-out mode's parent id and whose quantity is "1"; a JSON error leaves
			// the array empty and it is still sent.
			JSONArray itemsArr = new JSONArray();
			try {
				JSONObject item = new JSONObject();

				item.put("item_id", cashOutMode.getParentInfo().getId());
				item.put("ref_item_id", cashOutMode.getParentInfo().getId());
				item.put("item_qty", "1");

				itemsArr.put(item);
			}catch (Exception e){
				e.printStackTrace();
			}

			request.addBodyParam("item_detail", itemsArr.toString());
			request.addBodyParam("source_country_code", countryCurrency.getCountryCode());
			request.addBodyParam("total_fee", deliveryMode.getFeePerItem());
			request.addBodyParam("transactionID",purchase.getResult().getTransaction().getTransactionID());
			// Joins the payment-mode name of cashInMode, " - ", and amount formatted with the
			// country's language, country and currency codes.
			request.addBodyParam("message_to_recipient", AppUtils.getPaymentModeName(cashInMode.getPaymentCode(),paymentModes) + " - " + AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(), countryCurrency.getCurrencyCode(), amount));
			// Headers are built with deliveryNote here, unlike the other requests, which use
			// AppUtils.getHeaders.
			request.setHeaders(AppUtils.buildRequestHeaders(getActivity(),deliveryNote ));
			request.execute();
		}
	}

	
	
	/**
	 * Handles the delete response: status 10148 re-runs the listing, and anything else shows the
	 * server's error message and restores the captured row.
	 */
	public class DeleteAddressRequest extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {

			loadingView.hideLoading();

			if (!AppUtils.checkResponse(response, getActivity(), AddressBookFragment.this)) {
				return;
			}

			try {
				DeleteAddress deleteAddress = new GsonBuilder().create().fromJson(response.body, DeleteAddress.class);
				int statusCode = deleteAddress.getStatusCode();
				//check status code here
				if ( statusCode == 10148 ) {
					startRequest(101);
				}else{
					// Throwing sends a non-success status down the same catch path as a parse
					// failure.
					throw new Exception(getString(R.string.show_error));
				}
			} catch (Exception e) {
				// Errors here, such as an adapter that was never created, are swallowed so the
				// handler always returns quietly.
				try {
					AppHelper.showMessageDialog(getActivity(),
							AppUtils.getErrorMessage(getActivity(), response));

					// On failure, the row saved by the delete listener is inserted back at its
					// saved position if it is no longer listed, and the list is redrawn.
					if (!adapter.getItems().contains(selectedAddress))
						adapter.getItems().add(selectedPosition,
								selectedAddress);
					adapter.notifyDataSetChanged();

				} catch (Exception ex) {

				}
			}

		}

		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}

	}

	/**
	 * Handles the pickup delivery response: status 10110 opens the success dialog, and any other
	 * status or parse error shows the server's error message.
	 */
	private class PickupRequest extends ApiRequest{

		@Override
		protected void onResponse(ApiResponse response) {

			try {

				loadingView.hideLoading();

				// Unlike the other handlers, this passes its own update listener; choosing to
				// update now opens the app store, and the other two callbacks do nothing.
				if (!AppUtils.checkResponse(response, getActivity(),
						new ForceUpdateListener() {

							@Override
							public void onUpdateNow() {
								AppUtils.openAppStore((SlideMainActivity) getActivity());
							}

							@Override
							public void onUpdateLater() {

							}

							@Override
							public void onUpdateAvailable(
									ForceUpdate update) {

							}
						})) {
					return;
				}

				DeliveryRequest PickUpStatus = new GsonBuilder().create().fromJson(response.body,
						DeliveryRequest.class);
				int statusCode = PickUpStatus.getStatusCode();
				// check status code here
				if (statusCode == 10110) {

					showPickupSuccess();

				} else {
					throw new Exception(getActivity().getString(errorMessageId));
				}

			} catch (Exception e) {
				try {
					AppHelper.showMessageDialog(getActivity(),
							AppUtils.getErrorMessage(getActivity(), response));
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
	 * Stores the profile, then loads the login and lookup lists from AppPreferences off the main
	 * thread and starts the address listing when that succeeds.
	 */
	public class ProfileRequest extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {

			loadingView.hideLoading();

			if (!AppUtils.checkResponse(response, getActivity(), AddressBookFragment.this)) {
				return;
			}

			try {
				Gson gson = new GsonBuilder().create();
				// A parse failure is ignored and leaves the previous profile in place; the chain
				// below runs either way.
				profile =  gson.fromJson(response.body, ProfileItem.class);
			} catch (Exception e) {}


			AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
				// Starts true and is cleared only when all four preference reads finish, so any
				// exception stops the chain from reaching the listing.
				boolean hasError = true;

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (!hasError) {
						// Success
						startRequest(101);
					} else {
						// On failure the chain stops here with only the loading view hidden; no
						// listing runs and no message is shown.
						loadingView.hideLoading();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Loading is shown again because the response handler above has just hidden
					// it.
					loadingView.showLoading();
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {

						userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
						countries = AppPreferences.getInstance(getActivity()).getCountryList();
						provinces = AppPreferences.getInstance(getActivity()).getProvinceList();
						cities = AppPreferences.getInstance(getActivity()).getCityList();
						hasError = false;

					} catch (Exception e) {
						e.printStackTrace();
					}

					return null;

				}

			});

		}

		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}
	}
	
	/**
	 * Handles the add-own-address response: status 10140 re-runs the listing, and any other status
	 * or parse error is ignored without a message.
	 */
	public class AddAddressRequest extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {
			isAddingAddress = true;
			loadingView.hideLoading(true);

			if (!AppUtils.checkResponse(response, getActivity(), AddressBookFragment.this)) {
				return;
			}

			try {
				AddAddress addAddress = new GsonBuilder().create().fromJson(response.body, AddAddress.class);
				int statusCode = addAddress.getStatusCode();
				//check status code here
				if ( statusCode == 10140 ) {
					startRequest(101);
				}else{
					throw new Exception(getString(R.string.show_error));
				}
			} catch (Exception e) {
				
			}
		}

		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}
	}

	/**
	 * Handles the listing: status 10146 sorts the rows, builds each row's address string, rebuilds
	 * the adapter and restores the saved selection; any failure shows the empty state and opens
	 * the add-recipient dialog.
	 */
	public class AddressListRequest extends ApiRequest {

		@Override
		protected void onResponse(ApiResponse response) {

			loadingView.hideLoading();

			if (!AppUtils.checkResponse(response, getActivity(), AddressBookFragment.this)) {
				return;
			}

			try {
				Gson gson = new GsonBuilder().create();
				AddressListing addresslisting = gson.fromJson(response.body, AddressListing.class);
				int statusCode = addresslisting.getStatusCode();
				//check status code here
				if (statusCode == 10146) {

					// oldest created address first
					Collections.sort(addresslisting.getResult(), new Comparator<com.obnomex.slide.userapp.model.addresslisting.Result>() {
						@Override
						public int compare(com.obnomex.slide.userapp.model.addresslisting.Result o1, com.obnomex.slide.userapp.model.addresslisting.Result o2) {
							// Pairs with a missing date or an unparsable date compare as 0, as do
							// equal times; since Collections.sort is stable, such pairs keep their
							// server order.
							try {
								String o1Date = o1.getCreatedAt();
								String o2Date = o2.getCreatedAt();

								if (o2Date != null && o1Date != null) {
									DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
									DateTime time1 = formatter.parseDateTime(o1Date);
									DateTime time2 = formatter.parseDateTime(o2Date);
									if (time1.isAfter(time2)) {
										return 1;
									} else if (time1.isBefore(time2)) {
										return -1;
									}
								}
							} catch (Exception e) {
							}

							return 0;
						}
					});

					// With no rows, the target step's text, listing and selection are cleared,
					// then the throw leads to the catch, which shows the empty state and opens the
					// add dialog.
					if ( addresslisting.getResult().size() <= 0 ){
						if ( addressType == 1){
							pickupStep.setShippingAddressHtml("");
							pickupStep.setAddressListing(null);
							pickupStep.setSelectedAddress(null);
							throw new Exception(getString(R.string.show_error));
						}else if ( addressType == 2){
							deliveryStep.setShippingAddressHtml("");
							deliveryStep.setAddressListing(null);
							deliveryStep.setSelectedAddress(null);
							throw new Exception(getString(R.string.show_error));
						}
						
					}
					
					// The target step gets the full listing, already sorted, before the address
					// strings are added.
					if ( addressType == 1){
						pickupStep.setAddressListing(addresslisting);
					}else if ( addressType == 2){
						deliveryStep.setAddressListing(addresslisting);
					}
					
					
					
					// k runs alongside the loop so get(k) is the current element m; an exception
					// for one row skips only that row's address string.
					int k = 0;
					for (com.obnomex.slide.userapp.model.addresslisting.Result m : addresslisting.getResult()) {

						try {

							String country = null;
							String shortCountry = null;
							// Country match is on code, ignoring case; shortCountry keeps the
							// list's own spelling of that code for the province search.
							for (com.obnomex.slide.userapp.model.countrylist.Result r : countries.getResult()) {
								if (
										r.getCode().equalsIgnoreCase(m.getCountryCode())) {
									country = r.getName();
									shortCountry = r.getCode();
									break;
								}
							}

							String state = null;
							// Only the provinces of the matched country are searched; the break
							// leaves only the inner loop.
							for (com.obnomex.slide.userapp.model.province.Result r : provinces.getResult()) {

								if (r.getCountryCode().compareToIgnoreCase(
										shortCountry) == 0) {

									for (ProvinceList p : r.getProvinceList()) {
										if (p.getCode().compareToIgnoreCase(m.getProvince()) == 0) {
											state = p.getName();
											p.getCode();
											break;
										}
									}

								}
							}

							String city = null;
							// Cities are matched on the row's province code and then its city
							// code, without checking the country.
							for (com.obnomex.slide.userapp.model.city.Result r : cities.getResult()) {

								if ( r.getProvinceCode().compareToIgnoreCase(m.getProvince()) == 0 ) {
									for (CityList city2 : r.getCityList()) {
										if ( city2.getCode().compareToIgnoreCase(m.getCity()) == 0 ) {
											city = city2.getName();
											break;
										}
									}
								}
							}

							// Order is address, province, city, country, then postal code after a
							// space; for "12 Main St", "Alpha", "Beta", "Gamma" and "11111" this
							// gives "12 Main St, Alpha, Beta, Gamma 11111".
							String consolidateAddress = m.getAddress() + ", "+ state + ", " + city + ", " + country
									+ " " + m.getPostalCode();

							// The raw codes are kept next to the joined text so later screens can
							// still read the original values.
							ConsolidateAddress consolidate = new ConsolidateAddress();
							consolidate.setConsolidateAddress(consolidateAddress);
							consolidate.setAddress(m.getAddress());
							consolidate.setCityCode(m.getCity());
							consolidate.setCountryCode(m.getCountryCode());
							consolidate.setProvinceCode(m.getProvince());
							consolidate.setPostalCode(m.getPostalCode());

							addresslisting.getResult().get(k)
									.setConsolidateAddress(consolidate);

						} catch (Exception e) {
							e.printStackTrace();
						}

						k++;
					}

					// A new adapter is built for every listing, so any row the delete listener
					// removed is replaced by the server's current rows.
					adapter = new AddressListAdapter(getActivity(), listView,
							(ArrayList) addresslisting.getResult());
					adapter.setSelectionMode(isEditMode);
					adapter.notifyDataSetChanged();
					
					// Marks the row whose id matches the saved one, ignoring case; if several
					// match, the last one wins, and any error leaves no row marked.
					try {
						String addressBookId = AppPreferences.getInstance(getActivity()).getSelectedAddressBook();
						int index = 0;
						for (com.obnomex.slide.userapp.model.addresslisting.Result m : addresslisting.getResult()) {
							if ( m.getId().equalsIgnoreCase(addressBookId)){
								adapter.setSelectedPosition(index);
							}
							index++;
						}
					} catch (Exception e) {
						
					}					
					
					// Each delete icon carries its row index as its tag; the listener captures
					// that row, then asks for confirmation, and only confirming sends request 102.
					adapter.setDeleteClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								int temp = Integer.parseInt(v.getTag()
										.toString());
								selectedPosition = temp;
								selectedAddress = adapter.getItems()
										.get(temp);

								addressId = adapter.getItem(temp).getId();

								AppHelper
										.showMessageConfirmWithCancel(
												getActivity(),
												getString(R.string.areyou_sure_delete)
														+ " "
														+ selectedAddress
																.getName(),
												new AppHelper.ConfirmCallback() {

													@Override
													public void onConfirm() {
														try {
															startRequest(102);
														}catch (Exception e){
															e.printStackTrace();
														}

													}
												}, new AppHelper.CancelCallback() {

													@Override
													public void onCancel() {

													}
												});

							} catch (Exception e) {
							}

						}
					});
					listView.setAdapter(adapter);
					// Reapplies edit mode to the new adapter; updateEditMode below does the same
					// again for either mode.
					if (isEditMode) {
						try {
							adapter.setSelectionMode(isEditMode);
							adapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					updateEditMode();
					
					
					// Reached only after the whole success path, so the list is shown and the
					// empty text hidden.
					emptyText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

				} else {
					throw new Exception(getString(R.string.show_error));
				}
			} catch (Exception e) {

				// Any failure, including a bad status or an empty list, ends here: the empty text
				// is shown and the add dialog opens, after first going back one screen.
				emptyText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				
				isNewAddress = false;
				showRecipientDialog(true);
			}

		}

		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}
	}
	
	/**
	 * Syncs the toolbar and add button with isEditMode: edit mode shows the done label and edit
	 * title and hides the add button, and normal mode shows the edit label and a title that
	 * depends on isSelectMode.
	 */
	public void updateEditMode() {

		if (!isEditMode) {
			editButton.setText(getString(R.string.edit));
			titleText.setText(getString(isSelectMode ? R.string.select_pickup_address : R.string.address_book));
			addButton.setVisibility(View.VISIBLE);
			// The adapter only exists once a listing has succeeded, so before that only the labels
			// change.
			if (adapter != null) {
				adapter.setSelectionMode(isEditMode);
				adapter.notifyDataSetChanged();
			}
		} else {
			editButton.setText(getString(R.string.done));
			titleText.setText(getString(R.string.edit_address));
			addButton.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.setSelectionMode(isEditMode);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Opens AddRecipientGroupBuyFragment for the signed-in user, prefilled with the user's id and
	 * name and, if the profile has them, the phone details. When dismiss is true the current
	 * screen is popped with a back press first. Mode 1 passes pickupStep as the main source and
	 * mode 2 passes deliveryStep as the alternate source. Any exception is printed and no screen
	 * is opened.
	 */
	public void showRecipientDialog(boolean dismiss) {

		try {
			
			if (dismiss)
				getHostActivity().onBackPressed();

			Recipient recipient = new Recipient();
			recipient.setId(userLogin.getResult().getUser().getId());
			recipient.setAlias(userLogin.getResult().getUser().getName());

			// A missing profile or phone only leaves the dialing code and number unset; the dialog
			// still opens.
			try {
				recipient.setDialing_code(profile.getResult().getMobileNo()
						.getDialingCode());
				recipient.setMobile_number(profile.getResult().getMobileNo()
						.getMobileNumber());

			} catch (Exception e) {

			}

			
			AddRecipientGroupBuyFragment frag = new AddRecipientGroupBuyFragment();
			frag.setNavigator(router);
			frag.setRecipient(recipient);
			frag.setUseAlternate(false);
			frag.setUseHostAddress(true);
			frag.setPreselected(true);
			
			// Same fallback as the edit flow: this fragment's delivery mode if set, otherwise
			// deliveryStep's.
			if ( deliveryMode != null ){
				frag.setDeliveryMode(deliveryMode);	
			}else{
				frag.setDeliveryMode(deliveryStep.getDeliveryMode());
			}

			if ( addressType == 1){
				frag.setMode(1);
				frag.setMainSource(pickupStep);
			}else if ( addressType == 2){
				frag.setMode(2);
				frag.setAltSource(deliveryStep);
			}
			
			if (profile != null) {
				frag.setProfile(profile);
			}
			
			router.navigateToChild(frag);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up every view through rootView, so it must run after onCreateView; the toolbar gets
	 * the back listener and this fragment as its host.
	 */
	public void bindViews(){

		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		AppUtils.setupToolbar(getActivity(),toolbar,backClickListener, AddressBookFragment.this,false);

		rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
		AppUtils.setupRootLayout(getActivity(), rootLayout);
		loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

		listView = (ListView) rootView.findViewById(R.id.lv);

		addButton = (FloatingActionButton) rootView
				.findViewById(R.id.fabAddRecipient);

		emptyText = (TextView) rootView
				.findViewById(R.id.tvNodata);

		editButton = (TextView) rootView
				.findViewById(R.id.tvEdit);

		titleText = (TextView) rootView
				.findViewById(R.id.tvTitle);

		// Sets the select-mode title early; updateEditMode later sets the same title again.
		if ( isSelectMode  ){
			titleText.setText(getString(R.string.select_pickup_address));
		}

	}

	/**
	 * Shows the pickup success dialog for deliveryMode; both confirming and dismissing send
	 * deliveryStep back to home and close the dialog, and cancelling the dismissal does nothing.
	 */
	private void showPickupSuccess() {
		
		final RemitStatusDialog statusDialog = new RemitStatusDialog();
		statusDialog.attachHost(router);
		statusDialog.attachBase(AddressBookFragment.this);
		statusDialog.setDeliveryResult(deliveryMode);
		statusDialog.setStatus("remit_home_pick_up_success");
		statusDialog.setListener(new PopupListener() {
			@Override
			public void onConfirm() {
				deliveryStep.returnToHome();
				statusDialog.dismiss();
			}
			@Override
			public void onDismiss() {
				deliveryStep.returnToHome();
				statusDialog.dismiss();
			}
			@Override
			public void onDismissCancel() {
				
			}
		});

		// Shown through the child fragment manager, so the dialog is tied to this fragment.
		statusDialog.show(getChildFragmentManager(),"dialog");
		
	}

}
