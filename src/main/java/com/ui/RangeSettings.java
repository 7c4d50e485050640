package com.ui;

class RangeSettings {
   boolean useMin = true;
   boolean useMax = true;
   float min = 0.0F;
   float max = 0.0F;

   /**
    * Reads two flags and then two floats, in this fixed order.
    */
   RangeSettings(DataReader reader) {
      this.useMin = reader.readFlag();
      this.useMax = reader.readFlag();
      this.min = reader.readFloat();
      this.max = reader.readFloat();
   }
}
