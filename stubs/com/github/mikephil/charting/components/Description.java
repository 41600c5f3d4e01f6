/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.components;

/** Text drawn at the bottom right of a chart. */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
