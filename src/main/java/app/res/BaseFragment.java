package app.res;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obnomex.slide.userapp.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.ServiceUrls;

/**
 * Base of the app's plain screens. It gives every screen its host activity, the endpoint URLs and
 * a back-button listener, and while the screen is started it receives the results that background
 * jobs post on the EventBus through {@link #handleApiResult(Object)}.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by screens that are waiting for the user to verify (password, fingerprint or OTP)
     * before they go on.
     */
    public boolean verifyEnabled = false;

    /** Goes back one screen, as the system back button does. */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getHostActivity() != null) {
                getHostActivity().onBackPressed();
            }
        }
    };

    /**
     * The activity this screen lives in, or null while it is detached or hosted by an activity
     * other than MainActivity.
     */
    public MainActivity getHostActivity() {
        try {
            return (MainActivity) getActivity();
        } catch (Exception e) {
            return null;
        }
    }

    /** The endpoint URLs, built on the base URLs the activity set at start. */
    public ServiceUrls getApiConfig() {
        return ServiceUrls.getInstance(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {

        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(Object object) {
        handleApiResult(object);
    }

    /**
     * Receives what background jobs post: a String naming a request that starts, or the
     * ApiResponse it got. Screens that show such data override it.
     */
    public void handleApiResult(Object result) {

    }

    /** Reloads the screen's data; screens with a pull-to-refresh or a reload override it. */
    public void onRefresh() {

    }

    /** Called with the time left (minutes, seconds) while a countdown shown by the screen runs. */
    public void onTimeUpdate(int minutes, int seconds) {

    }
}
