/*
 * Handles the reply to the account-deletion request made from UserInfoFragment. Both callbacks
 * first close the fragment's progress dialog if it exists and the activity is not finishing. A
 * successful reply then logs the user out, and every other outcome shows the delete_user_error
 * toast.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.UserInfoFragment;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.widget.Toast;

import com.infinovo.china.android.R;

public class DeleteUserCallback implements n.d_2<RegistrationResponseModel> {
    public final UserInfoFragment fragment;

    @Override
    public void onResponse(n.b<RegistrationResponseModel> call, n.z<RegistrationResponseModel> response) {
        // getActivity() is called without a null check, so the fragment must still be attached
        // when the reply arrives.
        if (this.fragment.progressDialog != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.progressDialog.dismiss();
        }

        // Logout happens only when the body is non-null and errorCode is 200. A null errorCode
        // is treated as an error.
        if (response.a() && response.b != null && response.b.getErrorCode() != null && response.b.getErrorCode().intValue() == 200) {
            UserInfoFragment.logoutUser(this.fragment);
        } else {
            Toast.makeText(this.fragment.getContext(), this.fragment.getResources().getString(R.string.delete_user_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(n.b<RegistrationResponseModel> call, Throwable t) {
        if (this.fragment.progressDialog != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.progressDialog.dismiss();
        }
        // A failed call shows the same toast as a rejected reply.
        Toast.makeText(this.fragment.getContext(), this.fragment.getResources().getString(R.string.delete_user_error), Toast.LENGTH_SHORT).show();
    }

    public DeleteUserCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }
}
