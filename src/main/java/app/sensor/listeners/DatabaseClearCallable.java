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

import e.x.a.f.f_2;

import java.util.concurrent.Callable;

/**
 * Deletes all rows from eight tables in a fixed order. Each table runs in its own block, so a
 * failure leaves earlier tables already cleared and later ones untouched.
 */
public final class DatabaseClearCallable implements Callable {
	public final AddSensorFragment fragment;

	public final Object call() {
		// getContext() is read for each table and returns null once the fragment is detached, so
		// the fragment must stay attached until the call returns.
		Fragment host = fragment;

		// Every table below repeats this sequence. On any Throwable the statement is passed back
		// to deleteAllStatement and the error is rethrown, which ends the whole call.
		PatientInsulinEventDaoImpl insulinDao = (PatientInsulinEventDaoImpl) InfinovoDb.getInstance(host.getContext()).patientInsulinEventDao();
		insulinDao.database.b();
		f_2 insulinStatement = insulinDao.deleteAllStatement.a();
		insulinDao.database.c();
		try {
			insulinStatement.a();
			insulinDao.database.l();
		} catch (Throwable error) {
			insulinDao.database.g();
			insulinDao.deleteAllStatement.c(insulinStatement);
			throw error;
		}
		insulinDao.database.g();
		// frees the shared statement only when it is the cached one
		e.v.n_2 insulinShared = insulinDao.deleteAllStatement;
		if (insulinStatement == insulinShared.c) {
			insulinShared.a_4.set(false);
		}

		PatientSportsEventDaoImpl sportsDao = (PatientSportsEventDaoImpl) InfinovoDb.getInstance(host.getContext()).patientSportsEventDao();
		sportsDao.database.b();
		f_2 sportsStatement = sportsDao.deleteAllStatement.a();
		sportsDao.database.c();
		try {
			sportsStatement.a();
			sportsDao.database.l();
		} catch (Throwable error) {
			sportsDao.database.g();
			sportsDao.deleteAllStatement.c(sportsStatement);
			throw error;
		}
		sportsDao.database.g();
		e.v.n_2 sportsShared = sportsDao.deleteAllStatement;
		if (sportsStatement == sportsShared.c) {
			sportsShared.a_4.set(false);
		}

		PatientMedicationDao medicationDao = (PatientMedicationDao) InfinovoDb.getInstance(host.getContext()).patientMedicationDao();
		medicationDao.database.b();
		f_2 medicationStatement = medicationDao.deleteAllStatement.a();
		medicationDao.database.c();
		try {
			medicationStatement.a();
			medicationDao.database.l();
		} catch (Throwable error) {
			medicationDao.database.g();
			medicationDao.deleteAllStatement.c(medicationStatement);
			throw error;
		}
		medicationDao.database.g();
		e.v.n_2 medicationShared = medicationDao.deleteAllStatement;
		if (medicationStatement == medicationShared.c) {
			medicationShared.a_4.set(false);
		}

		AlarmEventDaoImpl alarmDao = (AlarmEventDaoImpl) InfinovoDb.getInstance(host.getContext()).alarmEventDao();
		alarmDao.database.b();
		f_2 alarmStatement = alarmDao.deleteAllStatement.a();
		alarmDao.database.c();
		try {
			alarmStatement.a();
			alarmDao.database.l();
		} catch (Throwable error) {
			alarmDao.database.g();
			alarmDao.deleteAllStatement.c(alarmStatement);
			throw error;
		}
		alarmDao.database.g();
		e.v.n_2 alarmShared = alarmDao.deleteAllStatement;
		if (alarmStatement == alarmShared.c) {
			alarmShared.a_4.set(false);
		}

		CarbsEventDaoImpl2 carbsDao2 = (CarbsEventDaoImpl2) InfinovoDb.getInstance(host.getContext()).carbsEventDao2();
		carbsDao2.database.b();
		f_2 carbsStatement2 = carbsDao2.deleteAllStatement.a();
		carbsDao2.database.c();
		try {
			carbsStatement2.a();
			carbsDao2.database.l();
		} catch (Throwable error) {
			carbsDao2.database.g();
			carbsDao2.deleteAllStatement.c(carbsStatement2);
			throw error;
		}
		carbsDao2.database.g();
		e.v.n_2 carbsShared2 = carbsDao2.deleteAllStatement;
		if (carbsStatement2 == carbsShared2.c) {
			carbsShared2.a_4.set(false);
		}

		BgReadingDao2 bgReadingDao = (BgReadingDao2) InfinovoDb.getInstance(host.getContext()).bgReadingDao2();
		bgReadingDao.database.b();
		f_2 bgReadingStatement = bgReadingDao.deleteAllStatement.a();
		bgReadingDao.database.c();
		try {
			bgReadingStatement.a();
			bgReadingDao.database.l();
		} catch (Throwable error) {
			bgReadingDao.database.g();
			bgReadingDao.deleteAllStatement.c(bgReadingStatement);
			throw error;
		}
		bgReadingDao.database.g();
		e.v.n_2 bgReadingShared = bgReadingDao.deleteAllStatement;
		if (bgReadingStatement == bgReadingShared.c) {
			bgReadingShared.a_4.set(false);
		}

		CarbsEventDaoImpl carbsDao = (CarbsEventDaoImpl) InfinovoDb.getInstance(host.getContext()).carbsEventDao();
		carbsDao.database.b();
		f_2 carbsStatement = carbsDao.deleteAllStatement.a();
		carbsDao.database.c();
		try {
			carbsStatement.a();
			carbsDao.database.l();
		} catch (Throwable error) {
			carbsDao.database.g();
			carbsDao.deleteAllStatement.c(carbsStatement);
			throw error;
		}
		carbsDao.database.g();
		e.v.n_2 carbsShared = carbsDao.deleteAllStatement;
		if (carbsStatement == carbsShared.c) {
			carbsShared.a_4.set(false);
		}

		NoCalibrationBgDaoImpl noCalibrationDao = (NoCalibrationBgDaoImpl) InfinovoDb.getInstance(host.getContext()).noCalibrationBgDao();
		noCalibrationDao.database.b();
		f_2 noCalibrationStatement = noCalibrationDao.deleteAllStatement.a();
		noCalibrationDao.database.c();
		try {
			noCalibrationStatement.a();
			noCalibrationDao.database.l();
		} catch (Throwable error) {
			noCalibrationDao.database.g();
			noCalibrationDao.deleteAllStatement.c(noCalibrationStatement);
			throw error;
		}
		noCalibrationDao.database.g();
		e.v.n_2 noCalibrationShared = noCalibrationDao.deleteAllStatement;
		if (noCalibrationStatement == noCalibrationShared.c) {
			noCalibrationShared.a_4.set(false);
		}

		// The result carries no data; callers get a fresh non-null object.
		return new Object();
	}

	public DatabaseClearCallable(AddSensorFragment fragment) {
		this.fragment = fragment;
	}
}
