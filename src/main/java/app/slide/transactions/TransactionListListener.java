/*
 * Handles touches on the transaction list for the adapter that ProcessTransactionsTask creates on
 * page 1. onClick asks the fragment for the next page of history, while onItemClick stores the
 * list's scroll position and then opens a receipt screen, chosen by the tapped item's module code,
 * through the fragment's navigator. Both methods reach the fragment only through the task's
 * loadTask, and their exceptions are caught, so a failed lookup is printed or ignored.
 */
package app.slide.transactions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import app.dialog.ViewEventListener;
import app.banktransfer.status2.OrderDetailFragment;
import app.address.edit.GroupBuyReceiptFragment;
import app.loan.detail2.LoanReceiptFragment;
import app.remit.status.ReceiptFragment;

import com.obnomex.slide.userapp.helper.AppUtils;

class TransactionListListener implements ViewEventListener {
    final ProcessTransactionsTask task;

    TransactionListListener(ProcessTransactionsTask task) {
        this.task = task;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, int groupPosition, int childPosition, boolean isChecked) {

    }

    @Override
    public void onClick() {
        try {
            // The bar is made visible here and hidden again by TransactionLoadTask, so a tap
            // during a load does nothing. Pages so far count as ten results each: with total 25,
            // page 2 gives 20 < 25 and page 3 is requested, while at page 3 it gives 30 and stops.
            if (task.loadTask.fragment.progressBar.getVisibility() == View.GONE && (task.loadTask.fragment.page * 10) < task.loadTask.fragment.transactionHistory.getTotal()) {
                task.loadTask.fragment.progressBar.setVisibility(View.VISIBLE);
                // page rises before the request so the job asks for the next page and
                // ProcessTransactionsTask merges into the groups already shown.
                task.loadTask.fragment.page = task.loadTask.fragment.page + 1;
                task.loadTask.fragment.loadTransactions(101);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int groupPosition, int childPosition, long id) {

        try {
            // Save current scroll position before navigating to a detail fragment
            task.loadTask.fragment.savedScrollPosition = task.loadTask.fragment.transactionListView.getListView().getFirstVisiblePosition();
            int firstTop = 0;
            View firstChild = task.loadTask.fragment.transactionListView.getListView().getChildAt(0);
            if (firstChild != null) {
                // The offset is measured from the list's top padding, the reference
                // setSelectionFromTop uses.
                firstTop = firstChild.getTop() - task.loadTask.fragment.transactionListView.getListView().getPaddingTop();
            }
            task.loadTask.fragment.savedScrollOffset = firstTop;
            task.loadTask.fragment.restoreScrollPending = true;

            // Module codes are compared ignoring case; a null module code throws and is only
            // printed, so no screen opens.
            if ((task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getModuleCode()).compareToIgnoreCase("MEX") == 0) {
                //Exchange
                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                orderDetailFragment.setCanCancel(true);
                orderDetailFragment.setCallback(task.loadTask.fragment.navigator);
                orderDetailFragment.setTransactionId(task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getId_ori());
                task.loadTask.fragment.navigator.pushChildFragment(orderDetailFragment);
            } else if ((task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getModuleCode()).compareToIgnoreCase("LOA") == 0 ||
                    (task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getModuleCode()).compareToIgnoreCase("HOA") == 0) {
                //Loan
                LoanReceiptFragment receiptFragment = new LoanReceiptFragment();
                // contains is case-sensitive, so only a type code holding lowercase "withdrawal"
                // sets the investor flag.
                receiptFragment.setInvestor(task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getTypeCode().contains("withdrawal"));
                receiptFragment.setTransactionId(task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getId_ori());
                task.loadTask.fragment.navigator.pushChildFragment(receiptFragment);

            } else if ((task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getModuleCode()).compareToIgnoreCase("RMT") == 0 &&
                    (task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getTypeCode()).compareToIgnoreCase("refund") != 0) {
                //Remit
                ReceiptFragment receiptFragment = new ReceiptFragment();
                // RMT items reach this branch only when their type code is not "refund"; RMT
                // refunds fall through to the generic receipt below.
                receiptFragment.setPresenter(task.loadTask.fragment.navigator);
                receiptFragment.setTransactionId(task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getId_ori());
                task.loadTask.fragment.navigator.pushChildFragment(receiptFragment);
            } else if ((task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getModuleCode()).compareToIgnoreCase("MRC") == 0) {
                //Group Buy
                GroupBuyReceiptFragment groupBuyReceiptFragment = new GroupBuyReceiptFragment();
                groupBuyReceiptFragment.onPaymentSelected(task.loadTask.fragment.navigator);
                groupBuyReceiptFragment.setTransactionId(task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getId_ori());
                task.loadTask.fragment.navigator.pushChildFragment(groupBuyReceiptFragment);
            } else {
                //transaction receipt fragment
                int mModule;
                // BIL keeps 0; EWL, RMT, SAL and DLV map to 1, 2, 4 and 5; any other code gets -1.
                mModule = 0;
                String modulecode = task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getModuleCode();

                if (modulecode.compareToIgnoreCase("BIL") != 0) {
                    mModule = modulecode.compareToIgnoreCase("EWL") == 0 ? 1 :
                            modulecode.compareToIgnoreCase("RMT") == 0 ? 2 :
                                    modulecode.compareToIgnoreCase("SAL") == 0 ? 4 :
                                            modulecode.compareToIgnoreCase("DLV") == 0 ? 5 : -1;
                }

                // The module number becomes the receipt type: 0 gives 1, 1 gives 2, 2 gives 5, 4
                // gives 6, 5 gives 7 and -1 gives 4. An RMT refund, for example, goes 2 then 5.
                int transactionType = mModule != 0 ? mModule == 1 ? 2 :
                        mModule == 2 ? 5 :
                                mModule == 4 ? 6 : mModule == 5 ? 7 : 4 :
                        1;
                TransactionReceiptFragment receiptF = new TransactionReceiptFragment();
                receiptF.clearReceiptListener(task.loadTask.fragment.navigator);
                receiptF.setTransactionType(transactionType);
                receiptF.setModule(modulecode);
                receiptF.setHeaderText((task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getName()));
                receiptF.setTransactionItem(task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition));
                task.loadTask.fragment.navigator.pushChildFragment(receiptF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kept in its own try so the event is still sent when opening the receipt failed, and
            // a failure here cannot undo a navigation already done.
            AppUtils.trackEvent(task.loadTask.fragment.getHostActivity(), "Users", "View Receipt", task.loadTask.fragment.transactions.get(groupPosition).getItem().get(childPosition).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
