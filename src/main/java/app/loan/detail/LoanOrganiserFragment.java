/*
 * Shows details of the organiser behind a loan. The caller passes a LoanService (for an early
 * logo) and a LoanOverView (for the organiser id) through setters before the view is created.
 * onViewCreated finds the views, wires the collapsible sections, reads the cached currency list
 * and, when an overview is present, starts a GET through OrganiserRequest. On a success status the
 * response is parsed into organiserInfo, and bindOrganiser fills the texts, the rating bar and a
 * seven-row metrics list. On failure the loading view either shows a retryable error or is hidden.
 */
package app.loan.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.loan.servicing.adapter.OrganiserAdapter;
import app.config.ServiceUrls;
import app.R;

import com.google.gson.Gson;
import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.loan.CorporateInfoBean;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myapplication.AboutLoanOriginster;
import com.obnomex.slide.userapp.model.loan.myapplication.LoanOverView;
import com.obnomex.slide.userapp.model.loan.myloan.AboutOrganiser;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LoanOrganiserFragment extends PasswordVerifyFragment {
    private ScrollView scrollView;
    private ExpandedListView organiserList;
    private RelativeLayout highlightsHeader, aboutHeader, performanceHeader;
    private LinearLayout highlightsContent;
    private TextView nameText, addressText, emailText, companySizeText, defaultRateText,
            fundraisingStatusText, aboutLabelText, storyLabelText, storyText, missionText,
            whyWorksLabelText, whyWorksText;
    private ImageView highlightsArrow, aboutArrow, performanceArrow, logoImage;
    private int loanLayoutId = R.layout.loan_fragment_about_loan_orginster;
    private LoadingCompound loadingView;
    private RatingBar ratingBar;
    private LinearLayout aboutContent;
    private AboutLoanOriginster organiserInfo;
    /**
     * Currency entry whose code matches the organiser's currency code. bindOrganiser leaves it
     * unchanged when nothing matches, and it is used only to format the total-loans row.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private CountryCurrency currencyList;
    private View rootView;
    private LoanService loanService;
    private LoanOverView loanOverview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(loanLayoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before setupToggles and before any binding, since both use the view
        // fields it assigns.
        findViews();
        setupToggles();
        currencyList = AppPreferences.getInstance(getContext()).getCurrencyList();
        if(loanService!=null){

            // The logo is shown from the LoanService first, and bindOrganiser later loads the
            // organiser's own profile image into the same view. Any exception from this load is
            // swallowed, leaving the view as the layout set it.
            try {
                ImageUtils.loadImage(getContext(),loanService.getImgUrl(),logoImage);
            }

            catch (Exception e){}
        }


        // Without an overview there is no organiser id, so no request is made and nothing is
        // bound.
        if(loanOverview!=null){
            loadOrganiser();
        }
    }

    public void setNavigationCallback(HomeTabFragment callback) {

    }

    public void setLoanService(LoanService service){
        this.loanService = service;
    }

    /**
     * Must be set before onViewCreated for the request to start; loadOrganiser, including its
     * retries, reads the organiser id from it.
     */
    public void setLoanOverview(LoanOverView loanOverView) {
        this.loanOverview=loanOverView;
    }

    private void loadOrganiser() {
        // A new request object is built on each call, so a retry from the error view starts a
        // fresh request rather than reusing the earlier one.
        ApiRequest request = new OrganiserRequest();
        request.setContext(getContext());
        request.setMethod("get");
        request.setUrl(ServiceUrls.getInstance(getContext()).getLoanOrganizerDetailUrl(), null);
        // The id is read through result and loan_category, so those parts of the overview must be
        // non-null here.
        request.addParam("loan_organizer_id", loanOverview.getResult().getLoan_category().getLoan_organizer_id());
        request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
        request.execute();
    }

    private void bindOrganiser() {
        if(organiserInfo==null)return;
        // Picks the first currency whose code matches the organiser's code case-insensitively,
        // e.g. an entry "usd" matches "USD". With no match, currency keeps its previous value,
        // which is null on the first bind.
        for (com.obnomex.slide.userapp.model.countrycurrency.Result currency : currencyList.getResult()) {
            if (currency.getCode().equalsIgnoreCase(organiserInfo.getResult().getCountry_currency_code())) {
                this.currency = currency;
                break;
            }
        }
        CorporateInfoBean bean = organiserInfo.getResult().getCorporate_info();

        // A missing image path at any level throws and is ignored, so the logo from LoanService
        // stays in place.
        try {
            ImageUtils.loadImage(getContext(), bean.getProfile_image_url().getUrl().getO(), logoImage);
        }

        catch (Exception e){

        }


        // One try covers all three texts: if the host address is absent, the address and email are
        // left unset, but the name, set first, remains.
        try {
            nameText.setText(bean.getName());
            addressText.setText(bean.getHost_address().getAddress());
            emailText.setText(bean.getEmail());
        }

        catch (Exception e){

        }



        // Only the first attribute coded company_size is shown; without one, the text keeps its
        // layout value.
        for (AboutLoanOriginster.ResultBean.LoanOrganizerAttributesBean attributesBean : organiserInfo.getResult().getLoan_organizer_attributes()) {
            if ("company_size".equalsIgnoreCase(attributesBean.getAttribute_code())) {
                companySizeText.setText(attributesBean.getValue());
                break;
            }
        }
        // rate defaults to 0 when the rating is absent or not a number, e.g. "4.5" gives 4.5 but
        // "n/a" leaves 0. The same value feeds both the header stars and the first metrics row.
        float rate = 0;
        try {
            rate = Float.valueOf(organiserInfo.getResult().getPerformance_metrics().getRating());
        }

        catch (Exception e){

        }
        ratingBar.setStar(rate);
        // Unlike the rating, default_rate is parsed outside a try, so a null or non-numeric value
        // throws out of bindOrganiser into onResponse's catch, which either shows the server
        // message or hides the loader.
        defaultRateText.setText(AppUtils.formatDecimal(Double.valueOf(organiserInfo.getResult().getPerformance_metrics().getDefault_rate()),2)+"%");
        fundraisingStatusText.setText(organiserInfo.getResult().getStatus().getDisplay_name());
        aboutLabelText.setText(String.format(getString(R.string.about_loanname),organiserInfo.getResult().getAlias()));
        storyLabelText.setText(String.format(getString(R.string.s_story),organiserInfo.getResult().getAlias()));
        storyText.setText(organiserInfo.getResult().getLoan_organizer_story());
        missionText.setText(organiserInfo.getResult().getLoan_organizer_mission());
        whyWorksLabelText.setText(String.format(getString(R.string.why_slide_works_with_),organiserInfo.getResult().getAlias()));
        whyWorksText.setText(organiserInfo.getResult().getReason_for_collaboration());


        AboutLoanOriginster.ResultBean.PerformanceMetricsBean metricsBean = organiserInfo.getResult().getPerformance_metrics();

        // Rows appear in list order: rating, time on slide, borrowers, total loans, average cost,
        // profitability, default rate. Only the first row uses the rating bar, so its value text
        // is empty.
        ArrayList<AboutOrganiser> organisers = new ArrayList<>();
        AboutOrganiser aboutOrganiser1 = new AboutOrganiser();
        aboutOrganiser1.setName(getString(R.string.rating_by_investors));
        aboutOrganiser1.setValue("");
        aboutOrganiser1.setShowRatingBar(true);
        aboutOrganiser1.setRatbarNum(rate);
        organisers.add(aboutOrganiser1);

        AboutOrganiser aboutOrganiser2 = new AboutOrganiser();
        aboutOrganiser2.setName(getString(R.string.time_on_slide));
        aboutOrganiser2.setValue(metricsBean.getTime_on_slide());
        organisers.add(aboutOrganiser2);

        AboutOrganiser aboutOrganiser3 = new AboutOrganiser();
        aboutOrganiser3.setName(getString(R.string.slide_borrowers));
        aboutOrganiser3.setValue(metricsBean.getSlide_borrower()+"");
        organisers.add(aboutOrganiser3);

        AboutOrganiser aboutOrganiser4 = new AboutOrganiser();
        aboutOrganiser4.setName(getString(R.string.total_loans));
        // The total is rounded by AppUtils.roundAmount and then formatted with the matched
        // currency, or with whatever currency already holds if no code matched.
        aboutOrganiser4.setValue(AppUtils.formatCurrency(currency, AppUtils.roundAmount(metricsBean.getTotal_loan())));
        organisers.add(aboutOrganiser4);

        AboutOrganiser aboutOrganiser5 = new AboutOrganiser();
        aboutOrganiser5.setName(getString(R.string.average_cost_to_borrower));
        // Shown as the raw value plus a per-annum suffix, e.g. 12.5 becomes "12.5% p.a.", with no
        // decimal formatting.
        aboutOrganiser5.setValue(metricsBean.getAvg_cost()+"% p.a.");
        organisers.add(aboutOrganiser5);

        AboutOrganiser aboutOrganiser6 = new AboutOrganiser();
        aboutOrganiser6.setName(getString(R.string.profitablity));
        // An empty or null profitability shows the literal 0.0 instead of being parsed. Any other
        // value must be numeric, or Double.valueOf throws into the response error path.
        aboutOrganiser6.setValue(TextUtils.isEmpty(organiserInfo.getResult().getProfitability())?"0.0":AppUtils.formatDecimal(Double.valueOf(organiserInfo.getResult().getProfitability()),2));
        organisers.add(aboutOrganiser6);

        AboutOrganiser aboutOrganiser7 = new AboutOrganiser();
        aboutOrganiser7.setName(getString(R.string.defalut_rate));
        // Uses the same formatting as the default-rate text above, so the header and this row
        // agree.
        aboutOrganiser7.setValue(AppUtils.formatDecimal(Double.valueOf(organiserInfo.getResult().getPerformance_metrics().getDefault_rate()),2)+"%");
        organisers.add(aboutOrganiser7);

        OrganiserAdapter adapter = new OrganiserAdapter(getContext(), organisers);
        organiserList.setAdapter(adapter);

    }

    private void findViews() {

        Toolbar toolbar  = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The toolbar's back action uses backClickListener, which comes from a superclass.
        AppUtils.setupToolbar(getContext(),toolbar,backClickListener,this,false);
        organiserList = (ExpandedListView) rootView.findViewById(R.id.lv);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        highlightsHeader = (RelativeLayout) rootView.findViewById(R.id.layout_highights);
        aboutHeader = (RelativeLayout) rootView.findViewById(R.id.layout_about);
        performanceHeader = (RelativeLayout) rootView.findViewById(R.id.layout_performancd_metrics);
        highlightsContent = (LinearLayout) rootView.findViewById(R.id.detail_highight);
        highlightsArrow = (ImageView) rootView.findViewById(R.id.arrow_highights);
        aboutArrow = (ImageView) rootView.findViewById(R.id.arrow_about);
        performanceArrow = (ImageView) rootView.findViewById(R.id.arrow_performancd);
        logoImage =  (ImageView) rootView.findViewById(R.id.imLogo);
        aboutContent = (LinearLayout) rootView.findViewById(R.id.LLAbout);
        nameText = (TextView) rootView.findViewById(R.id.tvName);
        addressText = (TextView) rootView.findViewById(R.id.tvAddress);
        emailText = (TextView) rootView.findViewById(R.id.tvEmail);
        companySizeText = (TextView) rootView.findViewById(R.id.tvCompanySize);
        defaultRateText = (TextView) rootView.findViewById(R.id.tvDefaultRate);
        fundraisingStatusText = (TextView) rootView.findViewById(R.id.tvFundrasStatus);
        aboutLabelText = (TextView) rootView.findViewById(R.id.tvAboutLable);
        storyLabelText = (TextView) rootView.findViewById(R.id.tvStoryLable);
        storyText = (TextView) rootView.findViewById(R.id.tvStory);
        missionText = (TextView) rootView.findViewById(R.id.tvMission);
        whyWorksLabelText = (TextView) rootView.findViewById(R.id.tvWhyWorksLable);
        whyWorksText = (TextView) rootView.findViewById(R.id.tvWhyWorks);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        // All three arrows start selected, which the toggles read as expanded, so the first tap on
        // each header collapses its section.
        highlightsArrow.setSelected(true);
        aboutArrow.setSelected(true);
        performanceArrow.setSelected(true);
    }

    /**
     * Each header flips its arrow's selected state and shows or hides its section in step:
     * highlights controls highlightsContent, about controls aboutContent, and performance controls
     * the metrics list.
     */
    private void setupToggles() {
        highlightsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (highlightsArrow.isSelected()) {
                    highlightsArrow.setSelected(false);
                    highlightsContent.setVisibility(View.GONE);
                } else {
                    highlightsArrow.setSelected(true);
                    highlightsContent.setVisibility(View.VISIBLE);
                }
            }
        });

        aboutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aboutArrow.isSelected()) {
                    aboutArrow.setSelected(false);
                    aboutContent.setVisibility(View.GONE);
                } else {
                    aboutArrow.setSelected(true);
                    aboutContent.setVisibility(View.VISIBLE);
                }
            }
        });
        performanceHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (performanceArrow.isSelected()) {
                    performanceArrow.setSelected(false);
                    organiserList.setVisibility(View.GONE);
                } else {
                    performanceArrow.setSelected(true);
                    organiserList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Inner class, so its callbacks reach the fragment's views and organiserInfo directly; one is
     * created per loadOrganiser call.
     */
    private class OrganiserRequest extends ApiRequest{

        @Override
        protected void onRequestStart() {
           loadingView.showLoading();
        }


        @Override
        protected void onResponse(ApiResponse response) {
            // message is taken before parsing so the catch block can show the server text
            // whichever step failed.
            String message = null;
            try {
                message = AppUtils.getErrorMessage(LoanOrganiserFragment.this.getContext(), response);
                // On false this returns at once, skipping parsing and the hideLoading at the end.
                if (!AppUtils.checkResponse(response, LoanOrganiserFragment.this.getContext(), LoanOrganiserFragment.this))
                    return;

                Gson gson = new Gson();
                // organiserInfo is overwritten even when the status is not a success, but
                // bindOrganiser is called only in the success branch.
                organiserInfo =  gson.fromJson(response.body, AboutLoanOriginster.class);
                // 16506 is the success status; anything else is reported with the server message
                if (organiserInfo.getStatus_code() == 16506) {
                    bindOrganiser();
                    // Binding runs before AppUtils.showContent receives the scroll view and the
                    // loader, so the views are already filled by then.
                    AppUtils.showContent(scrollView,loadingView);


                } else {
                    // A non-success status is sent into the catch below by throwing with the
                    // server message, so both kinds of failure share one path.
                    throw new Exception(message);
                }


            }

            catch (Exception e) {

                // With no context the fragment is detached, so only the loader is hidden and the
                // retry view is not built.
                if (LoanOrganiserFragment.this.getContext() == null){
                    loadingView.hideLoading();
                    return;
                }

                if (!AppHelper.isEmptyString(message)) {
                    loadingView.showLoading();
                    // The retry listener calls loadOrganiser again, which builds a new
                    // OrganiserRequest with the same organiser id.
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            loadOrganiser();
                        }
                    });
                    loadingView.showError("",message);
                    return;
                }

                else {
                    loadingView.hideLoading();
                }
            }
            // This runs after a success and after a handled error without a server message, but not
            // after the early returns above.
            loadingView.hideLoading();

        }
    }
}
