package com.ui;

class HeightGap extends LinearTangentCalc {

  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getCenterX() - from.getRight();
  }

}
