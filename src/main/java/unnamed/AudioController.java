/*
 * Holds the music player and the sound-effect volume as a lazily created singleton, and ties
 * impression tracking to screen state. init must run before pause or resume, because only init
 * creates the music player. resume registers this controller with the screen monitor and starts
 * the impression tracker if the screen is already on. After that, screen changes start or stop the
 * tracker, and pause clears it and stops the monitor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class AudioController implements VolumeListener, ScreenStateMonitor.ScreenListener {
    private static AudioController instance;
    private final MusicPlayerFactory factory;
    private final AudioConfig config;
    private float volume = 0.0F;
    private SoundEffectRegistry soundEffects;
    private MusicPlayer musicPlayer;

    public AudioController(MusicPlayerFactory factory, AudioConfig config) {
        this.factory = factory;
        this.config = config;
    }

    private SoundEffectRegistry getSoundEffects() {
        if (this.soundEffects == null) {
            this.soundEffects = SoundEffectRegistry.getInstance();
        }

        return this.soundEffects;
    }

    /**
     * The first call builds the instance from a fresh AudioConfig and MusicPlayerFactory.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            AudioConfig config = new AudioConfig();
            MusicPlayerFactory factory = new MusicPlayerFactory();
            instance = new AudioController(factory, config);
        }

        return instance;
    }

    public float getVolume() {
        return this.volume;
    }

    @Override
    public void onScreenStateChanged(boolean screenOn) {
        // A screen that is on (and unlocked) starts the impression tracker, and one that goes off
        // stops it.
        if (screenOn) {
            ImpressionTracker.getInstance().start();
        } else {
            ImpressionTracker.getInstance().stop();
        }

    }

    public void pause() {
        ImpressionTracker.getInstance().clear();
        ScreenStateMonitor.getInstance().stop();
        this.musicPlayer.stop();
    }

    public void resume() {
        ScreenStateMonitor.getInstance().setListener(this);
        ScreenStateMonitor.getInstance().start();
        if (ScreenStateMonitor.getInstance().isScreenOn()) {
            ImpressionTracker.getInstance().start();
        }

        this.musicPlayer.start();
    }

    @Override
    public void setVolume(float vol) {
        this.volume = vol;

        // Applies only to effects registered at this moment; the stored value is what getVolume
        // returns.
        for (SoundEffect effect : this.getSoundEffects().getEffects()) {
            effect.getPlayer().setVolume(vol);
        }

    }

    public void init(Context context) {
        RatioCalculator calc = this.config.createRatioCalculator();
        // new Handler() binds to the calling thread's Looper, so init has to run on a thread that
        // has one.
        this.musicPlayer = this.factory.create(new Handler(), context, calc, this);
    }
}
