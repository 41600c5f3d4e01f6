/*
 * Holds a profile card's root, its avatar, an image, the logout button and five text views as
 * fields, each filled from the constructor argument at its position.
 */
package app.ui.binding;

import melsatro.co.uk.infinivocgm.new_gn1.view.CircularImageView;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

public final class ProfileCardBinding {
    public final RelativeLayout rootView;

    public final CircularImageView avatarImage;

    public final ImageView qrCodeImage;

    public final Button logoutButton;

    public final TextView nameText;

    public final MaterialTextView treatyText;

    public final TextView changePasswordText;

    public final TextView deleteText;

    public final TextView feedbackText;

    public ProfileCardBinding(RelativeLayout rootView,
                              CircularImageView profileAvatarImage,
                              ImageView exclamIconImage,
                              Button logOutButton,
                              RelativeLayout contentLayout,
                              TextView profileTitle,
                              TextView profileUserId,
                              TextView profileUserName,
                              TextView profileUserRegion,
                              MaterialTextView rowUnavailableText) {
        this.rootView = rootView;
        this.avatarImage = profileAvatarImage;
        // qrCodeImage is filled from the argument named exclamIconImage.
        this.qrCodeImage = exclamIconImage;
        this.logoutButton = logOutButton;
        // The four TextView fields map to the arguments in order: changePasswordText from
        // profileTitle, deleteText from profileUserId, feedbackText from profileUserName and
        // nameText from profileUserRegion; these share a type, so a misordered call binds the
        // wrong text.
        this.changePasswordText = profileTitle;
        this.deleteText = profileUserId;
        this.feedbackText = profileUserName;
        this.nameText = profileUserRegion;
        // treatyText takes the MaterialTextView passed last.
        this.treatyText = rowUnavailableText;
    }

}
