/*
 * Feeds a list of remittance companies into a ListView, one row per entry in the company's result
 * list. getView recycles rows through a cached holder and fills in the logo, name, member id and
 * status of the entry at that position. Each row's store button carries its position as a text tag
 * and shares one click listener, which has to be set through setClickListener before rows are
 * bound for the buttons to react.
 */
package app.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.remittancecompany.Result;

import pasca.common.lib.helper.ImageUtils;

public class MembershipAdapter extends BaseAdapter {
    /**
     * Read on every call rather than copied, so getCount, getItem and getView always reflect the
     * current contents of its result list.
     */
    RemittanceCompany remittanceCompany;
    private Activity activity;
    private View.OnClickListener clickListener;
    
    /**
     * The listener is only attached inside getView, so rows bound before this call get it only
     * when they are bound again.
     */
    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener=clickListener;
        
    }
    
    public MembershipAdapter(Activity activity, RemittanceCompany remittanceCompany) {
        this.remittanceCompany = remittanceCompany;
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        return remittanceCompany.getResult().size();
    }
    
    @Override
    public Result getItem(int position) {
        return remittanceCompany.getResult().get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle; its views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                        .inflate(R.layout.slide_cell_membershipadapter, parent, false);
            
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.ivCompany);
            holder.name = (TextView) convertView.findViewById(R.id.tv1);
            holder.memberId = (TextView) convertView.findViewById(R.id.tv2);
            holder.status = (TextView) convertView.findViewById(R.id.tv3);
            holder.storeButton=(Button)convertView.findViewById(R.id.btnStore);
            
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            
        }
        
        // The row position travels in the button tag so the listener can find the item
        if(clickListener!=null){
            // Row 3, for example, gets the tag "3", which the listener parses back to an index.
            holder.storeButton.setTag(String.valueOf(position));
            holder.storeButton.setOnClickListener(clickListener);
        }
        
        try {
            ImageUtils.loadImage(activity,
                    remittanceCompany.getResult().get(position).getLogo().getUrl().getO(),
                    holder.logo);
            
        } catch (Exception e) {
            // Any failure along the logo chain clears the image, so a recycled row does not keep
            // the previous company's logo.
            holder.logo.setImageDrawable(null);
            e.printStackTrace();
        }
        
        try {
            holder.name.setText(remittanceCompany.getResult().get(position).getName());
            holder.memberId.setText(activity.getString(R.string.member_id_) + " " + remittanceCompany.getResult()
                        .get(position)
                        .getUserStatus()
                        .getCustomerID());
            holder.status.setText(activity.getString(R.string.status_) + " " + remittanceCompany.getResult()
                        .get(position)
                        .getUserStatus()
                        .getUserStatus());
        } catch (Exception e) {
            // Reached when the entry has no user status: the name set just before still shows, the
            // member line reads as not a member and the status is blanked.
            holder.memberId.setText(activity.getString(R.string.member_id_not_member));
            holder.status.setText("");
        }
        
        return convertView;
    }
    
    private class ViewHolder {
        ImageView logo;
        TextView  name;
        TextView  memberId;
        TextView  status;
            Button storeButton;
        
    }
    
}
