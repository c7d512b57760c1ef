/*
 * Fills a circle fitted to the shorter side of the bounds, then draws the initials over it. The
 * text is sized and centred again on every draw, so it follows bounds changes. Alpha and colour
 * filter go to both paints, so fading or tinting covers the text and the circle alike.
 */
package app.core.common.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A person's initials centred on a round background; the callers set both paints' colours.
 */
public class InitialsDrawable extends Drawable {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String initials;
    private final Rect textBounds = new Rect();

    public InitialsDrawable(String initials) {
        this.initials = initials;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side: bounds of 100 by 60 give a radius of 30 and a text
        // size of 24.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
        // The text takes about two fifths of the circle's diameter.
        textPaint.setTextSize(radius * 0.8f);
        // The vertical centre of the glyph bounds is subtracted from the baseline below, which
        // puts the ink, rather than the baseline, at the circle's centre.
        textPaint.getTextBounds(initials, 0, initials.length(), textBounds);
        canvas.drawText(initials, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(),
                textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since the corners outside the circle stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
