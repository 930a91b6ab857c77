/* Stand-in for SlantedTextView (com.haozhang.lib, not served by any registry here): a band across the top-right
 * corner, in its background colour, with a short text on it. Only the members that this app calls. */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads none of the view's own XML attributes, unlike the library, which takes
        // its colour, text and corner mode from them.
        bandPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        bandPaint.setColor(color);
        postInvalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float thickness = Math.min(w, h) / 3f;
        band.reset();
        band.moveTo(w - 2 * thickness, 0);
        band.lineTo(w - thickness, 0);
        band.lineTo(w, thickness);
        band.lineTo(w, 2 * thickness);
        band.close();
        canvas.drawPath(band, bandPaint);
        canvas.save();
        float cx = w - 0.75f * thickness;
        float cy = 0.75f * thickness;
        canvas.rotate(45, cx, cy);
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
