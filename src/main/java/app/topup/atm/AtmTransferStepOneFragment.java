/*
 * Runs the first step of a top-up by ATM transfer: it lists the bank accounts to transfer to,
 * shows an instructions dialog and passes its configured state on to AtmTransferStepTwoFragment.
 * The host sets the bank values, selected banks, channel, payment mode, currency, maximum amount,
 * wallet result and one navigation host before the view is created. onViewCreated then wires the
 * views, builds the list text and opens the dialog. The list is a single HTML string whose format
 * depends on AppConfig.appVariant, and the edit link opens BankTransferStatusFragment.
 */
package app.topup.atm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.BankTransferStatusFragment;
import app.banktransfer.status.InfoListAdapter;
import app.banktransfer.status.TopUpRequestFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;

import java.util.ArrayList;

import pasca.common.lib.helper.LoadingCompound;

public class AtmTransferStepOneFragment extends PasswordVerifyFragment {
    private TextView stepOneText, stepTwoText, stepThreeText;
    private ArrayList<String> contentItems;
    private ArrayList<String> numberItems;
    private InfoListAdapter adapter;
    private ExpandedListView mListView;
    private TextView titleText;
    private TextView editText;
    private AppCompatButton submitButton;
    private MeTabFragment parentCallback;
    private HomeTabFragment alternateCallback;
    /**
     * Accounts shown as transfer targets. They are forwarded to step two as its transfer-to list,
     * and the list falls back to TopUpRequestFragment.sBankValues when empty.
     */
    private ArrayList<Value> bankList;
    /**
     * Passed to step two through setBankList, separately from the transfer-to list.
     */
    private ArrayList<Value> selectedBanks;
    private TopUpChannel topUpChannel;
    private PaymentMode paymentMode;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryResult;
    private LoadingCompound pvLoading;
    private View rootView;
    private LinearLayout rootView_LLRoot;
    private LinearLayout llStepContainer;
    private LinearLayout llContentContainer;
    private LinearLayout LLFooter;
    /**
     * Forwarded unchanged to step two through setMaxAmount.
     */
    private Double maxTopUpAmount;

    private void initViews() {
        rootView_LLRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        llStepContainer = (LinearLayout) rootView.findViewById(R.id.llStepContainer);
        llContentContainer = (LinearLayout) rootView.findViewById(R.id.llContentContainer);
        LLFooter = (LinearLayout) rootView.findViewById(R.id.LLFooter);

        stepOneText = (TextView) rootView.findViewById(R.id.tvStep1);
        stepTwoText = (TextView) rootView.findViewById(R.id.tvStep2);
        stepThreeText = (TextView) rootView.findViewById(R.id.tvStep3);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        editText = (TextView) rootView.findViewById(R.id.tvEdit);

        ((ImageView) rootView.findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInstructionsDialog();
            }
        });
        mListView = (ExpandedListView) rootView.findViewById(R.id.lv);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        pvLoading = (LoadingCompound) rootView.findViewById(R.id.ld);

        // Opens the transfer status screen, passing the wallet result only when one was set. If no
        // host is set, the click does nothing.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankTransferStatusFragment statusFragment = new BankTransferStatusFragment();
                if (ewalletResult != null) {
                    statusFragment.setEwalletResult(ewalletResult);
                }
                if (parentCallback != null) {
                    statusFragment.setParentNavigator(parentCallback);
                    parentCallback.pushFragment(statusFragment);
                } else if (alternateCallback != null) {
                    statusFragment.setParentFragment(alternateCallback);
                    alternateCallback.navigateToChild(statusFragment);
                }
            }
        });
    }

    /**
     * Pairs four instruction strings with four icons by index, so both lists must keep the same
     * order and length. Adapter view type 3 draws them with the icon ids. Any exception while
     * building or showing the dialog is caught and the dialog is simply not shown.
     */
    private void showInstructionsDialog() {

        try {
            final ArrayList<String> instructions = new ArrayList<>();
            final ArrayList<Integer> iconsList = new ArrayList<>();

            String title = getString(R.string.atm_transfer_topup);
            String line1 = getString(R.string.atm_transfer_collect_receipt);
            String line2 = getString(R.string.submit_topup_request);
            String line3 = getString(R.string.wait_for_approval);
            String line4 = getString(R.string.receive_push_notification_or_check_status);

            int icon1 = R.drawable.atm_icn;
            int icon2 = R.drawable.topup_icn;
            int icon3 = R.drawable.approval_icn;
            int icon4 = R.drawable.pushnotificationss_icn;

            instructions.add(line1);
            instructions.add(line2);
            instructions.add(line3);
            instructions.add(line4);

            iconsList.add(icon1);
            iconsList.add(icon2);
            iconsList.add(icon3);
            iconsList.add(icon4);

            final InfoListAdapter infoAdapter = new InfoListAdapter(instructions, getActivity());
            infoAdapter.setViewType(3);
            infoAdapter.setIconIds(iconsList);
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(title);
            builder.titleColor(getActivity().getResources().getColor(R.color.slide_primary_color));
            builder.titleGravity(GravityEnum.CENTER);
            builder.customView(R.layout.slide_info_listview, false);
            // With cancelling disabled, back presses and outside taps do not close the dialog;
            // only the Close button does.
            builder.cancelable(false);
            final MaterialDialog dialog = builder.build();
            View v = dialog.getView();
            final ListView lv = (ExpandedListView) v.findViewById(R.id.lv);
            final AppCompatButton btnDone = (AppCompatButton) v.findViewById(R.id.btnNext);

            btnDone.setText(getString(R.string.CLOSE));
            lv.setAdapter(infoAdapter);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes false to the info popup flag in app preferences before dismissing;
                    // this fragment itself shows the dialog without reading that flag.
                    AppPreferences.getInstance(getActivity()).setInfoPopup1(false);
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_atmtransfer_stepone, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        try {
            // An empty list is replaced by the shared TopUpRequestFragment.sBankValues. A null
            // list makes isEmpty throw, and the catch then skips populateContentList entirely.
            if (bankList.isEmpty()) {
                this.bankList = TopUpRequestFragment.sBankValues;
                populateContentList();
            } else {
                populateContentList();
            }
        } catch (Exception e) {

        }

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        // Step two receives the maximum amount, the transfer-to list and the selected banks. The
        // currency, channel and payment mode are set in both branches before it is pushed through
        // whichever host is present.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtmTransferStepTwoFragment stepTwoFragment = new AtmTransferStepTwoFragment();
                stepTwoFragment.setMaxAmount(maxTopUpAmount);
                stepTwoFragment.setTransferToList(bankList);
                stepTwoFragment.setBankList(selectedBanks);

                if (parentCallback != null) {
                    stepTwoFragment.setWalletScreen(parentCallback);
                    stepTwoFragment.setCountryCurrencyInfo(countryResult);
                    stepTwoFragment.setTopUpChannel(topUpChannel);
                    stepTwoFragment.setPaymentMode(paymentMode);
                    parentCallback.pushFragment(stepTwoFragment);

                } else if (alternateCallback != null) {
                    stepTwoFragment.setBankTransferScreen(alternateCallback);
                    stepTwoFragment.setCountryCurrencyInfo(countryResult);
                    stepTwoFragment.setTopUpChannel(topUpChannel);
                    stepTwoFragment.setPaymentMode(paymentMode);
                    alternateCallback.navigateToChild(stepTwoFragment);
                }
            }
        });

        // Runs on every view creation, so the instructions appear each time this screen is shown,
        // including on return to it.
        showInstructionsDialog();

    }

    /**
     * Builds one HTML message from bankList and shows it as a single numbered row. Variants 1 and
     * 6 to 15 list each account with bold black letters and blue remaining characters. Variants 2
     * and 3 prefix a heading and show each value whole in a fixed colour. Any other variant leaves
     * msg null, and that null is still added as the row.
     */
    public void populateContentList() {
        String msg = null;

        contentItems = new ArrayList<String>();
        numberItems = new ArrayList<String>();

        if ((AppConfig.appVariant == 1) || (AppConfig.appVariant == 6) || (AppConfig.appVariant == 7) || (AppConfig.appVariant == 8)
                || (AppConfig.appVariant == 9) || (AppConfig.appVariant == 13) || (AppConfig.appVariant == 14) || (AppConfig.appVariant == 15)
                || (AppConfig.appVariant == 11) || (AppConfig.appVariant == 12) || (AppConfig.appVariant == 10)) {

            String parsedCurrencyCode = "";
            parsedCurrencyCode = BankTransferPagerFragment.getCurrencyLabel();
            String topupAmt = getString(R.string.topup_amount_must_be_less_than) + " " +
                    "<br>" + "<b><font color=\"" + Integer.toHexString(
                    ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + parsedCurrencyCode + "</font></b>";

            msg = "";

            try {

                // Letters form the bank name, everything else the account number; CIMB entries are skipped
                for (Value value : bankList) {
                    // Letters and everything else are split apart and not kept in order. For
                    // example, "BANK 123-45" gives code "BANK" and accountNumber " 123-45", and "A1B2" gives
                    // code "AB" and accountNumber "12".
                    String accountNumber = value.getValue().replaceAll("[a-zA-Z]", "");
                    String code = value.getValue().replaceAll("[^a-zA-Z]", "");
                    if (!code.contains("CIMB")) {
                        // Each kept account adds two line breaks, then the letters and the rest.
                        // For example, "BANK 123-45" becomes bold black "BANK" followed by three
                        // non-breaking spaces and blue " 123-45".
                        msg += "<br>" + "<br>" + "<b><font color=#000000>" + code + "</font></b>" + " " + "<font color=#007AFF>" + "&nbsp; &nbsp; &nbsp;" + accountNumber + "</font>";
                    }
                }
            } catch (Exception ae) {

                // An exception stops the loop, but accounts already appended stay in msg.
                ae.printStackTrace();
            }
        } else if (AppConfig.appVariant == 2) {
            String parsedCurrencyCode = "";
            parsedCurrencyCode = BankTransferPagerFragment.getCurrencyLabel();
            String topupAmt = getString(R.string.topup_amount_must_be_less_than) + " " +
                    "<br>" + "<b><font color=\"" + "#303B97" + "\">" + parsedCurrencyCode + "</font></b>";

            // Variants 2 and 3 build the same text and differ only in the colour code.
            msg = getString(R.string.transfer_to_one_of_the_bank_accounts_below) + ": ";

            for (Value value : bankList) {
                msg += "<br>" + "<b><font color=\"" + "#303B97" + "\">" + value.getValue() + "</font></b>";
            }

        } else if (AppConfig.appVariant == 3) {
            String parsedCurrencyCode = "";
            parsedCurrencyCode = BankTransferPagerFragment.getCurrencyLabel();
            String topupAmt = getString(R.string.topup_amount_must_be_less_than) + " " +
                    "<br>" + "<b><font color=\"" + "#DF542A" + "\">" + parsedCurrencyCode + "</font></b>";

            msg = getString(R.string.transfer_to_one_of_the_bank_accounts_below) + ": ";

            for (Value value : bankList) {
                msg += "<br>" + "<b><font color=\"" + "#DF542A" + "\">" + value.getValue() + "</font></b>";
            }
        }
        // contentItems always holds exactly one entry here, so the loop produces only the label
        // "1.".
        contentItems.add(msg);
        for (int i = 0; i < contentItems.size(); i++) {
            numberItems.add((i + 1) + ".");
        }

        // View type 5 renders each content string next to its numbered title from numberItems.
        adapter = new InfoListAdapter(contentItems, getActivity());
        adapter.setViewType(5);
        adapter.setTitles(numberItems);
        mListView.setAdapter(adapter);

    }

    public void setTopUpChannel(TopUpChannel topUpChannel) {
        this.topUpChannel = topUpChannel;
    }

    public void setSelectedValues(ArrayList<Value> selectedValues) {
        this.selectedBanks = selectedValues;
    }

    /**
     * The two callback setters clear each other, so exactly the host set last handles navigation.
     */
    public void setParentCallback(MeTabFragment callback) {
        parentCallback = callback;
        alternateCallback = null;
    }

    public void setAlternateCallback(HomeTabFragment callback) {
        alternateCallback = callback;
        parentCallback = null;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setCurrencyResult(com.obnomex.slide.userapp.model.countrycurrency.Result result) {
        this.countryResult = result;
    }

    public void setBankValues(ArrayList<Value> values) {
        this.bankList = values;
    }

    public void setAmount(Double maxTopUpAmount) {
        this.maxTopUpAmount = maxTopUpAmount;
    }

    public void setEwalletResult(com.obnomex.slide.userapp.model.ewalletbalance.Result result) {
        this.ewalletResult = result;
    }
}
