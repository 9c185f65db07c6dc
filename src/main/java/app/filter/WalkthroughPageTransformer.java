/*
 * ViewPager calls transformPage for each attached page as it scrolls. This transformer reads the
 * page code tag and the view's size, derives a factor of 1 divided by the code, and sorts the
 * position into left, centre or right.
 */
package app.filter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class WalkthroughPageTransformer implements ViewPager.PageTransformer {
    private int lastWidth;

    @Override
    public void transformPage(View view, float position) {
        // The tag is the Integer page code set in WalkthroughPageFragment.onCreateView. A view
        // without it fails unboxing.
        int id = (Integer) view.getTag();
        int width = view.getWidth();
        int height = view.getHeight();
        lastWidth = width;
        int displacedWidth = width;

        // For code 9001 the factor is about 0.000111; float division by a zero tag gives Infinity
        // rather than throwing.
        float transformAmount = (1.0f / (float) id);
        float absPosition = Math.abs(position);

        int direction = 0;
        float posX = 0;
        if (position < -1) { // [-Infinity,-1)
        } else if (position < 0) { // [-1,0)
            direction = -1;
        } else if (position == 0) { // [0]
            direction = 0;
        } else {// (0,1]
            direction = 1;
        }
    }
}
