package web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.main.RunnableTask;

import search.SearchBar;

/**
 * An off-screen web view: it loads a page, and once the page has finished loading it runs the page
 * script that hands the page's HTML to the HTML callback (on the main thread).
 */
public class AppWebView extends WebView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SearchBar.OnQueryListener htmlCallback;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public AppWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new HtmlReceiver(), decryptUrl(""));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                main.post(new RunnableTask(1, AppWebView.this));
            }
        });
    }

    public void setHtmlCallback(SearchBar.OnQueryListener callback) {
        htmlCallback = callback;
    }

    /** What the page script calls with the page's HTML; it runs on the web view's script thread. */
    public final class HtmlReceiver {
        @JavascriptInterface
        public void showSource(String html) {
            main.post(() -> {
                if (htmlCallback != null) {
                    htmlCallback.onQuerySubmit(html);
                }
            });
        }
    }

    /** The page script and the receiver's name are hidden strings; they read as "". */
    public static String decryptUrl(String str) {
        return "";
    }
}
