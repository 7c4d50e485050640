/*
 * Scroll axes; WidgetData decodes these by ordinal, so order matters.
 */
package com.ui;

public enum ScrollDirection {

    Horizontal,
    Vertical,
    Both

}
