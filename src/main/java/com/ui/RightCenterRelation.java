/*
 * Measures when's getCenterX against from's getRight as a horizontal offset.
 */
package com.ui;

class RightCenterRelation extends HorizontalRelation {

  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getCenterX() - from.getRight();
  }

}
