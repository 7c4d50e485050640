package unnamed;

/** Base of AppendableUtilKt, which adds its one function to it. */
class StringsBaseKt {
}
