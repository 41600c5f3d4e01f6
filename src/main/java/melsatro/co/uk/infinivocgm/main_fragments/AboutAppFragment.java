/*
 * Shows the app's about screen with its version and publish strings. onCreateView inflates the
 * layout, checks that both text views exist and keeps them in a HeaderRowBinding. onViewCreated
 * then fills them from format strings, so it relies on onCreateView having set the binding first.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.binding.HeaderRowBinding;

import com.infinovo.china.android.R;

public class AboutAppFragment extends Fragment  {

    /**
     * Set only by onCreateView and only when both text views are found; it stays null otherwise.
     */
    public HeaderRowBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup viewGroup,Bundle bundle) {
        LayoutInflater factoryInflater = getLayoutInflater();
        // Uses the fragment's own inflater with no parent, so the passed-in inflater and container
        // are not used and the root gets no parent layout params.
        final View viewRoot = factoryInflater.inflate(R.layout.fragment_about_app,null,false);

        // id of the view being looked up, reported if it is missing
        int i = R.id.tv_version;

        TextView tvVersion = viewRoot.findViewById(R.id.tv_version);
        if (tvVersion != null){
            i = R.id.tv_version_publish;
            TextView tvVersionPublish = viewRoot.findViewById(R.id.tv_version_publish);
            if (tvVersionPublish != null){
                // The layout root must be a RelativeLayout or this cast throws.
                RelativeLayout layout = (RelativeLayout)viewRoot;
                binding = new HeaderRowBinding(layout,tvVersion,tvVersionPublish);
                return layout;
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the id left in i into the
        // resource name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(viewRoot.getResources().getResourceName(i)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each format string has one placeholder, filled with a fixed literal here.
        binding.titleText.setText(String.format(getResources().getString(R.string.about_app_version),"V1.1.0"));
        binding.valueText.setText(String.format(getResources().getString(R.string.about_app_version_publish),"V6"));
    }
}
