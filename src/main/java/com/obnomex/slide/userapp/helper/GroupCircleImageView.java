/*
 * Full-size group of up to three circular images, with the same slot logic as the small variant;
 * only the inflated layout differs. The constructor binds the left, right and center image views.
 * URL setters load circular images through ImageUtils, and the two- and three-URL setters put the
 * default avatar in any slot whose URL is null. Resource setters load circular drawables.
 * Single-image setters clear both sides, two-image setters clear the right, and each alias
 * forwards to one of five core setters.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.R;

import pasca.common.lib.helper.ImageUtils;

/**
 * Group of up to three circular images (left, right, center).
 */

public class GroupCircleImageView extends FrameLayout {

    /**
     * Written by the URL setters just before each load. Nothing else in this class reads them.
     */
    private String leftUrl;
    private String rightUrl;
    private String centerUrl;

    /**
     * Written by the resource setters just before each load. Nothing else in this class reads
     * them.
     */
    private int leftResId;
    private int rightResId;
    private int centerResId;

    protected ImageView leftImage;
    protected ImageView centerImage;

    protected ImageView rightImage;

    public GroupCircleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is attached to this FrameLayout, so its image views can be found on this view
        // directly.
        inflater.inflate(R.layout.custom_circular_group_imageview, this, true);

        // Every setter dereferences all three views, so the layout must define ivLeft, ivRight and
        // ivCenter.
        this.leftImage = (ImageView) this.findViewById(R.id.ivLeft);
        this.rightImage = (ImageView) this.findViewById(R.id.ivRight);
        this.centerImage = (ImageView) this.findViewById(R.id.ivCenter);
    }

    public void setCenterImageRes(Context context, int centerResId) {
        this.centerResId = centerResId;

        ImageUtils.loadResourceCircle(context, this.centerResId, this.centerImage);

        // Clears the side slots, so a single center image never shows next to older side images.
        this.leftImage.setImageDrawable(null);
        this.rightImage.setImageDrawable(null);
    }

    public void setImageResources(Context context, int leftResId, int rightResId, int centerResId) {
        this.leftResId = leftResId;
        this.rightResId = rightResId;
        this.centerResId = centerResId;

        // Each slot loads independently from its own resource id.
        ImageUtils.loadResourceCircle(context, this.leftResId, this.leftImage);
        ImageUtils.loadResourceCircle(context, this.rightResId, this.rightImage);
        ImageUtils.loadResourceCircle(context, this.centerResId, this.centerImage);
    }

    public void setCenterImageUrl(Context context, String centerUrl) {
        this.centerUrl = centerUrl;

        // A null URL goes straight to ImageUtils here. There is no avatar fallback in this method.
        ImageUtils.loadCircularImage(context, this.centerUrl, this.centerImage);

        this.leftImage.setImageDrawable(null);
        this.rightImage.setImageDrawable(null);
    }

    public void setLeftAndCenterUrls(Context context, String leftUrl, String centerUrl) {
        this.leftUrl = leftUrl;
        this.centerUrl = centerUrl;
        // A null URL shows the default avatar instead of starting a load.
        if (leftUrl != null) {
            ImageUtils.loadCircularImage(context, this.leftUrl, this.leftImage);
        } else {
            this.leftImage.setImageResource(R.drawable.slide_image_avatar);
        }

        if (centerUrl != null) {
            ImageUtils.loadCircularImage(context, this.centerUrl, this.centerImage);
        } else {
            this.centerImage.setImageResource(R.drawable.slide_image_avatar);
        }

        // The right slot is cleared, so only two images show.
        this.rightImage.setImageDrawable(null);
    }

    /**
     * Each slot falls back on its own. For example, all three URLs null shows the avatar three
     * times.
     */
    public void setImageUrls(Context context, String leftUrl, String rightUrl, String centerUrl) {
        this.leftUrl = leftUrl;
        this.rightUrl = rightUrl;
        this.centerUrl = centerUrl;

        if (leftUrl != null) {
            ImageUtils.loadCircularImage(context, this.leftUrl, this.leftImage);
        } else {
            this.leftImage.setImageResource(R.drawable.slide_image_avatar);
        }

        if (rightUrl != null) {
            ImageUtils.loadCircularImage(context, this.rightUrl, this.rightImage);
        } else {
            this.rightImage.setImageResource(R.drawable.slide_image_avatar);
        }

        if (centerUrl != null) {
            ImageUtils.loadCircularImage(context, this.centerUrl, this.centerImage);
        } else {
            this.centerImage.setImageResource(R.drawable.slide_image_avatar);
        }
    }
    /* Further names the screens use for the setters above. */

    public void setSingleImage(Context context, String url) {
        // Same as setCenterImageUrl: center only, sides cleared.
        setCenterImageUrl(context, url);
    }

    public void loadSingleImage(Context context, String url) {
        setCenterImageUrl(context, url);
    }

    public void showOneImage(Context context, String url) {
        setCenterImageUrl(context, url);
    }

    public void showImage(Context context, String url) {
        setCenterImageUrl(context, url);
    }

    public void setTwoImages(Context context, String leftUrl, String centerUrl) {
        // Same as setLeftAndCenterUrls: left and center filled, right cleared.
        setLeftAndCenterUrls(context, leftUrl, centerUrl);
    }

    public void loadTwoImages(Context context, String leftUrl, String centerUrl) {
        setLeftAndCenterUrls(context, leftUrl, centerUrl);
    }

    public void showTwoImages(Context context, String leftUrl, String centerUrl) {
        setLeftAndCenterUrls(context, leftUrl, centerUrl);
    }

    public void setThreeImages(Context context, String leftUrl, String rightUrl, String centerUrl) {
        // Same as setImageUrls: all three slots, each with its own avatar fallback.
        setImageUrls(context, leftUrl, rightUrl, centerUrl);
    }

    public void loadThreeImages(Context context, String leftUrl, String rightUrl, String centerUrl) {
        setImageUrls(context, leftUrl, rightUrl, centerUrl);
    }

    public void showThreeImages(Context context, String leftUrl, String rightUrl, String centerUrl) {
        setImageUrls(context, leftUrl, rightUrl, centerUrl);
    }

    public void setDefaultImage(Context context, int resId) {
        // Same as setCenterImageRes: center drawable only, sides cleared.
        setCenterImageRes(context, resId);
    }

    public void setDrawableImage(Context context, int resId) {
        setCenterImageRes(context, resId);
    }

    public void showPlaceholder(Context context, int resId) {
        setCenterImageRes(context, resId);
    }

    /** The three slots filled with the given resources (e.g. colours behind the photos). */
    public void setPlaceholderColors(Context context, int leftResId, int rightResId, int centerResId) {
        setImageResources(context, leftResId, rightResId, centerResId);
    }

    public void setBorderColors(Context context, int leftResId, int rightResId, int centerResId) {
        // Same as setPlaceholderColors: all three slots loaded from resources.
        setImageResources(context, leftResId, rightResId, centerResId);
    }
}
