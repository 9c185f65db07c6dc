/*
 * Fetches one money-exchange order by transaction ID, shows its details, and sends the single
 * action button to a follow-up screen. The host sets the transaction ID, listener, optional
 * callback and cancel flag before the view is created. onViewCreated reads the cached currency and
 * payment-mode lists, binds the views and attaches the click listener, then starts
 * OrderDetailRequest at once. That request's onResponse parses the body with Gson into orderDetail
 * and calls bindOrderDetail, which fills every text and icon from that object and the cached
 * lists. Any failure puts the loading view into an error state, and its retry runs the same
 * request again.
 */
package app.banktransfer.status2;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.R;
import app.slide.transactions.TransactionsTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.moneyexchange.OrderDetail;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class OrderDetailFragment extends PasswordVerifyFragment {

    /**
     * onCreateView inflates this layout into rootView, and bindViews looks up every child through
     * rootView, not through the view passed to onViewCreated.
     */
    private int layoutRes = R.layout.money_exchange_fragment_order;
    private View rootView;
    private Toolbar toolbar;
    private AppCompatButton howButton;
    private TextView headerText, nameText, txAmountText, changeAmountText, collectAmountText, addressText;
    private TextView paymentModeText, feeText, totalPayableText, collectionModeText, statusText, remarksText;
    private TextView footerText;
    private ImageView processingIcon, statusIcon;
    private LoadingCompound loading;

    /**
     * These lists come from AppPreferences in onViewCreated; bindOrderDetail uses them to turn
     * currency and payment codes into display text, and throws into the error path if they are
     * absent.
     */
    private CountryCurrency countryCurrency;
    private PaymentModeList paymentModeList;
    /**
     * bindOrderDetail sets these by matching the transaction's currency codes against
     * countryCurrency; if no code matches they stay null and the next formatting call throws.
     */
    private Result fromResult;
    private Result toResult;
    /**
     * Sent as the transactionID request parameter, so setTransactionId must run before the view is
     * created.
     */
    private String transactionId;
    /**
     * Written by OrderDetailRequest.onResponse just before it calls bindOrderDetail, which reads
     * only this field.
     */
    private OrderDetail orderDetail;

    /**
     * Read only inside the button's click handler, where it picks which screen opens.
     */
    private boolean canCancel;
    private LinearLayout remarksLayout;
    private HomeTabFragment listener;
    /**
     * Besides being a navigation fallback, a null or non-null callback also picks the branch in
     * the click handler.
     */
    private TransactionsTabFragment callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(this.layoutRes, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before loadOrderDetail so both lists are ready when the response arrives.
        this.countryCurrency = AppPreferences.getInstance(getContext()).getCurrencyList();
        this.paymentModeList = AppPreferences.getInstance(getContext()).getPaymentModeList();

        // bindViews must run before loadOrderDetail, because onRequestStart calls
        // loading.showLoading on the bound view.
        bindViews();
        setupListeners();

        loadOrderDetail();
    }

    private void bindViews() {

        this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, this.backClickListener, this, false);

        this.howButton = (AppCompatButton) rootView.findViewById(R.id.btnHow);
        this.headerText = (TextView) rootView.findViewById(R.id.tvHeader);
        this.nameText = (TextView) rootView.findViewById(R.id.tvName);
        this.txAmountText = (TextView) rootView.findViewById(R.id.tvTxAmount);
        this.changeAmountText = (TextView) rootView.findViewById(R.id.tvChangeAmount);
        this.collectAmountText = (TextView) rootView.findViewById(R.id.tvCollectAmount);
        this.addressText = (TextView) rootView.findViewById(R.id.tvAddress);
        this.paymentModeText = (TextView) rootView.findViewById(R.id.tvPaymentMode);
        this.feeText = (TextView) rootView.findViewById(R.id.tvFee);
        this.totalPayableText = (TextView) rootView.findViewById(R.id.tvTotalPayable);
        this.collectionModeText = (TextView) rootView.findViewById(R.id.tvCollectionMode);
        this.statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        this.remarksText = (TextView) rootView.findViewById(R.id.tvRemarks);
        this.footerText = (TextView) rootView.findViewById(R.id.tvfooter);

        this.processingIcon = (ImageView) rootView.findViewById(R.id.ivProcessing);
        this.statusIcon = (ImageView) rootView.findViewById(R.id.ivStatus);
        this.remarksLayout = (LinearLayout) rootView.findViewById(R.id.LLremarks);
        this.loading = (LoadingCompound) rootView.findViewById(R.id.ld);
    }

    private void setupListeners() {

        // With canCancel and a callback, StoreDetailFragment opens; with canCancel and no
        // callback, ExchangeSuccessFragment opens; without canCancel, ExchangeSuccessFragment
        // opens with the callback as its fallback.
        this.howButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (canCancel){

                    if (callback != null) {

                        StoreDetailFragment fragment = new StoreDetailFragment();
                        fragment.setNavigator(listener);
                        fragment.setFromSuccess(true);
                        // Navigation through listener comes first; any exception it throws, a null
                        // listener included, sends the same fragment through
                        // callback.pushChildFragment instead.
                        try{

                            listener.navigateToChild(fragment);

                        }catch(Exception e){

                            callback.pushChildFragment(fragment);

                        }

                    } else {

                        ExchangeSuccessFragment fragment = new ExchangeSuccessFragment();
                        fragment.setNavigator(listener);
                        fragment.setFromOrder(true);
                        // This branch and the one below have no fallback, so listener must not be
                        // null here.
                        listener.navigateToChild(fragment);
                    }


                }else{

                    ExchangeSuccessFragment fragment = new ExchangeSuccessFragment();
                    fragment.setNavigator(listener);
                    fragment.setFallback(callback);
                    fragment.setFromOrder(true);
                    listener.navigateToChild(fragment);


                }

            }
        });
    }

    private void loadOrderDetail() {

        // GET with the ID as a parameter and the current timestamp attached; the result reaches
        // OrderDetailRequest.onResponse.
        ApiRequest request = new OrderDetailRequest();
        request.setContext(getContext());
        request.setMethod("get");
        request.setUrl(this.getApiConfig().getMoneyExchangeTransactionDetailRefIdUrl(), null);
        request.addParam("transactionID", this.transactionId);
        request.setTimeStamp(AppUtils.getCurrentTimestamp(this.getContext()));
        request.execute();

    }

    private void bindOrderDetail() {

        try {

            // The transaction bean supplies the store, rate, totals and remark; the channel
            // request supplies the entered amounts and the status.
            OrderDetail.ResultBean.TransactionBean transactionBean = this.orderDetail.getResult().getTransaction();
            OrderDetail.ResultBean.RequestInfo request = this.orderDetail.getResult().getChannelInfo().getRequest();

            // One case-insensitive pass fills both ends; when the from and to codes are equal, the
            // same Result fills both.
            for (Result result : this.countryCurrency.getResult()) {

                if (result.getCode().compareToIgnoreCase(transactionBean.getFrom_country_currency_code()) == 0) {

                    this.fromResult = result;
                }

                if (result.getCode().compareToIgnoreCase(transactionBean.getTo_country_currency_code()) == 0) {

                    this.toResult = result;
                }
            }

            // created_at is parsed as "yyyy-MM-dd HH:mm:ss", reformatted as "dd MMM yyyy, h:mm a",
            // then converted to local time in that second pattern.
            String createDate = AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(transactionBean.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a");

            this.headerText.setText(getString(R.string.transaction_id) + ":" + transactionBean.getTransactionID() + "\n" + createDate);

            // For app variants outside the listed set, a store name containing the fixed text
            // becomes the app name plus a fixed suffix; listed variants show the name as received.
            if(!(AppConfig.appVariant == 1
                    || AppConfig.appVariant == 8
                    || AppConfig.appVariant == 10
                    || AppConfig.appVariant == 11
                    || AppConfig.appVariant == 12
                    || AppConfig.appVariant == 13
                    || AppConfig.appVariant == 14
                    || AppConfig.appVariant == 15
                    || AppConfig.appVariant == 9
            ) && transactionBean.getCollection_store_name().contains("SlideSG Remittance")){

                this.nameText.setText(getString(R.string.app_name) + " Remittance and Money Changer");


            }else{

                this.nameText.setText(transactionBean.getCollection_store_name());
            }


            // Rate line: one unit of the source currency against selling_price in the target
            // currency, each formatted by formatDecimal with its own Result; for example, a
            // selling_price of "0.74" reads "<from code> 1.00 = <to code> 0.74".
            this.txAmountText.setText(fromResult.getCurrencyCode() + " "
                    + AppUtils.formatDecimal(fromResult, 1.00) + " = "
                    + toResult.getCurrencyCode() + " "
                    + AppUtils.formatDecimal(toResult, Double.valueOf(transactionBean.getSelling_price()).doubleValue()));

            this.changeAmountText.setText(fromResult.getCurrencyCode() + " "
                    + AppUtils.formatCurrency(fromResult, request.getFrom_amount()));

            this.collectAmountText.setText(toResult.getCurrencyCode() + " "
                    + AppUtils.formatCurrency(toResult, request.getTo_amount()));

            // Only "SC1", case ignored, maps to the localized self-collect label; any other code
            // is shown raw.
            if(transactionBean.getConfirm_collection_mode().equalsIgnoreCase("SC1")){

                this.collectionModeText.setText(getString(R.string.self_collect));

            }else{

                this.collectionModeText.setText(transactionBean.getConfirm_collection_mode());
            }

            this.addressText.setText(transactionBean.getCollection_addr());

            // "EWA" gets the app's wallet label; other codes are looked up by name in
            // paymentModeList.
            if(transactionBean.getConfirm_payment_code().equalsIgnoreCase("EWA")){

                this.paymentModeText.setText(getString(R.string.slide) + " Wallet");

            }else{

                this.paymentModeText.setText(AppUtils.getPaymentModeName(transactionBean.getConfirm_payment_code(), this.paymentModeList));
            }

            // Matches on the channel request's from code, not the transaction's, and stops at the
            // first hit; with no hit the total payable text is left unset.
            for (Result result : this.countryCurrency.getResult()) {

                if (result.getCode().compareToIgnoreCase(this.orderDetail.getResult().getChannelInfo().getRequest().getFrom_country_currency_code()) == 0) {

                    this.totalPayableText.setText(result.getCurrencyCode() + " " + AppUtils.formatCurrency(result, String.valueOf(transactionBean.getTotal_amount())));
                    break;
                }
            }

            // Two icons show progress: pending lights the processing icon, success lights the
            // approved icon, and every other status greys both. An unknown status is shown as its
            // raw value with capital letters. StatusListAdapter rows use the same mapping.
            if (request.getStatus().equalsIgnoreCase("pending")) {

                this.processingIcon.setImageResource(R.drawable.pending_pink);
                this.statusIcon.setImageResource(R.drawable.approved_grey);
                this.statusText.setText(AppUtils.capitalizeWords(getString(R.string.slide_status_pending)));

            } else if (request.getStatus().equalsIgnoreCase("rejected")) {

                this.processingIcon.setImageResource(R.drawable.pending_grey);
                this.statusIcon.setImageResource(R.drawable.approved_grey);
                this.statusText.setText(AppUtils.capitalizeWords(getString(R.string.slide_status_rejected)));

            } else if (request.getStatus().equalsIgnoreCase("cancelled")) {

                this.processingIcon.setImageResource(R.drawable.pending_grey);
                this.statusIcon.setImageResource(R.drawable.approved_grey);
                this.statusText.setText(AppUtils.capitalizeWords(getString(R.string.cancelled)));

            } else if (request.getStatus().equalsIgnoreCase("success")) {

                this.processingIcon.setImageResource(R.drawable.pending_grey);
                this.statusIcon.setImageResource(R.drawable.approved_pink);
                this.statusText.setText(getString(R.string.success));
            }else{

                this.processingIcon.setImageResource(R.drawable.pending_grey);
                this.statusIcon.setImageResource(R.drawable.approved_grey);
                this.statusText.setText(AppUtils.capitalizeWords(request.getStatus()));
            }

            // The remarks section is only ever made visible here, never hidden, so it stays as the
            // layout defines it when the remark is empty.
            if(!AppHelper.isEmptyString(String.valueOf(transactionBean.getRemark()))){

                remarksLayout.setVisibility(View.VISIBLE);
                this.remarksText.setText(String.valueOf(transactionBean.getRemark()));
            }

            try {
                // Fee is total_amount minus from_amount, rounded through formatDecimal, parsed
                // back to a double and then formatted; for example, a total of 105.5 and a
                // from_amount of "100" give 5.5. Text that does not parse as a number falls back
                // to "<code> 0".
                this.feeText.setText(fromResult.getCurrencyCode() + " "
                        + AppUtils.formatCurrency(Double.valueOf(AppUtils.formatDecimal(fromResult, transactionBean.getTotal_amount() - Double.valueOf(request.getFrom_amount()).doubleValue())).doubleValue()));
            } catch (NumberFormatException e) {
                this.feeText.setText(fromResult.getCurrencyCode() + " 0");
            }

            String footer = this.orderDetail.getResult().getReceipt_footer();

            // Skipped when empty or when it is the literal text "[]"; otherwise rendered as HTML.
            if (!AppHelper.isEmptyString(footer) && !footer.equalsIgnoreCase("[]")) {

                this.footerText.setText(Html.fromHtml(footer));
            }

        } catch (Exception e) {

            // Rethrowing as RuntimeException hands the failure to onResponse's catch, which then
            // shows the general error message set just before the call.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Read only on click, so it may be set any time before the button is pressed.
     */
    public void setCanCancel(boolean canCancel) {

        this.canCancel = canCancel;
    }


    /**
     * ApiRequest hooks: onRequestStart shows the loading view, and onResponse parses the body,
     * binds it and hides the loading view.
     */
    class OrderDetailRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {

            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            String errorMsg = null;

            try {

                // Taken before the checks so a rejected status code can throw with the server's
                // message.
                errorMsg = AppUtils.getErrorMessage(getContext(), response);

                // When checkResponse returns false, this method stops here and leaves any further
                // handling to checkResponse.
                if (!AppUtils.checkResponse(response, getContext(), OrderDetailFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();

                // Gson fills OrderDetail from the raw body; a body that does not match throws into
                // the catch with the server's message still set.
                orderDetail = gson.fromJson(response.body, OrderDetail.class);

                // 9092 is the only status code accepted as a valid order detail
                if (orderDetail.getStatus_code() != 9092){

                    throw new Exception(errorMsg);
                }

                // A failure while binding shows the general error, not the server's message.
                errorMsg = getString(R.string.show_error);
                bindOrderDetail();

                loading.hideLoading();

            } catch (Exception e) {

                // A detached fragment has no context for the error UI, so the loading view is only
                // hidden.
                if (getContext() == null) {

                    loading.hideLoading();
                    return;
                }

                // A message puts the loading view into an error state whose retry runs
                // loadOrderDetail again; with no message the loading view is hidden and nothing is
                // shown.
                if (!AppHelper.isEmptyString(errorMsg)) {

                    loading.showLoading();
                    loading.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {

                            loadOrderDetail();
                        }
                    });
                    loading.showError("", errorMsg);

                } else {

                    loading.hideLoading();
                }
            }

        }
    }

    public void setListener(HomeTabFragment listener){

        this.listener = listener;
    }

    public void setTransactionId(String transactionId){

        this.transactionId = transactionId;
    }

    public void setCallback(TransactionsTabFragment callback){

        this.callback = callback;
    }
}
