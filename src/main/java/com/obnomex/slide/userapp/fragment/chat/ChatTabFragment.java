/*
 * Hosts the chat tab and keeps its navigation stack in the static list
 * FragmentHolder.historyFragments, so the stack outlives this fragment instance. onViewCreated
 * first resets the stack to just the chat list. It then calls loadTabs, which runs an empty
 * DataLoader on a single-thread executor. In onPostExecute, loadTabs replaces the tab container
 * with each stacked fragment in order and commits only the last transaction. pushFragment adds to
 * the stack and asks the current MainTabFragment to refresh. popFragment only removes. Errors go
 * to AppUtils.handleException.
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
import com.fenroren.util.log.helper.Helper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatTabFragment extends PasswordVerifyFragment {
    private View rootView;

    private FragmentTransaction pendingTransaction;
    private AppUtils.DataLoader loader;
    /**
     * One executor per fragment instance; it is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chattabfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown() stops new tasks but lets an already queued load finish.
        executor.shutdown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        initFragmentStack();
        loadTabs();
    }

    public void setupViews(){

    }

    public void initFragmentStack(){
        try {
            // Replacing the list drops any stack left from an earlier visit, so the tab always
            // restarts at the chat list.
            FragmentHolder.historyFragments = new ArrayList<>();
            // getFragment(CHAT_LIST) must return a ChatListFragment. Otherwise the cast throws and goes to
            // handleError.
            ChatListFragment chatListFragment =(ChatListFragment) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.CHAT_LIST);
            // The chat list reports its events to this fragment.
            chatListFragment.setChatListener(this);
            FragmentHolder.historyFragments.add(chatListFragment);
            ((MainTabFragment)getHostActivity().getCurrentFragment()).refreshCurrentTab();

        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void popFragment(){
        try {
            // On an empty list, remove(-1) throws IndexOutOfBoundsException, which is caught and
            // passed to handleException.
            FragmentHolder.historyFragments.remove(FragmentHolder.historyFragments.size()-1);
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
                    // The stack is rebuilt with only the chat list if the static field is null
                    // when the load finishes.
                    if(FragmentHolder.historyFragments == null){
                        FragmentHolder.historyFragments = new ArrayList<>();
                        ChatListFragment chatListFragment =(ChatListFragment) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.CHAT_LIST);
                        chatListFragment.setChatListener(ChatTabFragment.this);
                        FragmentHolder.historyFragments.add(chatListFragment);
                    }
                    // Each call overwrites pendingTransaction, so commit() is called only on the last
                    // one. Example: for [list, detail], only detail's replace gets commit(). An empty
                    // stack on first load leaves pendingTransaction null.
                    for(int i=0; i<FragmentHolder.historyFragments.size(); i++){
                        showFragment(FragmentHolder.historyFragments.get(i));
                    }
                    // Replace is applied only on this commit, so the fragment on top of the stack
                    // is the one shown.
                    pendingTransaction.commit();
                }catch (Exception e) {
                    AppUtils.handleException(ChatTabFragment.this.getActivity(), e);
                }

            }

            @Override
            public void doInBackground() {
            }
        });
        // doInBackground does nothing, so this task only moves rendering the stack into
        // onPostExecute.
        AppUtils.executeTask(loader,executor);
    }

    /**
     * Builds a replace transaction but does not commit it. The caller must commit
     * pendingTransaction, or nothing is shown.
     */
    public void showFragment(Fragment fragment){
        try{
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flChatTab, fragment);
            pendingTransaction = transaction;
            // Called once per stacked fragment. Hiding the progress again each time has no further
            // effect.
            AppUtils.hideProgress(getActivity());
        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    public void pushFragment(Fragment fragment){
        try {
            FragmentHolder.historyFragments.add(fragment);
            ((MainTabFragment)getHostActivity().getCurrentFragment()).refreshCurrentTab();
            Helper.logMessage(getActivity(), "CHILD NAVIGATION", fragment.getClass().toString());
        }catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    /**
     * No guard: this throws on an empty or null stack.
     */
    public Fragment getTopFragment() {
        return FragmentHolder.historyFragments.get(FragmentHolder.historyFragments.size() -1);
    }
}
