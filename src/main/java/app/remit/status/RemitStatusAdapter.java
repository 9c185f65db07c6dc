/*
 * Shows a user's remittances as a sectioned list, with one section per RemitStatusList and one row
 * per entry in its getResult() list. The section header shows getYear(). Each bound row shows the
 * counterpart's name, a formatted amount, its payment mode, dates and a four-step status strip.
 * Tapping a pending row's status area opens a RemitStatusDialog chosen from getPendingStatus(),
 * and that dialog's confirm action opens a WebView dialog with a store page. Before any status
 * tap, the host must call setFragmentManager and any optional setters, and binding the final row
 * of the final section calls itemListener.onClick().
 */
package app.remit.status;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.dialog.IntPairListener;
import app.dialog.PopupListener;
import app.dialog.ViewEventListener;
import app.R;

import com.applidium.headerlistview.SectionAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.remittance.Status.RemitStatusList;

import java.util.ArrayList;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

/**
 * SectionAdapter supplies the section/row structure; this class answers its callbacks from
 * statusList and builds each row and header view.
 */
public class RemitStatusAdapter extends SectionAdapter {
    private Activity activity;
    /**
     * Passed to RemitStatusDialog.show in handleStatusAction, so setFragmentManager has to run
     * before the user can tap a pending status.
     */
    private FragmentManager fragmentManager;
    /**
     * Layout inflated by showStoreDialog; it must contain the loading view ld, the button btn and
     * the WebView wvStore.
     */
    private final int layoutId = R.layout.payatstore_dialog;
    /**
     * Outer index is the section (groupPosition) and inner index is the row (childPosition); every
     * lookup in this class indexes it as statusList.get(group).getResult().get(child).
     */
    private ArrayList<RemitStatusList> statusList;
    /**
     * Optional: when set, each new RemitStatusDialog is given it through attachBase before it is
     * configured.
     */
    private PasswordVerifyFragment actionListener;

    /**
     * Both are optional and called with (groupPosition, childPosition) of the tapped row; row
     * listeners check for null before calling them.
     */
    private IntPairListener payListener, cancelListener;
    private ViewEventListener itemListener;
    /**
     * Used only by the for_verification dialog's cancel action: an empty value opens the store
     * dialog instead of placing a call.
     */
    private String supportNumber;
    /**
     * Currency list read from AppPreferences once in the constructor; matchCurrency searches it
     * for every bound row.
     */
    private CountryCurrency countryCurrency;
    /**
     * Shared across rows: matchCurrency overwrites matchedCurrency for each bound child, and
     * getRowView() rewrites displayCurrency and toAmount. They hold the current row's values only
     * during that call.
     */
    private Result matchedCurrency, displayCurrency;
    /**
     * Parsed from the row's toAmount string during getRowView and formatted straight afterwards.
     */
    private double toAmount;

    /**
     * itemListener must not be null, because getRowView and onRowItemClick call it without a
     * check, unlike the pay and cancel listeners.
     */
    public RemitStatusAdapter(Activity activity, ArrayList<RemitStatusList> statusList, ViewEventListener itemListener)
    {
        this.activity = activity;
        this.statusList = statusList;
        this.itemListener = itemListener;

        // Read only here, so a currency list saved to preferences later is not seen until a new
        // adapter is built.
        countryCurrency = AppPreferences.getInstance(activity).getCurrencyList();
        AppPreferences.getInstance(activity).getUserLogin();
    }

    /**
     * Cache of a row's or header's subviews stored as the cell's tag, so a recycled cell skips the
     * findViewById calls; a header cell fills only headerDate.
     */
    private class ViewHolder {
        TextView headerDate;
        ImageView pendingIcon, deliveringIcon, approvedIcon, cancelIcon, storeIcon, questionIcon;
        TextView statusText, initiateDateText, aliasText, amountText, collectionModeText, estArrivalText, trxIdText, expiringText, homePickupDateText, arrangedByText;
        LinearLayout statusLayout, infoLayout;
        AppCompatButton payNowButton;
    }

    /**
     * Linear search of this.countryCurrency for the first entry whose code equals the row's
     * out-country currency code, ignoring case; the countryCurrency parameter is not read.
     */
    private void matchCurrency(CountryCurrency countryCurrency, int groupPosition, int childPosition) {
        Result countrySelected = new Result();
        // Reset first so that a row with no match leaves null, not the previous row's currency;
        // getRowView then falls back to the raw code and amount.
        matchedCurrency = null;
        // Both branches compare against getOutCountryCurrencyCode, so the result does not depend
        // on getUserAsRecipient; break keeps the first match when codes repeat.
        for (Result country : this.countryCurrency.getResult()) {
            if (statusList.get(groupPosition).getResult().get(childPosition).getUserAsRecipient()) {
                if (country.getCode().compareToIgnoreCase(statusList.get(groupPosition).getResult().get(childPosition).getOutCountryCurrencyCode()) == 0) {
                    countrySelected = country;
                    matchedCurrency = countrySelected;
                    break;
                }
            } else {
                if (country.getCode().compareToIgnoreCase(statusList.get(groupPosition).getResult().get(childPosition).getOutCountryCurrencyCode()) == 0) {
                    countrySelected = country;
                    matchedCurrency = countrySelected;
                    break;
                }
            }
        }
    }

    /**
     * Builds a new Dialog and WebView on every call; nothing is reused between calls, and the
     * close button is the only dismissal set up here.
     */
    private void showStoreDialog()
    {
        final Dialog dialog = new Dialog(activity, R.style.RemcoDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null, false);
        final LoadingCompound loading = view.findViewById(R.id.ld);
        // The spinner stays visible until onPageFinished hides it, so it covers the WebView while
        // the page loads.
        loading.showLoading();
        Button button = view.findViewById(R.id.btn);
        final WebView webView = view.findViewById(R.id.wvStore);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript is needed for the resize script injected in onPageFinished; DOM storage and
        // database support are turned on for the page's own scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each opening fetch the page from the network again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        WebSettings webSettings = webView.getSettings();
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        try {
            // appVariant 3 loads the partner page and any other value loads the default page; an
            // exception thrown here is swallowed and the dialog still opens.
            if (AppConfig.appVariant == 3) {
                webView.loadUrl("https://stores.example/partner");
            }
            else {
                webView.loadUrl("https://stores.example/default");
            }
        }
        catch (Exception e) {

        }

        // The client is replaced on every call, so each dialog's client hides only its own loading
        // view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each finished page load, including navigation inside the WebView, and
                // each run injects the resize script again.
                loading.hideLoading();
                // lets the page report its height back through the "MyApp" interface
                webView.loadUrl("javascript:MyApp.resizeTheProduct(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
        });
        try {
            // Exposes this adapter to page scripts under the name MyApp, which the script injected
            // above calls; failures are only printed.
            webView.addJavascriptInterface(this, "MyApp");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The button reuses the close-request string resource as its label.
        button.setText(activity.getString(R.string.request_detail_close_request_close));
        button.setTextColor(activity.getResources().getColor(R.color.White));
        button.setBackgroundResource(R.color.PinkHot);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Padding is in pixels: 10 left, 0 top, 10 right, 10 bottom around the dialog's content.
        dialogWindow.getDecorView().setPadding(10, 0, 10, 10);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

        // WRAP_CONTENT on both axes lets the dialog size itself to the inflated layout rather than
        // fill the screen.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        // Closing dismisses the dialog; the WebView goes away with it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True only for the final index of the section's rows, for example childPosition 4 when the
     * section has 5 rows.
     */
    private boolean isLastChild(int groupPosition, int childPosition) {
        int childCount = statusList.get(groupPosition).getResult().size();
        // Throws if groupPosition is out of range or the section's result list is null; getRowView
        // only calls it after isLastGroup holds.
        return childPosition == childCount -1;
    }

    /**
     * True only for the final section, for example groupPosition 2 of 3; with an empty statusList
     * no position matches.
     */
    private boolean isLastGroup(int groupPosition) {
        int groupCount = statusList.size();
        return groupPosition == groupCount -1;
    }

    /**
     * Maps the row's pending status to an action number and configures a RemitStatusDialog for it.
     * Unrecognized strings leave action at -1, so statusDialog.show is never called. A null status
     * makes the string switch throw, and the outer catch prints it.
     */
    private void handleStatusAction(final int groupPosition, final int childPosition, String status)
    {
        try {

            // Read again from statusList rather than captured, so a list changed since binding
            // yields the row now at these positions, or an exception that the outer catch prints.
            final com.obnomex.slide.userapp.model.remittance.Status.Result result = getRowItem(groupPosition, childPosition);
            final RemitStatusDialog statusDialog = new RemitStatusDialog();

            if (actionListener != null) {
                statusDialog.attachBase(actionListener);
            }

            // -1 stays for any string outside the five cases below; for example "for_payment"
            // gives 2 and "for_f2f" gives 0.
            int action = - 1;

            switch (status) {
                case "for_verification": action = 3; break;
                case "for_self_payment": action = 4; break;
                case "for_payment": action = 2; break;
                case "for_f2f": action = 0; break;
                case "for_system": action = 1; break;
            }

            // Cases 0, 1, 2 and 3 each set a status key and a PopupListener before showing,
            // because show is called only after the listener is attached.
            switch (action) {
                case 0:

                    // With home collection the for_f2f text is used. Otherwise
                    // for_f2f_no_home_pickup is used, and its listener also calls dismiss from
                    // onDismissCancel, where the home variant does nothing.
                    if (result.getIs_home_collection()) {
                        statusDialog.setStatus("for_f2f");
                        statusDialog.setListener(new PopupListener() {
                            @Override
                            public void onConfirm() {
                                showStoreDialog();
                            }
                            @Override
                            public void onDismissCancel() {
                            }
                            @Override
                            public void onDismiss() {
                                statusDialog.dismiss();
                            }
                        });
                    }
                    else {
                        statusDialog.setStatus("for_f2f_no_home_pickup");
                        statusDialog.setListener(new PopupListener() {
                            @Override
                            public void onConfirm() {
                                showStoreDialog();
                            }
                            @Override
                            public void onDismissCancel() {
                                statusDialog.dismiss();
                            }
                            @Override
                            public void onDismiss() {
                                statusDialog.dismiss();
                            }
                        });
                    }
                    // Shown under the tag "dialog"; an exception from show is caught and printed
                    // by the outer catch.
                    statusDialog.show(fragmentManager, "dialog");
                    break;

                // for_system has no store action: confirm, cancel and dismiss all just close the
                // dialog.
                case 1:

                    statusDialog.setStatus("for_system");
                    statusDialog.setListener(new PopupListener() {
                        @Override
                        public void onConfirm() {
                            statusDialog.dismiss();
                        }
                        @Override
                        public void onDismissCancel() {
                            statusDialog.dismiss();
                        }
                        @Override
                        public void onDismiss() {
                            statusDialog.dismiss();
                        }
                    });
                    statusDialog.show(fragmentManager, "dialog");
                    break;

                // Home collection picks the for_payment text, and for_payment_no_home_pickup is
                // used otherwise; both open the store on confirm and do nothing on
                // onDismissCancel.
                case 2:

                    if (result.getIs_home_collection()) {
                        statusDialog.setStatus("for_payment");
                        statusDialog.setListener(new PopupListener() {
                            @Override
                            public void onConfirm() {
                                showStoreDialog();
                            }
                            @Override
                            public void onDismiss() {
                                statusDialog.dismiss();
                            }
                            @Override
                            public void onDismissCancel() {
                            }
                        });
                    }
                    else {
                        statusDialog.setStatus("for_payment_no_home_pickup");
                        statusDialog.setListener(new PopupListener() {
                            @Override
                            public void onConfirm() {
                                showStoreDialog();
                            }
                            @Override
                            public void onDismiss() {
                                statusDialog.dismiss();
                            }
                            @Override
                            public void onDismissCancel() {
                            }
                        });
                    }
                    statusDialog.show(fragmentManager, "dialog");
                    break;

                // for_verification opens the store on confirm; its cancel action either calls
                // support or, with no number, opens the store as well.
                case 3:

                    statusDialog.setStatus("for_verification");
                    statusDialog.setListener(new PopupListener() {
                        @Override
                        public void onConfirm() {
                            showStoreDialog();
                        }
                        @Override
                        public void onDismissCancel() {
                            // supportNumber is null until setSupportNumber is called, and
                            // AppHelper.isEmptyString is what decides whether that counts as
                            // empty.
                            if (AppHelper.isEmptyString(supportNumber)) {
                                showStoreDialog();
                            }
                            else {
                                AppUtils.callPhone(activity, supportNumber);
                            }
                        }
                        @Override
                        public void onDismiss() {
                            statusDialog.dismiss();
                        }
                    });
                    statusDialog.show(fragmentManager, "dialog");
                    break;
                // for_self_payment is recognized, but statusDialog.show is not called for it.
                case 4:
                    break;

                default:
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct double index into statusList; out-of-range positions throw IndexOutOfBoundsException
     * to the caller.
     */
    @Override
    public com.obnomex.slide.userapp.model.remittance.Status.Result getRowItem(int groupPosition, int childPosition) {
        com.obnomex.slide.userapp.model.remittance.Status.Result result = statusList.get(groupPosition).getResult().get(childPosition);
        return result;
    }

    /**
     * Same lookup as getRowItem at section level; getSectionHeaderView uses it for the header's
     * text.
     */
    public RemitStatusList getGroup(int groupPosition) {
        RemitStatusList remitStatusList = null;
        remitStatusList = statusList.get(groupPosition);
        return remitStatusList;
    }

    /**
     * Every row reports id 0, so callers cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cancel taps on a row's cancel icon go here; those taps are ignored while this is null.
     */
    public void setCancelListener(IntPairListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Must be set before the user taps a pending status, since handleStatusAction passes it to
     * show.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Taps on a row's Pay Now button go here; the button is shown only for some pending_payment
     * rows.
     */
    public void setPayListener(IntPairListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Read each time the verification dialog's cancel action runs, so a later call takes effect
     * without rebinding.
     */
    public void setSupportNumber(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    /**
     * Read when a status dialog is created, so setting it later affects later taps only.
     */
    public void setActionListener(PasswordVerifyFragment actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Binds one remittance row: it reuses or inflates the cell, then sets every view a recycled
     * cell might still show from its previous row.
     */
    @Override
    public View getRowView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View cell = convertView;

        final com.obnomex.slide.userapp.model.remittance.Status.Result result = getRowItem(groupPosition, childPosition);

        // Must run before displayCurrency is read below, because it refreshes the shared
        // matchedCurrency for this row.
        matchCurrency(countryCurrency, groupPosition, childPosition);

        // A null convertView means a new cell: views are looked up once and kept in a ViewHolder
        // tag for recycling.
        if (cell == null){
            holder = new ViewHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            cell = inflater.inflate(activity.getResources().getLayout(R.layout.slide_cell_remit_status_rowview), null);
            holder.storeIcon = (ImageView)cell.findViewById(R.id.ivPending);
            holder.pendingIcon = (ImageView)cell.findViewById(R.id.ivDelivering);
            holder.deliveringIcon = (ImageView)cell.findViewById(R.id.ivPendingCollection);
            holder.approvedIcon = (ImageView)cell.findViewById(R.id.ivCollected);
            holder.cancelIcon = (ImageView)cell.findViewById(R.id.ivCancel);
            holder.statusText = cell.findViewById(R.id.tvStatus);
            holder.initiateDateText = cell.findViewById(R.id.tvInitiateDate);
            holder.aliasText = cell.findViewById(R.id.tvAlias);
            holder.amountText = cell.findViewById(R.id.tvAmount);
            holder.collectionModeText = cell.findViewById(R.id.tvCollectionMode);
            holder.estArrivalText = cell.findViewById(R.id.tvEstArrival);
            holder.trxIdText = cell.findViewById(R.id.tvTrxID);
            holder.expiringText = cell.findViewById(R.id.tvExpiringAt);
            holder.homePickupDateText = cell.findViewById(R.id.tvHomePickupDate);
            holder.arrangedByText = cell.findViewById(R.id.tvArrangedBy);
            holder.statusLayout = cell.findViewById(R.id.LLStatus);
            holder.infoLayout = cell.findViewById(R.id.LLInfo);
            holder.questionIcon = cell.findViewById(R.id.ivQestionMark);
            holder.payNowButton = cell.findViewById(R.id.btnPayNow);
            cell.setTag(holder);
        }
        else{
            // A recycled cell's tag is assumed to be a row ViewHolder with all its row fields
            // filled.
            holder = (ViewHolder)cell.getTag();
        }

        // Listeners are replaced on every bind so that a recycled cell reports its current
        // positions rather than those of the row it showed before.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onPairChanged(groupPosition, childPosition);
                }
            }
        });

        holder.payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPairChanged(groupPosition, childPosition);
                }
            }
        });

        // The estimated-arrival view is hidden for every row; nothing in this adapter makes it
        // visible.
        holder.estArrivalText.setVisibility(View.GONE);

        // Only the shown name depends on direction: the sender for incoming rows and the recipient
        // otherwise; the amount and currency are set the same way in both branches.
        if (result.getUserAsRecipient())
        {
            holder.aliasText.setText(AppUtils.toDisplayText(result.getSenderUserName()));
            // Double.parseDouble throws on a null or non-numeric string, for example "150.50"
            // gives 150.5 while an empty string throws, and nothing here catches it.
            toAmount = Double.parseDouble(result.getToAmount());
            displayCurrency = matchedCurrency;
        }
        else {
            holder.aliasText.setText(AppUtils.toDisplayText(result.getRecipientUserName()));
            toAmount = Double.parseDouble(result.getToAmount());
            displayCurrency = matchedCurrency;
        }
        // With a matched currency the amount goes through AppUtils.formatCurrency using that
        // entry's language, country and currency codes.
        if (displayCurrency != null) {
            holder.amountText.setText(AppUtils.formatCurrency(displayCurrency.getLanguageCode(), displayCurrency.getCountryCode(), displayCurrency.getCurrencyCode(), toAmount));
        }
        else {
            // Without a match the raw values are joined, for example code "ABC" and amount
            // "150.50" give "ABC 150.50".
            holder.amountText.setText(result.getOutCountryCurrencyCode() + " " + result.getToAmount());
        }

        // Every status check below uses this value, and the click listener captures it as it is at
        // bind time.
        final String status = AppUtils.toDisplayText(result.getStatus());

        // For pending_payment the payment mode label always shows when it is non-empty, with " -
        // Home Pickup" added for home collection.
        if (status.equalsIgnoreCase("pending_payment")) {

            if (result.getIs_home_collection()) {

                String paymentMode = AppUtils.getPaymentModeName(activity, result.getPayment_mode());

                if (!AppHelper.isEmptyString(paymentMode)) {
                    holder.collectionModeText.setVisibility(View.VISIBLE);
                    holder.collectionModeText.setText(paymentMode + " - Home Pickup");
                }
                else {
                    holder.collectionModeText.setVisibility(View.GONE);
                }
                holder.payNowButton.setVisibility(View.GONE);
            }
            else {

                String paymentMode = AppUtils.getPaymentModeName(activity, result.getPayment_mode());

                if (!AppHelper.isEmptyString(paymentMode)) {
                    holder.collectionModeText.setVisibility(View.VISIBLE);
                    holder.collectionModeText.setText(paymentMode);
                }
                else {
                    holder.collectionModeText.setVisibility(View.GONE);
                }
                // Pay Now shows only for non-home-collection rows whose payment mode is PN1,
                // ignoring case; a null payment mode throws here.
                if (result.getPayment_mode().compareToIgnoreCase("PN1") == 0) {
                    holder.payNowButton.setVisibility(View.VISIBLE);
                }
                else {
                    holder.payNowButton.setVisibility(View.GONE);
                }
            }
        }
        else {

            // Outside pending_payment the payment mode shows only when getIs_nff() is "0"; any
            // other value hides it, and a null value throws.
            if (result.getIs_nff().equalsIgnoreCase("0")) {

                if (result.getIs_home_collection()) {

                    String paymentMode = AppUtils.getPaymentModeName(activity, result.getPayment_mode());

                    if (!AppHelper.isEmptyString(paymentMode)) {
                        holder.collectionModeText.setVisibility(View.VISIBLE);
                        holder.collectionModeText.setText(paymentMode + " - Home Pickup");
                    }
                    else {
                        holder.collectionModeText.setVisibility(View.GONE);
                    }
                }
                else {

                    String paymentMode = AppUtils.getPaymentModeName(activity, result.getPayment_mode());

                    if (!AppHelper.isEmptyString(paymentMode)) {
                        holder.collectionModeText.setVisibility(View.VISIBLE);
                        holder.collectionModeText.setText(paymentMode);
                    }
                    else {
                        holder.collectionModeText.setVisibility(View.GONE);
                    }
                }
            }
            else {
                holder.collectionModeText.setVisibility(View.GONE);
            }
            // Pay Now is hidden for every status other than pending_payment.
            holder.payNowButton.setVisibility(View.GONE);
        }

        // Pending rows label the id with the order-id format and all other rows with the
        // receipt-number format; both format strings take the remittance id.
        if (status.equalsIgnoreCase("pending_payment")) {
            holder.trxIdText.setText(String.format(activity.getString(R.string.slide_status_orderid), result.getRemittanceID()));
        }
        else {
            holder.trxIdText.setText(String.format(activity.getString(R.string.slide_status_receipt_no), result.getRemittanceID()));
        }

        // createdAt is converted to a local "yyyy-MM-dd HH:mm:ss" string, parsed back into a Joda
        // DateTime, and then shown as day, short month, and 12-hour time.
        String date = AppUtils.toLocalDateString(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss");
        DateTime dateTime = AppHelper.parseJodaDateTime(date, "yyyy-MM-dd HH:mm:ss");
        String newDate = AppHelper.formatJodaDate(dateTime, "d MMM, h:mm a");
        holder.initiateDateText.setText(newDate);

        // Both are reset before the status branches, so a recycled cell from a pending row does
        // not keep its expiry text or cancel icon.
        holder.expiringText.setVisibility(View.GONE);
        holder.cancelIcon.setVisibility(View.GONE);

        if (status.equalsIgnoreCase("pending_payment")) {

            holder.cancelIcon.setVisibility(View.VISIBLE);

            // A null scheduledAt, or any failure while formatting it, ends in the catch below,
            // which shows pending placeholders instead of hiding the lines.
            try {

                if (result.getIs_home_collection()) {

                    // The home pickup date goes through the same conversion, parse and format
                    // steps as the creation date.
                    String homeDate = AppUtils.toLocalDateString(result.getScheduledAt().toString(), "yyyy-MM-dd HH:mm:ss");
                    DateTime homeDateTime = AppHelper.parseJodaDateTime(homeDate, "yyyy-MM-dd HH:mm:ss");
                    String newHomeDate = AppHelper.formatJodaDate(homeDateTime, "d MMM, h:mm a");
                    holder.homePickupDateText.setText(activity.getString(R.string.home_pickup_date) + ": " + newHomeDate);

                    holder.homePickupDateText.setVisibility(View.VISIBLE);
                    holder.arrangedByText.setVisibility(View.VISIBLE);

                    holder.arrangedByText.setText(activity.getString(R.string.arranged_by) + result.getScheduledByName());
                }
                else {
                    holder.homePickupDateText.setVisibility(View.GONE);
                    holder.arrangedByText.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {
                // Reached when the home-pickup block throws, so both lines stay visible with the
                // pending string in place of a date and a name.
                holder.homePickupDateText.setVisibility(View.VISIBLE);
                holder.arrangedByText.setVisibility(View.VISIBLE);

                holder.homePickupDateText.setText(activity.getString(R.string.home_pickup_date) + ": " + activity.getString(R.string.slide_status_pending));
                holder.arrangedByText.setText(activity.getString(R.string.arranged_by) + ": " + activity.getString(R.string.slide_status_pending));
            }

            // The four step icons turn pink for the current step and grey for the others;
            // pending_payment highlights the store step.
            holder.storeIcon.setImageResource(R.drawable.store_pink);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(activity.getString(R.string.slide_status_pending));

            // The expiry line shows only when the expiry time converts and parses; a null value or
            // bad format hides it.
            try {

                // The expiry timestamp is converted to local time, parsed with the same pattern,
                // and passed to AppUtils.getTimeRemaining for the remaining-time text.
                DateTime dateTimeOld = DateTime.parse(AppUtils.toLocalDateString(result.getIn_transaction_expired_at().toString(), "yyyy-MM-dd HH:mm:ss"), org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                holder.expiringText.setText(activity.getString(R.string.expiring_in) + " " + AppUtils.getTimeRemaining(dateTimeOld));
                holder.expiringText.setVisibility(View.VISIBLE);
            }
            catch (Exception e) {
                holder.expiringText.setVisibility(View.GONE);
            }
        }
        else if (status.equalsIgnoreCase("processing")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_pink);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(status);
        }
        else if (status.equalsIgnoreCase("delivering")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_pink);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(status);
        }
        else if (status.equalsIgnoreCase("pending_collection")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_pink);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(activity.getString(R.string.slide_status_available_for_collection));
        }
        else if (status.equalsIgnoreCase("collected")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_pink);
            holder.statusText.setText(status);
        }
        else if (status.equalsIgnoreCase("delivered")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_pink);
            holder.statusText.setText(status);
        }
        else if (status.equalsIgnoreCase("cancelled")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(status);
        }
        else if (status.equalsIgnoreCase("rejected")) {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(status);
        }
        else {
            holder.homePickupDateText.setVisibility(View.GONE);
            holder.arrangedByText.setVisibility(View.GONE);

            holder.storeIcon.setImageResource(R.drawable.store_grey);
            holder.pendingIcon.setImageResource(R.drawable.pending_grey);
            holder.deliveringIcon.setImageResource(R.drawable.delivering_grey);
            holder.approvedIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(status);
        }

        // Compares the text already shown, ignoring case, so the question icon appears for
        // pending_payment rows and for any status whose display text equals the pending string.
        if (holder.statusText.getText().toString().equalsIgnoreCase(activity.getString(R.string.slide_status_pending))) {
            holder.questionIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.questionIcon.setVisibility(View.GONE);
        }

        // Only pending_payment or pending rows respond; taps on any other status area do nothing.
        holder.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is chosen from getPendingStatus(), not from the status shown in the
                // row.
                if (status.equalsIgnoreCase("pending_payment") || status.equalsIgnoreCase("pending")) {
                    handleStatusAction(groupPosition, childPosition, result.getPendingStatus());
                }
            }
        });

        // the very last row has been shown: notify the listener
        if (isLastGroup(groupPosition)) {
            // This runs on every bind of that row, so scrolling it away and back calls the
            // listener again.
            if (isLastChild(groupPosition, childPosition)) {
                this.itemListener.onClick();
            }
        }
        return cell;
    }

    /**
     * Builds a section header with the same ViewHolder class as rows, filling only headerDate.
     */
    @Override
    public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View cell = convertView;
        RemitStatusList groupHeader = getGroup(groupPosition);

        // As in getRowView, a new header cell is inflated only when no cell is given for reuse.
        if (cell == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            cell = inflater.inflate(activity.getResources().getLayout(R.layout.slide_cell_transactionadapter_headerview), null);
            holder.headerDate = cell.findViewById(R.id.tvHeaderDate);
            cell.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)cell.getTag();
        }

        // If getYear() or setText throws, the error is printed and a recycled header keeps its old
        // text.
        try {
            holder.headerDate.setText(groupHeader.getYear());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return cell;
    }

    /**
     * Section row count; an invalid position or a null result list is printed and counted as 0
     * rows instead of failing the list.
     */
    @Override
    public int numberOfRows(int groupPosition) {
        try {
            return  statusList.get(groupPosition).getResult().size();
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
   }

    /**
     * One section per RemitStatusList; unlike numberOfRows, a null statusList is not caught.
     */
    @Override
    public int numberOfSections() {
        return statusList.size();
    }

    /**
     * The base class handles the click first, then the same click goes to itemListener with its
     * section and row.
     */
    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        super.onRowItemClick(parent, view, groupPosition, childPosition, id);
        itemListener.onItemClick(parent, view, groupPosition, childPosition, id);
    }

    /**
     * Every section shows a header, including sections with no rows.
     */
    @Override
    public boolean hasSectionHeaderView(int groupPosition) {
        return true;
    }
}
