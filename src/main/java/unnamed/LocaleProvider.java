package unnamed;

import java.util.Locale;

/**
 * The locale the services report (the device default).
 */
public class LocaleProvider {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
