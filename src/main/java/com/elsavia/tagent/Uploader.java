/*
 * buildRequest turns the read batches into a single request, then send posts it and reports the
 * outcome through the Callback. Only a 2xx code deletes the files FileStore last read and reports
 * monitor stats, while onClose follows every send. setCallback and setFileStore must run before
 * send, which dereferences both.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * POSTs the stored batches to serverUrl: the ConfigStore fields as query parameters, the batches as
 * a text body, one per line. A 2xx answer deletes the uploaded files; any other result keeps them.
 */
public class Uploader {
    Listener listener;
    String serverUrl;
    Context context;
    boolean uploading;
    private Callback callback;
    private FileStore fileStore;
    private final TagentOptions options;

    public Uploader(TagentOptions options) {
        this.options = options;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFileStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    Request buildRequest(List<String> batches) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(serverUrl);
        // A serverUrl that already has a query, e.g. ".../upload?x=1", gets "&app_id=..."
        // appended; otherwise the first parameter starts with '?'.
        char separator = serverUrl.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> field : ConfigStore.fields.entrySet()) {
            // Keys are appended raw and only values are encoded as UTF-8, so a space becomes + and
            // an empty imei gives "imei=".
            url.append(separator).append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            separator = '&';
        }
        StringBuilder body = new StringBuilder();
        for (String batch : batches) {
            // Every batch, the last one included, ends with a newline. An empty list gives an
            // empty body.
            body.append(batch).append('\n');
        }
        return new Request(url.toString(), body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A failed connection counts as code -1. */
    void send(Request request) {
        int code;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // One timeout from TagentOptions, 15000 ms by default, covers both connecting and
            // reading.
            connection.setConnectTimeout(options.timeoutMillis);
            connection.setReadTimeout(options.timeoutMillis);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body);
            }
            code = connection.getResponseCode();
        } catch (IOException e) {
            LogUtil.log("Uploader", "upload fail " + e);
            // Any IOException, a timeout included, is treated like a non-2xx code, so the files
            // stay for a later upload.
            code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        LogUtil.log("Uploader", "upload result code " + code);
        // Only codes 200 to 299 count as success: 204 deletes the files, while 404 or -1 keeps
        // them.
        if (code >= 200 && code < 300) {
            fileStore.deleteReadFiles();
            callback.reportMonitorStats(code);
        }
        // onClose is called on every path, whether or not files were deleted.
        callback.onClose();
    }

    static final class Request {
        final String url;
        final byte[] body;

        Request(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    public interface Callback {
        void onClose();

        void reportMonitorStats(int code);
    }

    /** Implemented by TagentManager, the uploader's owner. */
    public interface Listener {
    }
}
