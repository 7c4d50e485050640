/*
 * Lists the three vertical alignments: Top, Middle and Bottom.
 */
package com.ui;

public enum VerticalAlign {
    Top,
    Middle,
    Bottom;
}
