/*
 * Writes a libGDX ObjectMap as a JSON object through a shared serialize context. A null map is
 * written as null, and a map the context already holds is written as a reference. Otherwise the
 * map becomes the current context, a brace is opened, the type key is written if that feature is
 * on, and each entry passes through up to four filter stages. Property pre-filters and name
 * filters can drop an entry, placeholder resolvers can replace its key, and value resolvers can
 * replace its value. The saved context is restored in finally even when a write throws.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class MapSerializer implements ObjectSerializer {
    public static MapSerializer INSTANCE = new MapSerializer();

    @Override
    public void write(SerializeContext context, Object object, Object fieldName, Type fieldType) throws IOException {
        Class<?> lastClass;
        ObjectSerializer valueSerializer;
        SerializeWriter writer = context.getWriter();
        if (object == null) {
            writer.writeNull();
            return;
        }
        ObjectMap map = (ObjectMap) object;
        if (context.containsReference(object)) {
            context.writeReference(object);
            return;
        }
        ContextRef saveContext = context.getContext();
        context.setContext(saveContext, object, fieldName, 0);
        // While commaFlag is true, the next written entry is the first one and gets no leading
        // comma. Writing the type key clears it, so the first real entry is then preceded by a
        // comma.
        boolean commaFlag = true;
        // These cache the serializer for the previous value's class. For example, three Integer
        // values in a row cost one getSerializer lookup.
        lastClass = null;
        valueSerializer = null;
        try {
            writer.write('{');
            context.incrementIndent();
            if (writer.isEnabled(SerializerFeature.WriteClassName)) {
                commaFlag = false;
                writer.write(JSON.DEFAULT_TYPE_KEY, true);
                writer.writeString(object.getClass().getName());
            }
            Iterator it = map.iterator();
            while (it.hasNext()) {
                ObjectMap.Entry entry = (ObjectMap.Entry) it.next();
                Object value = entry.value;
                Object entryKey = entry.key;
                List<ActionCondition> listPrePropList = context.getPropertyPreFilters();
                boolean accept = true;
                if (listPrePropList != null && listPrePropList.size() > 0) {
                    // A null or String key is passed as it is, and a Number key is passed as its
                    // JSON text. Keys of any other type are accepted without calling the filter.
                    accept = entryKey == null || (entryKey instanceof String) ? FilterChains.acceptString(context, object, (String) entryKey) : (entryKey.getClass().isPrimitive() || (entryKey instanceof Number)) ? FilterChains.acceptString(context, object, JSON.toJSONString(entryKey)) : true;
                }
                if (accept) {
                    List<NameFilter> nameFilters = context.getNameFilters();
                    boolean accept2 = true;
                    if (nameFilters != null && nameFilters.size() > 0) {
                        // This uses the same key rule as the pre-filter stage, but the filter also
                        // receives the entry's value.
                        accept2 = entryKey == null || (entryKey instanceof String) ? FilterChains.acceptValue(context, object, (String) entryKey, value) : (entryKey.getClass().isPrimitive() || (entryKey instanceof Number)) ? FilterChains.acceptValue(context, object, JSON.toJSONString(entryKey), value) : true;
                    }
                    if (accept2) {
                        List<PlaceholderResolver> placeholderResolvers = context.getPlaceholderResolvers();
                        if (placeholderResolvers != null && placeholderResolvers.size() > 0) {
                            if (entryKey == null || (entryKey instanceof String)) {
                                // The key is replaced by the filter's result, and that replaced
                                // key is the one written below. Keys that are neither strings nor
                                // numbers are left unchanged.
                                entryKey = FilterChains.applyStringFilters(context, object, (String) entryKey, value);
                            } else if (entryKey.getClass().isPrimitive() || (entryKey instanceof Number)) {
                                entryKey = FilterChains.applyStringFilters(context, object, JSON.toJSONString(entryKey), value);
                            }
                        }
                        List<ValueResolver> valueResolvers = context.getValueResolvers();
                        if (valueResolvers != null && valueResolvers.size() > 0) {
                            if (entryKey == null || (entryKey instanceof String)) {
                                value = FilterChains.applyValueFilters(context, object, (String) entryKey, value);
                            } else if (entryKey.getClass().isPrimitive() || (entryKey instanceof Number)) {
                                value = FilterChains.applyValueFilters(context, object, JSON.toJSONString(entryKey), value);
                            }
                        }
                        // A null value, including one produced by a value resolver, drops the
                        // entry unless WriteMapNullValue is enabled.
                        if (value != null || context.isEnabled(SerializerFeature.WriteMapNullValue)) {
                            if (entryKey instanceof String) {
                                String keyStr = (String) entryKey;
                                if (!commaFlag) {
                                    writer.write(',');
                                }
                                if (writer.isEnabled(SerializerFeature.PrettyFormat)) {
                                    context.writeNewLine();
                                }
                                writer.write(keyStr, true);
                            } else {
                                // For non-string keys the colon is written explicitly below. The
                                // key is written as JSON text when BrowserCompatible or
                                // WriteNonStringKeyAsString is on, and as an object otherwise.
                                if (!commaFlag) {
                                    writer.write(',');
                                }
                                if (writer.isEnabled(SerializerFeature.BrowserCompatible) || writer.isEnabled(SerializerFeature.WriteNonStringKeyAsString)) {
                                    context.write(JSON.toJSONString(entryKey));
                                } else {
                                    context.writeObject(entryKey);
                                }
                                writer.write(':');
                            }
                            commaFlag = false;
                            if (value == null) {
                                writer.writeNull();
                            } else {
                                Class<?> clazz = value.getClass();
                                // The serializer is looked up again only when the value's class
                                // differs from that of the last non-null value.
                                if (clazz == lastClass) {
                                    valueSerializer.write(context, value, entryKey, null);
                                } else {
                                    lastClass = clazz;
                                    valueSerializer = context.getSerializer(lastClass);
                                    valueSerializer.write(context, value, entryKey, null);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            context.setContext(saveContext);
        }
        context.decrementIndent();
        // map.size counts the entries before filtering, so a map whose entries were all dropped
        // still gets the closing newline under PrettyFormat.
        if (writer.isEnabled(SerializerFeature.PrettyFormat) && map.size > 0) {
            context.writeNewLine();
        }
        writer.write('}');
    }
}
