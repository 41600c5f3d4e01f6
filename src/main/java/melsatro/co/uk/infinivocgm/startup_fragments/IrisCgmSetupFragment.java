/*
 * First-run form for a CGM ID and PIN. onCreateView inflates the layout under the StartupStyle
 * theme, confirms that each required view exists, and wraps them in a FormScreenBinding. If a view
 * is missing, it throws with that view's resource name. onViewCreated then uses the binding: the
 * save button is enabled only when the ID is exactly 7 characters and the PIN exactly 4. Saving
 * stores both values and a setup-done flag in preferences, then finishes the host activity.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.binding.FormScreenBinding;
import app.common.cgm.core.ble.requests.PrefUtils;
import app.login.listeners.FocusInputClickListener;

import com.google.android.material.button.MaterialButton;
import com.infinovo.china.android.R;

public class IrisCgmSetupFragment extends Fragment {


    /**
     * Assigned only by onCreateView and read by onViewCreated and its listeners, so it must be set
     * before any of them run.
     */
    public FormScreenBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Wrapping the activity in StartupStyle and cloning the inflater makes the layout use that
        // theme whatever theme the host activity has.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.iris_cgm_setup_fragment_layout, null, false);
        // id always names the view currently being looked up. When a check fails, it still holds
        // that view's ID. For example, if save_button is absent, the exception names save_button.
        int id = R.id.cgm_id_group;
        ConstraintLayout cgmIdGroup = view.findViewById(R.id.cgm_id_group);
        if (cgmIdGroup != null) {
            id = R.id.cgm_id_label;
            EditText cgmIdEdit = view.findViewById(R.id.cgm_id_label);
            if (cgmIdEdit != null) {
                id = R.id.cgm_id_prefix;
                TextView cgmIdPrefix = view.findViewById(R.id.cgm_id_prefix);
                if (cgmIdPrefix != null) {
                    id = R.id.cgm_pin_edit;
                    EditText cgmPinEdit = view.findViewById(R.id.cgm_pin_edit);
                    if (cgmPinEdit != null) {
                        id = R.id.cgm_pin_label;
                        TextView cgmPinLabel = view.findViewById(R.id.cgm_pin_label);
                        if (cgmPinLabel != null) {
                            id = R.id.logo_image;
                            ImageView logoImage = view.findViewById(R.id.logo_image);
                            if (logoImage != null) {
                                id = R.id.save_button;
                                MaterialButton saveButton = view.findViewById(R.id.save_button);
                                if (saveButton != null) {
                                    id = R.id.transmitter_id_label;
                                    TextView transmitterIdLabel = view.findViewById(R.id.transmitter_id_label);
                                    if (transmitterIdLabel != null) {
                                        id = R.id.transmitter_id_title;
                                        TextView transmitterIdTitle = view.findViewById(R.id.transmitter_id_title);
                                        if (transmitterIdTitle != null) {
                                            id = R.id.transmitter_pin_help;
                                            TextView transmitterPinHelp = view.findViewById(R.id.transmitter_pin_help);
                                            if (transmitterPinHelp != null) {
                                                ScrollView scrollView;
                                                // The layout's root must be a ScrollView. Any other
                                                // root type makes this cast throw
                                                // ClassCastException.
                                                scrollView = (ScrollView) view;
                                                binding = new FormScreenBinding(scrollView, cgmIdGroup, cgmIdEdit, cgmIdPrefix, cgmPinEdit, cgmPinLabel, logoImage, saveButton, transmitterIdLabel, transmitterIdTitle, transmitterPinHelp);
                                                return scrollView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:id/name" form. That string is appended to the
        // exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the container is handed to FocusInputClickListener with this fragment.
        binding.container.setOnClickListener(new FocusInputClickListener(this));
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is stored under "iris_cgm_id" and the PIN under "iris_cgm_pin" exactly as
                // typed. The ID is already uppercase because of the AllCaps filter.
                PrefUtils.putString(getContext(), "iris_cgm_id", binding.editText1.getText().toString());
                PrefUtils.putString(getContext(), "iris_cgm_pin", binding.editText2.getText().toString());
                // The done flag is written only after both values, then the activity closes.
                PrefUtils.putBoolean(getContext(), "iris_setup_done", true);
                getActivity().finish();
            }
        });

        // Both fields need a watcher because either one may be the last one edited. For example,
        // ID "ABC1234" with PIN "12" leaves the button disabled, and typing "34" into the PIN
        // enables it.
        binding.editText1.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                binding.button.setEnabled(binding.editText2.getText().length() == 4 && s.length() == 7);
            }
        });

        // AllCaps uppercases letters as they are typed, and LengthFilter stops input at 7
        // characters, so 7 is both the maximum and the only length that enables saving. The PIN
        // field gets no filter here, so a fifth PIN character disables the button again.
        binding.editText1.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});

        binding.editText2.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // This is the same rule as the ID watcher, checked from the PIN side. Nothing here
                // sets the button's state before the first edit, so its initial state comes from
                // the layout.
                binding.button.setEnabled(s.length() == 4 && binding.editText1.getText().length() == 7);
            }
        });

    }
}
