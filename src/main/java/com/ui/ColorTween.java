/*
 * Tweens an actor's colour from a start RGB triple to an end triple over the effect's progress;
 * when an override colour has been given, that fixed colour is set at init and again when progress
 * reaches 1.
 */
package com.ui;

class ColorTween extends EffectBase {
    short[] endColor = new short[3];
    short[] startColor = new short[3];
    /**
     * Stays null until onEvent gives a single colour; once set, it replaces interpolation.
     */
    short[] overrideColor = null;
    short[] currentColor = new short[3];

    @Override
    void onStart(SceneActor u) {
        if (overrideColor==null) {
            u.setColor(LayoutUtils.readIntBigEndian(startColor));
        }
    }

    @Override
    void onEventWith(Object o, Object o2) {
        unpackRgb(startColor,((ColorComponent) o).color);
        unpackRgb(endColor,((ColorComponent) o2).color);
    }

    @Override
    void onEvent(Object o) {
        if (overrideColor == null) {
            overrideColor = new short[3];
        }
        unpackRgb(overrideColor,((ColorComponent) o).color);
    }

    void unpackRgb(short[] data,int packed) {
        // Splits 0xRRGGBB into components; for example 0x336699 gives 51, 102 and 153.
        data[0]=(short)((packed & 0xFF0000) >> 16);
        data[1]=(short)((packed & 0xFF00) >> 8);
        data[2]=(short)((packed & 0xFF));
    }

    @Override
    void onInit(SceneActor u) {
        if (overrideColor != null) {
            applyRgb(u,overrideColor);
        } else {
            u.setColor(LayoutUtils.readIntBigEndian(startColor));
        }
    }

    void applyRgb(SceneActor u,short[] data) {
        // Recombines the three components into a 0xRRGGBB value before setting it on the actor.
        u.setColor((data[0] << 16) | (data[1] << 8) | data[2]);
    }

    @Override
    void onUpdate(SceneActor u,float elapsed) {
        if (overrideColor != null) {
            // a fixed colour is only applied once the tween has finished
            if (elapsed == 1) {
                applyRgb(u, overrideColor);
            }
        } else {
            // Linear per channel: start 0, end 200 and elapsed 0.5 give 100, and the cast to short
            // drops any fraction.
            currentColor[0] = (short) (startColor[0] + ((endColor[0]-startColor[0]) * elapsed));
            currentColor[1] = (short) (startColor[1] + ((endColor[1]-startColor[1]) * elapsed));
            currentColor[2] = (short) (startColor[2] + ((endColor[2]-startColor[2]) * elapsed));
            applyRgb(u, currentColor);
        }
    }
}
