/*
 * Shows and edits the signed-in user's profile rows. onViewCreated loads the stored login
 * response, or a blank one, and hands that same object to every row's click listener and to the
 * save listener, so edits made in one dialog are seen by the others and by save. updateDetails
 * redraws all five rows from a response. viewModel is only set in onActivityCreated, which runs
 * after onViewCreated, so it is still null while the listeners are being wired.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.CgmViewModel;
import app.callbacks.DiabetesTypeClickListener;
import app.callbacks.EmergencyNumberClickListener;
import app.callbacks.GenderClickListener;
import app.callbacks.HeightDialogClickListener;
import app.callbacks.SaveDetailsClickListener;
import app.callbacks.WeightClickListener;

import com.infinovo.china.android.R;

/**
 * My details (drawer nav_menu_my_details): gender, diabetes type, height, weight and emergency
 * number of the signed-in user, each edited in its dialog on a copy of the stored login response;
 * the save button keeps the copy and sends it on (SaveDetailsClickListener).
 */
public class MyDetailsFragment extends Fragment {
    /**
     * Null until onActivityCreated, which runs after the listeners are attached.
     */
    public CgmViewModel viewModel;
    /**
     * The single object all six listeners share and change.
     */
    public LoginRequestResponse details;
    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own inflater is used rather than the one passed in. root is kept because
        // setRow looks up rows through it.
        root = getLayoutInflater().inflate(R.layout.fragment_my_details, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        details = AppPreferences.getLoginResponse(getContext());
        // With no stored login, a blank response is used and every row shows "-".
        if (details == null) {
            details = new LoginRequestResponse();
        }
        view.findViewById(R.id.my_details_gender).setOnClickListener(new GenderClickListener(this, details));
        view.findViewById(R.id.my_details_diabetes_type).setOnClickListener(new DiabetesTypeClickListener(this, details));
        view.findViewById(R.id.my_details_height).setOnClickListener(new HeightDialogClickListener(this, details));
        view.findViewById(R.id.my_details_weight).setOnClickListener(new WeightClickListener(this, details));
        view.findViewById(R.id.my_details_emergency_number).setOnClickListener(new EmergencyNumberClickListener(this, details));
        view.findViewById(R.id.my_details_save).setOnClickListener(new SaveDetailsClickListener(this, details));
        updateDetails(details);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(CgmViewModel.class);
    }

    /** Shows the details as edited so far. */
    public void updateDetails(LoginRequestResponse response) {
        // The array needs at least two entries, because the index below can be 0 or 1.
        String[] types = getResources().getStringArray(R.array.diabetes_type);
        setRow(R.id.my_details_gender, "Gender", response.gender);
        setRow(R.id.my_details_diabetes_type, getString(R.string.set_your_diabetes_type),
                response.diabetesType == null ? null : types[response.diabetesType == 1 ? 0 : 1]);
        setRow(R.id.my_details_height, "Height (cm)", response.height);
        setRow(R.id.my_details_weight, "Weight (kg)", response.weight);
        setRow(R.id.my_details_emergency_number, "Emergency number", response.emergencyNumber);
    }

    /**
     * Only redraws the rows; storing the change is left to the caller.
     */
    public void saveHeight(LoginRequestResponse response) {
        updateDetails(response);
    }

    /**
     * Same as saveHeight: it redraws the rows and nothing else.
     */
    public void saveUserDetails(LoginRequestResponse response) {
        updateDetails(response);
    }

    /**
     * Writes "Label: value", or "Label: -" when the value is null; for example, a height of 170
     * shows "Height (cm): 170".
     */
    private void setRow(int id, String label, Object value) {
        ((TextView) root.findViewById(id)).setText(label + ": " + (value == null ? "-" : value));
    }
}
