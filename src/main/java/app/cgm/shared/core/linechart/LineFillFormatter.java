package app.cgm.shared.core.linechart;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Fills a band of the daily profile: the filled line is filled up to its partner line (the
 * bottom 10 % to the top 10 %, below-mean to above-mean); the position given is the partner's
 * lowest point.
 */
public class LineFillFormatter implements IFillFormatter {
    public final ILineDataSet partner;

    public LineFillFormatter(ILineDataSet partner) {
        this.partner = partner;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return partner.getEntryCount() == 0 ? 0f : partner.getYMin();
    }
}
