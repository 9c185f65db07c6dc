/*
 * Runs a three-tab screen for attaching images to one reference id. Tab 0 lists media already on
 * the server, fetched with the listing request and shown in a grid and a paged viewer. Tab 1 lets
 * the user pick images from device albums through the matisse album and selection collections. Tab
 * 2 hosts a camera fragment whose saved photos go through a preview activity. Picked or captured
 * images are compressed and uploaded one by one; each upload first adds a loading placeholder row,
 * and every upload response re-runs the listing. State is shared through the selection collection,
 * the media list and adapter, the global singleSelection flag and the selected tab position, which
 * most methods check before acting.
 */
package com.obnomex.slide.userapp.activity.loan;

import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.LoanMediumListener;
import app.loan.adapter.LoanMediaAdapter;

import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.MediaUploadSave.MediaUploadSave;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.mediadelete.MediaDelete;
import com.obnomex.slide.userapp.model.medialisting.LoanMedium;
import com.obnomex.slide.userapp.model.medialisting.MediaListing;
import com.obnomex.slide.userapp.model.medialisting.MediaUrl;
import com.obnomex.slide.userapp.model.medialisting.Result;
import com.obnomex.slide.userapp.model.medialisting.Url;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.squareup.okhttp.OkHttpClient;
import com.yalantis.cameramodule.interfaces.PhotoSavedListener;
import com.yalantis.cameramodule.interfaces.PhotoTakenCallback;
import com.yalantis.cameramodule.interfaces.RawPhotoTakenCallback;
import com.yalantis.cameramodule.manager.SharedPrefManager;
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ApiRequestListener;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import retrofit.mime.TypedFile;

/**
 * Main Activity to show album list and  photo grid.
 */
public class MultipleImageSelectorLoanActivity extends SlideMainActivity implements com.zhihu.matisse.internal.model.AlbumCollection.AlbumCallbacks,
        AdapterView.OnItemSelectedListener,
        com.zhihu.matisse.internal.ui.MediaSelectionFragment.SelectionProvider,
        View.OnClickListener,
        com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter.CheckStateListener,
        com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter.OnMediaClickListener,
        com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter.OnPhotoCapture,
        ApiRequestListener,
        PhotoTakenCallback,
        PhotoSavedListener,
        RawPhotoTakenCallback,
        com.yalantis.cameramodule.interfaces.CameraParamsChangedListener,
        com.zhihu.matisse.internal.model.AlbumMediaCollection.AlbumMediaCallbacks {

    /**
     * showAlbum swaps these two: the empty view is shown only when the "all" album has no items,
     * and the grid container is shown otherwise.
     */
    private View containerView, emptyView;
    private TabLayout tabLayout;
    /**
     * onTabSelected shows the gallery layout only on tab 1 and the uploaded layout only on tab 0;
     * both are hidden on the camera tab.
     */
    private RelativeLayout galleryLayout, uploadedLayout;
    private FrameLayout fragmentContent;
    private TextView noDataText, selectedAlbumText;
    private TextView titleText;
    private GridView uploadedGrid;
    /**
     * Shown while the listing and delete requests run and through the showProgress and
     * hideProgress callbacks. Uploads never show it; the placeholder row's loading flag shows
     * their progress instead.
     */
    private LoadingCompound loadingView2;
    /**
     * Backs the uploaded grid and the tab-0 pager. Each successful listing replaces it with a new
     * list built from the server entries. uploadMedium creates it only if no listing has succeeded
     * yet, and stays null until one of the two happens.
     */
    private ArrayList<LoanMedium> loanMediaList;
    private LoanMediaAdapter loanMediaAdapter;
    /**
     * selectedMediaId is set by onLoanSelected before the delete request, which sends it and then
     * uses it to find the row to remove. referenceId is copied from the selection config in
     * onCreate and sent with every listing and upload.
     */
    private String selectedMediaId, referenceId;
    /**
     * Holds the image pager; it is visible on tabs 0 and 1 and hidden on the camera tab.
     */
    private RelativeLayout imagePagerLayout;

    // Photo GRid
    private FrameLayout bottomToolbar;
    /**
     * Loads the list of device albums into albumAdapter through onAlbumLoad. Its current-selection
     * index is set in onItemSelected and saved and restored with the instance state.
     */
    private final com.zhihu.matisse.internal.model.AlbumCollection photoSelection = new com.zhihu.matisse.internal.model.AlbumCollection();
    /**
     * The images currently picked in the gallery. The grid fragment reads and writes this same
     * instance through provideSelectedItemCollection, and it drives the buttons, the tab-1 pager
     * and the apply uploads.
     */
    private com.zhihu.matisse.internal.model.SelectedItemCollection selectionSpec = new com.zhihu.matisse.internal.model.SelectedItemCollection(this);
    /**
     * Loads the media of one album. showAlbum and onAlbumLoad replace it with a fresh collection
     * each time before loading, and the result arrives in onAlbumMediaLoad.
     */
    private com.zhihu.matisse.internal.model.AlbumMediaCollection previewSelection = new com.zhihu.matisse.internal.model.AlbumMediaCollection();
    private com.zhihu.matisse.internal.ui.adapter.AlbumsAdapter albumAdapter;
    private com.zhihu.matisse.internal.ui.widget.AlbumsSpinner albumWidget;
    /**
     * Created in onCreate only when the config enables capture; capture() and the request-24
     * result depend on it being non-null.
     */
    private com.zhihu.matisse.internal.utils.MediaStoreCompat mediaChooser;

    /**
     * Passed to every LoanMediaAdapter built here, so rows of the uploaded grid report delete and
     * retry actions back to this activity.
     */
    LoanMediumListener mediaActionListener = new LoanMediumListener() {
        // Finds the first row whose id matches, ignoring case. It stores that id and asks for
        // confirmation, and the delete request (104) runs only when the user confirms. Any
        // exception, such as a row without an id, is swallowed and no dialog appears.
        @Override
        public void onLoanSelected(LoanMedium loanMedium) {
            try {
                for (int i = 0; i < loanMediaAdapter.getMedia().size(); i++) {
                    if (loanMedium.getId().equalsIgnoreCase(loanMediaAdapter.getMedia().get(i).getId())) {
                        selectedMediaId = loanMediaAdapter.getMedia().get(i).getId();
                        AppHelper.showMessageConfirm(MultipleImageSelectorLoanActivity.this, "Are you sure you want to delete this image?", new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                performLoanRequest(104);
                            }
                        });
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }

        // Removes the first row whose local path matches, ignoring case, and then uploads that
        // path again. The upload is outside the loop and the try, so it runs even when no row
        // matched, and it appends a new loading placeholder at the end of the list.
        @Override
        public void onLoanReturned(LoanMedium loanMedium) {
            try {
                for (int i = 0; i < loanMediaAdapter.getMedia().size(); i++) {
                    if (loanMedium.getUriPath().equalsIgnoreCase(loanMediaAdapter.getMedia().get(i).getUriPath())) {
                        loanMediaAdapter.getMedia().remove(i);
                        loanMediaAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {
            }
            uploadMedium(103, loanMedium.getUriPath());
        }
    };

    /**
     * Copies the stored camera settings into the keys that CameraFragment.newInstance reads.
     * onCreate clears the front-camera setting before startCamera calls this, so front_camera is
     * false here.
     */
    private Bundle createCameraBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("ratio", SharedPrefManager.i.getCameraRatio());
        // Flash mode is always 2 here, whatever is stored, and onFlashModeChanged() also stores 2
        // whatever mode it receives.
        bundle.putInt("flash_mode", 2);
        bundle.putInt("hdr_mode", SharedPrefManager.i.isHDR());
        bundle.putInt("quality", SharedPrefManager.i.getCameraQuality());
        bundle.putInt("focus_mode", SharedPrefManager.i.getCameraFocusMode());
        bundle.putBoolean("front_camera", SharedPrefManager.i.useFrontCamera());
        return bundle;
    }

    /**
     * Names the file from the current time to the second with the default locale and time zone.
     * For example, a photo taken at 14:05:09 gets a name ending in _140509.jpg after the
     * eight-digit date.
     */
    private String createPhotoFileName() {
        String pattern = "yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String timeStamp = sdf.format(new Date());
        return "IMG_" + timeStamp + ".jpg";
    }

    /**
     * Builds the camera fragment with the custom layout and this activity as its photo callback.
     * The same fragment is stored twice: as cameraFragment for key handling in onKeyDown, and as
     * photoCallback to be told after a save. It goes into fragment_content, which only tab 2
     * shows.
     */
    private void startCamera() {
        int fragmentResId = R.layout.fragment_camera_custom;
        com.yalantis.cameramodule.fragment.CameraFragment cameraFragment = fragmentResId > 0
                ? com.yalantis.cameramodule.fragment.CameraFragment.newInstance(fragmentResId, this, createCameraBundle())
                : com.yalantis.cameramodule.fragment.CameraFragment.newInstance(this, createCameraBundle());
        cameraFragment.setParamsChangedListener(this);
        this.cameraFragment = cameraFragment;
        this.photoCallback = cameraFragment;
        // This is the platform fragment manager. The album grid uses the support manager, so the
        // camera fragment and the grid fragment live in separate managers and tag lookups for the
        // grid never see the camera.
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction()
                .replace(R.id.fragment_content, cameraFragment)
                .commit();
    }

    /**
     * Shows one album in the grid container and starts loading its media. On tab 1 that load ends
     * in onAlbumMediaLoad, which selects the album's first item.
     */
    private void showAlbum(com.zhihu.matisse.internal.entity.Album album) {
        // Only the "all" album triggers the empty view; an empty ordinary album still gets a grid
        // fragment.
        if (album.isAll() && album.isEmpty()) {
            containerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            containerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            com.zhihu.matisse.internal.ui.MediaSelectionFragment fragment = com.zhihu.matisse.internal.ui.MediaSelectionFragment.newInstance(album);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The grid fragment is tagged with its class's simple name. Every later lookup through
            // findFragmentByTag(...) uses that same tag to find it and call refreshMediaGrid(), so
            // the tag and the lookups must stay in step.
            ft.replace(R.id.container, fragment, com.zhihu.matisse.internal.ui.MediaSelectionFragment.class.getSimpleName());
            // commitAllowingStateLoss lets this run from posted callbacks and the tab listener
            // even after the state has been saved; such a commit may be lost when the activity is
            // restored.
            ft.commitAllowingStateLoss();
        }
        // The album label is hidden on tab 0 and shown on any other tab.
        if (tabLayout.getSelectedTabPosition() == 0) {
            selectedAlbumText.setVisibility(View.GONE);
        } else {
            selectedAlbumText.setVisibility(View.VISIBLE);
        }

        // The flag is cleared first so the performClick below always flips it to true. That leaves
        // the multi-select button grey and makes onMediaClick() keep only the tapped item.
        com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().singleSelection = false;

        // A new collection is created before each load, so only the one created last receives
        // onAlbumMediaLoad through previewSelection and is destroyed in onDestroy.
        previewSelection = new com.zhihu.matisse.internal.model.AlbumMediaCollection();
        // performClick runs the toggle listener synchronously, so the flag and the button
        // background change before the load starts, and the grid is refreshed as well.
        toggleMultiSelectButton.performClick();
        previewSelection.onCreate(this, this);
        previewSelection.load(album);
    }

    /**
     * Starts the preview with request code 7338. onActivityResult handles that code first:
     * RESULT_DISCARD deletes the file, and result code 3584 uploads the path returned under
     * "path".
     */
    private void openPhotoPreview(String path, String filename) {
        Intent intent = new Intent(MultipleImageSelectorLoanActivity.this, PhotoPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("name", filename);
        intent.putExtra("from_camera", true);
        startActivityForResult(intent, 7338);
    }

    /**
     * Only logs the EXIF orientation of the saved file; a read failure is logged and does not stop
     * photoSaved.
     */
    private void logOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            timber.log.Timber.d("Orientation: " + orientation);
        } catch (IOException e) {
            timber.log.Timber.e(e, e.getMessage());
        }
    }

    /**
     * The flag is set before the task starts, so back is ignored on the camera tab until the task
     * calls photoSaved on this activity.
     */
    private void startPhotoSave(byte[] bytes, String filename, String saveDirectory, int screenOrientation) {
        photoInProgress = true;
        new com.yalantis.cameramodule.util.SavingPhotoTask(bytes, filename, saveDirectory, screenOrientation, this).execute();
    }

    /**
     * Moves the enabled state from the current dot to dot idx. An index outside the array, or the
     * dot already current, changes nothing. With three dots and currentDot 0, idx 2 enables dot 2,
     * disables dot 0 and sets currentDot to 2, while idx 3 is ignored. Exceptions are printed and
     * swallowed.
     */
    private void selectDot(int idx) {
        try {
            if (idx >= 0 && idx <= (dotViews.length - 1)) {
                if (currentDot == idx) {
                    return;
                }
                dotViews[idx].setEnabled(true);
                dotViews[currentDot].setEnabled(false);

                currentDot = idx;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new ratio, so the next createCameraBundle passes it to a new camera fragment.
     */
    @Override
    public void onRatioChanged(int mode) {
        SharedPrefManager.i.setCameraRatio(mode);
    }

    /**
     * With nothing selected, preview and apply are disabled, and on tab 1 the save button is
     * hidden. With one or more items, both are enabled and apply shows the count; for example,
     * three items format button_apply with 3. The one-item and many-item branches do the same
     * thing.
     */
    private void updateButtons() {
        int selectedCount = selectionSpec.count();
        if (selectedCount == 0) {
            if (tabLayout.getSelectedTabPosition() == 1) {
                saveButton.setVisibility(View.GONE);
            }
            previewButton.setEnabled(false);
            applyButton.setEnabled(false);
            applyButton.setText(getString(R.string.button_apply_disable));
        } else if (selectedCount == 1) {
            if (tabLayout.getSelectedTabPosition() == 1) {
                saveButton.setText(R.string.next_);
                saveButton.setVisibility(View.VISIBLE);
            }
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.button_apply, selectedCount));
        } else {
            if (tabLayout.getSelectedTabPosition() == 1) {
                saveButton.setText(R.string.next_);
                saveButton.setVisibility(View.VISIBLE);
            }
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.button_apply, selectedCount));
        }
    }

    /**
     * Returns the activity's own selection collection, so the grid fragment marks and changes the
     * same items the buttons and pager read.
     */
    @Override
    public com.zhihu.matisse.internal.model.SelectedItemCollection provideSelectedItemCollection() {
        for (int i = 0; i < selectionSpec.asList().size(); i++) {
        }
        return selectionSpec;
    }

    /**
     * Starts the capture intent with request code 24; onActivityResult then returns the captured
     * URI and finishes. Nothing happens when capture was not enabled in the config.
     */
    @Override
    public void capture() {
        if (mediaChooser != null) {
            mediaChooser.dispatchCaptureIntent(this, 24);
        }
    }

    @Override
    public void onFocusModeChanged(int mode) {
        SharedPrefManager.i.setCameraFocusMode(mode);
    }

    @Override
    public void onFlashModeChanged(int mode) {
        SharedPrefManager.i.setCameraFlashMode(2);
    }

    /**
     * Hides the shared loading overlay; showProgress shows it.
     */
    @Override
    public void hideProgress() {
        loadingView2.hideLoading();
    }

    /**
     * Runs after previewSelection loads an album. Only on tab 1 does it replace the whole
     * selection with the album's first row; on other tabs the result is ignored. Any exception is
     * swallowed.
     */
    @Override
    public void onAlbumMediaLoad(final Cursor cursor) {
        try {
            if (tabLayout.getSelectedTabPosition() == 1) {
                // The cursor starts before the first row, so moveToNext points it at the first
                // media item before the item is read.
                cursor.moveToNext();
                Item.valueOf(cursor);

                // The same clear-then-add as in onMediaClick(), so the gallery tab ends with
                // exactly one selected item.
                int count = selectionSpec.count();
                for (int i = 0; i < count; i++) {
                    Item currentItem = selectionSpec.asList().get(0);
                    selectionSpec.remove(currentItem);
                }
                Item firstItem = Item.valueOf(cursor);
                selectionSpec.add(firstItem);
                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(com.zhihu.matisse.internal.ui.MediaSelectionFragment.class.getSimpleName());
                    if (fragment instanceof com.zhihu.matisse.internal.ui.MediaSelectionFragment) {
                        ((com.zhihu.matisse.internal.ui.MediaSelectionFragment) fragment).refreshMediaGrid();
                    }
                } catch (Exception e) {
                }
                refreshPager();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called by the grid adapter when an item's check state changes, so the buttons follow the
     * selection count.
     */
    @Override
    public void onUpdate() {
        updateButtons();
    }

    @Override
    public void showProgress() {
        loadingView2.showLoading();
    }

    /**
     * Fills the album spinner's adapter, then posts the rest to the main looper so the default
     * album is chosen after the swap has been applied.
     */
    @Override
    public void onAlbumLoad(final Cursor cursor) {
        albumAdapter.swapCursor(cursor);
        // select default album.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Moves the captured cursor to the album index kept by photoSelection, which
                // onCreate may have restored from the saved state.
                cursor.moveToPosition(photoSelection.getCurrentSelection());
                albumWidget.setSelection(MultipleImageSelectorLoanActivity.this, photoSelection.getCurrentSelection());
                com.zhihu.matisse.internal.entity.Album album = com.zhihu.matisse.internal.entity.Album.valueOf(cursor);
                // When capture is enabled, the "all" album's count includes one extra entry for
                // the capture cell.
                if (album.isAll() && com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().capture) {
                    album.addCaptureCount();
                }
                showAlbum(album);
                // This repeats the reset, toggle and load that showAlbum has just done. The flag
                // again ends true, and a second media load is issued on another fresh collection.
                com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().singleSelection = false;

                previewSelection = new com.zhihu.matisse.internal.model.AlbumMediaCollection();
                toggleMultiSelectButton.performClick();
                previewSelection.onCreate(MultipleImageSelectorLoanActivity.this, MultipleImageSelectorLoanActivity.this);
                previewSelection.load(album);
            }
        });
    }

    @Override
    public void onHDRChanged(int mode) {
        SharedPrefManager.i.setHDRMode(mode);
    }

    /**
     * Id 101 fetches the media listing for referenceId and id 104 deletes the item in
     * selectedMediaId; any other id does nothing. The delete therefore needs selectedMediaId to be
     * set first, which onLoanSelected does before confirming.
     */
    public void performLoanRequest(int requestId) {
        ApiRequest request = null;
        if (requestId == 101) {
            request = new ListingTask();
            request.setUrl(ServiceUrls.getInstance(MultipleImageSelectorLoanActivity.this).getMediaListingUrl(), this);
            request.setListener(this);
            request.setMethod("POST");
            request.addParam("media_type", "media_library");
            request.addParam("reference_id", referenceId);
            request.setHeaders(AppUtils.getHeaders(MultipleImageSelectorLoanActivity.this));
            request.execute();
        } else if (requestId == 104) {
            request = new DeleteTask();
            request.setUrl(ServiceUrls.getInstance(MultipleImageSelectorLoanActivity.this).getMediaDeleteUrl(), this);
            request.setListener(this);
            request.setMethod("POST");
            request.addParam("media_type", "media_library");
            request.addParam("loan_media_id", selectedMediaId);
            request.setHeaders(AppUtils.getHeaders(MultipleImageSelectorLoanActivity.this));
            request.execute();
        }
    }

    /**
     * Only request id 103 does anything. onPreExecute runs on the main thread and appends a
     * loading placeholder. doInBackground compresses the image at the path. onPostExecute builds
     * the multipart upload, which carries the placeholder so the response can find its row by
     * path.
     */
    public void uploadMedium(int requestId, final String path) {
        if (requestId == 103) {

            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                // Created in onPreExecute and read in onPostExecute; both run on the main thread.
                private LoanMedium medium;

                protected Void doInBackground(Void... paramArrayOfVoid) {
                    // The format is picked by a case-insensitive substring test. ".jpg" or ".jpeg"
                    // anywhere in the path, in any case, gives JPEG, and anything else gives
                    // PNG. The limits passed are 720x720 and 1000000.
                    if (path.toLowerCase().contains(".jpg") || path.toLowerCase().contains(".jpeg"))
                        ImageUtils.compressImage(path, 720, 720, 1000000, 100, Bitmap.CompressFormat.JPEG);
                    else
                        ImageUtils.compressImage(path, 720, 720, 1000000, 100, Bitmap.CompressFormat.PNG);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    ApiRequest request = new UploadTask();
                    request.setUrl(ServiceUrls.getInstance(MultipleImageSelectorLoanActivity.this).getMediaSaveUrl(),
                            MultipleImageSelectorLoanActivity.this);
                    request.setListener(MultipleImageSelectorLoanActivity.this);
                    request.setMethod("POST");
                    request.setHeaders(AppUtils.getHeaders(MultipleImageSelectorLoanActivity.this));
                    request.setMultipart(true);
                    request.setMultipart(true);
                    ((UploadTask) request).setLoanMedium(medium);
                    if (path.toLowerCase().contains(".jpg") || path.toLowerCase().contains(".jpeg") || path.toLowerCase().contains(".png"))

                        request.setFile(new TypedFile("image/*", new File(path)));
                    else
                        request.setFile(new TypedFile("multipart/form-data", new File(path)));
                    request.addParam("reference_id", referenceId);
                    request.addParam("media_type", "media_library");

                    // media_name is the text after the last slash, so /storage/x/IMG_1.jpg gives
                    // IMG_1.jpg. A path with no slash gives lastIndexOf -1, so index 0 and the
                    // whole path is used. "test" remains only if substring throws.
                    String fileName = "test";
                    try {
                        fileName = path.substring(path.lastIndexOf("/") + 1);
                    } catch (Exception e) {
                    }
                    request.addParam("media_name", fileName);
                    request.execute();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The placeholder has no server id yet; only its local path links it to the
                    // upload response and to retries.
                    medium = new LoanMedium();
                    medium.setLoading(true);
                    medium.setUriPath(path);
                    // No listing has succeeded yet, so the list and adapter are created here and
                    // the placeholder becomes the first row.
                    if (loanMediaList == null) {
                        loanMediaList = new ArrayList<>();
                        loanMediaAdapter = new LoanMediaAdapter(MultipleImageSelectorLoanActivity.this, loanMediaList, mediaActionListener);
                        uploadedGrid.setAdapter(MultipleImageSelectorLoanActivity.this.loanMediaAdapter);
                    }
                    loanMediaList.add(medium);
                    loanMediaAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Drops the album cursor from the spinner adapter when the album loader resets.
     */
    @Override
    public void onAlbumReset() {
        albumAdapter.swapCursor(null);
    }

    /**
     * Request 7338 is checked before the RESULT_OK test, so discard and result code 3584 are
     * handled whatever else happened. Other result codes for 7338 fall through and match none of
     * the later branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7338) {
            switch (resultCode) {
                case BaseImageActivity.RESULT_DISCARD:
                    try {
                        // With no data intent or path, the exception is swallowed and no file is
                        // deleted.
                        com.yalantis.cameramodule.util.PhotoUtil.deletePhoto(data.getStringExtra("path"));
                    } catch (Exception e) {
                    }
                    return;
                case 3584:
                    try {
                        uploadMedium(103, data.getStringExtra("path"));
                        // Selecting tab 0 runs the tab listener, which shows the uploaded layout
                        // and rebuilds the pager.
                        tabLayout.getTabAt(0).select();
                    } catch (Exception e) {
                    }
                    return;
                default:
                    break;
            }
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 23 comes from the preview button. The returned bundle holds the edited selection
        // and its collection type.
        if (requestCode == 23) {
            Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<com.zhihu.matisse.internal.entity.Item> selected = resultBundle.getParcelableArrayList("state_selection");
            int collectionType = resultBundle.getInt("state_collection_type", 0);
            boolean allowApply = data.getBooleanExtra("extra_result_apply", false);
            // When the user applied from the preview, each selected content URI is turned into a
            // file path on a background thread and uploaded. Tab 0 is selected right away while
            // the uploads carry on.
            if (allowApply) {
                Intent result = new Intent();
                ArrayList<Uri> selectedUris = new ArrayList<>();
                if (selected != null) {

                    for (com.zhihu.matisse.internal.entity.Item item : selected) {
                        selectedUris.add(item.getContentUri());
                    }
                }
                for (final Uri uri : selectedUris) {
                    new AsyncTask<Void, Void, Void>() {
                        private String path;

                        protected Void doInBackground(Void... paramArrayOfVoid) {
                            path = AppUtils.getPathFromUri(MultipleImageSelectorLoanActivity.this, uri);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            uploadMedium(103, path);
                        }
                    }.execute();
                }
                tabLayout.getTabAt(0).select();

            } else {
                // Without apply, the preview's edits replace the local selection, and the grid and
                // buttons are redrawn to match.
                selectionSpec.overwrite(selected, collectionType);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(com.zhihu.matisse.internal.ui.MediaSelectionFragment.class.getSimpleName());
                if (fragment instanceof com.zhihu.matisse.internal.ui.MediaSelectionFragment) {
                    ((com.zhihu.matisse.internal.ui.MediaSelectionFragment) fragment).refreshMediaGrid();
                }
                updateButtons();
            }
        } else if (requestCode == 24) {
            // Request 24 comes from capture(). The single captured URI is returned under
            // "extra_result_selection" and the activity finishes.
            Uri mediaUri = mediaChooser.getCurrentPhotoUri();
            ArrayList<Uri> selectedUri = new ArrayList<>();
            selectedUri.add(mediaUri);
            Intent result = new Intent();
            result.putParcelableArrayListExtra("extra_result_selection", selectedUri);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Pressing back elsewhere sets RESULT_CANCELED before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (tabLayout.getSelectedTabPosition() == 2) {
            // On the camera tab, back does nothing while a photo is being saved. startPhotoSave
            // sets photoInProgress and photoSaved() clears it.
            if (photoInProgress) {
                return;
            }
            super.onBackPressed();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Stores the chosen spinner position in photoSelection so it is saved with the state, points
     * the album cursor at it and shows that album.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        photoSelection.setStateCurrentSelection(position);
        albumAdapter.getCursor().moveToPosition(position);
        com.zhihu.matisse.internal.entity.Album album = com.zhihu.matisse.internal.entity.Album.valueOf(albumAdapter.getCursor());
        if (album.isAll() && com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        showAlbum(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Preview opens the selected-items preview with request 23. Apply resolves each selected URI
     * to a path on a background thread and uploads it, then switches to tab 0 at once; the uploads
     * finish later and add their rows as they start.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_preview) {
            Intent intent = new Intent(MultipleImageSelectorLoanActivity.this, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", selectionSpec.getDataWithBundle());
            startActivityForResult(intent, 23);
        } else if (v.getId() == R.id.button_apply) {
            for (final Uri uri : selectionSpec.asListOfUri()) {
                new AsyncTask<Void, Void, Void>() {
                    private String path;

                    protected Void doInBackground(Void... paramArrayOfVoid) {
                        path = AppUtils.getPathFromUri(MultipleImageSelectorLoanActivity.this, uri);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        uploadMedium(103, path);
                    }
                }.execute();
            }
            tabLayout.getTabAt(0).select();

        }
    }

    /**
     * Applies the theme and window feature first, then binds views and listeners, restores the
     * selections, starts the album load and the listing request, and starts the camera last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.zhihu.matisse.internal.entity.SelectionSpec config = com.zhihu.matisse.internal.entity.SelectionSpec.getInstance();
        // The theme is set before super.onCreate and setContentView, so the inflated views use it.
        setTheme(config.themeId);
        // The window feature must be requested before setContentView; Android throws if it is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiimageselectorloanactivity_layout);

        referenceId = config.referenceId;

        // The orientation is locked only when the config asks for it.
        if (config.needOrientationRestriction()) {
            setRequestedOrientation(config.orientation);
        }

        if (config.capture) {
            mediaChooser = new com.zhihu.matisse.internal.utils.MediaStoreCompat(this);
            com.zhihu.matisse.internal.entity.CaptureStrategy captureStrategy = config.captureStrategy;
            // A capture strategy is required whenever config.capture is set; without one the
            // activity fails at start.
            if (captureStrategy == null)
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            mediaChooser.setCaptureStrategy(captureStrategy);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingView2 = (LoadingCompound) findViewById(R.id.ld);
        uploadedGrid = (GridView) findViewById(R.id.gvUploaded);
        // The toolbar's navigation icon finishes the activity directly, with no result set and no
        // camera-save check.
        toolbar.setNavigationIcon(AppUtils.getBackIcon(MultipleImageSelectorLoanActivity.this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultipleImageSelectorLoanActivity.this.finish();
            }
        });

        // photo grid init
        previewButton = (TextView) findViewById(R.id.button_preview);
        applyButton = (TextView) findViewById(R.id.button_apply);
        previewButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        containerView = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);
        bottomToolbar = (FrameLayout) findViewById(R.id.bottom_toolbar);
        uploadStatusLayout = (LinearLayout) findViewById(R.id.LLUploadStatus);
        indicatorLayout = (LinearLayout) findViewById(R.id.LLIndicator);
        viewButtonLayout = (LinearLayout) findViewById(R.id.LLViewButton);
        cameraButton = (ImageView) findViewById(R.id.ivCamera);
        toggleViewButton = (ImageView) findViewById(R.id.ivToggleView);
        toggleViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleViewMode();
            }
        });
        // Toggles the global singleSelection flag that onMediaClick reads. showAlbum clicks it
        // programmatically after clearing the flag.
        toggleMultiSelectButton = (ImageView) findViewById(R.id.ivToogleMultiSelect);
        toggleMultiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A grey background means the flag is true and a primary-colour background means
                // false. The grid is redrawn through refreshMediaGrid() to match.
                if (com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().singleSelection) {
                    com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().singleSelection = false;
                    toggleMultiSelectButton.setBackgroundResource(R.drawable.circle_primarycolor_toggle);
                } else {
                    com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().singleSelection = true;
                    toggleMultiSelectButton.setBackgroundResource(R.drawable.circle_gray_toggle);
                }
                try {
                    android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag(com.zhihu.matisse.internal.ui.MediaSelectionFragment.class.getSimpleName());
                    if (fragment instanceof com.zhihu.matisse.internal.ui.MediaSelectionFragment) {
                        ((com.zhihu.matisse.internal.ui.MediaSelectionFragment) fragment).refreshMediaGrid();
                    }
                } catch (Exception e) {
                }
            }
        });
        saveButton = (TextView) findViewById(R.id.tvSave);
        titleText = (TextView) findViewById(R.id.tvTitle);
        pagerStatusText = (TextView) findViewById(R.id.tvImagePagerStatus);
        noDataText = (TextView) findViewById(R.id.tvNoData);
        selectedAlbumText = (TextView) findViewById(R.id.selected_album);
        // Save starts visible and the album label hidden; the tab listener and updateButtons
        // change both later.
        saveButton.setVisibility(View.VISIBLE);
        selectedAlbumText.setVisibility(View.GONE);
        imagePagerLayout = (RelativeLayout) findViewById(R.id.RLImagePager);
        tabContainer = (ViewGroup) findViewById(R.id.tab);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        viewPager.setEnableSwipe(true);
        LayoutInflater inflater2 = LayoutInflater.from(this);
        // The inflated tab strip is added to the tab container before smartTabLayout is looked up
        // by id in the activity's view tree.
        SmartTabLayout viewPagerTab = (SmartTabLayout) inflater2.inflate(R.layout.demo_distribute_evenly, tabContainer, false);
        tabContainer.addView(viewPagerTab);
        smartTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        // On tab 1, save acts as "next" and opens the preview through the preview button, so the
        // upload then goes through request 23. On the other tabs it returns RESULT_OK with no data
        // and finishes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tabLayout.getSelectedTabPosition() == 1) {
                        previewButton.performClick();
                    } else {
                        MultipleImageSelectorLoanActivity.this.setResult(RESULT_OK, null);
                        MultipleImageSelectorLoanActivity.this.finish();
                    }
                } catch (Exception e) {
                }
            }
        });
        galleryLayout = (RelativeLayout) findViewById(R.id.RLGallery);
        uploadedLayout = (RelativeLayout) findViewById(R.id.RLUploaded);
        fragmentContent = (FrameLayout) findViewById(R.id.fragment_content);
        // The camera shortcut in the pager area jumps to tab 2.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.getTabAt(2).select();
            }
        });

        // Tab Init
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab 0 shows uploaded media, tab 1 the gallery and tab 2 the camera. Each case sets the
        // same group of views, so a view added to one case needs a setting in the others.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        galleryLayout.setVisibility(View.GONE);
                        uploadedLayout.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                        saveButton.setText(R.string.save);
                        selectedAlbumText.setVisibility(View.GONE);
                        bottomToolbar.setVisibility(View.GONE);
                        fragmentContent.setVisibility(View.GONE);
                        imagePagerLayout.setVisibility(View.VISIBLE);
                        titleText.setText(R.string.upload_Images);
                        titleText.setVisibility(View.VISIBLE);
                        toggleMultiSelectButton.setVisibility(View.GONE);
                        // Rebuilds the pager from the uploaded list, because refreshPager checks
                        // the tab position, which is now 0.
                        refreshPager();
                        break;
                    case 1:
                        galleryLayout.setVisibility(View.VISIBLE);
                        uploadedLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                        saveButton.setText(R.string.next_);
                        selectedAlbumText.setVisibility(View.VISIBLE);
                        bottomToolbar.setVisibility(View.GONE);
                        fragmentContent.setVisibility(View.GONE);
                        imagePagerLayout.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        toggleMultiSelectButton.setVisibility(View.VISIBLE);
                        refreshPager();
                        // Once albums have loaded, the current album is shown again, which reloads
                        // its media and, through onAlbumMediaLoad, selects its first item.
                        if (albumAdapter.getCursor() != null) {
                            com.zhihu.matisse.internal.entity.Album album = com.zhihu.matisse.internal.entity.Album.valueOf(albumAdapter.getCursor());
                            showAlbum(album);
                        }
                        break;
                    case 2:
                        galleryLayout.setVisibility(View.GONE);
                        uploadedLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        selectedAlbumText.setVisibility(View.GONE);
                        bottomToolbar.setVisibility(View.GONE);
                        fragmentContent.setVisibility(View.VISIBLE);
                        imagePagerLayout.setVisibility(View.GONE);
                        // The pager and gallery are hidden here, and the camera fragment created
                        // in onCreate becomes visible in fragment_content.
                        titleText.setText(R.string.photo);
                        titleText.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // The saved selection is restored before updateButtons reads its count.
        selectionSpec.onCreate(savedInstanceState, config);
        updateButtons();
        // Starts with no cursor; onAlbumLoad supplies one.
        albumAdapter = new com.zhihu.matisse.internal.ui.adapter.AlbumsAdapter(this, null, false);
        albumWidget = new com.zhihu.matisse.internal.ui.widget.AlbumsSpinner(this);
        albumWidget.setOnItemSelectedListener(this);
        albumWidget.setSelectedTextView((TextView) findViewById(R.id.selected_album));
        albumWidget.setPopupAnchorView(findViewById(R.id.selected_album));
        albumWidget.setAdapter(albumAdapter);
        photoSelection.onCreate(this, this);
        // The saved album index is restored before loadAlbums, so onAlbumLoad opens the same album
        // again.
        photoSelection.onRestoreInstanceState(savedInstanceState);
        photoSelection.loadAlbums();

        // Starts the first media listing; it fills the uploaded grid and sets loanMediaList.
        performLoanRequest(101);
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return MultipleImageSelectorLoanActivity.this.handleMessage2(msg);
            }
        });

        // Photos are saved under the app's pictures directory, or under the external storage root
        // when that path is empty.
        photoDirectory = pl.aprilapps.easyphotopicker.EasyImageFiles.picturesDirectory(this).getAbsolutePath();
        if (TextUtils.isEmpty(photoDirectory)) {
            photoDirectory = Environment.getExternalStorageDirectory().getPath();
        }

        // Preview is forced on and stored, so photoSaved always opens the preview activity.
        showPhotoPreview = true;
        if (showPhotoPreview != SharedPrefManager.i.isOpenPhotoPreview()) {
            SharedPrefManager.i.setOpenPhotoPreview(showPhotoPreview);
        }
        // The front-camera setting is cleared before startCamera reads it in createCameraBundle.
        if (SharedPrefManager.i.useFrontCamera()) {
            SharedPrefManager.i.setUseFrontCamera(false);
        }

        startCamera();
    }

    /**
     * Destroys the album loader and the most recent media loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoSelection.onDestroy();
        previewSelection.onDestroy();
    }

    /* Code for handling key presses */
    private static final int KEYCODE_VOLUME_UP = KeyEvent.KEYCODE_VOLUME_UP;
    private static final int KEYCODE_VOLUME_DOWN = KeyEvent.KEYCODE_VOLUME_DOWN;
    private static final int KEYCODE_CAMERA = KeyEvent.KEYCODE_CAMERA;
    private static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;

    /**
     * Back goes through onBackPressed, so the block during a photo save still applies. Volume keys
     * zoom and the camera key takes a photo through the camera fragment on any tab, and each of
     * these keys is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KEYCODE_BACK:
                onBackPressed();
                return true;
            case KEYCODE_VOLUME_UP:
                cameraFragment.zoomIn();
                return true;
            case KEYCODE_VOLUME_DOWN:
                cameraFragment.zoomOut();
                return true;
            case KEYCODE_CAMERA:
                cameraFragment.takePhoto();
                return true;
            default:
                return false;
        }
    }

    /**
     * The home item behaves like the back button, including the camera-tab block.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both selections are saved here and restored in onCreate through selectionSpec.onCreate()
        // and onRestoreInstanceState().
        selectionSpec.onSaveInstanceState(outState);
        photoSelection.onSaveInstanceState(outState);
    }

    /**
     * Directory that photoTaken passes to the saving task, set in onCreate.
     */
    private String photoDirectory;
    private boolean showPhotoPreview;
    /**
     * True from startPhotoSave until photoSaved; it blocks back on the camera tab.
     */
    private boolean photoInProgress;
    private com.yalantis.cameramodule.interfaces.KeyEventsListener cameraFragment;
    private ImageView cameraButton;
    private ViewGroup tabContainer;
    private LinearLayout uploadStatusLayout;
    private LinearLayout indicatorLayout;
    private LinearLayout viewButtonLayout;
    /**
     * Rebuilt with one dot per page by refreshPager; selectDot moves the enabled state between
     * them.
     */
    private ImageView[] dotViews;
    private int currentDot;
    private ImageView toggleViewButton;
    private ImageView toggleMultiSelectButton;
    private TextView saveButton;
    private TextView previewButton;
    private TextView applyButton;
    private TextView pagerStatusText;
    private NonSwipeableViewPager viewPager;
    private SmartTabLayout smartTabLayout;
    /**
     * Replaced by each refreshPager; toggleViewMode walks its pages.
     */
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems pagerItems;
    /**
     * The same camera fragment as cameraFragment, told about each saved photo after this activity
     * has handled it.
     */
    private PhotoSavedListener photoCallback;

    /**
     * Raw camera data is only logged by size.
     */
    @Override
    public void rawPhotoTaken(byte[] bytes) {
        timber.log.Timber.d("rawPhotoTaken: data[%1d]", bytes.length);
    }

    /**
     * Rebuilds the indicator dots and the image pager. On tab 1 the pages come from the selected
     * URIs; on other tabs they come from the uploaded media list. An empty source leaves an empty
     * adapter and shows the status text and the camera shortcut. Any exception is printed and
     * leaves the pager partly built.
     */
    public void refreshPager() {
        try {
            if (tabLayout.getSelectedTabPosition() == 1) {
                viewButtonLayout.setVisibility(View.GONE);
                // On tab 1, an empty selection also hides the save button, since there is nothing
                // to go on with.
                if (selectionSpec.asListOfUri().size() == 0) {
                    saveButton.setVisibility(View.GONE);
                    currentDot = 0;
                    indicatorLayout.removeAllViews();
                    pagerItems = new FragmentPagerItems(this);
                    pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
                    viewPager.setAdapter(pagerAdapter);
                    pagerStatusText.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.VISIBLE);
                    return;
                }
                saveButton.setVisibility(View.VISIBLE);
                pagerStatusText.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
                currentDot = 0;
                indicatorLayout.removeAllViews();
                smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        selectDot(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // One 15x15 pixel dot with a 10 pixel right margin per URI, all starting disabled.
                // Three selected URIs give three dots, three pages and an offscreen limit of
                // three.
                dotViews = new ImageView[selectionSpec.asListOfUri().size()];
                for (int i = 0; i < selectionSpec.asListOfUri().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.dot);
                    imageView.setEnabled(false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                    lp.setMargins(0, 0, 10, 0);
                    indicatorLayout.addView(imageView, lp);
                    dotViews[i] = imageView;
                }
                pagerItems = new FragmentPagerItems(this);
                for (Uri item : selectionSpec.asListOfUri()) {
                    pagerItems.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("", ImageFragment.class));
                }
                pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
                viewPager.setAdapter(pagerAdapter);
                // The offscreen limit equals the page count, so the pager keeps every page alive
                // at once.
                viewPager.setOffscreenPageLimit(selectionSpec.asListOfUri().size());
                smartTabLayout.setViewPager(viewPager);

                // Each page gets the URI at the same index of the selection list.
                int position = 0;
                for (Uri item : selectionSpec.asListOfUri()) {
                    ((ImageFragment) pagerAdapter.getPage(position)).loadUri(item);
                    position++;
                }
                viewButtonLayout.setVisibility(View.VISIBLE);
            } else {
                // A null list, as when no listing has succeeded and nothing was uploaded, throws
                // here and the outer catch leaves the pager unchanged.
                if (loanMediaList.size() == 0) {
                    currentDot = 0;
                    indicatorLayout.removeAllViews();
                    pagerItems = new FragmentPagerItems(this);
                    pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
                    viewPager.setAdapter(pagerAdapter);
                    pagerStatusText.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.VISIBLE);
                    return;
                }
                pagerStatusText.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
                currentDot = 0;
                indicatorLayout.removeAllViews();
                smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        selectDot(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                dotViews = new ImageView[loanMediaList.size()];
                for (int i = 0; i < loanMediaList.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.dot);
                    imageView.setEnabled(false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                    lp.setMargins(0, 0, 10, 0);
                    indicatorLayout.addView(imageView, lp);
                    dotViews[i] = imageView;
                }
                pagerItems = new FragmentPagerItems(this);
                for (LoanMedium item : loanMediaList) {
                    pagerItems.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("", ImageFragment.class));
                }
                pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(loanMediaList.size());
                smartTabLayout.setViewPager(viewPager);

                int position = 0;
                for (LoanMedium item : loanMediaList) {
                    try {
                        // The media URL's text is parsed as JSON. If it has an "o" key, that value
                        // is used; otherwise the whole text is used. If parsing fails, or the item
                        // has no media URL, the URL set while reading the listing is kept.
                        JSONObject urlJson = new JSONObject(item.getMediaUrl().getUrl().toString());
                        if (urlJson.has("o"))
                            item.setFileGenericUrl(urlJson.getString("o"));
                        else
                            item.setFileGenericUrl(item.getMediaUrl().getUrl().toString());
                    } catch (Exception e) {
                    }
                    ((ImageFragment) pagerAdapter.getPage(position)).loadPath(item.getFileGenericUrl());
                    position++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the saving task finishes. It clears the save flag, opens the preview with request
     * 7338, and then tells the camera fragment.
     */
    @Override
    public void photoSaved(String path, String filename) {
        photoInProgress = false;
        timber.log.Timber.d("Photo " + filename + " saved");
        logOrientation(path);

        if (showPhotoPreview) {
            openPhotoPreview(path, filename);
        }
        if (photoCallback != null) {
            photoCallback.photoSaved(path, filename);
        }
    }

    /**
     * The file name is taken when the photo is taken, not when it is saved.
     */
    @Override
    public void photoTaken(byte[] bytes, int screenOrientation) {
        startPhotoSave(bytes, createPhotoFileName(), photoDirectory, screenOrientation);
    }

    /**
     * Switches the scale type on every page. An exception, such as no adapter yet, stops the loop
     * and is swallowed.
     */
    public void toggleViewMode() {
        try {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((ImageFragment) pagerAdapter.getPage(i)).toggleScaleType();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAlbumMediaReset() {
    }

    @Override
    public void onQualityChanged(int mode) {
        SharedPrefManager.i.setCameraQuality(mode);
    }

    /**
     * In single mode the tapped item replaces the whole selection; in multi mode it is added if
     * absent. Taps never remove items here. The grid and the pager are then rebuilt.
     */
    @Override
    public void onMediaClick(com.zhihu.matisse.internal.entity.Album album, com.zhihu.matisse.internal.entity.Item item, int adapterPosition) {

        if (com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().singleSelection) {
            // only one.
            int count = selectionSpec.count();
            // The count is read before the loop and index 0 is removed each time, because the list
            // shrinks. With two items selected, two removals empty it and the add leaves one.
            for (int i = 0; i < count; i++) {
                Item currentItem = selectionSpec.asList().get(0);
                selectionSpec.remove(currentItem);
            }
            selectionSpec.add(item);
        } else {
            // In multi-select the item is added only when isSelected(item) is false, so tapping the
            // same item twice does not duplicate it.
            if (!selectionSpec.isSelected(item)) {
                selectionSpec.add(item);
            }
        }

        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(com.zhihu.matisse.internal.ui.MediaSelectionFragment.class.getSimpleName());
            if (fragment instanceof com.zhihu.matisse.internal.ui.MediaSelectionFragment) {
                ((com.zhihu.matisse.internal.ui.MediaSelectionFragment) fragment).refreshMediaGrid();
            }
        } catch (Exception e) {
        }
        refreshPager();
    }

    /**
     * HTTP client used by the requests that name this activity as their listener.
     */
    @Override
    public OkHttpClient getHttpClient() {
        return AppUtils.getHttpClient(this);
    }

    /**
     * Returns false, so messages sent to this handler count as not handled.
     */
    protected boolean handleMessage2(Message msg) {
        return false;
    }

    /**
     * The listing is parsed field by field. A malformed entry is skipped and the rest of the array
     * is still parsed.
     */
    private class ListingTask extends ApiRequest {

        /**
         * Covers the whole screen while the listing loads.
         */
        @Override
        protected void onRequestStart() {
            loadingView2.showLoading();
        }


        /**
         * A failed response check only hides the loader and keeps the current list. Otherwise the
         * status code must be 16065, and on success the list and adapter are replaced and the
         * pager rebuilt. Any other failure shows the no-data text and hides the view buttons.
         */
        @Override
        protected void onResponse(ApiResponse apiResponse) {

            try {
                if (!AppUtils.checkResponse(apiResponse, MultipleImageSelectorLoanActivity.this, new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                    }

                    @Override
                    public void onUpdateLater() {
                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate forceUpdate) {
                    }
                })) {
                    loadingView2.hideLoading();
                    return;
                }
                JSONObject responseJson = new JSONObject(apiResponse.body);

                MediaListing mediaListing = new MediaListing();
                // The status code is read outside the inner try, so a body without status_code
                // goes straight to the outer catch.
                mediaListing.setStatusCode(Integer.valueOf(responseJson.getInt("status_code")));
                try {
                    JSONObject resultObj = responseJson.getJSONObject("result");
                    JSONArray mediaListArray = resultObj.getJSONArray("loan_media");
                    Result result = new Result();
                    ArrayList<LoanMedium> mediaList = new ArrayList<LoanMedium>();
                    for (int i = 0; i < mediaListArray.length(); i++) {
                        try {
                        // Each entry needs id, reference_id, media_name and a media_url with a
                        // name; if any is missing, the entry is dropped.
                        JSONObject mediaObj = new JSONObject(mediaListArray.get(i).toString());
                        LoanMedium medium = new LoanMedium();
                        medium.setId(mediaObj.getString("id"));
                        medium.setReferenceId(mediaObj.getString("reference_id"));
                        medium.setMediaName(mediaObj.getString("media_name"));
                        JSONObject mediaUrlObj = mediaObj.getJSONObject("media_url");
                        MediaUrl mediaUrl = new MediaUrl();
                        mediaUrl.setName(mediaUrlObj.getString("name"));
                        // The file URL is taken from url.o when url is an object, and from url
                        // itself when it is a string. If both fail, the entry is kept with no file
                        // URL.
                        try {
                            JSONObject urlObj = mediaUrlObj.getJSONObject("url");
                            medium.setFileGenericUrl(urlObj.getString("o"));
                        } catch (Exception e) {
                            try {
                                medium.setFileGenericUrl(mediaUrlObj.getString("url"));
                            } catch (Exception ex) {

                            }
                        }
                        mediaList.add(medium);
                        } catch (Exception e) {
                        }
                    }
                    result.setLoanMedia(mediaList);
                    mediaListing.setResult(result);
                } catch (Exception e) {

                }

                int status = mediaListing.getStatusCode();
                // Only this status counts as a successful listing; any other value goes to the
                // no-data branch.
                if (status != 16065) {
                    throw new Exception(MultipleImageSelectorLoanActivity.this.getString(R.string.show_error));
                }
                // The list is replaced by the server's entries, so placeholder rows from earlier
                // uploads are no longer part of it.
                loanMediaList = (ArrayList<LoanMedium>) mediaListing.getResult().getLoanMedia();
                loanMediaAdapter = new LoanMediaAdapter(MultipleImageSelectorLoanActivity.this, loanMediaList, mediaActionListener);
                uploadedGrid.setAdapter(loanMediaAdapter);
                viewButtonLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                refreshPager();
            } catch (Exception e) {
                noDataText.setVisibility(View.VISIBLE);
                viewButtonLayout.setVisibility(View.GONE);
            }
            loadingView2.hideLoading();
        }
    }

    /**
     * Deletes the media item whose id is in selectedMediaId; a new task is made for each request,
     * so deleteFailed starts false each time.
     */
    private class DeleteTask extends ApiRequest {

        private boolean deleteFailed = false;

        @Override
        protected void onRequestStart() {
            loadingView2.showLoading();
        }


        /**
         * The response must pass the shared check and carry status 16071. Only then is the
         * matching row removed and the pager rebuilt. On failure, the server's error message is
         * shown if it has one.
         */
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            try {
                if (!AppUtils.checkResponse(apiResponse, MultipleImageSelectorLoanActivity.this, new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                    }

                    @Override
                    public void onUpdateLater() {
                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate forceUpdate) {
                    }
                })) {
                    deleteFailed = true;
                    throw new Exception(MultipleImageSelectorLoanActivity.this.getString(R.string.show_error));
                }
                // The body is parsed with Gson into MediaDelete; a parse error goes to the catch
                // and counts as failure.
                MediaDelete mediaDelete = new com.google.gson.GsonBuilder().create().fromJson(apiResponse.body, MediaDelete.class);
                int status = mediaDelete.getStatusCode();
                if (status != 16071) {
                    throw new Exception(MultipleImageSelectorLoanActivity.this.getString(R.string.show_error));
                }
                try {
                    // Removes only the first row whose id matches selectedMediaId, ignoring case.
                    for (int i = 0; i < loanMediaAdapter.getMedia().size(); i++) {
                        if (selectedMediaId.equalsIgnoreCase(loanMediaAdapter.getMedia().get(i).getId())) {
                            loanMediaAdapter.getMedia().remove(i);
                            loanMediaAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                deleteFailed = true;
            }
            if (deleteFailed) {
                try {
                    // The dialog appears only when an error message can be read from the response
                    // and is not empty.
                    if (MultipleImageSelectorLoanActivity.this != null && !AppHelper.isEmptyString(AppUtils.getErrorMessage(MultipleImageSelectorLoanActivity.this, apiResponse))) {
                        AppHelper.showMessageDialog(MultipleImageSelectorLoanActivity.this, AppUtils.getErrorMessage(MultipleImageSelectorLoanActivity.this, apiResponse));
                    }
                } catch (Exception e) {
                }
            } else {
                refreshPager();
            }
            loadingView2.hideLoading();
        }
    }

    /**
     * Sends one image and updates its placeholder row, the medium set by uploadMedium before
     * execute, from the response.
     */
    private class UploadTask extends ApiRequest {

        private LoanMedium loanMedium;

        /**
         * Must be called before execute; onResponse matches rows by this medium's path.
         */
        public void setLoanMedium(LoanMedium loanMedium) {
            this.loanMedium = loanMedium;
        }

        private MediaUploadSave uploadResult;
        private boolean uploadFailed = false;

        /**
         * Shows no overlay; the placeholder row's loading flag shows the upload instead.
         */
        @Override
        protected void onRequestStart() {
        }


        /**
         * Success needs a passed check and status 16069. Matching rows then stop loading and get
         * their error flag. The no-data text is updated and the listing is requested again after
         * every response, success or failure.
         */
        @Override
        protected void onResponse(ApiResponse apiResponse) {
            try {
                if (!AppUtils.checkResponse(apiResponse, MultipleImageSelectorLoanActivity.this, new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {
                    }

                    @Override
                    public void onUpdateLater() {
                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate forceUpdate) {
                    }
                })) {
                    uploadFailed = true;
                } else {
                    uploadResult = new com.google.gson.GsonBuilder().create().fromJson(apiResponse.body, MediaUploadSave.class);
                    int status = uploadResult.getStatusCode();
                    if (status != 16069) {
                        throw new Exception(MultipleImageSelectorLoanActivity.this.getString(R.string.show_error));
                    }
                    uploadFailed = false;
                }
            } catch (Exception e) {
                uploadFailed = true;
            }
            try {
                if (uploadFailed) {
                    // The loop does not stop at the first match, so every row with the same path,
                    // for example the same file uploaded twice, gets this response's state.
                    for (int i = 0; i < loanMediaAdapter.getMedia().size(); i++) {
                        try {
                            if (loanMedium.getUriPath().equalsIgnoreCase(loanMediaAdapter.getMedia().get(i).getUriPath())) {
                                loanMediaAdapter.getMedia().get(i).setError(true);
                                loanMediaAdapter.getMedia().get(i).setLoading(false);
                                loanMediaAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    for (int i = 0; i < loanMediaAdapter.getMedia().size(); i++) {
                        try {
                            if (loanMedium.getUriPath().equalsIgnoreCase(loanMediaAdapter.getMedia().get(i).getUriPath())) {
                                loanMediaAdapter.getMedia().get(i).setError(false);
                                loanMediaAdapter.getMedia().get(i).setLoading(false);
                                MediaUrl mediaUrl = new MediaUrl();
                                Url url = new Url();
                                // The URL chain is read inside the per-row try; a missing link
                                // stops that row's update before notifyDataSetChanged.
                                url.setO(uploadResult.getResult().getMediaUrl().getMediaUrl().getUrl().getO());
                                loanMediaAdapter.getMedia().get(i).setMediaUrl(mediaUrl);
                                loanMediaAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // The no-data text follows the adapter's current row count, before the new listing
                // arrives.
                if (loanMediaAdapter.getMedia().size() == 0)
                    noDataText.setVisibility(View.VISIBLE);
                else
                    noDataText.setVisibility(View.GONE);
                // The fresh listing replaces the list with the server's entries; until it returns,
                // the rows keep the state set above.
                performLoanRequest(101);
            } catch (Exception e) {
                try {
                    // A failure here is shown as an error with the exception's message; if that
                    // itself fails, it is swallowed.
                    AppUtils.showError(MultipleImageSelectorLoanActivity.this, e.getMessage().toString());
                } catch (Exception e2) {
                }
            }
        }
    }
}
