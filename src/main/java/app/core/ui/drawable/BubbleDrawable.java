/*
 * Keeps one Path that holds a rounded box with a downward triangle beneath it. The path is rebuilt
 * from the bounds whenever they change, so draw only fills the cached path. getPadding keeps the
 * host's content inside the box and above the arrow strip.
 */
package app.core.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Info bubble background: a rounded box with an arrow under it, whose tip sits arrowOffset px from
 * the left edge. After changing arrowOffset, call rebuildPath.
 */
public class BubbleDrawable extends Drawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final float cornerRadius;
    public final float arrowWidth;
    public final float arrowHeight;
    public final int padding;

    /**
     * Measured from bounds.left: with an offset of 40 and an arrowWidth of 20, the arrow's base
     * spans left+30 to left+50 and its tip touches the bottom at left+40.
     */
    public float arrowOffset;

    public BubbleDrawable(int color, float cornerRadius, float arrowWidth, float arrowHeight, float padding) {
        paint.setColor(color);
        this.cornerRadius = cornerRadius;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        // Rounded once here so that getPadding can report whole pixels.
        this.padding = Math.round(padding);
    }

    public void rebuildPath() {
        Rect b = getBounds();
        // The box ends arrowHeight above the bottom; the triangle fills that strip, with its base
        // on the box's lower edge.
        float boxBottom = b.bottom - arrowHeight;
        path.reset();
        path.addRoundRect(new RectF(b.left, b.top, b.right, boxBottom), cornerRadius, cornerRadius, Path.Direction.CW);
        float tipX = b.left + arrowOffset;
        path.moveTo(tipX - arrowWidth / 2, boxBottom);
        path.lineTo(tipX, b.bottom);
        path.lineTo(tipX + arrowWidth / 2, boxBottom);
        path.close();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        rebuildPath();
    }

    @Override
    public boolean getPadding(Rect outPadding) {
        // The text keeps clear of the arrow below the box.
        outPadding.set(padding, padding, padding, padding + Math.round(arrowHeight));
        // Returning true tells the host view that this drawable supplies padding.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
