/*
 * Runs each request on its own background thread: send looks up the resolver for the request code
 * through ResolverFactory, post writes a form body to BASE_URL plus the resolver's path and
 * returns the reply text, and the resolver's parseData turns that text into a BaseData. The
 * result, or null after any failure, is handed to HttpListener.handleMsg on the main thread.
 * sendRequest uses a URL-encoded body and sendWxRequest a multipart one, both built from
 * HttpParams entries in insertion order. Only constants are shared between requests.
 */
package com.valsalia.aifengxiang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.resolver.BaseResolver;
import com.valsalia.aifengxiang.resolver.ResolverFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求：后台线程发送 POST，按请求码的 resolver 解析，在主线程回调 handleMsg。
 */
public class HttpClient {

    /**
     * Has no trailing slash; each resolver path supplies the leading one.
     */
    private static final String BASE_URL = "https://api.example";
    /**
     * Milliseconds, applied separately to connecting and to reading the reply.
     */
    private static final int TIMEOUT = 15000;
    private static final String FILE_PREFIX = "file:";

    /**
     * URL-encoded form post; the two sendRequest overloads behave the same.
     */
    public static void sendRequest(int code, HttpParams params, HttpListener listener) {
        send(code, params, listener, false);
    }

    /**
     * context 未使用，调用处均传 null
     */
    public static void sendRequest(int code, Context context, HttpParams params, HttpListener listener) {
        send(code, params, listener, false);
    }

    /**
     * multipart 上传，值以 "file:" 开头的参数作为文件发送
     */
    public static void sendWxRequest(int code, Context context, HttpParams params, HttpListener listener) {
        // Differs from sendRequest only by setting multipart to true.
        send(code, params, listener, true);
    }

    /**
     * Every call ends in exactly one handleMsg: with the parsed data on success and with null for
     * an unknown code or any Exception.
     */
    private static void send(final int code, final HttpParams params, final HttpListener listener,
                             final boolean multipart) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseData data = null;
                // An unknown code gives no resolver, so no request is made and the listener gets
                // null.
                BaseResolver resolver = ResolverFactory.getResolver(code);
                if (resolver != null) {
                    try {
                        String body = post(BASE_URL + resolver.getRequestURL(), params, multipart);
                        data = resolver.parseData(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A final copy is needed so the anonymous Runnable below can capture the result.
                final BaseData result = data;
                // Posts to the main Looper so listeners can touch views; listener must not be
                // null, or this throws on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.handleMsg(code, result);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, HttpParams params, boolean multipart) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try {
            if (multipart) {
                // The boundary is "----afx" plus the current millisecond count, and it must not
                // occur inside any part's content.
                String boundary = "----afx" + System.currentTimeMillis();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // writeMultipart closes the output stream itself after the closing boundary.
                writeMultipart(conn.getOutputStream(), params, boundary);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(encodeForm(params).getBytes("UTF-8"));
                out.close();
            }
            // Sends the request and blocks until the status line arrives.
            int status = conn.getResponseCode();
            // Any status outside 200 to 299, e.g. 404, throws "HTTP 404 " plus the URL, so error
            // bodies are never parsed.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " " + url);
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and on every exception, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * Builds key=value pairs joined by '&', each side URL-encoded as UTF-8; e.g. ("a","x y") then
     * ("b",null) gives "a=x+y&b=", and no params give "".
     */
    private static String encodeForm(HttpParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] entry : params.entries) {
            // Puts a separator only between entries, never before the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry[0], "UTF-8")).append('=')
                    .append(entry[1] == null ? "" : URLEncoder.encode(entry[1], "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * "file:" 后为空时发送一个空文件段
     */
    private static void writeMultipart(OutputStream out, HttpParams params, String boundary) throws IOException {
        for (String[] entry : params.entries) {
            String value = entry[1] == null ? "" : entry[1];
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(entry[0]).append('"');
            byte[] content;
            if (value.startsWith(FILE_PREFIX)) {
                // E.g. "file:/x/a.jpg" gives path "/x/a.jpg" and filename "a.jpg".
                String path = value.substring(FILE_PREFIX.length());
                head.append("; filename=\"").append(new File(path).getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream");
                // The whole file is read into memory before any of it is written.
                content = path.length() == 0 ? new byte[0] : readAll(new FileInputStream(path));
            } else {
                content = value.getBytes("UTF-8");
            }
            // The blank line ends the part headers; content follows directly.
            head.append("\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            out.write(content);
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The final boundary carries a trailing "--" to mark the end of the body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Reads in 8 KB chunks until -1 and returns everything in one array; the stream is closed in
     * finally even when a read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
