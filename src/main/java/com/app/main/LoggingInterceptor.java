/*
 * Lets each OkHttp call proceed unchanged, then writes a debug log line with a decoded tag, a
 * decoded prefix and the URL of the response's request.
 */
package com.app.main;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs the URL of each response passing through the chain.
 */
public final class LoggingInterceptor implements Interceptor {

    
    /**
     * Turns each character pair into one byte via alphabet indices, then XORs the first byte with
     * 0x73 and each later byte with the previous decoded byte and '8' (0x38). Errors are printed
     * and yield an empty string.
     */
    public static String decryptString(String str) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                bArr[i] = (byte) ((("".indexOf(charArray[i2]) << 4) | "".indexOf(charArray[i2 + 1])) & 255);
            }
            byte od = (byte) "8".charAt(0);
            bArr[0] = (byte) (bArr[0] ^ 0x73);
            for (int i3 = 1; i3 < length; i3++) {
                bArr[i3] = (byte) (bArr[i3] ^ bArr[i3 - 1] ^ od);
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // response.request() is the request that produced this response, so after redirects the
        // logged URL can differ from chain.request().
        Log.d(decryptString(""), decryptString("")
                + response.request().url());

        return response;
    }
}
