/*
 * Each call to encode performs one step in the Data Matrix encoder's default mode and advances
 * context.pos past the characters it consumes. When no digit pair starts at pos, it asks
 * chooseEncodingMode whether another mode fits the rest of the message. If one does, it writes
 * that mode's latch codeword and hands over without consuming a character.
 */
package unnamed;

/**
 * ASCII encoding mode; pairs of digits are packed into a single codeword.
 */

final class DigitPairEncoder implements EncodingMode {

    /**
     * Mode 0 is this encoder's own id, and chooseEncodingMode's answer is compared against it.
     */
    public int getDefaultMode() {
        return 0;
    }

    @Override
    public void encode(EncodingContext context) {
        if (DataMatrixEncoder.countDigits(context.getMessage(), context.pos) >= 2) {
            context.appendChar(pairToChar(context.getMessage().charAt(context.pos), context.getMessage().charAt(context.pos + 1)));
            context.pos += 2;
        } else {
            int c = context.getCurrentChar();
            int newMode = DataMatrixEncoder.chooseEncodingMode(context.getMessage(), context.pos, getDefaultMode());
            if (newMode != getDefaultMode()) {
                // write the latch codeword for the new mode and switch to it
                switch (newMode) {
                    case 1:
                        context.appendChar('\u00e6');
                        context.setNewEncoding(newMode);
                        return;
                    case 2:
                        context.appendChar('\u00ef');
                        context.setNewEncoding(newMode);
                        return;
                    case 3:
                        context.appendChar('\u00ee');
                        context.setNewEncoding(newMode);
                        // Using return or break makes no difference here, since nothing follows
                        // the switch.
                        break;
                    case 4:
                        context.appendChar('\u00f0');
                        context.setNewEncoding(newMode);
                        break;
                    case 5:
                        context.appendChar('\u00e7');
                        context.setNewEncoding(newMode);
                        break;
                    default:
                        throw new IllegalStateException("Illegal mode: " + newMode);
                }
            } else if (DataMatrixEncoder.isExtendedAscii((char) c)) {
                // A character in the extended range takes two codewords: a shift codeword, then
                // the value minus 127. For example, 200 gives 235 followed by 73.
                context.appendChar('\u00eb');
                context.appendChar((char) (c - 128 + 1));
                context.pos++;
            } else {
                // A plain character is written as its value plus one, so 'A' (65) becomes 66.
                context.appendChar((char) (c + 1));
                context.pos++;
            }
        }
    }

    private static char pairToChar(char c1, char c2) {
        if (!DataMatrixEncoder.isDigit(c1) || !DataMatrixEncoder.isDigit(c2)) {
            throw new IllegalArgumentException("not digits: " + c1 + c2);
        }
        // For example, the pair "07" packs to 0 * 10 + 7 + 130 = 137, and "42" to 172.
        return (char) ((c1 - '0') * 10 + (c2 - '0') + 130);
    }

}
