// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the selected items given in "extra_default_bundle"; going back returns the
 * selection in "extra_result_bundle" ("extra_result_apply" false); Apply returns it applied.
 */
public class SelectedPreviewActivity extends Activity {
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";

    private Bundle mSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelection = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        List<Item> saved = mSelection == null ? null : mSelection.<Item>getParcelableArrayList(SelectedItemCollection.STATE_SELECTION);
        final List<Item> items = saved == null ? new ArrayList<Item>() : saved;
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                SelectionSpec spec = SelectionSpec.getInstance();
                if (spec.imageEngine != null) {
                    // Pages are made while the pager is measured, before it has a size: the screen's size.
                    android.util.DisplayMetrics screen = container.getResources().getDisplayMetrics();
                    spec.imageEngine.loadImage(container.getContext(), screen.widthPixels, screen.heightPixels, view, items.get(position).getContentUri());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        TextView apply = new TextView(this);
        apply.setText("Apply");
        apply.setGravity(Gravity.CENTER);
        apply.setPadding(0, 32, 0, 32);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(true);
            }
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(apply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }

    /** Returns the selection; with apply, the host uses it at once. */
    private void finishWith(boolean apply) {
        Intent intent = new Intent();
        // Pages have no check box here, so nothing can be deselected. The bundle that came in goes
        // back unchanged. Matisse's preview lets each page be unchecked and returns the edited
        // selection.
        intent.putExtra(EXTRA_RESULT_BUNDLE, mSelection == null ? new Bundle() : mSelection);
        intent.putExtra(EXTRA_RESULT_APPLY, apply);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }
}
