/*
 * An Android view animation that turns a set of protected fields into each frame's transformation.
 * Those fields are rotation around three axes with a camera, scale and translation about a pivot,
 * and alpha. Subclasses set the fields in applyTransformation and then call applyMatrix.
 * initialize records the view size, which the scale pivot math divides by. Alpha is interpolated
 * only when both fromAlpha and toAlpha are non-negative; otherwise the alpha field is applied as
 * it stands.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BaseTransformAnimation extends Animation {
    /**
     * One Camera is reused for every frame, which is why applyMatrix brackets its use with save
     * and restore.
     */
    private final Camera camera = new Camera();
    protected int width = 0, height = 0;
    protected float alpha = 1f;
    protected float pivotX = 0f;
    protected float pivotY = 0f;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected float rotationX = 0f;
    protected float rotationY = 0f;
    protected float rotationZ = 0f;
    protected float translateX = 0f;
    protected float translateY = 0f;
    protected float depth = 0;
    protected float cameraX = 0;
    protected float cameraY = 0;
    protected float cameraZ = -8f;

    // Alpha is only used if fromAlpha or toAlpha are not defined.
    private float fromAlpha = -1f;
    private float toAlpha = -1f;

    /**
     * Rotation overwrites the matrix with the camera's matrix. Scale and translation are then
     * post-applied, so the order is always rotate, then scale, then translate.
     */
    protected void applyMatrix(Transformation t) {
        Matrix matrix = t.getMatrix();
        float w = width, h = height;
        float px = pivotX;
        float py = pivotY;

        // Setup initial camera
        float rX = rotationX;
        float rY = rotationY;
        float rZ = rotationZ;
        if (rX != 0 || rY != 0 || rZ != 0) {
            Camera c = camera;
            // Saving and restoring keeps rotations from piling up on the shared camera from one
            // frame to the next.
            c.save();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                c.setLocation(cameraX, cameraY, cameraZ);
            }
            if (depth != 0) {
                c.translate(0f, 0f, depth);
            }

            c.rotateX(rX);
            c.rotateY(rY);
            c.rotateZ(-rZ);
            c.getMatrix(matrix);
            c.restore();

            // Shifting by minus the pivot before the rotation and back after it makes the rotation
            // happen around (px, py) instead of the view's top-left corner.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }

        // Scale
        float sX = scaleX;
        float sY = scaleY;
        if (sX != 1f || sY != 1f) {
            matrix.postScale(sX, sY);
            // The shift puts the pivot back where it was after scaling. For example, w=100, px=50
            // and sX=2 give -(0.5)*(200-100) = -50, and 50*2-50 = 50. This needs width and height
            // set by initialize.
            float sPX = -(px / w) * ((sX * w) - w);
            float sPY = -(py / h) * ((sY * h) - h);
            matrix.postTranslate(sPX, sPY);
        }

        // Translate
        matrix.postTranslate(translateX, translateY);

        // Fade
        t.setAlpha(alpha);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // For example, fromAlpha 0, toAlpha 1 and interpolatedTime 0.25 give alpha 0.25.
        if (fromAlpha >= 0 && toAlpha >= 0) {
            alpha = fromAlpha + ((toAlpha - fromAlpha) * interpolatedTime);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // These sizes are stored for applyMatrix's scale pivot and for the slide distances in
        // subclasses.
        this.width = width;
        this.height = height;
    }
}
