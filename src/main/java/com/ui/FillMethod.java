package com.ui;

/**
 * Names the fill modes: none, horizontal, vertical and three radial spans.
 */
public enum FillMethod {
    None,
    Horizontal,
    Vertical,
    Radial90,
    Radial180,
    Radial360,
}
