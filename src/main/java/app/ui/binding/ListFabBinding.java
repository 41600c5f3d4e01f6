package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Seven of thirteen views are stored; itemBarrier, subtitleText, hintText, captionText,
 * footnoteText and footerLayout are not.
 */
public final class ListFabBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final Group itemGroup;

    /**
     * Six TextView parameters follow itemList and only emptyText and countText are kept, so an
     * argument shifted by one place compiles and binds a hint or caption instead.
     */
    public ListFabBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Barrier itemBarrier,
            @NonNull FloatingActionButton addButton,
            @NonNull TextView titleText,
            @NonNull RecyclerView itemList,
            @NonNull TextView subtitleText,
            @NonNull TextView emptyText,
            @NonNull TextView hintText,
            @NonNull TextView countText,
            @NonNull TextView captionText,
            @NonNull TextView footnoteText,
            @NonNull Group itemGroup,
            @NonNull ConstraintLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.addButton = addButton;
        this.titleText = titleText;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.countText = countText;
        this.itemGroup = itemGroup;
    }

}
