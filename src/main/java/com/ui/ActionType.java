/*
 * Enumerates action kinds, from XY and Scale to Sound, Text and Icon, plus Unknown.
 */
package com.ui;

enum ActionType {
    XY,
    Size,
    Scale,
    Pivot,
    Alpha,
    Rotation,
    Color,
    Animation,
    Visible,
    Sound,
    Transition,
    Shake,
    ColorFilter,
    Skew,
    Text,
    Icon,
    Unknown;
}
