/*
 * Shows a permissions onboarding card: onCreateView inflates the permissions layout, confirms that
 * its icon and three text views exist, and wraps them with the ConstraintLayout root in a
 * SimpleCardBinding. onViewCreated then uses that binding to make messageText visible on Android
 * 10 (API 29, Q) and later.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.binding.SimpleCardBinding;

import com.infinovo.china.android.R;

public class PermissionsFragment extends Fragment {
    public SimpleCardBinding binding;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {


        LayoutInflater localInflater = getLayoutInflater();

        View view = localInflater.inflate(R.layout.permissions_fragment_layout, null, false);
        // i holds the ID being checked, so the exception at the end names the first view found
        // missing.
        int i = R.id.onboarding_location_icon;
        ImageView appCompatImageView = view.findViewById(R.id.onboarding_location_icon);
        if (appCompatImageView != null) {
            i = R.id.onboarding_location_t1;
            TextView textView = view.findViewById(R.id.onboarding_location_t1);
            if (textView != null) {
                i = R.id.onboarding_location_t2;
                TextView textView2 = view.findViewById(R.id.onboarding_location_t2);
                if (textView2 != null) {
                    i = R.id.onboarding_location_t3;
                    TextView textView3 = view.findViewById(R.id.onboarding_location_t3);
                    if (textView3 != null) {
                        // The cast requires the layout's root element to be a ConstraintLayout.
                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                        binding = new SimpleCardBinding(rootLayout, appCompatImageView, textView, textView2, textView3);
                        return rootLayout;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On devices older than Q the view keeps whatever visibility the layout gives it. binding
        // is set because onCreateView has returned before this runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            binding.messageText.setVisibility(View.VISIBLE);
        }
    }
}
