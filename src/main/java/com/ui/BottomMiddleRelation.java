/*
 * Measures when's getCenterY against from's getTop as a vertical offset.
 */
package com.ui;

class BottomMiddleRelation extends VerticalRelation {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getCenterY() - from.getTop();
  }
}
