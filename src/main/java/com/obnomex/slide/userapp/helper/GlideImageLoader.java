/*
 * Banner image loader that loads each path with Glide into a center-cropped view, showing a camera
 * placeholder while the image loads.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.widget.ImageView;

import app.R;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses the application context, so the request is not bound to the calling screen.
        com.bumptech.glide.DrawableRequestBuilder<Object> requestBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext())
                .load(path);
        requestBuilder.placeholder(R.drawable.camera_capture);
        requestBuilder.into(imageView);
    }

}
