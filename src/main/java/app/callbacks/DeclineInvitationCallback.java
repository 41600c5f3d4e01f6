/*
 * Handles the server reply to a request about one observer in InvitlateManageFragment. On code 200
 * the entry at the fixed position gets status 4 and leaves the observers list before the adapter
 * is refreshed. Code 4 shows account_not_exist, 10 or 11 call postRestartEvent, and any other code
 * is shown as a fixed prefix followed by the number. A failed call only hides progress.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.widget.Toast;

import com.infinovo.china.android.R;

import app.util.ReadingHelper;

public class DeclineInvitationCallback implements n.d_2<RegistrationResponseModel> {
    /**
     * position must still index the same observer when the reply arrives, or get and remove throw
     * IndexOutOfBoundsException.
     */
    public DeclineInvitationCallback(InvitlateManageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(n.b<RegistrationResponseModel> call,
                           n.z<RegistrationResponseModel> response) {
        fragment.hideProgress();
        if (response.a() && response.b != null){
            // The code is boxed, so this check keeps the comparisons below from unboxing null.
            if (response.b.getErrorCode() != null) {
                if (response.b.getErrorCode() == 200) {
                    fragment.observers.get(position).setStatus(4);
                    fragment.observers.remove(position);
                    fragment.adapter.setData(fragment.observers,fragment.getContext());
                } else if (response.b.getErrorCode() == 4) {
                    Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity().getResources()
                            .getString(R.string.account_not_exist),
                        Toast.LENGTH_SHORT
                    ).show();
                } else if (response.b.getErrorCode() == 10 || response.b.getErrorCode() == 11) {
                    fragment.postRestartEvent();
                } else {
                    Toast.makeText(
                        fragment.getActivity(),
                        ReadingHelper.builderOf("错误码").append(response.b.getErrorCode()).toString(),
                        Toast.LENGTH_SHORT
                    ).show();
                }
            }
        }
    }
    @Override
    public void onFailure(n.b<RegistrationResponseModel> call, Throwable t) {
        fragment.hideProgress();
    }

    public final InvitlateManageFragment fragment;
    public final int position;
}
