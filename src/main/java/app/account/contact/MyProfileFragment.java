/*
 * Shows the signed-in user's profile as a list under a photo header, and lets the user open edit
 * screens for each field or replace the photo. Once the view exists, a background task reads the
 * stored login and country list and then starts the profile request. Its response loads the photo,
 * turns the country code into a name and asks the parent class for provinces. The province
 * callback resolves the province and asks for cities, and the city callback resolves the city and
 * rebuilds the list. Picking a photo stores its path and sends a multipart upload; a successful
 * upload updates the stored login and the session image URL. The callbacks share the fields
 * profileResponse, userLogin and countryList, so they depend on running in this order.
 */
package app.account.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.ChooseRegMethodFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.dialog.PrimaryActionListener;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.MyProfileItem;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;
import com.obnomex.slide.userapp.model.newuserlogin.Url;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.profile.UserAttribute;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.uploadimage.UploadImage;

import java.io.File;
import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.DefaultCallback;

import retrofit.mime.TypedFile;

/**
 * Profile screen that lives inside a parent navigator. Every edit screen it opens is pushed
 * through that navigator, not through the fragment manager.
 */
public class MyProfileFragment extends PasswordVerifyFragment {
    /**
     * Every row, button and toolbar click handler calls this, so it must be set before the user
     * can interact with the screen.
     */
    private MeTabFragment navigator;
    private View rootView;
    /**
     * Absolute path of the most recently picked image. The upload request reads it for the
     * multipart file, and the upload task compresses it before sending.
     */
    private String imagePath;
    private RelativeLayout rootLayout;
    private Toolbar toolbar;
    private ListView listView;
    private LoadingCompound loadingView;
    private ImageView profileImage;
    private String profileImageUrl;
    private Button editButton;
    private View footerView;
    private View headerView;
    /**
     * Holds the same path as imagePath. onResume and the upload task use it to show the local file
     * in the header before the server copy is available.
     */
    private String savedImagePath;
    /**
     * Taken from the stored login in onViewCreated and sent as the user_profile_id form field with
     * each photo upload.
     */
    private String userProfileId;
    /**
     * Parsed profile from the last successful load. It is null before the first response and again
     * after a response whose status is not 3024. The list builder and both location callbacks read
     * it, and an exception in a location callback leads to not_available.
     */
    private ProfileItem profileResponse;
    /**
     * Read from preferences before the profile request starts, so the country lookup in
     * ProfileLoadTask can find the profile's country code in it.
     */
    private CountryList countryList;
    private Province provinceList;
    private City cityList;
    private AppCompatButton submitButton;
    private String birthdate;
    private String email;
    private TextView terminateView;
    /**
     * These display names are resolved from codes in the profile's host address. They stay null
     * until a match is found and become the not_available string if a lookup throws.
     */
    private String provinceName;
    private String cityName;
    private String countryName;
    private String name, displayName;
    /**
     * Stored login read from preferences. The photo upload edits its profile image URL and writes
     * it back, and it is handed to the name and registration screens.
     */
    private NewUserLogin userLogin;

    private ProfileMenuAdapter profileAdapter;

    /**
     * Must be called before the fragment is shown, since the click handlers dereference navigator
     * without a null check.
     */
    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves attaching to the framework, which adds the
        // returned view to container itself.
        rootView = inflater.inflate(R.layout.myprofile, container, false);
        return rootView;
    }

    /**
     * Runs after loadCities, which onProvinceLoaded starts. It stores the list, finds the block
     * for the profile's province code, then finds the city with the profile's city code, ignoring
     * case in both comparisons. For example, a profile city "abc" matches a code "ABC" because
     * compareToIgnoreCase returns 0.
     */
    @Override
    public void onCityLoaded(City city) {
        super.onCityLoaded(city);
        cityList = city;
        // If the profile's city is null, cityName keeps its earlier value. If profileResponse is
        // null or any lookup throws, the catch sets not_available.
        try {
            if (profileResponse.getResult().getHostAddress().getCity() != null) {
                for (com.obnomex.slide.userapp.model.city.Result result : cityList.getResult()) {
                    if (result.getProvinceCode().compareToIgnoreCase(profileResponse.getResult().getHostAddress().getProvince()) == 0) {
                        for (CityList cityList : result.getCityList()) {
                            if (cityList.getCode().compareToIgnoreCase(profileResponse.getResult().getHostAddress().getCity()) == 0) {
                                cityName = cityList.getName();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            cityName = getString(R.string.not_available);
        }
        // Rebuilds the rows on every outcome so the city and province names that have just been
        // resolved replace the first build's blanks.
        buildProfileItems();
    }

    /**
     * Request for the profile photo upload. uploadType chooses the extra work: only 103 compresses
     * before sending and updates the stored login after success.
     */
    private class ImageUploadTask extends ApiRequest {
        private int uploadType;

        public void setUploadType(int uploadType) {
            this.uploadType = uploadType;
        }

        @Override
        protected void performRequest() {
            try {
                if (uploadType == 103) {
                    int maxWidth = 720;
                    int maxHeight = 720;
                    int maxSize = 1000000;
                    int quality = 100;
                    ImageUtils.compressImage(imagePath, maxWidth, maxHeight, maxSize, quality);
                    ImageUtils.loadImage(MyProfileFragment.this.getActivity(), savedImagePath, profileImage);
                    ImageUtils.loadCircularImage(MyProfileFragment.this.getActivity(), savedImagePath, profileImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.performRequest();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String toShow = AppUtils.getErrorMessage(MyProfileFragment.this.getActivity(), response);
            try {

                if (!AppUtils.checkResponse(response, MyProfileFragment.this.getActivity(), MyProfileFragment.this)) {
                    throw new Exception(MyProfileFragment.this.getResources().getString(R.string.show_error));
                }
                UploadImage uploadImage = new GsonBuilder().create()
                        .fromJson(response.body, UploadImage.class);

                if (uploadImage.getStatusCode() != 3025) {
                    toShow = uploadImage.getMessage();
                    throw new Exception(MyProfileFragment.this.getResources().getString(R.string.show_error));
                }
                if (uploadType == 103) {
                    // The header is detached while the stored login is rewritten on a background
                    // thread and attached again in onPostExecute, so the list is never left with
                    // the header added twice.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            listView.removeHeaderView(headerView);
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            // If the user had no image URL, a new entry is built from the upload's
                            // name and O URL. Otherwise only the existing O URL is replaced. The
                            // session keeps the M variant, and the whole login is written back to
                            // preferences.
                            if (uploadImage.getResult().getProfileImageUrl() != null) {
                                if (userLogin.getResult().getUser().getProfileImageUrl() == null) {
                                    ProfileImageUrl profile = new ProfileImageUrl();
                                    profile.setName(uploadImage.getResult().getProfileImageUrl().getName());
                                    Url url = new Url();
                                    url.setO(uploadImage.getResult().getProfileImageUrl().getUrl().getO());
                                    profile.setUrl(url);
                                    userLogin.getResult().getUser().setProfileImageUrl(profile);
                                } else {
                                    userLogin.getResult().getUser().getProfileImageUrl().getUrl().setO(uploadImage.getResult().getProfileImageUrl().getUrl().getO());
                                }
                                UserSession.getInstance(MyProfileFragment.this.getActivity()).setProfileImageUrl(uploadImage.getResult().getProfileImageUrl().getUrl().getM());
                                AppPreferences.getInstance(MyProfileFragment.this.getActivity()).setUserLogin(userLogin);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void res) {
                            super.onPostExecute(res);
                            loadingView.hideLoading(true);
                            listView.addHeaderView(headerView);
                            try {
                                // Sends a fixed broadcast action so other components can refresh.
                                // An exception, such as getActivity returning null after the
                                // fragment detaches, is swallowed.
                                String action = "GET_EWALLET_TRIGGERED";
                                Intent intent = new Intent(action);
                                MyProfileFragment.this.getActivity().sendBroadcast(intent);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            } catch (Exception cause) {

                try {

                    // The header keeps showing the local file after a failed upload until the code
                    // below reloads the old picture. The whole block is guarded because
                    // profileResponse may be null.
                    loadingView.hideLoading(true);
                    AppHelper.showMessageDialog(MyProfileFragment.this.getActivity(), toShow);
                    // Restore the previous profile picture after a failed upload
                    if (profileResponse.getResult().getProfileImageUrl() != null) {
                        profileImageUrl = profileResponse.getResult().getProfileImageUrl().getUrl().getO();
                        ImageUtils.loadCircularImageWithPlaceholder(MyProfileFragment.this.getActivity(), profileResponse.getResult().getProfileImageUrl().getUrl().getO(), profileImage, R.drawable.slide_image_avatar);
                    } else {
                        profileImage.setImageResource(R.drawable.slide_image_avatar);
                    }
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the spinner for both the upload and the wait for the response. Each exit path
            // of onResponse hides it again.
            loadingView.showLoading();
        }
    }

    @Override
    public void onProvinceLoaded(Province province) {
        super.onProvinceLoaded(province);
        provinceList = province;
        try {
            if (profileResponse.getResult().getHostAddress().getProvince() != null) {
                for (com.obnomex.slide.userapp.model.province.Result result : provinceList.getResult()) {
                    if (result.getCountryCode().compareToIgnoreCase(profileResponse.getResult().getHostAddress().getCountry()) == 0) {
                        for (ProvinceList provinceList : result.getProvinceList()) {
                            if (provinceList.getCode().compareToIgnoreCase(profileResponse.getResult().getHostAddress().getProvince()) == 0) {
                                provinceName = provinceList.getName();
                                loadCities(provinceList.getCode());
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // A null profileResponse or any exception during lookup leaves the province as
            // not_available, and no city request is made.
            provinceName = getString(R.string.not_available);
        }

    }

    @Override
    public void onResume() {
        // Reloads a locally picked photo when the screen returns, for example after the camera or
        // gallery closes, so the header does not show a stale image while an upload is still
        // running.
        super.onResume();
        if (!AppHelper.isEmptyString(savedImagePath)) {
            ImageUtils.loadImage(getActivity(), savedImagePath, profileImage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run first because onPostExecute below sets the text of editButton.
        super.onViewCreated(view, savedInstanceState);

        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Edit Account");

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Both reads run off the main thread. The profile request starts only in
                // onPostExecute, so countryList and userProfileId are set before any response
                // handling can use them.
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();


                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                userProfileId = userLogin.getResult().getUser().getId();
                return null;
            }

            @Override
            protected void onPostExecute(Void myProfile) {
                super.onPostExecute(myProfile);
                // The status is compared ignoring case, so "UNVERIFIED" also selects the verify
                // label; any other status shows the update label.
                if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified")) {
                    editButton.setText(getResources().getString(R.string.verify_id_details));
                } else {
                    editButton.setText(getResources().getString(R.string.update_id_details));
                }
                requestProfileAction(101);
            }
        });
    }

    /**
     * Action 101 loads the profile with a GET. Action 103 uploads imagePath as a multipart POST.
     * Any other value does nothing.
     */
    public void requestProfileAction(int action) {
        if (action == 101) {
            ProfileLoadTask loadTask = new ProfileLoadTask();
            loadTask.setContext(getActivity());
            loadTask.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
            loadTask.setMethod("get");
            loadTask.setHeaders(AppUtils.getHeaders(getActivity()));
            loadTask.execute();
        } else if (action == 103) {
            ImageUploadTask uploadPhotoTask = new ImageUploadTask();
            uploadPhotoTask.setUrl(getApiConfig().getProfilePictureUploadUrl(), getHostActivity());
            uploadPhotoTask.setContext(getActivity());
            uploadPhotoTask.setMethod("POST");
            uploadPhotoTask.setUploadType(103);
            uploadPhotoTask.setHeaders(AppUtils.getHeaders(getActivity()));
            uploadPhotoTask.setMultipart(true);
            // imagePath must have been set by the picker callback first; new File(null) throws a
            // NullPointerException.
            final File file = new File(imagePath);
            TypedFile typedFile = new TypedFile("multipart/form-data", file);
            uploadPhotoTask.setFile(typedFile);
            // userProfileId comes from the stored login read in onViewCreated, so an upload started
            // before that task finishes sends null.
            uploadPhotoTask.addParam("user_profile_id", userProfileId);
            uploadPhotoTask.execute();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Builds the rows in a fixed order that the click listener depends on. ListView counts the
     * header view as position 0, so position 1 is the name row, 2 is password, 3 is mobile and 4
     * is email. Taps on the birthdate row and later rows fall to the default case and do nothing.
     */
    private void buildProfileItems() {
        ArrayList<MyProfileItem> items = new ArrayList<>();

        MyProfileItem item = new MyProfileItem();
        item.setType(0);
        item.setProfile(getResources().getString(R.string.name));
        // Prefers the name from the profile and falls back to getName(). When both are empty,
        // displayName keeps the value from the previous build.
        if (!AppHelper.isEmptyString(profileResponse.getResult().getName())) {
            displayName = profileResponse.getResult().getName();

        } else if (!AppHelper.isEmptyString(getName())) {
            displayName = getName();
        }

        item.setDetailprofile(displayName);
        item.setImgResourceId(R.drawable.slide_rightarrow);
        items.add(item);


        MyProfileItem item2 = new MyProfileItem();
        item2.setType(0);
        item2.setProfile(getResources().getString(R.string.password));
        item2.setDetailprofile(getResources().getString(R.string.passwordhidden));
        item2.setImgResourceId(R.drawable.slide_rightarrow);
        items.add(item2);

        MyProfileItem item3 = new MyProfileItem();
        item3.setType(0);
        item3.setProfile(getResources().getString(R.string.mobile_no));

        // Joins the dialing code and number with a leading plus, so code 12 and number 3456 show
        // as "+12 3456".
        item3.setDetailprofile("+" + profileResponse.getResult().getMobileNo().getDialingCode() + " "
                + profileResponse.getResult().getMobileNo().getMobileNumber());

        item3.setImgResourceId(R.drawable.slide_rightarrow);
        items.add(item3);

        String emailVerified;
        // Verification depends only on whether emailVerifiedAt is null. The click listener
        // captures this local, so a tap uses the state from the last build.
        if (profileResponse.getResult().getEmailVerifiedAt() == null) {
            emailVerified = null;
        } else {
            emailVerified = profileResponse.getResult().getEmailVerifiedAt().toString();
        }

        MyProfileItem item4 = new MyProfileItem();
        item4.setType(1);
        item4.setProfile(getResources().getString(R.string.email));
        item4.setDetailprofile(profileResponse.getResult().getEmail());
        if (emailVerified != null) {
            item4.setDetail(getString(R.string.request_detail_verified));
        } else {
            item4.setDetail(getString(R.string.request_detail_unverified));
        }

        item4.setImgResourceId(R.drawable.slide_rightarrow);
        items.add(item4);

        // Kept in a field so the email row click can tell whether to offer adding an email or
        // changing it.
        email = profileResponse.getResult().getEmail();

        // A missing date of birth shows as an empty string. Otherwise a value such as "1990-01-05
        // 00:00:00" is shown as "05 Jan 1990".
        if (profileResponse.getResult().getDob() == null) {
            birthdate = "";
        } else {
            birthdate = AppHelper.parseJodaDate(profileResponse.getResult().getDob().toString(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
            AppHelper.parseJodaDate(profileResponse.getResult().getDob().toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        }

        MyProfileItem item5 = new MyProfileItem();
        item5.setType(0);
        item5.setProfile(getResources().getString(R.string.birthdate));
        item5.setDetailprofile(birthdate);
        items.add(item5);


        MyProfileItem item6 = new MyProfileItem();
        item6.setType(0);
        item6.setProfile(getResources().getString(R.string.address));
        item6.setDetailprofile(profileResponse.getResult().getHostAddress().getAddress());
        items.add(item6);


        MyProfileItem item7 = new MyProfileItem();
        item7.setType(0);
        item7.setProfile(getResources().getString(R.string.city));
        // Null on the first build and filled on the rebuild from onCityLoaded. The province row
        // below only gets its name after onProvinceLoaded has run, so that value shows up on that
        // rebuild.
        item7.setDetailprofile(cityName);
        items.add(item7);

        MyProfileItem item7_city = new MyProfileItem();
        item7_city.setType(0);
        item7_city.setProfile(getResources().getString(R.string.province));
        item7_city.setDetailprofile(provinceName);
        items.add(item7_city);

        MyProfileItem item8 = new MyProfileItem();
        item8.setType(0);
        item8.setProfile(getResources().getString(R.string.country));
        item8.setDetailprofile(countryName);
        items.add(item8);


        // The identity rows share one try. An exception such as a null attribute list stops the
        // rows that follow, but rows already added stay in the list.
        try {
            MyProfileItem item9 = new MyProfileItem();
            item9.setType(0);
            item9.setProfile(getResources().getString(R.string.ID_TYPE));

            // Scans every attribute, so the last id_type entry with a non-empty value wins. When
            // none has a value, the row is still added with a blank detail.
            for (UserAttribute data : profileResponse.getResult().getUserAttributes()) {

                if (data.getAttributeCode().equals("id_type")) {
                    if (!AppHelper.isEmptyString(data.getValue()))
                        item9.setDetailprofile(data.getValue());
                }
            }
            items.add(item9);

            MyProfileItem item10 = new MyProfileItem();
            item10.setType(0);
            item10.setProfile(getResources().getString(R.string.id_num));
            // A missing identity or number throws inside this inner try and only leaves the row
            // blank. The row is still added below.
            try {
                if (!AppHelper.isEmptyString(profileResponse.getResult().getHostIdentity().getNumber().toString()))
                    item10.setDetailprofile(profileResponse.getResult().getHostIdentity().getNumber().toString());

            } catch (Exception e) {
                e.toString();
            }
            items.add(item10);

            MyProfileItem item11 = new MyProfileItem();
            item11.setType(0);
            item11.setProfile(getResources().getString(R.string.id_expiry));

            try {
                // Parses the expiry with the same source pattern as the birthdate and shows it as
                // "dd MMM yyyy".
                if (!AppHelper.isEmptyString(profileResponse.getResult().getHostIdentity().getExpiryDate().toString())) {
                    item11.setDetailprofile(AppHelper.parseJodaDateTime(profileResponse.getResult().getHostIdentity().getExpiryDate().toString(), "yyyy-MM-dd HH:mm:ss")
                            .toString("dd MMM yyyy"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            items.add(item11);

            MyProfileItem item12 = new MyProfileItem();
            item12.setType(0);
            item12.setProfile(getResources().getString(R.string.occupation));
            // occupation and nature_business feed the same row, so whichever of the two appears
            // later in the attribute list sets the value shown.
            for (UserAttribute data : profileResponse.getResult().getUserAttributes()) {
                if (data.getAttributeCode().equals("occupation")) {
                    if (!AppHelper.isEmptyString(data.getValue()))
                        item12.setDetailprofile(data.getValue());
                } else if (data.getAttributeCode().equals("nature_business")) {
                    if (!AppHelper.isEmptyString(data.getValue()))
                        item12.setDetailprofile(data.getValue());
                }
            }
            items.add(item12);

            MyProfileItem item13 = new MyProfileItem();
            item13.setType(0);
            item13.setProfile(getResources().getString(R.string.nationality));
            for (UserAttribute data : profileResponse.getResult().getUserAttributes()) {
                if (data.getAttributeCode().equals("nationality")) {
                    if (!AppHelper.isEmptyString(data.getValue()))
                        item13.setDetailprofile(data.getValue());
                }
            }
            items.add(item13);
        } catch (Exception e) {
            e.toString();
        }

        // Each build creates a new adapter and reinstalls the click listener, so a rebuild fully
        // replaces the previous rows.
        profileAdapter = new ProfileMenuAdapter(getActivity(), items);
        listView.setAdapter(profileAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // The dialog's primary action opens the gallery and its cancel action
                        // opens the camera. The picker callback is set on the host activity before
                        // the chooser opens, so the result reaches this fragment and starts the
                        // upload.
                        AppUtils.showImageSourceDialog(getActivity(), new PrimaryActionListener() {

                            @Override
                            public void onPrimaryAction() {
                                getHostActivity().setImagePickerCallback(new DefaultCallback() {
                                    @Override
                                    public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                                        try {
                                            imagePath = file.getAbsolutePath();
                                            savedImagePath = imagePath;
                                            requestProfileAction(103);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                MyProfileFragment.this.openGalleryChooser();
                                AppUtils.trackEvent(getActivity(), "Users", "Took New Profile Picture", "");

                            }

                            @Override
                            public void onCancel() {

                                getHostActivity().setImagePickerCallback(new DefaultCallback() {
                                    @Override
                                    public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                                        try {
                                            imagePath = file.getAbsolutePath();
                                            savedImagePath = imagePath;
                                            requestProfileAction(103);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                MyProfileFragment.this.openCameraChooser();
                                AppUtils.trackEvent(getActivity(), "Users", "Took New Profile Picture", "");

                            }


                        });

                        break;
                    case 1:
                        ChangeNameFragment changeNameFragment = new ChangeNameFragment();
                        changeNameFragment.setHost(navigator);
                        changeNameFragment.setUser(userLogin);
                        navigator.pushFragment(changeNameFragment);
                        break;
                    case 2:
                        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                        changePasswordFragment.setHost(navigator);
                        navigator.pushFragment(changePasswordFragment);
                        break;
                    case 3:
                        ChangeMobileFragment changeMobileFragment = new ChangeMobileFragment();
                        changeMobileFragment.setCallback(navigator);
                        navigator.pushFragment(changeMobileFragment);
                        break;
                    case 4:
                        // An empty email opens the add flow. An unverified email opens the same
                        // screen with mode 103, set through a static call, and the current address
                        // preset. A verified email opens the change screen.
                        if (AppHelper.isEmptyString(email)) {
                            ChangeEmailFragment2 changeEmailFragment2 = new ChangeEmailFragment2();
                            changeEmailFragment2.setHost(navigator);
                            changeEmailFragment2.setVerifyMode(false);
                            navigator.pushFragment(changeEmailFragment2);

                        } else {
                            if (emailVerified == null) {

                                ChangeEmailFragment2 changeEmailFragment2 = new ChangeEmailFragment2();
                                ChangeEmailFragment2.setMode(103);
                                changeEmailFragment2.setPresetEmail(email);
                                changeEmailFragment2.setVerifyMode(false);
                                changeEmailFragment2.setHost(navigator);
                                navigator.pushFragment(changeEmailFragment2);

                            } else {

                                ChangeEmailFragment changeEmailFragment = new ChangeEmailFragment();
                                changeEmailFragment.setCallback(navigator);
                                navigator.pushFragment(changeEmailFragment);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request that loads the profile. It stays public because requestProfileAction builds it
     * directly for action 101.
     */
    public class ProfileLoadTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {

            // The spinner is hidden before the response is checked, so a response that
            // checkResponse rejects returns with nothing but that check's own handling.
            loadingView.hideLoading(true);
            if (!AppUtils.checkResponse(response, MyProfileFragment.this.getActivity(), MyProfileFragment.this)) {
                return;
            }
            String toShow = AppUtils.getErrorMessage(MyProfileFragment.this.getActivity(), response);

            try {

                Gson gson = new GsonBuilder().create();
                profileResponse = gson.fromJson(response.body, ProfileItem.class);
                // Any status other than 3024 is a failure. profileResponse is cleared first so the
                // location callbacks and list builder treat the profile as absent. A null message
                // throws inside this try and keeps the generic text in toShow.
                if (profileResponse.getStatusCode() != 3024) {

                    ProfileItem failedResponse = profileResponse;
                    profileResponse = null;
                    if (!AppHelper.isEmptyString(failedResponse.getMessage().toString()))
                        toShow = failedResponse.getMessage().toString();

                    throw new Exception(MyProfileFragment.this.getResources().getString(R.string.show_error));

                } else {

                    // Re-add so the header is attached exactly once
                    listView.removeHeaderView(headerView);
                    listView.addHeaderView(headerView);
                }


                try {
                    // Loads the full-size O URL as a circle with the default avatar as
                    // placeholder. Failures are ignored so the country lookup and list build still
                    // run.
                    if (profileResponse.getResult().getProfileImageUrl() != null) {
                        profileImageUrl = profileResponse.getResult().getProfileImageUrl().getUrl().getO();
                        ImageUtils.loadCircularImageWithPlaceholder(MyProfileFragment.this.getActivity(), profileResponse.getResult().getProfileImageUrl().getUrl().getO(), profileImage, R.drawable.slide_image_avatar);
                    } else {
                        profileImage.setImageResource(R.drawable.slide_image_avatar);
                    }
                } catch (Exception e) {

                }

                try {
                    if (profileResponse.getResult().getHostAddress().getCountry() != null) {
                        // Needs countryList, which onViewCreated reads from preferences before it
                        // starts this request. The first code match, ignoring case, wins. An
                        // exception here makes the country not_available but still builds the list.
                        for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                            if (result.getCode().compareToIgnoreCase(profileResponse.getResult().getHostAddress().getCountry()) == 0) {

                                countryName = result.getName();
                                loadProvinces(result.getCode());
                                break;

                            }
                        }
                    }

                } catch (Exception ignored) {
                    countryName = MyProfileFragment.this.getString(R.string.not_available);
                }
                // The first build happens here, before any province or city name is known. The
                // location callbacks then fill those names in later.
                buildProfileItems();
            } catch (Exception cause) {
                // Shows the error inside the loading view with the chosen message, or with empty
                // text when there is none.
                if (!AppHelper.isEmptyString(toShow)) {
                    loadingView.showError("", toShow);
                } else {
                    loadingView.showError("", "");
                }
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Looks up every view and wires its listeners. The header is inflated without a parent and is
     * only added to the list after a successful profile load.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, onMenuClickListener, this, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);


        listView = (ListView) rootView.findViewById(R.id.lv);
        headerView = View.inflate(getActivity(), R.layout.slide_cell_image, null);
        profileImage = (ImageView) headerView.findViewById(R.id.ivProfile);

        editButton = (Button) headerView.findViewById(R.id.btnEdit);
        terminateView = (TextView) rootView.findViewById(R.id.tvterminate);

        // appVariant 3 hides the edit button entirely; every other variant shows it.
        if (AppConfig.appVariant == 3) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }

        // Asks for confirmation with a warning dialog before pushing the terminate screen, and
        // does nothing on dismissal.
        terminateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.showCustomDialog(getActivity(), getString(R.string.terminate_account_warning), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TerminateFragment terminateFragment = new TerminateFragment();
                        terminateFragment.setCallback(navigator);
                        navigator.pushFragment(terminateFragment);

                    }
                });
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the photo offers the same gallery and camera choice as tapping the
                // header row.
                AppUtils.showImageSourceDialog(getActivity(), new PrimaryActionListener() {

                    @Override
                    public void onPrimaryAction() {

                        // Same flow as the header row in the list: remember the picked path for
                        // the upload and for onResume, then upload at once.
                        getHostActivity().setImagePickerCallback(new DefaultCallback() {
                            @Override
                            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                                try {
                                    imagePath = file.getAbsolutePath();
                                    savedImagePath = imagePath;
                                    requestProfileAction(103);
                                } catch (Exception e) {
                                }
                            }
                        });
                        MyProfileFragment.this.openGalleryChooser();
                        AppUtils.trackEvent(getActivity(), "Users", "Took New Profile Picture", "");

                    }

                    @Override
                    public void onCancel() {

                        getHostActivity().setImagePickerCallback(new DefaultCallback() {
                            @Override
                            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                                try {
                                    imagePath = file.getAbsolutePath();
                                    savedImagePath = imagePath;
                                    requestProfileAction(103);
                                } catch (Exception e) {
                                }
                            }
                        });
                        MyProfileFragment.this.openCameraChooser();
                        AppUtils.trackEvent(getActivity(), "Users", "Took New Profile Picture", "");

                    }


                });
            }
        });

        // Opens the registration-method screen with the stored login and fixed service type 109
        // and reg type 5. Variant 1 gets its own sign-up message.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChooseRegMethodFragment myFragment = new ChooseRegMethodFragment();
                myFragment.setParentHost(navigator);
                myFragment.setUserLogin(userLogin);
                // A failure while building the message is only printed, so the screen is pushed
                // either way.
                try {
                    if (AppConfig.appVariant != 1)
                        myFragment.onSignupMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + String.format(getString(R.string.services_kyc), getString(R.string.remittance_small)));
                    else
                        myFragment.onSignupMessage(getString(R.string.complete_the_following_form_to_signup_for) + " " + getString(R.string.slidesg_services_));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                myFragment.setServiceType(109);
                myFragment.setRegType(5);
                navigator.pushFragment(myFragment);

            }
        });

        // The footer layout and its submit button are inflated here, but the list never has this
        // footer added.
        footerView = View.inflate(getContext(), R.layout.slide_cell_button, null);
        submitButton = (AppCompatButton) footerView.findViewById(R.id.btnSubmit);

    }

    /**
     * The toolbar click resets the navigator to its root screen and then sends two fixed broadcast
     * actions. An exception, such as a detached activity, is ignored after the reset has already
     * happened.
     */
    View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigator.setupRootFragment();
            try {
                String action = "GO_TO_ME_TAB";
                Intent intent = new Intent(action);
                getActivity().sendBroadcast(intent);

                String actionOne = "TRANSACTION_HISTORY_TRIGGERED";
                Intent intentOne = new Intent(actionOne);
                getActivity().sendBroadcast(intentOne);
            } catch (Exception ignored) {
            }
        }
    };
}
