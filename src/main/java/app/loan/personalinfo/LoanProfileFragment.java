/*
 * Shows the borrower's loan profile hub with a radar chart and three buttons that open the
 * personal info, household finance and business pages as children of the navigator. onViewCreated
 * takes the navigator from the parent LoanMainFragment, binds the views and then wires the clicks.
 * The personal info and business clicks read the stored loan profile from AppPreferences when
 * clicked, so they use whatever profile is stored at that moment.
 */
package app.loan.personalinfo;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.loan.main.LoanMainFragment;
import app.R;

import com.balysv.materialripple.MaterialRippleLayout;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.model.loan.LoanProfile;

public class LoanProfileFragment extends PasswordVerifyFragment {


    private View rootView;
    private LinearLayout creditLayout,noCreditLayout;
    private RelativeLayout infoLayout,householdLayout,businessLayout;
    private int layoutRes = R.layout.loanmyprofilefragment_layout;
    private HomeTabFragment navigator;
    private TextView scoreText;


    private RadarChart radarChart;
    private MaterialRippleLayout personalInfoButton,householdButton,businessButton;

    private CardView familyCard;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(this.layoutRes, container, false);
        return rootView;
    }

    /**
     * Looks up every view from rootView, so it must run after onCreateView.
     */
    public void bindViews(){

        radarChart = (RadarChart)rootView.findViewById(R.id.chartRadar);
        creditLayout = (LinearLayout)rootView.findViewById(R.id.LLCreditRating);
        noCreditLayout = (LinearLayout)rootView.findViewById(R.id.LLNoCreditRating);
        infoLayout = (RelativeLayout)rootView.findViewById(R.id.layoutInfo);
        householdLayout = (RelativeLayout)rootView.findViewById(R.id.layoutHose);
        businessLayout = (RelativeLayout)rootView.findViewById(R.id.layoutBusiness);
        scoreText = (TextView)rootView.findViewById(R.id.tvNumber);
        personalInfoButton = (MaterialRippleLayout)rootView.findViewById(R.id.cdPersonalInfo);
        householdButton = (MaterialRippleLayout)rootView.findViewById(R.id.cdHuseHold);
        businessButton = (MaterialRippleLayout)rootView.findViewById(R.id.cdBusiness);
        familyCard = (CardView)rootView.findViewById(R.id.cardFam);
        // The family card is always hidden here.
        familyCard.setVisibility(View.GONE);

        // A marker view built from radarmarkview_layout is tied to the radar chart and set as its
        // marker.
        MarkerView mv = new ChartMarkerView(getActivity(),R.layout.radarmarkview_layout);
        mv.setChartView(radarChart);
        radarChart.setMarker(mv);

    }

    private void setClickListeners(){
        personalInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoFragment df = new PersonalInfoFragment();
                df.setLoan(navigator);
                // The reference id is set only when a loan profile with a result is stored.
                // Otherwise the child page opens without one.
                LoanProfile lp = AppPreferences.getInstance(getActivity()).getLoanProfile();
                if(lp!=null && lp.getResult()!=null){
                    df.setReferenceId(lp.getResult().getId());
                }
                df.setBorrower(true);
                navigator.navigateToChild(df);
            }
        });

        // The household page gets neither a borrower id nor a borrower, so BorrowerInfoFragment
        // shows the stored profile's name in its header.
        householdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BorrowerInfoFragment df = new BorrowerInfoFragment();
                df.setNavigator(navigator);
                df.setEditable(true);
                navigator.navigateToChild(df);
            }
        });

        businessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessProfileFragment df = new BusinessProfileFragment();
                LoanProfile lp = AppPreferences.getInstance(getActivity()).getLoanProfile();

                // A missing profile or result throws here and is ignored, so the business page
                // opens without a loan borrower id.
                try{
                    df.setLoanBorrowerId(lp.getResult().getId());
                }catch (Exception ex){

                }
                df.setCallback(navigator);
                df.setBorrower(true);
                df.setEditable(true);

                navigator.navigateToChild(df);
            }
        });
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This replaces any navigator passed through setNavigator. getParentFragment() must return
        // a LoanMainFragment, or the cast throws ClassCastException.
        navigator = ((LoanMainFragment)this.getParentFragment()).loanModel;
        bindViews();
        // Wired after bindViews, because the buttons are null until it has found them.
        setClickListeners();
    }

}
