/*
 * Shows the receipt of a completed top-up and leads on to rating the customer. onViewCreated binds
 * the views and fills them from the receipt, and also shows a dialog with the amount and the
 * total, each with its currency symbol. The share menu opens a bottom sheet whose save option
 * writes a screenshot of the receipt layout to external storage as a JPEG and adds it to the media
 * store. Done leaves with a back press and opens RateCustomerFragment with the same host and
 * receipt. setReceipt and setHost must be called before the view is created.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.Receipt;

import pasca.common.lib.helper.AppHelper;

import java.io.File;
import java.io.FileOutputStream;

public class ReceiptTopUpFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.nearby_teller_receipt_top_up_fragment;
    private View rootView;
    private Toolbar toolbar;
    private ImageButton shareButton;
    private Button doneButton;
    private TextView transactionIdText,timeText,amountText,paidAmountText,paymentModeText,chargeText,payableText;
    /**
     * Set through setReceipt; read when the view is created, and again on save and on Done.
     */
    private Receipt receipt;
    private HomeTabFragment host;

    private RelativeLayout rootLayout;
    private ActionMenuView shareMenuView;


    /**
     * The dialog text puts the amount and the total between three string resources, each prefixed
     * by the symbol AppPreferences maps from the receipt's symbol. The text views below instead
     * prefix amounts with the receipt's symbol as it is.
     */
    private void fillReceipt() {

        AppHelper.showMessageDialog(getActivity(), getString(R.string.topup_success1) +
                AppPreferences.getInstance(getActivity()).getCurrencySymbol(receipt.getResult().getSymbol()) +
                receipt.getResult().getAmount() + getString(R.string.topup_success2) +
                AppPreferences.getInstance(getActivity()).getCurrencySymbol(receipt.getResult().getSymbol()) +
                receipt.getResult().getTotal_amount() + getString(R.string.topup_success3));


        transactionIdText.setText(receipt.getResult().getTransactionID());
        // created_at is parsed with the pattern yyyy-MM-dd HH:mm:ss, formatted as dd MMM yyyy,
        // h:mm a, and then passed with that same pattern to AppUtils.toLocalDateString.
        timeText.setText( AppUtils.toLocalDateString(AppHelper.parseJodaDate(receipt.getResult().getCreated_at(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy, h:mm a"),"dd MMM yyyy, h:mm a"));
        paidAmountText.setText(receipt.getResult().getSymbol() + receipt.getResult().getAmount());
        paymentModeText.setText(receipt.getResult().getPayment_mode());
        chargeText.setText(receipt.getResult().getSymbol() + receipt.getResult().getTotal_fee());
        payableText.setText(receipt.getResult().getSymbol()+ receipt.getResult().getTotal_amount());
    }

    /** Done leaves the receipt for the rating of the customer served. */
    private void bindDone() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateCustomerFragment rateCustomer = new RateCustomerFragment();
                // The same host is passed on so the rating screen can reset its navigation stack.
                rateCustomer.setHost(host);
                rateCustomer.setReceipt(receipt);
                // The back press runs before navigateToChild, so the receipt is left before the
                // rating screen is added.
                goBack();
                host.navigateToChild(rateCustomer);
            }
        });
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        doneButton = (Button)rootView.findViewById(R.id.bt_next);
        shareButton = (ImageButton)rootView.findViewById(R.id.imag_btn_share);
        amountText = (TextView)rootView.findViewById(R.id.tv_money);
        transactionIdText = (TextView)rootView.findViewById(R.id.tv_transaction_id);
        timeText = (TextView)rootView.findViewById(R.id.tv_time);
        paidAmountText = (TextView)rootView.findViewById(R.id.tv_amount);
        paymentModeText = (TextView)rootView.findViewById(R.id.tv_paymrnt_mode);
        chargeText = (TextView)rootView.findViewById(R.id.tv_total_charge);
        payableText = (TextView)rootView.findViewById(R.id.tv_total_payable);

        // The share action sits in an ActionMenuView inside the layout; its menu is filled at the
        // end of this method, and selecting an item opens the share sheet.
        shareMenuView = (ActionMenuView) rootView.findViewById(R.id.amvShare);
        MenuBuilder menu = (MenuBuilder) shareMenuView.getMenu();
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {

                // Every selected item opens the same bottom sheet, and the callback returns the
                // result of onOptionsItemSelected.
                com.cocosw.bottomsheet.BottomSheet.Builder sheetBuilder = new com.cocosw.bottomsheet.BottomSheet.Builder(getActivity());
                sheetBuilder.title(getString(R.string.share_with));
                sheetBuilder.sheet(R.menu.menu_share_sendmoney_list);
                sheetBuilder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the save-to-photo-library entry does anything; other entries are
                        // ignored here.
                        if (which == R.id.menuSaveToPhotoLibrary){

                            // The screenshot of rootLayout is taken one second after the choice,
                            // on the main thread, rather than inside the click callback; not once
                            // the screen has been left.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (getActivity() == null) return;
                                    Bitmap bitmap = AppUtils.takeScreenshot(rootLayout);
                                    // The file name is the receipt_ string resource, then the
                                    // transaction id, then .jpg; an existing file with that name
                                    // is deleted and written anew.
                                    String filename = getString(R.string.receipt_) + receipt.getResult().getTransactionID() + ".jpg";
                                    String imagePath = "";
                                    // Errors while writing are dropped. If one happens before the
                                    // path is read, imagePath stays empty and the dialog then
                                    // shows no path.
                                    try{
                                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                                        File directory = new File(extStorageDirectory);
                                        directory.mkdirs();
                                        File file = new File(directory, filename);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        imagePath = file.getAbsolutePath();
                                        FileOutputStream outStream = new FileOutputStream(file);
                                        // Written as JPEG at quality 90.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                                        outStream.flush();
                                        outStream.close();
                                    } catch (Exception e){
                                    }

                                    // The bitmap is also added to the media store, with the file
                                    // name as both title and description; a failure there is
                                    // ignored.
                                    if (bitmap != null) {
                                        try {
                                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, filename, filename);
                                        } catch (Exception e) {

                                        }
                                    }
                                    bitmap.recycle();
                                    try{
                                        // The success dialog shows the saved path after the bitmap
                                        // is recycled; errors while showing it are ignored.
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.imagesuccesssave) + " " + imagePath);}
                                    catch (Exception e){

                                    }
                                }
                            }, 1000);
                        }

                    }
                });
                sheetBuilder.show();

                return ReceiptTopUpFragment.this.onOptionsItemSelected(menuItem);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {

            }
        });
        // The menu is inflated after the callback is set; the first item's icon is then replaced
        // and all icons are tinted.
        getActivity().getMenuInflater().inflate(R.menu.menu_share, menu);
        shareMenuView.getMenu().getItem(0).setIcon(AppUtils.getShareIcon(getActivity()));
        AppUtils.tintMenuIcons(menu, getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(layoutId, container, false);
    }

    /**
     * A single back press on the host activity, used by Done and by the confirmed exit.
     */
    public void goBack() {
        getHostActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: Find Agent");

        bindViews();
        bindDone();

        // fillReceipt runs last, after bindViews has found the text views it writes.
        fillReceipt();
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }
    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void onRefresh() {
        // Confirms before leaving; unlike Done, confirming goes back without opening the rating
        // screen.
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_process, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                goBack();
            }
        });
    }
}
