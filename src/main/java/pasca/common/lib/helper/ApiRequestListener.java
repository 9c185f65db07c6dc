package pasca.common.lib.helper;

/**
 * A screen that shows the progress of its requests itself: an {@link ApiRequest} given it with
 * setListener tells it when the request starts.
 */
public interface ApiRequestListener {

    void showProgress();
}
