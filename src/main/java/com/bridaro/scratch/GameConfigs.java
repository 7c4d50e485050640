/*
 * Loads the game's JSON configuration files into public fields when render() is called, using the
 * ReflectiveJsonLoader taken from the ScratchGame. Files holding a single object map to one config
 * class, while ScratchMeta, FlopConfig and LuckyStarConfig load into IntMaps of their entry
 * classes. The fields stay null until render() has run, so code that reads them depends on that
 * call coming first.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.utils.IntMap;
import com.ui.RenderItem;
import com.ui.ReflectiveJsonLoader;
import com.renviro.BoxConfig;
import com.renviro.CashOutConfig;
import com.renviro.FlopConfig;
import com.renviro.GolbalConfig;
import com.renviro.LeaderboardConfig;
import com.renviro.LottoConfig;
import com.renviro.LuckyStarConfig;
import com.renviro.RewardConfig;
import com.renviro.ScratchConf;
import com.renviro.ScratchMeta;
import com.renviro.TaskConfig;

public class GameConfigs implements RenderItem {
    private final ReflectiveJsonLoader loader;
    public IntMap<ScratchMeta> scratchMetas;
    public ScratchConf scratchConf;
    public IntMap<FlopConfig> flopConfigs;
    public IntMap<LuckyStarConfig> luckyStarConfigs;
    public CashOutConfig cashOutConfig;
    public LeaderboardConfig leaderboardConfig;
    public GolbalConfig globalConfig;
    public BoxConfig boxConfig;
    public TaskConfig taskConfig;
    public LottoConfig lottoConfig;

    public GameConfigs(ScratchGame sceneManager) {
        // Only keeps the shared loader, and no files are read until render().
        this.loader = sceneManager.utils;
    }

    @Override
    public void render() {
        // The second argument is null for single-object files and is the entry class when the
        // result is an IntMap.
        globalConfig = this.loader.loadJson(GolbalConfig.class, null, "GolbalConfig.json");
        scratchMetas = this.loader.loadJson(IntMap.class, ScratchMeta.class, "ScratchMeta.json");
        boxConfig = this.loader.loadJson(BoxConfig.class, null, "BoxConfig.json");
        scratchConf = this.loader.loadJson(ScratchConf.class, null, "ScratchConf.json");
        flopConfigs = this.loader.loadJson(IntMap.class, FlopConfig.class, "FlopConfig.json");
        luckyStarConfigs = this.loader.loadJson(IntMap.class, LuckyStarConfig.class, "LuckyStarConfig.json");
        cashOutConfig = this.loader.loadJson(CashOutConfig.class, null, "CashOutConfig.json");
        final RewardConfig rewardConfig = this.loader.loadJson(RewardConfig.class, null, "RewardConfig.json");
        leaderboardConfig = this.loader.loadJson(LeaderboardConfig.class, null, "LeaderboardConfig.json");
        taskConfig = this.loader.loadJson(TaskConfig.class, null, "TaskConfig.json");
        lottoConfig = this.loader.loadJson(LottoConfig.class, null, "LottoConfig.json");
    }

    @Override
    public void dispose() {
    }
}
