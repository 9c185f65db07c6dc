/*
 * Offers a choice between two bank types and opens the matching transfer-instructions screen,
 * forwarding the user, wallet balance and navigators it was given. Both choice buttons build an
 * IbankingInfoFragment that differs only in its bank type string. Each shows it through the
 * member-tab navigator when that is set, otherwise through the home-tab one. The close icon goes
 * back through the host activity. bindViews also sizes an illustration and a caption in three
 * steps based on the screen's physical diagonal.
 */
package app.banktransfer.status;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.BaseFragment;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.R;

import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.ewalletbalance.Result;

public class IbankingMenuFragment extends BaseFragment {


	private View rootView;
	private MeTabFragment listener;
	private HomeTabFragment altListener;
	private NewUserLogin loginUser;
	private Result walletBalance;

	private void bindViews() {

		ImageView closeView = (ImageView) rootView.findViewById(R.id.close);
		ImageView ibankingNewsDancing = (ImageView) rootView.findViewById(R.id.news_dancing);
		Button otherBtn = (Button) rootView.findViewById(R.id.other_btn);
		Button cimBtn = (Button) rootView.findViewById(R.id.cimb_btn);
		TextView ibankingInfo6 = (TextView) rootView.findViewById(R.id.ibanking_info_6);


		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHostActivity().onBackPressed();
			}
		});

		otherBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IbankingInfoFragment ibankingInfoFragment = new IbankingInfoFragment();
				ibankingInfoFragment.setAltListener(altListener);
				// A null balance is not forwarded, so the new fragment's field keeps its default.
				if (walletBalance!=null) {
					ibankingInfoFragment.setWalletBalance(walletBalance);
				}
				// This string takes the generic branch of the instructions screen, which only
				// tests for its one special bank type.
				ibankingInfoFragment.setBankType("other");
				ibankingInfoFragment.setLoginUser(loginUser);
				if (listener != null) {
					ibankingInfoFragment.setListener(listener);
					listener.pushFragment(ibankingInfoFragment);
				} else if (altListener != null) {
					ibankingInfoFragment.setAltListener(altListener);
					altListener.navigateToChild(ibankingInfoFragment);
				}
			}
		});

		cimBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IbankingInfoFragment ibankingInfoFragment = new IbankingInfoFragment();
				ibankingInfoFragment.setAltListener(altListener);
				if (walletBalance!=null) {
					ibankingInfoFragment.setWalletBalance(walletBalance);
				}
				ibankingInfoFragment.setBankType("CIMB");
				ibankingInfoFragment.setLoginUser(loginUser);
				if (listener != null) {
					ibankingInfoFragment.setListener(listener);
					listener.pushFragment(ibankingInfoFragment);
				} else if (altListener != null) {
					ibankingInfoFragment.setAltListener(altListener);
					altListener.navigateToChild(ibankingInfoFragment);
				}
			}
		});


		// One LayoutParams object is installed on the caption, and the width assignments below
		// change that same object.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Heights and widths are given in dp and converted with the density, so at density 2.0,
		// 160 dp becomes 320 px. The values passed to setMargins are raw pixels and are not
		// scaled.
		final float scale = getResources().getDisplayMetrics().density;

		// Each condition calls getScreenDiagonalInches again. The bands are up to 4.5 inches,
		// under 5.5 inches, and everything larger.
		if (getScreenDiagonalInches() <= 4.5) {
			params.setMargins(0, 0, 0, 0);
			ibankingInfo6.setLayoutParams(params);
			ibankingNewsDancing.getLayoutParams().height = (int) (160 * scale);
			ibankingInfo6.getLayoutParams().width = (int) (110 * scale);
		}
		else if (getScreenDiagonalInches() < 5.5) {
			params.setMargins(0, 20, 0, 0);
			ibankingInfo6.setLayoutParams(params);
			ibankingNewsDancing.getLayoutParams().height = (int) (220 * scale);
			ibankingInfo6.getLayoutParams().width = (int) (150 * scale);
		} else
		{
			params.setMargins(0, 40, 0, 0);
			ibankingInfo6.setLayoutParams(params);
			ibankingNewsDancing.getLayoutParams().height = (int) (270 * scale);
			ibankingInfo6.getLayoutParams().width = (int) (180 * scale);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ibanking_info_page_new, container, false);
		bindViews();
		return rootView;
	}

	public double getScreenDiagonalInches() {
		DisplayMetrics dm = new DisplayMetrics();
		// Display metrics are copied only while the fragment is attached, because getResources
		// needs a host.
		if (isAdded()) {
			dm.setTo(getResources().getDisplayMetrics());
		}

		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		double x = (double) widthPixels / dm.xdpi;
		double y = (double) heightPixels / dm.ydpi;

		// The diagonal comes from Pythagoras on the physical width and height. A 1080 by 1920
		// screen at 440 dpi gives about 2.45 and 4.36 inches, a diagonal near 5.0, which selects
		// the middle band.
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

	}



	public void setListener(MeTabFragment slideweb) {
		this.listener = slideweb;
	}

	public void setAltListener(HomeTabFragment altListener){
		this.altListener = altListener;
	}

	public void setLoginUser(NewUserLogin loginUser){
		this.loginUser = loginUser;
	}
	public void setWalletBalance(Result walletBalance){
		this.walletBalance = walletBalance;
	}

}
