/*
 * Lists languages from a supplied Setting list. A tap stores the code, then either switches the
 * app language or, for MY-MM, opens the font checker, and finally posts the code to the server.
 * setSettings, setCountryList and setCallback must be called before the view is created. The list
 * fills only when countryList is non-null, although the rows themselves come from settings.
 * LanguageRequestTask shows the loading overlay around the POST and shows an error only when its
 * response handling throws.
 */
package app.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.Setting;
import com.obnomex.slide.userapp.model.countrylist.CountryList;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LanguageFragment extends BaseFragment{

    private View rootView;

    private LoadingCompound loading;
    private ListView listView;
    private CountryList countryList ;
    private ArrayList<Setting> settings;
    private MeTabFragment callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.languagefragment_layout,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // doInBackground does nothing, so the task only defers the list setup to onPostExecute,
        // which runs on the main thread.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                try {
                    // countryList only decides whether the list is filled. A null settings list
                    // with a non-null countryList still gives an empty list, because the adapter's
                    // getCount returns 0.
                    if(countryList!=null) {
                        SettingsAdapter adapter = new SettingsAdapter(getActivity(), settings);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                   
                                    // Both preference keys get the full code, for example "EN-US",
                                    // before the branch picks the short form.
                                    String langCode = settings.get(position).getLangcode();

                                    AppPreferences.getInstance(getActivity()).setLanguageCode(langCode);
                                    AppPreferences.getInstance(getActivity()).setAppLanguageCode(langCode);

                                    // MY-MM opens the font checker instead of switching right away
                                    if(settings.get(position).getLangcode().compareToIgnoreCase("MY-MM")!=0) {
                                        // The part before the dash, so "EN-US" gives "en". A code
                                        // shorter than two characters throws here, and the
                                        // catch below skips the server update.
                                        String appLang =  settings.get(position).getLangcode().substring(0, 2).toLowerCase();

                                        AppPreferences.getInstance(getActivity()).setUnicode(true);

                                        // switchLanguage is called before the short code is saved
                                        // to the preferences.
                                        getHostActivity().switchLanguage(appLang);
                                        // update the language code in app preferences
                                        AppPreferences.getInstance(getActivity()).setLanguage(appLang);
                                    }else{
                                        // "MY-MM" gives "my", which the font checker later passes
                                        // to switchLanguage or compares with the current language.
                                        String appLang =  settings.get(position).getLangcode().substring(0, 2).toLowerCase();
                                        FontCheckerFragment fontChecker = new FontCheckerFragment();
                                        fontChecker.setCallback(callback);
                                        fontChecker.setSelectedLanguage(appLang);
                                        // callback must be set here, or this line throws and the
                                        // catch skips the server update.
                                        callback.pushFragment(fontChecker);
                                    }

                                    // Update Server for Language
                                    changeLanguage(langCode);

                                    // Stored after the server request has been started.
                                    AppPreferences.getInstance(getActivity()).setUserSelectLanguage(2);
                                    AppUtils.trackEvent(getActivity(), "Users", "Change Language", settings.get(position).getLang().getName());

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



            }

        });
    }


    public void initViews(){
        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),toolbar,backClickListener,this,false);

        LinearLayout rootLayout = (LinearLayout)rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(),rootLayout);

        listView = (ListView)rootView.findViewById(R.id.lv);
        loading = (LoadingCompound)rootView.findViewById(R.id.ld);
        TextView t = (TextView) rootView.findViewById(R.id.tbTitle);
        TextTranslator.getInstance(getActivity()).translate(t);
    }

    public void setCountryList (CountryList countryList) {
        this.countryList = countryList;
    }

    public void setSettings(ArrayList<Setting> settings) {
        this.settings = settings;
    }

    /**
     * ApiRequest callbacks: onRequestStart shows the loading overlay, and onResponse hides it
     * before checking the result.
     */
    private class LanguageRequestTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loading.hideLoading();
            String msg = null;
            try{
                // The message is read first, so that the catch block can show it if checkResponse
                // throws.
                msg = AppUtils.getErrorMessage(getActivity(), response);
                // When checkResponse returns true, nothing more happens; a successful response
                // needs no UI change here.
                if (!AppUtils.checkResponse(response, getActivity(),LanguageFragment.this)) {
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                // An empty or null message still shows the error view, just with blank text.
                if (!AppHelper.isEmpty(msg)) {
                    loading.showError("",msg);
                } else {
                    loading.showError("","");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

    }

    /**
     * Posts the new code as the "language" parameter, with headers built for that language. The
     * loading overlay it drives belongs to this fragment's view, so the view must still exist when
     * the response arrives.
     */
    private void changeLanguage(String newLanguage) {
        LanguageRequestTask languageRequestTask = new LanguageRequestTask();
        languageRequestTask.setContext(getActivity());
        languageRequestTask.setUrl(getApiConfig().getLanguageChangeUrl(),getHostActivity());
        languageRequestTask.setMethod("POST");
        languageRequestTask.setHeaders(AppUtils.getHeaders(getActivity(),newLanguage));
        languageRequestTask.addParam("language", newLanguage);
        languageRequestTask.execute();
    }

    public void setCallback(MeTabFragment callback) {
        this.callback = callback;
    }
}
