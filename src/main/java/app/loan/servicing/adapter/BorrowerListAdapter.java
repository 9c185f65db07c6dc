/*
 * Renders one list row per group-loan borrower and picks one of two layouts by role: "member" rows
 * use a plain layout, and every other role gets a layout with a rank icon and a rank title. Each
 * row shows a name, a star rating, a loan amount formatted with the currency from setCurrencyInfo,
 * and a round avatar. The arrow is shown only on rows whose profile id matches the borrower passed
 * to setBorrower. When the last row is bound, an optional listener is told with lastItemId.
 * Failures in single fields are caught so that a row still renders.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.LoanBorrower;
import pasca.common.lib.helper.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BorrowerListAdapter extends BaseAdapter {
    private Activity activity;
    private List<LoanBorrower> borrowers = new ArrayList<>();
    private Result currencyInfo;
    /**
     * Reference borrower whose profile id is compared with each row's profile id to decide where
     * the arrow shows; until it is set, that comparison throws and is caught, and the arrow keeps
     * the layout's own visibility.
     */
    private LoanDetail.LoanDetailResultBean.LoanBorrower borrower;
    private long lastItemId = 1;
    private OnLastItemListener listener;

    public interface OnLastItemListener {
        void onLastItemReached(long lastItemId);
    }

    public BorrowerListAdapter(Activity activity, ArrayList<LoanBorrower> borrowers) {
        this.activity = activity;
        this.borrowers = borrowers;
    }

    /**
     * True only for the final index, for example position 2 when there are three borrowers; with
     * an empty list no row is bound, so it never fires.
     */
    private boolean isLastPosition(int pos) {
        return pos == this.borrowers.size() - 1;
    }

    @Override
    public LoanBorrower getItem(int position) {
        return borrowers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setCurrencyInfo(Result currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public void setBorrower(LoanDetail.LoanDetailResultBean.LoanBorrower borrower) {
        this.borrower = borrower;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw; the catch reports the error and the list shows no rows.
        try {
            return borrowers.size();
        } catch (Exception e) {
            AppUtils.handleException(activity, e);
            return 0;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and overwrites the view argument, so no state carries over
        // from a recycled row.
        BorrowerViewHolder holder;
        LoanBorrower borrower = getItem(i);

        // getRole() must not be null, because this role check and the later ones run outside any
        // try block. The member layout has no rank views, so rankNameView and rankIconView stay
        // null for these rows, and later code touches them only for non-member roles.
        if (borrower.getRole().equalsIgnoreCase("member")) {
            holder = new BorrowerViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_item_gbla_view_2, viewGroup, false);
            holder.nameView = view.findViewById(R.id.tvName);
            holder.amountView = view.findViewById(R.id.tvAmount);
            holder.avatarView = view.findViewById(R.id.ivUser);
            holder.arrowView = view.findViewById(R.id.ivArrow);
            holder.ratingBar = view.findViewById(R.id.rbBorrower);
            holder.ratingBar.setStarEmptyDrawable(ContextCompat.getDrawable(activity, R.drawable.slide_golden_star_empty));
            holder.ratingBar.setStarFillDrawable(ContextCompat.getDrawable(activity, R.drawable.slide_golden_star_full));
            holder.ratingBar.setStarHalfDrawable(ContextCompat.getDrawable(activity, R.drawable.slide_golden_star_half));
            holder.ratingBar.redrawStars();
        }
        else {
            holder = new BorrowerViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_item_gbla_view, viewGroup, false);
            holder.nameView = view.findViewById(R.id.tvName);
            holder.rankNameView = view.findViewById(R.id.tvRankName);
            holder.amountView = view.findViewById(R.id.tvAmount);
            holder.avatarView = view.findViewById(R.id.ivUser);
            holder.rankIconView = view.findViewById(R.id.ivRank);
            holder.ratingBar = view.findViewById(R.id.rbBorrower);
            holder.ratingBar.setStarEmptyDrawable(ContextCompat.getDrawable(activity, R.drawable.slide_golden_star_empty));
            holder.ratingBar.setStarFillDrawable(ContextCompat.getDrawable(activity, R.drawable.slide_golden_star_full));
            holder.ratingBar.setStarHalfDrawable(ContextCompat.getDrawable(activity, R.drawable.slide_golden_star_half));
            holder.arrowView = view.findViewById(R.id.ivArrow);
            holder.ratingBar.redrawStars();

            // Any non-member role other than these three keeps the icon that the layout defines.
            if (borrower.getRole().equalsIgnoreCase("leader") || borrower.getRole().equalsIgnoreCase("group_leader")) {
                holder.rankIconView.setImageResource(R.drawable.slide_group_loan_rank1);
            }
            else if (borrower.getRole().equalsIgnoreCase("assistant_leader")) {
                holder.rankIconView.setImageResource(R.drawable.slide_group_loan_rank2);
            }
            else if (borrower.getRole().equalsIgnoreCase("treasurer")) {
                holder.rankIconView.setImageResource(R.drawable.slide_group_loan_rank3);
            }

            view.setTag(holder);
        }

        try {
            try {
                // Profile ids are compared ignoring case; a null anywhere in either chain throws,
                // and the catch skips only the arrow update.
                if (this.borrower.getBorrower().getBorrower_user_profile_id().equalsIgnoreCase(borrower.getBorrower().getBorrowerUserProfileId())) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppUtils.handleException(activity, e);
            }

            // Fall back to the plain name when the full name is missing
            try {
                holder.nameView.setText(borrower.getBorrower().getUser().getFullName());
                if (borrower.getBorrower().getUser().getFullName() == null) {
                    throw new Exception("");
                }
            } catch (Exception e) {
                try {
                    holder.nameView.setText(borrower.getBorrower().getUser().getName());
                } catch (Exception e1) {
                    holder.nameView.setText("-");
                }
            }

            // Unknown non-member roles leave the layout's own title text in place.
            if (!borrower.getRole().equalsIgnoreCase("member")) {
                if (borrower.getRole().equalsIgnoreCase("group_leader") || borrower.getRole().equalsIgnoreCase("leader")) {
                    holder.rankNameView.setText("Leader");
                }
                else if (borrower.getRole().equalsIgnoreCase("assistant_leader")) {
                    holder.rankNameView.setText("Assistant Leader");
                }
                else if (borrower.getRole().equalsIgnoreCase("treasurer")) {
                    holder.rankNameView.setText("Treasurer");
                }
            }

            try {
                if (borrower.getBorrower().getRating() != null) {
                    // The rating goes through its string form, so 4.5 becomes "4.5" and then 4.5f;
                    // a null rating or text that can't be parsed gives zero stars.
                    holder.ratingBar.setStar(Float.valueOf(String.valueOf(borrower.getBorrower().getRating())));
                }
                else {
                    holder.ratingBar.setStar(0);
                }
            }
            catch (Exception e) {
                holder.ratingBar.setStar(0);
            }

            try {
                // The amount is parsed from its string form, for example 1500 gives 1500.0. If
                // parsing or formatting fails, the fallback shows "0.00" followed by the
                // upper-cased currency code; with no currency info that fallback throws as well,
                // and the outer catch then skips the avatar load.
                holder.amountView.setText(AppUtils.formatCurrency(currencyInfo, Double.parseDouble(borrower.getLoanAmount().toString())));
            }
            catch (Exception e) {
                holder.amountView.setText("0.00" + " " + currencyInfo.getCurrencyCode().toUpperCase());
            }

            // A null anywhere in the image chain lands in the outer catch; the row is still
            // returned with the fields already set.
            ImageUtils.loadCircularImage(activity, borrower.getBorrower().getProfileImageUrl().getUrl().getO(), holder.avatarView);

        } catch (Exception e) {
            AppUtils.handleException(activity, e);
        }

        // This fires each time the final row is bound, so scrolling back to it calls the listener
        // again with the same id.
        if(isLastPosition(i)) {
            if(listener != null) {
                listener.onLastItemReached(lastItemId);
            }
        }

        return view;
    }

    public static class BorrowerViewHolder {
        TextView nameView;
        TextView rankNameView;
        TextView amountView;
        RatingBar ratingBar;
        ImageView avatarView;
        ImageView rankIconView;
        ImageView arrowView;
    }
}
