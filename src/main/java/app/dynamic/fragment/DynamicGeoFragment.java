/*
 * Shows a required location field: a title with a red star over an address line that, when tapped,
 * opens the Google Play services PlacePicker. The setters must run before the view is created,
 * because bindViews and onViewCreated read title, enabled and geoValue only once. The picker's
 * result comes back through onActivityResult, which replaces geoValue with a new GeoPlace and
 * shows its name. geoNameRaw records where the current name came from. Names given through
 * setGeoValue are URL-decoded for display, and names from the picker are shown as they are.
 */
package app.dynamic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.R;
import app.base.PasswordVerifyFragment;
import com.obnomex.slide.userapp.helper.AppUtils;
import pasca.common.lib.helper.AutoResizeTextView;

public class DynamicGeoFragment extends PasswordVerifyFragment {

    private final int layoutId = R.layout.dynamicgeofragment_layout;

    private View rootView;
    private AutoResizeTextView addressText;
    private LinearLayout geoLayout;
    private TextView label;

    private String placeName;
    private String title;

    /**
     * Applied to the layout and address text only once, in bindViews, so changing it later does
     * not update views that already exist.
     */
    private boolean enabled;

    /**
     * Null until a caller sets it or the user picks a place. The click listener also reads it to
     * centre the picker on the current choice.
     */
    private GeoPlace geoValue;

    /**
     * False after setGeoValue and true after a pick. It decides whether onViewCreated URL-decodes
     * the name before showing it.
     */
    private boolean geoNameRaw;

    /**
     * Plain holder for a place name and its coordinates. onActivityResult builds a new instance
     * for each pick and does not update the old one.
     */
    public static class GeoPlace {
        private String name;
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public GeoPlace getGeoValue() {
        return this.geoValue;
    }

    /**
     * Needs rootView from onCreateView, so it can run only after inflation. If title was never
     * set, Java string concatenation makes the label read "null" followed by the red star.
     */
    public void bindViews() {
        geoLayout = rootView.findViewById(R.id.LLGeo);
        label = rootView.findViewById(R.id.tv);
        addressText = rootView.findViewById(R.id.atv);

        geoLayout.setEnabled(enabled);
        addressText.setEnabled(enabled);

        // Title is always shown with a red "required" marker
        String titleText = title + "<font color='#FF0000'>*</font>";
        label.setText(Html.fromHtml(titleText));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // Copying the field to a local keeps one value for both the null check and the name read.
        GeoPlace geoValue = this.geoValue;
        if (geoValue != null) {
            try {
                // A name supplied by a caller, such as "Main%20St", is shown as "Main St", and
                // URLDecoder also turns '+' into a space. A name from the picker is shown
                // unchanged.
                addressText.setText(geoNameRaw ? geoValue.getName() : URLDecoder.decode(geoValue.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        geoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    com.google.android.gms.location.places.ui.PlacePicker.IntentBuilder builder = new com.google.android.gms.location.places.ui.PlacePicker.IntentBuilder();

                    // Start the picker at the selected place, or else at the last known location
                    if (DynamicGeoFragment.this.geoValue != null) {
                        // Both corners are the same point, so the bounds collapse to the chosen
                        // place and the picker starts there.
                        LatLngBounds bounds = new LatLngBounds(new LatLng(DynamicGeoFragment.this.geoValue.getLatitude(), DynamicGeoFragment.this.geoValue.getLongitude()),
                                new LatLng(DynamicGeoFragment.this.geoValue.getLatitude(), DynamicGeoFragment.this.geoValue.getLongitude()));

                        builder.setLatLngBounds(bounds);
                    } else {
                        // With no place chosen yet, the picker falls back to the device's last
                        // location. If that is also null, no bounds are set at all.
                        Location location = AppUtils.getLastLocation(getActivity());

                        if (location != null) {
                            LatLngBounds bounds = new LatLngBounds(new LatLng(location.getLatitude(), location.getLongitude()),
                                    new LatLng(location.getLatitude(), location.getLongitude()));

                            builder.setLatLngBounds(bounds);
                        }
                    }

                    Intent intent = builder.build(getActivity());
                    // onActivityResult never checks request code 1; it treats any OK result as a
                    // pick.
                    startActivityForResult(intent, 1);

                } catch (GooglePlayServicesRepairableException e) {
                    AppUtils.logError(getActivity(), "E.DynamicGeoFragment,LLGeo.setOnClickListener", AppUtils.getErrorMessage(e));
                } catch (GooglePlayServicesNotAvailableException e) {
                    AppUtils.logError(getActivity(), "E.DynamicGeoFragment,LLGeo.setOnClickListener", AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    public void focusLayout() {
        geoLayout.requestFocus();
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setGeoEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGeoValue(GeoPlace geoVal) {
        this.geoValue = geoVal;
        this.geoNameRaw = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves geoValue and the address text as they were.
        if (resultCode == Activity.RESULT_OK) {
            try {
                com.google.android.gms.location.places.Place place = com.google.android.gms.location.places.ui.PlacePicker.getPlace(data, getActivity());

                String name = place.getName().toString();

                geoValue = new GeoPlace();
                geoValue.setLatitude(place.getLatLng().latitude);
                geoValue.setLongitude(place.getLatLng().longitude);
                geoValue.setName(name);
                // Marks the name as plain text, so a later onViewCreated shows it without
                // decoding.
                geoNameRaw = true;

                addressText.setText(name);

            } catch (Exception e) {
                AppUtils.logError(getActivity(), "E.DynamicGeoFragment", AppUtils.getErrorMessage(e));
            }
        }
    }

    /**
     * Returns true whether or not a place has been chosen.
     */
    public boolean isValid() {
        return true;
    }

    public void onVisibilityChanged(boolean visible) {

    }
}
