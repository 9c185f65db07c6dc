package app.address;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.JobTestBase;
import app.R;

/**
 * The user's actions that the KYC and group-buy job tests share beyond {@link JobTestBase}: the
 * bottom tabs, the searchable pickers, the date pickers, list rows and dialog buttons found by
 * their text, and the web view's pages.
 */
public abstract class AreaJobActions extends JobTestBase {



    /**
     * The web view's engine (which Robolectric lacks): it loads the page the app opened in the
     * view from the stand-in (the address, and the form data the app posts to it, or null for a
     * plain load), sends the page's form with what the user types in, follows the page to where it
     * sends the browser, and tells the app's client of that navigation and that the page loaded.
     */
    protected void sendPage(android.webkit.WebView view, String url, String posted, String... fields) throws Exception {
        assertNotNull("the page is opened", url);
        String html = read(open(url, posted));
        StringBuilder form = new StringBuilder();
        java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) form.append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue("the page's form", action.find());
        String next = open(new java.net.URL(new java.net.URL(url), action.group(1)).toString(), form.toString()).getHeaderField("Location");
        assertNotNull("the page sends the browser on", next);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(view, next)) {
            client.onPageStarted(view, next, null);
            client.onPageFinished(view, next);
        }
        settle(5);
    }

    /** The page at the address, fetched as a browser does (a POST of the form data when there is some). */
    protected static java.net.HttpURLConnection open(String url, String posted) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (posted != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(posted.getBytes("UTF-8"));
        }
        return c;
    }

    protected static String read(java.net.HttpURLConnection page) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** Taps the button of the dialog on screen that shows the word. */
    protected void tapDialogButton(String word) throws Exception {
        View button = findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        assertNotNull("no " + word, button);
        tap(button);
    }

    /** The texts of every row of a list, as the user sees them scrolling through it. */
    protected static java.util.List<String> rowTexts(android.widget.AdapterView<?> list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.addAll(texts(a.getView(i, null, list)));
        return out;
    }

    /** Taps the row of a list on screen (a dialog's, a popup's) that shows the text. */
    protected void tapText(View root, String text) throws Exception {
        View found = findText(root, text);
        assertNotNull("no " + text, found);
        View row = found;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)
                && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.getParent() instanceof View ? row : found);
    }

    protected static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && !(v instanceof EditText) && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps a picker field; in the searchable list that opens (a popup window or a dialog), types
     * the entry in the search box and taps it.
     */
    protected void pickInPopup(View field, String entry) throws Exception {
        View[] list = new View[1];
        waitUntil("the list of " + entry, () -> {
            tap(field);
            android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (popup != null && popup.isShowing()) list[0] = popup.getContentView();
            else if (dialog != null && dialog.isShowing()) list[0] = dialog.getWindow().getDecorView();
            return list[0] != null && findText(list[0], entry) != null;
        });
        type(firstField(list[0]), entry);
        pass(100);
        tapText(list[0], entry);
    }

    private static EditText firstField(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = firstField(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a date field and sets the date in the picker that opens. */
    protected void pickDate(View field, int year, int month, int day) throws Exception {
        tap(field);
        net.simonvt.datepicker.DatePickerDialog picker = (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the date picker");
        picker.getDatePicker().updateDate(year, month, day);
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a tab of the bottom bar (0 Home ... 3 Me). */
    protected void tapTab(int index) throws Exception {
        java.util.List<View> tabs = new java.util.ArrayList<>();
        collectTabs(view(R.id.bnb), tabs);
        tap(tabs.get(index));
        pass(640);
    }

    protected static void collectTabs(View v, java.util.List<View> tabs) {
        if (v.getClass().getSimpleName().endsWith("BottomNavigationTab")) {
            tabs.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), tabs);
        }
    }
}
