package melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model;

/** Body of cn_register: phone number, password and the SMS code sent for the registration. */
public class NewRegistrationModel {
    private String phoneNumber;
    private String password;
    private String checkCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
