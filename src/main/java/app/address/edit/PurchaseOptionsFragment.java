/*
 * Lets the user pick a quantity and a delivery mode for a group-buy campaign, then hands those
 * choices to a payment screen. Once the view exists, a background task loads the stored user
 * login. A delivery-mode request for the campaign product follows, and its response builds the
 * adapter, applies any free-delivery minimum, sorts the modes by fee and selects one. The plus and
 * minus buttons change the quantity, which is kept in both the field and the quantity text view,
 * and they refresh the total and the "left" label. The setters must run before the view is
 * created, because onViewCreated and the request read their values.
 */
package app.address.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.deliverymode.DeliveryModeList;
import com.obnomex.slide.userapp.model.deliverymode.Result;
import com.obnomex.slide.userapp.model.groupbuydetail.CriteriaSetting;
import com.obnomex.slide.userapp.model.groupbuydetail.GroupBuyDetail;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;

import java.util.Collections;
import java.util.Comparator;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class PurchaseOptionsFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private TextView toolbarTitleView;
    private LinearLayout rootLayout;
    private LoadingCompound loadingView;
    private TextView paymentPriceView;
    private TextView quantityView;
    private TextView quantityLeftView;
    private TextView section1View;
    private TextView section2View;
    private TextView quantityLabelView;
    private LinearLayout proceedPaymentLayout;

    private ImageView plusButton;
    private ImageView minusButton;

    private ExpandedListView deliveryListView;

    private DeliveryModeList deliveryModeList;
    DeliveryModeAdapter deliveryModeAdapter;

    private ProfileItem profileItem;

    /**
     * Kept across delivery-mode reloads so a later response can reselect the same mode by id
     * instead of defaulting to the first entry.
     */
    private Result selectedDeliveryMode;

    private GroupBuyDetail groupBuyDetail;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
    private HomeTabFragment orderCallback;

    private NewUserLogin userLogin;

    /**
     * Discounted price times quantity, plus the selected mode's fee while below the free-delivery
     * minimum; also pushed to the adapter as the cart total. It stays 0.0 until a mode is first
     * selected.
     */
    Double totalPrice = 0.0;
    /**
     * Starts at 1, which is also the lowest value the minus button allows.
     */
    private int quantity = 1;

    public PurchaseOptionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.purchaseoptionsfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on resume so the "left" label matches the current quantity when the screen comes
        // back into view.
        this.updateQuantityLimit(this.quantity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getContext(), "Screen: Group Buy");

        this.initViews();

        this.quantityView.setText(quantity + "");
        this.updateQuantityLimit(quantity);
        try {
            // The + 1 cancels the initial quantity of 1, so the label shows the full remaining
            // stock. For example, qtyLeft "5" gives 5 - 1 + 1 = 5 left. A parse or null failure is
            // only printed and leaves the label as updateQuantityLimit set it.
            int left = Integer.parseInt(this.groupBuyDetail.getResult().getCampaign().getQtyLeft()) - quantity + 1;
            this.quantityLeftView.setText(left + " " + getString(R.string.left));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the login off the main thread; onPreExecute shows the loading indicator before
        // doInBackground runs.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            // stays true unless the user login could be loaded
            boolean success = true;

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    userLogin = AppPreferences.getInstance(getContext()).getUserLogin();
                    this.success = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // success is false only after the login was read, so the delivery modes are
                    // requested only in that case; otherwise the indicator is simply hidden.
                    if (!this.success) {
                        // 101 is the only value requestDeliveryModes acts on.
                        requestDeliveryModes(101);
                    } else {
                        loadingView.hideLoading(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });

        this.proceedPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // -1 is the adapter's position when no delivery mode has been chosen, so
                    // payment cannot start without one.
                    if (deliveryModeAdapter.getSelectedPosition() == -1) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.pls_select_delivery_mode));
                        return;
                    }


                    // The quantity is read back from the text view. The subtotal excludes any
                    // delivery fee, which goes along separately as the chosen mode. For example, 3
                    // × 12.5 = 37.5, rounded to 2 places for the country currency.
                    int quantity = Integer.parseInt(PurchaseOptionsFragment.this.quantityView.getText().toString());
                    double price = Double.parseDouble(PurchaseOptionsFragment.this.groupBuyDetail.getResult().getCampaign().getDiscountedPrice());
                    double total = quantity * price;

                    Double subTotal = AppUtils.roundAmount(countryCurrency, total, 2, true);

                    GroupBuyPaymentFragment paymentFragment = new GroupBuyPaymentFragment();
                    paymentFragment.setNavigator(orderCallback);
                    paymentFragment.setCountryCurrency(PurchaseOptionsFragment.this.countryCurrency);
                    paymentFragment.setGroupBuyDetail(PurchaseOptionsFragment.this.groupBuyDetail);
                    paymentFragment.setQuantity(Integer.parseInt(quantityView.getText().toString()));
                    paymentFragment.setSubTotal(subTotal);
                    paymentFragment.setDeliveryMode(selectedDeliveryMode);
                    // The profile is optional and only forwarded when one was set.
                    if(profileItem != null)
                    {
                        paymentFragment.setProfileItem(profileItem);
                    }
                    orderCallback.navigateToChild(paymentFragment);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        this.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int quantity = Integer.parseInt(PurchaseOptionsFragment.this.quantityView.getText().toString());
                    // updateQuantityLimit returns true once the quantity already reaches the stock
                    // left, so the press is ignored and the label reads the limit message.
                    if(updateQuantityLimit(quantity)) return;
                    int maxLimit = Integer.parseInt(PurchaseOptionsFragment.this.groupBuyDetail.getResult().getCampaign().getQtyLeft());
                    int left = maxLimit - quantity;
                    PurchaseOptionsFragment.this.quantityLeftView.setText(left + " " + getString(R.string.left));
                    // Example: qtyLeft 5 and quantity 4 give "1 left", the quantity rises to 5,
                    // and the final updateQuantityLimit(5) then shows the limit message.
                    if (left <= 0) return;
                    quantity++;
                    PurchaseOptionsFragment.this.quantityView.setText(quantity + "");
                    PurchaseOptionsFragment.this.quantity = quantity;
                    PurchaseOptionsFragment.this.updateTotalPrice(quantity);
                    PurchaseOptionsFragment.this.updateQuantityLimit(quantity);
                } catch (Exception e) {

                }
            }
        });

        this.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int quantity = Integer.parseInt(PurchaseOptionsFragment.this.quantityView.getText().toString());
                    PurchaseOptionsFragment.this.updateQuantityLimit(quantity);
                    // Keeps the quantity from dropping below 1.
                    if (quantity == 1) return;
                    quantity--;
                    PurchaseOptionsFragment.this.quantityView.setText(quantity + "");
                    PurchaseOptionsFragment.this.quantity = quantity;
                    PurchaseOptionsFragment.this.updateTotalPrice(quantity);
                    // After decrementing, the label shows stock minus the new quantity, e.g.
                    // qtyLeft 5 and quantity 2 give "3 left".
                    int maxLimit = Integer.parseInt(PurchaseOptionsFragment.this.groupBuyDetail.getResult().getCampaign().getQtyLeft());
                    int left = maxLimit - quantity;
                    PurchaseOptionsFragment.this.quantityLeftView.setText(left + " " + getString(R.string.left));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends a GET for the delivery modes of the campaign's product under module code "MRC". Any
     * mode other than 101 does nothing. The reply arrives asynchronously in
     * DeliveryModeRequest.onResponse.
     */
    public void requestDeliveryModes(int mode) {
        if (mode == 101) {
            ApiRequest request = new DeliveryModeRequest();
            request.init(getApiConfig().getDeliveryModeAvailableListUrl(), getHostActivity());
            request.setContext(getContext());
            request.setMethod("get");
            request.addParam("module_code", "MRC");
            request.addParam("item_id", this.groupBuyDetail.getResult().getProduct().getId());
            request.setTimestamp(AppUtils.getCurrentTimestamp(getContext()));
            request.setHeaders(AppUtils.getHeaders(getContext()));
            request.execute();
        }
    }

    /**
     * Inner (non-static) class, so its callbacks read and write the fragment's views and fields
     * directly.
     */
    public class DeliveryModeRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The indicator is hidden before the response check, so a rejected response returns
            // with loading already cleared.
            loadingView.hideLoading(true);
            if (!AppUtils.checkResponse(response, getContext(), PurchaseOptionsFragment.this)) {
                return;
            }

            try {
                com.google.gson.Gson gson = new GsonBuilder().create();
                deliveryModeList = gson.fromJson(response.body, DeliveryModeList.class);

                // 10100 is the only status accepted; any other code throws and lands in the catch
                // below, which shows an error in the loading view.
                if (deliveryModeList.getStatusCode() != 10100) {
                    throw new Exception(getString(R.string.show_error));
                }

                PurchaseOptionsFragment.this.deliveryModeAdapter = new DeliveryModeAdapter(getActivity(), deliveryModeList, PurchaseOptionsFragment.this.countryCurrency);

                // Only the "free_delivery_min_amount" criterion is used. If several entries match,
                // the last one wins. The cart total passed here is whatever totalPrice holds, 0.0
                // on first load.
                if(groupBuyDetail.getResult().getCriteria_setting() != null) {
                    for (CriteriaSetting setting : groupBuyDetail.getResult().getCriteria_setting()) {
                        if (setting.getCriteria().equals("free_delivery_min_amount")) {
                            PurchaseOptionsFragment.this.deliveryModeAdapter.setMinFreeAmount(Double.parseDouble(setting.getValue()));
                            PurchaseOptionsFragment.this.deliveryModeAdapter.setCartTotal(PurchaseOptionsFragment.this.totalPrice);
                        }
                    }
                }

                // Sorts ascending by parsed per-item fee, so index 0 of the result list has the
                // lowest fee. A fee that fails to parse throws and ends in the error display.
                Collections.sort(deliveryModeList.getResult(), new Comparator<Result>() {
                    @Override
                    public int compare(Result r1, Result r2) {
                        double fee1 = Double.parseDouble(r1.getFeePerItem());
                        double fee2 = Double.parseDouble(r2.getFeePerItem());

                        if (fee1 < fee2) {
                            return -1;
                        } else if (fee1 == fee2) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                deliveryListView.setAdapter(deliveryModeAdapter);

                deliveryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PurchaseOptionsFragment.this.selectDeliveryMode(position);
                    }
                });

                // Reselects the earlier mode by case-insensitive id match and recomputes the
                // total. If no id matches, nothing is selected here.
                if (selectedDeliveryMode != null) {
                    int index = 0;
                    for (Result r : deliveryModeList.getResult()) {
                        if (r.getId().equalsIgnoreCase(selectedDeliveryMode.getId())) {
                            deliveryModeAdapter.setSelectedPosition(index);
                            deliveryModeAdapter.notifyDataSetChanged();

                            updateTotalPrice(quantity);
                            break;
                        }
                        index++;
                    }

                } else {
                    // With no earlier choice, the first (cheapest) mode is chosen. The label shows
                    // stock minus 1 for the initial quantity.
                    selectDeliveryMode(0);
                    try {
                        int left = Integer.parseInt(groupBuyDetail.getResult().getCampaign().getQtyLeft()) - 1;
                        quantityLeftView.setText(left + " " + getString(R.string.left));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                try {
                    // Shows the error message in the loading view; failures while showing it are
                    // ignored.
                    loadingView.showError(null, AppUtils.getErrorMessage(getContext(), response));
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Sets the "left" label for a quantity and returns true only when the stock left is used up
     * (qtyLeft - quantity <= 0). For example, qtyLeft 8 and quantity 3 show "5 left", kept visible
     * since 5 <= 10. qtyLeft 20 and quantity 3 set "17 left" but hide it. A negative quantity
     * skips the first block. Parse failures fall through and return false.
     */
    public boolean updateQuantityLimit(int quantity) {
        if (quantity >= 0) {
            try {
                int maxLimit = Integer.parseInt(groupBuyDetail.getResult().getCampaign().getQtyLeft());
                int left = maxLimit - quantity;
                if (left <= 0) {
                    this.quantityLeftView.setVisibility(View.VISIBLE);
                    this.quantityLeftView.setText(getString(R.string.purchase_limit_reached));
                    return true;
                } else {
                    this.quantityLeftView.setVisibility(View.VISIBLE);
                    this.quantityLeftView.setText(left + " " + getString(R.string.left));
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                }
                catch (Exception ee)
                {
                    return false;
                }
            }
        }

        // the remaining quantity is only shown once it drops to 10 or less
        try {
            if ((Integer.parseInt(groupBuyDetail.getResult().getCampaign().getQtyLeft()) - quantity) <= 10) {
                this.quantityLeftView.setVisibility(View.VISIBLE);
            } else {
                this.quantityLeftView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Binds the views from rootView, so it needs onCreateView to have run first. It also sets up
     * the toolbar with the back listener and the root layout.
     */
    public void initViews() {
        this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        this.toolbarTitleView = (TextView) rootView.findViewById(R.id.tbTitle);
        this.section1View = (TextView) rootView.findViewById(R.id.tvSection1);
        this.section2View = (TextView) rootView.findViewById(R.id.tvSection2);
        this.quantityLabelView = (TextView) rootView.findViewById(R.id.tvqtylbl);

        AppUtils.setupToolbar(getContext(), this.toolbar, this.backClickListener, this, false);
        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getContext(), this.rootLayout);
        this.loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        this.proceedPaymentLayout = (LinearLayout) rootView.findViewById(R.id.LLProceedPayment);

        this.paymentPriceView = (TextView) rootView.findViewById(R.id.tvPaymentPrice);
        this.quantityView = (TextView) rootView.findViewById(R.id.tvQuantity);

        this.plusButton = (ImageView) rootView.findViewById(R.id.ivPlusBtn);
        this.minusButton = (ImageView) rootView.findViewById(R.id.ivMinusBtn);

        this.deliveryListView = (ExpandedListView) rootView.findViewById(R.id.elv);

        this.quantityLeftView = (TextView) rootView.findViewById(R.id.tvQuantityLeft);

        // When the language is "my" and isUnicode is false, these views are passed to
        // TextTranslator.
        if (AppPreferences.getInstance(getContext()).getLanguage().compareToIgnoreCase("my") == 0 && !AppPreferences.getInstance(getContext()).isUnicode()) {
            TextTranslator.getInstance(getContext()).translate(
                    this.toolbarTitleView,
                    this.paymentPriceView,
                    this.quantityView,
                    this.quantityLeftView,
                    this.proceedPaymentLayout,
                    this.quantityLabelView,
                    this.section1View,
                    this.section2View);
        }
    }

    /**
     * Example: price 10 and quantity 2 give 20. With a minimum of 50 and a selected fee of 3, the
     * total becomes 23. The fee is added once, not multiplied by quantity. The result is formatted
     * with the country currency and given to the adapter as the cart total.
     */
    public void updateTotalPrice(int quantity) {
        totalPrice = quantity * Double.parseDouble(this.groupBuyDetail.getResult().getCampaign().getDiscountedPrice());
        // the delivery fee only applies below the free delivery amount
        if(totalPrice < this.deliveryModeAdapter.getMinFreeAmount())
            totalPrice += Double.parseDouble(this.deliveryModeAdapter.getItem(this.deliveryModeAdapter.getSelectedPosition()).getFeePerItem());
        this.paymentPriceView.setText(AppUtils.formatCurrency(countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(), countryCurrency.getCurrencyCode(), totalPrice));
        if(this.deliveryModeAdapter != null) {
            this.deliveryModeAdapter.setCartTotal(totalPrice);
            this.deliveryModeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the mode in the adapter, remembers it for later reloads and payment, re-syncs the
     * quantity field from the text view and recomputes the total. Any failure is ignored.
     */
    public void selectDeliveryMode(int position) {
        try {
            this.deliveryModeAdapter.setSelectedPosition(position);
            this.selectedDeliveryMode = this.deliveryModeAdapter.getItem(position);
            this.deliveryModeAdapter.notifyDataSetChanged();
            this.quantity = Integer.parseInt(this.quantityView.getText().toString());
            updateTotalPrice(this.quantity);

        } catch (Exception e) {

        }
    }

    /**
     * onViewCreated, the delivery request and the pricing code all read this detail's campaign and
     * product.
     */
    public void setGroupBuyDetail(GroupBuyDetail groupBuyDetail) {
        this.groupBuyDetail = groupBuyDetail;
    }

    /**
     * Used to navigate to the payment fragment and handed to it as its navigator.
     */
    public void setOrderCallback(HomeTabFragment orderCallback) {
        this.orderCallback = orderCallback;
    }

    /**
     * Optional; forwarded to the payment fragment only when non-null.
     */
    public void setProfileItem(ProfileItem profileItem)
    {
        this.profileItem = profileItem;
    }

    /**
     * Used for rounding the subtotal, formatting the total and building the delivery-mode adapter.
     */
    public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }
}
