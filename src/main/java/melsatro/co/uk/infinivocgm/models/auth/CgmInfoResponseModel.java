/*
 * Carries a Gson-decoded answer holding an errorCode, message and cause, plus pinCode, sensorLot,
 * sessionId, sessionStatus, tsn and tsnStatus. No field has @SerializedName, so each JSON key must
 * match its field name exactly. The class adds only getters and setters that read or write the
 * fields directly.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import com.google.gson.annotations.Expose;

public class CgmInfoResponseModel {
    /**
     * Typed as Object, so Gson fills it with whatever JSON arrives: a map for an object, a list, a
     * String, a Double, or null.
     */
    @Expose
    private Object cause;
    /**
     * A primitive, so a reply without this key leaves it at 0.
     */
    @Expose
    private int errorCode;
    @Expose
    private String message;
    @Expose
    private String pinCode;
    @Expose
    private String sensorLot;
    /**
     * Held as text, unlike the int sessionId fields of the event classes.
     */
    @Expose
    private String sessionId;
    @Expose
    private String sessionStatus;
    @Expose
    private String tsn;
    @Expose
    private String tsnStatus;

    public Object getCause() {
        return this.cause;
    }

    public void setCause(Object cause) {
        this.cause = cause;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getSensorLot() {
        return this.sensorLot;
    }

    public void setSensorLot(String sensorLot) {
        this.sensorLot = sensorLot;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionStatus() {
        return this.sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getTsn() {
        return this.tsn;
    }

    public void setTsn(String tsn) {
        this.tsn = tsn;
    }

    public String getTsnStatus() {
        return this.tsnStatus;
    }

    public void setTsnStatus(String tsnStatus) {
        this.tsnStatus = tsnStatus;
    }
}
