/*
 * Reads the enabled flag, the clipped flag, offsetX and offsetY from a DataReader, in that order.
 */
package com.ui;

class ActorOptions {
   boolean enabled = true;
   boolean clipped = true;
   float offsetX = 0.0F;
   float offsetY = 0.0F;

   ActorOptions(DataReader reader) {
      this.enabled = reader.readFlag();
      this.clipped = reader.readFlag();
      this.offsetX = reader.readFloat();
      this.offsetY = reader.readFloat();
   }
}
