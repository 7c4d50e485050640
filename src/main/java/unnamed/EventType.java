/*
 * Enumerates two event kinds, each of which renders as its stored string through toString.
 */
package unnamed;

public enum EventType {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    String value;

    EventType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
