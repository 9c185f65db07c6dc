/*
 * Hosts the contacts tab and keeps its navigation stack in the static list
 * FragmentHolder.loanFragments, so the stack outlives this fragment instance. onViewCreated
 * records a screen view, resets the stack to just the contacts list, and calls loadTabs. loadTabs
 * runs an empty DataLoader on a single-thread executor. In onPostExecute it replaces the tab
 * container with each stacked fragment in order and commits the last transaction. pushFragment
 * adds to the stack and asks the current MainTabFragment to refresh. popFragment only removes.
 */
package com.obnomex.slide.userapp.fragment.chat;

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

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactTabFragment extends PasswordVerifyFragment {
    private View rootView;

    private FragmentTransaction pendingTransaction;
    private AppUtils.DataLoader loader;
    /**
     * Created with the fragment and shut down in onDestroy, so each instance runs its loads in
     * order on one thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contacttabfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new tasks. A load already queued may still finish and run onPostExecute.
        executor.shutdown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        // Runs on every view creation, including returns to the tab.
        AppUtils.trackScreen(getActivity(), "Screen: Contacts");
        initFragmentStack();
        loadTabs();
    }

    public void setupViews(){

    }

    public void initFragmentStack(){
        try {
            // A new list discards any earlier stack, so the tab reopens at the contacts list.
            FragmentHolder.loanFragments = new ArrayList<>();
            // getFragment(CONTACTS) must return a ContactsFragment. Otherwise the cast throws and goes to
            // handleError.
            ContactsFragment contactsFragment =(ContactsFragment) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.CONTACTS);
            // The contacts list uses this fragment as its host.
            contactsFragment.setHost(this);
            FragmentHolder.loanFragments.add(contactsFragment);
            ((MainTabFragment)getHostActivity().getCurrentFragment()).refreshCurrentTab();

        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void popFragment(){
        try {
            // On an empty list, remove(-1) throws IndexOutOfBoundsException, which is caught and
            // handed to handleException.
            FragmentHolder.loanFragments.remove(FragmentHolder.loanFragments.size() -1);
        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

    }

    public void loadTabs(){
        loader = new AppUtils.DataLoader(getActivity());
        loader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                try{
                    // Rebuilds the stack with only the contacts list if the static field is null
                    // by the time the load finishes.
                    if(FragmentHolder.loanFragments == null){
                        FragmentHolder.loanFragments = new ArrayList<>();
                        ContactsFragment contactsFragment =(ContactsFragment) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.CONTACTS);
                        contactsFragment.setHost(ContactTabFragment.this);
                        FragmentHolder.loanFragments.add(contactsFragment);
                    }
                    // Every call replaces pendingTransaction, so commit() is called only on the
                    // transaction for the last entry. An empty stack on first load leaves it null.
                    for(int i = 0; i< FragmentHolder.loanFragments.size(); i++){
                        showFragment(FragmentHolder.loanFragments.get(i));
                    }
                    // Only this commit applies a replace, so the last stacked fragment ends up in
                    // flContactTab.
                    pendingTransaction.commit();
                }catch (Exception e) {
                    AppUtils.handleException(ContactTabFragment.this.getActivity(), e);
                }

            }

            @Override
            public void doInBackground() {
            }
        });
        // doInBackground is empty, so the task only defers showing the stack until onPostExecute.
        AppUtils.executeTask(loader,executor);
    }

    /**
     * Leaves the transaction uncommitted in pendingTransaction. Calling this alone shows nothing
     * until something commits it.
     */
    public void showFragment(Fragment fragment){
        try{
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flContactTab, fragment);
            pendingTransaction = transaction;
            AppUtils.hideProgress(getActivity());
        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    /**
     * Only adds to the stack and refreshes the tab; unlike popFragment, it keeps the stack in step
     * with the tab.
     */
    public void pushFragment(Fragment fragment){
        try {
            FragmentHolder.loanFragments.add(fragment);
            ((MainTabFragment)getHostActivity().getCurrentFragment()).refreshCurrentTab();
        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }
}
