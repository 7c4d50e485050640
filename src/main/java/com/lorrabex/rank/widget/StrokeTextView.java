package com.lorrabex.rank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text has a dark outline: the text is drawn once stroked, then filled.
 */
public class StrokeTextView extends TextView {
    private boolean stroking;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getCurrentTextColor();
        Paint paint = getPaint();
        stroking = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getTextSize() / 8);
        setTextColor(Color.DKGRAY);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(color);
        stroking = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // The colour swaps in onDraw must not schedule another frame.
        if (!stroking) {
            super.invalidate();
        }
    }
}
