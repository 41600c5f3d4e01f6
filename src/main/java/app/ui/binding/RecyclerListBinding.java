/*
 * Keeps a list screen's root, its back image and its SwipeMenuRecyclerView as fields.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class RecyclerListBinding {
    public final ConstraintLayout rootView;

    public final ImageView topBackImage;

    public final SwipeMenuRecyclerView invitlateManageRecycler;

    public RecyclerListBinding(ConstraintLayout rootView,
                               SwipeMenuRecyclerView recyclerView,
                               ImageView imageView,
                               ConstraintLayout containerLayout) {
        this.rootView = rootView;
        // The recycler comes before the image in the constructor's parameters, the reverse of the
        // field order.
        this.invitlateManageRecycler = recyclerView;
        this.topBackImage = imageView;
    }

}
