/*
 * Turns seven upstream results into one line chart held in a CombinedData and wraps that chart
 * with summary figures. The results are glucose readings, calibration readings, four kinds of
 * logged events and a history-sync state. apply first fixes a time origin on the host and counts
 * the readings inside the patient's thresholds. It then sorts each reading into a normal, low or
 * high set, and adds calibration points and one icon row per event type. Every x coordinate is
 * measured from host.pendingTimestamp, so that field has to be written before any entry is built.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;

import app.ble.cgm.requests.AppPreferences;
import app.device.data.ValueEntry;
import app.glucose.batch.BgReadingBatch;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.infinovo.china.android.R;

import app.util.ReadingHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Merges readings, calibrations and the four event lists into one chart data object and a
 * BgReadingBatch. It also writes pendingTimestamp, historySyncing and lastValue on the host.
 */
public final class GraphCombiner implements io.reactivex.functions.Function7 {

    /**
     * Supplies the context, resources, patient settings and view model that apply reads from.
     */
    public final HomeFragment host;

    public GraphCombiner(final HomeFragment host) {
        this.host = host;
    }

    /**
     * The arguments arrive as plain Objects and are cast in this order: readings, calibrations,
     * carbs, insulin, medication, sports, history state; an upstream source wired in another order
     * fails here with a ClassCastException.
     */
    @Override
    public final Object apply(
        final Object bgRecordsObj,
        final Object calibrationRecordsObj,
        final Object carbsEventsObj,
        final Object insulinEventsObj,
        final Object medicationEventsObj,
        final Object sportsEventsObj,
        final Object historyStateObj) {

        final List<BgReading> bgRecords = (List<BgReading>) bgRecordsObj;
        final List<BgReading> calibrationRecords = (List<BgReading>) calibrationRecordsObj;
        final List<PatientCarbsEvent> carbsEvents = (List<PatientCarbsEvent>) carbsEventsObj;
        final List<PatientInsulinEvent> insulinEvents = (List<PatientInsulinEvent>) insulinEventsObj;
        final List<PatientMedicationEvent> medicationEvents = (List<PatientMedicationEvent>) medicationEventsObj;
        final List<PatientSportsEvent> sportsEvents = (List<PatientSportsEvent>) sportsEventsObj;
        final Integer historyState = (Integer) historyStateObj;
        // Only element 0 of each list is looked at, so the earliest time is found only when every
        // list arrives sorted ascending; an empty list contributes the current time, so readings
        // starting at 08:00 with all event lists empty give an origin of 08:00.
        final long firstBgRecordsTime = (bgRecords.size() > 0) ? bgRecords.get(0).time : System.currentTimeMillis();
        final long firstCalibrationRecordsTime = (calibrationRecords.size() > 0) ? calibrationRecords.get(0).time : System.currentTimeMillis();
        final long firstCarbsRecordsTime = (carbsEvents.size() > 0) ? carbsEvents.get(0).timestamp : System.currentTimeMillis();
        final long firstInsulinRecordsTime = (insulinEvents.size() > 0) ? insulinEvents.get(0).timestamp : System.currentTimeMillis();
        final long firstGlucoseRecordsTime = (medicationEvents.size() > 0) ? medicationEvents.get(0).timestamp : System.currentTimeMillis();
        final long firstSportsRecordsTime = (sportsEvents.size() > 0) ? sportsEvents.get(0).timestamp : System.currentTimeMillis();
        // Must be set before the entry loops below, because every x value is measured in seconds
        // from this origin.
        host.pendingTimestamp = Math.min(firstBgRecordsTime, Math.min(firstCalibrationRecordsTime, Math.min(firstCarbsRecordsTime, (Math.min(firstInsulinRecordsTime, Math.min(firstGlucoseRecordsTime, firstSportsRecordsTime))))));
        final PatientSettings patientSettings = AppPreferences.getPatientSettings(host.getContext());
        // A reading counts as in range only when its raw stored value lies strictly between
        // lowThreshold and highThreshold, so a value equal to either threshold is not counted.
        int totalInRange = 0;
        for (final BgReading bgReading : bgRecords) {
            if (bgReading.value > patientSettings.lowThreshold
                && bgReading.value < patientSettings.highThreshold) {
                totalInRange++;
            }
        }
        // Integer division truncates: 7 of 9 readings in range gives 700 / 9 = 77; with no
        // readings the divisor would be zero, so 0 is used instead.
        final int percentInRange = bgRecords.size() > 0 ? totalInRange * 100 / bgRecords.size() : 0;
        final CombinedData chartData = new CombinedData();
        // Only unitsOfMeasure 1 selects mmol conversion here, while the limit and range checks
        // below treat any nonzero unit as the scaled case.
        final boolean useMmol = patientSettings.unitsOfMeasure == 1;
        // The unit is taken from freshly loaded preferences but the threshold from
        // host.patientSettings; a nonzero unit scales the threshold by 18, so a high threshold of
        // 10.0 becomes 180.
        final float yLimitHigh = (float) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0
            ? host.patientSettings.highThreshold * 18
            : host.patientSettings.highThreshold);
        final float yLimitLow = (float) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0
            ? host.patientSettings.lowThreshold * 18
            : host.patientSettings.lowThreshold);
        final LineData bloodGlucose = new LineData();
        // All four sets are created up front but each is added to the chart only when its source
        // list is non-empty.
        final LineDataSet normalValues = new LineDataSet(new ArrayList<>(), "");
        final LineDataSet lowValues = new LineDataSet(new ArrayList<>(), "");
        final LineDataSet highValues = new LineDataSet(new ArrayList<>(), "");
        final LineDataSet calibrationValues = new LineDataSet(new ArrayList<>(), "");
        if (bgRecords.size() > 0) {
            // With zero line width and colour 0, which is fully transparent as an Android ARGB
            // int, only the 2.5 radius circles of the readings stay visible.
            normalValues.setLineWidth(0.0f);
            normalValues.setColor(0);
            normalValues.setCircleRadius(2.5f);
            lowValues.setLineWidth(0.0f);
            lowValues.setColor(0);
            lowValues.setCircleRadius(2.5f);
            highValues.setLineWidth(0.0f);
            highValues.setColor(0);
            highValues.setCircleRadius(2.5f);
            final ArrayList bloodGlucoseEntries = new ArrayList<>();
            final ArrayList bloodGlucoseEntriesLow = new ArrayList<>();
            final ArrayList bloodGlucoseEntriesHigh = new ArrayList<>();
            for (final BgReading bgReading : bgRecords) {
                // The branch follows host.patientSettings, while the values inside it are scaled
                // by the unit stored in preferences, so both sources feed the same decision.
                if (host.patientSettings.unitsOfMeasure == 0) {
                    final double sgv = (double) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0 ? (bgReading.value * 18) : bgReading.value);
                    final float yVal = (float) AppPreferences.roundValue(sgv);
                    // Whole seconds since the origin, later divided by 100 for the x value: a
                    // reading 30 minutes after the origin is 1800 s and lands at x = 18.0.
                    final long timeDiff = TimeUnit.MILLISECONDS.toSeconds(bgReading.time - host.pendingTimestamp);
                    // Uses the default locale and time zone, with the time above the date on two
                    // lines.
                    final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm\nyyyy/MM/dd");
                    // The third ValueEntry argument marks the kind of point: 0 for readings here,
                    // 1 for calibrations and 2 for every event row.
                    final ValueEntry valueEntry = new ValueEntry(formatter.format(new Date(bgReading.time)), "", 0, (float) AppPreferences.convertValue(bgReading.value, useMmol));
                    // A reading is sorted by threshold only when its rounded value lies between
                    // 2.2 and 22.2 inclusive and it is not flagged abnormal.
                    if (yVal >= 2.2f && yVal <= 22.2f && bgReading.isAbnormal == false) {
                        final double sgv3 = (double) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0 ? (bgReading.value * 18) : bgReading.value);
                        final float yVal3 = (float) AppPreferences.roundValue(sgv3);
                        // A value below the low limit goes to the low set; the test is strict, so
                        // a value exactly at the limit falls through to the high or normal test.
                        if (yVal3 < yLimitLow) {
                            lowValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.b, lowValues, R.color.b));
                            // The plotted y is the reading converted for display, not the yVal3
                            // used for sorting.
                            bloodGlucoseEntriesLow.add(new Entry(timeDiff / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(bgReading.value, useMmol)), valueEntry));
                        } else {
                            final double sgv4 = (double) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0 ? (bgReading.value * 18) : bgReading.value);
                            final float yVal4 = (float) AppPreferences.roundValue(sgv4);
                            // A value strictly above the high limit is high, and everything from
                            // the low limit up to the high limit inclusive is normal; with limits
                            // 70 and 180, the values 70 and 180 are normal, 69 is low and 181 is
                            // high.
                            if (yVal4 > yLimitHigh) {
                                highValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.border_color, highValues, R.color.border_color));
                                bloodGlucoseEntriesHigh.add(new Entry(timeDiff / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(bgReading.value, useMmol)), valueEntry));
                            } else {
                                // The hole colour is set again on every matching entry, but always
                                // to the same resource.
                                normalValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.dark_green_color, normalValues, R.color.dark_green_color));
                                bloodGlucoseEntries.add(new Entry(timeDiff / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(bgReading.value, useMmol)), valueEntry));
                            }
                        }
                    } else {
                        // Out-of-range or abnormal readings are drawn at a fixed height
                        normalValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.dark_green_color, normalValues, R.color.dark_green_color));
                        // A pinned entry joins the normal set and keeps its real time and
                        // converted value in the ValueEntry, so only its plotted height differs.
                        bloodGlucoseEntries.add(new Entry(timeDiff / 100.0f, 406, valueEntry));
                    }
                } else {
                    // This branch sorts on whole numbers: the value, scaled by 18 when the stored
                    // unit is nonzero, is rounded up, so 5.5 becomes 99.0 and stays 99, while 99.2
                    // becomes 100.
                    final double mgValue = (double) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0 ? (bgReading.value * 18) : bgReading.value);
                    final int yVal = (int) Math.ceil(mgValue);
                    final long timeDiff = TimeUnit.MILLISECONDS.toSeconds(bgReading.time - host.pendingTimestamp);
                    final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm\nyyyy/MM/dd");
                    final ValueEntry valueEntry = new ValueEntry(formatter.format(new Date(bgReading.time)), "", 0, (float) AppPreferences.convertValue(bgReading.value, useMmol));
                    // Only values from 40 to 400 inclusive on readings not flagged abnormal are
                    // sorted; any other reading is pinned at 406, as in the first branch.
                    if (yVal >= 40 && yVal <= 400 && bgReading.isAbnormal == false) {
                        final double sgv3 = (double) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0 ? (bgReading.value * 18) : bgReading.value);
                        final int iVal3 = (int) Math.ceil(sgv3);
                        // Both sides are integers here: the ceiling of the value is compared with
                        // the low limit after AppPreferences.roundToInt.
                        if (iVal3 < AppPreferences.roundToInt(yLimitLow)) {
                            lowValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.b, lowValues, R.color.b));
                            bloodGlucoseEntriesLow.add(new Entry(timeDiff / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(bgReading.value, useMmol)), valueEntry));
                        } else {
                            final double sgv4 = (double) (AppPreferences.getPatientSettings(host.getContext()).unitsOfMeasure != 0 ? (bgReading.value * 18) : bgReading.value);
                            final int yValueInt4 = (int) Math.ceil(sgv4);
                            // Uses the same strict test as the low case, against the high limit
                            // after AppPreferences.roundToInt.
                            if (yValueInt4 > AppPreferences.roundToInt(yLimitHigh)) {
                                highValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.border_color, highValues, R.color.border_color));
                                bloodGlucoseEntriesHigh.add(new Entry(timeDiff / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(bgReading.value, useMmol)), valueEntry));
                            } else {
                                normalValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.dark_green_color, normalValues, R.color.dark_green_color));
                                bloodGlucoseEntries.add(new Entry(timeDiff / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(bgReading.value, useMmol)), valueEntry));
                            }
                        }
                    } else {
                        normalValues.setCircleHoleColor(ReadingHelper.resolveColor(host, R.color.dark_green_color, normalValues, R.color.dark_green_color));
                        bloodGlucoseEntries.add(new Entry(timeDiff / 100.0f, 406, valueEntry));
                    }
                }
            }
            // Data sets go in a fixed order: normal, low and high, then calibration, then carbs,
            // insulin, medication and sports when present, which fixes each set's index inside the
            // LineData.
            normalValues.setValues(bloodGlucoseEntries);
            lowValues.setValues(bloodGlucoseEntriesLow);
            highValues.setValues(bloodGlucoseEntriesHigh);
            bloodGlucose.addDataSet(normalValues);
            bloodGlucose.addDataSet(lowValues);
            bloodGlucose.addDataSet(highValues);
        }
        // Calibration points skip the range checks and threshold sorting; each one carries the
        // ic_bg_10dp drawable and ValueEntry kind 1.
        if (calibrationRecords.size() > 0) {
            calibrationValues.setLineWidth(0.0f);
            calibrationValues.setCircleRadius(2.5f);
            calibrationValues.setColor(0);
            final ArrayList calibrationEntries = new ArrayList<>();
            for (final BgReading calibrationRecord : calibrationRecords) {
                final long timeDiff2 = TimeUnit.MILLISECONDS.toSeconds(calibrationRecord.time - host.pendingTimestamp);
                final SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm\nyyyy/MM/dd");
                // The raw value goes only through convertValue, with no scaling by 18 and no
                // pinning.
                final double sgv5 = calibrationRecord.value;
                final ValueEntry valueEntry2 = new ValueEntry(formatter2.format(new Date(calibrationRecord.time)), "", 1, (float) AppPreferences.convertValue(sgv5, useMmol));
                calibrationEntries.add(new Entry(timeDiff2 / 100.0f, (float) AppPreferences.roundValue(AppPreferences.convertValue(sgv5, useMmol)), host.getResources().getDrawable(R.drawable.ic_bg_10dp), valueEntry2));
            }
            calibrationValues.setValues(calibrationEntries);
            bloodGlucose.addDataSet(calibrationValues);
        }
        // Uses the same test as useMmol; this one sets the event row heights.
        final boolean inMmol = patientSettings.unitsOfMeasure == 1;
        final LineDataSet carbLineData = new LineDataSet(new ArrayList<>(), "Carb");
        final LineDataSet insulinLineData = new LineDataSet(new ArrayList<>(), "Insulin");
        final LineDataSet glucoseLineData = new LineDataSet(new ArrayList<>(), "Medication");
        final LineDataSet sportLineData = new LineDataSet(new ArrayList<>(), "Sport");
        // One formatter is shared by the four event loops below, which run one after another.
        final SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm\nyyyy/MM/dd");

        // Line, circle and hole colours are all 0, which is transparent, so the event rows show
        // only their icons.
        carbLineData.setLineWidth(0.0f);
        carbLineData.setColor(0);
        carbLineData.setCircleColor(0);
        carbLineData.setCircleHoleColor(0);

        insulinLineData.setLineWidth(0.0f);
        insulinLineData.setColor(0);
        insulinLineData.setCircleColor(0);
        insulinLineData.setCircleHoleColor(0);

        glucoseLineData.setLineWidth(0.0f);
        glucoseLineData.setColor(0);
        glucoseLineData.setCircleColor(0);
        glucoseLineData.setCircleHoleColor(0);

        sportLineData.setLineWidth(0.0f);
        sportLineData.setColor(0);
        sportLineData.setCircleColor(0);
        sportLineData.setCircleHoleColor(0);
        // Event icons are placed at fixed heights below the glucose curve
        if (carbsEvents.size() > 0) {
            final ArrayList carbEventsEntry = new ArrayList<>();
            for (final PatientCarbsEvent event : carbsEvents) {
                final long timeDiff2 = TimeUnit.MILLISECONDS.toSeconds(event.timestamp - host.pendingTimestamp);
                // The ValueEntry keeps the event's own amount, here event.carbs, while the plotted
                // y is only a row height.
                final ValueEntry valueEntry2 = new ValueEntry(formatter3.format(new Date(event.timestamp)), "", 2, (float) event.carbs);
                // Carb icons sit at -1.5 before conversion; insulin, medication and sports follow
                // at -4.0, -6.5 and -9.0, so the four rows start 2.5 apart and do not overlap.
                carbEventsEntry.add(new Entry(timeDiff2 / 100.0f, (float) AppPreferences.convertValue(-1.5d, inMmol), AppPreferences.toIconDrawable(host.getResources().getDrawable(R.drawable.carbs_icon)), valueEntry2));
            }
            carbLineData.setValues(carbEventsEntry);
            bloodGlucose.addDataSet(carbLineData);
        }
        if (insulinEvents.size() > 0) {
            final ArrayList insulinEventsEntry = new ArrayList<>();
            for (final PatientInsulinEvent event : insulinEvents) {
                final long timeDiff2 = TimeUnit.MILLISECONDS.toSeconds(event.timestamp - host.pendingTimestamp);
                final ValueEntry valueEntry2 = new ValueEntry(formatter3.format(new Date(event.timestamp)), "", 2, (float) event.value);
                insulinEventsEntry.add(new Entry(timeDiff2 / 100.0f, (float) AppPreferences.convertValue(-4.0d, inMmol), AppPreferences.toIconDrawable(host.getResources().getDrawable(R.drawable.insulin_icon)), valueEntry2));
            }
            insulinLineData.setValues(insulinEventsEntry);
            bloodGlucose.addDataSet(insulinLineData);
        }
        if (medicationEvents.size() > 0) {
            final ArrayList medicationEventsEntry = new ArrayList<>();
            for (final PatientMedicationEvent event : medicationEvents) {
                final long timeDiff2 = TimeUnit.MILLISECONDS.toSeconds(event.timestamp - host.pendingTimestamp);
                final ValueEntry valueEntry2 = new ValueEntry(formatter3.format(new Date(event.timestamp)), "", 2, (float) event.amount);
                medicationEventsEntry.add(new Entry(timeDiff2 / 100.0f, (float) AppPreferences.convertValue(-6.5, inMmol), AppPreferences.toIconDrawable(host.getResources().getDrawable(R.drawable.medication_icon)), valueEntry2));
            }
            glucoseLineData.setValues(medicationEventsEntry);
            bloodGlucose.addDataSet(glucoseLineData);
        }
        if (sportsEvents.size() > 0) {
            final ArrayList sportEventsEntry = new ArrayList<>();
            for (final PatientSportsEvent event : sportsEvents) {
                final long timeDiff2 = TimeUnit.MILLISECONDS.toSeconds(event.timestamp - host.pendingTimestamp);
                final ValueEntry valueEntry2 = new ValueEntry(formatter3.format(new Date(event.timestamp)), "", 2, event.steps);
                sportEventsEntry.add(new Entry(timeDiff2 / 100.0f, (float) AppPreferences.convertValue(-9.0, inMmol), AppPreferences.toIconDrawable(host.getResources().getDrawable(R.drawable.sports_icon)), valueEntry2));
            }
            sportLineData.setValues(sportEventsEntry);
            bloodGlucose.addDataSet(sportLineData);
        }
        // Set after every data set has been added, because the chart library applies the flag to
        // the sets already held; a set added later would still draw value labels.
        bloodGlucose.setDrawValues(false);
        // Only line data goes into the CombinedData; calibration and event markers come through
        // the icons attached to their entries.
        chartData.setData(bloodGlucose);

        // Unboxing throws NullPointerException if the state is null, and any value other than 1
        // clears the flag.
        host.historySyncing = historyState.intValue() == 1;
        // Copied from the view model on every combination, taking whatever getHistorySubject.v()
        // returns at that moment.
        host.lastValue = host.viewModel.getHistorySubject.v();
        // With readings, the batch holds the chart, the element ReadingHelper.getFromEnd returns
        // for offset 1, the in-range percentage and the full list; without readings it holds a
        // placeholder reading stamped now with value 0 and a percentage of 0.
        return  bgRecords.size() > 0
            ? new BgReadingBatch(chartData, (BgReading) ReadingHelper.getFromEnd(bgRecords, 1), percentInRange, bgRecords)
            : new BgReadingBatch(chartData, new BgReading(System.currentTimeMillis(), 0d), 0);
    }
}
