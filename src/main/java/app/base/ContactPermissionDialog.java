/*
 * Shows a titleless, transparent-backed consent dialog with OK, No and terms-and-conditions
 * controls, all routed to one onClick. OK and No each pass a fixed result code to the
 * IntResultListener given at construction and then dismiss; the terms control instead opens a web
 * page and leaves the dialog open. The view lookups and click wiring happen in onCreate, so clicks
 * can only arrive once the dialog has been shown.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.dialog.IntResultListener;

public class ContactPermissionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    private Button okButton;
    /**
     * Codes passed to listener.onIndexSelected: 1 for OK and 2 for No.
     */
    public static int resultOk = 1;
    public static int resultNo = 2;
    public IntResultListener listener;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnOk) {
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            listener.onIndexSelected(resultOk);
            dismiss();
        }
        else if(v.getId() == R.id.btn_no) {
            listener.onIndexSelected(resultNo);
            dismiss();
        }
        else if(v.getId() == R.id.terms_conditions) {

            //terms page depends on the app variant
            String url = "https://portal.example/terms";


            // Variants with no branch below, such as 1, keep the default page set above.
            if (AppConfig.appVariant == 3) {

                url = "https://portal.example/partner3terms";

            } else if (AppConfig.appVariant == 6) {

                url = "https://portal.example/partner6terms";

            } else if (AppConfig.appVariant == 8) {

                url = "https://portal.example/partner8terms";

            } else if (AppConfig.appVariant == 9) {

                url = "https://portal.example/partner9terms";

            } else if (AppConfig.appVariant == 13) {

                url = "https://portal.example/partner13terms";

            } else if (AppConfig.appVariant == 14) {

                url = "https://portal.example/partner14terms";

            } else if (AppConfig.appVariant == 15) {

                url = "https://portal.example/partner15terms";

            } else if (AppConfig.appVariant == 10) {

                url = "https://portal.example/partner10terms";

            } else if (AppConfig.appVariant == 11) {

                url = "https://portal.example/partner11terms";

            } else if (AppConfig.appVariant == 12) {

                url = "https://portal.example/partner12terms";

            }

            // An ACTION_VIEW intent with an https URI lets the system choose an app that can show
            // the page, started from the context the dialog was built with.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }
    }

    public ContactPermissionDialog(Context context, IntResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, as Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_permission);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okButton = findViewById(R.id.btnOk);
        // No is looked up as a TextView, so its view in the layout need not be a Button.
        TextView noButton = findViewById(R.id.btn_no);
        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        View termsView = findViewById(R.id.terms_conditions);
        termsView.setOnClickListener(this);
    }
}
