/*
 * Shows the remittance status screen: a toolbar and a non-swipeable pager with send, receive and
 * membership tabs, where the first two are RemitStatusFragment pages. onViewCreated finds the
 * views, starts one authenticated request for the status list, then builds the tabs. The response
 * handler parses the list and hands it to both status pages, or hands them null when the status
 * code is unexpected. The menu, back button and refresh path all call into the host, so setHost
 * has to be called first. startMode 102 opens the membership tab after a short delay.
 */
package app.remit.status;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.R;
import app.res.MenuIds;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.filter.RemittanceMembershipFragment;
import app.filter.RemittanceSearchFragment;
import app.filter.WalkthroughFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.remittance.Status.RemitStatusList;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RemitStatusFragment2 extends BaseFragment {

    private final int layoutId = R.layout.fragment_status;
    private final int sendTabTitle = R.string.send;
    private final int receiveTabTitle = R.string.receive;
    private final int membershipTabTitle = R.string.slide_membership;
    private View rootView;
    private ViewGroup tabContainer;
    private NonSwipeableViewPager viewPager;
    private Toolbar toolbar;
    private ActionMenuView actionMenu;
    private LoadingCompound loadingView;
    private RemitStatusList statusList;
    private FragmentPagerItems pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    private SmartTabLayout smartTabLayout;
    private LinearLayout dummyFocusView;
    private LinearLayout noDataView;
    /**
     * Index of the tab to open. Any value above 0 is selected after a delay in selectStartPage,
     * and setupTabs forces 2 when startMode is 102.
     */
    public int startPage = 0;
    private NewUserLogin userLogin;
    /**
     * 101 by default. Only 102 has an effect: it chooses the membership tab.
     */
    public int startMode = 101;
    private HomeTabFragment host;
    private RemittanceSearchFragment chatFragment;
    /**
     * Picks what onRefresh does. True goes back to the chat list, and false opens a new search
     * screen.
     */
    private boolean chatMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only touched when setChatFragment supplied a fragment. Its dialogShown flag is set
        // before anything else here.
        if (chatFragment != null) chatFragment.dialogShown = true;
        initViews();
        // The request starts before setupTabs builds the pager. setupTabs copies a list that has
        // already been parsed, and the response handler pushes the list to the pages itself, so
        // the list reaches them in either order.
        loadStatusList(8800920);
        setupTabs();
    }

    /**
     * Only the code 8800920 starts a request, and any other value does nothing. It asks for page 1
     * with 10 entries, sends auth and headers, and is cached under a fixed key.
     */
    private void loadStatusList(int requestCode) {
        if (requestCode == 8800920) {
            StatusListRequest request = new StatusListRequest();
            request.setUrl(getApiConfig().getRemittanceListUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.addParam("limit", 10);
            request.addParam("page", 1);
            request.setCache(getActivity(), true, "getRemittanceStatusList", 7200);
            // The same list as the pages' own request: cached first, then the server's.
            request.setRefreshAfterCache(true);
            request.setAuthRequired(true);
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.execute();
        }
    }

    private void initViews() {
        tabContainer = (ViewGroup) rootView.findViewById(R.id.tab);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        dummyFocusView = rootView.findViewById(R.id.LLDummyFocusView);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        noDataView = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        actionMenu = (ActionMenuView) rootView.findViewById(R.id.amvMore);

        // The evenly distributed tab strip is added to tabContainer before R.id.smarttab is looked
        // up from rootView.
        SmartTabLayout evenlyTab = (SmartTabLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.demo_distribute_evenly, tabContainer, false);
        tabContainer.addView(evenlyTab);

        smartTabLayout = rootView.findViewById(R.id.smarttab);
        AppUtils.setupToolbar(getActivity(), toolbar, backListener, this);

        MenuBuilder menu = (MenuBuilder) actionMenu.getMenu();
        // Any item chosen from this menu, whatever its id, clears the host's stack and opens a
        // walkthrough with the stored login. host must have been set.
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                host.resetNavigationStack();
                WalkthroughFragment walkthroughFragment = new WalkthroughFragment();
                walkthroughFragment.setHost(host);
                walkthroughFragment.setNewUserLogin(userLogin);
                host.navigateToChild(walkthroughFragment);
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });

        getActivity().getMenuInflater().inflate(MenuIds.menu_chat_info, menu);

        AppUtils.tintMenuIcons(menu, getActivity());

        // Recolours every title with the header colour. The loop reads item 0 before checking the
        // size, so an empty menu throws there and the catch skips the recolouring.
        try {
            MenuItem mi;
            int i = 0;
            do {
                mi = menu.getItem(i);
                String title = mi.getTitle().toString();
                Spannable spanString = new SpannableString(title);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.slide_primary_header_color)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mi.setTitle(spanString);
                i++;
            }
            while (i < menu.size());
        } catch (Exception ignored) {

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideKeyboard(getActivity());
            }
        }, 1000);
    }

    /**
     * The toolbar's back action does not pop the stack. It runs onRefresh, which goes to the chat
     * list or a new search screen.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Builds three pages: two RemitStatusFragment instances, told apart by their status type, and
     * the membership page. Only pages 0 and 1 are cast and configured, and any failure while doing
     * so is printed and skipped.
     */
    private void setupTabs() {
        try {
            pagerItems = new FragmentPagerItems(getActivity());
            pagerItems.add(FragmentPagerItem.of(getString(sendTabTitle), RemitStatusFragment.class));
            pagerItems.add(FragmentPagerItem.of(getString(receiveTabTitle), RemitStatusFragment.class));
            pagerItems.add(FragmentPagerItem.of(getString(membershipTabTitle), RemittanceMembershipFragment.class));
            smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive, so none is destroyed and rebuilt when the user
        // changes tab.
        viewPager.setOffscreenPageLimit(3);
        smartTabLayout.setViewPager(viewPager);
        try {
            ((RemitStatusFragment) pagerAdapter.getPage(0)).setHost(host);
            ((RemitStatusFragment) pagerAdapter.getPage(0)).setPager(viewPager);
            ((RemitStatusFragment) pagerAdapter.getPage(0)).setStatusType("status_send");
            // Passes the list only when a response has already been parsed. Otherwise onResponse
            // delivers it later.
            if (statusList != null) {
                ((RemitStatusFragment) pagerAdapter.getPage(0)).setRemitResponse(statusList);
            }
            ((RemitStatusFragment) pagerAdapter.getPage(1)).setHost(host);
            ((RemitStatusFragment) pagerAdapter.getPage(1)).setPager(viewPager);
            ((RemitStatusFragment) pagerAdapter.getPage(1)).setStatusType("status_remit");
            if (statusList != null) {
                ((RemitStatusFragment) pagerAdapter.getPage(1)).setRemitResponse(statusList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mode 102 overrides any startPage set earlier with the membership tab's index.
        if (startMode == 102) startPage = 2;
        selectStartPage();
    }

    /**
     * Does nothing for page 0, which the pager already shows. For a higher page it shows the
     * loading view, then after 1000 ms switches tab, hides loading and refreshes the host
     * activity.
     */
    public void selectStartPage() {
        if (startPage > 0) {
            loadingView.showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(startPage);
                    loadingView.hideLoading(true);
                    getHostActivity().refreshContent();
                }
            }, 1000);
        }
    }

    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }

    public void setChatFragment(RemittanceSearchFragment fragment) {
        this.chatFragment = fragment;
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    public void setStartMode(int mode) {
        this.startMode = mode;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * A request whose callbacks drive the loading view and feed the two status pages.
     */
    public class StatusListRequest extends ApiRequest {
        @Override
        protected void onRequestFailure() {

        }

        @Override
        protected void onRequestStart() {
            super.onRequestStart();
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();

            // The error text is read before the response is checked, so it can be shown in a toast
            // if later handling fails.
            String memberResponse = null;
            try {
                memberResponse = AppUtils.getErrorMessage(RemitStatusFragment2.this.getActivity(), apiResponse);
                // A response that checkResponse rejects ends here, and the pages keep whatever
                // they already had.
                if (!AppUtils.checkResponse(apiResponse, RemitStatusFragment2.this.getActivity(), RemitStatusFragment2.this)) {
                    return;
                }
            } catch (final Exception e1) {
                e1.printStackTrace();
            }

            try {
                Gson gson = new GsonBuilder().create();
                statusList = gson.fromJson(apiResponse.body, RemitStatusList.class);

                // Only code 4130 counts as a valid list, and both pages get the same object. Any
                // other code clears the field and sends null to both pages.
                if (statusList.getStatusCode() == 4130) {
                    ((RemitStatusFragment) pagerAdapter.getPage(0)).setRemitResponse(statusList);
                    ((RemitStatusFragment) pagerAdapter.getPage(0)).loadRemitStatus(statusList);
                    ((RemitStatusFragment) pagerAdapter.getPage(1)).setRemitResponse(statusList);
                    ((RemitStatusFragment) pagerAdapter.getPage(1)).loadRemitStatus(statusList);
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    statusList = null;
                    ((RemitStatusFragment) pagerAdapter.getPage(0)).setRemitResponse(statusList);
                    ((RemitStatusFragment) pagerAdapter.getPage(0)).loadRemitStatus(statusList);
                    ((RemitStatusFragment) pagerAdapter.getPage(1)).setRemitResponse(statusList);
                    ((RemitStatusFragment) pagerAdapter.getPage(1)).loadRemitStatus(statusList);
                    pagerAdapter.notifyDataSetChanged();
                }
            } catch (final Exception e) {
                // Parsing or page errors go to the shared error handler, but only while the
                // network is up. If that handler throws, the message saved earlier is shown in a
                // toast instead, unless it is empty.
                try {
                    if (AppHelper.isNetworkAvailable(RemitStatusFragment2.this.getActivity())) {
                        ApiRequest.handleError(this, apiResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (AppHelper.isNetworkAvailable(RemitStatusFragment2.this.getActivity())) {
                        if (!AppHelper.isEmptyString(memberResponse)) {
                            Toast.makeText(RemitStatusFragment2.this.getActivity(), memberResponse, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Chat mode broadcasts GO_TO_CHAT_LIST_TRIGGERED, clears the host stack and refreshes the
        // host activity after 1000 ms. Otherwise the stack is cleared and a new search fragment is
        // opened with the stored login.
        if (chatMode) {
            Intent intent = new Intent("GO_TO_CHAT_LIST_TRIGGERED");
            host.getActivity().sendBroadcast(intent);
            host.resetNavigationStack();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHostActivity().refreshContent();
                }
            }, 1000);
        } else {
            host.resetNavigationStack();
            RemittanceSearchFragment fragment = new RemittanceSearchFragment();
            fragment.setNavigator(host);
            fragment.setUserLogin(userLogin);
            host.navigateToChild(fragment);
        }
    }
}
