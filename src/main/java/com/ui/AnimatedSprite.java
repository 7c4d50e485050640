/*
 * Applies per-frame size and scale data to a SceneActor. The constructor fills one entry per frame
 * slot, falling back to a shared default, and draw looks up the entry for the requested frame.
 * When meta info exists, two interpolating builders are prepared once and reused, so changes after
 * the first drawn frame are eased rather than set directly.
 */
package com.ui;

import unnamed.AbstractBuilder;
import unnamed.ActionFactory;

class AnimatedSprite extends FrameRenderer {
  NodeData.SizeData[] frames;
  int currentFrame = -1;
  AbstractBuilder enterBuilder;
  AbstractBuilder exitBuilder;
  
  AnimatedSprite(NodeData node, SceneActor actor) {
    super(node);
    frames = new NodeData.SizeData[height];
    NodeData.SizeData defaultData = (NodeData.SizeData) node.display;
    if(defaultData == null){
      defaultData = new NodeData.SizeData();
      defaultData.scaleX = actor.getLayoutWidth();
      defaultData.scaleY = actor.getRawHeight();
      defaultData.width = actor.getScaleX();
      defaultData.height = actor.getScaleY();
    }
    // Every slot starts as the same default instance, so all default slots share one object.
    for(int i=0; i<frames.length; i++)
      frames[i] = defaultData;
    if(node.children != null) {
      for(int i=0; i<node.childTags.length; i++) {
        int tag = node.childTags[i];
        // Tags of -1 or past the last slot are skipped; e.g. with four slots and tags {0, 7, -1,
        // 2}, only slots 0 and 2 are overridden.
        if(tag < frames.length && tag != -1)
          frames[tag] = (NodeData.SizeData) node.children[i];
      }
    }
    
    NodeData.AnchorInfo meta = node.metaInfo;
    if(meta != null) {
      {
        AbstractBuilder builder = ActionFactory.createAlphaInterpolated(meta.offsetY, 0, 0, meta.side);
        builder.setAlpha(meta.offsetX);
        enterBuilder = builder;
      }
      {
        AbstractBuilder builder = ActionFactory.createFadeInterpolated(meta.offsetY, 0, 0, meta.side);
        builder.setAlpha(meta.offsetX);
        exitBuilder = builder;
      }
    }
  }
  
  @Override
  void draw(SceneActor actor, SceneActor parent, int frame, boolean easing) {
    int lastFrame = this.currentFrame;
    this.currentFrame = frame;
    final NodeData.SizeData sizes = frames[frame];
    if(sizes != null) {
      // currentFrame starts at -1, so the first draw always sets values directly even with easing
      // on; later eased frames register the prepared builder instead.
      if(enterBuilder != null && lastFrame != -1 && easing) {
        this.enterBuilder.setSize(sizes.width, sizes.height);
        actor.registerListener(this.enterBuilder);
      }
      else
        actor.setScale(sizes.width, sizes.height);
      if(exitBuilder != null && lastFrame != -1 && easing) {
        this.exitBuilder.setSize(sizes.scaleX, sizes.scaleY);
        actor.registerListener(this.exitBuilder);
      }
      else
        actor.setSize(sizes.scaleX, sizes.scaleY);
    }
  }
}
