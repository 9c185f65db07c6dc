/*
 * Binds a list of loan listing results to card rows in a RecyclerView, filling in borrower
 * avatars, organizer details, funding progress, loan term, returns and action buttons. Each bind
 * reads one Result by position and writes every field of a reused view holder, and a failure in
 * any field group is logged or replaced with a fallback value. Clicks are passed to an
 * ItemActionListener as row positions. When the last row is bound, a LastItemListener receives the
 * time set by setCurrentTime. The fundState chosen in the constructor can be changed during
 * binding, and getItemViewType reads it.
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

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.investor.listing.LoanBorrower;
import com.obnomex.slide.userapp.model.investor.listing.Result;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

public class FundraisingAdapter extends RecyclerView.Adapter<FundraisingAdapter.FundraisingViewHolder> {

    /**
     * Values compared against fundState. STATE_FUNDED is the only state that gives a nonzero view
     * type.
     */
    public static int STATE_FUNDRAISING = 1;
    public static int STATE_FUNDED = 2;

    /**
     * Strong reference used for inflation, string lookups, screen measuring and error logging.
     */
    private Context context;
    /**
     * Holds the same context for image loading and tooltips.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<Result> results;
    private LastItemListener lastItemListener;
    private ItemActionListener itemListener;
    private int fundState;
    private boolean isHighlighted;
    /**
     * Passed to LastItemListener when the final row binds. It stays 0 until setCurrentTime is
     * called.
     */
    private long currentTime = 0;

    public FundraisingAdapter(Context context, int fundState, ArrayList<Result> results) {
        this.contextRef = new WeakReference<Context>(context);
        this.context = context;
        this.fundState = fundState;
        this.results = results;
    }

    /**
     * For an empty list the target is -1, so no position ever matches.
     */
    private boolean isLastPosition(int position) {
        return position == results.size() - 1;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    @Override
    public void onBindViewHolder(final FundraisingViewHolder holder, final int position) {
        try {
            // The outer try covers the whole bind. An exception not caught below skips every later
            // step for this row, but the last-item check at the end still runs.
            final Result result = results.get(position);
            try {
                String image1 = null;
                String image2 = null;
                String image3 = null;
                // Three passes, one for each avatar slot, each keep the first borrower whose
                // position is 0, 1 or 2. A borrower that throws, for example one with no profile
                // image, is logged and the search goes on to the next borrower.
                for (LoanBorrower loanBorrower : result.getLoanBorrowers()) {
                    try {
                        if (AppUtils.getBorrowerPosition(loanBorrower) == 0) {
                            image1 = loanBorrower.getProfileImageUrl().getO();
                            break;
                        }
                    } catch (Exception e1) {
                        AppUtils.logError(context, e1);
                    }
                }
                for (LoanBorrower loanBorrower : result.getLoanBorrowers()) {
                    try {
                        if (AppUtils.getBorrowerPosition(loanBorrower) == 1) {
                            image2 = loanBorrower.getProfileImageUrl().getO();
                            break;
                        }
                    } catch (Exception e1) {
                        AppUtils.logError(context, e1);
                    }
                }
                for (LoanBorrower loanBorrower : result.getLoanBorrowers()) {
                    try {
                        if (AppUtils.getBorrowerPosition(loanBorrower) == 2) {
                            image3 = loanBorrower.getProfileImageUrl().getO();
                            break;
                        }
                    } catch (Exception e1) {
                        AppUtils.logError(context, e1);
                    }
                }

                // The layout is chosen by borrower count. With one borrower, slot 0 is centered.
                // With two, slot 1 goes left and slot 0 goes in the center. With three or more,
                // slots 1 and 2 go on the sides around slot 0. With none, the default avatar is
                // shown. A slot with no match stays null.
                if (result.getLoanBorrowers().size() == 1) {
                    holder.borrowerAvatars.setCenterImageUrl(context, image1);
                } else if (result.getLoanBorrowers().size() == 2) {
                    holder.borrowerAvatars.setLeftAndCenterUrls(context, image2, image1);
                } else if (result.getLoanBorrowers().size() >= 3) {
                    holder.borrowerAvatars.setImageUrls(context, image2, image3, image1);
                } else {
                    holder.borrowerAvatars.setCenterImageRes(context, R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.logError(context, e);
            }

            // The count is built from the list size, so three borrowers give "3 members".
            holder.memberCountText.setText(result.getLoanBorrowers().size() + " members");

            // When the description is empty, the view is cleared.
            if (!AppHelper.isEmptyString(result.getLoanInformation().getShortDescription())) {
                holder.shortDescText.setText(result.getLoanInformation().getShortDescription());
            } else {
                holder.shortDescText.setText("");
            }
            // Loan alias and sector are read with no guard, so a missing loan object ends the bind
            // here.
            holder.loanNameText.setText(AppUtils.toDisplayText(result.getLoan().getLoanAlias()));

            holder.organizerNameText.setText("by " + result.getLoanOrganizer().getAlias());
            try {
                WeakReference<ImageView> iconRef = new WeakReference<>(holder.logoImage);
                // A null anywhere in the organizer, corporate info or image URL chain throws, and
                // the catch shows the placeholder icon instead.
                ImageUtils.loadImage(contextRef.get(), result.getLoanOrganizer().getCorporateInfo().getProfileImageUrl().getUrl().getO(), iconRef.get(), R.drawable.slide_icn_user_placeholder);
            } catch (Exception e) {
                holder.logoImage.setImageResource(R.drawable.slide_icn_user_placeholder);
            }
            try {
                // Area and country name are joined as "area, country". If either object is
                // missing, the text is blanked instead of keeping a recycled row's value.
                holder.userNameText.setText(AppUtils.toDisplayText(result.getArea().toString() + ", " + AppUtils.toDisplayText(result.getThisCountryCurrency().getCountryName())));
            } catch (Exception e) {
                holder.userNameText.setText("");
            }

            holder.purposeText.setText(result.getLoan().getLoanSector());


            // The bar view shows no text of its own; its width and background show progress.
            holder.defaultText.setText("");
            holder.fundedBar.setText("");
            holder.daysLeftText.setText(String.valueOf(result.getDaysLeft()));


            // The funding figures are declared outside the try so the amount texts further down
            // can still use them after a parse failure.
            double fundedPercent = 0;
            double gotoPercent = 0;
            double totalPercent = 0;
            double fundAmount = 0;


            fundedPercent = 0;
            gotoPercent = 0;
            totalPercent = 0;
            fundAmount = 0;
            try {
                // Raised amount is parsed from its string form. Loan amount gives the total. Any
                // malformed number throws and sends control to the reset branch below.
                if (result.getLoan().getFundraisedAmount() != null) {
                    fundAmount = Double.parseDouble(result.getLoan().getFundraisedAmount().toString());
                }
                if (!AppHelper.isEmptyString(result.getLoan().getLoanAmount())) {
                    totalPercent = Double.parseDouble(result.getLoan().getLoanAmount());
                }
                if (!AppHelper.isEmptyString(result.getLoan().getRepaymentAmount())) {
                    Double.parseDouble(result.getLoan().getRepaymentAmount());
                }
                // Loans waiting for disbursement measure progress against the actual loan amount,
                // not the requested one.
                if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                    if (!AppHelper.isEmptyString(result.getLoan().getActualLoanAmount())) {
                        totalPercent = Double.parseDouble(result.getLoan().getActualLoanAmount());
                    }
                }
                // Remaining amount to raise; a total of 10000 with 2500 raised leaves 7500.
                gotoPercent = totalPercent - fundAmount;
                // The raised amount is cut to a whole number before dividing, so 2500.75 of 10000
                // gives 2500 / 10000 * 100 = 25.0 percent.
                fundedPercent = ((int) fundAmount) / totalPercent * 100;
                try {
                    RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) holder.pointImage.getLayoutParams();
                    int marginParams = 0;
                    // The threshold marker is placed at the minimum fundraise percent, capped at
                    // 98. Example: a threshold of 60 and a usable width of 1040 px (screen 1080
                    // minus 20dp at 2x density) give a left margin of 60 * 1040 / 100 = 624 px, in
                    // integer math.
                    if (Double.parseDouble(result.getMinimumFundraisePercent()) > 98) {
                        marginParams = 98;
                    } else {
                        marginParams = (int) Double.parseDouble(result.getMinimumFundraisePercent());
                    }
                    pointParams.leftMargin = marginParams * (AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 20)) / 100;
                    holder.pointImage.setLayoutParams(pointParams);

                    RelativeLayout.LayoutParams fundBarParams = (RelativeLayout.LayoutParams) holder.fundedBar.getLayoutParams();
                    // The bar uses the same usable width, so 25 percent of 1040 px gives a width
                    // of 260 px.
                    fundBarParams.width = (int) (((double) (AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * fundedPercent) / 100);
                    holder.fundedBar.setLayoutParams(fundBarParams);
                    // The bar turns green once funding reaches the threshold, and is blue below
                    // it.
                    if (Double.parseDouble(result.getMinimumFundraisePercent()) <= fundedPercent) {
                        holder.fundedBar.setBackgroundResource(R.drawable.gradient_green_invest);
                    } else {
                        holder.fundedBar.setBackgroundResource(R.drawable.shap_round_blue);
                    }
                    holder.fundedBar.setSelected(true);
                    holder.fundedBar.setEnabled(true);
                } catch (Exception e) {
                    // Rethrowing sends any layout failure to the outer handler, which resets the
                    // marker and bar.
                    throw e;
                }
            } catch (Exception e) {
                AppUtils.logError(context, e);
                // The reset matters because holders are reused. Without it, a row with bad data
                // would show the previous row's bar width and marker position.
                RelativeLayout.LayoutParams resetPointParams = (RelativeLayout.LayoutParams) holder.pointImage.getLayoutParams();
                resetPointParams.leftMargin = 0;
                holder.pointImage.setLayoutParams(resetPointParams);
                RelativeLayout.LayoutParams resetBarParams = (RelativeLayout.LayoutParams) holder.fundedBar.getLayoutParams();
                resetBarParams.width = 0;
                holder.fundedBar.setLayoutParams(resetBarParams);
                holder.fundedBar.setBackgroundResource(R.drawable.shap_round_blue);
            }

            // Click listeners for the item actions
            try {
                // Each listener captures the position from bind time. The whole row layout reports
                // onInvestClick, the user info area reports onUserInfoClick, and the invest button
                // reports onExceptedClick. No listener is attached when itemListener is null at
                // click time.
                holder.exceptedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onInvestClick(position);
                        }
                    }
                });

                holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onUserInfoClick(position);
                        }
                    }
                });

                holder.investButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onExceptedClick(position);
                        }
                    }
                });
            } catch (Exception e) {

            }

            // Only the exact string "1", in any case, shows the guarantee badge. INVISIBLE keeps
            // the badge's space in the layout so the row height does not change. A null flag
            // throws and ends this bind.
            if (result.getLoan().getIsPrincipalGuarantee().equalsIgnoreCase("1")) {
                holder.principalGuaranteeLayout.setVisibility(View.VISIBLE);
                holder.principalGuaranteeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tooltip is anchored on organizerLogoImage, not on the badge that
                            // was tapped.
                            AppUtils.showTooltip(contextRef.get(), holder.organizerLogoImage, "You will get back 100%\nof your investment amount");
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                holder.principalGuaranteeLayout.setVisibility(View.INVISIBLE);
            }

            // This changes adapter-wide state, not just this row. After any row with status
            // "fundraising" binds, fundState stays STATE_FUNDRAISING, because nothing here sets it
            // back, and getItemViewType returns 0 from then on.
            if (result.getLoan().getStatus().equalsIgnoreCase("fundraising")) {
                fundState = STATE_FUNDRAISING;
            }

            try {
                holder.returnPerMonthLabelText.setText(context.getString(R.string.returns_per_month));
                // Start and end dates are first converted into the organizer's timezone and then
                // parsed with the same pattern, so the term is measured in one zone.
                DateTime builDate = AppHelper.parseJodaDateTime(AppUtils.convertTimezone(result.getLoantermStartDate(), "yyyy-MM-dd HH:mm:ss", result.getLoanOrganizer().getTimezone()), "yyyy-MM-dd HH:mm:ss");
                AppHelper.formatJodaDate(builDate, "dd/MM/yy");
                DateTime repayDate = AppHelper.parseJodaDateTime(AppUtils.convertTimezone(result.getLoanTermEndDate(), "yyyy-MM-dd HH:mm:ss", result.getLoanOrganizer().getTimezone()), "yyyy-MM-dd HH:mm:ss");
                AppHelper.formatJodaDate(repayDate, "dd/MM/yy");
                holder.loanTermLabelText.setText(context.getString(R.string.loan_term_low));
                // Whole months are counted first. A term shorter than a month, for example ends 18
                // days apart, gives 0 months and is shown as "18 days" instead.
                Months term = Months.monthsBetween(builDate, repayDate);
                if (term.getMonths() == 0) {
                    Days days = Days.daysBetween(builDate, repayDate);
                    holder.loanTermText.setText(days.getDays() + " days");
                } else {
                    holder.loanTermText.setText(term.getMonths() + " months");
                }
            } catch (Exception e) {
                holder.loanTermLabelText.setText(context.getString(R.string.loan_term_low));
                holder.loanTermText.setText("N/A months");
            }
            // The value is rounded to two decimals, so "1.2345" shows as 1.23%. A non-null value
            // that cannot be parsed throws to the outer catch.
            if (result.getReturnPerMonth() != null) {
                holder.returnPerMonthText.setText(AppUtils.roundToDecimals(Double.parseDouble(result.getReturnPerMonth()), 2) + "%");
            } else {
                holder.returnPerMonthText.setText("N/A %");
            }
            try {
                // The actual loan amount is preferred for any status when present. The total
                // computed above is only the fallback.
                double loanTotal = !AppHelper.isEmptyString(result.getLoan().getActualLoanAmount())
                        ? Double.parseDouble(result.getLoan().getActualLoanAmount()) : totalPercent;
                String fundString = AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.formatDecimal(fundAmount));
                holder.fundedAmountText.setText(context.getResources().getString(R.string.funded_of, fundString, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.formatDecimal(loanTotal))));
                // Loans waiting for disbursement show a completion message instead of the
                // remaining amount.
                if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                    holder.toGoText.setText("Fundraise Complete\nPending Disbursement");
                } else {
                    holder.toGoText.setText(context.getResources().getString(R.string._to_go, AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.formatDecimal(gotoPercent))));
                }
            } catch (Exception e) {
                AppUtils.logError(context, e);
            }
            holder.pointImage.setVisibility(View.VISIBLE);
            holder.payoutLayout.setVisibility(View.VISIBLE);
            holder.pointImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        WeakReference<View> iconRef = new WeakReference<>(holder.pointImage);
                        // The result is looked up again at click time, so the tooltip shows
                        // whatever is at that index in the current list.
                        Result resultData = results.get(position);
                        AppUtils.showTooltip(contextRef.get(), iconRef.get(), "Fundraising will be successful at " + (int) Double.parseDouble(resultData.getMinimumFundraisePercent()) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                // Expected return, invested amount and expected profit are shown or hidden as a
                // group. If any one fails to format, the whole block is hidden.
                holder.expectedReturnText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.formatDecimal(result.getExpectedReturn())));
                holder.investedAmountText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.formatDecimal(result.getInvestedAmount())));
                holder.expectedProfitText.setText(AppUtils.formatCurrency(result.getThisCountryCurrency(), AppUtils.formatDecimal(result.getExpectedProfit())));
                holder.dataShowTwoLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.dataShowTwoLayout.setVisibility(View.GONE);
            }
            // The invest button is hidden only for loans waiting for disbursement.
            if (result.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
                holder.investButton.setVisibility(View.GONE);
            } else {
                holder.investButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logError(context, "ListingAdapter.onBindViewHolder", e);
        }
        // This check sits outside the main try, so it fires even when the last row's bind failed
        // part way through.
        if (isLastPosition(position) && lastItemListener != null) {
            lastItemListener.onLastItemBound(currentTime);
        }
    }

    @Override
    public FundraisingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. viewType is
        // ignored, so every view type uses this one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invest_listing_fundraising, parent, false);
        return new FundraisingViewHolder(view);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Only the list reference is replaced. No change notification is sent, so rows already on
     * screen keep their bound data until the adapter is notified.
     */
    public void setResults(ArrayList<Result> results) {
        this.results = results;
    }

    public void setLastItemListener(LastItemListener lastItemListener) {
        this.lastItemListener = lastItemListener;
    }

    public void setItemListener(ItemActionListener itemActionListener) {
        this.itemListener = itemActionListener;
    }


    @Override
    public int getItemCount() {
        // A null list throws here, and the count is reported as 0 instead.
        try {
            return results.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In the funded state the type is 1 when highlighted and 2 otherwise. Every other state
        // gives 0.
        if (fundState == STATE_FUNDED) {
            if (isHighlighted == true) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    static class FundraisingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container, dataShowOneLayout, dataShowTwoLayout, exceptedLayout, userInfoLayout;
        RelativeLayout payoutLayout;
        LinearLayout daysLeftLayout;
        AppCompatButton investButton;
        ImageView logoImage;
        GroupCircleImageSmallView borrowerAvatars;
        ImageView organizerLogoImage, pointImage;
        TextView memberCountText, shortDescText, closeText, loanNameText, organizerNameText, userNameText, purposeText, defaultText, fundedBar, fundedAmountText, toGoText, daysLeftText, returnPerMonthText, expectedReturnText, investedAmountText, loanTermText, expectedProfitText, loanTermLabelText, returnPerMonthLabelText, returnScheduleText;

        RelativeLayout principalGuaranteeLayout;

        /**
         * The views are looked up once per holder and cast to the types this layout is expected to
         * contain. An id missing from the layout leaves that field null.
         */
        public FundraisingViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.layout1);
            dataShowOneLayout = (LinearLayout) itemView.findViewById(R.id.LLDataShowOne);
            dataShowTwoLayout = (LinearLayout) itemView.findViewById(R.id.LLDataShowTwo);
            exceptedLayout = (LinearLayout) itemView.findViewById(R.id.LLExcepted);
            userInfoLayout = (LinearLayout) itemView.findViewById(R.id.LLUserInfo);
            payoutLayout = (RelativeLayout) itemView.findViewById(R.id.LLPayout);
            daysLeftLayout = (LinearLayout) itemView.findViewById(R.id.RLDaysLeft);
            investButton = (AppCompatButton) itemView.findViewById(R.id.btnInvest);
            logoImage = (ImageView) itemView.findViewById(R.id.image_logo);
            borrowerAvatars = (GroupCircleImageSmallView) itemView.findViewById(R.id.gci);
            organizerLogoImage = (ImageView) itemView.findViewById(R.id.tvLogo);
            pointImage = (ImageView) itemView.findViewById(R.id.ivPoint);
            memberCountText = (TextView) itemView.findViewById(R.id.tvMember);
            shortDescText = (TextView) itemView.findViewById(R.id.tvShortDesc);
            closeText = (TextView) itemView.findViewById(R.id.tvClose);
            loanNameText = (TextView) itemView.findViewById(R.id.tvloaName);
            organizerNameText = (TextView) itemView.findViewById(R.id.tv_logo_name);
            userNameText = (TextView) itemView.findViewById(R.id.tvUserName);
            purposeText = (TextView) itemView.findViewById(R.id.tvPurpose);
            defaultText = (TextView) itemView.findViewById(R.id.tvDefault);
            fundedBar = (TextView) itemView.findViewById(R.id.tvSelect);
            fundedAmountText = (TextView) itemView.findViewById(R.id.tvFunded);
            toGoText = (TextView) itemView.findViewById(R.id.tvToGo);
            daysLeftText = (TextView) itemView.findViewById(R.id.tvDays);
            returnPerMonthText = (TextView) itemView.findViewById(R.id.tvPerMonth);
            expectedReturnText = (TextView) itemView.findViewById(R.id.tvExpec);
            investedAmountText = (TextView) itemView.findViewById(R.id.tvAmountInvested);
            loanTermText = (TextView) itemView.findViewById(R.id.tvLoanTerm);
            expectedProfitText = (TextView) itemView.findViewById(R.id.tvExpectProfit);
            loanTermLabelText = (TextView) itemView.findViewById(R.id.tvLoanTermLable);
            returnPerMonthLabelText = (TextView) itemView.findViewById(R.id.tvPerMonthLable);
            returnScheduleText = (TextView) itemView.findViewById(R.id.tvReturnSchedule);
            principalGuaranteeLayout = (RelativeLayout) itemView.findViewById(R.id.RLPrincipalGuarantee);
        }
    }

    /**
     * Receives the adapter's currentTime value as its argument.
     */
    public interface LastItemListener {
        void onLastItemBound(long task_id);
    }

    /**
     * Implementers must handle all three click kinds. The position passed in is the one the row
     * had when it was bound.
     */
    public static abstract class ItemActionListener {
        public abstract void onInvestClick(int position);

        public abstract void onExceptedClick(int position);

        public abstract void onUserInfoClick(int position);
    }
}
