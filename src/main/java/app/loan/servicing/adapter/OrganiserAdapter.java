/*
 * Shows a list of name and value pairs about an organiser, each row optionally with a star rating.
 * getView reuses rows through a holder stored in the view tag and fills each row from the item at
 * the same position.
 */
package app.loan.servicing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.model.loan.myloan.AboutOrganiser;

import java.util.ArrayList;

import app.R;

public class OrganiserAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AboutOrganiser> organisers;

    public OrganiserAdapter(Context context, ArrayList<AboutOrganiser> organisers) {
        this.context = context;
        this.organisers = organisers;
    }

    @Override
    public AboutOrganiser getItem(int position) {
        return organisers.get(position);
    }
    @Override
    public int getCount() {
        // A null list makes the count 0, so the list asks for no rows.
        try {
            return organisers.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }
    //Loading views on screen
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        OrganiserViewHolder holder = null;
        // A row is inflated only when no reused view is passed in; otherwise the holder cached in
        // its tag is used.
        if(view==null) {
            holder = new OrganiserViewHolder();

            //Seting layout for listview item
            view = LayoutInflater.from(context)
                    .inflate(R.layout.loan_about_organiser_item, parent,
                    false);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.valueText= (TextView) view.findViewById(R.id.tvValue);
            holder.ratingBar= (com.hedgehog.ratingbar.RatingBar) view.findViewById(R.id.ratingbar);
            view.setTag(holder);
        }
        else {
            holder = (OrganiserViewHolder) view.getTag();
        }

        //Retrieving the object at this position from the list
        AboutOrganiser data = getItem(position);

        holder.nameText.setText(data.getName());
        holder.valueText.setText(data.getValue());
        // Visibility is set both ways because a reused row may have shown a rating before. When
        // the rating is shown, setStar gets the item's rating number.
        if (data.isShowRatingBar()){
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setStar(data.getRatbarNum());
        }else{
            holder.ratingBar.setVisibility(View.GONE);
        }

        return view;
    }

    class OrganiserViewHolder {
        TextView nameText;
        TextView valueText;
        com.hedgehog.ratingbar.RatingBar ratingBar;
    }

}
