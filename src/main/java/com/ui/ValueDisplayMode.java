/*
 * Four ways a value may be shown; ordinal order follows declaration.
 */
package com.ui;

enum ValueDisplayMode { 
  Percent,
  ValueAndMax, 
  Value, 
  Max;
}
