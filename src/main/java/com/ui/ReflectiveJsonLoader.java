/*
 * Builds Java objects from JSON by reflection. loadJson picks the file, parses it and hands the
 * root to readObject, which turns JSON objects into IntMap, ObjectMap or a new instance whose
 * fields are matched by key name, and JSON arrays into typed Java arrays. Each field goes through
 * readField, which tries scalar conversion in readValue first and otherwise handles container
 * types, recursing into readObject for elements. Element classes come from the field's generic
 * signature via getTypeArgument, and per-class field lookups are cached in fieldCache.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ArrayReflection;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ReflectiveJsonLoader
{
	/**
	 * Class to field-name map, filled lazily by getFieldMap and kept for the loader's lifetime.
	 */
	ObjectMap<Class, ObjectMap<String, Field>> fieldCache = new ObjectMap<Class, ObjectMap<String, Field>>();

	ObjectMap<String, Field> getFieldMap(Class clazz)
	{
		//cached ...
		ObjectMap<String, Field> cache = fieldCache.get(clazz);
		if (cache!=null)
		{
			return cache;
		}

		//collect ...
		Field[] fields = clazz.getDeclaredFields();

		ObjectMap<String, Field> result = new ObjectMap<String, Field>();
		// The map is cached before it is filled; only fields declared on the class itself are
		// included, so inherited fields are not set from JSON.
		fieldCache.put(clazz, result);
		for (int i=0;i<fields.length;i++)
		{
			try
			{
				Field field = fields[i];

				field.setAccessible(true);
				result.put(field.getName(), field);
			}
			catch (Exception e)
			{
				// A field that cannot be made accessible is logged and left out of the map, so its
				// JSON key is ignored.
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns a boxed value for primitives, String, enums, BigNumber, Amount and the Integer,
	 * Float, Boolean, Long and Short wrappers, and null for any other type; callers treat null as
	 * not a scalar.
	 */
	Object readValue( Class type, JsonValue val)
	{
		if (type.isPrimitive())
		{
			if (type == int.class)
			{
				return val.asInt();
			}
			else if (type == float.class)
			{
				return val.asFloat();
			}
			else if (type == boolean.class)
			{
				return val.asBoolean();
			}
			else if (type == long.class)
			{
				return val.asLong();
			}
			else if (type == short.class)
			{
				return val.asShort();
			}
			else if (type == byte.class)
			{
				return val.asByte();
			}
			else if (type == double.class)
			{
				return val.asDouble();
			}
			else if (type == char.class)
			{
				return val.asChar();
			}
		}
		else if (type.isEnum())
		{
			// A non-string enum value is used as an ordinal, e.g. 2 gives the third constant; a
			// string must equal a constant's name exactly, otherwise null is returned.
			if (!val.isString())
			{
				Enum[] enums = (Enum[]) type.getEnumConstants();
				return enums[val.asInt()];
			}
			else
			{
				String str = val.asString();
				Enum[] enums = (Enum[]) type.getEnumConstants();
				for (int i=0,iend=enums.length;i<iend;i++)
				{
					if (enums[i].name().equals(str))
					{
						return enums[i];
					}
				}
			}
		}
		else if (type == String.class)
		{
			return val.asString();
		}
		else if (type == BigNumber.class)
		{
			return new BigNumber(val.asString());
		}
		else if (type == Amount.class)
		{
			return new Amount(val.asString(), true);
		}
		else if (type == Integer.class)
		{
			return val.asInt();
		}
		else if (type == Float.class)
		{
			return val.asFloat();
		}
		else if (type == Boolean.class)
		{
			return val.asBoolean();
		}
		else if (type == Long.class)
		{
			return val.asLong();
		}
		else if (type == Short.class)
		{
			return val.asShort();
		}

		return null;
	}

	void readField( Object obj, Field field, JsonValue val )
	{
		try
		{
			Class type = field.getType();

			// A null result sends the field through the container checks below instead of being
			// assigned here.
			Object value = readValue(type, val);
			if (value!=null)
			{
				field.set(obj,value);
			}
			else if (type == ObjectMap.class)
			{
				//read maps
				ObjectMap<String, Object> map = new ObjectMap<String, Object>();
				// Map values take the second type argument, e.g. ObjectMap<String, Foo> gives
				// Foo.class; keys are the JSON member names.
				Class subClazz = getTypeArgument(field,1);

				//iterate thru the json map object to populate the map
				for (val = val.child; val != null; val = val.next)
				{
					map.put( val.name, readObject( subClazz, (Class)null, val) );
				}

				field.set(obj,map);
			}
			else if (type == IntMap.class)
			{
				IntMap<Object> map = new IntMap<Object>();
				Class subClazz = getTypeArgument(field,0);

				//iterate thru the json map object to populate the map
				for (val = val.child; val != null; val = val.next)
				{
					// Keys must parse as integers; only IllegalAccessException is caught here, so
					// a NumberFormatException reaches the loop in readObject, which logs it and
					// moves to the next field.
					map.put( Integer.parseInt(val.name), readObject( subClazz, (Class)null, val) );
				}

				field.set(obj,map);
			}
			else if (type == Array.class)
			{
				Array<Object> objArr = new Array<Object>();
				Class subClazz = getTypeArgument(field,0);

				for (val = val.child; val != null; val = val.next)
				{
					objArr.add( readObject( subClazz, (Class)null, val) );
				}

				field.set(obj,objArr);
			}
			else if (type == IntArray.class)
			{
				IntArray intArr = new IntArray();

				for (val = val.child; val!=null; val=val.next)
				{
					intArr.add(val.asInt());
				}

				field.set(obj,intArr);
			}
			else if (type == FloatArray.class)
			{
				FloatArray floatArr = new FloatArray();

				for (val = val.child; val!=null; val=val.next)
				{
					floatArr.add(val.asFloat());
				}

				field.set(obj,floatArr);
			}
			else if (type == ObjectIntMap.class)
			{
				ObjectIntMap<String> map = new ObjectIntMap<String>();
				for (val = val.child; val != null; val = val.next)
				{
					map.put( val.name, val.asInt() );
				}
				field.set(obj, map);
			}
			else if (type == Map.class){
				Map<String, Object> map = new HashMap<String, Object>();
				Class subClazz = getTypeArgument(field,1);

				//iterate thru the json map object to populate the map
				for (val = val.child; val != null; val = val.next)
				{
					map.put( val.name, readObject( subClazz, (Class)null, val) );
				}

				field.set(obj, map);
			}
			else if (type.isArray() )
			{
				// Array fields pass their component type so readObject can build the matching
				// array.
				field.set(obj, readObject(type, type.getComponentType(), val));
			}
			else
			{
				//a plain object
				field.set(obj, readObject(type, (Class)null, val));
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Resolves the type argument at typeParamIndex to a Class: a plain class as is, a
	 * parameterized type as its raw class, e.g. Array<Foo> gives Array.class, and a generic array
	 * of a class as that array class. Type variables, wildcards, raw fields and out-of-range
	 * indexes give null.
	 */
	public Class getTypeArgument(Field field, int typeParamIndex)
	{
		Type type = field.getGenericType();

		if (type instanceof ParameterizedType)
		{
			ParameterizedType pType = (ParameterizedType)type;
			Type[] typeArgs = pType.getActualTypeArguments();

			if (typeArgs.length-1>=typeParamIndex)
			{
				Type typeArg = typeArgs[typeParamIndex];

				if (typeArg instanceof Class<?>)
				{
					return (Class<?>)typeArg;
				}
				else if (typeArg instanceof ParameterizedType)
				{
					Type rawType = ((ParameterizedType)typeArg).getRawType();
					return (Class<?>)rawType;
				}
				else if (typeArg instanceof GenericArrayType)
				{
					Type compType = ((GenericArrayType)typeArg).getGenericComponentType();
					if (compType instanceof Class<?>)
					{
						// A zero-length instance is created only to obtain the array class, e.g.
						// Foo[].class for a Foo[] argument.
						return ArrayReflection.newInstance((Class<?>)compType, 0).getClass();
					}
				}
			}
		}

		return null;
	}


	/**
	 * subClazz names the element class for maps and arrays and is not used for plain objects.
	 */
	public Object readObject(Class type, Class subClazz, JsonValue val)
	{
		if (val.isObject())
		{
			//a map?
			if (type == IntMap.class)
			{
				//read maps
				IntMap<Object> map = new IntMap<Object>();

				//iterate thru the json map object to populate the map
				for (val = val.child; val != null; val = val.next)
				{
					map.put( Integer.parseInt(val.name), readObject( subClazz, (Class)null, val) );
				}
				return map;
			}
			//a map?
			else if (type == ObjectMap.class)
			{
				//read maps
				ObjectMap<String, Object> map = new ObjectMap<String, Object>();

				//iterate thru the json map object to populate the map
				for (val = val.child; val != null; val = val.next)
				{
					map.put( val.name, readObject( subClazz, (Class)null, val) );
				}
				return map;
			}
			
			// Any other type is instantiated and filled field by field; JSON keys with no matching
			// field are skipped, and a failure in one field is logged without stopping the rest.
			Object obj = LayoutUtils.newInstanceOf(type);
			ObjectMap<String, Field> fieldsMap = getFieldMap(type);
			
			//iterate thru the fields by json object field names
			//then set them one by one
			for (val = val.child; val != null; val = val.next)
			{
				Field field = fieldsMap.get(val.name);
				if (field!=null)
				{
					try
					{
						readField(obj, field, val);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			return obj;
		}
		else if (val.isArray())
		{
			// In the array branch subClazz must be non-null; it is the element class, e.g.
			// int.class for an int[] field.
			if (subClazz.isPrimitive())
			{
				if (subClazz == int.class)
				{
					return val.asIntArray();
				}
				else if (subClazz == float.class)
				{
					return val.asFloatArray();
				}
				else if (subClazz == double.class)
				{
					return val.asDoubleArray();
				}
				else if (subClazz == boolean.class)
				{
					return val.asBooleanArray();
				}
				else if (subClazz == char.class)
				{
					return val.asCharArray();
				}
				else if (subClazz == byte.class)
				{
					return val.asByteArray();
				}
				else if (subClazz == short.class)
				{
					return val.asShortArray();
				}
				// Other primitive element types, such as long, return null.
				return null;
			}
			else if (subClazz == String.class)
			{
				return val.asStringArray();
			}
			else
			{
				Object arrResult = ArrayReflection.newInstance(subClazz, val.size);

				int idx = 0;
				JsonValue child = val.child;
				// Nested arrays recurse with the element's own component type, e.g. for int[][]
				// each row is read as readObject(int[].class, int.class, row).
				if (subClazz.isArray())
				{
					while (child!=null)
					{
						ArrayReflection.set( arrResult, idx++, readObject(subClazz, subClazz.getComponentType(), child));
						child = child.next;
					}
				}
				else
				{
					while (child!=null)
					{
						ArrayReflection.set( arrResult, idx++, readObject(subClazz, (Class)null, child));
						child = child.next;
					}
				}

				return arrResult;
			}
		}

		// try converting values
		return readValue(type, val);
	}




	/**
	 * Reads a JSON file under res/jsonmeta and converts it into type, with elementType used as the
	 * element class when the root is an array or map. For a path such as ui/main.json it reads
	 * ui/main.jnxt when that exists and ui/main.json otherwise.
	 */
	public <T> T loadJson(Class<T> type, Class elementType, String path)
	{
		String str = "";
		String jsonPath = path;
		// With no dot, jsonPath equals path, so an existing file at that path is read and passed
		// through XxteaCipher like a .jnxt file.
		int extensionIndex = jsonPath.lastIndexOf(".");
		if (extensionIndex!=-1)
		{
			String ext  = jsonPath.substring(extensionIndex);
			jsonPath = jsonPath.substring(0,extensionIndex);
			jsonPath += ".jnxt";
		}

		//prefer the encoded .jnxt file
		//and fall back to the plain file
		if (Gdx.files.internal("res/jsonmeta/"+jsonPath).exists())
		{
			byte[] jsonData =Gdx.files.internal("res/jsonmeta/"+jsonPath).readBytes();
			// The .jnxt bytes pass through XxteaCipher.encryptDefault before parsing. new String uses
			// the platform default charset.
			jsonData = XxteaCipher.encryptDefault(jsonData);
			str = new String(jsonData);
		}
		else
		{
			// final default
			str = Gdx.files.internal("res/jsonmeta/"+path).readString();
		}
		
		JsonReader jsonReader = new JsonReader();
		JsonValue vald = jsonReader.parse(str);
		// The cast to T is unchecked; a type mismatch surfaces only where the result is used.
		return (T)readObject( type, elementType, vald );
	}
}
