/*
 * A scene actor that draws a textured quad, or up to four quads for a radial fill, from either a
 * package item's region or an image loaded from an internal file. loadRegion and applyBehavior set
 * the region, origin size and base UVs, then reset cacheVersion to -1. markClean then rewrites
 * colors and flip UVs, and rebuilds fill UVs and projected positions when the world transform
 * version changes or the fill changed. It also fills a shifted copy of the buffer for each Offset.
 * onBeforeDraw submits the main buffer and every offset buffer with the same vertexCount, while
 * onInputEvent swaps the image per language code, falling back to "en".
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import unnamed.AbstractBuilder;
import unnamed.ActionFactory;

public class TextureLabel extends SceneActor {
    /**
     * Five floats per vertex, with position at 0–1 and packed color at 2, so 20 floats hold one
     * quad; radial fill replaces this with 80 floats for four quads.
     */
    private float[] vertices = new float[20];
    private int srcBlend = GL20.GL_SRC_ALPHA;
    private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;

    /**
     * True when the image came from an internal file instead of a package item; disposeTexture
     * leaves it set, and reloadIfNeeded depends on that.
     */
    private boolean fromFile;
    private Texture texture;
    /**
     * Marks that this actor created the Texture and must dispose it; package regions are never
     * owned.
     */
    private boolean textureOwned;
    /**
     * Key of the loaded source, compared in loadRegion to skip reloading the same item or path; it
     * is also the description and the default English translation.
     */
    private String regionKey;
    private UvRegion region4;
    private boolean ninePatch;
    private String resourcePath;
    Array<Offset> offsets;

    private FillMethod fillDirection;
    /**
     * 0 fills from coordinate 0 (left or y = 0); any other value fills from the opposite edge.
     */
    private int fillOrigin = 0;
    private float fillAmount = 1.0f;
    private boolean fillDirty = false;

    private boolean flipX = false;
    private boolean flipY = false;
    private boolean flipDirty = false;

    private boolean altStyle = false;

    private boolean radialReverse = false;
    /**
     * Number of floats submitted per buffer: 20 for a plain quad, or 20 per quad produced by the
     * radial fill.
     */
    private int vertexCount = 20;
    private AbstractBuilder timer;

    public TextureLabel(String path) {
        setRegion(path);
    }

    public TextureLabel() {
    }

    /**
     * Runs on each tick of the animation timer. A hidden actor releases its owned texture, which
     * clears regionKey, so once it is visible again with fromFile still set, loadRegion no longer
     * matches the key and reloads from resourcePath.
     */
    private void reloadIfNeeded() {
        if (!isVisibleInHierarchy()) {
            disposeTexture();
        } else if (fromFile && !textureOwned) {
                loadRegion(resourcePath, true);
        }
    }

    public static class Offset {
        float offsetX;
        float offsetY;
        private float[] vertices;
    }

    GameApp.LocalizedEntry localizedText;

    /**
     * Each offset draws another copy of the quad, moved by offsetX/offsetY. Its buffer is sized
     * from the vertex array, and resized in markClean if that array is replaced.
     */
    public void addOffset(float offsetX, float offsetY) {
        if (offsets == null) {
            offsets = new Array<>(Offset.class);
        }
        Offset offset = new Offset();
        offset.offsetX = offsetX;
        offset.offsetY = offsetY;
        // Sized like the current vertex array, so a radial label gets 80 floats.
        offset.vertices = new float[vertices.length];
        offsets.add(offset);
        // Forces the next markClean to rebuild vertices, which also fills this new copy's buffer.
        cacheVersion = -1;
    }

    @Override
    protected void onRemoved() {
        if (offsets != null) {
            offsets.clear();
            offsets = null;
        }
        if (texture != null) {
            disposeTexture();
        }
    }

    /**
     * Does nothing for package regions or an already released file texture.
     */
    public void disposeTexture() {
            if (fromFile  && textureOwned) {
                textureOwned = false;
                if (texture != null)
                    texture.dispose();
                regionKey = null;
            }
    }

    @Override
    public void markClean() {
        if (dirty) {
            dirty = false;
            float[] verts = vertices;
            // Each vertex's color slot receives this float, built from packedColor with one bit
            // masked off.
            float c = Float.intBitsToFloat(packedColor & 0xfeffffff);
            if (fillDirection == FillMethod.Radial360) {
                // Radial fill colors all 16 vertices of the four quads.
                for(int i = 0; i < 16; ++i) {
                    verts[i * 5 + 2] = c;
                }
            } else {
                verts[2] = c;
                verts[7] = c;
                verts[12] = c;
                verts[17] = c;
            }
        }

        UvRegion region = this.region4;
        // Flips only rewrite UVs after applyData changed them.
        if (flipDirty) {
            flipDirty = false;
            region.writeVertexUVs(vertices, 0, flipX);
            region.writeFlippedUVs(vertices, 0, flipY);
        }
        // Positions depend on the world matrix, so they are rebuilt only when its version moved or
        // the fill changed.
        if (cacheVersion != transform.worldVersion || fillDirty) {
            if (fillDirty) {
                if (fillDirection == FillMethod.Horizontal) {
                    region.writeEdgeUV(vertices, fillOrigin, 0, fillAmount);
                } else if (fillDirection == FillMethod.Vertical) {
                    region.writeInterpolatedUV(vertices, fillOrigin, 0, fillAmount);
                } else if (fillDirection == FillMethod.Radial360) {
                    // RadialMath returns a quad count; starting at index 3 puts its output after
                    // the color slot, whereas computeVertices starts at 0 for positions. That
                    // count times 4 is the number of vertices whose UVs are transformed.
                    int will = radialReverse ? RadialMath.fillRadialReverse(vertices, 3, 0, 0, region.regionWidth, region.regionHeight, fillAmount) : RadialMath.fillRadial(vertices, 3, 0, 0, region.regionWidth, region.regionHeight, fillAmount);
                    region.transformUVs(vertices, 0, will * 4);
                }
                fillDirty = false;
            }
            if (ninePatch) {
                // Nine-patch UVs scale by display size over region size so the repeat-wrapped
                // texture tiles; for example, width 200 over regionWidth 50 repeats 4 times.
                region.writeScaledUVs(vertices, 0, transform.width / region.regionWidth, transform.height / region.regionHeight);
            }
            // Recorded before computing, so the offsets below reuse the same pass.
            cacheVersion = transform.worldVersion;
            computeVertices(0, 0, vertices);

            if (offsets != null) {
                for (int i = 0; i < offsets.size; i++) {
                    Offset offset = offsets.items[i];
                    // The main array can grow from 20 to 80 floats after applyData, so each copy
                    // is resized to match.
                    if (offset.vertices.length != vertices.length) {
                        offset.vertices = new float[vertices.length];
                    }
                    System.arraycopy(vertices, 0, offset.vertices, 0, offset.vertices.length);

                    AffineMatrix localMatrix = transform.localMatrix;
                    float pivotWorldX = transform.pivotX * transform.width;
                    float pivotWorldY = transform.pivotY * transform.height;
                    // Removes the pivot as transformed by the local matrix. For example, with
                    // pivotX 0.5 and width 100, pivotWorldX is 50; with an identity matrix and no
                    // anchor, the 50 is added back, leaving just offsetX.
                    float offsetXRotated = offset.offsetX - (pivotWorldX * localMatrix.m00 + pivotWorldY * localMatrix.m01);
                    float offsetYRotated = offset.offsetY - (pivotWorldX * localMatrix.m10 + pivotWorldY * localMatrix.m11);
                    if (!transform.anchor) {
                        offsetXRotated += pivotWorldX;
                        offsetYRotated += pivotWorldY;
                    }
                    // computeVertices adds these to the translation column, shifting the whole
                    // copy.
                    computeVertices(offsetXRotated, offsetYRotated, offset.vertices);
                }
            }
        }
    }

    @Override
    public void onNameSet(String path) {
        // A null name leaves the current image in place.
        if (path != null) {
            loadRegion(path, true);
        }
    }

    public void setRegion(String path) {
        loadRegion(path, false);
    }

    /**
     * The path is first looked up as a package URL and only loaded as an internal image file if no
     * item matches. With keepScale, the scale read before loading is restored afterwards.
     */
    public void loadRegion(String path, boolean keepScale) {
        float scaX = this.getScaleX();
        float scaY = this.getScaleY();
        PackageItem local = context.sceneManager.getItemByUrl(path);
        if (local != null) {
            // Reloading is skipped when the same item is already shown.
            if (regionKey == null || !regionKey.equals(local.key)) {
                disposeTexture();
                fromFile = false;
                resourcePath = local.key;
                applyBehavior(local);
                cacheVersion = -1;
            }
        } else {
            if (regionKey == null || !regionKey.equals(path)) {
                disposeTexture();
                regionKey = path;
                resourcePath = path;
                // The Pixmap is only needed for the upload, so it is disposed at once while the
                // Texture stays owned.
                Pixmap pix = new Pixmap(Gdx.files.internal(path));
                Texture tex = new Texture(pix);
                pix.dispose();
                tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                texture = tex;
                fromFile = true;
                textureOwned = true;
                // The region spans the whole texture, so the natural size becomes both origin and
                // display size, and computeVertices starts at scale 1.
                UvRegion region = new UvRegion(tex, 0, 0, tex.getWidth(), tex.getHeight(), false);
                region4 = region;
                float width = region.regionWidth;
                originX = width;
                float height = region.regionHeight;
                originY = height;
                transform.width = width;
                transform.height = height;
                // Base UVs are written first, then the current flips are reapplied on top.
                region.writeUVs(vertices, 0);
                region4.writeVertexUVs(vertices, 0, flipX);
                region4.writeFlippedUVs(vertices, 0, flipY);
                cacheVersion = -1;
            }
        }
        if (keepScale) {
            this.setScale(scaX, scaY);
        }
    }

    @Override
    void applyData(ObjectData data) {
        // The widget is treated as a FillAction supplying color, fill method, origin, flip mode
        // and radial settings.
        super.applyData(data);
        if (data.widget != null) {
            FillAction d = (FillAction) data.widget;
            if (d.hasValue) {
                setColor(d.value);
            }
            fillDirection = d.fillMethod;
            fillOrigin = d.fillParam;

            if (data.widget != null) {
                FillAction c = (FillAction) data.widget;
                // Other modes leave both flips unchanged, but flipDirty is still set, so markClean
                // rewrites the UVs.
                switch (c.fillMode) {
                    case Horizontal:
                        flipX = true;
                        break;
                    case Vertical:
                        flipY = true;
                        break;
                    case Both:
                        flipX = true;
                        flipY = true;
                        break;
                }
                flipDirty = true;
            }
            if (fillDirection == FillMethod.Radial360) {
                // Four quads are needed for the radial shape; fillDirty makes the first markClean
                // write radial UVs, and offset buffers resize there.
                vertices = new float[80];
                fillDirty = true;
                fillAmount = d.fillAmount;
                radialReverse = d.fillFlag;
            }
        }
    }

    @Override
    void applyBehavior(PackageItem packager) {
        this.regionKey = packager.key;
        this.region4 = packager.textureRegion;
        this.originX = packager.width;
        this.originY = packager.originalHeight;
        this.transform.width = originX;
        this.transform.height = originY;
        region4.writeUVs(vertices, 0);
        cacheVersion = -1;
        ninePatch = packager.ninePatch;
        if (ninePatch) {
            // Nine-patch regions repeat so the scaled UVs in markClean tile.
            region4.applyRepeatWrap();
        }
    }

    /**
     * Scale is folded into the matrix columns and (x, y) into the translation, then local corners
     * from 0 to originX/originY are mapped and projected. For example, width 200 over originX 100
     * gives scaleX 2, so m00 is twice affine.m00.
     */
    void computeVertices(float x, float y, float[] verts) {
        float scaleX = transform.width / originX;
        float scaleY = transform.height / originY;
        AffineMatrix affine = transform.worldMatrix;
        UvRegion region = this.region4;
        if (altStyle) {
            // altStyle positions vertices with the context's world matrix instead of this actor's
            // own.
            affine = context.transform.worldMatrix;
        }
        if (fillDirection == FillMethod.Radial360) {
            // Radial output is in region units, so an extra region-to-display scale is applied.
            float scaX = transform.width / region.regionWidth;
            scaleX *= scaX;
            float scaY1 = transform.height / region.regionHeight;
            scaleY *= scaY1;
        }
        float m00 = affine.m00 * scaleX;
        float m01 = affine.m01 * scaleY;
        float m02 = affine.m02 + x;
        float m10 = affine.m10 * scaleX;
        float m11 = affine.m11 * scaleY;
        float m12 = affine.m12 + y;
        float x3 = 0;
        float h = 0;
        float x2 = x3 + originX;
        float y2 = h + originY;
        float y3 = h;
        float x4 = x3;
        if (fillDirection == FillMethod.Radial360) {
            if (radialReverse) {
                vertexCount = RadialMath.fillRadialReverse(verts, 0, 0, 0, region.regionWidth, region.regionHeight, fillAmount) * 20;
            } else {
                vertexCount = RadialMath.fillRadial(verts, 0, 0, 0, region.regionWidth, region.regionHeight, fillAmount) * 20;
            }

            // All 16 vertices are transformed and all four blocks projected, whatever count the
            // fill returned.
            for (int i = 0; i < 16; ++i) {
                int int3 = i * 5;
                int int5 = i * 5 + 1;
                float tjv = verts[int3];
                float qgt = verts[int3 + 1];
                verts[int3] = tjv * m00 + qgt * m01 + m02;
                verts[int5] = tjv * m10 + qgt * m11 + m12;
            }

            for (int i = 0; i < 4; ++i) {
                int startIndex = i * 20;
                LayoutUtils.transformBox(verts, startIndex, context.stage.projection);
            }
        } else {
            vertexCount = 20; // only render 4 verts
            float x2s = x2;
            float y0 = y3;
            float y2s = y2;
            float x0 = x4;
            // For example, with originX 100 and fillAmount 0.25, origin 0 moves the right edge to
            // 25; otherwise the left edge moves to 75.
            if (fillDirection == FillMethod.Horizontal) {
                if (fillOrigin == 0) {
                    x2s = x4 + x2 * fillAmount;
                } else {
                    x0 = x4 + x2 - x2 * fillAmount;
                }
            } else if (fillDirection == FillMethod.Vertical) {
                if (fillOrigin == 0) {
                    y2s = y3 + y2 * fillAmount;
                } else {
                    y0 = y3 + y2 - y2 * fillAmount;
                }
            }
            // Corners go in the order (x0,y0), (x2s,y0), (x2s,y2s), (x0,y2s), five floats apart.
            verts[0] = m00 * x0 + m01 * y0 + m02;
            verts[1] = m10 * x0 + m11 * y0 + m12;
            verts[5] = m00 * x2s + m01 * y0 + m02;
            verts[6] = m10 * x2s + m11 * y0 + m12;
            verts[10] = m00 * x2s + m01 * y2s + m02;
            verts[11] = m10 * x2s + m11 * y2s + m12;
            verts[15] = m00 * x0 + m01 * y2s + m02;
            verts[16] = m10 * x0 + m11 * y2s + m12;
            LayoutUtils.transformBox(verts, 0, context.stage.projection);
        }
    }

    @Override
    public void onBeforeDraw(ShaderStack shader) {
        if (region4 == null) {
            return;
        }
        shader.bind(shader.renderer);
        shader.renderer.addVertices(region4.texture, region, srcBlend, dstBlend, vertices, vertexCount);
        if (offsets != null) {
            for (int i = 0; i < offsets.size; i++) {
                Offset offset = offsets.items[i];
                shader.renderer.addVertices(region4.texture, region, srcBlend, dstBlend, offset.vertices, vertexCount);
            }
        }
        if (ninePatch) {
            shader.unbindCurrent();
        }
    }

    @Override
    public void onClip(BlendMode blendMode) {
        // The factors are used from the next draw on.
        this.srcBlend = blendMode.srcFunc;
        this.dstBlend = blendMode.dstFunc;
    }

    @Override
    public String getDescription() {
        return regionKey;
    }

    public void setAnimated(boolean animated) {
        // The timer is created once; turning animation off unregisters and drops it, and turning
        // it on again creates a new one.
        if (animated) {
            if (timer == null) {
                timer = ActionFactory.createDelayedRunnable(0f, () -> {
                    reloadIfNeeded();
                });
                timer.setLayer(-1);
                registerListener(timer);
            }
        } else {
            if (timer != null) {
                unregisterListener(timer);
                timer = null;
            }
        }
    }

    public void setFillAmount(float value) {
        // Horizontal and vertical fills rewrite UVs at once, radial only marks dirty, and other
        // methods ignore the value.
        if (fillDirection == FillMethod.Horizontal) {
            fillAmount = value;
            region4.writeEdgeUV(vertices, fillOrigin, 0, value);
            fillDirty = true;
        } else if (fillDirection == FillMethod.Vertical) {
            fillAmount = value;
            region4.writeInterpolatedUV(vertices, fillOrigin, 0, value);
            fillDirty = true;
        } else if (fillDirection == FillMethod.Radial360) {
            fillAmount = value;
            fillDirty = true;
        }
    }

    @Override
    public boolean onInputEvent(GameApp.LocalizedEntry localizedEntry, boolean success) {
        if (localizedEntry == null) {
            localizedEntry = localizedText;
        } else {
            if (success) {
                localizedText = localizedEntry;
                // Добавляем английский по умолчанию, если его нет
                if (!localizedEntry.translations.containsKey("en")) {
                    String regionKey = this.regionKey;
                    if (regionKey != null) {
                        localizedEntry.translations.put("en", regionKey); // Авто-подстановка из regionKey
                    }
                }
                addRemoveEvent();
            }
        }
        if (localizedEntry != null) {
            String lan = context.getLanguageCode();
            String path = localizedEntry.translations.get(lan);
            if (path == null) {
                path = localizedEntry.translations.get("en");
            }
            if (path != null) {
                float saved = getScaleX();
                this.onNameSet(path);
                this.setScale(saved, saved / originX * originY);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDebugChanged() {
        // Debug mode draws through the stage's grayed shader until it is turned off.
        if (debugEnabled) {
            region = context.stage.grayedShader;
        } else {
            region = baseRegion;
        }
    }

    /**
     * The cache is not reset, so the change shows only when vertices are next rebuilt.
     */
    public void setAltStyle(boolean value) {
        this.altStyle = value;
    }
}
