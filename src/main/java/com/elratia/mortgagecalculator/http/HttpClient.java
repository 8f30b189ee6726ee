/*
 * Builds OkHttp GET or form-POST requests and enqueues them on a shared client. Every outcome
 * passes through answer, which posts to the main looper. A network failure or a non-2xx status
 * becomes null and goes to onError; otherwise the body text goes to onResponse. The optional
 * progress dialog is created before the call is enqueued, on the caller's thread, and is dismissed
 * inside that same main-thread runnable just before the callback runs.
 */
package com.elratia.mortgagecalculator.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs each request off the main thread and answers on the main thread. With showProgress, a
 * progress dialog stays up while the request runs.
 */
public class HttpClient {

    /**
     * One client is shared by every HttpClient instance, so they reuse its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp calls back on its own worker threads. Posting through this handler moves the dismiss
     * and the callback onto the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final boolean showProgress;

    public HttpClient(Context context) {
        this(context, false);
    }

    public HttpClient(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public void get(String url, HttpCallback callback) {
        execute(new Request.Builder().url(url).build(), callback);
    }

    public void post(String url, Map<String, String> form, HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form-encoded field; an empty map posts an empty form.
        for (Map.Entry<String, String> entry : form.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private void execute(Request request, final HttpCallback callback) {
        // When showProgress is false the dialog is null, and answer skips the dismissal.
        final ProgressDialog dialog = showProgress ? ProgressDialog.show(context, null, "加载中…") : null;
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancelled calls all land here and are reported
                // as onError.
                answer(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string reads the whole body into memory on the worker thread. For example, a
                    // 404 status gives null and so onError.
                    answer(response.isSuccessful() ? response.body().string() : null);
                } finally {
                    // Closing in finally releases the connection even if reading the body throws.
                    response.close();
                }
            }

            // A null body reports an error.
            private void answer(final String body) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing guards against a dialog that was already dismissed, for
                        // example by the user.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (body == null) {
                            callback.onError();
                        } else {
                            callback.onResponse(body);
                        }
                    }
                });
            }
        });
    }

    public interface HttpCallback {
        void onError();

        void onResponse(String rawResult);
    }
}
