/*
 * Slide animations that move a view by its full width or height. The create factory picks a
 * vertical or horizontal subclass, and each frame sets the matching translate field as a fraction
 * of the view size. Each subclass then runs the base alpha step and applyMatrix.
 */
package app.animation;

import android.view.animation.Transformation;

public class DirectionAnimation extends BaseTransformAnimation {

    protected final int orientation;
    protected final boolean reverse;

    /**
     * The duration is set in the shared private constructor for both kinds.
     */
    public static DirectionAnimation create(int orientation, boolean reverse, long duration) {
        // Orientations 1 and 2 move vertically, all others horizontally
        switch (orientation) {
            case 1:
            case 2:
                return new VerticalAnimation(orientation, reverse, duration);
            default:
                return new HorizontalAnimation(orientation, reverse, duration);
        }
    }


    private static class VerticalAnimation extends DirectionAnimation {

        private VerticalAnimation(int orientation, boolean reverse, long duration) {
            super(orientation, reverse, duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Without reverse, delta runs from 0 to 1, so the view starts in place and moves a
            // full size away. With reverse, it runs from -1 to 0, so the view ends at rest.
            float delta = (reverse ? interpolatedTime - 1 : interpolatedTime);
            float value = (orientation == 2 ? (delta * -1) : delta);
            // Orientation 1 at time 1 gives translateY = -height, which is up by the full height;
            // orientation 2 flips the sign to move down.
            translateY = -value * height;
            // Calling super first updates alpha before applyMatrix writes it into t.
            super.applyTransformation(interpolatedTime, t);
            applyMatrix(t);
        }
    }

    private static class HorizontalAnimation extends DirectionAnimation {

        private HorizontalAnimation(int orientation, boolean reverse, long duration) {
            super(orientation, reverse, duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float delta = (reverse ? interpolatedTime - 1 : interpolatedTime);
            float value = (orientation == 4 ? (delta * -1) : delta);
            // At time 1, orientation 4 gives +width (right) and every other orientation gives
            // -width (left).
            translateX = -1 * (value * width);
            super.applyTransformation(interpolatedTime, t);
            applyMatrix(t);
        }
    }

    /**
     * Being private, this constructor can only be called by the nested subclasses, so create is
     * the only way in.
     */
    private DirectionAnimation(int orientation, boolean reverse, long duration) {
        super();
        this.orientation = orientation;
        this.reverse = reverse;
        setDuration(duration);
    }
}
