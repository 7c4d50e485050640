package com.ui;

import unnamed.DoubleTransform;
import unnamed.Easing;

/**
 * Plain holder of one event's name, value, index and payload.
 */
class EventData {
    String name;
    Object value;
    int index;
    DoubleTransform image;
    Easing target;
    Object payload;
    boolean flag;
}
