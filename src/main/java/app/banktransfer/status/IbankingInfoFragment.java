/*
 * Shows step-by-step bank transfer instructions for one bank type, choosing texts and visible
 * sections by that type and inserting the reference number from the host activity. The bank type,
 * user, wallet balance and a navigator must be set through the setters before the view is created.
 * This matters because onCreateView binds everything at once and compares the bank type
 * immediately. The close button passes the same user and balance to a new TopUpRequestFragment and
 * shows it through the first navigator that is set.
 */
package app.banktransfer.status;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.BaseFragment;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.ewalletbalance.Result;

public class IbankingInfoFragment extends BaseFragment {


	private View rootView;
	private MeTabFragment listener;
	private HomeTabFragment altListener;
	private TextView cimbUrlView;
	private TextView bankInfoView;
	private TextView remarksView;
	private TextView bottomTextView;
	private NewUserLogin loginUser;
	private RelativeLayout cimbClicksLayout;
	private Result walletBalance;
	private String bankType;

	private void bindViews() {
		cimbClicksLayout=(RelativeLayout) rootView.findViewById(R.id.cimb_clicks);
		cimbUrlView =  (TextView) rootView.findViewById(R.id.cimb_url);
		bankInfoView =  (TextView) rootView.findViewById(R.id.bank_info);
		remarksView =  (TextView) rootView.findViewById(R.id.remarks);
		bottomTextView =  (TextView) rootView.findViewById(R.id.bottom_text);

		ImageView assitContacIcon = (ImageView) rootView.findViewById(R.id.info_buttob) ;

		assitContacIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://wallet.example/top-up-points/"));
				// The intent is limited to one browser package, so it resolves only if that app is
				// installed.
				i.setPackage("com.android.chrome");
				startActivity(i);

			}
		});

		TextView loginText =  (TextView) rootView.findViewById(R.id.login_text);
		TextView step3TitleText =  (TextView) rootView.findViewById(R.id.step_3_title);
		ImageView closeTextView = (ImageView) rootView.findViewById(R.id.close) ;
		String text = getString(R.string.bank_info_7);
		// the last 9 characters hold the phone number
		Spannable praciallyBold1 = new SpannableString(text);
		praciallyBold1.setSpan(new StyleSpan(Typeface.BOLD), text.length()-9, text.length(), Spanned.SPAN_POINT_MARK);
		praciallyBold1.setSpan(new StyleSpan(Typeface.BOLD), text.length()-9, text.length(), Spanned.SPAN_POINT_MARK);
		praciallyBold1.setSpan(new UnderlineSpan(), text.length()-9, text.length(), Spanned.SPAN_POINT_MARK);
		// The LinkMovementMethod is what lets the ClickableSpan attached below receive taps.
		bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// The clickable span covers the same nine characters, so tapping the styled number runs
		// linkSpan, which places the call.
		praciallyBold1.setSpan(linkSpan, text.length()-9, text.length(), Spanned.SPAN_POINT_MARK);
		bottomTextView.setText(praciallyBold1);

		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
				topUpRequestFragment.setUserLogin(loginUser);
				topUpRequestFragment.setWalletBalance(walletBalance);
				topUpRequestFragment.onTimeUpdate(9,4);
				topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
				// The member-tab navigator wins when both are set. With neither set, the new
				// fragment is built but never shown.
				if(listener != null){
					topUpRequestFragment.setHostFragment(listener);
					listener.pushFragment(topUpRequestFragment);
				}else if(altListener != null){
					topUpRequestFragment.setHostNavigator(altListener);
					altListener.navigateToChild(topUpRequestFragment);
				}           }
		});

        // The reference number is read from the host activity each time the view is bound.
        String referenceNumber=  getHostActivity().referenceNumber;
		remarksView.setText(getString(R.string.bank_info_6)+" "+referenceNumber);
        String mainText = "";

		// The comparison is exact and case-sensitive, so any other value, including "other" sent
		// by the menu, takes the second branch. In the first branch the reference number moves
		// from the remarks line into the main text.
		if (bankType.equals("CIMB")){
			remarksView.setVisibility(View.GONE);
			cimbUrlView.setVisibility(View.VISIBLE);
			cimbClicksLayout.setVisibility(View.VISIBLE);
			loginText.setText(getString(R.string.bank_info_11));
			step3TitleText.setText(getString(R.string.bank_info_12));
			mainText = getString(R.string.bank_info_8)+" "+ referenceNumber;
		}else {
			cimbClicksLayout.setVisibility(View.GONE);
			remarksView.setVisibility(View.VISIBLE);
			cimbUrlView.setVisibility(View.GONE);
			mainText =getString(R.string.bank_info_9);
			loginText.setText(getString(R.string.bank_info_10));
			step3TitleText.setText(getString(R.string.bank_info_5));
		}

		// The listener is attached for both bank types, but the link view is gone in the second
		// branch, so it can only be tapped in the first.
		cimbUrlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://www.cimbclicks.com.sg/"));
				i.setPackage("com.android.chrome");
				startActivity(i);

			}
		});
		bankInfoView.setText(mainText);
	}

	/**
	 * Created together with the fragment. getActivity is resolved only when the number is tapped.
	 */
	ClickableSpan linkSpan = new ClickableSpan() {
		@Override
		public void onClick(View view) {
			AppUtils.callPhone(getActivity(),"5550 1234");
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView must be assigned before bindViews, since every view lookup there goes through
		// it.
		rootView = inflater.inflate(R.layout.ibanking_info_page, container, false);
		bindViews();
		return rootView;
	}

	public void setListener(MeTabFragment slideweb) {
		this.listener = slideweb;
	}

	public void setAltListener(HomeTabFragment altListener){
		this.altListener = altListener;
	}

	public void setBankType(String bankType){
		this.bankType=bankType;
	}

	public void setLoginUser(NewUserLogin loginUser){
		this.loginUser = loginUser;
	}

	public void setWalletBalance(Result walletBalance){
		this.walletBalance = walletBalance;
	}




}
