/*
 * Plays one ParticleEffect's tracks on a target actor as a chain of tweens, one after another.
 * createTweens builds one EffectBase per track, chosen by track type. reset rewinds to the first
 * tween and attaches it. update is then driven with an elapsed time: it moves index past each
 * tween whose end has been reached and hands each finished one to the sequence. state is 1 while
 * running and -1 once every tween is done.
 */
package com.ui;

import unnamed.DoubleTransform;

class TimelinePlayer {
    SceneActor target;
    EffectBase[] tweens;
    int index = 0;
    /**
     * Set to -1 by update after the last tween completes; reset sets it back to 1.
     */
    int state = 1;
    ActionType easing;


    void reset() {
        this.index = 0;
        this.state = 1;
        // tweens must already have been built by createTweens before reset is called.
        this.tweens[0].attach(this.target);
    }

    void createTweens(ParticleEffect effect) {
        this.easing = effect.settings;
        this.tweens = new EffectBase[effect.tracks.length];
        int i = 0;
        while(true) {
            if(i >= effect.tracks.length) {
                return;
            }
            PropertyTrack track = effect.tracks[i];
            // Each listed track type maps to one tween class; any other type throws FuiException.
            switch(track.type) {
                case Skew:
                    this.tweens[i] = (new SkewTween());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Scale:
                    this.tweens[i] = (new RangeInterpolator());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Rotation:
                    this.tweens[i] = (new FloatTween());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Color:
                    this.tweens[i] = (new ColorTween());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Visible:
                    this.tweens[i] = (new RegionFrames());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Alpha:
                    this.tweens[i] = (new TweenValue());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Size:
                    this.tweens[i] = new ScaleEffect();
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case XY:
                    this.tweens[i] = (new XYTween());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Transition:
                    this.tweens[i] = (new ValueAction());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                case Shake:
                    this.tweens[i] = (new ShakeTween());
                    this.tweens[i].load(effect.tracks[i]);
                    break;
                default:
                    throw new FuiException("not support:" + track.type);
            }

            ++i;
        }
    }

    void update(ActionSequence sequence, double time) {
        // Loops so that one large time step can finish several tweens in a single call. It stops
        // at the first tween whose duration is still ahead of time.
        while(this.state == 1 && time >= this.tweens[this.index].duration) {
            EffectBase tween = this.tweens[this.index];
            // A tween is attached the first time it is reached, unless its state is already 1.
            if(tween.state != 1) {
                tween.attach(this.target);
            }

            // A non-negative overshoot means time is past the tween's end (scale), so progress is
            // clamped to 1. For example, with duration 2, delay 4 and time 3, progress is (3-2)/4
            // = 0.25.
            double overshoot = time - (double)tween.scale;
            double progress;
            if(overshoot >= 0.0) {
                progress = 1.0;
            } else {
                // ratio from 0 to 1 within the tween
                progress = (time - tween.duration) / tween.delay;
            }

            // When a region transform is present, it reshapes progress before the tween applies
            // it.
            DoubleTransform transform = tween.region;
            if(transform != null) {
                progress = transform.apply(progress);
            }

            tween.onUpdate(this.target, (float)progress);
            // While the tween has not reached its end, the player waits for the next update.
            if(!(overshoot >= 0.0)) {
                break;
            }

            // Each finished tween is handed to the sequence before the index moves on.
            sequence.applyAction(tween, this.target);
            ++this.index;
            if(this.index >= this.tweens.length) {
                this.state = -1;
                break;
            }
        }

    }

    /**
     * Runs the start step of every tween, whatever the current index is.
     */
    void applyAll() {
        for(int i = 0; i < this.tweens.length; ++i) {
            this.tweens[i].onStart(this.target);
        }

    }
}
