/*
 * Holds a list screen's root, a button, two images, a label and a SwipeMenuRecyclerView, a list
 * whose rows can reveal swipe menus. The constructor takes the views by position and copies each
 * field from its matching argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class ListScreenBinding {
    public final ConstraintLayout rootView;

    public final MaterialButton button;

    public final AppCompatImageView imageView1;

    public final AppCompatImageView imageView2;

    public final SwipeMenuRecyclerView recyclerView;

    public final TextView textView;

    public ListScreenBinding(ConstraintLayout rootView,
                             LinearLayout buttonLayout,
                             MaterialButton continueButton,
                             AppCompatImageView emptyValuesImage,
                             AppCompatImageView pluginIconImage,
                             View subscriptTextView,
                             TextView subtitleItem,
                             SwipeMenuRecyclerView swipeListView,
                             LinearLayout tabLayout) {
        this.rootView = rootView;
        this.button = continueButton;
        // imageView1 takes emptyValuesImage and imageView2 takes pluginIconImage; both are
        // AppCompatImageView, so their order can be swapped with no compile error.
        this.imageView1 = emptyValuesImage;
        this.imageView2 = pluginIconImage;
        // textView takes the argument passed as subtitleItem.
        this.textView = subtitleItem;
        this.recyclerView = swipeListView;
    }

}
