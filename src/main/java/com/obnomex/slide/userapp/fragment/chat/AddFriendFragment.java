/*
 * Lets the user look up another user from the typed text and send them a friend request. A search
 * posts the text, with the chosen country's dialing code in front when the text parses as a
 * number. The reply fills userInfo and relationshipStatus, which showFriendInfo turns into the
 * result card. The add button sends the request through ChatCommandSender, and the outcome comes
 * back as a broadcast that commandReceiver handles, so the button stays disabled unless that
 * broadcast reports a failure. The country list is fetched once the view exists and feeds the
 * dialing-code picker, whose callbacks keep phoneCode up to date.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.PasswordVerifyFragment;
import app.broadcast.ChatCommandSender;
import app.dialog.EmptyMarker;
import app.R;

import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.JsonParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.fenroren.util.log.helper.Helper;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.commons.validator.routines.LongValidator;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AddFriendFragment extends PasswordVerifyFragment implements CountryItemListener, CountryDialogListener {

    //////////////////////////////////////////////////////
    // Properties

    private View rootView;
    private Toolbar toolbar;

    /**
     * The visibility of phoneCodeContainer does more than change the display: the text watcher
     * sets it, and sendFriendRequest reads it to decide whether to put phoneCode in front of the
     * typed text.
     */
    private LinearLayout phoneCodeContainer;
    private LinearLayout phoneCodeLayout;
    private Spinner countrySpinner;
    private EditText userIdInput;
    private Button searchButton;

    private TextView messageText;

    private RelativeLayout userLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView statusText;
    private Button addButton;

    public LoadingCompound loadingView;

    /**
     * Set by FriendInfoRequest on a 3300 reply and read by showFriendInfo and the add button, so
     * the add button always acts on the last successful search.
     */
    private DBFriend userInfo;
    /**
     * Compared with "friends_request_pending" and "friends_request_accept" in showFriendInfo; any
     * other value leaves the add button active.
     */
    private String relationshipStatus;

    private CountryItem selectedCountry;
    private CountryList countryList;

    ////////////////////////////////////////////////////////////
    // Initialising BroadcastReceiver for Add Friend event

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Only the "friend_send_request_res" command acts; other commands match neither
            // branch. Any exception, such as a missing cmd extra or data that is not JSON, ends in
            // the catch.
            String command = intent.getStringExtra("cmd");
            String data = intent.getStringExtra("data");

            try {
                final JSONObject jo = new JSONObject(data);
                // Code 8014 counts as success: the new friend is added to the host activity's
                // count and the screen closes.
                if (command.equals("friend_send_request_res") && jo.getInt("code") == 8014) {
                    Toast.makeText(getActivity(), getString(R.string.add_friend_successfully), Toast.LENGTH_SHORT).show();
                    getHostActivity().friendAddedCount = getHostActivity().friendAddedCount + 1;
                    getHostActivity().onBackPressed();
                } else if (command.equals("friend_send_request_res") && jo.getInt("code") != 8014) {
                    // Any other code turns the add button pink and enables it again, undoing what
                    // its click handler did, so the user can retry.
                    Toast.makeText(getActivity(), getString(R.string.add_friend_failed), Toast.LENGTH_SHORT).show();
                    addButton.setBackgroundResource(R.drawable.rounded_corner_pink);
                    addButton.setEnabled(true);
                }
            } catch (Exception e) {
                // e.getMessage() can be null, and this inner catch stops that, or a failing log
                // call, from escaping onReceive.
                try {
                    Helper.logMessage(getActivity(), "Add Friend", "Add Friend Exception:" + e.getMessage().toString());
                } catch (Exception ex) {
                }
            }
        }
    };

    ///////////////////////////////////////////////////////
    // Override Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard stays hidden on entry, and when it opens the window pans instead of
        // resizing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rootView = inflater.inflate(R.layout.fragment_chat_add_frient,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Add Friend");
        // Needs rootView, which onCreateView has already set, because CountryListRequest passes it
        // on when it fills the picker.
        loadCountryList();

        // Registered here and unregistered in onDestroy. Registration failures are ignored.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MESSAGE_LISTENER");
            getActivity().registerReceiver(commandReceiver, filter);

        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(commandReceiver);
        } catch (Exception ex) {

        }
    }

    /////////////////////////////////////////////////////
    // Initialise UI Design

    private void initViews() {
        countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);

        phoneCodeContainer = (LinearLayout) rootView.findViewById(R.id.LLPhoneCodeContainer);
        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);

        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards taps anywhere on the code row to countryPicker.
                countryPicker.performClick();
            }
        });

        // Hidden until the typed text parses as a number.
        phoneCodeContainer.setVisibility(View.GONE);

        searchButton = (Button) rootView.findViewById(R.id.btnSearch);
        messageText = (TextView) rootView.findViewById(R.id.tvMessage);

        userLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser);
        avatarImage = (ImageView) rootView.findViewById(R.id.imgAvatar);
        nameText = (TextView) rootView.findViewById(R.id.tvName);
        statusText = (TextView) rootView.findViewById(R.id.tvStatus);

        addButton = (Button) rootView.findViewById(R.id.btnAdd);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the spinner's current country before searching; the keyboard's search
                // action follows the same two steps.
                selectedCountry = (CountryItem) countrySpinner.getSelectedItem();
                sendFriendRequest();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Greyed and disabled before the request goes out, so repeated taps send only one
                // request; commandReceiver re-enables it only on a failed reply.
                addButton.setBackgroundResource(R.drawable.rounded_corner_grey);
                addButton.setEnabled(false);

                // Sends the current user's ID, userInfo.getName() from the last search and an
                // empty third argument; userInfo is only set once a search has succeeded.
                ChatCommandSender.sendFriendRequest(getActivity(), UserSession.getInstance(getActivity()).getUserId(), userInfo.getName(), "");
            }
        });

        userIdInput = (EditText) rootView.findViewById(R.id.etUserID);
        userIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a lookup; returning false lets the editor's
                // default handling of the action go on.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    selectedCountry = (CountryItem) countrySpinner.getSelectedItem();
                    sendFriendRequest();
                }
                return false;
            }
        });
        userIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();

                // Runs on every keystroke: text that parses as a long, e.g. "123456789", shows the
                // dialing-code row, and text such as "abc" hides it.
                LongValidator longValidator = LongValidator.getInstance();
                if (longValidator.isValid(txt)) {
                    phoneCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    phoneCodeContainer.setVisibility(View.GONE);
                }

                // The email check can only hide the row, never show it, so it wins whenever both
                // checks match.
                EmailValidator emailValidator = EmailValidator.getInstance(true);
                if (emailValidator.isValid(txt)) {
                    phoneCodeContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });
    }

    /////////////////////////////////////////////////////
    // Friend Request API

    private class FriendInfoRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden first, so the loader clears on every reply, including a null or unparseable
            // one.
            loadingView.hideLoading();
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // Status 3300 is treated as a found user. Any other status hides the card and
                    // shows messageText, and a parse exception keeps whatever the screen showed
                    // before.
                    if (jsonObject.getInt("status_code") == 3300) {
                        JSONObject friendObject = jsonObject.getJSONObject("result");
                        userInfo = JsonParser.parseUser(friendObject, UserSession.getInstance(getActivity()).getUserId());
                        relationshipStatus = friendObject.getString("friends_relationship_status");
                        showFriendInfo();
                    } else {
                        userLayout.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {

                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Posts a user search, not a friend request; FriendInfoRequest handles the reply.
     */
    private void sendFriendRequest() {
        ApiRequest request = new FriendInfoRequest();
        request.setUrl(getApiConfig().getSearchUserUrl(), null);
        request.setContext(getActivity());
        request.setMethod("POST");

        // With phoneCode "60" and input "123456789", the posted userID is "60123456789"; while the
        // row is hidden, the text is sent as typed.
        if (phoneCodeContainer.getVisibility() == View.VISIBLE) {
            request.addParam("userID", phoneCode + userIdInput.getText().toString());
        } else {
            request.addParam("userID", userIdInput.getText().toString());
        }

        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.execute();
    }

    private void showFriendInfo() {
        // The same views are reused for every search, so the card and the button are reset before
        // this result is applied, in case an earlier result greyed or hid the button.
        userLayout.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);

        addButton.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        addButton.setEnabled(true);
        addButton.setBackgroundResource(R.drawable.rounded_corner_pink);

        // A non-empty getSign is loaded as a circular image with a placeholder; otherwise a text
        // avatar is drawn from getAvatar.
        if (!AppHelper.isEmptyString(userInfo.getSign())) {

            ImageUtils.loadCircularImageWithPlaceholder(getContext(), userInfo.getSign(), avatarImage, R.drawable.slide_image_avatar);
        } else {
            AppUtils.setTextAvatar(getActivity(), userInfo.getAvatar(), userInfo.getAvatar(), avatarImage);
        }
        nameText.setText(userInfo.getAvatar());


        // A pending request keeps the button visible but disabled; an accepted one swaps the
        // button for the "added" text.
        if (relationshipStatus.equals("friends_request_pending")) {
            addButton.setEnabled(false);
            addButton.setBackgroundResource(R.drawable.rounded_corner_grey);

        } else if (relationshipStatus.equals("friends_request_accept")) {
            addButton.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.added));
        }
    }

    ///////////////////////////////////////////////////////////
    // Add Friend By Mobile Number with Default Configuration

    public void loadCountryList() {
        // The response is cached under "getCountryList" for 604800 seconds (7 × 24 × 3600, i.e.
        // seven days), and one page of up to 100 countries is requested.
        ApiRequest request = new CountryListRequest();
        request.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
        request.setContext(getActivity());
        request.setCache(getActivity(), true, "getCountryList", 604800);
        request.setMethod("get");
        request.addParam("page", 1);
        request.addParam("limit", 100);
        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.execute();
    }

    private class CountryListRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            AppUtils.checkResponse(getActivity(), apiResponse);
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(apiResponse.body, CountryList.class);

                // Status 1002 fills the picker with AppUtils' default country preselected. Any
                // other status throws on purpose so the catch fills the picker without a default,
                // and a Gson failure ends the same way with countryList left at its earlier value,
                // null on the first load.
                if (countryList.getStatusCode() == 1002) {
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }
                    });
                    populateCountryFlagsWithDefault(countryList, rootView, AddFriendFragment.this, AddFriendFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                    }));
                } else {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                populateCountryFlags(countryList, rootView, AddFriendFragment.this, AddFriendFragment.this, 2);
            }
        }

        @Override
        protected void onRequestStart() {
        }
    }

    @Override
    public void onCountrySelected(CountryItem countryItem) {
        try {
            // Drops the first character of the dialing code, so "+60" becomes "60", the prefix
            // sendFriendRequest adds. A null code leaves phoneCode null, an empty code leaves it
            // "" because substring(1) throws after the assignment, and a null countryItem leaves
            // it unchanged.
            phoneCode = countryItem.getDialingCode();
            phoneCode = phoneCode.substring(1);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCountryChanged(CountryItem countryItem) {
        try {
            // Same conversion as onCountrySelected, applied when the picker's selection changes.
            phoneCode = countryItem.getDialingCode();
            phoneCode = phoneCode.substring(1);
        } catch (Exception ex) {
        }
    }

    public void onCountryClick(ContactTabFragment fragment) {

    }
}
