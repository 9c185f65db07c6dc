package pasca.common.lib.helper;

/**
 * A screen that shows the progress of its requests itself: an {@link ApiRequest} given it with
 * setListener tells it when the request starts and when it has finished.
 */
public interface ApiRequestListener {

    void showProgress();

    void hideProgress();
}
