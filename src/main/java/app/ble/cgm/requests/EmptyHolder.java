/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package app.ble.cgm.requests;

public class EmptyHolder {}
