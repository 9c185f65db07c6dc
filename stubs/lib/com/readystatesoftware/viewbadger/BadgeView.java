// Stand-in for the view badger BadgeView (com.readystatesoftware.viewbadger.BadgeView,
// android-viewbadger), because the registry does not serve it. Only what the app's code calls.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded count label drawn over a target view (an unread count on a chat row, the new
 * friends count on the contacts screen). On the first show the target is wrapped in a FrameLayout
 * at its place in its parent, and the badge is laid over it at the chosen corner or centre.
 * It starts hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private final View target;
    private final GradientDrawable background = new GradientDrawable();
    private int badgePosition = POSITION_TOP_RIGHT;
    private boolean attached = false;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;

        int padding = dipToPixels(5);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth(dipToPixels(18));
        background.setCornerRadius(dipToPixels(8));
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    /** One of the POSITION_ constants; applied on the next show. */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void show() {
        attachToTarget();
        applyPosition();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Puts a FrameLayout holding the target and this badge where the target was. A target that
     * is itself a FrameLayout takes the badge directly; one with no parent gets no badge.
     */
    private void attachToTarget() {
        if (attached || target == null) {
            return;
        }
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            attached = true;
            return;
        }
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parentGroup = (ViewGroup) parent;
        int index = parentGroup.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parentGroup.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        parentGroup.addView(container, index, targetParams);
        container.setId(target.getId());
        target.setId(View.NO_ID);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        attached = true;
    }

    private void applyPosition() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                frameParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                frameParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                frameParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                frameParams.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(frameParams);
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
