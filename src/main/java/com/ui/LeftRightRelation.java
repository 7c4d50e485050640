/*
 * Measures when's getRight against from's getLeft as a horizontal offset.
 */
package com.ui;

class LeftRightRelation extends HorizontalRelation {
  @Override
  public float difference(LayoutBox when, LayoutBox from) {
    return when.getRight() - from.getLeft();
  }
}
