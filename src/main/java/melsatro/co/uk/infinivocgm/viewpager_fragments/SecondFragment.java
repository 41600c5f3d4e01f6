/*
 * Builds the view for the last page of the first-time guide. It inflates second_fragment_layout
 * under R.style.StartupStyle, checks that the label, logo image and start-session button exist,
 * and keeps them in a CardBinding; the remaining lifecycle overrides only call through to the
 * superclass.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.binding.CardBinding;

import com.infinovo.china.android.R;

public class SecondFragment extends Fragment {

    /**
     * Set only when onCreateView succeeds, and it stays null if this fragment's view is never
     * created.
     */
    public CardBinding binding;

    /**
     * The public no-argument constructor lets the fragment manager recreate this page by itself,
     * for example after a configuration change.
     */
    public SecondFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(wrapper);
        View view = localInflater.inflate(R.layout.second_fragment_layout, null, false);
        // Each required view is looked up in turn; the first missing one is reported.
        int missingId = R.id.label;
        TextView label = view.findViewById(R.id.label);
        if (label != null) {
            missingId = R.id.logo_image;
            ImageView logoImage = view.findViewById(R.id.logo_image);
            if (logoImage != null) {
                missingId = R.id.start_session_button;
                Button startSessionButton = view.findViewById(R.id.start_session_button);
                if (startSessionButton != null) {
                    // The layout's root must be a ConstraintLayout, otherwise this cast fails.
                    ConstraintLayout root = (ConstraintLayout) view;
                    binding = new CardBinding(root, label, logoImage, startSessionButton);
                    return root;
                }
            }
        }
        // missingId names the first of the three views that was not found; for example, it is
        // logo_image when the label exists but the image does not.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
