/*
 * Copies six emitter values into the insets: maxRadius to left, maxRadiusVariance to top,
 * minRadius to right, minRadiusVariance to bottom, and the two rotation values to width and
 * height.
 */
package com.ui;

class Insets {
   float left;
   float bottom;
   float right;
   float top;
   float width = 0;
   float height = 0;

   public Insets(ParticleEmitterConfig config) {
      left = config.maxRadius;
      top = config.maxRadiusVariance;
      right = config.minRadius;
      bottom = config.minRadiusVariance;
      width = config.rotatePerSecond;
      height = config.rotatePerSecondVariance;
   }
}
