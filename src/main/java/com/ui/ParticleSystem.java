/*
 * Simulates a fixed pool of particles built from an emitter config. The constructor copies the
 * config values and preallocates maxParticles Particle objects. While active, update spawns
 * particles at emissionRate, advances every live particle and compacts dead ones out of the pool.
 * Live particles stay packed in indices 0 to activeCount-1: addParticle reuses the slot at
 * activeCount, and removal copies the last live particle into the freed slot. After duration
 * passes, stop halts spawning, and finished turns true once the last particle dies.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class ParticleSystem {
    public boolean active;
    public int activeCount;
    public Particle[] particles;

    public int maxParticles;

    public int configMaxParticles;

    public float particleLifespan;
    public float particleLifespanVariance;

    public float angle;
    public float angleVariance;

    public float duration;
    public float elapsed;

    public Vector2 sourcePositionVariance;

    public float spawnTimer;

    public Color startColor;
    public Color startColorVariance;
    /**
     * Filled from the config's finish color, while endColorVar holds the config's finish color
     * variance.
     */
    public Color startColorVar;
    public Color endColorVar;

    public float startParticleSize;
    public float startParticleSizeVariance;
    public float finishParticleSize;
    public float finishParticleSizeVariance;

    public float emissionRate;

    public int emitterType;

    public float rotationStart;
    public float rotationStartVariance;
    public float rotationEnd;
    public float rotationEndVariance;

    public float emitScale;

    public int particleIndex;

    public int blendFuncSource;
    public int blendFuncDestination;

    public boolean finished;

    public ParticleForces acceleration;

    public Insets radial;

    public ParticleSystem(ParticleEmitterConfig config) {
        startColor = new Color();
        startColorVariance = new Color();
        startColorVar = new Color();
        endColorVar = new Color();
        sourcePositionVariance =new Vector2();
        active = true;
        emitScale = 1f;
        acceleration = null;
        radial = null;
        spawnTimer = 0f;
        elapsed = 0f;
        particleIndex = 0;
        blendFuncSource = 770;
        blendFuncDestination = 1;
        finished = false;

        this.emitterType = config.emitterType;
        this.maxParticles = config.maxParticles;
        this.configMaxParticles = config.maxParticles;
        this.blendFuncSource = config.blendFuncSource;
        this.blendFuncDestination = config.blendFuncDestination;
        this.duration = config.duration;
        this.startColor.set(config.startColorRed, config.startColorGreen, config.startColorBlue, config.startColorAlpha);
        this.startColorVariance.set(config.startColorVarianceRed, config.startColorVarianceGreen, config.startColorVarianceBlue, config.startColorVarianceAlpha);
        this.startColorVar.set(config.finishColorRed, config.finishColorGreen, config.finishColorBlue, config.finishColorAlpha);
        this.endColorVar.set(config.finishColorVarianceRed, config.finishColorVarianceGreen, config.finishColorVarianceBlue, config.finishColorVarianceAlpha);
        this.startParticleSize = config.startParticleSize;
        this.startParticleSizeVariance = config.startParticleSizeVariance;
        this.finishParticleSize = config.finishParticleSize;
        this.finishParticleSizeVariance = config.finishParticleSizeVariance;
        this.sourcePositionVariance.x = config.sourcePositionVarianceX;
        this.sourcePositionVariance.y = config.sourcePositionVarianceY;
        this.rotationStart = config.rotationStart;
        this.rotationStartVariance = config.rotationStartVariance;
        this.rotationEnd = config.rotationEnd;
        this.rotationEndVariance = config.rotationEndVariance;
        this.angleVariance = config.angleVariance;
        this.angle = config.angle;

        this.particleLifespan = config.particleLifespan;
        this.particleLifespanVariance = config.particleLifespanVariance;
        // Chosen so a full pool turns over once per lifespan; for example, 100 particles with
        // lifespan 2 give 50 per time unit.
        emissionRate = maxParticles / particleLifespan;

        // emitterType 0 builds ParticleForces, and any other value builds an Insets; the unused
        // one of the two stays null.
        if (this.emitterType == 0)
            acceleration = new ParticleForces(config);
        else
            radial = new Insets(config);

        this.activeCount = 0;

        // initialize particle class..
        particles = new Particle[maxParticles];
        for (int i = 0; i < maxParticles; i++) {
            particles[i] = new Particle();
        }
    }

    /**
     * Returns false when the pool is full; otherwise it reinitialises the first unused slot at (x,
     * y) through Particle.reset and grows the live count.
     */
    public boolean addParticle(float x, float y) {
        if (this.activeCount == this.maxParticles) return false;
        Particle particle = particles[this.activeCount];
        particle.reset(this, x, y);
        this.activeCount++;
        return true;
    }

    /**
     * Pushing elapsed to duration marks emission as over, but particles already alive keep
     * updating until they expire.
     */
    public void stop() {
        this.active = false;
        this.elapsed = duration;
        this.spawnTimer= 0.0f;
    }

    public void update(float delta, float x, float y) {

        if (this.active && this.emissionRate != 0) {

            // Interval between spawns; an emissionRate of 50 gives 0.02.
            final float rate = 1.0f / this.emissionRate;

            // The timer grows only while there is room, so a full pool doesn't bank time for a
            // burst of spawns later.
            if (this.activeCount < this.maxParticles) {
                this.spawnTimer += delta;
            }

            // Spawns one particle per whole interval accrued: with a rate of 0.02 and a spawnTimer
            // of 0.05, two particles spawn and 0.01 carries over.
            while (this.activeCount < this.maxParticles && this.spawnTimer > rate) {
                this.addParticle(x, y);
                this.spawnTimer -= rate;
            }

            this.elapsed += delta;
            // A duration of -1 means emit indefinitely.
            if (this.duration != -1 && this.duration < this.elapsed)
                this.stop();
        }

        particleIndex = 0;

        while (particleIndex < activeCount) {
            Particle current = particles[particleIndex];
            current.update(delta, this);
            // A particle survives only while lifeElapsed stays above zero after its update.
            if (current.lifeElapsed > 0) {
                particleIndex++;
            } else {
                // The dead slot is overwritten with the last live particle, and particleIndex
                // doesn't advance, so the moved particle is still updated in this same pass.
                if (particleIndex != activeCount - 1) {
                    Particle x2 = particles[particleIndex];
                    Particle y2 = particles[activeCount - 1];
                    x2.copyFrom(y2);
                }
                activeCount--;
                if (activeCount == 0)this.finished =true;
            }
        }
    }
}
