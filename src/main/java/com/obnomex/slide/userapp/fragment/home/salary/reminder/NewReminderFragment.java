package com.obnomex.slide.userapp.fragment.home.salary.reminder;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;

/**
 * Fragment for creating a new salary reminder.
 */
public class NewReminderFragment extends PasswordVerifyFragment {

    private View rootView;

    private Toolbar toolbar;
    private LoadingCompound loadingView;

    private Button nextButton;
    private MaterialDialog reminderDialog;

    public NewReminderFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after onCreateView has set rootView; onViewCreated calls it before the next button
     * gets its click listener, because nextButton is assigned here.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        nextButton = (Button) rootView.findViewById(R.id.btnNext);

    }

    /**
     * Builds a new popup on every call and keeps only the latest one in reminderDialog. The cancel
     * listener reads that field, so it dismisses the most recently built dialog. The popup's inputs
     * are looked up into locals and are not kept after this method returns.
     */
    private void showReminderDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.set_reminder));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);

        builder.customView(R.layout.salary_reminder_popup, true);
        reminderDialog = builder.build();
        View customView = reminderDialog.getCustomView();

        ClearableEditText etSalaryDueDate = (ClearableEditText) customView.findViewById(R.id.etSalaryDueDate);
        ClearableEditText etEndDate = (ClearableEditText) customView.findViewById(R.id.etEndDate);
        ClearableAutoCompleteTextViewAsDropDown actFrequencePayout = (ClearableAutoCompleteTextViewAsDropDown) customView.findViewById(R.id.actFrequencePayout);
        ClearableAutoCompleteTextViewAsDropDown actNotifyMe = (ClearableAutoCompleteTextViewAsDropDown) customView.findViewById(R.id.actNotifyMe);
        Button btnSave = (Button) customView.findViewById(R.id.btnSave);
        Button btnCancel = (Button) customView.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog. The instance stays referenced by
                // reminderDialog until the next call replaces it.
                reminderDialog.dismiss();
            }
        });
        reminderDialog.show();
    }


    public void setUserLogin(NewUserLogin userLogin) {}

    public void setSalaryModel(HomeTabFragment salaryModel) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.salary_newreminder_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to come before the listener below. Until initViews runs, nextButton is null and
        // setOnClickListener would throw.
        initViews();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                showReminderDialog();
            }
        });
    }
}
