package unnamed;

/** Base of DefaultAdAdapter, which adds nothing to it. */
class AdAdapter {
}
