package melsatro.co.uk.infinivocgm.main_fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A horizontal bar with several pointers on one value range, used for the glucose thresholds.
 * setInitialValues gives the default pointers, whose first and last values are the ends of the
 * range; setInitialValues1 puts the pointers at the stored values. Dragging moves the nearest
 * pointer between its neighbours and reports all values to the callback.
 */
public class MultiPointerRangeBar extends View {

    /** Told the pointer values after each move. */
    public interface OnValuesChangedCallback {
        void onValuesChanged(float[] values);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable[] icons = new Drawable[4];
    private float[] values = new float[0];
    private float min;
    private float max = 1f;
    private int dragged = -1;
    private OnValuesChangedCallback callback;

    public MultiPointerRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.GRAY);
        barPaint.setStrokeWidth(8f);
    }

    /** The pointers' icons: pointer i is drawn with icon i, pointers past the fourth with the last. */
    public void setIcons(int first, int second, int third, int fourth) {
        int[] ids = {first, second, third, fourth};
        for (int i = 0; i < ids.length; i++) {
            icons[i] = ContextCompat.getDrawable(getContext(), ids[i]);
        }
        invalidate();
    }

    public void setInitialValues(float[] defaults) {
        values = defaults.clone();
        min = defaults[0];
        max = defaults[defaults.length - 1];
        invalidate();
    }

    public void setInitialValues1(float[] current) {
        values = current.clone();
        invalidate();
    }

    public void setOnValuesChangedCallback(OnValuesChangedCallback callback) {
        this.callback = callback;
    }

    private float xOf(float value) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(min), y, xOf(max), y, barPaint);
        int half = getHeight() / 2;
        for (int i = 0; i < values.length; i++) {
            Drawable icon = icons[Math.min(i, icons.length - 1)];
            if (icon == null) {
                canvas.drawCircle(xOf(values[i]), y, half / 2f, barPaint);
                continue;
            }
            int x = (int) xOf(values[i]);
            icon.setBounds(x - half, 0, x + half, getHeight());
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values.length == 0) {
            return false;
        }
        float pad = getHeight() / 2f;
        float value = min + (max - min) * (event.getX() - pad) / (getWidth() - 2 * pad);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = 0;
                for (int i = 1; i < values.length; i++) {
                    // of pointers at one value, a touch to their right takes the last, which can move right
                    if (Math.abs(values[i] - value) < Math.abs(values[dragged] - value) || values[i] == values[dragged] && value > values[i]) {
                        dragged = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float low = dragged == 0 ? min : values[dragged - 1];
                float high = dragged == values.length - 1 ? max : values[dragged + 1];
                values[dragged] = Math.max(low, Math.min(high, value));
                invalidate();
                if (callback != null) {
                    callback.onValuesChanged(values.clone());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return true;
        }
    }
}
