/*
 * Builds an insulin journal event from entered text and times, adds the latest blood-glucose value
 * found for the transmitter at the event's start, and writes the event to the Room database. A
 * non-null existingEvent turns the write into an update that keeps the stored event's id and takes
 * the row id from the holder; without one, a new row is inserted inside a transaction. call() does
 * the work on the calling thread and returns a plain Object.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;

import app.alarm.db.BgReadingDao2;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class InsulinEventCallable implements Callable<Object> {
  public InsulinEventCallable(SportsItemClickListener holder, String value, String date,
      long timestamp, String transmitterId, long timeSeconds, int insulinType, Context context,
      JournalEvent existingEvent) {
    this.holder = holder;
    this.value = value;
    this.date = date;
    this.timestamp = timestamp;
    this.transmitterId = transmitterId;
    this.timeSeconds = timeSeconds;
    this.insulinType = insulinType;
    this.context = context;
    this.existingEvent = existingEvent;
  }

  @Override
  public final Object call() {
    // Throws NullPointerException before any work is done if no holder was given.
    Objects.requireNonNull(holder);
    PatientInsulinEvent patientInsulinEvent = new PatientInsulinEvent();
    // value must be decimal text; null or non-numeric text throws here, before any database
    // access.
    patientInsulinEvent.value = Double.parseDouble(value);
    patientInsulinEvent.date = date;
    patientInsulinEvent.timestamp = timestamp;
    // The lookup uses the start time in milliseconds, e.g. timeSeconds 1700 gives 1700000; with no
    // reading found, nearestBgValue stays 0.0.
    BgReading reading = ((BgReadingDao2) InfinovoDb.getInstance(holder.outer.getContext()).bgReadingDao()).getLatestReading(transmitterId, TimeUnit.SECONDS.toMillis(timeSeconds));
    double bgValue = 0.0D;
    if (reading != null) {
      bgValue = reading.value;
    }

    patientInsulinEvent.nearestBgValue = bgValue;
    // A new random id is generated here; the edit path below keeps the existing event's id.
    patientInsulinEvent.id = UUID.randomUUID().toString();
    patientInsulinEvent.pid = AppPreferences.getPreferences(holder.outer.getContext()).getString("patient_uuid_key", "");
    patientInsulinEvent.type = "INSULIN";
    // The numeric type is also stored as text, e.g. 3 becomes "3" and picks yid_item_four below.
    patientInsulinEvent.insulinType = String.valueOf(insulinType);
    String insulinTypeName = "";
    // Types 0 to 6 pick yid_item_one to yid_item_seven; any other value leaves the name empty.
    switch (insulinType) {
      case 0:
        insulinTypeName = context.getResources().getString(R.string.yid_item_one);
        break;
      case 1:
        insulinTypeName = context.getResources().getString(R.string.yid_item_two);
        break;
      case 2:
        insulinTypeName = context.getResources().getString(R.string.yid_item_three);
        break;
      case 3:
        insulinTypeName = context.getResources().getString(R.string.yid_item_four);
        break;
      case 4:
        insulinTypeName = context.getResources().getString(R.string.yid_item_five);
        break;
      case 5:
        insulinTypeName = context.getResources().getString(R.string.yid_item_six);
        break;
      case 6:
        insulinTypeName = context.getResources().getString(R.string.yid_item_seven);
        break;
    }

    patientInsulinEvent.insulinTypeName = insulinTypeName;
    patientInsulinEvent.transmitterId = transmitterId;
    patientInsulinEvent.startTime = TimeUnit.SECONDS.toMillis(timeSeconds);
    if(existingEvent != null) {
      // The row id comes from the holder, and existingEvent must be a PatientInsulinEvent or the
      // cast throws ClassCastException.
      patientInsulinEvent.dbId = holder.outer.eventDbId;
      PatientInsulinEvent tmp = (PatientInsulinEvent) existingEvent;
      patientInsulinEvent.id = tmp.id;

      // Only a synced event is reset to unsynced with flag 1; otherwise synced and
      // addOrEditOrDelFlag keep the values of the freshly built object and are not copied from the
      // stored event.
      if(tmp.synced) {
        patientInsulinEvent.synced = false;
        patientInsulinEvent.addOrEditOrDelFlag = 1;
      }
      ((PatientInsulinEventDaoImpl) InfinovoDb.getInstance(holder.outer.getContext()).insulinEventDao()).updateEvent(patientInsulinEvent);
    }
    else {
      // insert inside a database transaction
      PatientInsulinEventDaoImpl dao = (PatientInsulinEventDaoImpl) InfinovoDb.getInstance(holder.outer.getContext()).insulinEventDao();
      dao.database.assertNotSuspendingTransaction();
      dao.database.beginTransaction();
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the insert back.
      try {
        dao.insertionAdapter.f(patientInsulinEvent);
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
  public final int insulinType;
  public final Context context;
  public final JournalEvent existingEvent;
}
