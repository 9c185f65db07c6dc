/*
 * Hosts a bank transfer top-up screen with three tabs (link account, internet banking, ATM) in a
 * non-swipeable pager. It hands the caller's data to each page and shows either a welcome overlay
 * or an info dialog for the current tab. The caller sets the data and one navigation callback
 * through the setters before the view is created. onViewCreated then runs initViews, which builds
 * the toolbar, menu and tabs, pushes the data into the page fragments, may show the info dialog,
 * and ends with scrollToPendingPage. currentTab, updated by the page listener, decides which
 * dialog showInfoDialog builds and which preference its close button clears, while the static
 * pendingPage and currencyLabel are shared by every instance.
 */
package app.topup.atm;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.InfoListAdapter;
import app.res.BaseFragment;
import app.R;
import app.res.MenuIds;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;

import pasca.common.lib.helper.LoadingCompound;

public class BankTransferPagerFragment  extends BaseFragment {


    private View rootView;

    private TextView titleText;
    private Toolbar toolbar;
    private ActionMenuView menuView;

    private AppBarLayout appBar;

    private RelativeLayout welcomeLayout;
    private LinearLayout contentLayout;
    private RelativeLayout rootLayout;

    private LoadingCompound loadingView;

    private ViewGroup tabContainer;

    private SmartTabLayout tabLayout;

    private NonSwipeableViewPager viewPager;

    /**
     * Defaults to 0 and is applied to the pager only inside initViews, so setting it after the
     * view is created has no effect.
     */
    private int initialTab;
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * Static, so a value set for one instance is seen by every later instance; scrollToPendingPage
     * acts only on values above 0, which means page 0 can never be a pending page.
     */
    public static int pendingPage;
    private TopUpChannel topUpChannel;
    /**
     * Passed to the internet banking page as its transfer-to list and to the ATM page as its bank
     * values.
     */
    private ArrayList<Value> values;

    /**
     * Passed to the internet banking page as its bank list and to the ATM page as its selected
     * values.
     */
    private ArrayList<Value> filteredValues;

    /**
     * Feeds the formatted currencyLabel and is passed as the maximum amount to the internet
     * banking page and as the amount to the ATM page.
     */
    private Double amount;
    private PaymentMode paymentMode;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;

    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
    /**
     * Static and overwritten each time initViews runs, so getCurrencyLabel returns the label
     * formatted by the instance that was set up last.
     */
    public static String currencyLabel;
    public static String getCurrencyLabel() { return currencyLabel; }

    /**
     * At most one of these two is non-null, because each setter clears the other; whichever is set
     * decides which navigator methods the pages receive.
     */
    private MeTabFragment ewalletCallback;
    private HomeTabFragment bankCallback;

    /**
     * Tracks the selected page and starts at the initial tab. showInfoDialog uses it to pick the
     * dialog content, and the close button uses it to pick which preference to clear.
     */
    private int currentTab = 0;


    /**
     * Back navigation is delegated to the activity; this listener is the one handed to
     * AppUtils.setupToolbar.
     */
    View.OnClickListener backClickListener15 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    /**
     * Reads countryCurrency and amount before the guarded block, so both must be set through the
     * setters before the view is created.
     */
    private void initViews(){

        tabContainer = (ViewGroup) rootView.findViewById(R.id.tab);
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        menuView = (ActionMenuView) rootView.findViewById(R.id.amvMore);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);

        welcomeLayout = (RelativeLayout) rootView.findViewById(R.id.welcome_page);

        AppUtils.setupRootLayout(getActivity(), rootLayout);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener15, this, false);

        RelativeLayout closeLayout = (RelativeLayout) rootView.findViewById(R.id.close);
        Button linkButton = (Button) rootView.findViewById(R.id.link);
        loadingView = (LoadingCompound) rootView.findViewById((R.id.ld));

        // Tapping the menu view swaps the content for the welcome overlay and hides the app bar;
        // the link button and the close area below both reverse exactly this swap.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appBar.setVisibility(View.GONE);
                welcomeLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appBar.setVisibility(View.VISIBLE);
                welcomeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

            }
        });

        ScrollView topup = (ScrollView) rootView.findViewById(R.id.topup);


        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appBar.setVisibility(View.VISIBLE);
                welcomeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

            }
        });



        MenuBuilder menu =
                (MenuBuilder) menuView.getMenu();

        // Any menu item first shows the current tab's info dialog (or the welcome overlay on tab
        // 0), and the selection result is then taken from onOptionsItemSelected.
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                showInfoDialog(true);
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });

        // The menu is inflated into the ActionMenuView's own menu rather than the activity's
        // options menu, which is why the callback above handles selections.
        getActivity().getMenuInflater().inflate(MenuIds.menu_chat_info, menu);        AppUtils.tintMenuIcons(menu, getActivity());

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener15, this, false);
        AppUtils.trackScreen(getActivity(), "Screen: Bank Transfer Top Up");

        // Formatted from the language, country and currency codes plus the amount; a null
        // countryCurrency fails here, outside the try block.
        currencyLabel = AppUtils.formatCurrency(
                countryCurrency.getLanguageCode(),
                countryCurrency.getCountryCode(),
                countryCurrency.getCurrencyCode(),
                amount);


        try {
            // Inflated without attaching and then added by hand, so the tab strip lands inside the
            // container; the R.id.smarttab lookup below then finds that inflated strip.
            SmartTabLayout _tabLayout = (SmartTabLayout) LayoutInflater.from(getActivity()).inflate(R.layout.demo_distribute_evenly, tabContainer, false);
            tabContainer.addView(_tabLayout);

            tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);
            // Tab titles keep their case: stl_defaultTabTextAllCaps="false" in demo_distribute_evenly.

            FragmentPagerItems pages = new FragmentPagerItems(getActivity());

            // The order here fixes the indices the rest of the code relies on: getPage(0),
            // getPage(1) and getPage(2) are cast to these three classes, and showInfoDialog and
            // the close button test for tabs 1 and 2. Reordering the pages breaks those casts.
            pages.add(FragmentPagerItem.of("Link Account", LinkBankAccountFragment.class));
            pages.add(FragmentPagerItem.of(getString(R.string.iBanking), IbankingTransferFragment.class));
            pages.add(FragmentPagerItem.of("ATM", AtmTransferStepOneFragment.class));


            titleText.setText(R.string.slide_title_bank_transfer);

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageSelected(int i) {
                    currentTab = i;
                    // Because && binds tighter than ||, the check reads (tab 1 and isInfoPopup) or
                    // isInfoPopup1. On page 2 with only isInfoPopup1 set, the ATM dialog shows. On
                    // page 2 with only isInfoPopup set, nothing happens. On page 0 with
                    // isInfoPopup1 set, showInfoDialog is called but returns at once.
                    if (currentTab == 1 && AppPreferences
                            .getInstance(getActivity()).isInfoPopup() ||
                            AppPreferences
                                    .getInstance(getActivity()).isInfoPopup1())
                        showInfoDialog(false);
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // The child fragment manager nests the page fragments inside this fragment, so they
            // live and die with it.
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(initialTab);
            // The tab strip is not listening yet, so the first page is recorded here.
            currentTab = initialTab;
            // With three pages, a limit of 2 on each side keeps every page alive from any
            // position, so the data pushed into the pages below stays in place when tabs change.
            viewPager.setOffscreenPageLimit(2);
            tabLayout.setViewPager(viewPager);

            ((IbankingTransferFragment)pagerAdapter.getPage(1)).setTransferToList(values);
            ((IbankingTransferFragment)pagerAdapter.getPage(1)).setBankList(filteredValues);
            ((IbankingTransferFragment)pagerAdapter.getPage(1)).setCountryCurrency(countryCurrency);
            ((IbankingTransferFragment)pagerAdapter.getPage(1)).setPaymentMode(paymentMode);
            ((IbankingTransferFragment)pagerAdapter.getPage(1)).setMaxAmount(amount);
            ((IbankingTransferFragment)pagerAdapter.getPage(1)).setTopUpChannel(topUpChannel);
            // A null balance is not passed to the internet banking page.
            if(ewalletBalance != null)
                ((IbankingTransferFragment)pagerAdapter.getPage(1)).setEwalletBalance(ewalletBalance);


            ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setPaymentMode(paymentMode);
            ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setAmount(amount);
            ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setTopUpChannel(topUpChannel);
            ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setCurrencyResult(countryCurrency);
            ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setBankValues(values);
            ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setSelectedValues(filteredValues);

            ((LinkBankAccountFragment)pagerAdapter.getPage(0)).setEwalletResult(ewalletBalance);

            // The e-wallet callback wins if somehow both were set; with neither set, the pages
            // receive no navigator at all.
            if(ewalletCallback!=null) {
                ((IbankingTransferFragment)pagerAdapter.getPage(1)).setPageNavigator(ewalletCallback);
                ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setParentCallback(ewalletCallback);
                ((LinkBankAccountFragment)pagerAdapter.getPage(0)).setNavigator(ewalletCallback);
            } else if(bankCallback!=null){
                ((IbankingTransferFragment)pagerAdapter.getPage(1)).setFallbackNavigator(bankCallback);
                ((AtmTransferStepOneFragment)pagerAdapter.getPage(2)).setAlternateCallback(bankCallback);
                ((LinkBankAccountFragment)pagerAdapter.getPage(0)).setParentNavigator(bankCallback);
            }

            // currentTab holds the initial tab unless a page event has already arrived. With
            // currentTab at 0, showInfoDialog returns without showing anything.
            if (AppPreferences.getInstance(getActivity()).isInfoPopup() ||
                    AppPreferences.getInstance(getActivity()).isInfoPopup1())
                showInfoDialog(false);
            // Runs last so the pages are already configured before any delayed page switch.
            scrollToPendingPage();

        } catch (Exception e){

        }


    }

    /**
     * Builds the dialog only for tab 1 or 2, each with four step descriptions and four icons; any
     * other tab returns without showing anything. With isMenuOpen true on tab 0, it shows the
     * welcome overlay instead.
     */
    private void showInfoDialog(final boolean isMenuOpen){

        try {


            if (isMenuOpen) {
                if (currentTab == 0) {
                    appBar.setVisibility(View.GONE);
                    welcomeLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    return;
                }
            }
            String title = "";
            ArrayList<String> descriptions = new ArrayList<>();
            ArrayList<Integer> icons = new ArrayList<>();
            // Descriptions and icons are matched by position in the adapter, so both lists must
            // stay the same length and in the same order.
            if (currentTab == 1) {
                title = getString(R.string.ibanking_topup);
                descriptions.add(getString(R.string.submit_topup_request));
                descriptions.add(getString(R.string.ibanking_transfer));
                descriptions.add(getString(R.string.wait_for_approval));
                descriptions.add(getString(R.string.receive_push_notification_or_check_status));
                icons.add(R.drawable.topup_icn);
                icons.add(R.drawable.ibanking_icn);
                icons.add(R.drawable.approval_icn);
                icons.add(R.drawable.pushnotificationss_icn);
            } else if (currentTab == 2) {
                title = getString(R.string.atm_transfer_topup);
                descriptions.add(getString(R.string.atm_transfer_collect_receipt));
                descriptions.add(getString(R.string.submit_topup_request));
                descriptions.add(getString(R.string.wait_for_approval));
                descriptions.add(getString(R.string.receive_push_notification_or_check_status));
                icons.add(R.drawable.atm_icn);
                icons.add(R.drawable.topup_icn);
                icons.add(R.drawable.approval_icn);
                icons.add(R.drawable.pushnotificationss_icn);
            } else return;


            final InfoListAdapter adapter = new InfoListAdapter(descriptions, getActivity());

            adapter.setViewType(3);
            adapter.setIconIds(icons);

            final MaterialDialog.Builder builder = new MaterialDialog.Builder(
                    getActivity());

            builder.title(title);
            builder.titleColor(getActivity().getResources().getColor(R.color.slide_primary_color));
            builder.titleGravity(GravityEnum.CENTER);

            builder.customView(R.layout.slide_info_listview, false);
            // Not cancelable, so back presses and outside taps leave it open and only the close
            // button dismisses it.
            builder.cancelable(false);
            final MaterialDialog dialog = builder.build();
            View dialogLayout = dialog.getView();

            ExpandedListView listView = (ExpandedListView) dialogLayout.findViewById(R.id.lv);
            AppCompatButton closeBtn = (AppCompatButton) dialogLayout.findViewById(R.id.btnNext);

            closeBtn.setText(getString(R.string.CLOSE));

            listView.setAdapter(adapter);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing the flag stops the automatic dialog for that tab on later page
                    // changes and setups: tab 1 clears isInfoPopup and tab 2 clears isInfoPopup1.
                    if (currentTab == 1)
                        AppPreferences.getInstance(getActivity()).setInfoPopup(false);
                    else if (currentTab == 2)
                        AppPreferences.getInstance(getActivity()).setInfoPopup1(false);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            return;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because initViews finds every view through it during onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_bank_transfer_pager, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has set rootView, which every findViewById call in initViews
        // needs.
        initViews();

    }

    /**
     * Public, and also called at the end of initViews, so each call can post another delayed
     * switch.
     */
    public void scrollToPendingPage(){

        // Zero or negative does nothing. Otherwise the page switch waits 1000 ms on the handler of
        // the calling thread, and is skipped if the screen has been left by then.
        if(pendingPage > 0){

            // The loading indicator appears at once and is hidden only by the delayed task; if the
            // activity is gone by then, the task returns first and the indicator stays as it is.
            loadingView.showLoading();

            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    // Changing the page goes through the page listener, so currentTab is updated
                    // and the info dialog check runs for the new page.
                    viewPager.setCurrentItem(pendingPage);
                    loadingView.hideLoading(true);
                    // Rebuilds the activity's options menu after the page switch.
                    getActivity().supportInvalidateOptionsMenu();
                }
            },1000);


        }
    }


    public void setEwalletBalance(com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance) {
        this.ewalletBalance = ewalletBalance;
    }

    public void setTopUpChannel(TopUpChannel topUpChannel) {
        this.topUpChannel = topUpChannel;
    }

    public void setFilteredValues(ArrayList<Value> filteredValues) {
        this.filteredValues = filteredValues;
    }

    /**
     * Clears the bank callback so that only one navigation path is ever used.
     */
    public void setEwalletCallback(MeTabFragment ewalletCallback) {
        this.ewalletCallback = ewalletCallback;
        this.bankCallback = null;
    }

    /**
     * Clears the e-wallet callback; whichever setter runs last decides the navigation path.
     */
    public void setBankCallback(HomeTabFragment bankCallback) {
        this.bankCallback = bankCallback;
        this.ewalletCallback = null;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setInitialTab(int initialTab) {
        this.initialTab = initialTab;
    }

    public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    public void setValues(ArrayList<Value> values) {
        this.values = values;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
