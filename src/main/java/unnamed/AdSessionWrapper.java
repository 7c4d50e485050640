/*
 * Wraps an ad session with state checks. create validates the session and registers the wrapper on
 * the session's event bus. start and setVastProperties need a session that is neither started nor
 * finished, and finish ends and releases it.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class AdSessionWrapper {

    private final AdSessionImpl session;

    private AdSessionWrapper(AdSessionImpl session) {
        this.session = session;
    }

    public static AdSessionWrapper create(AdSessionApi adSession) {
        // The cast happens before the null check; a null argument gets past it because casting
        // null succeeds.
        AdSessionImpl adSessionImpl = (AdSessionImpl) adSession;
        AdValidator.checkNotNull(adSession, "AdSession is null");
        AdValidator.checkImpl(adSessionImpl);
        AdValidator.checkValid(adSessionImpl);

        final AdSessionWrapper wrapper = new AdSessionWrapper(adSessionImpl);
        // Registration lets the wrapper receive events from this session's bus.
        adSessionImpl.getEventBus().register(wrapper);
        return wrapper;
    }

    public void start() {
        AdValidator.checkNotStarted(session);
        AdValidator.checkNotFinished(session);

        session.startSession();
    }

    public void finish() {
        AdValidator.checkValid(session);
        AdValidator.checkNotFinished(session);

        // Errors from endSession release the session and are passed on to the caller. Otherwise
        // release runs if the session reports finished afterwards.
        if (!session.isFinished()) {
            try {
                session.endSession();
            } catch (Exception e) {
                session.release();
                throw new IllegalStateException("endSession failed", e);
            }
        }

        if (session.isFinished()) {
            session.release();
        }
    }

    public void setVastProperties(@NonNull VastProperties vastProperties) {
        AdValidator.checkNotNull(vastProperties, "VastProperties is null");
        // Properties must be set before start; afterwards checkNotStarted rejects the call.
        AdValidator.checkNotStarted(session);
        AdValidator.checkNotFinished(session);

        session.setProperties(vastProperties.getProperties());
    }
}
