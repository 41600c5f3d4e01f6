/*
 * Empties eight tables of InfinovoDb through their DAOs, in a fixed order, when run as a Callable.
 * Six tables use the DAO's own deleteAll. The other two run the DAO's prepared delete statement
 * through clear. Each delete fetches the database again from the fragment's context, so the
 * fragment must still be attached when call runs.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import androidx.fragment.app.Fragment;

import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.CarbsEventDaoImpl2;
import app.alarm.db.NoCalibrationBgDaoImpl;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DatabaseClearCallable implements Callable {
	public final AddSensorFragment fragment;

	public final Object call() {
		// The fragment is used only to supply a Context for InfinovoDb.getInstance.
		Fragment host = fragment;

		// Each table is cleared in its own transaction; an error ends the whole call.
		PatientInsulinEventDaoImpl insulinDao = (PatientInsulinEventDaoImpl) InfinovoDb.getInstance(host.getContext()).patientInsulinEventDao();
		insulinDao.deleteAll();

		PatientSportsEventDaoImpl sportsDao = (PatientSportsEventDaoImpl) InfinovoDb.getInstance(host.getContext()).patientSportsEventDao();
		sportsDao.deleteAll();

		PatientMedicationDao medicationDao = (PatientMedicationDao) InfinovoDb.getInstance(host.getContext()).patientMedicationDao();
		medicationDao.deleteAll();

		AlarmEventDaoImpl alarmDao = (AlarmEventDaoImpl) InfinovoDb.getInstance(host.getContext()).alarmEventDao();
		alarmDao.deleteAll();

		CarbsEventDaoImpl2 carbsDao2 = (CarbsEventDaoImpl2) InfinovoDb.getInstance(host.getContext()).carbsEventDao2();
		// This DAO and the no-calibration DAO are cleared by passing their database and
		// deleteAllStatement to clear.
		clear(carbsDao2.database, carbsDao2.deleteAllStatement);

		BgReadingDao2 bgReadingDao = (BgReadingDao2) InfinovoDb.getInstance(host.getContext()).bgReadingDao2();
		bgReadingDao.deleteAll();

		CarbsEventDaoImpl carbsDao = (CarbsEventDaoImpl) InfinovoDb.getInstance(host.getContext()).carbsEventDao();
		carbsDao.deleteAll();

		NoCalibrationBgDaoImpl noCalibrationDao = (NoCalibrationBgDaoImpl) InfinovoDb.getInstance(host.getContext()).noCalibrationBgDao();
		clear(noCalibrationDao.database, noCalibrationDao.deleteAllStatement);

		// The returned object carries no data; callers can learn only that the call has finished.
		return new Object();
	}

	/** Runs a table's prepared whole-table delete, as the DAOs' own deleteAll does. */
	static void clear(RoomDatabase database, SharedSQLiteStatement shared) {
		// Room raises an error here if the thread is inside a suspending transaction.
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = shared.acquire();
		database.beginTransaction();
		try {
			// If the delete throws, setTransactionSuccessful is skipped, so endTransaction rolls
			// the delete back.
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			// Releasing in finally returns the shared statement for reuse even when the delete
			// fails. The transaction is closed first.
			shared.release(statement);
		}
	}

	public DatabaseClearCallable(AddSensorFragment fragment) {
		this.fragment = fragment;
	}
}
