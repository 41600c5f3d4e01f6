/*
 * Builds a carbs journal event from entered text and times, adds the latest blood-glucose value
 * found for the transmitter at the event's start, and writes the event to the Room database. A
 * non-null existingEvent makes this an update of a stored event; without one, a new row is
 * inserted. call() does the database work on the calling thread and returns a plain new Object, so
 * callers learn only that it finished or threw.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;

import app.alarm.db.BgReadingDao2;
import app.alarm.db.CarbsEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class CarbsEventCallable implements Callable<Object> {
  public CarbsEventCallable(SportsItemClickListener holder, String value, String date,
      long timestamp, String transmitterId, long timeSeconds, int mealType, Context context,
      JournalEvent existingEvent) {
    this.holder = holder;
    this.value = value;
    this.date = date;
    this.timestamp = timestamp;
    this.transmitterId = transmitterId;
    this.timeSeconds = timeSeconds;
    this.mealType = mealType;
    this.context = context;
    this.existingEvent = existingEvent;
  }

  @Override
  public final Object call() {
    // Fails fast with NullPointerException before any work is done if no holder was given.
    Objects.requireNonNull(holder);
    PatientCarbsEvent patientCarbsEvent = new PatientCarbsEvent();
    // value must be decimal text; null or non-numeric text throws here, before anything is
    // written.
    patientCarbsEvent.carbs = Double.parseDouble(value);
    patientCarbsEvent.date = date;
    patientCarbsEvent.timestamp = timestamp;
    // The lookup time is the event's start in milliseconds, e.g. timeSeconds 1700 gives 1700000;
    // when no reading is found, the stored value stays 0.0.
    BgReading reading = ((BgReadingDao2) InfinovoDb.getInstance(holder.outer.getContext()).bgReadingDao()).getLatestReading(transmitterId, TimeUnit.SECONDS.toMillis(timeSeconds));
    double bgValue = 0.0D;
    if (reading != null) {
      bgValue = reading.value;
    }

    patientCarbsEvent.nearestBgValue = bgValue;
    patientCarbsEvent.id = UUID.randomUUID().toString();
    // An empty patient id is stored when the preference is unset.
    patientCarbsEvent.pid = AppPreferences.getPreferences(holder.outer.getContext()).getString("patient_uuid_key", "");
    patientCarbsEvent.type = "CARBS";
    patientCarbsEvent.mealType = mealType;
    String mealTypeName = "";
    // Meal types 0 to 3 pick food_item_one to food_item_four; e.g. 2 fails the first two tests and
    // lands on food_item_three, and any other value leaves the name empty.
    if (mealType != 0) {
      if (mealType != 1) {
        if (mealType != 2) {
          if (mealType == 3)
            mealTypeName = context.getResources().getString(R.string.food_item_four);
        } else {
          mealTypeName = context.getResources().getString(R.string.food_item_three);
        }
      } else {
        mealTypeName = context.getResources().getString(R.string.food_item_two);
      }
    } else {
      mealTypeName = context.getResources().getString(R.string.food_item_one);
    }
    patientCarbsEvent.mealTypeName = mealTypeName;
    patientCarbsEvent.transmitterId = transmitterId;
    patientCarbsEvent.startTime = TimeUnit.SECONDS.toMillis(timeSeconds);
    if(existingEvent != null) {
      // The row id comes from the holder, not from existingEvent, and existingEvent must be a
      // PatientCarbsEvent or the cast throws ClassCastException.
      patientCarbsEvent.dbId = holder.outer.eventDbId;
      PatientCarbsEvent tmp = (PatientCarbsEvent)existingEvent;

      patientCarbsEvent.addOrEditOrDelFlag = tmp.addOrEditOrDelFlag;
      // An already-synced event is marked unsynced with flag 1; otherwise the stored event's flag
      // is carried over unchanged.
      if(tmp.synced) {
        patientCarbsEvent.synced = false;
        patientCarbsEvent.addOrEditOrDelFlag = 1;
      }
      ((CarbsEventDaoImpl) InfinovoDb.getInstance(holder.outer.getContext()).carbsEventDao()).update(patientCarbsEvent);
    } else {
      // insert inside a database transaction
      CarbsEventDaoImpl dao = (CarbsEventDaoImpl) InfinovoDb.getInstance(holder.outer.getContext()).carbsEventDao();
      dao.database.assertNotSuspendingTransaction();
      dao.database.beginTransaction();
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the insert back.
      try {
        dao.insertionAdapter.f(patientCarbsEvent);
        dao.database.setTransactionSuccessful();
      } finally {
        dao.database.endTransaction();
      }
    }
    return new Object();
  }

  public final SportsItemClickListener holder;
  public final String value;
  public final String date;
  public final long timestamp;
  public final String transmitterId;
  public final long timeSeconds;
  public final int mealType;
  public final Context context;
  public final JournalEvent existingEvent;
}
