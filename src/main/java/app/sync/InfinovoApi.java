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

import n.h0.o;
import n.h0.s;
import n.z;

public interface InfinovoApi {

	@n.h0.k_2("Content-Type: application/json")
	@o("login")
	n.b<LoginRequestResponse> requestLogin(
			@n.h0.i_2("from") String from,
			@n.h0.i_2("version") String version,
			@n.h0.a LoginRequestModel loginRequestModelNew);

	@o("logout")
	n.b<RegistrationResponseModel> logout(@n.h0.i_2("X-Auth-Token") String header);

	@o("sendSmsForRegister")
	n.b<SendEmailVerificationResponseModel> sendSmsForRegister(
			@n.h0.i_2("from") String from,
			@n.h0.i_2("version") String version,
			@n.h0.a SendSmsVerificationModel smsVerificationModel
	);

	@o("sendSmsForForgetPassword")
	n.b<SendEmailVerificationResponseModel> sendSmsForForgetPassword(
			@n.h0.i_2("from") String from,
			@n.h0.i_2("version") String version,
			@n.h0.a SendEmailVerificationModel sendEmailVerificationModel);

	@o("setNewPassword")
	n.b<RegistrationResponseModel> setNewPassword(
			@n.h0.i_2("from") String from,
			@n.h0.i_2("version") String version,
			@n.h0.a SetNewPassWordModel setNewPassWordModel
	);

	@n.h0.k_2("Content-Type: application/json")
	@o("cn_register")
	n.b<RegistrationResponseModel> registerNewCn(@n.h0.i_2("from") int from,
	                                             @n.h0.i_2("version") String version,
	                                             @n.h0.a NewRegistrationModel newRegistrationModel);

	// === patient records related endpoints ===
	@o("measurements/bloodGlucose/{userId}/batch")
	h.a.g_2<z<Void>> postBgReadingsBatch(@n.h0.i_2("X-Auth-Token") String header,
	                             @s("userId") String patientId, @n.h0.a List<BgReading> readingsList);

	@o("measurements/insulin/{userId}")
	h.a.g_2<z<Void>> postInsulinEvent(@n.h0.i_2("X-Auth-Token") String header,
	                          @s("userId") String patientId, @n.h0.a PatientInsulinEvent insulinEvent);

	@o("measurements/carbs/{userId}")
	h.a.g_2<z<Void>> postCarbsEvent(@n.h0.i_2("X-Auth-Token") String header,
	                        @s("userId") String patientId, @n.h0.a PatientCarbsEvent carbsEvent);

	// === user related endpoints ===
	@o("users")
	h.a.g_2<z<Void>> registerUser(@n.h0.a RegisterUserRequestModel patientReg);

	@o("users/settings/{userId}")
	h.a.g_2<z<Void>> updatePatientSettings(@n.h0.i_2("X-Auth-Token") String header,
	                              @s("userId") String patientId, @n.h0.a PatientSettings settings);

	@o("users/resetPassword")
	h.a.g_2<z<Void>> resetPassword(
			@n.h0.i_2("from") String from,
			@n.h0.i_2("version") String version,
			@n.h0.a ResetPassword.ResetPasswordEmail email
	);

	@o("login")
	h.a.g_2<z<LoginRequestResponse>> loginWithModel(@n.h0.a LoginRequestModel loginRequestModel);
}
