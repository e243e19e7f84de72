/*
 * Draws a 270-degree arc whose start angle advances with elapsed time, so the turning speed does
 * not depend on the frame rate. spin() records a start time and asks for a draw. Each onDraw then
 * advances the angle, draws and posts the next frame, until stopSpinning makes onDraw return early
 * and stop posting.
 */
package com.fenrelix.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress wheel: an arc that turns while spin() is in effect. Nothing is drawn
 * before spin() or after stopSpinning().
 */
public class CustomProgressWheel extends View {

    private static final int SIZE_DP = 48;
    /**
     * 0.36 degrees per millisecond is one full turn per second: 1000 × 0.36 = 360.
     */
    private static final float DEGREES_PER_MILLI = 0.36f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private boolean mSpinning;
    private float mAngle;
    private long mLastDrawTime;

    public CustomProgressWheel(Context context) {
        this(context, null);
    }

    public CustomProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mBarPaint.setColor(0xFF006FB6);
    }

    public void spin() {
        mSpinning = true;
        // Reset so that time spent stopped is not added as a jump on the first frame.
        mLastDrawTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp, e.g. 144 pixels at density 3; resolveSize lets an exact or smaller size from the
        // parent win.
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mSpinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The modulo keeps the angle below 360, e.g. at 358 a 16 ms frame adds 5.76 and gives
        // 3.76.
        mAngle = (mAngle + (now - mLastDrawTime) * DEGREES_PER_MILLI) % 360;
        mLastDrawTime = now;
        // Half the stroke width is inset so that the stroke is not clipped at the square's edges.
        float inset = mBarPaint.getStrokeWidth() / 2;
        // The largest square inside the padding, centred; e.g. content 200 by 100 gives a square
        // of side 100, offset 50 from the left.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        mArcBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
        canvas.drawArc(mArcBounds, mAngle, 270, false, mBarPaint);
        // Asks for the next frame at once, which keeps the animation running while spinning.
        postInvalidateOnAnimation();
    }
}
