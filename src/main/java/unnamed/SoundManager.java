/*
 * Links music playback, a ticker and the active sound sessions. init must run before start or
 * stop, because only init creates the ticker they call. start registers this object as a volume
 * observer on the MusicController, starts it, and resumes the player if music is playing.
 * setVolume then pushes each new level to every active session in the ListenerRegistry.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class SoundManager implements SoundSettingsListener, MusicController.VolumeObserver {

    private final AdFactory factory;
    private final AdConfig config;
    private Ticker ticker;
    private ListenerRegistry soundPool;
    /**
     * Holds 0 until the first setVolume call.
     */
    private float volume = 0;
    /**
     * Created lazily by getInstance with a new AdConfig and AdFactory; the public constructor can
     * still build separate instances.
     */
    private static SoundManager instance;

    public SoundManager(AdFactory factory, AdConfig config) {
        this.factory = factory;
        this.config = config;
    }

    private ListenerRegistry getSoundPool() {
        if (soundPool == null) {
            soundPool = ListenerRegistry.getInstance();
        }
        return soundPool;
    }

    public static SoundManager getInstance() {
            if (instance == null) {
                AdConfig config = new AdConfig();
                AdFactory factory = new AdFactory();
                instance = new SoundManager(factory, config);
            }
        return instance;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void setMuted(boolean muted) {
        if (muted) {
            MusicPlayer.getPlayer().play();
        } else {
            MusicPlayer.getPlayer().pause();
        }
    }

    public void stop() {
            MusicPlayer.getPlayer().release();
            MusicController.getInstance().release();
            ticker.stop();
    }

    public void start() {
            MusicController.getInstance().addVolumeObserver(this);
            MusicController.getInstance().start();
            if (MusicController.getInstance().isPlaying()) {
                MusicPlayer.getPlayer().play();
            }
            ticker.start();
    }

    @Override
    public void setVolume(float newVolume) {
        this.volume = newVolume;
        // Only sessions active at the moment of the call get the new level; the stored value is
        // what getVolume reports.
        for (AdSessionImpl view : getSoundPool().getActiveItems()) {
            view.getSoundState().setVolume(newVolume);
        }
    }

    public void init(Context c) {
        AdSettings settings = config.getSettings();
        ticker = factory.create(new Handler(), c, settings, this);
    }
}
