/*
 * Shows one image full-screen with pan, zoom and quick scale up to 10x, plus a button that rotates
 * it in 90-degree steps. The caller sets imageUrl and imageSource before the view is created.
 * onViewCreated binds the views and calls loadImage, which either passes the URL straight to the
 * SubsamplingScaleImageView or first fetches a bitmap through a Picasso Target while the loading
 * view is shown.
 */
package app.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class PhotoViewerFragment extends PasswordVerifyFragment {

    // UI references
    private View rootView;
    private Toolbar toolbar;

    private LoadingCompound loadingView;
    private SubsamplingScaleImageView imageView;
    private FloatingActionButton rotateButton;

    private String imageUrl;
    // 101 hands imageUrl to the view directly, 102 fetches it as a bitmap first
    private int imageSource = 101;
    // Index of the orientation applied by the next rotate tap
    private int rotation = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.photoviewerfragment_layout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Photo Viewer");

        loadImage();
    }

    public void loadImage(){

        // An imageSource other than 101 or 102 loads nothing, though the view is still configured
        // below.
        if(imageSource == 101) {
            imageView.setImage(ImageSource.uri(imageUrl));
        } else if(imageSource == 102) {
            ImageUtils.loadImageIntoTarget(getActivity(), imageUrl, new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // On failure only the loading view is hidden, so the viewer stays empty.
                    loadingView.hideLoading(true);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    loadingView.showLoading();
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loadingView.hideLoading(true);
                    imageView.setImage(ImageSource.bitmap(bitmap));
                }
            });
        }
        imageView.setPanEnabled(true);
        imageView.setZoomEnabled(true);
        imageView.setQuickScaleEnabled(true);
        imageView.setTileBackgroundColor(Color.BLACK);
        imageView.setMaxScale(10.0f);
        // Each call starts the image upright, which matches the rotation index starting at 1.
        imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);

        rotateButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap applies the orientation for the current index and then advances it.
                // Starting at 1, taps give 90, 180, 270 and then 0 again, while the index goes 2,
                // 3, 0, 1.
                if(rotation == 0){
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);
                    rotation = 1;
                }else if(rotation == 1){
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
                    rotation = 2;
                }else if(rotation == 2){
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_180);
                    rotation = 3;
                }else if(rotation == 3){
                    imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_270);
                    rotation = 0;
                }
            }
        } );

    }


    public void initViews(){
        toolbar = (android.support.v7.widget.Toolbar) rootView.findViewById(R.id.toolbar);
        // backClickListener comes from the parent class and handles the toolbar's back action.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.ivPhotoViewer);
        rotateButton = (FloatingActionButton) rootView.findViewById(R.id.fabRotation);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public void setCaption(String caption) {

    }
}
