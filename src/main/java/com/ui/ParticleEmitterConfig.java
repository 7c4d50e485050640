/*
 * Holds emitter settings with defaults and fills them from a string-keyed map of parsed values.
 * load reads each key with the field's current value as the fallback, so absent keys keep the
 * defaults or whatever an earlier load set. Integer settings go through readInt, which accepts
 * whole or fractional numbers. A present float setting must already be a Float, and a present
 * texture setting must be a String.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

class ParticleEmitterConfig {

    int emitterType = 0;
    int maxParticles = 150;
    /**
     * These ints are read through readInt, so a fractional value in the map is truncated.
     */
    int blendFuncSource = 770;
    int blendFuncDestination = 1;
    float duration = -1;
    float startColorRed = 1;
    float startColorGreen = 1;
    float startColorBlue = 1;
    float startColorAlpha = 1;
    float startColorVarianceRed;
    float startColorVarianceGreen;
    float startColorVarianceBlue;
    float startColorVarianceAlpha;
    float finishColorRed = 1;
    float finishColorGreen = 1;
    float finishColorBlue = 1;
    float finishColorAlpha = 1;
    float finishColorVarianceRed;
    float finishColorVarianceGreen;
    float finishColorVarianceBlue;
    float finishColorVarianceAlpha;
    float startParticleSize;
    float startParticleSizeVariance;
    /**
     * Defaults to -1, the value Particle.reset treats as a size that stays constant.
     */
    float finishParticleSize = -1;
    float finishParticleSizeVariance;
    float sourcePositionVarianceX;
    float sourcePositionVarianceY;
    float rotationStart;
    float rotationStartVariance;
    float rotationEnd;
    float rotationEndVariance;
    float angleVariance;
    float angle;
    float gravityX;
    float gravityY;
    float speed;
    float speedVariance;
    float radialAcceleration;
    float radialAccelVariance;
    float tangentialAcceleration;
    float tangentialAccelVariance;
    float minRadius;
    float minRadiusVariance;
    float maxRadiusVariance;
    float maxRadius;
    float rotatePerSecond;
    float rotatePerSecondVariance;
    float yCoordFlipped = 1f;
    /**
     * A lifespan of 2 with variance 1 gives, through Particle.randomVariance, lives between 1 and
     * 3 seconds.
     */
    float particleLifespan = 2f;
    float particleLifespanVariance = 1f;
    String textureFileName = null;
    String textureImageData = null;
    /**
     * load never sets texture.
     */
    UvRegion texture = null;

    /**
     * Returns the value under key as an int: a Float is truncated toward zero (150.9 becomes 150,
     * -2.7 becomes -2), and an Integer is returned as is. A missing key or any other type,
     * including a Double or a null value, yields def.
     */
    int readInt(ObjectMap<String, Object> map, String key, int def) {
        Object o;
        if (map.containsKey(key)) {
            o = map.get(key);
            if (o instanceof Float) return (int) (float) (Float) o;
            else if (o instanceof Integer) return (int) o;
        }
        return def;
    }

    /**
     * Float fields use ObjectMap.get(key, default), which falls back only when the key is absent.
     * A present value that is not a Float, such as an Integer, makes the cast throw
     * ClassCastException, and a present null throws NullPointerException on unboxing.
     */
    public void load(ObjectMap<String, Object> map) {
        // Only these four int fields accept either Integer or Float values.
        emitterType = readInt(map, "emitterType", emitterType);
        maxParticles = readInt(map, "maxParticles", maxParticles);
        blendFuncSource = readInt(map, "blendFuncSource", blendFuncSource);
        blendFuncDestination = readInt(map, "blendFuncDestination", blendFuncDestination);
        duration = (float) map.get("duration", duration);
        startColorRed = (float) map.get("startColorRed", startColorRed);
        startColorGreen = (float) map.get("startColorGreen", startColorGreen);
        startColorBlue = (float) map.get("startColorBlue", startColorBlue);
        startColorAlpha = (float) map.get("startColorAlpha", startColorAlpha);
        startColorVarianceRed = (float) map.get("startColorVarianceRed", startColorVarianceRed);
        startColorVarianceGreen = (float) map.get("startColorVarianceGreen", startColorVarianceGreen);
        startColorVarianceBlue = (float) map.get("startColorVarianceBlue", startColorVarianceBlue);
        startColorVarianceAlpha = (float) map.get("startColorVarianceAlpha", startColorVarianceAlpha);
        finishColorRed = (float) map.get("finishColorRed", finishColorRed);
        finishColorGreen = (float) map.get("finishColorGreen", finishColorGreen);
        finishColorBlue = (float) map.get("finishColorBlue", finishColorBlue);
        finishColorAlpha = (float) map.get("finishColorAlpha", finishColorAlpha);
        finishColorVarianceRed = (float) map.get("finishColorVarianceRed", finishColorVarianceRed);
        finishColorVarianceGreen = (float) map.get("finishColorVarianceGreen", finishColorVarianceGreen);
        finishColorVarianceBlue = (float) map.get("finishColorVarianceBlue", finishColorVarianceBlue);
        finishColorVarianceAlpha = (float) map.get("finishColorVarianceAlpha", finishColorVarianceAlpha);
        startParticleSize = (float) map.get("startParticleSize", startParticleSize);
        startParticleSizeVariance = (float) map.get("startParticleSizeVariance", startParticleSizeVariance);
        finishParticleSize = (float) map.get("finishParticleSize", finishParticleSize);
        finishParticleSizeVariance = (float) map.get("finishParticleSizeVariance", finishParticleSizeVariance);
        // This key and the gravity keys end in a lowercase x or y, unlike the field names, and
        // keys must match exactly.
        sourcePositionVarianceX = (float) map.get("sourcePositionVariancex", sourcePositionVarianceX);
        sourcePositionVarianceY = (float) map.get("sourcePositionVariancey", sourcePositionVarianceY);
        rotationStart = (float) map.get("rotationStart", rotationStart);
        rotationStartVariance = (float) map.get("rotationStartVariance", rotationStartVariance);
        rotationEnd = (float) map.get("rotationEnd", rotationEnd);
        rotationEndVariance = (float) map.get("rotationEndVariance", rotationEndVariance);
        angleVariance = (float) map.get("angleVariance", angleVariance);
        angle = (float) map.get("angle", angle);
        gravityX = (float) map.get("gravityx", gravityX);
        gravityY = (float) map.get("gravityy", gravityY);
        speed = (float) map.get("speed", speed);
        speedVariance = (float) map.get("speedVariance", speedVariance);
        radialAcceleration = (float) map.get("radialAcceleration", radialAcceleration);
        radialAccelVariance = (float) map.get("radialAccelVariance", radialAccelVariance);
        tangentialAcceleration = (float) map.get("tangentialAcceleration", tangentialAcceleration);
        tangentialAccelVariance = (float) map.get("tangentialAccelVariance", tangentialAccelVariance);
        minRadius = (float) map.get("minRadius", minRadius);
        minRadiusVariance = (float) map.get("minRadiusVariance", minRadiusVariance);
        maxRadiusVariance = (float) map.get("maxRadiusVariance", maxRadiusVariance);
        maxRadius = (float) map.get("maxRadius", maxRadius);
        rotatePerSecond = (float) map.get("rotatePerSecond", rotatePerSecond);
        rotatePerSecondVariance = (float) map.get("rotatePerSecondVariance", rotatePerSecondVariance);
        yCoordFlipped = (float) map.get("yCoordFlipped", yCoordFlipped);
        particleLifespan = (float) map.get("particleLifespan", particleLifespan);
        particleLifespanVariance = (float) map.get("particleLifespanVariance", particleLifespanVariance);
        // Texture values are cast to String; a missing key keeps the current value, null by
        // default.
        textureFileName = (String) map.get("textureFileName", textureFileName);
        textureImageData = (String) map.get("textureImageData", textureImageData);
    }
}
