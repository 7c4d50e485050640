package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class BarcodeWriterTest {

    /** The modules of the first row, from the first bar to the last. */
    private static String bars(BitMatrix matrix) {
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < matrix.getWidth(); x++) {
            row.append(matrix.get(x, 0) ? '1' : '0');
        }
        String s = row.toString();
        return s.substring(s.indexOf('1'), s.lastIndexOf('1') + 1);
    }

    @Test
    public void upcAGetsItsCheckDigitAndARightLengthOnly() throws Exception {
        UpcAWriter writer = new UpcAWriter();
        String withCheckDigit = bars(writer.encode("036000291452", BarcodeFormat.UPC_A, 0, 10, null));

        // Eleven digits get the check digit 2 added: its right-hand pattern ends the symbol.
        assertEquals(withCheckDigit, bars(writer.encode("03600029145", BarcodeFormat.UPC_A, 0, 10, null)));
        assertEquals(95, withCheckDigit.length());
        assertEquals("1101100" + "101", withCheckDigit.substring(85));

        for (String wrong : new String[] {"0360002914", "0360002914521", "036000291453"}) {
            try {
                writer.encode(wrong, BarcodeFormat.UPC_A, 0, 10, null);
                fail("accepted " + wrong);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }

    @Test
    public void codabarWritesEachCharacterPatternBetweenGuards() throws Exception {
        String guardA = "1011001001";
        String expected = guardA + "0" + "101011001" + "0" + "101001011" + "0" + "110010101" + "0" + guardA;
        CodabarWriter writer = new CodabarWriter();

        assertEquals(expected, bars(writer.encode("123", BarcodeFormat.CODABAR, 0, 10, null)));
        // The alternate guards T...T are drawn as A...A.
        assertEquals(expected, bars(writer.encode("T123T", BarcodeFormat.CODABAR, 0, 10, null)));
        try {
            writer.encode("A12X3A", BarcodeFormat.CODABAR, 0, 10, null);
            fail("accepted a letter inside the code");
        } catch (IllegalArgumentException expected2) {
            // refused
        }
    }
}
