/*
 * A scene actor that hosts at most one window per class, keyed by class name in insertion order.
 * openWindow creates the window by reflection, adds it as a child, passes it the arguments, shows
 * it, re-sorts the children by z-order and marks the input order dirty. A close listener on each
 * window removes its key and fires onChildClosed. isBlocking decides whether the back or escape
 * key is consumed. installInputListener registers that check, and onRemoved unregisters it. The
 * ticker advances every frame.
 */
package com.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;

import java.lang.reflect.Constructor;

public class WindowManager extends SceneActor{

	protected OrderedMap<String, FadingScreen> windows;

	private GameApp.KeyUpListener backKeyListener;

	public Runnable onChildOpened;
	public Ticker ticker = new Ticker();

	public Runnable onChildClosed;

	@Override
	protected void onAttached(){
		super.onAttached();
		fireFocusEvent();
	}

	@Override
	protected void onRemoved(){
		super.onRemoved();
		if (backKeyListener != null){
			context.removeKeyUpListener(backKeyListener);
		}
	}

	public boolean hasWindows(){
		return windows != null && windows.size > 0;
	}

	/**
	 * Finds the topmost window by the highest z-order, where a tie goes to the later entry, and
	 * blocks if that window is modal. With no windows open it blocks only when allowsBackKey is
	 * true. On desktop the result is always false.
	 */
	protected boolean isBlocking(){
		boolean b = false;
		if (windows != null && isWindowAllowed()){
			FadingScreen last = null;
			for (OrderedMap.Entry<String, FadingScreen> entry : windows){
				if (last == null || last.getZOrder() <= entry.value.getZOrder()){
					last = entry.value;
				}
			}
			if (last != null && last.isModal()){
				b = true;
			}
		}
		if (!b && isWindowAllowed() && (windows == null || windows.isEmpty()) && allowsBackKey()){
			b = true;
		}
		if (Gdx.app.getType() != Application.ApplicationType.Desktop){
			return b;
		}
		return false;
	}

	public void setOnChildOpened(Runnable onChildOpened){
		this.onChildOpened = onChildOpened;
	}

	public void setOnChildClosed(Runnable onChildClosed){
		this.onChildClosed = onChildClosed;
	}

	public void closeAllWindows(){
		if (windows == null){
			return;
		}
		// Entries are copied and the map cleared before any window closes, so the close listeners'
		// remove calls find an empty map.
		Array<FadingScreen> toClose = new Array<>();
		for (OrderedMap.Entry<String, FadingScreen> entry : windows){
			toClose.add(entry.value);
		}
		windows.clear();
		for (FadingScreen window : toClose){
			if (window != null){
				window.close();
			}
		}

		toClose.clear();
	}

	protected void installInputListener(){
		// Consumes the key only for BACK or ESCAPE, and only while isBlocking is true.
		GameApp.KeyUpListener keyUpListener =(keyCode) ->
			(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) && isBlocking();

		context.addKeyUpListener(keyUpListener);
		backKeyListener = keyUpListener;
	}

	@Override
	public void onFrame(float delta){
		ticker.update(delta);
	}

	public <T> T openWindow(Class c, Object... args){
		if (windows == null){
			windows = new OrderedMap<>();
		}
		final String clzName = c.getName();
		FadingScreen window = windows.get(clzName);
		if (window == null){
			try{
				// Class.newInstance needs an accessible no-argument constructor. On failure the
				// declared one is forced accessible. If both fail, window stays null, nothing is
				// registered and null is returned.
				window = (FadingScreen) c.newInstance();
			} catch (Exception e){
				e.printStackTrace();
				try{
					Constructor declaredConstructor = c.getDeclaredConstructor();
					declaredConstructor.setAccessible(true);
					window = (FadingScreen) declaredConstructor.newInstance();
				} catch (Exception e2){
					e2.printStackTrace();
				}
			}
			if (window != null){
				addChild(window);

				// Varargs are never null when called with no extra arguments, so onEvent then
				// receives an empty array.
				if (args != null){
					window.onEvent(args);
				}
				window.onShow();
				zOrderDirty = false;

				// Sorting here, with zOrderDirty cleared first, places the new window by z-order
				// at once instead of on a later pass.
				children.sort(SceneActor.ZORDER_COMPARATOR);

				context.inputHandler.orderDirty = true;
				// Removal is by class name, so reopening the class after closing creates a fresh
				// instance.
				window.addListener(closed -> {
					if (onChildClosed != null){
						onChildClosed.run();
					}
					windows.remove(clzName);
				});
				windows.put(clzName, window);

				if (onChildOpened != null){
					onChildOpened.run();
				}
			}
		}

		// An already open window is returned as is, without another onEvent or onShow. The cast is
		// unchecked, so a wrong T fails only at the caller.
		return (T) window;
	}

	public void toggleWindow(Class c, Object... args){
		if (isWindowOpen(c)){
			closeWindow(c);
		} else {
			openWindow(c, args);
		}
	}

	public void closeWindow(Class c){
		if (windows == null){
			return;
		}
		final String clzName = c.getName();
		FadingScreen window = windows.get(clzName);
		if (window != null){
			// close may already remove the key through the listener; removing a missing key here
			// has no effect.
			window.close();
			windows.remove(clzName);
		}
	}

	public boolean isWindowOpen(Class c){
		if (windows == null){
			return false;
		}
		final String clzName = c.getName();
		return windows.containsKey(clzName);
	}

	protected boolean isWindowAllowed(){
		return true;
	}

	public void onPause(){
	}

	public void onResize(){
	}

	protected boolean allowsBackKey(){
		return false;
	}

	/**
	 * The scene's entrance: it fades in over 0.3 s.
	 */
	protected void playEnterAnimation(){
		// Alpha is set to zero first, so the scene starts fully transparent before the action from
		// createMoveTo runs.
		setAlpha(0);
		registerListener(unnamed.ActionFactory.createMoveTo(0.3f, 1));
	}
}
