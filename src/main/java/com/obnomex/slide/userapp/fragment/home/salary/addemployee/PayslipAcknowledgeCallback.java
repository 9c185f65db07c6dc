/*
 * When the user submits the verification text after confirming a cancel, this callback stores that
 * text and the chosen row's payslip id in the fragment, then starts the cancel request (type 3).
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import app.dialog.TextActionListener;

class PayslipAcknowledgeCallback implements TextActionListener {

    final PayslipCancelConfirmListener cancelListener;

    PayslipAcknowledgeCallback(PayslipCancelConfirmListener cancelListener){
        this.cancelListener = cancelListener;
    }

    @Override
    public void onQuerySubmitted(String query) {
        cancelListener.rowListener.fragment.verificationCode = query;
        // The id is the row's descright value, which buildPayslipList sets from the payslip id.
        cancelListener.rowListener.fragment.payslipId = cancelListener.rowListener.adapter.getItem(cancelListener.position).getDescright();
        cancelListener.rowListener.fragment.requestData(3);
    }

    @Override
    public void onQueryChanged(String incomingTxt) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onCancelled() {

    }
}
