/*
 * Clears the fragment's busy flag when the unable-to-delete notice is closed, so rows can take
 * taps again.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.content.DialogInterface;

class PayslipUnableDeleteDialogListener implements DialogInterface.OnClickListener {

    final PayslipRowClickListener rowListener;

    PayslipUnableDeleteDialogListener(PayslipRowClickListener rowListener){
        this.rowListener = rowListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        rowListener.fragment.busy = false;
    }
}
