/*
 * Lets the user pick friends to invite into a group. initViews builds the candidate list from
 * chat-database rows of type "db_friend", dropping any whose name matches an entry passed to
 * setExistingFriends. sortRecipients then orders the candidates by index letter, and setupList
 * binds them to the list, the side bar and tap handling. Tapping a row toggles it in
 * selectedRecipients. Choosing the menu action joins the selected ids, sends one invite command
 * for groupId and navigates back. setExistingFriends has to be called before the view is created,
 * since initViews reads that list once.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.res.MenuIds;
import app.base.PasswordVerifyFragment;
import app.remit.local.RecipientAdapter2;
import app.broadcast.ChatCommandSender;

import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;

public class SelectFriendsFragment extends PasswordVerifyFragment {
    private View rootView;
    private Toolbar toolbar;

    private ContactsSideBar sideBar;
    private TextView dialogText;
    private RecipientAdapter2 contactAdapter;
    private ListView contactList;
    private ClearableEditText filterInput;
    private ActionMenuView menuView;

    private List<DBFriend> dbFriends;

    /**
     * Holds the same Recipient objects as recipients, added and removed as rows are toggled, in
     * tap order.
     */
    private ArrayList<Recipient> selectedRecipients = new ArrayList<>();
    /**
     * The adapter is built over this list, and tap positions index straight into it.
     */
    private ArrayList<Recipient> recipients = new ArrayList<>();

    /**
     * Set through setGroupId before the view is created. It is passed to sendInviteMember as it
     * stands.
     */
    private String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.selectfriendsfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupFilter();
    }

    /**
     * Defaults to empty, so without setExistingFriends every friend is offered; entries are
     * matched to database friends by getName.
     */
    private List<DBFriend> existingFriends = new ArrayList<>();

    public void initViews(){
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this);

        sideBar = (ContactsSideBar) rootView.findViewById(R.id.sbContacts);
        dialogText = (TextView) rootView.findViewById(R.id.tvDialog);
        contactList = (ListView) rootView.findViewById(R.id.lvContacts);
        filterInput = (ClearableEditText) rootView.findViewById(R.id.actFilter);
        menuView = (ActionMenuView) rootView.findViewById(R.id.amvMore);
        android.support.v7.view.menu.MenuBuilder menu = (android.support.v7.view.menu.MenuBuilder) menuView.getMenu();
        menu.setCallback(new android.support.v7.view.menu.MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(android.support.v7.view.menu.MenuBuilder menu, MenuItem item) {
                // comma-separated ids of the selected friends
                String newIds = "";
                for (int i=0;i<selectedRecipients.size();i++){
                    if (AppHelper.isEmptyString(newIds)){
                        // Example: selected ids a, b and c give "a,b,c"; with nothing selected the
                        // string stays empty and is still sent.
                        newIds = selectedRecipients.get(i).getUserID();
                    }else newIds += "," + selectedRecipients.get(i).getUserID();
                }
                ChatCommandSender.sendInviteMember(getActivity(), groupId, newIds);
                // Navigates back before the item is passed on to onOptionsItemSelected, whose
                // result becomes the callback's return value.
                getHostActivity().onBackPressed();
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(android.support.v7.view.menu.MenuBuilder menu) {

            }
        });
        // The menu is inflated after the callback is set, into the ActionMenuView's own menu
        // rather than the toolbar's.
        getActivity().getMenuInflater().inflate(MenuIds.menu_create_group, menu);
        AppUtils.tintMenuIcons(menu, getActivity());

        dbFriends = getHostActivity().getChatDatabase().queryChatsByType("db_friend");
        // Both lists are cleared before rebuilding, so a recreated view starts with fresh rows and
        // no old selections.
        recipients.clear();
        selectedRecipients.clear();
        for (int i=0;i<dbFriends.size();i++){
            DBFriend dbFriend = dbFriends.get(i);
            boolean isFound = false;
            // A linear scan for each friend, so the check costs one comparison per friend and
            // existing member pair.
            for (int j=0;j<existingFriends.size();j++){
                if (existingFriends.get(j).getName().equals(dbFriends.get(i).getName())){
                    isFound = true;
                    break;
                }
            }

            // only friends not yet in the group are offered
            if (!isFound) {
                Recipient recipient = new Recipient();
                // The user id taken from getName is what the invite sends, and the alias taken
                // from getAvatar is what sortRecipients reads for the index letter.
                recipient.setUserID(dbFriend.getName());
                recipient.setAlias(dbFriend.getAvatar());
                recipient.setAvatar(dbFriend.getSign());
                recipient.setDialing_code(dbFriend.getRegion());
                recipient.setMobile_number(dbFriend.getGender());
                recipient.setFull_name(dbFriend.getRemark());
                recipients.add(recipient);
            }
        }
        // Sorting has to come before setupList so the adapter and the side-bar lookup see the
        // grouped order.
        sortRecipients();
        setupList();
    }


    public void setupList() {
        try{
            contactAdapter = new RecipientAdapter2(getActivity(), recipients);
            contactList.setAdapter(contactAdapter);
            contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selection state lives on the Recipient itself, so the row's isSelected flag
                    // and its membership in selectedRecipients are flipped together.
                    if (recipients.get(position).isSelected()) {
                        selectedRecipients.remove(recipients.get(position));
                        recipients.get(position).setSelected(false);
                    }
                    else {
                        selectedRecipients.add(recipients.get(position));
                        recipients.get(position).setSelected(true);
                    }
                    contactAdapter.notifyDataSetChanged();
                }
            });
            sideBar.setTextView(dialogText);
            sideBar.setOnTouchingLetterChangedListener(
                            new ContactsSideBar.OnLetterChangedListener() {
                                @Override
                                public void onLetterChanged(final String letter) {
                                    // The search runs off the main thread and only the scroll
                                    // happens in onPostExecute; position stays -1 when no section
                                    // row matches, and then nothing scrolls.
                                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                                        int position = -1;

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            try {
                                                int i ;
                                                // The loop never breaks, so the last section row
                                                // whose sort letter equals the touched letter,
                                                // ignoring case, wins; a bad item or an empty letter
                                                // throws and is only printed.
                                                for (i = 0; i < contactAdapter.getCount(); i++) {
                                                    if (contactAdapter.getItem(i).getSortLetters().compareToIgnoreCase(String.valueOf(letter.charAt(0))) == 0 && contactAdapter.getItem(i).isSection())
                                                        position = i;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            if (position != -1) {
                                                contactList.smoothScrollToPositionFromTop(position, 0);
                                            }
                                        }
                                    });
                                }
                            }
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupFilter() {
        filterInput.setOnTextListener(new ClearableEditText.OnTextListener() {
            @Override
            public void onTextChanged(String text) {
                // The adapter is null if setupList failed inside its try, and in that case typing
                // does nothing.
                if (contactAdapter != null)
                    contactAdapter.getFilter().filter(text);
            }
        });
    }

    private void sortRecipients() {
        for (int i = 0; i < recipients.size(); i++) {
            try {
                // Example: alias "bob" gives "B", alias "3com" gives "#", and a null or empty
                // alias throws and also gets "#".
                String letter = recipients.get(i).getAlias().substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]"))
                    recipients.get(i).setSortLetters(letter.toUpperCase());
                else
                    recipients.get(i).setSortLetters("#");
            }catch (Exception e){
                recipients.get(i).setSortLetters("#");
            }

        }

        // Compares sort letters as strings, so "#" sorts before "A"; Collections.sort is stable,
        // so rows sharing a letter keep their database order.
        Collections.sort(recipients, new Comparator<Recipient>() {
            @Override
            public int compare(Recipient o1, Recipient o2) {

                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }

        });
    }

    /**
     * Read only when the menu action fires, so it can be set at any time before that.
     */
    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    public void setExistingFriends(List<DBFriend> friends){
        // Stored by reference, not copied; initViews reads it once when the view is created.
        existingFriends = friends;
    }
}
