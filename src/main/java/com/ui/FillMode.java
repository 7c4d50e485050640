/*
 * Fill directions; declaration order matters because readers index values() by a stored byte.
 */
package com.ui;

enum FillMode { 
  None, 
  Horizontal,
  Vertical, 
  Both;
}
