/*
 * Supplies the walkthrough pages to a ViewPager. getCount sets how many pages exist from
 * AppConfig.appVariant. getItem makes a new WalkthroughPageFragment for an index, with page code
 * 9001 plus that index. As a FragmentStatePagerAdapter it may destroy off-screen pages and rebuild
 * them from saved state, and the fragment's own saved page code covers that.
 */
package app.filter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.config.AppConfig;

/**
 * getCount() returns 4 when AppConfig.appVariant is 3, 5 when it is 1 or 6 through 15, and 1 for any other value.
 */
public class WalkthroughPagerAdapter extends FragmentStatePagerAdapter {

    public WalkthroughPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        if(AppConfig.appVariant == 3)
            return 4;
        else if((AppConfig.appVariant == 1) || (AppConfig.appVariant == 6) || (AppConfig.appVariant == 7) || (AppConfig.appVariant == 8)
                || (AppConfig.appVariant == 9) || (AppConfig.appVariant == 13) || (AppConfig.appVariant == 14) || (AppConfig.appVariant == 15)
                || (AppConfig.appVariant == 11) || (AppConfig.appVariant == 12) || (AppConfig.appVariant == 10))
            return 5;
        else
            return 1;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment f = null;
        f = new WalkthroughPageFragment();
        // page codes 9001..9005 select the walkthrough image
        switch(i) {
            case 0:
                ((WalkthroughPageFragment)f).setPageIndex(9001);
                break;
            case 1:
                ((WalkthroughPageFragment)f).setPageIndex(9002);
                break;
            case 2:
                ((WalkthroughPageFragment)f).setPageIndex(9003);
                break;
            case 3:
                ((WalkthroughPageFragment)f).setPageIndex(9004);
                break;
            case 4:
                ((WalkthroughPageFragment)f).setPageIndex(9005);
                break;
            // Indexes past 4 fall back to 9001, though getCount never exceeds 5.
            default:
                ((WalkthroughPageFragment)f).setPageIndex(9001);
                break;
        }
        return f;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Delegates unchanged to the base class, which restores the saved fragment states.
        super.restoreState(state, loader);
    }
}
