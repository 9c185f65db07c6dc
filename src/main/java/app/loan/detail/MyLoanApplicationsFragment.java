/*
 * Lists the current user's loan applications page by page, under a header that shows the total and
 * an add button. onViewCreated builds the views, reads the stored login on a background
 * DataLoader, and only then requests page 1; each response appends rows through showLoans, which
 * also advances pageNumber or sets allLoaded. The adapter's last-item callback, the
 * pull-to-refresh handler and the response handler share pageNumber, allLoaded and loadingPage to
 * avoid overlapping or redundant page requests. Tapping a row or the add button opens another
 * fragment through the HomeTabFragment given to setHost, and list positions are kept in the
 * LoanMainFragment given to setListState.
 */
package app.loan.detail;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.loan.adapter.LoanListAdapter;
import app.loan.main.LoanMainFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import xyz.hanks.library.SmallBang;
import xyz.hanks.library.SmallBangListener;

public class MyLoanApplicationsFragment extends BaseFragment {
    private ArrayList<LoanService> loanServices = new ArrayList<>();
    private View rootView;
    private LoadingCompound loadingView;
    private ListView listView;
    private MyLoanApplicationsRequest loanRequest;
    private LoanListAdapter loanAdapter;
    private WaveSwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; showLoans increments it while fewer rows are held than
     * the server total.
     */
    private int pageNumber = 1;
    /**
     * Set once every row the server reports is held; pull-to-refresh resets it.
     */
    private boolean allLoaded = false;
    /**
     * True from sending a page request until its response arrives, which stops the last-item
     * callback from requesting again meanwhile.
     */
    private boolean loadingPage = false;
    private TextView totalText;
    private FloatingActionButton addButton;
    private MyApplication myApplication;
    private AppUtils.DataLoader loaderTask;
    private int layoutRes = R.layout.loan_myapplication_fragment_layout;
    private View headerView;
    private int headerRes = R.layout.loan_item_loan_list_header;
    private HomeTabFragment host;
    /**
     * Holds saved ListView states: this fragment writes detailState on pause and listState before
     * navigating, and restores from detailState.
     */
    private LoanMainFragment listState;
    private NewUserLogin userLogin;
    /**
     * Overwritten by each row in showLoans, so it ends up holding the last row's organizer
     * timezone.
     */
    private String timezone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the background login read and any in-flight page request when the view goes
        // away, since their callbacks touch this view's widgets.
        if (loaderTask != null) loaderTask.cancel();
        if (loanRequest != null) loanRequest.cancelRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Exceptions here, such as when setListState was never called, are logged rather than
            // thrown.
            listState.detailState = listView.onSaveInstanceState();
        } catch (Exception e) {
            AppUtils.logError(getContext(), e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loaderTask = new AppUtils.DataLoader(getContext());
        loaderTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {
                loadingView.hideLoading();
                // Pages are requested only if a stored login was found, since the request body
                // needs the user's profile id.
                if (userLogin != null)
                    loadLoans(100);
            }

            @Override
            public void doInBackground() {
                userLogin = AppPreferences.getInstance(getContext()).getUserLogin();
            }
        });

        AppUtils.executeTask(loaderTask);
        setListeners();
    }

    private void loadLoans(int pos) {
        // Only the code 100 builds a request; any other value does nothing.
        switch (pos) {
            case 100:
                loanRequest = new MyLoanApplicationsRequest();
                loanRequest.setUrl(getApiConfig().getMyApplicationListingUrl(), getHostActivity() );
                loanRequest.setContext(getContext());
                loanRequest.setMethod("POST");
                loanRequest.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
                loanRequest.addBodyParam("user_profile_id", userLogin.getResult().getUser().getId());
                // Sends the current pageNumber: page 1 on first load or refresh, and later pages
                // as showLoans advances it.
                loanRequest.addBodyParam("page", pageNumber);

                if (AppConfig.syariahEnabled) {
                    loanRequest.addBodyParam("loan_type", "Syariah");
                }

                // Set before execute so a last-item callback during the request is ignored; the
                // response handler clears it.
                loadingPage = true;
                loanRequest.execute();
                break;
        }
    }

    private void showLoans() {
        // Skipped when the fragment is no longer attached, because getString and getResources need
        // it.
        if (!isAdded()) return;

        LoanService loanService;

        if (myApplication != null) {
            for (MyApplication.ResultBean myApp : myApplication.getResult()) {
                timezone = myApp.getLoan_organizer().getTimezone();

                loanService = new LoanService();
                loanService.setLoanBorrower(myApp.getLoan_borrowers());
                loanService.setName(myApp.getLoan().getLoan_alias());
                loanService.setPurpose(myApp.getLoan().getLoan_sector());
                loanService.setBy(getResources().getString(R.string.by) + " " + myApp.getLoan_organizer().getAlias());
                // The first loan_status entry supplies the date: its created_at is converted with
                // the organizer's timezone, parsed with the same pattern and reformatted as day,
                // short month and year.
                String timeStr = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(AppUtils.convertTimezone(myApp.getLoan_status().get(0).getCreated_at(), "yyyy-MM-dd HH:mm:ss", timezone), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
                // Default caption is the status description plus the date; the three known
                // statuses below replace it with their own prefix.
                loanService.setTime(myApp.getLoan_status().get(0).getDescription() + " " + timeStr);
                String status = myApp.getLoan().getStatus();
                // Server status names map to localized labels, and unknown statuses keep the raw
                // server value. The row click handler matches rows by these same localized labels,
                // so a row with any other label opens nothing.
                if ("pending_publish".equalsIgnoreCase(status) || "Reviewing".equalsIgnoreCase(status)) {
                    status = getString(R.string.reviewing);
                    loanService.setTime(getString(R.string.submitted_on) + " " + timeStr);
                } else if ("rejected_application".equalsIgnoreCase(status) || "Rejected".equalsIgnoreCase(status)) {
                    status = getString(R.string.rejected);
                    loanService.setTime(getString(R.string.rejected_on) + " " + timeStr);
                } else if ("draft".equalsIgnoreCase(status)) {
                    status = getString(R.string.draft);
                    loanService.setTime(getString(R.string.create_on) + " " + timeStr);
                }
                loanService.setStatus(status);
                loanService.setId(myApp.getLoan().getId());

                try {
                    // A missing image anywhere in the nested chain throws and is ignored, leaving
                    // the row without an image URL.
                    loanService.setImgUrl((myApp.getLoan_organizer().getCorporate_info().getProfile_image_url().getUrl().getS()));
                } catch (Exception e) {
                }

                loanServices.add(loanService);
            }
        }

        totalText.setText(getString(R.string.you_have_loan_application, myApplication.getTotal()));
        loanAdapter.notifyDataSetChanged();

        // Example with 10 rows per page and a total of 25: after pages 1 and 2 the count is 10 and
        // then 20, so pageNumber moves to 2 and then 3; once page 3 brings it to 25, allLoaded is
        // set.
        if (loanServices.size() < myApplication.getTotal()) {
            pageNumber++;
        } else {
            allLoaded = true;
        }
    }

    public void initViews() {
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        refreshLayout.setWaveARGBColor(255, 255, 255, 255);
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops all rows and paging state, then fetches page 1 again; the wave
                // spinner stops at once while the loading view shows progress instead.
                loanServices.clear();
                loanAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                pageNumber = 1;
                allLoaded = false;
                loadLoans(100);
                AppUtils.refreshScreen(getContext());
            }
        });

        loadingView = rootView.findViewById(R.id.ld);
        listView = rootView.findViewById(R.id.lv_loan);
        // The header is inflated against the list for its layout params but not attached, then
        // added as a header view before setAdapter, which older ListView versions require.
        headerView = LayoutInflater.from(getContext()).inflate(headerRes, listView, false);
        totalText = headerView.findViewById(R.id.tv_num);
        addButton = headerView.findViewById(R.id.fabAdd);


        ImageView headerImage = headerView.findViewById(R.id.header_img);
        // The header picture is scaled to the screen width.
        headerImage.setImageBitmap(AppUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loan_image), AppUtils.getScreenWidth(getContext())));

        listView.addHeaderView(headerView);
        loanAdapter = new LoanListAdapter(getContext(), loanServices);
        loanAdapter.setLastItemListener(new LoanListAdapter.LastItemListener() {
            @Override
            public void onLastItemReached() {
                // Reaching the last row fetches the next page unless every row is already held
                // or a page is still loading.
                if (!allLoaded && !loadingPage) {
                    loadLoans(100);
                }
            }
        });
        listView.setAdapter(loanAdapter);
        // Shows a total of 0 until the first page arrives.
        totalText.setText(getString(R.string.you_have_loan_application, 0));
    }

    private void setListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoanListFragment addLoanFragment = new LoanListFragment();
                addLoanFragment.setListener(host);

                // On API 15 and later the button plays a burst animation and navigation waits for
                // it to end; older versions navigate at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    SmallBang builder = SmallBang.with(getActivity());
                    builder.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                    builder.setDotNumber(0);
                    builder.start(view, 100, new SmallBangListener() {
                        @Override
                        public void onAnimationEnd() {
                            host.navigateToChild(addLoanFragment);
                        }

                        @Override
                        public void onAnimationStart() {
                        }
                    });
                } else {
                    host.navigateToChild(addLoanFragment);
                }

                // List state is saved right away, before the animated navigation completes.
                saveListState();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header view at position 0
                position -= 1;
                if (position < 0) {
                    return;
                }

                // Routing depends on the localized label set in showLoans: draft opens
                // LoanDetailFragment, reviewing opens LoanApplicationDetailFragment and rejected
                // opens LoanApplicationFragment. Any other status opens nothing but still saves
                // the list state.
                if (loanServices.get(position).getStatus().equalsIgnoreCase(getString(R.string.draft))) {
                    LoanDetailFragment detailFragment = new LoanDetailFragment();
                    detailFragment.setNavigator(host);
                    detailFragment.setLoanId(loanServices.get(position).getId());
                    host.navigateToChild(detailFragment);
                } else if (loanServices.get(position).getStatus().equalsIgnoreCase(getString(R.string.reviewing))) {
                    LoanApplicationDetailFragment appFragment = new LoanApplicationDetailFragment();
                    appFragment.setNavigator(host);
                    appFragment.setLoanId(loanServices.get(position).getId());
                    host.navigateToChild(appFragment);
                } else if (loanServices.get(position).getStatus().equalsIgnoreCase(getString(R.string.rejected))) {
                    LoanApplicationFragment appFragment = new LoanApplicationFragment();
                    appFragment.setNavigator(host);
                    appFragment.setLoanId(loanServices.get(position).getId());
                    host.navigateToChild(appFragment);
                }

                saveListState();
            }
        });
    }

    public void saveListState() {
        // Writes the listState field, while restoreListState reads detailState, which onPause
        // fills.
        listState.listState = listView.onSaveInstanceState();
    }

    public void restoreListState() {
        try {
            loadingView.showLoading();

            // Keeps the loading view up for one second, then restores the position saved on pause;
            // errors such as a missing listState are logged.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }

                        listView.onRestoreInstanceState(listState.detailState);
                    } catch (Exception e) {
                        AppUtils.logError(getContext(), e);
                    }
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    public void setListState(LoanMainFragment listState) {
        this.listState = listState;
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    private class MyLoanApplicationsRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // Cleared first, so a failed or rejected response still lets later scrolling request a
            // page again.
            loadingPage = false;
            try {
                // The load-more indicator is only shown for pages after the first; see
                // onRequestStart.
                if (pageNumber > 1) {
                    loadingView.hideLoadMore();
                }

                refreshLayout.setRefreshing(false);

                if (!AppUtils.checkResponse(response, getContext(), MyLoanApplicationsFragment.this)) {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                myApplication = gson.fromJson(response.body, MyApplication.class);
                // Only this status code appends rows; other codes leave the list as it was.
                if (myApplication.getStatus_code() == 16000) {
                    showLoans();
                }
            } catch (Exception e) {
                AppUtils.logError(getContext(), e);
                // After a parse or display error the adapter is still refreshed, so the list
                // matches whatever rows were added before the failure.
                loanAdapter.notifyDataSetChanged();
            }

            loadingView.hideLoading();
            // Each handled response ends by restoring the list position, which shows the loading
            // view again for a moment.
            restoreListState();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

            if (pageNumber > 1) {
                loadingView.showLoadMore();
            }
        }
    }
}
