/*
 * Shows the terms page with the StartupStyle theme. onCreateView checks that all four views exist
 * and wraps them in a CheckBoxItemBinding over a LinearLayout root. In onViewCreated the checkbox
 * takes its state from the terms_accepted preference and writes every change back. The two text
 * views show the two terms strings rendered from HTML.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import app.cgm.shared.core.storage.prefs.PrefUtils;
import app.ui.binding.CheckBoxItemBinding;

import com.infinovo.china.android.R;

public class TAndCFragment extends Fragment {
    public CheckBoxItemBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = inflater.cloneInContext(new ContextThemeWrapper(this.getActivity(), R.style.StartupStyle));
        View rootView = inflater.inflate(R.layout.terms_fragment_layout, null, false);

        ImageView logoImage = rootView.findViewById(R.id.logo_image);
        CheckBox termsCheckbox = rootView.findViewById(R.id.terms_checkbox);
        TextView termsContainer = rootView.findViewById(R.id.terms_container);
        TextView termsContainer2 = rootView.findViewById(R.id.terms_container2);

        // every view of the layout is required
        int missingId;
        // The checks run in order, so when several views are missing the message names the first
        // one.
        if (logoImage == null) {
            missingId = R.id.logo_image;
        } else if (termsCheckbox == null) {
            missingId = R.id.terms_checkbox;
        } else if (termsContainer == null) {
            missingId = R.id.terms_container;
        } else if (termsContainer2 == null) {
            missingId = R.id.terms_container2;
        } else {
            // The layout root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException.
            LinearLayout rootLayout = (LinearLayout) rootView;

            binding = new CheckBoxItemBinding(rootLayout, logoImage, termsCheckbox, termsContainer, termsContainer2);

            return rootView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored value is set before the listener is attached, so restoring it does not write
        // the preference back.
        binding.checkBox.setChecked(PrefUtils.getBoolean(this.getContext(), "terms_accepted", false));

        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, so leaving the page needs no extra step to keep
                // the choice.
                PrefUtils.putBoolean(TAndCFragment.this.getContext(), "terms_accepted", isChecked);
            }
        });

        // Html.fromHtml turns the tags in the string resources into styled text in place of
        // literal markup.
        binding.titleText.setText(Html.fromHtml(this.getString(R.string.terms_and_conditions)));
        binding.valueText.setText(Html.fromHtml(this.getString(R.string.terms_and_conditions2)));
    }
}
