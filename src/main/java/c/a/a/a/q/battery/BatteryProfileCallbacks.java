package c.a.a.a.q.battery;

import j.a.a.a.z;

/**
 * Adds no members; it only joins both parents into one type for T.
 */
public interface BatteryProfileCallbacks extends z, j.a.a.a.u0.b.a.a { }
