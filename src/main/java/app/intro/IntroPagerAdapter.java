/*
 * Supplies intro pages to a ViewPager. The page count comes from AppConfig.appVariant, and each
 * position becomes a new IntroPageFragment given its page type. Since a FragmentStatePagerAdapter
 * may destroy and rebuild pages, the type the fragment saves in its own bundle is what keeps a
 * rebuilt page's content.
 */
package app.intro;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.config.AppConfig;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // the number of intro pages depends on the app build
    @Override
    public int getCount() {
        switch (AppConfig.appVariant)
        {
            case 1:
            case 9:
            case 11:
            case 13:
            case 12:
            case 10:
            case 14:
            case 15:
            case 8:
                // These variants get all five pages, one for each page type.
                return 5;
            case 3:
                // Variant 3 gets no pages, so WelcomeFragment creates no dots.
                return 0;
        }
        // Any other variant gets only the first page.
        return 1;
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment per call; its type must be set before it is returned, because its view is
        // created later.
        IntroPageFragment fragment = new IntroPageFragment();
        // Positions 0 to 4 map to pages one to five. Default shares the case 0 branch, so any
        // other position shows page one.
        switch (i) {

            default:
            case 0:
                fragment.setPageType(IntroPageFragment.PAGE_INTRO_ONE);
                break;
            case 1:
                fragment.setPageType(IntroPageFragment.PAGE_INTRO_TWO);
                break;
            case 2:
                fragment.setPageType(IntroPageFragment.PAGE_INTRO_THREE);
                break;
            case 3:
                fragment.setPageType(IntroPageFragment.PAGE_INTRO_FOUR);
                break;

            case 4:
                fragment.setPageType(IntroPageFragment.PAGE_INTRO_FIVE);
                break;
        }
        return fragment;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // Only delegates to the superclass.
        super.restoreState(parcelable, classLoader);
    }


}
