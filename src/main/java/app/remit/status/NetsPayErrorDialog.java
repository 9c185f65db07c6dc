/*
 * Shows an error message in a full-screen MaterialDialog with a close button and a find-store
 * button, and reports what the user does to a PopupListener. The caller sets the text with
 * setErrorMessage and the listener with setListener before the dialog is created. onCreateDialog
 * inflates the layout, builds and sizes the dialog window, then calls bindViews, which wires both
 * buttons to one click listener that tells them apart by their integer tags. The message is saved
 * in onSaveInstanceState and read back on recreation. setResultCallback and setPresenter do
 * nothing.
 */
package app.remit.status;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.dialog.PopupListener;

import com.afollestad.materialdialogs.MaterialDialog;

public class NetsPayErrorDialog extends DialogFragment {

    /**
     * Set only through setListener; only onDismiss checks it for null, while both button clicks
     * and the builder's dismiss callback call it directly.
     */
    private PopupListener listener;
    private View dialogView;

    private MaterialDialog dialog;
    private ImageView closeButton;
    private final int layoutResId = R.layout.fragment_netspay_errors_popup;
    private TextView errorTextView;
    private AppCompatButton findStoreButton;
    String errorMessage;

    public void setResultCallback(HomeTabFragment homeTabFragment) {
    }

    public void setPresenter(PasswordVerifyFragment passwordVerifyFragment) {
    }

    // Button tags are set in bindViews
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each clickable view must carry an Integer tag, and both buttons get theirs in
            // bindViews. A tag with any other value matches no case and is ignored.
            int id = (int) view.getTag();
            switch (id) {

                case 77003:
                    // setListener must be called before the buttons are used,
                    // because they dereference listener.
                    listener.onDismiss();
                    break;
                case 77001:
                    listener.onConfirm();
                    break;
            }
        }
    };

    /**
     * Needs dialogView to be inflated already, so onCreateDialog calls this only after inflating
     * and building the dialog.
     */
    private void bindViews() {

        closeButton = dialogView.findViewById(R.id.ivClose);
        errorTextView = dialogView.findViewById(R.id.error);
        findStoreButton = dialogView.findViewById(R.id.btnFindStore);
        findStoreButton.setTag(77001);
        findStoreButton.setOnClickListener(clickListener);

        closeButton.setTag(77003);
        closeButton.setOnClickListener(clickListener);

        // The text is copied once here, so calling setErrorMessage after the dialog is created
        // does not change what is shown.
        errorTextView.setText(errorMessage);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After the fragment is recreated, the message comes back from the bundle key written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            errorMessage = savedInstanceState.getString("errorMessage");
        }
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
        // Zero decor padding together with MATCH_PARENT width and height below makes the dialog
        // content fill the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The local variable hides the field of the same name, so this line is what stores the
        // built dialog in the field.
        this.dialog = dialog;
        bindViews();

        return dialog;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreateDialog.
        outState.putString("errorMessage", errorMessage);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }
}
