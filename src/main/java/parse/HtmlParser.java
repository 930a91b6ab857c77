package parse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads parts of a page's HTML. */
public final class HtmlParser {
    private static final Pattern IMAGE_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    private HtmlParser() {
    }

    /** The first image tag of the HTML, or "" when it has none. */
    public static String getImageTag(String html) {
        Matcher matcher = IMAGE_TAG.matcher(html);
        return matcher.find() ? matcher.group() : "";
    }
}
