/*
 * Binds SalaryService rows into a swipeable row layout and supports filtering by name and a letter
 * indicator for quick scrolling. It keeps two lists: allItems is the source that filtering
 * searches, and items is what the list shows. Both constructors store the same list object in both
 * fields, and published filter results replace only items. getView reuses a ViewHolder per row and
 * styles the row by viewType, 0 to 5. For some types it reads status words in the description text
 * to decide whether the row may be swiped. Surface and bottom-layout click listeners come from the
 * constructor or the setters and are attached again on each bind; in viewType 4, taps on the
 * checkbox and text go to the action listener.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;

import app.R;
import pasca.common.lib.helper.ImageUtils;

import java.util.ArrayList;

public class SalaryListAdapter extends BaseAdapter implements Filterable, Scrollable {
    /**
     * Rows currently shown; every position passed to this adapter indexes this list, not allItems.
     */
    private ArrayList<SalaryService> items = new ArrayList<SalaryService>();
    /**
     * Unfiltered source for SalaryFilter. It starts as the same list object as items, so until a
     * filter publishes, changes through either field are seen by both.
     */
    private ArrayList<SalaryService> allItems = new ArrayList<SalaryService>();
    private Context activity;
    /**
     * Selects one of six row stylings in getView; a value outside 0 to 5 only sets the four texts.
     */
    private int viewType;
    private OnClickListener onSurfaceClickListener;
    private OnClickListener onLayoutClickListener;
    private SalaryFilter filter;
    /**
     * Last action code sent to actionListener: 0 for a checkbox tap, 1 for a tap on the text
     * block.
     */
    private int actionType;
    /**
     * Set only by the five-argument constructor and used only by viewType 4 rows.
     */
    private SalaryAdapter.OnItemActionListener actionListener;

    /**
     * Leaves actionListener and onLayoutClickListener unset; the layout listener can be added
     * later with setOnLayoutClickListener.
     */
    public SalaryListAdapter(Context activity, ArrayList<SalaryService> items, OnClickListener onSurfaceClickListener, int viewType) {
        this.items = items;
        this.allItems = items;
        this.activity = activity;
        this.viewType = viewType;
        this.onSurfaceClickListener = onSurfaceClickListener;
    }

    public SalaryListAdapter(Context activity, ArrayList<SalaryService> items, OnClickListener onSurfaceClickListener, int viewType, SalaryAdapter.OnItemActionListener actionListener) {
        this.activity = activity;
        this.items = items;
        this.allItems = items;
        this.viewType = viewType;
        this.onSurfaceClickListener = onSurfaceClickListener;
        this.actionListener = actionListener;
    }

    @Override
    public String getIndicatorForPosition(int position, int sectionIndex) {
        // Returns the name's first character as it stands, not upper-cased. Example: "acme" gives
        // "a". Any exception, such as an empty or null name, is printed and "" is returned.
        try {
            char catName = items.get(position).getName().charAt(0);
            return Character.toString(catName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getScrollPosition(int sectionIndex, int position) {
        // The section index is returned unchanged as the scroll position.
        return sectionIndex;
    }

    private int getSectionCharCode(int position) {
        // This is the first character of the name, upper-cased to match the sort letter.
        return Character.toUpperCase(items.get(position).getName().charAt(0));
    }

    /**
     * Linear scan that returns the first row whose upper-cased sort letters start with the given
     * character code, or -1 if none do. Example: section 'B' (66) with sort letters "A", "b", "B"
     * returns 1, since "b" upper-cases to "B".
     */
    private int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        try {
            // If items is null, as after a filter run with a null constraint, the exception is
            // caught and the list reports 0 rows.
            return items.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public SalaryService getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids refer to different items after filtering.
        return position;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (filter == null) {
            filter = new SalaryFilter();
        }
        return filter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int section;
        SalaryService salary;
        // Binding runs inside one try, so any failure is printed and the view is returned as far
        // as it was built.
        try {
            salary = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.salary_swipe_layout, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.descView = (TextView) convertView.findViewById(R.id.tvDesc);
                holder.desc1View = (TextView) convertView.findViewById(R.id.tvDesc1);
                holder.desc2View = (TextView) convertView.findViewById(R.id.tvDesc2);
                holder.sectionView = (TextView) convertView.findViewById(R.id.tvSection);
                holder.rightSmallView = (TextView) convertView.findViewById(R.id.tvRightSmall);
                holder.logoView = (ImageView) convertView.findViewById(R.id.ivLogo);
                holder.logoBigView = (ImageView) convertView.findViewById(R.id.ivLogoBig);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
                holder.deleteView = (TextView) convertView.findViewById(R.id.tvDelete);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                holder.bottomViewLayout = (LinearLayout) convertView.findViewById(R.id.LLBottomView);
                holder.textLayout = (LinearLayout) convertView.findViewById(R.id.LLText);
                // PullOut mode with a left drag edge reveals bottomViewLayout beside the surface
                // when the row is dragged.
                holder.swipeLayout.setShowMode(ShowMode.PullOut);
                holder.swipeLayout.addDrag(DragEdge.Left, holder.bottomViewLayout);
                // Each clickable part carries the row position as its tag, so the shared listeners
                // can work out which row was tapped.
                holder.swipeLayout.setTag(position);
                holder.swipeLayout.setTag(position);
                holder.bottomViewLayout.setTag(position);
                holder.swipeLayout.getSurfaceView().setTag(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view now shows a different row, so its tags are set again to the new
                // position.
                holder.swipeLayout.getSurfaceView().setTag(position);
                holder.swipeLayout.setTag(position);
                holder.bottomViewLayout.setTag(position);
            }
            // A listener is attached only when set. A recycled view otherwise keeps whatever
            // listener it already had.
            if (onLayoutClickListener != null) {
                holder.bottomViewLayout.setOnClickListener(this.onLayoutClickListener);
            }
            if (onSurfaceClickListener != null) {
                holder.swipeLayout.getSurfaceView().setOnClickListener(this.onSurfaceClickListener);
            }

            holder.nameView.setText(salary.getName());
            holder.descView.setText(salary.getDesc());
            holder.desc1View.setText(salary.getDesc1());
            holder.desc2View.setText(salary.getDesc2());

            // Type 0: bold, coloured name, no logo. Status text in desc1 decides which description
            // lines show and whether the row swipes.
            if (viewType == 0) {
                holder.logoView.setVisibility(View.GONE);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameView.setTextSize(18);
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.descView.setTextColor(activity.getResources().getColor(R.color.Black));
                holder.desc1View.setTextColor(activity.getResources().getColor(R.color.Black));
                holder.desc2View.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                // "Pending acknowledgement" shows desc2 under desc1. "Collected" swaps the two
                // texts, so the Collected text ends up in desc2View. That is why the swipe check
                // below looks for it there.
                if (holder.desc1View.getText().toString().contains("Pending acknowledgement")) {
                    holder.desc2View.setVisibility(View.VISIBLE);
                    holder.desc2View.setTextColor(activity.getResources().getColor(R.color.Black));
                } else if (holder.desc1View.getText().toString().contains("Collected")) {
                    holder.desc1View.setText(salary.getDesc2());
                    holder.desc2View.setText(salary.getDesc1());
                    holder.desc2View.setVisibility(View.VISIBLE);
                    holder.desc2View.setTextColor(activity.getResources().getColor(R.color.Black));
                }
                // Example: desc1 "Collected" is moved to desc2View above, desc2View then contains
                // "Collected", and swiping turns off. Rows marked Deleted, Cancelled or Expired in
                // desc1 are also not swipeable.
                if (holder.desc1View.getText().toString().contains("Deleted") || holder.desc1View.getText().toString().contains("Cancelled") || holder.desc2View.getText().toString().contains("Collected") || holder.desc1View.getText().toString().contains("Expired")) {
                    holder.swipeLayout.setSwipeEnabled(false);
                } else {
                    holder.swipeLayout.setSwipeEnabled(true);
                }
            } else if (viewType == 1) {
                // Type 1: avatar rows grouped by letter, with a section header and a date
                // description.
                section = getSectionCharCode(position);
                // The section header shows only on the first row of its section. It needs the
                // name's upper-cased first character to equal the upper-cased first sort letter.
                if (position == getPositionForSection(section)) {
                    holder.sectionView.setVisibility(View.VISIBLE);
                    holder.sectionView.setText(salary.getSortLetters());
                } else {
                    holder.sectionView.setVisibility(View.GONE);
                }
                ImageUtils.loadImage(activity,
                        salary.getImgUrl(),
                        holder.logoView,
                        R.drawable.avatar);
                holder.logoView.setVisibility(View.VISIBLE);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.desc1View.setVisibility(View.GONE);
                holder.desc2View.setVisibility(View.GONE);
                // desc2View stays hidden; its text holds the date description only so it can be
                // compared. desc1View shows only when that text equals "pending", ignoring case.
                holder.desc2View.setText(salary.getDatedesc());
                if (holder.desc2View.getText().toString().equalsIgnoreCase("pending")) {
                    holder.desc1View.setVisibility(View.VISIBLE);
                }
            } else if (viewType == 2) {
                // Type 2: name with a right-aligned amount. The alias is written into the hidden
                // desc2View only to be tested.
                holder.logoView.setVisibility(View.GONE);
                holder.logoBigView.setVisibility(View.GONE);
                holder.descView.setVisibility(View.GONE);
                holder.desc1View.setVisibility(View.GONE);
                holder.desc2View.setVisibility(View.GONE);
                holder.rightSmallView.setVisibility(View.VISIBLE);
                holder.rightSmallView.setText(salary.getDescright());
                holder.rightSmallView.setTextSize(16);
                holder.nameView.setTextSize(16);
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.Gray));
                holder.desc2View.setText(salary.getAlias());
                // The test is case-sensitive: an alias containing "Gross" or "NET" gives a
                // non-swipeable row in the primary colour. Example: "NET pay" matches, "net pay"
                // does not and stays gray and swipeable.
                if (holder.desc2View.getText().toString().contains("Gross") || holder.desc2View.getText().toString().contains("NET")) {
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.nameView.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                    holder.rightSmallView.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                } else {
                    holder.swipeLayout.setSwipeEnabled(true);
                    holder.nameView.setTextColor(activity.getResources().getColor(R.color.Gray));
                    holder.rightSmallView.setTextColor(activity.getResources().getColor(R.color.Gray));
                }
            } else if (viewType == 3) {
                // Type 3: big avatar and larger text, with no extra description lines and no swipe
                // rule.
                ImageUtils.loadImage(activity,
                        salary.getImgUrl(),
                        holder.logoBigView,
                        R.drawable.avatar);
                holder.logoBigView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.nameView.setTextSize(16);
                holder.descView.setTextSize(16);
                holder.desc1View.setVisibility(View.GONE);
                holder.desc2View.setVisibility(View.GONE);
            } else if (viewType == 4) {
                ImageUtils.loadImage(activity,
                        salary.getImgUrl(),
                        holder.logoBigView,
                        R.drawable.avatar);
                holder.logoBigView.setVisibility(View.VISIBLE);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.nameView.setTextSize(16);
                holder.descView.setTextSize(16);
                holder.desc1View.setTextSize(16);
                holder.desc2View.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.VISIBLE);
                // The checkbox is set from the model on every bind, so a recycled row does not
                // keep the previous row's check.
                if (items.get(position).isCheck()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // The anonymous listener needs a final reference to this row's holder.
                final ViewHolder finalHolder = holder;
                holder.checkBox.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionType = 0;
                        actionListener.onItemAction(position, actionType);
                        // After the listener returns, the box is set from the model's isCheck as
                        // it then stands, so the shown state follows the model rather than the raw
                        // tap.
                        if (items.get(position).isCheck()) {
                            finalHolder.checkBox.setChecked(true);
                        } else {
                            finalHolder.checkBox.setChecked(false);
                        }
                    }
                });

                holder.textLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionType = 1;
                        actionListener.onItemAction(position, actionType);
                    }
                });

            } else if (viewType == 5) {
                // Type 5: like type 4 without the checkbox. All four status words are checked in
                // desc1View, with no text swap as in type 0.
                ImageUtils.loadImage(activity,
                        salary.getImgUrl(),
                        holder.logoBigView,
                        R.drawable.avatar);
                holder.logoBigView.setVisibility(View.VISIBLE);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.nameView.setTextSize(16);
                holder.descView.setTextSize(16);
                holder.desc1View.setTextSize(16);
                holder.desc2View.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                if (holder.desc1View.getText().toString().contains("Deleted") || holder.desc1View.getText().toString().contains("Cancelled") || holder.desc1View.getText().toString().contains("Collected") || holder.desc1View.getText().toString().contains("Expired")) {
                    holder.swipeLayout.setSwipeEnabled(false);
                } else {
                    holder.swipeLayout.setSwipeEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setOnSurfaceClickListener(OnClickListener onSurfaceClickListener) {
        this.onSurfaceClickListener = onSurfaceClickListener;
    }

    public void setOnLayoutClickListener(OnClickListener onLayoutClickListener) {
        this.onLayoutClickListener = onLayoutClickListener;
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag and read back when the view
     * is recycled.
     */
    private class ViewHolder {
        TextView nameView, descView, desc1View, desc2View, sectionView, rightSmallView, deleteView;
        ImageView logoView, logoBigView, arrowView;
        SwipeLayout swipeLayout;
        LinearLayout bottomViewLayout, textLayout;
        CheckBox checkBox;
    }

    private class SalaryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<SalaryService> tempList = new ArrayList<SalaryService>();
            // A null constraint leaves values null, so publishResults sets items to null. An empty
            // string matches every name, since contains("") is true.
            if (constraint != null) {
                if (allItems != null && allItems.size() > 0) {
                    for (int i = 0; i < allItems.size(); i++) {
                        try {
                            // Case-insensitive substring match on the name. An item whose check
                            // throws, for example on a null name, is printed and skipped.
                            if ((allItems.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                                tempList.add(allItems.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                filterResults.values = tempList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // Only items is replaced, so allItems stays whole and each new filter searches the
            // full list.
            items = (ArrayList<SalaryService>) results.values;
            notifyDataSetChanged();
        }
    }
}
