/*
 * Connects one source actor to a target's behaviour. Each NodeData becomes a FrameRenderer, and
 * binding events from the target are routed to the renderers whose width matches the event data.
 * The set registers itself with the target's behaviour and remove listeners in the constructor. It
 * detaches from the behaviour when the target is removed, or detaches fully in dispose.
 */
package com.ui;

class BindingSet implements AnimationBinder.BindingListener, SceneActor.RemoveListener
{
	FrameRenderer[] renderers;

	private SceneActor target;
	private SceneActor source;

	BindingSet(NodeData[] items, SceneActor source, SceneActor target)
	{
		this.renderers = new FrameRenderer[items.length];
		for (int i = 0; i < items.length; i++)
		{
			this.renderers[i] = createRenderer(items[i], source);
		}
		target.behavior.addBindingListener(this);
		target.addRemoveListener(this);
		this.target = target;
		this.source = source;
	}

	/**
	 * Node types with no case here fall back to a plain FrameRenderer.
	 */
	static FrameRenderer createRenderer(NodeData i, SceneActor source)
	{
		switch (i.nodeType)
		{
			case XY:
				return new PositionFrames(i, source);
			case Icon:
				return new TextFrameRenderer(i, source);
			case Size:
				return new AnimatedSprite(i, source);
			case Display:
				return new VisibilityFrames(i, source);
			case Color:
				return new IntTransitionValue(i, source);
			case Text:
				return new StringTransitionValue(i, source);
			case Look:
				return new AnimationFrames(i, source);
		}
		return new FrameRenderer(i);
	}

	@Override
	public void onRemoved(SceneActor owner)
	{
		// Only the binding listener is dropped here; the remove listener is left in place, unlike
		// in dispose.
		if (this.target != null)
		{
			if (this.target.behavior != null)
				this.target.behavior.removeBindingListener(this);
			this.target = null;
		}
	}

	void dispose()
	{
		if (this.target != null)
		{
			if (this.target.behavior != null)
				this.target.behavior.removeBindingListener(this);
			this.target.removeRemoveListener(this);
			this.target = null;
		}
		this.source = null;
		// renderers is nulled here, and render checks for that and returns.
		this.renderers = null;
	}

	void drawByWidth(int width, int condition, boolean increase)
	{
		for (int i = 0; i < this.renderers.length; i++)
		{
			FrameRenderer renderer = this.renderers[i];
			// Only renderers whose width equals the given value run; the others are skipped.
			if (renderer.width == width)
				renderer.draw(this.source, target, condition, increase);
		}
	}

	@Override
	public void apply(SceneActor sender, String eventType, int data, String eventData, int opcode, boolean packed)
	{
		// The event's data selects renderers by width, while opcode and packed become the
		// condition and increase arguments.
		this.drawByWidth(data, opcode, packed);
	}

	void render(RelationManager rm)
	{
		if (this.renderers == null)
			return;
		for (int i = 0; i < this.renderers.length; i++)
		{
			this.renderers[i].render(rm);
		}
	}
}
