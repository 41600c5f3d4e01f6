/*
 * Holds typed references to a status panel in a RelativeLayout: a title, three icons, a progress
 * bar, two step panels and three status labels. The constructor takes nineteen views and copies
 * eleven. The five plain View arguments and three of the five RelativeLayout panels are accepted
 * without being stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class StatusPanelBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout startStepView;

    @NonNull
    public final RelativeLayout wearStepView;

    @NonNull
    public final TextView connectStatusText;

    @NonNull
    public final TextView startStatusText;

    @NonNull
    public final TextView wearStatusText;

    /**
     * Panels map by position: the tenth and eleventh arguments, firstPanel and secondPanel, become
     * startStepView and wearStepView, while firstText, secondText and thirdText become
     * connectStatusText, startStatusText and wearStatusText. All five panels are RelativeLayouts,
     * so shifting one in a call compiles and wires the step views to the wrong panels.
     */
    public StatusPanelBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon,
            @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout headerPanel,
            @NonNull RelativeLayout footerPanel,
            @NonNull RelativeLayout bodyPanel,
            @NonNull RelativeLayout firstPanel,
            @NonNull RelativeLayout secondPanel,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull View dividerView,
            @NonNull View spacerView,
            @NonNull View separatorView,
            @NonNull View overlayView,
            @NonNull View shadowView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.progressBar = progressBar;
        this.startStepView = firstPanel;
        this.wearStepView = secondPanel;
        this.connectStatusText = firstText;
        this.startStatusText = secondText;
        this.wearStatusText = thirdText;
    }

}
