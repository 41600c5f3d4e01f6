/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected Typeface mTypeface = null;
    /**
     * Held in pixels; setTextSize converts from dp here without the library's 6 to 24 dp clamp.
     */
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTypeface(Typeface typeface) { mTypeface = typeface; }
    public Typeface getTypeface() { return mTypeface; }
    /** Size in dp. */
    public void setTextSize(float size) { mTextSize = Utils.convertDpToPixel(size); }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
}
