/*
 * Keeps a list of persisted data entries, each tied to a preference key built from the current
 * scope prefix plus a suffix, and loads, saves, clears or re-keys them together. init must run
 * before load, update or switchScope: it creates the scope store, takes its current name as the
 * prefix, gives the preference store its serializer and registers the entries. update runs each
 * frame and writes a marked entry once enough time has passed. switchScope either resets and
 * restarts when the scope name is already known, or renames every key to the new prefix.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.Array;
import com.ui.LayoutUtils;
import com.renviro.AdData;
import com.renviro.BoxData;
import com.renviro.CashOutData;
import com.renviro.FlopData;
import com.renviro.GameData;
import com.renviro.GuideData;
import com.renviro.IapData;
import com.renviro.LeaderboardData;
import com.renviro.LottoData;
import com.renviro.LuckySpinData;
import com.renviro.ScratchData;
import com.renviro.SlotMachineData;
import com.renviro.TaskData;
import com.renviro.UfoData;

public class GameDataManager {
    private String logTag = "DataManager";
    private PreferenceStore preferenceStore = new PreferenceStore();
    private ScratchDataStore scope;
    private String scopePrefix = "scratch";
    private Array<DataEntry> entries = new Array<>(DataEntry.class);
    public DataEntry gameData;
    public DataEntry boxData;
    public DataEntry adData;
    public DataEntry iapData;
    public DataEntry scratchData;
    public DataEntry flopData;
    public DataEntry luckySpinData;
    public DataEntry ufoData;

    public DataEntry leaderboardData;
    public DataEntry guideData;
    public DataEntry taskData;
    public DataEntry cashOutData;
    public DataEntry lottoData;
    GameController host;
    public DataEntry slotMachineData;

    /**
     * Reads each entry's stored value by its title and target class; jsonData is filled in the
     * first pass and cleared in the second, so the parsed JSON is held only while loading.
     */
    void load() {
        int i;
        for (i = 0; i < entries.size; i++) {
            DataEntry entry = entries.get(i);
            PreferenceStore.LoadResult result = preferenceStore.loadData(entry.title, entry.targetClass);
            entry.payload = result.data;
            entry.jsonData = result.jsonValue;
        }

        for (i = 0; i < entries.size; i++) {
            entries.get(i).jsonData = null;
        }

    }

    void init(GameController host) {
        this.scope = new ScratchDataStore();
        this.scopePrefix = this.scope.currentName;
        LayoutUtils.log(this.logTag, "init:" + this.scopePrefix);
        this.host = host;
        this.preferenceStore.setSerializer(host.host.utils);
        // An empty name gives the game entry the bare prefix as its key, e.g. "scratch", while the
        // others get keys such as "scratch_AdData".
        this.gameData = this.register("", GameData.class);
        this.adData = this.register("AdData", AdData.class);
        this.iapData = this.register("IapData", IapData.class);
        this.scratchData = this.register("scratch", ScratchData.class);
        this.flopData = this.register("flop", FlopData.class);
        this.boxData = this.register("box", BoxData.class);
        this.luckySpinData = this.register("luckySpin", LuckySpinData.class);
        this.ufoData = this.register("ufo", UfoData.class);
        this.boxData = this.register("box", BoxData.class);
        this.guideData = this.register("guide", GuideData.class);
        this.leaderboardData = this.register("leaderboard", LeaderboardData.class);
        this.taskData = this.register("task", TaskData.class);
        this.cashOutData = this.register("CashOut", CashOutData.class);
        this.lottoData = this.register("Lotto", LottoData.class);
        this.slotMachineData = this.register("SlotMachine", SlotMachineData.class);
        // A marked game entry waits until at least 0.3 seconds of update time has accumulated
        // before it is written.
        this.gameData.duration = 0.3F;
    }

    /**
     * With prefix "scratch", mode M and name "flop", the title (the preference key) becomes
     * "scratch_flop" and the name becomes "M_flop".
     */
    DataEntry register(String name, Class clas) {
        DataEntry entry = new DataEntry();
        if (name == null || name.isEmpty()) {
            entry.title = this.scopePrefix;
            entry.name = this.scope.currentMode;
        } else {
            entry.title = this.scopePrefix + "_" + name;
            entry.name = this.scope.currentMode + "_" + name;
        }

        entry.targetClass = clas;
        this.entries.add(entry);
        return entry;
    }

    /**
     * Saves at most one entry per call because of the break after a save, which spreads writes
     * across frames; a cancelled entry ends the pass, so entries after it are not checked on that
     * call.
     */
    public void update(float delta) {
        for (int i = 0; i < this.entries.size; i++) {
            DataEntry entry = this.entries.get(i);
            if (entry.cancelled) {
                LayoutUtils.log(this.logTag, "save stop", entry.title);
                return;
            }

            if (entry.finished) {
                // Time accumulates only while the entry is marked, and resets to zero when it is
                // saved.
                entry.elapsed += delta;
                if (entry.elapsed >= entry.duration) {
                    entry.elapsed = 0.0F;
                    entry.finished = false;
                    if (LayoutUtils.loggingEnabled) {
                        // The save is timed in milliseconds only when logging is enabled.
                        long start = System.nanoTime();
                        this.preferenceStore.saveData(entry.title, entry.payload);
                        long end = System.nanoTime();
                        float ms = (float) (end - start) / 1000000.0F;
                        LayoutUtils.log(this.logTag, "save", entry.title, ms);
                    } else {
                        this.preferenceStore.saveData(entry.title, entry.payload);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Sets the scope's current name back to its mode, persists that, then removes each entry's
     * stored key; payloads already in memory are left unchanged.
     */
    public void clearAll() {
        ScratchDataStore store = this.scope;
        store.currentName = store.currentMode;
        this.scope.save();

        for (int i = 0; i < this.entries.size; i++) {
            DataEntry entry = this.entries.get(i);
            if (LayoutUtils.loggingEnabled) {
                long start = System.nanoTime();
                this.preferenceStore.clearData(entry.title);
                long end = System.nanoTime();
                float ms = (float) (end - start) / 1000000.0F;
                LayoutUtils.log(this.logTag, "remove", entry.title, ms);
            } else {
                this.preferenceStore.clearData(entry.title);
            }
        }

    }

    public void switchScope(String name) {
        // Switching to the prefix already in use does nothing.
        if (!this.scopePrefix.equals(name)) {
            this.scope.setCurrentName(name);
            this.scopePrefix = name;
            boolean isExist = this.scope.containsName(name);
            int i;
            // If the scope is already known, each entry is reset and the host is restarted instead
            // of re-keying the entries.
            if (isExist) {
                this.host.host.gameHost.prepareReload();

                for (i = 0; i < this.entries.size; i++) {
                    DataEntry entry = this.entries.get(i);
                    entry.reset();
                }

                this.host.host.restart();
            } else {
                // Move every entry's key to the new scope prefix and mark it for saving
                for (i = 0; i < this.entries.size; i++) {
                    DataEntry entry = this.entries.get(i);
                    String newName = "";
                    // Only the first segment is replaced: with name "alt", "scratch_luckySpin"
                    // becomes "alt_luckySpin" and "scratch" becomes "alt"; later segments are
                    // joined again with underscores.
                    String[] contents = entry.title.split("_");

                    for (int j = 0; j < contents.length; ++j) {
                        if (j == 0) {
                            newName = newName + name;
                        } else {
                            newName = newName + "_" + contents[j];
                        }
                    }

                    entry.title = newName;
                    entry.finish(true);
                }
            }

            // Records the name on both paths, so a later switch back to it takes the
            // reset-and-restart path.
            this.scope.addName(name);
        }

    }
}
