/*
 * A mutable int holder whose index stays -1 until a caller sets it.
 */
package unnamed;

public class IndexHolder {
    public int index = -1;
}
