/*
 * Lets code build a ParameterizedType directly from the argument, owner and raw types given to the
 * constructor.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {

	private final Type[] actualTypeArguments;
	private final Type   ownerType;
	private final Type   rawType;

	public ParameterizedTypeImpl(Type[] actualTypeArguments, Type ownerType, Type rawType) {
		super();
		this.actualTypeArguments = actualTypeArguments;
		this.ownerType = ownerType;
		this.rawType = rawType;
	}

	public Type[] getActualTypeArguments() {
		// Returns the stored array itself, so changes made by a caller show through.
		return actualTypeArguments;
	}

	public Type getOwnerType() {
		return ownerType;
	}

	public Type getRawType() {
		return rawType;
	}

}
