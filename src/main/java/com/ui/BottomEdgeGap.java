package com.ui;

class BottomEdgeGap extends DistanceBaseStep {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getCenterY() - from.getTop();
  }
}
