/*
 * Lists loan borrowers in a RecyclerView, showing each one's photo and highlighting a single
 * selected row. Only the selected row hides its overlay and shows the name and age. The activity
 * used for image loading is taken from the RecyclerView's context when the adapter is attached, so
 * binding relies on attachment having come first. setSelectedPosition only stores the index, and
 * the rows redraw only after the caller notifies the adapter.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.slide.userapp.model.loan.userdetail.LoanBorrower;

import java.util.List;

import app.R;
import pasca.common.lib.helper.ImageUtils;

public class BorrowerAdapter extends RecyclerView.Adapter<BorrowerAdapter.BorrowerViewHolder> {

    private Activity activity;
    private List<LoanBorrower> borrowers;
    /**
     * Index of the highlighted row. It starts at 0, so the first borrower begins selected, and an
     * index outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public BorrowerAdapter(List<LoanBorrower> borrowers) {
        this.borrowers = borrowers;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public int getItemCount() {
        return this.borrowers.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The RecyclerView's context must be an Activity for this cast to succeed.
        activity = (Activity) recyclerView.getContext();
    }

    public List<LoanBorrower> getBorrowers() {
        return borrowers;
    }

    /**
     * If any link in the selfie URL chain is missing or loading throws, the round avatar resource
     * is loaded instead.
     */
    @Override
    public void onBindViewHolder(BorrowerViewHolder holder, int position) {
        // bind data

        try {
            // downlaod and set user profile
            ImageUtils.loadCircularImageWithPlaceholder(activity,
                    this.borrowers.get(position).getSelfieImage().getUrl().getO(),
                    holder.avatarImage,
                    R.drawable.slide_image_avatar);
        } catch (Exception e) {
            // set fallback profile
            ImageUtils.loadResourceCircle(activity,
                    R.drawable.slide_image_avatar,
                    holder.avatarImage);
        }

        // A failure while reading the name shows "N/A", and the age below is handled the same way.
        try {
            holder.nameText.setText(borrowers.get(position).getName());
        } catch (Exception e) {
            holder.nameText.setText("N/A");
        }

        try {
            // For example, an age of 34 is shown as "Age 34".
            holder.ageText.setText("Age " + borrowers.get(position).getAge());
        } catch (Exception e) {
            holder.ageText.setText("N/A");
        }

        // Visibility is set in both branches because holders are reused. Without this, a holder
        // last used for the selected row would keep its name showing on another row.
        if (selectedPosition == position) {
            // show name and age
            holder.overlayLayout.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.ageText.setVisibility(View.VISIBLE);
        } else {
            // hide name and age
            holder.overlayLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the text's space, so unselected rows stay the same size as the
            // selected one.
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.ageText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BorrowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent without attaching, because RecyclerView attaches the view
        // itself.
        View v = inflater.inflate(R.layout.borrower_adapter_layout, parent, false);

        return new BorrowerViewHolder(v);
    }

    /**
     * Holds the four child views, looked up once for each inflated row.
     */
    static class BorrowerViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView nameText;
        private TextView ageText;
        private LinearLayout overlayLayout;

        public BorrowerViewHolder(View itemView) {
            super(itemView);

            this.avatarImage = (ImageView) itemView.findViewById(R.id.ivUserProfile);
            this.nameText = (TextView) itemView.findViewById(R.id.tvBorrowerName);
            this.ageText = (TextView) itemView.findViewById(R.id.tvBorrowerAge);
            this.overlayLayout = (LinearLayout) itemView.findViewById(R.id.llUserOverlay);
        }
    }
}
