package app.core.common.features.directcall;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The caller's avatar of the direct call screens: two rings around a round background, the
 * content (initials or the loaded picture) inside, and a foreground ring around the content. The
 * paints start transparent; the screens set their colours.
 */
public class AvatarDrawable extends Drawable {
    public Drawable content;
    public final Paint foregroundPaint = ringPaint();
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint firstRingPaint = ringPaint();
    public final Paint secondRingPaint = ringPaint();

    public AvatarDrawable() {
        backgroundPaint.setColor(0);
    }

    private static Paint ringPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
        return paint;
    }

    /** Each ring is a tenth of the radius wide; the content sits inside the two rings. */
    private float ringWidth() {
        return Math.min(getBounds().width(), getBounds().height()) / 20f;
    }

    /** Fits the content into the square inside the rings. */
    public void updateContentBounds() {
        if (content == null) {
            return;
        }
        Rect bounds = getBounds();
        int inset = Math.round(ringWidth() * 2);
        int radius = Math.max(0, Math.min(bounds.width(), bounds.height()) / 2 - inset);
        content.setBounds(bounds.centerX() - radius, bounds.centerY() - radius,
                bounds.centerX() + radius, bounds.centerY() + radius);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateContentBounds();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float ring = ringWidth();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        secondRingPaint.setStrokeWidth(ring);
        firstRingPaint.setStrokeWidth(ring);
        foregroundPaint.setStrokeWidth(ring / 2);
        canvas.drawCircle(cx, cy, radius - ring / 2, secondRingPaint);
        canvas.drawCircle(cx, cy, radius - ring * 1.5f, firstRingPaint);
        canvas.drawCircle(cx, cy, radius - ring * 2, backgroundPaint);
        if (content != null) {
            content.draw(canvas);
        }
        canvas.drawCircle(cx, cy, radius - ring * 2, foregroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
