package com.renviro;

/** Saved state of the first-play guide and the rating prompt ("scratch_guide"). */
public class GuideData {
    public boolean isFirstScratchCard;
    public boolean isShowGuideBox;
    public boolean isTipsGameInfo;
    public boolean isClickGp;
    public int showEvaluateCount;
    /** Seconds of the last rating prompt. */
    public long parEvaluateTime;
}
