/*
 * Click handler that moves the navigation graph along the add_method_to_select action, with no
 * arguments and no navigation options.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.view.View;

import com.infinovo.china.android.R;

public final class AddMethodClickListener implements View.OnClickListener {
    public final SelectAddMethodFragment fragment;

    public AddMethodClickListener(SelectAddMethodFragment selectAddMethodfragment) {
        this.fragment = selectAddMethodfragment;
    }

    @Override
    public final void onClick(View view) {
        // The nav controller is looked up from the binding's root view, so the view must be
        // attached inside a navigation host when the click arrives.
        androidx.navigation.Navigation.findNavController(this.fragment.binding.root).navigate(R.id.add_method_to_select, null, null);
    }
}
