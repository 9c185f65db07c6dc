/*
 * Shows a searchable grid of group-buy deals and opens a deal's detail, or a QR scanner, through
 * the HomeTabFragment navigator. Once the view exists it binds views and wires search. It then
 * loads the stored country currencies, the e-wallet balance and the login in the background, picks
 * the currency whose code matches the balance's currency code, and only then requests the listing.
 * The response builds a GroupBuyListingAdapter whose filter, driven by the search box, reports
 * through a callback whether anything matches. setNavigator must be called before a deal or the QR
 * icon is tapped; setProfile is optional, and the profile is passed on only when set.
 */
package app.address.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.TextCheck;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.groupbuylisting.GroupBuyListing;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.ArrayList;

import app.R;
import app.dialog.BooleanListener;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class GroupBuyListingFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private LinearLayout contentLayout;
    private ImageView viewToggleImage;
    private SearchBox searchBox;
    private LinearLayout searchLayout;
    private GridView gridView;
    private LinearLayout filterLayout;
    private LinearLayout sortLayout;
    private Spinner sortSpinner;
    private TextView sortText;
    private TextView notFoundText;
    private MaterialDialog sortDialog;
    /**
     * setupSortDialog fills this with a single "most popular" entry, checked. The dialog's click
     * handler keeps exactly one entry checked.
     */
    private ArrayList<TextCheck> sortItems = new ArrayList<>();
    private CheckItemAdapter sortAdapter;
    private ImageView qrCodeImage;


    private GroupBuyListingAdapter listAdapter;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private NewUserLogin newUserLogin;
    private CountryCurrency countryCurrencies;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    private ProfileItem profileItem;
    private GroupBuyListing groupBuyListing;
    private HomeTabFragment navigator;

    /**
     * Builds the sort dialog once, before the sort row's click listener can show it. The strings
     * go through TextTranslator only when the language setting is "my" and the unicode preference
     * is off. The dialog is not cancelable, so the dismiss in the entry click handler is the only
     * place in this class that closes it.
     */
    private void setupSortDialog() {
        String sort = getString(R.string.sort);
        String mostPopular = getString(R.string.most_popular);


        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
            if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
                sort = TextTranslator.getInstance(getActivity()).translate(sort);
                mostPopular = TextTranslator.getInstance(getActivity()).translate(mostPopular);
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(sort);
        builder.titleColor(getActivity().getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.START);
        builder.customView(R.layout.slide_list_view, false);
        builder.cancelable(false);

        sortDialog = builder.build();

        ListView view = (ExpandedListView) sortDialog.getCustomView().findViewById(R.id.lv);

        // Cleared first so that rebuilding the dialog does not add a second copy of the entry.
        sortItems.clear();

        TextCheck t1 = new TextCheck();
        t1.setName(mostPopular);
        t1.setChecked(true);

        sortItems.add(t1);


        // The tapped row is matched to an entry by its tvName text, ignoring case. That entry is
        // checked and all others are unchecked, then the text is copied to the sort label before
        // the list refreshes and the dialog closes.
        sortAdapter = new CheckItemAdapter(getActivity(), sortItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvName = (TextView) v.findViewById(R.id.tvName);
                for (TextCheck m : sortItems) {
                    if (m.getName().equalsIgnoreCase(tvName.getText().toString()))
                        m.setChecked(true);
                    else
                        m.setChecked(false);
                }
                sortText.setText(tvName.getText());
                sortAdapter.notifyDataSetChanged();

                sortDialog.dismiss();
            }
        });

        view.setAdapter(sortAdapter);

    }

    /**
     * This field is static, so the last tapped grid position outlives this fragment instance. A
     * new instance scrolls back to that position once its listing loads.
     */
    private static int lastScrollPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.groupbuylistingfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Group Buy");
        bindViews();
        searchBox.enableVoiceRecognition(getActivity());
        searchBox.getSearch().setHint(R.string.what_are_you_buying);

        setupSearch();

        // Preferences and the balance are read off the main thread. The currency has to be found
        // before loadDeals runs, because the request reads currency.getCountryCode().
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            boolean success = true;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... p) {
                try {

                    countryCurrencies = AppPreferences.getInstance(getActivity()).getCountryCurrency();

                    ewalletBalance = AppUtils.getEwalletBalance(getActivity());

                    newUserLogin = AppPreferences.getInstance(getActivity()).getNewUserLogin();

                    // Takes the first currency whose code equals the balance's country currency
                    // code, ignoring case. If nothing matches, currency stays null.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrencies.getResult()) {
                        if (r.getCode().compareToIgnoreCase(ewalletBalance.getCountryCurrencyCode()) == 0) {
                            currency = r;
                            break;
                        }
                    }

                    // Cleared only when every step above has completed and a currency is set; any
                    // exception leaves it true.
                    success = currency == null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void p) {
                super.onPostExecute(p);
                // The listing is requested only when a currency was found. When none was found, or
                // after an exception, the spinner is simply hidden and the grid stays empty.
                if (!success)
                    loadDeals(101);
                else
                    loadingView.hideLoading(true);
            }


        });
        setupSortDialog();

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.show();
            }
        });

        viewToggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between two columns with the grid icon and one column with the list
                // icon. Any column count other than 2 switches to 2.
                if (gridView.getNumColumns() == 2) {
                    viewToggleImage.setImageResource(R.drawable.ic_list);
                    gridView.setNumColumns(1);
                    gridView.refreshDrawableState();
                } else {
                    viewToggleImage.setImageResource(R.drawable.ic_grid);
                    gridView.setNumColumns(2);
                    gridView.refreshDrawableState();
                }
            }
        });

    }


    public class GroupBuyRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse p) {

            // The spinner is hidden before any check, so every path below, including an early
            // return when checkResponse rejects the response, starts with the spinner hidden.
            loadingView.hideLoading(true);

            if (!AppUtils.checkResponse(p, getActivity(), GroupBuyListingFragment.this))
                return;

            try {
                Gson gson = new GsonBuilder().create();
                // A parse failure or a missing result list both end in the catch below, which
                // shows the response's error message.
                groupBuyListing = gson.fromJson(p.body, GroupBuyListing.class);

                if (groupBuyListing.getResult().size() > 0) {
                    listAdapter = new GroupBuyListingAdapter(getActivity(), groupBuyListing, currency);
                    listAdapter.setAllResults(groupBuyListing);
                    // The adapter's filter reports through this callback. True shows the grid and
                    // hides the not-found text; false does the reverse.
                    listAdapter.setCallback(new BooleanListener() {
                        @Override
                        public void onToggle(boolean isTrue) {
                            if (isTrue) {
                                notFoundText.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                            } else {
                                notFoundText.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                        }
                    });
                    gridView.setAdapter(listAdapter);
                    // Scrolls to the position last tapped in any instance, which is 0 before the
                    // first tap.
                    gridView.smoothScrollToPosition(lastScrollPosition);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            GroupBuyDetailFragment frag = new GroupBuyDetailFragment();
                            // Saved before navigating so that the rebuilt grid can scroll back to
                            // this item.
                            lastScrollPosition = position;
                            frag.setNavigator(navigator);
                            frag.setCampaignId(listAdapter.getItem(position).getCampaign().getId());
                            frag.setSelectedCurrency(currency);
                            if (profileItem != null) {
                                frag.setProfileItem(profileItem);
                            }
                            navigator.navigateToChild(frag);
                        }
                    });
                } else {
                    // An empty result passes checkResponse, so it gets its own message here
                    // instead of the grid.
                    loadingView.showError("", "Flash deal store is not available yet.");
                }

            } catch (Exception e) {
                try {
                    loadingView.showError("", AppUtils.getErrorMessage(getActivity(), p));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }


    /**
     * Only action 101 does anything; other values fall through the switch without effect. It asks
     * for page 1 with a limit of 999 in one cached request and sends the chosen currency's country
     * code as country_code, so currency must not be null.
     */
    public void loadDeals(int action) {
        switch (action) {
            // 101: fetch the deal listing
            case 101:

                GroupBuyRequest req = new GroupBuyRequest();
                req.setUrl(getApiConfig().getCampaignSearchUrl(), getHostActivity());
                req.setContext(getActivity());

                req.setMethod("get");
                req.addParam("country_code", currency.getCountryCode());
                req.setCacheEnabled(true);
                req.addParam("page", 1);
                req.addParam("limit", 999);

                req.setHeaders(AppUtils.getHeaders(getActivity()));
                req.execute();
                break;
        }
    }

    /**
     * Makes the root focusable in touch mode, then finds every view this fragment uses. This must
     * run after onCreateView has set rootView and before setupSearch and setupSortDialog use the
     * views.
     */
    public void bindViews() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), contentLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        searchBox = (SearchBox) rootView.findViewById(R.id.searchbox);


        searchLayout = (LinearLayout) rootView.findViewById(R.id.LLSearch);
        gridView = (GridView) rootView.findViewById(R.id.gv);
        notFoundText = (TextView) rootView.findViewById(R.id.tvNotFound);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.ivQRCode);
        sortLayout = (LinearLayout) rootView.findViewById(R.id.LLSort);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll1);
        viewToggleImage = (ImageView) rootView.findViewById(R.id.ivView);
        sortSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        sortText = (TextView) rootView.findViewById(R.id.tvSort);

        // Opens the scanner with the current currency. That value is still null if the background
        // lookup found no match or has not finished.
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanQrFragment frag = new ScanQrFragment();
                frag.setNavigator(navigator);
                frag.setCurrency(currency);
                if (profileItem != null) {
                    frag.setProfile(profileItem);
                }
                navigator.navigateToChild(frag);
            }
        });

    }

    /**
     * Each text change filters the adapter. Until the listing loads, listAdapter is null and the
     * resulting exception is ignored, so typing has no effect. Submitting a search only hides the
     * keyboard.
     */
    public void setupSearch() {
        try {
            searchBox.setSearchString("");
            searchBox.revealFromMenuItem(R.id.LLSearch, getActivity());
            searchBox.setSearchListener(new SearchBox.SearchListener() {

                @Override
                public void onSearchOpened() {

                }

                @Override
                public void onSearch(String searchTerm) {
                    AppUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onSearchClosed() {

                }

                @Override
                public void onSearchTermChanged(String query) {
                    try {
                        listAdapter.getFilter().filter(query.toString());
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onActivityResult(int c, int r, Intent i) {
        /**
         * Search Box Voice
         */
        if (c == 1234) {
            Context context = getActivity();
            // Only a successful recognition is passed on: the list of candidate phrases goes to
            // the search box to fill its text. Other request codes and cancelled results go
            // straight to the superclass.
            if (r == Activity.RESULT_OK) {
                ArrayList<String> matches = i.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                searchBox.populateEditText(matches);
            }
        }
        super.onActivityResult(c, r, i);
    }

    public void setProfile(ProfileItem profileItem) {
        this.profileItem = profileItem;
    }
}
