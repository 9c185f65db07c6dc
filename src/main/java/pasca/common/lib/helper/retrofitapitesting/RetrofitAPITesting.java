/*
 * Rebuilds a logged API call as an editable form and sends it again. onCreate reads a BeanLogAPI
 * from the intent and builds an ordered fragment list: a URL label and field, a header section, a
 * method switch and a parameter section. Each section is pre-filled from the log, and each
 * fragment is added under a numbered tag. The submit button calls sendRequest, which copies the
 * current form values into a RequestTask and runs it. When the response arrives, the activity
 * marks the test finished and closes itself.
 */
package pasca.common.lib.helper.retrofitapitesting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import com.fenroren.util.log.activity.ActivityPascaLog;
import com.fenroren.util.log.model.BeanLogAPI;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.R;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.helper.HttpClientProvider;
import pasca.common.lib.objects.ApiResponse;

import retrofit.RequestInterceptor;

public class RetrofitAPITesting extends AppCompatActivity {

    /**
     * The order of this list is also the order of the numbered tags and of the rows on screen.
     */
    private FragmentList fragmentList;
    private LoadingCompound loadingView;
    private AppCompatButton submitButton;
    private LinearLayout rootLayout;
    private BeanLogAPI logApi;
    private RequestTask mRequestTask;

    /**
     * Set by the method loop in sendRequest and read by the parameter loop after it. It keeps its
     * previous value if no MethodFragment is found.
     */
    private boolean postMethod = false;

    /**
     * Static, and read through the provider only when getHttpClient is called, so the request gets
     * whatever value is held at that moment.
     */
    public static OkHttpClient client;

    public class FragmentList {
        private ArrayList<Fragment> fragments;

    }

    public void sendRequest() {
        RequestInterceptor interceptor;

        mRequestTask = new RequestTask();
        mRequestTask.setContext(RetrofitAPITesting.this);


        // Only the first UrlFragment is used. The break runs even when reading its URL throws, for
        // example when its state is null, and that failure is ignored.
        for (Fragment fragment : fragmentList.fragments) {
            if (!(fragment instanceof UrlFragment))
                continue;
            try {
                mRequestTask.setUrl(((UrlFragment) fragment).getState().getUrl(),
                        new HttpClientProvider() {
                            @Override
                            public OkHttpClient getHttpClient() {
                                return client;
                            }
                        }
                );
            } catch (Exception e) {
            }
            break;
        }

        // The first MethodFragment decides the method. Checked gives "POST" with parameters in the
        // body; unchecked gives "get" with parameters in the query string.
        for (Fragment fragment : fragmentList.fragments) {
            if (!(fragment instanceof MethodFragment))
                continue;
            if (((MethodFragment) fragment).isPost()) {
                mRequestTask.setMethod("POST");
                postMethod = true;
            } else {
                mRequestTask.setMethod("get");
                postMethod = false;
            }
            break;
        }

        for (Fragment fragment : fragmentList.fragments) {
            if (fragment instanceof KeyValueFragment) {
                //regular parameters; headers are added by the interceptor below
                try {
                    // A row whose model is null throws here, and the catch skips it.
                    if (((KeyValueFragment) fragment).getModel().getType() == KeyValueFragment.TYPE_REGULAR) {
                        if (postMethod)
                            mRequestTask.addBodyParam(((KeyValueFragment) fragment).getModel().getKey(),
                                    ((KeyValueFragment) fragment).getModel().getValue()
                            );
                        else //get
                            mRequestTask.addQueryParam(((KeyValueFragment) fragment).getModel().getKey(),
                                    ((KeyValueFragment) fragment).getModel().getValue()
                            );
                    }
                } catch (Exception e) {

                }
            }
        }

        // Header rows are read inside intercept, so their key and value are taken whenever the
        // request invokes it, not when sendRequest runs.
        interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                for (Fragment fragment : fragmentList.fragments) {
                    try {
                        if ((fragment instanceof KeyValueFragment) && ((KeyValueFragment) fragment).getModel().getType() == KeyValueFragment.TYPE_HEADER)
                            request.addHeader(((KeyValueFragment) fragment).getModel().getKey(),
                                    ((KeyValueFragment) fragment).getModel().getValue()
                            );
                    } catch (Exception e) {

                    }
                }
            }
        };

        mRequestTask.setRequestInterceptor(interceptor);
        mRequestTask.execute();
    }

    private class RequestTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // new Handler() binds to the calling thread's Looper, so onResponse needs to run on a
            // thread that has one. The loading view is hidden and the activity closed 1250 ms
            // later on that thread.
            Handler mh = new Handler();

            mh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( loadingView != null ) {
                        loadingView.hideLoading();
                    }

                    ActivityPascaLog.apiTestFinished  = true;
                    RetrofitAPITesting.this.finish();
                }
            }, 1250L);
        }

        @Override
        protected void onRequestStart() {
            // loadingView is bound by bindViews in onCreate, which has to run before the task
            // starts.
            loadingView.showLoading();
        }
    }


    public void bindViews() {
        submitButton = (AppCompatButton) findViewById(R.id.btnSubmit);
        rootLayout = (LinearLayout) findViewById(R.id.LLRoot);
        loadingView = (LoadingCompound) findViewById(R.id.ld);


        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendRequest();
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrofitapitesting_layout);
        UrlFragment urlFragment;
        UrlFragment.UrlState urlState;
        KeyValueFragment keyValueFragment;
        KeyValueFragment.KeyValueModel keyValueModel;
        MethodFragment methodFragment;
        MethodFragment.MethodState methodState;
        LabelFragment label;
        int i;

        bindViews();

        // Precondition: the launching intent carries a BeanLogAPI under the key
        // "RetrofitAPITesting". getMethod below is called outside any try, so the bean and its
        // method must not be null.
        logApi = (BeanLogAPI) getIntent().getExtras().getSerializable("RetrofitAPITesting");

        if (fragmentList == null) {
            fragmentList = new FragmentList();
            fragmentList.fragments = new ArrayList<Fragment>();
        }

        // Gives the root layout a fixed id, because the fragment transactions below address their
        // container by that id.
        rootLayout.setId(R.id.dynamicIdRetrofitApiTesting);

        //label : URL

        label = new LabelFragment();
        label.setLabel("URL");
        fragmentList.fragments.add(label);

        //url fragment
        //for existing log : get value

        urlFragment = new UrlFragment();
        try {
            urlState = new UrlFragment.UrlState();
            urlState.setUrl(logApi.getUrl());
            urlFragment.setState(urlState);
        } catch (Exception e) {

        }
        fragmentList.fragments.add(urlFragment);

        //header
        //label : header
        //list of key:value fragment //pre-filled from log

        label = new LabelFragment();
        label.setLabel("Header");
        fragmentList.fragments.add(label);

        try {
            // Header rows keep the model's default TYPE_HEADER type. Each entry is removed from
            // the bean's header map after it is copied. If the map is null or removal throws, the
            // outer catch ends the loop and keeps the rows added so far.
            Iterator iter = logApi.getmHeaderParams().entrySet().iterator();
            Map.Entry pair;
            while (iter.hasNext()) {
                pair = (Map.Entry)iter.next();
                try {
                    keyValueFragment = new KeyValueFragment();
                    try {
                        keyValueModel = new KeyValueFragment.KeyValueModel();
                        keyValueModel.setKey(pair.getKey().toString());
                        keyValueModel.setValue(pair.getValue().toString());
                        keyValueFragment.setModel(keyValueModel);
                    } catch (Exception e) {

                    }
                fragmentList.fragments.add(keyValueFragment);
                } catch ( Exception e) {

                }
                iter.remove();
            }
        } catch (Exception e) {

        }

        //method
        //label : method
        //post/get
        label = new LabelFragment();
        label.setLabel("Method");
        fragmentList.fragments.add(label);

        // String.contains is case-sensitive, so only a logged method containing lowercase "post"
        // preselects POST; anything else gives GET.
        if (logApi.getMethod().contains("post")) {
            methodFragment = new MethodFragment();
            methodState = new MethodFragment.MethodState();
            methodState.setPost(true);
            methodFragment.setState(methodState);
            fragmentList.fragments.add(methodFragment);
        } else {
            methodFragment = new MethodFragment();
            methodState = new MethodFragment.MethodState();
            methodState.setPost(false);
            methodFragment.setState(methodState);
            fragmentList.fragments.add(methodFragment);
        }


        //parameter
        //label: parameter
        //list of key:value fragment //pre-filled from log
        label = new LabelFragment();
        label.setLabel("Parameter");
        fragmentList.fragments.add(label);


        try {
            Iterator iter = logApi.getParameters().entrySet().iterator();
            Map.Entry pair;
            while (iter.hasNext()) {
                pair = (Map.Entry)iter.next();
                try {
                    keyValueFragment = new KeyValueFragment();
                    try {
                        keyValueModel = new KeyValueFragment.KeyValueModel();
                        // Marks parameter rows TYPE_REGULAR so that sendRequest sends them as
                        // query or body parameters rather than as headers.
                        keyValueModel.setType(KeyValueFragment.TYPE_REGULAR);
                        keyValueModel.setKey(pair.getKey().toString());
                        keyValueModel.setValue(pair.getValue().toString());
                        keyValueFragment.setModel(keyValueModel);
                    } catch (Exception e) {

                    }
                    fragmentList.fragments.add(keyValueFragment);
                } catch ( Exception e) {

                }
                iter.remove();
            }
        } catch (Exception e) {

        }


        i = 0;
        // After a recreation, the fragments just built are discarded and the retained ones are
        // collected by tag, counting up from 0 until the first missing tag. With two headers and
        // one parameter, that is tags 0 to 8. Returning skips the adds below, which would
        // otherwise put a second copy of each row on screen.
        if (savedInstanceState != null) {
            fragmentList.fragments.clear();
            Fragment restored;
            while ((restored = getSupportFragmentManager().findFragmentByTag("RetrofitAPITesting" + i)) != null) {
                fragmentList.fragments.add(restored);
                i++;
            }
            return;
        }
        for (Fragment fragment : fragmentList.fragments) {
            // Kept across a rotation with its model, so the restored rows above can be sent.
            fragment.setRetainInstance(true);
            // Each fragment is committed in its own transaction in list order, so the rows appear
            // in the order built above and tag i matches list index i.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(rootLayout.getId(), fragment, "RetrofitAPITesting" + i);
            ft.commit();
            i++;
        }
    }
}
