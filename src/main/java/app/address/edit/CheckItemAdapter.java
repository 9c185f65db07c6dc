/*
 * Shows a list of TextCheck items as rows holding a name and a radio button, and reuses row views
 * through a holder kept in each view's tag. Taps on the row and on the radio container go to the
 * single listener passed in. A tap on the radio button is replayed as a row click, so the caller
 * handles selection in one place.
 */
package app.address.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnomex.slide.userapp.model.TextCheck;

import java.util.ArrayList;

import app.R;

public class CheckItemAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read on every getCount, getItem and getView call, so the rows follow
	 * the caller's current list.
	 */
	private ArrayList<TextCheck> items;
	private Context context;
	private View.OnClickListener clickListener;

	public CheckItemAdapter(Context context, ArrayList<TextCheck> items, View.OnClickListener clickListener) {
		this.items = items;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public TextCheck getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		TextCheck check = getItem(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.slide_cell_radio_and_text, parent, false);

			viewHolder.rootLayout = (LinearLayout) view.findViewById(R.id.LLRoot);
			viewHolder.radioContainer = (LinearLayout) view.findViewById(R.id.llRadioContainer);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
			viewHolder.radioButton = (RadioButton) view.findViewById(R.id.radio);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.nameView.setText(check.getName());
		// Set on every bind, because a recycled row still shows the checked state of the item it
		// held before.
		viewHolder.radioButton.setChecked(check.isChecked());

		// A tap on the radio button is handled like a tap on the row.
		viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.rootLayout.performClick();
			}
		});
		// Listeners are attached again on every bind, so a reused row never keeps a listener set
		// for an earlier position.
		viewHolder.rootLayout.setOnClickListener(this.clickListener);
		viewHolder.radioContainer.setOnClickListener(this.clickListener);

		return view;
	}

	private class ViewHolder {
		LinearLayout rootLayout, radioContainer;
		TextView nameView;
		RadioButton radioButton;
	}
}
