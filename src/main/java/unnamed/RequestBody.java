package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata an upload request sends with its object; no request sets any.
 */
public class RequestBody {
    public final Map<String, String> metadata = new HashMap<>();
}
