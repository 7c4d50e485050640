/*
 * Keeps a cache of compiled ShaderPrograms built from a table of GLSL sources, and drives a list
 * of Effect batches through each frame. The constructor fills the table, then compiles the
 * texture, alpha_test and grayed programs. loadShader maps a shader name to a vertex and fragment
 * source pair, reads any source missing from the table from the assets, and caches the result by
 * name. beginFrame resets the counters, flushes every effect and restarts the current one. bind
 * switches the current effect. endFrame ends the current effect, then adds up each effect's draw
 * and vertex counts and flushes it.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ShaderStack{


	/**
	 * A batching stage that the stack attaches once, starts with begin, stops with detach or end,
	 * flushes at each frame boundary and keeps up to date with the projection.
	 */
	public interface Effect{

		void detach();

		void begin();

		void dispose();

		void end();

		int getVertexCount();

		int getDrawCount();

		void setProjection(Matrix4 projection);

		void attach(ShaderStack stack);

		void flush();
	}

	public interface EffectFactory{

		Effect create();
	}

	/**
	 * Set by bind and cleared by unbindCurrent or endFrame, so beginFrame only restarts an effect
	 * bound since the last endFrame.
	 */
	private Effect currentEffect;

	/**
	 * setProjection replaces this reference and hands the same matrix to every effect.
	 */
	public Matrix4 projection = new Matrix4();

	Array<Effect> effects = new Array<>(Effect.class);

	public QuadBatch renderer;

	/**
	 * Keyed by file name with extension, unlike shaderCache, which is keyed by shader name.
	 */
	private ObjectMap<String, String> shaderSources;

	public ObjectMap<String, ShaderEntry> shaderCache = new ObjectMap<>();

	/**
	 * Reset in beginFrame and summed over all effects in endFrame, so they hold the totals of the
	 * last finished frame.
	 */
	public int drawCount;
	public int vertexCount;
	public ShaderEntry grayedShader;

	public ShaderStack(){
		initSources();
		loadShader("texture");

		loadShader("alpha_test");
		grayedShader = loadShader("grayed");
	}

	public void initSources(){
		shaderSources = new ObjectMap<>();
		// This vertex shader passes a_position through unchanged, so vertices drawn with it must
		// already be in clip space. Alpha is scaled by 255/254, so a vertex alpha of 254/255
		// reaches 1.0.
		shaderSources.put("texture.vsh", "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nvoid main(){\n    v_color = a_color;\n    v_color.a = a_color.a * (255.0/254.0);\n    v_texCoords = a_texCoord0;\n    gl_Position = a_position;\n}\n");
		shaderSources.put("texture.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n}");
		// Replaces RGB with a weighted luminance and keeps alpha; a pure red texel becomes 0.2126
		// in every channel.
		shaderSources.put("grayed.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.2126*color.r + 0.7152*color.g + 0.0722*color.b);\n    gl_FragColor = color;\n}");
		// Discards any fragment whose texture alpha is 0.2 or less before the vertex colour is
		// applied, so faint edges write no depth or colour.
		shaderSources.put("alpha_test.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 texColor = texture2D(u_texture, v_texCoords);\n    if (texColor.a <= 0.2){\n        discard;\n    }\n    gl_FragColor = texColor*v_color;\n}");
		shaderSources.put("dark.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=0.9*color.r;color.g=0.9*color.g;color.b=0.9*color.b;\n    gl_FragColor = color;\n}");
		// Unlike texture.vsh, this one multiplies the position by u_projTrans, so programs built
		// on it need that uniform set.
		shaderSources.put("texture_mvp.vsh", "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n");
		// Sets RGB to 0.1 and keeps the tinted alpha, so the sprite draws as a dark silhouette.
		shaderSources.put("sketch.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.1, 0.1, 0.1);\n    gl_FragColor = color;\n}");
		shaderSources.put("black.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=0.0*color.r;color.g=0.0*color.g;color.b=0.0*color.b;\n    gl_FragColor = color;\n}");
		shaderSources.put("red.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=255.0*color.r;color.g=0.0*color.g;color.b=0.0*color.b;\n    gl_FragColor = color;\n}");
		shaderSources.put("black_2.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.1, 0.1, 0.1);\n    gl_FragColor = color;\n}");
		shaderSources.put("white_2.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(255, 255, 255);\n    gl_FragColor = color;\n}");
	}

	/**
	 * The current effect is ended here, not detached, and cleared, so the next beginFrame does not
	 * restart it.
	 */
	public void endFrame(){
		if (currentEffect != null){
			currentEffect.end();
			currentEffect = null;
		}
		for (int i = 0; i < effects.size; i++){
			Effect s = effects.items[i];
			// The counts are read before flush, because flush is the step that submits the
			// effect's pending batch.
			drawCount += s.getDrawCount();
			vertexCount += s.getVertexCount();
			s.flush();
		}
	}

	/**
	 * Both collections are emptied, so a later loadShader compiles the program again and later
	 * frames touch no disposed effect.
	 */
	public void disposeAll(){
		for (ObjectMap.Entry<String, ShaderEntry> shaderEntry : shaderCache){
			shaderEntry.value.dispose();
		}
		shaderCache.clear();
		for (int i = 0; i < effects.size; i++){
			effects.items[i].dispose();
		}
		effects.clear();
	}

	public void beginFrame(){
		drawCount = vertexCount = 0;
		for (int i = 0; i < effects.size; i++){
			// Each effect is flushed before the current one restarts, so nothing pending from
			// before the frame mixes with new draws.
			effects.items[i].flush();
		}
		if (currentEffect != null){
			currentEffect.begin();
		}
	}

	public void unbindCurrent(){
		if (currentEffect != null){
			currentEffect.detach();
			currentEffect = null;
		}
	}

	/**
	 * Binding the effect that is already current does nothing. Otherwise the old effect is
	 * detached and the new one begins at once, so effect must not be null.
	 */
	public void bind(Effect effect){
		if (currentEffect != effect){
			if (currentEffect != null){
				currentEffect.detach();
			}
			currentEffect = effect;
			currentEffect.begin();
		}
	}

	/**
	 * A name with no case leaves both file names null, so the method returns null and caches
	 * nothing. hue_mvp names hue.fsh, which is not in the table, so it always comes from
	 * res/shaders.
	 */
	public ShaderEntry loadShader(String name){
		ShaderEntry shaderEntry = shaderCache.get(name);
		if (shaderEntry != null){
			return shaderEntry;
		}
		String file = null;
		String vertFile = null;
		switch (name){
			case "alpha_test":
				file = "alpha_test.fsh";
				vertFile = "texture.vsh";
				break;
			case "black_mvp":
				file = "black.fsh";
				vertFile = "texture_mvp.vsh";
				break;
			case "black_2":
			case "red":
				file = "black_2.fsh";
				vertFile = "texture.vsh";
				break;
			case "dark":
				file = "dark.fsh";
				vertFile = "texture.vsh";
				break;
			case "dark_mvp":
				file = "dark.fsh";
				vertFile = "texture_mvp.vsh";
				break;
			case "grayed":
				file = "grayed.fsh";
				vertFile = "texture.vsh";
				break;
			case "grayed_mvp":
				file = "grayed.fsh";
				vertFile = "texture_mvp.vsh";
				break;
			case "sketch":
				file = "sketch.fsh";
				vertFile = "texture.vsh";
				break;
			case "texture":
				file = "texture.fsh";
				vertFile = "texture.vsh";
				break;
			case "hue_mvp":
				file = "hue.fsh";
				vertFile = "texture_mvp.vsh";
				break;
			case "white_2":
				file = "white_2.fsh";
				vertFile = "texture.vsh";
				break;
		}
		if (vertFile != null && file != null){
			String vertexShader = shaderSources.get(vertFile);
			String fragmentShader = shaderSources.get(file);

			// sources missing from the built-in table are read from the assets
			if (vertexShader == null){
				vertexShader = Gdx.files.internal("res/shaders/" + vertFile).readString();
			}
			if (fragmentShader == null){
				fragmentShader = Gdx.files.internal("res/shaders/" + file).readString();
			}
			// The exception below carries the GL compile log for the named shader.
			ShaderProgram shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
			shaderEntry = new ShaderEntry(shaderProgram, name);
			shaderCache.put(name, shaderEntry);
			if (!shaderProgram.isCompiled()){
				throw new IllegalArgumentException("Error compiling shader: " + name + "->" + shaderProgram.getLog());
			}
		}
		return shaderEntry;
	}

	void setProjection(Matrix4 projection){
		this.projection = projection;
		for (int i = 0; i < effects.size; i++){
			effects.items[i].setProjection(projection);
		}
	}

	/**
	 * The effect is attached before it joins the list, so it is never flushed or projected without
	 * its stack.
	 */
	public void addEffect(Effect effect){
		effect.attach(this);
		effects.add(effect);
	}
}
