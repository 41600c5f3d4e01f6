package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model;

/** Reply to the code requests: errorCode (200 sent, 33 the last code is still valid, ...) and message. */
public class SendEmailVerificationResponseModel {
    private Integer errorCode;
    private String message;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
