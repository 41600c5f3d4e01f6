/*
 * Keeps the guide screen's views as final references, each set once in the constructor, so callers
 * reach them directly without looking them up.
 */
package app.cgm.core.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Holds the first-time-use guide: its pager, the frame around it, the start-session button and
 * the twelve page dots y1 to y12.
 */
public final class FirstTimeUseBinding {

    /**
     * Top-level view of the guide layout.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout frame;

    /**
     * Button that starts the session from the guide.
     */
    @NonNull
    public final Button startSessionButton;

    /**
     * Pager that moves through the guide pages.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * The dots are declared as y1, then y10 to y12, then y2 to y9, which is not numeric order.
     */
    @NonNull
    public final View y1;

    @NonNull
    public final View y10;

    @NonNull
    public final View y11;

    @NonNull
    public final View y12;

    @NonNull
    public final View y2;

    @NonNull
    public final View y3;

    @NonNull
    public final View y4;

    @NonNull
    public final View y5;

    @NonNull
    public final View y6;

    @NonNull
    public final View y7;

    @NonNull
    public final View y8;

    @NonNull
    public final View y9;

    /**
     * The arguments follow that same field order: y10, y11 and y12 come right after y1. A caller
     * passing the dots in numeric order would assign them to the wrong fields, because all twelve
     * share the type View.
     */
    public FirstTimeUseBinding(
            @NonNull LinearLayout root,
            @NonNull FrameLayout frame,
            @NonNull TextView alertText,
            @NonNull Button startSessionButton,
            @NonNull ViewPager viewPager,
            @NonNull View y1,
            @NonNull View y10,
            @NonNull View y11,
            @NonNull View y12,
            @NonNull View y2,
            @NonNull View y3,
            @NonNull View y4,
            @NonNull View y5,
            @NonNull View y6,
            @NonNull View y7,
            @NonNull View y8,
            @NonNull View y9) {
        this.root = root;
        this.frame = frame;
        this.startSessionButton = startSessionButton;
        this.viewPager = viewPager;
        this.y1 = y1;
        this.y10 = y10;
        this.y11 = y11;
        this.y12 = y12;
        this.y2 = y2;
        this.y3 = y3;
        this.y4 = y4;
        this.y5 = y5;
        this.y6 = y6;
        this.y7 = y7;
        this.y8 = y8;
        this.y9 = y9;
    }

}
