/*
 * Models one particle. reset seeds it from a ParticleSystem by drawing each start value as a base
 * plus a random spread, and it turns each start-to-end target into a per-second rate. update then
 * advances the particle by a time step until its remaining life reaches zero. It moves in one of
 * two ways: by velocity with radial, tangential and gravity acceleration when the emitter has
 * acceleration forces, or otherwise by orbiting at a changing angle and radius.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

class Particle {

    public float x, y;
    public float positionX, positionY;
    public float size;
    public float sizeVelocity;
    public float rotation;
    public float rotationVelocity;
    /**
     * Remaining lifetime in seconds: reset sets it to the drawn lifespan and update counts it
     * down.
     */
    public float lifeElapsed;
    public Color c = new Color();
    public Color du = new Color();
    /**
     * Velocity mode: right and bottom hold the velocity along x and y, left the radial and top the
     * tangential acceleration.
     */
    public Rect velocity;
    /**
     * Orbit mode: right is the angle in radians, top its rate per second, left the radius and
     * bottom its rate per second.
     */
    public Rect polar;

    /**
     * Copies values into this particle's own Color and Rect objects instead of sharing other's,
     * allocating a Rect only when needed; a null velocity or polar on other leaves this particle's
     * existing one unchanged.
     */
    Particle copyFrom(Particle other) {
        this.x = other.x;
        this.y = other.y;
        this.positionX = other.positionX;
        this.positionY = other.positionY;
        this.size = other.size;
        this.sizeVelocity = other.sizeVelocity;
        this.rotation = other.rotation;
        this.rotationVelocity = other.rotationVelocity;
        this.lifeElapsed = other.lifeElapsed;
        this.c.r = other.c.r;
        this.c.g = other.c.g;
        this.c.b = other.c.b;
        this.c.a = other.c.a;
        this.du.r = other.du.r;
        this.du.g = other.du.g;
        this.du.b = other.du.b;
        this.du.a = other.du.a;
        if (other.velocity != null) {
            if (this.velocity == null) {
                this.velocity = new Rect();
            }
            this.velocity.right = other.velocity.right;
            this.velocity.bottom = other.velocity.bottom;
            this.velocity.left = other.velocity.left;
            this.velocity.top = other.velocity.top;
        }
        if (other.polar != null) {
            if (this.polar == null) {
                this.polar = new Rect();
            }
            this.polar.right = other.polar.right;
            this.polar.top = other.polar.top;
            this.polar.left = other.polar.left;
            this.polar.bottom = other.polar.bottom;
        }
        return this;
    }

    /**
     * Advances by delta seconds; once remaining life drops to zero or below it is pinned at 0 and
     * nothing else moves.
     */
    public void update(float delta, ParticleSystem emitter) {
        lifeElapsed -= delta;
        if (lifeElapsed > 0) {
            if (velocity != null) {
                // unit direction from the origin, used for radial and tangential acceleration
                float tmp, deltaX, deltaY;
                float l = x * x + y * y;
                // At the origin the direction is zero, which avoids dividing by zero, so only
                // gravity acts there.
                if (l > 0) {
                    l = (float) (1f / Math.sqrt(l));
                    deltaX = x * l;
                    deltaY = y * l;
                } else {
                    deltaX = 0;
                    deltaY = 0;
                }
                tmp = velocity.left;
                l = velocity.top;
                // Radial acceleration pushes along the unit direction and tangential along it
                // turned a quarter, (-dy, dx); at x=3, y=4 the direction is (0.6, 0.8), so radial
                // 10 adds (6, 8) per second plus gravity.
                velocity.right += (deltaX * tmp + deltaY * -l + emitter.acceleration.gravityX) * delta;
                velocity.bottom += (tmp * deltaY + deltaX * l + emitter.acceleration.gravityY) * delta;
                x += velocity.right * delta * emitter.emitScale;
                y += velocity.bottom * delta * emitter.emitScale;
            }
            // Recomputes x and y from scratch, so if both velocity and polar are set this replaces
            // the velocity step's position.
            if (polar != null) {
                polar.right += polar.top * delta;
                polar.left += polar.bottom * delta;
                x = (float) (-Math.cos(polar.right) * polar.left * emitter.emitScale);
                y = (float) (-Math.sin(polar.right) * polar.left * emitter.emitScale);
            }
            c.add(du.r * delta, du.g * delta, du.b * delta, du.a * delta);
            // Size is clamped at zero; color and rotation are not.
            size = Math.max(0, size + sizeVelocity * delta);
            rotation += rotationVelocity * delta;
        } else {
            lifeElapsed = 0;
        }
    }

    /**
     * Returns a uniform value in [-input, input); input 10 with a draw of 0.25 gives 10 * (-1 +
     * 0.5) = -5. Zero returns 0 without drawing.
     */
    public static float randomVariance(float input) {
        return input == 0f ? 0f : input * (-1f + MathUtils.random.nextFloat() * 2f);
    }

    public void reset(ParticleSystem emitter, float positionX, float positionY) {
        // o ends up as the inverse of the lifetime, turning start/end values into per-second rates
        float o = emitter.particleLifespan + randomVariance(emitter.particleLifespanVariance);
        lifeElapsed = o;
        // A negative drawn lifespan gives a dead particle and zeroes o, so every rate below comes
        // out zero.
        if (lifeElapsed < 0) {
            lifeElapsed = 0;
            o = 0;
        } else {
            o = 1 / o;
        }
        x = randomVariance(emitter.sourcePositionVariance.x);
        y = randomVariance(emitter.sourcePositionVariance.y);
        Color start = emitter.startColor;
        Color varianceColor = emitter.startColorVariance;
        c.set(start.r + randomVariance(varianceColor.r), start.g + randomVariance(varianceColor.g), start.b + randomVariance(varianceColor.b),
                start.a + randomVariance(varianceColor.a));
        // The end color is drawn from startColorVar with spread from endColorVar and kept in du
        // until it is turned into a rate.
        start = emitter.startColorVar;
        varianceColor = emitter.endColorVar;
        du.set(start.r + randomVariance(varianceColor.r), start.g + randomVariance(varianceColor.g), start.b + randomVariance(varianceColor.b),
                start.a + randomVariance(varianceColor.a));

        // With lifespan 2, o = 0.5; start red 1 and end red 0 give du.r = -0.5, so red reaches 0
        // after 2 seconds.
        du.r = (du.r - c.r) * o;
        du.g = (du.g - c.g) * o;
        du.b = (du.b - c.b) * o;
        du.a = (du.a - c.a) * o;

        size = Math.max(0, emitter.startParticleSize + randomVariance(emitter.startParticleSizeVariance));
        float l = emitter.finishParticleSize;
        // -1 means no target size, so size stays fixed.
        if (emitter.finishParticleSize == -1) {
            sizeVelocity = 0;
        } else {
            l = Math.max(0, emitter.finishParticleSize + randomVariance(emitter.finishParticleSizeVariance));
            sizeVelocity = (l - size) * o;
        }

        rotation = Math.max(0, emitter.rotationStart + randomVariance(emitter.rotationStartVariance));
        l = Math.max(0, emitter.rotationEnd + randomVariance(emitter.rotationEndVariance));
        rotationVelocity = (l - rotation) * o;

        this.positionX = positionX;
        this.positionY = positionY;

        float angle = (float) Math.toRadians(emitter.angle + randomVariance(emitter.angleVariance));
        // Acceleration forces select velocity mode, otherwise orbit mode; the Rect of the unused
        // mode is not cleared.
        if (emitter.acceleration != null) {
            if (velocity == null) {
                velocity = new Rect();
            }
            float t = (float) Math.cos(angle);
            float s = (float) Math.sin(angle);
            ParticleForces a = emitter.acceleration;
            l = a.speed + randomVariance(a.speedVariance);
            velocity.right = t * l;
            velocity.bottom = s * l;
            a = emitter.acceleration;
            velocity.left = a.radialAcceleration + randomVariance(a.radialAccelVariance);
            a = emitter.acceleration;
            velocity.top = a.tangentialAcceleration + randomVariance(a.tangentialAccelVariance);
            // When active, rotation becomes the emission angle in degrees, while rotationVelocity
            // was already computed from the drawn start rotation.
            if (emitter.acceleration.active) rotation = (float) Math.toDegrees(angle);
        } else {
            if (polar == null) {
                polar = new Rect();
            }
            // left and top give the start radius and its spread, right and bottom the end radius
            // and its spread (-1 keeps it fixed), and width and height give the angular speed in
            // degrees and its spread.
            Insets range = emitter.radial;
            float radius = range.left + randomVariance(range.top);
            polar.left = radius;
            range = emitter.radial;
            if (range.right == -1) {
                polar.bottom = 0;
            } else {
                l = range.right + randomVariance(range.bottom);
                polar.bottom = (l - radius) * o;
            }
            polar.right = angle;
            range = emitter.radial;
            polar.top = (float) Math.toRadians(
                    range.width + randomVariance(range.height)
            );
        }
    }
}
