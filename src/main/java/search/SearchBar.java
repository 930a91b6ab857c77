package search;

/** Holds the callback that gets the HTML of a page that a web.AppWebView has loaded. */
public final class SearchBar {
    private SearchBar() {
    }

    public interface OnQueryListener {
        boolean onQuerySubmit(String html);
    }
}
