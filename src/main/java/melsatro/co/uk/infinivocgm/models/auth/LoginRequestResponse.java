/*
 * Holds the Gson-decoded reply to a login request: the account's profile (names, contact details,
 * body measures, diabetes type, language, user type), its nested PatientSettings, and an
 * errorCode, message and cause describing the outcome. Each field is public and also has a getter
 * and setter that read or write it directly, so both paths reach the same value. JSON keys come
 * from @SerializedName where present and otherwise from the field name.
 */
package melsatro.co.uk.infinivocgm.models.auth;

import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequestResponse {
    /**
     * Object-typed fields, such as this one, appointmentDate, bmi, cause and hba1c, take whatever
     * JSON shape arrives. Gson decodes a number to Double, text to String and an object to a map,
     * so readers must check the type before casting.
     */
    @Expose
    @SerializedName("address")
    public Object address;
    @Expose
    @SerializedName("appointmentDate")
    public Object appointmentDate;
    @Expose
    public String avatar;
    /**
     * Boxed Integer, like diabetesType, height and reUpload, and the Double weight. An absent key
     * leaves null, and auto-unboxing that null throws NullPointerException.
     */
    @Expose
    @SerializedName("birthYear")
    public Integer birthYear;   //出生年份
    @Expose
    @SerializedName("bmi")
    public Object bmi;
    @Expose
    public Object cause;
    @Expose
    @SerializedName("diabetesType")
    public Integer diabetesType;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    public String emergencyNumber;
    /**
     * Primitive int, so a reply without errorCode reads as 0 rather than null.
     */
    @Expose
    public int errorCode;
    @Expose
    @SerializedName("firstName")
    public String firstName;
    @Expose
    @SerializedName("fullName")
    public String fullName;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("hba1c")
    public Object hba1c;
    @Expose
    @SerializedName("height")
    public Integer height;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("language")
    public String language;
    @Expose
    @SerializedName("lastName")
    public String lastName;
    @Expose
    public String message;
    @Expose
    @SerializedName("mobileNumber")
    public String mobileNumber;    //电话号码
    /**
     * Decoded by Gson into PatientSettings using that class's own mappings; null when the key is
     * absent.
     */
    @Expose
    @SerializedName("patientSettings")
    public PatientSettings patientSettings;
    @Expose
    public Integer reUpload;
    @Expose
    @SerializedName("registrationDate")
    public String registrationDate;
    @Expose
    @SerializedName("userType")
    public String userType;
    @Expose
    @SerializedName("weight")
    public Double weight;

    public Object getAddress() {
        return this.address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getAppointmentDate() {
        return this.appointmentDate;
    }

    public void setAppointmentDate(Object appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getBirthYear() {
        return this.birthYear;
    }

    public void setBirthYear(Integer birthYear) {
        this.birthYear = birthYear;
    }

    public Object getBmi() {
        return this.bmi;
    }

    public void setBmi(Object bmi) {
        this.bmi = bmi;
    }

    public Object getCause() {
        return this.cause;
    }

    public void setCause(Object cause) {
        this.cause = cause;
    }

    public Integer getDiabetesType() {
        return this.diabetesType;
    }

    public void setDiabetesType(Integer diabetesType) {
        this.diabetesType = diabetesType;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the String gender typed as Object, so callers need a cast to use it as text.
     */
    public Object getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Hands back the raw decoded value; see the note on address for the types it can hold.
     */
    public Object getHba1c() {
        return this.hba1c;
    }

    public void setHba1c(Object hba1c) {
        this.hba1c = hba1c;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public PatientSettings getPatientSettings() {
        return this.patientSettings;
    }

    public void setPatientSettings(PatientSettings patientSettings) {
        this.patientSettings = patientSettings;
    }

    /**
     * Null when the reply omits reUpload, so check before unboxing.
     */
    public Integer getReUpload() {
        return this.reUpload;
    }

    public void setReUpload(Integer reUpload) {
        this.reUpload = reUpload;
    }

    public String getRegistrationDate() {
        return this.registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * May return null; unbox only after checking.
     */
    public Double getWeight() {
        return this.weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
