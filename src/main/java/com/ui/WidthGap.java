package com.ui;

class WidthGap extends HorizontalRelation {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getRight() - from.getLeft();
  }
}
