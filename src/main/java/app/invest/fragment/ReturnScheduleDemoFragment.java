/*
 * Shows a fixed sample return schedule in an expandable list, with no network call. onViewCreated
 * runs initViews, fillSampleData and setListeners in that order: the list view must be found
 * before the sample adapter is set on it. The expand and collapse listeners read the group list
 * and the adapter that fillSampleData creates. Expanding or collapsing a group sets that group's
 * choose flag and redraws the list.
 */
package app.invest.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.R;
import app.res.BaseFragment;
import app.invest.listing.LoanServicingAdapter;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MyExpandableListView;
import com.obnomex.slide.userapp.model.investor.ReturnsGroup;
import com.obnomex.slide.userapp.model.investor.ReturnsItem;

import java.util.ArrayList;
import java.util.List;

public class ReturnScheduleDemoFragment extends BaseFragment {

    private View rootView;
    private MyExpandableListView expendlv;
    private List<ReturnsGroup> returnsGroups;
    private LoanServicingAdapter loanServicingAdapter;
    /**
     * Uses the same layout as the live schedule screen, so both screens rely on the toolbar and
     * expendlv ids.
     */
    private int layoutId = R.layout.invest_servicing_close_returns_schedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        expendlv = (MyExpandableListView) rootView.findViewById(R.id.expendlv);
        // Passing null removes the default expand arrow drawn on group rows.
        expendlv.setGroupIndicator(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        fillSampleData();
        setListeners();
    }

    private void setListeners() {
        expendlv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // groupPosition indexes returnsGroups directly, which works because the adapter is
                // built from that same list.
                returnsGroups.get(groupPosition).setChoose(true);
                loanServicingAdapter.notifyDataSetChanged();
            }
        });
        expendlv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                returnsGroups.get(groupPosition).setChoose(false);
                loanServicingAdapter.notifyDataSetChanged();
            }
        });
    }

    private void fillSampleData() {
        returnsGroups = new ArrayList<>();
        // Builds five groups. Groups 0 to 2 show the same number in the middle and right columns.
        // From group 3 on, the right value is the index plus three, so group 4 shows 4 and 7.
        for (int i = 0; i < 5; i++) {
            ReturnsGroup returnsGroup = new ReturnsGroup();
            String s = "11 Jan " + i;
            returnsGroup.setTvLeft(s);
            if (i < 3) {
                returnsGroup.setTvMiddle(i + "");
                returnsGroup.setTvRight(i + "");
            } else {
                returnsGroup.setTvMiddle(i + "");
                returnsGroup.setTvRight((i + 3) + "");
            }
            List<ReturnsItem> returnsItems = new ArrayList<>();
            // Every group gets five Principal rows, whose middle value is the row index 0 to 4.
            for (int j = 0; j < 5; j++) {
                ReturnsItem returnsItem = new ReturnsItem();
                returnsItem.setTvLeft("Principal");
                returnsItem.setTvMiddle(j + "");
                returnsItems.add(returnsItem);
            }
            // Only group 3 is flagged as current.
            if (i == 3) {
                returnsGroup.setCurrent(true);
            }
            returnsGroup.setItems(returnsItems);
            returnsGroups.add(returnsGroup);
        }
        // The adapter gets the fixed amount string 100 and a null currency, whereas the live
        // screen passes a matched currency.
        loanServicingAdapter = new LoanServicingAdapter(getActivity(), returnsGroups, "100",null);
        expendlv.setAdapter(loanServicingAdapter);
    }
}
