/*
 * Shows one image in the ImageView from its layout, loaded either from a Uri through Picasso or
 * from a path through ImageUtils, and switches its scaling between fit-center and center-crop.
 * onViewCreated calls setupView, which finds the ImageView and attaches any click listener, so
 * load and toggle calls only work after the view exists.
 */
package com.obnomex.slide.userapp.activity.loan;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.R;

import com.squareup.picasso.Picasso;

import pasca.common.lib.helper.ImageUtils;

public class ImageFragment extends Fragment {
    private View rootView;
    private final int layoutId = R.layout.imagefragment_layout;
    private ImageView imageView;
    /**
     * Names the scale type the next toggle applies, not the one now shown.
     */
    private boolean fitCenter = true;



    private View.OnClickListener clickListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    public void setupView(){
        imageView = (ImageView) rootView.findViewById(R.id.iv);

        // A listener set after setupView has run is never attached.
        if(clickListener!=null)imageView.setOnClickListener(clickListener);
    }

    public void loadUri(Uri uri){
        // Any load failure is swallowed and the current image stays.
        try{
            Picasso.with(getActivity()).load(uri).into(imageView);
        }catch (Exception e){

        }
    }

    public void loadPath(String path){
        try{
            ImageUtils.loadImage(getActivity(), path,imageView);
        }catch (Exception e){

        }
    }

    /**
     * Example: starting from true, the first call applies FIT_CENTER and the second applies
     * CENTER_CROP.
     */
    public void toggleScaleType(){
        if(this.fitCenter){
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.fitCenter = false;
        }else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.fitCenter = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }
}
