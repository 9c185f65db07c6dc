/*
 * Shows the logged-in user's profile image, name, ID number, date of birth and home address for
 * confirmation, then handles submit once the checkbox is ticked. The address is built in the
 * shared addressText across three steps: a background task appends the country name and calls
 * loadProvinces; onProvinceLoaded appends the province and calls loadCities; onCityLoaded appends
 * the city and postal code and writes the result to addressView. setUserLogin and setNavigator
 * must be called before the view is created, because onViewCreated and the click handlers read
 * both. Back and submit both end at navigator, which either resets its stack or pushes a child
 * screen.
 */
package app.address;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.WithdrawItem;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.userlogin.HomeAddress;
import com.obnomex.slide.userapp.model.userlogin.UserLogin;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class VerifyIdCardFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private TextView nameView, idNumberView, dobView, addressView, verifyLabel;
    private ImageView profileImage;
    private CheckBox verifyCheckBox;
    private LinearLayout rootLayout;
    private AppCompatButton submitButton;
    private UserLogin userLogin;
    /**
     * Chooses the branch taken in VerifyIdCardSubmitTask.onResponse. It starts at 101, the branch
     * that shows the login message and resets the navigation stack.
     */
    private int responseCode = 101;
    private Province province;
    private City city;
    private CountryCurrency countryCurrency;
    private HomeAddress homeAddress;
    private HomeTabFragment navigator;
    private CountryList countryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.verifyidcardfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onCityLoaded(City city) {
        super.onCityLoaded(city);
        this.city = city;
        // These loops have no break, so every province entry whose code matches and every city
        // whose code matches adds its name. The postal code is then appended regardless of whether
        // a city matched, for example "Street, Country, Province, City, 12345".
        for (com.obnomex.slide.userapp.model.city.Result provinceCode : city.getResult()) {
            if (provinceCode.getProvinceCode().compareToIgnoreCase(homeAddress.getProvince().toString()) == 0) {
                for (CityList cityname : provinceCode.getCityList()) {
                    if (homeAddress.getCity().toString().compareToIgnoreCase(cityname.getCode()) == 0) {
                        addressText += ", " + cityname.getName();
                    }
                }
            }
        }
        addressText += ", " + homeAddress.getPostalCode().toString();

        if (!AppHelper.isEmpty(addressText)) {
            addressView.setText(addressText);
        }else{
            addressView.setText(getResources().getString(R.string.noname));
        }
    }

    /**
     * Shared by the background task and both load callbacks. It is reset to the street line in
     * doInBackground and only appended to after that, so the country, province, city and postal
     * code order depends on each load being started from the previous step.
     */
    String addressText = "";

    @Override
    public void onProvinceLoaded(Province province) {
        super.onProvinceLoaded(province);
        this.province = province;
        // Stops at the first country entry whose code matches, and stops at its first matching
        // province. So loadCities is called at most once, and a country with no matching province
        // ends the chain without writing addressView.
        for (com.obnomex.slide.userapp.model.province.Result provinceCode : province.getResult()) {
            if (provinceCode.getCountryCode().compareToIgnoreCase(homeAddress.getCountry().toString()) == 0) {
                for (ProvinceList provincename : provinceCode.getProvinceList()) {
                    if (homeAddress.getProvince().toString().compareToIgnoreCase(provincename.getCode()) == 0) {
                        addressText += ", " + provincename.getName();
                        loadCities(provincename.getCode());
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        AppUtils.trackScreen(this.getActivity(), "Screen: Verify IDCard");

        try {
            // The image is loaded from the URL when it is non-empty. Any exception, such as a null
            // URL throwing on toString, falls back to the default avatar, the same as an empty URL
            // does.
            if (!AppHelper.isEmpty(userLogin.getResult().getProfileImageUrl().toString()))
                ImageUtils.loadImage(getActivity(), userLogin.getResult().getProfileImageUrl().toString(), profileImage , R.drawable.slide_image_avatar);
            else
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.slide_image_avatar ,profileImage);
        } catch (Exception e) {
            ImageUtils.loadDrawableResource(getActivity(), R.drawable.slide_image_avatar ,profileImage);

        }

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            private boolean addressFailed;

            @Override
            protected Void doInBackground(Void... voids) {
                // Any failure here is caught and flagged, such as a missing address, country list or field.
                // addressText then keeps only what was appended so far, and sendEmailCode is not
                // called.
                try {
                    // The country list and currency both come from AppPreferences, but only the
                    // country list is used to build the address.
                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                    countryCurrency = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                    homeAddress = userLogin.getResult().getHomeAddress();
                    addressText = homeAddress.getAddress().toString();
                    // Country codes are compared case-insensitively. If no entry matches, no
                    // provinces are loaded, and with addressFailed still false, addressView keeps
                    // its loading text.
                    for(com.obnomex.slide.userapp.model.countrylist.Result countryCode : countryList.getResult()) {
                        if (homeAddress.getCountry().toString().compareToIgnoreCase(countryCode.getCode()) == 0) {
                            addressText += ", " + countryCode.getName();
                            loadProvinces(countryCode.getCode()); //getProvince list based on country code
                            break;
                        }
                    }

                } catch (Exception e) {
                    addressFailed = true;
                }

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading(true);

                // The name falls back to the noname string when it is empty. The ID number below
                // does the same when the identity or its number is missing or empty.
                if (!AppHelper.isEmpty(userLogin.getResult().getName()))
                    nameView.setText(userLogin.getResult().getName());
                else
                    nameView.setText(getResources().getString(R.string.noname));

                // A null date of birth throws here, because this call has no
                // surrounding catch.
                if (userLogin.getResult().getHomeIdentity() != null && userLogin.getResult().getHomeIdentity().getNumber() != null
                        && !AppHelper.isEmpty(userLogin.getResult().getHomeIdentity().getNumber().toString()))
                    idNumberView.setText(userLogin.getResult().getHomeIdentity().getNumber().toString());
                else
                    idNumberView.setText(getResources().getString(R.string.noname));

                // The date is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as weekday,
                // day, month and year, then '@' and a 12-hour time with AM/PM. A value that does
                // not parse shows the errordateformat string.
                if (!AppHelper.isEmpty(userLogin.getResult().getDob().toString())) {
                    try {
                        String dob = AppHelper.formatDate(userLogin.getResult().getDob().toString(), "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy '@' hh:mm aa");
                        dobView.setText(dob);
                    } catch (Exception e) {
                        dobView.setText(getResources().getString(R.string.errordateformat));
                    }
                } else {
                    dobView.setText(getResources().getString(R.string.noname));
                }

                // On success the load callbacks write the address, so this task writes it only
                // when building it failed. It then shows whatever was appended before the failure,
                // or noname if nothing was.
                if (addressFailed) {
                    addressView.setText(AppHelper.isEmpty(addressText) ? getResources().getString(R.string.noname) : addressText);
                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
                nameView.setText(getResources().getString(R.string.loading));
                idNumberView.setText(getResources().getString(R.string.loading));
                dobView.setText(getResources().getString(R.string.loading));
                addressView.setText(getResources().getString(R.string.loading));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting requires the checkbox. Without it only a message is shown and no
                // request starts.
                if (!verifyCheckBox.isChecked()) {
                    AppHelper.showMessage(getActivity(), getResources().getString(R.string.tickcheckbox));
                } else {
                    ApiRequest request = new VerifyIdCardSubmitTask();
                    // No URL or params are set here. onResponse ignores the response it receives
                    // and branches only on responseCode.
                    request.setOffline(true);
                    request.execute();
                }
            }
        });
    }

    private class VerifyIdCardSubmitTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);

            // For 101 and 102, the login message is shown if it is non-empty, then the navigation
            // stack is reset. userLogin.getMessage() must not be null here.
            if (responseCode == 101 || responseCode == 102) {
                if (!AppHelper.isEmpty(userLogin.getMessage().toString())) {
                    AppHelper.showMessage(getActivity(), userLogin.getMessage().toString());
                }
                navigator.resetNavigationStack();
            } else if (responseCode == 103) {
                // For 103, a WithdrawItem is filled with fixed display values and handed to a
                // PasswordVerificationFragment, which is pushed as a child of navigator. 104 and
                // 106 only hide the spinner.
                WithdrawItem withdrawItem = new WithdrawItem();
                withdrawItem.setName("Dana");
                withdrawItem.setDate("12 Jan 2016");
                withdrawItem.setValue("Rp 2,000.000");
                withdrawItem.setStatus("Pending Payment");
                PasswordVerificationFragment verificationDialog = new PasswordVerificationFragment();
                verificationDialog.setNavigationListener(navigator);
                verificationDialog.setWithdrawItem(withdrawItem);
                navigator.navigateToChild(verificationDialog);
            } else if (responseCode == 104) {

            } else if (responseCode == 106) {

            } else if (responseCode == 107) {
                AbstractRemitFragment form = new AbstractRemitFragment() {
                    @Override
                    public void setNavigator(HomeTabFragment navigator) {

                    }

                    @Override
                    public void setUserLogin(UserLogin userLogin) {

                    }
                };
                // For 107, an AbstractRemitFragment instance is pushed as a child of navigator.
                form.setUserLogin(userLogin);
                form.setNavigator(navigator);
                navigator.navigateToChild(form);
            }


        }
    }

    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, true);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        idNumberView = (TextView) rootView.findViewById(R.id.tvIDNumber);
        dobView = (TextView) rootView.findViewById(R.id.tvDOB);
        addressView = (TextView) rootView.findViewById(R.id.tvAddress);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);

        verifyCheckBox = (CheckBox) rootView.findViewById(R.id.cbVerify);
        verifyLabel = (TextView) rootView.findViewById(R.id.tvVerify);

        // The checkbox is drawn 1.5 times its size. setMargins takes raw pixels, not dp, so the
        // spacing changes with screen density.
        verifyCheckBox.setScaleX(1.5f);
        verifyCheckBox.setScaleY(1.5f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) verifyCheckBox.getLayoutParams();
        layoutParams.setMargins(25, 0, 10, 10); //substitute parameters for left, top, right, bottom
        verifyCheckBox.setLayoutParams(layoutParams);
        verifyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox as if it were tapped, so the label acts as
                // part of the control.
                verifyCheckBox.performClick();
            }
        });


    }

    /**
     * Initialized when the fragment is constructed, so it already exists when bindViews passes it
     * to setupToolbar. Back goes through onRefresh and its exit confirmation, not a direct pop.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(UserLogin userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public void onRefresh() {
        // Confirming the exit_transaction prompt resets navigator's stack. Dismissing it keeps the
        // user on this screen.
        AppHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.exit_transaction), new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                navigator.resetNavigationStack();
            }
        });
    }
}
