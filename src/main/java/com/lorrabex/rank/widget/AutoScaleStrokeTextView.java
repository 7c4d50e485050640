/*
 * Sets up a StrokeTextView to shrink its text evenly so it fits in a single line, once the view
 * has been inflated. onFinishInflate calls init, and init runs only once because of hasInit. init
 * keeps the line count at one unless a limit is already set. It then sets auto-sizing in pixels,
 * from the minimum size up to the current text size. Any error is printed and ignored, so the view
 * simply keeps its inflated settings.
 */
package com.lorrabex.rank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoScaleStrokeTextView extends StrokeTextView {

    /**
     * Set on the first init call so the auto-size setup happens only once.
     */
    private boolean hasInit;

    public AutoScaleStrokeTextView(Context context) {
        this(context, null);
    }

    public AutoScaleStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init() {
        if (hasInit) {
            return;
        }

        hasInit = true;

        try {
            final int MAX_LINES = 1;

            final int DEFAULT_MIN = 3;
            final int DEFAULT_MAX = 3;
            final int DEFAULT_STEP = 3;

            int maxLines = this.getMaxLines();
            // A non-positive or Integer.MAX_VALUE line count is treated as unlimited, so the view
            // is pinned to one line.
            if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
                this.setMaxLines(MAX_LINES);
            }

            float textSize = this.getTextSize();
            int minTextSize = this.getAutoSizeMinTextSize();

            // The current text size is the upper bound, stepping by one sp
            int maxTextSize = (int) ((textSize <= 0 ? DEFAULT_MAX : textSize) * 1f);
            int stepSize = spToPx(getContext(), 1);

            // Each non-positive value falls back to 3 px; for example, with no minimum set and a 1
            // sp step of 2 px, the range is 3 px up to the current size in steps of 2 px.
            this.setAutoSizeTextTypeUniformWithConfiguration(minTextSize <= 0 ? DEFAULT_MIN : minTextSize, maxTextSize <= 0 ? DEFAULT_MAX : maxTextSize, stepSize > 0 ? stepSize : DEFAULT_STEP, TypedValue.COMPLEX_UNIT_PX);

            setEllipsize(TextUtils.TruncateAt.END);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int spToPx(Context paramContext, int paramInt) {
        try {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP. A failure returns 0, and init then uses its
            // fallback step.
            return (int) TypedValue.applyDimension(2, paramInt, paramContext.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }
}
