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
 * Holds the dashboard views under numbered field names. The comments below record which named
 * argument each number refers to.
 */
public final class DashboardScreenBinding {
    public final ConstraintLayout rootView;

    public final ImageView image1;

    public final ImageView image2;

    public final ImageView image3;

    public final ImageView image4;

    public final ImageView image5;

    public final ImageView image6;

    public final ImageView image7;

    public final ImageView image8;

    public final ImageView image9;

    public final ImageView image10;

    public final ImageView image11;

    public final AppCompatButton button2;

    public final AppCompatButton button3;

    public final AppCompatButton button4;

    public final AppCompatButton button5;

    public final AppCompatButton button6;

    public final Button button1;

    public final Group group;

    public final CombinedChart combinedChart;

    public final LinearLayout rowLayout;

    public final ConstraintLayout container;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final TextView textView6;

    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    public final TextView textView10;

    public final TextView textView11;

    public final TextView textView12;

    /**
     * Arguments are positional and most share a type with several neighbours, so a swapped pair of
     * images, buttons or text views compiles and binds the wrong view. The order follows neither
     * the field order nor the numbering.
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
        // image1 to image4 are the estimate, graph, insulin and sensor images. image5 and image6
        // are the chart arrow and expand images, and image7 to image10 are the marker and stats
        // images. image11 is the ImageView passed as textView5.
        this.image1 = dashEstimateImage;
        this.image2 = dashGraphImage;
        this.image3 = dashInsulinImage;
        this.image4 = dashSensorImage;
        this.image5 = chartArrowImage;
        this.image6 = chartExpandImage;
        this.image7 = markerArrowImage;
        this.image8 = markerDateImage;
        this.image9 = statsPatternImage;
        this.image10 = statsTirImage;
        this.image11 = textView5;
        // button2 is the units button, and button3 to button6 are the lows, normal, top and
        // unavailable sections. button1, a plain Button, is the load-again button.
        this.button2 = unitsButton;
        this.button3 = lowsSection;
        this.button4 = normalSection;
        this.button5 = topSection;
        this.button6 = unavailableSection;
        this.button1 = loadAgainButton;
        this.group = cookieHolder;
        this.combinedChart = combinedChart;
        this.rowLayout = rowLayout;
        this.container = container;
        // The fields textView3 and textView4 hold cppValueText and chartTitle. The arguments named
        // textView3 and textView4 go to textView10 and textView11.
        this.textView1 = estimateLabelText;
        this.textView2 = estimateTextView;
        this.textView3 = cppValueText;
        this.textView4 = chartTitle;
        this.textView5 = tirPercentText;
        this.textView6 = labelLeftText;
        this.textView7 = labelRightText;
        this.textView8 = totalReadingsText;
        this.textView9 = totalReadingsNote;
        this.textView10 = textView3;
        this.textView11 = textView4;
        this.textView12 = lowsTitle;
    }

}
