package app.address.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.address.AreaJobActions;

/**
 * Group-buy deals (flash deals) and delivery addresses, from the start: a new user signs up and
 * logs in through the screens, then finds a deal (search, its QR code, its link), looks at it,
 * buys it with the wallet or a card, and keeps delivery addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobsTest extends AreaJobActions {

    /**
     * Job 1: the flash deals of my country; a search narrows them (or finds none); one opens.
     * The deal's link (as its share gives it) opens it again from its QR code and as a link
     * that starts the app.
     */
    @Test
    public void findDeals() throws Exception {
        View deals = openFlashDeals();
        android.widget.AdapterView<?> grid = waitForItems(deals, R.id.gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(rowTexts(grid).containsAll(java.util.Arrays.asList("Bluetooth Earbuds", "Durian Feast for Two")));
        EditText search = ((com.quinny898.library.persistentsearch.SearchBox) deals.findViewById(R.id.searchbox)).getSearch();
        type(search, "kimchi");
        waitUntil("no deal found", () -> deals.findViewById(R.id.tvNotFound).isShown());
        type(search, "durian");
        waitUntil("one deal", () -> grid.isShown() && grid.getAdapter().getCount() == 1);
        pass(100);
        tap(grid.getChildAt(0));
        View detail = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the deal", () -> "Durian Feast for Two".equals(((TextView) detail.findViewById(R.id.tvName)).getText().toString()));
        String link = shareLink(detail);

        // The deal's QR code, read by the scan screen's camera, opens the deal.
        activity.onBackPressed();
        pass(500);
        tap(waitFor(GroupBuyListingFragment.class).getView().findViewById(R.id.ivQRCode));
        ScanQrFragment scan = waitFor(ScanQrFragment.class);
        com.google.android.gms.vision.barcode.Barcode read = new com.google.android.gms.vision.barcode.Barcode();
        read.rawValue = link;
        read.displayValue = link;
        ((com.google.android.gms.samples.vision.barcodereader.BarcodeCapture) scan.getChildFragmentManager()
                .findFragmentById(R.id.barcode)).onBarcodeDetected(read);
        View scanned = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the scanned deal", () -> "Durian Feast for Two".equals(((TextView) scanned.findViewById(R.id.tvName)).getText().toString()));

        // The link, tapped in another app, starts the app on the deal.
        controller.pause().stop().destroy();
        settle(1);
        controller = org.robolectric.Robolectric.buildActivity(com.obnomex.slide.userapp.activity.MainActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))).setup();
        activity = controller.get();
        View linked = waitFor(GroupBuyDetailFragment.class).getView();
        waitUntil("the linked deal", () -> "Durian Feast for Two".equals(((TextView) linked.findViewById(R.id.tvName)).getText().toString()));
    }

    /** The share icon of a deal: the text it hands to the chooser, whose last word is the deal's link. */
    private String shareLink(View detail) throws Exception {
        tap(detail.findViewById(R.id.ivShare));
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT);
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** Home's "Flash deals" tile: the deals list. */
    private View openFlashDeals() throws Exception {
        startApp();
        signUpAndLogIn();
        tapTab(1);
        tapTab(0);
        openHomeTile(16);
        return waitFor(GroupBuyListingFragment.class).getView();
    }
}
