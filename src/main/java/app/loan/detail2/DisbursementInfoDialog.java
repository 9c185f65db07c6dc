/*
 * Shows a dialog over a blurred background, built from an inflated layout that holds a confirm
 * button. newInstance stores the blur settings in the argument bundle, and onAttach copies them
 * into fields that the blur getters return. onCreateDialog then builds the dialog and wires the
 * button. A confirm listener has to be set before the dialog is created, because it is attached
 * only inside onCreateDialog.
 */
package app.loan.detail2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppUtils;

import app.R;
import pasca.common.lib.helper.dialog.BlurDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class DisbursementInfoDialog extends BlurDialogFragment {

    private AppCompatButton confirmButton;
    /**
     * Stores the four settings under fixed keys that onAttach reads back. Arguments are kept by
     * the framework when the fragment is recreated, which plain fields are not.
     */
    public static DisbursementInfoDialog newInstance(int blurRadius, float downScaleFactor, boolean shouldDim, boolean debugEffect) {
        DisbursementInfoDialog fragment = new DisbursementInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_blur_radius", blurRadius);
        bundle.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        bundle.putBoolean("bundle_key_dimming_effect", shouldDim);
        bundle.putBoolean("bundle_key_debug_effect", debugEffect);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DisbursementInfoDialog() {
        // Required empty public constructor
    }

    private int blurRadius;
    private float downScaleFactor;
    private boolean debugEffect;

    private View.OnClickListener confirmClickListener;

    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }

    @Override
    protected boolean isDebugEffect() {
        return debugEffect;
    }

    /**
     * Dimming is fixed on for this dialog and does not depend on the flag given to newInstance.
     */
    @Override
    protected boolean shouldDim() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_disbursement_info_dialog, null);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        // The second argument asks the material-dialogs builder to wrap the custom view in a
        // scroll container, so tall content can scroll.
        dialogBuilder.customView(view, true);
        MaterialDialog dialog = dialogBuilder.build();

        View customView = dialog.getCustomView();

        //Logic
        AppUtils.setupHideKeyboardOnTouch(getActivity(), view, customView.findViewById(R.id.LLDummyFocusView));
        confirmButton = (AppCompatButton) customView.findViewById(R.id.btnConfirm);
        // The listener is read only at this point, so setConfirmClickListener must run before the
        // dialog is built. A later call has no effect on a dialog that already exists.
        if (confirmClickListener != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        }

        return dialog;
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        this.confirmClickListener = clickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateDialog in the fragment lifecycle, so the blur fields are
        // filled before the dialog is built. The arguments are expected to come from newInstance.
        Bundle bundle = getArguments();
        blurRadius = bundle.getInt("bundle_key_blur_radius");
        downScaleFactor = bundle.getFloat("bundle_key_down_scale_factor");
        boolean shouldDim = bundle.getBoolean("bundle_key_dimming_effect");
        debugEffect = bundle.getBoolean("bundle_key_debug_effect");
    }
}
