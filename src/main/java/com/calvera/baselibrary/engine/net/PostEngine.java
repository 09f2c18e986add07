/*
 * Sends JSON bodies or multipart uploads to the backend through one shared OkHttp client and turns
 * every outcome into a JSONResultO. enqueue parses the response body and substitutes a "-1" result
 * for network failures and unparsable bodies. deliver then hands the result to the listener on the
 * main looper. url prefixes relative paths with AppConfig.baseUrl, and DownloadManager and
 * ImageLoader use it too.
 */
package com.calvera.baselibrary.engine.net;

import android.os.Handler;
import android.os.Looper;

import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.tools.upload.FileEntity;
import com.calvera.baselibrary.tools.json.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 向后台提交查询或命令（JSON），结果在主线程回调
 */
public class PostEngine {

    /**
     * Code for results built on the client side, after connection failures or unparsable bodies;
     * it is not "0", so these always reach onFailed.
     */
    public static final String CODE_NETWORK_ERROR = "-1";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client, shared with DownloadManager through client(), so all requests use the same
     * connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Callbacks are posted here because OkHttp runs onFailure and onResponse on its own threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static String url(String path) {
        // A path starting with "http" is taken as absolute; any other path is appended to the base
        // address, e.g. "/image/upload" becomes baseUrl + "/image/upload".
        return path.startsWith("http") ? path : AppConfig.baseUrl + path;
    }

    public static void requestObject(String path, Object body, final NetResponseListener listener) {
        Request request = new Request.Builder()
                .url(url(path))
                .post(RequestBody.create(JSON, body == null ? "{}" : JsonUtils.toJson(body)))
                .build();
        enqueue(request, listener);
    }

    /**
     * 以 multipart 上传一个文件及表单字段
     */
    public static Call upload(String path, File file, Map<String, String> fields, NetResponseListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Form fields are written before the file part; when fields is null, only the file is
        // sent.
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                body.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        // The part is always named "file" and carries the file's own name, so file must be
        // non-null.
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        // The returned Call lets the caller cancel; OkHttp reports a cancelled call through
        // onFailure, which becomes a "-1" onFailed.
        return enqueue(new Request.Builder().url(url(path)).post(body.build()).build(), listener);
    }

    static Call enqueue(Request request, final NetResponseListener listener) {
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, new JSONResultO(CODE_NETWORK_ERROR, "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONResultO result;
                try {
                    // The HTTP status is not checked: any body that parses as JSONResultO is
                    // delivered, whatever the status code.
                    result = JsonUtils.fromJson(response.body().string(), JSONResultO.class);
                } catch (Exception e) {
                    result = null;
                }
                // Both a null parse result and a thrown exception end here; e.g. a 502 with an
                // HTML body gives code "-1" and a message ending in 502.
                if (result == null) {
                    result = new JSONResultO(CODE_NETWORK_ERROR, "服务器返回错误：" + response.code());
                }
                deliver(listener, result);
            }
        });
        return call;
    }

    static void deliver(final NetResponseListener listener, final JSONResultO result) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Success means the code is exactly "0"; any other code, or a missing one, goes to
                // onFailed.
                if (result.isSuccess()) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(result);
                }
            }
        });
    }

    /**
     * Same path as UploadImageTask.UPLOAD_IMAGE, but uploadData sends no size fields.
     */
    public static final String UPLOAD_DATA = "/image/upload";

    /**
     * 上传文件（图片），成功时 data 为图片（Image）。上传结束时报告进度，开始时交出请求以便取消。
     */
    public static Call uploadData(final FileEntity fileEntity, final UIProgressListener progressListener,
                                  final NetResponseListener listener, OnCallListener callListener) {
        // The length is read once before sending and reused as both current and total bytes in the
        // final progress report.
        final long length = fileEntity.getFile().length();
        Call call = upload(UPLOAD_DATA, fileEntity.getFile(), null, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                if (progressListener != null) {
                    // Progress is reported only once, on success, as complete; nothing is reported
                    // while bytes are being sent.
                    progressListener.onUIProgress(length, length, true);
                }
                // listener is called without a null check, so callers must pass one.
                listener.onSuccess(jsonResultO);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                listener.onFailed(jsonResultO);
            }
        });
        // The call is handed over right after it is enqueued, so the caller can cancel it before
        // it completes.
        if (callListener != null) {
            callListener.onListenCall(call);
        }
        return call;
    }

    public interface OnCallListener {
        void onListenCall(Call call);
    }
}
