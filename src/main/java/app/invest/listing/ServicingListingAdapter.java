/*
 * Binds loan records into rows of an investor's servicing listing, all inflated from one layout
 * and held in ListingViewHolder. onBindViewHolder reads each record's borrowers, organizer, loan
 * term, returns and due repayment date, and sizes the progress bar and pointer from the screen
 * width. Most reads sit in their own try block, so a failed field shows a fallback or blank
 * instead of stopping the row. Row clicks pass the bound position to a ListingActionListener. Each
 * time the last position is bound, the PeriodListener receives the timestamp last given to
 * setTimestamp.
 */
package app.invest.listing;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.investor.listing.LoanBorrower;
import com.obnomex.slide.userapp.model.investor.listing.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class ServicingListingAdapter extends RecyclerView.Adapter<ServicingListingAdapter.ListingViewHolder> {

    /**
     * Image loading reads the context through this weak reference; every other call uses the
     * strong field below, which holds the same context.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<Result> listings;
    private ListingActionListener actionListener;
    private int listingState;
    /**
     * Values for listingState; they are public, static and not final.
     */
    public static int STATUS_FUNDRAISING=1, STATUS_SERVICING=2;
    private boolean isCompact;
    private PeriodListener progressListener;
    /**
     * Passed as is to PeriodListener.onTick2 when the last row is bound; it stays 0 until
     * setTimestamp is called.
     */
    private long timestamp=0;
    private Context context;


    public ServicingListingAdapter(Context context, int listingState, ArrayList<Result> listings) {
        contextRef = new WeakReference<>(context);
        this.context = context;
        this.listingState = listingState;
        this.listings = listings;
    }

    /**
     * With an empty list the last index is -1, so no position matches and the tick is not sent.
     */
    private boolean isLastItem(int position) {

        return (position == listings.size()-1);
    }

    /**
     * Each view is set on every bind, or reset on failure, so a recycled holder does not keep
     * values from an earlier record. A throw outside the inner try blocks, such as a null loan,
     * organizer or borrower list, goes to the outer catch and leaves the rest of the row as it
     * was.
     */
    @Override
    public void onBindViewHolder(final ListingViewHolder holder, final int position) {
        try{
            Result record = listings.get(position);
            try {
                String ml = null;
                // Each of the three loops takes the profile image of the first borrower at one
                // slot (0, 1 or 2). A borrower whose lookup throws is logged and skipped, and the
                // search goes on with the next borrower.
                for (LoanBorrower borrower : record.getLoanBorrowers()) {
                    try {
                        if(AppUtils.getBorrowerPosition(borrower)!=0){

                            continue;
                        }
                        ml = borrower.getProfileImageUrl().getO();
                        break;
                    } catch (Exception e) {
                        AppUtils.logError(context, e);
                    }
                }

                String l = null;
                for (LoanBorrower borrower : record.getLoanBorrowers()) {
                    try {
                        if(AppUtils.getBorrowerPosition(borrower)!=1){

                            continue;
                        }
                        l = borrower.getProfileImageUrl().getO();
                        break;
                    } catch (Exception e) {
                        AppUtils.logError(context, e);
                    }
                }

                String r = null;
                for (LoanBorrower borrower : record.getLoanBorrowers()) {
                    try {
                        if(AppUtils.getBorrowerPosition(borrower)!=2){

                            continue;
                        }
                        r = borrower.getProfileImageUrl().getO();
                        break;
                    } catch (Exception e) {
                        AppUtils.logError(context, e);
                    }
                }
                // The borrower count decides the avatar layout. With two borrowers at slots 0 and
                // 1, the left and center URLs are set and the slot 2 URL stays null. Zero
                // borrowers show the default avatar.
                if(record.getLoanBorrowers().size()==1)
                    holder.groupCircleImage.setCenterImageUrl(context, ml);
                else if(record.getLoanBorrowers().size()==2)
                    holder.groupCircleImage.setLeftAndCenterUrls(context, l, ml);
                else if (record.getLoanBorrowers().size()>=3){
                    holder.groupCircleImage.setImageUrls(context, l, r, ml);
                }else {
                    holder.groupCircleImage.setCenterImageRes(context, R.drawable.slide_image_avatar);
                }

            } catch (Exception e) {
                AppUtils.logError(context, e);
            }
            // For example, three borrowers give "3 members".
            holder.memberCountText.setText(record.getLoanBorrowers().size()+" members");
            // When the description is empty the view is cleared, so a recycled holder does not
            // keep the previous row's text.
            if(!AppHelper.isEmptyString(record.getLoanInformation().getShortDescription()))
                holder.shortDescText.setText(record.getLoanInformation().getShortDescription());
            else
                holder.shortDescText.setText("");
            holder.loanNameText.setText(AppUtils.toDisplayText(record.getLoan().getLoanAlias()));
            holder.logoNameText.setText("by "+AppUtils.toDisplayText(record.getLoanOrganizer().getAlias()));
            try {
                WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(holder.logoImage);
                // Any null in this getter chain, or a cleared context, throws, and the placeholder
                // is shown instead.
                ImageUtils.loadImage(contextRef.get(), record.getLoanOrganizer().getCorporateInfo().getProfileImageUrl().getUrl().getO(), imageViewWeakReference.get(), R.drawable.slide_icn_user_placeholder);
            } catch (Exception e) {
                holder.logoImage.setImageResource(R.drawable.slide_icn_user_placeholder);
            }
            try {
                // The area and country name are joined with a comma. If either read throws, the
                // view is cleared.
                holder.userNameText.setText(AppUtils.toDisplayText(record.getArea().toString()+", "+AppUtils.toDisplayText(record.getThisCountryCurrency().getCountryName())));
            } catch (Exception e) {
                holder.userNameText.setText("");
                AppUtils.logError(context, e);
            }
            holder.purposeText.setText(record.getLoan().getLoanSector());
            holder.defaultText.setText("");
            holder.progressBar.setText("");
            // The bar starts empty, so a row whose returns or minimum percent cannot be read does
            // not keep the previous row's width.
            RelativeLayout.LayoutParams emptyBarParams = (RelativeLayout.LayoutParams) holder.progressBar.getLayoutParams();
            emptyBarParams.width = 0;
            holder.progressBar.setLayoutParams(emptyBarParams);
            holder.daysLeftText.setText(String.valueOf(record.getDaysLeft()));
            double actual=0;
            double expected=0;
            // The progress bar is only laid out when both returns could be read
            try {
                // Here expected holds the record's actual return and actual holds its expected
                // return. Both stay 0 if either read throws, and then the bar is not sized.
                expected = record.getActualReturn();
                actual = record.getExpectedReturn() != 0 ? record.getExpectedReturn() : 0;
                // The cast binds to expected alone, so its whole part is divided by actual as a
                // double: 150.7 and 600 give 150 / 600 * 100 = 25. A zero actual gives a progress
                // of 0.
                double progress = actual != 0 ? ((int) expected / actual) * 100 : 0;
                try{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.pointerImage.getLayoutParams();
                    // The minimum percent is cut to a whole number and capped at 98, so "65.9"
                    // gives 65 and "120" gives 98. Text that is not a number throws into the empty
                    // catch below and leaves the bar at zero width.
                    int x =(int) Double.parseDouble(record.getMinimumFundraisePercent())>98 ? 98:(int) Double.parseDouble(record.getMinimumFundraisePercent());
                    // The pointer goes x percent across the screen width less 12dp, then moves
                    // back 15dp. If that width is 1000px and 15dp is 45px, x = 50 gives a margin
                    // of 500 - 45 = 455.
                    layoutParams.leftMargin = (x*(AppUtils.getScreenWidth(context)-AppUtils.dpToPx(context, 12)))/100 -AppUtils.dpToPx(context, 15);
                    holder.pointerImage.setLayoutParams(layoutParams);
                    layoutParams = (RelativeLayout.LayoutParams) holder.progressBar.getLayoutParams();
                    // The bar spans progress percent of the screen width less 27dp. With 900px and
                    // a progress of 25, the width is 225px.
                    layoutParams.width = (int)((AppUtils.getScreenWidth(context)-AppUtils.dpToPx(context, 12) - AppUtils.dpToPx(context, 15)) * progress/100);
                    holder.progressBar.setLayoutParams(layoutParams);
                    if(Double.parseDouble(record.getMinimumFundraisePercent())<=progress)
                        holder.progressBar.setBackgroundResource(R.drawable.shap_round_yellow);
                    else
                        holder.progressBar.setBackgroundResource(R.drawable.shap_round_yellow);
                    holder.progressBar.setSelected(true);
                    holder.progressBar.setEnabled(true);
                }
                catch (Exception e){
                }
            } catch (Exception e) {
            }
            try {
                // The listeners are set again on every bind, replacing the ones from the holder's
                // earlier record. Each sends the position captured at this bind.
                holder.exceptedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onExceptedClick(position);
                        }
                    }
                });
                holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onUserInfoClick(position);
                        }
                    }
                });
                holder.investButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onInvestClick(position);
                        }
                    }
                });
            } catch (Exception e) {
            }

            // Only "1", in any case, shows the guarantee badge. INVISIBLE keeps the badge's space
            // in the layout, so the row does not shift.
            if(record.getLoan().getIsPrincipalGuarantee().equalsIgnoreCase("1")){
                holder.principalGuaranteeLayout.setVisibility(View.VISIBLE);
                holder.principalGuaranteeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The tooltip is anchored on the company logo, not on the badge that
                            // was tapped.
                            AppUtils.showTooltip(context, holder.companyLogo,"You will get back 100%\nof your investment amount");
                        } catch (Exception e) {
                        }
                    }
                });
            }else {
                holder.principalGuaranteeLayout.setVisibility(View.INVISIBLE);
            }
            // This changes the state of the whole adapter, and nothing here sets it back. Later
            // getItemViewType calls return 0 once any fundraising record has been bound.
            if (record.getLoan().getStatus().equalsIgnoreCase("fundraising")) {
                listingState = STATUS_FUNDRAISING;
            }
            DateTime firstDate, lastDate;
            // Update for servicing listing UI
            try {
                holder.returnPerMonthLabel.setText(context.getString(R.string.returns_per_month));
                // For loan term (x months)
                String parseDateInZone =AppUtils.convertTimezone(record.getLoantermStartDate(), "yyyy-MM-dd HH:mm:ss", record.getLoanOrganizer().getTimezone());
                firstDate = AppHelper.parseJodaDateTime(parseDateInZone, "yyyy-MM-dd HH:mm:ss");
                AppHelper.formatJodaDate(firstDate, "dd/MM/yy");

                parseDateInZone = AppUtils.convertTimezone(record.getLoanTermEndDate(), "yyyy-MM-dd HH:mm:ss", record.getLoanOrganizer().getTimezone());
                lastDate = AppHelper.parseJodaDateTime(parseDateInZone, "yyyy-MM-dd HH:mm:ss");
                AppHelper.formatJodaDate(lastDate, "dd/MM/yy");

                holder.loanTermLabel.setText(context.getString(R.string.loan_term_low));
                // Whole months are shown. Under one month the term falls back to days: 1 Jan to 20
                // Jan at the same time of day gives 0 months, so the row shows "19 days".
                Months months = Months.monthsBetween(firstDate, lastDate);
                if(months.getMonths()==0){
                    Days days = Days.daysBetween(firstDate, lastDate);
                    holder.loanTermText.setText(days.getDays()+" days");
                }else{
                    holder.loanTermText.setText((months.getMonths())+" months");
                }
            } catch (Exception e) {
                // A missing date, timezone or parse failure shows "N/A months".
                holder.loanTermLabel.setText(context.getString(R.string.loan_term_low));
                holder.loanTermText.setText("N/A months");
            }

            // The value is stored as text and parsed here. A value that is not a number throws to
            // the outer catch, which leaves the rest of the row unbound.
            if(record.getReturnPerMonth()!=null)
                holder.returnPerMonthText.setText(AppUtils.formatDecimal(Double.parseDouble(record.getReturnPerMonth()), 2)+"%");
            else
                holder.returnPerMonthText.setText("N/A %");
            try {
                // The first amount is the actual return read above, or 0 if that read failed. The
                // second is the expected return, and the amount to go is their difference.
                holder.fundedText.setText(context.getResources().getString(R.string.repaid_of, AppUtils.formatCurrency(record.getThisCountryCurrency(), AppUtils.roundAmount(expected)), AppUtils.formatCurrency(record.getThisCountryCurrency(), AppUtils.roundAmount(record.getExpectedReturn()))));

                record.getActualProfit();
                holder.toGoText.setText(context.getResources().getString(R.string._to_go, AppUtils.formatCurrency(record.getThisCountryCurrency(), AppUtils.roundAmount(record.getExpectedReturn() - record.getActualReturn()))));
            }catch (Exception e) {
                AppUtils.logError(context,e);
            }

            // Always hide for servicing listings
            holder.pointerImage.setVisibility(View.INVISIBLE);
            // The payout block is shown for every row that reaches this point.
            holder.payoutLayout.setVisibility(View.VISIBLE);
            // In the data show two layout, show expected return / amount invested
            try {
                holder.expectedReturnText.setText(AppUtils.formatCurrency(record.getThisCountryCurrency(), AppUtils.roundAmount(record.getExpectedReturn())));
                holder.investedAmountText.setText(AppUtils.formatCurrency(record.getThisCountryCurrency(), AppUtils.roundAmount(record.getInvestedAmount())));

                // Get the due repayment date.
                try {

                    // The due date uses the timezone from AppConfig, not the record organizer's
                    // own timezone, and is shown as "dd MMM yy". Any failure shows "N/A".
                    String dueRepaymentInTimeZone = (AppUtils.convertTimezone(record.getStatement().getDueRepayment(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone));
                    String dueRepayment = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(dueRepaymentInTimeZone, "yyyy-MM-dd HH:mm:ss"), "dd MMM yy");
                    holder.expectedProfitText.setText(dueRepayment);

                } catch (Exception e) {
                    holder.expectedProfitText.setText("N/A");
                }
                holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
            }catch (Exception e) {
                holder.dataShowTwoLayout.setVisibility(View.GONE);
            }
            // Both data layouts end up visible and the invest button is hidden for every row that
            // gets this far.
            holder.dataShowOneLayout.setVisibility(View.VISIBLE);
            holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
            holder.investButton.setVisibility(View.GONE);
        }catch (Exception e) {
            AppUtils.logError(context, "ListingAdapter.onBindViewHolder", e);
        }
        // This check runs outside the outer try, so the tick is sent even when binding the last
        // row threw.
        if (isLastItem(position)) {
            if (progressListener != null) {
                progressListener.onTick2(timestamp);
            }
        }
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params. Every view type gets this same layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invest_listing_servicing, parent, false);
        return new ListingViewHolder(itemView);
    }

    /**
     * The new value is only sent out the next time the last row is bound.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Only the reference is replaced; no notify call is made here, so the caller must refresh the
     * adapter.
     */
    public void setListings(ArrayList<Result> listings) {
        this.listings = listings;
    }

    public void setProgressListener(PeriodListener periodListener) {
        this.progressListener = periodListener;
    }

    public void setActionListener(ListingActionListener instructionClickListener) {
        this.actionListener = instructionClickListener;
    }

    /**
     * A null list throws here, and the catch turns that into a count of 0.
     */
    @Override
    public int getItemCount() {
        try {
            return listings.size();
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * isCompact is not assigned in this class, so the servicing state gives type 2. The type is
     * not read by onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Based on the current listing state, return item types
        // note: all items here refer to Result
        if (listingState == STATUS_SERVICING) {
            return isCompact ? 1:2;
        } else {
            return 0;
        }
    }

    /**
     * This returns the adapter's own list, not a copy, so changes made to it show up in the
     * adapter.
     */
    public ArrayList<Result> getListings() {
        return listings;
    }

    /**
     * The invest and user info callbacks do nothing unless overridden; subclasses must implement
     * the expected-returns callback. Each gets the position captured when the row was bound.
     */
    public static abstract class ListingActionListener {
        // Action: User clicks on the invest button
        public void onInvestClick(int position) {}

        // Action: User clicks on the user info layout
        public void onUserInfoClick(int position) {}

        // Action: User clicks on expected returns
        public abstract void onExceptedClick(int position);
    }

    /**
     * Looks up every row view by id once per inflated row, so binding does not search again. Each
     * cast must match the view type in the layout, or construction fails. progressBar is a
     * TextView whose width is set to draw the bar.
     */
    static class ListingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout, dataShowOneLayout, dataShowTwoLayout, exceptedLayout, userInfoLayout, daysLeftLayout;
        RelativeLayout payoutLayout, principalGuaranteeLayout;
        AppCompatButton investButton;
        ImageView logoImage, companyLogo, pointerImage;
        TextView memberCountText, shortDescText, closeText, loanNameText, logoNameText, userNameText,
                purposeText, defaultText, progressBar, fundedText, daysLeftText,
                returnPerMonthLabel, returnPerMonthText;
        TextView loanTermLabel, loanTermText, expectedReturnText, investedAmountText;
        TextView returnScheduleText, expectedProfitText, toGoText;
        GroupCircleImageSmallView groupCircleImage;

        public ListingViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layout1);
            dataShowOneLayout = (LinearLayout) itemView.findViewById(R.id.LLDataShowOne);
            dataShowTwoLayout = (LinearLayout) itemView.findViewById(R.id.LLDataShowTwo);
            exceptedLayout = (LinearLayout) itemView.findViewById(R.id.LLExcepted);
            userInfoLayout = (LinearLayout) itemView.findViewById(R.id.LLUserInfo);
            payoutLayout = (RelativeLayout) itemView.findViewById(R.id.LLPayout);
            daysLeftLayout = (LinearLayout) itemView.findViewById(R.id.RLDaysLeft);
            investButton = (AppCompatButton) itemView.findViewById(R.id.btnInvest);
            logoImage = (ImageView) itemView.findViewById(R.id.image_logo);
            groupCircleImage = (GroupCircleImageSmallView) itemView.findViewById(R.id.gci);
            companyLogo = (ImageView) itemView.findViewById(R.id.tvLogo);
            pointerImage = (ImageView) itemView.findViewById(R.id.ivPoint);
            memberCountText = (TextView) itemView.findViewById(R.id.tvMember);
            shortDescText = (TextView) itemView.findViewById(R.id.tvShortDesc);
            closeText = (TextView) itemView.findViewById(R.id.tvClose);
            loanNameText = (TextView) itemView.findViewById(R.id.tvloaName);
            logoNameText = (TextView) itemView.findViewById(R.id.tv_logo_name);
            userNameText = (TextView) itemView.findViewById(R.id.tvUserName);
            purposeText = (TextView) itemView.findViewById(R.id.tvPurpose);
            defaultText = (TextView) itemView.findViewById(R.id.tvDefault);
            progressBar = (TextView) itemView.findViewById(R.id.tvSelect);
            fundedText = (TextView) itemView.findViewById(R.id.tvFunded);
            toGoText = (TextView) itemView.findViewById(R.id.tvToGo);
            daysLeftText = (TextView) itemView.findViewById(R.id.tvDays);
            returnPerMonthText = (TextView) itemView.findViewById(R.id.tvPerMonth);
            expectedReturnText = (TextView) itemView.findViewById(R.id.tvExpec);
            investedAmountText = (TextView) itemView.findViewById(R.id.tvAmountInvested);
            loanTermText = (TextView) itemView.findViewById(R.id.tvLoanTerm);
            expectedProfitText = (TextView) itemView.findViewById(R.id.tvExpectProfit);
            loanTermLabel = (TextView) itemView.findViewById(R.id.tvLoanTermLable);
            returnPerMonthLabel = (TextView) itemView.findViewById(R.id.tvPerMonthLable);
            returnScheduleText = (TextView) itemView.findViewById(R.id.tvReturnSchedule);
            principalGuaranteeLayout = (RelativeLayout) itemView.findViewById(R.id.RLPrincipalGuarantee);
        }
    }

    /**
     * Called with the adapter's timestamp each time the last row is bound.
     */
    public interface PeriodListener {
        void onTick2(long timestamp);
    }
}
