/*
 * Inflates a fixed layout and adds no behavior: no views are bound, no state is kept, and
 * setupViews, called from onViewCreated, does nothing.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.PasswordVerifyFragment;
import app.R;

public class DynamicSpaceFragment extends PasswordVerifyFragment {
    private final int layoutId = R.layout.dynamicspacefragment_layout;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public void setupViews() {

    }
}
