package unnamed;

import java.util.Locale;

/**
 * The network a media source names, or null when it names none of them.
 */
public enum MediaSourceType {
    facebook, unity, adwords, twitter, snapchat, organic;

    public static MediaSourceType fromName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.toLowerCase(Locale.ROOT);
        if (n.contains("google")) {
            return adwords;
        }
        for (MediaSourceType type : values()) {
            if (n.contains(type.name())) {
                return type;
            }
        }
        return null;
    }
}
