/*
 * Writes a java.util.Currency as its ISO 4217 code string, for example "EUR", and writes null as a
 * JSON null. INSTANCE is a shared instance with no state.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Currency;

public class CurrencySerializer implements ObjectSerializer, JsonTypeAdapter {
    public static final CurrencySerializer INSTANCE = new CurrencySerializer();

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getOutput();

        if (object == null) {
            out.writeNull();
            return;
        }

        Currency currency = (Currency) object;
        out.writeString(currency.getCurrencyCode());
    }
}
