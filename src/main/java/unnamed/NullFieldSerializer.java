/*
 * Writes one field's value. If the field annotation has a non-blank format, every value goes to
 * the context's formatted writer. Otherwise the serializer for the field's class is looked up on
 * the first write and cached. A null value becomes 0, "", false or [] when the matching feature is
 * set and the cached class fits; otherwise it goes to the cached serializer. A non-null value uses
 * the enum name, the cached serializer when the runtime class matches, or a fresh lookup.
 */
package unnamed;

import java.util.Collection;

public class NullFieldSerializer extends BaseValueSerializer {
	static class FieldSerializerInfo {
		ObjectSerializer serializer;
		Class<?>         fieldClass;

		public FieldSerializerInfo(ObjectSerializer serializer, Class<?> fieldClass){
			this.serializer = serializer;
			this.fieldClass = fieldClass;
		}
	}
	
	/**
	 * Null means no format; a blank annotation format is stored as null.
	 */
	private String             dateFormat;
	
	boolean writeNullNumberAsZero   = false;
	boolean writeNullStringAsEmpty  = false;
	boolean writeNullBooleanAsFalse = false;
	boolean writeNullListAsEmpty    = false;
	boolean writeEnumUsingToString  = false;
	
	private FieldSerializerInfo fieldInfo;

	public NullFieldSerializer(BindingProvider valueInfo){
		super(valueInfo);

		JsonField fieldAnnotation = valueInfo.getAnnotation(JsonField.class);

		if (fieldAnnotation != null) {
			dateFormat = fieldAnnotation.format();
			
			if (dateFormat.trim().length() == 0) {
				dateFormat = null;
			}

			// Only these five features are read; any other feature in the annotation is ignored.
			for (SerializerFeature feature : fieldAnnotation.serialzeFeatures()) {
				if (feature == SerializerFeature.WriteNullNumberAsZero) {
					this.writeNullNumberAsZero = true;
				} else if (feature == SerializerFeature.WriteNullStringAsEmpty) {
					this.writeNullStringAsEmpty = true;
				} else if (feature == SerializerFeature.WriteNullBooleanAsFalse) {
					this.writeNullBooleanAsFalse = true;
				} else if (feature == SerializerFeature.WriteNullListAsEmpty) {
					this.writeNullListAsEmpty = true;
				} else if (feature == SerializerFeature.WriteEnumUsingToString) {
					this.writeEnumUsingToString = true;
				}
			}
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public void write(SerializeContext span, Object object) throws Exception {
		if (dateFormat != null)
		{
			span.writeWithFormat(object, dateFormat);

			return;
		}

		if (fieldInfo == null) {
			// The cached class comes from the first write: the declared class if that value is
			// null, else its runtime class. With a declared Number field and a first value of
			// Integer, Integer is cached; a later Long then misses the cache and is looked up on
			// every write.
			Class<?> runtimeFieldClass = object == null ? valueInfo.getValueClass() : object.getClass();
			ObjectSerializer fieldSerializer = span.getObjectSerializer(runtimeFieldClass);
			fieldInfo = new FieldSerializerInfo(fieldSerializer, runtimeFieldClass);
		}
		
		FieldSerializerInfo fieldInfo = this.fieldInfo;

		if (object == null) {
			// 写入0替换null值
			if (this.writeNullNumberAsZero && Number.class.isAssignableFrom(fieldInfo.fieldClass)) {
				span.getWriter().write('0');
				return;
			}
			// 写入""替换null值
			if (this.writeNullStringAsEmpty && String.class == fieldInfo.fieldClass) {
				span.getWriter().write("\"\"");
				return;
			}
			// 写入false替换null值
			if (this.writeNullBooleanAsFalse && Boolean.class == fieldInfo.fieldClass) {
				span.getWriter().write("false");
				return;
			}
			// 写入[]替换null值
			if (this.writeNullListAsEmpty && Collection.class.isAssignableFrom(fieldInfo.fieldClass)) {
				span.getWriter().write("[]");
				return;
			}
			
			fieldInfo.serializer.write(span, null,
					valueInfo.getFieldName(),
					null);
			
			return;
		}
		
		// 写入enum.name()值
		if (this.writeEnumUsingToString && fieldInfo.fieldClass.isEnum()) {
			// The constant's name() is written, not its toString result.
			span.getWriter().writeString(((Enum<?>) object).name());
			return;
		}

		Class<?> runtimeFieldClass = object.getClass();

		// 如果field类型和运行时类型相同
		if (runtimeFieldClass == fieldInfo.fieldClass) {
			fieldInfo.serializer.write(span, object,
					valueInfo.getFieldName(),
					valueInfo.getFieldType());
			return;
		}

		// This lookup is not cached, so it runs again on every such write.
		span.getObjectSerializer(runtimeFieldClass)
		    .write(span, object,
		    		valueInfo.getFieldName(),
		    		valueInfo.getFieldType());
	}

	@Override
	public void writeField(SerializeContext span, Object object) throws Exception {
		// The field prefix is written before the value.
		writePrefix(span);
		write(span, object);
	}
}
