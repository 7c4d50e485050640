/*
 * Holds the lottery prize table keyed by string. describe builds one line such as "id:a
 * winNum:val-3 val-9 " from an entry.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class LottoConfig {


    /** 抽奖的中奖表 */
    public ObjectMap<String, WinMeta> win = new ObjectMap<>();


    public static class WinMeta {
        public String id;
        public int[] winNum;

        public String describe(){
            String ret = "id:"+id;
            ret += " ";
            ret += "winNum:";
            for(int ele : winNum){
                ret += "val-"+ele+" ";
            }
            return ret;
        }
    }

}
