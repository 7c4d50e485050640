package com.ui;

class BottomEdgeGap extends VerticalRelation {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getCenterY() - from.getTop();
  }
}
