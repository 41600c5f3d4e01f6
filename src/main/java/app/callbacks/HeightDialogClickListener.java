/*
 * Shows a dialog for editing height from the details fragment. It inflates the height layout and
 * builds a dialog in the app's dialog style through e.b.c.j_2.a, then shows it. It then attaches a
 * HeightSaveClickListener to the dialog's save button, giving it the fragment, the height input
 * field, the login response and the dialog.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.infinovo.china.android.R;

public final class HeightDialogClickListener implements View.OnClickListener {
   public final MyDetailsFragment fragment;
   public final LoginRequestResponse loginResponse;

   public HeightDialogClickListener(MyDetailsFragment myDetailsFragment, LoginRequestResponse loginRequestResponse) {
      this.fragment = myDetailsFragment;
      this.loginResponse = loginRequestResponse;
   }

   @Override
   public final void onClick(View view) {
      MyDetailsFragment myDetailsFragment = this.fragment;
      LoginRequestResponse loginRequestResponse = this.loginResponse;
      // The layout is inflated with a null parent because the dialog's view hosts it, so no root
      // layout params are applied.
      View dialogView = myDetailsFragment.getLayoutInflater().inflate(R.layout.dialog_height_layout, null);
      e.b.c.j_2 dialog = new e.b.c.j_2.a(myDetailsFragment.getContext(), R.style.InfinovoDialog).setView(dialogView).create();
      dialog.show();
      // The listener gets the same dialog instance that was just shown, together with the input
      // field found inside that dialog's view.
      dialogView.findViewById(R.id.save_button).setOnClickListener(new HeightSaveClickListener(myDetailsFragment, (EditText) dialogView.findViewById(R.id.dialog_height_value), loginRequestResponse, dialog));
   }
}
