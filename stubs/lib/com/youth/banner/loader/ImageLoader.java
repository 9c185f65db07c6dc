// Stand-in for the Banner library (com.youth.banner), because the registry does not serve it.
// Only what the app's code calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** An image loader whose page view is a plain {@link ImageView}. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
