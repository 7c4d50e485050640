/*
 * Lists the overflow modes: Default, Visible, Auto and Hidden.
 */
package com.ui;

enum OverflowMode {
    Default,
    Visible,
    Auto,
    Hidden;
}
