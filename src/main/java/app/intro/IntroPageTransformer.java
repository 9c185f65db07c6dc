/*
 * Animates intro pages while the ViewPager scrolls, reading each page's type from the tag that
 * IntroPageFragment set on its root view. Position is measured in page widths: 0 is centered, -1
 * is fully off to the left and 1 fully off to the right. For pages within one width of center, one
 * image per page type fades with distance and, on pages three to five, an icon slides away. Pages
 * further than one width out are not touched. The fields only carry values within one call and are
 * overwritten on each call.
 */
package app.intro;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.R;

public class IntroPageTransformer implements ViewPager.PageTransformer {
    private float absolutePosition;
    private float translation;
    private int pageIndex;
    private int pageWidth;

    @Override
    public void transformPage(View view, float position) {

        // Unboxes the Integer tag, so every page view must carry one; a null tag would throw a
        // NullPointerException here.
        pageIndex = (int) view.getTag();
        pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // Offset in pixels; for a width of 1080 and a position of -0.5 this is -540.
        translation = pageWidth * position;
        // Alpha below is 1 - |position|, so an image is opaque at center and transparent at ±1; a
        // position of 0.25 gives 0.75.
        absolutePosition = Math.abs(position);

        if(position < -1){
            return;
        }else if(position <= 0){

            // Covers a page that is centered or moving out to the left, with position in [-1, 0]
            // and translation zero or negative.
            switch (pageIndex){

                case IntroPageFragment.PAGE_INTRO_ONE:
                    ImageView logoImage = (ImageView) view.findViewById(R.id.ivLogo);
                    if(logoImage.getVisibility() == View.GONE)
                        logoImage.setVisibility(View.VISIBLE);
                    logoImage.setAlpha(1 - absolutePosition);
                    // Page one's root is pinned at zero offset; only its logo fades.
                    view.setTranslationX(0);
                    break;
                case IntroPageFragment.PAGE_INTRO_THREE:
                    ImageView rightIcon = (ImageView) view.findViewById(R.id.ivIconRight);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setAlpha(1 - absolutePosition);
                    // For a width of 1080 at position -0.5: translation is -540, so the icon moves
                    // to -810, leftward and faster than the page.
                    rightIcon.setTranslationX(1.5f * translation);
                    break;
                case IntroPageFragment.PAGE_INTRO_FOUR:
                    ImageView leftIcon = (ImageView) view.findViewById(R.id.ivIconLeft);
                    // Pages four and five reuse the ivIconLeft id, so the drawable is set on every
                    // frame to tell the two icons apart.
                    leftIcon.setImageResource(R.drawable.intro_icon_chat);
                    leftIcon.setVisibility(View.VISIBLE);
                    leftIcon.setAlpha(1 - absolutePosition);
                    // Negating the negative translation moves the icon downward: at position -0.5
                    // with a width of 1080 it goes to +810.
                    leftIcon.setTranslationY(-1.5f * translation);
                    break;
                case IntroPageFragment.PAGE_INTRO_FIVE:

                    ImageView leftIconFour = (ImageView) view.findViewById(R.id.ivIconLeft);
                    leftIconFour.setVisibility(View.VISIBLE);
                    leftIconFour.setImageResource(R.drawable.intro_icon_reward);
                    leftIconFour.setAlpha(1 - absolutePosition);
                    // At position -0.5 with a width of 1080 this moves the reward icon to +810, to
                    // the right.
                    leftIconFour.setTranslationX(-1.5f * translation);
                    break;
            }

        }else if(position <= 1){

            // Covers a page entering from the right, with position in (0, 1]. The signs are
            // mirrored from the branch above, so each icon is pushed the same way on either side
            // of center.
            switch (pageIndex){

                case IntroPageFragment.PAGE_INTRO_ONE:
                    ImageView logoImage = (ImageView) view.findViewById(R.id.ivLogo);
                    if(logoImage.getVisibility() == View.GONE)
                        logoImage.setVisibility(View.VISIBLE);
                    logoImage.setAlpha(1 - absolutePosition);
                    view.setTranslationX(0);
                    break;
                case IntroPageFragment.PAGE_INTRO_THREE:
                    ImageView rightIcon = (ImageView) view.findViewById(R.id.ivIconRight);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setAlpha(1 - absolutePosition);
                    // At position 0.5 with a width of 1080: -1.5 × 540 = -810, leftward again,
                    // matching the left-side case.
                    rightIcon.setTranslationX(-1.5f * translation);
                    break;
                case IntroPageFragment.PAGE_INTRO_FOUR:
                    ImageView leftIcon = (ImageView) view.findViewById(R.id.ivIconLeft);
                    leftIcon.setImageResource(R.drawable.intro_icon_chat);
                    leftIcon.setVisibility(View.VISIBLE);
                    leftIcon.setAlpha(1 - absolutePosition);
                    // At position 0.5 this gives +810, downward, the same as when the page leaves
                    // to the left.
                    leftIcon.setTranslationY(1.5f * translation);
                    break;
                case IntroPageFragment.PAGE_INTRO_FIVE:

                    ImageView leftIconFour = (ImageView) view.findViewById(R.id.ivIconLeft);
                    leftIconFour.setVisibility(View.VISIBLE);
                    leftIconFour.setImageResource(R.drawable.intro_icon_reward);
                    leftIconFour.setAlpha(1 - absolutePosition);
                    // At position 0.5 this gives +810, rightward, the same as in the left-side
                    // branch.
                    leftIconFour.setTranslationX(1.5f * translation);
                    break;
            }

        }
    }
}
