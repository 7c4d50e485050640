package unnamed;

import com.alibaba.fastjson.JSONStreamAware;
import com.alibaba.fastjson.JSONAware;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.LongArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Amount;
import com.ui.BigNumber;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * One JSON write: the writer, the container being written (for nesting and cycles), the indent,
 * and the serializer of each class. Plain objects are written member by member, from their public
 * fields.
 */
public class SerializeContext {
    private static final Map<Class<?>, ObjectSerializer> serializers = new ConcurrentHashMap<>();

    static {
        ObjectSerializer text = (c, o, n, t) -> c.getWriter().writeString(o == null ? null : o.toString());
        ObjectSerializer integer = (c, o, n, t) -> c.getWriter().writeInt(((Number) o).intValue());
        ObjectSerializer plain = (c, o, n, t) -> c.getWriter().write(String.valueOf(o));
        ObjectSerializer objects = new ObjectArraySerializer(Object.class, null);
        serializers.put(String.class, text);
        serializers.put(Character.class, text);
        serializers.put(Integer.class, integer);
        serializers.put(Short.class, integer);
        serializers.put(Byte.class, integer);
        serializers.put(Boolean.class, plain);
        serializers.put(Float.class, (c, o, n, t) -> {
            float value = (Float) o;
            c.getWriter().write(Float.isNaN(value) || Float.isInfinite(value) ? "null" : Float.toString(value));
        });
        serializers.put(Long.class, LongSerializer.instance);
        serializers.put(Double.class, DoubleSerializer.INSTANCE);
        serializers.put(BigDecimal.class, BigDecimalSerializer.INSTANCE);
        serializers.put(BigInteger.class, BigIntegerSerializer.INSTANCE);
        serializers.put(Currency.class, CurrencySerializer.INSTANCE);
        serializers.put(Pattern.class, PatternTypeAdapter.INSTANCE);
        serializers.put(SimpleDateFormat.class, DateSerializer.INSTANCE);
        serializers.put(BigNumber.class, NumberAsStringSerializer.INSTANCE);
        // An Amount is kept as its encoded text, which is what the save reader takes back.
        serializers.put(Amount.class, ObjectStringSerializer.INSTANCE);
        serializers.put(int[].class, IntArraySerializer.INSTANCE);
        serializers.put(float[].class, FloatArraySerializer.INSTANCE);
        serializers.put(byte[].class, ByteArraySerializer.INSTANCE);
        serializers.put(LongArray.class, LongArraySerializer.INSTANCE);
        serializers.put(IntArray.class, (c, o, n, t) -> IntArraySerializer.INSTANCE.write(c, ((IntArray) o).toArray(), n, t));
        serializers.put(Array.class, (c, o, n, t) -> objects.write(c, ((Array<?>) o).toArray(), n, t));
    }

    private final SerializeWriter out;
    private ContextRef context;
    private int indent;

    public SerializeContext(SerializeWriter out) {
        this.out = out;
    }

    public SerializeWriter getWriter() {
        return out;
    }

    public SerializeWriter getOutput() {
        return out;
    }

    public boolean isEnabled(SerializerFeature feature) {
        return out.isEnabled(feature);
    }

    public ObjectSerializer getObjectWriter(Class<?> clazz) {
        ObjectSerializer serializer = serializers.get(clazz);
        if (serializer == null) {
            if (ObjectMap.class.isAssignableFrom(clazz)) {
                serializer = MapSerializer.INSTANCE;
            } else if (List.class.isAssignableFrom(clazz)) {
                serializer = ListSerializer.INSTANCE;
            } else if (clazz.isEnum() || (clazz.getSuperclass() != null && clazz.getSuperclass().isEnum())) {
                serializer = EnumSerializer.INSTANCE;
            } else if (clazz.isArray()) {
                Class<?> componentType = clazz.getComponentType();
                serializer = new ObjectArraySerializer(componentType, getObjectWriter(componentType));
            } else if (JSONStreamAware.class.isAssignableFrom(clazz)) {
                serializer = FastJsonSerializer.instance;
            } else if (JSONAware.class.isAssignableFrom(clazz)) {
                serializer = JsonSerializerAdapter.INSTANCE;
            } else {
                serializer = new BeanSerializer(clazz);
            }
            serializers.put(clazz, serializer);
        }
        return serializer;
    }

    public ObjectSerializer getSerializer(Class<?> clazz) {
        return getObjectWriter(clazz);
    }

    public ObjectSerializer getObjectSerializer(Class<?> clazz) {
        return getObjectWriter(clazz);
    }

    public void writeObject(Object object) throws IOException {
        if (object == null) {
            out.writeNull();
        } else {
            getObjectWriter(object.getClass()).write(this, object, null, null);
        }
    }

    /**
     * Writes text as a quoted string.
     */
    public void write(String text) {
        out.writeString(text);
    }

    public void writeNull() {
        out.writeNull();
    }

    public void writeClassName(String name) {
        out.writeString(name);
    }

    /**
     * A date is written in the given format; any other value as usual.
     */
    public void writeWithFormat(Object object, String format) throws IOException {
        if (object instanceof Date) {
            out.writeString(new SimpleDateFormat(format).format((Date) object));
        } else {
            writeObject(object);
        }
    }

    public ContextRef getContext() {
        return context;
    }

    public void setContext(ContextRef context) {
        this.context = context;
    }

    public void setContext(ContextRef parent, Object object, Object fieldName, int features) {
        this.context = new ContextRef(parent, object, fieldName, features);
    }

    /**
     * Whether object is one of the containers now being written around this value, so that
     * writing it again would never end.
     */
    public boolean containsReference(Object object) {
        return findReference(object) != null;
    }

    private ContextRef findReference(Object object) {
        for (ContextRef ref = context; ref != null; ref = ref.parent) {
            if (ref.object == object) {
                return ref;
            }
        }
        return null;
    }

    public void writeReference(Object object) {
        out.write("{\"$ref\":");
        out.writeString(String.valueOf(findReference(object)));
        out.write('}');
    }

    public void incrementIndent() {
        indent++;
    }

    public void decrementIndent() {
        indent--;
    }

    public void println() {
        out.write('\n');
        for (int i = 0; i < indent; i++) {
            out.write('\t');
        }
    }

    public void writeNewLine() {
        println();
    }

    // The project registers no filters: every chain in FilterChains passes values through.
    public List<ValueResolver> getValueResolvers() {
        return null;
    }

    public List<SerializerBase> getPostCharSerializers() {
        return null;
    }

    public List<PreCharFilter> getPreCharFilters() {
        return null;
    }

    public List<PlaceholderResolver> getPlaceholderResolvers() {
        return null;
    }

    public List<ActionCondition> getActionConditions() {
        return null;
    }

    public List<ActionCondition> getPropertyPreFilters() {
        return null;
    }

    public List<NameFilter> getNameFilters() {
        return null;
    }

    /**
     * Writes a plain object as a JSON object of its public fields, in name order; a null member
     * is left out unless WriteMapNullValue is on.
     */
    static class BeanSerializer implements ObjectSerializer {
        private final List<BaseValueSerializer> fields = new ArrayList<>();

        BeanSerializer(Class<?> clazz) {
            for (Field field : clazz.getFields()) {
                if (BindingProvider.isWritten(field)) {
                    fields.add(new NullFieldSerializer(new BindingProvider(field)));
                }
            }
            fields.sort(Comparator.comparing(f -> f.valueInfo.getFieldName()));
        }

        @Override
        public void write(SerializeContext context, Object object, Object fieldName, Type fieldType) throws IOException {
            SerializeWriter out = context.getWriter();
            if (object == null) {
                out.writeNull();
                return;
            }
            if (context.containsReference(object)) {
                context.writeReference(object);
                return;
            }
            ContextRef parent = context.getContext();
            context.setContext(parent, object, fieldName, 0);
            try {
                out.write('{');
                boolean first = true;
                for (BaseValueSerializer field : fields) {
                    Object value = field.valueInfo.get(object);
                    if (value == null && !out.isEnabled(SerializerFeature.WriteMapNullValue)) {
                        continue;
                    }
                    if (!first) {
                        out.write(',');
                    }
                    first = false;
                    field.writeField(context, value);
                }
                out.write('}');
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                context.setContext(parent);
            }
        }
    }
}
