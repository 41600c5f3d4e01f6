/*
 * Gives typed access to a form built from stacked LinearLayouts, most paired with one or more
 * TextViews, plus an action button. The constructor takes nineteen views and copies sixteen of
 * them into public final fields, each set exactly once.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LinearFormBinding {

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView detailLabel;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final LinearLayout summaryLayout;

    @NonNull
    public final TextView summaryValue;

    /**
     * Eight parameters are LinearLayouts and nine are TextViews, so only position tells them
     * apart, and a swapped pair still compiles. The fifth (middleLayout), eleventh (iconImage) and
     * sixteenth (extraLayout) arguments are not copied; the sixth becomes footerLayout.
     */
    public LinearFormBinding(
            @NonNull LinearLayout headerLayout,
            @NonNull TextView headerText,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView contentText,
            @NonNull LinearLayout middleLayout,
            @NonNull LinearLayout footerLayout,
            @NonNull TextView footerText,
            @NonNull LinearLayout actionLayout,
            @NonNull TextView actionText,
            @NonNull TextView statusText,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout detailLayout,
            @NonNull TextView detailText,
            @NonNull TextView detailLabel,
            @NonNull Button actionButton,
            @NonNull LinearLayout extraLayout,
            @NonNull TextView summaryText,
            @NonNull LinearLayout summaryLayout,
            @NonNull TextView summaryValue) {
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.statusText = statusText;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.detailLabel = detailLabel;
        this.actionButton = actionButton;
        // summaryText is the seventeenth argument and comes before summaryLayout, the reverse of
        // the layout-then-text order used for the header, content, footer, action and detail
        // pairs.
        this.summaryText = summaryText;
        this.summaryLayout = summaryLayout;
        this.summaryValue = summaryValue;
    }

}
