package base;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The callback of every request: apply reads the response on OkHttp's thread, then onSuccess gets its
 * result (with the HTTP status) or onError the failure, both on the main thread.
 */
public abstract class RequestCallback implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract Object apply(Response response) throws IOException;

    public void onSuccess(int code, Object result) {
    }

    public void onError(Exception e) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try (Response closing = response) {
            Object result = apply(response);
            MAIN.post(() -> onSuccess(response.code(), result));
        } catch (Exception e) {
            MAIN.post(() -> onError(e));
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        MAIN.post(() -> onError(e));
    }
}
