/*
 * Callback that receives an elapsed value each time one is reported.
 */
package unnamed;

public interface ElapsedListener {

    void onTick(long elapsed);

}
