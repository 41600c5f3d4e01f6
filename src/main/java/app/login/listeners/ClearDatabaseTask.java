package app.login.listeners;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.AlarmOperateLogDaoImpl;
import app.alarm.db.BgReadingHiLoUnitDaoImpl;
import app.alarm.db.PatientInsulinEventDaoImpl;

/**
 * Marks every row in the listed tables as unsynced. LoginClickListener runs it on its own thread,
 * which keeps these database writes off the UI thread.
 */
public class ClearDatabaseTask implements Runnable {
    public final LoginClickListener listener;

    public ClearDatabaseTask(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // The calls run in sequence and independently. If one throws, the tables before it stay
        // marked and the rest are skipped.
        ((AlarmOperateLogDaoImpl) InfinovoDb.getInstance(listener.loginFragment.getActivity()).alarmOperateLogDao()).markAllUnsynced();
        ((PatientInsulinEventDaoImpl) InfinovoDb.getInstance(listener.loginFragment.getActivity()).patientInsulinEventDao()).markAllUnsynced();
        InfinovoDb.getInstance(listener.loginFragment.getActivity()).devicePowerLowDao().markAllUnsynced();
        InfinovoDb.getInstance(listener.loginFragment.getActivity()).patientMedicationDao().markAllNotSynced();
        InfinovoDb.getInstance(listener.loginFragment.getActivity()).patientSportsEventDao().markAllUnsynced();
        InfinovoDb.getInstance(listener.loginFragment.getActivity()).carbsEventDao().markAllUnsynced();
        InfinovoDb.getInstance(listener.loginFragment.getActivity()).bgReadingDao().markAllUnsynced();
        InfinovoDb.getInstance(listener.loginFragment.getActivity()).alarmEventDao().markAllUnsynced();
        ((BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(listener.loginFragment.getActivity()).bgReadingHiLoUnitDao()).markAllNotSynced();
    }
}
