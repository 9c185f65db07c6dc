package app.loan;

import android.view.View;
import android.widget.EditText;

import app.R;

/** The user's actions that the borrower's and the investor's job tests share: the KYC form. */
public abstract class LoanAreaActions extends app.address.AreaJobActions {

    /** The Me tab of the bottom bar, then its banner for unverified users: the KYC form, for a passport. */
    protected View openKycForm() throws Exception {
        tapTab(3);
        app.account.contact.MeFragment me = waitFor(app.account.contact.MeFragment.class);
        waitUntil("the verify banner", () -> me.getView().findViewById(R.id.LLVerify).isShown());
        tap(me.getView().findViewById(R.id.LLVerify));
        View form = waitFor(app.address.KycVerificationFragment.class).getView();
        tapText(waitForDialog("the card types").getWindow().getDecorView(), "Passport");
        return form;
    }

    /**
     * Fills the KYC form on screen as a user does, the passport chosen: its number and dates, the
     * nationality, the ID address on its own screen and the same residing address, the salary and
     * occupation, the ID's two sides and the face from the camera, the proof of address on its own
     * screen, every declaration ticked.
     */
    protected void fillKycForm(View form) throws Exception {
        pickInPopup(form.findViewById(R.id.actNationality), "Singaporean");
        type((EditText) form.findViewById(R.id.etWorkPermit), "G1234567N");
        pickDate(form.findViewById(R.id.etIssueDate), 2021, 0, 15);
        pickDate(form.findViewById(R.id.etValidUntilWorkOrPassport), 2031, 0, 15);
        tap(form.findViewById(R.id.etIDAddress));
        View place = waitFor(app.address.AddressFragment.class).getView();
        pickInPopup(place.findViewById(R.id.etIDProvince), "Central Region");
        pickInPopup(place.findViewById(R.id.etIDCity), "Toa Payoh");
        type((EditText) place.findViewById(R.id.etIDAddress), "12 Lorong 1");
        type((EditText) place.findViewById(R.id.etIDPostalcode), "310012");
        tap(place.findViewById(R.id.btnDone));
        View ready = waitFor(app.address.KycVerificationFragment.class).getView();
        tap(ready.findViewById(R.id.cbResidensialSameLikeIDAddr));
        type((EditText) ready.findViewById(R.id.etSalary), "3200");
        pickInPopup(ready.findViewById(R.id.actOccupation), "Employee");
        for (int id : new int[]{R.id.LLIDFront, R.id.LLIDBack, R.id.LLIDFace}) {
            tap(ready.findViewById(id));
            answerPicture();
        }
        tap(ready.findViewById(R.id.LLAddressProof));
        tap(waitFor(app.address.AddressProofFragment.class).getView().findViewById(R.id.cv_upload));
        answerPicture();
        View filled = waitFor(app.address.KycVerificationFragment.class).getView();
        for (int id : new int[]{R.id.cbVerify1, R.id.cbVerify2, R.id.cbVerify3}) {
            if (filled.findViewById(id) != null) tap(filled.findViewById(id));
        }
    }
}
