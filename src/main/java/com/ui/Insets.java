package com.ui;

/**
 * One distance per edge; every field starts at 0.
 */
class Insets {
   float left;
   float bottom;
   float right;
   float top;
}
