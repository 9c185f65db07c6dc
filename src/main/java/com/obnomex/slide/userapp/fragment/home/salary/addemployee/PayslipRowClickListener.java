/*
 * Handles a tap on a payslip row's layout. When no other row action is active, it marks the
 * fragment busy. It then opens either a cancel confirmation or an unable-to-delete notice, and
 * each dialog's listener clears the busy flag again.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.view.View;

import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;

import app.R;
import pasca.common.lib.helper.AppHelper;

class PayslipRowClickListener implements View.OnClickListener {

    final SalaryDetailFragment fragment;
    final SalaryListAdapter adapter;

    PayslipRowClickListener(SalaryDetailFragment fragment,
                            SalaryListAdapter adapter){
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            if (!fragment.busy) {
                fragment.busy = true;
                int position = Integer.parseInt(view.getTag().toString());
                // Only rows whose status text contains Pending payment or Pending acknowledgement
                // (case-sensitive) can be cancelled. The row position comes from the tag stored on
                // the tapped view.
                if (adapter.getItem(position).getDesc1().contains("Pending payment") || adapter.getItem(position).getDesc1().contains("Pending acknowledgement")) {
                    AppHelper.showMessageConfirmWithCancel(fragment.getActivity(), fragment.getResources().getString(R.string.are_you_sure_you_want_to_cancel_this_payslip), new PayslipCancelConfirmListener(this, position), new PayslipCancelDismissListener(this));
                } else {
                    AppHelper.buildNeutralDialog(fragment.getActivity(), "", fragment.getString(R.string.unable_delete), new PayslipUnableDeleteDialogListener(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
