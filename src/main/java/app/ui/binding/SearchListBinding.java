/*
 * Holds a search screen's root, its button, its text input and two RecyclerViews as fields.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

public final class SearchListBinding {
    public final RelativeLayout rootView;

    public final AppCompatButton button;

    public final EditText editText;

    public final RecyclerView recyclerView1;

    public final RecyclerView recyclerView2;

    public SearchListBinding(RelativeLayout rootView,
                             AppCompatButton buttonText,
                             EditText editText,
                             ImageView imageView,
                             RecyclerView usertagList,
                             RecyclerView usertagList2) {
        this.rootView = rootView;
        this.button = buttonText;
        this.editText = editText;
        // recyclerView1 takes usertagList and recyclerView2 takes usertagList2; both are
        // RecyclerView, so their order must match the parameters or each field points at the other
        // list.
        this.recyclerView1 = usertagList;
        this.recyclerView2 = usertagList2;
    }

}
