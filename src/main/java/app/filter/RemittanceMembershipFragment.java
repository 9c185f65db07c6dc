/*
 * Shows the user's membership in each remittance company and opens a store page for a chosen
 * company. Loading is a chain: onViewCreated binds the views and calls loadData(105) for the
 * profile list, whose handler stores userProfileList and calls loadData(103) for the company list.
 * The company response is merged with the profiles and filtered on a background task, saved to
 * preferences and bound to a MembershipAdapter whose store buttons open a WebView dialog. The
 * tasks, the merge and the click listener share the remittanceCompany and userProfileList fields,
 * and the tasks drive loadingView, so bindViews must run first.
 */
package app.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;

import app.base.PasswordVerifyFragment;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.userprofilelist.UserProfileList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RemittanceMembershipFragment extends PasswordVerifyFragment {
    
    private LoadingCompound    loadingView;
    private View               rootView;
    private RemittanceCompany  remittanceCompany;
    private ListView           listView;
    private MembershipAdapter  adapter;
    /**
     * Set by ProfileListTask and read by the background merge. If parsing throws it keeps its
     * earlier value, null on the first load, and the merge then marks every company unverified.
     */
    private UserProfileList userProfileList;
    
    /**
     * Must run before loadData, since both request tasks show loadingView as soon as they start.
     */
    private void bindViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lv);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.fragment_my_remittance_membership, container, false);
        return rootView;
    }
    
    @SuppressLint("JavascriptInterface")
    private void showStoreDialog(String companyCode){
        final Dialog dialog = new Dialog(getActivity(), R.style.RemcoDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View infalInflater = inflater.inflate(R.layout.payatstore_dialog, null, false);
      final LoadingCompound k= (LoadingCompound)infalInflater.findViewById(R.id.ld);
        k.showLoading();
       
        Button btn=(Button)infalInflater.findViewById(R.id.btn);
          WebView wv=(WebView)infalInflater.findViewById(R.id.wvStore);
            wv.setFocusable(true);
            wv.setFocusableInTouchMode(true);
            // Page scripts, DOM storage and databases are enabled, and the cache is bypassed so
            // each opening loads the page from the network.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setDatabaseEnabled(true);
            // Pinch zoom works but no on-screen zoom buttons are drawn.
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setDisplayZoomControls(false);
            wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            wv.setScrollbarFadingEnabled(false);
            wv.getSettings().setUseWideViewPort(false);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.setBackgroundColor(Color.TRANSPARENT);
           
            
            // A failure to start loading is swallowed; the dialog still opens with its loading
            // indicator showing.
            try {
                wv.loadUrl("https://store.example/" + companyCode);
            } catch (Exception e) {
            
            }
            // Once loaded, the page reports its height back through the "MyApp" interface
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The indicator is hidden before the height script is injected.
                    k.hideLoading();
                    wv.loadUrl("javascript:MyApp.resizeTheProduct(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
            });
            try {
                // Registers this fragment as the object the injected script calls under the name
                // MyApp; a failure here is only printed and the page still shows.
                wv.addJavascriptInterface(this, "MyApp");
            } catch (Exception u) {
                u.printStackTrace();
            }
            btn.setText(getString(R.string.request_detail_close_request_close));
            btn.setTextColor(getResources().getColor(R.color.White));
            btn.setBackgroundResource(R.color.PinkHot);
            dialog.setContentView(infalInflater);
        Window window = dialog.getWindow();
        // The dialog wraps its content in both directions, sits centered and keeps 10 pixels of
        // padding around the decor view.
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlmp = window.getAttributes();
        wlmp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlmp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlmp);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // The chain starts with the profile list so the company merge has profiles to match.
        loadData(105);
    }
    
    // 105 loads the user's profile list first, 103 then loads the remittance companies
    public void loadData(int type) {
        // Types other than 103 and 105 do nothing.
        if (type == 103) {
            RemittanceListTask task = new RemittanceListTask();
            task.setUrl(ServiceUrls.getInstance(getHostActivity())
                            .getRemittanceCompanyListUrl(), getHostActivity());
            task.setMethod("get");
            task.setActivity(getHostActivity());
            task.setHeaders(AppUtils.getHeaders(getHostActivity()));
            task.execute();
        } else if(type == 105){
            ProfileListTask task=new ProfileListTask();
            task.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceProfileListUrl(), getHostActivity());
            task.setMethod("get");
            task.setActivity(getActivity());
            // Only this profile request enables caching; the company request is made without it.
            task.setCache(getActivity(), true, "getUserProfileList", 86400);
            task.setCacheEnabled(true);
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            task.execute();
            
        }
    }
    
    private class RemittanceListTask extends ApiRequest {
        private Activity activity;
        
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
        
        @Override
        protected void onResponse(ApiResponse result) {
            try {
                // If checkResponse rejects the response the handler stops here; of the update
                // callbacks only onUpdateNow acts, opening the app store through the host
                // activity.
                if (!AppUtils.checkResponse(result,
                                             activity, new ForceUpdateListener() {
                            @Override
                            public void onUpdateAvailable(ForceUpdate new_app) {
                                
                            }
                            
            
                            @Override
                            public void onUpdateLater() {
                
                            }
                
                            @Override
                            public void onUpdateNow() {
                                AppUtils.openAppStore((SlideMainActivity) activity);
                
                            }
                
                        })) {
                    return;
                }
                
                
                Gson gson = new GsonBuilder().create();
                // Stored in the shared field that the merge, the adapter and the click listener
                // all use.
                remittanceCompany = gson.fromJson(result.body, RemittanceCompany.class);
                // Only status code 4313 leads on to the merge; any other code throws into the
                // catch below.
                if (remittanceCompany.getStatusCode() == 4313) {
                    // The merge and filtering run off the main thread; onPostExecute then hides
                    // the loader and builds the list on the main thread.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                          
                            // Attach the user's status to each company and drop the BNI and GPL codes
                            for(int i=0;i<remittanceCompany.getResult().size();i++){
                                boolean remove=false;
                                try {
                                    for (int j = 0; j < userProfileList.getResult().size(); j++) {
                                        if (remittanceCompany.getResult()
                                                    .get(i)
                                                    .getServiceProviderId()
                                                    .equalsIgnoreCase(userProfileList.getResult()
                                                                               .get(j)
                                                                               .getRemittanceCompany()
                                                                               .getServiceProviderId())) {
                                            remittanceCompany.getResult().get(i).setUserStatus(userProfileList.getResult().get(
                                                    j));
                                            if (userProfileList.getResult()
                                            .get(j).getUserStatus().equalsIgnoreCase("verified")) {
                                                remittanceCompany.getResult().get(i).setVerified(true);
                                            }else{
                                                remittanceCompany.getResult().get(i).setVerified(false);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    remittanceCompany.getResult().get(i).setVerified(false);
                                }
                    
                    
        
                    
                                // Removing at i shifts the next company into slot i, so i-- makes
                                // the loop check it. With [A, X, B] and X excluded at i = 1, the
                                // list becomes [A, B], i drops to 0 and the next step checks B at
                                // index 1.
                                if (remittanceCompany.getResult().get(i).getCompanyCode().equalsIgnoreCase("BNI") || remittanceCompany.getResult().get(i).getCompanyCode().equalsIgnoreCase("GPL") ) {
                                    remove = true;
                                }
                                if (remove) {
                                    remittanceCompany.getResult().remove(i);
                                    i--;
                                }
                   
                            }
                            // Drop companies whose names mention an excluded provider, one per pass
                            int size=remittanceCompany.getResult().size();
                            for(int i=0;i<size;i++) {
                                for(int j=0;j < remittanceCompany.getResult().size();j++
                                ){
                                    if(remittanceCompany.getResult().get(j).getName().contains("BNI")){
                                        remittanceCompany.getResult().remove(j);
                                        break;
                                    }else if(remittanceCompany.getResult().get(j).getName().contains("GPL")){
                                        remittanceCompany.getResult().remove(j);
                                        break;
                                    }else if(remittanceCompany.getResult().get(j).getName().contains("SIR")){
                                        remittanceCompany.getResult().remove(j);
                                        break;
                                    }else if(remittanceCompany.getResult().get(j).getName().contains("Haratan")){
                                        remittanceCompany.getResult().remove(j);
                                        break;
                                    }
                                }
                            }
                            
                            // The merged, filtered list is saved to preferences before it reaches
                            // the adapter.
                            AppPreferences.getInstance(activity)
                                        .setRemittanceCompanyList(remittanceCompany);
                            return null;
                        }
                        
                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            loadingView.hideLoading();
                            // The adapter holds the same remittanceCompany, so button positions
                            // index the list the listener reads.
                            adapter = new MembershipAdapter(getActivity(), remittanceCompany);
                            adapter.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{
                                        // The button's text tag is parsed back to the row
                                        // position, so "2" gives the third company, whose code
                                        // opens the store dialog; a bad tag or index is only
                                        // printed.
                                        int id=Integer.parseInt(v.getTag().toString());
                                        showStoreDialog(remittanceCompany.getResult().get(id).getCompanyCode());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    
                                }
                            });
                            listView.setAdapter(adapter);
                        }
                    });
                } else {
                    // The exception only routes control to the catch; its message is not used
                    // there, where the text comes from the response.
                    throw new Exception(activity.getString(R.string.show_error));
                }
            } catch (Exception e) {
                try {
                    // A failure shows the response's error message twice, in the loading view and
                    // in a dialog; an error while showing them is printed.
                    loadingView.showError("",
                                         AppUtils.getErrorMessage(getActivity(),
                                                              result));
                    AppHelper.showMessageDialog(getActivity(),
                                                       AppUtils.getErrorMessage(getActivity(),
                                                                            result));
                } catch (Exception en) {
                    en.printStackTrace();
                }
            }
            
        }
        
        /**
         * Supplies the activity for the response check, the error string and the app store link;
         * loadData sets it before execute.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
        }
    }
    private class ProfileListTask extends ApiRequest {
        private Activity activity;
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    
        @Override
        protected void onResponse(ApiResponse result) {
            // The loader is hidden at once; the company request that follows shows it again when
            // it starts.
            loadingView.hideLoading();
            try {
                if (!AppUtils.checkResponse(result,
                                             activity, new ForceUpdateListener() {
                            @Override
                            public void onUpdateAvailable(ForceUpdate new_app) {
                    
                            }
                
            
                            @Override
                            public void onUpdateLater() {
                
                            }
                
                            @Override
                            public void onUpdateNow() {
                                AppUtils.openAppStore((SlideMainActivity) activity);
                
                            }
                
                        })) {
                    // A rejected response ends the chain here, so the company list is not
                    // requested.
                    return;
                }
    
    
                Gson gson = new GsonBuilder().create();
                userProfileList = gson.fromJson(result.body, UserProfileList.class);
                // Only status code 4154 counts as success; other codes throw into the catch, which
                // takes the same next step.
                if (userProfileList.getStatusCode() == 4154) {
                    loadData(103);
                } else {
                    throw new Exception(activity.getString(R.string.show_error));
                }
            } catch (Exception e) {
                // The company list is loaded even when the profile list fails
                loadData(103);
            }
            
        }
    
        /**
         * Supplies the activity for the response check, the error string and the app store link;
         * loadData sets it before execute.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
        }
    }
}
