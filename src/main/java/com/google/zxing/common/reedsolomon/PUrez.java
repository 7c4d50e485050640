/*
 * Computes Reed-Solomon check codewords over a Galois field and writes them into the tail of the
 * caller's array. The constructor seeds a cache of generator polynomials with the constant 1. The
 * private lookup extends that cache on demand, and the public encode call divides the shifted data
 * polynomial by the generator of the requested degree.
 */
package com.google.zxing.common.reedsolomon;

import java.util.ArrayList;
import java.util.List;

public final class PUrez {
   private final GenericGF seAVg;
   private final List<GenericGFPoly> iKKLr;

   public PUrez(GenericGF field) {
      super();
      this.seAVg = field;
      this.iKKLr = new ArrayList<GenericGFPoly>();
      this.iKKLr.add(new GenericGFPoly(field, new int[]{1}));
   }

   private GenericGFPoly seAVg(int degree) {
      if(degree >= this.iKKLr.size()) {
         GenericGFPoly lastGenerator = this.iKKLr.get(this.iKKLr.size() - 1);

         // Builds each missing degree from the one before it, so asking for degree 3 when only
         // degree 0 is cached adds degrees 1, 2 and 3 in turn.
         for(int d = this.iKKLr.size(); d <= degree; ++d) {
            GenericGFPoly nextGenerator = lastGenerator.multiply(new GenericGFPoly(this.seAVg, new int[]{1, this.seAVg.exp(d - 1 + this.seAVg.getGeneratorBase())}));
            this.iKKLr.add(nextGenerator);
            lastGenerator = nextGenerator;
         }
      }

      return this.iKKLr.get(degree);
   }

   public void seAVg(int[] toEncode, int ecBytes) {
      if(ecBytes == 0) {
         throw new IllegalArgumentException("No error correction bytes");
      } else {
         int dataBytes = toEncode.length - ecBytes;
         if(dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
         } else {
            GenericGFPoly generator = this.seAVg(ecBytes);
            int[] infoCoefficients = new int[dataBytes];
            System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
            GenericGFPoly info = new GenericGFPoly(this.seAVg, infoCoefficients);
            info = info.multiplyByMonomial(ecBytes, 1);
            GenericGFPoly remainder = info.divide(generator)[1];
            int[] coefficients = remainder.getCoefficients();
            // The remainder can have fewer than ecBytes coefficients when its leading terms are
            // zero; with 10 check bytes and an 8-term remainder, 2 zeros are written first.
            int numZeroCoefficients = ecBytes - coefficients.length;

            for(int i = 0; i < numZeroCoefficients; ++i) {
               toEncode[dataBytes + i] = 0;
            }

            System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
         }
      }
   }
}
