package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The form encoding of the in-house APIs: request bodies are URL-encoded JSON, answers are
 * URL-decoded before they are parsed.
 */
public final class UrlCodec {
    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, charset);
    }

    public static String decode(String text, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, charset);
    }
}
