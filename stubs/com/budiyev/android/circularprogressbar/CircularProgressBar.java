/* Stand-in for com.budiyev.android:circular-progress-bar (not served): only the members this app calls. */
package com.budiyev.android.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring: a light full circle with an arc from the top, clockwise, for progress out of maximum. */
public class CircularProgressBar extends View {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mMaximum = 100f;
    private float mShownProgress = 0f;
    private boolean mAnimateProgress = false;
    private ValueAnimator mAnimator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // The attributes from the layout go only to View, so progress, maximum, colours or stroke
        // width set in XML are ignored in this stub, unlike the library's own view, which reads
        // its settings from those attributes.
        super(context, attrs);
        float stroke = 3f * context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(stroke);
        mForegroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mForegroundPaint.setColor(Color.rgb(0, 150, 136));
    }

    /** When true, later progress changes sweep from the old value to the new one. */
    public void setAnimateProgress(boolean animate) {
        mAnimateProgress = animate;
    }

    public void setMaximum(float maximum) {
        mMaximum = maximum;
        invalidate();
    }

    public void setProgress(float progress) {
        if (mAnimator != null) mAnimator.cancel();
        if (mAnimateProgress) {
            mAnimator = ValueAnimator.ofFloat(mShownProgress, progress);
            mAnimator.setDuration(500);
            mAnimator.addUpdateListener(a -> {
                mShownProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mShownProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mForegroundPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mOval, mBackgroundPaint);
        float fraction = mMaximum > 0f ? Math.max(0f, Math.min(1f, mShownProgress / mMaximum)) : 0f;
        canvas.drawArc(mOval, -90f, 360f * fraction, false, mForegroundPaint);
    }
}
