/*
 * Copies gravity, speed, and radial and tangential acceleration, each with its variance, from a
 * ParticleEmitterConfig. The result starts inactive.
 */
package com.ui;

class ParticleForces {
    boolean active;
    float gravityX;
    float gravityY;
    float speed;
    float speedVariance;
    float radialAcceleration;
    float radialAccelVariance;
    float tangentialAcceleration;
    float tangentialAccelVariance;

    /**
     * A null config throws NullPointerException, once the zero defaults have been set.
     */
    public ParticleForces(ParticleEmitterConfig p_config) {
        super();
        this.active = false;

        // The config copy below overwrites these zeros, so the fields end up holding the config's
        // values.
        this.gravityX = 0;
        this.gravityY = 0;
        this.speed = 0;
        this.speedVariance = 0;
        this.radialAcceleration = 0;
        this.radialAccelVariance = 0;
        this.tangentialAcceleration = 0;
        this.tangentialAccelVariance = 0;

        this.gravityX = p_config.gravityX;
        this.gravityY = p_config.gravityY;
        this.speed = p_config.speed;
        this.speedVariance = p_config.speedVariance;
        this.radialAcceleration = p_config.radialAcceleration;
        this.radialAccelVariance = p_config.radialAccelVariance;
        this.tangentialAcceleration = p_config.tangentialAcceleration;
        this.tangentialAccelVariance = p_config.tangentialAccelVariance;
    }
}
