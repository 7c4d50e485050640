/*
 * Measures when's getTop against from's getBottom as a vertical offset.
 */
package com.ui;

class TopBottomRelation extends VerticalRelation {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getTop() - from.getBottom();
  }
}
