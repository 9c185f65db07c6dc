/*
 * Binds a list of SalaryService items into rows of one shared cell layout for an Android list, and
 * narrows that list by name through a Filter. The viewType given at construction picks one switch
 * branch in getView. That branch decides which of the layout's views are shown, how text is styled
 * and which click handlers are wired, and some branches read back the item's text to choose
 * colours, buttons or icons. Clicks are reported through OnItemActionListener as a position plus
 * an action code of 0 or 1, while delete buttons use the public deleteClickListener field.
 * Filtering searches the full list kept in allSalaryServices and swaps the shown list, which then
 * drives getCount, getItem, getView and the section lookup behind the alphabetical headers.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

/**
 * Positions passed to getItem, getView and the listener callbacks all index salaryServices, the
 * currently shown list, so after filtering they do not match positions in the full list.
 */
public class SalaryAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently shown; the filter replaces it with its own result list, which is null
     * after a run with a null query.
     */
    private ArrayList<SalaryService> salaryServices = new ArrayList<>();
    /**
     * The full list that every filter pass searches; it is assigned only in the constructors, so
     * filtering never shrinks it and a broader query can bring items back.
     */
    private ArrayList<SalaryService> allSalaryServices = new ArrayList<>();
    /**
     * Created lazily by getFilter and then reused, so one Filter instance serves all queries.
     */
    private SalaryFilter filter;
    /**
     * Used to inflate rows, load images and resolve colours.
     */
    private Context activity;
    /**
     * No shown code changes this after construction, so every row of one adapter goes through the
     * same switch case.
     */
    private int viewType;

    /**
     * Shared by every delete button in viewType 16 rows; getView reads it at bind time, so it must
     * be assigned before rows bind, and it receives the button view rather than a position.
     */
    public View.OnClickListener deleteClickListener;

    /**
     * Set only by the four-argument constructor; viewTypes 4, 10 and 11 call it from click
     * handlers, so those types need that constructor.
     */
    private OnItemActionListener actionListener;
    /**
     * Written just before each listener call: 0 for the primary control (checkbox, pay or accept
     * button), 1 for the secondary one (row text or reject button).
     */
    private int actionType;

    /**
     * Both list fields start as the same list object; the filter later gives salaryServices a new
     * list while allSalaryServices keeps this one.
     */
    public SalaryAdapter(Context activity, ArrayList<SalaryService> salaryServices, int viewType) {
        this.activity = activity;
        this.salaryServices = salaryServices;
        this.allSalaryServices = salaryServices;
        this.viewType = viewType;
        this.activity = activity;
    }

    /**
     * Variant for row types whose clicks report back through OnItemActionListener.
     */
    public SalaryAdapter(Context activity, ArrayList<SalaryService> salaryServices, int viewType,
                         OnItemActionListener actionListener) {
        this.activity = activity;
        this.salaryServices = salaryServices;
        this.allSalaryServices = salaryServices;
        this.viewType = viewType;
        this.actionListener = actionListener;
    }

    /**
     * Caches the cell's child views so findViewById runs once per inflated row instead of on every
     * bind; fields a viewType does not touch keep their layout defaults.
     */
    public static class ViewHolder {
        ImageView logo;
        ImageView logoBig;
        ImageView logo2;
        ImageView arrow;
        ImageView imgRight;
        TextView name;
        TextView desc;
        TextView desc1;
        TextView desc2;
        TextView rightSide;
        TextView rightSmall;
        TextView date;
        TextView catalog;
        TextView statusNotif;
        CheckBox selectBox;
        Button actionButton;
        Button buttonYes;
        Button buttonNo;

        LinearLayout layoutDate;
        LinearLayout layoutButton;
        LinearLayout layoutRight;
        LinearLayout layoutText;
        LinearLayout deleteButton;
    }

    /**
     * A null shown list, which a filter run with a null query leaves behind, throws inside the try
     * and gives a count of 0, so the list shows as empty.
     */
    @Override
    public int getCount() {
        try {
            return salaryServices.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Indexes the shown list, so the position must be below getCount.
     */
    @Override
    public SalaryService  getItem(int position) {
        return salaryServices.get(position);
    }

    /**
     * Returns 0 for every position, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One filter per adapter; Filter runs performFiltering on a worker thread and publishResults
     * on the main thread.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SalaryFilter();
        }
        return filter;
    }

    /**
     * Binds the item at position into a new or recycled row: child views are looked up once and
     * cached, common text is set for every type, then the viewType branch adjusts visibility,
     * style and listeners.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Fetched first so every branch below works from the same item.
        final SalaryService s = getItem(position);

        // With no view to recycle, the cell is inflated and its children are cached in a holder
        // stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list adds the row itself.
            convertView = inflater.inflate(R.layout.slide_cell_salary, parent, false);

            holder.layoutDate = (LinearLayout) convertView.findViewById(R.id.LLDate);
            holder.layoutButton = (LinearLayout) convertView.findViewById(R.id.LLButton);
            holder.layoutRight = (LinearLayout) convertView.findViewById(R.id.LLRight);
            holder.layoutText = (LinearLayout) convertView.findViewById(R.id.LLText);
            holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.logoBig = (ImageView) convertView.findViewById(R.id.ivLogoBig);
            holder.logo2 = (ImageView) convertView.findViewById(R.id.ivLogo2);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.ivImgRight);
            holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.ivDelete);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.desc = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.desc1 = (TextView) convertView.findViewById(R.id.tvDesc1);
            holder.desc2 = (TextView) convertView.findViewById(R.id.tvDesc2);
            holder.rightSide = (TextView) convertView.findViewById(R.id.tvRightSide);
            holder.rightSmall = (TextView) convertView.findViewById(R.id.tvRightSmall);
            holder.date = (TextView) convertView.findViewById(R.id.tvDate);
            holder.statusNotif = (TextView) convertView.findViewById(R.id.tvStatusNotif);
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
            holder.actionButton = (Button) convertView.findViewById(R.id.ivButton);
            holder.buttonYes = (Button) convertView.findViewById(R.id.ivButtonYes);
            holder.buttonNo = (Button) convertView.findViewById(R.id.ivButtonNo);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);

            // Later binds of this recycled view get the holder back through this tag.
            convertView.setTag(holder);
        } else {
            // A recycled row's views keep the visibility, colours and listeners from their last
            // bind until a branch below sets them again.
            holder = (ViewHolder) convertView.getTag();
        }

        // Common text for every viewType; several branches then test these views' text, so those
        // checks see the item's own values.
        holder.name.setText(s.getName());
        holder.desc.setText(s.getDesc());
        holder.desc1.setText(s.getDesc1());
        holder.desc2.setText(s.getDesc2());
        holder.rightSide.setText(s.getDescright());
        holder.date.setText(s.getDatedesc());

        // viewType selects which variant of the row layout is shown
        switch (viewType) {
            // Local drawable icon, no arrow, and only the name and date lines.
            case 1:
                holder.logo.setImageResource(s.getImgRes());
                holder.logo.setVisibility(View.VISIBLE);

                holder.arrow.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                // The right-hand text is made visible only when the date text mentions Employees.
                if (holder.date.getText().toString().contains("Employees")) {
                    holder.rightSide.setVisibility(View.VISIBLE);
                }

                break;
            // Loads the image from the item's URL into a circle, with the avatar drawable as
            // placeholder.
            case 5:
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logo, R.drawable.avatar);
                holder.logo.setVisibility(View.VISIBLE);

                holder.arrow.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                // An Add Business Account row replaces the loaded image with the item's local
                // drawable and gets plain purple name text; any other row gets black name text.
                if (holder.date.getText().toString().contains("Add Business Account")) {
                  holder.logo.setImageResource(s.getImgRes());
                  holder.name.setTextColor(activity.getResources().getColor(R.color.holo_purple_dark));
                  holder.name.setTypeface(Typeface.DEFAULT);
                  holder.arrow.setVisibility(View.GONE);
                  holder.desc.setVisibility(View.GONE);
                  holder.desc1.setVisibility(View.GONE);
                  holder.desc2.setVisibility(View.GONE);
                } else {
                    holder.name.setTextColor(activity.getResources().getColor(R.color.Black));
                }

                break;
            // Same as case 1 but with the arrow shown.
            case 0:
                holder.logo.setImageResource(s.getImgRes());
                holder.logo.setVisibility(View.VISIBLE);

                holder.arrow.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                break;
            // Text-only row with the arrow.
            case 8:
                holder.arrow.setVisibility(View.VISIBLE);

                holder.logo.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                break;
            case 2:

                // The section letter shows only on the first row of its section. The section is
                // the upper-cased character code of the first character of this item's name. It is matched
                // against the first row whose upper-cased sort letters start with that code.
                // Example: for the name "Bob" (code 66), if the first row whose sort letters start
                // with 'B' is at 3, only position 3 shows the header.
                if (position == getPositionForSection(getSectionForPosition(position))){
                    // The header shows the item's own sort letters, not the computed section code.
                    holder.catalog.setVisibility(View.VISIBLE);
                    holder.catalog.setText(s.getSortLetters());
                }else {
                    holder.catalog.setVisibility(View.GONE);
                }
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logo, R.drawable.avatar);
                holder.logo.setVisibility(View.VISIBLE);

                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);

                // A date text equal to pending, in any case, reveals desc1 under the name.
                if (holder.date.getText().toString().equalsIgnoreCase("pending")){
                    holder.desc1.setVisibility(View.VISIBLE);
                }

                break;
            // Bold, larger primary-coloured name with black description text and no logo.
            case 3:
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.name.setTextSize(18);
                holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.desc.setTextColor(activity.getResources().getColor(R.color.Black));
                holder.desc1.setTextColor(activity.getResources().getColor(R.color.Black));
                holder.desc2.setVisibility(View.GONE);
                holder.logo.setVisibility(View.GONE);

                holder.arrow.setVisibility(View.VISIBLE);
                // Pending acknowledgement shows desc2 as a third line. Collected swaps the two
                // lines: with desc1 'Collected' and desc2 'Note', the row shows 'Note' then
                // 'Collected'.
                if (holder.desc1.getText().toString().contains("Pending acknowledgement")) {
                    holder.desc2.setVisibility(View.VISIBLE);
                    holder.desc2.setTextColor(activity.getResources().getColor(R.color.Black));
                }else if (holder.desc1.getText().toString().contains("Collected")){
                    holder.desc1.setText(s.getDesc2());
                    holder.desc2.setText(s.getDesc1());
                    holder.desc2.setVisibility(View.VISIBLE);
                    holder.desc2.setTextColor(activity.getResources().getColor(R.color.Black));
                }
                break;
            // Plain name with the item's drawable on the right instead of a logo.
            case 6:
                holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                holder.logo.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.imgRight.setImageResource(s.getImgRes());
                holder.imgRight.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            // Selectable row with avatar, bold primary-coloured name, checkbox and arrow.
            case 4:
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logo, R.drawable.avatar);
                holder.logo.setVisibility(View.VISIBLE);
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.desc2.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);

                // The box mirrors the item's check flag on every bind, so a recycled box does not
                // keep another item's state.
                if(salaryServices.get(position).isCheck()) {
                    holder.selectBox.setChecked(true);
                }else {
                    holder.selectBox.setChecked(false);
                }

                // Each bind sets a fresh listener that captures this row's position, replacing the
                // listener left from the row's previous item.
                holder.selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        actionType = 0;
                        actionListener.onItemAction(position, actionType);

                        // After the callback the box is reset from the model, so it shows what the
                        // listener left in isCheck rather than only the toggle the click made.
                        if(salaryServices.get(position).isCheck()) {
                            holder.selectBox.setChecked(true);
                        }else {
                            holder.selectBox.setChecked(false);
                        }
                    }
                });

                // Tapping the text area reports action 1 for the same position.
                holder.layoutText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionType = 1;
                        actionListener.onItemAction(position, actionType);
                    }
                });

                break;
            // Large circular avatar, bold 16sp primary-coloured name, 16sp description lines and
            // an arrow.
            case 14:
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logoBig, R.drawable.avatar);
                holder.logoBig.setVisibility(View.VISIBLE);
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.name.setTextSize(16);
                holder.desc.setTextSize(16);
                holder.desc1.setTextSize(16);
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            // Same as case 14, except that desc1 is forced visible and desc2 is hidden.
            case 12:
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logoBig, R.drawable.avatar);
                holder.logoBig.setVisibility(View.VISIBLE);
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.name.setTextSize(16);
                holder.desc.setTextSize(16);
                holder.desc1.setTextSize(16);
                holder.desc1.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);

                holder.desc2.setVisibility(View.GONE);
                break;
            // Name and date only; the arrow is left as the layout or a previous bind set it.
            case 7:

                holder.logo.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                break;

            // Summary line: the date line shows the item's alias, and the amount moves from
            // rightSide into the smaller right text.
            case 17:

                holder.logo.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.rightSide.setVisibility(View.GONE);
                holder.rightSmall.setText(s.getDescright());

                holder.rightSmall.setVisibility(View.VISIBLE);
                holder.date.setText(s.getAlias());
                holder.name.setTypeface(Typeface.DEFAULT);
                holder.rightSmall.setTypeface(Typeface.DEFAULT);

                // The alias picks the style. Total gives a bold primary-coloured name and amount,
                // Gross or NET gives primary colour at normal weight, and anything else gives a
                // black name and gray amount. contains is case-sensitive, so an alias of 'net'
                // falls to the last branch.
                if (holder.date.getText().toString().contains("Total")) {
                    holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                    holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.rightSmall.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                    holder.rightSmall.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (holder.date.getText().toString().contains("Gross") || holder.date.getText().toString().contains("NET")) {
                    holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                    holder.rightSmall.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                }else {
                    holder.name.setTextColor(activity.getResources().getColor(R.color.Black));
                    holder.rightSmall.setTextColor(activity.getResources().getColor(R.color.Gray));
                }

                break;

            // Editable line like case 17, but with a 16sp name and a delete button.
            case 16:

                holder.logo.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.rightSide.setVisibility(View.GONE);

                holder.rightSmall.setText(s.getDescright());

                holder.rightSmall.setVisibility(View.VISIBLE);
                holder.name.setTextSize(16);
                holder.date.setText(s.getAlias());

                // Gross and NET rows hide the delete button; every other row shows it, wired to
                // deleteClickListener.
                if (holder.date.getText().toString().contains("Gross") || holder.date.getText().toString().contains("NET")) {
                    holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                    holder.rightSmall.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                    holder.deleteButton.setVisibility(View.GONE);
                }else {
                    holder.name.setTextColor(activity.getResources().getColor(R.color.Black));
                    holder.rightSmall.setTextColor(activity.getResources().getColor(R.color.Gray));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(deleteClickListener);
                }

                break;

            // Pick list with no logo; a green tick on the right marks items whose check flag is
            // set.
            case 13:

                holder.logo.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);

                holder.name.setTextSize(16);

                if(salaryServices.get(position).isCheck()) {
                    holder.imgRight.setImageResource(R.drawable.slide_icn_tick_green_2);
                    holder.imgRight.setVisibility(View.VISIBLE);
                }else {
                    holder.imgRight.setVisibility(View.GONE);
                }

                break;

            // Large avatar with a primary-coloured 16sp name, a 16sp desc and an arrow, and no
            // desc1 or desc2.
            case 9:
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logoBig, R.drawable.avatar);
                holder.logoBig.setVisibility(View.VISIBLE);
                holder.name.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.name.setTextSize(16);
                holder.desc.setTextSize(16);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                break;

            // Gray bold 16sp name over light gray desc, with no logo or arrow.
            case 10:

                holder.logo.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);

                holder.name.setTextSize(16);
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.name.setTextColor(activity.getResources().getColor(R.color.Gray));
                holder.desc.setTextColor(activity.getResources().getColor(R.color.LightGray));

                // desc1 acts as a flag. Exactly '1' shows the pay now button, which reports action
                // 0, in place of the right text; any other value shows the right text and hides
                // the button.
                if(holder.desc1.getText().toString().equalsIgnoreCase("1")){
                    holder.actionButton.setClickable(true);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.pay_now);
                    holder.rightSide.setVisibility(View.GONE);

                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionType = 0;
                            actionListener.onItemAction(position, actionType);
                        }
                    });
                }else {
                    holder.rightSide.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                }

                break;

            // Small avatar in logo2, date row shown, right column and checkbox hidden, and the
            // item's desc1 used as a status line.
            case 11:

                holder.selectBox.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.layoutRight.setVisibility(View.GONE);
                holder.logo.setVisibility(View.GONE);
                holder.layoutDate.setVisibility(View.VISIBLE);

                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logo2, R.drawable.avatar);
                holder.logo2.setVisibility(View.VISIBLE);

                holder.statusNotif.setText(s.getDesc1());


                // A pending status, in any case, hides the status text and shows the yes/no
                // buttons. The yes label reads acknowledge when the right-hand text contains
                // payslip_request_notification and accept otherwise; yes reports action 0 and
                // reject reports 1.
                if(holder.statusNotif.getText().toString().equalsIgnoreCase("pending")){
                    holder.statusNotif.setVisibility(View.GONE);
                    holder.layoutButton.setVisibility(View.VISIBLE);
                    holder.buttonNo.setText(R.string.slide_status_reject);

                    if(holder.rightSide.getText().toString().contains("payslip_request_notification")){
                        holder.buttonYes.setText(R.string.acknowledge);
                    }else {
                        holder.buttonYes.setText(R.string.min_accept);
                    }

                    holder.buttonYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionType = 0;
                            actionListener.onItemAction(position, actionType);
                        }
                    });

                    holder.buttonNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionType = 1;
                            actionListener.onItemAction(position, actionType);
                        }
                    });
                }else {
                    // Any other status shows as text with no buttons.
                    holder.statusNotif.setVisibility(View.VISIBLE);
                    holder.layoutButton.setVisibility(View.GONE);
                }

                break;

            // Avatar, bold name, arrow, and desc in the primary colour.
            case 15:
                ImageUtils.loadCircularImageWithPlaceholder(activity, s.getImgUrl(), holder.logo, R.drawable.avatar);
                holder.logo.setVisibility(View.VISIBLE);
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                holder.desc1.setVisibility(View.GONE);
                holder.desc2.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.desc.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                break;

            // A viewType with no case leaves the row with only the common text set.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Keeps the items whose name contains the query, ignoring case, searching the full list rather
     * than the shown one.
     */
    private class SalaryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence cs) {
            FilterResults rs = new FilterResults(); // create the result holder
            // Built fresh on each run, so filtering never changes the full list.
            ArrayList<SalaryService> salaryServices = new ArrayList<>();

            // A null query leaves rs.values null, and publishResults stores that null, so the list
            // then shows no rows.
            if (cs != null) {
                if (allSalaryServices != null && allSalaryServices.size() > 0) {
                    for (int i = 0; i < allSalaryServices.size(); i++) { // iterate the items in the original list
                        try {
                            // Both sides are lower-cased, so the query 'ANN' keeps 'Joanna'. An
                            // item whose name lookup throws, such as one with a null name, is
                            // skipped by the catch.
                            if (allSalaryServices.get(i).getName().toLowerCase().contains(cs.toString().toLowerCase())) {
                                salaryServices.add(allSalaryServices.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                rs.values = salaryServices;
            } // set the list of filtered results to the search results holder
            return rs;
        }

        @Override
        protected void publishResults(CharSequence cs, FilterResults rs) {
            // Replacing the shown list and notifying makes the list rebind every row from the new
            // data.
            salaryServices = (ArrayList<SalaryService>) rs.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Get the position of the first item whose upper-cased sort letter matches the given
     * section character.
     * @param sectionIndex character code of the section
     * @return position of the first matching item, or -1 if there is none
     */
    public int getPositionForSection(int sectionIndex) {
        // Linear scan in list order, so the first match wins and the cost grows with the shown
        // list. Each item's sort letters must be non-empty, since charAt(0) is read. A char
        // compared with an int compares character codes, so 'B' matches 66.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = salaryServices.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        // getView compares this result with a real position, which is never -1, so a row whose
        // section has no match shows no header.
        return -1;
    }

    /**
     * Get the character code of the first letter of the item's name at the given position.
     * @param position position of the item in the list
     * @return character code of the first letter of the name
     */
    public int getSectionForPosition(int position) {
        // The name must be non-empty. The code is upper-cased to match the sort letters.
        return Character.toUpperCase(salaryServices.get(position).getName().charAt(0));
    }

    /**
     * Reports a row action as the position in the shown list plus the action code chosen by the
     * clicked control.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, int actionType);
    }
}
