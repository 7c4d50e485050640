/*
 * Changes a target's height by the shift in its subclass-defined offset to a reference, capped by
 * a positive maxHeight; pivotAsAnchor also moves originY by anchorY times that change.
 */
package com.ui;

class HeightExtendRelation extends DeltaApplier {

  @Override
  public void applyDelta(LayoutBox oldTarget, LayoutBox target, LayoutBox oldRef, LayoutBox ref) {
    float originRef = difference(oldRef, oldTarget);
    float originAnchor = difference(ref, target);
    
    float delta = originAnchor - originRef;
    if(relative)
      delta = originAnchor - originRef*ref.height/oldRef.height;
    
    if(target.maxHeight > 0) {
      if(target.height + delta > target.maxHeight) {
        // For example, height 80, maxHeight 100 and delta 30 give a delta of 20, so originY shifts
        // only by the clamped amount.
        delta = target.maxHeight - target.height;
        target.height = target.maxHeight;
      }
      else
        target.height += delta;
    }
    else {
      target.height += delta;
    }
    if(target.pivotAsAnchor)
      target.originY += target.anchorY*delta;
  }

  // supplied by subclasses
  public float difference(LayoutBox when, LayoutBox from) {
    throw new NullPointerException();
  }

}
