/*
 * Shows the third step of a bank transfer: a title, a three-item info list with icons, an edit
 * link and a submit button. Both the edit link and the submit button open a
 * BankTransferStatusFragment through whichever navigation callback the caller set. screenTitle
 * must be set before the view is created, because bindViews reads it during onViewCreated; the
 * callbacks and balance are read only when a button is tapped. The two callbacks are exclusive
 * because each setter clears the other, and with neither set both actions do nothing.
 */
package app.topup.atm;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.BankTransferStatusFragment;
import app.banktransfer.status.InfoListAdapter;
import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;

import java.util.ArrayList;

public class BankTransferStepThreeFragment extends BaseFragment {

    private View rootView;
    private LinearLayout contentContainer;
    private LinearLayout stepContainer;

    private TextView titleView;

    private Toolbar toolbar;

    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private TextView titleText;
    private ExpandedListView listView;
    private TextView editLink;

    private String screenTitle;
    private AppCompatButton submitButton;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    private ArrayList<String> infoTexts;
    private ArrayList<Integer> infoIcons;
    private InfoListAdapter adapter;
    private MeTabFragment ewalletCallback;
    private HomeTabFragment bankCallback;

    public BankTransferStepThreeFragment() {
        // Required empty public constructor
    }

    /**
     * Binds listView, which setupStepInfo fills, so it must run first.
     */
    private void bindViews(){

        stepContainer = (LinearLayout) rootView.findViewById(R.id.llStepContainer);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.llContentContainer);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        titleView = (TextView) rootView.findViewById(R.id.tbTitle);

        stepOneText = (TextView) rootView.findViewById(R.id.tvStep1);
        stepTwoText = (TextView) rootView.findViewById(R.id.tvStep2);
        stepThreeText = (TextView) rootView.findViewById(R.id.tvStep3);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        listView = (ExpandedListView) rootView.findViewById(R.id.lv);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);

        editLink = (TextView) rootView.findViewById(R.id.tvEdit);

        // The edit link passes the balance on only when it is non-null. It then pushes the status
        // screen through the e-wallet callback, or otherwise hands it to the bank callback as a
        // child.
        editLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BankTransferStatusFragment fragment = new BankTransferStatusFragment();

                if (ewalletBalance != null)
                    fragment.setEwalletResult(ewalletBalance);

                if (ewalletCallback != null) {
                    fragment.setParentNavigator(ewalletCallback);
                    ewalletCallback.pushFragment(fragment);
                } else if (bankCallback != null) {
                    fragment.setParentFragment(bankCallback);
                    bankCallback.navigateToChild(fragment);
                }
            }
        });

        titleView.setText(screenTitle);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

    }

    /**
     * Builds three texts and three icons that the adapter pairs by position, so both lists must
     * keep the same length and order.
     */
    private void setupStepInfo() {

        infoTexts = new ArrayList<>();
        infoIcons = new ArrayList<>();

        infoTexts.add(getString(R.string.slide_bt_step3_info_1));
        infoTexts.add(getString(R.string.slide_bt_step3_info_2));
        infoTexts.add(getString(R.string.slide_bt_step3_info_3));

        infoIcons.add(R.drawable.slide_bt_ic_2);
        infoIcons.add(R.drawable.slide_bt_ic_3);
        infoIcons.add(R.drawable.slide_bt_ic_1);

        adapter = new InfoListAdapter(infoTexts, getActivity());

        adapter.setViewType(6);
        adapter.setIconIds(infoIcons);

        listView.setAdapter(adapter);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_transfer_stepthree, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupStepInfo();
        // The tag must equal the value submitClickListener checks for; with any other integer
        // value, the tap does nothing.
        submitButton.setTag(8771);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Unlike the edit link, this opens the status screen in close mode and passes no balance.
     */
    private void openEditFragment() {

        BankTransferStatusFragment fragment = new BankTransferStatusFragment();
        fragment.setCloseMode(true);

        if (ewalletCallback != null) {
            fragment.setParentNavigator(ewalletCallback);
            ewalletCallback.pushFragment(fragment);
        } else if (bankCallback != null) {
            fragment.setParentFragment(bankCallback);
            bankCallback.navigateToChild(fragment);
        }
    }

    public void setEwalletBalance(com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance) {
        this.ewalletBalance = ewalletBalance;
    }

    /**
     * Created with the fragment, so the listener already exists when onViewCreated attaches it;
     * the tag is unboxed to an int before the comparison.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            if(tag == 8771)
                openEditFragment();
        }
    };

    /**
     * Clears the bank callback, so only the e-wallet path is used afterwards.
     */
    public void setEwalletCallback(MeTabFragment ewalletCallback) {
        this.ewalletCallback = ewalletCallback;
        this.bankCallback = null;
    }

    /**
     * Clears the e-wallet callback; whichever setter runs last decides the path.
     */
    public void setBankCallback(HomeTabFragment bankCallback) {
        this.bankCallback = bankCallback;
        this.ewalletCallback = null;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }
}
