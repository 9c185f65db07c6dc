package com.obnomex.slide.userapp.fragment.home.salary;

import app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalaryScratchTest extends app.JobTestBase {
    void pickFromPopup(android.view.View field, String text) throws Exception {
        tap(field);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (text == null || texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle(2);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void explore() throws Exception {
        startApp();
        signUpAndLogIn();
        verifyAtBackOffice();
        controller.pause().resume();
        settle(5);
        openHomeTile(4);
        SalaryIntroFragment intro = waitFor(SalaryIntroFragment.class);
        dump(intro.getView(), "");
        tap(intro.getView().findViewById(R.id.tvSkip));
        SalaryTypeFragment type = waitFor(SalaryTypeFragment.class);
        dump(type.getView(), "");
        tap(type.getView().findViewById(R.id.btnEmployer));
        EmployerSetupFragment setup = waitFor(EmployerSetupFragment.class);
        dump(setup.getView(), "");
        tap(setup.getView().findViewById(R.id.ivEmployer));
        tap(setup.getView().findViewById(R.id.cardStart));
        com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment profile =
            waitFor(com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment.class);
        settle(5);
        dump(profile.getView(), "");
        android.view.View v = profile.getView();
        type((android.widget.EditText) v.findViewById(R.id.etFullName), "Tan Trading Pte Ltd");
        tap(v.findViewById(R.id.etAddress));
        settle(5);
        System.out.println("== after address tap: " + activity.getSupportFragmentManager().getFragments());
        app.address.AddressFragment address = waitFor(app.address.AddressFragment.class);
        android.view.View a = address.getView();
        pickFromPopup(a.findViewById(R.id.etIDProvince), "Central Region");
        pickFromPopup(a.findViewById(R.id.etIDCity), null);
        type((android.widget.EditText) a.findViewById(R.id.etIDAddress), "1 Raffles Place");
        type((android.widget.EditText) a.findViewById(R.id.etIDPostalcode), "048616");
        tap(a.findViewById(R.id.btnDone));
        settle(5);
        profile = waitFor(com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment.class);
        v = profile.getView();
        dump(v, "");
        type((android.widget.EditText) v.findViewById(R.id.etComRegNo), "201912345K");
        type((android.widget.EditText) v.findViewById(R.id.etEmail), "boss@tantrading.sg");
        type((android.widget.EditText) v.findViewById(R.id.etMobileNo), "61234567");
        tap(v.findViewById(R.id.btnSubmit));
        settle(10);
        System.out.println("== after submit: " + activity.getSupportFragmentManager().getFragments() + " dialog " + dialogText());
        SalaryFragment salary = waitFor(SalaryFragment.class);
        dump(salary.getView(), "");
    }
}
