package app.chart;

import android.content.Context;
import android.widget.TextView;

import app.device.data.ValueEntry;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.infinovo.china.android.R;

/**
 * The marker of the home chart: the tapped point's value above its time and date (the ValueEntry
 * each chart entry carries).
 */
public class CustomMarkerView extends MarkerView {

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        TextView text = findViewById(R.id.marker_text);
        if (e.getData() instanceof ValueEntry) {
            ValueEntry entry = (ValueEntry) e.getData();
            text.setText(entry.factor + "\n" + entry.name);
        } else {
            text.setText(String.valueOf(e.getY()));
        }
        super.refreshContent(e, highlight);
    }
}
