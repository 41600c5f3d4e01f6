/*
 * Abstract contract for the app's network work: record and event sync, login, logout,
 * registration, password reset and settings calls. clearSubscriptions disposes background work,
 * and NetworkRepository is the implementation shown.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.models.auth.RegisterUserRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.ResetPassword;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.NewRegistrationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import n.z;

public abstract class NetworkGateway {

	/**
	 * syncRecords pushes unsynced glucose readings, and JobCompletionCallback calls
	 * clearSubscriptions when it runs.
	 */
	public abstract h.a.g_2<Object> syncRecords();

	public abstract void clearSubscriptions();

	public abstract h.a.g_2<z<Void>> requestPasswordReset(ResetPassword.ResetPasswordEmail email);

	public abstract h.a.g_2<z<LoginRequestResponse>> login(LoginRequestModel model);

	public abstract n.b<RegistrationResponseModel> logout(String authHeader);

	public abstract <T> h.a.g_2<z<Void>> registerUser(RegisterUserRequestModel regModel);

	public abstract h.a.g_2<z<Void>> syncLoginState(LoginRequestResponse state);

	public abstract h.a.g_2<z<Void>> updateSettings(PatientSettings settings);

	public abstract h.a.g_2<z<Void>> syncCarbs(String header);

	/**
	 * from is a String here but must hold an integer, because NetworkRepository parses it with
	 * Integer.valueOf.
	 */
	public abstract n.b<RegistrationResponseModel> registerNewCn(String from, String version, NewRegistrationModel requestBody);

}
