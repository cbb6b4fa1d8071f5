/*
 * Draws a ring: a dark grey full circle, a green arc running clockwise from twelve o'clock over
 * the progress share, and the whole percent as white centred text. setProgress clamps the value
 * and invalidates. onDraw sizes the stroke, the arc bounds and the text from the current width and
 * height on every draw.
 */
package com.dordadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress, 0 to 100, with the percent in its middle.
 */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        // 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width; a 100-pixel view gets a 10-pixel stroke and bounds
        // from 10 to 90.
        float stroke = getWidth() / 10f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x2E, 0xAD, 0x5B));
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees to
        // three o'clock.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(getHeight() / 5f);
        // The cast truncates, so 99.9 shows "99%". Adding a third of the text size lowers the
        // baseline so the digits sit near the vertical centre.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
