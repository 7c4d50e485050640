/*
 * Persists a current name, a mode string and a list of names in the libGDX preferences file
 * "dataConfig". The constructor loads them, and each change saves the whole state. Name and mode
 * are joined and passed through TextCodec under "data", while the list is stored as a plain
 * comma-joined string under "nameListStr".
 */
package com.bridaro.scratch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.ui.TextCodec;

public class ScratchDataStore {

    private Preferences prefs;

    public String currentName = "scratch";
    public String currentMode = "scratch"; // 状态

    public Array<String> names = new Array<>();

    public ScratchDataStore() {
        load();
    }

    public void setCurrentName(String name) {
        if (currentName != null) {
            currentName = name;
            save();
        }
    }

    /**
     * Compares with equals rather than identity, so addName skips a name that is already present.
     */
    public boolean containsName(String name) {
        return names.contains(name, false);
    }

    public void addName(String name) {
        if (!containsName(name)) {
            names.add(name);
            save();
        }
    }

    public void save() {
        // 1. 保存当前名称和模式到 data 字段
        String dataStr = currentName + "," + currentMode;
        prefs.putString("data", TextCodec.encode(dataStr));
        // 2. 保存 names 列表：用逗号拼接，存到 "nameListStr" 字段
        String nameListStr = "";
        // For names a, b and c this builds "a,b,c". A name that contains a comma would come back
        // as two names after load.
        for (int i = 0; i < names.size; i++) {
            String name = names.get(i);
            if (i == 0) {
                nameListStr += name;
            } else {
                nameListStr += "," + name;
            }
        }
        prefs.putString("nameListStr", nameListStr);
        prefs.flush();
    }

    public void load() {
        prefs = Gdx.app.getPreferences("dataConfig");
        //加载 data 字段
        String dataStr = prefs.getString("data", currentName + "," + currentMode);
        String str = TextCodec.decode(dataStr);
        String[] split = str.split(",");
        // The decoded string must contain a comma, or split[1] is out of range.
        this.currentName = split[0];
        this.currentMode = split[1];
        //加载 nameListStr 字段
        String nameListStr = prefs.getString("nameListStr");
        if (nameListStr != null && nameListStr.length() > 0) {
            String[] nameArr = nameListStr.split(",");
            for (String name : nameArr) {
                // Appends without clearing names; the constructor's single call starts from an
                // empty list.
                names.add(name);
            }
        }
    }
}
