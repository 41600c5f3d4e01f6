/*
 * Takes a SessionState and keeps preferences and the session row in step with it. That row is
 * keyed by transmitter id and session start. A disabled sensor gets its session end marked
 * unknown, and an enabled one with a plausible start gets a row created or re-timed. The code then
 * publishes the StatusRecord and a derived SensorStatus, and for an enabled sensor it starts the
 * history query chain.
 */
package app.ble.cgm.requests;

import app.alarm.db.CgmSessionDao;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.util.Log;

import app.alarm.db.CarbsEventDaoImpl2;
import app.alarm.db.PatientSportsEventDao;
import app.device.data.GlucoseRecord;
import app.device.data.StatusRecord;
import app.util.ReadingHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/*
Stores the sensor session in the database after the status query is completed.
Also publishes the sensor status on the service subjects.
 */
public class SessionUpdateConsumer implements h.a.r.e_2 {
    public final CGMService service;

    public SessionUpdateConsumer(CGMService service) {
        this.service = service;
    }

    @Override
    public void accept(Object state) {
        // Any other object type fails here with a ClassCastException.
        SessionState params = (SessionState)state;
        StatusRecord sensor = params.reader;

        // A null label would throw here. An empty one only stores an error text under errorInfo,
        // with nothing appended, and processing goes on.
        if (params.label.isEmpty()) {
            PrefUtils.putString(service, "errorInfo", "出错了，蓝牙设备名称是空" + params.label);
        }

        InfinovoDb db = InfinovoDb.getInstance(service.getApplicationContext());
        CgmSessionDao sessionDao = db.sessionDao();

        String macAddress = PrefUtils.getTransmitterId(service.getApplicationContext());
        long macId = PrefUtils.getSessionStartTime(service.getApplicationContext());

        // The session is looked up by the transmitter id and session start; null means none exists yet.
        GlucoseRecord session = ((CarbsEventDaoImpl2) sessionDao).findSession(macAddress,  macId);

        // Stopping current active session
        if (!sensor.enabled) {
            PrefUtils.putBoolean(service, "get_sensor_statues", false);

            if (null != session) {
                // The session row is kept, and only its endTime changes, to -1, which the log
                // calls unknown.
                session.endTime = -1L;
                ((CarbsEventDaoImpl2) db.sessionDao()).update(session);
                Log.d("sensorlog", "Stopping current session with unknown endTime because the sensor is stopped already");
            }
            // Running session
        } else {
            // only start times after 2000-12-31 23:59:59 are accepted
            Calendar minStartTime = Calendar.getInstance();
            // Calling clear zeroes every field, milliseconds included, so the threshold is exactly
            // that second in the default time zone that Calendar.getInstance uses.
            minStartTime.clear();
            minStartTime.set(Calendar.YEAR, 2000);
            minStartTime.set(Calendar.MONTH, Calendar.DECEMBER);
            minStartTime.set(Calendar.DAY_OF_MONTH, 31);
            minStartTime.set(Calendar.HOUR_OF_DAY, 23);
            minStartTime.set(Calendar.MINUTE, 59);
            minStartTime.set(Calendar.SECOND, 59);
            // The startTime is compared in milliseconds. A value at or before the threshold leaves
            // preferences and the database unchanged.
            if (params.startTime > minStartTime.getTime().getTime()) {
                // The value is stored in seconds by truncation: for example, 1,234,567,890,999 ms
                // becomes 1,234,567,890 s. The session record gets the same conversion.
                PrefUtils.putLong(service, "session_start_time", TimeUnit.MILLISECONDS.toSeconds(params.startTime));
                // The endTime here holds the value that TransmitterStateMapper copies in, not an
                // end timestamp.
                PrefUtils.putLong(service, "communication_interval",
                        params.endTime);
                PrefUtils.putLong(service, "current_measurement_interval", params.sensorInfo.first);
                String dev_firmware = params.softwareVersion;
                // One firmware string fills both keys, so a new session's firmware and software
                // versions are always equal.
                PrefUtils.putString(service, "transmitter_firmware", dev_firmware);
                PrefUtils.putString(service, "transmitter_software", dev_firmware);
                PrefUtils.putBoolean(service, "get_sensor_statues", true);

                // A new record takes its ids and MAC from preferences, with empty strings as
                // defaults, and is inserted through ReadingHelper.getSessionDao rather than
                // through db.
                if (null == session) {
                    session = new GlucoseRecord();
                    session.startTime = TimeUnit.MILLISECONDS.toSeconds(params.startTime);
                    session.transmitterId = PrefUtils.getString(service, "transmitter_id_key", "");
                    session.sensorId = PrefUtils.getString(service, "sensor_id__key", "");
                    session.transmitterMac = PrefUtils.getString(service, "transmitter_mac_key", "");
                    session.transmitterFirmwareVersion = PrefUtils.getString(service, "transmitter_firmware", "");
                    session.transmitterSoftwareVersion = PrefUtils.getString(service, "transmitter_software", "");
                    ((CarbsEventDaoImpl2) ReadingHelper.getSessionDao(service)).insert(session);
                }
                else {
                    // Only startTime is refreshed on an existing session; its ids and versions
                    // stay as they were stored.
                    session.startTime = TimeUnit.MILLISECONDS.toSeconds(params.startTime);
                    ((CarbsEventDaoImpl2) db.sessionDao()).update(session);
                }
            }
        }

        // The raw record is published in every case, before the derived status.
        service.statusRecords.onNext(sensor);
        // Validity is checked first, so an invalid record reports SENSOR_DUE_TO even when the
        // sensor is enabled.
        if (!sensor.valid) {
            service.sensorStatusSubject.onNext(CGMService.SensorStatus.SENSOR_DUE_TO);
        } else if (sensor.enabled) {
            service.sensorStatusSubject.onNext(CGMService.SensorStatus.RUNNING);
        } else {
            service.sensorStatusSubject.onNext(CGMService.SensorStatus.STOPPED);
        }

        // The history counters are reset before each new chain. A stopped sensor starts no chain
        // and leaves the counters as they were.
        if (sensor.enabled) {
            service.historyRequestCount = 0;
            service.historyErrorCount = 0;
            CgmBleManager gatt = this.service.bleManager;
            SessionQueryCallable query = new SessionQueryCallable(gatt);
            // The chain starts from SessionQueryCallable on the same manager and goes through
            // StatusUpdateMapper, ReadingBatchSender and ReadingRecordMapper, in that order.
            h.a.g_2 chain = new h.a.s.e.c.o<>(query)
                    .i(new StatusUpdateMapper(service))
                    .i(new ReadingBatchSender(service))
                    .i(new ReadingRecordMapper(service));
            io.reactivex.Scheduler scheduler = h.a.v.a.c;
            chain.s(scheduler)
                    .n(scheduler)
                    .q(new HistoryReadingConsumer(service),
                            new HistoryErrorConsumer(service),
                            h.a.s.b.a.c_4,
                            h.a.s.b.a.d);
        }
    }
}
