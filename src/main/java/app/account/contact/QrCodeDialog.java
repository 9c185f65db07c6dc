/*
 * A full-screen, transparent dialog that shows a QR code built from the account ID, plus the
 * user's avatar when a URL is given. The caller sets accountId and avatarUrl before showing it.
 * onSaveInstanceState stores both values, and onCreateDialog reads them back on recreation, then
 * inflates the layout and calls setupViews to bind views and fill in the QR code and avatar.
 * Tapping the close icon or the root layout dismisses it.
 */
package app.account.contact;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppUtils;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class QrCodeDialog extends DialogFragment {

    private ImageView closeButton, avatarImage, qrImage;
    private RelativeLayout rootLayout;
    private MaterialDialog dialog;
    private View dialogView;
    private String avatarUrl;
    private String accountId;
    private final int layoutRes = R.layout.fragment_my_qrcode;

    public QrCodeDialog() {
        // Required empty public constructor
    }

    private void setupViews() {
        closeButton = (ImageView) dialogView.findViewById(R.id.ivClose);
        qrImage = (ImageView) dialogView.findViewById(R.id.ivQRCode);
        avatarImage = (ImageView) dialogView.findViewById(R.id.ivProfile);
        rootLayout = (RelativeLayout) dialogView.findViewById(R.id.RLRoot);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The QR content is the literal prefix "SLIDE" followed by the account ID, drawn at 240 by
        // 240; for example "12345" gives "SLIDE12345". With an empty ID, the image view keeps what
        // the layout gives it.
        if (!AppHelper.isEmptyString(accountId)) {
            String qrString = "SLIDE" + accountId;
            Bitmap qrBitmap = AppUtils.generateQrCode(getActivity(), qrString, 240,240);

            qrImage.setImageBitmap(qrBitmap);
            qrImage.setAdjustViewBounds(true);
        }

        // The avatar view is made visible only when a non-empty URL was set.
        if (!AppHelper.isEmptyString(avatarUrl)) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getActivity(),
                    avatarUrl,
                    avatarImage, R.drawable.slide_image_avatar);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Restores the values saved in onSaveInstanceState, since the setters are not called again
        // when the dialog is recreated.
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getString("accountId");
            avatarUrl = savedInstanceState.getString("avatarUrl");
        }
        dialogView = getActivity().getLayoutInflater().inflate(layoutRes, null);
        MaterialDialog.Builder builder =  new MaterialDialog.Builder(getActivity());
        builder.customView(dialogView, false);
        builder.backgroundColor(getResources().getColor(R.color.transparent));

        dialog = builder.build();

        // The window exists only after build, so the layout changes below must follow it.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        window.setGravity(Gravity.TOP);

        // add the animations
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams wlp = window.getAttributes();

        // Both dimensions match the parent, so the dialog covers the screen, and a tap anywhere on
        // the root layout dismisses it.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        // Runs after dialogView is inflated and the fields are restored, because setupViews reads
        // all three.
        setupViews();

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dialog;
    }

    // Setters
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values may be null. The restore in onCreateDialog then gives null back, which
        // isEmptyString is relied on to treat as empty.
        outState.putString("accountId", accountId);
        outState.putString("avatarUrl", avatarUrl);
    }
}
