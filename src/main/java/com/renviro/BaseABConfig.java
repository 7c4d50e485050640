/*
 * Serves as the base for per-feature A/B settings. A subclass sets positionId, and loadConfig
 * fetches that position's JSON from the game host and copies matching fields into the subclass by
 * reflection through ValueConfig.applyJson.
 */
package com.renviro;

import com.badlogic.gdx.utils.JsonReader;
import com.ui.LayoutUtils;
import com.bridaro.scratch.ScratchGame;

public class BaseABConfig {
    public ScratchGame m_stage;
    public boolean isLoadAB;
    public int positionId = 0;

    BaseABConfig(ScratchGame stage){
        m_stage = stage;
    }

    /** 只加载一次 ab配置，加载成功返回 true */
    public boolean loadConfig(){
        // isLoadAB is set only after non-empty JSON arrives, so a null or empty reply is asked for
        // again on the next call.
        if(isLoadAB)return false;
        String json = m_stage.gameHost.loadConfigJson(positionId);
        if(json != null && !json.isEmpty()){
            LayoutUtils.log("checkLoadAB",  "positionId:"+positionId+"="+json);
            isLoadAB = true;
            ValueConfig.applyJson(this, new JsonReader().parse(json), positionId, null);
            return true;
        }
        return false;
    }
}
