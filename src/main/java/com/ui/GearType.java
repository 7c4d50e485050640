/*
 * Enumerates nine gear kinds, with Count as the last constant.
 */
package com.ui;

enum GearType{ Display, XY, Size, Look, Color, Animation, Text, Icon, Count }
