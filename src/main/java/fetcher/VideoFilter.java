package fetcher;

import android.net.Uri;

import java.util.Locale;

/** Tells a video among the resources a page loads: by the path's extension, or by the content type its server gives. */
public class VideoFilter {
    private static final String[] VIDEO = {".m3u8", ".mp4", ".flv", ".m4v", ".mkv", ".mov", ".webm", ".avi", ".wmv", ".3gp"};
    private static final String[] ASSET = {".js", ".css", ".png", ".jpg", ".jpeg", ".gif", ".webp", ".svg", ".ico",
            ".woff", ".woff2", ".ttf", ".otf", ".html", ".htm", ".json", ".ts", ".key", ".mp3", ".aac"};

    public boolean isVideo(String url, String contentType) {
        if (contentType != null) {
            String type = contentType.toLowerCase(Locale.ROOT);
            return type.startsWith("video/") || type.contains("mpegurl");
        }
        return endsWith(url, VIDEO);
    }

    /** Whether the server is worth asking for the content type: a web address whose extension tells nothing. */
    public boolean shouldProbe(String url) {
        return url.startsWith("http") && !endsWith(url, ASSET) && !endsWith(url, VIDEO);
    }

    private static boolean endsWith(String url, String[] extensions) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
