package unnamed;

/**
 * The switches that the serializers consult, on the writer or the context. None is on by default.
 */
public enum SerializerFeature {
    WriteNullNumberAsZero,
    WriteNullStringAsEmpty,
    WriteNullBooleanAsFalse,
    WriteNullListAsEmpty,
    WriteMapNullValue,
    WriteEnumUsingToString,
    WriteClassName,
    WriteNonStringKeyAsString,
    BrowserCompatible,
    PrettyFormat
}
