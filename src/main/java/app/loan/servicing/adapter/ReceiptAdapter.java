/*
 * Shows receipt lines in a list, choosing one of three row layouts for each ReceiptItem: a
 * centered title, a bold left/right pair or a plain grey left/right pair. getItemViewType picks
 * the layout. getView inflates that layout once for each new row, keeps a holder in the view's
 * tag, and binds the item's text on every call.
 */
package app.loan.servicing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.loan.myloan.ReceiptItem;

import java.util.ArrayList;

public class ReceiptAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<ReceiptItem> receiptItems;

    public ReceiptAdapter(Context context, ArrayList<ReceiptItem> receiptItems) {

        this.context = context;
        this.receiptItems = receiptItems;
    }

    @Override
    public ReceiptItem getItem(int i) {
        return receiptItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list throws from size(); the empty catch leaves the count at 0.
        int s =0;
        try{
            s =  receiptItems.size();
        }catch (Exception e){

        }
        return s;
    }

    @Override
    public int getViewTypeCount() {
        // Three types, matching the values 0, 1 and 2 from getItemViewType.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // The title flag wins over the bold flag, so an item with both is drawn as a title.
        if (getItem(position).isTitle())

            return 1;
        else if (getItem(position).isBold()) {
            return 2;
        }

        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        final int position = pos;
        ReceiptHolder reh;

        // The holder is built only for a new row. The bind below reads it back from the tag, so
        // every layout case must set the tag.
        if(convertView == null) {
            reh = new ReceiptAdapter.ReceiptHolder();
            switch (getItemViewType(position)) {
                case 1:

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_simle_text_center, parent, false);
                    reh.centerText = (TextView) convertView.findViewById(R.id.tvViewMore);

                    convertView.setTag(reh);

                    break;
                case 2:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.slide_cell_detail_bold, parent, false);
                    reh.leftText = (TextView) convertView.findViewById(R.id.tvLeftSide);
                    reh.rightText = (TextView) convertView.findViewById(R.id.tvRightSide);

                    convertView.setTag(reh);
                    break;
                case 0:
                default:

                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.slide_cell_detail, parent, false);
                    reh.leftText = (TextView) convertView.findViewById(R.id.tvLeftSide);
                    reh.rightText = (TextView) convertView.findViewById(R.id.tvRightSide);

                    convertView.setTag(reh);
                    break;

            }

        }


        ReceiptItem listItem = getItem(position);
        switch (getItemViewType(position)) {
            case 1:
                reh = (ReceiptHolder) convertView.getTag();
                reh.centerText.setText(getItem(position).getTitle());
                // A color of 0 means none, and the background is left as it is.
                if(getItem(position).getColorTextCenter() !=0){
                    try{
                        reh.centerText.setBackgroundColor(getItem(position).getColorTextCenter());
                    }catch (Exception e){

                    }
                }
                break;
            case 2:
                reh = (ReceiptHolder) convertView.getTag();
                reh.leftText.setText(listItem.getLiftText());
                reh.rightText.setText(listItem.getRightText());
                break;
            case 0:
            default:
                reh = (ReceiptHolder) convertView.getTag();
                reh.leftText.setText(listItem.getLiftText());
                reh.rightText.setText(listItem.getRightText());
                // Only plain rows get grey text; bold rows keep the colours from their layout.
                reh.rightText.setTextColor(context.getResources().getColor(R.color.Gray));
                reh.leftText.setTextColor(context.getResources().getColor(R.color.Gray));
                break;
        }

        return convertView;
    }



    class ReceiptHolder {

        TextView leftText;
        TextView rightText;
        TextView centerText;
    }
}
