/*
 * Declares three constants, with ordinals 0, 1 and 2 in listed order.
 */
package unnamed;

public enum ScaleMode{
	FORCE_NONE,
	FORCE_SQUARE,
	FORCE_RECTANGLE,
}
