package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** Body of the SMS code requests: the phone number and the language of the message. */
public class SendSmsVerificationModel {
    private String phoneNumber;
    private String language;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
