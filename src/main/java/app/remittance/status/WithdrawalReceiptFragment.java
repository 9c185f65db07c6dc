/*
 * Shows the receipt for a withdrawal request as a list of rows built from the injected
 * PaymentSetUp and currency Result, with a share menu and a done button. The host must call
 * setFlow, setPaymentSetUp and setCountryCurrency before the view is created, because
 * onViewCreated builds the rows at once and the navigation paths need the flow. The done button
 * and the toolbar exit both end in goToTransactions, but the exit path asks for confirmation
 * first. The share sheet's save option renders the receipt layout to a bitmap and stores it in the
 * device image store.
 */
package app.remittance.status;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.billing.billdetails.PaymentListAdapter;
import app.res.MenuIds;
import app.R;

import com.cocosw.bottomsheet.BottomSheet;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.PaymentSetUp;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class WithdrawalReceiptFragment extends BaseFragment {

    /**
     * Host fragment that owns the navigation stack; goToTransactions dereferences it, so it must
     * be set before the done or exit action fires.
     */
    private HomeTabFragment flow;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private LoadingCompound loadingView;
    private AppCompatButton doneButton;
    private LinearLayout receiptLayout;
    private View rootView;
    private ListView listView;
    private ActionMenuView shareMenuView;

    /**
     * Both this and countryCurrency are read by buildPaymentItems during onViewCreated, so a null
     * here fails while the view is being created.
     */
    private PaymentSetUp paymentSetUp;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;

    private PaymentListAdapter adapter;

    /**
     * Rows in display order; each carries the numeric code passed to setType.
     */
    private ArrayList<PaymentList> paymentItems;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.withdrawalreceiptfragment_layout, container, false);
        return rootView;
    }

    /**
     * Goes through onRefresh rather than navigating directly, so leaving from the toolbar needs a
     * confirmation.
     */
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Clears the flow's back stack before broadcasting, so whatever listens for the action starts
     * from an empty stack rather than returning to this receipt.
     */
    public void goToTransactions() {
        flow.resetNavigationStack();
        Intent i = new Intent("GO_TO_TRANSACTIONS_TRIGGERED");
        flow.getActivity().sendBroadcast(i);
    }

    /**
     * Needs rootView, so it only works after onCreateView has inflated the layout.
     */
    public void initViews() {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);


        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, exitClickListener, WithdrawalReceiptFragment.this, true);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        doneButton = (AppCompatButton) rootView.findViewById(R.id.btnDone);
        receiptLayout = (LinearLayout) rootView.findViewById(R.id.LLReceipt);

        listView = (ListView) rootView.findViewById(R.id.lv);

        shareMenuView = (ActionMenuView) rootView.findViewById(R.id.amvShare);
        // The menu is cast to MenuBuilder so the callback can be attached before the share items
        // are inflated into it.
        MenuBuilder menu = (MenuBuilder) shareMenuView.getMenu();
        // The share item opens a bottom sheet; its save option stores the receipt as an image
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {

                BottomSheet.Builder builder = new BottomSheet.Builder(
                        getActivity());
                builder.title(getString(R.string.sharewith));
                builder.sheet(MenuIds.menu_share_sendmoney_list);
                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == R.id.menuEmail) {
                        } else if (which == R.id.menuSaveToPhotoLibrary) {
                            try {
                                // The bitmap takes receiptLayout's current width and height, so it
                                // captures the receipt as laid out on screen; any failure is
                                // printed and shown to the user as a toast with the exception
                                // text.
                                MediaStore.Images.Media.insertImage(getActivity()
                                                .getContentResolver(),
                                        AppUtils.getBitmapFromView(receiptLayout,
                                                receiptLayout.getWidth(), receiptLayout.getHeight()),
                                        getString(R.string.receipt),
                                        getString(R.string.receipt));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                builder.show();

                // The item still goes to onOptionsItemSelected after the sheet opens, and its
                // result is what this callback returns.
                return onOptionsItemSelected(menuItem);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {

            }
        });
        getActivity().getMenuInflater().inflate(MenuIds.menu_share, menu);
        AppUtils.tintMenuIcons(menu, getActivity());
        // Runs after tinting, so the first item ends up with the share icon from AppUtils in place
        // of its tinted icon.
        shareMenuView.getMenu().getItem(0).setIcon(AppUtils.getShareIcon(getActivity()));

    }


    /**
     * Each row is a new PaymentList appended in order: title, transaction id, date, details
     * header, amount, payment mode, fee, total.
     */
    public void buildPaymentItems() {
        paymentItems = new ArrayList<>();

        PaymentList status = new PaymentList();
        status.setType(9);
        status.setSection(getString(R.string.withdrawal_request_title));
        paymentItems.add(status);


        PaymentList transactionId = new PaymentList();
        transactionId.setType(10);
        // The label and the id are joined with an empty string, so any space between them has to
        // come from the label resource.
        transactionId.setSection(getString(R.string.trxid) + "" + paymentSetUp.getWithdrawalRequest().getResult().getTransactionInfo().getTransactionID());
        paymentItems.add(transactionId);


        PaymentList transactionDate = null;
        // If formatting the creation time throws, the date row is never added and the remaining
        // rows are still built, so the receipt just omits the date.
        try {
            transactionDate = new PaymentList();
            transactionDate.setType(10);
            transactionDate.setSection(AppHelper.formatDate(paymentSetUp.getWithdrawalRequest().getResult().getTransactionInfo().getCreatedAt().toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS"));
            paymentItems.add(transactionDate);

        } catch (Exception exception) {
            exception.printStackTrace();
        }


        PaymentList paymentdetails = new PaymentList();
        paymentdetails.setType(0);
        paymentdetails.setSection(getString(R.string.paymentdetail));
        paymentItems.add(paymentdetails);


        PaymentList orderId = new PaymentList();
        orderId.setType(2);
        orderId.setDetailLeftSide(getString(R.string.withdrawal_amount));
        // Formatted with the language, country and currency codes from countryCurrency; the same
        // three codes format the fee and total below.
        orderId.setDetailRightSide(AppUtils.formatCurrency
                (countryCurrency.getLanguageCode()
                        , countryCurrency.getCountryCode()
                        , countryCurrency.getCurrencyCode()
                        , paymentSetUp.getWithdrawalRequest().getResult().getTransactionInfo().getTotalAmount()));
        paymentItems.add(orderId);


        PaymentList trxType = new PaymentList();
        trxType.setType(2);
        trxType.setDetailLeftSide(getString(R.string.payment_mode));
        // The payment mode always shows the cash label, whatever the transaction holds.
        trxType.setDetailRightSide(getString(R.string.cash));
        paymentItems.add(trxType);


        PaymentList status1 = new PaymentList();
        status1.setType(2);
        status1.setDetailLeftSide(getString(R.string.paymentfee));
        // The fee comes from PaymentSetUp itself rather than from the withdrawal's transaction
        // info.
        status1.setDetailRightSide(AppUtils.formatCurrency
                (countryCurrency.getLanguageCode()
                        , countryCurrency.getCountryCode()
                        , countryCurrency.getCurrencyCode()
                        , paymentSetUp.getFee()));
        paymentItems.add(status1);

        PaymentList status2 = new PaymentList();
        status2.setType(8);
        status2.setDetailLeftSide(getString(R.string.totalpayable));
        // Uses the same getTotalAmount as the withdrawal amount row, so both rows show the same
        // figure and the fee is not added to it here.
        status2.setDetailRightSide(AppUtils.formatCurrency
                (countryCurrency.getLanguageCode()
                        , countryCurrency.getCountryCode()
                        , countryCurrency.getCurrencyCode()
                        , paymentSetUp.getWithdrawalRequest().getResult().getTransactionInfo().getTotalAmount()));
        paymentItems.add(status2);

        // A new adapter is created on every call, replacing any list previously shown.
        adapter = new PaymentListAdapter(getActivity(), paymentItems);
        listView.setAdapter(adapter);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run first, because the click listener and buildPaymentItems below use doneButton
        // and listView, which it looks up.
        initViews();

        AppUtils.trackScreen(getActivity(), "Screen: Withdrawal Receipt");


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTransactions();


            }
        });


        buildPaymentItems();




    }


    @Override
    public void onRefresh() {
        // Only onConfirm navigates; if the dialog is dismissed any other way the user stays on the
        // receipt.
        AppHelper.showConfirmDialog(getActivity(), R.string.exit_process, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                goToTransactions();
            }
        });

    }

    public void setFlow(HomeTabFragment flow) {
        this.flow = flow;
    }

    /**
     * Must be set before the view is created, since the rows read its withdrawal request and fee.
     */
    public void setPaymentSetUp(PaymentSetUp paymentSetUp) {
        this.paymentSetUp = paymentSetUp;
    }

    /**
     * Supplies the language, country and currency codes used to format every amount row.
     */
    public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }
}
