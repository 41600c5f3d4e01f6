/*
 * Steps the log book's selected day back or forward by one. The new day is written to the
 * fragment's state and date text view, then pushed to its date subject.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;

import android.view.View;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LogBookDateClickListener implements View.OnClickListener {

    public final LogBookFragment fragment;
    public final int direction;

    public LogBookDateClickListener(LogBookFragment fragment, int direction) {
        this.fragment = fragment;
        this.direction = direction;
    }

    @Override
    public void onClick(View view) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy/MM/dd");
        // direction 0 moves one day back and any other value moves one day forward. Joda handles
        // month and year boundaries.
        this.fragment.selectedDate = direction == 0 ? this.fragment.selectedDate.minusDays(1) : this.fragment.selectedDate.plusDays(1);
        this.fragment.selectedDateText = format.print(fragment.selectedDate);
        this.fragment.binding.dateText.setText(this.fragment.selectedDateText);
        // The subject is fed last, after selectedDate and its text are updated, so subscribers see
        // matching fragment state.
        this.fragment.dateSubject.onNext(fragment.selectedDate);
    }
}
