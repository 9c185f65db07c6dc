/*
 * Shows the fragment_bill_status layout and nothing more. setCallback receives a HomeTabFragment
 * but keeps nothing, and onViewCreated adds nothing beyond the base class.
 */
package app.billing.billdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.R;

public class BillStatusFragment extends BaseFragment {

    private final int layoutId = R.layout.fragment_bill_status;
    private View rootView;

    public void setCallback(HomeTabFragment callback) {
    }

    public BillStatusFragment() {
        super();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field after inflating, though nothing here reads it again.
        rootView= inflater.inflate(layoutId, container, false);
        return rootView;
    }






    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }




}//end of fragment
