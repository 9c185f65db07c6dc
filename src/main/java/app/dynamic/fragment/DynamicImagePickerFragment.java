/*
 * Shows a photo field that takes a camera picture through EasyImage, compresses it on a background
 * thread, uploads it as a multipart POST, then shows it and reports it to a PhotoListener.
 * photoType drives the layout, the views that get bound, the upload URL and the required message.
 * It and the other setters must be set before onCreateView and bindViews read them. photoPath
 * carries the picked file through compression, upload and result handling. After a successful
 * upload, photo holds the local path and the server-given name, and validate checks that name.
 */
package app.dynamic.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.uploadnew.UploadNew;

import java.io.File;

import app.R;
import app.dialog.ForceUpdateListener;
import app.base.PasswordVerifyFragment;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.AutoResizeTextView;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.DefaultCallback;

import retrofit.mime.TypedFile;

public class DynamicImagePickerFragment extends PasswordVerifyFragment {

    /**
     * The URL is either a remote address or a local file path. The display code tells the two
     * apart only by whether the URL contains "https:".
     */
    public static class PhotoInfo {

        private String url;
        private String name;

        public String getName() {
            return this.name;
        }

        public String getUrl() {
            return this.url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private final int photoLayoutId = R.layout.dynamicimagepickerfragment_layout;
    private final int selfieLayoutId = R.layout.dynamicimagepickerselfiefragment_layout;

    private View rootView;
    private LinearLayout photoLayout;
    private ImageView photoView;
    private ImageView cameraView;
    private ImageView selfieView;
    private AutoResizeTextView labelView;

    private String label;
    private String photoKey;
    private String photoPath;
    /**
     * The name the server gave the photo. It is also copied from a preset photo in onViewCreated,
     * and callers can read it directly because it is public.
     */
    public String photoName;

    /**
     * Null until a preset photo is given or an upload succeeds, and set back to null when an
     * upload fails.
     */
    private PhotoInfo photo;
    /**
     * Optional. Every call on it is null-checked, so no loading or upload callbacks happen without
     * it.
     */
    private PhotoListener listener;

    private boolean enabled;
    private boolean required = false;

    // 2 uses the photo layout, every other type the selfie layout
    public int photoType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // photoType is read when the view is inflated, so setting it after this does not change
        // which layout is in use.
        if (photoType == 2) {
            rootView = inflater.inflate(photoLayoutId, container, false);
        } else {
            rootView = inflater.inflate(selfieLayoutId, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        if (photo != null) {
            if (photoType == 2) {
                // For type 2 the camera icon is swapped for the placeholder drawable and the photo
                // view is made visible.
                cameraView.setImageDrawable(AppUtils.getPlaceholderDrawable(getActivity()));
                photoView.setVisibility(View.VISIBLE);
                // A URL without "https:", such as the local path stored after an upload, goes to
                // the same loader the upload handler uses for local files. An https URL goes to
                // the other loader.
                if (!this.photo.getUrl().contains("https:"))
                    ImageUtils.loadImageAndLog(getActivity(), this.photo.getUrl(), photoView);
                else
                    ImageUtils.loadImageGlide(getActivity(), this.photo.getUrl(), photoView);
            } else {
                if (!this.photo.getUrl().contains("https:"))
                    ImageUtils.loadCircularFile(getActivity(), this.photo.getUrl(), selfieView);
                else
                    ImageUtils.loadCircularImage(getActivity(), this.photo.getUrl(), selfieView);
            }
            photoName = this.photo.getName();
        }

        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is registered on the host activity before the camera opens, so the
                // activity can hand the captured file back to this fragment. onActivityResult
                // below handles the same result through EasyImage.handleActivityResult.
                getHostActivity().setImagePickerCallback(new DefaultCallback() {
                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        super.onCanceled(source, type);
                    }

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                        super.onImagePickerError(e, source, type);
                    }

                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                        // Any failure while starting the upload is swallowed, so the field stays
                        // as it was.
                        try {
                            photoPath = imageFile.getAbsolutePath();

                            uploadPhoto(101);

                            AppUtils.logDebug(getActivity(), "setOnClickListener");
                        } catch (Exception e) {
                        }

                    }
                });
                // The type argument 0 is passed back to the callbacks, which ignore it.
                EasyImage.openCamera(DynamicImagePickerFragment.this, 0);
            }
        });
    }

    /**
     * The format follows the file name. Only paths containing ".jpg" or ".jpeg", in any case, are
     * written as JPEG, and every other path becomes PNG. For example, "/x/IMG.JPG" matches. A
     * compression failure is ignored, and the file is uploaded as it is.
     */
    public void compressPhoto() {
        //compress image
        try {
            if (photoPath.toLowerCase().contains(".jpg") || photoPath.toLowerCase().contains(".jpeg")) {
                ImageUtils.compressImage(photoPath, 720, 720, 1000000, 60, Bitmap.CompressFormat.JPEG);
            } else {
                ImageUtils.compressImage(photoPath, 720, 720, 1000000, 60, Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only tag 101 does anything; any other tag returns without uploading. Compression runs off
     * the main thread and the request is built in onPostExecute, so the file uploaded is the
     * compressed one at photoPath.
     */
    private void uploadPhoto(int tag) {
        if (tag == 101) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    compressPhoto();
                    return null;
                }

                @Override
                protected void onPostExecute(Void input) {
                    // Runs after compression on the main thread. The listener's onShowLoading is
                    // called here, and onRequestStart calls it again.
                    super.onPostExecute(input);

                    if (listener != null) {
                        listener.onShowLoading();

                        AppUtils.logDebug(getActivity(), "checkUploadPhoto dynamicImagePickerListener.hideLoading()");
                    }

                    UploadPhotoTask task = new UploadPhotoTask();

                    // Type 2 posts to the information-photo URL, and every other type posts to the
                    // selfie URL, matching the layout chosen in onCreateView.
                    if (photoType == 2) {
                        task.setUrl(getApiConfig().getBorrowerInformationPhotoUploadUrl(), getHostActivity());
                    } else {
                        task.setUrl(getApiConfig().getBorrowerSelfieUploadUrl(), getHostActivity());
                    }

                    // The type is copied into the task, so the response is drawn into the views
                    // that match this type.
                    task.setUploadType(photoType);
                    task.setContext(getActivity());
                    task.setMethod("POST");
                    task.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
                    task.setMultipart(true);
                    // The timeout value 120 goes to ApiRequest, and the file is sent as a
                    // multipart/form-data part.
                    task.setTimeout(120);
                    task.setFile(new TypedFile("multipart/form-data", new File(photoPath)));

                    task.execute();
                }

                @Override
                protected void onPreExecute() {
                    // Before compression starts, the listener is told to hide loading.
                    super.onPreExecute();

                    if (listener != null) {
                        listener.onHideLoading();
                    }
                }

            });
        }
    }

    public String getPhotoKey() {
        return this.photoKey;
    }

    public PhotoInfo getPhoto() {
        return this.photo;
    }

    /**
     * Needs rootView, so it can run only after onCreateView. For types other than 2, only ivSelfie
     * is looked up, and photoView, cameraView and labelView stay null.
     */
    public void bindViews() {
        photoLayout = rootView.findViewById(R.id.LLPhoto);
        photoLayout.setEnabled(enabled);
        if (photoType == 2) {
            photoView = rootView.findViewById(R.id.ivPhoto);
            cameraView = rootView.findViewById(R.id.ivCamera);
            labelView = rootView.findViewById(R.id.atv);

            // An empty label leaves the layout's own text. A required label gets a red star, so
            // "Front" becomes "Front*" with the star in red.
            if (!AppHelper.isEmptyString(label)) {
                if (required) {
                    String labelText = label + "<font color='#FF0000'>*</font>";
                    labelView.setText(Html.fromHtml(labelText));
                } else {
                    labelView.setText(label);
                }
            }

            photoView.setEnabled(enabled);
            cameraView.setEnabled(enabled);
            labelView.setEnabled(enabled);

            // A disabled type-2 field hides the camera icon.
            if (!enabled) {
                cameraView.setVisibility(View.GONE);
            }
        } else {
            selfieView = rootView.findViewById(R.id.ivSelfie);
            selfieView.setEnabled(enabled);
        }
    }

    public void focusLayout() {
        photoLayout.requestFocus();
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    public void setPhoto(PhotoInfo photo) {
        this.photo = photo;
    }

    public void setPhotoEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public interface PhotoListener {
        void onPhotoUploaded(Object photo);

        void onShowLoading();

        void onHideLoading();
    }

    /**
     * Sends the POST configured in uploadPhoto and applies the server's answer to this fragment's
     * views and fields.
     */
    private class UploadPhotoTask extends ApiRequest {

        private int uploadType;

        public void setUploadType(int uploadType) {
            this.uploadType = uploadType;
        }

        @Override
        protected void onRequestStart() {
            if (listener != null) {
                AppUtils.logDebug(getActivity(), "UploadUserPhotoTask dynamicImagePickerListener.showLoading()");

                listener.onShowLoading();
            }
        }

        @Override
        protected void onResponse(ApiResponse response) {
            if (listener != null) {
                listener.onHideLoading();

                AppUtils.logDebug(getActivity(), "UploadUserPhotoTask dynamicImagePickerListener.hideLoading()");
            }

            // Starts as the error text built from the raw response. It is replaced by the server's
            // message only when the status code does not match.
            String message = AppUtils.getErrorMessage(getActivity(), response);

            try {
                // The update callbacks do nothing here, so only the boolean result matters. A
                // false result throws into the catch below, which shows message.
                boolean canContinue = AppUtils.checkResponse(response, getActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateNow() {

                    }

                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate model) {

                    }
                });

                if (canContinue) {
                    String rawResponse = response.body;

                    // The body is parsed with Gson. If parsing yields null, calling getStatusCode
                    // throws, and the catch below shows the dialog.
                    UploadNew base = new com.google.gson.GsonBuilder().create().fromJson(rawResponse, UploadNew.class);

                    // Only status 16798 counts as success. Any other code shows the message the
                    // server sent.
                    if (base.getStatusCode() == 16798) {
                        // A success with an empty URL changes nothing: the previous photo stays
                        // and no callback fires.
                        if (!AppHelper.isEmptyString(base.getResult().getUrl().getO())) {
                            if (uploadType == 2) {
                                cameraView.setImageDrawable(AppUtils.getPlaceholderDrawable(getActivity()));
                                photoView.setVisibility(View.VISIBLE);
                                // The preview is loaded from the local file that was just
                                // uploaded, not from the server URL.
                                ImageUtils.loadImageAndLog(getActivity(), photoPath, photoView);
                            } else {
                                ImageUtils.loadCircularFile(getActivity(), photoPath, selfieView);
                            }

                            photoName = base.getResult().getName();

                            photo = new PhotoInfo();
                            // The stored URL is the local path. A later onViewCreated sees no
                            // "https:" and reloads it as a local file.
                            photo.setUrl(photoPath);
                            photo.setName(photoName);

                            if (listener != null) {
                                listener.onPhotoUploaded(photo);
                            }
                        }
                    } else {
                        message = base.getMessage();
                        throw new Exception(getResources().getString(R.string.show_error));
                    }
                } else {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                photo = null;

                try {
                    AppHelper.showMessageDialog(getActivity(), message);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * For type 2 the message joins photo_of, the label and is_required with spaces, or uses the
     * generic message when there is no label. Types 1 and 4 share the selfie message, and type 5
     * uses the generic one. Any other type shows nothing.
     */
    public void showRequiredMessage() {
        if (photoType == 2) {
            if (!AppHelper.isEmptyString(label)) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.photo_of) + " " + label + " " + getString(R.string.is_required));
            } else {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.photo_is_required));
            }
        } else if (photoType == 1) {
            AppHelper.showMessageDialog(getActivity(), getString(R.string.photo_of_selfie_is_required));
        } else if (photoType == 4) {
            AppHelper.showMessageDialog(getActivity(), getString(R.string.photo_of_selfie_is_required));
        } else if (photoType == 3) {
            AppHelper.showMessageDialog(getActivity(), getString(R.string.photo_of_id_front_is_required));
        } else if (photoType == 5) {
            AppHelper.showMessageDialog(getActivity(), getString(R.string.photo_is_required));
        }
    }

    /**
     * An optional field always passes. A required field passes only when photo exists and its name
     * is non-empty; the URL is not checked. Otherwise the type's message is shown and false is
     * returned.
     */
    public boolean validate() {
        if (required) {
            if (photo != null) {
                if (!AppHelper.isEmptyString(photo.getName())) {
                    return true;
                } else {
                    showRequiredMessage();

                    return false;
                }
            } else {
                showRequiredMessage();

                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the camera result delivered to this fragment. A picked file follows the same
        // path as the click callback, and picker errors are dropped.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getHostActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                try {
                    photoPath = imageFile.getAbsolutePath();

                    uploadPhoto(101);

                    AppUtils.logDebug(getActivity(), "EasyImage.handleActivityResult");
                } catch (Exception e) {
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });
    }
}
