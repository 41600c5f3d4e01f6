/*
 * Finishes a sensor stop once a ProbeIntParser result arrives; its value is not examined. It marks
 * the sensor STOPPED, stamps the end time on the active session row, replaces the DataSyncService
 * job and clears two sensor flags. It then runs the Excel export into the app's external files and
 * shows a success or error dialog. Finally it has the fragment clear the transmitter data.
 */
package app.ble.cgm.requests;

import app.alarm.db.CgmSessionDao;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;
import melsatro.co.uk.infinivocgm.main_fragments.TransmitterInfoFragment;
import melsatro.co.uk.infinivocgm.network.DataSyncService;

import app.alarm.db.CarbsEventDaoImpl2;
import app.device.data.GlucoseRecord;
import app.device.parsers.ProbeIntParser;
import app.export.excel.ExcelExporter;

import app.util.ReadingHelper;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SensorStopConsumer implements h.a.r.e_2 {
    public final CGMService.CgmBinder service;
    public final Fragment fragment;

    @Override
    public final void accept(final Object o) {
        CGMService.CgmBinder service = this.service;
        Fragment fragment = this.fragment;
        ProbeIntParser probeIntParser = (ProbeIntParser) o;
        // STOPPED is emitted before any database or file work, so observers see it even if a later
        // step throws.
        service.cgmService.sensorStatusSubject.onNext(CGMService.SensorStatus.STOPPED);
        CgmSessionDao dao = ReadingHelper.getSessionDao(service.cgmService);
        String sensorId = PrefUtils.getTransmitterId(service.cgmService.getApplicationContext());
        long sessionId = PrefUtils.getSessionId(service.cgmService.getApplicationContext());
        CarbsEventDaoImpl2 carbsEventDaoImpl2 = (CarbsEventDaoImpl2) dao;
        // The session is looked up by the stored transmitter id and session id; a null result only
        // logs a warning, and the export still runs with a null record.
        GlucoseRecord glucoseRecord = carbsEventDaoImpl2.findActiveSession(sensorId, sessionId);
        if (glucoseRecord != null) {
            // The end time is in epoch seconds, unlike the milliseconds from currentTimeMillis.
            glucoseRecord.endTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            ((CarbsEventDaoImpl2) ReadingHelper.getSessionDao(service.cgmService)).update(glucoseRecord);
        } else {
            Log.w(CGMService.class.getSimpleName(), "No active session found in the DB - while stopping the sensor!");
        }
        Context applicationContext = service.cgmService.getApplicationContext();
        int jobId = DataSyncService.jobId;
        final JobScheduler scheduler = (JobScheduler) applicationContext.getSystemService("jobscheduler");
        // The pending sync job under DataSyncService.jobId is cancelled, and a new job built with
        // id 0 and any-network requirement is scheduled.
        scheduler.cancel(jobId);
        final ComponentName componentName = new ComponentName(applicationContext.getPackageName(), DataSyncService.class.getName());
        scheduler.schedule(new JobInfo.Builder(0, componentName).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        // Both flags are cleared whether or not a session row was found.
        PrefUtils.putBoolean(service.cgmService, "get_sensor_statues", false);
        PrefUtils.putBoolean(service.cgmService, "sensor_started_statue", false);
        final Service service2 = service.cgmService;
        Objects.requireNonNull(service2);
        // export file name: session start time followed by the last four digits of the mobile number
        final StringBuilder str = new StringBuilder();
        // s is empty, so the name is the first 12 characters of the formatted start time joined
        // directly to the phone digits.
        final String s = "";
        str.append(s);
        // session_start_time is stored in seconds and multiplied by 1000 for the formatter.
        // substring(0, 12) needs at least 12 characters; this runs outside the try, so a shorter
        // string makes accept throw.
        final String compactTime = ExcelExporter.formatCompactTime(PrefUtils.getLong(service2.getApplicationContext(), "session_start_time", 0L) * 1000L);
        str.append(compactTime.substring(0, 12));
        str.append(s);
        // Only an 11-character mobile number contributes its characters 7 to 10; any other length
        // adds nothing.
        str.append((PrefUtils.getUser(service2.getApplicationContext()).mobileNumber.length() != 11) ? s : PrefUtils.getUser(service2.getApplicationContext()).mobileNumber.substring(7, 11));
        final String string = str.toString();
        // Exports go to the CgmExports folder of the app's external files, which is created on
        // first use.
        final File file = new File(service2.getApplicationContext().getExternalFilesDir("CgmExports"), "");
        if (!file.exists()) {
            file.mkdirs();
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // The same currentTimeMillis is reused in the .xls path below.
        final String exportName = ReadingHelper.concat(string, currentTimeMillis);
        ExcelExporter.initWorkbook(file.getPath() + "/", exportName, service2.getApplicationContext(), glucoseRecord);
        try {
            final StringBuilder str2 = new StringBuilder();
            str2.append(file.getAbsolutePath());
            str2.append("/");
            str2.append(string);
            str2.append(currentTimeMillis);
            str2.append(".xls");
            final String string2 = str2.toString();
            // Only a successful export stores the path under last_export_path and shows the
            // success dialog with that path.
            ExcelExporter.exportData(string2, service2.getApplicationContext(), PrefUtils.getTransmitterId(service2.getApplicationContext()), PrefUtils.getUserInfo(service2.getApplicationContext()));
            PrefUtils.putString(service2.getApplicationContext(), "last_export_path", string2);
            final e.b.c.j_2.a dialogBuilder = new e.b.c.j_2.a(fragment.getActivity(), R.style.AlertDialogTheme).setPositiveButton(R.string.ok, DismissClickListener.INSTANCE);
            dialogBuilder.a.f = service2.getResources().getString(R.string.success_export_alert) + string2 + "!";
            // The dialog is shown on the activity's UI thread through runOnUiThread.
            fragment.getActivity().runOnUiThread(dialogBuilder::e);
        }
        catch (Exception ex) {
            // Any exception from the export or the success dialog shows the error dialog instead;
            // execution then continues to the reset below.
            final e.b.c.j_2.a dialogBuilder = new e.b.c.j_2.a(fragment.getActivity(), R.style.AlertDialogTheme).setPositiveButton(R.string.ok, DismissOnClickListener.INSTANCE);
            dialogBuilder.a.f = service2.getResources().getString(R.string.export_file_error);
            fragment.getActivity().runOnUiThread(dialogBuilder::e);
            ex.printStackTrace();
        }
        // the transmitter's keys go only once the export has read them
        if (fragment instanceof TransmitterInfoFragment) {
            final TransmitterInfoFragment transmitterInfoFragment = (TransmitterInfoFragment) fragment;
            transmitterInfoFragment.clearTransmitterData();
        } else {
            final SettingsFragment settingsFragment = (SettingsFragment) fragment;
            settingsFragment.resetTransmitter();
        }
    }

    public SensorStopConsumer(final CGMService.CgmBinder service, final Fragment fragment) {
        this.service = service;
        this.fragment = fragment;
    }
}
