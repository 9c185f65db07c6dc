/*
 * Final page of the invest tutorial: it inflates its layout and, once the view exists, wires a
 * single button that records the tutorial as done in AppPreferences and asks the host fragment to
 * hide the tutorial.
 */
package app.invest.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.PasswordVerifyFragment;
import app.invest.fragment.InvestMainFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;

public class TutorialFinishFragment extends PasswordVerifyFragment{
    private View rootView;
    private AppCompatButton nextButton;
    private InvestMainFragment host;

    private void setupNextButton(){
        nextButton = (AppCompatButton) rootView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the host changes what is shown, so the completed
                // state is stored first.
                AppPreferences.getInstance(getContext()).setTutorialInvest(true);
                host.setTutorialVisible(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invest_tutorial_four, container, false);
        return rootView;
    }

    /**
     * Must be called before the button is tapped, since the click listener dereferences host
     * without a check.
     */
    public void setHost(InvestMainFragment fragment){
        this.host=fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupNextButton();
    }
}
