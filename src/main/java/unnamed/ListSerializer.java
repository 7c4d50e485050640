/*
 * Writes a List as a JSON array through a SerializeContext. A null list becomes [] or null
 * depending on WriteNullListAsEmpty, and an empty list becomes []. With PrettyFormat each element
 * goes on its own indented line. Otherwise Integer and Long elements are written directly, and
 * other elements go to the serializer found for their class. Objects already seen are written as
 * references, and the context saved at entry is restored in finally.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class ListSerializer implements ObjectSerializer {

    /**
     * One shared instance; write keeps no per-call state in fields.
     */
    public final static ListSerializer INSTANCE = new ListSerializer();

    @Override
    public final void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        boolean writeClassName = serializer.isEnabled(SerializerFeature.WriteClassName);
        SerializeWriter out = serializer.getWriter();
        
        Type elementType = null;
        // An element type is passed on only when WriteClassName is on and the declared type is
        // parameterized: for example, List<Foo> gives Foo. In every other case it stays null.
        if (writeClassName && fieldType instanceof ParameterizedType) {
            ParameterizedType paramType = ((ParameterizedType) fieldType);
            elementType = paramType.getActualTypeArguments()[0];
        }
    
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }

        List list = (List) object;
        if (list.size() == 0) {
            // Returns before any context change, so this case needs no restore.
            out.append("[]");
            return;
        }

        ContextRef context = serializer.getContext();
        // Pushes a context for this list so that nested elements and reference checks resolve
        // against it.
        serializer.setContext(context, object, fieldName, 0);

        try{
            if (out.isEnabled(SerializerFeature.PrettyFormat)) {
                out.append('[');
                serializer.incrementIndent();

                int i = 0;
                for (Iterator it = list.iterator(); it.hasNext(); ++i) {
                    if (i != 0) {
                        out.append(',');
                    }

                    Object item = it.next();
                    serializer.println();

                    if (item != null) {
                        if (serializer.containsReference(item)) {
                            serializer.writeReference(item);
                        } else {
                            ObjectSerializer itemSerializer = serializer.getObjectWriter(item.getClass());
                            // Each non-referenced element gets a fresh child context under the
                            // saved one before its serializer runs.
                            serializer.setContext(new ContextRef(context, object, fieldName, 0));

                            // The element's index is passed as its field name.
                            itemSerializer.write(serializer, item, i, elementType);
                        }
                    } else {
                        serializer.getWriter().writeNull();
                    }
                }

                serializer.decrementIndent();
                serializer.println();
                out.append(']');
                return;
            }

            out.append('[');

            // This branch uses indexed get, while the pretty branch iterates.
            for (int i = 0, size = list.size(); i < size; ++i) {
                Object item = list.get(i);

                if (i != 0) {
                    out.append(',');
                }

                if (item == null) {
                    out.append("null");
                    continue;
                }

                Class<?> clazz = item.getClass();
                if (clazz == Integer.class) {
                    out.writeInt(((Integer) item).intValue());
                } else if (clazz == Long.class) {
                    long value = ((Long) item).longValue();

                    if (writeClassName) {
                        // With WriteClassName on, the long is written with an 'L' tag; otherwise
                        // it is written plain.
                        out.writeLongAndTag(value, 'L');
                    } else {
                        out.writeLong(value);
                    }
                } else {
                    // Here the child context is set before the reference check, while the pretty
                    // branch sets it only for elements it does not write as references.
                    serializer.setContext(new ContextRef(context, object, fieldName, 0));

                    if (serializer.containsReference(item)) {
                        serializer.writeReference(item);
                    } else {
                        ObjectSerializer itemSerializer = serializer.getObjectWriter(item.getClass());
                        itemSerializer.write(serializer, item, i, elementType);
                    }
                }
            }

            out.append(']');
        } finally {
            // Runs on every exit, including the pretty branch's early return and exceptions thrown
            // by element serializers.
            serializer.setContext(context);
        }
    }
}
