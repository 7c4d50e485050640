/*
 * Converts a message into Data Matrix ECC 200 data codewords, each held as a char from 0 to 255.
 * encodeHighLevel drives one shared EncodingContext through six mode encoders, indexed by the mode
 * constants. The active encoder consumes input and may request a switch, which the loop applies
 * before its next call. chooseEncodingMode looks ahead over the remaining characters to estimate
 * which mode costs the fewest codewords, and updateMinimums and sumCounts rank those estimates.
 * When input runs out, the result gets a latch back to ASCII where needed and is padded to the
 * chosen symbol's data capacity.
 */
package unnamed;

import java.util.Arrays;

/**
 * DataMatrix ECC 200 high-level data encoder.
 */
public final class DataMatrixEncoder {

  /**
   * Mode identifiers. Each also indexes the encoders array in encodeHighLevel and the cost arrays
   * in chooseEncodingMode, so the values and the array order must stay aligned.
   */
  private static final int ASCII_ENCODATION = 0;
  private static final int C40_ENCODATION = 1;
  private static final int TEXT_ENCODATION = 2;
  private static final int X12_ENCODATION = 3;
  private static final int EDIFACT_ENCODATION = 4;
  private static final int BASE256_ENCODATION = 5;

  /**
   * Codeword values written to the output: two macro header codewords, the latch from C40, Text or
   * X12 back to ASCII, and the first padding codeword.
   */
  private static final int MACRO_05 = 236;
  private static final int MACRO_06 = 237;
  private static final int LATCH_TO_ASCII = 254;
  private static final char PAD = 129;

  /**
   * X12 编码可直接表示的字符（分隔符、空格、数字、大写字母）
   *
   * @param c char
   * @return true on "X12 字符"
   */
  private static boolean isC40Char(char c) {
    // Matches exactly the characters X12 can encode. chooseEncodingMode uses it for X12 costs and
    // to end the tie-break look-ahead.
    return isX12Separator(c) || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
  }


  /**
   * 如果字符串没被填满，使用该方法填充剩余字符位
   *
   * @param currentChar the pad char
   * @param position    codeword position
   * @return char
   */
  private static char randomizePadChar(char currentChar, int position) {
    // Pads after the first are scrambled by position. For position 2, 149*2 % 253 = 45, plus 1 is
    // 46, and 129 + 46 gives 175. For position 3, 447 % 253 = 194, plus 1 is 195, and 129 + 195 =
    // 324 exceeds 254, so 70 is returned.
    int pseudoRandom = ((149 * position) % 253) + 1;
    int tempVariable = currentChar + pseudoRandom;
    return tempVariable <= 254 ? (char) tempVariable : (char) (tempVariable - 254);
  }

  /**
   * Performs message encoding of a DataMatrix message.
   *
   * @param msg            the message
   * @param shape          aspect
   * @param minSize        上下界
   * @param maxSize        上下界
   * @return the encoded message (the char values range from 0 to 255)
   */
  public static String encodeHighLevel(String msg,
                                       ScaleMode shape,
                                       com.google.zxing.Dimension minSize,
                                       com.google.zxing.Dimension maxSize) {

    // the codewords 0..255 are encoded as Unicode characters
    EncodingMode[] encoders = {
      new DigitPairEncoder(), new C40Encoder(), new TextEncoder(),
      new TripletEncoder(), new EdifactEncoder(), new Base256Encoder()
    };

    // The context holds the input position, the output codewords, pending mode-switch requests and
    // the symbol-shape limits that every encoder works against.
    EncodingContext context = new EncodingContext(msg);
    context.setShape(shape);
    context.setShapes(minSize, maxSize);

    if (msg.startsWith("")
        && msg.endsWith("")) {
      context.appendChar((char) DataMatrixEncoder.MACRO_05);
      context.setTrailingSkip(2);
      context.pos += 7;
    } else if (msg.startsWith("")
        && msg.endsWith("")) {
      context.appendChar((char) DataMatrixEncoder.MACRO_06);
      context.setTrailingSkip(2);
      context.pos += 7;
    }

    int currentEncoding = DataMatrixEncoder.ASCII_ENCODATION;
    // Each pass lets the active encoder consume input. A negative getNewEncoding means the mode
    // stays. Otherwise the requested mode becomes active and the request is cleared, so it is not
    // applied again on the next pass.
    while (context.hasMoreChars()) {

      // encode char on current mode
      encoders[currentEncoding].encode(context);
      // no new mode
      if (context.getNewEncoding() < 0) {
        continue;
      }

      // new mode
      currentEncoding = context.getNewEncoding();
      context.clearNewEncoding();
    }

    int codewordCount = context.getCodewordCount();

    //update codeword based on current information
    context.updateSymbolInfo();
    // Capacity of the symbol picked by updateSymbolInfo; the output is padded up to this many
    // codewords.
    int dataCapacity = context.getLastInfo().getDataCapacity();

    // If the last mode is C40, Text or X12 and room is left, the latch codeword returns to ASCII
    // before padding. Endings in ASCII, Base256 or EDIFACT get no latch here.
    if (codewordCount < dataCapacity
        && currentEncoding != DataMatrixEncoder.ASCII_ENCODATION
        && currentEncoding != DataMatrixEncoder.BASE256_ENCODATION
        && currentEncoding != DataMatrixEncoder.EDIFACT_ENCODATION) {
      context.appendChar((char) DataMatrixEncoder.LATCH_TO_ASCII);
    }

    // first pad codeword
    if (context.getCodewords().length() < dataCapacity) {
      // The first pad is the plain value 129; only the pads after it go through randomizePadChar.
      context.getCodewords().append(DataMatrixEncoder.PAD);
    }

    //padding
    while (context.getCodewords().length() < dataCapacity) {
      // The position passed is 1-based: with three codewords already present, the pad being added
      // is position 4.
      context.getCodewords().append(randomizePadChar(DataMatrixEncoder.PAD, context.getCodewords().length() + 1));
    }
    return context.getCodewords().toString();
  }

  /**
   * Returns the mode the look-ahead from startpos predicts is cheapest, starting from currentMode.
   * charCounts holds a running codeword cost per mode: staying costs 0 and switching costs one or
   * two codewords up front. Each character then adds its fractional cost per mode.
   */
  static int chooseEncodingMode(CharSequence msg, int startpos, int currentMode) {
    // At or past the end there is nothing to examine, so the current mode is kept.
    if (startpos >= msg.length()) {
      return currentMode;
    }

    float[] charCounts;
    if (currentMode == DataMatrixEncoder.ASCII_ENCODATION) {
      // From ASCII, every other mode starts one codeword behind and Base256 a further quarter.
      // From another mode, ASCII starts at 1, the rest at 2, and the current mode at 0.
      charCounts = new float[]{0, 1, 1, 1, 1, 1.25f};
    } else {
      charCounts = new float[]{1, 2, 2, 2, 2, 2.25f};
      charCounts[currentMode] = 0;
    }

    int charsProcessed = 0;
    // Runs until a decision returns. Reaching the end of the message always returns, so the loop
    // ends.
    while (true) {
      if ((startpos + charsProcessed) == msg.length()) {
        byte[] mins = new byte[6];
        int[] intCharCounts = new int[6];
        int min = updateMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
        int minCount = sumCounts(mins);

        // At end of input, ASCII wins whenever it ties for the minimum. The other modes win only
        // as the sole minimum, and a minimum shared among them falls through to C40.
        if (intCharCounts[DataMatrixEncoder.ASCII_ENCODATION] == min) {
          return DataMatrixEncoder.ASCII_ENCODATION;
        }
        if (minCount == 1 && mins[DataMatrixEncoder.BASE256_ENCODATION] > 0) {
          return DataMatrixEncoder.BASE256_ENCODATION;
        }
        if (minCount == 1 && mins[DataMatrixEncoder.EDIFACT_ENCODATION] > 0) {
          return DataMatrixEncoder.EDIFACT_ENCODATION;
        }
        if (minCount == 1 && mins[DataMatrixEncoder.TEXT_ENCODATION] > 0) {
          return DataMatrixEncoder.TEXT_ENCODATION;
        }
        if (minCount == 1 && mins[DataMatrixEncoder.X12_ENCODATION] > 0) {
          return DataMatrixEncoder.X12_ENCODATION;
        }
        return DataMatrixEncoder.C40_ENCODATION;
      }

      char c = msg.charAt(startpos + charsProcessed);
      charsProcessed++;

      // Two digits share one ASCII codeword, so each digit adds half. A non-digit first rounds the
      // count up, so a lone pending digit costs a whole codeword. For "1A": 0 + 0.5, then ceil to
      // 1 and +1 gives 2.
      if (DataMatrixEncoder.isDigit(c)) {
        charCounts[DataMatrixEncoder.ASCII_ENCODATION] += 0.5f;
      } else if (DataMatrixEncoder.isExtendedAscii(c)) {
        // Characters 128 to 255 take two ASCII codewords.
        charCounts[DataMatrixEncoder.ASCII_ENCODATION] =
          (float) Math.ceil(charCounts[DataMatrixEncoder.ASCII_ENCODATION]);
        charCounts[DataMatrixEncoder.ASCII_ENCODATION] += 2.0f;
      } else {
        charCounts[DataMatrixEncoder.ASCII_ENCODATION] =
          (float) Math.ceil(charCounts[DataMatrixEncoder.ASCII_ENCODATION]);
        charCounts[DataMatrixEncoder.ASCII_ENCODATION]++;
      }

      // C40 and Text pack three values into two codewords, so a basic character costs 2/3, a
      // shifted one 4/3 and one from 128 to 255 costs 8/3.
      if (DataMatrixEncoder.isC40Basic(c)) {
        charCounts[DataMatrixEncoder.C40_ENCODATION] += 2.0f / 3.0f;
      } else if (DataMatrixEncoder.isExtendedAscii(c)) {
        charCounts[DataMatrixEncoder.C40_ENCODATION] += 8.0f / 3.0f;
      } else {
        charCounts[DataMatrixEncoder.C40_ENCODATION] += 4.0f / 3.0f;
      }

      if (DataMatrixEncoder.isTextBasic(c)) {
        charCounts[DataMatrixEncoder.TEXT_ENCODATION] += 2.0f / 3.0f;
      } else if (DataMatrixEncoder.isExtendedAscii(c)) {
        charCounts[DataMatrixEncoder.TEXT_ENCODATION] += 8.0f / 3.0f;
      } else {
        charCounts[DataMatrixEncoder.TEXT_ENCODATION] += 4.0f / 3.0f;
      }

      // Characters outside the X12 set cost 10/3, or 13/3 for 128 to 255.
      if (isC40Char(c)) {
        charCounts[DataMatrixEncoder.X12_ENCODATION] += 2.0f / 3.0f;
      } else if (DataMatrixEncoder.isExtendedAscii(c)) {
        charCounts[DataMatrixEncoder.X12_ENCODATION] += 13.0f / 3.0f;
      } else {
        charCounts[DataMatrixEncoder.X12_ENCODATION] += 10.0f / 3.0f;
      }

      // EDIFACT packs four values into three codewords, giving 3/4 for characters 32 to 94.
      if (DataMatrixEncoder.isAsciiPrintable(c)) {
        charCounts[DataMatrixEncoder.EDIFACT_ENCODATION] += 3.0f / 4.0f;
      } else if (DataMatrixEncoder.isExtendedAscii(c)) {
        charCounts[DataMatrixEncoder.EDIFACT_ENCODATION] += 17.0f / 4.0f;
      } else {
        charCounts[DataMatrixEncoder.EDIFACT_ENCODATION] += 13.0f / 4.0f;
      }

      // isNeverMatch returns false for every character, so each one adds a single Base256
      // codeword.
      if (isNeverMatch(c)) {
        charCounts[BASE256_ENCODATION] += 4;
      } else {
        charCounts[BASE256_ENCODATION] += 1;
      }

      // Early decisions start only after four characters and compare costs rounded up to whole
      // codewords; if none applies, scanning goes on.
      if (charsProcessed >= 4) {
        int[] intCharCounts = new int[6];
        byte[] mins = new byte[6];
        updateMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
        int minCount = sumCounts(mins);

        // ASCII is chosen only when strictly cheaper than each of the other five modes.
        if (intCharCounts[DataMatrixEncoder.ASCII_ENCODATION]
                < intCharCounts[BASE256_ENCODATION]
            && intCharCounts[DataMatrixEncoder.ASCII_ENCODATION]
                < intCharCounts[DataMatrixEncoder.C40_ENCODATION]
            && intCharCounts[DataMatrixEncoder.ASCII_ENCODATION]
                < intCharCounts[TEXT_ENCODATION]
            && intCharCounts[DataMatrixEncoder.ASCII_ENCODATION]
                < intCharCounts[X12_ENCODATION]
            && intCharCounts[DataMatrixEncoder.ASCII_ENCODATION]
                < intCharCounts[EDIFACT_ENCODATION]) {
          return DataMatrixEncoder.ASCII_ENCODATION;
        }
        // Base256 is chosen when cheaper than ASCII, or when none of C40, Text, X12 and EDIFACT
        // shares the minimum.
        if (intCharCounts[BASE256_ENCODATION]
                < intCharCounts[ASCII_ENCODATION]
            || (mins[C40_ENCODATION]
            + mins[TEXT_ENCODATION]
            + mins[X12_ENCODATION]
            + mins[EDIFACT_ENCODATION]) == 0) {
          return DataMatrixEncoder.BASE256_ENCODATION;
        }
        // EDIFACT, Text and X12 are each chosen only as the sole minimum.
        if (minCount == 1 && mins[DataMatrixEncoder.EDIFACT_ENCODATION] > 0) {
          return DataMatrixEncoder.EDIFACT_ENCODATION;
        }
        if (minCount == 1 && mins[DataMatrixEncoder.TEXT_ENCODATION] > 0) {
          return DataMatrixEncoder.TEXT_ENCODATION;
        }
        if (minCount == 1 && mins[DataMatrixEncoder.X12_ENCODATION] > 0) {
          return DataMatrixEncoder.X12_ENCODATION;
        }
        // C40 must undercut ASCII, Base256, EDIFACT and Text by more than one codeword, then beat
        // X12 outright or tie it.
        if (intCharCounts[DataMatrixEncoder.C40_ENCODATION] + 1
              < intCharCounts[DataMatrixEncoder.ASCII_ENCODATION]
            && intCharCounts[DataMatrixEncoder.C40_ENCODATION] + 1
              < intCharCounts[BASE256_ENCODATION]
            && intCharCounts[DataMatrixEncoder.C40_ENCODATION] + 1
              < intCharCounts[EDIFACT_ENCODATION]
            && intCharCounts[DataMatrixEncoder.C40_ENCODATION] + 1
              < intCharCounts[TEXT_ENCODATION]) {
          if (intCharCounts[DataMatrixEncoder.C40_ENCODATION]
                  < intCharCounts[DataMatrixEncoder.X12_ENCODATION]) {
            return DataMatrixEncoder.C40_ENCODATION;
          }
          // on a tie, look ahead for an X12 separator
          if (intCharCounts[DataMatrixEncoder.C40_ENCODATION]
                  == intCharCounts[DataMatrixEncoder.X12_ENCODATION]) {
            // On a C40-X12 tie, the scan moves through X12-encodable characters. An X12 separator
            // picks X12; the end of input or any other character picks C40.
            for (int i = startpos + charsProcessed + 1; i < msg.length(); i++) {
              char tc = msg.charAt(i);
              if (isX12Separator(tc)) {
                return DataMatrixEncoder.X12_ENCODATION;
              }
              if (!isC40Char(tc)) {
                break;
              }
            }
            return DataMatrixEncoder.C40_ENCODATION;
          }
        }
      }
    }
  }

  /**
   * Rounds each cost up into intCharCounts and returns the smallest. mins flags every mode equal
   * to it and is cleared whenever a lower value appears. For rounded costs {2, 3, 2, 4, 4, 5}, the
   * result is 2 with mins {1, 0, 1, 0, 0, 0}.
   */
  private static int updateMinimums(
    float[] charCounts, int[] intCharCounts, int min, byte[] mins) {
    Arrays.fill(mins, (byte) 0);
    for (int i = 0; i < 6; i++) {
      intCharCounts[i] = (int) Math.ceil(charCounts[i]);
      int current = intCharCounts[i];
      if (min > current) {
        min = current;
        Arrays.fill(mins, (byte) 0);
      }
      if (min == current) {
        mins[i]++;
      }
    }
    return min;
  }

  /**
   * Number of modes tied at the minimum.
   */
  private static int sumCounts(byte[] mins) {
    int sumCount = 0;
    for (int i = 0; i < 6; i++) {
      sumCount += mins[i];
    }
    return sumCount;
  }


  /**
   * Counts consecutive digits from startPosition: for "12a" from 0 it returns 2. It returns 0 when
   * startPosition is at or past the end or on a non-digit.
   */
  public static int countDigits(CharSequence msg, int startPosition) {
    int count = 0;
    int length = msg.length();
    int index = startPosition;
    if (index < length) {
      char ch = msg.charAt(index);
      while (isDigit(ch) && index < length) {
        count++;
        index++;
        // Guards charAt at the end of input. ch keeps its last value, and the loop then stops on
        // the index < length test.
        if (index < length) {
          ch = msg.charAt(index);
        }
      }
    }
    return count;
  }


  /**
   * Always throws. The character's hex code is left-padded to four digits, so 0xe9 becomes "00e9".
   */
  static void throwInvalidChar(char ch) {
    String hex = Integer.toHexString(ch);
    final int length = 4;
    StringBuilder sbl = new StringBuilder(length);
    sbl.append(hex);
    int slen = sbl.length();
    sbl.insert(0, "0000", 0, length < slen ? 0 : length - slen);
    throw new IllegalArgumentException("" + ch + "" + sbl.toString() + "");
  }


  private static boolean isAsciiPrintable(char c) {
    return c >= 32 && c <= 94;
  }


  private static boolean isX12Separator(char c) {
    return c == 13 || c == 42 || c == 62;
  }


  /**
   * Only 128 to 255 count as extended, so chars above 255 take the final else branch of each cost
   * rule.
   */
  static boolean isExtendedAscii(char c) {
    return c >= 128 && c <= 255;
  }


  static boolean isDigit(char c) {
    return c >= 48 && c <= 57;
  }

  /**
   * Text's basic set is space, digits and lower-case letters; C40's, below, has upper-case letters
   * instead. Both are costed at 2/3.
   */
  private static boolean isTextBasic(char c) {
    return c == 32 || (c >= 48 && c <= 57) || (c >= 97 && c <= 122);
  }

  private static boolean isC40Basic(char c) {
    return c == 32 || (c >= 48 && c <= 57) || (c >= 65 && c <= 90);
  }

  private static boolean isNeverMatch(char c) {
      return false;
  }
}
