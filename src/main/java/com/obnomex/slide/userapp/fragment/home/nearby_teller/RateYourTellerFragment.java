/*
 * An Activity where the user rates a teller given by the "user_profile_id" intent extra. The star
 * count chooses one of three label sets for the option labels; taps toggle labels, with
 * selectedFlags mirroring ratingLabels by index, and a new star count clears all choices. Done
 * posts the id, the last star count and a remark built from the chosen labels plus free text; only
 * a reply with status code 13028 closes the screen.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.config.ServiceUrls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.RateUser;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RateYourTellerFragment extends Activity implements View.OnClickListener {

    private Toolbar toolbar;
    private int layoutId = R.layout.nearbyteller_fragment_rate_your_teller;

    private RatingBar ratingBar;
    private TextView tellerName;
    private ImageView userPhoto;
    private Button btnDone;
    private LoadingCompound loading;
    private TextView tvOne, tvTwo, tvThree, tvFour;

    private ClearableEditText remarks;
    private String userProfileId;
    // 1 marks a selected option label
    private int[] selectedFlags = new int[4];
    /**
     * Index i here matches selectedFlags[i] and the tv_one to tv_four click cases in onClick.
     */
    private TextView[] ratingLabels = new TextView[4];

    /**
     * Stays -1 until the rating bar first reports a change, and is sent as-is as the rate value.
     */
    private int lastRating = -1;

    // A 0 entry hides the matching label
    private final int[] badOptions = {R.string.bad_service, R.string.late, R.string.slow_response};
    /**
     * Option arrays have three entries, so showOptions only ever touches the first three labels;
     * the fourth keeps its layout state.
     */
    private final int[] averageOptions = {R.string.average_service, R.string.average_response, 0};
    private final int[] goodOptions = {R.string.good_servicce, R.string.on_time, R.string.fast_response};

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(layoutId);

        userProfileId = getIntent().getStringExtra("user_profile_id");
        initViews();
        setListeners();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(this));
        // The toolbar back arrow runs onLeave before finishing, the same order as an accepted
        // rating.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeave();
                finish();
            }
        });

        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        tellerName = (TextView) findViewById(R.id.tv_teller_name);
        userPhoto = (ImageView) findViewById(R.id.user_photo);

        btnDone = (Button) findViewById(R.id.btn_done);
        remarks = (ClearableEditText) findViewById(R.id.etRemarks);
        loading = (LoadingCompound) findViewById(R.id.ld);

        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        tvThree = (TextView) findViewById(R.id.tv_three);
        tvFour = (TextView) findViewById(R.id.tv_four);

        ratingLabels[0] = tvOne;
        ratingLabels[1] = tvTwo;
        ratingLabels[2] = tvThree;
        ratingLabels[3] = tvFour;
    }

    private void setListeners() {
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int ratingCount) {
                // Repeated reports of the same count are ignored, so chosen labels survive them.
                if (lastRating != ratingCount) {

                    // Any count up to 2, including 0, shows the bad set; 3 shows the average set,
                    // whose third label is hidden.
                    if (ratingCount <= 2)
                        showOptions(badOptions);
                    else if (ratingCount == 3)
                        showOptions(averageOptions);
                    else if (ratingCount >= 4)
                        showOptions(goodOptions);

                    // A new rating clears the selected options
                    for (int i = 0; i < selectedFlags.length; i++) {
                        selectedFlags[i] = 0;
                        ratingLabels[i].setSelected(false);
                        ratingLabels[i].setTextColor(getResources().getColor(R.color.Black));
                    }

                    lastRating = ratingCount;
                }
            }
        });
        btnDone.setOnClickListener(this);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
    }

    /**
     * Walks the given array by index: a resource id sets that label's text and shows it, a 0 entry
     * makes it INVISIBLE with empty text, so it keeps its space in the layout.
     */
    private void showOptions(int[] optionKeys) {
        for (int i = 0; i < optionKeys.length; i++)
            if (optionKeys[i] != 0) {
                ratingLabels[i].setVisibility(View.VISIBLE);
                ratingLabels[i].setText(optionKeys[i]);
            } else {
                ratingLabels[i].setVisibility(View.INVISIBLE);
                ratingLabels[i].setText("");
            }
    }

    /**
     * One handler serves the done button and all four labels, dispatching by view id to a label
     * index from 0 to 3.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_done) {
            submitRating();
        } else if (id == R.id.tv_one) {
            toggleOption(v, 0);
        } else if (id == R.id.tv_two) {
            toggleOption(v, 1);
        } else if (id == R.id.tv_three) {
            toggleOption(v, 2);
        } else if (id == R.id.tv_four) {
            toggleOption(v, 3);
        }
    }

    /**
     * The view's own selected state decides the outcome; the flag and the text colour, pink when
     * selected and black otherwise, are made to follow it.
     */
    private void toggleOption(View v, int i) {
        boolean isSelected = v.isSelected();
        v.setSelected(!isSelected);
        if (isSelected) {
            ((TextView)v).setTextColor(getResources().getColor(R.color.Black));
            selectedFlags[i] = 0;
        } else {
            ((TextView)v).setTextColor(getResources().getColor(R.color.pink));
            selectedFlags[i] = 1;
        }
    }

    private void submitRating() {
        RateRequest api = new RateRequest();
        api.setUrl(ServiceUrls.getInstance(this).getTellerRateUrl(), null);
        api.setMethod("POST");
        api.addBodyParam("user_profile_id", userProfileId);
        api.addBodyParam("rate", lastRating);
        // The remark starts with the texts of the selected options
        StringBuffer sb = new StringBuffer();
        // Chosen labels are appended in index order, each followed by "."; with labels 0 and 2
        // chosen, the remark is label 0's text, ".", label 2's text, ".", then the typed text with
        // no space between.
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i] == 1) {
                sb.append(ratingLabels[i].getText().toString() + ".");
            }
        }
        String remark = remarks.getText().toString();
        api.addBodyParam("remark", sb.append(remark).toString());
        api.setActivity(this);
        api.setHeaders(AppUtils.getHeaders(this));
        api.setTimeout(120);
        api.execute();
    }

    /**
     * Inner request whose callbacks drive the loading indicator and close the screen on the
     * accepted reply.
     */
    private class RateRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The indicator is hidden before the null check, so a missing response still clears it
            // and leaves the screen open.
            loading.hideLoading();
            if (response == null) return;
            final Gson gson = new GsonBuilder().create();
            AppUtils.logDebug(RateYourTellerFragment.this,"rate your teller : " + response.body);
            RateUser rate = gson.fromJson(response.body, RateUser.class);
            // Only status code 13028 calls onLeave and finishes; any other code leaves the screen
            // open with no message shown.
            if (rate.getStatus_code() == 13028) {
                onLeave();
                RateYourTellerFragment.this.finish();
            }
        }

    }


    /**
     * Hook run just before finish() on both exit paths; its body is empty here.
     */
    public void onLeave() {
    }
}
