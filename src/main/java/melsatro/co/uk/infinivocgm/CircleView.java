/*
 * Draws a hold-to-confirm progress indicator as four concentric rings that fill one after another
 * from the outermost. setPercentage maps the 1–25, 26–50, 51–75 and 76–100 percent bands onto a
 * 0–180 degree half-sweep of the matching ring. draw paints each half-sweep in both directions so
 * every ring grows symmetrically into a full circle over a translucent track. onMeasure keeps the
 * diameter at the smaller side so the rings stay circular.
 */
package melsatro.co.uk.infinivocgm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.infinovo.china.android.R;

public class CircleView extends View {

  public Paint progressPaint = new Paint();
  public Paint trackPaint = new Paint();

  /**
   * Half-sweep in degrees per ring, with index 0 the outermost; 180 means the ring is full.
   */
  public int[] sweepAngles = new int[4];
  public int diameter = 0;

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    progressPaint.setColor(getResources().getColor(R.color.colorAccent));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(20f);

    trackPaint.setColor(Color.parseColor("#4492428F"));
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(20f);
  }

  /**
   * Linear integer mapping; for example, mapRange(0, 25, 0, 180, 10) = 180*10/25 = 72. xMin and
   * xMax must differ.
   */
  public final int mapRange(int xMin, int xMax, int yMin, int yMax, int current) {
    return ((yMax - yMin) * (current - xMin)) / (xMax - xMin) + yMin;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    for (int i = 0; i < sweepAngles.length; i++) {

      // Each ring is inset 50 px more inside a diameter-sized square centred in the canvas.
      // Example: with width 1000, height 800 and ring 0, the rectangle is left 150, top 50, right
      // 850, bottom 750.
      float pad = 50 + i * 50;

      final RectF rectF = new RectF(pad + (canvas.getWidth() - diameter) / 2,
          pad + (canvas.getHeight() - diameter) / 2,
          canvas.getWidth() - pad - (canvas.getWidth() - diameter) / 2,
          canvas.getHeight() - pad - (canvas.getHeight() - diameter) / 2);

      // Even rings start at the bottom (90°) and odd rings at the top (270°); sweeping both ways
      // grows the arc from that point.
      float startAngle = (i % 2 == 0) ? 90 : 270;
      //fill
      canvas.drawArc(rectF, startAngle, sweepAngles[i], false, progressPaint);
      canvas.drawArc(rectF, startAngle, -sweepAngles[i], false, progressPaint);
      //track
      canvas.drawArc(rectF, 90, 180, false, trackPaint);
      canvas.drawArc(rectF, 90, -180, false, trackPaint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    diameter = (height <= width) ? height : width;
  }

  public void setPercentage(int percentage) {
    // Zero resets all rings. Any other value sets only the ring for its band and leaves earlier
    // rings as they were; for example, 50 gives 180*24/24 = 180 on ring 1.
    if (percentage == 0) {
      sweepAngles = new int[4];
    } else {
      if (percentage <= 25) {
        sweepAngles[0] = mapRange(0, 25, 0, 180, percentage);
      } else if (percentage <= 50) {
        sweepAngles[1] = mapRange(26, 50, 0, 180, percentage);
      } else if (percentage <= 75) {
        sweepAngles[2] = mapRange(51, 75, 0, 180, percentage);
      } else {
        sweepAngles[3] = mapRange(76, 100, 0, 180, percentage);
      }
    }
    // postInvalidate allows this to be called off the UI thread.
    postInvalidate();
  }
}
