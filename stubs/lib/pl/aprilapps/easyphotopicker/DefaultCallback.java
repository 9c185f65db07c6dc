// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), because the registry does
// not serve it. Only what the app's code calls.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/** {@link EasyImage.Callbacks} whose error and cancel reports do nothing unless overridden. */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }

    @Override
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
