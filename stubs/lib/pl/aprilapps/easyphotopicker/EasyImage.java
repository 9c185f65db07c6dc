// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), because the registry does
// not serve it. Only what the app's code calls.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera, the gallery or a chooser of both for a picture, and turns the result
 * delivered to onActivityResult into a file handed to a {@link Callbacks}.
 */
public class EasyImage {
    public enum ImageSource { GALLERY, DOCUMENTS, CAMERA }

    /** What a picker reports back. */
    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x1a01;
    static final int REQ_TAKE_PICTURE = 0x1a02;
    static final int REQ_PICK_PICTURE_FROM_CHOOSER = 0x1a03;

    /**
     * The camera file and the type are kept only in static fields here, so they are lost if the
     * process dies while the camera is open; EasyImage keeps them in shared preferences.
     */
    private static File lastCameraFile;
    private static int lastType;
    /** The request code the app's own camera screen was last opened with (openCustomCamera). */
    private static int customCameraRequestCode = -1;
    private static String folderName = "EasyImage";

    /** Settings of where pictures are kept. */
    public static class Configuration {
        private final Context context;

        Configuration(Context context) {
            this.context = context;
        }

        public Configuration setImagesFolderName(String name) {
            folderName = name;
            return this;
        }

        /**
         * This stub ignores the setting and keeps pictures under the app's cache folder, whereas
         * EasyImage saves them in the app's external files folder.
         */
        public Configuration saveInAppExternalFilesDir() {
            return this;
        }

        /**
         * The flag is ignored here, so picked pictures are never copied to a public folder as
         * EasyImage would do.
         */
        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            return this;
        }
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    static String getFolderName() {
        return folderName;
    }

    private static Intent cameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            lastCameraFile = File.createTempFile("camera_", ".jpg", EasyImageFiles.picturesDirectory(context));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    context.getPackageName() + ".easyimage.fileprovider", lastCameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IOException e) {
            lastCameraFile = null;
        }
        return intent;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    private static Intent chooserIntent(Context context, String title) {
        Intent chooser = Intent.createChooser(galleryIntent(), title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(context)});
        return chooser;
    }

    public static void openCamera(Activity activity, int type) {
        lastType = type;
        activity.startActivityForResult(cameraIntent(activity), REQ_TAKE_PICTURE);
    }

    public static void openCamera(Fragment fragment, int type) {
        lastType = type;
        fragment.startActivityForResult(cameraIntent(fragment.getActivity()), REQ_TAKE_PICTURE);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        lastType = type;
        activity.startActivityForResult(chooserIntent(activity, chooserTitle), REQ_PICK_PICTURE_FROM_CHOOSER);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        lastType = type;
        fragment.startActivityForResult(chooserIntent(fragment.getActivity(), chooserTitle), REQ_PICK_PICTURE_FROM_CHOOSER);
    }

    /**
     * Starts the app's own camera screen for a result under the caller's request code; the
     * picture is written to a new file, which {@link #handleActivityResult} hands back.
     */
    public static void openCustomCamera(Activity activity, int requestCode, Intent cameraIntent) {
        lastType = 0;
        customCameraRequestCode = requestCode;
        cameraIntent.putExtras(cameraIntent(activity));
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    public static void openGallery(Activity activity, int type) {
        lastType = type;
        activity.startActivityForResult(galleryIntent(), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Hands a picker's result to the callbacks: the camera, gallery and chooser requests, and
     * the app's own camera screen; other request codes are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_TAKE_PICTURE && requestCode != REQ_PICK_PICTURE_FROM_GALLERY
                && requestCode != REQ_PICK_PICTURE_FROM_CHOOSER && requestCode != customCameraRequestCode) {
            return;
        }
        boolean fromCamera = requestCode == REQ_TAKE_PICTURE || requestCode == customCameraRequestCode
                || (requestCode == REQ_PICK_PICTURE_FROM_CHOOSER && (data == null || data.getData() == null));
        ImageSource source = fromCamera ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, lastType);
            return;
        }
        try {
            File file;
            if (fromCamera) {
                file = lastCameraFile;
                if (file == null) {
                    throw new IOException("No camera file");
                }
            } else {
                file = copyToFile(activity, data.getData());
            }
            callbacks.onImagePicked(file, source, lastType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, lastType);
        }
    }

    private static File copyToFile(Context context, Uri uri) throws IOException {
        File file = File.createTempFile("picked_", ".jpg", EasyImageFiles.picturesDirectory(context));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
