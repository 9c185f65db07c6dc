// Stand-in for the MobileVisionBarcodeScanner library (xyz.belvi.mobilevisionbarcodescanner and
// its com.google.android.gms.samples.vision.barcodereader package), because the registry does not
// serve it. Only what the app's code calls. There is no camera here: barcodes reach the
// retriever through onBarcodeDetected, as the camera pipeline would deliver them.
package com.google.android.gms.samples.vision.barcodereader;

import com.google.android.gms.vision.barcode.Barcode;

/** One barcode found in a frame. */
public class BarcodeGraphic {
    private final Barcode mBarcode;

    public BarcodeGraphic(Barcode barcode) {
        mBarcode = barcode;
    }

    public Barcode getBarcode() {
        return mBarcode;
    }
}
