/*
 * Shows the receipt for a confirmed bill payment and lets the user share it by SMS, print it, or
 * send its text to another app. onViewCreated sets up the views, reads the '|'-separated receipt
 * from confirmBill, and has setupList turn it into label/value rows for the list. It then
 * broadcasts "TRANSACTION_HISTORY_TRIGGERED". formatReceipt writes rows into the paymentList
 * field, so callers swap in the list they want filled before calling it. The back control asks for
 * confirmation and then resets the navigation stack through callback.
 */
package app.billing.billdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.res.MenuIds;
import app.R;

import com.cocosw.bottomsheet.BottomSheet;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.confirmbill.ConfirmBill;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class BillPaymentReceiptFragment extends BaseFragment {

    private View rootView;
    private android.support.v7.widget.Toolbar toolbar;
    private LoadingCompound loadingView;

    private ActionMenuView shareMenuView;
    private TextView receiptText;
    private ListView listView;
    private ArrayList<PaymentList> paymentList;
    private PaymentListAdapter adapter;
    private ConfirmBill confirmBill;
    private HomeTabFragment callback;
    /**
     * Keeps the raw receipt string so printing can format it again later.
     */
    String receiptFormat = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because initViews finds every view through it, so initViews only works after this
        // has run.
        rootView= inflater.inflate(R.layout.billpaymentreceiptfragment_layout, container, false);
        return rootView;
    }



    public BillPaymentReceiptFragment() {
        super();
    }

    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Routes the toolbar's back action to backClickListener20, which asks before leaving the
        // screen.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener20, this, true);

        receiptText = (TextView) rootView.findViewById(R.id.tvReceipt);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        shareMenuView = (ActionMenuView) rootView.findViewById(R.id.amvShare);
        listView = (ListView) rootView.findViewById(R.id.lv);

        // Cast to MenuBuilder so a callback can react when the share icon in this standalone menu
        // view is tapped.
        MenuBuilder menu = (MenuBuilder) shareMenuView.getMenu();
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
                // Tapping the share icon opens a bottom sheet that lists the share targets.
                BottomSheet.Builder sheetBuilder = new BottomSheet.Builder(getActivity());
                sheetBuilder.title(getResources().getString(R.string.sharevia));
                sheetBuilder.sheet(MenuIds.menu_share_list);
                sheetBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception from a share action shows a short error message to the
                        // user.
                        try {
                            // which is the id of the sheet item the user picked.
                            if (which == R.id.menuSMS) {
                                AppHelper.sendSms(getActivity(), confirmBill.getResult().getSmsMessage());
                            } else if (which == R.id.menuPrint) {
                                // formatReceipt appends to paymentList on every call, not only
                                // from setupList, so printing fills a scratch list instead.
                                ArrayList<PaymentList> shownList = paymentList;
                                paymentList = new ArrayList<>();
                                // The plain-text form returned by formatReceipt is handed to the
                                // host as its current tag before printing starts.
                                getHostActivity().setCurrentTag(formatReceipt(receiptFormat));
                                // The displayed list is put back before printing, so the rows on
                                // screen are unchanged.
                                paymentList = shownList;
                                getHostActivity().startPrint();

                            } else if (which == R.id.menuOther) {
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, confirmBill.getResult().getSmsMessage());
                                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), R.string.show_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                sheetBuilder.show();
                // Returns whatever onOptionsItemSelected reports for the tapped icon.
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {

            }
        });

        // The menu is filled only after its callback is set.
        getActivity().getMenuInflater().inflate(MenuIds.menu_share, menu);
        // Assumes the share menu has at least one item; the first one gets the share icon.
        shareMenuView.getMenu().getItem(0).setIcon(AppUtils.getShareIcon(getActivity()));
        AppUtils.tintMenuIcons(menu, getActivity());

    }

    // Splits the '|'-separated receipt into lines and fills paymentList with label/value rows
    public String formatReceipt(String receipt){
        // Each pass handles one piece of the receipt until no '|' is left. For "A: 1|B|" the
        // passes give row A/1 and text "A: 1\n", then "\n" for the separator, then row B and
        // "B\n", then "\n", and finally an empty remainder. The result is "A: 1\n\nB\n\n".
        String receiptFormatNonBold = "";
        // Only the outer catch clears this. A null receipt fails on the first indexOf and returns
        // an empty string.
        boolean running = true;
        while (running) {
            try {
                if (receipt.indexOf("|") == 0) {
                    receipt = receipt.substring(1);
                    receiptFormatNonBold += "\n";
                } else if (receipt.indexOf("|") == -1) {
                    receiptFormatNonBold += receipt;//whatever left;
                    // Thrown only to leave the loop once the remainder has been appended; its
                    // message is never used.
                    throw new Exception(getString(R.string.show_error));//force throw;
                } else {
                    // The text before the first separator, which may be empty when two separators
                    // are next to each other.
                    String chuck = receipt.substring(0, (receipt.indexOf("|")));//first chuck

                    //set the listview
                    try {//dont worry about items give error
                        // Chunks that AppHelper.isEmptyString reports as empty add no row, though
                        // they still add their text and a newline.
                        if (!AppHelper.isEmptyString(chuck)) {
                            // A chunk with no colon becomes a label-only row; otherwise it is
                            // split at the first colon, so "Time: 10:30" gives "Time" and "10:30".
                            if (chuck.indexOf(":") == -1) {
                                PaymentList data = new PaymentList();
                                // Every row built here uses type 2.
                                data.setType(2);
                                data.setDetailLeftSide(chuck.trim());
                                paymentList.add(data);
                            } else {
                                String text1 = chuck.substring(0, chuck.indexOf(":")).trim();
                                // Takes the part from the colon on and then drops the colon
                                // itself.
                                String text2 = chuck.substring(chuck.indexOf(":"), chuck.length()).substring(1).trim();
                                PaymentList data = new PaymentList();
                                data.setType(2);
                                data.setDetailLeftSide(text1);
                                data.setDetailRightSide(text2);
                                paymentList.add(data);
                            }
                        }
                    } catch (Exception ex) {
                        //just ignore
                    }
                    receiptFormatNonBold += chuck;
                    receiptFormatNonBold += "\n";
                    // The separator is kept, so the next pass takes the index-0 branch and adds
                    // one more newline.
                    receipt = receipt.substring(receipt.indexOf("|"), receipt.length());

                }
            } catch (Exception ex) {
                running = false;
            }
        }
        return receiptFormatNonBold;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Bill Payment Recipient");
        // Views must exist before setupList gives the list its adapter.
        initViews();

        // Read before setupList, which formats this field. A null confirmBill or result fails
        // here.
        receiptFormat = confirmBill.getResult().getConfirmResponse().getReceiptFormat();
        setupList();
        // RECEIPT FORMAT;

        try {
            final Intent intent = new Intent("TRANSACTION_HISTORY_TRIGGERED");
            getActivity().sendBroadcast(intent);
        } catch (Exception ex) {

        }
    }

    public void setupList() {
        // A fresh list on each call keeps rows from a previous call from being repeated.
        paymentList = new ArrayList<>();
        formatReceipt(receiptFormat);
        // The adapter holds this same list, so the rows added by formatReceipt above are the ones
        // it shows.
        adapter = new PaymentListAdapter(getActivity(), paymentList);
        listView.setAdapter(adapter); // set adapter
        // Taps on receipt rows do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });
    }

    /**
     * Created when the field is initialised, so it exists before initViews passes it to the
     * toolbar.
     */
    View.OnClickListener backClickListener20 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    @Override
    public void onRefresh() {
        // The navigation stack is reset only if the user confirms; cancelling leaves the screen as
        // it is.
        AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.bring_back_to_home_screen), new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                callback.resetNavigationStack();
            }
        });
    }


}//end of fragment
