/*
 * Shows a payment QR code with its amount, reference number, payee and expiry in a full-screen
 * dialog. Setters called before showing (listener, currency, payload, transaction id, payment
 * mode, presenter) decide what onCreateDialog does. With a transaction id, it fetches the
 * transaction detail and fills the views from the payment request JSON inside it. With neither an
 * id nor a payload, it hides the details and asks the server for a new QR code. With a payload,
 * the details come from that payload. loadQrCode shows the image, keeps a Bitmap for the save
 * button and writes the raw bytes to the cache. Force-update callbacks are passed on to the
 * presenter.
 */
package app.remit.status;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.PopupListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.qrcode.GenerateQrCode;
import com.obnomex.slide.userapp.model.remittance.Receipt.TransactionHistoryDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class PayNowQrDialog extends DialogFragment implements ForceUpdateListener {

    private MaterialDialog dialog;
    /**
     * Used to format the amount and its currency code, so it must be set before the dialog is
     * created whenever a payload or transaction id is given.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private View dialogView;
    private TextView refNumberView;
    private TextView payeeView;
    private TextView dateView;
    /**
     * Filled later by a Glide callback in loadQrCode, and stays null until the image has loaded;
     * the save button does nothing while it is null.
     */
    private Bitmap qrBitmap;

    private LoadingCompound loadingView;
    private PopupListener listener;

    private PasswordVerifyFragment presenter;

    private final int layoutResId = R.layout.fragment_paynow_qr;

    private JSONObject payload;
    /**
     * Starts as an empty string because checkPaymentMode switches on it, and a switch on a null
     * String throws NullPointerException.
     */
    private String paymentMode = "";
    private TextView paymentAmountView;
    private LinearLayout detailsLayout;
    private TextView instructionsView;

    private String transactionId;
    private AppCompatButton saveButton;
    private AppCompatButton closeButton;
    private Toolbar toolbar;
    private ImageView qrImageView;
    /**
     * Attached to the toolbar's back action only in the new-QR mode.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onDismiss();
        }
    };

    // Button tags are set in bindPaymentDetails
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tags are read as integers; only the save and close buttons get tags in
            // bindPaymentDetails, so the other two cases are reached only by views tagged
            // somewhere else.
            int id = (int) view.getTag();
            switch (id) {
                case 77001:
                    listener.onConfirm();
                    break;
                case 77003:
                    listener.onDismiss();
                    break;
                case 200103:
                    listener.onConfirm();
                    break;
                case 200105:
                    // The name is "PayNow_" followed by the current epoch milliseconds and ".jpg".
                    // On Android Q and later this name is used as the display name as it stands;
                    // on older versions saveQrToGallery adds ".png" to it.
                    String filename = "PayNow_" + new Date().getTime() + ".jpg";
                    if (qrBitmap == null) break;
                    try {
                        saveQrToGallery(qrBitmap, filename, "Nimbus Save");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.show_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    /**
     * Sends a POST carrying the fields "action" and "message" (a small JSON object as a string)
     * with the user's auth headers. QrGenerateRequest handles both the loading state and the
     * reply.
     */
    private void requestNewQrCode() {
        ApiRequest qrRequest = new PayNowQrDialog.QrGenerateRequest();
        qrRequest.setContext(getActivity());
        qrRequest.setMethod("POST");
        qrRequest.setUrl(ServiceUrls.getInstance(getActivity()).getQrGenerateUrl(), null);
        qrRequest.addBodyParam("action", "PN");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module_code", "EWL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        qrRequest.addBodyParam("message", jsonObject.toString());
        qrRequest.setHeaders(AppUtils.getAuthHeaders(getActivity()));
        qrRequest.execute();
    }

    /**
     * No case does anything, but the switch still requires paymentMode to be non-null.
     */
    private void checkPaymentMode(String paymentMode) {
        // No mode-specific handling
        switch (paymentMode) {
            case "for_f2f":
                break;
        }
    }

    /**
     * Sends a GET with the transaction id as a query parameter;
     * TransactionDetailRequest.onResponse fills the views bound in bindPaymentDetails.
     */
    private void loadTransactionDetail() {
        ApiRequest apiRequest = new PayNowQrDialog.TransactionDetailRequest();
        apiRequest.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceTransactionHistoryDetailUrl(), null);
        apiRequest.setContext(getActivity());
        apiRequest.setMethod("get");
        apiRequest.addQueryParam("transaction_id", transactionId);
        apiRequest.setHeaders(AppUtils.getAuthHeaders(getActivity()));
        apiRequest.execute();
    }

    /**
     * The same URL is loaded three times: into the ImageView for display, into a Bitmap kept for
     * saving, and into raw bytes that are written to the cache. Both Glide loads finish
     * asynchronously, and any exception thrown while starting them is swallowed. An empty string
     * is not null, so it passes the check.
     */
    private void loadQrCode(String url) {
        if (url == null) {
            return;
        }
        try {
            ImageUtils.loadImage(getActivity(), url, qrImageView);
            Glide.with(getActivity())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> anim) {
                            qrBitmap = resource;
                        }
                    });

            Glide.with(getActivity()).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                @Override
                public void onResourceReady(final byte[] bytes, GlideAnimation<? super byte[]> anim) {
                    cacheQrImage(bytes);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Every view field used later is looked up here, so this must run before any request callback
     * writes to those views; onCreateDialog calls it before choosing a mode.
     */
    private void bindPaymentDetails() {
        loadingView = dialogView.findViewById(R.id.ld);
        qrImageView = dialogView.findViewById(R.id.ivQRCode);
        detailsLayout = dialogView.findViewById(R.id.llpaymentdetails);
        saveButton = dialogView.findViewById(R.id.btnSaveQR);
        closeButton = dialogView.findViewById(R.id.btnClose);
        saveButton.setTag(200105);
        saveButton.setOnClickListener(buttonClickListener);
        closeButton.setTag(77003);
        closeButton.setOnClickListener(buttonClickListener);
        paymentAmountView = dialogView.findViewById(R.id.tvPayment);
        refNumberView = dialogView.findViewById(R.id.tvRefNo);
        payeeView = dialogView.findViewById(R.id.tvPayTo);
        dateView = dialogView.findViewById(R.id.tvDate);
        instructionsView = dialogView.findViewById(R.id.tv_payment_instructions);
        toolbar = dialogView.findViewById(R.id.toolbar);
        try {

            if (payload != null) {
                // optString returns "" for a missing key. Double.parseDouble("") or
                // Long.parseLong("") then throws, the catch below takes it, and the fields after
                // the failing one are left unset.
                String amount = payload.optString("amount");
                final String clientReferenceNumber = payload.optString("client_reference_number");
                final String payeeName = payload.optString("payee_name");
                final String expiryDate = payload.optString("expiry_date");
                paymentAmountView.setText(AppUtils.formatCurrency(currency,
                        Double.parseDouble(amount), 2, true) + " " + currency.getCurrencyCode().toUpperCase());
                refNumberView.setText(clientReferenceNumber);
                payeeView.setText(payeeName);
                // expiry_date is read as epoch seconds and multiplied by 1000 to get milliseconds;
                // for example, "1000" becomes 1000000 ms. The pattern prints the date and the time
                // on two lines.
                dateView.setText(AppUtils.formatDate(new Date(Long.parseLong(expiryDate) * 1000),
                        "dd MMM yyyy \n hh:mm:ss aa"));
                loadQrCode(payload.optString("qr_code_url"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each successful load writes a new file with a timestamped name under the app's external
     * cache directory. The finally block closes the stream even if the write fails. Any error,
     * including a null cache directory when external storage is unavailable, is only logged.
     */
    private void cacheQrImage(byte[] bytes) {
        try {
            String filename = getActivity().getExternalCacheDir().toString() + "/PayNow_" + new Date().getTime() + ".jpg";
            FileOutputStream fos = new FileOutputStream(filename);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android Q and later, the image is inserted through MediaStore with a relative path under
     * DCIM/folderName. On older versions, it is written straight to the public DCIM folder, and
     * mkdir is called if the folder is missing. In both cases the data is PNG-encoded.
     */
    private void saveQrToGallery(Bitmap bitmap, String displayName, String folderName) throws IOException {

        OutputStream fos = null;
        ContentResolver resolver = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resolver = getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + folderName);
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(imageUri);
        } else {
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString() + File.separator + folderName;
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File image = new File(imagesDir, displayName + ".png");
            fos = new FileOutputStream(image);
        }
        // compress returns false if encoding fails; the stream is still flushed and closed, but
        // the confirmation toast is not shown. PNG is lossless, so the quality value of 100 has no
        // effect.
        boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        if (saved)
            Toast.makeText(getActivity(), getActivity().getString(R.string.qrcode) + " " + getActivity().getString(R.string.saved), Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = getActivity().getLayoutInflater().inflate(layoutResId, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.customView(dialogView, true);
        builder.progressIndeterminateStyle(true);
        builder.backgroundColor(getActivity().getResources().getColor(R.color.white));

        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });

        MaterialDialog dialog = builder.build();

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // bindPaymentDetails must run before the mode branch below, because every branch uses
        // detailsLayout, closeButton and toolbar, which it assigns.
        this.dialog = dialog;
        bindPaymentDetails();
        checkPaymentMode(paymentMode);
        // A transaction id wins even if a payload is also set; the server-fetched detail then
        // overwrites anything drawn from the payload.
        if (!TextUtils.isEmpty(transactionId)) {
            detailsLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            loadTransactionDetail();
        } else if (payload == null) {
            // In this mode only, the toolbar is set up with backClickListener so the user can
            // leave before a code exists.
            AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
            instructionsView.setText("Top Up Instructions");
            detailsLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            requestNewQrCode();
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    /**
     * All three ForceUpdateListener callbacks go to the presenter, so setPresenter must be called
     * before any of them can fire.
     */
    @Override
    public void onUpdateLater() {
        presenter.onUpdateLater();
    }

    @Override
    public void onUpdateNow() {
        presenter.onUpdateNow();
    }

    @Override
    public void onUpdateAvailable(ForceUpdate forceUpdate) {
        presenter.onUpdateAvailable(forceUpdate);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unlike the click handlers' null-free paths elsewhere, this calls the listener without a
        // check, so setListener must be called before the dialog can be dismissed.
        listener.onDismiss();
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.currency = currency;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Does nothing.
     */
    public void setResultCallback(HomeTabFragment homeTabFragment) {
    }

    public void setPresenter(PasswordVerifyFragment passwordVerifyFragment) {
        this.presenter = passwordVerifyFragment;
    }


    /**
     * Handles the reply to requestNewQrCode. The loading view is shown when the request starts,
     * the QR is loaded for one success status code, and the loading view is hidden after a
     * response that passes checkResponse.
     */
    class QrGenerateRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                if (response != null) {

                    // When checkResponse returns false, this returns before hideLoading runs.
                    if (!AppUtils.checkResponse(response, getActivity(), PayNowQrDialog.this)) {
                        return;
                    }

                    GenerateQrCode qrGenerateResponse = new Gson().fromJson(response.body, GenerateQrCode.class);

                    // Only this status code leads to a QR load; any other code just hides the
                    // loading view and leaves the image empty.
                    if (qrGenerateResponse.getStatus_code() == 17032) {
                        loadQrCode(qrGenerateResponse.getResult().getQr());
                    }
                }

                loadingView.hideLoading();

            } catch (Exception e) {
                AppUtils.logError(getActivity(), "ApplicationLoansFragment.refresh.onPostExecute", e);
                // If the fragment is no longer attached, getActivity is null and no error UI is
                // drawn.
                if (getActivity() == null) {
                    return;
                }
                loadingView.showLoading();
                loadingView.showError("", AppUtils.getErrorMessage(getActivity(), null));
                AppUtils.handleException(getActivity(), PayNowQrDialog.this.getClass().toString(), AppUtils.getStackTraceString(e));
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the reply to loadTransactionDetail. The server's error message is computed first so
     * the catch block can show it too, and any status other than the one accepted below shows that
     * message in a dialog.
     */
    public class TransactionDetailRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), PayNowQrDialog.this)) {
                    return;
                }

                TransactionHistoryDetail objectResponse = new GsonBuilder().create().fromJson(response.body, TransactionHistoryDetail.class);
                if (objectResponse.getStatusCode() == 9092) {

                    // The payment details come back as a JSON string nested inside the response.
                    // Parsing it separately gives the same keys that bindPaymentDetails reads from
                    // a payload.
                    String paymentRequestResponse = objectResponse.getResult().getRemittance().getPaymentRequestResponse();
                    JSONObject object = new JSONObject(paymentRequestResponse);
                    String amount = object.optString("amount");
                    final String clientReferenceNumber = object.optString("client_reference_number");
                    final String payeeName = object.optString("payee_name");
                    final String expiryDate = object.optString("expiry_date");
                    paymentAmountView.setText(AppUtils.formatCurrency(currency,
                            Double.parseDouble(amount), 2, true) + " " + currency.getCurrencyCode().toUpperCase());
                    refNumberView.setText(clientReferenceNumber);
                    payeeView.setText(payeeName);
                    dateView.setText(AppUtils.formatDate(new Date(Long.parseLong(expiryDate) * 1000),
                            "dd MMM yyyy \n hh:mm:ss aa"));
                    loadQrCode(object.optString("qr_code_url"));
                } else {
                    AppHelper.showTitledDialog(getActivity(), "", message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showTitledDialog(getActivity(), "", message);
            }
        }

        /**
         * This request shows no loading indicator.
         */
        @Override
        protected void onRequestStart() {

        }
    }

}
