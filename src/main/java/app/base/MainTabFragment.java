/*
 * Runs the app's main screen: a pager of five child fragments (home, transactions, chat, me,
 * contacts) driven by a four-item bottom navigation bar and an in-layout tab strip whose icons
 * swap to a selected look. Navigation requests arrive as broadcasts. Each one moves the pager and
 * keeps the bottom bar in step, and for chat or identity verification it also pushes a new
 * fragment onto that tab's own stack. Unread counts live in fields of the host activity, and
 * updateBadges copies them onto the badges. setupViews needs rootView from onCreateView, and
 * receivers are registered in onViewCreated and unregistered in onDestroy.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.obnomex.slide.userapp.fragment.chat.ChatFragment;
import com.obnomex.slide.userapp.fragment.chat.ChatTabFragment;
import com.obnomex.slide.userapp.fragment.chat.ContactTabFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import app.R;
import app.address.HomeFragmentBase;
import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.account.contact.MeTabFragment;
import app.slide.transactions.TransactionsTabFragment;

public class MainTabFragment extends PasswordVerifyFragment {
   /**
    * The tab fields are pager page indexes. The first four also equal bottom bar item positions
    * because the items are added in the same order as the pages, so the same int is passed to both
    * setCurrentItem and selectTab.
    */
   public int HOME_TAB = 0;
   public int TRANSACTIONS_TAB = 1;
   public int CHAT_TAB = 2;
   public int ME_TAB = 3;
   /** The contacts page: no bottom tab shows it; the chat list's menu opens it (GO_TO_CONTACT_TRIGGERED). */
   public int CONTACT_TAB = 4;
   private View rootView;
   private NonSwipeableViewPager viewPager;
   private LinearLayout homeTabLayout;
   private LinearLayout transactionsTabLayout;
   private LinearLayout chatTabLayout;
   /**
    * The fourth slot of the in-layout tab row; setupViews hides it and gives it no click handler.
    */
   private LinearLayout unusedTabLayout;
   private LinearLayout meTabLayout;
   private LinearLayout rootTabLayout;
   /**
    * Filled by the background task started in onViewCreated, so it stays null until that load
    * finishes; the KYC branch of navigationReceiver passes it on as it is.
    */
   private NewUserLogin userLogin;
   private SmartTabLayout smartTabLayout;
   private CoordinatorLayout coordinatorLayout;
   /**
    * Read once by setupViews, so setInitialPage only has an effect when called before the view is
    * created.
    */
   private int initialPage = 0;
   /**
    * Bottom bar position passed to setFirstSelectedPosition; each bottom bar selection updates it.
    */
   private int selectedTab = 0;
   /**
    * Built in setupViews; the page getters below resolve tab fragments by index through it, so
    * they rely on setupViews having run.
    */
   FragmentPagerItemAdapter pagerAdapter;
   private BottomNavigationBar bottomNavigationBar;
   private TextBadgeItem chatBadge;
   private TextBadgeItem meBadge;
   private ViewGroup tabContainer;
   /**
    * Maps each navigation action to a page index and selects the same index on the bottom bar so
    * both stay aligned. matches() treats the action as a regular expression, but these action
    * names contain no special characters, so each test behaves as an exact comparison.
    */
   private final BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, final Intent intent) {
         if(intent.getAction().matches("GO_TO_TRANSACTIONS_TRIGGERED")) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.TRANSACTIONS_TAB);
            MainTabFragment.this.bottomNavigationBar.selectTab(MainTabFragment.this.TRANSACTIONS_TAB);
         } else if(intent.getAction().matches("GO_TO_ME_TAB")) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.ME_TAB);
            MainTabFragment.this.bottomNavigationBar.selectTab(MainTabFragment.this.ME_TAB);
         } else if(intent.getAction().matches("GO_TO_CHAT_TRIGGERED")) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.CHAT_TAB);
            MainTabFragment.this.bottomNavigationBar.selectTab(MainTabFragment.this.CHAT_TAB);
            // A missing dbChannelId reads as 0 and missing string extras as null, and they are
            // passed unchanged to the new ChatFragment.
            long dbChannelId = intent.getLongExtra("dbChannelId", 0L);
            String channel = intent.getStringExtra("channel");
            String channelId = intent.getStringExtra("channelId");
            String friendId = intent.getStringExtra("friendId");
            String chatName = intent.getStringExtra("chatName");
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setConversationId(dbChannelId);
            chatFragment.setChatType(channel);
            chatFragment.setPartnerId(channelId);
            chatFragment.setContactId(friendId);
            chatFragment.setTitle(chatName);
            // The pager has already moved to the chat page, so the new conversation is pushed onto
            // the chat tab's own stack, with that tab also given as its settings source.
            chatFragment.setChatSettings(MainTabFragment.this.getHostActivity().getMainTabFragment().getChatFragment());
            MainTabFragment.this.getHostActivity().getMainTabFragment().getChatFragment().pushFragment(chatFragment);
         } else if(intent.getAction().matches("GO_TO_CHAT_LIST_TRIGGERED")) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.CHAT_TAB);
            MainTabFragment.this.bottomNavigationBar.selectTab(MainTabFragment.this.CHAT_TAB);
         } else if(intent.getAction().matches("GO_TO_CONTACT_TRIGGERED")) {
            // Only the pager moves here, because the bottom bar has no item at index 4; the bar
            // keeps its previous selection.
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.CONTACT_TAB);
         } else if(intent.getAction().matches("GO_TO_HOME_TRIGGERED")) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.HOME_TAB);
            MainTabFragment.this.bottomNavigationBar.selectTab(MainTabFragment.this.HOME_TAB);
         } else if(intent.getAction().matches("GO_TO_KYC_VERIFY")) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.ME_TAB);
            MainTabFragment.this.bottomNavigationBar.selectTab(MainTabFragment.this.ME_TAB);
            // Opens identity verification inside the Me tab: the Me tab fragment acts as the flow
            // navigator and receives the pushed fragment, and the cached userLogin is handed over.
            KycVerificationFragment kycFragment = new KycVerificationFragment();
            kycFragment.setFlowNavigator(MainTabFragment.this.getHostActivity().getMainTabFragment().getMeFragment());
            kycFragment.setUserLogin(MainTabFragment.this.userLogin);
            MainTabFragment.this.getHostActivity().getMainTabFragment().getMeFragment().pushFragment(kycFragment);
         }

      }
   };
   /**
    * Only the three message-bearing commands refresh the badges; any other MESSAGE_LISTENER
    * command is ignored. The counts themselves are read from the host activity.
    */
   private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String cmd = intent.getStringExtra("cmd");
         if("message".equals(cmd) || "offline_message_res".equals(cmd) || "bot_res".equals(cmd)) {
            MainTabFragment.this.updateBadges();
         }

      }
   };
   private final BroadcastReceiver contactMatchReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, final Intent intent) {
         // The result flag is read but not acted on.
         if(intent.hasExtra("is_failed")) {
            intent.getBooleanExtra("is_failed", false);
         }

      }
   };

   /**
    * While the chat page is showing, its count is zeroed first so no chat badge appears over the
    * open chat. Then each badge is hidden at zero, or shown with the count as text; a count of 3,
    * for example, gives "3". Any exception from the badge calls is dropped, leaving the badges as
    * they were.
    */
   private void updateBadges() {
      if(this.viewPager.getCurrentItem() == this.CHAT_TAB) {
         this.getHostActivity().chatBadgeCount = 0;
      }

      try {
         if(this.getHostActivity().chatBadgeCount == 0) {
            this.chatBadge.hide();
         } else {
            this.chatBadge.show();
            this.chatBadge.setText("" + this.getHostActivity().chatBadgeCount);
         }

         if(this.getHostActivity().meBadgeCount == 0) {
            this.meBadge.hide();
         } else {
            this.meBadge.show();
            this.meBadge.setText("" + this.getHostActivity().meBadgeCount);
         }
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Only inflates the layout. Views are wired later in onViewCreated, because setupViews finds
      // everything through rootView.
      this.rootView = inflater.inflate(R.layout.maintabfragment_layout, container, false);
      return this.rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // The three receivers are unregistered from the host activity. The catch keeps an exception
      // from unregisterReceiver, such as the IllegalArgumentException for a receiver that was
      // never registered, from escaping onDestroy.
      try {
         this.getActivity().unregisterReceiver(this.navigationReceiver);
         this.getActivity().unregisterReceiver(this.messageReceiver);
         this.getActivity().unregisterReceiver(this.contactMatchReceiver);
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The views are set up before the receivers are registered, so the pager and bottom bar
      // exist before any navigation broadcast can reach them.
      this.setupViews();
      // Loads the saved login off the main thread. The field is written from the background thread
      // and read later by the KYC navigation branch.
      AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
         @Override
         protected Void doInBackground(Void... params) {
            MainTabFragment.this.userLogin = AppPreferences.getInstance(MainTabFragment.this.getActivity()).getUserLogin();
            return null;
         }
      });

      // Registration failures are swallowed, and then the matching broadcasts are simply not
      // received.
      try {
         IntentFilter navigationFilter = new IntentFilter();
         navigationFilter.addAction("GO_TO_TRANSACTIONS_TRIGGERED");
         navigationFilter.addAction("GO_TO_ME_TAB");
         navigationFilter.addAction("GO_TO_CHAT_TRIGGERED");
         navigationFilter.addAction("GO_TO_CHAT_LIST_TRIGGERED");
         navigationFilter.addAction("GO_TO_CONTACT_TRIGGERED");
         navigationFilter.addAction("GO_TO_KYC_VERIFY");
         navigationFilter.addAction("GO_TO_HOME_TRIGGERED");
         AppUtils.registerAppReceiver(this.getActivity(), this.navigationReceiver, navigationFilter);
         IntentFilter messageFilter = new IntentFilter();
         messageFilter.addAction("MESSAGE_LISTENER");
         AppUtils.registerAppReceiver(this.getActivity(), this.messageReceiver, messageFilter);
         IntentFilter contactFilter = new IntentFilter();
         contactFilter.addAction("match_contact");
         AppUtils.registerAppReceiver(this.getActivity(), this.contactMatchReceiver, contactFilter);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Turns off swiping through the pager's setEnableSwipe flag; hideTabs and showTabs both call
    * this.
    */
   public void disableSwipe() {
      this.viewPager.setEnableSwipe(false);
   }

   /**
    * Page 2 is created from ChatTabFragment, so this cast matches the page list built in
    * setupViews.
    */
   public ChatTabFragment getChatFragment() {
      return (ChatTabFragment)this.pagerAdapter.getPage(this.CHAT_TAB);
   }

   /**
    * Returns the page at the pager's current index, which can be the contacts page (4), not only a
    * bottom bar tab.
    */
   public Fragment getCurrentFragment() {
      return this.pagerAdapter.getPage(this.viewPager.getCurrentItem());
   }

   public MeTabFragment getMeFragment() {
      return (MeTabFragment)this.pagerAdapter.getPage(this.ME_TAB);
   }

   /**
    * Hides the tab container, the in-layout tab row and the bottom bar, leaving only the pager on
    * screen.
    */
   public void hideTabs() {
      this.tabContainer.setVisibility(View.GONE);
      this.rootTabLayout.setVisibility(View.GONE);
      this.bottomNavigationBar.setVisibility(View.GONE);
      this.disableSwipe();
   }

   /**
    * Order matters here. The views are looked up, then the in-layout row gets its click handlers,
    * then the bottom bar is styled, filled and initialised, and last the pager gets its adapter
    * and initial page.
    */
   public void setupViews() {
      this.coordinatorLayout = (CoordinatorLayout)this.rootView.findViewById(R.id.coordinatorLayout);
      this.tabContainer = (ViewGroup)this.rootView.findViewById(R.id.tab);
      this.bottomNavigationBar = (BottomNavigationBar)this.rootView.findViewById(R.id.bnb);
      this.viewPager = (NonSwipeableViewPager)this.rootView.findViewById(R.id.viewpager);
      this.homeTabLayout = (LinearLayout)this.rootView.findViewById(R.id.LLTab1);
      this.transactionsTabLayout = (LinearLayout)this.rootView.findViewById(R.id.LLTab2);
      this.chatTabLayout = (LinearLayout)this.rootView.findViewById(R.id.LLTab3);
      this.unusedTabLayout = (LinearLayout)this.rootView.findViewById(R.id.LLTab4);
      this.meTabLayout = (LinearLayout)this.rootView.findViewById(R.id.LLTab5);
      this.rootTabLayout = (LinearLayout)this.rootView.findViewById(R.id.LLRootTab);
      // Hiding this slot leaves the home, transactions, chat and me entries in the row.
      this.unusedTabLayout.setVisibility(View.GONE);
      this.homeTabLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.HOME_TAB);
         }
      });
      this.transactionsTabLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.TRANSACTIONS_TAB);
         }
      });
      // Opening chat from the row clears the chat count and refreshes the badges straight away.
      this.chatTabLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.CHAT_TAB);
            MainTabFragment.this.getHostActivity().chatBadgeCount = 0;
            MainTabFragment.this.updateBadges();
         }
      });
      this.meTabLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.ME_TAB);
         }
      });
      // Each position records selectedTab and moves the pager to the page with the same index. The
      // home, transactions and me tabs also trigger a reload. updateBadges runs after every
      // selection, so choosing chat (count zeroed in case 2) hides its badge.
      this.bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
         @Override
         public void onTabSelected(int position) {
            switch(position) {
            case 0:
               MainTabFragment.this.selectedTab = 0;
               MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.HOME_TAB);

               // Reaches the home tab's current inner fragment through two casts and calls
               // onRefresh and then onResume on it directly. Any failure in that chain, such as an
               // inner fragment that is not a HomeFragmentBase, is swallowed.
               try {
                  ((HomeFragmentBase)((HomeTabFragment)MainTabFragment.this.getCurrentFragment()).getCurrentFragment()).onRefresh();
                  ((HomeFragmentBase)((HomeTabFragment)MainTabFragment.this.getCurrentFragment()).getCurrentFragment()).onResume();
               } catch (Exception e) {
                  ;
               }
               break;
            case 1:
               MainTabFragment.this.selectedTab = 1;
               MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.TRANSACTIONS_TAB);

               try {
                  // Asks the transaction history to reload through a broadcast, not a direct call.
                  Intent historyIntent = new Intent("TRANSACTION_HISTORY_TRIGGERED");
                  MainTabFragment.this.getActivity().sendBroadcast(historyIntent);
               } catch (Exception e) {
                  ;
               }
               break;
            case 2:
               MainTabFragment.this.selectedTab = 2;
               MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.CHAT_TAB);
               MainTabFragment.this.getHostActivity().chatBadgeCount = 0;
               break;
            case 3:
               MainTabFragment.this.selectedTab = 3;
               MainTabFragment.this.viewPager.setCurrentItem(MainTabFragment.this.ME_TAB);

               try {
                  // Case 3 is the last case, so it needs no break before updateBadges.
                  Intent meIntent = new Intent("ME_TAB_TRIGGERED");
                  MainTabFragment.this.getActivity().sendBroadcast(meIntent);
               } catch (Exception e) {
                  ;
               }
            }

            MainTabFragment.this.updateBadges();
         }

         @Override
         public void onTabUnselected(int position) {
         }

         @Override
         public void onTabReselected(int position) {
         }
      });
      this.bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
      this.bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE);
      this.bottomNavigationBar.setBarBackgroundColor("#F3F3F3");
      // setElevation exists only from API 21, hence the version check.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.bottomNavigationBar.setElevation(0.0F);
      }

      this.bottomNavigationBar.setFadingEdgeLength(0);
      // Both badges start hidden. setHideOnSelect makes a badge disappear when its item is
      // selected.
      TextBadgeItem chatBadgeItem = new TextBadgeItem();
      chatBadgeItem.setBorderWidth(4);
      chatBadgeItem.setBackgroundColorResource(R.color.pink);
      chatBadgeItem.hide();
      chatBadgeItem.setHideOnSelect(true);
      this.chatBadge = chatBadgeItem;
      TextBadgeItem meBadgeItem = new TextBadgeItem();
      meBadgeItem.setBorderWidth(4);
      meBadgeItem.setBackgroundColorResource(R.color.pink);
      meBadgeItem.hide();
      meBadgeItem.setHideOnSelect(true);
      this.meBadge = meBadgeItem;
      String homeLabel = this.getString(R.string.Slide_menu_Home);
      String historyLabel = this.getString(R.string.History);
      String notificationsLabel = this.getString(R.string.notifications);
      String contactLabel = this.getString(R.string.contact);
      String meLabel = this.getString(R.string.Me);
      // Burmese labels are converted unless the Unicode font is in use
      if(com.akexorcist.localizationactivity.LanguageSetting.getLanguage(this.getActivity()).compareToIgnoreCase("my") == 0 && !AppPreferences.getInstance(this.getActivity()).isUnicode()) {
         homeLabel = TextTranslator.getInstance(this.getActivity()).translate(homeLabel);
         historyLabel = TextTranslator.getInstance(this.getActivity()).translate(historyLabel);
         notificationsLabel = TextTranslator.getInstance(this.getActivity()).translate(notificationsLabel);
         TextTranslator.getInstance(this.getActivity()).translate(contactLabel);
         meLabel = TextTranslator.getInstance(this.getActivity()).translate(meLabel);
      }

      // The items must stay in the order home, history, chat, me, because the tab index fields
      // serve as both bar positions and page indexes.
      BottomNavigationBar navigationBar = this.bottomNavigationBar;
      navigationBar.addItem(new BottomNavigationItem(R.drawable.slide_tab_home_unselected, homeLabel));
      navigationBar.setBarBackgroundColor(R.color.slide_bg_color);
      navigationBar.addItem(new BottomNavigationItem(R.drawable.slide_tab_transactions_unselected, historyLabel));
      navigationBar.setBarBackgroundColor(R.color.slide_bg_color);
      // Only the chat item carries a badge.
      BottomNavigationItem chatItem = new BottomNavigationItem(R.drawable.slide_tab_chat_unselected, notificationsLabel);
      chatItem.setBadgeItem(this.chatBadge);
      navigationBar.addItem(chatItem);
      navigationBar.setBarBackgroundColor(R.color.slide_bg_color);
      navigationBar.addItem(new BottomNavigationItem(R.drawable.slide_tab_me_unselected, meLabel));
      navigationBar.setBarBackgroundColor(R.color.slide_bg_color);
      // setFirstSelectedPosition is applied before initialise, which builds the bar from the items
      // added above.
      navigationBar.setFirstSelectedPosition(this.selectedTab);
      navigationBar.initialise();
      // Both badges are hidden again after initialise so the bar starts with no counts shown.
      this.chatBadge.hide();
      this.meBadge.hide();

      try {
         // The custom tab view provider is set before the strip is attached to the pager, so every
         // tab is built by setupCustomTabs. The strip is then looked up by id in rootView after
         // being added to the container.
         SmartTabLayout customTabs = (SmartTabLayout)LayoutInflater.from(this.getActivity()).inflate(R.layout.slide_profile_custom_tab_icons, this.tabContainer, false);
         this.setupCustomTabs(customTabs);
         this.tabContainer.addView(customTabs);
         this.smartTabLayout = (SmartTabLayout)this.rootView.findViewById(R.id.smarttab);
         // Pages are added in index order, so home is 0, transactions 1, chat 2, me 3 and contacts
         // 4.
         FragmentPagerItems pages = new FragmentPagerItems(this.getActivity());
         pages.add(FragmentPagerItem.of(this.getString(R.string.Slide_menu_Home), HomeTabFragment.class));
         pages.add(FragmentPagerItem.of(this.getString(R.string.Transactions), TransactionsTabFragment.class));
         pages.add(FragmentPagerItem.of(this.getString(R.string.notifications), ChatTabFragment.class));
         pages.add(FragmentPagerItem.of(this.getString(R.string.Me), MeTabFragment.class));
         pages.add(FragmentPagerItem.of(this.getString(R.string.contact), ContactTabFragment.class));
         // Every page change, whether from a click, a broadcast or the bottom bar, passes through
         // here and updates the strip icons.
         this.smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
               MainTabFragment.this.selectTabIcon(position);
            }
         });
         this.pagerAdapter = new FragmentPagerItemAdapter(this.getChildFragmentManager(), pages);
         this.viewPager.setAdapter(this.pagerAdapter);
         // A limit of 5 with five pages keeps every created page alive, so getPage returns live
         // fragments and their state survives tab switches.
         this.viewPager.setOffscreenPageLimit(5);
         this.smartTabLayout.setViewPager(this.viewPager);
         // Applies initialPage to the strip icons, the pager and the bottom bar in turn.
         this.selectTabIcon(this.initialPage);
         this.viewPager.setCurrentItem(this.initialPage);
         this.bottomNavigationBar.selectTab(this.initialPage);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Runs the reload method of whichever page is showing, then reapplies its selected icon and
    * current item. Any exception, including a bad cast or a page that has not been created, is
    * swallowed.
    */
   public void refreshCurrentTab() {
      int currentItem;
      try {
         currentItem = this.viewPager.getCurrentItem();
         if(currentItem == this.HOME_TAB) {
            ((HomeTabFragment)this.pagerAdapter.getPage(currentItem)).setupHomeTab();
         } else if(currentItem == this.CHAT_TAB) {
            ((ChatTabFragment)this.pagerAdapter.getPage(currentItem)).loadTabs();
         } else if(currentItem == this.TRANSACTIONS_TAB) {
            ((TransactionsTabFragment)this.pagerAdapter.getPage(currentItem)).loadTransactions();
         } else if(currentItem == this.ME_TAB) {
            ((MeTabFragment)this.pagerAdapter.getPage(currentItem)).refreshTabs();
         } else if(currentItem == this.CONTACT_TAB) {
            ((ContactTabFragment)this.pagerAdapter.getPage(currentItem)).loadTabs();
         }

         this.selectTabIcon(currentItem);
         this.viewPager.setCurrentItem(currentItem);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Walks every adapter page (five) and sets the unselected icon for indexes 0 to 3. Index 4
    * matches no branch, so the contacts icon is left as setupCustomTabs set it. An exception is
    * printed and ends the loop early.
    */
   public void resetTabIcons() {
      int index = 0;

      try {
         for(; index < this.pagerAdapter.getCount(); ++index) {
            ImageView icon = (ImageView)this.smartTabLayout.getTabAt(index).findViewById(R.id.ivTab);
            if(index == this.HOME_TAB) {
               icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.slide_tab_home_unselected));
            } else if(index == this.CHAT_TAB) {
               icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.slide_tab_chat_unselected));
            } else if(index == this.TRANSACTIONS_TAB) {
               icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.slide_tab_transactions_unselected));
            } else if(index == this.ME_TAB) {
               icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.slide_tab_me_unselected));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void setInitialPage(int initialPage) {
      this.initialPage = initialPage;
   }

   /**
    * Resets all icons and then sets the selected icon for this position. Selecting chat also
    * zeroes the chat count and refreshes the badges, so any move to chat clears the badge,
    * including one made by a broadcast. For position 4 nothing matches, so every icon stays
    * unselected.
    */
   public void selectTabIcon(int position) {
      try {
         this.resetTabIcons();
         ImageView icon = (ImageView)this.smartTabLayout.getTabAt(position).findViewById(R.id.ivTab);
         if(position == this.HOME_TAB) {
            icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.cashnow_tab_home_selected));
         } else if(position == this.CHAT_TAB) {
            icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.cashnow_tab_chat_selected));
            this.getHostActivity().chatBadgeCount = 0;
            this.updateBadges();
         } else if(position == this.TRANSACTIONS_TAB) {
            icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.cashnow_active));
         } else if(position == this.ME_TAB) {
            icon.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.cashnow_me_active));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Supplies the view for each strip tab: it inflates an icon-and-text layout and fills in the
    * label and unselected icon for that page index.
    */
   public void setupCustomTabs(SmartTabLayout tabLayout) {
      final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
      tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
         @Override
         public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            LinearLayout tabView = (LinearLayout)inflater.inflate(R.layout.slide_profile_tab_icon_and_text_style, container, false);
            ImageView icon = (ImageView)tabView.findViewById(R.id.ivTab);
            TextView name = (TextView)tabView.findViewById(R.id.tvTabName);
            String homeLabel = MainTabFragment.this.getString(R.string.Slide_menu_Home);
            String historyLabel = MainTabFragment.this.getString(R.string.History);
            // Unlike the bottom bar labels, this checks only the Unicode preference and not the
            // app language, and only the history label is translated.
            if(!AppPreferences.getInstance(MainTabFragment.this.getActivity()).isUnicode()) {
               historyLabel = TextTranslator.getInstance(MainTabFragment.this.getActivity()).translate(historyLabel);
            }

            String notificationsLabel = MainTabFragment.this.getString(R.string.notifications);
            String contactLabel = MainTabFragment.this.getString(R.string.contact);
            String meLabel = MainTabFragment.this.getString(R.string.Me);
            switch(position) {
            case 0:
               name.setText(homeLabel);
               icon.setImageDrawable(MainTabFragment.this.getActivity().getResources().getDrawable(R.drawable.slide_tab_home_unselected));
               break;
            case 1:
               name.setText(historyLabel);
               icon.setImageDrawable(MainTabFragment.this.getActivity().getResources().getDrawable(R.drawable.slide_tab_transactions_unselected));
               break;
            case 2:
               name.setText(notificationsLabel);
               icon.setImageDrawable(MainTabFragment.this.getActivity().getResources().getDrawable(R.drawable.slide_tab_chat_unselected));
               break;
            case 3:
               name.setText(meLabel);
               icon.setImageDrawable(MainTabFragment.this.getActivity().getResources().getDrawable(R.drawable.slide_tab_me_unselected));
               break;
            case 4:
               name.setText(contactLabel);
               icon.setImageDrawable(MainTabFragment.this.getActivity().getResources().getDrawable(R.drawable.icn_contacts_unselected));
               break;
            // Positions beyond 4 throw, so the strip supports at most the five pages added in
            // setupViews.
            default:
               throw new IllegalStateException("Invalid position: " + position);
            }

            return tabView;
         }
      });
   }

   /**
    * Shows only the bottom bar. The tab container and the in-layout row stay hidden, and swiping
    * stays off.
    */
   public void showTabs() {
      this.tabContainer.setVisibility(View.GONE);
      this.rootTabLayout.setVisibility(View.GONE);
      this.bottomNavigationBar.setVisibility(View.VISIBLE);
      this.disableSwipe();
   }
}
