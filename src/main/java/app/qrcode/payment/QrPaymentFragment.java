/*
 * Turns a scanned QR code into a payment screen: each barcode the camera fragment delivers is
 * checked against a bundled RSA public key chosen by environment. Codes that verify are split into
 * dot-separated parts, and the account part is looked up on the server; a matching status then
 * posts a link request and prepares a RemittanceSendFragment from the decoded parts. Codes that
 * fail verification are sent Base64-encoded to a QR lookup endpoint instead. The shared loading
 * flag and scannedParts array keep repeated scan callbacks from starting overlapping requests or
 * replacing the parts an in-flight request still reads.
 */
package app.qrcode.payment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.ServiceUrls;
import app.remit.local.RemitLocalFragment;
import app.R;
import app.res.RawIds;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.SignatureDecoder;
import com.obnomex.slide.userapp.model.qrcode.GetUser;
import com.obnomex.slide.userapp.model.qrcode.QRCodeMess;
import com.obnomex.slide.userapp.model.qrcode.ScanNetsQR;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.CameraHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class QrPaymentFragment extends BaseFragment implements
        xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever
{
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private LinearLayout qrCodeLayout, mobileNoLayout;

    private View rootView;

    /**
     * Layout chosen in the constructor and inflated in onCreateView.
     */
    private int layoutId;


    private BarcodeCapture barcodeCapture;
    private HomeTabFragment navigator;
    /**
     * Started in onResume and stopped in onDestroy; its capture callback only nudges the scanner's
     * autofocus.
     */
    CameraHelper cameraHelper = new CameraHelper();
    /**
     * Dot-split parts of the last accepted scan: index 1 is the account id, 2 the name, 3 a Base64
     * JSON message and 4 the signature.
     */
    private String[] scannedParts;
    /**
     * True while a lookup is pending or after one has navigated away, so later scan callbacks are
     * ignored.
     */
    private boolean loading = false;
    private GetUser user;
    /**
     * Request type codes passed to dispatchRequest to pick which task runs.
     */
    private int requestGetUser = 100;
    private int requestLinkUser = 101;
    private int requestVerifyQr = 102;

    /**
     * Payment screen built by a task callback and opened by QrVerifyTask or PayStatusTask.
     */
    private RemittanceSendFragment paymentInfo;
    /**
     * Overwritten by every scan callback, even while a request is in flight.
     */
    String scannedData;

    public QrPaymentFragment()
    {
        layoutId = R.layout.qrcode_fragment_pay;
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        try
        {
            cameraHelper.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override public void onResume()
    {
        super.onResume();
        try
        {

            cameraHelper.setListener(new CameraHelper.CaptureListener()
            {
                @Override public void onCaptured(long timestampu, String picPath)
                {
                    try
                    {
                        // Refocuses the scanner each time the camera helper reports a capture;
                        // failures are only printed.
                        barcodeCapture.autoFocusAt(1.0f, 1.0f);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            cameraHelper.start();



        }

        catch (Exception e)
        {

            e.printStackTrace();
        }
    }


    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


        // Reset on each new view so a recreated screen accepts scans again after an earlier
        // navigation left it true.
        loading = false;
        initViews();
        
        setListeners();
    }


    /**
     * Runs one of three server requests chosen by requestType; the link request skips the loading
     * guard because it is issued from inside UserLookupTask's response while loading is still
     * true.
     */
    private void dispatchRequest(int requestType)
    {


        // Re-splitting only when idle keeps scannedParts tied to the scan that started the pending
        // request, even though scannedData keeps changing.
        if (!loading)
        {
            scannedParts = scannedData.split("\\.");
        }
        if (requestType == requestGetUser)
        {
            // Only codes with exactly five parts are looked up; any other count silently does
            // nothing.
            if (scannedParts.length == 5)
            {
                if (loading)
                {
                    return;
                }
                UserLookupTask userLookupTask = new UserLookupTask();
                userLookupTask.setUrl(getApiConfig().getUserUrl(), getHostActivity());
                userLookupTask.setContext(getActivity());
                userLookupTask.setMethod("get");
                // Part 1 is the receiver's account id, e.g. "x.ACC1.Name.msg.sig" sends
                // accountID=ACC1.
                userLookupTask.addParam("accountID", scannedParts[ 1]);
                userLookupTask.setHeaders(AppUtils.getAuthHeaders(getActivity()));
                userLookupTask.execute();
            }
        }
        else if (requestType == requestLinkUser)
        {
            PayStatusTask payStatusTask = new PayStatusTask();
            payStatusTask.setUrl(getApiConfig().getQrScanUrl(), getHostActivity());
            payStatusTask.setContext(getActivity());
            payStatusTask.setMethod("POST");
            // Posts the same account id read from scannedParts, which UserLookupTask relies on
            // still holding the looked-up code.
            payStatusTask.addBodyParam("user_id", scannedParts[ 1]);
            payStatusTask.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            payStatusTask.execute();
        }

        else if (requestType == requestVerifyQr){
            if (loading)
            {
                return;
            }
            // The whole raw text, not its parts, is Base64-encoded and sent as the qr_code query
            // parameter.
            byte[] data = Base64.encode(scannedData.getBytes(), Base64.DEFAULT);
            String qrCode = new String(data);
            QrVerifyTask qrVerify = new QrVerifyTask();
            qrVerify.setContext(getActivity());
            qrVerify.setMethod("get");
            ServiceUrls urls = ServiceUrls.getInstance(getActivity());
            String url = urls.getQrCodeUrl() + "/get";
            qrVerify.setUrl(url,null);
            qrVerify.addParam("qr_code", qrCode);
            qrVerify.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            qrVerify.execute();

        }

    }

    /**
     * Binds the toolbar, loading view, the two option layouts and the child barcode fragment from
     * rootView, so it must run after onCreateView.
     */
    private void initViews()
    {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);


        qrCodeLayout = rootView.findViewById(R.id.LLQRcode);
        mobileNoLayout = rootView.findViewById(R.id.LLMobileNo);

        // The scanner must be set up here, after the views exist and before the camera helper
        // starts in onResume.
        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
        barcodeCapture.setRetrieval(this);
        barcodeCapture.setShowFlash(true);
        barcodeCapture.setSupportMultipleScan(true);
        barcodeCapture.setTouchAsCallback(false);
        barcodeCapture.shouldAutoFocus(true);
        barcodeCapture.setShowDrawRect(false);
        barcodeCapture.refresh();
    }

    private void setListeners()
    {

        qrCodeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {

            }
        });

        // Opens the local remittance screen; navigator must already be set through setNavigator or
        // this click fails.
        mobileNoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                RemitLocalFragment f = new RemitLocalFragment();
                f.setNavigator(navigator);
                f.setUserLogin(AppPreferences.getInstance(getActivity()).getUserLogin());
                navigator.navigateToChild(f);
            }
        });

    }

    /**
     * Signed codes go through the user lookup path; anything that does not verify, including
     * unreadable or short codes, goes to the server QR lookup.
     */
    @Override public void onRetrieved(com.google.android.gms.vision.barcode.Barcode barcode)
    {
        scannedData = barcode.rawValue;

        if (verifySignature(scannedData))
        {
            dispatchRequest(requestGetUser);
        }
        else
        {

            dispatchRequest(requestVerifyQr);

        }

    }


    /**
     * Same routing as onRetrieved, used because multiple-scan mode is enabled on the capture
     * fragment.
     */
    @Override public void onRetrievedMultiple(com.google.android.gms.vision.barcode.Barcode barcode, List<com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic> list)
    {
        scannedData = barcode.rawValue;
        if (verifySignature(scannedData))
        {
            dispatchRequest(requestGetUser);

        }
        else
        {

            dispatchRequest(requestVerifyQr);

        }
    }

    @Override public void onRetrievedFailed(String s)
    {

    }

    public void setNavigator(HomeTabFragment navigator)
    {
        this.navigator = navigator;
    }

    // Checks the RSA signature in the last part of the scanned code against the
    // environment's bundled public key.
    private boolean verifySignature(String data)
    {

        Signature sign;

        InputStream inputStream = null;
        try
        {

            // Live and Production share one key; a name matching none of the four leaves
            // inputStream null, so the catch below makes the method return false.
            if (ServiceUrls.fallbackBaseUrl.compareToIgnoreCase("Live") == 0)
                inputStream = getResources().openRawResource(RawIds.qrcode_pub);
            else if (ServiceUrls.fallbackBaseUrl.compareToIgnoreCase("Production") == 0)
                inputStream = getResources().openRawResource(RawIds.qrcode_pub);
            else if (ServiceUrls.fallbackBaseUrl.compareToIgnoreCase( "Staging") == 0)

                inputStream = getResources().openRawResource(RawIds.qrcode_staging);
            else if (ServiceUrls.fallbackBaseUrl.compareToIgnoreCase("Development") == 0)
                inputStream = getResources().openRawResource(RawIds.qrcode_dev);

            // The raw resource holds an X.509-encoded RSA public key read whole into memory.
            byte[] encodedPublicKey = new byte[inputStream.available()];
            inputStream.read(encodedPublicKey);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
                    encodedPublicKey);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pub = kf.generatePublic(x509KeySpec);
            // Verification uses SHA1withRSA over the bytes of the rebuilt payload string.
            sign = Signature.getInstance("SHA1withRSA");
            sign.initVerify(pub);


            // The signed payload is every part except the last, joined with dots.
            String[] parts = data.split("\\.");
            String qrCode = "";
            // Indices up to length-3 get a trailing dot, index length-2 is added bare and the last
            // is dropped: "a.b.c.d.s" yields "a.b.c.d".
            for (int i = 0; i < parts.length; i++)
            {
                if (i <= parts.length - 3)
                {
                    qrCode += parts[ i] + ".";
                }
                else if (i == parts.length - 2)
                {
                    qrCode += parts[ i];
                }
            }
            sign.update(qrCode.getBytes());
            // The signature is read from the fifth part, so a code with fewer than five parts
            // throws here and the method returns false.
            return sign.verify(SignatureDecoder.decode(parts[4]));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any exception, including a missing key resource or malformed signature.
        return false;
    }


    /**
     * Handles the server QR lookup used for codes that fail local verification.
     */
    class QrVerifyTask extends ApiRequest{

        @Override protected void onRequestStart()
        {
            // Setting loading at start blocks further scan callbacks until the response is
            // handled.
            loadingView.showLoading();
            loading = true;
        }

        @Override
        protected void onResponse(ApiResponse s1) {
            try {
                if (s1 != null) {
                    Gson json = new Gson();
                    ScanNetsQR scanNetsQR = json.fromJson(s1.body,
                            ScanNetsQR.class);

                    String temp;

                    // The server message, when present, is what the user sees on failure;
                    // otherwise a fixed text is shown.
                    if (scanNetsQR.getMessage() != null) {
                        temp = scanNetsQR.getMessage();

                    } else {
                        temp = "Invalid QR Code.";
                    }

                    // Status 17039 with a result opens the payment screen built from the result's
                    // message and agent account id; loading stays true so later scans are ignored.
                    if (scanNetsQR.getStatusCode() == 17039 && scanNetsQR.getResult() != null) {

                        paymentInfo = new RemittanceSendFragment();

                        paymentInfo.setScanNetsQRMessage(scanNetsQR.getResult().getMessage());
                        paymentInfo.setReceiverAccountID(scanNetsQR.getResult().getAgent().getAccountID());
                        paymentInfo.setNavigator(navigator);
                        navigator.navigateToChild(paymentInfo);
                    }else{
                        // Any other status clears loading so the next scan can retry.
                        loading = false;
                        AppHelper.showMessageDialog(getActivity(), temp);
                    }
                }
                else{
                    loading = false;
                }

            } catch (Exception e) {
                AppUtils.logError(getActivity(),
                        "ApplicationLoansFragment.refresh.onPostExecute", e);
                // With no activity attached the loading view is left untouched and the method
                // returns.
                if (getActivity() == null) {
                    return;
                }
                loadingView.hideLoading();
                loading = false;

            }
            // Also runs after a successful navigation and after a handled exception.
            loadingView.hideLoading();
        }
    }

    /**
     * Handles the link request issued by UserLookupTask; it does not set loading itself because
     * that flag is already true.
     */
    class PayStatusTask extends ApiRequest
    {

        @Override protected void onRequestStart()
        {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse s1)
        {
            try
            {
                JSONObject res = new JSONObject(s1.body);
                int status = res.getInt("status_code");
                // Status 17037 opens the payment screen that UserLookupTask prepared and keeps
                // scans blocked; other statuses or parse errors reopen scanning.
                if (status == 17037)
                {
                    navigator.navigateToChild(paymentInfo);
                    loading = true;
                }else{
                    loading = false;
                }

            }
            catch (Exception e)
            {
                loading = false;
            }

        }
    }

    /**
     * Looks up the scanned account and, on a matching status, prepares the payment screen from the
     * QR parts.
     */
    class UserLookupTask extends ApiRequest
    {

        @Override protected void onRequestStart()
        {
            loadingView.showLoading();
            loading = true;
        }

        @Override
        protected void onResponse(ApiResponse s1)
        {

            try
            {
                // A null response clears loading and returns early.
                if(s1 == null){
                    loading = false;
                    return;
                }

                // A rejected response clears loading and hides the spinner before returning.
                if (!AppUtils.checkResponse(s1, getActivity(), QrPaymentFragment.this))
                {
                    loading = false;
                    loadingView.hideLoading();
                    return;
                }
                Gson json = new Gson();
                user = json.fromJson(s1.body, GetUser.class);

                // Status 3024 starts the link request, then fills paymentInfo in this same
                // callback; loading stays true for PayStatusTask to resolve.
                if(user.getStatus_code() == 3024){
                    dispatchRequest(requestLinkUser);
                    paymentInfo = new RemittanceSendFragment();
                    user.getResult().setAccountID(scannedParts[1]);
                    // Part 3 is Base64 JSON decoded into the QR message, then overlaid with the
                    // account id from part 1 and the name from part 2.
                    QRCodeMess qrCodeMess = json.fromJson(new String(Base64.decode(scannedParts[3], Base64.DEFAULT)), QRCodeMess.class);
                    qrCodeMess.setAccountId(scannedParts[1]);
                    qrCodeMess.setName(scannedParts[2]);
                    paymentInfo.setQrCodeMessage(qrCodeMess);
                    paymentInfo.setReceiverDetail(user);
                    paymentInfo.setNavigator(navigator);
                }else{
                    // Any other status reopens scanning.
                    loading = false;
                }

            }
            catch (Exception e)
            {
                loading = false;

            }
            // Reached on the success path, on the non-matching status and after any exception in
            // parsing or decoding.
            loadingView.hideLoading();
        }
    }
}
