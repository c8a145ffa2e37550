/*
 * Minimal HTTP client on HttpURLConnection. Every public entry point funnels into request, which
 * copies the params into a name-sorted map, optionally adds an MD5 sign and then calls send to
 * open the connection and read the body. GET encodes the params into the URL, while POST writes
 * them as a fastjson body. Either onSuccess or onFail then fires, so callers on the UI must post
 * results back to the main thread themselves.
 */
package com.privalio.sdk.baseutils.httputil;

import com.alibaba.fastjson.JSON;
import com.privalio.sdk.baseutils.md5.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each request runs on its own background thread and the callback arrives on that thread.
 * POST sends the params as a JSON body, GET as a query string; the token forms add a "token" header.
 */
public class HttpUtilJson {

    public static void post(String url, Map<String, ?> params, IHttpCallBack callBack, boolean sign, String secretKey) {
        request("POST", url, null, params, callBack, sign, secretKey);
    }

    public static void postHeader(String url, String token, Map<String, ?> params, IHttpCallBack callBack, boolean sign, String secretKey) {
        request("POST", url, token, params, callBack, sign, secretKey);
    }

    public static void getHeader(String url, String token, Map<String, ?> params, IHttpCallBack callBack, boolean sign, String secretKey) {
        request("GET", url, token, params, callBack, sign, secretKey);
    }

    public static void get(String url, String token, Map<String, ?> params, IHttpCallBack callBack, boolean sign, String secretKey) {
        request("GET", url, token, params, callBack, sign, secretKey);
    }

    /**
     * Signs with an empty secret, so the sign is the MD5 of the joined params alone.
     */
    public static void get(String url, Map<String, ?> params, IHttpCallBack callBack, boolean sign) {
        request("GET", url, null, params, callBack, sign, "");
    }

    /** Lower-case MD5 of the params sorted by name as k=v joined by &amp;, followed by the secret. */
    private static String signOf(Map<String, Object> sorted, String secretKey) {
        // With {b=2, a=1} and secret s, the signed text is a=1&b=2s; values go in through their
        // string form and are not URL-encoded.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5Util.md5LowerCase(sb + (secretKey == null ? "" : secretKey));
    }

    private static void request(final String method, final String url, final String token, final Map<String, ?> params,
                                final IHttpCallBack callBack, final boolean sign, final String secretKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // TreeMap keeps the keys in natural order, which gives signOf and the query
                    // string a stable ordering. A null key makes putAll throw, and that ends in
                    // onFail.
                    TreeMap<String, Object> sorted = new TreeMap<>();
                    if (params != null) sorted.putAll(params);
                    // sign is added after signOf runs, so it is never part of its own input; a
                    // caller param named sign is replaced.
                    if (sign) sorted.put("sign", signOf(sorted, secretKey));
                    body = send(method, url, token, sorted);
                } catch (Exception e) {
                    // Any exception, a non-2xx status from send included, becomes onFail;
                    // String.valueOf turns a null message into "null".
                    callBack.onFail(String.valueOf(e.getMessage()));
                    return;
                }
                // onSuccess is called outside the try, so an exception it throws is not reported
                // through onFail.
                callBack.onSuccess(body);
            }
        }).start();
    }

    private static String send(String method, String url, String token, Map<String, Object> params) throws Exception {
        if ("GET".equals(method) && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // Each key and value is URL-encoded, so {q=a b} becomes q=a+b, appended after ? or
            // after & when the URL already has a query.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Sent only when a token is given; post and the short get pass null, so their requests
            // carry no token header.
            if (token != null) conn.setRequestProperty("token", token);
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // Statuses outside 200 to 299 throw before the body is read, so a 404 reaches the
            // caller as onFail("HTTP 404").
            if (status < 200 || status > 299) throw new java.io.IOException("HTTP " + status);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
