/*
 * Supplies a custom map marker info window. One view is inflated lazily and reused for every
 * marker. It is filled from the MyMarker whose address matches the marker's title.
 */
package app.ui.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obnomex.slide.userapp.model.map.MyMarker;

import java.util.ArrayList;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * It is inflated on the first call and reused afterwards, so its text views are overwritten
     * for each marker.
     */
    private View infoView = null;
    private LayoutInflater inflater;
    private ArrayList<MyMarker> markers;
    private MyMarker currentMarker;

    public MarkerInfoWindowAdapter(LayoutInflater inflater, ArrayList<MyMarker> markers) {

        this.inflater = inflater;
        this.markers = markers;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here has no effect, because getInfoWindow always returns a view and the
        // map uses that in full.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        if (infoView == null) {
            infoView = inflater.inflate(R.layout.my_info_window_view, null);

        }

        // Markers are matched to their data by address
        for (MyMarker myMarker : markers) {
            if (marker.getTitle().equalsIgnoreCase(myMarker.getAddress())) {
                currentMarker = myMarker;

            }
        }

        TextView tvAddress = null, tvOpeningHour = null, tvTitle = null;

        tvTitle = ((TextView) infoView.findViewById(R.id.tvTitle));
        tvAddress = ((TextView) infoView.findViewById(R.id.tvAddress));
        tvOpeningHour = ((TextView) infoView.findViewById(R.id.tvOpeningHour));

        tvTitle.setText(currentMarker.getTitle());
        tvAddress.setText(currentMarker.getAddress());
        tvOpeningHour.setText(currentMarker.getOpeningHour());

        return infoView;
    }


}
