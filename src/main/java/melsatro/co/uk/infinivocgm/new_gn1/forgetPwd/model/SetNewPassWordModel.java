package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** Body of setNewPassword: the account's phone number, the new password and the SMS code. */
public class SetNewPassWordModel {
    private final String phoneNumber;
    private final String newPassword;
    private final String code;

    public SetNewPassWordModel(String phoneNumber, String newPassword, String code) {
        this.phoneNumber = phoneNumber;
        this.newPassword = newPassword;
        this.code = code;
    }
}
