/*
 * Handles the Yes answer of the cancel confirmation. It releases the busy flag, then asks the
 * fragment to verify the user, passing a callback that keeps this row's position for the cancel
 * request.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import pasca.common.lib.helper.AppHelper;

class PayslipCancelConfirmListener implements AppHelper.ConfirmCallback {

    final PayslipRowClickListener rowListener;
    final int position;

    PayslipCancelConfirmListener(PayslipRowClickListener rowListener, int position) {
        this.rowListener = rowListener;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        try {
            rowListener.fragment.busy = false;

            rowListener.fragment.checkFingerprintExpiry(new PayslipAcknowledgeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
