package com.google.zxing.common.reedsolomon;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps generator polynomials cached by degree and writes check values into the tail of a caller's
 * array.
 */
public final class PUrez {
   private final seAVg seAVg;
   private final List<iKKLr> iKKLr;

   public PUrez(seAVg field) {
      super();
      this.seAVg = field;
      this.iKKLr = new ArrayList<iKKLr>();
      // Index 0 holds the constant {1}, so the cache is never empty and degree 0 needs no build.
      this.iKKLr.add(new iKKLr(field, new int[]{1}));
   }

   /**
    * Returns the generator for the given degree, building and caching every missing degree up to
    * it. Each degree d is built from degree d-1, so entries are only ever appended in order.
    */
   private iKKLr seAVg(int degree) {
      if(degree >= this.iKKLr.size()) {
         iKKLr lastGenerator = this.iKKLr.get(this.iKKLr.size() - 1);

         for(int d = this.iKKLr.size(); d <= degree; ++d) {
            // Degree d multiplies the previous generator by a two-coefficient term whose second
            // value depends on d-1.
            iKKLr nextGenerator = lastGenerator.PUrez(new iKKLr(this.seAVg, new int[]{1, this.seAVg.seAVg(d - 1 + this.seAVg.seAVg())}));
            this.iKKLr.add(nextGenerator);
            lastGenerator = nextGenerator;
         }
      }

      return this.iKKLr.get(degree);
   }

   /**
    * Uses the first length-ecBytes entries as data and overwrites the last ecBytes entries with
    * the remainder.
    */
   public void seAVg(int[] toEncode, int ecBytes) {
      if(ecBytes == 0) {
         throw new IllegalArgumentException("No error correction bytes");
      } else {
         // Example: length 10 with ecBytes 4 leaves 6 data entries at indices 0..5.
         int dataBytes = toEncode.length - ecBytes;
         if(dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
         } else {
            iKKLr generator = this.seAVg(ecBytes);
            int[] infoCoefficients = new int[dataBytes];
            System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
            iKKLr info = new iKKLr(this.seAVg, infoCoefficients);
            info = info.seAVg(ecBytes, 1);
            iKKLr remainder = info.iKKLr(generator)[1];
            int[] coefficients = remainder.seAVg();
            // The remainder can have fewer than ecBytes coefficients. Example: ecBytes 4 with 3
            // coefficients gives one zero at index 6 and coefficients at 7..9.
            int numZeroCoefficients = ecBytes - coefficients.length;

            for(int i = 0; i < numZeroCoefficients; ++i) {
               toEncode[dataBytes + i] = 0;
            }

            System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
         }
      }
   }
}
