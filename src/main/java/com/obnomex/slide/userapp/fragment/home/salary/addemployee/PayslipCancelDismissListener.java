/*
 * Clears the fragment's busy flag when the cancel confirmation is dismissed, so rows respond to
 * taps again.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import pasca.common.lib.helper.AppHelper;

class PayslipCancelDismissListener implements AppHelper.CancelCallback {

    final PayslipRowClickListener rowListener;

    PayslipCancelDismissListener(PayslipRowClickListener rowListener){
        this.rowListener = rowListener;
    }

    @Override
    public void onCancel() {
        rowListener.fragment.busy = false;
    }
}
