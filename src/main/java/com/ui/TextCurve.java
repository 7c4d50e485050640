/*
 * Declares three constants, Ascent, Descent and Arch, with no fields or behavior.
 */
package com.ui;

enum TextCurve {
    Ascent, Descent, Arch
}
