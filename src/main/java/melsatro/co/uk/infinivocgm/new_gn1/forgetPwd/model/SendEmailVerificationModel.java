package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** Body of sendSmsForForgetPassword: the phone number the code goes to. */
public class SendEmailVerificationModel {
    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
