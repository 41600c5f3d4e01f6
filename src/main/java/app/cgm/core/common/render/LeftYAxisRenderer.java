/*
 * Adds no behaviour of its own to the library's YAxisRenderer.
 */
package app.cgm.core.common.render;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Left y-axis renderer of the historical readings chart. */
public class LeftYAxisRenderer extends YAxisRenderer {
    /**
     * Passes the view port, axis and transformer straight to the base renderer.
     */
    public LeftYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }
}
