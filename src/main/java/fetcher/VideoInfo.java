package fetcher;

/** A video that VideoFetcher found: its address and, when the server said it, its content type. */
public class VideoInfo {
    private final String url;
    private final String type;

    public VideoInfo(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /** The line shown to the user: the content type (when known) over the address. */
    public String getMessage() {
        return type == null ? url : type + "\n" + url;
    }
}
