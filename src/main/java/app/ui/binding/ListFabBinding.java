/*
 * Holds a list screen's root, a floating action button, a RecyclerView, three TextViews and a
 * Group, keeping seven of the thirteen views it takes. Field names differ from parameter names, so
 * the constructor's assignments are the only link between them.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListFabBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FloatingActionButton exportButton;

    @NonNull
    public final TextView exportDetailsNoSession;

    @NonNull
    public final RecyclerView exportDetailsRecycler;

    @NonNull
    public final TextView exportDetailsRemainingValue;

    @NonNull
    public final TextView exportDetailsStartedOnValue;

    @NonNull
    public final Group sessionInfoGroup;

    /**
     * Positional mapping: addButton becomes exportButton, titleText becomes
     * exportDetailsNoSession, itemList becomes exportDetailsRecycler, emptyText becomes
     * exportDetailsRemainingValue, countText becomes exportDetailsStartedOnValue and itemGroup
     * becomes sessionInfoGroup. Of the seven TextView arguments, only those in the fourth, seventh
     * and ninth positions are kept.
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
        this.exportButton = addButton;
        this.exportDetailsNoSession = titleText;
        this.exportDetailsRecycler = itemList;
        this.exportDetailsRemainingValue = emptyText;
        this.exportDetailsStartedOnValue = countText;
        this.sessionInfoGroup = itemGroup;
    }

}
