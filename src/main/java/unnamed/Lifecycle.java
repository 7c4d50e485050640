/*
 * Contract of nine lifecycle operations and state queries; no implementation or call order is
 * given here.
 */
package unnamed;

public interface Lifecycle {
    boolean isReady();

    boolean restart();

    void begin();

    void clear();

    boolean matches(Lifecycle other);

    boolean isRunning();

    void stop();

    boolean isFinished();

    boolean isActive();
}
