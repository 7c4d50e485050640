package unnamed;

import java.util.Base64;
import java.util.EnumSet;

/**
 * The text a JSON write builds, with the features that it was opened with.
 */
public class SerializeWriter implements Appendable {
    private final StringBuilder buf = new StringBuilder();
    private final EnumSet<SerializerFeature> features = EnumSet.noneOf(SerializerFeature.class);

    public SerializeWriter(SerializerFeature... features) {
        for (SerializerFeature feature : features) {
            this.features.add(feature);
        }
    }

    public boolean isEnabled(SerializerFeature feature) {
        return features.contains(feature);
    }

    public void write(char c) {
        buf.append(c);
    }

    public void write(String text) {
        buf.append(text);
    }

    /**
     * Writes a member name and its colon.
     */
    public void write(String key, boolean checkSpecial) {
        writeFieldName(key);
    }

    public void writeChar(char c) {
        write(c);
    }

    public void appendChar(char c) {
        write(c);
    }

    public void appendText(String text) {
        write(text);
    }

    public void appendString(String text) {
        write(text);
    }

    @Override
    public SerializeWriter append(char c) {
        buf.append(c);
        return this;
    }

    @Override
    public SerializeWriter append(CharSequence text) {
        buf.append(text);
        return this;
    }

    @Override
    public SerializeWriter append(CharSequence text, int start, int end) {
        buf.append(text, start, end);
        return this;
    }

    public void writeNull() {
        buf.append("null");
    }

    public void writeInt(int value) {
        buf.append(value);
    }

    public void writeLong(long value) {
        buf.append(value);
    }

    public void writeLongAndTag(long value, char tag) {
        buf.append(value).append(tag);
    }

    public void writeFieldName(String key) {
        writeString(key);
        buf.append(':');
    }

    public void writeFieldValue(char seperator, String name, String value) {
        buf.append(seperator);
        writeFieldName(name);
        writeString(value);
    }

    /**
     * Bytes are written as one Base64 string.
     */
    public void writeByteArray(byte[] bytes) {
        writeString(Base64.getEncoder().encodeToString(bytes));
    }

    /**
     * A quoted JSON string: quotes, backslashes and control characters are escaped.
     */
    public void writeString(String text) {
        if (text == null) {
            writeNull();
            return;
        }
        buf.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                buf.append('\\').append(c);
            } else if (c == '\n') {
                buf.append("\\n");
            } else if (c == '\r') {
                buf.append("\\r");
            } else if (c == '\t') {
                buf.append("\\t");
            } else if (c < 0x20) {
                buf.append(String.format("\\u%04x", (int) c));
            } else {
                buf.append(c);
            }
        }
        buf.append('"');
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
