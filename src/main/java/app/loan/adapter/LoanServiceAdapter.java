/*
 * Adapts a list of loan services to slide_cell_loan rows, whose layout holds four sections. The
 * displayMode fixed at construction picks which section is made visible and filled. Mode 1 is a
 * checkbox list, mode 2 a card with logo, percentage and amount, mode 3 a two-text row, and mode 4
 * a title with either info text or a round image. A holder caches every view of the row. Each time
 * the last position is bound, an optional listener is told that the end of the list was reached.
 */
package app.loan.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;

import com.obnomex.slide.userapp.model.loan.LoanService;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class LoanServiceAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getServices
     * returns that same list.
     */
    private ArrayList<LoanService> services = new ArrayList<>();
    /**
     * Expected to be 1 to 4. Any other value fills and shows no section.
     */
    private int displayMode;
    private OnLastItemListener lastItemListener;

    public LoanServiceAdapter(Activity activity,
                              ArrayList<LoanService> services,
                              int displayMode) {
        this.activity = activity;
        this.services = services;
        this.displayMode = displayMode;
    }

    /**
     * Implemented by the owner to react when the final row is bound.
     */
    public interface OnLastItemListener{
        void onLastItemReached();
    }

    @Override
    public LoanService getItem(int position) {
        return services.get(position);
    }

    public ArrayList<LoanService> getServices() {
        return services;
    }

    public void setOnLastItemListener(OnLastItemListener listener) {
        this.lastItemListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Any exception while reading the size, such as a null list, is reported as zero rows.
        try{
            return services.size();
        }catch (Exception ex){
            return 0;
        }
    }

    /**
     * TargetApi only tells lint which API level to assume here; it adds no check at run time.
     */
    @TargetApi(23)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanServiceHolder holder;
        if (convertView == null) {
            holder = new LoanServiceHolder();

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.slide_cell_loan,
                    parent, false);

            holder.completedLayout = (LinearLayout)convertView.findViewById(
                    R.id.LLListChecked);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            holder.nameView = (TextView)convertView.findViewById(R.id.tvName);

            holder.infoLayout = (LinearLayout)convertView.findViewById(
                    R.id.LLListLoan);
            holder.titleView = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.percentView = (TextView)convertView.findViewById(R.id.tvPercen);
            holder.amountView = (TextView)convertView.findViewById(R.id.tvAmount);
            holder.detailView = (TextView)convertView.findViewById(R.id.tvDetail);
            holder.logoImage = (ImageView)convertView.findViewById(R.id.ivLogo);

            holder.textRightLeftLayout = (LinearLayout)convertView.findViewById(
                    R.id.LLListTextRightLeft);
            holder.rightSideView = (TextView)convertView.findViewById(
                    R.id.tvRightSide);
            holder.leftSideView = (TextView)convertView.findViewById(
                    R.id.tvLeftSide);

            holder.textImageLayout = (LinearLayout)convertView.findViewById(
                    R.id.LLListTextImage);
            holder.listTitleView = (TextView)convertView.findViewById(
                    R.id.tvTitleList);
            holder.infoView = (TextView)convertView.findViewById(
                    R.id.tvInfo);
            holder.infoImage = (ImageView)convertView.findViewById(
                    R.id.ivInfo);
            holder.interestRateView = (TextView) convertView.findViewById(
                    R.id.tvInterestRateTxt);
            // The label is set only when the row view is inflated, so it reflects the AppConfig
            // flag's value at that moment.
            if (AppConfig.revenueSharingEnabled) {
                holder.interestRateView.setText(activity
                        .getString(R.string.monthly_revenue_sharing));
            } else {
                holder.interestRateView.setText(activity
                        .getString(R.string.interest));
            }

            convertView.setTag(holder);
        } else {
            holder = (LoanServiceHolder) convertView.getTag();
        }

        // All rows of one adapter share its mode, so they all show the same section.
        LoanService service = getItem(position);
        // displayMode picks which section of the row is filled and shown
        if(displayMode == 1){
            // Only the chosen section is made visible here; the other sections keep whatever
            // visibility the layout gives them.
            holder.completedLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(service.getName());
            holder.checkBox.setChecked(service.isChecked());
        }else if(displayMode == 2){
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(service.getName());
            holder.percentView.setText(service.getPercen());
            // The symbol is prepended with no space, so "$" and 500 display as "$500".
            holder.amountView.setText(service.getSymbol() + service.getAmount());
            holder.detailView.setText(service.getDetail());
            // Any exception from the image load is caught and ignored, so the row's text stays
            // filled.
            try {
                ImageUtils.loadImage(activity, service.getImgUrl(),
                        holder.logoImage);
            }catch (Exception ex){

            }
        }else if(displayMode == 3){
            holder.textRightLeftLayout.setVisibility(View.VISIBLE);
            holder.rightSideView.setText(service.getName());
            holder.leftSideView.setText(service.getDetail());
        }else if(displayMode == 4){
            holder.textImageLayout.setVisibility(View.VISIBLE);
            holder.listTitleView.setText(service.getTitle());
            // Both branches set the info text and the image's visibility, so a recycled row never
            // shows stale content from the other state.
            if(service.isCompleted()){
                holder.infoView.setText("");
                holder.infoImage.setVisibility(View.VISIBLE);
                ImageUtils.loadResourceCircle(activity,
                        service.getImgRes(), holder.infoImage);
            }else{
                holder.infoView.setText(service.getInfo());
                holder.infoImage.setVisibility(View.GONE);
            }
        }

        // Fires on every bind of the final position, including repeated binds while scrolling back
        // and forth, so the listener can be called more than once. With an empty list the target
        // is -1 and no position matches.
        if (position == (services.size() - 1)) {
            if (lastItemListener != null) {
                lastItemListener.onLastItemReached();
            }
        }

        return convertView;
    }

    public static class LoanServiceHolder{
        LinearLayout completedLayout, infoLayout,
            textRightLeftLayout, textImageLayout;
        CheckBox checkBox;
        TextView nameView, titleView, percentView,
                amountView, detailView, rightSideView,
                leftSideView, listTitleView, infoView,
                interestRateView;
        ImageView logoImage, infoImage;
    }
}
