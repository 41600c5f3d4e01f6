/*
 * Gathers the home dashboard's views, handed in as constructor arguments, into final fields that a
 * screen reads them by. The constructor copies an argument into each field, and most field names
 * differ from the argument that fills them, so the assignments below are the only record of which
 * view backs which field. Every field is set once, in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Holds the dashboard views under the names the home screen reads them by.
 */
public final class DashboardScreenBinding {
    public final ConstraintLayout rootView;

    public final ImageView fullScreenEvent;

    public final ImageView highJingyin;

    public final ImageView highVibrateCloseIcon;

    public final ImageView highZantAll;

    public final ImageView addEvent;

    public final ImageView bgTrendArrow;

    public final ImageView linkLostIcon;

    public final ImageView lowJingyin;

    public final ImageView lowVibrateCloseIcon;

    public final ImageView lowZantAll;

    public final ImageView zant;

    public final AppCompatButton linkAbnormalButton;

    public final AppCompatButton timeFilter1;

    public final AppCompatButton timeFilter2;

    public final AppCompatButton timeFilter3;

    public final AppCompatButton timeFilter4;

    public final Button homeCgmButton;

    /**
     * A ConstraintLayout Group: changing its visibility applies to every view it references, so
     * this one field shows or hides a whole set of views together.
     */
    public final Group cgmBackLayout;

    /**
     * CombinedChart draws several kinds of chart data, such as lines and bars, on shared axes.
     */
    public final CombinedChart homeScreenChart;

    public final LinearLayout timeFilterBar;

    public final ConstraintLayout container;

    public final TextView homeChartYLabel;

    public final TextView homeInRangeCount;

    public final TextView highCloseAllContent;

    public final TextView daysRemainingText;

    public final TextView linkLostDetail;

    public final TextView linkLostTitle;

    public final TextView lowCloseAllContent;

    public final TextView toolbarLatestReading;

    public final TextView toolbarLatestReadingTime;

    public final TextView toolbarUnitsOfMeasure;

    public final TextView trendNotAvailableTv;

    public final TextView zantContent;

    public final View homeTopView;

    /**
     * Arguments are positional and most share a type with several neighbours, so a swapped pair of
     * images, buttons or text views compiles and binds the wrong view. The order is the
     * alphabetical order of the layout's ids.
     */
    public DashboardScreenBinding(ConstraintLayout rootView,
                                  ImageView chartArrowImage,
                                  ImageView chartExpandImage,
                                  Group cookieHolder,
                                  TextView chartTitle,
                                  ImageView dashEstimateImage,
                                  TextView cppValueText,
                                  ImageView dashGraphImage,
                                  ImageView dashInsulinImage,
                                  ImageView dashSensorImage,
                                  ConstraintLayout statValuesLayout,
                                  ProgressBar latestProgress,
                                  Button loadAgainButton,
                                  TextView estimateLabelText,
                                  TextView estimateTextView,
                                  CombinedChart combinedChart,
                                  View normalEnd,
                                  ConstraintLayout container,
                                  AppCompatButton unitsButton,
                                  TextView tirPercentText,
                                  ImageView markerArrowImage,
                                  TextView labelLeftText,
                                  TextView labelRightText,
                                  ImageView markerDateImage,
                                  ImageView statsPatternImage,
                                  ImageView statsTirImage,
                                  ConstraintLayout statLayout,
                                  AppCompatButton lowsSection,
                                  AppCompatButton normalSection,
                                  AppCompatButton topSection,
                                  AppCompatButton unavailableSection,
                                  LinearLayout rowLayout,
                                  TextView totalReadingsText,
                                  TextView totalReadingsNote,
                                  TextView textView3,
                                  TextView textView4,
                                  ImageView textView5,
                                  TextView lowsTitle) {
        this.rootView = rootView;
        // fullScreenEvent, highJingyin, highVibrateCloseIcon and highZantAll take the four dash*
        // images in argument order, so the dash estimate image backs fullScreenEvent.
        this.fullScreenEvent = dashEstimateImage;
        this.highJingyin = dashGraphImage;
        this.highVibrateCloseIcon = dashInsulinImage;
        this.highZantAll = dashSensorImage;
        // addEvent and bgTrendArrow take the two chart* images, which come first among the
        // arguments.
        this.addEvent = chartArrowImage;
        this.bgTrendArrow = chartExpandImage;
        // linkLostIcon, lowJingyin, lowVibrateCloseIcon and lowZantAll take the marker and stats
        // images in argument order.
        this.linkLostIcon = markerArrowImage;
        this.lowJingyin = markerDateImage;
        this.lowVibrateCloseIcon = statsPatternImage;
        this.lowZantAll = statsTirImage;
        // zant is an ImageView even though the argument that fills it is named textView5.
        this.zant = textView5;
        this.linkAbnormalButton = unitsButton;
        // timeFilter1 to timeFilter4 follow the argument order lowsSection, normalSection,
        // topSection, unavailableSection; all four are AppCompatButton, so swapping two of these
        // arguments swaps the filters with no compile error.
        this.timeFilter1 = lowsSection;
        this.timeFilter2 = normalSection;
        this.timeFilter3 = topSection;
        this.timeFilter4 = unavailableSection;
        this.homeCgmButton = loadAgainButton;
        this.cgmBackLayout = cookieHolder;
        this.homeScreenChart = combinedChart;
        this.timeFilterBar = rowLayout;
        this.container = container;
        // The text fields are matched by position too: homeChartYLabel and homeInRangeCount take
        // the two estimate texts, highCloseAllContent takes cppValueText and daysRemainingText
        // takes chartTitle.
        this.homeChartYLabel = estimateLabelText;
        this.homeInRangeCount = estimateTextView;
        this.highCloseAllContent = cppValueText;
        this.daysRemainingText = chartTitle;
        // linkLostDetail takes tirPercentText, while linkLostTitle and lowCloseAllContent take the
        // left and right label texts.
        this.linkLostDetail = tirPercentText;
        this.linkLostTitle = labelLeftText;
        this.lowCloseAllContent = labelRightText;
        // The toolbar reading, its time and its units come from totalReadingsText,
        // totalReadingsNote and textView3; zantContent, set below, comes from the last argument,
        // lowsTitle.
        this.toolbarLatestReading = totalReadingsText;
        this.toolbarLatestReadingTime = totalReadingsNote;
        this.toolbarUnitsOfMeasure = textView3;
        this.trendNotAvailableTv = textView4;
        this.zantContent = lowsTitle;
        this.homeTopView = normalEnd;
    }

}
