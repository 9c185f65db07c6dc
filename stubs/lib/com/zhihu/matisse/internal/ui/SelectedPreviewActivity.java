// Stand-in for the Matisse library (com.zhihu.matisse), because the registry does not serve it.
// Only what the app's code calls.
package com.zhihu.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the selected items given in "extra_default_bundle"; going back returns the
 * selection in "extra_result_bundle" ("extra_result_apply" false).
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
                    spec.imageEngine.loadImage(container.getContext(), container.getWidth(), container.getHeight(), view, items.get(position).getContentUri());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_BUNDLE, mSelection == null ? new Bundle() : mSelection);
        intent.putExtra(EXTRA_RESULT_APPLY, false);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
