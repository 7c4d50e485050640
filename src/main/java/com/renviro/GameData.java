/*
 * Holds the top-level saved player state: currency amounts, login and user info, language, and
 * counters of game opens per day and overall. The constructor starts gold, daily gold and cash at
 * zero and creates an empty user map and a blank UserInfo, so none of these fields is null on a
 * new instance.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Amount;

public class GameData {
    public ObjectMap<String, UserInfo> userMap;
    public UserInfo userInfo;
    public boolean isLogged;
    /** 游戏时间*/
    public long gameTime;
    public long curGameTime;
    /** 金币*/
    public Amount gold;
    public Amount dayGold;
    /**现金*/
    public Amount cash;
    /**当前玩家名字*/
    public String userName;
    /**当前语言*/
    public String languageCode = "null";
    public int testIndex;
    /** 开启次数 */
    public int openCount;
    public int curDayTime = 0;
    /** 天开启游戏的次数 */
    public int todayOpenCount = 0;
    /** 开启多少天游戏*/
    public int openDayCount;
    public boolean clickTourist = false;
    public int numVersion = 0;
    public int costCount;

    public GameData(){
        gold = new Amount(Integer.valueOf(0));
        dayGold = new Amount(Integer.valueOf(0));
        cash = new Amount(Integer.valueOf(0));
        userMap = new ObjectMap<>();
        userInfo = new UserInfo();
    }

    public static class UserInfo {
        public String id;
        public String name;
        public String url = "main/img/\u5934\u50cf";
    }
}
