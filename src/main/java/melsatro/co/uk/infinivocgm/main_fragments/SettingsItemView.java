package melsatro.co.uk.infinivocgm.main_fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the settings screen: a label taken from the layout's android:text.
 */
public class SettingsItemView extends LinearLayout {

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label);
    }
}
