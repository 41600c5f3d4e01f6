package melsatro.co.uk.infinivocgm.models;

import melsatro.co.uk.infinivocgm.models.auth.EventType;

/**
 * Base of every journal entry (readings and patient events): what the journal list shows of an
 * entry. {@code date} is the entry's own date text, stored in each event table's `date` column.
 * It is transient for Gson: a reading's JSON "date" is its own {@code timeString}.
 */
public abstract class JournalEvent {
    public transient String date;

    public abstract EventType getType();

    public abstract long getTimestamp();

    public abstract double getValue();

    public abstract String getName();

    public abstract long getSnoozeDuration();
}
