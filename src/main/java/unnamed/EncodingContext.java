/*
 * Holds the state shared by the text encoders of a Data Matrix-style encoder: the message narrowed
 * to ISO-8859-1 characters, the read position pos, the codewords written so far, a pending mode
 * switch, and the smallest symbol spec found large enough for those codewords. Encoders advance
 * pos, append codewords and call updateLastInfo. newEncoding is -1 while no switch is requested.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

final class EncodingContext {
    private final String message;
    private ScaleMode shape;
    private final StringBuilder codewords;
    private int newEncoding;
    int pos;
    private int trailingSkip;
    private AdLayoutSpec lastInfo;
    private com.google.zxing.Dimension minShape;
    private com.google.zxing.Dimension maxShape;

    EncodingContext(String msg) {
        // Characters that ISO-8859-1 cannot map become '?' bytes. A '?' byte whose source
        // character is not '?' therefore means the message cannot be encoded, and the constructor
        // throws.
        byte[] bytes = msg.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(bytes.length);
        int i = 0;

        for (int len = bytes.length; i < len; ++i) {
            char c = (char)(bytes[i] & 255);
            if (c == '?' && msg.charAt(i) != '?')
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            sb.append(c);
        }

        this.message = sb.toString();
        this.shape = ScaleMode.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        this.newEncoding = -1;
    }

    /**
     * Characters reserved at the end by setTrailingSkip are excluded from what encoders may
     * consume.
     */
    private int getRemaining() {
        return this.message.length() - this.trailingSkip;
    }

    public int getNewEncoding() {
        return this.newEncoding;
    }

    public void clearNewEncoding() {
        this.newEncoding = -1;
    }

    public AdLayoutSpec getLastInfo() {
        return this.lastInfo;
    }

    public char getCurrentChar() {
        return this.message.charAt(this.pos);
    }

    public StringBuilder getCodewords() {
        return this.codewords;
    }

    public void setShape(ScaleMode shape) {
        this.shape = shape;
    }

    public void refreshLastInfo() {
        this.updateLastInfo(this.getCodewordCount());
    }

    public int getRemainingChars() {
        return this.getRemaining() - this.pos;
    }

    public void clearInfo() {
        this.lastInfo = null;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean hasMoreChars() {
        return this.pos < this.getRemaining();
    }

    /**
     * Only grows the spec. With a current length of 8, a count of 6 keeps it, while a count of 10
     * asks AdLayoutSpec.create for a new one using the current shape and size bounds.
     */
    public void updateLastInfo(int codeWords) {
        if (this.lastInfo == null || codeWords > this.lastInfo.getLength()) {
            this.lastInfo = AdLayoutSpec.create(codeWords, this.shape, this.minShape, this.maxShape, true);
        }
    }

    public void setNewEncoding(int value) {
        this.newEncoding = value;
    }

    public void setShapes(com.google.zxing.Dimension minShape, com.google.zxing.Dimension maxShape) {
        this.minShape = minShape;
        this.maxShape = maxShape;
    }

    public void setTrailingSkip(int count) {
        this.trailingSkip = count;
    }

    public void appendString(String s) {
        this.codewords.append(s);
    }

    public void appendChar(char c) {
        this.codewords.append(c);
    }

    public int getCodewordCount() {
        return this.codewords.length();
    }
}
