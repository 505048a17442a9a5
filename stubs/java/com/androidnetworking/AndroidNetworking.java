/*
 * Stand-in for the android-networking library, which no package registry serves: only the GET
 * string request this app makes. The request runs off the main thread and its listener is called
 * on the main thread, as the library does.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidNetworking {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Request get(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();

        Request(String url) {
            this.url = url;
        }

        public Request addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Request build() {
            return this;
        }

        /**
         * A 2xx body goes to onResponse; any other status to onError with that status and body;
         * no connection to onError with code 0.
         */
        public void getAsString(final StringRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int code = connection.getResponseCode();
                    InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String body = stream == null ? "" : read(stream);
                    connection.disconnect();
                    if (code >= 200 && code < 300) {
                        main.post(() -> listener.onResponse(body));
                    } else {
                        main.post(() -> listener.onError(new ANError(code, body, "responseFromServerError")));
                    }
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError(0, null, "connectionError")));
                }
            });
        }

        private static String read(InputStream stream) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            stream.close();
            return out.toString("UTF-8");
        }
    }
}
