/*
 * Posts the loan's id to the investor-list service and fills the grid and the two counters from
 * the reply. onViewCreated binds the views, writing the loan alias into the title when a loan is
 * set, before calling requestInvestors, so the response handler always finds the views it fills.
 * The loading indicator appears when the request starts and is hidden after the reply, whatever
 * its outcome.
 */
package app.loan.detail2;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.ServiceUrls;
import app.loan.servicing.adapter.RecipientAdapter;
import app.R;

import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.loan.LoanIvestor;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Lists the investors of one loan in a grid, with investor and country counts. setLoanDetail must
 * be called before the view is created. requestInvestors sends no request while loanDetail is
 * null, so the grid stays empty.
 */
public class LoanInvestorsFragment extends BaseFragment {

    private View rootView;
    private LoanDetail loanDetail;
    private LoadingCompound loadingView;
    private GridView investorGrid;
    private TextView investorCountText, countryCountText;

    /**
     * Only status code 16047 fills the screen; any other code or parse failure leaves the grid and
     * counters unchanged and shows no message.
     */
    private class InvestorsRequest extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new Gson();
                LoanIvestor l = gson.fromJson(response.body, LoanIvestor.class);
                if(l.getStatus_code() == 16047)
                {
                    // The investor count is the size of the returned list, while the country count
                    // is the server's total; for 12 investors from 3 countries the texts read 12
                    // and 3.
                    investorCountText.setText(l.getResult().getLoan_investor().size() + "");
                    countryCountText.setText(l.getResult().getTotal_country() + "");
                    // The adapter receives the investor list as returned, with null for its third
                    // argument.
                    RecipientAdapter adapter = new RecipientAdapter(LoanInvestorsFragment.this.getActivity(), l.getResult().getLoan_investor(), null);
                    investorGrid.setAdapter(adapter);
                }
            }catch (Exception e)
            {

            }
            // Placed after the try/catch so it runs on every path.
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private void requestInvestors()
    {
        if(loanDetail == null)
        {
            return;
        }
        // Built fresh on each call and held only locally; the body carries just the loan id, with
        // headers built from the language code stored in AppPreferences.
        InvestorsRequest request = new InvestorsRequest();
        request.setContext(getActivity());
        request.setUrl(ServiceUrls.getInstance(getActivity()).getLoanInvestorListUrl(), null);
        request.setMethod("POST");
        request.addBodyParam("loan_id", loanDetail.getResult().getLoan().getId());
        request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
        request.execute();
    }


    /**
     * Needs rootView from onCreateView; the loan alias is read only here, so a loan set after view
     * creation leaves the title blank.
     */
    private void initViews()
    {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        investorGrid = rootView.findViewById(R.id.gv);
        loadingView = rootView.findViewById(R.id.ld);
        investorCountText = rootView.findViewById(R.id.tvInvestors);
        countryCountText = rootView.findViewById(R.id.tvCountries);
        TextView loanNameText = rootView.findViewById(R.id.tvLoanName);
        if(loanDetail != null)
        {
            loanNameText.setText(loanDetail.getResult().getLoan().getLoan_alias());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.loan_fragment_inverstor, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        requestInvestors();
    }

    public void setListener(HomeTabFragment homeTabFragment) {

    }

    /**
     * Must be set before onViewCreated, which reads it for both the title and the request.
     */
    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }
}
