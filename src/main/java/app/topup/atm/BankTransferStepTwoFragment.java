/*
 * Shows step two of a bank-transfer top-up. It reads the amount and bank names from a
 * caller-supplied option JSON, then builds a numbered instruction list. With that list it shows
 * either a sample screenshot or a filled-in block of transfer details. setTopUpRequest,
 * setOptionJson and setCountryCurrencyResult must all be called before the view is created,
 * because onViewCreated starts the background load that reads all three. The submit button opens
 * step three through whichever navigator setter was called last. Each setter clears the other, and
 * with neither set, submit does nothing.
 */
package app.topup.atm;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.InfoListAdapter;
import app.account.contact.MeTabFragment;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.banktransfer_topup_request.TopUpRequest;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class BankTransferStepTwoFragment extends BaseFragment {

    private View rootView;
    private LinearLayout llRoot;
    private LinearLayout stepContainer;
    private LinearLayout contentContainer;
    private LinearLayout footerContainer;

    private LinearLayout bankInstructionContainer;
    private LinearLayout bankAccountRow;
    private LinearLayout payeeRow;
    private LinearLayout trxAmountRow;
    private LinearLayout commentRow;
    private LinearLayout dateRow;
    private TextView bankAccountText;
    private TextView payeeText;
    private TextView trxAmountText;
    private TextView commentText;
    private TextView dateText;
    private ExpandedListView instructionList;
    private ImageView screenshotImage;
    private TextView trxRefText;

    private LoadingCompound loadingView;
    private Toolbar toolbar;
    private TextView titleText;
    private AppCompatButton submitButton;

    private InfoListAdapter instructionAdapter;

    private MeTabFragment navigator;
    private HomeTabFragment parentNavigator;

    /**
     * Must be non-null before the view is created. The background task reads its currency code,
     * and onPostExecute reads its transaction number.
     */
    private TopUpRequest topUpRequest;
    /**
     * Expected to hold a string "amount" and an object "option" with the strings "to_bank_name"
     * and "bank_name"; parseTopUpOption reads exactly these keys.
     */
    private JSONObject optionJson;
    private JSONObject optionObject;
    /**
     * First holds the raw amount text from the JSON. onPostExecute then replaces it with the
     * formatted currency string, so that text must parse as a double: for example "25" becomes
     * 25.0 before formatting.
     */
    private String amount;
    private String toBankName;
    private String bankName;
    private NewUserLogin newUserLogin;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalanceResult;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyResult;
    /**
     * Compared case-insensitively with "SG-SGD" to choose between the screenshot layouts and the
     * detail-row layout.
     */
    private String countryCurrencyCode;

    /**
     * Built fresh in each onPostExecute, together with instructionNumbers, which gets one "N."
     * label per entry at the same index.
     */
    private ArrayList<String> instructions;
    private ArrayList<String> instructionNumbers;

    /**
     * A public no-argument constructor lets the framework re-create the fragment; all inputs come
     * through the setters instead.
     */
    public BankTransferStepTwoFragment(){

    }

    public void setTopUpRequest(TopUpRequest result){
        topUpRequest = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ibanking_transfer_steptwo, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Must follow bindViews, because onPostExecute writes into the views bound there.
        loadTransferInstructions();
        // the tag identifies the submit button in the click listener
        submitButton.setTag(Integer.valueOf(99881));
        submitButton.setOnClickListener(submitClickListener);
        stepContainer.requestFocus();

    }

    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
        // Clearing the other navigator means goToTransferDetails follows exactly one route, the
        // one set last.
        this.parentNavigator = null;
    }

    public void setParentNavigator(HomeTabFragment navigator) {
        this.parentNavigator = navigator;
        this.navigator = null;
    }

    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in onViewCreated. Only a view carrying that tag value
            // triggers the next step.
            int viewId = (Integer) v.getTag();
            if(viewId==99881){
                goToTransferDetails();
            }
        }
    };

    /**
     * Passes the current toolbar title on to step three. With the tab navigator, the next fragment
     * gets the wallet callback and is pushed. With the home navigator, it gets the bank callback
     * and becomes a child. If neither is set, nothing happens.
     */
    private void goToTransferDetails(){
        BankTransferStepThreeFragment fragment = new BankTransferStepThreeFragment();
        fragment.setScreenTitle(titleText.getText().toString());
        if (navigator != null){
            fragment.setEwalletCallback(navigator);
            navigator.pushFragment(fragment);
        }else if(parentNavigator !=null){
            fragment.setBankCallback(parentNavigator);
            parentNavigator.navigateToChild(fragment);
        }
    }

    /**
     * Reads everything from rootView, so this must run after onCreateView has inflated and stored
     * it.
     */
    private void bindViews() {
        llRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        stepContainer = (LinearLayout)rootView.findViewById(R.id.llStepContainer);
        contentContainer = (LinearLayout)rootView.findViewById(R.id.llContentContainer);
        footerContainer = (LinearLayout)rootView.findViewById(R.id.LLFooter);
        bankInstructionContainer = (LinearLayout)rootView.findViewById(R.id.llbankInstruction);
        screenshotImage = (ImageView)rootView.findViewById(R.id.imgScreen);
        instructionList = (ExpandedListView)rootView.findViewById(R.id.lv);
        trxRefText = (TextView)rootView.findViewById(R.id.tvTrxRefNo);

        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        submitButton = (AppCompatButton)rootView.findViewById(R.id.btnSubmit);
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        titleText = (TextView)rootView.findViewById(R.id.tbTitle);

        //banking specific
        bankAccountRow = (LinearLayout)rootView.findViewById(R.id.llBankAccount);
        payeeRow = (LinearLayout)rootView.findViewById(R.id.llPayee);
        trxAmountRow = (LinearLayout)rootView.findViewById(R.id.llTrxAmount);
        commentRow = (LinearLayout)rootView.findViewById(R.id.llComment);
        dateRow = (LinearLayout)rootView.findViewById(R.id.llDate);
        bankAccountText = (TextView)rootView.findViewById(R.id.tvBankAccount);
        payeeText = (TextView)rootView.findViewById(R.id.tvPayee);
        commentText = (TextView)rootView.findViewById(R.id.tvComment);
        dateText = (TextView)rootView.findViewById(R.id.tvDate);
        trxAmountText = (TextView)rootView.findViewById(R.id.tvTrxAmount);

        AppUtils.setupToolbar(getActivity(),toolbar,backClickListener,this,false);
    }

    /**
     * The background task fills amount, bankName and toBankName through parseTopUpOption.
     * onPostExecute runs on the main thread only after doInBackground returns, so every view
     * update below sees those parsed values; it does nothing once the screen has been left.
     */
    private void loadTransferInstructions(){
        try {
            AsyncTask<Void, Void, Void> mover = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // These reads run off the main thread; their results are only used in
                    // onPostExecute, which runs after this method returns.
                    newUserLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                    ewalletBalanceResult = AppUtils.getDefaultWallet(getActivity());
                    countryCurrencyCode = topUpRequest.getResult().getTransactionInfo().getCountryCurrencyCode();
                    // If a key is missing, the JSONException stops parsing at that key, so that
                    // field and the ones after it keep their earlier values (null on the first
                    // load).
                    parseTopUpOption();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (getActivity() == null) return;
                    trxRefText.setText(topUpRequest.getResult().getTransactionInfo().getTransaction_no());
                    // New lists are created on every load so a repeated load does not append to
                    // the previous steps.
                    instructions = new ArrayList<String>();
                    instructionNumbers = new ArrayList<String>();
                    // countryCurrencyResult supplies the language, country and currency codes, so
                    // setCountryCurrencyResult must have been called before this runs. Example:
                    // the raw "25" is parsed to 25.0 and turned into locale-formatted currency
                    // text.
                    amount = AppUtils.formatCurrency(countryCurrencyResult.getLanguageCode(),countryCurrencyResult.getCountryCode(),
                            countryCurrencyResult.getCurrencyCode(),Double.parseDouble(amount));
                    // Three cases follow. With the SG-SGD code and a bank name containing either
                    // substring checked below, there are 9 steps and one screenshot. Other SG-SGD
                    // banks get 10 steps and a different screenshot. Any other code gets 5 steps
                    // plus the filled detail rows.
                    if(countryCurrencyCode.equalsIgnoreCase("SG-SGD")){
                        // Lowercasing the bank name makes the substring match ignore case.
                        if(bankName.toLowerCase().contains("dbs") || bankName.toLowerCase().contains("posb")){
                            screenshotImage.setVisibility(View.VISIBLE);
                            bankInstructionContainer.setVisibility(View.GONE);
                            ImageUtils.loadDrawableResource(getActivity(), R.drawable.dbs_screenshot, screenshotImage);
                            String instruction1 = getString(R.string.login_to_your_dbs_posb_online_banking_portal);
                            // Each highlighted step is an HTML fragment: a label, a break, then
                            // bold text colored with the primary color. Integer.toHexString prints
                            // the full ARGB value, so for example 0xFF112233 becomes "ff112233".
                            String instruction2 = getString(R.string.add_payee)+": \n<br>" +
                                    "<b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                    +"\">Acme Payments</font></b>";
                             String instruction3 =getString(R.string.add_bank_account_below)+": \n<br>" +
                                     "<b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                     +"\">"+toBankName+"</font></b>";
                            String instruction4 = getString(R.string.transfer_to_other_bank);
                            String instruction5 = getString(R.string.select_fast_transfer);
                            String instruction6 = getString(R.string.enter_your_slide_transfer_number_in_comment_to_payee);
                            String instruction7 = getString(R.string.enter_topup_amount)+": \n<br>" +
                                    "<b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                    +"\">"+amount+"</font></b>";
                            String instruction8 = getString(R.string.tap_next_to_complete_transfer);
                            String instruction9 = getString(R.string.for_example)+":";

                            instructions.add(instruction1);
                            instructions.add(instruction2);
                            instructions.add(instruction3);
                            instructions.add(instruction4);
                            instructions.add(instruction5);
                            instructions.add(instruction6);
                            instructions.add(instruction7);
                            instructions.add(instruction8);
                            instructions.add(instruction9);

                        }else{
                            screenshotImage.setVisibility(View.VISIBLE);
                            bankInstructionContainer.setVisibility(View.GONE);
                            ImageUtils.loadDrawableResource(getActivity(), R.drawable.ocbc_screenshot, screenshotImage);
                            String instruction1 = getString(R.string.login_to_your_bank_online_banking_portal);
                            String instruction2 = getString(R.string.add_payee)+":" +
                                    "\n<br><b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                    +"\">Acme Payments</font></b>";
                            String instruction3 =getString(R.string.add_bank_account_below)+":" +
                                    "\n<br><b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                    +"\">"+toBankName+"</font></b>";
                            String instruction4 = getString(R.string.go_to_transfer_funds);
                            String instruction5 = getString(R.string.select_payee);
                            String instruction6 = getString(R.string.select_fast_transfer);
                            String instruction7 = getString(R.string.enter_your_slide_transfer_number_in_payment_description);
                            String instruction8 = getString(R.string.enter_topup_amount)+":" +
                                    "\n<br><b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                    +"\">"+amount+"</font></b>";
                            String instruction9 = getString(R.string.slide_or_go_next_to_complete_transfer);
                            String instruction10 = getString(R.string.for_example)+":";
                            instructions.add(instruction1);
                            instructions.add(instruction2);
                            instructions.add(instruction3);
                            instructions.add(instruction4);
                            instructions.add(instruction5);
                            instructions.add(instruction6);
                            instructions.add(instruction7);
                            instructions.add(instruction8);
                            instructions.add(instruction9);
                            instructions.add(instruction10);
                        }

                    }else{
                        screenshotImage.setVisibility(View.GONE);
                        bankInstructionContainer.setVisibility(View.VISIBLE);
                        String instruction1 = getString(R.string.login_to_your_bank_online_banking_mobile_app_website);
                        String instruction2 = getString(R.string.add_payee)+":\n<br>" +
                                "<b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                +"\">Bluebay Finance</font></b>";
                        String instruction3 =getString(R.string.add_bank_account_selected_before)+":\n<br>" +
                                "<b><font color=\""+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color))
                                +"\">"+toBankName+"</font></b>";
                        String instruction4 = getString(R.string.select_above_payee_to_transfer_to);
                        String instruction5 = getString(R.string.enter_the_following_details_below_for_your_transfer)+":";
                        instructions.add(instruction1);
                        instructions.add(instruction2);
                        instructions.add(instruction3);
                        instructions.add(instruction4);
                        instructions.add(instruction5);
                        dateRow.setVisibility(View.GONE);
                        bankAccountText.setText(bankName);
                        payeeText.setText("Bluebay Finance");
                        trxAmountText.setText(amount);
                        commentText.setText(topUpRequest.getResult().getTransactionInfo().getTransaction_no());
                    }
                    // Numbers start at 1, so five instructions produce the labels "1." through
                    // "5.".
                    for(int x =0;x<instructions.size();x++){
                        instructionNumbers.add(String.valueOf(x+1)+".");
                    }
                    instructionAdapter = new InfoListAdapter(instructions,getActivity());
                    instructionAdapter.setViewType(2);
                    // setTitles pairs each instruction with its number label by index, which is
                    // why both lists have the same length.
                    instructionAdapter.setTitles(instructionNumbers);
                    instructionList.setAdapter(instructionAdapter);
                }
            };
            AppUtils.executeTask(mover);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setOptionJson(JSONObject optionJson) {
        this.optionJson = optionJson;
    }

    /**
     * Writes amount, optionObject, toBankName and bankName in that order; the background task
     * calls it before any view update reads them.
     */
    private void parseTopUpOption(){
        try {
            amount = optionJson.getString("amount");
            optionObject = optionJson.getJSONObject("option");
            toBankName = optionObject.getString("to_bank_name");
            bankName = optionObject.getString("bank_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCountryCurrencyResult(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyResult) {
        this.countryCurrencyResult = countryCurrencyResult;
    }
}
