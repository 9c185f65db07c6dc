/*
 * Shows a titleless, transparent-backed notice dialog whose single OK button reports result code 1
 * to the IntResultListener given at construction and then dismisses. onCreate inflates the layout
 * and wires the button, so the click handler has a view to act on only once the dialog is shown.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.R;
import app.dialog.IntResultListener;

public class LocationPermissionDialog extends Dialog implements View.OnClickListener {
    private Button okButton;
    public static int resultCode = 1;
    public IntResultListener listener;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnOk) {
            // Only the OK id is handled; any other click reaches this method without calling the
            // listener.
            listener.onIndexSelected(resultCode);
            dismiss();
        }
    }

    public LocationPermissionDialog(Context context, IntResultListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location_permission);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
    }
}
