/*
 * The constructor reads two flags, then two floats, overwriting every field default.
 */
package com.ui;

class RangeSettings {
   boolean hasX = true;
   boolean hasY = true;
   float x = 0.0F;
   float y = 0.0F;

   RangeSettings(DataReader reader) {
      this.hasX = reader.readFlag();
      this.hasY = reader.readFlag();
      this.x = reader.readFloat();
      this.y = reader.readFloat();
   }
}
