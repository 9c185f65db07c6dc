package app.banktransfer.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.home.widget.HomeFragment;
import backend.BackendServer;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.Home;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Top up the wallet, as a logged-in user does it from the Home "Top up" tile. */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobTest extends app.JobTestBase {



    @Before
    public void logIn() throws Exception {
        app.FreshInstall.reset();
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
        signUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle(10);
        view(R.id.tvLogin).performClick();
        settle(10);
        ((EditText) view(R.id.etMobileNoOrEmail)).setText(MOBILE);
        ((EditText) view(R.id.etPassword)).setText(PASSWORD);
        view(R.id.btnNext).performClick();
        for (int i = 0; i < 60 && find(HomeFragment.class) == null; i++) {
            settle(1);
            closeDialog();
        }
        settle(10);
        closeDialog();
        // The user leaves the app and comes back: the home screen rebuilds its menu and balance
        // from what the login stored.
        controller.pause().resume();
        settle(10);
        closeDialog();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Home "Top up" tile: the methods and limits of the wallet currency; the ATM transfer with
     * its receipt photo, confirmed by password, credits the wallet and opens the summary.
     */
    @Test
    public void atmTopUpWithReceiptCreditsTheWallet() throws Exception {
        openHomeTile(9);
        TopUpRequestFragment topUp = waitFor(TopUpRequestFragment.class);
        AdapterView<?> methods = waitForItems(topUp.getView(), R.id.gv);
        assertEquals(3, methods.getAdapter().getCount());
        assertTrue(texts(methods).containsAll(java.util.Arrays.asList("ATM", "iBanking")));
        assertEquals("$10.00", ((TextView) topUp.getView().findViewById(R.id.actAmount)).getText().toString());
        assertEquals("$1,000.00", ((TextView) topUp.getView().findViewById(R.id.tvAmount)).getText().toString());
        clickItem(methods, "ATM");
        app.topup.atm.AtmTransferStepOneFragment stepOne = waitFor(app.topup.atm.AtmTransferStepOneFragment.class);
        closeDialog();
        settle(2);
        stepOne.getView().findViewById(R.id.btnSubmit).performClick();
        settle(5);
        app.topup.atm.AtmTransferStepTwoFragment stepTwo = waitFor(app.topup.atm.AtmTransferStepTwoFragment.class);
        settle(5);
        View form = stepTwo.getView();
        ((EditText) form.findViewById(R.id.etAmount)).setText("50");
        pick((android.widget.AutoCompleteTextView) form.findViewById(R.id.etBank), 0);
        pick((android.widget.AutoCompleteTextView) form.findViewById(R.id.etTransferTo), 0);
        ((EditText) form.findViewById(R.id.etTrxID)).setText("ATM-778812");
        form.findViewById(R.id.LLReceipt).performClick();
        settle(5);
        grantPermissions();
        java.io.File photo = java.io.File.createTempFile("receipt", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.photoPicker.onImagePicked(photo, pl.aprilapps.easyphotopicker.EasyImage.ImageSource.GALLERY, 0);
        // The upload is done when the receipt's "View Photo" button appears.
        for (int i = 0; i < 50 && form.findViewById(R.id.btnViewPhoto).getVisibility() != View.VISIBLE; i++) {
            settle(1);
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnViewPhoto).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        settle(5);
        enterPassword(PASSWORD);
        String message = null;
        for (int i = 0; i < 50 && message == null; i++) {
            settle(1);
            message = dialogText();
            if (message != null && !message.contains("has been received")) message = null;
        }
        assertEquals("Your top up of SGD 50.00 has been received.", message);
        closeDialog();
        settle(5);
        assertEquals(50.0, backend.getStore().users.values().iterator().next().defaultWallet().balance, 0.001);
        // The summary of the request follows the dialog.
        waitFor(app.topup.atm.BankTransferStepThreeFragment.class);
    }

}
