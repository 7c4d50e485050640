/*
 * Shifts a target's originY by how much its subclass-defined offset to a reference changed between
 * the old and new layouts.
 */
package com.ui;

class VerticalRelation extends DeltaApplier {
  @Override
  public void applyDelta(LayoutBox oldTarget, LayoutBox target, LayoutBox oldRef, LayoutBox ref) {
    float originRef = difference(oldRef, oldTarget);
    float originReferenceTarget = difference(ref, target);
    
    float delta = originReferenceTarget - originRef;
    // In relative mode, an old offset of 10, reference heights 100 to 200 and a new offset of 25
    // give a delta of 5.
    if(relative)
      delta = originReferenceTarget - originRef*ref.height/oldRef.height;
    
    target.originY += delta;
  }
  
  // supplied by subclasses
  public float difference(LayoutBox when, LayoutBox from) {
    throw new NullPointerException();
  }
}
