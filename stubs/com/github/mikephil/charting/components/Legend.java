/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.components;

/** The row of colour keys and data set (or pie slice) labels under a chart. */
public class Legend extends ComponentBase {
}
