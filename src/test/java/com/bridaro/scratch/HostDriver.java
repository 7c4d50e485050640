package com.bridaro.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.ui.GameApp;
import com.ui.SceneActor;
import com.ui.WindowManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import host.GlStubs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity under Robolectric and plays the host's part that a device's GL thread
 * would: the GL20 stand-in, the surface callbacks, then one onDrawFrame per frame (the game's
 * render). Tests drive frames until a condition holds and tap actors through the game's input.
 */
public class HostDriver {
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = GlStubs.gl10();
    private WindowManager lastScene;
    private long lastFrameNanos;

    private HostDriver(Intent intent) {
        // A device grants the manifest's normal permissions at install (the others are asked for).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);
        // A device creates the manifest's content providers when the app starts, before any
        // activity; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(com.calrero.fwk.FwkInitProvider.class, "com.daily.scratch.game.fwkinitprovider");
        Robolectric.setupContentProvider(com.lorrabex.coinbill.provider.CoinBillProvider.class, "com.daily.scratch.game.coinbillprovider");
        // A device's network (NTP) clock shows the real time; Robolectric's starts at boot (0.1 s).
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A device has shared storage, where the app's obb folder lies; Robolectric has none.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(GlStubs.gl20());
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 540, 960);
        lastFrameNanos = System.nanoTime();
    }

    public static HostDriver start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static HostDriver start(Intent intent) {
        return new HostDriver(intent);
    }

    public ScratchGame game() {
        return (ScratchGame) GameApp.instance;
    }

    public WindowManager scene() {
        return game().getCurrentScene();
    }

    /**
     * One frame of the game, then the Android main thread's work that is due: its clock moves
     * by the real time since the last frame, as a device's does.
     */
    public void frame() {
        graphics.onDrawFrame(gl10);
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrameNanos));
        lastFrameNanos = now;
        WindowManager scene = game() == null ? null : scene();
        if (scene != lastScene) {
            lastScene = scene;
            if (scene != null) {
                System.out.println("[start] scene opened: " + scene.getClass().getSimpleName());
            }
        }
    }

    /** Runs frames (about 60 a second) until the condition holds or the seconds pass. */
    public boolean runUntil(BooleanSupplier condition, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frame();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public void runFor(float seconds) {
        runUntil(() -> false, seconds);
    }

    /** A touch down and up on the actor's centre, in screen coordinates. */
    public void tap(SceneActor actor) {
        // The local frame is the unit square: (0.5, 0.5) is the centre.
        Vector2 p = actor.localToWorld(0.5f, 0.5f);
        game().viewport.project(p);
        // project gives GL window coordinates (y up); touches come in screen coordinates (y down).
        int x = (int) p.x, y = com.badlogic.gdx.Gdx.graphics.getHeight() - 1 - (int) p.y;
        game().touchDown(x, y, 0, 0);
        frame();
        game().touchUp(x, y, 0, 0);
        frame();
    }

    /** Pauses and destroys the activity; libGDX waits for a frame while pausing, so a pump thread gives them. */
    public void stop() {
        Thread pump = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(gl10);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        pump.start();
        try {
            controller.pause().stop().destroy();
        } finally {
            pump.interrupt();
            try {
                pump.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
