package com.ui;

class WidthGap extends LinearTangentCalc {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getRight() - from.getLeft();
  }
}
