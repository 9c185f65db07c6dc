/*
 * Binds loan services to loan_item_complete_not rows. Each row shows the service name in its own
 * color. A service that is not completed shows its info hint. A completed service shows a status
 * icon whose selected state follows its checked flag. Views are recycled through a
 * CompletionViewHolder stored as the row's tag.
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

import com.obnomex.slide.userapp.model.loan.LoanService;

import java.util.ArrayList;
import java.util.List;

public class LoanCompletionAdapter extends BaseAdapter {
    private Context context;
    private List<LoanService> services;

    public LoanCompletionAdapter(Context context,
                                 List<LoanService> services){
        this.context = context;
        this.services = services;
    }

    @Override
    public LoanService getItem(int index) {
        return services.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the row id.
        return index;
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

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            CompletionViewHolder holder = new CompletionViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.loan_item_complete_not,
                    parent, false);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.ivStatus);
            holder.hintView = (TextView)convertView.findViewById(R.id.tvHint);
            holder.nameView = (TextView)convertView.findViewById(R.id.tvName);

            // The tag is set only when inflating, and the lookup below reads it for both new and
            // recycled rows.
            convertView.setTag(holder);
        }

        CompletionViewHolder holder = (CompletionViewHolder) convertView
                .getTag();
        LoanService service = services.get(index);
        holder.nameView.setText(service.getName());
        // getNameColor is used as a color resource id and resolved through the context's
        // resources.
        holder.nameView.setTextColor(context.getResources().getColor(
                service.getNameColor()));
        // Both branches set the hint text and the icon's visibility, so a recycled row never keeps
        // the values of the other state.
        if(!service.isCompleted()){
            holder.hintView.setText(service.getInfo());
            holder.statusIcon.setVisibility(View.GONE);
        }else{
            holder.hintView.setText("");
            holder.statusIcon.setVisibility(View.VISIBLE);
            // The selected state follows isChecked, so the icon can look different for checked and
            // unchecked completed services.
            holder.statusIcon.setSelected(service.isChecked());
        }

        return convertView;
    }

    public static class CompletionViewHolder {
        ImageView statusIcon;
        TextView nameView, hintView;

    }
}
