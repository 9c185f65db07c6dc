/*
 * Third page of the invest tutorial. It has no skip control, only a next button wired in
 * onViewCreated that moves the host's tutorial pager to index 3.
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

public class TutorialThirdFragment extends PasswordVerifyFragment{
    private View rootView;
    private AppCompatButton nextButton;
    private InvestMainFragment host;

    private void setupNextButton(){
        nextButton = (AppCompatButton) rootView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 3 is hard-coded like the other pages' targets, so these numbers must stay
                // in step with the pager's page order.
                host.getTutorialPager().setCurrentItem(3);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invest_tutorial_three, container, false);
        return rootView;
    }

    /**
     * Needed before a tap, since the listener uses host directly.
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
