/*
 * Binds a list of LoanService entries to rows of a list adapter. Each inflated row keeps its
 * subviews in a holder stored as the view tag. Each bind fills the text fields and capitalises the
 * status. It then picks one borrower image URL for each borrower position 0, 1 and 2, and lays
 * them out in the group image view according to the borrower count, before loading the logo.
 * Binding the final position calls an optional LastItemListener, set through setLastItemListener,
 * so a caller can react when the end of the list is shown.
 */
package app.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class LoanListAdapter extends BaseAdapter {

    /**
     * Stays null until setLastItemListener is called; getView checks for null before calling it.
     */
    private LastItemListener lastItemListener;

    // interface to be called when last item is reached
    public interface LastItemListener {
        /**
         * Called from getView each time the last position is bound, so it can fire more than once
         * as rows are rebound while scrolling.
         */
        void onLastItemReached();
    }

    /**
     * Held by reference, so the caller's later changes to this list show up on the next refresh.
     */
    private ArrayList<LoanService> loans;
    private Context context;

    public LoanListAdapter(Context context, ArrayList<LoanService> loans) {
        this.context = context;
        this.loans = loans;
    }

    private boolean isLastPosition(int position) {
        // For a list of 5 loans only position 4 matches.
        return position == (getCount() - 1);
    }

    @Override
    public LoanService getItem(int position) {
        return loans.get(position);
    }

    public void setLastItemListener(LastItemListener listener) {
        this.lastItemListener = listener;
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so an id does not follow a loan if the list changes
        // order.
        return i;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, and the catch turns that into an empty list of 0 rows.
        try {
            return loans.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LoanService loanService = getItem(position);
        // A null view means there is no recycled row to reuse. The row is inflated once and its
        // subviews are cached in the tag holder, so reused rows skip the findViewById lookups.
        if (view == null) {

            LoanViewHolder holder = new LoanViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without attaching the row, which the list adds itself.
            View convertView = LayoutInflater.from(context).inflate(R.layout.loan_fragment_item_loan, parent, false);
            holder.loanName = convertView.findViewById(R.id.tvloan_name);
            holder.purpose = convertView.findViewById(R.id.tv_purpose);
            holder.logoName = convertView.findViewById(R.id.tv_logo_name);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.status = convertView.findViewById(R.id.tv_status);
            holder.logoImage = convertView.findViewById(R.id.image_logo);
            holder.memberText = convertView.findViewById(R.id.tvMember);
            holder.groupImage = convertView.findViewById(R.id.gci);
            view = convertView;
            view.setTag(holder);
        }

        LoanViewHolder holder = (LoanViewHolder) view.getTag();

        holder.loanName.setText(loanService.getName());
        holder.purpose.setText(loanService.getPurpose());
        holder.logoName.setText(loanService.getBy());

        holder.time.setText(loanService.getTime());
        // Upper-cases only the first character, for example "pending" becomes "Pending", so the
        // status is expected to be a non-empty string.
        holder.status.setText(loanService.getStatus().substring(0, 1).toUpperCase() + loanService.getStatus().substring(1));

        try {
            // Resets the images and member text first, because a recycled row still shows the
            // previous loan's borrowers; the zero-borrower branch below never sets the member
            // text, so it stays blank.
            holder.groupImage.setImageResources(context, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
            holder.memberText.setText("");

            String leftUrl = null;
            // Takes the first borrower whose position is 0 as leftUrl. An item whose image URL
            // chain throws is reported and skipped, and the search carries on to the next
            // borrower.
            for (MyApplication.ResultBean.LoanBorrowerBean item: loanService.getLoanBorrower()){
                try {
                    if (AppUtils.getBorrowerPosition(item) ==  0) {
                        leftUrl = item.getProfile_image_url().getUrl().getO();
                        break;
                    }
                } catch (Exception ex) {
                    AppUtils.handleException(context, ex);
                }

            }

            String rightUrl = null;
            // Same search for position 1, giving rightUrl.
            for (MyApplication.ResultBean.LoanBorrowerBean item: loanService.getLoanBorrower()){
                try {
                    if (AppUtils.getBorrowerPosition(item) ==  1) {
                        rightUrl = item.getProfile_image_url().getUrl().getO();
                        break;
                    }
                } catch (Exception ex) {
                    AppUtils.handleException(context, ex);
                }
            }

            String centerUrl = null;
            // Same search for position 2, giving centerUrl; each URL stays null if no borrower has
            // that position.
            for (MyApplication.ResultBean.LoanBorrowerBean item: loanService.getLoanBorrower()){
                try {
                    if (AppUtils.getBorrowerPosition(item) ==  2) {
                        centerUrl = item.getProfile_image_url().getUrl().getO();
                        break;
                    }
                } catch (Exception ex) {
                    AppUtils.handleException(context, ex);
                }
            }


            // The borrower count picks the layout: 1 puts leftUrl in the centre, 2 passes rightUrl
            // then leftUrl, and 3 or more pass right, centre and left. For example, 4 borrowers
            // show "4 members" but only three images.
            if (loanService.getLoanBorrower().size() == 1) {
                holder.memberText.setText(String.valueOf(loanService.getLoanBorrower().size()) + " members");
                holder.groupImage.setCenterImageUrl(context, leftUrl);
            } else if (loanService.getLoanBorrower().size() == 2) {
                holder.memberText.setText(String.valueOf(loanService.getLoanBorrower().size()) + " members");
                holder.groupImage.setLeftAndCenterUrls(context, rightUrl, leftUrl);
            } else if (loanService.getLoanBorrower().size() >= 3) {
                holder.memberText.setText(String.valueOf(loanService.getLoanBorrower().size()) + " members");
                holder.groupImage.setImageUrls(context, rightUrl, centerUrl, leftUrl);
            } else {
                // An empty borrower list shows the placeholder avatar and leaves the member text
                // blank.
                holder.groupImage.setCenterImageRes(context, R.drawable.slide_image_avatar);
            }
        } catch (Exception ex) {
            AppUtils.handleException(context, ex);
        }


        try {
            // Errors while loading the logo are dropped silently, so the row is still returned.
            ImageUtils.loadImage(context, loanService.getImgUrl(), holder.logoImage);
        } catch (Exception ex) {
        }

        // Checked after all binding is done, so the listener runs only once the last row is
        // filled.
        if (isLastPosition(position)) {
            if (lastItemListener != null) {
                lastItemListener.onLastItemReached();
            }
        }

        return view;
    }

    /**
     * Cached subview references, stored as the row's tag so a recycled row can be rebound without
     * new lookups.
     */
    private class LoanViewHolder {
        private TextView loanName, purpose, logoName, time, status, memberText;
        private ImageView logoImage;
        private GroupCircleImageSmallView groupImage;
    }


}
