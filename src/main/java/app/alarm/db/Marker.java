package app.alarm.db;

/** Marker interface without members. */
public interface Marker {}
