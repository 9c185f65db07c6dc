/*
 * Lists service providers with a name and a logo on each row, choosing the logo style from each
 * provider's type. Type 0 loads the image as is, and type 1 loads it as a circle with a flag
 * placeholder. Rows are recycled through a view holder kept in the tag. The adapter also offers a
 * Filter whose result-to-text conversion returns the provider's name.
 */
package app.billing.billdetails;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.ServiceProvider;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class ServiceProviderAdapter2 extends BaseAdapter implements Filterable {

    private Activity activity;
    private ArrayList<ServiceProvider> serviceProviders;

    public ServiceProviderAdapter2(Activity a, ArrayList<ServiceProvider> s) {

        this.activity = a;
        // Stored as passed; a null list makes getCount return 0 through its catch.
        serviceProviders = s;

    }

    public ServiceProvider getItem(int position) {
        return serviceProviders.get(position);
    }

    public int getCount() {
        int c = 0;

        try {
            c = serviceProviders.size();

        } catch (Exception e) {
            // no list yet: report an empty adapter
        }
        return c;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override

    public View getView(int pos, View convertView, ViewGroup parent) {

        ServiceProviderViewHolder holder = null;

        if (convertView == null) {
            holder = new ServiceProviderViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Both view types inflate the same cell layout and fill the same holder fields, so a
            // recycled row of either type can be rebound as the other. Only the image loading
            // below differs.
            if (getItemViewType(pos) == 0) {
                convertView = inflater.inflate(R.layout.slide_cell_serviceprovideradapter, parent, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvText);
                holder.logoImage = (ImageView) convertView.findViewById(R.id.ivLogo);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.slide_cell_serviceprovideradapter, parent, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvText);
                holder.logoImage = (ImageView) convertView.findViewById(R.id.ivLogo);
                convertView.setTag(holder);
            }
        } else {
            holder = (ServiceProviderViewHolder) convertView.getTag();
        }

        try {
            if (getItemViewType(pos) == 0) {
                holder.nameText.setText(serviceProviders.get(pos).getName());
                // Image loading has its own try, so a failed load is logged while the name set
                // just before it still shows.
                try {
                    ImageUtils.loadImage(activity, serviceProviders.get(pos).getImgurl(), holder.logoImage);
                } catch (Exception mException) {
                    mException.printStackTrace();
                }
            } else if (getItemViewType(pos) == 1) {
                holder.nameText.setText(serviceProviders.get(pos).getName());
                try {
                    ImageUtils.loadCircularImageWithPlaceholder(activity, serviceProviders.get(pos).getImgurl(), holder.logoImage, R.drawable.slide_icn_flag);
                } catch (Exception mException) {
                    mException.printStackTrace();
                }
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }

        return convertView;

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getType() == 0) {
            return 0;
        } else if (getItem(position).getType() == 1) {
            return 1;
        } else {
            return position;
        }
    }

    public static class ServiceProviderViewHolder {
        TextView nameText;
        ImageView logoImage;
    }

    /**
     * Filtering leaves serviceProviders as it is: performFiltering returns empty results, and
     * publishResults only asks attached views to redraw.
     */
    private Filter filter = new Filter() {
        // Gives the text shown for a chosen result, which is the provider's name. The result
        // object must be a ServiceProvider, or the cast throws.
        public String convertResultToString(Object resultValue) {
            return ((ServiceProvider) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };
}
