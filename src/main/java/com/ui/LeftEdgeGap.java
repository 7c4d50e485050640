package com.ui;

class LeftEdgeGap extends DistanceBaseStep {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getTop() - from.getBottom();
  }
}
