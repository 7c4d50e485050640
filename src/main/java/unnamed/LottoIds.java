/*
 * Holds a fixed table of ten int ids, assigned once in the static initializer.
 */
package unnamed;

public final class LottoIds extends IdBase {
   static final int[] IDS;

   static {
      int[] values = new int[]{0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
      IDS = values;
   }
}
