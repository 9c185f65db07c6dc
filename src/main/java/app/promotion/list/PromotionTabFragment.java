/*
 * Builds a two-tab screen with a tab strip over a pager that cannot be swiped. The first tab holds
 * PromotionsFragment and the second holds PromoCodeFragment. onViewCreated first sets up the
 * toolbar and tab strip, then creates both pages at once. It passes each page the listener and
 * wallet balance held here, so setListener and setBalance must be called before the view is
 * created.
 */
package app.promotion.list;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.ewalletbalance.Result;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class PromotionTabFragment extends PasswordVerifyFragment{

	private SmartTabLayout tabLayout;
	private NonSwipeableViewPager pager;
	private Toolbar toolbar;
	private ViewGroup tabContainer;
	
	private View rootView;
	private FragmentPagerItemAdapter pagerAdapter;
	private TextView titleText;
	FragmentPagerItems pages ;
	private HomeTabFragment listener;

	/**
	 * Passed to the first page in setupPages; it is null there if setBalance was not called first.
	 */
	private Result balance;

	public void setBalance(Result balance){

		this.balance=balance;

	}
	public void setListener(HomeTabFragment listener){

		this.listener = listener;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	

		rootView = inflater.inflate(R.layout.fragment_promotion_tab,
				container, false);

		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		setupViews();
		setupPages();
	}

	private void setupViews() {
		
		tabContainer = (ViewGroup) rootView.findViewById(R.id.tab);
		
		
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		// The toolbar's back arrow hands off to the host activity's back handling.
		toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getHostActivity().onBackPressed();
            }
        });
		
		pager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
		
		titleText = (TextView) rootView.findViewById(R.id.tbTitle);


		LayoutInflater inflater = LayoutInflater.from(getActivity());
		SmartTabLayout customTabLayout = (SmartTabLayout) inflater.inflate(R.layout.demo_distribute_evenly, tabContainer, false);
		tabContainer.addView(customTabLayout);


		// The tab strip is found from rootView only after the inflated tab layout has been added
		// to tabContainer.
		tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);

		if(com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my")==0){
			TextTranslator.getInstance(getActivity()).translateViews(tabLayout, titleText, tabContainer);
		}

	}
	
	private void setupPages() {

		try {
			pages = new FragmentPagerItems(getActivity());
			String gb = getString(R.string.latest_offers);
			String multigroup_buy = getString(R.string.my_promo);

			// Tab titles pass through TextTranslator only when the preferences report non-Unicode
			// text.
			if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
				gb = TextTranslator.getInstance(getActivity()).translate(gb);
				multigroup_buy = TextTranslator.getInstance(getActivity()).translate(multigroup_buy);
			}

			// Tab order is fixed by the order of these calls: index 0 is the promotions list and
			// index 1 is the promo-code page. The casts below rely on that order.
			pages.add(FragmentPagerItem.of(gb, PromotionsFragment.class));
			pages.add(FragmentPagerItem.of(multigroup_buy, PromoCodeFragment.class));


			tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int position) {

				}

				@Override
				public void onPageSelected(int state) {

				}
			});
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		pagerAdapter = new FragmentPagerItemAdapter(
				getChildFragmentManager(), pages);
		
		pager.setAdapter(pagerAdapter);
		
		// With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
		pager.setOffscreenPageLimit(2);

		tabLayout.setViewPager(pager);
		// The pages are made now, so that they get their hosts and the balance below.
		pagerAdapter.startUpdate(pager);
		pagerAdapter.instantiateItem(pager, 0);
		pagerAdapter.instantiateItem(pager, 1);
		pagerAdapter.finishUpdate(pager);



		// If a page is missing or of another type, the exception is printed and the page is left
		// without its host, listener or balance.
		try {
			((PromotionsFragment) pagerAdapter.getPage(0)).setHost(listener);
			((PromotionsFragment) pagerAdapter.getPage(0)).setListener(this);
			((PromotionsFragment) pagerAdapter.getPage(0)).setWalletBalance(balance);
			((PromoCodeFragment) pagerAdapter.getPage(1)).setHost(listener);

		}catch(Exception e){
			e.printStackTrace();
		}


	}
}
