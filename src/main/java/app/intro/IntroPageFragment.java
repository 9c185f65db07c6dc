/*
 * Shows one intro page whose content depends on an integer page type. The pager adapter sets the
 * type before the view exists, and the type is kept across recreation through the saved-instance
 * bundle. It is also written onto the root view's tag so that IntroPageTransformer can tell pages
 * apart while they are swiped. Once the view exists, the page shows either the logo (page one) or
 * a mockup drawable chosen from both the page type and AppConfig.appVariant.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.BaseFragment;
import app.config.AppConfig;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

public class IntroPageFragment extends BaseFragment {

    private View rootView;
    /**
     * The five codes are distinct values, not positions; IntroPagerAdapter maps positions 0 to 4
     * onto them, and both onViewCreated and IntroPageTransformer switch on them.
     */
    public static final int PAGE_INTRO_ONE = 9001;
    public static final int PAGE_INTRO_TWO = 9002;
    public static final int PAGE_INTRO_THREE = 9003;
    public static final int PAGE_INTRO_FOUR = 9004;
    public static final int PAGE_INTRO_FIVE = 9005;
    private ImageView logoImage;
    private ImageView mockUpImage;
    private ImageView rightIconImage;
    private ImageView leftIconImage;

    /**
     * Stays 0 until setPageType runs; 0 matches no page constant, so such a page keeps both images
     * as the layout inflates them.
     */
    private int pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_intro, container, false);
        if (savedInstanceState != null) {
            // The current field is passed as the default, so a bundle without the key keeps
            // whatever setPageType already stored.
            pageType = savedInstanceState.getInt("pageType", pageType);
        }
        // The tag is boxed here and unboxed by IntroPageTransformer, which receives exactly this
        // root view during scrolling.
        rootView.setTag(pageType);
        return rootView;
    }

    /**
     * Must be called before the view is created; a later call changes neither the tag nor the
     * images already shown.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads back.
        outState.putInt("pageType", pageType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Has to run before the switch below, which dereferences logoImage and mockUpImage.
        bindViews();

        // Variant 6 swaps the root background for a transparent drawable on every page.
        if(AppConfig.appVariant == 6){
            ((RelativeLayout) rootView.findViewById(R.id.root)).setBackgroundResource(R.drawable.md_transparent);
        }

        switch (this.pageType) {

            case PAGE_INTRO_ONE:
                mockUpImage.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                break;

            case PAGE_INTRO_TWO:
                mockUpImage.setVisibility(View.VISIBLE);
                // Variants 1 and 8 to 15 show the mockups shifted down by one. For example,
                // variant 9 shows intro_screen_1 here, while any other variant shows
                // intro_screen_2.
                switch (AppConfig.appVariant) {

                    case 1:
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 12:
                    case 10:
                    case 8:
                        mockUpImage.setImageResource(R.drawable.intro_screen_1);
                        break;
                    default:
                        mockUpImage.setImageResource(R.drawable.intro_screen_2);
                }
                logoImage.setVisibility(View.GONE);
                break;

            case PAGE_INTRO_THREE:
                mockUpImage.setVisibility(View.VISIBLE);
                // Same shift as page two: variant 10 shows intro_screen_2, other variants show
                // intro_screen_3.
                switch (AppConfig.appVariant) {

                    case 1:
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 12:
                    case 10:
                    case 8:
                        mockUpImage.setImageResource(R.drawable.intro_screen_2);
                        break;
                    default:
                        mockUpImage.setImageResource(R.drawable.intro_screen_3);
                }

                logoImage.setVisibility(View.GONE);
                break;

            case PAGE_INTRO_FOUR:
                mockUpImage.setVisibility(View.VISIBLE);
                // With the shift, page four shows intro_screen_3 for the listed variants and
                // intro_screen_4 for all others.
                switch (AppConfig.appVariant) {

                    case 1:
                    case 9:
                    case 11:
                    case 13:
                    case 12:
                    case 14:
                    case 15:
                    case 10:
                    case 8:
                        mockUpImage.setImageResource(R.drawable.intro_screen_3);
                        break;
                    default:
                        mockUpImage.setImageResource(R.drawable.intro_screen_4);

                }


                logoImage.setVisibility(View.GONE);
                break;

            case PAGE_INTRO_FIVE:
                mockUpImage.setVisibility(View.VISIBLE);
                // There is no variant switch here, so page five shows intro_screen_4 for every
                // variant.
                mockUpImage.setImageResource(R.drawable.intro_screen_4);
                logoImage.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Fills the image fields from rootView, so it needs onCreateView to have run.
     */
    private void bindViews() {
        logoImage = (ImageView) rootView.findViewById(R.id.ivLogo);
        mockUpImage = (ImageView) rootView.findViewById(R.id.ivMockUp);
        rightIconImage = (ImageView) rootView.findViewById(R.id.ivIconRight);
        leftIconImage = (ImageView) rootView.findViewById(R.id.ivIconLeft);
        // Sends the same screen label for every page type, once per view creation.
        AppUtils.trackScreen(getActivity(), "Screen: Intro One");
    }
}
