/*
 * Shows a three-step personal information form in a non-swipeable pager: page 0 for the person,
 * page 1 for finance, page 2 for identity. Each page has a tab and a highlight view. On view
 * creation the fragment fetches a Header unless it already holds one, and LoadHeaderTask builds
 * the pager once that header arrives. If the view is rebuilt while an adapter exists, the pager is
 * rebuilt at once and keeps each page's entered data. The Next button and the tabs validate the
 * current page and post it. The save response then moves the pager forward, to the tapped tab, or
 * out of the form after the last page.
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

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.loan.borrower.finance.IdentityInfoFragment;
import app.loan.borrower.finance.MePersonalInformationFragment;
import app.loan.borrower.finance.PersonalInfoFinanceFragment;
import app.config.ServiceUrls;
import app.R;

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

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Setters must be called before the view is created, because onViewCreated and setupViewPager read
 * borrower, referenceId and loan.
 */
public class PersonalInfoFragment extends PasswordVerifyFragment {

    private View rootView;
    private int layoutResId = R.layout.loan_fragment_personal_information;

    private MaterialRippleLayout layoutMe;
    private MaterialRippleLayout layoutFinance;
    private MaterialRippleLayout layoutFamily;
    private MaterialRippleLayout layoutId;

    private TextView bgMe;
    private TextView bgFamily;
    private TextView bgFinance;
    private TextView bgId;
    private TextView nextButton;

    private ImageView imgMe;
    private ImageView imgFamily;
    private ImageView imgFinance;
    private ImageView imgId;

    private LoadingCompound loadingView;
    private CardView cardView;
    private SmartTabLayout smartTabLayout;
    private NonSwipeableViewPager viewPager;

    /**
     * Index-aligned with pager positions 0, 1 and 2. The family background is found but left out,
     * so it never becomes visible through showPage.
     */
    private ArrayList<TextView> pageBackgrounds;

    /**
     * Same order as pageBackgrounds. The family tab is hidden in findViews and is not part of this
     * list.
     */
    private ArrayList<MaterialRippleLayout> tabLayouts;

    private HomeTabFragment loan;

    private Header header;

    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;

    private boolean borrower;

    /**
     * These three codes are compared only inside sendRequest, where each picks which task is
     * built. They must stay distinct.
     */
    private int requestSave = 454;
    private int requestSaveLoan = 455;
    private int requestHeader = 456;

    /**
     * Written by the click listeners just before onNextClicked and read by PostPersonalInfoTask
     * when a save succeeds. A tab tap sets jumpToTab to true; the Next button resets it to false.
     */
    private boolean jumpToTab;
    private int targetTab;

    /**
     * Backing list for the pager adapter, whose getItem and getCount read this field on every
     * call.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Filled in onViewCreated from the borrower flag and sent as personal_information_type with
     * both the save and the header requests.
     */
    private String personalInfoType = "";
    private String referenceId = "";
    private String loanType = "";

    /**
     * Builds one request task for the given code, adds the fields of the page currently shown,
     * attaches language-aware headers and runs the task. The casts rely on the page order set in
     * setupViewPager (me, finance, identity). Any other position adds no page fields.
     */
    private void sendRequest (int requestType) {

        if (requestType == requestSave) {

            PostPersonalInfoTask task = new PostPersonalInfoTask();
            task.setContext(getContext());
            task.setUrl(ServiceUrls.getInstance(getContext()).getBorrowerPersonalInformationSaveUrl(), null);
            task.setMethod("POST");
            task.addParam("reference_id", referenceId);
            task.addParam("personal_information_type", personalInfoType);

            // The current pager position decides which page's fields are written into the task.
            // For example, on position 1 the finance page adds its form fields.
            if (viewPager.getCurrentItem() == 0) {
                MePersonalInformationFragment page = (MePersonalInformationFragment) pagerAdapter.getItem(0);
                page.attachToVisibleList(task);
            } else if (viewPager.getCurrentItem() == 1) {
                PersonalInfoFinanceFragment page = (PersonalInfoFinanceFragment) pagerAdapter.getItem(1);
                page.addFormFields(task);

            } else if (viewPager.getCurrentItem() == 2) {
                IdentityInfoFragment page = (IdentityInfoFragment) pagerAdapter.getItem(2);
                page.fillUploadParams(task);
            }

            task.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            task.execute();

        } else if (requestType == requestSaveLoan) {

            PostSavePersonalInfoTask task = new PostSavePersonalInfoTask();
            task.setContext(getContext());
            task.setUrl(ServiceUrls.getInstance(getContext()).getBorrowerInformationSaveUrl(), getHostActivity());
            task.addParam("loan_borrower_id", referenceId);

            if (viewPager.getCurrentItem() == 0) {
                MePersonalInformationFragment page = (MePersonalInformationFragment) pagerAdapter.getItem(0);
                task.addParam("page_code", "personal_information_me");
                page.attachToDynamicList(task);
            } else if (viewPager.getCurrentItem() == 1) {
                PersonalInfoFinanceFragment page = (PersonalInfoFinanceFragment) pagerAdapter.getItem(1);
                task.addParam("page_code", "personal_information_finance");
                page.authorizeRequest(task);
            }

            task.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            task.execute();

        } else if (requestType == requestHeader) {
            // Asks for the header of this reference and type. The response is handled in
            // LoadHeaderTask, which stores it and builds the pager.
            LoadHeaderTask task = new LoadHeaderTask();
            task.setContext(getContext());
            task.setUrl(getApiConfig().getBorrowerPersonalInformationDetailUrl(), getHostActivity());
            task.setMethod("POST");
            task.addParam("reference_id", referenceId);
            task.addParam("personal_information_type", personalInfoType);
            task.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            task.execute();
        }
    }

    /**
     * Makes only the background at index visible and marks only the tab at index as selected. For
     * example, showPage(1) shows bgFinance, hides bgMe and bgId, and selects layoutFinance. Index
     * 2 is the last page, so the button then reads done instead of next.
     */
    private void showPage(int index) {

        for (int i = 0; i < pageBackgrounds.size(); i++) {
            if (i == index) {
                pageBackgrounds.get(i).setVisibility(View.VISIBLE);
            } else {
                pageBackgrounds.get(i).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < tabLayouts.size(); i++) {
            if (i == index) {
                tabLayouts.get(i).setSelected(true);
            } else {
                tabLayouts.get(i).setSelected(false);
            }
        }

        if (index == 2)
            nextButton.setText(getString(R.string.done));
        else
            nextButton.setText(getString(R.string.next_));
    }

    /**
     * Must run before setClickListeners and setupViewPager, which use the views found here. The
     * pager itself is looked up later, in setupViewPager.
     */
    private void findViews() {

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });

        layoutMe = rootView.findViewById(R.id.layoutMe);
        layoutFamily = rootView.findViewById(R.id.layoutFamily);
        // The family step is hidden here and is not part of the tab or background lists.
        layoutFamily.setVisibility(View.GONE);
        layoutFinance = rootView.findViewById(R.id.layoutFinance);
        layoutId = rootView.findViewById(R.id.layoutID);

        cardView = rootView.findViewById(R.id.cardview);

        nextButton = rootView.findViewById(R.id.tvNext);
        bgMe = rootView.findViewById(R.id.bgMe);
        bgFamily = rootView.findViewById(R.id.bgFam);
        bgFinance = rootView.findViewById(R.id.bgFina);
        bgId = rootView.findViewById(R.id.bgID);

        imgMe = rootView.findViewById(R.id.img_me);
        imgFamily = rootView.findViewById(R.id.img_fam);
        imgFamily.setVisibility(View.GONE);
        imgFinance = rootView.findViewById(R.id.img_fina);
        imgId = rootView.findViewById(R.id.img_id);

        loadingView = rootView.findViewById(R.id.ld);
        smartTabLayout = rootView.findViewById(R.id.smarttab);

    }

    /**
     * Validates only the page currently shown and posts it with requestSave when validation
     * passes. When validation fails nothing is sent and the pager stays put, so leaving a page
     * through a tab also requires a valid save.
     */
    private void onNextClicked () {

        if (viewPager.getCurrentItem() == 0) {
            MePersonalInformationFragment page = (MePersonalInformationFragment) pagerAdapter.getItem(0);
            if (page.validateForm())
                sendRequest(requestSave);
        } else if (viewPager.getCurrentItem() == 1) {
            PersonalInfoFinanceFragment page = (PersonalInfoFinanceFragment) pagerAdapter.getItem(1);
            if (page.validateForm()) {
                sendRequest(requestSave);
            }
        } else if (viewPager.getCurrentItem() == 2) {
            IdentityInfoFragment page = (IdentityInfoFragment) pagerAdapter.getItem(2);
            if (page.validateInputs()) {
                sendRequest(requestSave);
            }
        }
    }

    /**
     * Next advances one page after a successful save, while each tab records its own index so the
     * save result can move straight there. For example, on page 0, tapping the identity tab sets
     * targetTab to 2, and a successful save shows page 2 without stopping at page 1.
     */
    private void setClickListeners() {

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpToTab = false;
                onNextClicked();
            }
        });

        layoutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpToTab = true;
                targetTab = 0;
                onNextClicked();
            }
        });

        layoutFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpToTab = true;
                targetTab = 1;
                onNextClicked();
            }
        });

        layoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpToTab = true;
                targetTab = 2;
                onNextClicked();
            }
        });

    }

    /**
     * Builds three fresh pages each time and configures each with the listener, reference id and
     * the header loaded from the server. When an adapter already exists, the data entered in the
     * old pages is copied into the new ones.
     */
    private void setupViewPager() {

        List<Fragment> pages = new ArrayList<>();

        // The person page is editable, while the finance and identity pages are built read-only.
        MePersonalInformationFragment page0 = new MePersonalInformationFragment();
        page0.setAddressListener(loan);
        page0.setBorrower(true);
        page0.setReferenceId(referenceId);
        page0.setOnNationalityChangedListener(loanType);
        page0.setEditable(true);
        page0.setHeader(header);
        // The old values must be read before fragments = pages. getItem() reads that field, so
        // after that assignment it would return the new, empty pages.
        if (pagerAdapter != null)
            page0.setFormData(((MePersonalInformationFragment) pagerAdapter.getItem(0)).getFormData());

        pages.add(page0);

        PersonalInfoFinanceFragment page1 = new PersonalInfoFinanceFragment();
        page1.setListener(this.loan);
        page1.setSkipValidation(true);
        page1.setLoanBorrowerId(referenceId);
        page1.setReadOnly(true);
        page1.setHeader(header);
        if (pagerAdapter != null)
            page1.setFinanceData(((PersonalInfoFinanceFragment) pagerAdapter.getItem(1)).getFinanceData());
        pages.add(page1);

        IdentityInfoFragment page2 = new IdentityInfoFragment();
        page2.setFormListener(this.loan);
        page2.setLoading(true);
        page2.setIdentityNumber(referenceId);
        page2.setReadOnly(true);
        page2.setHeader(header);
        if (pagerAdapter != null)
            page2.setPersonalInfo(((IdentityInfoFragment) pagerAdapter.getItem(2)).getPersonalInfo());
        pages.add(page2);

        // The old pages leave the child manager, so the pager asks the adapter for the new ones.
        if (pagerAdapter != null) {
            android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment old : fragments)
                transaction.remove(old);
            transaction.commit();
            getChildFragmentManager().executePendingTransactions();
        }

        // The adapters built below return entries of this list from getItem(), and getCount()
        // returns its size.
        fragments = pages;

        // The pager is assigned only here. sendRequest and onNextClicked read it, so they depend
        // on this method having run.
        viewPager = rootView.findViewById(R.id.viewpager);

        // Keeps the tab highlight and button label in step with the page the pager selects.
        // Positions outside 0 to 2 are ignored.
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showPage(0);
                } else if (position == 1) {
                    showPage(1);
                } else if (position == 2) {
                    showPage(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // On first setup, setting the adapter does not report the starting page through
        // onPageSelected, so showPage(0) sets the initial tab state directly.
        if (pagerAdapter == null) {
            pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }
            };

            viewPager.setAdapter(pagerAdapter);
            // A limit of 5 is more than the three pages, so every page stays created. The casts on
            // getItem() in sendRequest and onNextClicked depend on all three being kept.
            viewPager.setOffscreenPageLimit(5);

            if (viewPager.getCurrentItem() == 0)
                showPage(0);
        } else {
            // A new adapter is built over the same field, so the pager rereads the new pages after
            // the old ones were removed above.
            pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }
            };

            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(5);
        }

        // Binds the tab strip only after the pager has its adapter, so the tabs match the page
        // count.
        smartTabLayout.setViewPager(viewPager);

        // The form card becomes visible only once the pager is ready.
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because findViews and setupViewPager look up views through it after this
        // method returns.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews();

        pageBackgrounds = new ArrayList<>();
        pageBackgrounds.add(bgMe);
        pageBackgrounds.add(bgFinance);
        pageBackgrounds.add(bgId);

        tabLayouts = new ArrayList<>();
        tabLayouts.add(layoutMe);
        tabLayouts.add(layoutFinance);
        tabLayouts.add(layoutId);

        // Derived from the flag given through setBorrower, so that setter must be called before
        // the view is created.
        if (borrower) {
            personalInfoType = "borrower";
        } else {
            personalInfoType = "loan";
        }

        // A header already held from an earlier view is reused, so no request is sent in that
        // case.
        if (header == null)
            sendRequest(requestHeader);

        setClickListeners();

        // A non-null adapter means the pager was built for an earlier view. It is rebuilt here
        // against the new views, while earlier input is carried over.
        if (pagerAdapter != null)
            setupViewPager();

    }

    public void setBorrower(boolean borrower) {
        this.borrower = borrower;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * The given fragment is handed to all three pages as their listener when they are built.
     */
    public void setLoan(HomeTabFragment loan) {
        this.loan = loan;
    }

    /**
     * Handles the response to the page_code save. Status 16303 moves the pager one page forward
     * and stays on the last page. Any other status shows the server message.
     */
    private class PostSavePersonalInfoTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String errMessages = "";

            try {
                // Computed before parsing so the catch block has a message to show if the body
                // cannot be parsed.
                errMessages = AppUtils.getErrorMessage(getContext(), response);

                SimpleResult result = new Gson().fromJson(response.body, SimpleResult.class);
                if (result.getStatusCode() == 16303) {

                    if (response != null) {

                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(1);
                        } else if (viewPager.getCurrentItem() == 1) {
                            viewPager.setCurrentItem(2);
                        } else if (viewPager.getCurrentItem() == 2) {
                            // last page: nothing to advance to
                        }
                    }
                } else {
                    AppHelper.showMessageDialog(getContext(), result.getMessage());
                }

            } catch (Exception e) {
                AppHelper.showMessageDialog(getContext(), errMessages);

                AppUtils.logError(getContext(), "E.PostSavePersonalInfoDynamicTask", AppUtils.getStackTraceString(e));
            }

        }
    }

    /**
     * Handles the response to the Next or tab save. Status 16274 either jumps to targetTab or
     * moves one page forward. On the last page without a jump it calls onBackPressed on the host
     * activity.
     */
    private class PostPersonalInfoTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {

                Header results = new Gson().fromJson(response.body, Header.class);
                if (results.getStatusCode() == 16274) {

                    if (jumpToTab) {
                        viewPager.setCurrentItem(targetTab);
                    } else {
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(1);
                        } else if (viewPager.getCurrentItem() == 1) {
                            viewPager.setCurrentItem(2);
                        } else if (viewPager.getCurrentItem() == 2) {
                            getHostActivity().onBackPressed();
                        }
                    }

                } else {

                    // Any other status code shows the server's message in a neutral dialog, and
                    // the pager stays where it is.
                    AppHelper.buildNeutralDialog(getContext(), "", results.getMessage(), null);

                }
            } catch (Exception e) {
                // Parsing or navigation failures show the error text that AppUtils derives from
                // the response, and the stack trace is logged.
                AppHelper.showMessageDialog(getContext(), AppUtils.getErrorMessage(getContext(), response));

                AppUtils.logError(getContext(), "E.PostPersonalInfoTask", AppUtils.getStackTraceString(e));
            }
        }

    }

    /**
     * Loads the header shared with setupViewPager, which passes it to every page.
     */
    private class LoadHeaderTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {

            String errMessages = "";

            try {

                errMessages = AppUtils.getErrorMessage(getContext(), response);

                // When AppUtils.checkResponse returns false, the method hides the loading view and
                // stops without parsing the body or building the pager.
                if (!AppUtils.checkResponse(response, getContext(), PersonalInfoFragment.this)) {
                    loadingView.hideLoading();
                    return;
                }

                Gson gson = new GsonBuilder().create();

                // Stored in the field, so a later rebuild of the view reuses it and onViewCreated
                // skips this request.
                header = gson.fromJson(response.body, Header.class);

                if (header.getStatusCode() == 16274) {
                    // Builds the pager only when the status is 16274 and no adapter exists yet.
                    // This avoids a second setup when onViewCreated has already rebuilt the pager.
                    if (pagerAdapter == null)
                        setupViewPager();
                }

                loadingView.hideLoading();

            } catch (Exception e) {
                AppHelper.showMessageDialog(getContext(), errMessages);

                AppUtils.logError(getContext(), "E.LoadHeaderTask", AppUtils.getStackTraceString(e));
            }

            // Hides the loading view also when parsing throws before the hideLoading in the try.
            loadingView.hideLoading();
        }
    }
}
