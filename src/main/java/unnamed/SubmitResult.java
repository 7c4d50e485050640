package unnamed;

/**
 * The outcome of one in-house API call: the request type, the (decoded) answer or error text,
 * whether the server said "success", and the caller's source tag.
 */
public class SubmitResult {
    public int type;
    public String data;
    public boolean success;
    public String source;

    public static SubmitResult create(int type, String data, boolean success, String source) {
        SubmitResult result = new SubmitResult();
        result.type = type;
        result.data = data;
        result.success = success;
        result.source = source;
        return result;
    }
}
