package unnamed;

import java.util.HashMap;

/**
 * The headers of one HTTP message, by name.
 */
class HeaderMap<K, V> extends HashMap<K, V> {
}
