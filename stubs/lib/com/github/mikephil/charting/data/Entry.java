// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), because the registry
// does not serve it. Only what the app's code calls.
package com.github.mikephil.charting.data;

/** One value of a chart: x and y. */
public class Entry {
    private float mX;
    private float mY;

    public Entry() {
    }

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }
}
