/*
 * Shows a full-screen filter popup that combines a range slider from 0 to 5 with a single-choice
 * list of LoanService entries. Slider movements relabel and reposition the min and max percentage
 * labels through updateLabel. Tapping an entry leaves it as the only checked one and records its
 * id. Tapping the right title rounds both slider ends to one decimal and passes them, with the
 * selected id, to the fragment set via setListener, then dismisses. setMinValue and setMaxValue
 * must be called before show() to preset the range.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.AppConfig;
import app.loan.adapter.LoanServiceAdapter;
import app.loan.detail.LoanListFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MaterialRangeSlider;
import com.obnomex.slide.userapp.model.loan.LoanService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import pasca.common.lib.helper.LoadingCompound;

/**
 * Custom popup with price filters
 */

public class PriceFilterPopup extends PopupWindow implements MaterialRangeSlider.RangeSliderListener {

    private static final int layoutId = R.layout.loan_filter;
    protected View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * The range applied to the slider on each show(); it defaults to 0..1, matching the
     * constructor's initial selection.
     */
    private float minValue = 0, maxValue = 1;
    private View popupView;
    private TextView rightTitleView;
    private TextView revenueRateLabel;
    private TextView maxLabel;
    private TextView minLabel;
    private ListView listView;
    private View anchorView;
    private Context context;
    private LoadingCompound loadingView;
    private MaterialRangeSlider priceSlider;
    /**
     * Bound to the thread that constructs the popup, which therefore needs a Looper; it is used to
     * delay label placement.
     */
    private Handler handler = new Handler();

    private LoanListFragment listener;
    private ArrayList<LoanService> services;
    private LoanServiceAdapter adapter;
    private String selectedId;

    /** Construct an {@link PriceFilterPopup} */
    public PriceFilterPopup(final Activity activity, String title, String rightTitle, String
            callerName, final View anchor, ArrayList<LoanService> services) {
        super(activity);
        this.context = activity;
        this.anchorView = anchor;
        this.services = services;
        popupView = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(popupView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        // Views must be bound before the slider and list below are configured.
        bindViews();

        priceSlider.setMin(0);
        priceSlider.setMax(5);
        priceSlider.setSelectedRange(0, 1);
        // Delayed by 100 ms because updateLabel positions labels from the slider's left and right
        // edges, which stay at zero until the slider has been laid out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLabel(minLabel, 0);
                updateLabel(maxLabel, 1);
            }
        }, 100);

        adapter = new LoanServiceAdapter(activity, services, 1);
        listView.setAdapter(adapter);

        // Set up navigation toolbar
        Toolbar toolbar = (Toolbar) popupView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(activity));
        toolbar.setNavigationOnClickListener(navigationClickListener);

        TextView tvTitle = (TextView) popupView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        rightTitleView = (TextView) popupView.findViewById(R.id.tvRightTitle);
        rightTitleView.setText(rightTitle);
        revenueRateLabel = (TextView) popupView.findViewById(R.id.tvInterestRateTxt);
        if (AppConfig.revenueSharingEnabled) {
            revenueRateLabel.setText(activity.getString(R.string.revenue_sharing_per_month));
        } else {
            revenueRateLabel.setText(activity.getString(R.string.interest_rate_per_month));
        }

        setupListeners();
    }

    private void updateLabel(TextView label, float value) {
        // Formats with the default locale, so 2.5 may show as "2.5%" or "2,5%".
        label.setText(new DecimalFormat("0.0").format(value) + "%");
        // Maps the value linearly across the slider width, minus 80 px of padding on each side.
        // For example, with left 0, right 1000 and getMax() returning 5, a value of 2.5 gives
        // (1000-160)*2.5/5+80 = 500.
        label.setX((priceSlider.getRight() - priceSlider.getLeft() - 160) * value
                / priceSlider.getMax() + priceSlider.getLeft() + 80);
    }

    private void bindViews() {
        loadingView = (LoadingCompound) popupView.findViewById(R.id.ld);
        priceSlider = (MaterialRangeSlider) popupView.findViewById(R.id.price_slider);
        listView = (ListView) popupView.findViewById(R.id.lv);
        minLabel = (TextView) popupView.findViewById(R.id.tvMin);
        maxLabel = (TextView) popupView.findViewById(R.id.tvMax);
    }

    private void setupListeners() {
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the chosen filter is discarded, but the popup still
                // dismisses.
                if (listener != null) {
                    // Rounds through a root-locale format so the string always uses a dot that
                    // Float.valueOf can parse, e.g. 1.26 becomes "1.3" and then 1.3f. selectedId
                    // is still null if no entry was tapped.
                    listener.applyFilter(Float.valueOf(new DecimalFormat("0.0",
                                    new DecimalFormatSymbols(Locale.ROOT)).format
                                    (priceSlider.getSelectedMin())),
                            Float.valueOf(new DecimalFormat("0.0",
                                    new DecimalFormatSymbols(Locale.ROOT)).format
                                    (priceSlider.getSelectedMax())), selectedId);
                }
                dismiss();
            }
        });
        priceSlider.setRangeSliderListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every entry first so that exactly one stays checked.
                for (LoanService service : services) {
                    service.setChecked(false);
                }
                // Uses position directly as an index into services, so the adapter must show that
                // list unfiltered and in the same order.
                selectedId = services.get(position).getId();
                services.get(position).setChecked(true);
                // Redraws the rows so their check marks reflect the new selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Show the popup */
    public void show() {
        // Reapplies the preset range, so a popup reopened after dragging starts from the values
        // last set through the setters, not from where the thumbs were left.
        priceSlider.setSelectedRange(minValue, maxValue);
        // Labels are repositioned after a delay, as in the constructor, which gives the slider
        // time to lay out once the popup is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLabel(minLabel, minValue);
                updateLabel(maxLabel, maxValue);
            }
        }, 100);

        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onMinChanged(float value) {
        // Keeps the min label tracking its thumb as it moves.
        updateLabel(minLabel, value);
    }

    public void setMinValue(float minValue) {
        // Takes effect at the next show().
        this.minValue = minValue;
    }

    public void setListener(LoanListFragment listener) {
        // Receives applyFilter on confirm; if this stays null, confirming only dismisses the
        // popup.
        this.listener = listener;
    }

    @Override
    public void onMaxChanged(float value) {
        // Keeps the max label tracking its thumb as it moves.
        updateLabel(maxLabel, value);
    }

    public void setMaxValue(float maxValue) {
        // Takes effect at the next show().
        this.maxValue = maxValue;
    }
}
