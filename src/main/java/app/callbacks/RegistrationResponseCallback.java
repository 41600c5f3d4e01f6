/*
 * Handles the server reply for an action on one entry of the invite management fragment's observer
 * list. The progress indicator is hidden on every outcome. Only a successful HTTP reply that has
 * both a body and an error code is examined further. Code 200 updates or removes the entry at the
 * stored index and refreshes the adapter, while code 4, codes 10 and 11, and any other code each
 * lead to a different user-facing action.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.widget.Toast;

import com.infinovo.china.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.ReadingHelper;

public class RegistrationResponseCallback implements Callback<RegistrationResponseModel> {

    public final InvitlateManageFragment fragment;
    public final boolean refreshFlag;
    public final int index;

    public RegistrationResponseCallback(InvitlateManageFragment fragment, boolean refreshFlag, int index) {
        this.fragment = fragment;
        this.refreshFlag = refreshFlag;
        this.index = index;
    }

    @Override
    public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
        this.fragment.hideProgress();
        if (response.isSuccessful() && response.body() != null) {
            RegistrationResponseModel responseModel = response.body();
            if (responseModel.getErrorCode() != null) {
                // getErrorCode is compared with int literals, so the value is unboxed and compared
                // by number.
                if (responseModel.getErrorCode() == 200) {
                    if (refreshFlag) {
                        // With refreshFlag set, the entry stays in the list with status 2;
                        // otherwise it gets status 3 and is then removed.
                        fragment.observers.get(index).setStatus(2);
                    } else {
                        fragment.observers.get(index).setStatus(3);
                        // index is an int, so remove drops the entry at that position rather than
                        // searching for an equal object.
                        fragment.observers.remove(index);
                    }
                    fragment.adapter.setData(fragment.observers, fragment.getContext());
                } else if (responseModel.getErrorCode() == 4) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.account_not_exist), Toast.LENGTH_SHORT).show();
                } else if (responseModel.getErrorCode() == 10 || responseModel.getErrorCode() == 11) {
                    fragment.postRestartEvent();
                } else {
                    // Unknown codes show a fixed label followed by the number, so code 7 shows the
                    // label and then 7.
                    Toast.makeText(fragment.getActivity(), ReadingHelper.startBuilder("错误码").append(responseModel.getErrorCode()).toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
        // A network failure only hides the progress indicator; no message is shown.
        fragment.hideProgress();
    }
}
