/*
 * Holds the e-mail, old password and new password, each set through its own setter. The class has
 * no getters, so a caller fills every field before the body is sent.
 */
package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** Body of resetPassword (change of password while logged in). */
public class ResetPassWordModel {
    private String email;
    private String oldPassword;
    private String newPassword;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
