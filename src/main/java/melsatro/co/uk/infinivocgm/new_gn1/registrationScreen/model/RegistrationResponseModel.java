package melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model;

import com.google.gson.JsonElement;

/** The server's usual reply: errorCode, message, the new account's id, and data of any shape. */
public class RegistrationResponseModel {
    private Integer errorCode;
    private String message;
    private String id;
    private JsonElement data;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public JsonElement getData() {
        return data;
    }
}
