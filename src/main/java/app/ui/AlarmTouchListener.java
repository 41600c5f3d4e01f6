/*
 * Implements press-and-hold snoozing. Pressing subscribes an AlarmProgressConsumer to the tick
 * stream and keeps the subscription in the activity's disposables. Lifting the finger zeroes the
 * ring and clears those disposables, so releasing early abandons the snooze.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.AlarmActivity;
import melsatro.co.uk.infinivocgm.CircleView;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class AlarmTouchListener implements View.OnTouchListener {
    final public AlarmActivity activity;
    final public h.a.g_2 ticks;
    final public CircleView circleView;

    public AlarmTouchListener(AlarmActivity alarmActivity, h.a.g_2 ticks, CircleView circleView) {
        this.activity = alarmActivity;
        this.ticks = ticks;
        this.circleView = circleView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AlarmActivity alarmActivity = this.activity;
        h.a.g_2 progressTicks = this.ticks;
        CircleView circle = this.circleView;
        Objects.requireNonNull(alarmActivity);
        // Press starts the progress ring, release resets it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true for ACTION_DOWN consumes the gesture, which Android needs before it
            // delivers the later ACTION_UP to this listener.
            alarmActivity.disposables.add(progressTicks.q(new AlarmProgressConsumer(alarmActivity, circle), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Any other action, including ACTION_CANCEL, falls through untouched and returns
            // false.
            circle.setPercentage(0);
            alarmActivity.disposables.clear();
        }
        return false;
    }
}
