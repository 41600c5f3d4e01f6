/*
 * Getters expose the observer's fields as read from the reply. status is the only field with a
 * setter, so only it can be changed on the local copy after reading.
 */
package melsatro.co.uk.infinivocgm.new_gn1.model;

/** An observer in viewerList; status 1 pending, 2 sharing, 5 left. */
public class ObserversModel {
    private String vid;
    private String note;
    private String firstName;
    private String email;
    private String avatar;
    private int status;

    public String getVid() {
        return vid;
    }

    public String getNote() {
        return note;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object. A value outside 1, 2 and 5 is stored without any check.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
