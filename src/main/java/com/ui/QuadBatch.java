/*
 * Batches textured quads from scene items into one reusable mesh and draws them with as few GL
 * calls as possible. A ShaderStack calls attach once to build the mesh and its fixed index
 * pattern, then calls begin. Items feed raw vertex floats through addVertices. A change of
 * texture, shader or blend pair, or a full buffer, makes drawPending submit what is queued. end
 * and detach draw any remainder and release the active shader. flush only clears the draw and
 * index counters that getDrawCount and getVertexCount report.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;

public class QuadBatch implements ShaderStack.Effect {
    ShaderStack owner;
    private Mesh mesh;
    /**
     * Staging buffer of 5 floats per vertex (x, y, packed color, u, v), so 20 per quad; usedFloats
     * counts its filled prefix.
     */
    private float[] vertices;
    /**
     * Read by attach, so it must be set before attach to change the mesh and buffer sizes.
     */
    public int maxSprites = 2000;
    private int srcBlend = GL20.GL_SRC_ALPHA;
    private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private ShaderEntry currentShader = null;
    private ShaderEntry defaultShader = null;
    private Texture lastTexture = null;
    private int usedFloats = 0;
    private int drawCount =0;
    private int renderedIndices = 0;

    public void drawPending(){
        if (usedFloats == 0) return;
        // Each 20-float quad needs 6 indices, e.g. 40 floats give 12 indices for two quads.
        int indexCount = usedFloats*6/20;
        drawCount++;
        renderedIndices+=indexCount;
        // lastTexture and currentShader are non-null whenever usedFloats > 0, because addVertices
        // assigns both before it copies floats.
        lastTexture.bind();
        Mesh mesh = this.mesh;
        mesh.setVertices(this.vertices, 0, usedFloats);
        ((Buffer) mesh.getIndicesBuffer()).position(0);
        ((Buffer) mesh.getIndicesBuffer()).limit(indexCount);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Colour and alpha use the same factors, taken from the latest addVertices call.
        Gdx.gl.glBlendFuncSeparate(srcBlend, dstBlend, srcBlend, dstBlend);
        mesh.render(currentShader.shader, GL20.GL_TRIANGLES, 0, indexCount);
        usedFloats = 0;
    }

    @Override
    public void detach() {
        // Pending quads are drawn with the current shader before it is ended; clearing
        // currentShader makes the next begin reselect the default.
        if(usedFloats>0){
            drawPending();
            currentShader.shader.end();
        }
        this.currentShader = null;
    }

    @Override
    public void begin() {
        // Discards anything queued before begin, then binds the sampler u_texture to texture unit
        // 0.
        usedFloats = 0;
        if(currentShader==null){
            currentShader = defaultShader;
        }
        this.currentShader.shader.begin();
        this.currentShader.shader.setUniformi("u_texture", 0);
    }

    @Override
    public void dispose() {
        if(mesh!=null) {
            mesh.dispose();
            mesh = null;
        }
        this.owner = null;
        this.vertices = null;
    }

    @Override
    public void end() {
        if(usedFloats>0){
            drawPending();
        }
        if(currentShader!=null) {
            currentShader.shader.end();
            currentShader = null;
        }
    }

    @Override
    public int getVertexCount() {
        return this.renderedIndices;
    }

    @Override
    public void attach(ShaderStack stack) {
        stack.renderer = this;
        this.owner = stack;
        this.defaultShader = stack.loadShader("texture");

        Mesh.VertexDataType vertexDataType = Mesh.VertexDataType.VertexArray;
        // A VAO-backed buffer is used only when a GL 3.0 context exists; otherwise plain vertex
        // arrays are used.
        if (Gdx.gl30 != null) {
            vertexDataType = Mesh.VertexDataType.VertexBufferObjectWithVAO;
        }
        // Sized for maxSprites quads: 4 vertices and 6 indices each.
        this.mesh = new Mesh(vertexDataType, false, maxSprites * 4, maxSprites * 6, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"), new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));

        // Capacity in floats is maxSprites*8; with the default 2000 that is 16000 floats, i.e. 800
        // quads per draw.
        this.vertices = new float[maxSprites*8];
        // Indices are shorts: with maxSprites 2000 the highest vertex index is 4*2000-1 = 7999,
        // within the short range.
        short[] indices = new short[maxSprites * 6];
        int j = 0;
        int i = 0;
        // two triangles per quad: (0,1,2) and (2,3,0)
        while (i < indices.length) {
            indices[i] = (short)j;
            indices[(i + 1)] = (short)(j + 1);
            indices[(i + 2)] = (short)(j + 2);
            indices[(i + 3)] = (short)(j + 2);
            indices[(i + 4)] = (short)(j + 3);
            indices[(i + 5)] = (short)j;
            j += 4;
            i += 6;
        }
        this.mesh.setIndices(indices);
    }

    @Override
    public void flush() {
        // Only the statistics are reset; queued quads are neither drawn nor discarded.
        drawCount = 0;
        renderedIndices = 0;

    }

    @Override
    public void setProjection(Matrix4 projectionMatrix) {
    }

    public void setShader(ShaderEntry shader){
        // Pending quads must be drawn with the old shader before it ends, and the new one gets
        // u_texture bound to unit 0, as in begin.
        if(currentShader==shader) return;
        if(usedFloats>0){
            this.drawPending();
        }
        if(currentShader!=null) {
            currentShader.shader.end();
        }
        shader.shader.begin();
        shader.shader.setUniformi("u_texture", 0);
        currentShader = shader;
    }

    /**
     * Queues verticesSize floats, drawing first when texture, shader or blend pair differ from the
     * queued batch; a null shader means the default, and input larger than the free space is split
     * across several draws.
     */
    public void addVertices(Texture texture, ShaderEntry shader, int src, int dst, float[] vertices, int verticesSize) {
        if(shader==null){
            shader = defaultShader;
        }

        if (this.lastTexture != texture || this.currentShader != shader
                || this.srcBlend != src || this.dstBlend != dst) {
            if (this.usedFloats > 0){
                this.drawPending();
            }
            if(this.currentShader!=shader){
                this.setShader(shader);
            }
        }
        this.lastTexture = texture;
        this.srcBlend = src;
        this.dstBlend = dst;
        this.currentShader = shader;

        final float[] tmp = this.vertices;
        int capacity = this.vertices.length;

        int remainingFloats = capacity - usedFloats;
        // A full buffer is drawn first so the copy below always has room.
        if (remainingFloats == 0) {
            drawPending();
            remainingFloats = capacity;
        }
        int copyCount = Math.min(remainingFloats, verticesSize);

        System.arraycopy(vertices, 0, tmp, this.usedFloats, copyCount);
        this.usedFloats += copyCount;
        verticesSize -= copyCount;
        int offset = 0;
        // Example with capacity 16000, 15960 used and 100 incoming: 40 floats fill the buffer,
        // then this loop draws it and copies the remaining 60 from offset 40 to the start.
        while (verticesSize > 0) {
            this.drawPending();
            offset += copyCount;
            copyCount = Math.min(capacity, verticesSize);
            System.arraycopy(vertices, offset, tmp, 0, copyCount);
            this.usedFloats += copyCount;
            verticesSize -= copyCount;
        }
    }

    @Override
    public int getDrawCount() {
        return drawCount;
    }
}
