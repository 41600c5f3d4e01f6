/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.highlight;

/** The entry the user tapped: its values and the index of its data set. */
public class Highlight {
    private final float mX, mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public int getDataSetIndex() { return mDataSetIndex; }
}
