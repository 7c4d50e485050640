/*
 * Holds a timeline as an array of keys plus frameDuration, totalTime and looping; the key copy
 * constructor is shallow, so both copies share one UvRegion.
 */
package com.ui;

class TimelineData {
  static class TimelineKey {
    float time;
    int xOffset;
    int yOffset;
    float scale;
    int flags;
    
    UvRegion region;
    int frameIndex;

    TimelineKey() {
    }
    TimelineKey(TimelineKey other){
      this.time = other.time;
      this.frameIndex = other.frameIndex;
      this.xOffset = other.xOffset;
      this.yOffset = other.yOffset;
      this.flags = other.flags;
      this.region = other.region;
      this.scale = other.scale;
    }
    
  }
  
  TimelineKey[] keys;
  float frameDuration;
  float totalTime;
  boolean looping;

}
