// Stands in for com.ysbing.glint.upload.GlintUpload of the Glint HTTP library, which is not served.
// Members carry the names the app calls: g = upload(url, file), f = header(builder),
// e = execute(listener). The multipart POST is done by okhttp; the reply is parsed with gson into
// the listener's type argument, and the listener is called back on the main thread.
package com.ysbing.glint.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class GlintUpload<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final File file;
    private Headers headers = new Headers.Builder().build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GlintUpload(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /** upload: a POST of file as the multipart form part "file" to url. */
    public static <T> GlintUpload<T> g(String url, File file) {
        return new GlintUpload<>(url, file);
    }

    /** header: request headers. */
    public GlintUpload<T> f(Headers.Builder builder) {
        this.headers = builder.build();
        return this;
    }

    /** execute: sends the request in the background and reports to listener. */
    public void e(final GlintUploadListener<T> listener) {
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody).build();
        Request request = new Request.Builder().url(url).headers(headers)
                .post(new ProgressBody(body, listener)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        finish(listener, new IOException("HTTP " + response.code() + ": " + text), null);
                        return;
                    }
                    finish(listener, null, parse(text, listener));
                } catch (Exception ex) {
                    finish(listener, ex, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T parse(String text, GlintUploadListener<T> listener) {
        Type type = String.class;
        Type sup = listener.getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            type = ((ParameterizedType) sup).getActualTypeArguments()[0];
        }
        if (type == String.class) {
            return (T) text;
        }
        return new Gson().fromJson(text, type);
    }

    private void finish(final GlintUploadListener<T> listener, final Throwable error, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    try {
                        listener.h(result);
                    } catch (Throwable t) {
                        listener.d(t);
                    }
                } else {
                    listener.d(error);
                }
                listener.g();
            }
        });
    }

    /** Counts the bytes written and reports them to the listener on the main thread. */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final GlintUploadListener<T> listener;

        ProgressBody(RequestBody delegate, GlintUploadListener<T> listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.i(done, total, 0, total > 0 ? (int) (done * 100 / total) : 0);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
