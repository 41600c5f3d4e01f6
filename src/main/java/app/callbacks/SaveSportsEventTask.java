/*
 * Builds a PatientSportsEvent from the values entered in a sports journal dialog and writes it to
 * the local database. It parses the step count and looks up a BG reading for the transmitter at
 * the start time, which becomes the nearest glucose value. It also assigns a fresh UUID and the
 * saved patient id and maps the sport index to a localized name. With an existing journal event it
 * updates the row; otherwise it inserts a new one inside a transaction.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.content.Context;

import com.infinovo.china.android.R;

import app.alarm.db.BgReadingDao2;
import app.alarm.db.PatientSportsEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class SaveSportsEventTask implements Callable {
   public final SportsItemClickListener listener;
   public final String stepsText;
   public final String date;
   public final long timestamp;
   public final String transmitterId;
   public final long startTimeSeconds;
   public final int sportType;
   public final Context context;
   public final JournalEvent journalEvent;

   public SaveSportsEventTask(SportsItemClickListener listener, String stepsText, String date, long timestamp, String transmitterId, long startTimeSeconds, int sportType, Context context, JournalEvent journalEvent) {
      this.listener = listener;
      this.stepsText = stepsText;
      this.date = date;
      this.timestamp = timestamp;
      this.transmitterId = transmitterId;
      this.startTimeSeconds = startTimeSeconds;
      this.sportType = sportType;
      this.context = context;
      this.journalEvent = journalEvent;
   }

   @Override
   public final Object call() {
      SportsItemClickListener sportsItemClickListener = this.listener;
      String stepsText = this.stepsText;
      String date = this.date;
      long timestamp = this.timestamp;
      String transmitterId = this.transmitterId;
      long startTimeSeconds = this.startTimeSeconds;
      int sportType = this.sportType;
      Context context = this.context;
      JournalEvent journalEvent = this.journalEvent;
      // Fails at once with NullPointerException if no listener was given, since its dialog
      // supplies every database context used below.
      Objects.requireNonNull(sportsItemClickListener);
      // The text is parsed as a double and then truncated, so "1234.7" yields 1234; null or
      // non-numeric text throws before anything is written.
      int steps = (int) Double.parseDouble(stepsText);
      PatientSportsEvent patientSportsEvent = new PatientSportsEvent();
      patientSportsEvent.steps = steps;
      patientSportsEvent.date = date;
      patientSportsEvent.timestamp = timestamp;
      // The start time arrives in seconds, but the query takes milliseconds, so 90 s becomes 90000
      // ms.
      BgReading latestReading = ((BgReadingDao2) InfinovoDb.getInstance(sportsItemClickListener.infoDialog.getContext()).bgReadingDao()).getLatestReading(transmitterId, TimeUnit.SECONDS.toMillis(startTimeSeconds));
      // With no matching reading, the nearest value is stored as 0.0.
      patientSportsEvent.nearestBgValue = latestReading == null ? 0.0d : latestReading.value;
      patientSportsEvent.id = UUID.randomUUID().toString();
      // An empty string is stored as pid when no patient id is saved in preferences.
      patientSportsEvent.pid = AppPreferences.getPreferences(sportsItemClickListener.infoDialog.getContext()).getString("patient_uuid_key", "");
      patientSportsEvent.type = "SPORTS";
      patientSportsEvent.sportType = sportType + "";
      // Indices 0 to 3 pick the four sport name strings in order; any other index gives an empty
      // name, while sportType still keeps the raw number.
      String sportTypeName = sportType != 0 ? sportType != 1 ? sportType != 2 ? sportType != 3 ? "" : context.getResources().getString(R.string.sport_item_four) : context.getResources().getString(R.string.sport_item_three) : context.getResources().getString(R.string.sport_item_two) : context.getResources().getString(R.string.sport_item_one);
      patientSportsEvent.sportTypeName = sportTypeName;
      patientSportsEvent.transmitterId = transmitterId;
      patientSportsEvent.startTime = TimeUnit.SECONDS.toMillis(startTimeSeconds);
      JournalEventDialog infoDialog = sportsItemClickListener.infoDialog;
      if (journalEvent != null) {
         // The row id is taken from the dialog, not the journal event, so the dialog must hold the
         // id of the row being edited.
         patientSportsEvent.dbId = infoDialog.eventDbId;
         PatientSportsEvent patientSportsEvent2 = (PatientSportsEvent) journalEvent;
         // For entries not yet synced, the previous flag is kept unchanged.
         patientSportsEvent.addOrEditOrDelFlag = patientSportsEvent2.addOrEditOrDelFlag;
         // An edited entry that was already synced is marked as changed so it gets uploaded again
         if (patientSportsEvent2.synced) {
            patientSportsEvent.synced = false;
            patientSportsEvent.addOrEditOrDelFlag = 1;
         }
         ((PatientSportsEventDaoImpl) InfinovoDb.getInstance(infoDialog.getContext()).patientSportsEventDao()).update(patientSportsEvent);
      } else {
         // New entry: stored within a database transaction
         PatientSportsEventDaoImpl patientSportsEventDaoImpl = (PatientSportsEventDaoImpl) InfinovoDb.getInstance(infoDialog.getContext()).patientSportsEventDao();
         // Room forbids a blocking transaction inside a suspending one, and this check runs before
         // beginTransaction.
         patientSportsEventDaoImpl.database.assertNotSuspendingTransaction();
         patientSportsEventDaoImpl.database.beginTransaction();
         try {
            patientSportsEventDaoImpl.insertionAdapter.f(patientSportsEvent);
            patientSportsEventDaoImpl.database.setTransactionSuccessful();
         } finally {
            // Running endTransaction in finally rolls the insert back when f throws, because
            // setTransactionSuccessful was never reached.
            patientSportsEventDaoImpl.database.endTransaction();
         }
      }
      return new Object();
   }
}
