package app.export.excel;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;
import app.device.data.GlucoseRecord;

import com.infinovo.china.android.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

import melsatro.co.uk.infinivocgm.main_fragments.ExportDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Export of a stored session to .xls (job 50), the export list (52) and its share action (51). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExcelExportTest {
    private static final String TX = "GN-0001";
    private final Context context = RuntimeEnvironment.getApplication();
    private final long startSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(2);
    private final long startMillis = TimeUnit.SECONDS.toMillis(startSeconds);
    private GlucoseRecord session;

    @Before
    public void storeSession() throws Exception {
        LoginRequestResponse user = new LoginRequestResponse();
        user.mobileNumber = "13812345678";
        user.email = "ann@example.com";
        AppPreferences.saveLoginResponse(context, user);
        AppPreferences.putString(context, AppPreferences.KEY_TRANSMITTER_ID, TX);
        AppPreferences.putLong(context, AppPreferences.KEY_SESSION_START, startSeconds);
        session = new GlucoseRecord();
        session.transmitterId = TX;
        session.sensorId = "S-42";
        session.startTime = startSeconds;
        BgReading reading = new BgReading(startMillis + 60_000, 5.5);
        reading.transmitterId = TX;
        reading.startTime = startMillis;
        reading.idWithinSession = 1;
        PatientAlarmEvent alarm = new PatientAlarmEvent();
        alarm.timestamp = startMillis + 120_000;
        alarm.bgReading = 3.1;
        alarm.alarmType = PatientAlarmEvent.ALARM_LOW;
        alarm.transmitterId = TX;
        alarm.startTime = startMillis;
        PatientCarbsEvent carbs = new PatientCarbsEvent();
        carbs.timestamp = startMillis + 180_000;
        carbs.carbs = 45;
        carbs.transmitterId = TX;
        carbs.startTime = startMillis;
        io(() -> {
            db().sessionDao().insert(session);
            ((BgReadingDao2) db().bgReadingDao()).insert(reading);
            ((AlarmEventDaoImpl) db().alarmEventDao()).insertEvent(alarm);
            db().runInTransaction(() -> ((app.alarm.db.CarbsEventDaoImpl) db().carbsEventDao()).insertionAdapter.f(carbs));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /** As ExportClickListener does for a session row: headers first, then the rows filled in. */
    private File export() throws Exception {
        File folder = context.getExternalFilesDir("GlunovoExports");
        folder.mkdirs();
        String name = "F" + ExcelExporter.formatCompactTime(startMillis).substring(0, 12)
                + ExcelExporter.formatCompactTime(System.currentTimeMillis()).substring(0, 12);
        ExcelExporter.initWorkbook(folder.getPath() + "/", name, context, session);
        File file = new File(folder, name + ".xls");
        ExcelExporter.exportData(file.getAbsolutePath(), context, TX, startMillis);
        return file;
    }

    @Test
    public void exportWritesTheSessionsReadingsAlarmsAndEvents() throws Exception {
        File file = export();
        Workbook workbook = null;
        for (int i = 0; i < 100 && workbook == null; i++) {
            Thread.sleep(100);
            try {
                Workbook read = Workbook.getWorkbook(file);
                if (read.getSheet(2).getRows() > 1) workbook = read;
            } catch (Exception stillBeingWritten) {
                // read again
            }
        }
        assertTrue("export finished", workbook != null);
        assertEquals(7, workbook.getNumberOfSheets());
        Sheet cgm = workbook.getSheet(0);
        assertEquals("ann@example.com", cgm.getCell(3, 0).getContents());
        assertEquals("13***78", cgm.getCell(1, 0).getContents());
        int row = context.getResources().getStringArray(R.array.sheet_t3).length + 1;
        assertEquals(String.format("%.2f", 5.5), cgm.getCell(3, row).getContents());
        assertEquals("99", cgm.getCell(5, row).getContents());
        assertEquals(TX, cgm.getCell(6, row).getContents());
        Sheet alarms = workbook.getSheet(1);
        assertEquals(context.getString(R.string.urgent_low_event), alarms.getCell(4, 3).getContents());
        assertEquals("56", alarms.getCell(3, 3).getContents());
        assertEquals("45", workbook.getSheet(2).getCell(2, 1).getContents().replace(".0", ""));
    }

    @Test
    public void exportListShowsTheFileAndSharesIt() throws Exception {
        File file = export();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ExportDetailsFragment fragment = new ExportDetailsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 50 && fragment.binding.exportDetailsStartedOnValue.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, fragment.binding.sessionInfoGroup.getVisibility());
        assertEquals("12 days 0 hours left", fragment.binding.exportDetailsRemainingValue.getText().toString());

        RecyclerView list = fragment.binding.exportDetailsRecycler;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(file.getName().substring(0, file.getName().length() - 17),
                ((android.widget.TextView) row.findViewById(R.id.exportDetailsTitle)).getText().toString());

        row.findViewById(R.id.exportInfoCopy).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", share.getType());
        assertEquals("com.example.cgm.provider", share.getData().getAuthority());
        assertTrue(share.getData().getPath().endsWith(file.getName()));
    }
}
