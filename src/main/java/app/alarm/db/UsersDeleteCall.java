/*
 * Carries out one delete or mark-synced request for UsersProvider. call() matches uri with
 * UsersProvider.uriMatcher and acts on the matching InfinovoDb DAO, which it fetches with the
 * provider's context. For codes 1 to 6, call() calls deleteAll() when selectionArgs is null or
 * empty, and otherwise passes the args as ids to deleteByIds() in chunks. Code 7 always calls
 * deleteAll(), while codes 8 and 9 ignore selectionArgs and run the DAO's markSyncedStatement
 * inside a transaction. Any other code throws IllegalArgumentException, and each path that returns
 * gives back a new Object that carries no result.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.room_db.UsersProvider;

import android.net.Uri;

import app.util.ReadingHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class UsersDeleteCall implements Callable {
    /**
     * Supplies the Context for InfinovoDb.getInstance on every DAO lookup.
     */
    public final UsersProvider provider;
    /**
     * Read as the list of ids for codes 1 to 6. When it is null or empty, those codes switch to
     * deleteAll(), and codes 7 to 9 never read it.
     */
    public final String[] selectionArgs;
    /**
     * Used to pick the switch case and, when the uri is not recognised, to build the exception
     * message.
     */
    public final Uri uri;

    public UsersDeleteCall(UsersProvider provider, Uri uri, String[] strArr) {
        this.provider = provider;
        this.uri = uri;
        this.selectionArgs = strArr;
    }

    @Override
    public final java.lang.Object call() {
        // Chunk counter for the loops below. Only one case runs per call, so the counter always
        // starts at 0 for the loop that uses it.
        int indexOf = 0;
        // Ids are handled in chunks of at most 999 per call
        switch (UsersProvider.uriMatcher.match(this.uri)) {
            case 1:
                // A null array and a zero-length array both count as having no ids, so an empty
                // selection calls deleteAll() instead of deleting nothing.
                if (this.selectionArgs == null || this.selectionArgs.length <= 0) {
                    ((BgReadingDao2) InfinovoDb.getInstance(this.provider.getContext()).bgReadingDao()).deleteAll();
                    break;
                } else {
                    // Arrays.asList wraps the array without copying it, so the subList views below
                    // index straight into selectionArgs.
                    List ids = Arrays.asList(this.selectionArgs);
                    // Up to 999 ids, including exactly 999, go out in one deleteByIds call that
                    // returns at once.
                    if (ids.size() <= 999) {
                        // The cast on the following line throws ClassCastException if
                        // bgReadingDao() returns some other class, and the same applies to the
                        // casts in the other cases.
                        BgReadingDao dao = InfinovoDb.getInstance(this.provider.getContext()).bgReadingDao();
                        ((BgReadingDao2) dao).deleteByIds(ids);
                        return new Object();
                    }
                    // With 2500 ids, 2500 / 999 is 2, so this loop deletes [0, 999) and then [999,
                    // 1998). Since 2500 % 999 is 502, the tail call below also runs.
                    while (indexOf < ids.size() / 999) {
                        BgReadingDao dao2 = InfinovoDb.getInstance(this.provider.getContext()).bgReadingDao();
                        ((BgReadingDao2) dao2)
                                .deleteByIds(ids.subList(indexOf * 999, (indexOf + 1) * 999));
                        indexOf = indexOf + 1;
                    }
                    // With 1998 ids, the two full chunks cover every id, so this return skips a
                    // tail call that would otherwise get an empty range.
                    if (ids.size() % 999 == 0) {
                        return new Object();
                    }
                    BgReadingDao dao3 = InfinovoDb.getInstance(this.provider.getContext()).bgReadingDao();
                    ((BgReadingDao2) dao3).deleteByIds(ids.subList(ReadingHelper.lastChunkStart(ids, 999, 999), ids.size()));
                    break;
                }
            // Follows the same pattern as code 1, applied to patientInsulinEventDao(): deleteAll()
            // when there are no ids, one call for up to 999 ids, and otherwise full 999-id chunks
            // plus a tail.
            case 2:
                if (this.selectionArgs == null || this.selectionArgs.length <= 0) {
                    ((PatientInsulinEventDaoImpl) InfinovoDb.getInstance(this.provider.getContext()).patientInsulinEventDao()).deleteAll();
                    break;
                } else {
                    List PatientInsulinEvent = Arrays.asList(this.selectionArgs);
                    if (PatientInsulinEvent.size() <= 999) {
                        PatientInsulinEventDao dao4 = InfinovoDb.getInstance(this.provider.getContext()).patientInsulinEventDao();
                        ((PatientInsulinEventDaoImpl) dao4).deleteByIds(PatientInsulinEvent);
                        return new Object();
                    }
                    while (indexOf < PatientInsulinEvent.size() / 999) {
                        PatientInsulinEventDao dao5 = InfinovoDb.getInstance(this.provider.getContext()).patientInsulinEventDao();
                        ((PatientInsulinEventDaoImpl) dao5)
                                .deleteByIds(PatientInsulinEvent.subList(indexOf * 999, (indexOf + 1) * 999));
                        indexOf = indexOf + 1;
                    }
                    if (PatientInsulinEvent.size() % 999 == 0) {
                        return new Object();
                    }
                    PatientInsulinEventDao dao6 = InfinovoDb.getInstance(this.provider.getContext()).patientInsulinEventDao();
                    ((PatientInsulinEventDaoImpl) dao6).deleteByIds(PatientInsulinEvent.subList(ReadingHelper.lastChunkStart(PatientInsulinEvent, 999, 999), PatientInsulinEvent.size()));
                    break;
                }
            // Carbs events, chunked exactly as in code 1.
            case 3:
                if (this.selectionArgs == null || this.selectionArgs.length <= 0) {
                    ((CarbsEventDaoImpl) InfinovoDb.getInstance(this.provider.getContext()).carbsEventDao()).deleteAll();
                    break;
                } else {
                    List CarbsEvent = Arrays.asList(this.selectionArgs);
                    if (CarbsEvent.size() <= 999) {
                        CarbsEventDao dao7 = InfinovoDb.getInstance(this.provider.getContext()).carbsEventDao();
                        ((CarbsEventDaoImpl) dao7).deleteByIds(CarbsEvent);
                        return new Object();
                    }
                    while (indexOf < CarbsEvent.size() / 999) {
                        CarbsEventDao dao8 = InfinovoDb.getInstance(this.provider.getContext()).carbsEventDao();
                        ((CarbsEventDaoImpl) dao8)
                                .deleteByIds(CarbsEvent.subList(indexOf * 999, (indexOf + 1) * 999));
                        indexOf = indexOf + 1;
                    }
                    if (CarbsEvent.size() % 999 == 0) {
                        return new Object();
                    }
                    CarbsEventDao dao9 = InfinovoDb.getInstance(this.provider.getContext()).carbsEventDao();
                    ((CarbsEventDaoImpl) dao9).deleteByIds(CarbsEvent.subList(ReadingHelper.lastChunkStart(CarbsEvent, 999, 999), CarbsEvent.size()));
                    break;
                }
            // Medication rows; here the DAO is cast to PatientMedicationDao itself rather than to
            // an Impl class.
            case 4:
                if (this.selectionArgs == null || this.selectionArgs.length <= 0) {
                    ((PatientMedicationDao) InfinovoDb.getInstance(this.provider.getContext()).patientMedicationDao()).deleteAll();
                    break;
                } else {
                    List PatientMedication = Arrays.asList(this.selectionArgs);
                    if (PatientMedication.size() <= 999) {
                        PatientMedicationDao dao10 = InfinovoDb.getInstance(this.provider.getContext()).patientMedicationDao();
                        ((PatientMedicationDao) dao10).deleteByIds(PatientMedication);
                        return new Object();
                    }
                    while (indexOf < PatientMedication.size() / 999) {
                        PatientMedicationDao dao11 = InfinovoDb.getInstance(this.provider.getContext()).patientMedicationDao();
                        ((PatientMedicationDao) dao11)
                                .deleteByIds(PatientMedication.subList(indexOf * 999, (indexOf + 1) * 999));
                        indexOf = indexOf + 1;
                    }
                    if (PatientMedication.size() % 999 == 0) {
                        return new Object();
                    }
                    PatientMedicationDao dao12 = InfinovoDb.getInstance(this.provider.getContext()).patientMedicationDao();
                    ((PatientMedicationDao) dao12).deleteByIds(PatientMedication.subList(ReadingHelper.lastChunkStart(PatientMedication, 999, 999), PatientMedication.size()));
                    break;
                }
            // Sports events. The DAO comes back typed as DaoMarker and is cast to
            // PatientSportsEventDaoImpl before each call.
            case 5:
                if (this.selectionArgs == null || this.selectionArgs.length <= 0) {
                    ((PatientSportsEventDaoImpl) InfinovoDb.getInstance(this.provider.getContext()).patientSportsEventDao()).deleteAll();
                    break;
                } else {
                    List PatientSportsEvent = Arrays.asList(this.selectionArgs);
                    if (PatientSportsEvent.size() <= 999) {
                        DaoMarker dao13 = InfinovoDb.getInstance(this.provider.getContext()).patientSportsEventDao();
                        ((PatientSportsEventDaoImpl) dao13).deleteByIds(PatientSportsEvent);
                        return new Object();
                    }
                    while (indexOf < PatientSportsEvent.size() / 999) {
                        DaoMarker dao14 = InfinovoDb.getInstance(this.provider.getContext()).patientSportsEventDao();
                        ((PatientSportsEventDaoImpl) dao14)
                                .deleteByIds(PatientSportsEvent.subList(indexOf * 999, (indexOf + 1) * 999));
                        indexOf = indexOf + 1;
                    }
                    if (PatientSportsEvent.size() % 999 == 0) {
                        return new Object();
                    }
                    DaoMarker dao15 = InfinovoDb.getInstance(this.provider.getContext()).patientSportsEventDao();
                    ((PatientSportsEventDaoImpl) dao15).deleteByIds(PatientSportsEvent.subList(ReadingHelper.lastChunkStart(PatientSportsEvent, 999, 999), PatientSportsEvent.size()));
                    break;
                }
            // Alarm events, with the same chunking as code 1.
            case 6:
                if (this.selectionArgs == null || this.selectionArgs.length <= 0) {
                    ((AlarmEventDaoImpl) InfinovoDb.getInstance(this.provider.getContext()).alarmEventDao()).deleteAll();
                    break;
                } else {
                    List PatientAlarmEvent = Arrays.asList(this.selectionArgs);
                    if (PatientAlarmEvent.size() <= 999) {
                        AlarmEventDao dao16 = InfinovoDb.getInstance(this.provider.getContext()).alarmEventDao();
                        ((AlarmEventDaoImpl) dao16).deleteByIds(PatientAlarmEvent);
                        return new Object();
                    }
                    while (indexOf < PatientAlarmEvent.size() / 999) {
                        AlarmEventDao dao17 = InfinovoDb.getInstance(this.provider.getContext()).alarmEventDao();
                        ((AlarmEventDaoImpl) dao17)
                                .deleteByIds(PatientAlarmEvent.subList(indexOf * 999, (indexOf + 1) * 999));
                        indexOf = indexOf + 1;
                    }
                    if (PatientAlarmEvent.size() % 999 == 0) {
                        return new Object();
                    }
                    AlarmEventDao dao18 = InfinovoDb.getInstance(this.provider.getContext()).alarmEventDao();
                    ((AlarmEventDaoImpl) dao18).deleteByIds(PatientAlarmEvent.subList(ReadingHelper.lastChunkStart(PatientAlarmEvent, 999, 999), PatientAlarmEvent.size()));
                    break;
                }
            // selectionArgs is not consulted here; every request that matches this code calls
            // deleteAll().
            case 7:
                ((BgReadingHiLoUnitDaoImpl) InfinovoDb.getInstance(this.provider.getContext()).bgReadingHiLoUnitDao()).deleteAll();
                break;
            // Moves synced from 0 to 1 in alarm_operate_log_table, so rows at 0, 0 and 1 all end
            // up at 1. It takes the statement, runs the transaction and hands the statement back,
            // in the same order as AlarmOperateLogDaoImpl.markAllUnsynced().
            case 8: {
                AlarmOperateLogDaoImpl dao19 = (AlarmOperateLogDaoImpl) InfinovoDb.getInstance(this.provider.getContext()).operateLogDao();
                dao19.database.assertNotSuspendingTransaction();
                e.x.a.f.f_2 statement = dao19.markSyncedStatement.a();
                dao19.database.beginTransaction();
                // setTransactionSuccessful() runs only if the update returns. On a throw, the
                // catch ends the transaction, which rolls the update back, then hands the
                // statement back and rethrows, so the steps after the catch are skipped.
                try {
                    statement.a();
                    dao19.database.setTransactionSuccessful();
                } catch (Throwable error) {
                    dao19.database.endTransaction();
                    dao19.markSyncedStatement.c(statement);
                    throw error;
                }
                dao19.database.endTransaction();
                e.v.n_2 sharedStatement = dao19.markSyncedStatement;
                sharedStatement.c(statement);
                break;
            }
            // Runs the same transaction sequence on DevicePowerLowDao's own markSyncedStatement,
            // whose SQL is defined in that class.
            case 9: {
                DevicePowerLowDao dao21 = (DevicePowerLowDao) InfinovoDb.getInstance(this.provider.getContext()).devicePowerLowDao();
                dao21.database.assertNotSuspendingTransaction();
                e.x.a.f.f_2 statement = dao21.markSyncedStatement.a();
                dao21.database.beginTransaction();
                try {
                    statement.a();
                    dao21.database.setTransactionSuccessful();
                } catch (Throwable error) {
                    dao21.database.endTransaction();
                    dao21.markSyncedStatement.c(statement);
                    throw error;
                }
                dao21.database.endTransaction();
                e.v.n_2 sharedStatement = dao21.markSyncedStatement;
                sharedStatement.c(statement);
                break;
            }
            // Any uri whose match code is not one of 1 to 9 ends here, so the request fails
            // instead of returning.
            default:
                throw new IllegalArgumentException(ReadingHelper.concat("Unknown URL ", this.uri));
        }
        // Paths that break out of the switch return a new Object, the same kind of result as the
        // early returns.
        return new Object();
    }
}
