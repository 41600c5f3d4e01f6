/*
 * Shows one day's journal entries in a list and lets the user edit or delete them. Each day pushed
 * into dateSubject makes DateObserver build that day's eight queries, combine their latest lists,
 * sort them by timestamp and hand the result to LogBookListConsumer on the main thread.
 * RowListener turns a tap or long press on a row into editEvent or deleteEvent. It finds the entry
 * by looking up the row's adapter position in `events`, so `events` has to hold the same list the
 * adapter shows. onDestroyView disposes both subscriptions.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDaoImpl;

import app.callbacks.AlarmEventsByDay;
import app.callbacks.CalibrationReadingsMapper;
import app.callbacks.CarbsEventDeleteTask;
import app.callbacks.CarbsEventsQuery;
import app.callbacks.DailyReadingsQuery;
import app.callbacks.DeleteInsulinEventTask;
import app.callbacks.InfoDialog;
import app.callbacks.InsulinEventsByDay;
import app.callbacks.JournalAdapter;
import app.callbacks.LogBookDateClickListener;
import app.callbacks.LogBookListConsumer;
import app.callbacks.MedicationEventsMapper;
import app.callbacks.NoCalibrationBgLoader;
import app.callbacks.NoCalibrationBgRemover;
import app.callbacks.SportsEventsQuery;

import com.infinovo.china.android.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * The log book (destination navbar_logbook): one day's readings, calibrations, alarms and journal
 * events in time order, stepped a day back or forward. A tap on an event opens it for editing, a
 * long press offers to delete it.
 */
public class LogBookFragment extends Fragment {
    /**
     * Set in onCreateView and rebuilt each time the view is recreated; it is null before the first
     * onCreateView.
     */
    public Binding binding;
    /**
     * The day being shown. onCreateView formats it for the header and emits it as the first day,
     * so a rebuilt view opens on whatever this holds.
     */
    public DateTime selectedDate = DateTime.now();
    /**
     * Four-digit year, month and day separated by slashes.
     */
    public String selectedDateText;
    /**
     * A BehaviorSubject replays its latest day to each new subscriber. Every onNext runs
     * DateObserver.accept synchronously on the emitting thread.
     */
    public final BehaviorSubject<DateTime> dateSubject = BehaviorSubject.create();
    /**
     * The entries the row click handlers index by adapter position.
     */
    public List<JournalEvent> events = new ArrayList<>();
    public JournalAdapter adapter = new JournalAdapter();
    /**
     * Subscription to dateSubject, made once per created view.
     */
    public Disposable dateDisposable;
    /**
     * Subscription to the combined queries of the current day. It is replaced on every day change
     * and stays null until the first accept.
     */
    public Disposable dayDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = new Binding(inflater.inflate(R.layout.logbook_fragment_layout, container, false));
        selectedDateText = org.joda.time.format.DateTimeFormat.forPattern("yyyy/MM/dd").print(selectedDate);
        binding.dateText.setText(selectedDateText);
        // The second argument tells the two buttons apart: 0 for the previous-day button, 1 for
        // the next-day button.
        binding.previousDay.setOnClickListener(new LogBookDateClickListener(this, 0));
        binding.nextDay.setOnClickListener(new LogBookDateClickListener(this, 1));
        binding.eventList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.eventList.setAdapter(adapter);
        // Listeners are attached per row view as the list attaches it, not inside the adapter.
        binding.eventList.addOnChildAttachStateChangeListener(new RowListener());
        // When the view is recreated, the subject replays the last day on subscribe and the next
        // line emits selectedDate again. accept then runs twice, and the second run disposes the
        // first run's stream.
        dateDisposable = dateSubject.subscribe(new DateObserver(this));
        dateSubject.onNext(selectedDate);
        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Always set by onCreateView before this can run.
        dateDisposable.dispose();
        // Null only if no day's queries were ever subscribed.
        if (dayDisposable != null) {
            dayDisposable.dispose();
        }
    }

    /** Opens the journal dialog on an event; readings and alarms are not edited. */
    public void editEvent(JournalEvent event) {
        // Readings and alarms return here without any feedback.
        if (event instanceof BgReading || event instanceof PatientAlarmEvent) {
            return;
        }
        new InfoDialog(getActivity(), event).show();
    }

    /**
     * Removes a carbs, insulin, medication, sports or finger-stick event after the user confirms:
     * a synced one is kept, flagged for deletion (flag 2), an unsynced one is deleted by its dbId.
     */
    public void deleteEvent(final JournalEvent event) {
        // Every branch below either assigns this or returns before the dialog.
        final Callable task;
        if (event instanceof PatientCarbsEvent) {
            task = new CarbsEventDeleteTask(this, event);
        } else if (event instanceof PatientInsulinEvent) {
            task = new DeleteInsulinEventTask(this, event);
        } else if (event instanceof PatientNoCalibrationBg) {
            task = new NoCalibrationBgRemover(this, event);
        } else if (event instanceof PatientMedicationEvent) {
            PatientMedicationEvent medication = (PatientMedicationEvent) event;
            // The DAO is fetched now, while the fragment has a context. The task only uses it
            // later, after the user confirms.
            PatientMedicationDao dao = InfinovoDb.getInstance(getContext()).medicationEventDao();
            task = () -> {
                if (medication.synced) {
                    medication.synced = false;
                    medication.addOrEditOrDelFlag = 2;
                    dao.update(medication);
                } else {
                    dao.deleteByDbId(medication.dbId);
                }
                // The task returns the event itself in both branches.
                return medication;
            };
        } else if (event instanceof PatientSportsEvent) {
            PatientSportsEvent sports = (PatientSportsEvent) event;
            // The returned DAO is cast to PatientSportsEventDaoImpl, whose update and deleteByDbId
            // the task calls.
            PatientSportsEventDaoImpl dao = (PatientSportsEventDaoImpl) InfinovoDb.getInstance(getContext()).patientSportsEventDao();
            task = () -> {
                if (sports.synced) {
                    sports.synced = false;
                    sports.addOrEditOrDelFlag = 2;
                    dao.update(sports);
                } else {
                    dao.deleteByDbId(sports.dbId);
                }
                return sports;
            };
        } else {
            // Any other kind, such as a reading or an alarm, gets no dialog at all.
            return;
        }
        // The task runs only on OK; cancel just closes the dialog. Until confirmation nothing is
        // changed, not even the synced flag.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.logbook_delete_event)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new h.a.s.e.c.o<>(task).s(h.a.v.a.c).p())
                .show();
    }

    /**
     * Runs the day's queries for each picked day and hands their merged rows to
     * LogBookListConsumer; Room re-runs them when a table changes.
     */
    public static class DateObserver implements Consumer<DateTime> {
        /**
         * Used both to build the queries and to hold and replace the day's subscription.
         */
        public final LogBookFragment logBook;

        public DateObserver(LogBookFragment logBook) {
            this.logBook = logBook;
        }

        @Override
        public void accept(DateTime day) throws Exception {
            // Each query's apply(day) returns an ObservableSource of one kind of entry for that
            // day. The raw Function is cast to that type below.
            List<Function> queries = Arrays.asList(new DailyReadingsQuery(logBook),
                    new CalibrationReadingsMapper(logBook), new AlarmEventsByDay(logBook),
                    new CarbsEventsQuery(logBook), new InsulinEventsByDay(logBook),
                    new MedicationEventsMapper(logBook), new SportsEventsQuery(logBook),
                    new NoCalibrationBgLoader(logBook));
            List<ObservableSource<List<JournalEvent>>> sources = new ArrayList<>();
            for (Function query : queries) {
                sources.add((ObservableSource<List<JournalEvent>>) query.apply(day));
            }
            // Disposing the previous day's stream first stops its later emissions from overwriting
            // the new day's list.
            if (logBook.dayDisposable != null) {
                logBook.dayDisposable.dispose();
            }
            // combineLatest emits only after every one of the eight sources has emitted at least
            // once, and then again on each emission from any source. An entry kind with nothing
            // that day must still emit an empty list, or the day never shows. subscribeOn(io)
            // moves the subscription off the main thread, and results arrive on the main thread.
            logBook.dayDisposable = Observable.combineLatest(sources, lists -> {
                List<JournalEvent> all = new ArrayList<>();
                for (Object list : lists) {
                    all.addAll((List<JournalEvent>) list);
                }
                // Collections.sort is stable, so entries with equal timestamps keep source order:
                // readings first, then calibrations, alarms, carbs and so on. For example, carbs
                // at 1000 and a reading at 2000 come out as carbs, then reading.
                Collections.sort(all, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
                return all;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LogBookListConsumer(this));
        }
    }

    /** Hooks edit (tap) and delete (long press) onto each row as the list shows it. */
    public class RowListener implements RecyclerView.OnChildAttachStateChangeListener {
        /**
         * Runs each time a row view is attached, including recycled ones, and replaces that view's
         * previous listeners.
         */
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The position is looked up at tap time, not at attach time, because a recycled view
            // may now show a different entry.
            view.setOnClickListener(v -> editEvent(events.get(binding.eventList.getChildAdapterPosition(v))));
            view.setOnLongClickListener(v -> {
                deleteEvent(events.get(binding.eventList.getChildAdapterPosition(v)));
                // Returning true consumes the long press, so no tap follows it.
                return true;
            });
        }

        /**
         * Nothing is removed here; the next attach overwrites the listeners.
         */
        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    }

    /** Views of logbook_fragment_layout. */
    public static class Binding {
        public final View root;
        public final TextView previousDay;
        public final TextView nextDay;
        public final TextView dateText;
        public final RecyclerView eventList;
        public final TextView emptyView;

        /**
         * Each view is looked up once. An id missing from the layout would leave its field null.
         */
        public Binding(View root) {
            this.root = root;
            previousDay = root.findViewById(R.id.logbook_previous_day);
            nextDay = root.findViewById(R.id.logbook_next_day);
            dateText = root.findViewById(R.id.logbook_date_text);
            eventList = root.findViewById(R.id.logbook_event_list);
            emptyView = root.findViewById(R.id.logbook_empty_view);
        }
    }
}
