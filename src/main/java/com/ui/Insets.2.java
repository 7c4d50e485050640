package com.ui;

class Insets {
    float left = 0;
    float top = 0;
    float right = 0;
    float bottom = 0;
    float width = 0;
    float height = 0;

    /**
     * Copies six config values once; later changes to config do not reach this object.
     */
    public Insets(ParticleEmitterConfig config) {
        left = config.maxRadius;
        top = config.maxRadiusVariance;
        right = config.minRadius;
        bottom = config.minRadiusVariance;
        width = config.width;
        height = config.rotatePerSecondVariance;
    }
}
