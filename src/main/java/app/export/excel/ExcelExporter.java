/*
 * Builds a multi-sheet .xls report of glucose readings and patient events with the jxl library, in
 * two steps. initWorkbook creates the file with seven sheets in a fixed order and writes a device
 * and account info block, an alarm threshold summary and header rows, using the shared static cell
 * formats that initFormats builds. exportData then queries seven tables for one transmitter and
 * session start time and zips the results into one keyed map. In its subscriber it reopens the
 * workbook and adds data rows under those headers. Both steps rely on the same sheet indexes and
 * row offsets, so the layout initWorkbook writes must exist in the file before exportData runs on
 * it.
 */
package app.export.excel;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.cgm.app.core.data.prefs.PrefUtils;
import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingQueryOne;
import app.alarm.db.NoCalibrationBgDaoImpl;
import app.alarm.db.NoCalibrationQuery;
import app.alarm.db.PatientAlarmEventFetcher;
import app.device.data.GlucoseRecord;
import com.infinovo.china.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.room.RxRoom;
import app.alarm.db.PatientInsulinEventDaoImpl;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * All members are static, so the format fields are process-wide state that each initFormats call
 * replaces and that exportData reads without setting them itself.
 */
public class  ExcelExporter {

    /**
     * Body-text font and the formats built on it, all set by initFormats; they stay null until
     * that method has run once in the process.
     */
    public static WritableFont bodyFont;
    public static WritableCellFormat textFormat;
    public static WritableCellFormat numberFormat;
    public static WritableCellFormat plainTextFormat;
    public static WritableCellFormat plainNumberFormat;
    public static WritableCellFormat centerFormat;

    /**
     * Creates targetAddress + filename + ".xls" as a new seven-sheet workbook and writes only its
     * fixed content: the info block, the alarm summary and a header row on every sheet. Labels
     * come from string-array resources, and values come from saved preferences and the given
     * record. Any exception is printed and swallowed, so the caller gets no failure signal.
     */
    public static void initWorkbook(String targetAddress, String filename, Context c, GlucoseRecord record) {

        Log.d("jdoe", "init workbook...");

        WritableWorkbook wwb = null;

        // Each array's length decides how many rows or columns its loop below writes, and several
        // must not be longer than the value arrays they are paired with.
        final String[] s_process = c.getResources().getStringArray(R.array.sheet_t1);
        final String[] s_configuration = c.getResources().getStringArray(R.array.sheet_t2);

        final String[] s_patient = c.getResources().getStringArray(R.array.sheet_t3);
        final String[] s_specialist = c.getResources().getStringArray(R.array.sheet_t4);

        final String[] s_diet = c.getResources().getStringArray(R.array.sheet_t5);
        final String[] s_movement = c.getResources().getStringArray(R.array.sheet_t6);
        final String[] s_insulin = c.getResources().getStringArray(R.array.sheet_t7);
        final String[] s_medication = c.getResources().getStringArray(R.array.sheet_t8);
        final String[] s_bg = c.getResources().getStringArray(R.array.sheet_t13);

        c.getResources().getStringArray(R.array.sheet_t10);
        final String[] s_alarmEvent = c.getResources().getStringArray(R.array.sheet_t11);
        final String[] s_alarmEvent_row2 = c.getResources().getStringArray(R.array.sheet_t12);

        // Formats are rebuilt before any Label is created, because every Label below takes one of
        // the static formats as an argument.
        initFormats();

        try {

            //create new excel
            File targetFile = new File(targetAddress + filename + ".xls");
            if (!targetFile.exists())
                targetFile.createNewFile();

            // createWorkbook starts an empty workbook bound to this path, and its write() replaces
            // whatever the file held.
            wwb = Workbook.createWorkbook(targetFile);

            // Sheet order matters: exportData fetches sheets by index and puts readings in 0,
            // alarm events in 1, carbs in 2, sports in 3, insulin in 4, medication in 5 and
            // no-calibration BG entries in 6.
            WritableSheet sheet_1 = wwb.createSheet(c.getString(R.string.sheetCGM), 0);
            WritableSheet sheet_alarms = wwb.createSheet(c.getString(R.string.sheetEVENT), 1);
            WritableSheet sheet_diet = wwb.createSheet(c.getString(R.string.diet), 2);
            WritableSheet sheet_movement = wwb.createSheet(c.getString(R.string.movement), 3);
            WritableSheet sheet_insulin = wwb.createSheet(c.getString(R.string.insulin), 4);
            WritableSheet sheet_medication = wwb.createSheet(c.getString(R.string.medication), 5);
            WritableSheet sheet_bg = wwb.createSheet(c.getString(R.string.add_event_bg_records), 6);

            sheet_1.getSettings();

            //开始写入数据
            String mobileNumber = PrefUtils.getUser(c).mobileNumber;
            // keep only the first and last quarter of the mobile number
            String maskedNumber = "***";
            // A null number, or one shorter than four characters, shows as "***" alone. For
            // "12345678" a quarter is 8 / 4 = 2, so the text becomes "12***78". Integer division
            // means an eleven-character number also keeps two characters at each end.
            if (mobileNumber != null && mobileNumber.length() >= 4) {
                maskedNumber = mobileNumber.substring(0, mobileNumber.length() / 4) + "***"
                        + mobileNumber.substring(mobileNumber.length() - mobileNumber.length() / 4, mobileNumber.length());
            }

            // The six values are paired by index with the sheet_t3 labels in column 1, and
            // startTime is converted from seconds to milliseconds before formatting. The loop
            // below indexes this array at every sheet_t3 position, so sheet_t3 may hold at most
            // six entries.
            final String[] s_config_value =
                    { maskedNumber
                        , record.transmitterId+"("+record.sensorId+")",record.transmitterMac, formatDateTime(TimeUnit.SECONDS.toMillis(record.startTime)),filename,record.transmitterFirmwareVersion};

            // These values are paired with the sheet_t4 labels in column 3.
            final String[] s_patient_value = { PrefUtils.getUser(c).email,"","",PrefUtils.getUser(c).email,record.transmitterSoftwareVersion };

            // The info block fills rows 0 to s_patient.length - 1, so five sheet_t3 labels use
            // rows 0 to 4.
            for (int i = 0; i < s_patient.length; i++) {

                Label id = new Label(0, i, s_patient[i], textFormat);
                sheet_1.addCell(id);

                Label value = new Label(1, i, s_config_value[i], textFormat);
                sheet_1.addCell(value);

                // Columns 2 and 3 are written only on rows that sheet_t4 covers. Because
                // s_patient_value has five entries, sheet_t4 may hold at most five, and its
                // entries past sheet_t3's length are never reached.
                if(i < s_specialist.length)
                {
                    Label id1 = new Label(2, i, s_specialist[i], textFormat);
                    sheet_1.addCell(id1);

                    Label value1 = new Label(3, i, s_patient_value[i], textFormat);
                    sheet_1.addCell(value1);
                }
            }

            // The column header row sits directly under the info block, at row s_patient.length.
            // exportData works out the same position from the same sheet_t3 array, so both must
            // keep using it. Column 1's header uses the format without a background, and the
            // others use gold.
            for (int i = 0; i < s_process.length; i++)
            {
                Label id = null;
                if (i == 1)
                    id = new Label(i, s_patient.length, s_process[i], plainHeaderFormat);
                else
                    id = new Label(i, s_patient.length, s_process[i], goldHeaderFormat);

                sheet_1.addCell(id);
            }

            // Row 0 pairs a "!" marker with the first alarm label, and row 1 pairs the low
            // threshold with the second. The second pair of columns holds the urgent low and high
            // thresholds. All values are read from saved alarm settings and passed through
            // GlucoseFormatter.
            final String[] s_aps_alarm = { "!", new GlucoseFormatter(c, PrefUtils.getAlarmSettings(c).lowThreshold).formatWithUnit(true)};
            final String[] s_aps_alarm_row2 = { new GlucoseFormatter(c, PrefUtils.getAlarmSettings(c).urgentLowThreshold).formatWithUnit(true), new GlucoseFormatter(c, PrefUtils.getAlarmSettings(c).highThresholdAlarm).formatWithUnit(true)};

            // sheet_t11 may hold at most two labels because s_aps_alarm has two, which also leaves
            // row 2 free for the header written next.
            for (int i = 0; i < s_alarmEvent.length; i++) {

                Label id = new Label(0, i, s_alarmEvent[i], plainTextFormat);
                sheet_alarms.addCell(id);

                Label alarm_type_function = new Label(1, i, s_aps_alarm[i], plainNumberFormat);
                sheet_alarms.addCell(alarm_type_function);

                if(i < s_alarmEvent_row2.length)
                {
                    Label id2 = new Label(2, i, s_alarmEvent_row2[i], plainTextFormat);
                    sheet_alarms.addCell(id2);

                    Label id_row2 = new Label(3, i, s_aps_alarm_row2[i], plainNumberFormat);
                    sheet_alarms.addCell(id_row2);
                }
            }

            // The alarm sheet's header row is fixed at row 2, and exportData starts its alarm rows
            // at row 3 to match.
            for (int i = 0; i < s_configuration.length; i++) {

                Label id = new Label(i, 2, s_configuration[i], goldHeaderFormat);
                sheet_alarms.addCell(id);
            }

            // The remaining five sheets each get a single header row at row 0, and exportData
            // starts their data at row 1.
            for (int i = 0; i < s_diet.length; i++) {

                Label id = new Label(i, 0, s_diet[i], goldHeaderFormat);
                sheet_diet.addCell(id);
            }

            for (int i = 0; i < s_movement.length; i++) {

                Label id = new Label(i, 0, s_movement[i], goldHeaderFormat);
                sheet_movement.addCell(id);
            }

            for (int i = 0; i < s_insulin.length; i++) {

                Label id = new Label(i, 0, s_insulin[i], goldHeaderFormat);
                sheet_insulin.addCell(id);
            }

            for (int i = 0; i < s_medication.length; i++) {

                Label id = new Label(i, 0, s_medication[i], goldHeaderFormat);
                sheet_medication.addCell(id);
            }

            for (int i = 0; i < s_bg.length; i++) {

                Label id = new Label(i, 0, s_bg[i], goldHeaderFormat);
                sheet_bg.addCell(id);
            }

            // Cells added above are saved only by this write() call; the finally block then closes
            // the workbook.
            wwb.write();

        } catch (Exception e) {

            // Failures from resources, file creation or any cell write all land here and are only
            // printed.
            e.printStackTrace();

        } finally {

            // wwb stays null if createWorkbook was never reached, so only a workbook that was
            // actually created gets closed.
            if (wwb != null) {
                try {
                    wwb.close();
                    Log.d("jdoe", "closed workbook!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Further static fonts and formats set by initFormats. The turquoise, green and yellow fields
     * are header and body variants of one style. goldHeaderFormat and plainHeaderFormat are the
     * header formats that initWorkbook uses.
     */
    public static WritableFont baseFont;
    public static WritableCellFormat turquoiseFormat;
    public static WritableFont boldSmallFont;
    public static WritableCellFormat greenHeaderFormat;
    public static WritableFont greenBodyFont;
    public static WritableCellFormat greenBodyFormat;
    public static WritableFont yellowHeaderFont;
    public static WritableCellFormat yellowHeaderFormat;
    public static WritableFont yellowBodyFont;
    public static WritableCellFormat yellowBodyFormat;
    public static WritableFont turquoiseHeaderFont;
    public static WritableCellFormat turquoiseHeaderFormat;
    public static WritableFont goldHeaderFont;
    public static WritableCellFormat goldHeaderFormat;
    public static WritableCellFormat plainHeaderFormat;

    /**
     * Builds every static font and format in one pass. Header formats use 10-point bold Arial,
     * centred, with thin borders and a background colour. Body formats use 12-point Arial with
     * thin borders. A WriteException from any setter is printed and swallowed, which leaves the
     * formats after the failing step with their previous values, null on a first run.
     */
    public static void initFormats() {

        try {
            baseFont = new WritableFont(WritableFont.ARIAL, 12);

            turquoiseFormat = new WritableCellFormat(baseFont);
            turquoiseFormat.setBackground(Colour.TURQUOISE);
            turquoiseFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            turquoiseHeaderFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            turquoiseHeaderFormat = new WritableCellFormat(turquoiseHeaderFont);
            turquoiseHeaderFormat.setAlignment(Alignment.CENTRE);
            turquoiseHeaderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            turquoiseHeaderFormat.setBackground(Colour.TURQUOISE);

            greenBodyFont = new WritableFont(WritableFont.ARIAL, 12);
            greenBodyFormat = new WritableCellFormat(greenBodyFont);
            greenBodyFormat.setBackground(Colour.BRIGHT_GREEN);
            greenBodyFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            boldSmallFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            greenHeaderFormat = new WritableCellFormat(boldSmallFont);
            greenHeaderFormat.setAlignment(Alignment.CENTRE);
            greenHeaderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            greenHeaderFormat.setBackground(Colour.BRIGHT_GREEN);

            yellowBodyFont = new WritableFont(WritableFont.ARIAL, 12);
            yellowBodyFormat = new WritableCellFormat(yellowBodyFont);
            yellowBodyFormat.setBackground(Colour.YELLOW);
            yellowBodyFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            yellowHeaderFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            yellowHeaderFormat = new WritableCellFormat(yellowHeaderFont);
            yellowHeaderFormat.setAlignment(Alignment.CENTRE);
            yellowHeaderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            yellowHeaderFormat.setBackground(Colour.YELLOW);

            goldHeaderFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            goldHeaderFormat = new WritableCellFormat(goldHeaderFont);
            goldHeaderFormat.setAlignment(Alignment.CENTRE);
            goldHeaderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            goldHeaderFormat.setBackground(Colour.GOLD);

            // Shares goldHeaderFont with the gold header but sets no background, so it gives a
            // bordered, centred, bold header with no fill.
            plainHeaderFormat = new WritableCellFormat(goldHeaderFont);
            plainHeaderFormat.setAlignment(Alignment.CENTRE);
            plainHeaderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            // textFormat and plainTextFormat are configured alike, and numberFormat and
            // plainNumberFormat both right-align, while centerFormat centres. Each is a separate
            // instance, so changing one leaves the others as they are.
            bodyFont = new WritableFont(WritableFont.ARIAL, 12);
            textFormat = new WritableCellFormat(bodyFont);
            textFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            centerFormat = new WritableCellFormat(bodyFont);
            centerFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            centerFormat.setAlignment(Alignment.CENTRE);

            numberFormat = new WritableCellFormat(bodyFont);
            numberFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            numberFormat.setAlignment(Alignment.RIGHT);

            plainTextFormat = new WritableCellFormat(bodyFont);
            plainTextFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            plainNumberFormat = new WritableCellFormat(bodyFont);
            plainNumberFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            plainNumberFormat.setAlignment(Alignment.RIGHT);

        } catch (WriteException e) {

            e.printStackTrace();

        }

    }

    /**
     * Formats epoch milliseconds as fourteen digits with no separators, in the default time zone.
     * The long is boxed and passed to DateFormat.format(Object), which accepts any Number as
     * milliseconds. A new SimpleDateFormat is made per call because the class is not thread-safe
     * and calls may come from different threads.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatCompactTime(long _n) {

        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

        return sf.format(_n);

    }

    /**
     * Does the same conversion as formatCompactTime with a readable pattern. It is used for every
     * timestamp written to the sheets, including the session start in initWorkbook and the rows
     * written inside the export subscriber.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long _n) {

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sf.format(_n);

    }

    /**
     * Fills the workbook at targetAddress, which must be the full path of an existing file with at
     * least seven sheets laid out as initWorkbook writes them. It builds seven queries limited to
     * one transmitterId and session startTime, zips their results and, for each combined result,
     * rewrites the file with data rows. It returns at once, leaving the writing to the subscriber,
     * and it relies on initFormats having already set the static formats.
     */
    public static <T>void exportData(final String targetAddress,Context ctx,String transmitterId, long startTime) {

        //读取表头部分
        final String[] s_cgm = ctx.getResources().getStringArray(R.array.sheet_t3);

        Log.d("jdoe", "writing export...");

        BgReadingDao2 bgReadingDao = (BgReadingDao2) InfinovoDb.getInstance(ctx).bgReadingDao();
        // ORDER BY time ASC returns readings oldest first, so the sheet rows follow time order.
        e.v.i_2 bgReadingsQuery = e.v.i_2.e("SELECT * from bg_readings_table WHERE  value < ? AND time > ? AND time < ? AND transmitterId = ? AND startTime = ? ORDER BY time ASC", 5);
        bgReadingsQuery.h(1, 2.147483647E09);
        bgReadingsQuery.i(2, 0L);
        bgReadingsQuery.i(3, Long.MAX_VALUE);
        // A null transmitterId is accepted and takes a different branch from a present one; the
        // other two hand-built queries repeat this split.
        if (transmitterId == null) {
            bgReadingsQuery.m(4);
        } else {
            bgReadingsQuery.n(4, transmitterId);
        }
        bgReadingsQuery.i(5, startTime);

        // RxRoom.createFlowable runs the query callable once on subscription and again whenever
        // bg_readings_table is reported changed, emitting a fresh list each time.
        Flowable<List<BgReading>>  bgReadings  = RxRoom.createFlowable(bgReadingDao.db, false, new String[]{"bg_readings_table"}, new BgReadingQueryOne(bgReadingDao, bgReadingsQuery));
        // BUFFER keeps every list the converted source emits queued until zip pairs it, so none
        // are dropped.
        Flowable<List<PatientCarbsEvent>> patientCarbsEvents  = InfinovoDb.getInstance(ctx).carbsEventDao().getEventsAfter(0L,transmitterId, startTime).toFlowable(BackpressureStrategy.BUFFER);
        Flowable<List<PatientInsulinEvent>> patientInsulinEvents =  ((PatientInsulinEventDaoImpl) InfinovoDb.getInstance(ctx).insulinEventDao()).observeEventsAfter(0L,transmitterId, startTime).toFlowable(BackpressureStrategy.BUFFER);

        AlarmEventDaoImpl alarmEventDao = (AlarmEventDaoImpl) InfinovoDb.getInstance(ctx).alarmEventDao();
        // Alarm events are filtered only by transmitter and session start, with no time bound and
        // no ORDER BY, so their sheet order is whatever the database returns.
        e.v.i_2 alarmEventsQuery = e.v.i_2.e("SELECT * FROM patient_alarms_events WHERE transmitterId = ? AND startTime = ?", 2);
        if (transmitterId == null) {
            alarmEventsQuery.m(1);
        } else {
            alarmEventsQuery.n(1, transmitterId);
        }
        alarmEventsQuery.i(2, startTime);

        Flowable<List<PatientAlarmEvent>> patientAlarmEvents = RxRoom.createFlowable(alarmEventDao.db, false, new String[]{"patient_alarms_events"}, new PatientAlarmEventFetcher(alarmEventDao, alarmEventsQuery));
        Flowable<List<PatientMedicationEvent>> patientMedicationEvents  = InfinovoDb.getInstance(ctx).medicationEventDao().getEvents(0L,transmitterId, startTime).toFlowable(BackpressureStrategy.BUFFER);
        Flowable<List<PatientSportsEvent>> patientSportsEvents  =  InfinovoDb.getInstance(ctx).sportsEventDao().getEventsAfter(0L,transmitterId, startTime).toFlowable(BackpressureStrategy.BUFFER);

        NoCalibrationBgDaoImpl noCalibrationBgDao = (NoCalibrationBgDaoImpl) InfinovoDb.getInstance(ctx).noCalibrationBgDao();
        // The statement keeps rows whose addOrEditOrDelFlag is not 2 and orders them by timestamp,
        // oldest first.
        e.v.i_2 noCalibrationBgQuery = e.v.i_2.e("SELECT * FROM no_calibration_bg_events WHERE timestamp > ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC", 3);
        noCalibrationBgQuery.i(1, 0L);
        if (transmitterId == null) {
            noCalibrationBgQuery.m(2);
        } else {
            noCalibrationBgQuery.n(2, transmitterId);
        }
        noCalibrationBgQuery.i(3, startTime);

        Flowable<List<PatientNoCalibrationBg>> noCalibrationBgEvents  = RxRoom.createFlowable(noCalibrationBgDao.db, false, new String[]{"no_calibration_bg_events"}, new NoCalibrationQuery(noCalibrationBgDao, noCalibrationBgQuery));
        // zip pairs the n-th emission of each of the seven sources. A map therefore appears only
        // after every source has emitted, and each further map waits for a new emission from all
        // seven. The string keys put here are the ones the subscriber reads back, so both sides
        // must change together.
        Flowable<HashMap<String,List<?>>>  combined =   Flowable.zip(bgReadings,patientCarbsEvents,patientInsulinEvents,patientAlarmEvents,patientMedicationEvents,patientSportsEvents,noCalibrationBgEvents,new Function7<List<BgReading>,
                List<PatientCarbsEvent>,List<PatientInsulinEvent>, List<PatientAlarmEvent>, List<PatientMedicationEvent>,List<PatientSportsEvent>,List<PatientNoCalibrationBg>, HashMap<String,List<?>>>() {
            @Override
            public HashMap<String,List<?>> apply(List<BgReading> bgReadings, List<PatientCarbsEvent> patientCarbsEvents, List<PatientInsulinEvent> patientInsulinEvents, List<PatientAlarmEvent> patientAlarmEvents, List<PatientMedicationEvent> patientMedicationEvents, List<PatientSportsEvent> patientSportsEvents, List<PatientNoCalibrationBg> patientNoCalibrationBg) {
                HashMap<String,List<?>> map = new HashMap<>();
                map.put("bgreading",bgReadings);
                map.put("patientCarbsEvents",patientCarbsEvents);
                map.put("patientInsulinEvents",patientInsulinEvents);
                map.put("patientAlarmEvents",patientAlarmEvents);
                map.put("patientMedicationEvents",patientMedicationEvents);
                map.put("patientSportsEvents",patientSportsEvents);
                map.put("patientNoCalibrationBG",patientNoCalibrationBg);
                return map;

            }
        });

        //订阅
        combined.subscribeOn(h.a.v.a.c).subscribe(new Consumer<HashMap<String, List<?>>>() {
            // Runs once per zipped map and rewrites the whole file each time. Any exception thrown
            // here goes to the error consumer below.
            @Override
            public void accept(HashMap<String, List<?>> stringListHashMap) throws IOException, BiffException, WriteException {

                WorkbookSettings workbookSettings = new WorkbookSettings();
                workbookSettings.setEncoding("UTF-8");

                //获取地址
                File readFile = new File(targetAddress);
                // The existing file is read through this stream and copied into a writable
                // workbook aimed at the same path. write() below then replaces the file with the
                // original header cells plus the rows added here.
                InputStream inStream  = new FileInputStream(readFile);
                //创建WritableWorkbook对象（参数：实际地址，需要导出数据的excel，基于该对象导出excel）
                Workbook workbook = Workbook.getWorkbook(inStream );
                WritableWorkbook wwb = Workbook.createWorkbook(new File(targetAddress),workbook);
                // Sheets are taken by position, so the order in which initWorkbook created them
                // decides where each list lands.
                WritableSheet ws0 = wwb.getSheet(0);
                WritableSheet ws1 = wwb.getSheet(1);
                WritableSheet ws2 = wwb.getSheet(2);
                WritableSheet ws3 = wwb.getSheet(3);
                WritableSheet ws4 = wwb.getSheet(4);
                WritableSheet ws5 = wwb.getSheet(5);
                WritableSheet ws6 = wwb.getSheet(6);

                // These casts are unchecked; a misspelt key yields null, which the size checks
                // below treat as no data.
                List<BgReading>  bgReadings = (List<BgReading>)stringListHashMap.get("bgreading");
                List<PatientCarbsEvent>  patientCarbsEvents = (List<PatientCarbsEvent>)stringListHashMap.get("patientCarbsEvents");
                List<PatientInsulinEvent>  patientInsulinEvents = (List<PatientInsulinEvent>)stringListHashMap.get("patientInsulinEvents");
                List<PatientAlarmEvent>  patientAlarmEvents = (List<PatientAlarmEvent>)stringListHashMap.get("patientAlarmEvents");
                List<PatientMedicationEvent>  patientMedicationEvents = (List<PatientMedicationEvent>)stringListHashMap.get("patientMedicationEvents");
                List<PatientSportsEvent>  patientSportsEvents = (List<PatientSportsEvent>)stringListHashMap.get("patientSportsEvents");
                List<PatientNoCalibrationBg>  patientNoCalibrationBGs = (List<PatientNoCalibrationBg>)stringListHashMap.get("patientNoCalibrationBG");


                // With no readings, the sheet keeps only its info block and header row.
                if (bgReadings != null && bgReadings.size() > 0) {

                    // reading rows start below the info block and its header row
                    for(int i = s_cgm.length+1; i < bgReadings.size()+s_cgm.length+1; i++){
                        BgReading bgReading = bgReadings.get(i-s_cgm.length-1);

                        // Calibration and ordinary readings put the value in different columns, 4
                        // and 3, with a blank spaced cell in the other, so the two kinds can be
                        // told apart in the sheet.
                        if(bgReading.isCalibration == true)
                        {
                            Label label = new Label(3, i, "   ", textFormat);
                            ws0.addCell(label);

                            // "%.2f" without a Locale follows the device default, so the decimal
                            // separator may be a comma.
                            String formatData = String.format("%.2f", bgReading.value);
                            Label labelValue = new Label(4, i, formatData, numberFormat);
                            ws0.addCell(labelValue);

                            labelValue = new Label(2, i, formatDateTime(bgReading.time), centerFormat);
                            ws0.addCell(labelValue);

                            labelValue = new Label(0, i, bgReading.idWithinSession + "", centerFormat);
                            ws0.addCell(labelValue);

                            // Column 1 holds readingCurrent scaled by three, so 1.234 gives 3.702,
                            // written as "3.70".
                            formatData = String.format("%.2f", bgReading.readingCurrent*3.0);
                            labelValue = new Label(1, i, formatData, numberFormat);
                            ws0.addCell(labelValue);

                            // Column 5 rounds value × 18 up to an int: 5.5 gives 99.0 and stays
                            // 99, while 5.56 gives 100.08 and becomes 101.
                            String mgData = String.valueOf((int)Math.ceil(bgReading.value*18.0));
                            labelValue = new Label(5, i, mgData, numberFormat);
                            ws0.addCell(labelValue);

                            // Calibration rows leave columns 6 and 9 to 11 empty; only the flags
                            // in columns 7 and 8 are written.
                            Label isSynced = new Label(7, i, bgReading.isSynced + "", numberFormat);
                            ws0.addCell(isSynced);

                            Label isHistory = new Label(8, i, bgReading.isHistory + "", numberFormat);
                            ws0.addCell(isHistory);

                        }else
                        {
                            String formatData = String.format("%.2f", bgReading.value);
                            Label labelValue = new Label(3, i, formatData, numberFormat);
                            ws0.addCell(labelValue);

                            Label label = new Label(4, i, "   ", textFormat);
                            ws0.addCell(label);

                            labelValue = new Label(2, i, formatDateTime(bgReading.time), centerFormat);
                            ws0.addCell(labelValue);

                            labelValue = new Label(0, i, bgReading.idWithinSession + "", centerFormat);
                            ws0.addCell(labelValue);

                            formatData = String.format("%.2f", bgReading.readingCurrent*3.0);
                            labelValue = new Label(1, i, formatData, numberFormat);
                            ws0.addCell(labelValue);

                            String mgData = String.valueOf((int)Math.ceil(bgReading.value*18.0));
                            labelValue = new Label(5, i, mgData, numberFormat);
                            ws0.addCell(labelValue);


                            // Ordinary rows also carry the transmitter id, the isAbnormal flag and
                            // the byteArray and trend fields, each turned to text by string
                            // concatenation.
                            String transmitterData = bgReading.transmitterId;
                            labelValue = new Label(6, i, transmitterData, numberFormat);
                            ws0.addCell(labelValue);

                            Label isSynced = new Label(7, i, bgReading.isSynced + "", numberFormat);
                            ws0.addCell(isSynced);

                            Label isHistory = new Label(8, i, bgReading.isHistory + "", numberFormat);
                            ws0.addCell(isHistory);

                            Label isAbnormal = new Label(9, i, bgReading.isAbnormal + "", numberFormat);
                            ws0.addCell(isAbnormal);

                            Label byteArray = new Label(10, i, bgReading.byteArray+"", numberFormat);
                            ws0.addCell(byteArray);

                            Label trendArr = new Label(11, i, bgReading.trend+"", numberFormat);
                            ws0.addCell(trendArr);

                        }


                    }
                }



                // Alarm rows start at row 3, just under the header row that initWorkbook placed at
                // row 2.
                if (patientAlarmEvents != null && patientAlarmEvents.size() > 0) {

                    for(int i = 3; i < patientAlarmEvents.size()+3; i++){

                        // Column 0 receives the row index itself, so the first event is numbered 3
                        // and the next 4.
                        Label id = new Label(0, i, i+"", centerFormat);
                        ws1.addCell(id);
                        PatientAlarmEvent patientAlarmEvent = patientAlarmEvents.get(i-3);

                        Label data = new Label(1, i, formatDateTime(patientAlarmEvent.timestamp), centerFormat);
                        ws1.addCell(data);

                        // Uses the same two renderings as the reading sheet: two decimals, then
                        // value × 18 rounded up.
                        data = new Label(2, i, String.format("%.2f", patientAlarmEvent.bgReading), numberFormat);
                        ws1.addCell(data);

                        data = new Label(3, i, String.valueOf((int)Math.ceil(patientAlarmEvent.bgReading*18.0)), numberFormat);
                        ws1.addCell(data);

                        int alarmTypeName;
                        // alarmType values 0 to 3 pick a named event string. Any other value falls
                        // back to the platform's untitled string, so unknown types still produce a
                        // row.
                        switch (patientAlarmEvent.alarmType) {
                            case 0:
                                alarmTypeName = R.string.urgent_low_event;
                                break;
                            case 1:
                                alarmTypeName = R.string.low_event;
                                break;
                            case 2:
                                alarmTypeName = R.string.high_event;
                                break;
                            case 3:
                                alarmTypeName = R.string.sensor_fault_notification;
                                break;
                            default:
                                alarmTypeName = android.R.string.untitled;
                                break;
                        }
                        data = new Label(4, i, ctx.getString(alarmTypeName), textFormat);
                        ws1.addCell(data);

                        data = new Label(5, i,  patientAlarmEvent.snoozeDuration + "", numberFormat);
                        ws1.addCell(data);

                    }

                }


                // Carbs rows go to sheet 2 starting at row 1, under the header, with list index
                // equal to row - 1. Column 3 gets an empty bordered cell on each row.
                if (patientCarbsEvents != null && patientCarbsEvents.size() > 0) {

                    for(int i = 1; i < patientCarbsEvents.size()+1; i++){

                        PatientCarbsEvent patientCarbsEvent = patientCarbsEvents.get(i-1);

                        Label data = new Label(0, i, formatDateTime(patientCarbsEvent.timestamp), centerFormat);
                        ws2.addCell(data);

                        data = new Label(1, i, patientCarbsEvent.mealTypeName, textFormat);
                        ws2.addCell(data);

                        data = new Label(2, i, patientCarbsEvent.carbs + "", numberFormat);
                        ws2.addCell(data);

                        data = new Label(3, i, "", textFormat);
                        ws2.addCell(data);

                    }

                }

                // Sports events fill sheet 3 the same way, with the sport type name and steps.
                if (patientSportsEvents != null && patientSportsEvents.size() > 0) {

                    for(int i = 1; i < patientSportsEvents.size()+1; i++){

                        PatientSportsEvent patientSportsEvent = patientSportsEvents.get(i-1);

                        Label data = new Label(0, i, formatDateTime(patientSportsEvent.timestamp), centerFormat);
                        ws3.addCell(data);

                        data = new Label(1, i, patientSportsEvent.sportTypeName, textFormat);
                        ws3.addCell(data);

                        data = new Label(2, i, patientSportsEvent.steps + "", numberFormat);
                        ws3.addCell(data);

                        data = new Label(3, i, "", textFormat);
                        ws3.addCell(data);

                    }

                }

                // Insulin events fill sheet 4 the same way, with the insulin type name and value.
                if (patientInsulinEvents != null && patientInsulinEvents.size() > 0) {

                    for(int i = 1; i < patientInsulinEvents.size()+1; i++){

                        PatientInsulinEvent patientInsulinEvent = patientInsulinEvents.get(i-1);

                        Label data = new Label(0, i, formatDateTime(patientInsulinEvent.timestamp), centerFormat);
                        ws4.addCell(data);

                        data = new Label(1, i, patientInsulinEvent.insulinTypeName, textFormat);
                        ws4.addCell(data);

                        data = new Label(2, i, patientInsulinEvent.value + "", numberFormat);
                        ws4.addCell(data);

                        data = new Label(3, i, "", textFormat);
                        ws4.addCell(data);

                    }

                }


                // Medication events fill sheet 5 the same way, with the medication type name and
                // amount.
                if (patientMedicationEvents != null && patientMedicationEvents.size() > 0) {

                    for(int i = 1; i < patientMedicationEvents.size()+1; i++){

                        PatientMedicationEvent patientMedicationEvent = patientMedicationEvents.get(i-1);

                        Label data = new Label(0, i, formatDateTime(patientMedicationEvent.timestamp), centerFormat);
                        ws5.addCell(data);

                        data = new Label(1, i, patientMedicationEvent.medicationTypeName, textFormat);
                        ws5.addCell(data);

                        data = new Label(2, i, patientMedicationEvent.amount + "", numberFormat);
                        ws5.addCell(data);

                        data = new Label(3, i, "", textFormat);
                        ws5.addCell(data);

                    }

                }

                // No-calibration BG entries fill sheet 6 with three columns and no blank fourth
                // cell: the time, the amount to two decimals, and amount × 18 rounded up.
                if (patientNoCalibrationBGs != null && patientNoCalibrationBGs.size() > 0) {

                    for(int i = 1; i < patientNoCalibrationBGs.size()+1; i++){

                        PatientNoCalibrationBg patientNoCalibrationBg = patientNoCalibrationBGs.get(i-1);

                        Label data = new Label(0, i, formatDateTime(patientNoCalibrationBg.timestamp), centerFormat);
                        ws6.addCell(data);

                        data = new Label(1, i, String.format("%.2f", patientNoCalibrationBg.amount), numberFormat);
                        ws6.addCell(data);

                        data = new Label(2, i, String.valueOf((int)Math.ceil(patientNoCalibrationBg.amount*18.0)), numberFormat);
                        ws6.addCell(data);

                    }

                }

                // write() must come before close(), which finishes the file; the input stream is
                // closed last.
                wwb.write();
                wwb.close();
                inStream.close();
                Log.d("jdoe", "export completed!");
            }
        }, new Consumer<Throwable>() {
            // Receives failures from any of the seven sources and exceptions thrown by the
            // row-writing consumer, and only prints them. The subscription then ends, so later
            // table changes no longer rewrite the file.
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });


    }


}
