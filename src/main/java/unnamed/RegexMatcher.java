package unnamed;

import java.util.regex.Pattern;

/**
 * Whole-text match of a pattern; null text never matches.
 */
public class RegexMatcher {
    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
