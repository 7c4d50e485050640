package unnamed;

/**
 * This class renders CodaBar as {@code boolean[]}.
 */
public final class CodabarWriter extends OneDimensionalWriter {

  private static final char[] startStopChars = {'A', 'B', 'C', 'D'};
  private static final char[] alternateStartStop = {'T', 'N', '*', 'E'};
  private static final char[] extendedChars = {'/', ':', '+', '.'};

  private static final char defaultGuard = startStopChars[0];

  @Override
  public boolean[] encodeBits(String contents) {
    // Verify input and calculate decoded length.
    if (contents.length() < 2) {
      // Can't have a start/end guard, so tentatively add default guards
      contents = defaultGuard + contents + defaultGuard;
    } else {
      // Verify input and calculate decoded length.
      char firstChar = Character.toUpperCase(contents.charAt(0));
      char lastChar = Character.toUpperCase(contents.charAt(contents.length() - 1));
      boolean startsNormal = CodabarAlphabet.arrayContains(startStopChars, firstChar);
      boolean endsNormal = CodabarAlphabet.arrayContains(startStopChars, lastChar);
      // Alternate guards are accepted here and rewritten to A-D when the bars are drawn.
      boolean startsAlt = CodabarAlphabet.arrayContains(alternateStartStop, firstChar);
      boolean endsAlt = CodabarAlphabet.arrayContains(alternateStartStop, lastChar);
      if (startsNormal) {
        if (!endsNormal) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else if (startsAlt) {
        if (!endsAlt) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else {
        // Doesn't start with a guard
        if (endsNormal || endsAlt) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else doesn't end with guard either, so add a default
        contents = defaultGuard + contents + defaultGuard;
      }
    }

    // The start character and the end character are decoded to 10 length each.
    int resultLength = 20;
    // Only the inner characters are checked, so a letter anywhere but the ends is rejected.
    // Example: "A12A" gives 20 + 9 + 9 + 3 spaces = 41 modules.
    for (int i = 1; i < contents.length() - 1; i++) {
      if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
        resultLength += 9;
      } else if (CodabarAlphabet.arrayContains(extendedChars, contents.charAt(i))) {
        resultLength += 10;
      } else {
        throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
      }
    }
    // A blank is placed between each character.
    resultLength += contents.length() - 1;

    boolean[] result = new boolean[resultLength];
    int position = 0;
    for (int index = 0; index < contents.length(); index++) {
      char c = Character.toUpperCase(contents.charAt(index));
      // Only guard positions are remapped; a 'T' in the middle was already rejected above.
      if (index == 0 || index == contents.length() - 1) {
        // The start/end chars are not in the CodabarAlphabet.ALPHABET.
        switch (c) {
          case 'T':
            c = 'A';
            break;
          case 'N':
            c = 'B';
            break;
          case '*':
            c = 'C';
            break;
          case 'E':
            c = 'D';
            break;
          default:
        }
      }
      int code = 0;
      for (int i = 0; i < CodabarAlphabet.ALPHABET.length; i++) {
        // Found the character in the alphabet.
        if (c == CodabarAlphabet.ALPHABET[i]) {
          code = CodabarAlphabet.CHARACTER_ENCODINGS[i];
          break;
        }
      }
      // Render the character.
      boolean color = true;
      int counter = 0;
      int bit = 0;
      // The 7 elements alternate bar and space, starting with a bar. A 1 bit draws its element two
      // modules wide, because counter allows one repeat before the flip. The total must match
      // resultLength exactly.
      while (bit < 7) { // A character consists of 7 digit.
        result[position] = color;
        position++;
        if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
          color = !color; // Flip the color.
          bit++;
          counter = 0;
        } else {
          counter++;
        }
      }
      // Render the inter-character space.
      if (index < contents.length() - 1) {
        result[position] = false;
        position++;
      }
    }
    return result;
  }
}
