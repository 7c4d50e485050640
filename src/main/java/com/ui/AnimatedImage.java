/*
 * Plays a timeline of keyed frames as one textured quad. applyBehavior loads the keys and calls
 * playFrom, onFrame steps the frame index by elapsed time, and markClean rebuilds the vertex array
 * that onBeforeDraw submits. setFrame sets frameDirty and resets cacheVersion, so the next
 * markClean refreshes both UVs and corner positions. A looping timeline with a nonzero duration
 * waits that long between loops and draws nothing meanwhile, because texture is nulled.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AnimatedImage extends SceneActor
{
	/**
	 * Four vertices of five floats each, in SpriteBatch's x, y, packed colour, u, v layout, so the
	 * corners start at indexes 0, 5, 10 and 15.
	 */
	private float[] matrix = new float[5 * 4];

	private float width;
	private float height;
	private String description;
	private UvRegion texture;
	/**
	 * Seconds to wait between loops; zero restarts at once. repeatDelay in applyData can override
	 * it.
	 */
	private float duration;
	private boolean playing;
	private float pauseTimer;
	private boolean restartOnEnd;
	/**
	 * 0 while stepping frames, 1 while waiting out duration between loops.
	 */
	private int phase;

	private TimelineData.TimelineKey[] frames;

	private boolean frameDirty;
	private TimelineData.TimelineKey currentFrame;
	private int srcBlend = GL20.GL_SRC_ALPHA;
	private int wrapT = GL20.GL_ONE_MINUS_SRC_ALPHA;

	/**
	 * -1 means no frame is shown, so the first setFrame call never returns early.
	 */
	private int frameIndex = -1;
	private boolean flipX = false;
	private boolean flipY = false;

	private float stateTime = 0f;
	private boolean looping = true;
	private boolean finished = false;

	@Override
	public void markClean()
	{
		if (this.dirty)
		{
			this.dirty = false;
			// Clears one bit before reinterpreting the packed colour, as libGDX's own colour
			// packing does, which keeps the float out of the NaN range.
			float colorBits = Float.intBitsToFloat(this.packedColor & 0xfeffffff);

			this.matrix[SpriteBatch.C1] = colorBits;
			this.matrix[SpriteBatch.C2] = colorBits;
			this.matrix[SpriteBatch.C3] = colorBits;
			this.matrix[SpriteBatch.C4] = colorBits;
		}
		if (this.frameDirty)
		{
			this.frameDirty = false;
			// The region is rebound here, so the UVs and later the geometry always follow
			// currentFrame.
			this.texture = this.currentFrame.region;
			if (this.texture != null)
				this.texture.writeUVs(this.matrix, 0);
		}

		// cacheVersion is -1 after setFrame, so a frame change forces this rebuild even when the
		// transform is unchanged.
		if (this.cacheVersion != this.transform.worldVersion)
		{
			this.cacheVersion = this.transform.worldVersion;

			// This maps the native item size to the current size: item width 100 and transform
			// width 200 give scaleX 2.
			float scaleX = this.transform.width / this.width;
			float scaleY = this.transform.height / this.height;
			float a = this.transform.worldMatrix.m00 * scaleX;
			float b = this.transform.worldMatrix.m10 * scaleX;
			float c = this.transform.worldMatrix.m01 * scaleY;
			float d = this.transform.worldMatrix.m11 * scaleY;
			float tx = this.transform.worldMatrix.m02;
			float ty = this.transform.worldMatrix.m12;

			// The frame's region size is its extent from xOffset and yOffset.
			float minX = this.currentFrame.xOffset;
			float maxX = minX + this.currentFrame.region.regionWidth;
			float minY = this.currentFrame.yOffset;
			float maxY = minY + this.currentFrame.region.regionHeight;

			float ax = a * minX;
			float bx = b * minX;
			float cy = c * minY;
			float dy = d * minY;

			// corner positions live at x/y = 0/1, 5/6, 10/11, 15/16
			this.matrix[0] = ax + cy + tx;
			this.matrix[1] = bx + dy + ty;

			this.matrix[5] = a * maxX + cy + tx;
			this.matrix[6] = b * maxX + dy + ty;

			this.matrix[10] = a * maxX + c * maxY + tx;
			this.matrix[11] = b * maxX + d * maxY + ty;

			this.matrix[15] = ax + c * maxY + tx;
			this.matrix[16] = bx + d * maxY + ty;

			// The flips run after projection and swap corner coordinates in place rather than
			// changing the matrix.
			LayoutUtils.transformBox(this.matrix, 0, this.context.stage.projection);
			// This swaps x between corners 0 and 1 and between 3 and 2, mirroring the quad
			// horizontally.
			if (this.flipX)
			{
				float t = this.matrix[0];
				this.matrix[0] = this.matrix[5];
				this.matrix[5] = t;

				t = this.matrix[15];
				this.matrix[15] = this.matrix[10];
				this.matrix[10] = t;
			}
			// This swaps y between corners 0 and 3 and between 1 and 2, mirroring the quad
			// vertically.
			if (this.flipY)
			{
				float t = this.matrix[1];
				this.matrix[1] = this.matrix[16];
				this.matrix[16] = t;

				t = this.matrix[6];
				this.matrix[6] = this.matrix[11];
				this.matrix[11] = t;
			}
		}
	}

	public void playFrom(int i)
	{
		this.fireFocusEvent();
		this.setFrame(i);
		this.finished = false;
		this.playing = true;
		this.pauseTimer = 0;
		this.phase = 0;
		if (i == 0)
			this.stateTime = 0;
		else
			this.stateTime = currentFrame.time;
	}

	@Override
	public String getDescription()
	{
		return this.description;
	}

	@Override
	protected void onDebugChanged()
	{
		if (this.debugEnabled)
			this.region = context.stage.grayedShader;
		else
			this.region = baseRegion;
	}

	@Override
	void applyBehavior(PackageItem item)
	{
		TimelineData render = item.timeline;
		this.description = item.description;
		this.originX = item.width;
		this.originY = item.canvasHeight;
		width = item.width;
		height = item.canvasHeight;
		this.transform.width = item.width;
		this.transform.height = item.canvasHeight;

		frames = render.keys;
		looping = render.looping;
		duration = render.frameDuration;
		frameIndex = -1;
		// frameIndex was just reset, so playFrom's setFrame(0) loads the new timeline's first key
		// even if index 0 was shown before.
		playFrom(0);
	}

	void setFrame(int i)
	{
		// Negative indexes count from the end and large ones clamp. With 5 keys, -1 becomes 4 and
		// 9 becomes 4.
		if (i < 0)
			i += frames.length;
		if (i >= frames.length)
			i = frames.length - 1;

		if (frameIndex == i)
			return;
		TimelineData.TimelineKey frame = frames[i];
		frameIndex = i;
		currentFrame = frame;
		frameDirty = true;
		cacheVersion = -1;
	}

	@Override
	public void onFrame(float delta)
	{
		if (finished || !playing)
			return;
		if (phase == 1) // waiting
		{
			pauseTimer += delta;
			if (pauseTimer >= duration)
			{
				// This carries the overshoot into the play phase, which adds delta back. With
				// duration 0.5, pauseTimer 0.45 and delta 0.1, stateTime is -0.05 here and becomes
				// 0.05.
				stateTime = pauseTimer - duration - delta;
				pauseTimer = 0;
				phase = 0;
				this.setFrame(0);
				// With a single key, setFrame(0) returns early because frameIndex is already 0.
				// Setting this flag is what restores the nulled texture.
				frameDirty = true;
			}
		}
		if (phase == 0) // playing
		{
			stateTime += delta;
			// stateTime is reduced only at the last key, so key times act as end points. With
			// times 0.1, 0.2, 0.3 and stateTime 0.25, playback advances past keys 0 and 1 and
			// stops on key 2.
			while (stateTime >= currentFrame.time)
			{

				if (frameIndex == frames.length - 1)
				{
					stateTime -= currentFrame.time;
					if (looping)
					{
						if (duration == 0)
						{
							phase = 0;
							this.setFrame(0);
						}
						else
						{
							// onBeforeDraw skips drawing while texture is null, so nothing is
							// drawn until phase 1 ends.
							texture = null;
							pauseTimer = stateTime;
							stateTime = 0;
							phase = 1;
						}
					}
					else
					{
						finished = true;
						if (restartOnEnd)
							this.remove();
					}
				}
				else
				{
					this.setFrame(frameIndex + 1);
				}
			}
		}
	}

	@Override
	public void onNameSet(String value)
	{
		// The item is reloaded only when the name differs from the current description, which
		// applyBehavior sets from the item.
		if (value != null && (this.description == null || !this.description.equals(value)))
			this.applyBehavior(this.context.sceneManager.getItemByUrl(value));
	}

	@Override
	void applyData(ObjectData item)
	{
		super.applyData(item);

		if (item.widget != null)
		{
			FillModeReader wd = (FillModeReader) item.widget;
			// The flags are only ever set here, never cleared; other modes leave them as they
			// were.
			switch (wd.mode)
			{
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
			if (wd.hasValue)
				this.color = wd.value;
		}
		if (item.props != null)
		{
			if (item.props.repeatDelay != null)
				this.duration = item.props.repeatDelay;
		}
	}

	@Override
	public void onBeforeDraw(ShaderStack stack)
	{
		if (this.texture == null)
			return;
		stack.bind(stack.renderer);
		stack.renderer.addVertices(this.texture.texture, this.region, this.srcBlend, this.wrapT, this.matrix, 20);
	}
}
