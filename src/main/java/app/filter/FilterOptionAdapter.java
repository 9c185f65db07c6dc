/*
 * A ListView adapter that shows a flat list of filter options in one of seven layouts per row:
 * section headers, radio rows, checkbox rows, a cash-pickup location row and bank rows.
 * getItemViewType maps each option's type to a layout index, and getView inflates that layout for
 * new views, caches the widgets in a ViewHolder and binds name, icon and checked state. Checkbox
 * and radio listeners write the new state back into the shared options list and call
 * notifyDataSetChanged. Picking a collection radio also rewrites the list, inserting or removing
 * cash and bank rows after the chosen option, so row positions shift.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.collection_option.Attribute;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.multi_remittance.FilterOption;

import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;

public class FilterOptionAdapter extends BaseAdapter{
	

	/**
	 * Used to get the layout inflater, to load drawables and to pass to ImageUtils when fetching
	 * icons.
	 */
	private Context context;
	/**
	 * The constructor keeps the caller's list itself, so the inserts and removals done by the
	 * listeners change that same list.
	 */
	private List<FilterOption> options;
	/**
	 * Only its country code is read, to pick which banks are inserted when a bank collection
	 * option is selected.
	 */
	private Result country;
	
	public FilterOptionAdapter (Context context, List<FilterOption> options, Result country){
		this.context = context;
		this.options = options;
		this.country = country;
	}
	
	// Removes every bank row (type 66); the outer loop repeats the pass because removing shifts the indices
	public void removeBankOptions(){
		// The pass count is fixed from the starting size. After remove(j), the next row slides
		// into j and j++ skips it. For example, with bank rows at 3 and 4, pass one removes 3 and
		// skips the row now at 3, and pass two removes it.
		int totalOptions = options.size();
		for(int i =0; i < totalOptions; i++){
			for(int j = 0; j < options.size(); j++){
				try {
					if (options.get(j).getType() == FilterOption.TYPE_BANKACCOUNT_ITEM) {
						options.remove(j);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// Removes the first cash row (type 55)
	public void removeCashOption(){
		// Returning right after the first removal means the index shift never causes a row to be
		// skipped.
		for(int i =0; i < options.size(); i++){
			try {
				if(options.get(i).getType() == FilterOption.TYPE_CASHPICKUP_ITEM){
					options.remove(i);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public FilterOption getItem(int position){
		// An out-of-range position or a null list yields null instead of an exception. Callers
		// that dereference the result end up in their own catch blocks.
		try {
			return options.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<FilterOption> getOptions() {
		return options;
	}

	public void setOptions(List<FilterOption> options) {
		this.options = options;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * Only the fields used by the inflated layout are set, and the rest stay null. getView relies
	 * on checkBox and radioButton being null to decide which listener to attach.
	 */
	public class ViewHolder{
		public CheckBox checkBox;
		public TextView sectionText, nameText;
		public ImageView iconView;
		public RadioButton radioButton;
		public ClearableEditText locationEdit;
		public LinearLayout sectionLayout;
		private LinearLayout rootLayout;
	}
	@Override
	public int getCount() {
		// A null options list is reported as zero rows.
		try {
			return options.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	  public int getViewTypeCount() {
	    // One type per layout returned by getItemViewType (0 to 6).
	    return 7;
	  }

	@Override
    public int getItemViewType(int position) {
        try {
            // Each option type maps to a fixed layout index. Radio-without-image is index 6 even
            // though it is checked third. An unknown type, or any exception such as a null item,
            // falls back to 0, the section layout.
            if (getItem(position).getType() == FilterOption.TYPE_SECTION)
                return 0;
            else if (getItem(position).getType() == FilterOption.TYPE_RADIO)
                return 1;
            else if (getItem(position).getType() == FilterOption.TYPE_RADIO_NO_IMAGE)
                return 6;
            else if (getItem(position).getType() == FilterOption.TYPE_CHECK_BOX)
                return 2;
            else if (getItem(position).getType() == FilterOption.TYPE_CHECK_BOX_WITH_IMG)
                return 3;
            else if (getItem(position).getType() == FilterOption.TYPE_CASHPICKUP_ITEM)
                return 4;
            else if (getItem(position).getType() == FilterOption.TYPE_BANKACCOUNT_ITEM)
                return 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		FilterOption option = getItem(position);
		// Inflation happens only when there is no view to recycle. ListView recycles only views of
		// the same view type, so a reused holder has the widgets this row needs.
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			try {
				// The view type is recomputed in every branch. Types 3 and 5 inflate the same
				// image-text-checkbox layout.
				if(getItemViewType(position) == 0){//Section cell
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
					holder.sectionText = (TextView) convertView.findViewById(R.id.tvSection);
					holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.LLSection);
				}else if(getItemViewType(position) == 1){//Three item in cell
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_image_text_radio, parent, false);
					holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
					holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio);
					holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
					holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
				}else if(getItemViewType(position) == 2){//Two item in cell
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_text_checkbox, parent, false);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
					holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
					holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
				}else if(getItemViewType(position) == 3){//Three item in cell
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_image_text_checkbox, parent, false);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
					holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
					holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
					holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
				}else if(getItemViewType(position) == 4){//One item in cell - CASH
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_multiremco_cashpickup_item, parent, false);
					holder.locationEdit = (ClearableEditText) convertView.findViewById(R.id.etLocation);
				}else if(getItemViewType(position) == 5){//Three item in cell - BANK
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_image_text_checkbox, parent, false);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
					holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
					holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
					holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
				}else if(getItemViewType(position) == 6){//Two item in cell
					convertView = mLayoutInflater.inflate(R.layout.slide_cell_text_radio, parent, false);
					holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
					holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio);
					holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
				}
				
				// Storing the holder on the view lets the recycled path below get the widgets
				// without calling findViewById again.
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		try{
			if(holder.checkBox != null){
				// The position is stored on the widget as a string at bind time. A recycled widget
				// therefore reports the row it currently shows when its listener fires, not the
				// row it was first made for.
				holder.checkBox.setTag(String.valueOf(position));
				// A new listener is attached on every bind. It replaces the previous one and
				// updates only the checked flag of the tagged row.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						try {
							options.get(Integer.parseInt(buttonView.getTag().toString())).setChecked(isChecked);
							notifyDataSetChanged();//load lại listView khi người dùng select hoặc unselect checkbox
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
			}
			if(holder.radioButton != null){
				holder.radioButton.setTag(String.valueOf(position));
				// Every radio row shares checkedListener, which works out the affected row from
				// this tag.
				holder.radioButton.setOnCheckedChangeListener(checkedListener);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(getItemViewType(position) == 0){//content Section cell
				holder.sectionText.setText(option.getName());
			}else if(getItemViewType(position) == 1){//content cell - image, text and radio
				holder.nameText.setText(option.getName());
				if(!AppHelper.isEmptyString(option.getUrl())){
					ImageUtils.loadImage(context, option.getUrl(), holder.iconView);
				}else{
					holder.iconView.setImageDrawable(context.getResources().getDrawable(
						option.getDrawable()));
				}
				// The listener is detached while the model state is applied, then reattached.
				// Otherwise setChecked on a recycled radio could fire checkedListener, which
				// unchecks the rest of the group and can insert or remove rows in the middle of
				// binding.
				holder.radioButton.setOnCheckedChangeListener(null);
				holder.radioButton.setChecked(option.isChecked());
				holder.radioButton.setOnCheckedChangeListener(checkedListener);
			}else if(getItemViewType(position) == 6){//content cell
				holder.nameText.setText(option.getName());
				holder.radioButton.setOnCheckedChangeListener(null);
				holder.radioButton.setChecked(option.isChecked());
				holder.radioButton.setOnCheckedChangeListener(checkedListener);
			}else if(getItemViewType(position) == 2){//content cell - text and checkbox
				holder.nameText.setText(option.getName());
				holder.checkBox.setChecked(option.isChecked());
			}else if(getItemViewType(position) == 3){//content cell - image, text and checkbox
				holder.nameText.setText(option.getName());
				if(!AppHelper.isEmptyString(option.getUrl())) {
					ImageUtils.loadImage(context, option.getUrl(), holder.iconView);
				}else{
					holder.iconView.setImageDrawable(context.getResources().getDrawable(option.getDrawable()));
				}
				holder.checkBox.setChecked(option.isChecked());
			}else if(getItemViewType(position) == 4){//content cell - CASH

			}else if(getItemViewType(position) == 5){//content cell - BANK
				holder.nameText.setText(option.getName());
				if(!AppHelper.isEmptyString(option.getUrl())){
					ImageUtils.loadImage(context, option.getUrl(), holder.iconView);
				}else{
					holder.iconView.setImageDrawable(context.getResources().getDrawable(
							option.getDrawable()));
				}
				holder.checkBox.setChecked(option.isChecked());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	/**
	 * Shared by all radio rows. isChecked is not read: the tagged row is always marked checked,
	 * and the other rows in its filter group are cleared first.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new  CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			try {
				boolean isCash = false;
				boolean isBank = false;
				// Options with the same typeFilter act as one radio group. Every collection option
				// is unchecked before the chosen one is checked, so at most one stays checked.
				if(options.get(Integer.parseInt(buttonView.getTag().toString())).getTypeFilter() == FilterOption.FILTER_COLLECTION){
				for(int i = 0; i < options.size(); i++){
					try {
						if(options.get(i).getTypeFilter() == FilterOption.FILTER_COLLECTION) {
							options.get(i).setChecked(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				int pos = Integer.parseInt(buttonView.getTag().toString());
				options.get(pos).setChecked(true);
					
					// The name is matched case-insensitively, and an "All" choice removes any cash
					// and bank rows. The payment-mode checks below still run after that.
					if(options.get(pos).getName().equalsIgnoreCase("All")){
						removeCashOption();
						removeBankOptions();
					}
					
					// A cash choice adds one empty cash-pickup row directly after the chosen
					// option if none exists yet. For example, if the choice is at 2, the row goes
					// in at 3. Any bank rows are then removed.
					if(options.get(pos).getPaymentModeGroup().getCode().equalsIgnoreCase("cash")){
						try {
							for(int i = 0; i < options.size(); i++){
								try {
									if(options.get(i).getType() == FilterOption.TYPE_CASHPICKUP_ITEM){
										isCash = true;
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if(!isCash){
								FilterOption option = new FilterOption();
								option.setType(FilterOption.TYPE_CASHPICKUP_ITEM);
								options.add(pos + 1, option);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						removeBankOptions();
					}else if(options.get(pos).getPaymentModeGroup().getCode().equalsIgnoreCase("bank")){
						try {
							for(int i = 0; i < options.size(); i++){
								try {
									if(options.get(i).getType() == FilterOption.TYPE_BANKACCOUNT_ITEM){
										isBank = true;
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if(!isBank){
								// Insert the banks of the selected country right after the checked option
								Attribute attribute = options.get(pos).getPaymentModeGroup().getAttribute();
								// Matching banks keep their source order. pos is incremented
								// before each add, so with the choice at 2, two matching banks
								// land at 3 and 4.
								for(int i = 0; i < attribute.getBankCode().getValue().size(); i++){
									try {
										// The comparison ignores case. A bank whose lookup throws,
										// for example on a null country code, is skipped by the
										// inner catch, and the loop moves on.
										if(attribute.getBankCode().getValue().get(i).getCountryCode().equalsIgnoreCase(country.getCountryCode())){
											FilterOption newOption = new FilterOption();
											newOption.setType(FilterOption.TYPE_BANKACCOUNT_ITEM);
											newOption.setName(attribute.getBankCode().getValue().get(i).getValue());
											newOption.setChecked(false);
											newOption.setCode(attribute.getBankCode().getValue().get(i).getCode());
											try {
												// If the image URL cannot be read, the bank is still
												// added without a URL. getView then draws its icon
												// from getDrawable instead.
												newOption.setUrl(attribute.getBankCode().getValue().get(i).getImageUrl().getUrl().getM());
											} catch (Exception e) {
												e.printStackTrace();
											}
								            pos++;
								            options.add(pos, newOption);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						removeCashOption();
					}else{
						removeCashOption();
						removeBankOptions();
					}
				
				}else if(options.get(Integer.parseInt(buttonView.getTag().toString())).getTypeFilter() == FilterOption.FILTER_DELIVERYTIME){
					for(int i = 0; i < options.size(); i++){
						try {
							if(options.get(i).getTypeFilter() == FilterOption.FILTER_DELIVERYTIME) {
								options.get(i).setChecked(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					int pos = Integer.parseInt(buttonView.getTag().toString());
					options.get(pos).setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The list is redrawn even when the handler failed part way, so any inserts or
			// removals already made become visible.
			notifyDataSetChanged();
		}
	};
	
}
