/*
 * Shows a searchable, letter-indexed list of banks and opens a bank info page for the chosen one.
 * onCreateView inflates the layout and builds the toolbar, list, search box and adapter.
 * loadEntries then turns each Value into a SortKeyItem, sorts the entries and wires up the side
 * bar and the search box. The adapter holds the same bankEntries list that loadEntries fills and
 * sorts in place, so notifyDataSetChanged is enough to show the result. On a row click the chosen
 * label is mapped back to a bank code through values, and the info page is pushed through
 * controller if it is set, otherwise through host.
 */
package app.banktransfer.status;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.fragment.chat.ContactsSideBar;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;
import java.util.Collections;

public class BankListFragment extends PasswordVerifyFragment {
    private View rootView;
    private TextView overlayText;
    private SearchView searchView;
    private ListView listView;
    private ArrayList<SortKeyItem> bankEntries = new ArrayList<>();
    private BankListAdapter adapter;
    private ContactsSideBar sideBar;
    private MeTabFragment controller;
    private ArrayList<Value> values = new ArrayList<>();
    private HomeTabFragment host;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result balanceResult;
    private NewUserLogin newUserLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.bank_list, container, false);
        // initToolbarAndList must run first, because it assigns sideBar, searchView, listView and
        // adapter, all of which loadEntries uses.
        initToolbarAndList();
        loadEntries();
        return rootView;

    }

    private void initToolbarAndList() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });

        listView = (ListView) rootView.findViewById(R.id.lvContacts);
        searchView = (SearchView) rootView.findViewById(R.id.search);

        searchView.setActivated(true);
        searchView.setQueryHint("Search");
        // Expanding the search view and then clearing its focus leaves the search field open but
        // unfocused.
        searchView.onActionViewExpanded();
        searchView.clearFocus();

        overlayText = (TextView) rootView.findViewById(R.id.tvDialog);
        sideBar = (ContactsSideBar) rootView.findViewById(R.id.sbContacts);

        adapter = new BankListAdapter(getActivity(), bankEntries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                IbankingInfoFragment ibankingInfoFragment = new IbankingInfoFragment();
                ibankingInfoFragment.setAltListener(host);
                // The wallet balance is passed on only when one has been set. The login is passed
                // on even when it is null.
                if(balanceResult != null ){
                    ibankingInfoFragment.setWalletBalance(balanceResult);
                }
                ibankingInfoFragment.setLoginUser(newUserLogin);
                // The row keeps only the bank's name; its code is the bank type the info page reads.
                SortKeyItem bank = (SortKeyItem) parent.getItemAtPosition(position);
                // Every Value whose name equals the row label is checked, so if two share a name
                // the last one's code becomes the bank type. With no match, no bank type is set.
                for (Value value : values) {
                    if (value.getValue().equals(bank.getLabel())) ibankingInfoFragment.setBankType(value.getCode());
                }


                // controller takes priority over host. When neither is set, the info page is built
                // but never shown.
                if (controller != null) {
                    ibankingInfoFragment.setListener(controller);
                    controller.pushFragment(ibankingInfoFragment);
                } else if (host != null) {
                    ibankingInfoFragment.setAltListener(host);
                    host.navigateToChild(ibankingInfoFragment);
                }

            }
        });
    }

    public void loadEntries() {

        for (int i = 0; i < values.size(); i++) {
            // The sort key is the upper-cased first letter of the bank name, so a name starting
            // with "m" gets "M". The name must not be empty, or substring throws.
            String name = values.get(i).getValue().substring(0, 1).toUpperCase();
            SortKeyItem item = new SortKeyItem(values.get(i).getCode(),values.get(i).getValue());

            item.setSortKey(name.toUpperCase());
            bankEntries.add(item);
        }

        // Sorting and the adapter refresh run on the UI thread, because the adapter reads
        // bankEntries while drawing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Sorts by SortKeyItem's own ordering, in place, on the list the adapter
                    // holds.
                    Collections.sort(bankEntries);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();

                    }

                } catch (Exception ex) {
                    AppUtils.handleException(getActivity(), ex);
                }
            }
        });

        // The side bar shows the touched letter in overlayText and scrolls the list to the first
        // row of that letter's group. When no row has the letter, position is -1 and the list
        // stays where it is.
        sideBar.setTextView(overlayText);
        sideBar.setOnTouchingLetterChangedListener(new ContactsSideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {

                try {
                    int position = adapter.getPositionForSection(s.charAt(0));

                    if (position != -1) {
                        listView.smoothScrollToPositionFromTop(position, 0);
                    }
                } catch (Exception ex) {
                    AppUtils.handleException(getActivity(), ex);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each text change re-filters through the adapter's filter. Returning false leaves
                // the default handling to SearchView.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submitting does nothing extra; returning false lets SearchView run its default
                // submit action.
                return false;
            }
        });
    }
}
