package unnamed;

/** Base of StubAdapter, which adds nothing to it. */
abstract class AbstractAdapter {
}
