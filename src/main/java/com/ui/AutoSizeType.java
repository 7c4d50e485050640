/*
 * Enumerates six auto-size modes: None plus five scaling variants.
 */
package com.ui;

public  enum AutoSizeType {None, Scale, ScaleMatchHeight, ScaleMatchWidth, ScaleFree, ScaleNoBorder;}
