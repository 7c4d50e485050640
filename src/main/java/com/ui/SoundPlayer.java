/*
 * Plays sound effects and looping music found by URL through the owner's scene manager. Both are
 * gated by switches stored in the app's settings, which are saved whenever a switch changes.
 * playLimitedSound keeps a counter per name in soundStates, and updateCooldowns lowers it once per
 * elapsed cooldown. updateCooldowns must therefore be called regularly, or limited sounds stay
 * blocked. Music keeps the last requested name apart from the playing one, so turning music back
 * on replays the last request.
 */
package com.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

public class SoundPlayer {

    ObjectMap<String, SoundState> soundStates = new ObjectMap<String, SoundState>();
    GameApp owner;
    /**
     * Shared with the app; switch changes are written back through saveSettings.
     */
    private final GameApp.Settings settings;
    /**
     * Checked by every play method, which returns early when it is false.
     */
    private boolean ready = true;

    SoundPlayer(GameApp app) {
        this.owner = app;
        settings = app.settings;
    }

    /**
     * 停止音乐播放。
     */
    public void stopMusic() {
        if (music != null) {
            music.stop();
            // requestedMusic is kept, so re-enabling music can restart the same track.
            music = null;
        }
        // Clearing the name lets a later playMusic with the same name start again.
        currentMusicName = null;
    }

    /**
     * 设置所有音效的开启状态。
     */
    public void setSoundEnabled(boolean on) {
        // Saves only on an actual change.
        if (settings.soundOn != on) {
            settings.soundOn = on;
            settings.saveSettings();
        }
    }

    /**
     * 设置音乐开启状态，如果是由开启到关闭，则将停止当前音乐，如果是由关闭状态到开启，将根据设定值继续
     * 播放上一次请求的音乐。
     */
    public void setMusicEnabled(boolean on) {
        if (settings.musicOn != on) {
            settings.musicOn = on;
            settings.saveSettings();
            if (!on) {
                stopMusic();
            } else {
                // If nothing was requested yet, requestedMusic is null and playMusic returns
                // without effect.
                playMusic(requestedMusic);
            }
        }
    }

    /**
     * 播放音效制定名。
     */
    public long playSound(String name) {
        // Returns -1 when sound is off, not ready, the item or its Sound is missing, or play
        // throws; otherwise it returns the id from Sound.play.
        if (!settings.soundOn) {
            return -1;
        }
        if (!ready) {
            return -1;
        }
        PackageItem sound = owner.sceneManager.getItemByUrl(name);
        if (sound == null) {
            return -1;
        }
        Sound audio = sound.sound;
        if (audio!= null) {
            try {
                return audio.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public boolean isSoundEnabled() {
        return settings.soundOn;
    }

    /**
     * 播放音效。
     * @param name 音效资源命名
     * @param cooldown 音效播放的间隔时长
     * @param playCount 指定的播放次数（在指定间隔时长内，超过的将被屏蔽）
     */
    public void playLimitedSound(String name, float cooldown, int playCount) {
        if (!settings.soundOn) {
            return;
        }
        if (!ready) {
            return;
        }

        // 非精准控制播放时长，只做次数检测。
        SoundState audioState = soundStates.get(name);
        boolean allowed;
        // The first call for a name plays at once with count 1, and its cooldown and playCount are
        // kept; later calls' values for that name are ignored.
        if (audioState == null) {
            audioState = new SoundState();
            audioState.cooldown = cooldown;
            audioState.elapsed = 0;
            audioState.count = 1; // 从1开始计数
            audioState.maxCount = playCount;
            soundStates.put(name, audioState);
            allowed = true;
        } else {
            // Example with maxCount 3: calls one to three play, the fourth is blocked until
            // updateCooldowns lowers the count.
            allowed = audioState.count < audioState.maxCount;
            if (allowed) {
                audioState.count++;
            }
        }
        if (allowed) {
            // The slot is used before the lookup, so a missing item or Sound still counts toward
            // the limit.
            PackageItem item = owner.sceneManager.getItemByUrl(name);
            Sound audio = item != null ? item.sound : null;
            if (audio != null) {
                try {
                    audio.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only music is stopped; sounds already playing are left alone.
     */
    public void stopAll() {
        stopMusic();
    }

    private Music music; // 当前音乐
    private String requestedMusic; // 上一次音乐
    private String currentMusicName; // 当前音乐名称

    /**
     * 播放指定音乐。设置enableMusic为false时，直接返回。
     * 注意重复播放同一首音乐，将被忽略，除非先调用stopMusic方法。
     */
    public void playMusic(String name) {
        // 设置enableMusic为false时，直接返回。
        if (!settings.musicOn) {
            return;
        }
        if (!ready) {
            return;
        }
        // A repeat of the current track is ignored; stopMusic clears the name so it can restart.
        if (currentMusicName != null && currentMusicName.equals(name)) {
            return;
        }
        if (name == null) {
            return;
        }
        // The old track stops before the lookup, so a failed lookup leaves silence.
        if (music != null) {
            music.stop();
            music = null;
        }
        // Both names are recorded even if the resource is missing, so the same name is then
        // ignored until stopMusic.
        requestedMusic = name;
        currentMusicName = name;
        PackageItem musicRes = owner.sceneManager.getItemByUrl(name);
        if (musicRes != null) {
            music = musicRes.music;
        }
        if (music != null) {
            try {
                music.play();
                music.setLooping(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新内部的音效播放状态记录。
     * 通过 {@link #playLimitedSound(String, float, int)} 方法播放的音效，
     * 需在调用方负责同步此方法。
     */
    public void updateCooldowns(float delta) {
        // Example: cooldown 0.5 and delta 0.2 per call; on the third call elapsed is 0.6, so it
        // resets to 0, dropping the extra 0.1, and count falls by one. States are never removed.
        ObjectMap.Entries<String, SoundState> iter = soundStates.iterator();
        while (iter.hasNext()) {
            ObjectMap.Entry<String, SoundState> next = iter.next();
            SoundState audioState = next.value;
            // 更新并检测时间
            audioState.elapsed += delta;
            if (audioState.elapsed >= audioState.cooldown) {
                // 归零并递减计数
                audioState.elapsed = 0;
                // The count is floored at 0, so idle names cannot build up credit below zero.
                if (--audioState.count < 0) {
                    audioState.count = 0;
                }
            }
        }
    }

    /**
     * Per-name limiter state that playLimitedSound creates and updateCooldowns decays.
     */
    static class SoundState {
        float cooldown;
        float elapsed;
        int count; // 音效播放次数
        int maxCount; // 音效允许的最大播放次数 per 时间周期
    }
}
