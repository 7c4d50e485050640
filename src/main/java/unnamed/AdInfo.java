package unnamed;

public class AdInfo {
    // Stub accessors; each one throws.
    public String getNetworkName() {
        // throw null raises a NullPointerException at runtime.
        throw null;
    }

    public String getAdUnitId() {
        throw null;
    }

    public long getTimestamp() {
        throw null;
    }
}
