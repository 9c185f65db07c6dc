/*
 * Binds a list of loan results to RecyclerView rows, each inflated from one of two layouts that
 * getItemViewType picks from the loan's status and its expected versus actual return.
 * onBindViewHolder fills in the borrower avatars and texts. It sizes a progress bar from funded or
 * repaid amounts against a track as wide as the screen, and places a minimum-funding marker. It
 * then sets the loan term and money summaries, and finally switches panels on or off by view type
 * and status. Most steps sit in their own try blocks, so one unreadable field blanks or hides only
 * that part. Row taps go to an ItemActionListener, and binding the last row reports pendingId to
 * an OnAmountChangedListener.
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

public class InvestListingAdapter extends RecyclerView.Adapter<InvestListingAdapter.ListingViewHolder> {
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; onCreateViewHolder treats
     * any value other than TYPE_CLOSED as the servicing layout.
     */
    public static int TYPE_CLOSED = 0;
    public static int TYPE_SERVICING = 1;
    private ArrayList<Result> loans;
    private ItemActionListener clickListener;
    /**
     * Holds the same context as the context field; only the logo load and the tooltip read it
     * through this reference.
     */
    private WeakReference<Context> contextRef;
    /**
     * Passed unchanged to the amount listener each time the last row is bound; it stays 0 until
     * setPendingId is called.
     */
    private long pendingId = 0;
    private OnAmountChangedListener amountListener;
    private Context context;

    /**
     * screenType is accepted but not stored. The list is kept by reference, so later changes the
     * caller makes to it show up here.
     */
    public InvestListingAdapter(Context context, int screenType,
                                ArrayList<Result> sResults) {
        this.contextRef = new WeakReference<Context>(context);
        this.context = context;
        this.loans = sResults;
    }

    private boolean isLastPosition(int position) {
        // True only for the final index, so an empty list never matches.
        return position == (loans.size() - 1);
    }

    @Override
    public void onBindViewHolder(ListingViewHolder holder, final int position) {

        try {
            // The outer try wraps the whole binding, so a failure outside the inner try blocks
            // skips every later step for this row. The row then keeps whatever the recycled holder
            // showed before.
            final Result result = loans.get(position);
            String imageNoUrl = null;
            String imageYesUrl = null;
            String imageMaybeUrl = null;

            try {
                // pick the first borrower found at each avatar position
                for (LoanBorrower borrowers : result.getLoanBorrowers()) {
                    try {
                        // Each loop keeps the first borrower whose avatar position matches, and a
                        // borrower that throws is logged and skipped. A position with no match
                        // leaves its URL null.
                        if (AppUtils.getBorrowerPosition(borrowers) == 0) {
                            imageNoUrl = borrowers.getProfileImageUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(context, e);
                    }
                }

                for (LoanBorrower borrowers : result.getLoanBorrowers()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrowers) == 1) {
                            imageYesUrl = borrowers.getProfileImageUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(context, e);
                    }
                }

                for (LoanBorrower borrowers : result.getLoanBorrowers()) {
                    try {
                        if (AppUtils.getBorrowerPosition(borrowers) == 2) {
                            imageMaybeUrl = borrowers.getProfileImageUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(context, e);
                    }
                }

                // Chooses the avatar layout by borrower count. One borrower shows the position-0
                // image in the centre, and two put position 1 on the left and position 0 in the
                // centre. Three or more fill all three slots, and an empty list falls back to the
                // default avatar drawable.
                if (result.getLoanBorrowers().size() == 1) {
                    holder.groupImage.setCenterImageUrl(context, imageNoUrl);
                } else 	if (result.getLoanBorrowers().size() == 2) {
                    holder.groupImage.setLeftAndCenterUrls(context, imageYesUrl, imageNoUrl);
                } else if (result.getLoanBorrowers().size() >= 3) {
                    holder.groupImage.setImageUrls(context, imageYesUrl, imageMaybeUrl, imageNoUrl);
                } else {
                    holder.groupImage.setCenterImageRes(context, R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.logError(context, e);
            }

            // Reads the borrower list again outside the avatar try, so a null list here ends
            // binding for the row through the outer catch.
            holder.memberText.setText(result.getLoanBorrowers().size() + " members");
            // A missing or empty short description is written as an empty string, so a recycled
            // row does not keep the previous text.
            if(!AppHelper.isEmptyString(result.getLoanInformation().getShortDescription()))
                holder.shortDescText.setText(result.getLoanInformation().getShortDescription());
            else
                holder.shortDescText.setText("");
            holder.loanNameText.setText(AppUtils.toDisplayText(result.getLoan().getLoanAlias()));
            holder.logoNameText.setText("by " +AppUtils.toDisplayText(result.getLoanOrganizer().getAlias()));
            String type = result.getLoan().getStatus();


            try {
                WeakReference<ImageView> logoRef = new WeakReference<ImageView>(holder.logoImage);
                // The logo URL is reached through a chain of getters. Any null link or load
                // failure lands in the catch and shows the placeholder instead.
                ImageUtils.loadImage(contextRef.get(),
                        result.getLoanOrganizer().getCorporateInfo().getProfileImageUrl().getUrl().getO(),
                        logoRef.get(), R.drawable.slide_icn_user_placeholder);
            } catch (Exception e) {
                holder.logoImage.setImageResource(R.drawable.slide_icn_user_placeholder);
            }

            try {
                // Shows area and country name as "area, country"; if either cannot be read, the
                // text is blanked.
                holder.userNameText.setText(AppUtils.toDisplayText(result.getArea().toString() + ", " + AppUtils.toDisplayText(result.getThisCountryCurrency().getCountryName())));
            } catch (Exception e) {
                holder.userNameText.setText("");
            }

            holder.purposeText.setText(result.getLoan().getLoanSector());
            holder.defaultText.setText("");
            holder.selectBar.setText("");
            // The bar starts empty, so a row whose amounts or minimum percent cannot be read does
            // not keep the previous row's width.
            RelativeLayout.LayoutParams emptyBarParams = (RelativeLayout.LayoutParams) holder.selectBar.getLayoutParams();
            emptyBarParams.width = 0;
            holder.selectBar.setLayoutParams(emptyBarParams);
            holder.daysText.setText(String.valueOf(result.getDaysLeft()));
            double actual = 0;
            double invested = 0.00;
            double contribute = 0.00;
            try {
                // The fundraised amount is turned into text and parsed back into a double; when it
                // is null, invested stays 0.
                if (result.getLoan().getFundraisedAmount() != null) {
                    invested = Double.parseDouble(result.getLoan().getFundraisedAmount().toString());
                }

                // The expected return is the bar's target; a zero expected return leaves
                // contribute at 0.
                if (result.getExpectedReturn() != 0)
                    contribute = result.getExpectedReturn();
                // Completed and defaulted loans measure repayment instead of fundraising. Both
                // actual and invested take the actual return, and contribute takes the expected
                // return. For example, actual 900 against expected 1200 gives a 75% bar.
                if (type.equalsIgnoreCase("completed") || type.equalsIgnoreCase("defaulted")) {
                    actual = result.getActualReturn();
                    invested = result.getActualReturn();
                    contribute = result.getExpectedReturn();
                }
                // the progress bar is only laid out when the amounts could be read;
                // the amount is cut to whole units before the percentage is taken
                double cycleCount = ((int) invested / contribute) * 100;

                try {
                    RelativeLayout.LayoutParams pointParam =
                            (RelativeLayout.LayoutParams) holder.pointImage.getLayoutParams();

                    int percent = 0;
                    // The marker percent is capped at 98 and otherwise cut to whole units, so 120
                    // becomes 98 and "45.7" becomes 45. A value that cannot be parsed skips the
                    // marker and the bar through the catch below.
                    if (Double.parseDouble(result.getMinimumFundraisePercent()) > 98) {
                        percent = 98;
                    } else {
                        percent = (int) Double.parseDouble(result.getMinimumFundraisePercent());
                    }
                    // Places the marker along a track that is the screen width minus 20dp, then
                    // shifts it back by 12dp. If those come to 1080, 60 and 36 px, a percent of 50
                    // gives 50 * 1020 / 100 - 36 = 474 px. Integer math multiplies before
                    // dividing, so only the final division drops a fraction.
                    pointParam.leftMargin =
                            (((percent * (AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 20)) / 100)) - AppUtils.dpToPx(context, 12));
                    holder.pointImage.setLayoutParams(pointParam);
                    holder.pointImage.setVisibility(View.INVISIBLE);


                    RelativeLayout.LayoutParams selectParam =
                            (RelativeLayout.LayoutParams) holder.selectBar.getLayoutParams();

                    // The bar width is the same track scaled by cycleCount; with a 1020 px track,
                    // 75.0 gives 765 px.
                    selectParam.width =
                            (int) (((AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * cycleCount) / 100);
                    holder.selectBar.setLayoutParams(selectParam);

                    if (type.equalsIgnoreCase("completed") || type.equalsIgnoreCase("defaulted")) {
                        if (Double.parseDouble(result.getMinimumFundraisePercent()) <= cycleCount) {
                            holder.selectBar.setBackgroundResource(R.drawable.shap_round_blue);
                        } else {
                            holder.selectBar.setBackgroundResource(R.drawable.shap_round_blue);
                        }
                    } else {
                        holder.selectBar.setBackgroundResource(R.drawable.shap_round_dark_grey);
                    }

                    // Servicing rows always end with the yellow background, replacing whichever
                    // one the status check above set.
                    if (getItemViewType(position) == TYPE_SERVICING) {
                        holder.selectBar.setBackgroundResource(R.drawable.shap_round_yellow);
                    }
                    holder.selectBar.setSelected(true);
                    holder.selectBar.setEnabled(true);
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }

            try{
                // Each listener captures the position at bind time and does nothing while no
                // ItemActionListener is set. The main area reports an item click, the user info
                // area a tertiary click, and the invest button a secondary click.
                holder.exceptedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != clickListener)
                            clickListener.onItemClick(position);

                    }
                });

                holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != clickListener)
                            clickListener.onTertiaryClick(position);

                    }
                });

                holder.investButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != clickListener)
                            clickListener.onSecondaryClick(position);

                    }
                });
            }catch (Exception e){

            }

            // Only the exact value "1", ignoring case, shows the guarantee badge; anything else
            // hides it with INVISIBLE, which keeps its space in the layout. A null flag ends
            // binding through the outer catch.
            if (result.getLoan().getIsPrincipalGuarantee().equalsIgnoreCase("1")) {
                holder.principalGuaranteeLayout.setVisibility(View.VISIBLE);

                holder.principalGuaranteeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The tooltip is anchored on logoView; any failure, such as a context
                            // that has been collected, is swallowed.
                            AppUtils.showTooltip(contextRef.get(), holder.logoView, "You will get back 100%\n" +
                                    "of your investment amount");
                        } catch (Exception e) {
                        }

                    }
                });
            } else {
                holder.principalGuaranteeLayout.setVisibility(View.INVISIBLE);
            }

            result.getLoan().getStatus().equalsIgnoreCase("fundraising");

            try {
                holder.perMonthLabel.setText(context.getString(R.string.returns_per_month));
                // Both term dates are converted into the organizer's timezone and parsed with the
                // same pattern before they are compared. A failure at any step shows "N/A months".
                final String LiveDate = AppUtils.convertTimezone(result.getLoantermStartDate(), "yyyy-MM-dd HH:mm:ss", result.getLoanOrganizer().getTimezone());
                DateTime startDate = AppHelper.parseJodaDateTime(LiveDate, "yyyy-MM-dd HH:mm:ss");
                String timeLive = AppHelper.formatJodaDate(startDate, "dd/MM/yy");
                final String endDateString = AppUtils.convertTimezone(result.getLoanTermEndDate(), "yyyy-MM-dd HH:mm:ss", result.getLoanOrganizer().getTimezone());
                DateTime endDate = AppHelper.parseJodaDateTime(endDateString, "yyyy-MM-dd HH:mm:ss");
                String timeEnd = AppHelper.formatJodaDate(endDate, "dd/MM/yy");
                holder.loanTermLabel.setText(context.getString(R.string.loan_term_low));
                Months months = Months.monthsBetween(startDate, endDate);

                // Terms shorter than a whole month are shown in days, so a 20-day term reads "20
                // days" and a 92-day term reads in months.
                if (months.getMonths() == 0) {
                    Days days = Days.daysBetween(startDate, endDate);
                    holder.loanTermText.setText(days.getDays() + " days");
                } else {
                    holder.loanTermText.setText(months.getMonths() + " months");
                }
            } catch (Exception e) {
                holder.loanTermLabel.setText(context.getString(R.string.loan_term_low));
                holder.loanTermText.setText("N/A months");
            }


            // A null return shows "N/A %". A value that is not numeric throws out to the outer
            // catch, which skips the remaining panel setup for this row.
            if (result.getReturnPerMonth() != null) {
                holder.perMonthText.setText(AppUtils.formatDecimal(Double.parseDouble(result.getReturnPerMonth()), 2) + "%");
            } else {
                holder.perMonthText.setText("N/A %");
            }


            try {
                // fundedText is filled and then hidden; only servicing rows show it again, with
                // their own text, further down.
                holder.fundedText.setText(context.getResources().getString(R.string.funded_of, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(invested)), AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(contribute))));
                holder.fundedText.setVisibility(View.INVISIBLE);
                // Completed or defaulted loans with nothing outstanding show the repaid amount.
                // Loans with a balance show contribute - invested, which here is expected minus
                // actual. Other statuses show the amount still to raise; for example, 1000 - 750 =
                // 250 to go.
                if (type.equalsIgnoreCase("completed") || type.equalsIgnoreCase("defaulted")) {
                    if (result.getExpectedReturn() - result.getActualReturn() == 0) {
                        holder.toGoText.setText(context.getResources().getString(R.string._repaid__, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(actual))));
                    } else {
                        holder.toGoText.setText(context.getResources().getString(R.string._repaid_, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(contribute - invested))));
                    }

                } else {
                    holder.toGoText.setText(context.getResources().getString(R.string._to_go, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(contribute - invested))));
                }
            } catch (Exception e) {
                AppUtils.logError(context, e);
            }


            // Servicing rows, which are completed or defaulted loans with money still owed,
            // override the texts above with repaid-of and remaining figures. They show both data
            // panels and the payout area, and always hide the invest button.
            if (getItemViewType(position) == TYPE_SERVICING) {
                holder.fundedText.setVisibility(View.VISIBLE);
                holder.pointImage.setVisibility(View.INVISIBLE);
                holder.payoutLayout.setVisibility(View.VISIBLE);
                holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
                holder.fundedText.setText(context.getResources().getString(R.string.repaid_of, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(invested)), AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(contribute))));
                holder.toGoText.setText(context.getResources().getString(R.string._togo_last, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(contribute - invested))));
                try {
                    holder.expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(result.getExpectedReturn())));
                    holder.investedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(result.getInvestedAmount())));
                    try {
                        // The due repayment date uses AppConfig.organizerTimezone rather than the
                        // loan organizer's own timezone, and is shown as "dd MMM yy". If it cannot
                        // be read, the text falls back to "N/A".
                        final String LiveDate1 = AppUtils.convertTimezone(result.getStatement().getDueRepayment(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone);
                        DateTime startDate1 = AppHelper.parseJodaDateTime(LiveDate1, "yyyy-MM-dd HH:mm:ss");
                        String timeLive = AppHelper.formatJodaDate(startDate1, "dd MMM yy");
                        holder.expectProfitText.setText(timeLive);
                    } catch (Exception e) {
                        holder.expectProfitText.setText("N/A");
                    }
                    holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    holder.dataShowTwoLayout.setVisibility(View.GONE);
                }
                holder.dataShowOneLayout.setVisibility(View.VISIBLE);
                holder.investButton.setVisibility(View.GONE);
            } else {
                // Closed completed or defaulted loans show the data panels and payout area. Every
                // other status shows the unsuccessful-fundraise text and hides the panels.
                if(type.equalsIgnoreCase("completed") || type.equalsIgnoreCase("defaulted")) {
                    holder.dataShowOneLayout.setVisibility(View.VISIBLE);
                    holder.fundraiseFailedText.setVisibility(View.GONE);
                    holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
                    holder.investButton.setVisibility(View.GONE);
                    holder.payoutLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.fundraiseFailedText.setVisibility(View.VISIBLE);
                    holder.dataShowOneLayout.setVisibility(View.GONE);
                    holder.dataShowTwoLayout.setVisibility(View.GONE);
                    holder.investButton.setVisibility(View.GONE);
                    holder.payoutLayout.setVisibility(View.GONE);
                }
                // Whether the second panel stays visible depends on these values formatting
                // without error, which can override the GONE set just above for other statuses.
                try {
                    holder.expectedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(result.getActualReturn())));
                    holder.investedText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(result.getInvestedAmount())));
                    holder.expectProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.roundAmount(result.getActualProfit())));
                    holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    holder.dataShowTwoLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(context, "ListingAdapter.onBindViewHolder", e);
        }
        // Runs outside the outer try, so it fires even when binding the last row failed. It fires
        // again each time that row is rebound.
        if (isLastPosition(position) && amountListener != null) {
            amountListener.onAmountChanged(pendingId);

        }
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen only by view type, so both layouts are expected to carry the view
        // ids ListingViewHolder looks up.
        if (viewType == TYPE_CLOSED) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invest_listing_closed, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_invest_listing_servicing, parent, false);
        }
        return new ListingViewHolder(view);
    }

    public void setPendingId(long pendingId) {
        this.pendingId = pendingId;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; the caller must trigger a
     * refresh itself.
     */
    public void setLoans(ArrayList<Result> connectionResults) {
        this.loans = connectionResults;
    }

    public void setAmountListener(OnAmountChangedListener amountListener) {
        this.amountListener = amountListener;
    }

    public void setClickListener(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnAmountChangedListener {
        void onAmountChanged(long amt);
    }

    @Override
    public int getItemCount() {
        try {
            // A null list makes size() throw, which is caught and reported as zero rows.
            return loans.size();
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        try {

            Result result = loans.get(position);

            String type = result.getLoan().getStatus();

            // Only completed or defaulted loans can be servicing: those with expected minus actual
            // above zero. For example, 1200 against 900 leaves 300 and gives servicing, while
            // equal values or a repayment above the expected return give closed. Any other status,
            // or any exception, gives closed.
            if (type.equalsIgnoreCase("completed") || type.equalsIgnoreCase("defaulted")) {
                if (result.getExpectedReturn() - result.getActualReturn() == 0) {
                    return TYPE_CLOSED;
                } else {
                    if (result.getExpectedReturn() - result.getActualReturn() > 0) {
                        return TYPE_SERVICING;
                    } else {
                        return TYPE_CLOSED;
                    }
                }
            } else {
                return TYPE_CLOSED;
            }
        } catch (Exception e) {
            AppUtils.logError(context, e);
        }

        return TYPE_CLOSED;
    }

    public ArrayList<Result> getLoans() {
        return loans;
    }

    /**
     * Each reference is looked up once when the row is created. An id that is absent from the
     * inflated layout leaves its field null, and binding code that uses it throws into the
     * surrounding catch.
     */
    static class ListingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout exceptedLayout;
        LinearLayout rootLayout;
        LinearLayout dataShowOneLayout;
        AppCompatButton investButton;
        LinearLayout dataShowTwoLayout;
        RelativeLayout payoutLayout;
        RelativeLayout principalGuaranteeLayout;
        LinearLayout userInfoLayout;
        LinearLayout daysLeftLayout;
        ImageView logoImage;
        ImageView pointImage;
        GroupCircleImageSmallView groupImage;
        ImageView logoView;
        TextView closeText;
        TextView fundraiseFailedText;
        TextView memberText;
        TextView loanNameText;
        TextView logoNameText;
        TextView userNameText;
        TextView purposeText;
        TextView loanTermText;
        TextView perMonthText;
        TextView daysText;
        TextView defaultText;
        TextView shortDescText;
        TextView perMonthLabel;
        TextView loanTermLabel;
        TextView fundedText;
        TextView returnScheduleText;
        TextView selectBar;
        TextView toGoText;
        TextView expectedText;
        TextView investedText;
        TextView expectProfitText;

        public ListingViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.layout1);
            exceptedLayout = itemView.findViewById(R.id.LLExcepted);
            dataShowOneLayout = itemView.findViewById(R.id.LLDataShowOne);
            closeText = itemView.findViewById(R.id.tvClose);
            fundraiseFailedText = itemView.findViewById(R.id.tvFundraiseNotSuccesful);
            logoView = itemView.findViewById(R.id.tvLogo);
            loanNameText = itemView.findViewById(R.id.tvloaName);
            userNameText = itemView.findViewById(R.id.tvUserName);
            dataShowTwoLayout = itemView.findViewById(R.id.LLDataShowTwo);
            expectedText = itemView.findViewById(R.id.tvExpec);
            logoNameText = itemView.findViewById(R.id.tv_logo_name);
            investedText = itemView.findViewById(R.id.tvAmountInvested);
            expectProfitText = itemView.findViewById(R.id.tvExpectProfit);
            logoImage = itemView.findViewById(R.id.image_logo);
            memberText = itemView.findViewById(R.id.tvMember);
            groupImage = itemView.findViewById(R.id.gci);
            purposeText = itemView.findViewById(R.id.tvPurpose);
            loanTermText = itemView.findViewById(R.id.tvLoanTerm);
            perMonthText = itemView.findViewById(R.id.tvPerMonth);
            fundedText = itemView.findViewById(R.id.tvFunded);
            investButton = itemView.findViewById(R.id.btnInvest);
            payoutLayout = itemView.findViewById(R.id.LLPayout);
            daysLeftLayout = itemView.findViewById(R.id.RLDaysLeft);
            pointImage = itemView.findViewById(R.id.ivPoint);
            daysText = itemView.findViewById(R.id.tvDays);
            shortDescText = itemView.findViewById(R.id.tvShortDesc);
            defaultText = itemView.findViewById(R.id.tvDefault);
            selectBar = itemView.findViewById(R.id.tvSelect);
            toGoText = itemView.findViewById(R.id.tvToGo);
            perMonthLabel = itemView.findViewById(R.id.tvPerMonthLable);
            loanTermLabel = itemView.findViewById(R.id.tvLoanTermLable);
            returnScheduleText = itemView.findViewById(R.id.tvReturnSchedule);
            userInfoLayout = itemView.findViewById(R.id.LLUserInfo);
            principalGuaranteeLayout = itemView.findViewById(R.id.RLPrincipalGuarantee);
        }
    }

    /**
     * Subclasses must handle item clicks; the secondary and tertiary callbacks default to doing
     * nothing.
     */
    public static abstract class ItemActionListener {
        public void onTertiaryClick(int position){}
        public void onSecondaryClick(int position){}
        public abstract void onItemClick(int position);
    }
}
