/*
 * Lets the user pick an image as address proof and uploads it. Tapping the upload card calls
 * pickImage, which registers a picker callback on the host activity and then opens the picker.
 * When an image is picked, the callback stores its absolute path, shows loadingView and calls
 * uploadImage. uploadImage queues an AsyncTask on a single-thread executor: it compresses the file
 * in the background, then posts it from the main thread as a multipart POST through
 * AddressProofUploadTask. That task parses the reply and, on success, passes the stored proof path
 * to listener and goes back; otherwise it shows a message.
 */
package app.address;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.uploadimagekyc.UploadImage;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

public class AddressProofFragment extends PasswordVerifyFragment {
    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private CardView uploadCard;
    /**
     * Set only through setListener, and it must be set before a successful reply arrives, because
     * onResponse calls setAddressProofPath on it.
     */
    private KycVerificationFragment listener;


    /**
     * One worker thread, so queued uploads run one after another in the order they were queued.
     * After onDestroy shuts it down, any later executeOnExecutor call is rejected by the executor.
     */
    private ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();

    private void compressImage() {
        compressImage(imagePath);
    }

    /**
     * Both branches pass the same limits (720 by 720, 1000000, 100); only the output format
     * differs. Any exception is printed and swallowed, so the upload in onPostExecute still goes
     * ahead with whatever file is at the path.
     */
    private void compressImage(String imagePath) {
        try {
            // The extension test is a case-insensitive substring match anywhere in the path, so
            // "photo.JPG" is written as JPEG.
            if (imagePath.toLowerCase().contains(".jpg") || imagePath.toLowerCase().contains(".jpeg")) {
                ImageUtils.compressImage(imagePath, 720, 720, 1000000, 100, Bitmap.CompressFormat.JPEG);
            } else {
                ImageUtils.compressImage(imagePath, 720, 720, 1000000, 100, Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_upload_address_proof, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        uploadCard = (CardView)rootView.findViewById(R.id.cv_upload);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        AppUtils.trackScreen(this.getActivity(), "Screen: Address Proof");
        uploadCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });


    }

    @Override
    public void onDestroy() {
        // Shuts the executor down before super.onDestroy, so no new upload job can start once the
        // fragment is being destroyed.
        uploadExecutor.shutdown();
        super.onDestroy();
    }

    private String imagePath = "";
    public void uploadImage() {
        try {
            // The final local lets the anonymous task read the path. It also fixes the path for
            // this job, even if a later pick overwrites imagePath before the job runs.
            final String path = imagePath;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    compressImage(path);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute runs on the main thread only after doInBackground returns, so
                    // the request is built after compression has finished, using the same path.
                    ApiRequest request = new AddressProofUploadTask();
                    request.setUrl(getApiConfig().getAddressProofUploadUrl(), getHostActivity());
                    request.setContext(getActivity());
                    request.setMethod("POST");
                    request.setAuthToken(AppUtils.getAuthToken(getActivity()));
                    request.setMultipart(true);
                    request.setMultipart(true);

                    // The file goes out with a multipart/form-data type whether it was written as
                    // JPEG or PNG.
                    TypedFile file2Upload = new TypedFile("multipart/form-data", new File(path));
                    request.setFile(file2Upload);

                    request.execute();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadingView.showLoading();
                }
            }.executeOnExecutor(uploadExecutor);
        }catch (Exception e){
            // Catches only failures while starting the task, such as the executor rejecting it.
            // Exceptions thrown inside the task's callbacks do not reach this catch.
            AppUtils.handleException(getActivity(), e);
        }
    }

    private class AddressProofUploadTask extends ApiRequest {

        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onRequestFinished() {
            // Turns off ApiRequest's own progress flag. This screen's spinner is loadingView,
            // which onResponse hides itself.
            super.setShowProgress(false);
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // msg is computed before parsing so the catch block has text to show. On a non-success
            // status it is replaced with the server's message, and the thrown exception's own text
            // is only printed.
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                // If checkResponse returns false, the method returns here without touching
                // loadingView.
                if (!AppUtils.checkResponse(response, getActivity(), AddressProofFragment.this)) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                UploadImage uploadImage = gson.fromJson(response.body, UploadImage.class);

                loadingView.hideLoading();

                // Only status 3025 counts as success. Any other status, or a null result, ends in
                // the catch block with msg shown to the user.
                if (uploadImage.getStatusCode() == 3025) {
                    listener.setAddressProofPath(uploadImage.getResult().getAddress_proof());
                    getHostActivity().onBackPressed();
                } else {
                    msg = uploadImage.getMessage();
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    loadingView.hideLoading();
                    AppHelper.showMessage(getActivity(), msg);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    public void setListener(KycVerificationFragment listener) {
        this.listener = listener;
    }

    public void pickImage() {

        // The callback is registered before pickImageFromSource, so the host already holds it when
        // the picker returns.
        getHostActivity().setImagePickerCallback(new DefaultCallback() {
            @Override
            public void onCanceled(EasyImage.ImageSource imageSource, int i) {
                // Cancel and error only defer to DefaultCallback. loadingView is shown only after
                // a pick, so there is nothing to hide here.
                super.onCanceled(imageSource, i);

            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource imageSource, int i) {
                super.onImagePickerError(e, imageSource, i);
            }

            @Override
            public void onImagePicked(File file, EasyImage.ImageSource imageSource, int i) {
                // imagePath must be set before uploadImage, because uploadImage reads this field
                // when it queues the job.
                imagePath = file.getAbsolutePath();
                loadingView.showLoading();
                uploadImage();
            }
        });
        pickImageFromSource();
    }
}
