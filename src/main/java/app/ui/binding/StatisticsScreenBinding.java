/*
 * Inflates the statistics screen layout and binds its views to fields: four buttons, previous-day
 * and next-day buttons, a chart container, and the title, description, warning and axis labels.
 * The static inflate method looks up each view by id, throws as soon as one is absent, and only
 * then calls the constructor, so a binding that inflate returns has every field non-null. The root
 * is returned through rootView unattached, and the caller must add it to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.infinovo.china.android.R;

public final class StatisticsScreenBinding {
    public final LinearLayout rootView;

    public final MaterialButton button1;

    public final MaterialButton button2;

    public final MaterialButton button3;

    public final MaterialButton button4;

    public final FrameLayout chartContainer;

    /**
     * lastDayButton and nextDayButton are the buttons with the ids last_day and next_day.
     */
    public final MaterialButton lastDayButton;

    public final MaterialButton nextDayButton;

    public final TextView description;

    public final TextView title;

    public final TextView warning;

    public final TextView xAxisLabel;

    public final TextView yAxisLabel;

    /**
     * Arguments are positional; the two images sit between description and title, and several
     * neighbours share a type, so this order must match the call in inflate.
     */
    public StatisticsScreenBinding(LinearLayout rootView,
                                   MaterialButton button1,
                                   MaterialButton button2,
                                   MaterialButton button3,
                                   MaterialButton button4,
                                   MaterialButton lastDayButton,
                                   MaterialButton nextDayButton,
                                   FrameLayout chartContainer,
                                   TextView description,
                                   ImageView statisticsImageLeft,
                                   ImageView statisticsImageRight,
                                   TextView title,
                                   TextView warning,
                                   TextView xAxisLabel,
                                   TextView yAxisLabel) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.lastDayButton = lastDayButton;
        this.nextDayButton = nextDayButton;
        this.chartContainer = chartContainer;
        this.description = description;
        this.title = title;
        this.warning = warning;
        this.xAxisLabel = xAxisLabel;
        this.yAxisLabel = yAxisLabel;
    }

    /**
     * Each view is found by id in a fixed order; the first absent view stops the method with a
     * NullPointerException, so the views after it are never looked up.
     */
    public static StatisticsScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout's root comes back unattached and
        // its layout_* attributes are not resolved against any parent.
        View root = inflater.inflate(R.layout.statistics_screen, null, false);

        // id is reassigned before every lookup so the exception message names the id that failed;
        // getResourceName gives it in package:id/name form, for example ending in
        // id/statistics_title.
        int id;

        id = R.id.b1;
        // The cast assumes the view with id b1 is a MaterialButton; a view of another type throws
        // ClassCastException here, before the null check runs.
        MaterialButton b1 = (MaterialButton) root.findViewById(id);
        if (b1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.b2;
        MaterialButton b2 = (MaterialButton) root.findViewById(id);
        if (b2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.b3;
        MaterialButton b3 = (MaterialButton) root.findViewById(id);
        if (b3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.b4;
        MaterialButton b4 = (MaterialButton) root.findViewById(id);
        if (b4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.last_day;
        MaterialButton lastDay = (MaterialButton) root.findViewById(id);
        if (lastDay == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.next_day;
        MaterialButton nextDay = (MaterialButton) root.findViewById(id);
        if (nextDay == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.statistics_chart_container;
        FrameLayout chartContainer = (FrameLayout) root.findViewById(id);
        if (chartContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.statistics_description;
        TextView description = (TextView) root.findViewById(id);
        if (description == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        // The two images are found and checked like the other views, so a layout without them
        // fails here too.
        id = R.id.statistics_image_left;
        ImageView statisticsImageLeft = (ImageView) root.findViewById(id);
        if (statisticsImageLeft == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.statistics_image_right;
        ImageView statisticsImageRight = (ImageView) root.findViewById(id);
        if (statisticsImageRight == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.statistics_title;
        TextView title = (TextView) root.findViewById(id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.statistics_warning;
        TextView warning = (TextView) root.findViewById(id);
        if (warning == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.x_axis_label;
        TextView xAxisLabel = (TextView) root.findViewById(id);
        if (xAxisLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        id = R.id.y_axis_label;
        TextView yAxisLabel = (TextView) root.findViewById(id);
        if (yAxisLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }

        // Casting root to LinearLayout requires the layout's top element to be a LinearLayout; the
        // arguments follow the constructor's order, with the images between description and title.
        return new StatisticsScreenBinding(
                (LinearLayout) root,
                b1,
                b2,
                b3,
                b4,
                lastDay,
                nextDay,
                chartContainer,
                description,
                statisticsImageLeft,
                statisticsImageRight,
                title,
                warning,
                xAxisLabel,
                yAxisLabel
        );
    }

}
