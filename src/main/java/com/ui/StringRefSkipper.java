/*
 * Construction consumes one string reference from the reader and discards it.
 */
package com.ui;

class StringRefSkipper {
   StringRefSkipper(DataReader reader) {
      reader.readStringRef();
   }
}
