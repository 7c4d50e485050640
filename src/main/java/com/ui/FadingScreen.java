/*
 * Base for a popup screen that scales and fades in over a dimmed black background and fades out on
 * close, notifying its listeners. Opening goes through onShow, which runs initViews and onEnter
 * and then show. show starts the intro and calls onShow again, which returns at once because
 * active is already true. Calling show directly therefore skips initViews and onEnter. After
 * setExitTarget, any pointer check outside the target closes the screen.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;

import unnamed.ActionFactory;
import unnamed.Easing;

public abstract class FadingScreen extends SceneActor implements StateListener
{
	public interface Listener
	{
		public void onFinished(FadingScreen sender);
	}

	protected TextureLabel background;
	private Array<FadingScreen.Listener> listeners;
	protected boolean active = false;
	protected boolean exitRequested;
	// What the page hands back to its close listeners (e.g. a slot reward page: doubled or not).
	public Object payload;
	private SceneActor target;

	public FadingScreen()
	{
		this.setTouchable(false);
	}

	/**
	 * This recurses through every descendant and disables group on each one that has a group.
	 */
	private void hideChildren(SceneActor screen)
	{
		for (SceneActor i : screen.children)
		{
			if (i.group != null)
				i.setGroupEnabled(false);
			hideChildren(i);
		}
	}

	protected void startBackgroundFade()
	{
		this.background.setAlpha(0f);
		// The fade starts from alpha 0 and reaches getBackgroundAlpha, 0.8 by default, over 0.3
		// seconds.
		this.background.registerListener(ActionFactory.createMoveTo(0.3f, this.getBackgroundAlpha()));
	}

	/**
	 * 设置target以后，点击target范围之外的区域后，Popup 将会隐藏
	 */
	public void setExitTarget(SceneActor target)
	{
		this.exitRequested = true;
		this.target = target;
	}

	void onExitRequested()
	{
		this.close();
	}

	public boolean isModal()
	{
		return false;
	}

	@Override
	public void onRemoved()
	{
		super.onRemoved();
		if (this.background != null)
		{
			// Removal here drops the background immediately, without removeBackground's fade.
			this.background.remove();
			this.background = null;
		}
	}

	protected void addBackground()
	{
		if (this.background == null)
		{
			this.background = new TextureLabel("main/img/bg_black");
			this.background.setScale(context.getScaleX(), context.getScaleY());
			this.background.setAltStyle(true);
			this.addChildAt(this.background, 0);
			this.startBackgroundFade();
		}
	}

	protected void removeBackground()
	{
		if (this.background != null)
		{
			this.background.registerListener(ActionFactory.createMoveTo(0.2f, 0f));
			this.background.registerListener(ActionFactory.createFade(0.2f));
			// The field is cleared at once, so a later addBackground builds a fresh label while
			// the old one runs its 0.2-second actions.
			this.background = null;
		}
	}

	@Override
	public boolean isActive(PointerEvent msg)
	{
		if (this.exitRequested)
		{
			// exitRequested is set only by setExitTarget. A miss on the target closes the screen,
			// and the method still returns true.
			if (this.target != null && !this.target.hitTest(msg.x, msg.y))
				this.onExitRequested();
		}
		return true;
	}

	public void onEvent(Object[] args)
	{
		setArgs(args);
	}

	// The page hooks: openWindow hands the args to setArgs, then onShow finds the views
	// (initViews, onEnter) and shows the page; the intro binds the buttons.
	public void setArgs(Object[] args)
	{
	}

	protected void initViews()
	{
	}

	protected void onEnter()
	{
	}

	protected void bindButtons()
	{
	}

	public boolean onBackPressed()
	{
		return false;
	}

	public void close()
	{
		// The active flag makes close run at most once per show.
		if (!this.active)
			return;
		this.active = false;
		this.animateOut();
		this.setGroupEnabled(false);
		hideChildren(this);
		this.removeBackground();
		if (this.listeners != null)
		{
			// Listeners run before onHidden, in the order they were added.
			for (FadingScreen.Listener j : this.listeners)
				j.onFinished(this);
		}
		this.onHidden();
	}

	protected void onHidden()
	{
	}

	protected void onShowComplete()
	{
	}

	@Override
	public void onEnter(PointerEvent msg)
	{
	}

	protected void centerPivot()
	{
		// Centring needs a parent; without one, the pivot and position are left unchanged.
		if (parent == null)
			return;
		this.setPivot(0.5f, 0.5f);
		LayoutUtils.setCenterPosition(this, context.getScaleX() * 0.5f, context.getScaleY() * 0.5f);
	}

	public void show()
	{
		if (this.active)
			return;
		this.setTouchable(true);
		this.active = true;
		this.animateIn();
		this.addExclusiveEffect(this);
		this.addBackground();
		this.onShow();
	}

	public void onShow()
	{
		if (this.active)
			return;
		this.initViews();
		this.onEnter();
		this.show();
	}

	protected void animateIn()
	{
		this.centerPivot();

		this.setSquareSize(0.7f);
		this.setAlpha(0f);
		this.registerListener(ActionFactory.createMoveTo(0.4f, 1f));
		this.registerListener(ActionFactory.createMoveEased(0.4f, 1f, Easing.BounceOut));
		// The 0.4-second delay matches the intro actions, so buttons are bound only after the
		// intro ends.
		this.registerListener(ActionFactory.createDelayedRunnable(0.4f, () ->
		{
			this.bindButtons();
			this.onShowComplete();
			FadingScreen.this.onFadeEnd();
		}
				));
	}

	public void addListener(FadingScreen.Listener listener)
	{
		if (this.listeners == null)
			this.listeners = new Array<FadingScreen.Listener>(true, 4, FadingScreen.Listener.class);
		this.listeners.add(listener);
	}

	protected void animateOut()
	{
		this.registerListener(ActionFactory.createMoveEased(0.2f, 1.2f, Easing.CircIn));
		this.registerListener(ActionFactory.createMoveTo(0.2f, 0f));
		this.registerListener(ActionFactory.createFade(0.2f));
	}

	@Override
	public void onUpdate(PointerEvent msg)
	{
	}

	@Override
	public void onExit(PointerEvent msg)
	{
	}

	protected void onFadeEnd()
	{
	}

	protected float getBackgroundAlpha()
	{
		return 0.8f;
	}
}
