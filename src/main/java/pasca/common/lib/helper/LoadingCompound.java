package pasca.common.lib.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A screen's loading and error view. It lies over the screen's content and shows one of:
 * nothing (hidden, the content shows), a spinner while a request runs, or an error (a title,
 * a message and a "Retry" button that calls the {@link OnStartLoadingListener}). A small
 * "load more" spinner can show at its bottom while the content stays usable.
 */
public class LoadingCompound extends FrameLayout {

    /** Told when the user asks to load again (the Retry button). */
    public interface OnStartLoadingListener {
        void onStartLoading();
    }

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorTitle;
    private TextView errorMessage;
    private Button retryButton;
    private ProgressBar loadMoreBar;
    private OnStartLoadingListener onStartLoadingListener;
    private boolean loading;
    private boolean loadingEnabled = true;
    private boolean retryEnabled = true;

    public LoadingCompound(Context context) {
        super(context);
        init(context);
    }

    public LoadingCompound(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingCompound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        errorLayout.setPadding(pad, pad, pad, pad);
        errorTitle = new TextView(context);
        errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        errorTitle.setGravity(Gravity.CENTER);
        errorMessage = new TextView(context);
        errorMessage.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        errorLayout.addView(errorTitle);
        errorLayout.addView(errorMessage);
        errorLayout.addView(retryButton);
        addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        loadMoreBar = new ProgressBar(context);
        addView(loadMoreBar, new LayoutParams(dp(32), dp(32), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        loadMoreBar.setVisibility(GONE);
        setVisibility(GONE);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnStartLoadingListener(OnStartLoadingListener listener) {
        this.onStartLoadingListener = listener;
    }

    /** Shows the spinner and tells the listener to load again (the Retry button). */
    private void retry() {
        showLoading();
        if (onStartLoadingListener != null) onStartLoadingListener.onStartLoading();
    }

    /** Shows the spinner over the content (when loading is enabled). */
    public void showLoading() {
        loading = true;
        if (!loadingEnabled) return;
        setBackgroundColor(Color.argb(96, 0, 0, 0));
        errorLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Marks the loading done (true): the view hides and the content shows, as the screens call
     * it once their answer came; false shows the spinner again.
     */
    public void setLoading(boolean loaded) {
        if (loaded) hideLoading();
        else showLoading();
    }

    /** Hides the view: the content shows. */
    public void hideLoading() {
        loading = false;
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        if (loadMoreBar.getVisibility() != VISIBLE) setVisibility(GONE);
    }

    /** Hides the view; with animate, it fades out. */
    public void hideLoading(boolean animate) {
        if (animate && getVisibility() == VISIBLE) {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    setAlpha(1f);
                }
            });
        } else {
            hideLoading();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /** With loading disabled, showLoading does not show the spinner (errors still show). */
    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
        if (!enabled && loading) progressBar.setVisibility(GONE);
    }

    /** Whether errors offer the Retry button. */
    public void setRetryEnabled(boolean enabled) {
        this.retryEnabled = enabled;
        retryButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Shows an error with the title and message, and the Retry button when enabled. */
    public void showError(String title, String message) {
        loading = false;
        setBackgroundColor(Color.WHITE);
        progressBar.setVisibility(GONE);
        errorTitle.setText(title == null ? "" : title);
        errorTitle.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        errorMessage.setText(message == null ? "" : message);
        retryButton.setVisibility(retryEnabled ? VISIBLE : GONE);
        errorLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Shows the general error, with (true) or without (false) the Retry button. */
    public void showError(boolean retry) {
        boolean was = retryEnabled;
        retryEnabled = retry;
        showError();
        retryEnabled = was;
    }

    /** Shows the general error ("Something went wrong") with Retry. */
    public void showError() {
        showError("", "Something went wrong. Please try again.");
    }

    /** Shows an empty state: the message without Retry. */
    public void showEmpty() {
        boolean retry = retryEnabled;
        retryEnabled = false;
        showError("", "No data");
        retryEnabled = retry;
    }

    /** Hides the error (and the view). */
    public void hideError() {
        errorLayout.setVisibility(GONE);
        if (!loading) hideLoading();
    }

    /** Shows the small "load more" spinner at the bottom; the content stays usable. */
    public void showLoadMore() {
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        loadMoreBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hideLoadMore() {
        loadMoreBar.setVisibility(GONE);
        setClickable(true);
        if (progressBar.getVisibility() != VISIBLE && errorLayout.getVisibility() != VISIBLE) setVisibility(GONE);
    }
}
