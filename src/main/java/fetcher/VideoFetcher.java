package fetcher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the video that a page plays: loads parseUrl in a web view that is not shown, with userAgent, and reports the
 * first resource the page requests that is a video (by its extension, or else by the content type its server answers
 * a HEAD request with, within connectTimeout/readTimeout). No video within connectTimeout, or a page that fails to
 * load, is an error. The callback runs on the main thread, once per start(), unless stop() ends the run first.
 */
public class VideoFetcher {
    public static VideoFetcher instance;
    public static String userAgent;

    public long connectTimeout;
    public long readTimeout;
    public Callback callback;
    public VideoFilter videoFilter;
    public String parseUrl;
    public WebView webView;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> finish(webView, null);
    private OkHttpClient client;
    private boolean running;

    public interface Callback {
        void onSuccess(VideoInfo info);

        void onError();
    }

    public VideoFetcher(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        stop();
        running = true;
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(userAgent);
        final WebView page = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                check(page, url);
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    handler.post(() -> finish(page, null));
                }
            }
        });
        handler.postDelayed(timeout, connectTimeout);
        webView.loadUrl(parseUrl);
    }

    /** Runs on the web view's loading thread for each resource the page requests. */
    private void check(WebView page, String url) {
        VideoFilter filter = videoFilter != null ? videoFilter : new VideoFilter();
        if (url.equals(parseUrl)) {
            return;
        }
        if (filter.isVideo(url, null)) {
            handler.post(() -> finish(page, new VideoInfo(url, null)));
        } else if (filter.shouldProbe(url)) {
            Request.Builder request = new Request.Builder().url(url).head().header("Referer", parseUrl);
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            try (Response response = client.newCall(request.build()).execute()) {
                String type = response.header("Content-Type");
                if (response.isSuccessful() && type != null && filter.isVideo(url, type)) {
                    handler.post(() -> finish(page, new VideoInfo(url, type)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finish(WebView page, VideoInfo info) {
        if (!running || page != webView) {
            return;
        }
        stop();
        if (info != null) {
            callback.onSuccess(info);
        } else {
            callback.onError();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(timeout);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }
}
