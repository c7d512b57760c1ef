package app.core.common.features.directcall.incoming;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The auto answer countdown beside the start button's text: the seconds left inside an arc that
 * shrinks with the time left. The screen drives it through animator (countdownMillis down to 0).
 */
public class AutoAnswerDrawable extends Drawable {
    public final int countdownMillis;
    public final int radius;
    public ValueAnimator animator;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int millisLeft;

    public AutoAnswerDrawable(int countdownMillis, int color, float textSize, float strokeSize) {
        this.countdownMillis = countdownMillis;
        millisLeft = countdownMillis;
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint.setColor(color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeSize);
        // Room for two digits and the arc's stroke.
        textPaint.getTextBounds("00", 0, 2, textBounds);
        radius = Math.round(Math.max(textBounds.width(), textBounds.height()) / 2f + strokeSize * 2);
    }

    /** Takes the time left from the animator and redraws. */
    public void updateProgress(ValueAnimator animation) {
        millisLeft = (Integer) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Whole seconds left, counted up, so 2500 ms shows 3.
        String seconds = String.valueOf((millisLeft + 999) / 1000);
        textPaint.getTextBounds(seconds, 0, seconds.length(), textBounds);
        canvas.drawText(seconds, cx, cy - textBounds.exactCenterY(), textPaint);
        float arcRadius = radius - arcPaint.getStrokeWidth();
        float sweep = countdownMillis == 0 ? 0 : 360f * millisLeft / countdownMillis;
        canvas.drawArc(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius, 270f, sweep, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        arcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
