package unnamed;

/** Base of RangesKt, which adds its functions to it. */
class RangesKtBase {
}
