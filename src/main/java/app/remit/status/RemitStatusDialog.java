/*
 * Shows a full-screen popup that describes a remittance's current state. The caller sets a status
 * string, a PopupListener and, for the home pick-up quote, a delivery Result, and then the dialog
 * is built. onCreateDialog inflates the layout into a MaterialDialog, bindViews looks up the views
 * and wires one shared click listener, and bindStatus fills the icon, texts and buttons for that
 * status. A button's tag decides what a click does, and bindStatus can retag the primary button so
 * it opens a WhatsApp chat instead of confirming. Only the status string is saved in the instance
 * state, so a recreated dialog shows the same screen.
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
import app.config.AppConfig;
import app.dialog.PopupListener;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.UrlUtils;
import com.obnomex.slide.userapp.model.deliverymode.Result;

import pasca.common.lib.helper.ImageUtils;

public class RemitStatusDialog extends DialogFragment {

    private final int layoutId = R.layout.fragment_remittance_status_popup;
    /**
     * Only used as the message of the exception formatTimes throws to leave its loop.
     */
    private final int errorMessageId = R.string.show_error;
    private MaterialDialog dialog;
    private View dialogView;
    private ImageView statusIcon;
    private ImageView closeButton;
    private ImageView whatsappIcon;
    private TextView titleText;
    private TextView descriptionText;
    private TextView descriptionText2;
    private AppCompatButton primaryButton;
    private AppCompatButton secondaryButton;
    private PopupListener listener;
    /**
     * Chooses which case of bindStatus fills the views. onCreateDialog restores it from the saved
     * state when it has not been set again.
     */
    private String status;
    /**
     * Read only by the remit_home_pick_up case, for the fee and the schedule. It may stay null,
     * and that case falls back to labels without values.
     */
    private Result deliveryResult;

    /**
     * Call setStatus and setListener before the dialog is built. The status is kept across
     * recreation; without a listener, dismiss and the buttons report to no one.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A status set through setStatus after recreation wins over the saved one, because only a
        // null field is filled from the bundle.
        if (savedInstanceState != null && status == null) {
            status = savedInstanceState.getString("status");
        }
        // Inflated with no parent because the MaterialDialog hosts it as its custom view on the
        // next lines.
        dialogView = getActivity().getLayoutInflater().inflate(layoutId, null);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        dialogBuilder.customView(dialogView, true);
        dialogBuilder.progressIndeterminateStyle(true);
        dialogBuilder.backgroundColor(getActivity().getResources().getColor(R.color.white));
        // Forwards the dialog's dismissal to the listener, if one is set.
        dialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
            }
        });
        dialog = dialogBuilder.build();
        // Window changes need the built dialog. The padding is cleared and both dimensions are set
        // to MATCH_PARENT so the popup fills the screen's width and height.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // bindViews must run before bindStatus, because bindStatus writes into the view fields
        // that bindViews fills.
        bindViews();
        bindStatus(status);
        return dialog;
    }

    /**
     * Looks up every view the status cases touch and gives the primary, secondary and close views
     * their default tags. Through buttonClickListener, 77001 reports confirm, 77002 reports cancel
     * and 77003 reports dismiss.
     */
    private void bindViews() {
        statusIcon = dialogView.findViewById(R.id.ivStatus);
        closeButton = dialogView.findViewById(R.id.ivClose);
        whatsappIcon = dialogView.findViewById(R.id.whatsappicon);
        titleText = dialogView.findViewById(R.id.tvTitle);
        descriptionText = dialogView.findViewById(R.id.tvDescription);
        descriptionText2 = dialogView.findViewById(R.id.tvDescription2);
        primaryButton = dialogView.findViewById(R.id.btnFindStore);
        secondaryButton = dialogView.findViewById(R.id.btn2);
        primaryButton.setTag(77001);
        primaryButton.setOnClickListener(buttonClickListener);
        secondaryButton.setTag(77002);
        secondaryButton.setOnClickListener(buttonClickListener);
        closeButton.setTag(77003);
        closeButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Picks the screen for the status. A status that matches no case leaves the layout as
     * inflated, with the default tags from bindViews. The status must not be null, since a switch
     * on a null String throws NullPointerException.
     */
    private void bindStatus(String status) {
        switch (status) {
            case "for_f2f":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_pending_go_to_store, statusIcon);
                titleText.setText(getString(R.string.one_last_thing_to_do));
                // Variant 3 shows a single description naming a different partner and leaves the
                // WhatsApp icon and the second line as the layout has them. Other variants show
                // both, with the video-call texts.
                if (AppConfig.appVariant == 3) {
                    descriptionText.setText(String.format(getString(R.string.visit_slid_sg_with_ur_id_docs), "PartnerBank"));
                } else {
                    whatsappIcon.setVisibility(View.VISIBLE);
                    descriptionText.setText(String.format(getString(R.string.video_call), "NorthPay"));
                    descriptionText2.setVisibility(View.VISIBLE);
                    descriptionText2.setText(String.format(getString(R.string.press_the_button_below), "NorthPay"));
                }
                primaryButton.setVisibility(View.VISIBLE);
                // Retagging to 77004 makes this button open a WhatsApp chat instead of reporting
                // confirm. The secondary button keeps tag 77002, so under its home pick-up label
                // it reports cancel.
                primaryButton.setTag(77004);
                primaryButton.setText(getString(R.string.click_here_to_whatsapp));
                secondaryButton.setText(getString(R.string.home_pick_up));
                break;
            // Same as for_f2f, except that the secondary button is hidden, so no home pick-up
            // choice is offered.
            case "for_f2f_no_home_pickup":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_pending_go_to_store, statusIcon);
                titleText.setText(getString(R.string.one_last_thing_to_do));
                if (AppConfig.appVariant == 3) {
                    descriptionText.setText(String.format(getString(R.string.visit_slid_sg_with_ur_id_docs), "PartnerBank"));
                } else {
                    whatsappIcon.setVisibility(View.VISIBLE);
                    descriptionText.setText(String.format(getString(R.string.video_call), "NorthPay"));
                    descriptionText2.setVisibility(View.VISIBLE);
                    descriptionText2.setText(String.format(getString(R.string.press_the_button_below), "NorthPay"));
                }
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setTag(77004);
                primaryButton.setText(getString(R.string.click_here_to_whatsapp));
                secondaryButton.setVisibility(View.GONE);
                break;
            // Unlike the store cases, every app variant gets the video-call texts and the WhatsApp
            // button here.
            case "for_payment":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_pending_payment, statusIcon);
                titleText.setText(getString(R.string.one_more_step_to_go));
                whatsappIcon.setVisibility(View.VISIBLE);
                descriptionText.setText(String.format(getString(R.string.video_call), "NorthPay"));
                descriptionText2.setVisibility(View.VISIBLE);
                descriptionText2.setText(String.format(getString(R.string.press_the_button_below), "NorthPay"));
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setTag(77004);
                primaryButton.setText(getString(R.string.click_here_to_whatsapp));
                secondaryButton.setText(getString(R.string.home_pick_up));
                break;
            case "for_payment_no_home_pickup":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_pending_payment, statusIcon);
                titleText.setText(getString(R.string.one_more_step_to_go));
                whatsappIcon.setVisibility(View.VISIBLE);
                descriptionText.setText(String.format(getString(R.string.video_call), "NorthPay"));
                descriptionText2.setVisibility(View.VISIBLE);
                descriptionText2.setText(String.format(getString(R.string.press_the_button_below), "NorthPay"));
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setTag(77004);
                primaryButton.setText(getString(R.string.click_here_to_whatsapp));
                secondaryButton.setText(getString(R.string.home_pick_up));
                // Hidden after being labelled, so this status ends with only the WhatsApp button
                // on screen.
                secondaryButton.setVisibility(View.GONE);
                break;
            case "for_verification":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_pending_verification, statusIcon);
                titleText.setText(getString(R.string.youre_almost_there));
                whatsappIcon.setVisibility(View.VISIBLE);
                descriptionText.setText(String.format(getString(R.string.video_call), "NorthPay"));
                descriptionText2.setVisibility(View.VISIBLE);
                descriptionText2.setText(String.format(getString(R.string.press_the_button_below), "NorthPay"));
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setTag(77004);
                primaryButton.setText(getString(R.string.click_here_to_whatsapp));
                // Only the secondary button's label depends on the variant here. It keeps tag
                // 77002, so tapping it reports cancel to the listener.
                if (AppConfig.appVariant == 3) {
                    secondaryButton.setText(String.format(getString(R.string.contact_slide_sg), "PartnerBank"));
                } else {
                    secondaryButton.setText(String.format(getString(R.string.contact_slide_sg), "NorthPay"));
                }
                break;
            // The primary button keeps the confirm tag 77001, so DONE calls onConfirm. The
            // secondary button is hidden.
            case "remit_kyc":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_pending_go_to_store, statusIcon);
                titleText.setText("Sit back and relax.");
                whatsappIcon.setVisibility(View.GONE);
                descriptionText.setText(getString(R.string.kyc_success_new_));
                primaryButton.setTag(77001);
                primaryButton.setText("DONE");
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                break;
            // The for_system, remit_home_pick_up_success and for_self_payment cases each show one
            // confirm button (tag 77001) and hide the secondary one; they differ only in icon and
            // texts.
            case "for_system":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_submitting, statusIcon);
                titleText.setText(getString(R.string.submitting_transaction_now));
                descriptionText.setText(getString(R.string.have_a_cup_of_tea));
                primaryButton.setText(getString(R.string.view_status));
                primaryButton.setTag(77001);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                break;
            case "remit_home_pick_up_success":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_success_home_pickup, statusIcon);
                titleText.setText(getString(R.string.succes_e));
                descriptionText.setText(getString(R.string.our_home_pickup_staff_will_contact_you_within_24_hours_for_the_exact_time_arrangement));
                primaryButton.setText(getString(R.string.done));
                primaryButton.setTag(77001);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                break;
            case "for_self_payment":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_success, statusIcon);
                titleText.setText(getString(R.string.succes_e));
                descriptionText.setText(getString(R.string.send_overseas_order_has_been_submitted));
                primaryButton.setText(getString(R.string.view_status));
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setTag(77001);
                secondaryButton.setVisibility(View.GONE);
                break;
            case "remit_home_pick_up":
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.remit_status_success_home_pickup, statusIcon);
                // deliveryResult may be null, or reading it may throw. Any exception here falls
                // back to the same labels with no fee or schedule, so the dialog still opens. For
                // a time text of "Mon 9am,Tue 2pm", formatTimes gives two lines, and the second
                // starts with a space.
                try {
                    titleText.setText(getString(R.string.home_pickup) + "\n" + getString(R.string.fee) + ": " + deliveryResult.getFeePerItem());
                    descriptionText.setText(getString(R.string.schedule_date) + "\n\n" + formatTimes(deliveryResult.getAvgDeliveryTime()));
                } catch (Exception e) {
                    titleText.setText(getString(R.string.home_pickup) + "\n" + getString(R.string.fee) + ": ");
                    descriptionText.setText(getString(R.string.schedule_date) + "\n\n");
                    e.printStackTrace();
                }
                primaryButton.setText("Order");
                primaryButton.setTag(77001);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared by the primary, secondary and close views. The action comes from the view's tag at
     * click time, so bindStatus can change a button's action just by retagging it. Every listener
     * call is skipped while no listener is set.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setTag(int) stores the tag as a boxed Integer, which is unboxed here. A tag that
            // matches no case is ignored.
            int tag = (int) v.getTag();
            switch (tag) {
                case 77001://Confirm
                    if (listener != null) listener.onConfirm();
                    break;
                case 77002://Cancel
                    if (listener != null) listener.onDismissCancel();
                    break;
                case 77003://Close
                    if (listener != null) listener.onDismiss();
                    break;
                case 77004://Whatsapp
                    // Variant 3 opens a chat with one fixed WhatsApp number, and every other
                    // variant with another. The dialog stays open and nothing is reported to the
                    // listener.
                    if (AppConfig.appVariant == 3) {
                        UrlUtils.openUrl(
                                getActivity(),
                                "https://api.whatsapp.com/send?phone=6500000001"
                        );
                    } else {
                        UrlUtils.openUrl(
                                getActivity(),
                                "https://api.whatsapp.com/send?phone=6500000002"
                        );
                    }
                    break;
                case 200103:
                    if (listener != null) listener.onConfirm();
                    break;
            }
        }
    };

    // Puts each comma-separated entry on its own line; stops once no comma is left.
    public String formatTimes(String time) {
        // Each entry is cut at its comma, but the comma stays in time, so the next pass takes the
        // first branch, drops it and adds a space. Tracing "a,b": pass one adds "a\n" and leaves
        // ",b", pass two adds " " and leaves "b", and pass three adds "b" and exits, giving "a\n
        // b".
        boolean timeslot = true;
        String formatted = "";
        do {
            try {
                if (time.indexOf(",") == 0) {
                    time = time.substring(1);
                    formatted += " ";
                } else if (time.indexOf(",") == -1) {
                    formatted += time;
                    // Throwing is how the loop ends, since the catch clears timeslot. Any other
                    // exception ends it too and returns what was built so far. A null time fails
                    // on indexOf and so returns an empty string.
                    throw new Exception(getString(errorMessageId));
                } else {
                    formatted += time.substring(0, time.indexOf(","));
                    formatted += "\n";
                    time = time.substring(time.indexOf(","), time.length());
                }
            } catch (Exception e) {
                timeslot = false;
            }
        } while (timeslot == true);
        return formatted;
    }

    public void attachHost(HomeTabFragment host) {

    }

    public void attachBase(PasswordVerifyFragment base) {

    }

    /**
     * The listener is read at click and dismiss time, so it only has to be set before those
     * happen. While it is null, every notification is dropped.
     */
    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * Needed only for the remit_home_pick_up status, and read only while the dialog is being
     * built.
     */
    public void setDeliveryResult(Result deliveryResult) {
        this.deliveryResult = deliveryResult;
    }

    /**
     * Read once, when the dialog is built. Setting it afterwards does not redraw a dialog that is
     * already open.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the status survives recreation. The listener and the delivery result are not saved,
        // so a recreated instance has them null until they are set again.
        outState.putString("status", status);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the fragment's own dismissal to the listener as well.
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss();
    }
}
