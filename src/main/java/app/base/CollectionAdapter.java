/*
 * Feeds a list of Collection items to an AdapterView, showing each item's name and drawable in one
 * inflated row layout. Rows are recycled: a ViewHolder caches the two child views on the row's
 * tag, so a reused row only gets its text and image rebound.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.Collection;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {

    private ArrayList<Collection> collections = new ArrayList<>();
    private Activity activity;

    public CollectionAdapter(Activity activity, ArrayList<Collection> collections) {
        this.activity = activity;
        // The caller's list is kept by reference and replaces the empty list above, so later
        // changes to it show once the adapter is told its data changed.
        this.collections = collections;
    }

    //get data in specific position
    @Override
    public Collection getItem(int position) {
        return collections.get(position);
    }

    //get count of list size
    @Override
    public int getCount(){
        // A null list makes size() throw NullPointerException, which is caught here so the view
        // sees zero rows instead of crashing.
        try{
            return  collections.size();
        }
        catch(Exception e){
            return 0;
        }
    }

    //items have no stable ids
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public static class ViewHolder {
        ImageView logoView;
        TextView titleView;
    }


    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        View vi = cv;
        final ViewHolder holder;
        final Collection item = getItem(position);

        // A null convertView means there is no row to recycle, so one is inflated and tagged with
        // a fresh holder; otherwise the holder stored on the recycled row's tag is reused.
        if(cv == null){
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.slide_cell_collectionadapter, parent, false);
           holder.logoView = (ImageView) vi.findViewById(R.id.ivLogo);
            holder.titleView = (TextView) vi.findViewById(R.id.tvTitle);

            vi.setTag(holder);
        }
        else{
            holder = (ViewHolder) cv.getTag();
        }

        holder.titleView.setText(item.getName());
        // The item's resource id is resolved to a drawable again on every bind.
        holder.logoView.setImageDrawable(activity.getResources().getDrawable(item.getImgResourceId()));

        return(vi);
    }

}
