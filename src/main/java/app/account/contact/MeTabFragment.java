/*
 * Hosts the Me tab as a stack of child screens kept in the static list
 * FragmentHolder.settingsFragments, guarded by a lock on MeTabFragment.class. setupRootFragment
 * resets the stack to a single MeFragment, pushFragment appends a screen and popFragment removes
 * the top one. setupRootFragment and pushFragment then ask the main tab to refresh. refreshTabs
 * runs on a single-thread executor: it copies the stack under the lock, builds a replace
 * transaction into flMeTab for each entry in order, and commits the last one, so the top of the
 * stack is what shows.
 */
package app.account.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.base.MainTabFragment;
import app.base.PasswordVerifyFragment;
import app.nav.FragmentHolder;
import app.nav.FragmentProvider;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.fenroren.util.log.helper.Helper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeTabFragment extends PasswordVerifyFragment {
    private View rootView;
    /**
     * One thread runs refreshTabs calls one after another. It is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppUtils.DataLoader refreshTask;
    /**
     * Holds the most recent transaction built by showFragment, so refreshTabs can commit it after
     * its loop.
     */
    private FragmentTransaction transaction;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate (R.layout.metabfragment_layout, container,false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public void setupRootFragment() {
        try {
            // Static lock shared by every method here that changes settingsFragments, since the
            // list is static and is also read on the executor thread.
            synchronized (MeTabFragment.class) {
                FragmentHolder.settingsFragments = new ArrayList<>();

                MeFragment meFragment = (MeFragment) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.ME);
                meFragment.setParentFragment(this);

                FragmentHolder.settingsFragments.add(meFragment);
            }

            getHostActivity().getMainTabFragment().refreshCurrentTab();

        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

    }

    public Fragment getCurrentFragment() {
        // Returns the top of the stack. This throws on an empty list and reads without taking the
        // lock.
        return FragmentHolder.settingsFragments.get(FragmentHolder.settingsFragments.size() - 1);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupRootFragment runs before refreshTabs, so the stack normally already holds
        // MeFragment and the null branch in refreshTabs is not taken on this path.
        setupLayout();

        setupRootFragment();

        refreshTabs();

    }

    public void setupLayout() {

    }

    public void popFragment() {
        try {
            synchronized (MeTabFragment.class) {
                // Removes the top entry without asking for a refresh. On an empty list the
                // exception goes to handleException.
                FragmentHolder.settingsFragments.remove(FragmentHolder.settingsFragments.size() - 1);
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

    }

    public void refreshTabs() {
        refreshTask = new AppUtils.DataLoader();
        refreshTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void doInBackground() {
                try {

                    ArrayList<Fragment> fragments;
                    synchronized (MeTabFragment.class) {
                        // Rebuilds the root entry if the stack was never set up.
                        if (FragmentHolder.settingsFragments == null) {

                            FragmentHolder.settingsFragments = new ArrayList<>();

                            MeFragment meFragment = (MeFragment) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.ME);
                            meFragment.setParentFragment(MeTabFragment.this);

                            FragmentHolder.settingsFragments.add(meFragment);

                        }
                        // Works on a copy, so the lock is not held while transactions are built.
                        fragments = new ArrayList<>(FragmentHolder.settingsFragments);
                    }

                    for (Fragment fragment : fragments) {
                        // For a stack of [MeFragment, WalletFragment], two transactions are built
                        // and only the second, which replaces with WalletFragment, stays in
                        // transaction.
                        showFragment(fragment);

                    }

                    transaction.commit();
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {

            }
        });

        AppUtils.executeTask(refreshTask, executor);
    }

    public void showFragment(Fragment frag) {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.flMeTab, frag);
            transaction = fragmentTransaction;

            AppUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void pushFragment(Fragment frag) {
        try {
            synchronized (MeTabFragment.class) {
                FragmentHolder.settingsFragments.add(frag);
            }

            getHostActivity().getMainTabFragment().refreshCurrentTab();

            // Logs the class name of each pushed screen.
            Helper.logMessage(getActivity(),"CHILD NAVIGATION", frag.getClass().toString());

        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }
}
