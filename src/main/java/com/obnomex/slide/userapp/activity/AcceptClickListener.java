/*
 * Handles the Accept button of the teller request dialog: on a tap it asks the current screen,
 * which must be a PasswordVerifyFragment, for checkFingerprintExpiry and hands it a
 * RecommendCallback that sends the accept request and closes the dialog.
 */
package com.obnomex.slide.userapp.activity;

import android.app.AlertDialog;
import android.view.View;

import app.base.PasswordVerifyFragment;

import com.obnomex.slide.userapp.model.nearbyteller.UserRequestGCMNotify;

class AcceptClickListener implements View.OnClickListener {
    final SlideMainActivity activity;
    final UserRequestGCMNotify notify;
    final AlertDialog dialog;

    AcceptClickListener(SlideMainActivity a, UserRequestGCMNotify notifyData, AlertDialog alertDialog) {
        activity = a;
        notify = notifyData;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {

        ((PasswordVerifyFragment) activity.getCurrentFragment()).checkFingerprintExpiry(new RecommendCallback(this));
    }
}
