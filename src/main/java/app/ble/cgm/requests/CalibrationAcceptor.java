/*
 * Handles the response to a calibration command. It looks up the current session by the stored
 * transmitter id and start time; when a row is found, it stores a calibration reading and records
 * in the session when calibration happened and when the next one is due. It then signals the
 * service's calibration and sensor status subjects. With no matching session nothing is written
 * and no signal goes out. The received object is only cast and never read.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.CarbsEventDaoImpl2;
import app.alarm.db.CgmSessionDao;
import app.device.data.GlucoseRecord;
import app.device.parsers.ProbeIntParser;
import app.util.ReadingHelper;

import java.util.concurrent.TimeUnit;

public class CalibrationAcceptor implements h.a.r.e_2 {
    public final CGMService.CgmBinder owner;
    public final int calibrationValue;
    public final int sequenceNumber;

    public CalibrationAcceptor(CGMService.CgmBinder owner, int calibrationValue, int sequenceNumber){
        this.owner = owner;
        this.calibrationValue = calibrationValue;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public void accept(Object calibrationId) {

        ProbeIntParser calibrationResult = (ProbeIntParser) calibrationId;
        CgmSessionDao tst =
                ReadingHelper.getSessionDao((this.owner.service));

        String transmitterId = AppPreferences.getTransmitterId(this.owner.service.getApplicationContext());
        long session_start = AppPreferences.getSessionStartTime(this.owner.service.getApplicationContext());
        GlucoseRecord row = ((CarbsEventDaoImpl2) tst).findSession(transmitterId,
                session_start);

        if(row != null) {
            try {
                // calibrationValue is in hundredths: 550 becomes 5.5. prepareReading is given the
                // session row id before the insert.
                BgReading calib1 = new BgReading(System.currentTimeMillis(),
                        (double)this.calibrationValue / 100.0D);
                calib1.isCalibration = true;
                calib1.idWithinSession = this.sequenceNumber;
                BgReadingDao readingDao = InfinovoDb.getInstance(this.owner.service.getApplicationContext()).bgReadingDao();
                calib1 = this.owner.service.prepareReading(calib1, row.id, true, false);
                ((BgReadingDao2) readingDao).insert(calib1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            row.calibrationPerformed = true;
            // Kept in seconds, like calibrationIntervalSeconds: a calibrationTime of 1,000 plus an
            // interval of 43,200 gives an expected time of 44,200.
            row.calibrationTime = TimeUnit.MILLISECONDS.toSeconds(System
                    .currentTimeMillis());

            row.expectedCalibrationTime = row.calibrationTime  + CGMService.calibrationIntervalSeconds;
            CgmSessionDao dao = ReadingHelper.getSessionDao(this.owner.service);

            ((CarbsEventDaoImpl2) dao).updateSession(row);

            // Emitted only after updateSession, so subscribers that read the session see the new
            // calibration fields.
            this.owner.service.calibrationSubject.onNext(0);
            this.owner.service.sensorStatusSubject.onNext(CGMService.SensorStatus.CALIBRATION_DONE);
        }
    }
}
