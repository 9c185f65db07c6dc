/*
 * Shows an account-termination screen whose submit button opens a contact web page in a
 * WebFragment2, pushed onto the MeTabFragment navigator. onCreateView inflates the layout, then
 * onViewCreated calls initViews to wire the toolbar and button. setCallback must be called before
 * the button is tapped, because the click handler both hands the callback to the web page and
 * pushes through it.
 */
package app.account.contact;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.res.BaseFragment;
import app.base.WebFragment2;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

public class TerminateFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    /**
     * Navigator that receives the web page; it stays null until setCallback is called, and a tap
     * before then throws a NullPointerException in onClick.
     */
    private MeTabFragment callback;
    private Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terminate,container,false);
        return rootView;
    }

    public void initViews() {
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        submitButton = (Button)rootView.findViewById(R.id.submit_terminate_req);

        AppUtils.setupToolbar(getActivity(),toolbar,backClickListener,this,false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page gets the same navigator, so its own navigation runs through the
                // MeTabFragment stack too.
                WebFragment2 webFragment = new WebFragment2();
                webFragment.setTitle(getString(R.string.req_acc_ter));
                webFragment.setNavigator(callback);
                webFragment.setMode(6);
                webFragment.setUrl("https://company.example/contact-us/");
                callback.pushFragment(webFragment);
            }
        });
    }

    public void setCallback(MeTabFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks everything up in rootView, so it can only run after onCreateView has
        // inflated it.
        initViews();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }
}
