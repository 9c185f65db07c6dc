/*
 * Runs a tab whose navigation stack is the static list FragmentHolder.accountFragments, guarded
 * here by a lock on this class. onViewCreated resets the stack to a single TransactionsFragment
 * and asks the main tab fragment to refresh. It then calls loadTransactions, which on a
 * single-thread executor builds a replace transaction for each stacked fragment in turn and
 * commits only the last one built. pushChildFragment and popFragment add or remove the top entry;
 * pushChildFragment then refreshes the tab. The executor is shut down in onDestroy.
 */
package app.slide.transactions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.BaseFragment;
import app.base.MainTabFragment;
import app.nav.FragmentHolder;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.fenroren.util.log.helper.Helper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransactionsTabFragment extends BaseFragment {

    private View rootView;
    private AppUtils.DataLoader loader;
    private FragmentTransaction childTransaction;
    /**
     * A single thread, so loads queued by this fragment run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.transactionstabfragment_layout, viewGroup, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets queued loads finish but accepts no new ones.
        executor.shutdown();
    }


    /**
     * Replaces any earlier list instead of appending to it, so each new view restarts navigation
     * at the first screen.
     */
    public void pushInitialFragment(){

        try {

            TransactionsFragment transactionsFragment = new TransactionsFragment();
            transactionsFragment.setNavigator(this);
            // The list is static and is also read from the executor thread, so every change goes
            // through this same class lock.
            synchronized (TransactionsTabFragment.class) {
                FragmentHolder.accountFragments = new ArrayList<Fragment>();
                FragmentHolder.accountFragments.add(transactionsFragment);
            }
            MainTabFragment mainTabFragment = getHostActivity().getMainTabFragment();
            mainTabFragment.refreshCurrentTab();

        }
        catch (Exception ex)
        {
            AppUtils.handleException(getActivity(), ex);
        }

    }
    public Fragment getTopFragment()
    {
        // Reads without the lock and throws if the list is null or empty.
        return FragmentHolder.accountFragments.get(FragmentHolder.accountFragments.size() - 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Runs before loadTransactions so that the background step finds a non-null list and skips
        // its own fallback creation.
        pushInitialFragment();
        loadTransactions();
    }

    public void popFragment()
    {
        try {
            synchronized (TransactionsTabFragment.class) {
                // Popping an empty list throws IndexOutOfBoundsException, which goes to
                // handleException instead of propagating.
                FragmentHolder.accountFragments.remove(FragmentHolder.accountFragments.size() - 1);
            }
        }
        catch (Exception e)
        {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void setupViews() {
    }

    public void loadTransactions() {

        loader = new AppUtils.DataLoader();
        loader.setCallback(
                new AppUtils.DataLoader.DataLoadCallback() {
                    @Override
                    public void doInBackground() {
                        try {

                            ArrayList<Fragment> fragments;
                            synchronized (TransactionsTabFragment.class) {
                                // Fallback for the case where no list exists yet; it builds the
                                // same single-entry stack as pushInitialFragment.
                                if(FragmentHolder.accountFragments == null) {
                                    FragmentHolder.accountFragments = new ArrayList<Fragment>();
                                    TransactionsFragment transactionsFragment = new TransactionsFragment();
                                    transactionsFragment.setNavigator(TransactionsTabFragment.this);
                                    FragmentHolder.accountFragments.add(transactionsFragment);
                                }
                                // Copies the list under the lock so the loop below can iterate
                                // without holding it, unaffected by pushes or pops made meanwhile.
                                fragments = new ArrayList<Fragment>(FragmentHolder.accountFragments);
                            }

                            for (Fragment fragment : fragments) {
                                // Each call begins a new transaction and overwrites
                                // childTransaction. With a stack of [A, B], replace transactions
                                // are built for A and then B, and only B's is committed below.
                                replaceTabContent(fragment);
                            }

                            // Commits whichever transaction replaceTabContent stored last.
                            childTransaction.commit();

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
                }

        );
        AppUtils.executeTask(loader, executor);
    }

    public void replaceTabContent(Fragment fragment) {

        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Replaces whatever child fragment sits in the tab container with the given fragment.
            transaction.replace(R.id.flTransactionsTab, fragment);
            childTransaction = transaction;
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
        // Called even when building the transaction threw, since it sits outside the try.
        AppUtils.refreshScreen(getActivity());
    }


    public void pushChildFragment(Fragment fragment) {
        try {
            synchronized (TransactionsTabFragment.class) {
                // Appended as the new top entry, which getTopFragment will then return.
                FragmentHolder.accountFragments.add(fragment);
            }
            MainTabFragment mainTabFragment = getHostActivity().getMainTabFragment();
            mainTabFragment.refreshCurrentTab();
            Helper.logMessage(getActivity(), "CHILD NAVIGATION", fragment.getClass().toString());
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

    }
}
