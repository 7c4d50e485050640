/*
 * Single callback taking a message, a name and data, returning a boolean.
 */
package unnamed;

public interface NameFilter {
	boolean dispatch(Object msg,String name,Object data);
}
