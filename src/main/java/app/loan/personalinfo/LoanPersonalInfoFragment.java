/*
 * Drives a four-tab personal information form (me, family, finance, identity) for a borrower or
 * loan record, with each tab a child fragment in a non-swipeable pager. When the view is created
 * it requests a header from the server if none is set, and once that arrives it builds the four
 * pages, handing each the shared header, reference id and flags. The next button or a tab header
 * validates the current page, then saves it through up to two chained requests: a section save,
 * then a page save. The page save records whether the section is fully filled and moves the pager
 * on. The filled flags together with the header decide which tab headers are shown as selected.
 */
package app.loan.personalinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.ServiceUrls;
import app.loan.borrower.finance.FamilyInformationFragment;
import app.loan.borrower.finance.IdentityInfoFragment;
import app.loan.borrower.finance.MePersonalInformationFragment;
import app.loan.borrower.finance.PersonalInfoFinanceFragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleResult;
import com.obnomex.slide.userapp.model.loan.header.Header;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Callers set borrower, reference id, validation flag and loan before the view is created, because
 * onViewCreated, bindViews and setupViewPager read them.
 */
public class LoanPersonalInfoFragment extends PasswordVerifyFragment {
	private MaterialRippleLayout meLayout, financeLayout, familyLayout, idLayout;
	private TextView meBackground, familyBackground, financeBackground, idBackground,nextButton;
	private int layoutResId = R.layout.loan_fragment_personal_information;
	private ImageView meImage, familyImage, financeImage, idImage;
	/**
	 * Shared with every page fragment and updated in place by PostSavePersonalInfoTask; when it is
	 * already non-null at view creation no header request is sent.
	 */
	public Header header;
	private CardView cardView;
	private LoadingCompound loadingView;
	private SmartTabLayout tabLayout;
	/**
	 * Index 0 to 3 matches the pager positions me, family, finance, identity; showTab and
	 * refreshSectionStatus index these lists by position.
	 */
	private ArrayList<TextView> tabLabels;
	private ArrayList<MaterialRippleLayout> tabLayouts;
	/**
	 * The adapter reads pages from this field through the outer instance, so replacing the list in
	 * setupViewPager changes what getItem returns.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private NonSwipeableViewPager viewPager;
	/**
	 * Set from the "fully_filled" value of a page save; a tab header is marked only when both this
	 * flag and the header's section flag are true.
	 */
	public boolean meFilled=false,familyFilled=false,financeFilled=false;
	private SubmitSectionTask submitTask;
	private PostSavePersonalInfoTask postSaveTask;
	private LoadHeaderTask headerTask;
	/**
	 * personalInformationType becomes "borrower" or "loan" in onViewCreated and is sent with the
	 * section and header requests.
	 */
	private String personalInformationType = "", referenceId = "",loanId = "";
	private boolean borrower,validationRequired;
	/**
	 * True when a tab header started the save, so a successful save jumps to targetTab; false from
	 * the next button, so the pager steps forward by one.
	 */
	private boolean navigateOnSave;
	private boolean showIncomplete;
	private int targetTab;
	private HomeTabFragment loan;
	/**
	 * Raised to the current position after a forward step and never lowered.
	 */
	private int maxVisitedTab;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because bindViews and setupViewPager look up views from it after this method
		// returns.
		rootView = inflater.inflate(layoutResId, container,false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Each task is created only when its request is sent, so tasks never sent are null and
		// skipped.
		if (submitTask != null) submitTask.cancelRequest();
		if (postSaveTask != null) postSaveTask.cancelRequest();
		if (headerTask != null) headerTask.cancelRequest();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Must run first: the lists below and the click listeners use the views it binds.
		bindViews();

		tabLabels = new ArrayList<>();
		tabLabels.add(meBackground);
		tabLabels.add(familyBackground);
		tabLabels.add(financeBackground);
		tabLabels.add(idBackground);

		tabLayouts = new ArrayList<>();
		tabLayouts.add(meLayout);
		tabLayouts.add(familyLayout);
		tabLayouts.add(financeLayout);
		tabLayouts.add(idLayout);

		if(borrower){
			this.personalInformationType = "borrower";
		}else{
			this.personalInformationType = "loan";
		}


		// The header response builds the pager, so without a header the pages appear only after
		// that request succeeds.
		if (header == null) {
			sendRequest(headerRequestCode);
		}

		setTabClickListeners();

		// An adapter already exists when the view is recreated on the same fragment instance; the
		// pages are then rebuilt at once, carrying form state over from the old pages.
		if(pagerAdapter != null){
			setupViewPager();
		}
	}

	/**
	 * Builds and sends the request identified by the given request code.
	 */
	private void sendRequest(int requestCode) {
		// The current position decides which page adds its fields; family (position 1) adds none
		// because goNext sends it straight to the page save.
		if (requestCode == submitRequestCode) {
			submitTask = new SubmitSectionTask();
			submitTask.setContext(getActivity());
			submitTask.setUrl(ServiceUrls.getInstance(getActivity()).getBorrowerPersonalInformationSaveUrl(), null);
			submitTask.setMethod("POST");
			submitTask.addParam("reference_id", referenceId);
			submitTask.addParam("personal_information_type", personalInformationType);

			if(viewPager.getCurrentItem() == 0){
				MePersonalInformationFragment me = (MePersonalInformationFragment) pagerAdapter.getItem(0);
				me.attachToVisibleList(submitTask);
			}else if(viewPager.getCurrentItem() == 2){
				PersonalInfoFinanceFragment me = (PersonalInfoFinanceFragment) pagerAdapter.getItem(2);
				me.addFormFields(submitTask);
			}else if(viewPager.getCurrentItem() == 3){
				IdentityInfoFragment me = (IdentityInfoFragment) pagerAdapter.getItem(3);
				me.fillUploadParams(submitTask);
			}

			// Headers carry the stored language code and are set after the params, just before the
			// request is sent.
			submitTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
			submitTask.execute();

		} else if (requestCode == postSaveRequestCode) {

			// Only positions 0 to 2 reach this branch: goNext sends family here directly, and
			// SubmitSectionTask skips the page save on the identity tab.
			postSaveTask = new PostSavePersonalInfoTask();
			postSaveTask.setContext(getActivity());
			postSaveTask.setUrl(ServiceUrls.getInstance(getActivity()).getBorrowerInformationSaveUrl(),getHostActivity());
			postSaveTask.addParam("loan_borrower_id",referenceId);
			if(viewPager.getCurrentItem() == 0){
				postSaveTask.addParam("page_code","personal_information_me");
				MePersonalInformationFragment me = (MePersonalInformationFragment) pagerAdapter.getItem(0);
				me.attachToDynamicList(postSaveTask);
			}else if(viewPager.getCurrentItem() == 1){
				postSaveTask.addParam("page_code","personal_information_family");
				FamilyInformationFragment me = (FamilyInformationFragment) pagerAdapter.getItem(1);
				me.configureRequest(postSaveTask);
			}else if(viewPager.getCurrentItem() == 2){
				postSaveTask.addParam("page_code","personal_information_finance");
				PersonalInfoFinanceFragment me = (PersonalInfoFinanceFragment) pagerAdapter.getItem(2);
				me.authorizeRequest(postSaveTask);
			}
			postSaveTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
			postSaveTask.execute();


		}else if (requestCode == headerRequestCode) {
			// Sends the same reference id and type as the section save; its response supplies the
			// header every page is built with.
			headerTask = new LoadHeaderTask();
			headerTask.setContext(getActivity());
			headerTask.setUrl(getApiConfig().getBorrowerPersonalInformationDetailUrl(), getHostActivity());
			headerTask.setMethod("POST");
			headerTask.addParam("reference_id", referenceId);
			headerTask.addParam("personal_information_type", personalInformationType);
			headerTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
			headerTask.execute();

		}
	}

	/**
	 * Loads the personal information header and sets up the pages
	 * once it has arrived.
	 */
	private class LoadHeaderTask extends ApiRequest {
		@Override
		protected void onRequestStart() {
			// The spinner shows only on the first load; when pages already exist the header
			// reloads without blocking them.
			if (pagerAdapter == null) {
				loadingView.showLoading();
			}
		}

		@Override
		protected void onResponse(ApiResponse response) {
			String message = "";
			try {
				// Computed before any check so the catch block can show it when parsing or the
				// status check fails.
				message = AppUtils.getErrorMessage(getActivity(), response);
				if (!AppUtils.checkResponse(response, getActivity(), LoanPersonalInfoFragment.this)) {
					loadingView.hideLoading();
					return;
				}

				Gson gson = new GsonBuilder().create();
				// Replaces the shared header; a parse error or any status other than 16274 falls
				// into the catch, which shows the message and logs the stack trace.
				header = gson.fromJson(response.body, Header.class);
				if (header.getStatusCode() != 16274) {
					throw new Exception(message);
				}

				// Pages are built only once here; a later header load keeps the existing pages.
				if (pagerAdapter == null) {
					setupViewPager();
				}

				loadingView.hideLoading();

			} catch (Exception e) {
				AppHelper.showMessageDialog(getActivity(), message);
				AppUtils.logError(getActivity(), "E.LoadHeaderTask", AppUtils.getStackTraceString(e));
			}

			loadingView.hideLoading();
		}
	}

	/**
	 * Saves the fields of the current section; on success the page fields
	 * are saved next, or on the last tab the screen is left.
	 */
	private class SubmitSectionTask extends ApiRequest {
		@Override
		protected void onRequestStart() {
			// While the spinner shows, goNext returns at once, so a second tap cannot send another
			// save.
			loadingView.showLoading();
		}


		@Override
		protected void onResponse(ApiResponse response) {
			loadingView.hideLoading();
			String message = "";
			try {
				message = AppUtils.getErrorMessage(getActivity(), response);
				Gson gson = new Gson();
				Header result = gson.fromJson(response.body, Header.class);

				// On success, tabs 0 and 2 chain to the page save. On tab 3 the flow ends: after a
				// tab click the pager jumps to targetTab, and from the next button the screen is
				// left through onBackPressed.
				if (result.getStatusCode() == 16274) {

					if (viewPager.getCurrentItem() != 3) {
						sendRequest(postSaveRequestCode);
					} else {
						if (navigateOnSave) {
							viewPager.setCurrentItem(targetTab);
						} else {
							getHostActivity().onBackPressed();
						}
					}
				} else {
					// Any other status is sent to the catch so the error message is shown.
					throw new Exception(message);
				}
			} catch (Exception e) {
				// submission failed
				AppHelper.showMessageDialog(getActivity(), message);
			}

		}
	}

	/**
	 * Saves the page fields of the current section, stores its filled state
	 * and moves on to the next tab.
	 */
	private class PostSavePersonalInfoTask extends ApiRequest {
		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
		}

		@Override
		protected void onResponse(ApiResponse response) {
			loadingView.hideLoading();
			String message = "";
			try {
				message = AppUtils.getErrorMessage(getActivity(), response);
				SimpleResult result = new Gson().fromJson(response.body, SimpleResult.class);
				// This request accepts a different success status from the one the section and
				// header tasks accept.
				if (result.getStatusCode() == 16303) {
					JSONObject json = null;
					// The body is parsed again to read result.fully_filled; if "result" is
					// missing, getJSONObject throws and the catch shows the error.
					if (response != null) {
						json = new JSONObject(response.body);
						JSONObject jsonHeader = json.getJSONObject("result");
						// Writes both the local flag and the header's section flag, because
						// showTab marks a tab only when both are true.
						if (viewPager.getCurrentItem() == 0) {
							meFilled = jsonHeader.getBoolean("fully_filled");
							header.getResult().getSection_filled().setPersonalInformationMe(meFilled);
						} else if (viewPager.getCurrentItem() == 1) {
							familyFilled = jsonHeader.getBoolean("fully_filled");
							header.getResult().getSection_filled().setPersonalInformationFamily(familyFilled);
						} else if (viewPager.getCurrentItem() == 2) {
							financeFilled = jsonHeader.getBoolean("fully_filled");
							header.getResult().getSection_filled().setPersonalInformationFinance(financeFilled);
						}

						// From a tab click the pager jumps to targetTab. From the next button it
						// steps one forward, e.g. family (1) moves to finance (2) and
						// maxVisitedTab rises to 2 if it was lower.
						if (navigateOnSave) {
							viewPager.setCurrentItem(targetTab);
						} else {
							if (viewPager.getCurrentItem() == 0) {
								viewPager.setCurrentItem(1);
							} else if (viewPager.getCurrentItem() == 1) {
								viewPager.setCurrentItem(2);
							} else if (viewPager.getCurrentItem() == 2) {
								viewPager.setCurrentItem(3);
							} else {
								viewPager.getCurrentItem();
							}
							if (maxVisitedTab < viewPager.getCurrentItem()) {
								maxVisitedTab = viewPager.getCurrentItem();
							}
						}
					}
				} else {
					// When the status is not a success, the server's own message is shown instead
					// of the computed error message.
					AppHelper.showMessageDialog(getActivity(), result.getMessage());
				}
			} catch (Exception e) {
				AppHelper.showMessageDialog(getActivity(), message);
				AppUtils.logError(getActivity(), "E.PostSavePersonalInfoDynamicTask", AppUtils.getStackTraceString(e));
			}
		}
	}



	/**
	 * Marks filled tab headers, shows only the label of tabPosition and sets the button text. For
	 * example, position 3 leaves only the identity label visible and the button reads done.
	 * Headers are only ever set selected here, never cleared.
	 */
	private void showTab(int tabPosition) {
		if (header.getResult().getSection_filled().isPersonalInformationMe() && meFilled) {
			tabLayouts.get(0).setSelected(true);
		}
		if (header.getResult().getSection_filled().isPersonalInformationFamily() && familyFilled) {
			tabLayouts.get(1).setSelected(true);
		}

		if (header.getResult().getSection_filled().isPersonalInformationFinance() && financeFilled) {
			tabLayouts.get(2).setSelected(true);
		}
		// The identity header follows the header's overall fully_filled value, since no
		// per-section flag exists for it.
		if (header.getResult().isFully_filled()) {
			tabLayouts.get(3).setSelected(true);
		}
		for (int i = 0; i < tabLabels.size(); i++) {
			if (i == tabPosition) {
				tabLabels.get(i).setVisibility(View.VISIBLE);
			} else {
				tabLabels.get(i).setVisibility(View.GONE);
			}
		}
		if (tabPosition == 3) {
			nextButton.setText(getString(R.string.done));
		} else {
			nextButton.setText(getString(R.string.next_));
		}
	}

	/**
	 * Depends on rootView from onCreateView; loadingView and tabLayout bound here are used later
	 * by the request tasks and setupViewPager.
	 */
	private void bindViews() {
		Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHostActivity().onBackPressed();
			}
		});

		meLayout = (MaterialRippleLayout) rootView.findViewById(R.id.layoutMe);
		familyLayout = (MaterialRippleLayout) rootView.findViewById(R.id.layoutFamily);
		financeLayout = (MaterialRippleLayout) rootView.findViewById(R.id.layoutFinance);
		idLayout = (MaterialRippleLayout) rootView.findViewById(R.id.layoutID);
		cardView = rootView.findViewById(R.id.cardview);
		nextButton = rootView.findViewById(R.id.tvNext);

		meBackground = rootView.findViewById(R.id.bgMe);
		familyBackground = rootView.findViewById(R.id.bgFam);
		financeBackground = rootView.findViewById(R.id.bgFina);
		idBackground = rootView.findViewById(R.id.bgID);
		meImage = rootView.findViewById(R.id.img_me);
		familyImage = rootView.findViewById(R.id.img_fam);
		financeImage = rootView.findViewById(R.id.img_fina);
		idImage = rootView.findViewById(R.id.img_id);
		loadingView = rootView.findViewById(R.id.ld);
		tabLayout = rootView.findViewById(R.id.smarttab);

		// Without validation the next button is hidden, and the tab headers only switch pages.
		if(!validationRequired){
			nextButton.setVisibility(View.GONE);
		}
	}

	private void goNext() {
		// Ignored while a request is in flight, so a save cannot be sent twice.
		if (loadingView.isLoading()) {
			return;
		}
		if (validationRequired) {
			// Me, finance and identity validate and then go through the section save. Family
			// validates and skips straight to the page save.
			if (viewPager.getCurrentItem() == 0) {
				MePersonalInformationFragment validateMe = (MePersonalInformationFragment) pagerAdapter.getItem(0);
				if (validateMe.validateForm()) {
					sendRequest(submitRequestCode);
				}
			} else if (viewPager.getCurrentItem() == 1) {
				FamilyInformationFragment validateFamily = (FamilyInformationFragment) pagerAdapter.getItem(1);
				if (validateFamily.validate()) {
					sendRequest(postSaveRequestCode);
				}
			} else if (viewPager.getCurrentItem() == 2) {
				PersonalInfoFinanceFragment validateFinance = (PersonalInfoFinanceFragment) pagerAdapter.getItem(2);
				if (validateFinance.validateForm()) {
					sendRequest(submitRequestCode);
				}
			} else if (viewPager.getCurrentItem() == 3) {
				IdentityInfoFragment validateID = (IdentityInfoFragment) pagerAdapter.getItem(3);
				if (validateID.validateInputs()) {
					sendRequest(submitRequestCode);
				}
			}
		} else {
			viewPager.setCurrentItem(targetTab);
		}
	}

	private void setTabClickListeners() {
		// Clearing navigateOnSave makes a successful save step forward by one tab rather than
		// jump.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateOnSave = false;
				goNext();
			}
		});
		// Without validation the header switches straight to page 0; with validation the current
		// page is saved first, and the save then jumps to page 0.
		meLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!validationRequired){
					navigateOnSave = true;
					targetTab = 0;
					if (navigateOnSave) {
						viewPager.setCurrentItem(targetTab);
					} else {
						if (viewPager.getCurrentItem() == 0) {
							viewPager.setCurrentItem(1);
						} else if (viewPager.getCurrentItem() == 1) {
							viewPager.setCurrentItem(2);
						} else if (viewPager.getCurrentItem() == 2) {
							viewPager.setCurrentItem(3);
						} else {
							viewPager.getCurrentItem();
						}
						if (maxVisitedTab < viewPager.getCurrentItem()) {
							maxVisitedTab = viewPager.getCurrentItem();
						}
					}
				}else{
					navigateOnSave = true;
					targetTab = 0;
					goNext();
				}
			}
		});

		familyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!validationRequired) {
					navigateOnSave = true;
					targetTab = 1;
					if (navigateOnSave) {
						viewPager.setCurrentItem(targetTab);
					} else {
						if (viewPager.getCurrentItem() == 0) {
							viewPager.setCurrentItem(1);
						} else if (viewPager.getCurrentItem() == 1) {
							viewPager.setCurrentItem(2);
						} else if (viewPager.getCurrentItem() == 2) {
							viewPager.setCurrentItem(3);
						} else {
							viewPager.getCurrentItem();
						}
						if (maxVisitedTab < viewPager.getCurrentItem()) {
							maxVisitedTab = viewPager.getCurrentItem();
						}
					}
				}else {
					// Moving to family requires the me page to validate, or to be already filled
					// on both flags; for example, an invalid form still passes when the header and
					// meFilled both say filled.
					MePersonalInformationFragment validateme = (MePersonalInformationFragment) pagerAdapter.getItem(0);
					if (validateme.validateForm()
							|| (header.getResult().getSection_filled().isPersonalInformationMe() && meFilled)) {
						navigateOnSave = true;
						targetTab = 1;

						goNext();
					}
				}
			}
		});

		financeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the me and family headers, this family check applies whether or not
				// validation is required, and it reads the family page from the adapter.
				FamilyInformationFragment validationFamily = (FamilyInformationFragment) pagerAdapter.getItem(1);
				if (validationFamily.validate() || (header.getResult().getSection_filled().isPersonalInformationFamily() && familyFilled)) {
					if(!validationRequired) {
						navigateOnSave = true;
						targetTab = 2;
						if (navigateOnSave) {
							viewPager.setCurrentItem(targetTab);
						} else {
							if (viewPager.getCurrentItem() == 0) {
								viewPager.setCurrentItem(1);
							} else if (viewPager.getCurrentItem() == 1) {
								viewPager.setCurrentItem(2);
							} else if (viewPager.getCurrentItem() == 2) {
								viewPager.setCurrentItem(3);
							} else {
								viewPager.getCurrentItem();
							}
							if (maxVisitedTab < viewPager.getCurrentItem()) {
								maxVisitedTab = viewPager.getCurrentItem();
							}
						}
					}else{
						navigateOnSave = true;
						targetTab = 2;
						goNext();
					}
				}
			}
		});

		idLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reaching identity requires the finance page to validate or to be already filled
				// on both flags, in either mode.
				PersonalInfoFinanceFragment validationFinance = (PersonalInfoFinanceFragment) pagerAdapter.getItem(2);
				if (validationFinance.validateForm() || (header.getResult().getSection_filled().isPersonalInformationFinance() && financeFilled)) {
					if(!validationRequired) {
						navigateOnSave = true;
						targetTab = 3;
						if (navigateOnSave) {
							viewPager.setCurrentItem(targetTab);
						} else {
							if (viewPager.getCurrentItem() == 0) {
								viewPager.setCurrentItem(1);
							} else if (viewPager.getCurrentItem() == 1) {
								viewPager.setCurrentItem(2);
							} else if (viewPager.getCurrentItem() == 2) {
								viewPager.setCurrentItem(3);
							} else {
								viewPager.getCurrentItem();
							}
							if (maxVisitedTab < viewPager.getCurrentItem()) {
								maxVisitedTab = viewPager.getCurrentItem();
							}
						}
					}else{
						navigateOnSave = true;
						targetTab = 3;
						goNext();
					}
				}
			}
		});
	}

	/**
	 * Creates four new pages on every call. When an adapter exists, each new page takes the form
	 * state of the old page at the same position before the old pages are removed.
	 */
	private void setupViewPager() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		MePersonalInformationFragment meFragment = new MePersonalInformationFragment();
		meFragment.setAddressListener(loan);
		meFragment.setBorrower(borrower);
		meFragment.setReferenceId(referenceId);
		meFragment.setOnNationalityChangedListener(loanId);
		meFragment.setEditable(validationRequired);
		meFragment.setHeader(header);
		meFragment.setParentListener(this);
		if(pagerAdapter != null){
			MePersonalInformationFragment oldFragment = (MePersonalInformationFragment) pagerAdapter.getItem(0);
			meFragment.setFormData(oldFragment.getFormData());
		}
		fragments.add(meFragment);

		FamilyInformationFragment familyFragment = new FamilyInformationFragment();
		familyFragment.setPageNavigator(loan);
		familyFragment.setEditable(borrower);
		familyFragment.setBorrowerId(referenceId);
		familyFragment.setShowAddButton(validationRequired);
		familyFragment.setHeader(header);
		familyFragment.setParentFragment(this);
		if(pagerAdapter != null){
			FamilyInformationFragment oldFragment = (FamilyInformationFragment) pagerAdapter.getItem(1);
			familyFragment.setFamilyState(oldFragment.getFamilyState());
		}
		fragments.add(familyFragment);

		PersonalInfoFinanceFragment financeFragment = new PersonalInfoFinanceFragment();
		financeFragment.setListener(loan);
		financeFragment.setSkipValidation(borrower);
		financeFragment.setLoanBorrowerId(referenceId);
		financeFragment.setReadOnly(validationRequired);
		financeFragment.setHeader(header);
		financeFragment.setParentCallback(this);
		if(pagerAdapter != null){
			PersonalInfoFinanceFragment oldFragment = (PersonalInfoFinanceFragment) pagerAdapter.getItem(2);
			financeFragment.setFinanceData(oldFragment.getFinanceData());
		}
		fragments.add(financeFragment);

		IdentityInfoFragment idFragment = new IdentityInfoFragment();
		idFragment.setFormListener(loan);
		idFragment.setReadOnly(borrower);
		idFragment.setIdentityNumber(referenceId);
		idFragment.setSkipValidation(validationRequired);
		idFragment.setHeader(header);
		if(pagerAdapter != null){
			IdentityInfoFragment oldFragment = (IdentityInfoFragment) pagerAdapter.getItem(3);
			idFragment.setPersonalInfo(oldFragment.getPersonalInfo());
		}
		fragments.add(idFragment);

		if(pagerAdapter != null){
			// The old pages are removed from the child manager so the pager does not reattach them.
			android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// this.fragments still holds the previous pages here; it is replaced only after the
			// removal.
			for (Fragment oldPage : this.fragments) {
				transaction.remove(oldPage);
			}
			// commitNow applies the removal immediately, before the new adapter is attached.
			transaction.commitNow();
		}

		// Must be assigned before setAdapter, since the adapter's getCount and getItem read this
		// field.
		this.fragments = fragments;

		// Looked up here rather than in bindViews, so sendRequest and goNext can use the pager
		// only after the pages were built.
		viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 3 update the labels and button text; any other position is
				// ignored.
				if (position == 0) {
					showTab(0);
				} else if (position == 1) {
					showTab(1);
				} else if (position == 2) {
					showTab(2);
				} else if (position == 3) {
					showTab(3);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// On the first build showTab is called directly, so page 0 gets its label and button text
		// without waiting for a page change.
		if(pagerAdapter == null) {
			pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public int getCount() {
					return LoanPersonalInfoFragment.this.fragments.size();
				}

				@Override
				public Fragment getItem(int position) {

					return LoanPersonalInfoFragment.this.fragments.get(position);
				}
			};
			viewPager.setAdapter(pagerAdapter);
			// A limit of 5 is above the four pages, so every page stays created and its form keeps
			// its entries when tabs switch.
			viewPager.setOffscreenPageLimit(5);

			if (viewPager.getCurrentItem() == 0) {
				showTab(0);
			}
		}else{
			// On a rebuild a fresh adapter is set over the new list; showTab is not called, so
			// labels stay as they were until the page changes.
			pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public int getCount() {
					return LoanPersonalInfoFragment.this.fragments.size();
				}

				@Override
				public Fragment getItem(int position) {

					return LoanPersonalInfoFragment.this.fragments.get(position);
				}
			};
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOffscreenPageLimit(5);
		}
		// Bound after the adapter is set, so the tab strip takes its tabs from the new pages.
		tabLayout.setViewPager(viewPager);

		// The card becomes visible only once pages exist, so nothing shows before the header has
		// loaded.
		cardView.setVisibility(View.VISIBLE);
	}

	/**
	 * Used only to pick the branch in sendRequest.
	 */
	private static final int submitRequestCode = 454;
	private static final int postSaveRequestCode = 455;
	private static final int headerRequestCode = 456;

	/**
	 * Applies the same header marking as the start of showTab but leaves the labels and button
	 * text alone; the header must already be loaded.
	 */
	public void refreshSectionStatus(){

		if (header.getResult().getSection_filled().isPersonalInformationMe() && meFilled) {
			tabLayouts.get(0).setSelected(true);
		}
		if (header.getResult().getSection_filled().isPersonalInformationFamily() && familyFilled) {
			tabLayouts.get(1).setSelected(true);
		}

		if (header.getResult().getSection_filled().isPersonalInformationFinance() && financeFilled) {
			tabLayouts.get(2).setSelected(true);
		}
		if (header.getResult().isFully_filled()) {
			tabLayouts.get(3).setSelected(true);
		}
	}

	/**
	 * Whether the caller asks for unfilled fields to be marked. It is only kept.
	 */
	public void setShowIncomplete(boolean showIncomplete) {
		this.showIncomplete = showIncomplete;
	}

	/**
	 * Decides whether the next button shows, whether tab clicks save first, and what editability
	 * flags each page gets.
	 */
	public void setValidationRequired(boolean validationRequired){
		this.validationRequired = validationRequired;
	}

	/**
	 * Selects the "borrower" or "loan" type in onViewCreated and is passed to every page.
	 */
	public void setBorrower(boolean borrower) {
		this.borrower = borrower;
	}

	/**
	 * Sent as reference_id or loan_borrower_id in the requests and handed to every page.
	 */
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * Passed to each page as its listener or navigator when the pages are built.
	 */
	public void setLoan(HomeTabFragment loan) {
		this.loan = loan;
	}
}
