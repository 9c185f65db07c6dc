/*
 * Shows the confirmation screen after a money exchange request and routes the user onward from it.
 * The host passes navigator, requestion, fromOrder and fallback through the setters before the
 * view is built. initViews reads fromOrder once, and the click handlers read the other values when
 * tapped. Each handler uses the host's back action and navigator, and sometimes fallback, to reach
 * a status, order detail or store detail screen. The visited flag lives on the instance, so it
 * outlasts a rebuilt view.
 */
package app.banktransfer.status2;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.R;
import app.slide.transactions.TransactionsTabFragment;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.moneyexchange.RequestionModel;

public class ExchangeSuccessFragment extends BaseFragment {
    /**
     * Inflated root; initViews finds every child view through it, so onCreateView must have run
     * first.
     */
    private View rootView;
    private ImageView closeImage, successImage;
    private AppCompatButton nextButton, orderButton, whereButton;
    private int layoutId = R.layout.money_exchange_fragment_success;
    private LinearLayout visitLayout;
    /**
     * Supplies the transaction id for the order detail screen, so it must hold a result with
     * transaction info before the order button is tapped when fromOrder is false.
     */
    private RequestionModel requestion;
    /**
     * fromOrder changes what the order button does and is read by initViews; visited turns true
     * once the store screen has been opened from here.
     */
    private boolean fromOrder, visited;
    private HomeTabFragment navigator;
    /**
     * When set, the close button only goes back; when null, it also pushes the bank transfer
     * status screen through navigator.
     */
    private TransactionsTabFragment fallback;

    // Fragment life cycle methods:
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before setListeners, since the listeners attach to views it looks up.
        initViews();
        setListeners();
    }

    // Public methods:
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setRequestion(RequestionModel requestion) {
        this.requestion = requestion;
    }

    public void setFromOrder(boolean fromOrder) {
        this.fromOrder = fromOrder;
    }

    public void setFallback(TransactionsTabFragment fallback) {
        this.fallback = fallback;
    }

    // Private methods:
    private void initViews() {
        visitLayout = rootView.findViewById(R.id.LLVisit);
        successImage = rootView.findViewById(R.id.ivSuccess);
        closeImage = rootView.findViewById(R.id.ivClose);
        nextButton = rootView.findViewById(R.id.btnNext);
        orderButton = rootView.findViewById(R.id.btnOrder);
        whereButton = rootView.findViewById(R.id.btnWhere);
        closeImage.setBackgroundDrawable(AppUtils.getSelectableBackground(getActivity()));
        // The visit section stays hidden unless entry came from an order or the where button was
        // already tapped on this instance; for example, rebuilding the view after that tap leaves
        // visited true and shows it.
        if (fromOrder || visited) {
            visitLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //success button click event listener
                visitLayout.setVisibility(View.VISIBLE);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close button click event listener
                getHostActivity().onBackPressed();
                // Going back removes this screen first; the status screen is pushed only without a
                // fallback, and that path needs navigator to be non-null.
                if (fallback == null) {
                    BankTransferStatusFragment bankTransferStatusFragment = new BankTransferStatusFragment();
                    bankTransferStatusFragment.setListener(navigator);
                    navigator.navigateToChild(bankTransferStatusFragment);
                }
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //order pick up button click event listener
                if (fromOrder) {
                    // On this path going back is the whole action; no order detail screen is
                    // opened.
                    getHostActivity().onBackPressed();
                } else {
                    getHostActivity().onBackPressed();
                    OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                    orderDetailFragment.setListener(navigator);
                    // Reads the id through requestion's result and its transaction info; a null at
                    // any step throws before navigation.
                    orderDetailFragment.setTransactionId(requestion.getResult().getTransaction_info().getTransactionID());
                    navigator.navigateToChild(orderDetailFragment);
                }

            }
        });
        whereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating so the visit section shows if this view is built again.
                visited = true;
                //where to find button click event listener
                StoreDetailFragment storeDetailFragment = new StoreDetailFragment();
                storeDetailFragment.setNavigator(navigator);
                // Hides the store screen's select button, because that button reports to a
                // listener this path never sets.
                storeDetailFragment.setFromSuccess(true);
                // If navigateToChild throws, as it does when navigator was never set, the store
                // screen is pushed onto fallback instead, which then must be non-null.
                try {
                    navigator.navigateToChild(storeDetailFragment);
                } catch (Exception e) {
                    fallback.pushChildFragment(storeDetailFragment);
                }


            }
        });
    }
}
