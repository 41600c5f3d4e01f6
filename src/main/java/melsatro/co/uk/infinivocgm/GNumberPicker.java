package melsatro.co.uk.infinivocgm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The app's number picker, as a layout names it.
 */
public class GNumberPicker extends NumberPicker {

  public GNumberPicker(Context context) {
    super(context);
  }

  public GNumberPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
