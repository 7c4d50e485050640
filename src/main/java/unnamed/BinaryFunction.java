/*
 * Declares a single function that takes two objects and returns an object.
 */
package unnamed;

/**二元函数*/
public interface BinaryFunction{
	
	Object apply(Object a, Object b);
	
}
