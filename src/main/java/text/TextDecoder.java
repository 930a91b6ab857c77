package text;

import android.net.Uri;

/** Turns a link taken from a page or an answer into a plain URL: its %-escapes decoded. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decodeText(String text) {
        return Uri.decode(text);
    }
}
