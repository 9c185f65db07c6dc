// Stand-in for the Google Maps Android API (com.google.android.gms.maps, play-services-maps):
// the registry serves only its AndroidX-based versions (17+), which this support-library app
// cannot use. Only what the app's code calls. Nothing is drawn: the map keeps its markers,
// circles and camera, and shows each marker as a tappable view.
package com.google.android.gms.maps.model;

/** A circle on the map, made by GoogleMap.addCircle; remove() takes it off the map. */
public final class Circle {
    /** Told when the circle is removed, so that the map forgets it. */
    public interface Owner {
        void onRemove(Circle circle);
    }

    private final Owner owner;
    private final LatLng center;
    private final double radius;
    private boolean visible;

    public Circle(Owner owner, CircleOptions options) {
        this.owner = owner;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.visible = options.isVisible();
    }

    public void remove() {
        owner.onRemove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
