package com.ui;

class VerticalRelation extends DeltaApplier {
  @Override
  public void applyDelta(LayoutBox oldTarget, LayoutBox target, LayoutBox oldRef, LayoutBox ref) {
    float originRef = difference(oldRef, oldTarget);
    float originReferenceTarget = difference(ref, target);
    
    float scaleNumerator = originReferenceTarget - originRef;
    if(relative)
      scaleNumerator = originReferenceTarget - originRef*ref.height/oldRef.height;
    float delta = scaleNumerator; 
    
    target.originY += delta;
  }
  
  // supplied by subclasses
  public float difference(LayoutBox when, LayoutBox from) {
    throw new NullPointerException();
  }
}
