package melsatro.co.uk.infinivocgm.models.auth;

/** Body of the older sign-up (users): e-mail and password. */
public class RegisterUserRequestModel {
    private String email;
    private String password;

    public RegisterUserRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
