/*
 * Draws a small filled circle with a line of text over the upper-right edge of the button's image,
 * on top of the normal checkable image drawing. The badge is drawn only while showCounter is true
 * and shows counterText. Both are public fields that are read at the next onDraw, and nothing here
 * requests a redraw when they change.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.view.CheckableImageView;

public class ButtonWithCounter extends CheckableImageView {

    public boolean showCounter;
    public String counterText;
    public Paint circlePaint;
    public TextPaint textPaint;

    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public ButtonWithCounter(Context context) {
        super(context);
        initPaints();
    }

    public ButtonWithCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ButtonWithCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        // Converts 12 scaled pixels to pixels, so the counter follows the user's font size; with a
        // scaledDensity of 2 the text is 24 px.
        float text_size = 12*getResources().getDisplayMetrics().scaledDensity;

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.colorPrimaryLight));

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(text_size);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCounter) {
            Drawable drawable = getDrawable();
            Rect drawableBounds = drawable.getBounds();

            // The radius is half the drawable width. Example: bounds 0,0 to 100,100 with no
            // padding give radius 50, centre (50, 50) and badge centre about (85.4, 14.6), the
            // point 45 degrees up and to the right on that circle.
            double radius = 1.0 * drawableBounds.width() / 2;
            double center_x = drawableBounds.left + radius;

            // COS_45 is to find x prim and y prim that are the perpendicular projections of radius, for an 45 degree angle
            double x_prim = center_x + COS_45 * radius + getPaddingLeft();
            double center_y = drawableBounds.top + radius;  //this to draw well the cirlcle
            double y_prim = center_y - COS_45 * radius + getPaddingTop();
            float decent = textPaint.descent();
            float ascent = textPaint.ascent();
            double text_y_prim = y_prim - ((decent+ascent) / 2); // centers the text vertically around y_prim

            // The cast to int applies to radius before the multiplication, so a radius of 50.5
            // gives a badge radius of 50 * 0.54 = 27 px. The text is centred horizontally by the
            // CENTER alignment set on textPaint.
            canvas.drawCircle((int)x_prim ,(int)y_prim, (int)radius * 0.54f, circlePaint);
            canvas.drawText(counterText, (int)x_prim ,(int)text_y_prim, textPaint);
        }
    }
}
