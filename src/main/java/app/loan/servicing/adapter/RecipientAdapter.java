/*
 * Supplies list rows for loan investors, each showing a circular avatar, a shortened user name and
 * a country flag. getView reuses the holder kept in a recycled row's tag, then fills each part in
 * its own try block, so a missing user, image or country skips only that part. The avatar comes
 * from the profile image when both its URL and its name are present, from a text avatar when only
 * the URL is, and from the country flag when there is no profile URL.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.loan.LoanIvestor.ResultBean.LoanInvestorBean;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class RecipientAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount then
	 * reports 0 rows.
	 */
	private List<LoanInvestorBean> investors = new ArrayList<>();
	private View.OnClickListener avatarClickListener;
	public RecipientAdapter(Activity activity, List<LoanInvestorBean> loanInvestorBeen, View.OnClickListener avatarClickListener) {
		this.activity = activity;
		this.investors = loanInvestorBeen;
		this.avatarClickListener = avatarClickListener;
	}

	@Override
	public LoanInvestorBean getItem(int i) {
		return investors.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public int getCount() {
		try {
			// A null list throws here, and the catch turns that into an empty list of rows.
			return investors.size();
		} catch (Exception ex) {

		}
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		LoanInvestorBean eachRecipient = null;
		try {
			// If the lookup fails, eachRecipient stays null, and each later try block catches the
			// failure and skips its own step.
			eachRecipient = getItem(i);
		} catch (Exception e) {

		}
		RecipientViewHolder holder;
		if (convertView == null) {
			holder = new RecipientViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.recipient_item, parent, false);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.flag = (ImageView) convertView.findViewById(R.id.imgCountry);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
			holder.overlay = (LinearLayout) convertView.findViewById(R.id.LLGrayTransparentOverlay);
			holder.removeIcon = (ImageView) convertView.findViewById(R.id.ivRemove);
			convertView.setTag(holder);
		} else {
			holder = (RecipientViewHolder) convertView.getTag();
		}
		try {
			// The row position is stored as a string in the avatar's tag, and one listener is
			// shared by all rows, so the tag is what tells the rows apart on a click.
			holder.avatar.setTag(String.valueOf(i));
			holder.avatar.setOnClickListener(avatarClickListener);
		} catch (Exception e){

		}
		try {
			if(!AppHelper.isEmptyString(eachRecipient.getUser().getName())){
				// Names longer than 11 characters are cut to their first 10 plus "...": the
				// 12-character "abcdefghijkl" shows as "abcdefghij...", while an 11-character name
				// shows whole.
				if(eachRecipient.getUser().getName().length() > 11){
					holder.name.setText(eachRecipient.getUser().getName().substring(0,10)+"...");
				}else{
					holder.name.setText(eachRecipient.getUser().getName());
				}
			}else{
				holder.name.setText(eachRecipient.getUser().getName());
			}
		} catch (Exception e){

		}

		String avatarURL = "";
		String avatarName = "";
		String flagURL = "";
		try {
			// A null anywhere in this chain leaves avatarURL as the empty string, which sends the
			// code below to the flag fallback.
			avatarURL = eachRecipient.getUser().getProfile_image_url().getUrl().getM();
		} catch (Exception e){

		}
		try {
			avatarName = eachRecipient.getUser().getProfile_image_url().getName();
		} catch (Exception e){

		}
		try {
			// The flag URL is taken only when it is non-empty; otherwise flagURL stays empty and
			// the flag view is hidden below.
			if (!AppHelper.isEmptyString(eachRecipient.getCountry().getFlag_image_url())){
				flagURL = eachRecipient.getCountry().getFlag_image_url();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// When there is neither a profile URL nor a flag URL, no image is loaded into the
			// avatar at all.
			if (!AppHelper.isEmptyString(avatarURL)) {
				if (!AppHelper.isEmptyString(avatarName)) {
					ImageUtils.loadCircularImageWithPlaceholder(activity,avatarURL,holder.avatar, R.drawable.slide_image_avatar);
				} else {
					AppUtils.setTextAvatar(activity,eachRecipient.getUser().getName(),eachRecipient.getUser().getName(),holder.avatar);
				}
			} else if (!AppHelper.isEmptyString(eachRecipient.getCountry().getFlag_image_url())){
				try {
					ImageUtils.loadCircularImageWithPlaceholder(activity,eachRecipient.getCountry().getFlag_image_url(),holder.avatar, R.drawable.slide_image_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// GONE, rather than INVISIBLE, means a row without a flag leaves no space for it.
			if (!AppHelper.isEmptyString(flagURL)){
				holder.flag.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(activity,flagURL,holder.flag);
			} else {
				holder.flag.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	public static class RecipientViewHolder {
		ImageView avatar;
		TextView name;
		ImageView flag;
		LinearLayout rootLayout;
		LinearLayout overlay;
		ImageView removeIcon;
	}
}
