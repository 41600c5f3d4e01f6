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

    public final ImageView imageView;

    public final Button button;

    public final TextView textView4;

    public final MaterialTextView materialTextView;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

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
        this.imageView = exclamIconImage;
        this.button = logOutButton;
        // textView1 to textView4 hold, in order, profileTitle, profileUserId, profileUserName and
        // profileUserRegion. textView4 is declared above materialTextView but is the last of the
        // four. All are TextViews, so only argument order decides which field shows which value.
        this.textView1 = profileTitle;
        this.textView2 = profileUserId;
        this.textView3 = profileUserName;
        this.textView4 = profileUserRegion;
        this.materialTextView = rowUnavailableText;
    }

}
