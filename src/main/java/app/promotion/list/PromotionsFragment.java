/*
 * Loads promotion entries from the ad-list endpoint, shows them in a ListView, and handles taps
 * according to each entry's type. The caller must supply the wallet balance and host before the
 * view is created: the list request is sent only when a balance is set, and in-app taps navigate
 * through the host. WhatsOnRequest fills whatsOn, which the click listener later reads by
 * position. For some app variants the marketplace tap runs a chain: AccountCheckRequest either
 * opens account creation or calls requestShopApi(1002), and ShopUrlRequest then opens the returned
 * URL in a web screen. Each request shows loadingView when it starts and hides it when its
 * response arrives.
 */
package app.promotion.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.address.AccountCreateFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.base.PasswordVerifyFragment;
import app.base.WebFragment2;
import app.config.AppConfig;
import app.R;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryYoutubeFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.abyUrl.AbyUrlResult;
import com.obnomex.slide.userapp.model.abyUrl.AccountExistsResult;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.whatson.WhatsOnResult;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class PromotionsFragment extends PasswordVerifyFragment{

    private View rootView;
    private ListView listView;

    private LoadingCompound loadingView;

    /**
     * Parsed ad-list response; the click listener indexes its result list by the tapped row's
     * position.
     */
    private WhatsOnResult whatsOn;
    private NewUserLogin user;
    /**
     * Set through setWalletBalance; loadWhatsOn skips the request while this is null, and the
     * top-up screen receives it.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    /**
     * Navigation host for child screens, set through setHost; in-app taps and the request
     * callbacks dereference it.
     */
    private HomeTabFragment host;


    private void setupItemClickListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

               // Row i maps to entry i because WhatsOnAdapter is built from this same result list;
               // a type matching none of the branches does nothing.
               if(whatsOn.getResult().get(i).getType().equals("website")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsOn.getResult().get(i).getReference_link()));
                    // Restricts the view intent to one browser package instead of letting the
                    // system choose a handler.
                    intent.setPackage("com.android.chrome");
                    startActivity(intent);
                } else if(whatsOn.getResult().get(i).getType().equals("youtube")){
                    try{
                        Intent intent = new Intent(getActivity(), SalaryYoutubeFragment.class);
                        intent.putExtra("seven", true);
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        // When no activity resolves the intent, shows the YouTube service-missing
                        // error dialog with request code 2.
                        YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 2).show();
                    }

                } else if(whatsOn.getResult().get(i).getType().equals("phone_number")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The link is stored without the leading plus, so "441234" becomes
                    // "tel:+441234".
                    intent.setData(Uri.parse("tel:+" + whatsOn.getResult().get(i).getReference_link()));
                    startActivity(intent);
                } else if(whatsOn.getResult().get(i).getType().equals("in_app")){
                    // Any link containing "wallet" matches, while the marketplace branch below
                    // requires exact equality.
                    if(whatsOn.getResult().get(i).getReference_link().contains("wallet")){
                        TopUpRequestFragment fragment2 = new TopUpRequestFragment();
                        fragment2.setUserLogin(user);
                        fragment2.onTimeUpdate(9, 4);
                        fragment2.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                        fragment2.setWalletBalance(walletBalance);
                        fragment2.setHostNavigator(host);
                        host.navigateToChild(fragment2);
                    } else if(whatsOn.getResult().get(i).getReference_link().equals("marketplace")){
                        // Variants 6 and 8 to 15 check for an account before asking the server for
                        // a shop URL; every other variant opens a fixed shop address directly.
                        switch (AppConfig.appVariant) {
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                                requestShopApi(1000);
                                break;
                            default:
                                WebFragment2 fragment = new WebFragment2();
                                fragment.setTitle(getString(R.string.shop));
                                fragment.setMode(2);
                                fragment.setUrl("https://www.shop.example/");
                                fragment.setLoginRequired(false);
                                host.navigateToChild(fragment);
                                break;
                        }

                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because loadWhatsOn looks up the list and loading views from it.
        return rootView = inflater.inflate(R.layout.promotionsfragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupItemClickListener, because this call assigns listView and the
        // listener is attached to it.
        loadWhatsOn();
        // Cached login user, later handed to the top-up screen.
        user = AppPreferences.getInstance(getActivity()).getUserLogin();
        setupItemClickListener();
        AppUtils.trackScreen(getActivity(), "Screen: Home");
    }

    /**
     * Code 1000 starts the account check and 1002 requests the shop URL; any other code does
     * nothing.
     */
    public void requestShopApi(int code){
            switch (code) {
                case 1000:
                    //account exists code
                    ApiRequest accountCheckRequest = new AccountCheckRequest();
                    // GET to the reference-account URL with code=ABY; the response is handled by
                    // AccountCheckRequest.
                    accountCheckRequest.setUrl(getApiConfig().getReferenceAccountUrl(), getHostActivity());
                    accountCheckRequest.setContext(getActivity());
                    accountCheckRequest.addParam("code", "ABY");
                    accountCheckRequest.setMethod("get");
                    accountCheckRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
                    accountCheckRequest.execute();
                    break;
                case 1002:
                    //request the shop url

                    ApiRequest shopUrlRequest = new ShopUrlRequest();
                    // POST to the marketplace URL with code=ABY; ShopUrlRequest handles the reply.
                    shopUrlRequest.setUrl(getApiConfig().getMarketplaceUrl(), getHostActivity());
                    shopUrlRequest.setContext(getActivity());
                    shopUrlRequest.addParam("code", "ABY");
                    shopUrlRequest.setMethod("POST");
                    shopUrlRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
                    shopUrlRequest.execute();
                    break;
                default:
                    break;
            }
    }

    public void loadWhatsOn(){
        listView = (ListView)rootView.findViewById(R.id.lvPromotion);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        new ArrayList<>();

        // Without a wallet balance no request is sent, so the list stays empty until this method
        // is called again after setWalletBalance.
        if(walletBalance != null) {
            ApiRequest request = new WhatsOnRequest();
            request.setUrl(getApiConfig().getAdListUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }

    public void setWalletBalance(com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance) {
        this.walletBalance = walletBalance;
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    /**
     * Fetches the ad list and binds it to listView.
     */
    private class WhatsOnRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden before any check so the spinner also clears when the response is rejected or
            // parsing throws.
            loadingView.hideLoading();
            try {
                // When AppUtils.checkResponse rejects the response, nothing is shown or stored.
                if(!AppUtils.checkResponse(response, getActivity(),PromotionsFragment.this)){
                    return;
                }

                Gson gson = new GsonBuilder().create();
                whatsOn = gson.fromJson(response.body,WhatsOnResult.class);

                // Only status 12001 with at least one entry installs an adapter; otherwise whatsOn
                // is still replaced but the list keeps its previous adapter, if any.
                if (whatsOn.getStatus_code() == 12001) {
                    if(whatsOn.getResult().size() > 0 ){
                        listView.setAdapter(new WhatsOnAdapter(getActivity(), whatsOn.getResult()));
                    }
                }
            } catch (Exception e) {
                // Any parse or binding error is printed and the fragment carries on.
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }


    public void setListener(PromotionTabFragment listener) {
    }

    /**
     * Second step of the marketplace chain: turns the server's shop URL into a web screen.
     */
    private class ShopUrlRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                if(!AppUtils.checkResponse(response, getActivity(),PromotionsFragment.this)){
                    return;
                }


                Gson gson = new GsonBuilder().create();
                AbyUrlResult shopUrlResult = gson.fromJson(response.body,AbyUrlResult.class);

                // Only status 4514 opens the page; other status codes are silently ignored.
                switch (shopUrlResult.getStatus_code()) {
                    case 4514:
                        WebFragment2 fragment = new WebFragment2();
                        fragment.setTitle(getString(R.string.shop));
                        fragment.setMode(2);
                        fragment.setUrl(shopUrlResult.getResult().getUrl());
                        fragment.setLoginRequired(false);
                        host.navigateToChild(fragment);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * First step of the marketplace chain: decides between account creation and fetching the shop
     * URL.
     */
    private class AccountCheckRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                if(!AppUtils.checkResponse(response, getActivity(),PromotionsFragment.this)){
                    return;
                }
                Gson gson = new GsonBuilder().create();
                AccountExistsResult addressList = gson.fromJson(response.body,AccountExistsResult.class);
                // Status 4509 continues to the shop URL request; any other status opens
                // AccountCreateFragment instead.
                if (addressList.getStatus_code() != 4509) {
                    AccountCreateFragment fragmentAcc = new AccountCreateFragment();
                    fragmentAcc.setNavigator(host);
                    host.navigateToChild(fragmentAcc);
                } else {
                    requestShopApi(1002);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
