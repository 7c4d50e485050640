package unnamed;

/**
 * When an event goes up: now at once, common with the next batch, lazy when a batch goes anyway.
 */
public enum Priority {
    now, common, lazy
}
