/*
 * Shows a full-width popup that lists a supplied adapter's items under a toolbar with a back
 * button, a title and a clickable right-side label. Tapping an item forwards the click straight to
 * the caller's listener without closing the popup. Tapping the right label calls the optional
 * confirm listener, then dismisses. The back button dismisses through a shared listener field.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.address.AddressAdapter;
import app.address.BankAttributeAdapter;
import app.base.SimpleDataAdapter;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.province.ProvinceList;

/**
 * Custom popup
 */

public class OptionPopup extends PopupWindow {

    private static final int layoutId = R.layout.loan_list_check;
    /**
     * Protected, but the constructor attaches this instance to the toolbar, so reassigning the
     * field afterwards does not change what the back button does.
     */
    protected View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View contentView;
    private TextView rightTitleView;
    private View anchorView;
    private ListView listView;
    private Context context;

    /** Construct an {@link OptionPopup} */
    public OptionPopup(final Activity activity, String title, String rightTitle, final
                       String callerName,
                       final int type, final View anchorView, final BaseAdapter adapter,
                       final AdapterView.OnItemClickListener itemClickListener,
                       final OnConfirmListener confirmListener) {
        super(activity);
        this.context = activity;
        this.anchorView = anchorView;
        // Inflated without a parent, since the popup window itself hosts the view.
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Outside touches and focus let a tap outside close the popup.
        setOutsideTouchable(true);
        setFocusable(true);

        // Set up navigation toolbar
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(activity));
        toolbar.setNavigationOnClickListener(navigationClickListener);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        rightTitleView = (TextView) contentView.findViewById(R.id.tvRightTitle);
        rightTitleView.setText(rightTitle);
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmListener may be null; the popup dismisses either way.
                if (confirmListener != null) confirmListener.confirm();
                dismiss();
            }
        });

        listView = (ListView) contentView.findViewById(R.id.lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each type branch casts the adapter or its item to the class that type implies,
                // e.g. 1106 expects LoanService items and 11005 picks the model class from the
                // address adapter's level. A type that does not match the adapter throws
                // ClassCastException on click.
                String value = "";
                if (type == 11001) {
                    value = ((SimpleDataAdapter) adapter).getItem(position).getName();
                } else if (type == 11004) {
                    value = ((BankAttributeAdapter) adapter).getItem(position).getValue();
                } else if (type == 11005) {
                    int level = (((AddressAdapter) adapter).getLevel());
                    if (level == 0) {
                        value = ((Result) adapter.getItem(position)).getName();
                    } else if (level == 1) {
                        value = ((ProvinceList) adapter.getItem(position)).getName();
                    } else if (level == 2) {
                        value = ((CityList) adapter.getItem(position)).getName();
                    } else {
                        value = adapter.getItem(position).toString();
                    }
                } else if (type == 1106) {
                    LoanService item = ((LoanService) adapter.getItem(position));
                    value = item.getName();
                } else {
                    value = adapter.getItem(position).toString();
                }
                // The popup stays open after an item click; closing it is left to the listener or
                // the user.
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    /** Show the popup */
    public void showCentered() {
        // Centered in the anchor's window; the anchor supplies only the window token.
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    // Called when the right title is clicked
    public interface OnConfirmListener {
        /**
         * Runs before the popup dismisses.
         */
        void confirm();
    }
}
