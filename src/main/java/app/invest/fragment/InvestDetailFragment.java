/*
 * Shows one investment loan's detail screen and fills it from two sources. The `Result` handed in
 * through `setResult` supplies amounts, status, dates and currency. The `InvestUserDetail` fetched
 * from the server by `loanId` supplies borrowers, media and organizer data. `setStage` picks one
 * of three layouts in `onCreateView`, then `onViewCreated` binds the views and starts the GET
 * request. A response with status code 16002 goes to `bindDetail`, which computes the funded,
 * total and remaining amounts per stage and sets the texts, progress bar, dot indicators and click
 * targets; any other outcome shows an error on the loading view. Taps on the invest button and the
 * return links push child fragments through `navigator`, so `stage`, `loanId`, `result` and
 * `navigator` must be set on a new instance before it is shown.
 */
package app.invest.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.loan.servicing.adapter.BorrowerAdapter;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.loan.ImageFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.investor.listing.Result;
import com.obnomex.slide.userapp.model.loan.userdetail.InvestUserDetail;
import com.obnomex.slide.userapp.model.loan.userdetail.LoanBorrower;
import com.obnomex.slide.userapp.model.loan.userdetail.LoanMedium;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The package-visible view fields and most private view fields are assigned in `bindViews` from
 * `rootView`. They only point at real views after `onViewCreated` has run for the layout chosen by
 * `stage`.
 */
public class InvestDetailFragment extends PasswordVerifyFragment {
    TextView loanTermLabel;
    TextView perMonthLabel;
    TextView returnScheduleLabel;
    TextView shortDescription;
    TextView borrowerName;
    TextView borrowerAge;
    TextView typeOfBusiness;
    TextView yearsInBusiness;
    TextView incomePerWeek;
    TextView aboutMyBusiness;
    TextView organizerName;
    TextView organizerLocation;
    TextView organizerStory;
    TextView organizerMission;
    TextView organizerWhyWorks;
    TextView organizerStoryHeader;
    TextView organizerMissionHeader;
    TextView organizerWhyWorksHeader;
    TextView fundraiseNotSuccessfulText;
    TextView expectedLabel;
    private View rootView;
    TextView expectProfitLabel;
    private LoadingCompound loadingView;
    TextView aboutBorrowersText;
    TextView amountInvestedLabel;
    ImageView logo;
    ImageView pointIcon;
    private RelativeLayout imagePagerLayout;
    ImageView userProfileImage;
    private NonSwipeableViewPager pager;
    ImageView organizerImage;
    private SmartTabLayout tabLayout;
    AppCompatButton investButton;
    private FragmentPagerItemAdapter pagerAdapter;
    RelativeLayout payoutLayout;
    private ImageView[] borrowerDots;
    RelativeLayout principalGuaranteeLayout;
    private LinearLayout mediaIndicatorLayout;
    LinearLayout contentLayout;
    private LinearLayout borrowerIndicatorLayout;
    LinearLayout dataShowOneLayout;
    private ScrollView scrollView;
    LinearLayout expectedLayout;
    private DiscreteScrollView borrowerScroll;
    LinearLayout dataShowTwoLayout;
    private BorrowerAdapter borrowerAdapter;
    LinearLayout daysLeftLayout;
    private ImageView[] mediaDots;
    LinearLayout userInfoLayout;
    private ImageView expectedProfitIcon;
    LinearLayout borderLayout;
    private ImageView returnScheduleArrow;
    LinearLayout returnScheduleLayout;
    TextView loanName;
    /**
     * Sent as the `loan_id` parameter by `loadDetail`, so it must be set through `setLoanId`
     * before `onViewCreated` fires the first request.
     */
    private String loanId;
    TextView userName;
    /**
     * Listing data for this loan, supplied by `setResult` and read all through `bindDetail` and
     * its click handlers. Several of those reads, such as the loan alias and the loan status, sit
     * outside any try block, so it must be non-null before the detail response arrives.
     */
    private Result result;
    TextView purpose;
    /**
     * Only handed on to the `InvestPaymentFragment` that the invest button opens; this class never
     * calls it.
     */
    private InvestMainFragment listener;
    TextView defaultText;
    /**
     * Used by the click handlers to push `FundraisingReturnsFragment`, `ReturnScheduleFragment` or
     * `InvestPaymentFragment` as child screens, so it must be set before the user can tap.
     */
    public HomeTabFragment navigator;
    TextView progressBar;
    TextView fundedText;
    /**
     * Index of the borrower dot that is currently enabled. `updateBorrowerDot` disables the dot at
     * this index before enabling the new one, so it must always match the lit dot.
     */
    private int borrowerIndex;
    TextView toGoText;
    /**
     * Index of the media dot that is currently enabled, kept in step with the pager by
     * `updateMediaDot` in the same way as `borrowerIndex`.
     */
    private int mediaIndex;
    TextView daysText;
    TextView perMonthText;
    TextView loanTermText;
    TextView expectedText;
    TextView amountInvestedText;
    TextView expectProfitText;
    TextView closeText;
    /**
     * One layout per stage. `onCreateView` inflates exactly one of them, and `bindViews` looks up
     * the same view ids in whichever one was inflated.
     */
    private int fundraisingLayoutId = R.layout.invest_userprofile_detail_fragment;
    private int servicingLayoutId = R.layout.invest_userprofile_detail_servicing_fragment;
    private int closedLayoutId = R.layout.invest_userprofile_detail_closed_fragment;
    /**
     * Defaults to the fundraising layout. It is read once by `onCreateView` to choose the layout
     * and many times in `bindDetail` to choose amounts, colors and visibility, so `setStage` has
     * to run before the view is created; a later change does not re-inflate.
     */
    private int stage = 1;

    // 1 -> fundraising
    // 2 -> servicing
    // 3 -> closed

    private void bindDetail(InvestUserDetail detail) {
        // The count in the header appears only with two or more borrowers; with a single borrower
        // the layout's own header text stays.
        if (detail.getResult().getLoanBorrowers().size() > 1) {
            aboutBorrowersText.setText("About Borrowers (" + detail.getResult().getLoanBorrowers().size() + ")");
        }

        // order borrowers by type: first type 0, then type 1, then type 2, then all others

        ArrayList<LoanBorrower> finalSequence = new ArrayList<>();
        ArrayList<LoanBorrower> em1 = (ArrayList<LoanBorrower>) detail.getResult().getLoanBorrowers();
        // A copy is taken so the removals below shrink only this working list and leave the
        // response list untouched. The response list's size is still used later for the dot count.
        ArrayList<LoanBorrower> em = new ArrayList<>(detail.getResult().getLoanBorrowers());

        // Each of the first three passes moves only the first borrower of its type and then stops.
        // Example: types [2, 0, 1, 0] become [0, 1, 2, 0]. The first 0 is pulled out, leaving [2,
        // 1, 0]; then the 1, leaving [2, 0]; then the 2, leaving [0]; the leftover keeps its place
        // at the end.
        try {
            for (int i = 0; i < em.size(); ++i) {
                if (AppUtils.getBorrowerType(em.get(i)) == 0) {
                    finalSequence.add(em.get(i));
                    em.remove(i);
                    break;
                }
            }
        } catch (Exception e1) {
            AppUtils.handleException(getActivity(), e1);
        }

        try {
            for (int i = 0; i < em.size(); ++i) {
                if (AppUtils.getBorrowerType(em.get(i)) == 1) {
                    finalSequence.add(em.get(i));
                    em.remove(i);
                    break;
                }
            }
        } catch (Exception e1) {
            AppUtils.handleException(getActivity(), e1);
        }

        try {
            for (int i = 0; i < em.size(); ++i) {
                if (AppUtils.getBorrowerType(em.get(i)) == 2) {
                    finalSequence.add(em.get(i));
                    em.remove(i);
                    break;
                }
            }
        } catch (Exception e1) {
            AppUtils.handleException(getActivity(), e1);
        }

        // Whatever was not pulled forward is appended in its original relative order.
        try {
            for (int i = 0; i < em.size(); ++i) {
                finalSequence.add(em.get(i));
            }
        } catch (Exception e1) {
            AppUtils.handleException(getActivity(), e1);
        }

        // The adapter holds the reordered list. Dot positions, the item-change handler and the
        // first-borrower details further down all index into this order, not the response order.
        borrowerAdapter = new BorrowerAdapter(finalSequence);
        borrowerScroll.setAdapter(borrowerAdapter);

        DiscreteScrollView scrollView2 = borrowerScroll;
        com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder transformerBuilder =
                new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder();
        // Items beside the centered one are drawn at 80 percent scale.
        transformerBuilder.setMinScale(0.8f);
        scrollView2.setItemTransformer(transformerBuilder.build());

        borrowerScroll.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScroll(float currentItemOffset, int adapterPosition,
                          int toPosition, RecyclerView.ViewHolder current, RecyclerView.ViewHolder next) {

            }
        });
        // When the centered borrower changes, the adapter's selection and the dot indicator move
        // to that position. The four business fields are then refilled from that borrower. Each
        // field falls back to "N/A" on its own, so one missing value does not blank the others.
        borrowerScroll.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder itemView, int pos) {
                try {
                    borrowerAdapter.setSelectedPosition(pos);
                    borrowerAdapter.notifyDataSetChanged();
                    updateBorrowerDot(pos);

                    try {
                        typeOfBusiness.setText(borrowerAdapter.getBorrowers().get(pos).getBorrower().getTypeOfBusiness());
                    } catch (Exception e) {
                        typeOfBusiness.setText("N/A");
                    }

                    try {
                        yearsInBusiness.setText(borrowerAdapter.getBorrowers().get(pos).getBorrower().getYearInBusiness());
                    } catch (Exception e) {
                        yearsInBusiness.setText("N/A");
                    }


                    try {
                        incomePerWeek.setText(borrowerAdapter.getBorrowers().get(pos).getBorrower().getWeeklyIncome());
                    } catch (Exception e) {
                        incomePerWeek.setText("N/A");
                    }

                    try {
                        aboutMyBusiness.setText(borrowerAdapter.getBorrowers().get(pos).getBorrower().getAboutMyBusiness());
                    } catch (Exception e) {
                        aboutMyBusiness.setText("N/A");
                    }
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }
        });

        // Starts on the first borrower of the reordered list, which is the one whose details are
        // filled in further down.
        borrowerScroll.scrollToPosition(0);

        // One 15 by 15 pixel dot per borrower, with a 10 pixel right margin, all disabled except
        // the first. The dot count comes from the response list, which has the same size as the
        // reordered list.
        borrowerDots = new ImageView[detail.getResult().getLoanBorrowers().size()];
        for (int i = 0; i < detail.getResult().getLoanBorrowers().size(); i++) {
            ImageView circleImageView = new ImageView(getActivity());
            circleImageView.setImageResource(R.drawable.dot_primecolor);
            circleImageView.setEnabled(false);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(15, 15);
            params.setMargins(0,
                    0, 10, 0);
            borrowerIndicatorLayout.addView(circleImageView, params);
            borrowerDots[i] = circleImageView;
        }

        // With the first dot already lit and the index at 0, the first item-change callback for
        // position 0 leaves the dots as they are.
        borrowerIndex = 0;
        if (borrowerDots.length > 0) {
            borrowerDots[0].setEnabled(true);
        }

        mediaIndex = 0;
        // The media dot row is emptied before being rebuilt, and each page selection from the tab
        // layout moves the lit dot through `updateMediaDot`.
        mediaIndicatorLayout.removeAllViews();
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateMediaDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        try {
            // Builds one dot per media item, the same way as the borrower dots but with a
            // different drawable.
            mediaDots = new ImageView[detail.getResult().getLoanInformation().getLoanMedia().size()];
            for (int i = 0; i < detail.getResult().getLoanInformation().getLoanMedia().size(); i++) {
                ImageView circleImageView = new ImageView(getActivity());
                circleImageView.setImageResource(R.drawable.dot);
                circleImageView.setEnabled(false);

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(15, 15);
                params.setMargins(0,
                        0, 10, 0);
                mediaIndicatorLayout.addView(circleImageView, params);
                mediaDots[i] = circleImageView;
            }
            if (mediaDots.length > 0) {
                mediaDots[0].setEnabled(true);
            }

            // One untitled `ImageFragment` page per media item, in list order. The pages start
            // empty and receive their image paths in the delayed task below.
            FragmentPagerItems pages = new FragmentPagerItems(getActivity());
            for (LoanMedium loanMedium : detail.getResult().getLoanInformation().getLoanMedia()) {

                pages.add(FragmentPagerItem.of("",
                        ImageFragment.class));
            }
            pagerAdapter = new FragmentPagerItemAdapter(
                    getChildFragmentManager(), pages);

            pager.setAdapter(pagerAdapter);
            // The offscreen limit equals the media count, so every page is kept alive and
            // `getPage(i)` can reach each one when the delayed task runs.
            pager.setOffscreenPageLimit(detail.getResult().getLoanInformation().getLoanMedia().size());
            tabLayout.setViewPager(pager);

            // Runs 2500 ms later on the main thread. It walks the media list with a counter that
            // matches page order and gives each page its image URL. A failure for one page is
            // swallowed and the counter still advances, so the remaining pages still get their
            // images.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    for (LoanMedium loanMedium : detail.getResult().getLoanInformation().getLoanMedia()) {

                        try {
                            ((ImageFragment) pagerAdapter.getPage
                                    (i)).loadPath
                                    (loanMedium.getMediaUrl
                                            ().getUrl().getO
                                            ()

                                    );
                        } catch (Exception e) {
                        }
                        i++;
                    }
                }
            }, 2500);
        } catch (Exception cne) {
            AppUtils.handleException(getActivity(), cne);
        }

        try {
            // If any step of the selfie URL chain throws, an empty path is passed so only the
            // avatar placeholder shows. The same image is loaded again further down with a
            // different placeholder, and that later call is the last one to target this view.
            ImageUtils.loadCircularImageWithPlaceholder(getActivity(), detail.getResult().getBorrower().getSelfieImage().getUrl().getO(), userProfileImage, R.drawable.slide_image_avatar);
        } catch (Exception exp) {
            ImageUtils.loadCircularImageWithPlaceholder(getActivity(), "", userProfileImage, R.drawable.slide_image_avatar);
        }

        try {
            // The short description is replaced only when it is non-empty; otherwise the layout's
            // text stays.
            if (!AppHelper.isEmptyString(result.getLoanInformation().getShortDescription())) {
                shortDescription.setText(result.getLoanInformation().getShortDescription());
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

        // Runs without a try block, so a null `result` or loan stops `bindDetail` here.
        loanName.setText(AppUtils.toDisplayText(result.getLoan().getLoanAlias()));

        try {
            // Shows "area, country". If the currency or country lookup throws, the view keeps its
            // previous text.
            userName.setText(AppUtils.toDisplayText(result.getArea() + ", " + AppUtils.toDisplayText(result.getThisCountryCurrency().getCountryName())));
        } catch (Exception ex) {

        }


        purpose.setText(result.getLoan().getLoanSector());
        defaultText.setText("");
        progressBar.setText("");
        daysText.setText(String.valueOf(result.getDaysLeft()));

        String loanStatus = result.getLoan().getStatus();

        // Set only for completed or defaulted loans whose expected return is still above the
        // actual return. Example: expected 1200 and actual 1000 give 200 > 0, so the flag is true.
        // Later it switches the closed layout to its "remaining payout" labels and turns the
        // progress bar yellow.
        boolean needAddProfit = false;
        if (loanStatus.equalsIgnoreCase("completed") || loanStatus.equalsIgnoreCase("defaulted")) {
            double value = result.getExpectedReturn() - result.getActualReturn();

            if (value > 0) {
                needAddProfit = true;
            }
        }

        // The invest button is hidden once the loan is pending disbursement or the
        // fundraise-success flag equals 1. The expected-profit icon is shown only in the pending
        // case.
        if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")
                || result.getLoan().getIsFundraiseSuccessMode() == 1) {
            investButton.setVisibility(View.GONE);

            if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                expectedProfitIcon.setVisibility(View.VISIBLE);
            }
        } else {
            investButton.setVisibility(View.VISIBLE);
        }

        // `fundraised`, `loanSize` and `amount` feed the funded and to-go texts further down. If a
        // parse in this block throws, the outer catch swallows it and the three keep whatever
        // values they held at that point.
        double fundraised = 0;

        double loanSize = 0;
        double amount = 0;
        try {
            if (result.getLoan().getFundraisedAmount() != null) {
                fundraised = Double.parseDouble(result.getLoan().getFundraisedAmount().toString());
            } else {
                fundraised = 0;
            }

            // In the fundraising stage the total is the requested loan amount, parsed from its
            // string form. An empty string leaves it at 0.
            if (!AppHelper.isEmptyString(result.getLoan().getLoanAmount())) {
                loanSize = Double.parseDouble(result.getLoan().getLoanAmount());
            }

            // after fundraising the total is the expected return
            if (stage != 1) {
                try {
                    loanSize = result.getExpectedReturn();
                } catch (Exception e1) {
                    AppUtils.handleException(getActivity(), e1);
                }
            }

            // servicing and pending disbursement use the actual loan amount
            if ((stage == 2) || result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                // In servicing, or when pending disbursement, the actual loan amount overrides the
                // expected return set just above, but only when that string is non-empty.
                if (!AppHelper.isEmptyString(result.getLoan().getActualLoanAmount())) {
                    loanSize = Double.parseDouble(result.getLoan().getActualLoanAmount());
                }
            }


            // Closed stage: a completed or defaulted loan shows the actual return both as the
            // amount and as the funded value, measured against the expected return. Any other
            // closed status uses the parsed fundraised amount as the displayed amount.
            if (stage == 3) {
                String status = result.getLoan().getStatus();
                if (status.equalsIgnoreCase("completed") || status.equalsIgnoreCase("defaulted")) {
                    amount = result.getActualReturn();
                    amount = result.getActualReturn();
                    fundraised = result.getActualReturn();
                    loanSize = result.getExpectedReturn();
                } else {
                    amount = fundraised;
                }
            } else if (stage == 2) {
                // Servicing stage: the funded value becomes the actual return, and the amount is
                // the actual profit with its sign dropped. For example, -35.5 shows as 35.5.
                fundraised = result.getActualReturn();
                amount = result.getActualProfit();
                if (amount < 0) {
                    amount *= -1;
                }
            } else {
                // Fundraising stage: the amount still needed. Example: loan amount "1000" with 400
                // raised leaves 600.
                amount = loanSize - fundraised;
            }

            // `fundraised` is truncated to an int before dividing, so fractions are lost. Example:
            // 400.7 raised against 1000 becomes 400 / 1000 * 100 = 40.0 percent.
            final int percentFund = (int) fundraised;
            double percentFunded = ((double) percentFund / loanSize) * 100;
            try {
                // The tooltip reads the minimum fundraise percent at tap time and truncates it, so
                // "70.9" shows as 70 percent.
                pointIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Result result1;
                        try {
                            result1 = result;
                            int percent = (int) (Double.parseDouble(result1.getMinimumFundraisePercent()));
                            AppUtils.showTooltip(getActivity(), v, "Fundraising will be successful at " + percent + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) pointIcon.getLayoutParams();
                int pointPercent = 0;
                // The marker position is capped at 98 percent so it stays inside the bar. The left
                // margin is a share of the screen width minus 12 dp. Example: 1044 usable pixels
                // at 70 percent give 73080 / 100 = 730 px in integer math.
                if (Double.parseDouble(result.getMinimumFundraisePercent()) > 98) {
                    pointPercent = 98;
                } else {
                    pointPercent = (int) Double.parseDouble(result.getMinimumFundraisePercent());
                }
                layoutParams1.leftMargin = (pointPercent * (AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 12))) / 100;
                pointIcon.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                // The bar width uses the same usable width as the marker. Example: 1044 px at 40.0
                // percent gives 417.6, cast down to 417 px.
                int maxWidth = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 12);

                int totalWidth = (int) (((double) maxWidth * percentFunded) / (double) 100);

                layoutParams.width = totalWidth;
                progressBar.setLayoutParams(layoutParams);

                // Bar color by stage. Servicing is always yellow. Closed is blue for completed or
                // defaulted and dark grey otherwise. Fundraising is the green gradient once
                // funding reaches the minimum percent, and blue below it.
                if (stage == 2) {
                    if (Double.parseDouble(result.getMinimumFundraisePercent()) <= percentFunded) {
                        progressBar.setBackgroundResource(R.drawable.shap_round_yellow);
                    } else {
                        progressBar.setBackgroundResource(R.drawable.shap_round_yellow);
                    }
                } else if (stage == 3) {
                    String status = result.getLoan().getStatus();
                    if (status.equalsIgnoreCase("completed") || status.equalsIgnoreCase("defaulted")) {
                        if (Double.parseDouble(result.getMinimumFundraisePercent()) <= percentFunded) {
                            progressBar.setBackgroundResource(R.drawable.shap_round_blue);
                        } else {
                            progressBar.setBackgroundResource(R.drawable.shap_round_blue);
                        }
                    } else {
                        progressBar.setBackgroundResource(R.drawable.shap_round_dark_grey);
                    }
                    // Applied after the status-based choice, so a closed loan that still owes
                    // payout is shown yellow whatever its status color was.
                    if (needAddProfit) {
                        progressBar.setBackgroundResource(R.drawable.shap_round_yellow);
                    }
                } else {
                    if (Double.parseDouble(result.getMinimumFundraisePercent()) <= percentFunded) {

                        progressBar.setBackgroundResource(R.drawable.gradient_green_invest);
                    } else {
                        progressBar.setBackgroundResource(R.drawable.shap_round_blue);
                    }
                }

                progressBar.setSelected(true);
                progressBar.setEnabled(true);
            } catch (Exception es) {
                ;
            }
        } catch (Exception ne) {
            ;
        }

        try {
            try {
                // The border row shows in servicing and for completed or defaulted closed loans;
                // it is hidden in every other case.
                if (stage == 2) {
                    borderLayout.setVisibility(View.VISIBLE);
                } else if (stage == 3) {
                    String status = result.getLoan().getStatus();
                    if (status.equalsIgnoreCase("completed") || status.equalsIgnoreCase("defaulted")) {
                        borderLayout.setVisibility(View.VISIBLE);
                    } else {
                        borderLayout.setVisibility(View.GONE);
                    }
                } else {
                    borderLayout.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                AppUtils.handleException(getActivity(), e1);
            }

            expectedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads the fundraise-success flag at tap time. With the flag at 1
                    // it opens the returns screen in mode 3, with the unraised remainder as the
                    // maximum and the actual loan amount preselected. Otherwise it opens the
                    // return schedule for the actual return amount.
                    if (result.getLoan().getIsFundraiseSuccessMode() == 1) {
                        double maxAmount = Double.parseDouble(result.getLoan().getLoanAmount())
                                - Double.parseDouble(result.getLoan().getFundraisedAmount().toString());

                        FundraisingReturnsFragment fundraisingReturnsFragment = new FundraisingReturnsFragment();
                        fundraisingReturnsFragment.setLoanId(result.getLoan().getId());
                        fundraisingReturnsFragment.setLoanOrganizerId(result.getLoanOrganizer().getId());
                        fundraisingReturnsFragment.setMaxAmount(maxAmount);
                        fundraisingReturnsFragment.setMode(3);
                        fundraisingReturnsFragment.setPreselectedAmount(Double.parseDouble(result.getLoan().getActualLoanAmount()));
                        fundraisingReturnsFragment.setListingResult(result);
                        navigator.navigateToChild(fundraisingReturnsFragment);
                    } else {
                        ReturnScheduleFragment returnScheduleFragment = new ReturnScheduleFragment();
                        returnScheduleFragment.setLoanId(result.getLoan().getId());
                        returnScheduleFragment.setAmount(result.getActualReturn());

                        navigator.navigateToChild(returnScheduleFragment);
                    }
                }
            });

            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Opens the payment screen for this listing and passes along the navigator and
            // listener. The payment screen is told to pop back twice, which takes it and this
            // detail screen off the stack together.
            investButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvestPaymentFragment investPaymentFragment = new InvestPaymentFragment();
                    investPaymentFragment.setLoanListing(result);
                    investPaymentFragment.setNavigator(navigator);
                    investPaymentFragment.setListener(listener);
                    investPaymentFragment.setPopBackTwice(true);
                    navigator.navigateToChild(investPaymentFragment);
                }
            });
        } catch (Exception msg) {
            ;
        }

        // `findViewById` returns null when the inflated layout has no such view, so the listener
        // is attached only when the label exists.
        if (returnScheduleLabel != null) {
            returnScheduleLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This writes the shared AppConfig.organizerTimezone from the organizer. The
                        // due-date conversions in the servicing and closed branches read that
                        // shared value, not the organizer's timezone, so they use whatever was
                        // stored last.
                        AppConfig.organizerTimezone = result.getLoanOrganizer().getTimezone();
                    } catch (Exception e) {
                    }

                    // The maximum is the loan amount minus what is already raised, with a null
                    // raised amount counted as 0. Example: "1000" minus 400 gives 600.
                    double maxAmount = Double.parseDouble(result.getLoan().getLoanAmount())
                            - (result.getLoan().getFundraisedAmount() != null
                            ? Double.parseDouble(result.getLoan().getFundraisedAmount().toString()) : 0);

                    FundraisingReturnsFragment fundraisingReturnsFragment = new FundraisingReturnsFragment();
                    fundraisingReturnsFragment.setLoanId(result.getLoan().getId());
                    fundraisingReturnsFragment.setLoanOrganizerId(result.getLoanOrganizer().getId());
                    fundraisingReturnsFragment.setMaxAmount(maxAmount);
                    fundraisingReturnsFragment.setListingResult(result);
                    navigator.navigateToChild(fundraisingReturnsFragment);
                }
            });
        }

        // A flag value of "1" shows the guarantee badge with a tap tooltip. Otherwise the badge is
        // made `INVISIBLE`, which keeps its space in the layout, instead of `GONE`.
        if (result.getLoan().getIsPrincipalGuarantee().equalsIgnoreCase("1")) {
            principalGuaranteeLayout.setVisibility(View.VISIBLE);
            principalGuaranteeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppUtils.showTooltip(getActivity(), v, "You will get back 100%\nof your investment amount");
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            principalGuaranteeLayout.setVisibility(View.INVISIBLE);
        }

        try {
            perMonthLabel.setText(getActivity().getString(
                    R.string.returns_per_month

            ));
            // Both term dates are converted into the organizer's timezone before parsing, so the
            // month count is taken on the organizer's calendar.
            DateTime startDate = AppHelper.parseJodaDateTime
                    (AppUtils.convertTimezone(result.getLoantermStartDate(), "yyyy-MM-dd HH:mm:ss", result.getLoanOrganizer().getTimezone()),
                            "yyyy-MM-dd HH:mm:ss");
            String startDateString = AppHelper.formatJodaDate
                    (startDate, "dd/MM/yy");


            DateTime endDate = AppHelper.parseJodaDateTime
                    (AppUtils.convertTimezone(result.getLoanTermEndDate(), "yyyy-MM-dd HH:mm:ss", result.getLoanOrganizer().getTimezone()),
                            "yyyy-MM-dd HH:mm:ss");
            String endDateString = AppHelper.formatJodaDate
                    (endDate, "dd/MM/yy");


            loanTermLabel.setText(getActivity().getString(
                    R.string.loan_term_low

            ));
            // Whole months are shown when there is at least one. A shorter term falls back to
            // whole days. Example: a 20-day term has 0 months, so it shows "20 days".
            org.joda.time.Months m = org.joda.time.Months.monthsBetween(startDate, endDate);

            if (m.getMonths() == 0) {
                org.joda.time.Days d = Days.daysBetween(startDate, endDate);
                loanTermText.setText(d.getDays() + " days");
            } else {
                loanTermText.setText(m.getMonths() + " months");
            }
        } catch (Exception e) {
            // Any failure in the date chain, such as a missing organizer or an unparsable date,
            // leaves the label set and the value as "N/A months".
            loanTermLabel.setText(getActivity().getString(
                    R.string.loan_term_low

            ));
            loanTermText.setText("N/A months");
        }

        // The monthly return string is parsed and rounded to two decimals by
        // `AppUtils.roundToDecimals`; a null value shows "N/A %".
        if (result.getReturnPerMonth() != null) {
            perMonthText.setText(AppUtils.roundToDecimals(Double.parseDouble(result.getReturnPerMonth()), 2) + "%");
        } else {
            perMonthText.setText("N/A %");
        }

        try {

            // First pass of the funded and to-go texts, built from the values computed above. The
            // servicing, pending, closed and success-mode branches below may overwrite them.
            fundedText.setText(getActivity().getResources().getString(R.string.funded_of,
                    AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(fundraised)),
                    AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(loanSize))
            ));

            if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                toGoText.setText("Fundraise Complete\nPending Disbursement");
            } else {
                toGoText.setText(getActivity().getResources().getString(R.string._to_go,
                        AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(amount))
                ));
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

        try {
            // If the selfie chain throws, the user placeholder is drawn through
            // `loadResourceCircle` instead.
            ImageUtils.loadCircularImageWithPlaceholder(getActivity(), detail.getResult().getBorrower().getSelfieImage().getUrl().getO(), userProfileImage, R.drawable
                    .slide_icn_user_placeholder);
        } catch (Exception e) {
            ImageUtils.loadResourceCircle(getActivity(), R.drawable
                    .slide_icn_user_placeholder, userProfileImage);
        }

        try {
            // The organizer logo is loaded with `loadImage`, not the circular loader. Only the
            // fallback placeholder is drawn as a circle.
            ImageUtils.loadImage(getActivity(), detail.getResult().getLoanOrganizer().getLogo().getUrl().getO(), organizerImage, R.drawable
                    .slide_icn_user_placeholder);
        } catch (Exception e) {
            ImageUtils.loadResourceCircle(getActivity(), R.drawable
                    .slide_icn_user_placeholder, organizerImage);
        }

        try {
            borrowerName.setText(detail.getResult().getBorrower().getName());
        } catch (Exception e) {
            borrowerName.setText("N/A");
        }

        try {
            // Borrower name and age come from the detail's main borrower, not from the scroll
            // list, so they stay fixed while the borrower scroll moves.
            borrowerAge.setText("Age " + detail.getResult().getBorrower().getAge());
        } catch (Exception e) {
            borrowerAge.setText("N/A");
        }

        // These four fields start with the first borrower of the reordered list, matching the
        // scroll's start position. The item-change handler above refills them on each move.
        try {
            typeOfBusiness.setText(borrowerAdapter.getBorrowers().get(0).getBorrower().getTypeOfBusiness());
        } catch (Exception e) {
            typeOfBusiness.setText("N/A");
        }

        try {
            yearsInBusiness.setText(borrowerAdapter.getBorrowers().get(0).getBorrower().getYearInBusiness());
        } catch (Exception e) {
            yearsInBusiness.setText("N/A");
        }


        try {
            incomePerWeek.setText(borrowerAdapter.getBorrowers().get(0).getBorrower().getWeeklyIncome());
        } catch (Exception e) {
            incomePerWeek.setText("N/A");
        }

        try {
            aboutMyBusiness.setText(borrowerAdapter.getBorrowers().get(0).getBorrower().getAboutMyBusiness());
        } catch (Exception e) {
            aboutMyBusiness.setText("N/A");
        }


        try {
            // The three section headers are built from the organizer's alias. If any lookup fails,
            // all four views fall back together to generic texts.
            organizerName.setText(AppUtils.toDisplayText(detail.getResult().getLoanOrganizer().getAlias()));
            organizerStoryHeader.setText(AppUtils.toDisplayText(detail.getResult().getLoanOrganizer().getAlias()) + "'s Story");
            organizerMissionHeader.setText(AppUtils.toDisplayText(detail.getResult().getLoanOrganizer().getAlias()) + "'s Mission");
            organizerWhyWorksHeader.setText
                    ("Why SLIDE works with " + AppUtils.toDisplayText(detail.getResult().getLoanOrganizer().getAlias()));

        } catch (Exception e) {
            organizerName.setText("N/A");
            organizerStoryHeader.setText("Story");
            organizerMissionHeader.setText("Mission");
            organizerWhyWorksHeader.setText("Why SLIDE works with N/A");
        }

        try {
            organizerLocation.setText(detail.getResult().getLoanOrganizer().getCity() + ", " +
                    detail.getResult().getLoanOrganizer().getCountry());
        } catch (Exception e) {
            organizerLocation.setText("N/A");
        }


        try {
            organizerStory.setText(detail.getResult().getLoanOrganizer().getLoanOrganizerStory());
        } catch (Exception e) {
            organizerStory.setText("N/A");
        }

        try {
            organizerMission.setText(detail.getResult().getLoanOrganizer().getLoanOrganizerMission());
        } catch (Exception e) {
            organizerMission.setText("N/A");
        }

        try {
            organizerWhyWorks.setText(detail.getResult().getLoanOrganizer().getReasonForCollaboration());
        } catch (Exception e) {
            organizerWhyWorks.setText("N/A");
        }

        // Defaults before the stage branches: the marker and payout row are visible, and the
        // second data row stays hidden until a branch below shows it.
        pointIcon.setVisibility(View.VISIBLE);
        payoutLayout.setVisibility(View.VISIBLE);
        dataShowTwoLayout.setVisibility(View.GONE);

        // servicing case
        if (stage == 2 || result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
            // Servicing shows repayment progress instead of funding. Example: an expected return
            // of 1200 with 450 repaid gives "450 repaid of 1200" and 750 to go.
            try {
                try {
                    fundraised = result.getActualReturn();
                    fundedText.setText(getActivity().getResources().getString(R.string.repaid_of,
                            AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                    AppUtils.formatDecimal(fundraised)),
                            AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                    AppUtils.formatDecimal(result.getExpectedReturn()))
                    ));


                    toGoText.setText(getActivity().getResources().getString(R.string._to_go,
                            AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                    AppUtils.formatDecimal(result.getExpectedReturn() - result.getActualReturn()))
                    ));
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }

                payoutLayout.setVisibility(View.VISIBLE);
                expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                        AppUtils.formatDecimal(result.getExpectedReturn())));

                amountInvestedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                        AppUtils.formatDecimal(result.getInvestedAmount())));

                // While pending disbursement this slot holds the expected profit. Otherwise it
                // holds the next repayment due date in "dd MMM yy" form.
                if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                    try {
                        expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(result.getExpectedProfit())));
                    } catch (Exception e) {
                        expectProfitText.setText("N/A");
                    }
                } else {
                    try {
                        String formattedDuedate = "";

                        // The due date is converted with the shared AppConfig.organizerTimezone. The loan
                        // term above uses the organizer's timezone directly, so the two can differ
                        // until the return schedule label has been tapped.
                        DateTime dueDate = AppHelper.parseJodaDateTime
                                (AppUtils.convertTimezone(result.getStatement().getDueRepayment(),
                                        "yyyy-MM-dd HH:mm:ss",
                                        AppConfig.organizerTimezone),
                                        "yyyy-MM-dd HH:mm:ss");
                        formattedDuedate = AppHelper.formatJodaDate(dueDate, "dd MMM yy");
                        expectProfitText.setText(formattedDuedate);
                    } catch (Exception e) {
                        expectProfitText.setText("N/A");
                    }
                }

                dataShowTwoLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                dataShowTwoLayout.setVisibility(View.GONE);
            }

            // Both data rows are made visible here whatever the catch above did, and investing is
            // not offered in this branch.
            dataShowOneLayout.setVisibility(View.VISIBLE);
            dataShowTwoLayout.setVisibility(View.VISIBLE);
            investButton.setVisibility(View.GONE);

            // Before disbursement there is no repayment schedule, so its label, arrow and row are
            // hidden.
            if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                returnScheduleLabel.setVisibility(View.GONE);
                returnScheduleArrow.setVisibility(View.GONE);
                returnScheduleLayout.setVisibility(View.GONE);
            }

            // Pending disbursement replaces the repayment texts set above with funding texts. The
            // total is the loan amount, replaced by the actual loan amount when that is non-empty.
            // The three value slots are relabeled and refilled as invested amount, expected profit
            // and expected return.
            if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {

                try {

                    double loanSize1 = 0;
                    if (result.getLoan().getFundraisedAmount() != null) {
                        fundraised = Double.parseDouble(result.getLoan().getFundraisedAmount().toString());
                    }

                    if (!AppHelper.isEmptyString(result.getLoan().getLoanAmount())) {
                        loanSize1 = Double.parseDouble(result.getLoan().getLoanAmount());
                    } else {
                        loanSize1 = loanSize;
                    }

                    if (!AppHelper.isEmptyString(result.getLoan().getActualLoanAmount())) {
                        loanSize1 = Double.parseDouble(result.getLoan().getActualLoanAmount());
                    }

                    fundedText.setText(getActivity().getResources().getString(R.string.funded_of,
                            AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                    AppUtils.formatDecimal(fundraised)),
                            AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                    AppUtils.formatDecimal(loanSize1))
                    ));

                    if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                        toGoText.setText("Fundraise Complete\nPending Disbursement");

                        // Looks the label up again from `rootView`. Because `bindViews` already
                        // found the same id, this rebinds the same view.
                        expectedLabel = (TextView) rootView.findViewById(R.id.tvExpecLable);
                        expectedLabel.setText("Amount Invested");
                        amountInvestedLabel = (TextView) rootView.findViewById(R.id.tvAmountInvestedLable);
                        amountInvestedLabel.setText("Expected Profit");

                        expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(result.getInvestedAmount())));

                        amountInvestedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(result.getExpectedProfit())));

                        expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(result.getExpectedReturn())));
                    } else {
                        toGoText.setText(getActivity().getResources().getString(R.string._to_go,
                                AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                        AppUtils.formatDecimal(amount))
                        ));
                    }
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }
        }
        // closed case
        else if (stage == 3) {

            // Closed case. The funded text is first filled and then hidden; only the
            // remaining-payout path below makes it visible again.
            String status = result.getLoan().getStatus();


            try {
                fundedText.setText(getActivity().getResources().getString(R.string.funded_of,
                        AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(fundraised)),
                        AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(loanSize))
                ));


                fundedText.setVisibility(View.INVISIBLE);
                if (status.equalsIgnoreCase("completed") || status.equalsIgnoreCase("defaulted")) {
                    // The two repaid strings are chosen by an exact double comparison. An expected
                    // return of 1000 against an actual return of 1000 gives 0 and uses
                    // `_repaid__`; any difference at all uses `_repaid_`.
                    if ((result.getExpectedReturn() - result.getActualReturn()) == 0) {
                        toGoText.setText(getActivity().getResources().getString(R.string._repaid__,
                                AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                        AppUtils.formatDecimal(amount))
                        ));
                    } else {
                        toGoText.setText(getActivity().getResources().getString(R.string._repaid_,
                                AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                        AppUtils.formatDecimal(amount))
                        ));
                    }
                } else {
                    toGoText.setText(getActivity().getResources().getString(R.string._to_go,
                            AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                    AppUtils.formatDecimal(amount))
                    ));
                }
            } catch (Exception e) {
                AppUtils.handleException(getActivity(), e);
            }

            // A closed loan that still owes payout switches to a repayment view. Because
            // `loanSize` and `fundraised` hold the expected and actual returns here, the last
            // to-go figure is their difference. Example: 1200 - 1000 = 200.
            if (needAddProfit) {
                // change label
                expectedLabel = (TextView) rootView.findViewById(R.id.tvExpecLable);
                expectedLabel.setText("next returns");

                expectProfitLabel = (TextView) rootView.findViewById(R.id.tvExpectProfitLable);
                expectProfitLabel.setText("expected total");

                fundedText.setText(getActivity().getResources().getString(R.string.repaid_of,
                        AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(fundraised)),
                        AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(loanSize))
                ));

                toGoText.setText(getActivity().getResources().getString(R.string._togo_last,
                        AppUtils.formatCurrency(result.getThisCountryCurrency(),
                                AppUtils.formatDecimal(loanSize - fundraised))
                ));

                fundedText.setVisibility(View.VISIBLE);
                payoutLayout.setVisibility(View.VISIBLE);

                try {
                    expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getExpectedReturn())));

                    amountInvestedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getInvestedAmount())));


                    try {
                        String formattedDuedate = "";
                        // The next due date goes into the first value slot, which is relabeled
                        // "next returns" just above. It is converted with the shared timezone
                        // described earlier.
                        DateTime dueDate = AppHelper.parseJodaDateTime
                                (AppUtils.convertTimezone(result.getStatement().getDueRepayment(), "yyyy-MM-dd HH:mm:ss",
                                        AppConfig.organizerTimezone),
                                        "yyyy-MM-dd HH:mm:ss");
                        formattedDuedate = AppHelper.formatJodaDate(dueDate, "dd MMM yy");
                        expectedText.setText(formattedDuedate);
                    } catch (Exception e) {
                        expectedText.setText("N/A");
                    }

                    dataShowTwoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    dataShowTwoLayout.setVisibility(View.GONE);
                }

                dataShowOneLayout.setVisibility(View.VISIBLE);
                dataShowTwoLayout.setVisibility(View.VISIBLE);
                investButton.setVisibility(View.GONE);


                fundraiseNotSuccessfulText.setVisibility(View.GONE);
            } else {

                // Completed or defaulted loans show the data rows and the payout row. Any other
                // closed status means fundraising did not succeed, so only the failure message
                // stays.
                if (status.equalsIgnoreCase("completed") || status.equalsIgnoreCase("defaulted")) {
                    dataShowOneLayout.setVisibility(View.VISIBLE);
                    fundraiseNotSuccessfulText.setVisibility(View.GONE);
                    dataShowTwoLayout.setVisibility(View.VISIBLE);
                    investButton.setVisibility(View.GONE);
                    payoutLayout.setVisibility(View.VISIBLE);
                } else {
                    fundraiseNotSuccessfulText.setVisibility(View.VISIBLE);
                    dataShowOneLayout.setVisibility(View.GONE);
                    dataShowTwoLayout.setVisibility(View.GONE);
                    investButton.setVisibility(View.GONE);
                    payoutLayout.setVisibility(View.GONE);
                }

                // Closed values are the actual return, the invested amount and the actual profit.
                // If any of them throws, the second data row is hidden.
                try {
                    expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getActualReturn())));

                    amountInvestedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getInvestedAmount())));

                    expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getActualProfit())));

                    dataShowTwoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    dataShowTwoLayout.setVisibility(View.GONE);
                }
            }


        }

        try {

            // Runs last, so with the fundraise-success flag at 1 it overrides the stage texts. It
            // shows "Fundraise Successful", hides the days-left row and relabels the three value
            // slots.
            if (result.getLoan().getIsFundraiseSuccessMode() == 1) {
                toGoText.setText("Fundraise Successful");
                daysLeftLayout.setVisibility(View.GONE);
                dataShowTwoLayout.setVisibility(View.VISIBLE);

                expectedLabel = (TextView) rootView.findViewById(R.id.tvExpecLable);
                expectedLabel.setText("Amount Invested");

                amountInvestedLabel = (TextView) rootView.findViewById(R.id.tvAmountInvestedLable);
                amountInvestedLabel.setText("Expected Profit");

                expectProfitLabel = (TextView) rootView.findViewById(R.id.tvExpectProfitLable);
                expectProfitLabel.setText("Total Return");

                // A late loan also hides the return schedule entry and shows the expected-profit
                // icon. Both branches then fill the same three values.
                if (result.getLoan().getStatus().equalsIgnoreCase("late")) {
                    returnScheduleLabel.setVisibility(View.GONE);
                    returnScheduleArrow.setVisibility(View.GONE);
                    returnScheduleLayout.setVisibility(View.GONE);

                    expectedProfitIcon.setVisibility(View.VISIBLE);

                    // `fundraised` holds whatever the earlier code last assigned. In servicing
                    // that is the actual return; when pending disbursement it is the re-parsed
                    // fundraised amount.
                    expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(fundraised)));

                    amountInvestedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getExpectedProfit())));

                    expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getExpectedReturn())));
                } else {
                    expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(fundraised)));

                    amountInvestedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getExpectedProfit())));

                    expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(),
                            AppUtils.formatDecimal(result.getExpectedReturn())));
                }
            }
        } catch (Exception ne) {
            AppUtils.handleException(getActivity(), ne);
        }

    }

    private void bindViews() {
        // The toolbar's back action comes from `backClickListener`, which is inherited from the
        // base fragment.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        imagePagerLayout = (RelativeLayout) rootView.findViewById(R.id.RLImagePager);

        ViewGroup tab = (ViewGroup) rootView.findViewById(R.id.tab
        );
        pager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager
        );
        // Despite the pager class, swiping is enabled, so the user can page through media by
        // dragging as well as by tab.
        pager.setEnableSwipe(true);


        // The tab strip is inflated into the tab container first, so that the `smarttab` lookup on
        // `rootView` that follows can find it.
        tab.addView((SmartTabLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.
                        demo_distribute_evenly, tab, false
                ));
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab
        );

        mediaIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.LLIndicator);
        borrowerIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.llIndicator);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout1);
        borderLayout = (LinearLayout) rootView.findViewById(R.id.LLBorder);
        dataShowOneLayout = (LinearLayout) rootView.findViewById(R.id.LLDataShowOne);
        dataShowTwoLayout = (LinearLayout) rootView.findViewById(R.id.LLDataShowTwo);
        expectedLayout = (LinearLayout) rootView.findViewById(R.id.LLExcepted);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.LLUserInfo);
        expectedProfitIcon = (ImageView) rootView.findViewById(R.id.ivExpectedProfit);
        returnScheduleArrow = (ImageView) rootView.findViewById(R.id.ivReturnScheduleArrow);
        payoutLayout = (RelativeLayout) rootView.findViewById(R.id.LLPayout);
        returnScheduleLayout = (LinearLayout) rootView.findViewById(R.id.llReturnSchedule);
        daysLeftLayout = (LinearLayout) rootView.findViewById(R.id.RLDaysLeft);
        investButton = (AppCompatButton) rootView.findViewById(R.id.btnInvest);
        userProfileImage = (ImageView) rootView.findViewById(R.id.ivUserProfile);
        organizerImage = (ImageView) rootView.findViewById(R.id.ivLoanOrganizer);
        logo = (ImageView) rootView.findViewById(R.id.tvLogo);
        pointIcon = (ImageView) rootView.findViewById(R.id.ivPoint);
        aboutBorrowersText = (TextView) rootView.findViewById(R.id.tvAboutBorrower);
        shortDescription = (TextView) rootView.findViewById(R.id.tvShortDesc);
        closeText = (TextView) rootView.findViewById(R.id.tvClose);
        loanName = (TextView) rootView.findViewById(R.id.tvloaName);
        userName = (TextView) rootView.findViewById(R.id.tvUserName);
        purpose = (TextView) rootView.findViewById(R.id.tvPurpose);
        defaultText = (TextView) rootView.findViewById(R.id.tvDefault);
        progressBar = (TextView) rootView.findViewById(R.id.tvSelect);
        fundedText = (TextView) rootView.findViewById(R.id.tvFunded);
        toGoText = (TextView) rootView.findViewById(R.id.tvToGo);
        daysText = (TextView) rootView.findViewById(R.id.tvDays);
        perMonthText = (TextView) rootView.findViewById(R.id.tvPerMonth);
        expectedText = (TextView) rootView.findViewById(R.id.tvExpec);
        amountInvestedText = (TextView) rootView.findViewById(R.id.tvAmountInvested);
        loanTermText = (TextView) rootView.findViewById(R.id.tvLoanTerm);
        expectProfitText = (TextView) rootView.findViewById(R.id.tvExpectProfit);
        loanTermLabel = (TextView) rootView.findViewById(R.id.tvLoanTermLable);
        perMonthLabel = (TextView) rootView.findViewById(R.id.tvPerMonthLable);
        returnScheduleLabel = (TextView) rootView.findViewById(R.id.tvReturnSchedule);
        principalGuaranteeLayout = (RelativeLayout) rootView.findViewById(R.id.RLPrincipalGuarantee);

        borrowerScroll = (DiscreteScrollView) rootView.findViewById(R.id.dsvBorrower);

        borrowerName = (TextView) rootView.findViewById(R.id.tvBorrowerName);
        borrowerAge = (TextView) rootView.findViewById(R.id.tvBorrowerAge);
        typeOfBusiness = (TextView) rootView.findViewById(R.id.tvTypeBusiness);
        yearsInBusiness = (TextView) rootView.findViewById(R.id.tvYearsInBusiness);
        incomePerWeek = (TextView) rootView.findViewById(R.id.tvIncomePerWeek);
        aboutMyBusiness = (TextView) rootView.findViewById(R.id.tvAboutMyBusiness);
        organizerName = (TextView) rootView.findViewById(R.id.tvLoanOrganizerName);
        organizerLocation = (TextView) rootView.findViewById(R.id.tvLoanOrganizerLocation);
        organizerStory = (TextView) rootView.findViewById(R.id.tvLoanOrganizerStory);
        organizerMission = (TextView) rootView.findViewById(R.id.tvLoanOrganizerMission);
        organizerWhyWorks = (TextView) rootView.findViewById(R.id.tvLoanOrganizerWhyWorks);
        organizerStoryHeader = (TextView) rootView.findViewById(R.id.tvHeaderLoanOrganizerStory);
        organizerMissionHeader = (TextView) rootView.findViewById(R.id.tvHeaderLoanOrganizerMission);
        organizerWhyWorksHeader = (TextView) rootView.findViewById(R.id.tvHeaderLoanOrganizerWhyWorks);
        fundraiseNotSuccessfulText = (TextView) rootView.findViewById(R.id.tvFundraiseNotSuccesful);
        // The labels are bound here once. `bindDetail` looks some of them up again before renaming
        // them.
        expectedLabel = (TextView) rootView.findViewById(R.id.tvExpecLable);
        expectProfitLabel = (TextView) rootView.findViewById(R.id.tvExpectProfitLable);
    }

    /**
     * An index outside the dot array is ignored. Otherwise the new dot is enabled, the previous
     * one disabled and the index stored. Example: moving from 0 to 2 lights dot 2 and clears dot
     * 0; selecting the current page again changes nothing.
     */
    private void updateMediaDot(int index) {
        try {
            if (index < 0 || index > mediaDots.length - 1) return;

            if (mediaIndex != index) {
                mediaDots[index].setEnabled(true);
                mediaDots[mediaIndex].setEnabled(false);

                mediaIndex = index;
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    /**
     * Same bounds check and switch as `updateMediaDot`, applied to the borrower dots and
     * `borrowerIndex`.
     */
    private void updateBorrowerDot(int index) {
        try {
            if (index < 0 || index > borrowerDots.length - 1) return;

            if (borrowerIndex != index) {
                borrowerDots[index].setEnabled(true);
                borrowerDots[borrowerIndex].setEnabled(false);

                borrowerIndex = index;
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only stages 1, 2 and 3 inflate a layout, and each stage has its own layout.
        if (stage == 1) {
            rootView = inflater.inflate(fundraisingLayoutId, container, false);
        } else if (stage == 2) {
            rootView = inflater.inflate(servicingLayoutId, container, false);
        } else if (stage == 3) {
            rootView = inflater.inflate(closedLayoutId, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the task below starts, because its callbacks use `loadingView`
        // and the later response fills the bound views.
        bindViews();

        // The background step does nothing. The task's effect is to show the loading view first,
        // then hide it and call `loadDetail` on the main thread once the empty background step has
        // finished.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();

                loadDetail(101);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }

    public void loadDetail(int requestCode) {
        // Only request code 101 sends anything. It is a GET to the investor loan-detail URL, with
        // `loan_id` and headers carrying the stored language code.
        if (requestCode == 101) {
            UserDetailRequest request = new UserDetailRequest();
            request.setContext(getActivity());
            request.setMethod("get");
            request.setUrl(ServiceUrls.getInstance(getActivity())
                    .getInvestorLoanDetailUrl(), getHostActivity());

            request.addParam("loan_id",
                    loanId);
            request.setHeaders
                    (
                            AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode())

                    );
            request.execute();
        }
    }

    public void setListener(InvestMainFragment listener) {
        this.listener = listener;
    }

    /**
     * Handles the single detail call. Every failure path, including an exception thrown from
     * inside `bindDetail`, ends in the catch below, which switches the loading view to its error
     * state.
     */
    private class UserDetailRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse result) {
            String messageError = null;
            try {
                // When `checkResponse` rejects the response it returns early, so no parse or error
                // state happens here.
                if (!AppUtils.checkResponse(result, getActivity(), InvestDetailFragment.this))
                    return;

                // The error message is captured before parsing so that the catch can still offer a
                // retry if parsing or binding fails later.
                messageError = AppUtils.getErrorMessage(getActivity(), result);

                Gson gson = new GsonBuilder().create();
                InvestUserDetail worker = gson.fromJson(result.body,
                        InvestUserDetail.class

                );

                // Only status code 16002 leads to binding. Any other code is turned into an
                // exception carrying the generic error string, so that it reaches the catch below.
                if (worker.getStatusCode() == 16002) {
                    bindDetail(worker);

                    loadingView.hideLoading();
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                // If the fragment is no longer attached, the error handling is skipped.
                if (getActivity() == null) return;

                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));

                if (loadingView != null) {
                    loadingView.

                            hideLoading();
                    loadingView.showError();

                    loadingView.hideLoading();
                    loadingView.
                            showError();

                    // Retry is offered only when an error message was captured. The retry listener
                    // calls `loadDetail` again with the same request code.
                    if (!AppHelper.isEmptyString(messageError)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                            @Override
                            public void onStartLoading() {
                                loadDetail(101);
                            }
                        });

                        loadingView.showError(
                                "", messageError
                        );

                    }
                }
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the loading view each time a request starts, including retries.
            loadingView.showLoading();
        }
    }

    /**
     * Must be called before the detail response arrives, since `bindDetail` dereferences this
     * listing right away.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Must be called before the view is created, since the first request is sent from
     * `onViewCreated`.
     */
    public void setLoanId(String loanid) {
        this.loanId = loanid;
    }

    /**
     * The navigator is used only inside click handlers, but it must be set before the user can
     * tap.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Takes effect only if it is called before `onCreateView`, which picks the layout from it.
     */
    public void setStage(int stage) {
        this.stage = stage;
    }
}
