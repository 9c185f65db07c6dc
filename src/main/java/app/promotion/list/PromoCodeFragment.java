/*
 * Shows a promo-code entry box above a paged list of the user's promotions, and sends entered
 * codes to the server. onViewCreated binds the views, attaches the listeners and requests page 1.
 * PromotionListCallback then fills the shared promotions list and its adapter. An idle scroll that
 * reaches the end of the list asks for the next page. Paging uses the shared fields page, loading
 * and lastPage, which the scroll listener and both callbacks read and change. A successful apply
 * resets paging to page 1 and reloads the list.
 */
package app.promotion.list;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.promotion.PromotionList;
import com.obnomex.slide.userapp.model.promotion.Result;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class PromoCodeFragment extends PasswordVerifyFragment{

    private View rootView;
    private EditText promoCodeInput;
    private LinearLayout facebookLayout;
    private TextView headerText, messageText, moreText;
    private AppCompatButton applyButton;
    private ListView couponList;

    /**
     * These keep the last values from onScroll so the idle check can see where the list ends; page
     * is the 1-based page most recently asked for.
     */
    private int firstVisibleItem, visibleItemCount, page;
    private LoadingCompound loadingView;
    /**
     * The adapter is given this same list. Page 1 replaces this reference with the server's list,
     * and later pages append to it.
     */
    private List<Result> promotions = new ArrayList<Result>();
    /**
     * Set only after a page past the first comes back with fewer than 10 results; while true,
     * scrolling asks for no more pages.
     */
    private boolean lastPage;
    /**
     * True from the moment a list request is sent until its response arrives, so an idle scroll
     * cannot start a second request meanwhile.
     */
    private boolean loading;

    private PromotionList response;
    private PromotionAdapter promotionAdapter;

    public void setHost(HomeTabFragment fragment) {

    }
    /**
     * Paging starts from page 1, so the first load from onViewCreated asks for the first page.
     */
    public PromoCodeFragment() {
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.mypromotionsfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before listeners are attached to them. The first load comes last,
        // because its onRequestStart uses loadingView.
        bindViews();
        setListeners();
        AppUtils.trackScreen(getActivity(), "Screen: Home");
        loadPromotions();
    }

    public void bindViews()
    {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        promoCodeInput = (EditText)rootView.findViewById(R.id.etPromoCode);
        //disable lowercase for promo code
        promoCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // The Done action is what the editor action listener checks to apply the code from the
        // keyboard.
        promoCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),"BebasNeue.otf");
        promoCodeInput.setTypeface(typeFace);
        applyButton = (AppCompatButton)rootView.findViewById(R.id.btnAdd);
        moreText = (TextView)rootView.findViewById(R.id.tvMorePromo);
        // The button stays disabled until the text watcher sees a non-blank code.
        applyButton.setEnabled(false);
        applyButton.setBackgroundResource(R.color.slide_primary_color);
        messageText = (TextView)rootView.findViewById(R.id.tvMessage);
        headerText = (TextView)rootView.findViewById(R.id.tvHeader);
        couponList = (ListView)rootView.findViewById(R.id.lvCoupon);

        couponList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More is fetched only when scrolling stops with the last row on screen. For
                // example, with 20 items, first visible 12 and 8 visible, 20 <= 20 holds and the
                // next page is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(promotionAdapter.getCount() <= visibleItemCount + firstVisibleItem && lastPage == false && !loading)

                    {
                        // The page number is raised before the request, and PromotionListCallback
                        // lowers it again if that page fails to load.
                        page++;
                        loadPromotions();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PromoCodeFragment.this.firstVisibleItem = firstVisibleItem;
                PromoCodeFragment.this.visibleItemCount = visibleItemCount;
            }
        });
        facebookLayout = (LinearLayout)rootView.findViewById(R.id.llLike);

        // The listed views are passed through TextTranslator only when the language setting equals
        // "my", ignoring case.
        if(com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my")==0) {
            TextTranslator.getInstance(getActivity()).translateViews(applyButton, messageText, headerText, moreText);
        }
    }

    private void applyPromoCode() {
        // An empty field sends nothing. The code is trimmed before it becomes the promo_code
        // parameter.
        if (!AppHelper.isEmptyString(promoCodeInput.getText().toString())) {
            ApiRequest apiRequest = new ApplyPromoCallback();
            apiRequest.setUrl(getApiConfig().getPromoRewardByCodeUrl(), getHostActivity());
            apiRequest.setMethod("POST");
            apiRequest.setContext(getActivity());
            apiRequest.addParam("promo_code", promoCodeInput.getText().toString().trim());
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            apiRequest.execute();
        }
    }

    private void loadPromotions() {
        // Set before the request runs and cleared at the start of
        // PromotionListCallback.onResponse.
        loading = true;
        ApiRequest apiRequest = new PromotionListCallback();
        apiRequest.setUrl(getApiConfig().getUserPromoRewardUrl(), getHostActivity());
        apiRequest.setMethod("POST");
        apiRequest.setContext(getActivity());
        apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        apiRequest.addParam("page", page);
        // The page size of 10 must match the "fewer than 10" test in PromotionListCallback that
        // marks the last page.
        apiRequest.addParam("limit",10);
        apiRequest.execute();
    }

    private void setListeners(){

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the event tracked only when there is text to apply,
                // so clicks on an empty field do nothing.
                if(!AppHelper.isEmptyString(promoCodeInput.getText().toString())){
                    AppUtils.hideKeyboard(getActivity());
                    applyPromoCode();
                    AppUtils.trackEvent(getActivity(), "Promotion", "Apply Promo Code", "");
                }
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage("com.android.chrome");
                Uri uri;

                // The page opened depends on AppConfig.appVariant: variant 1 gets one address and
                // every other variant the second. The intent is limited to a single browser
                // package.
                if (AppConfig.appVariant == 1) {
                    uri = Uri.parse("http://social.example/app-page");
                }else {
                    uri = Uri.parse("https://social.example/branch-page");
                }

                intent.setData(uri);
                startActivity(intent);
                AppUtils.trackEvent(getActivity(), "Users", "Follow Acme on Facebook", "");
            }
        });

        promoCodeInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Blank input of only spaces counts as empty, so it disables the button and
                // changes its background.
                if (s.toString().trim().length()>0) {
                    applyButton.setEnabled(true);
                    applyButton.setBackgroundResource(R.color.slide_primary_color);
                } else{
                    applyButton.setEnabled(false);
                    applyButton.setBackgroundResource(R.color.pink_transparent20);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        promoCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done always consumes the event, even when the field is empty. Other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(getActivity());
                    if(!AppHelper.isEmptyString(promoCodeInput.getText().toString())) {

                        applyPromoCode();
                    }

                    return true;
                }
                return false;
            }
        });

    }

    private class ApplyPromoCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse ar) {
            loadingView.hideLoading();

            if (ar != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    response = gson.fromJson(ar.body, PromotionList.class);
                    // Only status 3684 resets paging to page 1 and reloads the list. The server
                    // message is shown for any parsed response. A parse error is caught and
                    // ignored, leaving the views unchanged.
                    if (response.getStatusCode().intValue() == 3684) {
                        page = 1;
                        lastPage = false;
                        loadPromotions();
                    }

                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText((String) response.getMessage());
                } catch (Exception ex) {

                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

    }

    private class PromotionListCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse ar) {
            loadingView.hideLoading();
            // Cleared before parsing, so a failed or unreadable page still lets a later scroll try
            // again.
            loading = false;
            boolean loaded = false;
            if (ar != null) {
                try {

                    Gson gson = new GsonBuilder().create();
                    PromotionList tpuf = gson.fromJson(
                            ar.body, PromotionList.class);
                    if (tpuf.getStatusCode().intValue() == 3684) {
                        couponList.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list. A later page appends, and its size decides
                        // lastPage; for example, 7 results on page 3 set lastPage, while 10
                        // results clear it.
                        if (page == 1) {
                            promotions.clear();
                            promotions = tpuf.getResults();
                        } else {
                            promotions.addAll((tpuf.getResults()));
                            if (tpuf.getResults().size() < 10) {
                                lastPage = true;
                            } else {
                                lastPage = false;
                            }
                        }
                        loaded = true;


                        // Page 1 needs a new adapter because the list reference was just replaced.
                        // Later pages share the adapter's list and only need a refresh.
                        if(page == 1) {
                            promotionAdapter = new PromotionAdapter(getActivity(),promotions,R.layout.promotion_item);
                            couponList.setAdapter(promotionAdapter);
                        }else{
                            promotionAdapter.notifyDataSetChanged();
                        }

                        // The header shows when there are promotions. The message text shows when
                        // there are none.
                        if(promotions != null && promotions.size()!=0) {
                            headerText.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.GONE);
                        }
                        else
                        {
                            headerText.setVisibility(View.GONE);
                            messageText.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // For any other status, the adapter is removed only when nothing is loaded
                        // yet. Rows already shown stay in place.
                        if(promotions.isEmpty()) {
                            couponList.setAdapter(null);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
            // A page that did not load is taken back. For example, if page 3 fails, page returns
            // to 2 and the next idle scroll asks for page 3 again; page 1 is never lowered.
            if (!loaded && page > 1) {
                page--;
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

    }
}
