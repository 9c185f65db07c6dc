/*
 * First page of the invest tutorial. Its layout is inflated in onCreateView and its listeners are
 * wired in onViewCreated. The skip area stores the tutorial as done and asks the host to hide the
 * tutorial, while the next button moves the host's tutorial pager to index 1.
 */
package app.invest.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.base.PasswordVerifyFragment;
import app.invest.fragment.InvestMainFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;

public class TutorialFirstFragment extends PasswordVerifyFragment{
    private View rootView;
    private LinearLayout skipLayout;
    private AppCompatButton nextButton;
    private InvestMainFragment host;

    private void setupListeners(){
        skipLayout = (LinearLayout) rootView.findViewById(R.id.LLSkipTutorial);
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping sets the same completed flag that the last page's button sets, so both
                // exits leave identical stored state.
                AppPreferences.getInstance(getContext()).setTutorialInvest(true);
                host.setTutorialVisible(false);
            }
        });

        nextButton = (AppCompatButton) rootView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each page hard-codes its successor's index (1 here, then 2 and 3 on later
                // pages), so reordering the pager's pages means updating these numbers.
                host.getTutorialPager().setCurrentItem(1);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invest_tutorial_one, container, false);
        return rootView;
    }

    /**
     * Required before any tap, because both listeners dereference host with no null check.
     */
    public void setHost(InvestMainFragment fragment){
        this.host=fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }
}
