/*
 * Public set of three visibility states, ordered Visible, Hidden, Scroll.
 */
package com.ui;

public enum Visibility {
  Visible,
  Hidden,
  Scroll;
}
