/*
 * Exports a stored CGM session to an .xls workbook through the real home screen and checks the
 * sheets, the share intent and the export list. storeSession writes one session into the test
 * database, with one reading, a low alarm and a carbs event, then binds the CGM service. export()
 * goes from Settings to the wear history and taps the session's download icon twice, with a
 * storage grant in between. It then polls until the workbook on disk can be read with data in its
 * third sheet. Each test finds the file through the last_export_path preference.
 */
package app.export.excel;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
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

import melsatro.co.uk.infinivocgm.HomeScreenActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.ExportDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Export of a stored session to .xls from the wear history, its share, the export list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ExcelExportTest {
    private static final String TX = "GN-0001";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Two days before now, in whole seconds. The session row and the session-start preference use
     * seconds, while readings and events use milliseconds, so startMillis holds the same instant
     * in milliseconds.
     */
    private final long startSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(2);
    private final long startMillis = TimeUnit.SECONDS.toMillis(startSeconds);
    private GlucoseRecord session;
    private CGMService service;
    private HomeScreenActivity home;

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
        // The reading, alarm and carbs event fall one, two and three minutes after the start, so
        // each lies inside the session in a known order.
        BgReading reading = new BgReading(startMillis + 60_000, 5.5);
        reading.transmitterId = TX;
        reading.startTime = startMillis;
        reading.idWithinSession = 1;
        PatientAlarmEvent alarm = new PatientAlarmEvent();
        alarm.timestamp = startMillis + 120_000;
        alarm.bgReading = 3.1;
        // A 3.1 mmol/L low alarm; the alarm sheet shows it as 56 mg/dL (3.1 × 18 = 55.8, rounded)
        // under the urgent-low label.
        alarm.alarmType = PatientAlarmEvent.ALARM_LOW;
        alarm.transmitterId = TX;
        alarm.startTime = startMillis;
        PatientCarbsEvent carbs = new PatientCarbsEvent();
        carbs.timestamp = startMillis + 180_000;
        carbs.carbs = 45;
        carbs.transmitterId = TX;
        carbs.startTime = startMillis;
        // TestDb.io runs the inserts off the main thread, where Room refuses queries by default.
        io(() -> {
            db().sessionDao().insert(session);
            ((BgReadingDao2) db().bgReadingDao()).insert(reading);
            ((AlarmEventDaoImpl) db().alarmEventDao()).insertEvent(alarm);
            db().runInTransaction(() -> ((app.alarm.db.CarbsEventDaoImpl) db().carbsEventDao()).insertionAdapter.f(carbs));
            return null;
        });
        service = device.BoundCgmService.bind((Application) context);
    }

    @After
    public void tearDown() throws Exception {
        service.onDestroy();
        TestDb.reset();
        // FileProvider keeps the roots it read first for the process; each test has its own files folder
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** Home, Settings, export data, then the session's download icon in the wear history: the first tap asks for storage. */
    private Workbook export() throws Exception {
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The main looper is idled after each tap so the screen change the tap posts has happened
        // before the next view is looked up.
        home.findViewById(R.id.navbar_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.exportDataSettingsTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recycle_wearing_record);
        // The wear history fills its adapter asynchronously; up to 200 × 10 ms, about 2 s, is
        // allowed for the first row.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An UNSPECIFIED measure and a 1000×2000 layout make the RecyclerView bind its rows, so
        // getChildAt(0) returns the session's row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View download = list.getChildAt(0).findViewById(R.id.tv_report_dowload);
        // Without the storage permission the first tap only requests it; after the grant, the same
        // icon starts the export.
        download.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // Read right after the second tap, this path names the file the loop below waits for.
        File file = new File(AppPreferences.getString(context, "last_export_path", ""));
        // The file may be missing or half written while the export runs, so read errors are
        // retried every 100 ms for about 10 s. A third sheet with more than its heading row means
        // the carbs data has been written.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            try {
                Workbook read = Workbook.getWorkbook(file);
                if (read.getSheet(2).getRows() > 1) return read;
            } catch (Exception stillBeingWritten) {
                // read again
            }
        }
        throw new AssertionError("export not finished");
    }

    @Test
    public void exportWritesTheSessionUnderItsHeadings() throws Exception {
        Workbook workbook = export();
        // Seven sheets; this test checks the first three: readings, alarms and carbs.
        assertEquals(7, workbook.getNumberOfSheets());
        Sheet cgm = workbook.getSheet(0);
        // the header block: each label, then its value beside it
        assertEquals("Account", cgm.getCell(0, 0).getContents());
        // The account is the mobile number masked to its first two and last two digits around
        // three stars, so 13812345678 becomes 13***78.
        assertEquals("13***78", cgm.getCell(1, 0).getContents());
        assertEquals("Transmitter ID (Sensor ID)", cgm.getCell(0, 1).getContents());
        assertEquals(TX + "(S-42)", cgm.getCell(1, 1).getContents());
        assertEquals("Start time", cgm.getCell(0, 3).getContents());
        // Compared through ExcelExporter.formatDateTime so the check follows the exporter's own
        // date format.
        assertEquals(ExcelExporter.formatDateTime(startMillis), cgm.getCell(1, 3).getContents());
        assertEquals("E-mail", cgm.getCell(2, 0).getContents());
        assertEquals("ann@example.com", cgm.getCell(3, 0).getContents());
        // the column headings, then the first reading under them
        int row = context.getResources().getStringArray(R.array.sheet_t3).length;
        assertEquals("Time", cgm.getCell(2, row).getContents());
        assertEquals(ExcelExporter.formatDateTime(startMillis + 60_000), cgm.getCell(2, row + 1).getContents());
        assertEquals("Glucose (mmol/L)", cgm.getCell(3, row).getContents());
        // %.2f uses the default locale, giving 5.50 in an English one.
        assertEquals(String.format("%.2f", 5.5), cgm.getCell(3, row + 1).getContents());
        assertEquals("Glucose (mg/dL)", cgm.getCell(5, row).getContents());
        // 5.5 mmol/L × 18 = 99 mg/dL.
        assertEquals("99", cgm.getCell(5, row + 1).getContents());
        assertEquals("Transmitter ID", cgm.getCell(6, row).getContents());
        assertEquals(TX, cgm.getCell(6, row + 1).getContents());
        Sheet alarms = workbook.getSheet(1);
        // jxl's getCell takes the column first, then the row; the alarm headings are on row 2 and
        // the one alarm is on row 3.
        assertEquals("Alarm", alarms.getCell(4, 2).getContents());
        assertEquals(context.getString(R.string.urgent_low_event), alarms.getCell(4, 3).getContents());
        assertEquals("Glucose (mg/dL)", alarms.getCell(3, 2).getContents());
        assertEquals("56", alarms.getCell(3, 3).getContents());
        assertEquals("Carbs (g)", workbook.getSheet(2).getCell(2, 0).getContents());
        // The carbs cell may read 45.0, so ".0" is removed before comparing.
        assertEquals("45", workbook.getSheet(2).getCell(2, 1).getContents().replace(".0", ""));
    }

    @Test
    public void exportDialogOkSharesTheFile() throws Exception {
        export();
        File file = new File(AppPreferences.getString(context, "last_export_path", ""));
        // Earlier started activities are cleared so the next one recorded is what the dialog's OK
        // button launches.
        shadowOf(home).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", share.getType());
        // The file is shared as a content URI under the app's FileProvider authority, and the
        // URI's path ends in the exported file's name.
        assertEquals("com.example.cgm.provider", share.getData().getAuthority());
        assertTrue(share.getData().getPath().endsWith(file.getName()));
    }

    @Test
    public void exportListShowsTheFileAndSharesIt() throws Exception {
        export();
        File file = new File(AppPreferences.getString(context, "last_export_path", ""));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the fragment is added and inflates its views.
        activity.setTheme(R.style.AppTheme);
        ExportDetailsFragment fragment = new ExportDetailsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment fills in its session details asynchronously; the started-on text turning
        // non-empty is the signal, with up to 50 × 50 ms allowed.
        for (int i = 0; i < 50 && fragment.binding.exportDetailsStartedOnValue.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, fragment.binding.sessionInfoGroup.getVisibility());
        // The session began two days back, and the screen reports 12 days 0 hours remaining.
        assertEquals("12 days 0 hours left", fragment.binding.exportDetailsRemainingValue.getText().toString());

        RecyclerView list = fragment.binding.exportDetailsRecycler;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The row title is the exported file's name with its last 17 characters dropped, so the
        // expected title is derived from the path saved at export.
        assertEquals(file.getName().substring(0, file.getName().length() - 17),
                ((android.widget.TextView) row.findViewById(R.id.exportDetailsTitle)).getText().toString());

        // The row's copy button shares the same file as the export dialog, with the same MIME
        // type, authority and file name.
        row.findViewById(R.id.exportInfoCopy).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", share.getType());
        assertEquals("com.example.cgm.provider", share.getData().getAuthority());
        assertTrue(share.getData().getPath().endsWith(file.getName()));
    }
}
