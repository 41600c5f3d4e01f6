/*
 * Formats x-axis values of the home chart as clock times and marks midnight on the axis. Each
 * value is read as hundreds of seconds after the fragment's pendingTimestamp. When a value falls
 * on 00:00, a dashed limit line is added at that position. Because the check comes first, calling
 * the formatter again for the same value does not add a second line.
 */
package app.callbacks;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.infinovo.china.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    public final SimpleDateFormat timeFormat;
    public final HomeFragment fragment;
    public final XAxis axis;

    public TimeAxisFormatter(HomeFragment fragment, SimpleDateFormat timeFormat, XAxis axis) {
        this.fragment = fragment;
        this.timeFormat = timeFormat;
        this.axis = axis;
    }

    @Override
    public String getFormattedValue(float v) {
        // For example, v = 36 gives 3600 seconds, which becomes 3,600,000 ms and a time one hour
        // after pendingTimestamp. Casting to long drops the fractional part of the product.
        long timestamp = (long)(v*100);
        String resultStr = timeFormat.format(new Date(TimeUnit.SECONDS.toMillis(timestamp)+fragment.pendingTimestamp));
        if(resultStr.equals("00:00") && !hasLimitLineAt(v)){
            /* mark midnight with a dashed limit line */
            LimitLine line = new LimitLine(v, "");
            line.setLineColor(fragment.getResources().getColor(R.color.alert_content_color));
            line.enableDashedLine(5, 3, 0);
            axis.addLimitLine(line);
        }
        return timeFormat.format(new Date(TimeUnit.SECONDS.toMillis(timestamp)+fragment.pendingTimestamp));
    }

    private boolean hasLimitLineAt(float v) {
        for (LimitLine existing : axis.getLimitLines()) {
            // The positions are compared as exact floats, so a line is reused only when the axis
            // value is exactly the same.
            if (existing.getLimit() == v) {
                return true;
            }
        }
        return false;
    }
}
