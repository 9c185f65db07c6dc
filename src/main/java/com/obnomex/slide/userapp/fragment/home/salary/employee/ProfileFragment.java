/*
 * Shows a company's profile to an employee: logo, name, registration number, a one-line address
 * and a contact action. onViewCreated binds the views, reads the stored country list in the
 * background and then sends the company detail request. onResponse fills the views and stores
 * profile and companyType, which the two click handlers read later. The chat row opens an existing
 * local chat with the employer's user profile or creates one; the pay row sends an email for
 * corporate companies and places a phone call otherwise.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employee;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.home.salary.ChatSalaryFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;

import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class ProfileFragment extends PasswordVerifyFragment {

    private View rootView;
    private LoadingCompound loadingView;
    private ImageView avatarView;
    private TextView nameView, salaryInfoView, descView, desc1View, bottomsView;
    private RelativeLayout chatLayout, payLayout;
    /**
     * companyType is taken from the profile and decides whether the pay row sends an email or
     * places a call.
     */
    private String companyId, companyType;
    /**
     * The last parsed response. It stays null until a reply parses, and both click handlers read
     * it.
     */
    private MainProfileEmployer profile;
    private final int layoutId = R.layout.salary_employee_detail_pay_layout;
    private HomeTabFragment navigator;
    /**
     * Country codes and names read from preferences. onResponse uses them to turn the profile's
     * country code into a name.
     */
    private CountryList countryList;

    /**
     * Builds a GET to the company detail URL with only company_id. The headers carry the stored
     * language code, and the result arrives in ProfileRequest.onResponse.
     */
    private void requestProfile() {
        ApiRequest request = new ProfileRequest();

        request.setContext(getContext());
        request.setUrl(getApiConfig().getSalaryCompanyDetailUrl(), getHostActivity());
        request.setMethod("get");
        request.setAuthToken(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
        request.addParam("company_id",companyId);

        request.execute();
    }

    private class ProfileRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(pasca.common.lib.objects.ApiResponse response) {
            loadingView.hideLoading();
            // Declared outside the try so the catch can show it in a dialog. It stays null if the
            // failure happens before getErrorMessage returns.
            String message = null;
            try {

                message = AppUtils.getErrorMessage(getContext(), response);
                if (!AppUtils.checkResponse(response, getContext(), ProfileFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();
                profile = gson.fromJson(response.body, MainProfileEmployer.class);
                if (profile != null){
                    // Only status code 14023 fills the views. Any other code, or a null parse,
                    // throws with the server message, and the catch shows that message in a
                    // dialog.
                    if (profile.getStatusCode() == 14023) {

                        // Load Image & text
                        if (profile.getResult().getPhotoImageUrl() != null) {
                            // The photo URL's getO value is loaded as a circular image with the
                            // avatar drawable as placeholder. With no photo, the avatar itself is
                            // shown.
                            ImageUtils.loadCircularImageWithPlaceholder(getContext(), profile.getResult().getPhotoImageUrl().getUrl().getO(), avatarView, R.drawable.avatar);
                        } else {
                            ImageUtils.loadResourceCircle(getContext(), R.drawable.avatar, avatarView);
                        }

                        nameView.setText(profile.getResult().getCompanyName());
                        // The registration line is set only when a number is present; otherwise
                        // the view keeps its layout text.
                        if (profile.getResult().getCompanyRegistrationNo() != null)
                            salaryInfoView.setText(getString(R.string.co_reg_no) + " " + profile.getResult().getCompanyRegistrationNo());

                        String address = "";
                        String country = "";
                        String postal = "";
                        descView.setText(getString(R.string.address));
                        address = profile.getResult().getAddress();
                        postal = profile.getResult().getPostalCode();

                        // Keeps the text before the first comma when splitting gives more than one
                        // part. For example, 12 Main St, Block 4 becomes 12 Main St. The value
                        // abc, splits into one part, because Java drops trailing empty strings, so
                        // it stays abc,.
                        if (address.contains(",")){
                            if (address.split(",").length > 1){
                               address = address.split(",")[0];
                            }
                        }

                        // The first country whose code equals the profile's code exactly, case
                        // included, supplies the name. With no match, country stays empty.
                        for (com.obnomex.slide.userapp.model.countrylist.Result x : countryList.getResult()){

                            if (profile.getResult().getCountryCode().equals(x.getCode())){
                                country = x.getName();
                                break;
                            }
                        }

                        // For example, address 12 Main St, country name X and postal code 123456
                        // give 12 Main St, X 123456.
                        address = address + ", " + country + " " + postal;

                        desc1View.setText(address);

                        companyType = profile.getResult().getCompanyType();

                        // The type is also stored in companyType, so the pay row click can choose
                        // between email and call.
                        if (companyType.equalsIgnoreCase("corporate")){
                            bottomsView.setText(R.string.emails);
                        }else{
                            bottomsView.setText(R.string.call);
                        }

                    } else {
                        throw new Exception(message);
                    }
                }else{
                    throw new Exception(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getContext(), message);
            }
        }
    }

    public void setUserLogin(NewUserLogin userLogin) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return  rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // The profile request starts once this task has read countryList, which onResponse reads.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                countryList = AppPreferences.getInstance(getContext()).getCountryList();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                requestProfile();
            }
        });

        // Opens a chat with the company's employer. The id and name stay null until a profile has
        // loaded, and the chat opens only when isEmptyString is false for both.
        chatLayout.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                String userProfileId = null, companyName = null, imgUrl = null;

                if (profile != null) {
                    userProfileId = profile.getResult().getEmployer().getUserProfileId();
                    companyName = profile.getResult().getCompanyName();
                    if (profile.getResult().getPhotoImageUrl() != null) {
                        imgUrl = profile.getResult().getPhotoImageUrl().getUrl().getO();
                    } else {
                        imgUrl = String.valueOf(getResources().getDrawable(R.drawable.avatar));
                    }
                }

                if (!AppHelper.isEmptyString(userProfileId) && !AppHelper.isEmptyString(companyName)) {

                    // The first chat returned for this friend id is reused. Otherwise a new DBChat
                    // row is inserted and the id it returns is used.
                    List<DBChat> chats = getHostActivity().getChatDatabase().getChatsByFriendId(userProfileId);
                    long chatId;

                    if (chats.size() == 0) {
                        chatId = getHostActivity().getChatDatabase().insertChat(new DBChat(null, "", "1",
                                UserSession.getInstance(getContext()).getUserId(), userProfileId, companyName, "", "", imgUrl,
                                "0", true));
                    } else {
                        chatId = chats.get(0).getId();
                    }

                    // The chat fragment gets the navigator as its message listener before it is
                    // pushed as a child screen.
                    ChatSalaryFragment chatSalaryFragment = new ChatSalaryFragment(chatId, "1", UserSession.getInstance(getContext()).getUserId(),
                            userProfileId, companyName);
                    chatSalaryFragment.setMessageListener(navigator);
                    navigator.navigateToChild(chatSalaryFragment);
                }
            }
        });

        // Contacts the company. The constant is written first, so a null companyType, as before
        // any response, picks the call branch instead of throwing.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

                if ("corporate".equalsIgnoreCase(companyType)){
                    try {
                        if (profile.getResult().getEmail() != null){
                            AppHelper.sendEmail(getActivity(), new String[]{profile.getResult().getEmail()}, "", "", null);
                        }else{
                            AppHelper.showMessageDialog(getContext(), getString(R.string.emails) + " : " + profile.getResult().getEmail());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        AppHelper.showMessageDialog(getContext(), getString(R.string.unknown_error));
                    }
                }else{

                    try {
                        if (profile.getResult().getContact() != null){
                            // The number is a plus sign, then the dialing code, then the contact.
                            // For example, dialing code 65 and contact 91234567 give +6591234567.
                            String contact = "+" + profile.getResult().getDialingCode() + profile.getResult().getContact();
                            AppUtils.callPhone(getContext(),contact);
                        }else{
                            AppHelper.showMessageDialog(getContext(), getString(R.string.telno) + " : " + profile.getResult().getContact());
                        }
                    }catch (Exception e){
                        // In this branch profile can still be null before the first reply. The
                        // resulting exception is caught and shown as an unknown error.
                        e.printStackTrace();
                        AppHelper.showMessageDialog(getContext(), getString(R.string.unknown_error));
                    }

                }
            }
        });
    }

    /**
     * Binds the views that onResponse and the click handlers use and sets text sizes and colors.
     * It also shows the text block and hides the pay history and employment sections and the
     * bottom icon.
     */
    public void initViews(){

        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(),toolbar, this.backClickListener, this,false);

        LinearLayout llNet = (LinearLayout)rootView.findViewById(R.id.LLSectionPayHistory);
        LinearLayout llBasic = (LinearLayout)rootView.findViewById(R.id.LLSectionEmployment);
        LinearLayout llText = (LinearLayout)rootView.findViewById(R.id.LLText);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.RLChat);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.RLPay);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        salaryInfoView = (TextView) rootView.findViewById(R.id.tvInfoSalary);
        descView = (TextView) rootView.findViewById(R.id.tvDesc);
        desc1View = (TextView) rootView.findViewById(R.id.tvDesc1);
        bottomsView = (TextView) rootView.findViewById(R.id.tvBottoms);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        ImageView bottomsIcon = (ImageView) rootView.findViewById(R.id.ivBottoms);
        avatarView = (ImageView) rootView.findViewById(R.id.ivProfile);

        tvTitle.setText(R.string.profile);
        nameView.setTextSize(18);
        desc1View.setTextSize(18);
        salaryInfoView.setTextSize(14);
        nameView.setTextColor(getResources().getColor(R.color.DimGray));
        salaryInfoView.setTextColor(getResources().getColor(R.color.SlateGray));
        desc1View.setTextColor(getResources().getColor(R.color.DimGray));

        llText.setVisibility(View.VISIBLE);
        llNet.setVisibility(View.GONE);
        llBasic.setVisibility(View.GONE);
        bottomsIcon.setVisibility(View.GONE);
    }

    /**
     * Sent as company_id. It must be set before onViewCreated starts the country list load that
     * leads to the request.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Used to push the chat screen, so it must be set before the chat row is tapped.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }
}
