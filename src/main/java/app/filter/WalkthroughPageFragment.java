/*
 * Shows one walkthrough page and chooses its image from a page code. WalkthroughPagerAdapter sets
 * the code with setPageIndex before the page is added. The fragment saves the code in its instance
 * state so a recreated page keeps it. It also stores the code as the root view's tag, which
 * WalkthroughPageTransformer reads while the pager scrolls.
 */
package app.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.BaseFragment;
import app.config.AppConfig;
import app.R;

public class WalkthroughPageFragment extends BaseFragment{
    private View rootView;
    private ImageView logoImage;
    private ImageView mockupImage;
    private RelativeLayout rootLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;

    /**
     * Stays 0 until setPageIndex or a saved state sets it. A code outside 9001 to 9005 leaves the
     * mockup and logo as the layout inflates them.
     */
    private int pageIndex = 0;

    private void initViews() {
        rootLayout = rootView.findViewById(R.id.rlroot);
        logoImage = rootView.findViewById(R.id.ivLogo);
        mockupImage = rootView.findViewById(R.id.ivMockUp);
        rightIcon = rootView.findViewById(R.id.ivIconRight);
        leftIcon = rootView.findViewById(R.id.ivIconLeft);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate (R.layout.fragment_walkthrough, container, false);
        // The saved code is restored before setTag so the tag matches it; the current value is the
        // default when the key is missing.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex", pageIndex);
        }
        // The tag must be an Integer, because the transformer casts it back with (Integer) and
        // would fail on anything else.
        rootView.setTag(pageIndex);
        return rootView;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreateView.
        outState.putInt("pageIndex", pageIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs rootView from onCreateView, which has run by now.
        initViews();
        // The background colour is set for every page, including unknown codes.
        rootLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.slideprimarycolor));
        // page codes are set by WalkthroughPagerAdapter
        switch(pageIndex) {
            case 9001:
                mockupImage.setVisibility(View.VISIBLE);
                // Each known code shows the mockup with its own image and hides the logo.
                mockupImage.setImageResource(R.drawable.walkthrough_sendoverseas1);

                logoImage.setVisibility(View.GONE);
                break;
            case 9002:
                mockupImage.setVisibility(View.VISIBLE);
                mockupImage.setImageResource(R.drawable.walkthrough_sendoverseas2);

                logoImage.setVisibility(View.GONE);
                break;
            case 9003:
                mockupImage.setVisibility(View.VISIBLE);
                mockupImage.setImageResource(R.drawable.walkthrough_sendoverseas3);

                logoImage.setVisibility(View.GONE);
                break;
            case 9004:
                mockupImage.setVisibility(View.VISIBLE);
                // Uses the same values, 1 and 6 to 15, for which the pager makes five pages. Those
                // get image 4 here and image 5 on page 9005. With four pages (AppConfig.appVariant 3), 9004
                // is the last page and shows image 5.
                if ((AppConfig.appVariant == 1) || (AppConfig.appVariant == 6) || (AppConfig.appVariant == 7) || (AppConfig.appVariant == 8)
                        || (AppConfig.appVariant == 11) || (AppConfig.appVariant == 12) || (AppConfig.appVariant == 10) || (AppConfig.appVariant == 14)
                        || (AppConfig.appVariant == 15) || (AppConfig.appVariant == 13) || (AppConfig.appVariant == 9))
                    mockupImage.setImageResource(R.drawable.walkthrough_sendoverseas4);
                else
                    mockupImage.setImageResource(R.drawable.walkthrough_sendoverseas5);

                logoImage.setVisibility(View.GONE);
                break;
            case 9005:
                mockupImage.setVisibility(View.VISIBLE);
                mockupImage.setImageResource(R.drawable.walkthrough_sendoverseas5);
                logoImage.setVisibility(View.GONE);
                break;
        }

    }




}
