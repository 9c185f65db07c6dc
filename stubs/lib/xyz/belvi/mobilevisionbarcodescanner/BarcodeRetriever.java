// Stand-in for the MobileVisionBarcodeScanner library (xyz.belvi.mobilevisionbarcodescanner and
// its com.google.android.gms.samples.vision.barcodereader package), because the registry does not
// serve it. Only what the app's code calls. There is no camera here: barcodes reach the
// retriever through onBarcodeDetected, as the camera pipeline would deliver them.
package xyz.belvi.mobilevisionbarcodescanner;

import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/** Told what the scanner read. */
public interface BarcodeRetriever {
    void onRetrieved(Barcode barcode);

    void onRetrievedMultiple(Barcode closestToClick, List<BarcodeGraphic> barcodeGraphics);

    void onRetrievedFailed(String reason);
}
