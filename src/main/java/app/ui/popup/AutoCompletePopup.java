/*
 * Shows a full-width, focusable popup with a toolbar, a search field, a list and a fast-scroll
 * index, so the user can filter a supplied adapter by typing and then pick an entry. The integer
 * type code tells the popup which concrete adapter class it was given. The same code drives both
 * the text-change filtering and the item-click text extraction, so the adapter must match the type
 * or a ClassCastException follows. Picking an item writes its text into the field, dismisses the
 * popup, then forwards the click. Callers can preset search text or suppress showing before
 * calling show().
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.address.AddressAdapter;
import app.address.BankAttributeAdapter;
import app.address.BankAttributeListAdapter;
import app.address.StringListAdapter;
import app.banktransfer.status.AddressListAdapter;
import app.base.SectionedStringAdapter;
import app.base.SimpleDataAdapter;
import app.invest.listing.CurrencyFilterAdapter;
import app.R;

import com.andraskindler.quickscroll.QuickScroll;
import com.andraskindler.quickscroll.Scrollable;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;

/**
 * Custom popup for search
 */

public class AutoCompletePopup extends PopupWindow {

    private View contentView;
    private View anchorView;
    private Toolbar toolbar;
    private TextInputLayout searchInputLayout;
    private ClearableEditText searchEditText;
    private ListView listView;
    private QuickScroll quickScroll;

    /**
     * When true, show() returns immediately and the popup stays hidden.
     */
    private boolean suppressShow = false;
    /**
     * Copied into the search field on each show() when it is not empty; this is separate from the
     * constructor's searchText argument.
     */
    private String searchText;


    /** Construct an {@link AutoCompletePopup} */
    public AutoCompletePopup(final Context context, String title, String searchText,
                             final int type, final View anchorView, final BaseAdapter adapter,
                             Scrollable indexer,
                             final AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.anchorView = anchorView;
        // Inflated without a parent, because the popup window hosts the view; any root layout
        // params in the XML are therefore not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout
                .autocomplete_popup_windown, null);
        setContentView(contentView);

        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        // Casts the context to Activity here and on the next line, so the popup must be built from
        // an Activity context.
        AppUtils.setToolbarColor(toolbar, context.getResources().getColor(R.color.
                slide_primary_header_color), (Activity) context);
        toolbar.setNavigationIcon(AppUtils.getBackIcon((Activity) context));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        searchInputLayout = (TextInputLayout)
                contentView.findViewById(R.id.tiSearch);
        searchEditText = (ClearableEditText) contentView.findViewById(R.id.etSearch);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInputLayout.setHint(title);
        // Set before the text watcher is attached at the end of the constructor, so this initial
        // text does not filter the list, whereas text set later in show() does.
        if (!AppHelper.isEmptyString(searchText)) searchEditText.setText(searchText);
        // Only type 11006 gets a search icon at the start of the field.
        if (type == 11006) {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_ic_search, 0, 0, 0);
        }

        listView = (ListView) contentView.findViewById(R.id.lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch casts the adapter or its item to the class the type implies. For
                // 11005 the address adapter's level picks the model class, e.g. level 1 reads a
                // ProvinceList name. Any other type or level falls back to toString().
                String value = "";
                if (type == 11001) {
                    value = ((SimpleDataAdapter) adapter).getItem(position).getName();
                } else if (type == 11004) {
                    value = ((BankAttributeAdapter) adapter).getItem(position).getValue();
                } else if (type == 11009) {
                    value = ((BankAttributeListAdapter) adapter).getItem(position).getValue();
                } else if (type == 11007) {
                    value = ((StringListAdapter) adapter).getItem(position);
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
                } else if (type == 11006) {
                    value = ((AddressListAdapter) adapter).getItem(position).getAddress().toString();
                } else {
                    value = adapter.getItem(position).toString();
                }
                // Replacing the query fires the text watcher, which refilters the adapter using
                // the chosen text before the popup closes.
                searchEditText.setText(value);
                dismiss();
                // The caller's listener runs after dismissal, with the position and id from the
                // list as it was filtered at the time of the tap.
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });

        quickScroll = (QuickScroll) contentView.findViewById(R.id.quickScroll);
        // Binds the fast-scroll bar to this list and the caller's indexer.
        quickScroll.init(3, listView, indexer,
                1);
        quickScroll.setFixedSize(1);
        quickScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches and focus let a tap outside close the popup and let the search field
        // receive keyboard input.
        setOutsideTouchable(true);
        setFocusable(true);
        // A background must be set for PopupWindow to handle outside-touch dismissal on some
        // platform levels.
        setBackgroundDrawable(new BitmapDrawable());

        searchEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Routes the query to the matching adapter's filter. Type 11003 uses the app.base
                // StringListAdapter, while 11007 uses the app.address one. A code with no case
                // here leaves the list unfiltered.
                switch (type) {
                    case 11001:
                        ((SimpleDataAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11002:
                        ((SectionedStringAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11003:
                        ((app.base.StringListAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11004:
                        ((BankAttributeAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11005:
                        ((AddressAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11006:
                        ((AddressListAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11007:
                        ((StringListAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11008:
                        ((CurrencyFilterAdapter) adapter).getFilter().filter(s.toString());
                        break;
                    case 11009:
                        ((BankAttributeListAdapter) adapter).getFilter().filter(s
                                .toString());
                        break;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public void setSuppressShow(boolean suppressShow) {
        this.suppressShow = suppressShow;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /** Show the popup */
    public void show() {
        // A suppressed popup returns without touching the search text.
        if (suppressShow) return;
        else {
            // Empty searchText leaves the field's current text as it is.
            if (!AppHelper.isEmptyString(searchText)) searchEditText.setText(searchText);

            // Centered in the anchor's window; the anchor supplies only the window token, not a
            // position.
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }
}
