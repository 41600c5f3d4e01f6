package app.cgm.shared.core.db;

import app.alarm.db.BgReadingDao2;

/** Other name of app.alarm.db.BgReadingsCallableAlt (the session report's readings query). */
public class BgReadingsCallable extends app.alarm.db.BgReadingsCallableAlt {
    public BgReadingsCallable(BgReadingDao2 dao, e.v.i_2 statement) {
        super(dao, statement);
    }
}
