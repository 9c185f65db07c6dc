/*
 * Shows the top of a shared navigation stack, FragmentHolder.searchFragments, inside a child
 * container. resetNavigationStack and pushFragment replace the list with one holding the home
 * fragment from the FragmentProvider (plus one pushed fragment). navigateToChild appends and
 * popFragment removes the last entry, and each changes the list under a lock on the
 * HomeTabFragment class. After the view is created, setupHomeTab runs on a single-thread executor:
 * it creates the stack if it is null, commits a replace transaction for the last entry, and then
 * tells the host activity the tab has loaded.
 */
package app.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader.DataLoadCallback;
import com.fenroren.util.log.helper.Helper;

import app.R;
import app.res.BaseFragment;
import app.base.MainTabFragment;
import app.nav.FragmentHolder;
import app.nav.FragmentProvider;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeTabFragment extends BaseFragment {

    private View tabView;
    AppUtils.DataLoader homeLoader;
    /**
     * Single-threaded, so setupHomeTab's work runs off the calling thread, one job at a time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the transaction from the latest showFragment call; setupHomeTab commits whatever is
     * here after its loop.
     */
    private FragmentTransaction fragmentTransaction;

    public HomeTabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabView = inflater.inflate(R.layout.hometabfragment_layout, container, false);
        return tabView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: resetNavigationStack leaves a non-null stack holding the home fragment,
        // so setupHomeTab shows that fragment and does not build a second stack.
        setupViews();
        resetNavigationStack();
        setupHomeTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public void setupViews() {
    }

    public void resetNavigationStack() {
        try {
            synchronized (HomeTabFragment.class) {
                // A new list replaces the old one rather than clearing it, so a copy taken earlier
                // in setupHomeTab keeps the previous entries.
                FragmentHolder.searchFragments = new ArrayList<>();
                // If the provider returns a fragment of another type, the cast throws and the
                // catch handles it. The stack is then left empty, because the new list was already
                // assigned.
                HomeFragmentBase fragmentHome = ((HomeFragmentBase) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.HOME));

                fragmentHome.attachHomeTab(this);
                FragmentHolder.searchFragments.add(fragmentHome);
            }

            // refreshCurrentTab runs outside the lock, after the stack holds the home fragment.
            MainTabFragment mainFragment = getHostActivity().getMainTabFragment();
            mainFragment.refreshCurrentTab();
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void pushFragment(Fragment fragment) {
        try {
            synchronized (HomeTabFragment.class) {
                // Same reset as resetNavigationStack, then the given fragment goes on top, leaving
                // exactly two entries.
                FragmentHolder.searchFragments = new ArrayList<>();
                HomeFragmentBase fragmentHome = ((HomeFragmentBase) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.HOME));

                fragmentHome.attachHomeTab(this);
                FragmentHolder.searchFragments.add(fragmentHome);

                FragmentHolder.searchFragments.add(fragment);
            }
            MainTabFragment mainFragment = getHostActivity().getMainTabFragment();
            mainFragment.refreshCurrentTab();
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public Fragment getCurrentFragment() {
        // Returns the top entry. An empty stack makes get(-1) throw IndexOutOfBoundsException, and
        // a null stack throws NullPointerException.
        return FragmentHolder.searchFragments.get(FragmentHolder.searchFragments.size() - 1);
    }

    public void popFragment() {
        try {
            synchronized (HomeTabFragment.class) {
                // Removing from an empty stack throws, and the catch handles it. Unlike
                // navigateToChild, no refreshCurrentTab call follows the removal.
                FragmentHolder.searchFragments.remove(FragmentHolder.searchFragments.size() - 1);
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void setupHomeTab() {
        homeLoader = new DataLoader();
        homeLoader.setCallback(new DataLoadCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void doInBackground() {
                try {
                    ArrayList<Fragment> fragments;
                    synchronized (HomeTabFragment.class) {
                        // Only a null stack is rebuilt here; an empty list is kept as it is.
                        if (FragmentHolder.searchFragments == null) {
                            FragmentHolder.searchFragments = new ArrayList<>();
                            HomeFragmentBase fragmentHome = ((HomeFragmentBase) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.HOME));
                            fragmentHome.attachHomeTab(HomeTabFragment.this);
                            FragmentHolder.searchFragments.add(fragmentHome);
                        }
                        // The loop works on this copy, so changes other threads make after the
                        // lock is released do not alter what is shown.
                        fragments = new ArrayList<>(FragmentHolder.searchFragments);
                    }
                    // Each showFragment call builds a new transaction. Only the one for the last
                    // entry stays in fragmentTransaction and reaches commit(). With an empty stack
                    // fragmentTransaction is null, so that call throws and the exception is
                    // handled.
                    for (int i = 0; i < fragments.size(); i++) {
                        showFragment(fragments.get(i));
                    }
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }

            }

            @Override
            public void onPostExecute() {
                try {
                    // doInBackground catches its own errors, so this call is reached even when no
                    // transaction was committed.
                    getHostActivity().onHomeTabLoaded(HomeTabFragment.this);
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }
        });
        AppUtils.executeTask(homeLoader, executor);


    }

    public void showFragment(Fragment fragment) {
        try {
            // Each call begins a separate transaction on the child manager that replaces the
            // content of flHomeTab. Nothing here commits, so the caller must commit
            // fragmentTransaction.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flHomeTab, fragment);
            fragmentTransaction = transaction;
            AppUtils.refreshScreen(getActivity());
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void navigateToChild(Fragment fragment) {
        try {
            synchronized (HomeTabFragment.class) {
                // Appends without resetting, so the stack grows by one; the current tab is
                // refreshed afterwards.
                FragmentHolder.searchFragments.add(fragment);
            }
            getHostActivity().getMainTabFragment().refreshCurrentTab();
            Helper.logMessage(getActivity(), "CHILD NAVIGATION", fragment.getClass().toString());
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }
}
