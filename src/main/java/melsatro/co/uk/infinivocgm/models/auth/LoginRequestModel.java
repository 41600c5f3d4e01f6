package melsatro.co.uk.infinivocgm.models.auth;

/**
 * Body of login and refreshToken: loginType "01" logs in by phone number and SMS code (checkCode),
 * otherwise by account (username) and password.
 */
public class LoginRequestModel {
    private String username;
    private String password;
    private String checkCode;
    private String loginType;

    public LoginRequestModel() {
    }

    public LoginRequestModel(String email, String password) {
        this.username = email;
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
