/*
 * An adapter shows address records in a ListView. Each row holds the name in bold, the
 * "+"-prefixed dialing code with the mobile number, and the consolidated address, built from HTML.
 * Rows are recycled through a tagged ViewHolder. In selection mode a row can be swiped to reveal
 * its delete button and shows an arrow. Otherwise only the row at selectedPosition shows a tick.
 * The delete button carries its row position as a tag for the shared click listener.
 */
package app.address.edit;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.R;

import com.daimajia.swipe.SwipeLayout;
import com.obnomex.slide.userapp.model.addresslisting.Result;

import java.util.ArrayList;


public class AddressListAdapter extends BaseAdapter {

    /**
     * The list passed in is kept as given, not copied, and getItems returns that same reference.
     */
    private ArrayList<Result> items;
    private ListView listView;
    private Activity activity;
    private View.OnClickListener deleteClickListener;
    /**
     * -1 matches no row, so no tick shows until a position is set.
     */
    private int selectedPosition = -1;
    private boolean selectionMode = false;

    public AddressListAdapter(Activity activity, ListView listView, ArrayList<Result> items) {
        this.listView = listView;
        this.items = items;
        this.activity = activity;
        // The drawable is only resolved here; the result is not kept
        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_check_black_24dp, null);
    }

    public ArrayList<Result> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Result getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Listeners and the drag edge are attached only when a row is inflated, so recycled rows
        // do not collect duplicate swipe listeners.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.slide_cell_addressbookadapter,
                    parent, false);
            holder = new ViewHolder();
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.ivImgRight);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvRecipientNameAndAddressDetails);

            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            holder.bottomView = (LinearLayout) convertView.findViewById(R.id.LLBottomView);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipeLayout.addSwipeListener(swipeListener);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.bottomView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row keeps the swipe state of its previous position.
        if (selectionMode) {
            holder.swipeLayout.setSwipeEnabled(true);
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }

        // The tag is refreshed on every bind so a recycled button reports its current row, not an
        // older one.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(deleteClickListener);

        // For name "Ana", dialing code "65" and mobile "812345" this gives bold "Ana", then "+65
        // 812345", then the address on a third line.
        holder.nameText.setText(Html.fromHtml("<b>" + items.get(position).getName() + "</b>" + "<br>"
                + "+" + items.get(position).getDialingCode() + " "
                + items.get(position).getMobileNumber()
                + "<br>" + items.get(position).getConsolidateAddress().getConsolidateAddress()
                ));

        if (selectionMode) {
            holder.rightIcon.setImageResource(R.drawable.slide_rightarrow);
            holder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            if (position == selectedPosition) {
                holder.rightIcon.setImageResource(R.drawable.slide_icn_tick_green_2);
                holder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space so text width stays the same whether or not a
                // row is ticked.
                holder.rightIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView avoids a findViewById lookup on each bind.
     */
    private class ViewHolder {

        ImageView rightIcon;
        TextView nameText;
        SwipeLayout swipeLayout;
        LinearLayout bottomView;
        ImageView deleteButton;
    }

    /**
     * Each callback body is empty, so opening or closing a row changes no adapter state.
     */
    SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity) {

        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {

        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {

        }

        @Override
        public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

        }
    };
}
