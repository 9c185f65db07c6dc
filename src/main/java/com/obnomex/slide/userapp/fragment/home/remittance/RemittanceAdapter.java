/*
 * Builds the rows of a remittance list screen from a list of RemittanceList entries. Each entry's
 * numeric type picks both the row layout and how its fields are bound. getItemViewType passes a
 * type from 0 to 19 straight through as the view type, and any other value becomes 0. getView uses
 * that number twice: once to inflate a layout and fill a ViewHolder when no recycled row is given,
 * and again to copy the entry's text, colors, images and visibility into the holder's views.
 * Binding errors are caught and logged, so a row that fails part way is still returned.
 */
package com.obnomex.slide.userapp.fragment.home.remittance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.model.RemittanceList;

import pasca.common.lib.helper.ImageUtils;

import java.util.ArrayList;

/**
 * Adapter for a ListView-style widget; the activity is both the source of the layout inflater and
 * the context for resolving color resources.
 */
public class RemittanceAdapter extends BaseAdapter{
    /**
     * The empty list is replaced in the constructor, so after construction this holds exactly the
     * reference the caller passed.
     */
    private ArrayList<RemittanceList> remittances = new ArrayList<RemittanceList>();
    private Activity activity;
    /**
     * Keeps the caller's list itself rather than a copy, so entries added or removed there show up
     * once the list view redraws, for example after notifyDataSetChanged.
     */
    public RemittanceAdapter(Activity activity, ArrayList<RemittanceList> remittances){
        this.activity = activity;
        this.remittances = remittances;
    }

    // Views of one row, kept in the row's tag for reuse
    public class ViewHolder {
        /**
         * Each field is filled only for the row types whose layout contains it; the rest stay null
         * in that holder. sectionLayout is found for types 0 and 12 to 17, sectionText alone for
         * 6, 10 and 11, the leftText/rightText pair for 1, 2, 5, 8, 9 and 18, and leftText alone
         * for 7.
         */
        public LinearLayout sectionLayout;
        public TextView sectionText;
        public TextView leftText;
        public TextView rightText;
        public Button submitButton;
        public TextView amountText;
        public TextView trxIdText;
        public TextView remitIdText;
        public TextView trxDateText;
        /**
         * The four status images are looked up and bound only for type 8 rows.
         */
        public ImageView statusImage1;
        public ImageView statusImage2;
        public ImageView statusImage3;
        public ImageView statusImage4;
    }

    @Override
    public RemittanceList getItem(int position) {
        // There is no bounds check here, so a position outside the list throws
        // IndexOutOfBoundsException from ArrayList.get; getItemViewType and getView both read
        // entries through this method.
        return remittances.get(position);
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, and the catch turns that into zero rows, so the list
        // view shows nothing instead of failing.
        try{

            return remittances.size();
        }catch (Exception e){
            return 0;
        }

    }
    @Override
    public int getViewTypeCount() {
        // Must be larger than every value getItemViewType can return. With 20, the type numbers 0
        // to 19 are all valid view types, and adding a type of 20 or more needs this raised too.
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's type onto itself for each value from 0 to 19, so type 9 yields view
        // type 9; any other value, such as 25 or -1, falls through to the final return.
        if (getItem(position).getType() == 0) {
            return 0;
        } else if (getItem(position).getType() == 1) {
            return 1;
        } else if (getItem(position).getType() == 2) {
            return 2;
        } else if (getItem(position).getType() == 5) {
            return 5;
        } else if (getItem(position).getType() == 3) {
            return 3;
        } else if (getItem(position).getType() == 4) {
            return 4;
        } else if (getItem(position).getType() == 6) {
            return 6;
        } else if (getItem(position).getType() == 7) {
            return 7;
        } else if (getItem(position).getType() == 8) {
            return 8;
        }else if (getItem(position).getType() == 13) {
            return 13;
        }else if (getItem(position).getType() == 9) {
            return 9;
        }else if (getItem(position).getType() == 10) {
            return 10;
        }else if (getItem(position).getType() == 11) {
            return 11;
        }else if (getItem(position).getType() == 12) {
            return 12;
        }else if (getItem(position).getType() == 13) {
            return 13;
        }else if (getItem(position).getType() == 14) {
            return 14;
        }else if (getItem(position).getType() == 15) {
            return 15;
        }else if (getItem(position).getType() == 16) {
            return 16;
        }else if (getItem(position).getType() == 17) {
            return 17;
        }else if (getItem(position).getType() == 18) {
            return 18;
        }else if (getItem(position).getType() == 19) {
            return 19;
        }

        // This default sends out-of-range types to the type 0 path, so such an entry is inflated
        // and bound as a section header using its section text.
        return 0;
    }


    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item click handlers receive 0 as the id and must use the
        // position to find the entry.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts from the recycled view. When it is non-null, the list view has matched it by view
        // type, so its tag already holds a ViewHolder filled for this same type by an earlier
        // call.
        View rowView = convertView;
        RemittanceAdapter.ViewHolder viewHolder = null;

        // A position past the end, for example 5 in a list of 5, returns the given convertView
        // untouched, which is null when nothing was recycled.
        if(position>remittances.size()-1){
            return rowView;
        }
        RemittanceList transac = getItem(position);

        // On a row's first use, this inflates the layout for its view type, looks up its views
        // once and stores them in the tag, so later binds of a reused row skip findViewById.
        if (null == convertView) {
            viewHolder = new RemittanceAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Types 0 and 12 to 17 share the section layout; only its section text and the layout
            // around it are kept.
            if (getItemViewType(position) == 0) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            } else if (getItemViewType(position) == 13) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            }else if (getItemViewType(position) == 12) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            }else if (getItemViewType(position) == 14) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            }else if (getItemViewType(position) == 15) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            }else if (getItemViewType(position) == 16) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            }else if (getItemViewType(position) == 17) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
                viewHolder.sectionLayout = (LinearLayout) rowView.findViewById(R.id.LLSection);
            } else if (getItemViewType(position) == 1) {
                // Types 1 and 2 differ only in layout, plain or bold; both keep the left and right
                // text views.
                rowView = inflater.inflate(R.layout.slide_cell_detail, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvLeftSide);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.tvRightSide);
            } else if (getItemViewType(position) == 2) {
                rowView = inflater.inflate(R.layout.slide_cell_detail_bold, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvLeftSide);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.tvRightSide);
            } else if (getItemViewType(position) == 5) {
                // Types 5 and 18 use the same pink total-payable layout but are bound differently
                // below.
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_transaction_totalpayable_pink, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvLeftSide);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.tvRightSide);
            }else if (getItemViewType(position) == 3) {
                // Button row; no click listener is attached in this adapter.
                rowView = inflater.inflate(R.layout.slide_cell_button, parent, false);
                viewHolder.submitButton = (Button) rowView.findViewById(R.id.btnSubmit);
            }else if (getItemViewType(position) == 4) {
                rowView = inflater.inflate(R.layout.slide_cell_receipt_header, parent, false);
                viewHolder.amountText = (TextView) rowView.findViewById(R.id.tvAmount);
                // The font helper is applied once, when the header is inflated, so a reused header
                // keeps that font without reapplying it.
                FontCache fc = new FontCache(activity);
                fc.applyDefaultFont(viewHolder.amountText);
                viewHolder.trxIdText = (TextView) rowView.findViewById(R.id.tvTrxId);
                viewHolder.remitIdText = (TextView) rowView.findViewById(R.id.tvRemitId);
                viewHolder.trxDateText = (TextView) rowView.findViewById(R.id.tvTrxDate);
            }else if (getItemViewType(position) == 6) {
                // Types 6, 10 and 11 share one text layout and are bound identically below.
                rowView = inflater.inflate(R.layout.slide_cell_text, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
            }else if (getItemViewType(position) == 11) {
                rowView = inflater.inflate(R.layout.slide_cell_text, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
            }else if (getItemViewType(position) == 10) {
                rowView = inflater.inflate(R.layout.slide_cell_text, parent, false);
                viewHolder.sectionText = (TextView) rowView.findViewById(R.id.tvSection);
            }else if (getItemViewType(position) == 7) {
                // Centered text row; its view is stored as leftText, not sectionText, so the
                // binding code for this type must use leftText.
                rowView = inflater.inflate(R.layout.slide_cell_text_center, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvSection);
            }else if (getItemViewType(position) == 13) {
                rowView = inflater.inflate(R.layout.slide_cell_text_center, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvSection);
            }else if (getItemViewType(position) == 8) {
                // Status row with four images plus a left/right text pair.
                rowView = inflater.inflate(R.layout.remitrow_receiptimage, parent, false);
                viewHolder.statusImage1 = (ImageView) rowView.findViewById(R.id.remitstatus1);
                viewHolder.statusImage2 = (ImageView) rowView.findViewById(R.id.remitstatus2);
                viewHolder.statusImage3 = (ImageView) rowView.findViewById(R.id.remitstatus3);
                viewHolder.statusImage4 = (ImageView) rowView.findViewById(R.id.remitstatus4);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvLeftSide);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.tvRightSide);
            }else if (getItemViewType(position) == 9) {
                rowView = inflater.inflate(R.layout.slide_cell_remit_rate, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvLeftSide);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.tvRightSide);
            }else if (getItemViewType(position) == 18) {
                rowView = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_transaction_totalpayable_pink, parent, false);
                viewHolder.leftText = (TextView) rowView.findViewById(R.id.tvLeftSide);
                viewHolder.rightText = (TextView) rowView.findViewById(R.id.tvRightSide);
            }else if (getItemViewType(position) == 19) {
                // Type 19 reuses the receipt header layout of type 4 but binds only the amount.
                rowView = inflater.inflate(R.layout.slide_cell_receipt_header, parent, false);
                viewHolder.amountText = (TextView) rowView.findViewById(R.id.tvAmount);
                FontCache fc = new FontCache(activity);
                fc.applyDefaultFont(viewHolder.amountText);
                viewHolder.trxIdText = (TextView) rowView.findViewById(R.id.tvTrxId);
                viewHolder.remitIdText = (TextView) rowView.findViewById(R.id.tvRemitId);
                viewHolder.trxDateText = (TextView) rowView.findViewById(R.id.tvTrxDate);
            }
            // Reached only on fresh inflation; a reused row takes its holder from the tag in the
            // else branch.
            rowView.setTag(viewHolder);
        } else
            viewHolder = (RemittanceAdapter.ViewHolder) convertView.getTag();

        // Any exception while binding, such as an unresolvable color resource id, is printed, and
        // the partly bound row is still returned.
        try{
            if (getItemViewType(position) == 0) {
                viewHolder.sectionText.setText(transac.getSection());
                // Here getColor is used directly as a color value. Types 1, 5, 6, 7, 10, 11 and 19
                // instead pass it to ContextCompat.getColor as a resource id, so the field holds a
                // different kind of number depending on the row type.
                if(transac.isNeedChangeBackground()){
                    viewHolder.sectionLayout.setBackgroundColor(transac.getColor());
                }else{
                    // Resets the background to the default grey, so a reused header that was
                    // colored for an earlier entry does not keep that color.
                    viewHolder.sectionLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.slide_whitegrey));
                }
            } else if (getItemViewType(position) == 13) {
                    // The section string is parsed as HTML, so tags in it become styling; types
                    // 12, 14, 15 and 16 set the same field as plain text.
                    viewHolder.sectionText.setText(Html.fromHtml(transac.getSection()));
            }else  if(getItemViewType(position) == 12) {
                viewHolder.sectionText.setText(transac.getSection());
            }else  if(getItemViewType(position) == 14) {
                viewHolder.sectionText.setText(transac.getSection());
            }else  if(getItemViewType(position) == 15) {
                viewHolder.sectionText.setText(transac.getSection());
            }else  if(getItemViewType(position) == 16) {
                viewHolder.sectionText.setText(transac.getSection());
            } else if(getItemViewType(position) == 17) {
                viewHolder.sectionText.setText(transac.getSection());
                // When the flag is false, no color is set here, so the background stays as the
                // layout or the row's earlier use left it.
                if(transac.isNeedChangeBackground()){
                    viewHolder.sectionLayout.setBackgroundColor(transac.getColor());
                }
            }else if (getItemViewType(position) == 1) {
                viewHolder.leftText.setText(transac.getDetailLeftSide());
                viewHolder.rightText.setText(transac.getDetailRightSide());
                // The same resolved color is applied to both sides of the detail row.
                viewHolder.leftText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                viewHolder.rightText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
            } else if (getItemViewType(position) == 2) {

                viewHolder.leftText.setText(transac.getDetailLeftSide());
                viewHolder.rightText.setText(transac.getDetailRightSide());
            } else if (getItemViewType(position) == 5) {
                viewHolder.leftText.setText(transac.getDetailLeftSide());
                viewHolder.rightText.setText(transac.getDetailRightSide());
                viewHolder.leftText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                // setPadding takes pixels, so the 20 on the right is not scaled by screen density.
                // Each type 5 bind sets the size and padding again, so reused rows stay
                // consistent.
                viewHolder.rightText.setTextSize(14f);
                viewHolder.rightText.setPadding(0,0,20,0);
            }else if (getItemViewType(position) == 3) {
                // Here getImageButton supplies a color value for the button background, while type
                // 8 passes the same getter's value to the image loader as a drawable resource.
                viewHolder.submitButton.setBackgroundColor(transac.getImageButton());
                viewHolder.submitButton.setText(transac.getTvButton());
            }else if (getItemViewType(position) == 4) {
                viewHolder.amountText.setText(transac.getAmount());
                viewHolder.trxIdText.setText(transac.getTrxid());
                viewHolder.remitIdText.setText(transac.getRemitId());
                viewHolder.trxDateText.setText(transac.getTrxdate());
                // Both branches set both visibilities, so a reused header shows the right fields
                // whatever the previous entry was. A pending payment shows the remit id and hides
                // the transaction id; any other entry shows both.
                if(transac.isPendingPayment()){
                    viewHolder.remitIdText.setVisibility(View.VISIBLE);
                    viewHolder.trxIdText.setVisibility(View.GONE);
                }
                else{
                    viewHolder.remitIdText.setVisibility(View.VISIBLE);
                    viewHolder.trxIdText.setVisibility(View.VISIBLE);
                }

            }else if (getItemViewType(position) == 6) {
                viewHolder.sectionText.setText(transac.getDetailLeftSide());
                viewHolder.sectionText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                // The size is in scaled pixels, the unit setTextSize(float) uses.
                viewHolder.sectionText.setTextSize(13f);
            }else if (getItemViewType(position) == 11) {
                viewHolder.sectionText.setText(transac.getDetailLeftSide());
                viewHolder.sectionText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                viewHolder.sectionText.setTextSize(13f);
            }else if (getItemViewType(position) == 10) {
                viewHolder.sectionText.setText(transac.getDetailLeftSide());
                viewHolder.sectionText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                viewHolder.sectionText.setTextSize(13f);
            }else if (getItemViewType(position) == 7) {
                viewHolder.leftText.setText(transac.getTextdetail());
                viewHolder.leftText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                viewHolder.leftText.setTextSize(11f);
            }else if (getItemViewType(position) == 13) {
                viewHolder.leftText.setText(Html.fromHtml(transac.getSection()));
                viewHolder.leftText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                viewHolder.leftText.setTextSize(11f);
            }else if (getItemViewType(position) == 8) {
                // Each status image gets its own getter's value, passed with the activity to the
                // shared image helper; type 8 is the only type that touches these four images.
                ImageUtils.loadDrawableResource(activity,transac.getImageButton(),viewHolder.statusImage1);
                ImageUtils.loadDrawableResource(activity,transac.getImageButton2(),viewHolder.statusImage2);
                ImageUtils.loadDrawableResource(activity,transac.getImageButton3(),viewHolder.statusImage3);
                ImageUtils.loadDrawableResource(activity,transac.getImageButton4(),viewHolder.statusImage4);

                viewHolder.leftText.setText(transac.getDetailLeftSide());
                viewHolder.rightText.setText(transac.getDetailRightSide());
            }else if (getItemViewType(position) == 9) {
                viewHolder.leftText.setText(transac.getDetailLeftSide());
                viewHolder.rightText.setText(transac.getDetailRightSide());
            }else if (getItemViewType(position) == 18) {
                viewHolder.leftText.setText(transac.getDetailLeftSide());
                viewHolder.rightText.setText(transac.getDetailRightSide());
            }else if (getItemViewType(position) == 19) {
                viewHolder.amountText.setText(transac.getAmount());
                // Type 19 sets only the amount and its color. The transaction id keeps whatever
                // text the layout holds, and the remit id and date are hidden.
                viewHolder.amountText.setTextColor(ContextCompat.getColor(activity, transac.getColor()));
                    viewHolder.remitIdText.setVisibility(View.GONE);
                    viewHolder.trxDateText.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // For a fresh row this is the newly inflated view; for a reused row it is convertView, now
        // rebound to this entry.
        return rowView;
    }

}
