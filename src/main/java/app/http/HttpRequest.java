package app.http;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.callback.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Plain GET and file download on the shared HttpUtils client, reporting to an HttpCallback on the main thread. */
public class HttpRequest {

    public final Handler handler = HttpUtils.getInstance().getHandler();

    /** The answer's text reaches onSuccess; a failure or a non-2xx status reaches onFailure. */
    public void get(String url, final HttpCallback<Object> callback) {
        send(url, 0, callback, response -> {
            String body = response.body().string();
            handler.post(() -> callback.onSuccess(body));
        });
    }

    /**
     * Writes the answer to path, reporting progress through onLoading(count, current). With
     * resume, an existing file is continued from its length (a finished file gets status 416); a
     * server that ignores the range and sends the whole file has it written anew.
     */
    public void download(String url, String path, boolean resume, final HttpCallback<File> callback) {
        final File file = new File(path);
        final long start = resume && file.exists() ? file.length() : 0;
        send(url, start, callback, response -> {
            final long from = response.code() == 206 ? start : 0;
            long count = from + response.body().contentLength();
            long current = from;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, from > 0)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    final long done = current;
                    handler.post(() -> callback.onLoading(count, done));
                }
            }
            handler.post(() -> callback.onSuccess(file));
        });
    }

    interface Step {
        void read(Response response) throws IOException;
    }

    void send(String url, long rangeStart, HttpCallback<?> callback, Step step) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (rangeStart > 0) {
                builder.header("Range", "bytes=" + rangeStart + "-");
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            handler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            return;
        }
        HttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    step.read(response);
                } catch (IOException e) {
                    int code = response.isSuccessful() ? 0 : response.code();
                    handler.post(() -> callback.onFailure(e, code, e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
