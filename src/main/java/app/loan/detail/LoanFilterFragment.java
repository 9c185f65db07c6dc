/*
 * Lets the user pick an interest-rate range on a 0–100 slider and one repayment type from a
 * server-loaded list, then hands both to the target LoanListFragment. onViewCreated sets up the
 * views and the default range, requests the repayment types and wires the listeners. The slider
 * callbacks and list taps update selectedMinRate, selectedMaxRate and selectedLoanId, and the save
 * action in the toolbar reads those fields. The inner request class fills loanServices and the
 * adapter when the response arrives.
 */
package app.loan.detail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.res.BaseFragment;
import app.config.AppConfig;
import app.loan.adapter.LoanServiceAdapter;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MaterialRangeSlider;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.attributes.Attributes;
import com.obnomex.slide.userapp.model.loan.attributes.Result;

import java.text.DecimalFormat;
import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Implements the slider listener itself, so onMinChanged and onMaxChanged keep the selected range
 * and the floating labels in step.
 */
public class LoanFilterFragment extends BaseFragment implements MaterialRangeSlider.RangeSliderListener {
    private final int layoutRes;
    private View rootView;
    /**
     * Runs the first label placement on the main thread after a short delay.
     */
    private Handler handler = new Handler();
    private final int titleRes;
    private final int saveRes;

    private TextView titleText;
    private TextView minText;
    private TextView maxText;
    private TextView interestRateText;
    private LoadingCompound loadingView;
    private MaterialRangeSlider priceSlider;
    private ListView listView;

    public LoanFilterFragment() {
        titleRes = R.string.filter;
        saveRes = R.string.save;
        layoutRes = R.layout.loan_filter;
    }

    private ArrayList<LoanService> loanServices;
    private LoanServiceAdapter loanAdapter;
    /**
     * Id of the tapped repayment type; it stays null until a row is tapped, and null is what gets
     * sent when saving without a choice.
     */
    private String selectedLoanId;
    /**
     * Set only when the target fragment is a LoanListFragment; otherwise saving closes the screen
     * without applying anything.
     */
    private LoanListFragment host;
    private float selectedMinRate;
    private float selectedMaxRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        priceSlider.setMin(0);
        priceSlider.setMax(100);
        float minRate = (float) 5;
        float maxRate = (float) 50;
        // Defaults to 5–50 percent on a 0–100 scale; the selected fields are seeded to match, so
        // saving without moving the slider still sends 5 and 50.
        priceSlider.setSelectedRange(minRate, maxRate);
        selectedMinRate = minRate;
        selectedMaxRate = maxRate;
        if (getTargetFragment() instanceof LoanListFragment) {
            host = (LoanListFragment) getTargetFragment();
        }

        // Label placement reads the slider's left and right bounds, which only hold real values
        // once the view is laid out, so the first placement waits 100 ms instead of running
        // inline.
        handler.postDelayed(new Runnable() {
            public void run() {
                updateSliderLabel(minText, minRate);
                updateSliderLabel(maxText, maxRate);
            }
        }, 100);

        // The list has no rows until the response arrives, so a row tap can only happen after
        // loanServices exists.
        loadLoanTypes();
        setListeners();
    }

    private void loadLoanTypes() {
        ApiRequest request = new LoanAttributesRequest();
        request.setContext(getContext());
        request.setUrl(getApiConfig().getCommonAttributeValueAllUrl(), getHostActivity());
        request.setMethod("get");
        request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
        // Asks for every value of the loan_repayment_type attribute, in the user's language
        // through the headers.
        request.addQueryParam("attribute", "loan_repayment_type");
        request.execute();
    }

    @Override
    public void onMinChanged(float min) {
        selectedMinRate = min;
        updateSliderLabel(minText, min);
    }

    @Override
    public void onMaxChanged(float max) {
        selectedMaxRate = max;
        updateSliderLabel(maxText, max);
    }

    /**
     * Writes the value with two decimals and a percent sign, for example 12.5 becomes "12.50%",
     * then moves the label to match.
     */
    private void updateSliderLabel(TextView label, float value) {
        DecimalFormat df = new DecimalFormat("0.00");
        label.setText(df.format(value) + "%");

        // Moves the label along the slider, keeping an 80px inset on each side
        final int rightLimit = (priceSlider.getRight() - priceSlider.getLeft()) - 160;
        // Example: slider left 40 and right 1040 give width 1000 and rightLimit 840; value 50 of
        // max 100 gives x = 420, so the label sits at 420 + 40 + 80 = 540. Value 0 puts it at left
        // + 80.
        float x = (rightLimit * value) / (priceSlider.getMax());
        label.setX(x + priceSlider.getLeft() + 80);
    }

    private void initViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);
        loadingView = rootView.findViewById(R.id.ld);
        priceSlider = rootView.findViewById(R.id.price_slider);
        listView = rootView.findViewById(R.id.lv);
        TextView title = rootView.findViewById(R.id.tvTitle);
        titleText = rootView.findViewById(R.id.tvRightTitle);
        minText = rootView.findViewById(R.id.tvMin);
        maxText = rootView.findViewById(R.id.tvMax);
        interestRateText = rootView.findViewById(R.id.tvInterestRateTxt);

        // The caption under the slider switches between revenue sharing and monthly interest
        // depending on AppConfig.syariahEnabled.
        if (AppConfig.syariahEnabled)
            interestRateText.setText(getString(R.string.revenue_sharing));
        else
            interestRateText.setText(getString(R.string.interest_rate_per_month));

        title.setText(getString(titleRes));
        // The right-hand toolbar text doubles as the save button wired in setListeners.
        titleText.setText(getString(saveRes));
    }

    private void setListeners() {
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.applyFilter(selectedMinRate, selectedMaxRate, selectedLoanId);
                }

                // The screen closes after saving whether or not a host received the filter.
                getHostActivity().onBackPressed();
            }
        });
        priceSlider.setRangeSliderListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Single selection: every row is unchecked before the tapped one is checked, then
                // the adapter redraws.
                for (LoanService ls : loanServices) {
                    ls.setChecked(false);
                }
                selectedLoanId = loanServices.get(position).getId();
                loanServices.get(position).setChecked(true);
                loanAdapter.notifyDataSetChanged();
            }
        });
    }

    class LoanAttributesRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                if (!AppUtils.checkResponse(response, getContext(), LoanFilterFragment.this)) {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                Attributes loanAttributes = gson.fromJson(response.body, Attributes.class);
                // Only this status code builds the list; any other code leaves the list as it was,
                // and parse errors end up in the empty catch below.
                if (loanAttributes.getStatusCode() == 16238) {
                    // A fresh list replaces any earlier one, so a repeated response does not
                    // duplicate rows; an empty result still installs an empty adapter.
                    loanServices = new ArrayList<>();

                    if (loanAttributes.getResult().size() > 0) {
                        for (Result loanType : loanAttributes.getResult()) {
                            LoanService loanService = new LoanService();
                            loanService.setName(loanType.getAttributeValue());
                            loanService.setChecked(false);
                            loanService.setId(loanType.getAttributeValueId());
                            loanServices.add(loanService);
                        }
                    }

                    loanAdapter = new LoanServiceAdapter(getActivity(), loanServices, 1);
                    listView.setAdapter(loanAdapter);
                }
            } catch (Exception e) {

            }

            // Runs after both a handled response and a caught exception.
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
