/*
 * Step in an RxJava chain that follows registration with a login. Whatever the register call
 * emitted is cast and then ignored, and a login request built from the same email and password is
 * returned in its place.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.RegisterUserRequestModel;
import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragment;

import io.reactivex.functions.Function;

import n.z;

public class LoginAfterRegisterFunction implements Function {

    public final SignupFragment signupFragment;
    public final RegisterUserRequestModel registerModel;

    public LoginAfterRegisterFunction(SignupFragment fragment, RegisterUserRequestModel registerModel) {
        this.signupFragment = fragment;
        this.registerModel = registerModel;
    }

    @Override
    public Object apply(Object o) {
        z response = (z) o;
        return signupFragment.apiService.login(new LoginRequestModel(registerModel.getEmail(), registerModel.getPassword()));
    }
}
