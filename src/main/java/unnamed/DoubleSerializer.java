/*
 * Serializes a Double as JSON number text through the SerializeContext writer. A null value
 * becomes 0 when WriteNullNumberAsZero is on, and null otherwise. NaN and infinite values become
 * null because JSON has no literal for them. When format is null, Double.toString is used and a
 * trailing ".0" is dropped, so 3.0 writes "3" while 2.5 stays "2.5". With WriteClassName on, a 'D'
 * suffix marks the value as a double.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;

public class DoubleSerializer implements ObjectSerializer {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();
    private DecimalFormat format = null;

    /**
     * write
     *
     * @param serializeContext serializeContext
     * @param object object
     * @param fieldName fieldName
     * @param fieldType fieldType
     * @throws IOException IOException
     */
    @Override
    public void write(SerializeContext serializeContext, Object object, Object fieldName,
        Type fieldType) throws IOException {
        final SerializeWriter writer = serializeContext.getWriter();

        if (object == null) {
            if (serializeContext.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                writer.write('0');
            } else {
                writer.writeNull();
            }
            return;
        }

        double doubleValue = (Double) object;
        if (Double.isNaN(doubleValue)) {
            writer.writeNull();
        } else if (Double.isInfinite(doubleValue)) {
            writer.writeNull();
        } else {
            String text = this.format == null ? Double.toString(doubleValue) : this.format.format(doubleValue);
            // The ".0" trim applies only to the toString path, because a DecimalFormat output is
            // kept as produced.
            if (this.format == null && text.endsWith(".0")) {
                text = text.substring(0, text.length() - 2);
            }
            writer.appendText(text);

            if (serializeContext.isEnabled(SerializerFeature.WriteClassName)) {
                writer.write('D');
            }
        }
    }

}
