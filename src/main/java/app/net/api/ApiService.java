/*
 * Declares the server's HTTP endpoints for Retrofit, which generates an implementation at runtime
 * and resolves each path against the base URL the Retrofit instance is built with. Most calls
 * carry an auth token in X-Auth-Token plus from and version headers, and most target a user
 * through a {userId} path segment. Parameter order differs between methods: userId comes second in
 * the measurement and warning-value uploads but fourth in the follow, QR code, account and
 * feedback calls, so callers must match each signature by position. Bodies are serialized by
 * whatever converter that Retrofit instance is configured with.
 */
package app.net.api;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel;
import melsatro.co.uk.infinivocgm.models.auth.DevicePowerLowModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ResetPassWordModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendSmsVerificationModel;
import melsatro.co.uk.infinivocgm.new_gn1.model.HandelObeserverRequestModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.model.FeedBackModel;

import h.a.g_2;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Takes no token or from/version headers; the login model is sent as the body and a Call is
     * returned for the caller to execute or enqueue.
     */
    @POST("refreshToken")
    Call<LoginRequestResponse> refreshToken(
            @Body LoginRequestModel uTypeRequestBody
    );

    @Streaming
    @GET
    g_2<ResponseBody> downloadFile(
            @Url String fileUrl
    );

    /**
     * {userId} is filled from the userId argument, so "42" gives
     * measurements/bloodGlucose/42/batch; the whole reading list travels in one request body.
     */
    @POST("measurements/bloodGlucose/{userId}/batch")
    Call<RegistrationResponseModel> uploadBloodGlucoseBatch(
            @Header("X-Auth-Token") String xAuthToken,
            @Path("userId") String userId,
            @Header("from") String from,
            @Header("version") String version,
            @Body List<BgReading> readingList
    );

    /**
     * Batch upload for alarm operation logs, with the same header and path order as the reading
     * batch.
     */
    @POST("measurements/alarmLog/{userId}/batch")
    Call<RegistrationResponseModel> uploadAlarmLogBatch(
            @Header("X-Auth-Token") String xAuthToken,
            @Path("userId") String userId,
            @Header("from") String from,
            @Header("version") String version,
            @Body List<AlarmOpterateLogModel> alarmOpterateLogModel
    );

    /**
     * Same layout as the other batch uploads; the body is a list of DevicePowerLowModel records.
     */
    @POST("measurements/power/{userId}/batch")
    Call<RegistrationResponseModel> uploadPowerLowBatch(
            @Header("X-Auth-Token") String xAuthToken,
            @Path("userId") String userId,
            @Header("from") String from,
            @Header("version") String version,
            @Body List<DevicePowerLowModel> devicePowerLowModelList
    );

    /**
     * Here userId comes fourth, after the three headers, unlike the measurement uploads.
     */
    @POST("follow/patient/handleViewer/{userId}")
    Call<RegistrationResponseModel> handleViewer(@Header("X-Auth-Token") String xAuthToken,
                                                 @Header("from") String from,
                                                 @Header("version") String version,
                                                 @Path("userId") String userId,
                                                 @Body HandelObeserverRequestModel watchersModel);

    @POST("follow/patient/viewerList/{userId}")
    Call<RegistrationResponseModel> getViewerList(@Header("X-Auth-Token") String xAuthToken,
                                                  @Header("from") String from,
                                                  @Header("version") String version,
                                                  @Path("userId") String userId);

    /**
     * Takes no X-Auth-Token argument, unlike the token-bearing calls.
     */
    @POST("sendSmsForLogin")
    Call<SendEmailVerificationResponseModel> sendSmsVerification(
            @Header("from") String from,
            @Header("version") String version,
            @Body SendSmsVerificationModel sendSmsVerificationModel
    );

    /**
     * Unlike sendSmsVerification, this one requires the token header alongside the reset model.
     */
    @POST("resetPassword")
    Call<RegistrationResponseModel> resetPassword(
            @Header("X-Auth-Token") String xAuthToken,
            @Header("from") String from,
            @Header("version") String version,
            @Body ResetPassWordModel resetPassWordModel
    );

    /**
     * No body; only the token, the from/version headers and the userId path segment are sent.
     */
    @POST("weChatMpQrCode/{userId}")
    Call<RegistrationResponseModel> getWeChatQrCode(
            @Header("X-Auth-Token") String xAuthToken,
            @Header("from") String from,
            @Header("version") String version,
            @Path("userId") String userId);

    /**
     * Single-event upload, with userId second as in the other measurement calls.
     */
    @POST("measurements/insulin/{userId}")
    Call<RegistrationResponseModel> uploadInsulinEvent(@Header("X-Auth-Token") String xAuthToken,
                                                       @Path("userId") String userId,
                                                       @Header("from") String from,
                                                       @Header("version") String version,
                                                       @Body PatientInsulinEvent insulinEvent);

    /**
     * Single carbs event upload with the measurement-call parameter order.
     */
    @POST("measurements/carbs/{userId}")
    Call<RegistrationResponseModel> uploadCarbsEvent(@Header("X-Auth-Token") String xAuthToken,
                                                     @Path("userId") String userId,
                                                     @Header("from") String from,
                                                     @Header("version") String version,
                                                     @Body PatientCarbsEvent insulinEvent);

    /**
     * The same PatientAlarmEvent type the alarm notifier reads from the database is serialized
     * here as the body.
     */
    @POST("measurements/alarm/{userId}")
    Call<RegistrationResponseModel> uploadAlarmEvent(@Header("X-Auth-Token") String xAuthToken,
                                                     @Path("userId") String userId,
                                                     @Header("from") String from,
                                                     @Header("version") String version,
                                                     @Body PatientAlarmEvent alarmEvent);

    /**
     * Same parameter order as the other measurement uploads.
     */
    @POST("measurements/medication/{userId}")
    Call<RegistrationResponseModel> uploadMedicationEvent(@Header("X-Auth-Token") String xAuthToken,
                                                          @Path("userId") String userId,
                                                          @Header("from") String from,
                                                          @Header("version") String version,
                                                          @Body PatientMedicationEvent alarmEvent);

    /**
     * Same parameter order as the other measurement uploads.
     */
    @POST("measurements/sport/{userId}")
    Call<RegistrationResponseModel> uploadSportsEvent(
            @Header("X-Auth-Token") String xAuthToken,
            @Path("userId") String userId,
            @Header("from") String from,
            @Header("version") String version,
            @Body PatientSportsEvent sportsEvent
    );

    /**
     * Sends high and low warning values as BgreadingHiLoUnitModel; userId comes second here
     * despite the setting/ prefix.
     */
    @POST("setting/warningValue/{userId}")
    Call<RegistrationResponseModel> updateWarningValue(
            @Header("X-Auth-Token") String xAuthToken,
            @Path("userId") String userId,
            @Header("from") String from,
            @Header("version") String version,
            @Body BgreadingHiLoUnitModel degreadingHiLoUnitModel
    );

    @Multipart
    @POST("follow/patient/uploadPatientAvatar/{userId}")
    Call<RegistrationResponseModel> uploadAvatar(@Header("X-Auth-Token") String xAuthToken,
                                                @Header("from") String from,
                                                @Header("version") String version,
                                                @Path("userId") String userId,
                                                 @Part MultipartBody.Part file);

    /**
     * Same signature as handleViewer and removeViewer; only the endpoint path differs.
     */
    @POST("follow/patient/stopShare/{userId}")
    Call<RegistrationResponseModel> stopShare(@Header("X-Auth-Token") String xAuthToken,
                                                  @Header("from") String from,
                                                  @Header("version") String version,
                                                  @Path("userId") String userId,
                                                  @Body HandelObeserverRequestModel watchersModel);

    @POST("follow/patient/removeViewer/{userId}")
    Call<RegistrationResponseModel> removeViewer(@Header("X-Auth-Token") String xAuthToken,
                                             @Header("from") String from,
                                             @Header("version") String version,
                                             @Path("userId") String userId,
                                             @Body HandelObeserverRequestModel watchersModel);

    /**
     * No body; a null header argument is left out of the request, while a null userId makes
     * Retrofit throw before sending.
     */
    @POST("deleteAccount/{userId}")
    Call<RegistrationResponseModel> deleteAccount(@Header("X-Auth-Token") String xAuthToken,
                                                  @Header("from") String from,
                                                  @Header("version") String version,
                                                  @Path("userId") String userId);

    /**
     * The feedback model is the body; userId comes fourth, after the headers.
     */
    @POST("opinion/add/{userId}")
    Call<RegistrationResponseModel> submitFeedback(@Header("X-Auth-Token") String xAuthToken,
                                                   @Header("from") String from,
                                                   @Header("version") String version,
                                                   @Path("userId") String userId,
                                                   @Body FeedBackModel feedBackModel);

}
