/*
 * Wraps a ParticleSystem as a scene actor. load fetches a shared emitter config and its texture
 * region through the scene manager, then sizes the actor and a vertex buffer from them. Each
 * frame, onFrame advances the emitter at the actor's world translation and can remove the actor
 * once the emitter finishes. onBeforeDraw turns every active particle into a textured, tinted quad
 * in vertexBuffer and submits them all in one batch call. onClip sets the blend functions that
 * call uses, and onRemoved drops the emitter so both per-frame methods stop.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.JsonValue;

public class ParticleComponent extends SceneActor {
    /**
     * Scratch color shared by every instance and reused for every particle, so it only holds a
     * meaningful value within one loop iteration.
     */
    static Color tmpColor = new Color();
    ParticleSystem emitter;
    /**
     * Holds 20 floats per particle: four vertices of five floats each, with the position at
     * offsets 0 and 1 and the packed color at offset 2 of each vertex.
     */
    protected float[] vertexBuffer;
    protected UvRegion region2;
    private boolean useEndColor = false;

    private boolean firstUpdate = true;
    private boolean destroyOnEnd = false;

    public ParticleComponent() {
        fireFocusEvent();
    }

    public void load(String fileName) {
        ParticleEmitterConfig emitterConfig = context.sceneManager.loadAtlas(fileName);
        emitter = new ParticleSystem(emitterConfig);
        region2 = emitterConfig.texture;

        // Origin and transform size both start at the region size, so the scale ds in onBeforeDraw
        // is 1 until the width or origin is changed, as applyData does.
        originX = region2.regionWidth;
        originY = region2.regionHeight;
        transform.width = originX;
        transform.height = originY;
        // Sized for the emitter's maximum particle count so onBeforeDraw can fill one block per
        // active particle without growing the array.
        vertexBuffer = new float[emitter.maxParticles * 20];
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // With emitter null, both onFrame and onBeforeDraw return without doing anything.
        emitter = null;
        vertexBuffer = null;
    }

    @Override
    public void loadJson(JsonValue data) {
        if (data != null) {
            final JsonValue fileName = data.get("fileName");
            if (fileName != null) {
                String path = fileName.asString();
                load(path);
            }
        }
    }

    @Override
    void applyData(ObjectData data) {
        super.applyData(data);
        if (data.props == null) return;

        // load sets originX/originY and the transform size from the texture region; the size and
        // definition given below then replace them.
        load(data.props.fileName);

        if (data.size != null) {
            transform.width = data.size.x;
            transform.height = data.size.y;
        }

        PackageItem item = data.definition;
        if (item != null) {
            originX = item.width;
            originY = item.height;
        }

        transform.changeId++;

        final Boolean destroyOnEnd = data.props.autoRemove;
        // A null autoRemove keeps the current destroyOnEnd value.
        if (destroyOnEnd != null) this.destroyOnEnd = destroyOnEnd;
    }

    public void setDestroyOnEnd(boolean destroyOnEnd) {
        this.destroyOnEnd = destroyOnEnd;
    }

    @Override
    public void onFrame(float delta) {
        // The emitter is not advanced while the actor is not drawn.
        if (emitter != null && isDrawn()) {
            if (firstUpdate) {
                firstUpdate = false;
                // validateTransform runs once, before the first read of worldMatrix below.
                validateTransform();
            }
            // The world translation (m02, m12) is passed to the emitter as its position on each
            // update.
            emitter.update(delta, transform.worldMatrix.m02, transform.worldMatrix.m12);
            if (emitter.finished && destroyOnEnd) {
                // When autoRemove or setDestroyOnEnd asked for it, the actor removes itself on the
                // first frame the emitter reports finished.
                remove();
                return;
            }
        }
    }

    public ParticleComponent(String url) {
        load(url);
        setPivotAndVisible(.5f, .5f, true);
        fireFocusEvent();
    }

    @Override
    public void onBeforeDraw(ShaderStack batch) {
        if (emitter == null) return;
        Particle particle;

        float[] vertices = vertexBuffer;

        float a0, a1, a2, a3, a4, a5;
        float x0, x1, y1, y0;

        AffineMatrix matrix;
        AffineMatrix local;

        for (int i = 0; i < emitter.activeCount; i++) {
            particle = emitter.particles[i];
            final int vi = i * 20;
            region2.writeUVs(vertices, vi);
            // The particle color has its alpha multiplied by the actor's combinedAlpha, is packed
            // into one float and is written to all four vertices.
            tmpColor.set(particle.c);
            tmpColor.a *= this.combinedAlpha;
            float color = Float.intBitsToFloat(tmpColor.toIntBits());
            vertices[vi + 2] = color;
            vertices[vi + 7] = color;
            vertices[vi + 12] = color;
            vertices[vi + 17] = color;

            local = new AffineMatrix();
            float w = region2.regionWidth;
            float w_2 = w * .5f;

            // Ratio of the actor's width to its origin width; e.g. width 200 over originX 100
            // gives ds 2, which doubles the quad size and the local offset but not the dx/dy
            // translation added later.
            float ds = ((transform.width / originX));

            // Per-particle local matrix built from the particle position, a pivot at half the
            // region width, a uniform scale of particle.size / w, and the rotation converted from
            // degrees to radians.
            local.set(particle.positionX,
                    particle.positionY,
                    false,
                    w_2,
                    w_2,/**scaling**/
                    particle.size / w,
                    particle.size / w,/*rotating*/ (float) Math.toRadians(particle.rotation));

            matrix = transform.worldMatrix;
            float dx = particle.x;
            float dy = particle.y;

            if (useEndColor) {
                dx = matrix.m02;
                dy = matrix.m12;
            }

            // The world matrix's linear part scaled by ds; a0..a5 below are that part multiplied
            // by the local matrix, with dx and dy added as translation.
            x0 = matrix.m00 * ds;
            x1 = matrix.m10 * ds;
            y1 = matrix.m01 * ds;
            y0 = matrix.m11 * ds;

            a0 = (local.m00 * x0 + local.m10 * y1);
            a1 = (local.m00 * x1 + local.m10 * y0);
            a2 = (local.m01 * x0 + local.m11 * y1);
            a3 = (local.m01 * x1 + local.m11 * y0);
            a4 = (local.m02 * x0 + local.m12 * y1) + dx;
            a5 = (local.m02 * x1 + local.m12 * y0) + dy;

            /* corners of the quad in local space */
            x0 = 0;
            x1 = w + 0;
            y1 = 0;
            y0 = w + 0;

            vertices[vi + 0] = a0 * x0 + a2 * y1 + a4;
            vertices[vi + 1] = a1 * x0 + a3 * y1 + a5;

            vertices[vi + 5] = a0 * x1 + a2 * y1 + a4;
            vertices[vi + 6] = a1 * x1 + a3 * y1 + a5;

            vertices[vi + 10] = a0 * x1 + a2 * y0 + a4;
            vertices[vi + 11] = a1 * x1 + a3 * y0 + a5;

            vertices[vi + 15] = a0 * x0 + a2 * y0 + a4;
            vertices[vi + 16] = a1 * x0 + a3 * y0 + a5;

            // Each finished block is passed, together with the stage projection, to
            // LayoutUtils.transformBox before submission.
            LayoutUtils.transformBox(vertices, vi, context.stage.projection);

        }
        // All active quads go out in one addVertices call with the emitter's blend functions;
        // nothing is submitted when no particle is active.
        if (emitter.activeCount > 0) {
            batch.bind(batch.renderer);
            batch.renderer.addVertices(region2.texture, null, emitter.blendFuncSource, emitter.blendFuncDestination, vertices, emitter.activeCount * 20);
        }
    }

    @Override
    public void onClip(BlendMode mode) {
        // The blend functions are stored on the emitter and read by the next onBeforeDraw; they
        // are ignored while no emitter is loaded.
        if (emitter != null) {
            emitter.blendFuncSource = mode.srcFunc;
            emitter.blendFuncDestination = mode.dstFunc;
        }
    }
}
