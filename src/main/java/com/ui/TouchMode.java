/*
 * Touch handling modes; WidgetData reads one by ordinal from a byte.
 */
package com.ui;

enum TouchMode {
    Single,
    Multiple,
    Multiple_SingleClick,
    None;
}
