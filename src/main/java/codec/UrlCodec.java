package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Puts text into a URL: form encoding in UTF-8. */
public final class UrlCodec {
    private UrlCodec() {
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
