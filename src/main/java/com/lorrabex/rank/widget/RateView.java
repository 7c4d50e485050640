/*
 * An ImageView that spins endlessly around its centre while it is visible. The rotation is built
 * and started in the constructor. It is restarted on attach and whenever the view becomes visible,
 * and cleared on detach or on any change of visibility. Only the two-argument constructor exists,
 * so an AttributeSet is always needed.
 */
package com.lorrabex.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RateView extends ImageView {

    private Animation rotateAnimation;
    /**
     * Milliseconds per full turn.
     */
    private int duration = 1000;

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startSpin();
    }

    private void startSpin() {
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(true);
        startAnimation(rotateAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cleared the animation, so a visible view restarts it here.
        if (getVisibility() == VISIBLE) {
            startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Updates the existing animation object instead of building a new one.
        rotateAnimation.setDuration(duration);
    }

    @Override
    public void setVisibility(int visibility) {
        // Returns early on an unchanged visibility, so repeated calls don't restart the spin from
        // zero.
        if (visibility == getVisibility()) {
            return;
        }
        super.setVisibility(visibility);
        clearAnimation();
        if (visibility == VISIBLE) {
            startAnimation(rotateAnimation);
        }
    }
}
