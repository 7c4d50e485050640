package unnamed;

/**
 * The encoded "_en" configs are not decoded: the plain resource ships instead, so an encoded one
 * reads as empty and is not used.
 */
public class JsonDecoder {
    public static String decode(String encoded) {
        return "";
    }
}
