/*
 * Renders a list of strings as info rows, with one view type for the whole adapter choosing both
 * the row layout and how each string is bound. Titles and icon ids are optional lists read at the
 * same index as the items. Numbered rows show the index plus one. The layout is chosen only when a
 * row is first inflated, but binding reads viewType every time, so the type should be set before
 * rows are created and not changed afterwards.
 */
package app.banktransfer.status;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextDrawable;

import java.util.ArrayList;

public class InfoListAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<String > items = new ArrayList<String>();
	/**
	 * Empty by default. The types that read titles or icon ids need these lists to be at least as
	 * long as items; otherwise the lookup throws and the catch in getView leaves the row partly
	 * bound.
	 */
	private ArrayList<String > titles = new ArrayList<String>();
	private ArrayList<Integer > iconIds = new ArrayList<Integer>();
	private int viewType = 0;

	public InfoListAdapter(ArrayList<String> items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}


	public void setIconIds(ArrayList<Integer> iconIds) {
		this.iconIds = iconIds;
	}


	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
	}


	/**0 - number icon <br>
	 * 1 - heading desc<br>
	 * 3 - normal cell with icon<br>
	 * 4 - icon + number same colour
	 */
	public void setViewType(int viewType) {
		// getView also handles 2, 5 and 6, and any value outside 1 to 5 inflates the default
		// numbered layout.
		this.viewType = viewType;
	}


	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}


	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		InfoViewHolder holder = null;
		View view = null;
		String text = items.get(pos);
		// One-based number for the row badges, so row 0 shows 1.
		int position = pos+1;

		if(convertView==null){
			holder = new InfoViewHolder();
			if(viewType==1){
				view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_info_text_view, parent , false);
				holder.title = (TextView) view.findViewById(R.id.tvInfo1);
				holder.text  = (TextView) view.findViewById(R.id.tvInfo);
			} else if(viewType==2){
				view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_text_item, parent , false);
				holder.title = (TextView) view.findViewById(R.id.tvInfo1);
				holder.text  = (TextView) view.findViewById(R.id.tvInfo);
			}else if(viewType==5){
				// Clears the titles list the adapter holds, which is the same list object passed
				// to setTitles if one was set.
				titles.clear();
				view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_text_item, parent , false);
				holder.title = (TextView) view.findViewById(R.id.tvInfo1);
				holder.title.setVisibility(View.GONE);
				holder.text  = (TextView) view.findViewById(R.id.tvInfo);
			} else if(viewType==3){
				view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_info_2, parent , false);
				holder.icon = (ImageView) view.findViewById(R.id.ivSequence);
				holder.text  = (TextView) view.findViewById(R.id.tvInfo);
			} else if(viewType==4){
				view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_info_3, parent , false);
				holder.icon = (ImageView) view.findViewById(R.id.ivSequence);
				holder.text  = (TextView) view.findViewById(R.id.tvInfo);
			} else{
				view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_info, parent , false);
				holder.icon = (ImageView) view.findViewById(R.id.ivSequence);
				holder.text  = (TextView) view.findViewById(R.id.tvInfo);
			}
			view.setTag(holder);
		} else{
			holder = (InfoViewHolder) convertView.getTag();
			view = convertView;
		}

		try {
			// Types 1 and 2 render the item as HTML under its title and make it selectable without
			// a visible cursor.
			if(viewType==1 || viewType==2){
				String title = titles.get(pos);
				holder.title.setText(title);
				holder.text.setText(Html.fromHtml(text));
				holder.text.setCursorVisible(false);
				holder.text.setTextIsSelectable(true);
			}else if(viewType==5){
				holder.text.setText(Html.fromHtml(text));
				holder.text.setCursorVisible(false);
				holder.text.setTextIsSelectable(true);
			} else if(viewType == 3){
				holder.icon.setImageResource(iconIds.get(pos));
				holder.text.setText(text);
			}else if(viewType==6){
				holder.icon.setImageResource(iconIds.get(pos));
				// Both marked branches style the last nine characters, so a 40-character text gets
				// spans from 31 to 40. A text shorter than nine characters makes setSpan throw,
				// and the catch below absorbs it. The phone-number branch also adds an underline.
				if(text.contains("Status")) {
					Spannable praciallyBold1 = new SpannableString(text);
					praciallyBold1.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);
					praciallyBold1.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);
					int color = Color.parseColor("#233A55");
					praciallyBold1.setSpan(new ForegroundColorSpan(color), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);

					holder.text.setMovementMethod(LinkMovementMethod.getInstance());
					holder.text.setText(praciallyBold1);
				}else if(text.contains("5550 1234")) {
					Spannable praciallyBold1 = new SpannableString(text);
					praciallyBold1.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);
					praciallyBold1.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);
					praciallyBold1.setSpan(new UnderlineSpan(), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);
					int color = Color.parseColor("#233A55");
					praciallyBold1.setSpan(new ForegroundColorSpan(color), text.length() - 9, text.length(), Spanned.SPAN_POINT_MARK);

					holder.text.setMovementMethod(LinkMovementMethod.getInstance());
					holder.text.setText(praciallyBold1);
				}else{
					holder.text.setText(text);
				}

			}
			else if(viewType == 4){
				// Draws the row number in the app's primary colour using the helper.
				AppUtils.setNumberIcon(context, ContextCompat.getColor(context,
					 	R.color.slide_primary_color),String.valueOf(position),holder.icon);
				holder.text.setText(text);
			} else{

				// Default rows get a text badge showing the row number in white on a fixed colour.
				TextDrawable.Builder builder = new TextDrawable.Builder("" + position,Color.parseColor("#E6076F"));
				builder.setTextColor(Color.WHITE);
				holder.icon.setImageDrawable(builder.build());
				holder.text.setText(text);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private class InfoViewHolder{
		/**
		 * title stays null for layouts inflated without a title view.
		 */
		TextView text, title;
		ImageView icon;
	}

}
