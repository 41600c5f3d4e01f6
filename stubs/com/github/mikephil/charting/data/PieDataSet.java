/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float mSliceSpace = 0f;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private int mValueLineColor = Color.BLACK;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in pixels. */
    public void setSliceSpace(float spaceDp) { mSliceSpace = spaceDp; }
    public float getSliceSpace() { return mSliceSpace; }
    /** Slices are not selectable in this stand-in, so there is no shift to apply. */
    public void setSelectionShift(float shift) {}
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }
    public ValuePosition getYValuePosition() { return mYValuePosition; }
    /** Where the value line starts, in percent of the radius. */
    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }
    public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }
    /** Length of the line's outward part, as a fraction of the radius. */
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }
    public float getValueLinePart1Length() { return mValueLinePart1Length; }
    /** Length of the line's horizontal part, as a fraction of the radius. */
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
    public float getValueLinePart2Length() { return mValueLinePart2Length; }
    public void setValueLineColor(int color) { mValueLineColor = color; }
    public int getValueLineColor() { return mValueLineColor; }
    /** Value lines always have the set lengths here. */
    public void setValueLineVariableLength(boolean variableLength) {}
}
