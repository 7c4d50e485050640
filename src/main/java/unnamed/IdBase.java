package unnamed;

/**
 * Base of the static id tables (LottoIds). The tables hold their ids themselves; no member is
 * shared.
 */
public abstract class IdBase {
}
