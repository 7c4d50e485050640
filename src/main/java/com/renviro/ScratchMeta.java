package com.renviro;

/** One scratch card of ScratchMeta.json, keyed by id. */
public class ScratchMeta {
    public int id;
    /** 1 is a normal card, 2 a special one. */
    public int type;
    public int limitType;
    public int limitVal;
    public String name;
    public String coverUrl;
    /** Icon file prefix under res/img/scratch_icon/. */
    public String iconName;
    public int winId;
    /** Background colour as "#RRGGBB". */
    public String bgColor;
}
