// Stand-in for the MobileVisionBarcodeScanner library (xyz.belvi.mobilevisionbarcodescanner and
// its com.google.android.gms.samples.vision.barcodereader package), because the registry does not
// serve it. Only what the app's code calls. There is no camera here: barcodes reach the
// retriever through onBarcodeDetected, as the camera pipeline would deliver them.
package com.google.android.gms.samples.vision.barcodereader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.List;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * The scanner screen: a camera preview area whose detected barcodes go to the
 * {@link BarcodeRetriever}, one by one or, with multiple scan on, as a list.
 */
public class BarcodeCapture extends Fragment {
    private BarcodeRetriever mRetriever;
    private boolean mShowDrawRect;
    private boolean mShowFlash;
    private boolean mSupportMultipleScan;
    private boolean mTouchAsCallback;
    private boolean mAutoFocus = true;
    private float mFocusX;
    private float mFocusY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public BarcodeCapture setRetrieval(BarcodeRetriever retriever) {
        mRetriever = retriever;
        return this;
    }

    public BarcodeCapture setShowDrawRect(boolean show) {
        mShowDrawRect = show;
        return this;
    }

    public BarcodeCapture setShowFlash(boolean show) {
        mShowFlash = show;
        return this;
    }

    public BarcodeCapture setSupportMultipleScan(boolean multiple) {
        mSupportMultipleScan = multiple;
        return this;
    }

    public BarcodeCapture setTouchAsCallback(boolean touch) {
        mTouchAsCallback = touch;
        return this;
    }

    public BarcodeCapture shouldAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        return this;
    }

    /** Focuses the camera at the point (there is no camera here, so it is only kept). */
    public void autoFocusAt(float x, float y) {
        mFocusX = x;
        mFocusY = y;
    }

    /** Applies the settings and (re)starts scanning. */
    public void refresh() {
    }

    /** A barcode read by the camera: handed to the retriever as the settings say. */
    public void onBarcodeDetected(Barcode barcode) {
        if (mRetriever == null) {
            return;
        }
        if (barcode == null) {
            mRetriever.onRetrievedFailed("No barcode");
        } else if (mSupportMultipleScan) {
            List<BarcodeGraphic> graphics = new ArrayList<>();
            graphics.add(new BarcodeGraphic(barcode));
            mRetriever.onRetrievedMultiple(barcode, graphics);
        } else {
            mRetriever.onRetrieved(barcode);
        }
    }
}
