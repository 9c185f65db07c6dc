/*
 * Compact group of up to three circular images. The constructor inflates the small layout and
 * binds the left, right and center image views, which every public setter fills. URL setters load
 * circular images through ImageUtils, and the two- and three-URL setters show the default avatar
 * in any slot whose URL is null. Resource setters load circular drawables instead. Single-image
 * setters fill only the center and clear both sides, and two-image setters fill left and center
 * and clear the right. Every alias method forwards to one of five core setters, so changes to
 * behaviour belong in those five.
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
 * Small variant of a group of up to three circular images (left, right, center).
 */

public class GroupCircleImageSmallView extends FrameLayout {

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

    public GroupCircleImageSmallView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // so the findViewById calls below find them.
        inflater.inflate(R.layout.custom_circular_group_imageview_small, this,
                true);

        // The layout must define ivLeft, ivRight and ivCenter, because every setter dereferences
        // all three.
        this.leftImage = (ImageView) this.findViewById(R.id.ivLeft);
        this.rightImage = (ImageView) this.findViewById(R.id.ivRight);
        this.centerImage = (ImageView) this.findViewById(R.id.ivCenter);
    }

    public void setCenterImageRes(Context context, int centerResId) {
        this.centerResId = centerResId;

        ImageUtils.loadResourceCircle(context, this.centerResId, this.centerImage);

        // Both side slots are cleared, so only the center shows after this call, whatever was
        // there before.
        this.leftImage.setImageDrawable(null);
        this.rightImage.setImageDrawable(null);
    }

    public void setImageResources(Context context, int leftResId, int rightResId, int centerResId) {
        this.leftResId = leftResId;
        this.rightResId = rightResId;
        this.centerResId = centerResId;

        // The three slots load independently, each from its own resource id.
        ImageUtils.loadResourceCircle(context, this.leftResId, this.leftImage);
        ImageUtils.loadResourceCircle(context, this.rightResId, this.rightImage);
        ImageUtils.loadResourceCircle(context, this.centerResId, this.centerImage);
    }

    public void setCenterImageUrl(Context context, String centerUrl) {
        this.centerUrl = centerUrl;

        // Unlike the two- and three-URL setters, this one has no avatar fallback and passes a null
        // URL straight to ImageUtils.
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

        // The right slot is cleared, so exactly two images show.
        this.rightImage.setImageDrawable(null);
    }

    /**
     * Each slot falls back on its own. For example, left and center URLs with a null right URL
     * show two photos and the avatar on the right.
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

    /**
     * Same as setPlaceholderColors: all three slots loaded from resources.
     */
    public void setBorderColors(Context context, int leftResId, int rightResId, int centerResId) {
        setImageResources(context, leftResId, rightResId, centerResId);
    }
}
