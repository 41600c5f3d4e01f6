/*
 * Retrofit declaration of the backend endpoints. Each path is joined to the base URL set in
 * NetworkRepository, and headers and JSON bodies come from the annotated parameters. Record
 * endpoints take the auth token in X-Auth-Token and put the patient id into {userId}.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.models.auth.RegisterUserRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.ResetPassword;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendSmsVerificationModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SetNewPassWordModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.NewRegistrationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import n.z;

public interface InfinovoApi {

	/**
	 * Sends the login body with from and version headers and an explicit JSON content type;
	 * loginWithModel posts to the same path with the body only.
	 */
	@Headers("Content-Type: application/json")
	@POST("login")
	n.b<LoginRequestResponse> requestLogin(
			@Header("from") String from,
			@Header("version") String version,
			@Body LoginRequestModel loginRequestModelNew);

	/**
	 * The caller passes the token value itself, and it is sent as the X-Auth-Token header.
	 */
	@POST("logout")
	n.b<RegistrationResponseModel> logout(@Header("X-Auth-Token") String header);

	/**
	 * Both SMS endpoints share one response model; the forgotten-password endpoint takes the email
	 * verification model as its body.
	 */
	@POST("sendSmsForRegister")
	n.b<SendEmailVerificationResponseModel> sendSmsForRegister(
			@Header("from") String from,
			@Header("version") String version,
			@Body SendSmsVerificationModel smsVerificationModel
	);

	@POST("sendSmsForForgetPassword")
	n.b<SendEmailVerificationResponseModel> sendSmsForForgetPassword(
			@Header("from") String from,
			@Header("version") String version,
			@Body SendEmailVerificationModel sendEmailVerificationModel);

	/**
	 * Like the other calls without a token, it identifies the client only through the from and
	 * version headers.
	 */
	@POST("setNewPassword")
	n.b<RegistrationResponseModel> setNewPassword(
			@Header("from") String from,
			@Header("version") String version,
			@Body SetNewPassWordModel setNewPassWordModel
	);

	/**
	 * Here from is an int, unlike the String from of the other endpoints, so NetworkRepository
	 * converts its String before calling.
	 */
	@Headers("Content-Type: application/json")
	@POST("cn_register")
	n.b<RegistrationResponseModel> registerNewCn(@Header("from") int from,
	                                             @Header("version") String version,
	                                             @Body NewRegistrationModel newRegistrationModel);

	// === patient records related endpoints ===
	@POST("measurements/bloodGlucose/{userId}/batch")
	h.a.g_2<z<Void>> postBgReadingsBatch(@Header("X-Auth-Token") String header,
	                             @Path("userId") String patientId, @Body List<BgReading> readingsList);

	/**
	 * Insulin and carbs are posted one event per request, whereas glucose readings go as a whole
	 * list in one batch request.
	 */
	@POST("measurements/insulin/{userId}")
	h.a.g_2<z<Void>> postInsulinEvent(@Header("X-Auth-Token") String header,
	                          @Path("userId") String patientId, @Body PatientInsulinEvent insulinEvent);

	@POST("measurements/carbs/{userId}")
	h.a.g_2<z<Void>> postCarbsEvent(@Header("X-Auth-Token") String header,
	                        @Path("userId") String patientId, @Body PatientCarbsEvent carbsEvent);

	// === user related endpoints ===
	@POST("users")
	h.a.g_2<z<Void>> registerUser(@Body RegisterUserRequestModel patientReg);

	/**
	 * NetworkRepository.updateSettings calls this only when a stored token exists.
	 */
	@POST("users/settings/{userId}")
	h.a.g_2<z<Void>> updatePatientSettings(@Header("X-Auth-Token") String header,
	                              @Path("userId") String patientId, @Body PatientSettings settings);

	/**
	 * NetworkRepository.requestPasswordReset supplies fixed from and version values.
	 */
	@POST("users/resetPassword")
	h.a.g_2<z<Void>> resetPassword(
			@Header("from") String from,
			@Header("version") String version,
			@Body ResetPassword.ResetPasswordEmail email
	);

	@POST("login")
	h.a.g_2<z<LoginRequestResponse>> loginWithModel(@Body LoginRequestModel loginRequestModel);
}
