package app.filter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.q;

import app.config.AppConfig;

/**
 * d() returns 4 when AppConfig.d is 3, 5 when it is 1 or 6 through 15, and 1 for any other value.
 */
public class WalkthroughPagerAdapter extends q {

    public WalkthroughPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int d() {
        // Keep this value set in step with the one in WalkthroughPageFragment, which picks the
        // image for page 9004.
        if(AppConfig.d == 3)
            return 4;
        else if((AppConfig.d == 1) || (AppConfig.d == 6) || (AppConfig.d == 7) || (AppConfig.d == 8)
                || (AppConfig.d == 9) || (AppConfig.d == 13) || (AppConfig.d == 14) || (AppConfig.d == 15)
                || (AppConfig.d == 11) || (AppConfig.d == 12) || (AppConfig.d == 10))
            return 5;
        else
            return 1;
    }

    @Override
    public Fragment t(int i) {
        // Index i maps to code 9001 + i for 0 to 4. Any other index falls back to 9001.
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
            default:
                ((WalkthroughPageFragment)f).setPageIndex(9001);
                break;
        }
        return f;
    }

    @Override
    public void l(Parcelable state, ClassLoader loader) {

    }
}
