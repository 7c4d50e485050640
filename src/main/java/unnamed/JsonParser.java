package unnamed;

/** The error a ResponseHolder holds. */
public class JsonParser {
}
