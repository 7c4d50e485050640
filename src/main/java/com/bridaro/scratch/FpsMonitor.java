/*
 * Collects rendering statistics for the GameApp it is built with, and the constructor stores
 * itself in the renderer's soundPlayer field. markFrameStart() and update() bracket each frame to
 * add up frame durations. About every 1.1 seconds, update() writes the average frame time together
 * with FPS, draw calls, vertex count and node count into one RenderStats snapshot.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.Gdx;
import com.ui.GameApp;

public class FpsMonitor {
    private final GameApp renderer;
    private long frameStartTime;
    private int totalFrameTime;
    private int frameCount;
    private long lastReportTime;
    private RenderStats stats;

    public FpsMonitor(GameApp renderer) {
        this.stats = new RenderStats();
        this.renderer = renderer;
        this.renderer.soundPlayer = this;
    }

    public void markFrameStart() {
        this.frameStartTime = System.nanoTime(); //标记帧开始时间
    }

    public void update() {
        long currentTime = System.nanoTime();
        // The int sum of nanoseconds holds up to about 2.1 seconds of frame time between reports.
        totalFrameTime += (int) (currentTime - frameStartTime);
        frameCount++;
        // The window is 1.1 s, and the sums reset after each report.
        if (currentTime - lastReportTime >= 1100000000L) {
            lastReportTime = currentTime;
            final int _TotalFrameTime = totalFrameTime;
            final int _FrameCount = frameCount;
            totalFrameTime = 0;
            frameCount = 0;
            stats.fps = Gdx.graphics.getFramesPerSecond();
            stats.renderCalls = renderer.stage.drawCount;
            stats.vertexCount = renderer.stage.vertexCount;
            // Gives the average in milliseconds, so 66,000,000 ns over 4 frames is 16.5 ms.
            stats.frameTime = (((float) _TotalFrameTime) / ((float) _FrameCount)) * 1e-6f;
            stats.nodeCount = renderer.countDescendants();
        }
    }

    /**
     * Latest snapshot, overwritten in place on each report, and toString formats it as one line.
     */
    public static class RenderStats {
        public float fps;
        public float renderCalls;
        public float nodeCount;
        public float vertexCount;
        public float frameTime;

        @Override
        public String toString() {
            String result = " fps:" + this.fps;
            result += " renderCalls:" + this.renderCalls;
            result += " vertexCount:" + this.vertexCount;
            result += " t:" + this.frameTime;
            result += " node:" + this.nodeCount;
            return result;
        }
    }

}
