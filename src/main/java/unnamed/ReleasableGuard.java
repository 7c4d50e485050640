/*
 * The private constructor leaves the nested class as the only subclass, and create returns a new
 * one each call. release throws IllegalStateException while the released flag is true. The flag is
 * volatile, so setReleased on one thread is seen by others.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleasableGuard {

    @NonNull
    public static ReleasableGuard create() {
        return new ReleasableGuardImpl();
    }

    private ReleasableGuard() {
    }

    abstract void setReleased(boolean released);

    public abstract void release();

    private static class ReleasableGuardImpl extends ReleasableGuard {

        private volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void release() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
