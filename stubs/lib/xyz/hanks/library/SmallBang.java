// Stand-in for the SmallBang tap effect (xyz.hanks.library.SmallBang, xyz.hanks:smallbang),
// because the registry does not serve it. Only what the app's code calls.
package xyz.hanks.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

/**
 * A burst around a tapped view: the view pops back from small to full size while a ring in the
 * given colours grows around it and dots fly outwards. The effect draws on a view laid over the
 * activity's window for the length of the burst; the listener is told when it starts and ends.
 */
public class SmallBang extends View {
    private static final long DURATION_MS = 600;
    private static final float DOT_RADIUS_DP = 3f;

    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xFFFFC107, 0xFFFF5722};
    private int dotNumber = 16;

    private ValueAnimator animator;
    private float progress;
    private float centerX;
    private float centerY;
    private float maxRadius;

    private SmallBang(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** A burst effect for views of the activity. */
    public static SmallBang with(Activity activity) {
        return new SmallBang(activity);
    }

    /** The colours of the ring (from the first to the last as it grows) and of the dots. */
    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    /** How many dots fly out; 0 shows the ring only. */
    public void setDotNumber(int dotNumber) {
        this.dotNumber = Math.max(0, dotNumber);
    }

    /** Bursts around the view, with a ring as large as the view. */
    public void start(View view) {
        start(view, -1f, null);
    }

    /**
     * Bursts around the view. The ring grows to the given radius in pixels (a negative radius
     * takes the view's size); the listener, if any, is told when it starts and ends.
     */
    public void start(final View view, float radius, final SmallBangListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        attachToWindow();

        int[] viewLocation = new int[2];
        int[] ownLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        getLocationInWindow(ownLocation);
        centerX = viewLocation[0] - ownLocation[0] + view.getWidth() / 2f;
        centerY = viewLocation[1] - ownLocation[1] + view.getHeight() / 2f;
        maxRadius = radius >= 0 ? radius : Math.max(view.getWidth(), view.getHeight());

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                progress = 0f;
                detachFromWindow();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });

        view.setScaleX(0.1f);
        view.setScaleY(0.1f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS)
                .setInterpolator(new OvershootInterpolator()).start();
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0f || progress >= 1f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(blend(colors[0], colors[colors.length - 1], progress));
        paint.setStrokeWidth(Math.max(1f, maxRadius * 0.3f * (1f - progress)));
        canvas.drawCircle(centerX, centerY, maxRadius * progress, paint);

        paint.setStyle(Paint.Style.FILL);
        float distance = maxRadius * (0.8f + 0.6f * progress);
        float dotRadius = DOT_RADIUS_DP * density * (1f - progress);
        for (int i = 0; i < dotNumber; i++) {
            double angle = 2 * Math.PI * i / dotNumber;
            paint.setColor(colors[i % colors.length]);
            canvas.drawCircle(centerX + (float) (distance * Math.cos(angle)),
                    centerY + (float) (distance * Math.sin(angle)), dotRadius, paint);
        }
    }

    private void attachToWindow() {
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void detachFromWindow() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
