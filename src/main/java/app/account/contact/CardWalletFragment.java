/*
 * Shows the signed-in user's name, avatar and e-wallet balance, plus a one-row list that leads to
 * a top-up request. onViewCreated binds the views, shows loading placeholders and calls loadData.
 * loadData reads the cached login, currency list and balance from AppPreferences on a background
 * thread. It then fills the views on the main thread and rebuilds the list through
 * loadProfileList. While the fragment is resumed, a "GET_EWALLET_TRIGGERED" broadcast reruns
 * loadData. setNavigator must be called before any click, because both click handlers push
 * fragments through navigator.
 */
package app.account.contact;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.banktransfer.status.TopUpRequestFragment;
import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.model.MyProfileItem;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class CardWalletFragment extends BaseFragment {
    private View rootView;

    private Toolbar toolbar;
    private LinearLayout rootLayout;
    private LoadingCompound loadingView;

    private LinearLayout avatarLayout;
    private TextView titleText;
    private NewUserLogin user;
    private TextView nameText;
    private TextView balanceText;
    private TextView editText;
    private ImageView profileImage;
    private ListView listView;

    /**
     * Stays null until a loadData pass has formatted the balance. While it is null,
     * loadProfileList shows the loading string in the row.
     */
    private String balanceString;
    /**
     * Set only through setNavigator. The edit link and the list row both call pushFragment on it,
     * so it must be set before either is clicked.
     */
    private MeTabFragment navigator;
    /**
     * Non-null only from the registration in onResume until onStop clears it.
     */
    private GetEwalletReceiver receiver;
    @Override

    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        rootView =  inflater.inflate(R.layout.cardwallet, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // A fresh receiver is registered only when none is held, and onStop unregisters the one held in
            // receiver, so the two calls must stay paired.
            if (receiver == null) {
                receiver = new GetEwalletReceiver();
                getActivity().registerReceiver(receiver,new IntentFilter("GET_EWALLET_TRIGGERED"));
            }
        }catch (Exception e){

        }


    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That is swallowed here, as is a failed registration in onResume.
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){


        }
        // Cleared even when unregistering failed, so the next onResume registers a new receiver.
        receiver = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup any handles to view objects here
        super.onViewCreated(view, savedInstanceState);
        // Must run before the setText calls below, which use the fields it assigns.
        this.initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Card");

        // These placeholders stay on screen if loadData's post-execute step throws before
        // replacing them.
        nameText.setText(getResources().getString(R.string.loading));
        balanceText.setText(getResources().getString(R.string.loading));
        this.loadData();


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initViews() {
        this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(this.getActivity(), toolbar, this.backClickListener, this, false);

        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        this.avatarLayout = (LinearLayout) rootView.findViewById(R.id.LLAvatar);
        AppUtils.setupRootLayout(this.getActivity(), this.rootLayout);

        this.loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        this.titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        titleText.setText("Cards");


        this.nameText = (TextView) rootView.findViewById(R.id.tvName);
        this.balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        FontCache fontCache = new FontCache(this.getActivity());
        fontCache.applyDefaultFont(balanceText);

        this.editText = (TextView) rootView.findViewById(R.id.tvEdit);


        this.profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        this.listView = (ListView) rootView.findViewById(R.id.lv);


        // The edit link opens MyProfileFragment and hands it the same navigator.
        this.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProfileFragment fragment = new MyProfileFragment();
                fragment.setNavigator(navigator);
                navigator.pushFragment(fragment);
            }
        });

    }




    /**
     * Builds a list with exactly one type-2 item carrying the top-up icon. The item's text is
     * balanceString, or the loading string while that is null. Each call creates and sets a new
     * adapter and click listener rather than updating the old ones.
     */
    public void loadProfileList() {

        ArrayList<MyProfileItem> profileItems = new ArrayList<MyProfileItem>();

        if (balanceString != null) {
            MyProfileItem item = new MyProfileItem();
            item.setType(2);
            item.setProfile(balanceString);
            item.setImgResourceId(R.drawable.
                    slide_icn_topup);


            profileItems.add(item);


        } else{
            MyProfileItem item = new MyProfileItem();
            item.setType(2);
            item.setProfile(getResources().getString(R.string.loading));
            item.setImgResourceId(R.drawable.
                    slide_icn_topup);


            profileItems.add(item);

        }


        ProfileMenuAdapter adapter = new ProfileMenuAdapter(getActivity(), profileItems, user, navigator);


        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the balance row, the only row this list ever holds, so any row
                // click opens the top-up request screen.
                if (position == 0) {
                    TopUpRequestFragment fragment = new TopUpRequestFragment();
                    fragment.setHostFragment(navigator);
                    navigator.pushFragment(fragment);

                }
            }
        });
    }
    protected void loadData() {
        // The values read in the background are kept in the task's own fields, so each call to
        // loadData works on a separate snapshot.
        AsyncTask<Void, Void, Void> dataTask = new AsyncTask<Void, Void, Void>() {
            private NewUserLogin userLogin;
            private CountryCurrency countryCurrency;

            private EwalletBalance ewalletBalance;
            private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... args) {


                this.countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                this.ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();

                this.userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If the user, the balance list or a matching currency is missing, a later call
                // throws. The catch then leaves the loading placeholders in place, and
                // loadProfileList is not reached.
                try {

                    nameText.setText(this.userLogin.getResult().getUser().getName().toString());


                    // Linear search that stops at the first case-insensitive match; for example, a
                    // balance code "usd" matches a currency entry "USD". When nothing matches,
                    // currencyResult stays null and the formatCurrency call below throws into the
                    // catch.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result :
                            this.countryCurrency.getResult()) {
                        // Only the first balance entry, index 0, is ever used; any further entries
                        // are ignored.
                        if (result.getCode().compareToIgnoreCase(this.ewalletBalance.getResult().
                                get(0).getCountryCurrencyCode()) == 0) {
                            this.currencyResult = result;


                            break;
                        }

                    }
                    // Uses the matched entry's language, country and currency codes to format that
                    // first entry's balance, and stores the result for loadProfileList.
                    balanceString = AppUtils.formatCurrency(currencyResult.getLanguageCode(),
                            currencyResult.getCountryCode(),
                            currencyResult.getCurrencyCode(),
                            ewalletBalance.getResult().get(0).getBalance());
                    balanceText.setText(balanceString);
                    // The avatar is loaded only when the user has a profile image URL object;
                    // otherwise profileImage keeps its layout default.
                    if (userLogin.getResult().getUser().getProfileImageUrl() != null) {
                        ImageUtils.loadCircularImage(getActivity(), userLogin.getResult().getUser().getProfileImageUrl().getUrl().getO(),
                                profileImage);
                    }
                    // Runs after balanceString is set, so the rebuilt row shows the formatted
                    // balance instead of the loading text.
                    loadProfileList();
                }catch(Exception e){

                }




            }
        };

        AppUtils.executeTask(dataTask);
    }

    /**
     * Must be called before the fragment is shown, since both click handlers and MyProfileFragment
     * receive this value.
     */
    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
    }
    /**
     * Each broadcast received starts a fresh loadData task, so repeated broadcasts can run several
     * tasks that each overwrite the views.
     */
    private final class GetEwalletReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            loadData();
        }
    }
}
