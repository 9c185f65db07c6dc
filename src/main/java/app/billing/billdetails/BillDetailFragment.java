/*
 * Lets the user pick a biller, a bill type (postpaid or prepaid) and a package plan from the
 * loaded bill data, then enter a customer id and check the bill with the server before moving on
 * to payment. The three pickers form a chain. Choosing a biller fills the bill-type list, choosing
 * a bill type fills the plan list, and each field's text watcher enables the next field only when
 * text is inserted. Shared fields hold the chosen biller and plan indexes, and when a list has a
 * single entry the matching click listener is called directly so the choice is made automatically.
 * Submitting validates all four fields, captures the selection and sends a POST whose response
 * either opens the payment screen or shows an error dialog.
 */
package app.billing.billdetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.BillPayment;
import com.obnomex.slide.userapp.model.BillerData;
import com.obnomex.slide.userapp.model.PackagePlan;
import com.obnomex.slide.userapp.model.ServiceProvider;
import com.obnomex.slide.userapp.model.billerconfig.Biller;
import com.obnomex.slide.userapp.model.billerconfig.Product;
import com.obnomex.slide.userapp.model.checkbill.CheckBill;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class BillDetailFragment extends PasswordVerifyFragment {
	private View rootView;
	private Toolbar toolbar;

	// Views
	private android.widget.LinearLayout LLDummyFocusView, LLPhoneCode, LLRoot;
	private LoadingCompound ld;
	private android.widget.EditText etInput;
	private android.support.design.widget.TextInputLayout tiInput;
	private android.widget.AutoCompleteTextView etInputServiceProvider, etInputBillType, etInputPackagePlan;
	private android.widget.TextView tbTitle;
	private android.widget.Spinner spinner2;

	// Properties
	private String title, inputHint, productId, inputValue;
	/**
	 * Indexes of the last picked biller in the bill data's biller list and of the last picked plan
	 * in arrListPackagePlans; submitForm reads both to look up what it sends.
	 */
	private int selectedbillId = 0, selectedproductId = 0;
	/**
	 * True when the current biller offers any postpaid product; productClickListener uses it to
	 * read a dropdown position, since in a prepaid-only list prepaid sits at index 0.
	 */
	private boolean billTypeHasPostpaid;
	/**
	 * Snapshot of the chosen biller and product taken at submit time, so the response handler
	 * passes on what was actually sent even if the pickers change while the request runs.
	 */
	private Biller submittedBiller;
	private Product submittedProduct;
	private BillPayment billPayment;
	/**
	 * Plans of the chosen biller filtered by bill type; rebuilt on every bill-type choice and
	 * indexed by planClickListener positions.
	 */
	private ArrayList<PackagePlan> arrListPackagePlans;
	private HomeTabFragment flowListener;
	private NewUserLogin newUserLogin;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.billdetailsfragment_layout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before anything below touches them, because every listener set here
		// uses fields that initViews fills.
		initViews();
		AppUtils.trackScreen(getActivity(), "Screen: Bill Detail");

		if (!AppHelper.isEmptyString(inputHint)) {
			etInput.setHint(inputHint);
		}

		// One dropdown entry per biller, in the same order as the biller list, so a dropdown
		// position can be used directly as selectedbillId.
		ArrayList<ServiceProvider> arrListServiceProvider = new ArrayList<>();
		for(Biller biller: billPayment.getBillData().getBiller()){
			ServiceProvider serviceProvider =  new ServiceProvider();
			serviceProvider.setName(biller.getName());
			serviceProvider.setImgResourceId(R.drawable.slide_icn_mobile_p);
			serviceProvider.setImgurl(biller.getLogoImageName().getUrl().getO());
			serviceProvider.setType(0);
			arrListServiceProvider.add(serviceProvider);
		}

		ServiceProviderAdapter2 serviceProviderAdapter2 = new ServiceProviderAdapter2(getActivity(), arrListServiceProvider);

		etInputServiceProvider.setAdapter(serviceProviderAdapter2);
		// Consuming the touch and moving focus to the dummy view keeps the keyboard away, so the
		// field acts as a picker that is filled only from its dropdown.
		etInputServiceProvider.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				LLDummyFocusView.requestFocus();
				etInputServiceProvider.showDropDown();
				return true;
			}
		});
		etInputServiceProvider.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			// count is the number of characters inserted by this change, so picking a biller
			// enables the bill-type field, while any change that inserts nothing, such as a
			// deletion, disables it again.
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				if (count > 0) {
					etInputBillType.setEnabled(true);
				} else {
					etInputBillType.setEnabled(false);
				}
			}

		});
		etInputServiceProvider.setOnItemClickListener(billerClickListener);

		// With a single biller the choice is made automatically: the listener runs for position 0,
		// and the null parent and view are not read by it. Writing the name afterwards also
		// enables the bill-type field through the watcher above.
		if(arrListServiceProvider.size() == 1){
			billerClickListener.onItemClick(null, null, 0, 0);
			etInputServiceProvider.setText(arrListServiceProvider.get(0).getName());
		}

		etInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {

				if (!AppHelper.isEmptyText(etInputServiceProvider)
						&& !AppHelper.isEmptyText(etInputBillType)
						&& !AppHelper.isEmptyText(etInputPackagePlan)) {
				}

				// Once the customer id has text, the floating label takes inputHint.
				if (etInput.length() > 0) {
					tiInput.setHint(inputHint);
				}
			}
		});

		// Enter on key-down submits and consumes the event; all other keys return false so normal
		// typing continues.
		etInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				int keyCOde = keyCode;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCOde == KeyEvent.KEYCODE_ENTER) {
						submitForm();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Sends the check-bill POST with the customer id and product id captured by submitForm and the
	 * logged-in user's id; CheckBillTask shows the loader when the request starts and handles the
	 * reply.
	 */
	public void requestBillPayment(){
		ApiRequest checkBillTask = new CheckBillTask();
		checkBillTask.setUrl(getApiConfig().getBillCheckUrl(), getHostActivity());
		checkBillTask.setContext(getActivity());
		checkBillTask.setMethod("POST");
		checkBillTask.setHeaders(AppUtils.getHeaders(getActivity()));
		checkBillTask.addParam("customer_id", inputValue);
		checkBillTask.addParam("product_id", productId);
		checkBillTask.addParam("user_profile_id", newUserLogin.getResult().getUser().getId());
		checkBillTask.execute();
	}

	/**
	 * Binds every view field and sets up the toolbar and keyboard hiding; onViewCreated calls it
	 * before wiring any listener.
	 */
	public void initViews() {
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

		LLDummyFocusView = (LinearLayout) rootView
				.findViewById(R.id.LLDummyFocusView);

		LLRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
		AppUtils.setupHideKeyboardOnTouch(getActivity(), LLRoot, LLDummyFocusView);

		ld = (LoadingCompound) rootView.findViewById(R.id.ld);

		etInputServiceProvider = (AutoCompleteTextView) rootView.findViewById(R.id.etServiceProvider);
		etInputBillType = (AutoCompleteTextView) rootView.findViewById(R.id.etBillType);
		tiInput = (TextInputLayout) rootView.findViewById(R.id.tiID);
		etInput = (EditText) rootView.findViewById(R.id.etID);
		etInputPackagePlan = (AutoCompleteTextView) rootView.findViewById(R.id.etPackagePlan);

		tbTitle = (TextView) rootView.findViewById(R.id.tbTitle);
		tbTitle.setText(title);

		// Phone Code
		spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		LLPhoneCode = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
		// The phone-code row forwards its click to countryPicker when one is set; otherwise the
		// tap does nothing.
		LLPhoneCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countryPicker != null) {
					countryPicker.performClick();
				}
			}
		});
	}

	/**
	 * Proceeds only when all four fields are non-empty. Because of the picker chain, that means a
	 * biller, a bill type and a plan were picked. It then copies the input and selection into
	 * fields before sending, so the response handler uses these saved values.
	 */
	public void submitForm() {
		com.throrinstudio.android.common.libs.validator.Validate v1 = new com.throrinstudio.android.common.libs.validator.Validate(etInputServiceProvider);
		v1.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		com.throrinstudio.android.common.libs.validator.Validate v2 = new com.throrinstudio.android.common.libs.validator.Validate(etInputBillType);
		v2.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		com.throrinstudio.android.common.libs.validator.Validate v3 = new com.throrinstudio.android.common.libs.validator.Validate(etInputPackagePlan);
		v3.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		com.throrinstudio.android.common.libs.validator.Validate v4 = new com.throrinstudio.android.common.libs.validator.Validate(etInput);
		v4.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

		com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
		validator.addValidates(v1);
		validator.addValidates(v2);
		validator.addValidates(v3);
		validator.addValidates(v4);

		if (validator.validate()) {
			inputValue = etInput.getText().toString();

			// Example: with plans [A, B] and B clicked, selectedproductId is 1, so productId and
			// submittedProduct both come from B.
			productId = arrListPackagePlans.get(selectedproductId).getProduct().getId();
			submittedBiller = billPayment.getBillData().getBiller().get(selectedbillId);
			submittedProduct = arrListPackagePlans.get(selectedproductId).getProduct();

			requestBillPayment();
		}
	}

	/**
	 * Runs on a biller choice. It records the position, scans that biller's products for postpaid
	 * and prepaid type codes ignoring case, and builds a bill-type list with postpaid first and
	 * then prepaid, each only when present.
	 */
	private AdapterView.OnItemClickListener billerClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			selectedbillId = position;
			boolean hasPostpaid = false;
			boolean hasPrepaid = false;

			ArrayList<ServiceProvider> arrListBillType = new ArrayList<>();

			// A biller without a product list gets an empty bill-type list and no automatic choice
			// below.
			if(billPayment.getBillData().getBiller().get(position).getProduct() != null) {
				for (Product product : billPayment.getBillData().getBiller().get(position).getProduct()) {
					if (product.getTransactionTypeCode().compareToIgnoreCase("postpaid") == 0) {
						hasPostpaid = true;
					}
					if (product.getTransactionTypeCode().compareToIgnoreCase("prepaid") == 0) {
						hasPrepaid = true;
					}
				}
			}

			if(hasPostpaid) {
				ServiceProvider serviceProvider =  new ServiceProvider();
				serviceProvider.setName(getResources().getString(R.string.postpaid));
				serviceProvider.setImgResourceId(R.drawable.slide_icn_mobile_p);
				arrListBillType.add(serviceProvider);
			}
			if(hasPrepaid) {
				ServiceProvider serviceProvider =  new ServiceProvider();
				serviceProvider.setName(getResources().getString(R.string.prepaid));
				serviceProvider.setImgResourceId(R.drawable.slide_icn_mobile_p);
				arrListBillType.add(serviceProvider);
			}

			ServiceProviderAdapter serviceProviderAdapter = new ServiceProviderAdapter(getActivity(), arrListBillType);

			etInputBillType.setAdapter(serviceProviderAdapter);
			etInputBillType.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					LLDummyFocusView.requestFocus();
					etInputBillType.showDropDown();
					return true;
				}
			});
			etInputBillType.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					if (count > 0) {
						etInputPackagePlan.setEnabled(true);
					} else {
						etInputPackagePlan.setEnabled(false);
					}
				}

			});
			// Must be set before productClickListener runs below, since it decides how that
			// listener reads its position.
			billTypeHasPostpaid = hasPostpaid;
			etInputBillType.setOnItemClickListener(productClickListener);

			// Position 0 selects postpaid plans, position 1 prepaid plans
			if(hasPostpaid && !hasPrepaid) {
				productClickListener.onItemClick(null, null, 0, 0);
				etInputBillType.setText(arrListBillType.get(0).getName());
			}
			else if(!hasPostpaid && hasPrepaid){
				// Prepaid only: position 1 asks for prepaid plans, but the bill-type list holds a
				// single entry, so the name comes from index 0.
				productClickListener.onItemClick(null, null, 1, 0);
				etInputBillType.setText(arrListBillType.get(0).getName());
			}
			else if(hasPostpaid && hasPrepaid){
				// Both types present: prepaid is chosen by default, and it sits at index 1 of the
				// list.
				productClickListener.onItemClick(null, null, 1, 0);
				etInputBillType.setText(arrListBillType.get(1).getName());
			}

		}
	};

	/**
	 * Runs on a bill-type choice. It keeps the chosen biller's products whose type code matches
	 * the position, wraps each in a PackagePlan labelled with the product name, clears the plan
	 * field and installs the new plan list.
	 */
	private AdapterView.OnItemClickListener productClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			// Without a postpaid entry the only bill type is prepaid.
			if (!billTypeHasPostpaid) {
				position = 1;
			}
			arrListPackagePlans = new ArrayList<>();

			// Products with any other type code are skipped, and a position other than 0 or 1
			// yields an empty plan list.
			for(Product product: billPayment.getBillData().getBiller().get(selectedbillId).getProduct()){
				if(position == 0){
					if (product.getTransactionTypeCode().compareToIgnoreCase("postpaid") == 0) {
						PackagePlan packagePlan = new PackagePlan();
						packagePlan.setColumnFieldLeft(product.getName());
						packagePlan.setProduct(product);
						arrListPackagePlans.add(packagePlan);
					}
				}
				else if(position == 1){
					if (product.getTransactionTypeCode().compareToIgnoreCase("prepaid") == 0) {
						PackagePlan packagePlan = new PackagePlan();
						packagePlan.setColumnFieldLeft(product.getName());
						packagePlan.setProduct(product);
						arrListPackagePlans.add(packagePlan);
					}
				}
			}

			etInputPackagePlan.setText("");
			PackagePlanAdapter packagePlanAdapter = new PackagePlanAdapter(getActivity(), arrListPackagePlans);

			etInputPackagePlan.setAdapter(packagePlanAdapter);
			etInputPackagePlan.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					LLDummyFocusView.requestFocus();
					etInputPackagePlan.showDropDown();
					return true;
				}
			});
			etInputPackagePlan.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					if (count > 0) {
						etInput.setEnabled(true);
					} else {
						etInput.setEnabled(false);
					}
				}

			});
			etInputPackagePlan.setOnItemClickListener(planClickListener);

			// A single plan is picked automatically, as with billers; planClickListener already
			// writes the name, so the setText after it writes the same text again.
			if(arrListPackagePlans.size() == 1){
				planClickListener.onItemClick(null, null, 0, 0);
				etInputPackagePlan.setText(arrListPackagePlans.get(0).getColumnFieldLeft());

			}

		}
	};

	/**
	 * Runs on a plan choice. It clears any customer id typed for the previous plan, records the
	 * list position for submitForm and writes the plan name, which enables the customer-id field
	 * through the plan field's watcher.
	 */
	private AdapterView.OnItemClickListener planClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			etInput.setText("");
			selectedproductId = position;
			etInputPackagePlan.setText(arrListPackagePlans.get(position).getColumnFieldLeft());

		}
	};

	/**
	 * Handles the check-bill reply using the fragment's views and captured fields.
	 */
	private class CheckBillTask extends ApiRequest{

		@Override
		protected void onResponse(ApiResponse apiResponse) {
			// The loader is hidden first so it goes away on every outcome, early returns included.
			ld.hideLoading(true);

			// When checkResponse rejects the reply, handling ends here.
			if (!AppUtils.checkResponse(apiResponse, BillDetailFragment.this.getActivity(), BillDetailFragment.this)) {
				return;
			}
			// Default error text; the server message below replaces it when that message is
			// non-empty.
			String apiError = AppUtils.getErrorMessage(BillDetailFragment.this.getActivity(), apiResponse);

			try {
				Gson gson = new GsonBuilder().create();
				CheckBill checkBill = gson.fromJson(apiResponse.body, CheckBill.class);

				// 6035 is the only status that continues to the payment screen
				if(checkBill.getStatusCode() == 6035){

					BillerData billerData = new BillerData();
					billerData.setCheckbill(checkBill);
					// The biller, plan and customer id are the ones captured when the form was
					// submitted.
					billerData.setBiller(submittedBiller);
					billerData.setProduct(submittedProduct);

					BillPaymentFragment billPaymentFragment = new BillPaymentFragment();
					billPaymentFragment.setPaymentNavigator(flowListener);
					billPaymentFragment.setCustomerId(inputValue);
					billPaymentFragment.setBillerData(billerData);
					// flowListener hosts the navigation, and the payment fragment receives it as
					// well so it can continue the same flow.
					flowListener.navigateToChild(billPaymentFragment);

				}
				else{
					if(!AppHelper.isEmptyString(checkBill.getMessage().toString())){
						apiError = checkBill.getMessage().toString();
					}
					// Throwing sends the non-6035 case into the same catch as a parse failure.
					// Only apiError is shown there, not this exception's message, and nothing is
					// shown when apiError is empty.
					throw new Exception(BillDetailFragment.this.getResources().getString(R.string.show_error));
				}

			} catch (Exception e) {
				if (!AppHelper.isEmptyString(apiError)) {
					AppHelper.showMessageDialog(BillDetailFragment.this.getActivity(), apiError);
				}
			}

		}

		/**
		 * Shows the loader when the request begins; onResponse hides it.
		 */
		@Override
		protected void onRequestStart() {
			ld.showLoading();
		}
	}
}
