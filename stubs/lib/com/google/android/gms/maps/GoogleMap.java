// Stand-in for the Google Maps Android API (com.google.android.gms.maps, play-services-maps):
// the registry serves only its AndroidX-based versions (17+), which this support-library app
// cannot use. Only what the app's code calls. Nothing is drawn: the map keeps its markers,
// circles and camera, and shows each marker as a tappable view.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment. It keeps the camera, markers, circles and settings. Each
 * marker shows as a view in the fragment's layout (its icon, described by its title); tapping it
 * tells the OnMarkerClickListener and, unless that consumes the tap, centres the camera on the
 * marker and shows its info window (from the InfoWindowAdapter, else title and snippet).
 */
public final class GoogleMap {

    /** Makes the view of a marker's info window. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told when a marker is tapped; returns true when it handled the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private int nextMarkerId;

    private LinearLayout markerLayer;
    private FrameLayout infoWindowLayer;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onRemove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) {
                onHideInfoWindow(marker);
            }
            refreshMarkerViews();
        }

        @Override
        public void onShowInfoWindow(Marker marker) {
            infoWindowMarker = marker;
            refreshInfoWindow();
        }

        @Override
        public void onHideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                infoWindowMarker = null;
                refreshInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }
    };

    private final Circle.Owner circleOwner = new Circle.Owner() {
        @Override
        public void onRemove(Circle circle) {
            circles.remove(circle);
        }
    };

    GoogleMap() {
    }

    /** Makes the map's view: a layer of marker views and a layer for the info window. */
    View createView(Context context) {
        FrameLayout root = new FrameLayout(context);
        markerLayer = new LinearLayout(context);
        markerLayer.setOrientation(LinearLayout.VERTICAL);
        infoWindowLayer = new FrameLayout(context);
        root.addView(markerLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(infoWindowLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshMarkerViews();
        refreshInfoWindow();
        return root;
    }

    /** Forgets the view when the fragment's view is destroyed. */
    void destroyView() {
        markerLayer = null;
        infoWindowLayer = null;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /** Moves the camera at once (nothing is drawn, so there is nothing to animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circleOwner, options);
        circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, "m" + nextMarkerId++, options);
        markers.add(marker);
        refreshMarkerViews();
        return marker;
    }

    /** Removes every marker and circle. */
    public void clear() {
        markers.clear();
        circles.clear();
        infoWindowMarker = null;
        refreshMarkerViews();
        refreshInfoWindow();
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * The device's last known location while the my-location layer is on, else null (also when
     * no provider has a fix or the location permission is missing).
     */
    public Location getMyLocation() {
        if (!myLocationEnabled || markerLayer == null) {
            return null;
        }
        LocationManager manager = (LocationManager) markerLayer.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A tap on a marker: the listener first, then the default (centre on it, show its window). */
    private void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), cameraPosition.zoom));
        if (marker.getTitle() != null) {
            marker.showInfoWindow();
        }
    }

    private void refreshMarkerViews() {
        if (markerLayer == null) {
            return;
        }
        markerLayer.removeAllViews();
        Context context = markerLayer.getContext();
        for (final Marker marker : markers) {
            ImageView view = new ImageView(context);
            if (marker.getIcon() != null) {
                view.setImageBitmap(marker.getIcon().getBitmap());
            }
            view.setContentDescription(marker.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMarkerTapped(marker);
                }
            });
            markerLayer.addView(view);
        }
    }

    private void refreshInfoWindow() {
        if (infoWindowLayer == null) {
            return;
        }
        infoWindowLayer.removeAllViews();
        Marker marker = infoWindowMarker;
        if (marker == null) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(infoWindowLayer.getContext());
            String title = marker.getTitle() == null ? "" : marker.getTitle();
            text.setText(marker.getSnippet() == null ? title : title + "\n" + marker.getSnippet());
            window = text;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindowLayer.addView(window);
    }
}
