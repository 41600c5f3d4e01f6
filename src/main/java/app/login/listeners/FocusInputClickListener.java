/*
 * Click handler on the setup screen that moves focus to its first text field and asks the input
 * method service to show the soft keyboard for that field.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.IrisCgmSetupFragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusInputClickListener implements View.OnClickListener {
    public final IrisCgmSetupFragment fragment;

    public FocusInputClickListener(IrisCgmSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The keyboard is requested only when the field actually took focus; SHOW_IMPLICIT marks
        // the request as one the user did not explicitly ask for.
        if (fragment.binding.editText1.requestFocus()) {
            ((InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(fragment.binding.editText1, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
