/*
 * Appends one element to an Appendable. A transform, if given, converts the element first.
 * Otherwise null and CharSequence values are appended directly, which per Appendable's contract
 * writes "null" for null. A Character goes in as one char, and anything else goes through
 * String.valueOf, e.g. 42 becomes "42".
 */
package unnamed;

import java.io.IOException;

class AppendableUtilKt extends StringsBaseKt{

    public static <T> void appendElement(Appendable $this$appendElement, T element, Transform<? super T, ? extends CharSequence> transform) throws IOException {
        NullChecks.checkParameterNotNull($this$appendElement, "$this$appendElement");
        if (transform != null) {
            $this$appendElement.append((CharSequence)transform.invoke(element));
        } else if (element == null ? true : element instanceof CharSequence) {
            $this$appendElement.append((CharSequence)element);
        } else if (element instanceof Character) {
            $this$appendElement.append(((Character)element).charValue());
        } else {
            $this$appendElement.append((CharSequence)String.valueOf(element));
        }
    }
}
