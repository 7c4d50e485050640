package com.ui;

/**
 * Holds edge coordinates; no ordering between opposite edges is enforced.
 */
class Rect2{
    float left;
    float top;
    float right;
    float bottom;
    Rect2(){

    }
}
